package com.talvatia.pay.view;

import android.webkit.WebViewClient;

/**
 * 支付页面的WebViewClient（页面在WebView内加载）
 */
public class FyWebViewClient extends WebViewClient {
}
