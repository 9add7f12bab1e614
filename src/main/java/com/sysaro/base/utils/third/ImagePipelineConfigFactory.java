/*
 * Creates a Fresco pipeline config builder whose network fetches go through the given OkHttp
 * client; callers add settings and build it.
 */
package com.sysaro.base.utils.third;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class ImagePipelineConfigFactory {
    public static ImagePipelineConfig.Builder createConfigBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpFetcher(okHttpClient));
    }
}
