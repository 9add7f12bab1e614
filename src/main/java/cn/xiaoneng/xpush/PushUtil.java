/*
 * Keeps push state in static fields: register records the user and device key, notifyLogin records
 * the setting id, and the setters record the notification title and error listener. Nothing else
 * is done.
 */
package cn.xiaoneng.xpush;

import android.content.Context;

import cn.xiaoneng.api.ErrorListener;

/**
 * 推送通道(替身): 记下注册的用户、登录的会话和通知设置, 不连推送服务器
 */
public class PushUtil {

	public static String settingId = null;
	public static String userId = null;
	public static String deviceKey = null;
	public static String notificationTitle = null;
	public static Class<?> notificationActivity = null;
	public static int notificationIcon = 0;
	public static String notificationSound = null;
	public static ErrorListener errorListener = null;

	public static void register(Context context, String siteId, String uid, String devKey) {
		userId = uid;
		deviceKey = devKey;
	}

	public static void logout(Context context, String siteId, String uid, String devKey) {
		// Only a logout for the registered user clears it, and the setting id with it; deviceKey
		// is kept.
		if (uid != null && uid.equals(userId)) {
			userId = null;
			settingId = null;
		}
	}

	public static void notifyLogin(Context context, String setting) {
		settingId = setting;
	}

	public static void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public static void setNotificationTitle(Context context, String title) {
		notificationTitle = title;
	}
}
