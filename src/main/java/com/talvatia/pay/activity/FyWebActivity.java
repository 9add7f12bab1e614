/*
 * Hosts the payment web page: it builds a FyWebView inside WebViewLayout, exposes a PayJsBridge to
 * the page's script under the bridge's interface name, and loads the URL passed in the intent. The
 * bridge calls back into this activity through PayCallback to run script functions, load URLs and
 * end the payment. Results go to PayManager.callback before the activity finishes, and back key
 * presses are handed to the page instead of closing the screen.
 */
package com.talvatia.pay.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.pay.PayManager;
import com.talvatia.pay.bridge.PayJsBridge;
import com.talvatia.pay.bridge.PayJsBridge.PayCallback;
import com.talvatia.pay.model.PayParams;
import com.talvatia.pay.util.DialogUtil;
import com.talvatia.pay.view.FyWebView;
import com.talvatia.pay.view.WebViewLayout;

/**
 * 显示支付网页并与js交互的Activity
 * */
@TargetApi(19)
@SuppressLint("NewApi")
public final class FyWebActivity extends FyBaseActivity implements PayCallback{

	/** intent中url地址的key */
	public static final String KEY_URL = "key_url";

	private WebViewLayout layout;
	private FyWebView webView;
	private PayJsBridge bridge;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new WebViewLayout(this);
		setContentView(layout);
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// checkNetwork has already shown a toast when this fails, so the screen simply closes; the
		// check runs on every resume, not only the first.
		if (!checkNetwork()) {
			this.finish();
		}
	}

	private void initWebView() {
		webView = (FyWebView) layout.getWebView();
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
 
		bridge = new PayJsBridge(this);
		bridge.setListener(this);
		webView.addJavascriptInterface(bridge, PayJsBridge.JS_INTERFACE_NAME);
		// The intent must carry extras holding KEY_URL, because getExtras() returns null when
		// there are none and creation would then fail.
		webView.loadUrl(getIntent().getExtras().getString(KEY_URL));
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();//SSL证书异常时停止加载
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The page decides what back means through PageManager.back; returning true stops the
			// default finish, and other keys return false without reaching super.
			callJs("PageManager.back");
			return true;
		}
		
		return false;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void callJs(String method) {
		webView.loadUrl("javascript:" + method + "()");
	}
	
	@Override
	public void invokeJsWithBool(String method, boolean par){
		webView.loadUrl("javascript:" + method + "(" + par + ")");
	}

	@Override
	public void callJsWithArg(String method, String arg) {
		// The argument is wrapped in single quotes, so method f with arg abc loads
		// javascript:f('abc').
		webView.loadUrl("javascript:" + method + "('" + arg + "')");
	}

	@Override
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	@Override
	public void showGiveUpDialog(){
		super.showGiveUpDialog();
	}
	
	@Override
	public void onPaySuccess(){
		if (PayManager.callback != null)
			PayManager.callback.onSuccess("0000", " 支付成功",
					PayParams.getInstance().getBundle());
		FyWebActivity.this.finish();
	}
	
	@Override
	public void onPayResult(String result){
		if (PayManager.callback != null)
			PayManager.callback.onSuccessResult(result);
		finish();
	}
	
	@Override
	public void onPayFailed(String result){
		// A null or blank message closes the screen at once; otherwise the message is shown in a
		// dialog and the screen closes when it is confirmed.
		if (null == result || result.trim().length() == 0) {
			finish();
		} else {
			DialogUtil.showOkDialog(this, result, "支付失败",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FyWebActivity.this.finish();

						}
					});
		}
	}



}
