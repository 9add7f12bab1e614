/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
 * serves. Only the members the app calls, under the library's own names.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView view = new WebView(context, attrs);
        // Gets no id, whereas the library gives its web view the id R.id.webview.
        view.setId(View.NO_ID);
        return view;
    }
}
