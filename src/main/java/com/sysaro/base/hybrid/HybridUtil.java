/*
 * Prepares a WebView for the hybrid pages and keeps the most recently recorded page url in a
 * static field shared across screens. bindWebView enables scripting and storage and registers a
 * new HybridBridge, so pages loaded afterwards can call the jojoBridge object.
 */
package com.sysaro.base.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysaro.base.utils.LogUtil;

/**
 * WebView 的设置和网页桥的接入
 */
public class HybridUtil {
    /**
     * Static, so the value outlives the screen that recorded it and is overwritten by each
     * recordUrl call; it is null until the first one.
     */
    private static String lastUrl;

    /**
     * 打开 JS、DOM 存储等设置并接入 HybridBridge，返回之后使用的 WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static WebView bindWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Constructing the bridge also repoints HybridBridge's static WebView reference at this
        // view, so results come here until another view is bound or opens a page.
        webView.addJavascriptInterface(new HybridBridge(webView), HybridBridge.jsName);
        return webView;
    }

    /**
     * 记下最近打开的网页地址
     */
    public static void recordUrl(Activity activity, String url) {
        lastUrl = url;
        LogUtil.info("web url: " + url);
    }

    public static String getLastUrl() {
        return lastUrl;
    }
}
