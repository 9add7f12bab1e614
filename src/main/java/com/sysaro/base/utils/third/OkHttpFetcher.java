/*
 * Lets Fresco's image pipeline fetch over a given OkHttpClient, so images share that client's
 * connection pool, interceptors and timeouts. Nothing is added to the base fetcher.
 */
package com.sysaro.base.utils.third;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco 通过应用的 OkHttpClient 下载图片
 */
public class OkHttpFetcher extends OkHttpNetworkFetcher {

    public OkHttpFetcher(OkHttpClient client) {
        super(client);
    }
}
