/*
 * Object exposed to the payment page's JavaScript. Each @JavascriptInterface method posts its work
 * to a Handler on the main looper, since WebView calls these methods off the UI thread, and
 * answers by asking the PayCallback listener to run a script function or load a javascript: URL.
 * It encrypts order data with a random DES key wrapped by RSA and reports device details with a
 * digest of the SDK directory. It also shows a custom keyboard and relays give-up, success and
 * exit requests back to the activity.
 */
package com.talvatia.pay.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talvatia.pay.DeviceInfo;
import com.talvatia.pay.PayManager;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.model.DeviceBean;
import com.talvatia.pay.util.Base64Util;
import com.talvatia.pay.util.CryptoUtil;
import com.talvatia.pay.util.DesUtil;
import com.talvatia.pay.util.KeyUtilRandom;
import com.talvatia.pay.util.PayFileUtils;
import com.talvatia.pay.util.TextFileUtil;
import com.talvatia.pay.view.KeyBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 插件交互对象<br>
 * 需要js脚本调用java方法时 使用  fypay.方法 方式调用
 * */
public final class PayJsBridge {
	/**
	 * js与java进行交互的对象名称
	 */
	public static final String JS_INTERFACE_NAME = "fypay";
	private PayCallback listener;
	private Context context;
	private Handler handler;
	private String fileContent;
	private String accumulatedContent;
	private String trimmedContent;
	/**
	 * Shared by listAllFiles and loadSdkContent; listAllFiles only appends to it, so
	 * loadSdkContent clears it first.
	 */
	private List fileList=new ArrayList();
	public PayJsBridge(Context context) {
		this.context = context;
		handler = new Handler(this.context.getMainLooper());
	}

	public void setListener(PayCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns null when both arrays are null or empty; otherwise, for example, 3 and 2 bytes give
	 * a 5-byte array with second starting at index 3.
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		byte[] result = null;
		int firstLen = first != null ? first.length : 0;
		int secondLen = second != null ? second.length : 0;
		if (firstLen + secondLen > 0) {
			result = new byte[firstLen + secondLen];
		}
		if (firstLen > 0) {
			System.arraycopy(first, 0, result, 0, firstLen);
		}
		if (secondLen > 0) {
			System.arraycopy(second, 0, result, firstLen, secondLen);
		}
		return result;
	}
		//报文加密
	@JavascriptInterface
	public void encry(final String url,final String plain)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Random random=new Random();
					// A new 8-character key is made per call; the DES result and the RSA-encrypted
					// key are both Base64-decoded and joined, DES bytes first, and then
					// Base64-encoded as one payload.
					String key = KeyUtilRandom.generate(8,KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);	
					String resultString = DesUtil.encrypt(plain,key);
					String rsaHexString=CryptoUtil.encryptRsa(key);
					byte[] resultByte = concat(com.talvatia.pay.util.Base64Util.decode(resultString), com.talvatia.pay.util.Base64Util.decode(rsaHexString));
					String jsUrl="'"+url+"'";
					String resultStr='\''+Base64Util.encode(resultByte)+'\'';

					listener.loadUrl("javascript:payOrder.sendPost("+jsUrl+","+resultStr+")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
		});

	}
	@JavascriptInterface
	public void getCmtInfo(final String data) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				DeviceBean deviceBean=new DeviceBean();
				deviceBean.setDevMac(DeviceInfo.getMacAddress(context));
				deviceBean.setDevModel(Build.MANUFACTURER + Build.MODEL);
				deviceBean.setDevSn(DeviceInfo.getSerialNumber(context));
				deviceBean.setSysVersion( Build.VERSION.RELEASE);
				// Each value is wrapped in single quotes, so the call becomes
				// payOrder.payWithBankCard('info','digest','hash').
				String info='\''+deviceBean.toString()+'\'';
				String requestId='\''+loadSdkContent()+'\'';
				String jsData='\''+decrypt(data)+'\'';

			listener.loadUrl("javascript:payOrder.payWithBankCard(" +info+","+
						requestId+","+jsData+")");
			}
		});
	}

	protected String decrypt(String data) {
	// Returns the MD5 hex digest of data; nothing is decrypted.
	return 	CryptoUtil.md5Hex(data);
	}


	protected String loadSdkContent() {

		this.fileList.clear();
		accumulatedContent = null;
		trimmedContent = null;
		List fileList= listAllFiles(new File(PayFileUtils.getSdkDirPath(context),"mobilepaysdk.zip"));

		for (int i = 0; i <fileList.size() ; i++) {
			fileContent= TextFileUtil.readText((File) fileList.get(i));

			// accumulatedContent starts as null, so the first append yields leading null text;
			// replaceAll removes it, along with any null text inside the files.
			accumulatedContent+=(fileContent);
			trimmedContent=accumulatedContent.replaceAll("null","").trim();
		}

		return  CryptoUtil.md5Hex(trimmedContent);

	}


