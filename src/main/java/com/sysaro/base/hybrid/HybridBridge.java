/*
 * Lets JavaScript in a WebView open app screens by route and get their result back. open resolves
 * the url through Router, remembers the calling WebView in a static weak reference, and starts the
 * screen through the static starter. The hosting screen then passes its result to
 * onActivityResult, which calls window.onActivityResult(requestCode, resultCode) in that page.
 * open returns false until starter is set. Only the latest successful caller is remembered.
 */
package com.sysaro.base.hybrid;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sysaro.base.hybrid.route.Router;

import java.lang.ref.WeakReference;

/**
 * 网页与原生之间的桥：网页通过 window.jojoBridge.open(url, requestCode) 打开 jojo:// 页面，
 * 页面的返回结果以 window.onActivityResult(requestCode, resultCode) 交回网页。
 * 由当前网页所在的界面设置 starter，用它来 startActivityForResult。
 */
public class HybridBridge {
    public static final String jsName = "jojoBridge";

    public interface ActivityStarter {
        void start(Intent intent, int requestCode);
    }

    public static ActivityStarter starter;
    /**
     * Weak, so a closed page's WebView can still be collected; stays null until the first
     * successful open.
     */
    private static WeakReference<WebView> webViewRef;
    private final WebView webView;

    HybridBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public boolean open(String url, int requestCode) {
        Intent intent = Router.resolve(webView.getContext(), url);
        // Read once into a local, so the null check and the call below see the same starter, since
        // JavascriptInterface methods run off the main thread.
        ActivityStarter s = starter;
        if (intent == null || s == null) {
            return false;
        }
        // The result goes back to the page that asked for it.
        webViewRef = new WeakReference<>(webView);
        s.start(intent, requestCode);
        return true;
    }

    /**
     * 界面收到的结果交回网页
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WebView view = webViewRef == null ? null : webViewRef.get();
        if (view != null) {
            // For requestCode 7 and resultCode 0 this loads "...window.onActivityResult(7,0)". The
            // && guard skips the call if the page defines no handler.
            view.loadUrl("javascript:window.onActivityResult && window.onActivityResult("
                    + requestCode + "," + resultCode + ")");
        }
    }
}
