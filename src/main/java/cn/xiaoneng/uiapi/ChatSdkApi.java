/*
 * Declares the calls an app makes on the chat SDK; SdkContext's singleton implements it and
 * ChatUiFacade hands it out. Most calls return an int result code. The startChat variants differ
 * only in whether they add a destination id and title, the activity class to open, or both.
 */
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.webkit.WebView;

import cn.xiaoneng.api.ChatOptions;

/**
 * The chat SDK's main API: init, login, logout, open a chat.
 */
public interface ChatSdkApi {
	/**
	 * ChatUiFacade.init passes its sdkKey here as secretkey.
	 */
	int init(Context context, String siteid, String secretkey);
	int initWithArea(Context context, String siteid, String secretkey, String area);
	int login(String userAlias, String userLevel);
	/**
	 * ChatUiFacade.login goes through this overload, not through login.
	 */
	int loginWithLevel(String userId, String userName, int level);
	int logout();
	/**
	 * ChatUiFacade.startChat forwards here with its options unchanged.
	 */
	int startChat(Context context, String settingid, String groupname, ChatOptions extraInfoMap);
	int startChatWithClass(Context context, String settingid, String groupname, ChatOptions extraInfoMap, Class<?> classTo);
	int startChatWithDest(Context context, String settingid, String groupname, String destid, String tit, ChatOptions extraInfoMap);
	int startChatWithDestAndClass(Context context, String settingid, String groupname, String destid, String tit, ChatOptions extraInfoMap, Class<?> classTo);
	int quickStartChat(Context context, String siteid, String settingid, String userid, String username, String secretKey);
	void sendTextMessage(String content);
	int openChat(Context context, String h5url, String groupName);
	String getIdentityId(Context context);
	void setSdkListener(SdkListener listener);
	void removeSdkListener(SdkListener listener);
	void setOnErrorListener(ErrorListener listener);
	int setDebugMode(boolean mode);
	void setMode(int mode);
	void clearCache();
	void setH5WebView(Context context, WebView webView, String param);
	void setUserIdentified(boolean p);
}
