/*
 * Turns raw HttpCallback events into typed results. A response string is parsed with fastjson into
 * T and routed to the abstract onSuccess(T) when its Code is 1, or to onFailure(T) otherwise.
 * Transport failures, empty bodies and parse errors become small JSON objects carrying an
 * ErrorCodes value, so they also reach onFailure(T) or the cache fallback. The title captured in
 * onRequest is both the cache key and the prefix of ErrorReporter reports. A progress dialog
 * opened in the constructor is closed after each response or failure.
 */
package com.sysaro.base.http.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysaro.base.bean.v13.BaseBean;
import com.sysaro.base.dialog.CustomerProgressDialog;
import com.sysaro.base.http.HttpCallback;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.Base64Utils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.utils.ErrorReporter;

import java.lang.reflect.Type;

//处理数据请求的结果

/**
 * 网络请求结果的处理
 *
 * @param <T> 传入class的实例，方便解析成该类的对象
 */
public abstract class ResponseCallback<T extends BaseBean> implements HttpCallback {
    private static final String logTag = "OkHttpRequestCallback";
    private int responseCode;
    private Context context;
    private CustomerProgressDialog progressDialog = null;
    /**
     * Type handed to fastjson for every parse, so it must describe the BaseBean subclass T.
     */
    private Type beanType;
    private boolean showProgress, useCache;
    /**
     * Set by onRequest, which ApiClientImpl.executeCall calls before starting the request.
     */
    private String requestTitle;


    public ResponseCallback(Context cx, Type beanT, boolean needProgress) {
        this(cx, beanT, needProgress, false);
    }


    public ResponseCallback(Context cx, Type beanT, boolean needProgress, boolean useCache) {
        this.context = cx;
        this.beanType = beanT;
        this.showProgress = needProgress;
        this.useCache = useCache;
        if (this.context == null) {
            LogUtil.debug("context is null");
        }
        // The dialog appears as soon as the callback object is built, not when the request starts.
        showProgress();
    }

    @Override
    public void onRequest(String uri) {
        this.requestTitle = uri;
    }

    /**
     * 请求成功调用此方法，执行自定义的方法
     *
     * @param response 返回的字符串
     */
    @Override
    public void onSuccess(String response) {
        LogUtil.debug("responseV13: " + response);
        handleResponse(response);
        dismissProgress();
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.debug("ThrowableV13: " + error.getMessage());

        // A transport failure becomes a Code 408 object and goes through handleResponse. With
        // useCache set, it therefore falls back to the cached response just like a server error.
        JSONObject errJson = new JSONObject();
        errJson.put("Code", ErrorCodes.timeoutCode);
        errJson.put("Message", "网络请求出错");
        ErrorReporter.report(context, requestTitle + "" + error.getMessage());
        handleResponse(errJson.toJSONString());
        dismissProgress();
    }


    /**
     * 基本Bean返回数据解析，得到T类型的数据，如果失败进行缓存处理
     *
     * @param msg 返回的str数据
     */
    public void handleResponse(String msg) {

        // When Base64Utils.isNotEmpty rejects the text, a Code 114 bean goes straight to
        // onFailure(T) without consulting the cache.
        if (Base64Utils.isNotEmpty(msg)) {
            try {
                // The try also wraps the onSuccess(T) and onFailure(T) overrides called inside
                // parseResponse. An exception thrown by subclass code is therefore handled as a
                // Code 113 parse error, and onFailure(T) runs afterwards.
                parseResponse(msg);
            } catch (Exception e) {
                handleParseError(e);
            }
        } else {
            JSONObject errJson = new JSONObject();
            errJson.put("Code", ErrorCodes.emptyResponseCode);
            errJson.put("Message", "");
            T bean = JSON.parseObject(errJson.toJSONString(), beanType);
            onFailure(bean);
        }
    }

