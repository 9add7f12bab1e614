/*
 * Turns WebView progress reports into two hooks for subclasses: onPageLoadStart once when a load
 * begins, and onPageLoadFinish when progress reaches 100.
 */
package com.sysaro.base.hybrid.bridge.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度：开始时 onPageLoadStart，加载完 onPageLoadFinish。
 */
public class BridgeChromeClient extends WebChromeClient {
    private boolean loading;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The loading flag keeps repeated reports from firing start again. For example, 10, 40 and
        // 80 give one onPageLoadStart, then 100 gives onPageLoadFinish; every further report of
        // 100 fires finish again.
        if (newProgress < 100 && !loading) {
            loading = true;
            onPageLoadStart();
        } else if (newProgress >= 100) {
            loading = false;
            onPageLoadFinish();
        }
    }

    public void onPageLoadStart() {
    }

    public void onPageLoadFinish() {
    }
}
