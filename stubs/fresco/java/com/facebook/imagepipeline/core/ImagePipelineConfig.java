/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * How images are fetched and decoded.
 */
public class ImagePipelineConfig {
    final Context context;
    final NetworkFetcher networkFetcher;
    final Bitmap.Config bitmapsConfig;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
        // Without a fetcher this defaults to OkHttp with a new client; Fresco's own default
        // fetcher uses HttpURLConnection.
        networkFetcher = builder.networkFetcher != null ? builder.networkFetcher
                : new OkHttpNetworkFetcher(new OkHttpClient());
        bitmapsConfig = builder.bitmapsConfig != null ? builder.bitmapsConfig : Bitmap.Config.ARGB_8888;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NetworkFetcher networkFetcher;
        private Bitmap.Config bitmapsConfig;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setNetworkFetcher(NetworkFetcher networkFetcher) {
            this.networkFetcher = networkFetcher;
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            this.bitmapsConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
