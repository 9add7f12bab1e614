package cn.xiaoneng.xpush;

import android.content.Context;

/**
 * 推送通知的设置: 点击通知打开的界面、通知图标、通知声音
 */
public class b_2 {

	public static void a(Context context, Class<?> activity) {
		PushUtil.notificationActivity = activity;
	}

	public static void a(Context context, int icon) {
		PushUtil.notificationIcon = icon;
	}

	public static void a(Context context, String sound) {
		PushUtil.notificationSound = sound;
	}
}
