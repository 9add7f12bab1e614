/*
 * Runs a version check through a static Handler bound to the looper of the thread that first loads
 * the class. checkUpgrade posts MSG_INIT, which installs the SDK from assets and, on success,
 * reads version.json before posting MSG_REQUEST_UPGRADE. initLocalVersion posts MSG_LOAD_LOCAL,
 * which skips the install and reads version.json directly. MSG_REQUEST_UPGRADE sends the request
 * parameters and starts a download when the reported version is greater than the current one; all
 * state is static, so the last Context passed in serves every later message.
 */
package com.talvatia.pay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.pay.http.ApkDownloader;
import com.talvatia.pay.http.HttpResponse;
import com.talvatia.pay.http.HttpSender;
import com.talvatia.pay.http.ResponseCallback;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查并更新版本
 */
public class PayNavigator {
	public static final int MSG_INIT = 0;
	public static final int MSG_REQUEST_UPGRADE = 1;
	public static final int MSG_LOAD_LOCAL = 2;

	public static final String STATUS_FALSE = "0";
	public static final String STATUS_TRUE = "1";
	public static final String STATUS_ERROR = "2";

	private static HashMap<String, String> requestParams = new HashMap<String, String>();

	private static String appName = "";
	private static String latestVersion = "";
	private static String downloadUrl = "";
	private static String currentVersion = "0";
	public static String versionJson = null;
	public static boolean upgradeRequired = false;

	private static Context appContext = null;
	private static String updateMessage = null;
	private static String status = STATUS_FALSE;

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:
				upgradeRequired = PayFileUtils.installSdkFromAssets(appContext);
				// status becomes STATUS_TRUE after a successful install and STATUS_ERROR
				// otherwise, and it holds STATUS_FALSE only until the first message is handled.
				status = upgradeRequired ? STATUS_TRUE : STATUS_ERROR;
				if (upgradeRequired) {
					String directory = PayFileUtils.getSdkDirPath(appContext);
					versionJson = PayFileUtils.readFileText(directory, "version.json");
					try {
						JSONObject json = new JSONObject(versionJson);
						currentVersion = json.getString("version");
					} catch (JSONException e) {
						// If parsing throws JSONException, currentVersion keeps its earlier value,
						// "0" at first, and the upgrade request is still queued.
						e.printStackTrace();
					}

					Message upgradeMsg = new Message();
					upgradeMsg.what = MSG_REQUEST_UPGRADE;
					handler.sendMessage(upgradeMsg);
				}
				break;
			case MSG_REQUEST_UPGRADE:
				putRequestParams();
				// Only the success callback does anything, so a failed request leaves appName,
				// latestVersion, updateMessage and downloadUrl as they were.
				HttpSender.send("", requestParams, new ResponseCallback() {

					@Override
					public void onSuccess(HttpResponse response) {
						appName = response.getBody().getText("");
						latestVersion = response.getBody().getText("");
						updateMessage = response.getBody().getText("");
						downloadUrl = response.getBody().getText("Url");
						// A download starts only when PayFileUtils.isVersionGreater reports
						// latestVersion above currentVersion.
						if (PayFileUtils.isVersionGreater(latestVersion, currentVersion)) {
							ApkDownloader.download(appContext, downloadUrl);
						}
					}

					@Override
					public void onFailure(HttpResponse err) {
					}

					@Override
					public void onComplete(HttpResponse result) {
					}
				});
				break;
			case MSG_LOAD_LOCAL:
				String directory = PayFileUtils.getSdkDirPath(appContext);
				versionJson = PayFileUtils.readFileText(directory, "version.json");
				try {
					JSONObject json = new JSONObject(versionJson);
					currentVersion = json.getString("version");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This path sets STATUS_TRUE whether or not version.json was read.
				status = STATUS_TRUE;

				Message upgradeMsg = new Message();
				upgradeMsg.what = PayNavigator.MSG_REQUEST_UPGRADE;
				handler.sendMessage(upgradeMsg);
				break;
			default:
				break;
			}
		}
	};

	public static void checkUpgrade(Context context) {
		// The handler reads appContext when the message runs, not when it is sent.
		appContext = context;
		Message initMsg = new Message();
		initMsg.what = MSG_INIT;
		handler.sendMessage(initMsg);
	}

	public static void initLocalVersion(Context context) {
		appContext = context;
		Message loadLocalMsg = new Message();
		loadLocalMsg.what = MSG_LOAD_LOCAL;
		handler.sendMessage(loadLocalMsg);
	}

	/**
	 * Writes fixed values into the shared map, so repeated calls overwrite the same keys instead
	 * of adding entries.
	 */
	private static void putRequestParams() {
		requestParams.put("", "1.0.0");
		requestParams.put("Action", "upgradeVer");
	}

	/**
	 * Returns null until a successful upgrade response has been handled.
	 */
	public static String getUpdateMessage() {
		return updateMessage;
	}

	public static String getStatus() {
		return status;
	}

}
