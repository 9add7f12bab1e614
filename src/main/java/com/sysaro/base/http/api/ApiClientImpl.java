/*
 * Implements ApiClient over OkHttpUtils as one shared instance. Each request method merges caller
 * headers into the instance's default header map, builds a RequestCall for baseUrl() plus the
 * relative path, tags it with the current tag, and hands it to executeCall. executeCall gives the
 * callback its title first, then runs the call. It posts either the body or the exception to the
 * Handler made with the instance, so callbacks run on that Handler's thread.
 */
package com.sysaro.base.http.api;

import android.net.Uri;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.manager.ApiConfig;
import com.sysaro.base.http.HttpCallback;
import com.sysaro.base.http.okhttp.OkHttpUtils;
import com.sysaro.base.http.okhttp.callback.StringCallback;
import com.sysaro.base.http.okhttp.request.RequestCall;
import com.sysaro.base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ApiClientImpl implements ApiClient
{

    private static final String jsonContentType = "application/json; charset=utf-8";


    private static ApiClientImpl instance;
    private Object tag;
    private Handler handler;
    HashMap<String, String> defaultHeaders;

    public static ApiClientImpl getInstance(Object tag) {
        // Only the first call constructs the instance, so its Handler binds to the Looper of that
        // caller's thread. Later calls just replace the tag, which requests built afterwards and
        // cancelAll then use.
        if (instance == null) {
            instance = new ApiClientImpl(tag);
        }
        instance.tag = tag;
        return instance;
    }

    public ApiClientImpl(Object t) {
        this.tag = t;
        this.handler = new Handler();
        this.defaultHeaders = new HashMap<>();

        defaultHeaders.put("TB-ClientType", "4");
        defaultHeaders.put("", "2.0.0");
        defaultHeaders.put("", "1.3");
    }

    @Override
    public void postJson(String url, HttpCallback callback) {
        postJson(url, null, defaultHeaders,callback);
    }

    @Override
    public void postJson(String url, Map<String, String> params, HttpCallback callback) {
        postJson(url, params, defaultHeaders, callback);
    }

    @Override
    public void postJson(String url, Map<String, String> params, Map<String, String> headers,HttpCallback callback) {
        // putAll writes the caller's headers into the shared default map, so they stay and go out
        // with every later request too. The params map is serialized by fastjson as the JSON body.
        this.defaultHeaders.putAll(headers);
        RequestCall call = OkHttpUtils
                .postString()
                .url(baseUrl() + url)
                .content(JSON.toJSONString(params))
                .mediaType(MediaType.parse(jsonContentType))
                .headers(defaultHeaders)
                .tag(tag)
                .build();
        // The reported title is the URL without the body, so ResponseCallback caches every body
        // sent to one path under a single key.
        executeCall(callback, call, baseUrl() + url);
    }

    @Override
    public void get(String url, HttpCallback callback) {
        get(url, null, defaultHeaders, callback);
    }

    @Override
    public void get(String url, Map<String, String> params, HttpCallback callback) {
        get(url, params, defaultHeaders, callback);
    }

    @Override
    public void get(String url, Map<String, String> params, Map<String, String> heads, HttpCallback callback) {
        this.defaultHeaders.putAll(heads);
        RequestCall call = OkHttpUtils
                .get()
                .url(baseUrl() + url)
                .params(params)
                .headers(defaultHeaders)
                .tag(tag)
                .build();


        // For GET the title includes the query built from params, so distinct parameter sets get
        // distinct titles.
        executeCall(callback, call,buildUrlWithParams(baseUrl() + url,params) );
    }

    /**
     * 接口地址：随应用发布的设置（JojoApplication.testUrl，欢迎页之前尚未读入时在这里读入），没有时用 ApiPaths.basePath
     */
    private static String baseUrl() {
        // Once a non-null value sits in JojoApplication.testUrl, the config is no longer read.
        // While the lookup keeps returning null, it is repeated on every call.
        if (JojoApplication.testUrl == null && JojoApplication.getInstance() != null) {
            JojoApplication.testUrl = ApiConfig.getInstance(JojoApplication.getInstance()).getValue("test_url_key");
        }
        return JojoApplication.testUrl != null ? JojoApplication.testUrl : ApiPaths.basePath;
    }

    @Override
    public void cancelAll() {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    private void executeCall(final HttpCallback callback, RequestCall call, String title) {
        // onRequest runs synchronously before the call starts, so the callback has its title
        // before any outcome arrives.
        callback.onRequest(title);
        LogUtil.info("url:::::::::"+title);

        call.execute(new StringCallback()
        {
            @Override
            public void onResponse(Object response, int id) {
                deliverResponse((String) response, id);
            }

            @Override
            public void onError(Call call, final Exception e, int id) {
                // Both outcomes are posted to the instance's Handler, so HttpCallback methods run
                // on that Handler's Looper thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            public void deliverResponse(final String body, int id) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private String buildUrlWithParams(String rootUrl, Map<String, String> params) {
        if (rootUrl == null || params == null || params.isEmpty()) {
            return rootUrl;
        }
        // appendQueryParameter percent-encodes each key and value and keeps any query already in
        // rootUrl. Parameter order follows the map's iteration order. Example: "base/p" with {a=1}
        // gives "base/p?a=1".
        Uri.Builder builder = Uri.parse(rootUrl).buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }
    public static boolean hasMarker(String str) {
        String patternNew = "";
        str = str
                .replaceAll( patternNew,
                        "@@@@@");
        LogUtil.info("" + str);
        return str.contains("@@@@@");
    }
}
