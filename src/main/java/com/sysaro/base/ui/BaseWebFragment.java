/*
 * The fragment version of the web screen. initContent takes the WebView from the pull-to-refresh
 * layout, and initData binds it to the hybrid bridge and attaches the clients. setUpWebView hands
 * bindWebView the instance that initContent set. lazyLoad then loads the subclass's getUrl. Setup
 * puts a starter into the shared static HybridBridge.starter, and onDestroy clears that slot only
 * if no other screen has replaced it since.
 */
package com.sysaro.base.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sysaro.base.hybrid.HybridBridge;
import com.sysaro.base.hybrid.HybridUtil;
import com.sysaro.base.hybrid.bridge.core.BridgeChromeClient;
import com.p2p.jojojr.R;

public abstract class BaseWebFragment extends BaseFragment {
    protected PullToRefreshWebView refreshView;
    protected WebView webView;
    /**
     * Updated by onUrlChanged, but pull-down refresh here calls webView.reload and does not read
     * this value.
     */
    private String currentUrl = "";
    protected int loadCount = 0;
    /**
     * Kept so onDestroy can check by identity whether the static slot still holds this fragment's
     * starter.
     */
    private HybridBridge.ActivityStarter hybridStarter;

    @Override
    protected int getLayoutId() {
        return R.layout.web_layout;
    }

    @Override
    protected void initData() {
        setUpWebView();
    }

    @Override
    protected void lazyLoad() {
        loadCurrentUrl();
    }

    @Override
    protected void initContent(View view) {
        refreshView = view.findViewById(R.id.web_view);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });
        webView = refreshView.getRefreshableView();
    }

    private void setUpWebView() {
        // getActivity() is passed as the context, so this must run while the fragment is attached
        // to an activity.
        webView = HybridUtil.bindWebView(getActivity(), webView);
        webView.setWebChromeClient(new BridgeChromeClient() {
            @Override
            public void onPageLoadStart() {

            }

            @Override
            public void onPageLoadFinish() {
                refreshView.onRefreshComplete();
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
                // Load errors are shown to the user as a toast.
                showToast(error);
            }
        });
        hybridStarter = new HybridBridge.ActivityStarter() {
            @Override
            public void start(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        };
        HybridBridge.starter = hybridStarter;
    }

    @Override
    public void onDestroy() {
        // If another screen installed its own starter afterwards, that starter is left in place
        // and only this fragment's own starter is removed.
        if (HybridBridge.starter == hybridStarter) {
            HybridBridge.starter = null;
        }
        super.onDestroy();
    }

    protected abstract void handleUrl(String url);

    protected abstract String getUrl();

    protected void loadCurrentUrl() {
        currentUrl = getUrl();
        log("load curUrl:" + currentUrl);
        // If the view is not set yet the load is skipped, but currentUrl still takes the new
        // value. Unlike the activity there is no raw-HTML branch: every value goes to loadUrl.
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns false only when the brand equals "samsung" in any letter case; both SDK branches
     * return true, so the version does not change the result.
     */
    public static boolean isNotSamsung() {
        if ("samsung".equalsIgnoreCase(android.os.Build.BRAND)) return false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities that the bridge started are passed on to it.
        HybridBridge.onActivityResult(requestCode, resultCode, data);
    }

}
