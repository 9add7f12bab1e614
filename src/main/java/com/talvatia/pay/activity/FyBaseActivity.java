/*
 * Abstract base for the payment activities. onCreate rejects a launch whose intent action is an
 * empty string, then registers the activity with ActivityStack, and onDestroy removes it again.
 * Subclasses get helpers that require a given caller through the from_activity extra, check
 * connectivity and show a toast when it is missing, and confirm abandoning payment. Confirming
 * reports code "0001" to PayManager.callback, then calls ActivityStack.clearAll. A static string
 * cache is shared by every subclass.
 */
package com.talvatia.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.talvatia.pay.PayManager;
import com.talvatia.pay.model.PayParams;
import com.talvatia.pay.util.DialogUtil;
import com.talvatia.pay.util.NetworkUtil;

import java.util.HashMap;

/**
 * 基础Activity<br>
 * 启动时检查Action，并加入ActivityStack统一管理
 * */
public abstract class FyBaseActivity extends Activity {
	

	/** 支付Action */
	public static final String ACTION_PAY = "com.talvatia.pay.action_pay";
	
	/** 跳转页面key*/
	protected static final String FROM_ACTIVITY = "from_activity";
	/** 缓存对象*/
	private static HashMap<String, String> cache = new HashMap<String, String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check runs before push, so a rejected launch throws before the activity is added to
		// the stack.
		checkAction();
		ActivityStack.push(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 显示放弃付款提示框
	 * */
	public void showGiveUpDialog() {
		DialogUtil.showOkDialog(this, "放弃支付？", "提示",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (PayManager.callback != null){
							// A user cancel goes out through onSuccess with code "0001" and the
							// current PayParams bundle. When no callback is set, nothing is
							// reported.
							PayManager.callback.onSuccess("0001", "用户取消支付",
									PayParams.getInstance().getBundle());
						}
						FyBaseActivity.this.finish();
						ActivityStack.clearAll();
					}
				});
	}

	private void showTimeoutDialog() {
		if (PayManager.callback == null)
			DialogUtil.showDialog(this, "操作超时，请重新支付", "提示", false,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityStack.clearAll();
						}
					});
	}

	// 启动Activity的Action为空字符串时抛出异常
	private void checkAction() {
		// Only an empty action throws. A null action passes, because "".equals(null) is false.
		if ("".equals(getIntent().getAction()))
			throw new IllegalArgumentException("illegal request");
	}

	/**
	 * 检查启动者是否为指定的Activity<br>
	 * 
	 * @param from
	 *            指定的activity的类名
	 * */
	protected void checkFromActivity(String from) {
		Bundle extras = getIntent().getExtras();
		// Throws when the extras are missing, when the key is absent, or when the stored class
		// name differs from the one passed in.
		if (extras == null || !from.equals(extras.getString(FROM_ACTIVITY))) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * 缓存对象<br>
	 * @param key 对象名称
	 * @param object 对象
	 * */
	public static void putCache(String key, String object) {
		cache.put(key, object);
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the activity is destroyed while not finishing, finishByClass is called with this
		// activity's runtime class.
		if (!isFinishing()) {
			ActivityStack.finishByClass(getClass());
		}
		// Removal from the stack runs whether or not the activity was finishing.
		ActivityStack.getActivities().remove(this);
	}
	
	/**
	 * 检查网络
	 * @return 返回true:网络OK
	 * */
	protected final boolean checkNetwork(){
		boolean isok = false;
		int networkType = NetworkUtil.getNetworkType(this);
		// Only -1 from NetworkUtil counts as no network. Any other value returns true.
		if (networkType == -1) {
			Toast.makeText(this, "网络不可用，请链接互联网", Toast.LENGTH_SHORT).show();
		}else{
			isok = true;
		}
		return isok;
	}

}
