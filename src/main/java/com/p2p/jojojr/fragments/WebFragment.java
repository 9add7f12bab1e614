/*
 * Shows a web page inside a fragment, choosing its URL from the "style" and "type" arguments.
 * Style 2 gives an FAQ page; style 1 gives a project introduction or a product page with bidId and
 * startMoney query parameters. The WebView is found in initContent, bound to the hybrid bridge in
 * initData and loaded in lazyLoad. Links the page asks to open go through the router to the web
 * screen, and the vertical scroll offset is tracked so scrollToTop scrolls only when needed.
 */
package com.p2p.jojojr.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.HybridBridge;
import com.sysaro.base.hybrid.HybridUtil;
import com.sysaro.base.hybrid.bridge.core.BridgeChromeClient;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.ui.WebViewCallback;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;

public class WebFragment extends BaseFragment {

    private int type;
    private int style;
    private String url;
    private WebView webView;
    /**
     * Last known vertical offset of the WebView, updated by the scroll listener; 0 means the page
     * is at the top.
     */
    private int scrollY = 0;
    private HybridBridge.ActivityStarter hybridStarter;
    private String bidId;
    private String amount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initContent(View view) {
        // The arguments must be set. The amount is read under the key "amout", so callers must use
        // that exact spelling.
        type = getArguments().getInt("type");
        style = getArguments().getInt("style");
        bidId = getArguments().getString("bid_id");
        amount = getArguments().getString("amout");
        // Any style other than 1 or 2 leaves url null.
        if (style == 2) {
            if (type == 6) {
                url = WebPageUrls.investFaqIos;
            } else {
                url = WebPageUrls.investFaq;
            }
        } else if (style == 1) {
            if (type == 1) {
                url = WebPageUrls.projectIntroduction;
                LogUtil.info("curUrl1 == " + url);
            } else {
                // Uri.Builder encodes the values, so bidId 12 and amount 100 add bidId=12 and
                // startMoney=100 to the product page URL's query.
                Uri.Builder mBuilder = Uri.parse(WebPageUrls.productionIntroduce).buildUpon();
                mBuilder.appendQueryParameter("bidId", bidId);
                mBuilder.appendQueryParameter("startMoney", amount);
                url = mBuilder.build().toString();
                LogUtil.info("curUrl2 == " + url);
            }
        }
        webView = view.findViewById(R.id.web_invest_detail);
        // JavaScript is enabled here, before setUpWebView hands this view to the hybrid bridge.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        setUpWebView();
    }

    @Override
    protected void lazyLoad() {
        loadUrl();
    }

    protected void loadUrl() {
        // Does nothing until a WebView has been found.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 配置WebView的客户端、路由回调和滑动监听
     */
    private void setUpWebView() {
        // bindWebView returns the WebView to use and it replaces the field, so every client and
        // listener below is attached to the returned instance.
        webView = HybridUtil.bindWebView(getActivity(), webView);

        webView.setWebChromeClient(new BridgeChromeClient() {
            @Override
            public void onPageLoadStart() {

            }

            @Override
            public void onPageLoadFinish() {

            }
        });
        webView.setWebViewClient(new WebViewCallback() {
            @Override
            public void onOpenUrl(String url) {
                // A link opened from the page goes to the router's web screen with an empty title
                // instead of loading in this WebView.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putString("web_title", "");
                Router.with(context).extras(bundle).open("jojo://main/web");
            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onShowToast(String msg) {
                showToast(msg);
            }
        });
        // 接入路由功能
        hybridStarter = new HybridBridge.ActivityStarter() {
            @Override
            public void start(Intent intent, int requestCode) {
                WebFragment.this.startActivityForResult(intent, requestCode);
            }
        };
        // HybridBridge.starter is a single static slot, so the fragment that set it last receives
        // launches started from the page. onResume puts this fragment back when it returns to the
        // front, and calling the fragment's startActivityForResult sends results to its own
        // onActivityResult.
        HybridBridge.starter = hybridStarter;
        // 监听webview滑动距离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    WebFragment.this.scrollY = scrollY;
                }
            });
        } else {
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    WebFragment.this.scrollY = webView.getScrollY();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hybridStarter != null) {
            HybridBridge.starter = hybridStarter;
        }
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        // Scrolls only when the tracked offset says the page is away from the top. The offset is
        // reset here as well as by the listener.
        if (scrollY != 0) {
            scrollY = 0;
            webView.scrollTo(0, 0);
        }
    }


}
