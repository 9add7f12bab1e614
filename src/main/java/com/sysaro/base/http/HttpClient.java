/*
 * Declares an HTTP client surface whose calls report only through an HttpCallback and return
 * nothing. The get, post, put and delete overloads take a URL, an optional string parameter map
 * and an optional method string. The head, options and patch calls take only a URL. cancelAll is
 * the one member for stopping outstanding work.
 */
package com.sysaro.base.http;

import java.util.Map;

public interface HttpClient {

    void get(String url, HttpCallback callback);

    void get(String url, String method, HttpCallback callback);

    void get(String url, Map<String, String> params, HttpCallback callback);

    void get(String url, Map<String, String> params, String method, HttpCallback callback);

    void post(String url, HttpCallback callback);

    void post(String url, Map<String, String> params, HttpCallback callback);

    void post(String url, Map<String, String> params, String method, HttpCallback callback);

    void put(String url, HttpCallback callback);

    void put(String url, Map<String, String> params, HttpCallback callback);

    void put(String url, Map<String, String> params, String method, HttpCallback callback);

    void delete(String url, HttpCallback callback);

    void delete(String url, Map<String, String> params, HttpCallback callback);

    void delete(String url, Map<String, String> params, String method, HttpCallback callback);

    void head(String url, HttpCallback callback);

    void options(String url, HttpCallback callback);

    void patch(String url, HttpCallback callback);

    void cancelAll();
}
