/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.imagepipeline.backends.okhttp3;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads images through the given OkHttpClient.
 */
public class OkHttpNetworkFetcher implements NetworkFetcher {
    private final OkHttpClient client;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public byte[] fetch(String url) throws IOException {
        // Blocks the caller for the whole download; Fresco's fetcher works through callbacks and
        // can be cancelled.
        Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("image request failed: " + response.code() + " " + url);
            }
            return response.body().bytes();
        } finally {
            response.close();
        }
    }
}
