/*
 * Hosts a web page inside a pull-to-refresh container and connects it to the hybrid bridge.
 * onPageReady runs setup in a fixed order: the refresh view supplies the WebView, bindWebView
 * prepares it and the clients are attached, then the address from the subclass's getUrl is loaded.
 * The static HybridBridge.starter slot is pointed at this activity after setup and on each resume,
 * so activities the bridge launches report back here. onActivityResult then hands those results to
 * the bridge. Subclasses supply getUrl, and handleUrl receives the URLs the web view client
 * reports.
 */
package com.sysaro.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sysaro.base.hybrid.HybridBridge;
import com.sysaro.base.hybrid.HybridUtil;
import com.sysaro.base.hybrid.bridge.core.BridgeChromeClient;
import com.p2p.jojojr.R;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebActivity extends BaseActivity {
    /**
     * The pull-down listener reloads currentUrl, but setUpRefreshView starts the mode as DISABLED,
     * so a subclass has to change the mode before pulling does anything.
     */
    protected PullToRefreshWebView refreshView;
    protected WebView webView;
    /**
     * Set from getUrl on each load and updated by onUrlChanged as the page navigates, so a
     * pull-down reload returns to the page being viewed rather than the start page.
     */
    protected String currentUrl = "";
    protected int loadCount = 0;
    /**
     * One instance is kept so the same starter can be reinstalled in the shared static slot, where
     * whichever screen set it last receives the bridge's startActivityForResult calls.
     */
    private final HybridBridge.ActivityStarter activityStarter = new HybridBridge.ActivityStarter() {
        @Override
        public void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.web_layout;
    }

    @Override
    protected void onPageReady() {
        // Must run before setUpWebView: it sets webView from the refresh view, and bindWebView
        // then works on that instance.
        setUpRefreshView();
        setUpWebView();
        loadCurrentUrl();
    }

    private void setUpWebView() {
        // The WebView that bindWebView returns replaces the field, and every later call here uses
        // that returned instance.
        webView = HybridUtil.bindWebView(this, webView);
        webView.setWebChromeClient(new BridgeChromeClient() {
            @Override
            public void onPageLoadStart() {

            }

            @Override
            public void onPageLoadFinish() {
                // Stops the refresh indicator whenever a load finishes, including loads that
                // pulling did not start.
                refreshView.onRefreshComplete();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewCallback() {
            @Override
            public void onUrlChanged(String url) {
                currentUrl = url;
            }

            @Override
            public void onLoadUrl(String url) {
                handleUrl(url);
            }

            @Override
            public void onPageError(String error) {

            }
        });

        HybridBridge.starter = activityStarter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the shared slot back, because another screen may have installed its own starter
        // while this one was in the background.
        HybridBridge.starter = activityStarter;
    }

    protected abstract void handleUrl(String url);

    protected abstract String getUrl();

    protected void loadCurrentUrl() {
        currentUrl = getUrl();
        logMessage("load curUrl:" + currentUrl);
        HybridUtil.recordUrl(this, currentUrl);
        // raw HTML content is loaded as data instead of as an address
        if (currentUrl.startsWith("<!DOCTYPE html>")) {
            // Raw HTML is recognised only by this exact, case-sensitive prefix; a string starting
            // with "<!doctype html>" in lower case goes to loadUrl instead.
            webView.loadDataWithBaseURL(null, currentUrl, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    private void setUpRefreshView() {
        refreshView = findViewById(R.id.web_view);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.loadUrl(currentUrl);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });
        // The WebView is the one owned by the refresh layout, and setUpWebView needs it already
        // assigned before it runs.
        webView = refreshView.getRefreshableView();
    }

    @Override
    public void onBackPressed() {
        // When webView is null the back press is ignored, and super.onBackPressed is never called.
        if (webView != null) {
            // The check uses getUrl, the page the screen was opened with, not currentUrl.
            if (getUrl().contains("page/protocolother.html")) {
                finish();
            }
            // Back first walks the WebView history, and the activity closes only when no history
            // is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to the bridge, whose starter launched the request.
        HybridBridge.onActivityResult(requestCode, resultCode, data);
    }
}
