/*
 * Holds what every request builder shares (url, tag, headers and an int id) behind chainable
 * setters typed to the subclass. build() works as a template: the subclass turns the fields into
 * an OkHttp Request in buildRequest(), and build() pairs that Request with id in a RequestCall,
 * whose callbacks receive the id back.
 */
package com.sysaro.base.http.okhttp.builder;

import android.text.TextUtils;

import com.sysaro.base.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * 请求构建器的公共部分：url、headers、tag、id。
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    /**
     * Defaults to 0; it is never sent over the network, only handed back to the StringCallback
     * methods so one callback can tell requests apart.
     */
    protected int id;

    public T url(String url) {
        this.url = url;
        // The unchecked cast to T lets chained calls keep the subclass type, so
        // get().url(u).params(p) still compiles after url().
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /**
     * 名字为空的请求头不发送（OkHttp 不接受空的头名）
     */
    protected void appendHeaders(Request.Builder builder) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null value are skipped as well as those with an empty name.
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            // header() replaces any earlier value under the same name, so each map key yields
            // exactly one header.
            builder.header(entry.getKey(), entry.getValue());
        }
    }

    protected abstract Request buildRequest();

    /**
     * buildRequest runs here, so setters called after build() do not affect the returned
     * RequestCall.
     */
    public RequestCall build() {
        return new RequestCall(buildRequest(), id);
    }
}
