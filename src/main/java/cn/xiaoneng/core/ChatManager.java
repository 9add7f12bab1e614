/*
 * Keeps the app's UI listeners, one of each kind, and owns the dispatcher the engine calls back
 * into. For each callback, the dispatcher finds the ChatSession by settingId and updates its
 * fields on the calling thread. It then posts to the main thread, which looks up the ChatActivity
 * registered for that session and calls onSessionChanged. Only onError reaches the app's
 * listeners. Callbacks for an unknown settingId, or one with no open screen, change nothing
 * visible.
 */
package cn.xiaoneng.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.api.LeaveSetting;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.model.KfInfo;
import cn.xiaoneng.model.UserInfo;
import cn.xiaoneng.session.SessionState;
import cn.xiaoneng.uiapi.ErrorListener;
import cn.xiaoneng.uiapi.EventListener;
import cn.xiaoneng.uiapi.MessageListener;
import cn.xiaoneng.uiapi.SdkListener;
import cn.xiaoneng.uiapi.UserListener;

/**
 * The UI side's registry of the app's listeners, and the dispatcher that takes the engine's
 * callbacks to the chat sessions, the chat screen and the app.
 */
public class ChatManager {

	/**
	 * Made on first getInstance and kept for the life of the process.
	 */
	private static ChatManager instance = null;

	/**
	 * Each kind holds a single listener: registering again replaces the previous one, and nothing
	 * is queued.
	 */
	public SdkListener sdkListener = null;
	public ErrorListener errorListener = null;
	public MessageListener messageListener = null;
	public EventListener eventListener = null;
	public UserListener userListener = null;

	private final ListenerDispatcher dispatcher = new ListenerDispatcher();

	private ChatManager() {
	}

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public void addSdkListener(SdkListener listener) {
		sdkListener = listener;
	}

	/**
	 * Clears the slot only when the given listener is the one held, so removing a stale listener
	 * cannot drop a newer one.
	 */
	public void deleteSdkListener(SdkListener listener) {
		if (sdkListener == listener) {
			sdkListener = null;
		}
	}

	public void registerErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public void registerMessageListener(MessageListener listener) {
		messageListener = listener;
	}

	public void registerEventListener(EventListener listener) {
		eventListener = listener;
	}

	public void registerUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * Returns the engine-facing cn.xiaoneng.api interface, not the uiapi ErrorListener the app
	 * registers above.
	 */
	public cn.xiaoneng.api.ErrorListener getListenerDispatcher() {
		return dispatcher;
	}

	/**
	 * Engine callbacks arrive on network threads: the session state is updated at once, and the
	 * chat screen showing that session is told on the main thread.
	 */
	private class ListenerDispatcher implements cn.xiaoneng.api.ErrorListener {

		/**
		 * Bound to the main looper, so posted updates run on the UI thread one at a time, in the
		 * order posted.
		 */
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		private ChatSession session(String settingId) {
			// Looks in SdkContext's sessions map, keyed by settingId; a null id skips the lookup.
			return settingId == null ? null : SdkContext.getInstance().sessions.get(settingId);
		}

		private void refresh(final ChatSession session) {
			if (session == null) {
				return;
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// The screen is looked up when the task runs, not when it is posted, so a
					// screen destroyed in between gets nothing.
					ChatActivity activity = SdkContext.getInstance().getActivityForSession(session);
					if (activity != null) {
						activity.onSessionChanged();
					}
				}
			});
		}

		@Override
		public void onError(final int code) {
			// Fields are read on the main thread when the task runs; each listener is skipped
			// while its slot is null.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (sdkListener != null) {
						sdkListener.onError(code);
					}
					if (errorListener != null) {
						errorListener.onError(code);
					}
				}
			});
		}

		@Override
		public void onInit(String sdkVersion, int status) {
		}

		@Override
		public void onUserEnter(String settingId, String userId, UserInfo user, boolean visible) {
			ChatSession s = session(settingId);
			// Only agents (KfInfo) change the session's agent and trigger a redraw; a visitor
			// entering is ignored.
			if (s != null && user instanceof KfInfo) {
				s.onAgent(user);
				refresh(s);
			}
		}

		@Override
		public void onUserLeave(String settingId, String userId, UserInfo user) {
			// The session itself is left unchanged; the screen only redraws from what it holds.
			refresh(session(settingId));
		}

		@Override
		public void onUserChange(String settingId, String userId, UserInfo user) {
			ChatSession s = session(settingId);
			if (s != null && user instanceof KfInfo) {
				s.onAgent(user);
				refresh(s);
			}
		}

		@Override
		public void onSessionScene(String settingId, SessionState state) {
			refresh(session(settingId));
		}

		@Override
		public void onRequestEvaluate(String settingId, String kfId) {
			ChatSession s = session(settingId);
			if (s != null) {
				// Stays true until ValuationActivity clears it after a rating is sent.
				s.evaluateRequested = true;
				refresh(s);
			}
		}

		@Override
		public void onUserInputting(String settingId, String kfId) {
			ChatSession s = session(settingId);
			if (s != null) {
				// Stays set until the next message list arrives, which clears it.
				s.kfInputting = true;
				refresh(s);
			}
		}

		@Override
		public void onMessageList(String settingId, List<BaseMessage> list, BaseMessage message, int status) {
			ChatSession s = session(settingId);
			if (s != null) {
				// Any new message list ends the typing state, since the agent's message has come
				// in.
				s.kfInputting = false;
				s.onMessages(list, message);
				refresh(s);
			}
		}

		@Override
		public void onChatStatus(String settingId, int serverStatus, int status, int kfState) {
			ChatSession s = session(settingId);
			if (s != null) {
				// Only status and kfState are kept; serverStatus is dropped.
				s.chatStatus = status;
				s.kfState = kfState;
				refresh(s);
			}
		}

		@Override
		public void onSessionConnect(String sessionKey, String settingId, String settingName, String otherSettingId,
				int status) {
			refresh(session(settingId));
		}

		@Override
		public void onEvaluateSettings(String settingId, int required, int mode, String proposal, int starNum,
				int progress, int forceEvaluation, int msgNum, int evaluation) {
		}

		@Override
		public void onLeaveSettings(String settingId, int isOpen, String leaveWords, int isAnnounce,
				List<LeaveSetting> settings) {
			ChatSession s = session(settingId);
			if (s != null) {
				// Stored unchanged: ChatActivity shows the form for isOpen 0 when chatStatus is 3.
				s.leaveOpen = isOpen;
				s.leaveWords = leaveWords;
				s.leaveSettings = settings;
				refresh(s);
			}
		}

		@Override
		public void onLeaveMessageResult(int result) {
			// The result names no chat, so it goes to whatever session SdkContext reports as
			// current.
			ChatSession s = SdkContext.getInstance().getCurrentSession();
			if (s != null) {
				s.leaveResult = result;
				refresh(s);
			}
		}

		@Override
		public void onProductDetail(String settingId, String body) {
		}
	}
}
