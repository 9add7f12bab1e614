/*
 * Holds one chat window's state on the UI side. ChatManager's dispatcher writes it from engine
 * threads, and ChatActivity reads it on the main thread to draw the screen. The message list is
 * changed only in onMessages and read only through snapshot, both synchronized on the session. The
 * other fields are plain public values that the dispatcher, ChatActivity and ValuationActivity set
 * directly.
 */
package cn.xiaoneng.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.api.LeaveSetting;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.model.UserInfo;
import cn.xiaoneng.util.RequestInfo;

/**
 * One chat window's state on the UI side: the chat it shows, its agent, the messages the engine
 * hands over, the chat status and the leave-message settings.
 */
public class ChatSession {

	public SdkContext sdkContext;
	public String sessionKey;
	public String settingId;
	public String settingName;
	public String kefuId;
	public String kefuName;
	public ChatOptions chatParams;
	public RequestInfo requestInfo;
	/**
	 * Set by ChatActivity while a screen for this session exists, and cleared in its onDestroy.
	 */
	public boolean isActive = false;
	public int trimCount = 0;

	/** Messages of the chat, oldest first, as the engine last listed them. */
	public final List<BaseMessage> messages = new ArrayList<BaseMessage>();
	/** Status the engine last reported (TchatSession's status codes), -1 before any. */
	public int chatStatus = -1;
	/** Agent state the engine last reported, -1 before any. */
	public int kfState = -1;
	/** The agent asked the visitor to rate the chat. */
	public boolean evaluateRequested = false;
	/** The agent is typing. */
	public boolean kfInputting = false;
	/** Leave-message settings: isopen as the server sends it (0 = the form is on), the words shown, the fields. */
	public int leaveOpen = 0;
	/**
	 * Null until the engine sends leave settings; ChatActivity then shows an empty string.
	 */
	public String leaveWords = null;
	public List<LeaveSetting> leaveSettings = null;
	/** Result of the last leave message: 1 sent, 0 failed, -1 none yet. */
	public int leaveResult = -1;

	/**
	 * Fills the session through init.
	 */
	public ChatSession(SdkContext sdkContext, String sessionKey, String settingId, String settingName, String kefuId,
			String kefuName, ChatOptions chatParams) {
		init(sdkContext, sessionKey, settingId, settingName, kefuId, kefuName, chatParams);
	}

	/** Fills the session for a chat just opened, with its group name and the agent asked for. */
	public void setup(SdkContext sdkContext, String sessionKey, String settingId, String groupName, String destId,
			String title, ChatOptions chatParams) {
		// a reopen that names no agent or title keeps the ones the chat has
		init(sdkContext, sessionKey, settingId, groupName, TextUtils.isEmpty(destId) ? kefuId : destId,
				TextUtils.isEmpty(title) ? kefuName : title, chatParams);
	}

	/** Fills the session, e.g. from the saved records after a restart. */
	public void init(SdkContext sdkContext, String sessionKey, String settingId, String settingName, String kefuId,
			String kefuName, ChatOptions chatParams) {
		// Every field is overwritten, with null where a null is passed; messages and status fields
		// are left as they are.
		this.sdkContext = sdkContext;
		this.sessionKey = sessionKey;
		this.settingId = settingId;
		this.settingName = settingName;
		this.kefuId = kefuId;
		this.kefuName = kefuName;
		this.chatParams = chatParams;
	}

	/** Takes the engine's message list; a message the list does not hold yet is added. */
	public synchronized void onMessages(List<BaseMessage> list, BaseMessage changed) {
		// A null list keeps the current messages. A non-null list replaces them all, dropping null
		// and hidden entries.
		if (list != null) {
			messages.clear();
			for (BaseMessage m : list) {
				if (m != null && !m.hidden) {
					messages.add(m);
				}
			}
		}
		// Replaces a message that shares msgId with the changed one, in place. For example, with
		// [A(id1), B(id2)] and a changed B' with id2, B' takes index 1. With a null or new msgId,
		// the message is appended. One already in the list by equals is left alone.
		if (changed != null && !changed.hidden && !messages.contains(changed)) {
			for (int i = 0; i < messages.size(); i++) {
				if (changed.msgId != null && changed.msgId.equals(messages.get(i).msgId)) {
					messages.set(i, changed);
					return;
				}
			}
			messages.add(changed);
		}
	}

	public synchronized List<BaseMessage> snapshot() {
		// The copy is made under the same lock as onMessages, so callers get a list that later
		// updates cannot change.
		return new ArrayList<BaseMessage>(messages);
	}

	public void onAgent(UserInfo user) {
		// Ignored when the user or its id is null; a null nickname is kept, and the title then
		// falls back to the setting name.
		if (user != null && user.userId != null) {
			kefuId = user.userId;
			kefuName = user.nickname;
		}
	}
}
