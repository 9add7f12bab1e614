/*
 * Wraps one built Request and its id, and sends it asynchronously through the shared OkHttpClient,
 * routing every outcome to a StringCallback. Transport failures, cancellation, non-2xx status and
 * parse exceptions all end in onError. Only a successful, parsed body reaches onResponse, and both
 * callbacks run on OkHttp's worker thread.
 */
package com.sysaro.base.http.okhttp.request;

import com.sysaro.base.http.okhttp.OkHttpUtils;
import com.sysaro.base.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次构建好的请求，execute 异步发出。
 */
public class RequestCall {
    private final Request request;
    private final int id;
    /**
     * Set only by execute; cancel() before execute() does nothing, and executing again replaces
     * the call that cancel() targets.
     */
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public void execute(final StringCallback callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp also reports a call cancelled while in flight here, as an IOException.
                callback.onError(call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A response can still arrive after cancel(); it is turned into an error
                    // instead of being delivered.
                    if (call.isCanceled()) {
                        callback.onError(call, new IOException("Canceled!"), id);
                        return;
                    }
                    // Any status outside 200–299 is an error; for example, a 404 yields a message
                    // ending in "is : 404".
                    if (!response.isSuccessful()) {
                        callback.onError(call, new IOException("request failed , response's code is : " + response.code()), id);
                        return;
                    }
                    // Exceptions from parsing or from the callback's own onResponse are caught
                    // below and passed to onError with the same id.
                    callback.onResponse(callback.parseNetworkResponse(response, id), id);
                } catch (Exception e) {
                    callback.onError(call, e, id);
                } finally {
                    // The response is closed on every path, including after onError, which
                    // releases its connection; the body cannot be read after this.
                    response.close();
                }
            }
        });
    }
}
