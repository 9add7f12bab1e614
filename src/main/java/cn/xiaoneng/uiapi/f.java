package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.e.c;

/**
 * The app's short names for {@link ChatUiFacade}: b() the instance, a(...) init, login, logout,
 * open a chat and switch the chat's push on or off.
 */
public class f extends ChatUiFacade {

	f() {
	}

	public static f b() {
		return (f) getInstance();
	}

	public int a(Context context, String siteId, String sdkKey) {
		return init(context, siteId, sdkKey);
	}

	public int a(String userId, String userName, int level) {
		return login(userId, userName, level);
	}

	public int a() {
		return logout();
	}

	public void a(boolean pushEnabled) {
		setPushEnabled(pushEnabled);
	}

	public int a(Context context, String settingId, String groupName, c options) {
		return startChat(context, settingId, groupName, options == null ? null : options.toChatOptions());
	}
}
