/*
 * Three hooks an HTTP call reports to: request start, response body, failure.
 */
package com.sysaro.base.http;

public interface HttpCallback {
    void onRequest(String uri);
    void onSuccess(String response);
    void onFailure(Throwable error);
}
