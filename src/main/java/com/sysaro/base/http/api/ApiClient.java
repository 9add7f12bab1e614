/*
 * Declares a client for GET and JSON-body POST requests, each with optional parameter and header
 * maps, reporting through HttpCallback. cancelAll aborts pending requests. ApiClientImpl
 * implements it.
 */
package com.sysaro.base.http.api;

import com.sysaro.base.http.HttpCallback;

import java.util.Map;

public interface ApiClient {
    void get(String url, HttpCallback callback);

    void get(String url, Map<String, String> params, HttpCallback callback);

    void get(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback);

    void postJson(String url, HttpCallback callback);

    void postJson(String url, Map<String, String> params, HttpCallback callback);

    void postJson(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback);

    void cancelAll();
}
