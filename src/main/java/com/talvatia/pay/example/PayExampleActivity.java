/*
 * Example screen for the payment SDK. It opens the plugin setup page, fills a Bundle with merchant
 * order fields, and starts the request with itself as the PayCallback. A single TextView shows
 * first the start code and then whatever result or error the callbacks deliver later, each
 * replacing the previous text.
 */
package com.talvatia.pay.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvatia.pay.PayCallback;
import com.talvatia.pay.PayManager;

/**
 * 支付SDK调用示例：组装商户参数，发起支付，显示结果
 */
public class PayExampleActivity extends Activity implements PayCallback {

	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = new TextView(this);
		setContentView(result);

		// 安装或更新支付插件页面
		PayManager.showCardSetup(this);

		// 商户订单（签名 mchnt_sdk_signtp / mchnt_sing_key 由商户后台给出）
		Bundle bundle = new Bundle();
		bundle.putString("mchnt_SDK_version", "2.0");
		bundle.putString("mchnt_cd", "M000001");
		// The current time in milliseconds serves as the order id, so every run of onCreate,
		// including after a rotation, sends a new order.
		bundle.putString("mchnt_order_id", String.valueOf(System.currentTimeMillis()));
		bundle.putString("mchnt_user_id", "10001");
		bundle.putString("mchnt_amt", "100");
		bundle.putString("mchnt_sdk_type", "02");
		bundle.putString("mchnt_bank_number", "6222020200112233445");
		bundle.putString("mchnt_user_name", "张三");
		bundle.putString("mchnt_user_idnu", "110101199001011237");
		bundle.putString("mchnt_user_idcard_type", "0");

		// The return value only says whether the request could start. The outcome arrives later
		// through onError, onSuccess or onSuccessResult.
		int code = PayManager.startPayRequest(this, bundle, this);
		result.setText(code == PayManager.RESULT_OK ? "支付请求已发送" : "无法发起支付：" + code);
	}

	@Override
	public void onError(String reason) {
		result.setText(reason);
	}

	@Override
	public void onSuccess(String code, String msg, Bundle bundle) {
		result.setText(code + " " + msg);
	}

	@Override
	public void onSuccessResult(String payResult) {
		result.setText(payResult);
	}
}
