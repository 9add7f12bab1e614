/*
 * Gives the app one entry point to the chat SDK. init, login, logout and startChat forward to
 * SdkContext's singleton through its ChatSdkApi view, and the push switch goes to XPushManager.
 * The facade keeps no state of its own.
 */
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.xpush.manager.XPushManager;

/**
 * The chat SDK's façade for the app: init, login, logout and open a chat, over
 * {@link SdkContext}.
 */
public class ChatUiFacade {

	private static ChatUiFacade instance = null;

	protected ChatUiFacade() {
	}

	/**
	 * The instance is created on the first call under the class lock, so concurrent callers share
	 * one instance.
	 */
	public static synchronized ChatUiFacade getInstance() {
		if (instance == null) {
			instance = new ChatUiFacade();
		}
		return instance;
	}

	public static ChatSdkApi getChatApi() {
		return SdkContext.getInstance();
	}

	public static SdkExtendedApi getExtendedApi() {
		return SdkContext.getInstance();
	}

	public int init(Context context, String siteId, String sdkKey) {
		return getChatApi().init(context, siteId, sdkKey);
	}

	public int login(String userId, String userName, int level) {
		return getChatApi().loginWithLevel(userId, userName, level);
	}

	public int logout() {
		return getChatApi().logout();
	}

	/** Turns the chat's push notifications on or off. */
	public void setPushEnabled(boolean enabled) {
		// Turning push off also clears XPushManager's logged-in flag, so XPushManager.login is
		// needed again after turning it back on.
		XPushManager.setEnabled(cn.xiaoneng.chat.ChatManager.getInstance().context, enabled);
	}

	public int startChat(Context context, String settingId, String groupName, ChatOptions options) {
		return getChatApi().startChat(context, settingId, groupName, options);
	}
}