// 收集sdk目录下三层以内的文件和目录，参数未使用
public List listAllFiles(File fileDir){
	// Walks the SDK directory: each top-level entry is added, along with the children of a
	// directory and the children of those child directories, so up to three levels are listed,
	// with each child added before its parent.
	File [] allSubFileDir=new File(PayFileUtils.getSdkDirPath(context)).listFiles();
	for (File current:allSubFileDir) {
		if (current.isDirectory()) {
			File[] fileListTmp = current.listFiles();
			for (File subDir : fileListTmp) {
				if (subDir.isDirectory()) {
					File[] flist = subDir.listFiles();
					for (File imgFile : flist) {
						fileList.add(imgFile);
					}
				}
				fileList.add(subDir);
			}
		}
		fileList.add(current);
	}
	return fileList;
}

	/**
	 * 获取订单信息<br>
	 * callback:js回调函数名称
	 * */
	@JavascriptInterface
	public void getOrderBaseInfo(final String callback) {
		Log.e("FyPay","加载数据:"+callback);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.callJsWithArg(callback, PayManager.getInstance()
							.buildJson());
				}
			}
		});
	}

	/**
	 * 放弃支付
	 * */
	@JavascriptInterface
	public void giveUpPay() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.showGiveUpDialog();
				}
			}
		});

	}
	/**
	 * 支付成功并关闭
	 * */
	@JavascriptInterface
	public void paySuccess(final String result) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onPayResult(result);
				}
			}
		});

	}
	@JavascriptInterface
	public void showKeyBoard(final String callback) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					KeyBoardView keyBoardView = new KeyBoardView(context);
					// context must be the FyWebActivity passed to the constructor, since the
					// keyboard is attached to that activity's window.
					keyBoardView.show(((FyWebActivity)context).getWindow().getDecorView(),
							KeyBoardView.KEYBOARD_TYPE.PLAINTEXT);
					keyBoardView.setOnResultCallback(new KeyBoardView.OnResultCallback() {
						@Override
						public void onResult(String errorCode, String pinBlock){
							// The keyboard's errorCode is ignored; only pinBlock is passed,
							// quoted, to the page callback.
							listener.loadUrl("javascript:"+callback+"('"+pinBlock+"')");
						}
					});

				}
			}
		});

	}

	/**
	 * 退出界面
	 * 
	 * @param result
	 *            //提示内容
	 * */
	@JavascriptInterface
	public void exit(final String result) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onPayFailed(result);
				}
			}
		});

	}

	/**
	 * java方法申明，用javascript 调用当前方法将内容加密<br>
	 * <ul>
	 * <li>plainText待加密的内容</li>
	 * <li>callback加密后把返回加密值的 javascript 回调函数名，失败时返回空字符串</li>
	 * </ul>
	 * */
	@JavascriptInterface
	public void getRSA(final String callback, final String plainText) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					try {
						// If RSA encryption throws, the callback gets an empty string, so the page
						// always hears back once a listener is set.
						listener.callJsWithArg(callback,
								(CryptoUtil.encryptRsa(plainText)));
					} catch (Exception e) {
						listener.callJsWithArg(callback, "");
					}
				}
			}

		});
	}

	/**
	 * 页面回调
	 */
	public static interface PayCallback {
		/**
		 * Implemented by FyWebActivity; the bridge calls these only on the main thread, through
		 * its handler.
		 */
		public void callJs(String method);

		public void invokeJsWithBool(String method, boolean par);

		/**
		 * 支付成功回调
		 */
		public void onPaySuccess();

		public void callJsWithArg(String method, String arg);

		public void loadUrl(String url);

		/**
		 * 显示放弃支付回调
		 */
		public void showGiveUpDialog();

		/**
		 * 支付结果回调
		 */
		public void onPayResult(String result);

		/**
		 * 退出页面回调
		 */
		public void onPayFailed(String result);
	}

}
