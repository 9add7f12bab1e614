/*
 * Builds a GET request from the url, tag and headers shared by all builders, and appends each
 * params entry to the url's query string; a null params map leaves the url unchanged.
 */
package com.sysaro.base.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求：params 拼到查询串上（可为 null）。
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected Request buildRequest() {
        // HttpUrl.get throws IllegalArgumentException unless url is a well-formed http or https
        // address, so a bad url fails here, at build().
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // HttpUrl percent-encodes keys and values, and adds entries in the map's iteration
                // order after any query already in url.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).get();
        appendHeaders(builder);
        return builder.build();
    }
}
