/*
 * Defines the callbacks the engine makes into the UI side. ChatManager's dispatcher implements it
 * and updates the matching ChatSession for each call. Most calls name the chat by settingId;
 * onError and onLeaveMessageResult do not.
 */
package cn.xiaoneng.api;

import java.util.List;

import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.model.UserInfo;
import cn.xiaoneng.session.SessionState;

/**
 * 引擎到界面的回调
 */
public interface ErrorListener {

	void onError(int code);

	void onInit(String sdkVersion, int status);

	void onUserEnter(String settingId, String userId, UserInfo user, boolean visible);

	void onUserLeave(String settingId, String userId, UserInfo user);

	void onUserChange(String settingId, String userId, UserInfo user);

	void onSessionScene(String settingId, SessionState state);

	void onRequestEvaluate(String settingId, String kfId);

	void onUserInputting(String settingId, String kfId);

	/**
	 * The dispatcher takes list as the chat's full message list and message as one new or changed
	 * entry.
	 */
	void onMessageList(String settingId, List<BaseMessage> list, BaseMessage message, int status);

	/**
	 * The dispatcher stores status, not serverStatus, as the session's chatStatus.
	 */
	void onChatStatus(String settingId, int serverStatus, int status, int kfState);

	void onSessionConnect(String sessionKey, String settingId, String settingName, String otherSettingId, int status);

	void onEvaluateSettings(String settingId, int required, int mode, String proposal, int starNum, int progress,
			int forceEvaluation, int msgNum, int evaluation);

	/**
	 * The dispatcher stores isOpen unchanged; ChatActivity treats 0 as the form being on.
	 */
	void onLeaveSettings(String settingId, int isOpen, String leaveWords, int isAnnounce, List<LeaveSetting> settings);

	/**
	 * The dispatcher applies the result to the current session; ChatActivity shows 1 as sent and 0
	 * as failed.
	 */
	void onLeaveMessageResult(int result);

	void onProductDetail(String settingId, String body);
}
