package com.talvatia.pay.view;

import android.webkit.WebChromeClient;

/**
 * 支付页面的WebChromeClient（js提示框等使用默认处理）
 */
public class FyChromeClient extends WebChromeClient {
}
