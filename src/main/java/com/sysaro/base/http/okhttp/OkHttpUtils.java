/*
 * Hands out request builders and owns the shared OkHttpClient that sends their calls. get() and
 * postString() return a fresh builder each time, and its build() wraps the finished Request in a
 * RequestCall. RequestCall.execute() always sends through the client of getInstance(), not through
 * an instance made with the public constructor. cancelTag reaches into that client's dispatcher to
 * cancel calls by request tag.
 */
package com.sysaro.base.http.okhttp;

import com.sysaro.base.http.okhttp.builder.GetBuilder;
import com.sysaro.base.http.okhttp.builder.PostStringBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：持有一个 OkHttpClient，get()/postString() 得到请求构建器。
 */
public class OkHttpUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is complete.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client falls back to a default OkHttpClient, which is what getInstance uses.
        this.okHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 取消带有该 tag 的全部请求（排队中的和进行中的）
     */
    public void cancelTag(Object tag) {
        // Queued calls are cancelled before running ones; tag must be non-null because equals is
        // called on it.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
