/*
 * Builds a full-size WebView with a fixed configuration: JavaScript enabled, no caching, file
 * access allowed and form data not saved. The constructor applies all of this through initWebView
 * and installs FyChromeClient and FyWebViewClient.
 */
package com.talvatia.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

@SuppressLint("SetJavaScriptEnabled")
public final class FyWebView extends WebView {

    private Context context;


    public FyWebView(Context context) {
        super(context);
        this.context = context;
        this.initWebView();
    }


    private void initWebView() {
        // FILL_PARENT is the older name of MATCH_PARENT, so the view fills a LinearLayout parent
        // in both directions.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        this.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, does not start.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        this.setWebChromeClient(new FyChromeClient());
        this.setWebViewClient(new FyWebViewClient());
    }


}
