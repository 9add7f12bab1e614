/*
 * Groups the SDK's less common calls into small nested interfaces, each reached through a getter,
 * as in getEventApi().sendText(...). ChatUiFacade.getExtendedApi returns SdkContext's singleton as
 * this type. The top-level methods cover the machine id, server name, identity and engine state.
 */
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

/**
 * Extended API: the chat window's listeners, the "more" panel, the chat list and web views.
 */
public interface SdkExtendedApi {

	interface WindowConfigApi {
		void setPageListenerWithMode(int mode, PageListener listener);
		void setPageListener(PageListener listener);
		void setChatCallback(ChatCallback listener);
		void setSessionListener(SessionListener listener);
	}

	interface EventApi {
		void setMessageListener(MessageListener listener);
		void setEventListener(EventListener listener);
		void setUserListener(UserListener listener);
		void sendText(String content);
		void setFunctionOffset(int type, int eventId, SettingsHandler handler);
		void sendFunctionResult(int type, String[] result);
	}

	/**
	 * setFunctionWithInfo adds a title and an int id to the entry type.
	 */
	interface PermissionApi {
		int setFunction(EPlusFunctionType type);
		int setFunctionWithInfo(EPlusFunctionType type, String title, int id);
		void setFunctionListener(FunctionListener listener);
		void clearFunctions();
	}

	interface ChatListApi {
		/**
		 * Each chat is a map with string keys; this type does not fix the keys.
		 */
		List<Map<String, Object>> getChatList();
	}

	interface RouterApi {
		void setComponentHandler(ComponentHandler handler);
	}

	interface WebViewApi {
		void bindWebView(Context context, WebView webview, String jsbridge);
	}

	/**
	 * Holds setters for the session close time, user icon, head icon shape, mode, skill and video
	 * options.
	 */
	interface CallbackApi {
		void configCloseSessionTime(int level);
		void configUserIcon(Bitmap bitmap);
		void configHeadIconCircle(Context context, boolean show);
		void configMode(int mode);
		void configSkillEnabled(boolean enableSkill);
		void configShowVideo(boolean show);
	}

	interface ActionApi {
		void checkPermissions(Activity context, String... permission);
	}

	RouterApi getRouterApi();
	WindowConfigApi getWindowConfigApi();
	PermissionApi getPermissionApi();
	ChatListApi getChatListApi();
	WebViewApi getWebViewApi();
	CallbackApi getCallbackApi();
	ActionApi getActionApi();
	EventApi getEventApi();
	void saveMachineId(Context context, String s);
	void setServerName(String serverName);
	String getIdentityInfo(Context context);
	int getEngineState();
	String getUserJson();
}
