/*
 * Wraps a single FyWebView, created in the constructor, in a LinearLayout that fills its parent;
 * getWebView hands the web view out for loading content.
 */
package com.talvatia.pay.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public final class WebViewLayout extends LinearLayout {

    private Context context;

    private FyWebView webView;

    public WebViewLayout(Context context) {
        super(context);
        this.context = context;
        this.initLayout();
    }


    private void initLayout(){
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        this.webView = new FyWebView(this.context);
        this.addView(this.webView);
    }

    public WebView getWebView() {
        return this.webView;
    }




}
