/*
 * Builds a POST whose body is the given string, labelled with the chosen media type, or text/plain
 * in UTF-8 when none is set.
 */
package com.sysaro.base.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 一段文本（JSON）作为请求体。
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest() {
        // A null content is sent as an empty body rather than failing, and RequestBody.create
        // encodes the string with the charset named in the media type.
        MediaType type = mediaType == null ? MEDIA_TYPE_PLAIN : mediaType;
        Request.Builder builder = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(type, content == null ? "" : content));
        appendHeaders(builder);
        return builder.build();
    }
}