    /**
     * 解析传回的字符串，按Code分发成功或失败
     *
     * @param msg 返回的str数据
     */
    private void parseResponse(String msg) {
        LogUtil.info("" + msg);
        JSONObject rootJson = JSON.parseObject(msg);
        Object data = rootJson.getString("Data");
        Object message = rootJson.getString("Message");
        // When the body has no Code entry, neither onSuccess(T) nor onFailure(T) is called, though
        // onSuccess(String) still dismisses the dialog.
        Object code = rootJson.getInteger("Code");
        //在code类型都不正确的情况下，后面的都不用执行了
        if (code != null) {
            responseCode = rootJson.getInteger("Code");
            if (Base64Utils.isNotEmpty(msg)) {
                //调用fastjson方法解析
                T bean = JSON.parseObject(msg, beanType);
                //在Code正常的情况下才调用此方法
                if (bean.getCode() == 1) {
                    // Only Code 1 counts as success. The raw text is cached only after
                    // onSuccess(T) returns, so an exception there leaves the cache unchanged.
                    onSuccess(bean);
                    if (useCache) {
                        cacheResponse(msg);
                    }
                } else {
                    LogUtil.debug("valid msgV13:" + bean.getMessage());
                    // With useCache, the last good response for the same title replaces the
                    // failure, and the server message is still reported.
                    if (useCache) {
                        loadCachedResponse(requestTitle);
                    } else {
                        onFailure(bean);
                    }
                    ErrorReporter.report(context, requestTitle + "" + bean.getMessage());
                }
            } else {
                JSONObject errJson = new JSONObject();
                errJson.put("Code", ErrorCodes.emptyResponseCode);
                errJson.put("Message", "");

                T bean = JSON.parseObject(errJson.toJSONString(), beanType);
                onFailure(bean);

                ErrorReporter.report(context, requestTitle + "" + bean.getMessage());
            }
        }
    }

    private void handleParseError(Exception e) {
        LogUtil.debug("parseJson ExV13:" + e.getLocalizedMessage());
        JSONObject errJson = new JSONObject();
        errJson.put("Code", ErrorCodes.parseErrorCode);
        errJson.put("Message", "本地Bean类解析异常");
        T bean = JSON.parseObject(errJson.toJSONString(), beanType);
        onFailure(bean);

        ErrorReporter.report(context, requestTitle + "" + e.getMessage());
    }

    /**
     * 成功请求，缓存返回的数据
     *
     * @param msg 返回的str数据
     */
    private void cacheResponse(String msg) {
        // Stores the raw text under the request title. For POST that title has no body, so
        // different bodies to one path share an entry.
        CacheManager.getInstance(context).put(requestTitle, msg);
    }

    /**
     * 缓存的方式指定为加载缓存信息
     *
     * @param title 在不同接口的情况下用于区分缓存内容
     */
    private void loadCachedResponse(String title) {
        String cached = CacheManager.getInstance(context).get(title);
        if (Base64Utils.isNotEmpty(cached)) {
            T bean = JSON.parseObject(cached, beanType);
            // A cached body is parsed again and routed by its own Code. With nothing cached, a
            // built error bean goes to onFailure(T).
            if (bean.getCode() == 1) {
                onSuccess(bean);
            } else {
                onFailure(bean);
            }
        } else {
            JSONObject errJson = new JSONObject();
            errJson.put("", ErrorCodes.emptyResponseCode);
            errJson.put("Message", cached);
            T bean = JSON.parseObject(errJson.toJSONString(), beanType);
            onFailure(bean);
        }
    }

    /**
     * 成功返回的调用方法
     *
     * @param t 解析得到的Bean
     */
    public abstract void onSuccess(T t);

    /**
     * 失败返回的调用方法
     *
     * @param t 解析得到的Bean
     */
    public abstract void onFailure(T t);

    protected void showProgress() {
        if (showProgress) {
            // When needProgress is true, the context must be a BaseActivity or null, otherwise
            // this cast throws ClassCastException. Because the constructor calls this method, an
            // override runs before the subclass's own field initializers.
            BaseActivity activity = (BaseActivity) context;
            if (activity != null) {
                // A stopped or destroyed activity gets no dialog, so dismissProgress later finds
                // none.
                if (activity.state != BaseActivity.ActivityState.STOP &&
                        activity.state != BaseActivity.ActivityState.DESTORY) {
                    progressDialog = createProgressDialog(activity);
                    progressDialog.show();
                }
            }
        }
    }

    protected CustomerProgressDialog createProgressDialog(Activity activity) {
        CustomerProgressDialog progressDialog = new CustomerProgressDialog(activity);
        return progressDialog;
    }

    protected void dismissProgress() {
        if (showProgress) {
            BaseActivity activity = (BaseActivity) context;
            if (activity != null) {
                // Dismissal is skipped once the activity is destroyed. Clearing the reference
                // makes a repeated call do nothing.
                if (this.progressDialog != null && progressDialog.isShowing() &&
                        activity.state != BaseActivity.ActivityState.DESTORY ) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            }

        }
    }
}
