package com.sysaro.base.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaro.base.hybrid.route.Router;

/**
 * 网页导航回调：页面切换 onUrlChanged；点开的链接交给界面处理（onLoadUrl / onOpenUrl），
 * jojo:// 链接直接按路由打开；加载出错 onPageError / onShowToast。只需覆写用到的方法。
 */
public class WebViewCallback extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both branches return true, so the WebView never loads a clicked link itself; a link is
        // loaded only if a subclass does it in a hook.
        if (url.startsWith("jojo://")) {
            Router.with(view.getContext()).open(url);
            return true;
        }
        onLoadUrl(url);
        onOpenUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onUrlChanged(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        onPageError(description);
        onShowToast(description);
    }

    /**
     * 当前显示的页面地址
     */
    public void onUrlChanged(String url) {
    }

    /**
     * 页面里点开的链接，由当前界面决定如何加载
     */
    public void onLoadUrl(String url) {
    }

    /**
     * 页面里点开的链接，在新的网页界面打开
     */
    public void onOpenUrl(String url) {
    }

    public void onPageError(String error) {
    }

    public void onMessage(String msg) {
    }

    public void onShowToast(String msg) {
    }
}
