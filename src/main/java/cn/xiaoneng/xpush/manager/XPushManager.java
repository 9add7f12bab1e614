/*
 * Keeps two static flags: login sets loggedIn only while push is enabled, and disabling clears
 * loggedIn, so a later enable needs another login.
 */
package cn.xiaoneng.xpush.manager;

import android.content.Context;

/**
 * 推送通道的开关与登录(替身: 只记录状态)
 */
public class XPushManager {

	public static boolean enabled = false;
	public static boolean loggedIn = false;

	public static void setEnabled(Context context, boolean enable) {
		enabled = enable;
		if (!enable) {
			loggedIn = false;
		}
	}

	public static void login(Context context) {
		loggedIn = enabled;
	}
}
