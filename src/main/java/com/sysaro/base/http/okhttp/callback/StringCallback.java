/*
 * Receives the outcome of RequestCall.execute: parseNetworkResponse turns a successful response
 * into the value passed to onResponse, and every failure arrives in onError with the request's id.
 */
package com.sysaro.base.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以字符串交回响应体；回调在 OkHttp 的工作线程上执行。
 */
public abstract class StringCallback {

    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
