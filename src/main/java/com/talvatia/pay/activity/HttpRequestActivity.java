/*
 * Base for activities that send HTTP requests: sendRequest hands a request to HttpSender only
 * after checkNetwork passes, with the activity itself as the ResponseCallback, and failed requests
 * are shown as an alert.
 */
package com.talvatia.pay.activity;

import android.os.Bundle;

import com.talvatia.pay.http.HttpResponse;
import com.talvatia.pay.http.HttpSender;
import com.talvatia.pay.http.ResponseCallback;
import com.talvatia.pay.util.DialogUtil;

import java.util.HashMap;

/**
 * 请求基类，所有发送请求的Activity都继承此基类
 */
public abstract class HttpRequestActivity extends FyBaseActivity implements
		ResponseCallback {

	// 请求类型
	protected enum REQUEST_TYPE {
		QUERY, PAY;
	}

	// 当前请求类型
	protected REQUEST_TYPE requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestError(HttpResponse response) {
		// An error code of 0 is shown as a network failure; any other code, such as 500, appears
		// in the message as 请求失败，错误代码:500.
		DialogUtil.showAlert(
				this,
				response.getErrorCode() == 0 ? "请求失败，网络不给力"
						: "请求失败，错误代码:" + response.getErrorCode());
	}
	
	/**
	 * 网络可用时发送请求
	 * @param reqJson 请求报文
	 * @param paramsJson 请求参数
	 * @param act 请求的activity
	 * @param response 未使用
	 * */
	protected final void sendRequest(String reqJson, HashMap<String,String> paramsJson,
			HttpRequestActivity act, String response) {
		if (checkNetwork()) {
			HttpSender.send(reqJson, paramsJson, act);
		}
	}

}
