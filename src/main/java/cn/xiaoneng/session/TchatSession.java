/*
 * Runs one chat session as a state machine that is polled on a timer. startRequest schedules run()
 * and the MessageCallback on a SessionTimer. Each run() tick moves status from STATUS_INIT through
 * a server lookup, an agent query (platform 0 only) and a push connection to login and
 * STATUS_CHATTING, and timeouts send it back to earlier states. HTTP answers arrive on
 * flashServerHandler and kfHandler, while the push Session calls back through onMqttStatusChanged,
 * onReceiveMessage and onPublishResult. Incoming methods are parsed into users, chatState and
 * BaseMessage objects, which are passed to the MessageCallback, the ErrorListener or chatCallback.
 * Most status changes go through updateStatus, which recomputes a listener state code and may tear
 * the connection down.
 */
package cn.xiaoneng.session;

import static cn.xiaoneng.util.NtLog.logError;
import static cn.xiaoneng.util.NtLog.logInfo;
import static cn.xiaoneng.util.NtLog.logNtalkerError;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.chat.ServerConfig;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.api.ErrorListener;
import cn.xiaoneng.connection.AppConnection;
import cn.xiaoneng.model.KfInfo;
import cn.xiaoneng.model.UserInfo;
import cn.xiaoneng.model.VisitorInfo;
import cn.xiaoneng.factory.Session;
import cn.xiaoneng.factory.SessionCallback;
import cn.xiaoneng.factory.SessionFactory;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.EvaluateMessage;
import cn.xiaoneng.message.FileMessage;
import cn.xiaoneng.message.FileMessageParser;
import cn.xiaoneng.message.ImageMessageParser;
import cn.xiaoneng.message.PacketBuilder;
import cn.xiaoneng.message.PictureMessage;
import cn.xiaoneng.message.RichTextMessage;
import cn.xiaoneng.message.TextMessage;
import cn.xiaoneng.util.SessionTimer;
import cn.xiaoneng.util.HttpClient;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.util.StringCodec;
import cn.xiaoneng.util.StringUtils;
import cn.xiaoneng.util.XmlMapParser;
import cn.xiaoneng.xpush.PushUtil;
import cn.xiaoneng.xpush.manager.XPushManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SessionCallback so the push Session created in connectXPush can report MQTT state,
 * incoming payloads and publish results. Implements Runnable so SessionTimer can call run() once
 * every timerPeriod ms.
 */
public class TchatSession implements SessionCallback, Runnable {

	/**
	 * Values 0 to 9 and 13 are stored in status, and values 10 to 12 are stored separately in
	 * mqttStatus. Value 13 is also passed to chatCallback.onEvent as an event code in kfHandler.
	 */
	static private final int STATUS_INIT = 0;
	static private final int STATUS_REQUESTING_SERVER = 1;
	static private final int STATUS_SERVER_FAILED = 2;
	static private final int STATUS_SERVER_READY = 3;
	static private final int STATUS_REQUESTING_AGENT = 4;
	static private final int STATUS_AGENT_UNAVAILABLE = 5;
	static private final int STATUS_CONNECTING_PUSH = 6;
	static private final int STATUS_LOGGING_IN = 7;
	static private final int STATUS_LOGIN_FAILED = 8;
	static private final int STATUS_CHATTING = 9;
	static private final int STATUS_MQTT_CONNECTING = 10;
	static private final int STATUS_MQTT_DISCONNECTED = 11;
	static private final int STATUS_MQTT_CONNECTED = 12;
	static private final int STATUS_AGENT_REQUEST_FAILED = 13;

	/**
	 * All timeouts are in milliseconds and are compared against System.currentTimeMillis() deltas
	 * inside run(). Because run() ticks every timerPeriod (1000 ms), a 2000 ms timeout is noticed
	 * on the first tick after 2000 ms have passed, so in practice between about 2000 and 3000 ms.
	 */
	private static int timerPeriod = 1000;
	/**
	 * While in STATUS_CHATTING, a keepalive is sent when this much time has passed since
	 * lastKeepaliveTime. lastKeepaliveTime starts at 0, so the first chatting tick sends one at
	 * once.
	 */
	private static int keepaliveInterval = 90000;
	private static int loginTimeout = 2000;
	private static int inputTimeout = 2000;

	/**
	 * chatTimeout is static and not final. updateStatus writes 0 or 2000 to it, so the value last
	 * written by any instance applies to every TchatSession.
	 */
	private static int chatTimeout = 2000;
	private static int waitTimeout = 2000;
	/**
	 * If MQTT is still not connected this long after the last time-resetting status change, run()
	 * resets the chat.
	 */
	private static int reconnectTimeout = 30000;
	/**
	 * After this long without chatting activity, run() sets isStopped, and later ticks return
	 * early until startRequest clears the flag.
	 */
	private static int activityTimeout = 300000;
	/**
	 * When true, updateStatus reports state 6 to the listener in place of the computed state.
	 */
	private boolean forceStop = false;

	private String settingId = null;
	private String settingName = null;
	private String settingKey = null;
	private String kfUserId = null;
	private String kfNickname = null;
	private String referer = null;
	private String extraInfo = null;
	private ErrorListener sessionListener = null;

	private Map<String, UserInfo> users = null;
	private SessionState chatState = null;
	private MessageCallback messageDispatcher = null;

	/**
	 * status holds the connection state (0 to 9 or 13). mqttStatus holds only 10, 11 or 12 and is
	 * updated from onMqttStatusChanged alone.
	 */
	private int status = STATUS_INIT;
	private int mqttStatus = STATUS_MQTT_DISCONNECTED;
	/**
	 * Set by updateStatus when resetTime is true, and by startRequest. Every timeout in run() is
	 * measured from it, and run() returns at once while it is negative.
	 */
	private long stateStartTime = 0;
	/**
	 * A value of 0 turns the idle check off. dispatchMessage only refreshes it when it is already
	 * non-zero.
	 */
	public long lastMessageTime = 0;
	private long lastKeepaliveTime = 0;
	/**
	 * Set by startRequest and whenever platform 0 reports STATUS_CHATTING while logged in. It is
	 * the base for activityTimeout.
	 */
	private long lastActivityTime = 0;

	public ServerConfig serverInfo = null;
	/**
	 * A null value means there is no push session. Only connectXPush creates one, and
	 * clearSession, resetThisChat, sleepChat and destroy drop it.
	 */
	private Session connection = null;
	/**
	 * Either the caller's key or a random int as a string, so it may be negative. It is passed on
	 * to onSessionConnect.
	 */
	private String sessionKey = null;
	private SessionTimer timer = null;
	/**
	 * Counts server-address requests for the retry delays in flashServerHandler. It starts at 1,
	 * so the first retry waits 10 s.
	 */
	private int requestAttempts = 1;
	/**
	 * isLoggedIn becomes true only after a LoginResult with both success flags set. isAwake is
	 * false after sleepChat, which makes run() stop after notifyStart. isStopped makes run() stop
	 * after its updateStatus call.
	 */
	private boolean isLoggedIn = false;
	private boolean isTransferring = false;
	private boolean isAwake = true;
	private boolean isStopped = false;
	public int sceneMode = 0;
	/**
	 * Counts login wait timeouts. It is reset to 0 after the third.
	 */
	private int timeoutCount = 0;
	public boolean visible = false;
	/**
	 * Forces the next notifyStatus call to reach the listener even when nothing changed.
	 */
	private boolean needsRefresh = false;
	public KfInfo kfInfo = null;
	public String kfName = null;

	public String visitorId = null;
	public String companyId = null;

	/**
	 * While retryPending is true, run() increments retryCount on every tick.
	 */
	public boolean retryPending = false;
	public int retryCount = 0;
	/**
	 * Both start at -1 so that the first notifyStatus always differs and reaches the listener.
	 */
	public int lastStatus = -1;
	public int lastState = -1;
	/**
	 * A value of 0 blocks startRequest unless isVisitorSending is set. sendMessage treats any
	 * value other than 1 as a reason to restart requests.
	 */
	public int networkState = 1;
	public int sessionMode = 1;

	public String pendingMessage = null;

	public boolean isVisitorSending = false;
	public boolean isWaiting = false;

	/**
	 * Makes XPush login happen only once, on the first successfully published message.
	 */
	public boolean thisTimeHasChat = false;

	/**
	 * Copied from ChatManager once, when the object is built. It is the silence period after which
	 * a chatting session is put to sleep.
	 */
	public long idleTimeout = ChatManager.getInstance().pollIntervalMillis;
	public int autoConnect = 0; // 聊窗设置: 1 打开后自动连接

	/**
	 * Allows only one server-address HTTP request from run(). It goes back to 0 only when
	 * flashServerHandler receives a valid config.
	 */
	private int serverRetryCount = 0;

	/**
	 * Written only by notifyUser: true after an enter notification and false after any other.
	 * evaluateState reads it.
	 */
	private boolean hasUsers = false;

	public SessionListener chatCallback;
	/**
	 * Everything runs inside one try, so an exception can leave fields such as users or chatState
	 * null. The final updateStatus(STATUS_INIT) already computes a state and may notify the
	 * listener.
	 */
	public TchatSession(SessionListener callback, boolean useKey, String key, ErrorListener listener,
			String settingIdValue, String settingNameValue, String refererValue, String extraValue) {
		try {
			chatCallback = callback;
			settingId = settingIdValue;
			settingName = settingNameValue;
			referer = refererValue;
			extraInfo = extraValue;
			sessionListener = listener;
			// The derived settingKey is the key for the cached server config, the stored server
			// URL and the request URL.
			settingKey = StringUtils.extractSessionKey(settingId);
			serverInfo = new ServerConfig();
			if (!useKey) {
				Random random = new Random();
				sessionKey = String.valueOf(random.nextInt());
			} else {
				sessionKey = key;
			}
			connection = null;
			users = new HashMap<String, UserInfo>();
			chatState = new SessionState();
			messageDispatcher = new MessageCallback(this);
			updateStatus(STATUS_INIT, true, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Platform 0 uses kfUserId only when it carries the T2D marker, and platform 1 uses settingId.
	 * Any other case, including platform 0 without an agent yet, gives an empty string.
	 */
	private String getTargetId() {
		String targetId = "";
		if (ChatManager.getInstance().platform == 0) {
			if (StringUtils.hasT2dMarker(kfUserId)) {
				targetId = kfUserId;
			}
		} else if (ChatManager.getInstance().platform == 1) {
			targetId = settingId;
		}
		return targetId;
	}

	private void connectXPush(int location) {
		// A push connection is created only in STATUS_SERVER_READY or STATUS_CONNECTING_PUSH, and only when none
		// exists. A blank user id, device key or MQTT server leaves connection null, and the next
		// tick tries again.
		if (status == STATUS_SERVER_READY || status == STATUS_CONNECTING_PUSH) {
			if (connection == null) {
				String userId = ChatManager.getInstance().userId;
				String deviceKey = ChatManager.getInstance().deviceKey;
				String mqttServer = serverInfo.tchatMqttServer;
				String targetId = getTargetId();
				// connection is null at this point, so the session id comes from requestInfo when
				// getSceneFlag is non-zero, and is otherwise empty.
				String sessionId = getSessionIdForSend();
				if (userId != null && userId.trim().length() != 0 && deviceKey != null
						&& deviceKey.trim().length() != 0 && mqttServer != null && mqttServer.trim().length() != 0) {
					// status is not changed here. The move to login happens later, when the new
					// session reports STATUS_CONNECTED through onMqttStatusChanged.
					connection = SessionFactory.create(userId, deviceKey, mqttServer, targetId, sessionId, this);
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Works out the state code passed on to the listener from the network, the known users and the login state.
	 */
	private int evaluateState(Map<String, UserInfo> map) {
		// Codes: 0 asleep or ready, 1 no network, 2 not ready or no agent, 3 agent offline (status
		// 0, 4 or 5), 4 agent waiting (status 3 with a state) before login, and 5 not ready on
		// platform 1.
		int result = 0;
		try {
			if (ChatManager.getInstance().networkType == 0) {
				result = 1;
			} else {
				if (ChatManager.getInstance().platform == 0) {
					if (!isAwake) {
						return 0;
					}
					if (map == null || map.size() == 0) {
						return 2;
					}
					// i counts users whose id contains the marker, while k and m keep the status
					// and state of the last such user seen. For example, with marker users of
					// status 3 and then 1 in iteration order, the loop stops at the second one
					// with k = 1, which passes the 3 and 4 checks. HashMap order is not defined,
					// so which user decides can vary.
					int i = 0;
					int k = -1;
					int m = -1;
					Iterator<UserInfo> iterator = map.values().iterator();
					while (iterator.hasNext()) {
						UserInfo user = iterator.next();
						if (user.userId.contains("_ISME9754_T2D_")) {
							i++;
							k = user.status;
							// Every user whose id contains the marker must be a KfInfo, or this
							// cast throws and the method returns 0 through the catch.
							m = ((KfInfo) user).state;
							if (user.status == 1 || user.status == 2) {
								break;
							}
						}
					}
					// No marker user is left but an enter was the last notification. A logged-in
					// session is then put to sleep from inside this evaluation, so a call meant
					// only to read the state has this side effect.
					if (i == 0 && hasUsers) {
						if (isLoggedIn) {
							sleepChat(1);
							return 0;
						}
						return 2;
					}
					if (k == 3 && m != -1 && !isLoggedIn) {
						return 4;
					}
					if (k == 0 || k == 4 || k == 5) {
						return 3;
					}
					if (!isAwake) {
						return 0;
					}
					// && binds tighter than ||. This reads as (connection and not logged in) or
					// (connection and MQTT not at STATUS_MQTT_CONNECTED).
					if (connection != null && !isLoggedIn || connection != null && mqttStatus != STATUS_MQTT_CONNECTED) {
						return 2;
					}
					if (connection == null && !isLoggedIn) {
						return 2;
					}

				} else if (ChatManager.getInstance().platform == 1) {
					if (!isAwake) {
						return 0;
					}
					if (connection != null && !isLoggedIn || connection != null && mqttStatus != STATUS_MQTT_CONNECTED) {
						return 5;
					}
					if (connection == null && !isLoggedIn) {
						return 5;
					}
				}
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * resetThisChat sets status to STATUS_INIT directly, which can overwrite newStatus. For
	 * example, updateStatus(STATUS_LOGIN_FAILED) while still logged in on platform 0 reaches
	 * resetThisChat(2) and leaves status at STATUS_INIT.
	 */
	private void updateStatus(int newStatus, boolean resetTime, int location) {
		try {
			status = newStatus;
			if (resetTime) {
				stateStartTime = System.currentTimeMillis();
			}
			// The state is computed before the resets below, so the listener receives the code
			// from before any reset.
			int state = evaluateState(users);
			if (ChatManager.getInstance().platform == 0) {
				if (state == 2 || state == 3) {
					if (status == STATUS_CHATTING) {
						resetThisChat(1);
					}
				}
				// A stopped platform 0 session always reports state 3, whatever evaluateState
				// returned.
				if (isStopped) {
					state = 3;
				}
				// On platform 0, any state other than STATUS_CHATTING while still logged in tears the
				// connection down. Call updateStatus(STATUS_CHATTING) only after isLoggedIn is set.
				if (status != STATUS_CHATTING && isLoggedIn) {
					resetThisChat(2);
				}
				if (status == STATUS_CHATTING && isLoggedIn) {
					lastActivityTime = System.currentTimeMillis();
				}
			}
			if (ChatManager.getInstance().platform == 1 && state == 5) {
				if (status == STATUS_CHATTING) {
					resetThisChat(3);
				}
			}
			if (state == 4) {
				// State 4 sets the chat timeout to 0, so STATUS_AGENT_UNAVAILABLE goes back to STATUS_SERVER_READY on
				// the next tick and the agent request is repeated at once.
				chatTimeout = 0;
			} else {
				chatTimeout = 2000;
			}
			// Without a server config the listener gets serverStatus 1. Otherwise it gets the
			// config's resultCode.
			int serverStatus = 1;
			if (serverInfo != null) {
				serverStatus = serverInfo.resultCode;
			}
			if (forceStop) {
				state = 6;
			}
			// With networkState 0 and no visitor send in progress, every state except 1 is
			// reported as 0.
			if (networkState != 0 || isVisitorSending || state == 1) {
				notifyStatus(serverStatus, state);
			} else {
				notifyStatus(serverStatus, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moving to STATUS_REQUESTING_AGENT before the request keeps later ticks from repeating it.
	 * The answer arrives on kfHandler.
	 */
	private void requestKfInfo(int location) {
		if (ChatManager.getInstance().platform == 0 && status == STATUS_SERVER_READY) {
			updateStatus(STATUS_REQUESTING_AGENT, true, 12);
			String requestURL = ChatManager.getInstance().buildQueryUrl(serverInfo.t2dStatus, settingId, referer);
			logInfo("开始T2D!  url&params: " + requestURL + ",location=" + location);
			HttpClient.getInstance().get(requestURL, kfHandler);
		}
	}

	/**
	 * Only an MQTT-connected session can log in. Entering STATUS_LOGGING_IN starts the
	 * loginTimeout clock checked in run().
	 */
	private void requestRoomConnect() {
		if (mqttStatus == STATUS_MQTT_CONNECTED) {
			updateStatus(STATUS_LOGGING_IN, true, 13);
			String roomConnectStr = null;
			// Platform 0 sends kfUserId as the target with clientId, scene 0 and settingId as the
			// last field. Platform 1 sends settingId as the target with deviceKey, the scene flag
			// and an empty last field.
			if (ChatManager.getInstance().platform == 0) {
				roomConnectStr = PacketBuilder.buildRoomConnect(ChatManager.getInstance().userId, "", getSessionIdForSend(),
						kfUserId, ChatManager.getInstance().clientId, 5, 0, 0, ChatManager.getInstance().userName,
						ChatManager.getInstance().userLevel, settingId);
			} else if (ChatManager.getInstance().platform == 1) {
				roomConnectStr = PacketBuilder.buildRoomConnect(ChatManager.getInstance().userId, "", getSessionIdForSend(),
						settingId, ChatManager.getInstance().deviceKey, 5, getSceneFlag(), 0,
						ChatManager.getInstance().userName, ChatManager.getInstance().userLevel, "");
			}
			logInfo("Tchat--> roomconnect!   roomConnectStr= " + roomConnectStr);
			sendRawMessage(roomConnectStr);
		}
	}

	@Override
	public void run() {
		try {
			logError("_settingid=" + settingId + ",_status=" + status + ",_mqtt_status=" + mqttStatus + ",_isStopToRequest="+isStopped+",_isWakeUp="+isAwake);
			// A negative start time turns every tick into a no-op.
			if (stateStartTime < 0) {
				return;
			}
			// The network type is refreshed on every tick. With no network the session is cleared,
			// and startRequest(1) then resets flags only if networkState is non-zero or a visitor
			// send is in progress.
			ChatManager.getInstance().networkType = ChatManager.getInstance().getNetworkType();
			if (ChatManager.getInstance().networkType == 0) {
				clearSession();
				startRequest(1);
				logInfo("chatsessionfailed", "无网络连接");
				return;
			}
			// onInit is sent on every tick that has a network, not only once.
			notifyStart();
			if (!isAwake) {
				return;
			}
			// Recomputes and reports the state without resetting the clock. notifyStatus only
			// forwards it when it changed, but this call can still reset the chat.
			updateStatus(status, false, 14);
			if (isStopped) {
				return;
			}
			// The INIT branch uses the cached server first, then a stored URL. For example, a
			// stored fetch time 10 minutes ago is inside the 15-minute window and its URL is used.
			// At 20 minutes one HTTP request is made, guarded by serverRetryCount.
			if (status == STATUS_INIT) {
				updateStatus(STATUS_REQUESTING_SERVER, true, 15);
				serverInfo = ChatManager.getInstance().getCachedServer(settingKey);
				if (serverInfo == null || serverInfo.t2dStatus == null || serverInfo.fetchTime <= 0) {
					logInfo("打开聊窗222============" + serverInfo);

					PrefsStore prefs = new PrefsStore(ChatManager.getInstance().context, "getflashserver");
					String flashServerURL = prefs.getString("flashserverurl" + settingKey);
					String fetchTimeStr = prefs.getString("flashservertime" + settingKey);
					long fetchTime = 0;
					if (fetchTimeStr != null) {
						// A stored time that is not a number makes parseLong throw. The outer
						// catch then ends this tick.
						fetchTime = Long.parseLong(fetchTimeStr);
					}
					long currentTime = System.currentTimeMillis();
					if (currentTime - fetchTime < 15 * 60 * 1000) {
						// Inside the window with an empty stored URL, status stays at
						// STATUS_REQUESTING_SERVER with no request pending, and only the
						// reconnectTimeout check moves it on.
						if (!TextUtils.isEmpty(flashServerURL)) {
							serverInfo = ChatManager.getInstance().fetchServerConfig(settingKey, flashServerURL);
							updateStatus(STATUS_SERVER_READY, true, 16);
							if (ChatManager.getInstance().platform == 0) {
								requestKfInfo(2);
							}
						}
					} else {
						if (serverRetryCount == 0) {
							serverRetryCount++;
							String requestURL = ChatManager.getInstance().buildRequestUrl(settingKey);
							logInfo("请求server!--> flashServerURL & params: " + requestURL);
							HttpClient.getInstance().get(requestURL, flashServerHandler);
						}
					}
				} else {
					updateStatus(STATUS_SERVER_READY, true, 16);
					if (ChatManager.getInstance().platform == 0) {
						logInfo("请求服务器地址成功！Request Servers! success!");
						requestKfInfo(2);
					} else if (ChatManager.getInstance().platform == 1) {
						connectXPush(3);
					}
				}
			}
			// This check runs in the same tick as the INIT branch. On platform 0 the status has
			// already become STATUS_REQUESTING_AGENT, so this is skipped. On platform 1
			// connectXPush runs again but does nothing once connection exists.
			if (status == STATUS_SERVER_READY) {
				if (ChatManager.getInstance().platform == 0) {
					logInfo("请求服务器地址成功！Request Servers! success!");
					requestKfInfo(3);
				} else if (ChatManager.getInstance().platform == 1) {
					connectXPush(4);
				}
			}
			if (status == STATUS_CONNECTING_PUSH) {
				connectXPush(5);
			}
			long currentTime;
			if (status == STATUS_CHATTING) {
				currentTime = System.currentTimeMillis();
				// The idle sleep only applies once lastMessageTime has been set to a non-zero
				// value.
				if (lastMessageTime != 0 && currentTime - lastMessageTime > idleTimeout) {
					sleepChat(2);
				}
				if (currentTime - lastKeepaliveTime > keepaliveInterval) {
					logInfo("Tchat --> keepalive!");
					// The keepalive carries chatState.extraInfo, the session key from the last
					// LoginResult.
					sendRawMessage(PacketBuilder.buildKeepAlive(chatState.extraInfo, ChatManager.getInstance().userId));
					lastKeepaliveTime = System.currentTimeMillis();
				}
			}
			if (status == STATUS_LOGGING_IN) {
				currentTime = System.currentTimeMillis();
				// The login must answer within loginTimeout (2000 ms) of entering STATUS_LOGGING_IN.
				// Otherwise the wait state starts and error 10003 is reported.
				if (stateStartTime > 0 && currentTime - stateStartTime > loginTimeout) {
					logInfo("Tchat--> login tchat timeout!");
					updateStatus(STATUS_LOGIN_FAILED, true, 17);
					notifyClose(10003);
				}
			}
			// A failed server lookup waits inputTimeout, then starts over from STATUS_INIT.
			if (status == STATUS_SERVER_FAILED) {
				currentTime = System.currentTimeMillis();
				if (stateStartTime > 0 && currentTime - stateStartTime > inputTimeout) {
					updateStatus(STATUS_INIT, true, 18);
				}
			}
			// With chatTimeout at 0, set by updateStatus for state 4, this fires on the very next
			// tick.
			if (status == STATUS_AGENT_UNAVAILABLE) {
				currentTime = System.currentTimeMillis();
				if (stateStartTime > 0 && currentTime - stateStartTime > chatTimeout) {
					updateStatus(STATUS_SERVER_READY, true, 19);
				}
			}
			if (status == STATUS_LOGIN_FAILED) {
				currentTime = System.currentTimeMillis();
				if (stateStartTime > 0 && currentTime - stateStartTime > waitTimeout) {
					timeoutCount++;
					// After a login wait timeout, the first two timeouts retry the connection from
					// STATUS_CONNECTING_PUSH. The third resets the counter and starts again from the agent
					// request in STATUS_SERVER_READY.
					if (timeoutCount < 3) {
						updateStatus(STATUS_CONNECTING_PUSH, true, 20);
					} else {
						timeoutCount = 0;
						updateStatus(STATUS_SERVER_READY, true, 21);
					}
				}
			}
			// This check ignores status, so it also fires while chatting if MQTT has dropped. Any
			// updateStatus with resetTime restarts the 30000 ms window.
			if (mqttStatus != STATUS_MQTT_CONNECTED) {
				currentTime = System.currentTimeMillis();
				// If MQTT is not connected 30000 ms after the last state change, the whole chat is
				// reset to STATUS_INIT.
				if (stateStartTime > 0 && currentTime - stateStartTime > reconnectTimeout) {
					resetThisChat(4);
				}
			}
			if (status != STATUS_CHATTING && !isTransferring && isAwake) {
				currentTime = System.currentTimeMillis();
				// Example: startRequest sets lastActivityTime, and 300000 ms later without
				// reaching STATUS_CHATTING the session is stopped and reset. Sessions in transfer
				// are skipped.
				if (lastActivityTime > 0 && currentTime - lastActivityTime > activityTimeout) {
					isStopped = true;
					resetThisChat(5);
				}
			}
			if (retryPending) {
				retryCount++;
				// The callback fires when retryCount reaches 5, 10 and 15. At 20 and after, the
				// condition is false.
				if (retryCount < 20 && retryCount % 5 == 0) {
					chatCallback.updateFlags(settingId, visitorId, true, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan over all users, skipping null entries and blank ids. Any exception gives false.
	 */
	public boolean hasUser(String userId) {
		boolean result = false;
		try {
			Iterator<UserInfo> iterator = users.values().iterator();
			UserInfo user;
			do {
				if (!iterator.hasNext()) {
					return false;
				}
				user = iterator.next();
			} while (user == null || user.userId == null || user.userId.trim().length() == 0
					|| !user.userId.equals(userId));
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public MessageCallback getMessageDispatcher() {
		return messageDispatcher;
	}

	public String getSettingId() {
		return settingId;
	}

	public String getSettingKey() {
		return settingKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getVisitorId() {
		return chatState.sessionId;
	}

	public String getKfUserId() {
		return kfUserId;
	}

	public ServerConfig getServerInfo() {
		return serverInfo;
	}

	public SessionState getChatState() {
		return chatState;
	}

	public ErrorListener getSessionListener() {
		return sessionListener;
	}

	public boolean isConnected() {
		return status == STATUS_CHATTING;
	}

	/**
	 * Without a running timer, the dispatcher is run once directly so the refresh is handled at
	 * once.
	 */
	public void setRefresh(boolean visible) {
		this.visible = visible;
		needsRefresh = visible;
		if (timer == null) {
			messageDispatcher.run();
		}
	}

	/**
	 * Also reports stopped while asleep, since isAwake false counts as stopped.
	 */
	public boolean isStopped() {
		boolean isStop = isStopped;
		if (isStop || !isAwake) {
			isStop = true;
		}
		return isStop;
	}

	/**
	 * Unlike resetThisChat, no logout packet is sent. The status change goes through updateStatus
	 * without resetting stateStartTime, so the listener is notified.
	 */
	private void clearSession() {
		try {
			logInfo("clearThisTchat!CS_INIT");
			if (connection != null) {
				connection.reconnect();
				connection = null;
				clearChatState();
			}
			isAwake = true;
			isLoggedIn = false;
			isVisitorSending = false;
			updateStatus(STATUS_INIT, false, 22);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The logout packet is sent before the session is dropped, because sendRawMessage needs
	 * connection. status is set directly, so the listener is not notified here and stateStartTime
	 * keeps its old value.
	 */
	private void resetThisChat(int location) {
		try {
			logInfo("resetThisTchat! status = CS_INIT");
			if (connection != null) {
				sendLogoutPacket();
				connection.reconnect();
				connection = null;
				clearChatState();
			}
			isAwake = true;
			isLoggedIn = false;
			isVisitorSending = false;
			status = STATUS_INIT;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * status is left unchanged, but isAwake false makes run() return right after notifyStart. The
	 * push service is logged out as well.
	 */
	public void sleepChat(int location) {
		try {
			logInfo(" sleepThisChat!location= " + location);
			if (connection != null) {
				sendLogoutPacket();
				connection.reconnect();
				connection = null;
				clearChatState();
			}
			isAwake = false;
			isLoggedIn = false;
			isVisitorSending = false;

			PushUtil.logout(ChatManager.getInstance().context, ChatManager.getInstance().siteId,
					ChatManager.getInstance().userId, ChatManager.getInstance().deviceKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timer is created once and schedules both this object and messageDispatcher. Later calls
	 * only reset flags and clocks.
	 */
	public void startRequest(int location) {
		try {
			if (networkState != 0 || isVisitorSending) {
				logInfo("startToRequest location=" + location);
				status = STATUS_INIT;
				isAwake = true;
				isStopped = false;
				isLoggedIn = false;
				lastActivityTime = System.currentTimeMillis();
				stateStartTime = System.currentTimeMillis();
				if (timer == null) {
					timer = new SessionTimer();
					timer.schedule(this, timerPeriod);
					timer.schedule(messageDispatcher, timerPeriod);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only destroy unschedules the timer. A later startRequest would build a new one, because
	 * timer is set to null here.
	 */
	public void destroy() {
		try {
			logInfo("ChatSession destory!!!");
			if (connection != null) {
				sendLogoutPacket();
				connection.reconnect();
				connection = null;
				clearChatState();
			}
			isStopped = true;
			isLoggedIn = false;
			isVisitorSending = false;
			status = STATUS_INIT;

			PushUtil.logout(ChatManager.getInstance().context, ChatManager.getInstance().siteId,
					ChatManager.getInstance().userId, ChatManager.getInstance().deviceKey);

			if (timer != null) {
				timer.unschedule(this);
				timer.unschedule(messageDispatcher);
				timer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearChatState() {
		chatState.extraInfo = null;
		chatState.sessionId = null;
	}

	/**
	 * chatState.extraInfo is set only by a successful LoginResult, so nothing is sent before
	 * login. Callers must call this before clearChatState.
	 */
	private void sendLogoutPacket() {
		try {
			if (chatState != null && chatState.extraInfo != null) {
				sendRawMessage(PacketBuilder.buildEndConnection(chatState.extraInfo, ChatManager.getInstance().userId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * what 10 carries the response body and what 20 marks a failed request. Example of the retry
	 * timing: the first failure raises requestAttempts to 2 and waits 10000 ms, then 3 and 15000
	 * ms, then 4 and 20000 ms. The fourth failure falls back to the stored URL.
	 */
	@SuppressLint("HandlerLeak")
	Handler flashServerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				try {
					String msgJson = msg.obj.toString();
					if (msgJson != null && !msgJson.trim().equals("")) {
						serverInfo = ChatManager.getInstance().fetchServerConfig(settingKey, msgJson);
						// A config counts as valid only with a t2dStatus and a positive fetchTime.
						// Otherwise error 10001 is reported.
						if (serverInfo != null && serverInfo.t2dStatus != null && serverInfo.fetchTime > 0) {
							updateStatus(STATUS_SERVER_READY, true, 2);
							if (ChatManager.getInstance().platform == 0) {
								logInfo("请求服务器地址成功！Request Servers! success!");
								requestKfInfo(1);
							} else if (ChatManager.getInstance().platform == 1) {
								connectXPush(1);
							}
							serverRetryCount = 0;
						} else {
							logError("获取服务器地址 Failed!  msg = " + msgJson);
							updateStatus(STATUS_SERVER_FAILED, true, 1);
							notifyClose(10001);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateStatus(STATUS_SERVER_FAILED, true, 3);
				}
				break;
			case 20:
				try {
					if (requestAttempts <= 3) {
						requestAttempts++;
						flashServerHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								String requestURL = ChatManager.getInstance().buildRequestUrl(settingKey);
								HttpClient.getInstance().get(requestURL, flashServerHandler);
								logNtalkerError("打开聊窗，请求服务器地址！请求失败，请求次数小于3次，请求间隔为5,10,15s");
							}
						}, requestAttempts * 5 * 1000);
					} else {
						PrefsStore prefs = new PrefsStore(ChatManager.getInstance().context, "getflashserver");
						String flashServerURL = prefs.getString("flashserverurl" + settingKey);
						// If no URL was ever stored, the session drops to STATUS_SERVER_FAILED. The tick
						// loop moves it back to STATUS_INIT after inputTimeout.
						if (flashServerURL != null) {
							// This fallback does not change status.
							serverInfo = ChatManager.getInstance().fetchServerConfig(settingKey, flashServerURL);
							logNtalkerError("打开聊窗，请求服务器地址！请求失败，请求次数大于3次，使用本地server地址");
						} else {
							logNtalkerError("打开聊窗，请求服务器地址！请求失败，请求次数大于3次，本地没有存，则失败！");
							updateStatus(STATUS_SERVER_FAILED, true, 4);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
			}
		}
	};

	/**
	 * what 10 carries the agent response body. what 20 and any other code report
	 * STATUS_AGENT_UNAVAILABLE with event 13.
	 */
	@SuppressLint("HandlerLeak")
	Handler kfHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				try {
					String kfInfoStr = msg.obj.toString();
					if (kfInfoStr != null && !kfInfoStr.trim().equals("")) {
						logInfo("请求T2D-->KFinfo= " + kfInfoStr);
						// Any body containing the substring "error" is treated as a failure before
						// parsing.
						if (kfInfoStr.contains("error")) {
							updateStatus(STATUS_AGENT_UNAVAILABLE, true, 5);
							chatCallback.onEvent(13);
							return;
						}
						KfInfo info = KfInfo.parse(kfInfoStr);
						if (info != null && info.userId.trim().length() != 0) {
							// A successful parse replaces the whole user map with this single
							// agent, which also becomes kfInfo, kfUserId and the source of
							// sceneMode.
							users.clear();
							chatCallback.onEvent(9);
							kfInfo = info;
							kfUserId = info.userId;
							kfNickname = info.nickname;
							sceneMode = info.sceneMode;
							users.put(info.userId, info);

							if (info.status == 1) {
								chatCallback.onEvent(10);
							}
							if (info.status == 3) {
								chatCallback.onEvent(11);
								isTransferring = true;
							} else {
								isTransferring = false;
							}
							// Each of statuses 0 to 4 sends an enter notification, which sets
							// hasUsers. evaluateState depends on that when the agent later
							// disappears.
							if (info.status == 0 || info.status == 1 || info.status == 2 || info.status == 3
									|| info.status == 4) {
								notifyUser(info, 1, true, 1);
							}
							// Status 1 or 2 goes on to connect. Status 3 waits in STATUS_AGENT_UNAVAILABLE.
							// Status 0 or 4 means the agent is offline, which stops requests.
							if (info.status != 0 && info.status != 4) {
								if (info.status == 1 || info.status == 2) {
									updateStatus(STATUS_CONNECTING_PUSH, true, 32);
									logInfo("请求客服成功！Request KF! success!");
									updateStatus(STATUS_CONNECTING_PUSH, true, 7);
									connectXPush(2);
								} else {
									updateStatus(STATUS_AGENT_UNAVAILABLE, true, 26);
								}
							} else {
								logError("请求客服! failed! 客服不在线");
								// isStopped is set before updateStatus, so on platform 0 the
								// listener receives state 3.
								isStopped = true;
								updateStatus(STATUS_AGENT_UNAVAILABLE, true, 8);
								chatCallback.onEvent(12);
							}
						} else {
							logError("请求客服 Failed!  msg = " + kfInfoStr);
							updateStatus(STATUS_AGENT_UNAVAILABLE, true, 6);
							chatCallback.onEvent(STATUS_AGENT_REQUEST_FAILED);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateStatus(STATUS_AGENT_UNAVAILABLE, true, 9);
					chatCallback.onEvent(STATUS_AGENT_REQUEST_FAILED);
				}
				break;
			case 20:
				logError("请求客服  KF! failed!  msg = " + msg.obj.toString());
				updateStatus(STATUS_AGENT_UNAVAILABLE, true, 10);
				chatCallback.onEvent(STATUS_AGENT_REQUEST_FAILED);
				break;
			default:
				logError("请求客服  KF! failed!");
				updateStatus(STATUS_AGENT_UNAVAILABLE, true, 11);
				chatCallback.onEvent(STATUS_AGENT_REQUEST_FAILED);
			}
		}
	};

	/**
	 * Only STATUS_CONNECTED starts a login, through requestRoomConnect. Disconnection reports
	 * event 15 but leaves status as it is, so the reconnectTimeout check in run() handles
	 * recovery.
	 */
	@Override
	public void onMqttStatusChanged(int state) {
		if (state == AppConnection.STATUS_DISCONNECTED) {
			mqttStatus = STATUS_MQTT_DISCONNECTED;
			chatCallback.onEvent(15);
		}
		if (state == AppConnection.STATUS_CONNECTING) {
			mqttStatus = STATUS_MQTT_CONNECTING;
		}
		if (state == AppConnection.STATUS_CONNECTED) {
			mqttStatus = STATUS_MQTT_CONNECTED;
			requestRoomConnect();
			chatCallback.onEvent(14);
		}
	}

	/**
	 * Param layout: [0] success flag, [1] session key kept in chatState.extraInfo, [2] a JSON
	 * string with "connectable", [3] visitor id kept in chatState.sessionId, [5] server time in
	 * ms.
	 */
	private void handleLoginResult(JSONArray array) {
		if ( array != null) {
			try {
				logInfo(" Tchat-->LoginResult, params = " + array);
				boolean flag = false;
				boolean connectable = false;
				// A missing or malformed entry here leaves flag or connectable false, which sends
				// the session down the reset path below.
				try {
					flag = (Boolean) array.get(0);
					String connectInfo = array.get(2).toString();
					JSONObject obj = new JSONObject(connectInfo);
					if (obj != null && obj.has("connectable")) {
						connectable = obj.getBoolean("connectable");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (flag && connectable) {
					String sessionKey = array.get(1).toString();
					String visitorId = array.get(3).toString();
					long serverTime = array.getLong(5);
					if (serverTime > 0) {
						long currentTime = System.currentTimeMillis();
						// Stores the offset from the server clock. For example, a server clock
						// 1500 ms ahead gives 1500, and handleSessionScene adds the current time
						// to it to stamp messages in server time.
						ChatManager.getInstance().sessionStartTime = serverTime - currentTime;
					}
					if (sessionKey == null || visitorId == null) {
						isLoggedIn = false;
						updateStatus(STATUS_LOGIN_FAILED, true, 23);
						chatCallback.onEvent(17);
					} else {
						isLoggedIn = true;
						updateStatus(STATUS_CHATTING, true, 24);
						chatState.extraInfo = sessionKey;
						chatState.sessionId = visitorId;
						chatCallback.onEvent(16);
					}
				} else {
					// resetThisChat sets STATUS_INIT. The status is then forced to STATUS_LOGIN_FAILED so
					// that the wait-timeout path handles the next attempt.
					isLoggedIn = false;
					resetThisChat(6);
					status = STATUS_LOGIN_FAILED;
					chatCallback.onEvent(17);
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateStatus(STATUS_LOGIN_FAILED, true, 25);
				chatCallback.onEvent(17);
			}
		}
	}

	private void handleHistory(String msg) {
		if (msg != null) {
			try {
				// The decompressed text is a JSON array: a count, then four fields for each
				// message (timestamp, id, sender JSON, XML).
				String s = StringCodec.gzipDecompressDefault(msg);
				if (s != null && s.length() > 0) {
					logInfo("Tchat-->历史消息  msg = " + s);
					int index = 0;
					JSONArray array = new JSONArray(s);
					int count = array.getInt(0);
					for (int i = 0; i < count; i++) {
						/**
						 * 属性从第1位开始,所以存在+1的现象
						 */
						long timestamp = array.getLong(i * 4 + 1 + index);
						String msgId = array.getString(i * 4 + 1 + 1 + index);
						String msgSenderInfoStr = array.getString(i * 4 + 1 + 2 + index);
						String msgXml = array.getString(i * 4 + 1 + 3 + index);
						if (timestamp > 0 && msgId != null && StringUtils.isValidMessageId(msgId)) {
							dispatchMessage(true, timestamp, msgId, msgSenderInfoStr, msgXml);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * offLine is true for history and false for live messages. It also becomes the message's
	 * isSelf flag below.
	 */
	private void dispatchMessage(boolean offLine, long timestamp, String msgId,
								String msgSenderInfoStr, String msgXml) {
		try {
			JSONObject sender = new JSONObject(msgSenderInfoStr);
			// the parsers take the sender's id first; the message id comes from the XML
			String senderId = sender.optString("userid", "");
			if (timestamp > 0 && msgId != null && msgId.trim().length() != 0 && msgXml != null
					&& msgXml.trim().length() != 0) {
				logInfo("Tchat--> 下行原始消息  msg= " + msgXml);
				Map<String, String> msgBody = null;
				// The settingid and settingname entries are added to the parsed map, so parsers
				// can read them.
				msgBody = XmlMapParser.parseXmlToMap(msgXml, null);
				if (lastMessageTime != 0) {
					lastMessageTime = System.currentTimeMillis();
				}
				msgBody.put("settingid", settingId);
				msgBody.put("settingname", settingName);
				String msgType = null;
				if (msgBody != null)
					msgType = msgBody.get("type");
				int typeInt;
				// A type that is not a number becomes 0, which matches no parser and is logged as
				// an unknown type.
				if (msgType != null) {
					try {
						typeInt = Integer.valueOf(msgType);
					} catch (Exception e) {
						e.printStackTrace();
						typeInt = 0;
					}
					BaseMessage baseMessage = null;
					// Types map to parsers as follows: 1 text, 7 rich text, 2 picture, 6
					// ImageMessageParser, 4 FileMessage, 8 FileMessageParser, 5 evaluate. A null
					// result from any parser ends the method without a log.
					if (typeInt == 1) {
						baseMessage = TextMessage.parse(senderId, sender, timestamp, msgBody, messageDispatcher,offLine);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 7) {
						baseMessage = RichTextMessage.fromReceived(senderId, sender, timestamp, msgBody,offLine);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 2) {
						baseMessage = PictureMessage.fromReceived(senderId, sender, timestamp, msgBody);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 6) {
						baseMessage = ImageMessageParser.fromMap(senderId, sender, timestamp, msgBody);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 4) {
						baseMessage = FileMessage.fromReceived(senderId, sender, timestamp, msgBody);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 8) {
						baseMessage = FileMessageParser.fromMap(senderId, sender, timestamp, msgBody);
						if (baseMessage == null) {
							return;
						}
					}
					if (typeInt == 5) {
						baseMessage = EvaluateMessage.parse(senderId, sender, timestamp, msgBody);
						if (baseMessage == null) {
							return;
						}
					}
					if (baseMessage != null) {
						baseMessage.isSelf = offLine;
						if (baseMessage.isSelf) {
							// Only history messages (isSelf) take their sent flag from sendstatus
							// "1".
							if (msgBody.get("sendstatus") != null && msgBody.get("sendstatus").equals("1")) {
								baseMessage.sent = true;
							}
						}
						// Type 1 messages are not forwarded here. TextMessage.parse alone among
						// the parsers receives messageDispatcher.
						if (baseMessage.msgType != 1) {
							messageDispatcher.onStatusUpdate(baseMessage);
						}
					} else {
						logError("未知类型消息!");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleSendMessage(JSONArray array) {
		try {
			if (array != null && array.length() >= 4) {
				// When the serialized array contains a backslash followed by n, each pair is
				// replaced by a newline character and the array is parsed again before any field
				// is read.
				if (array.toString().contains("\\n")) {
					array = new JSONArray(array.toString().replace("\\n", "\n"));
				}
				/**
				 * 属性从第0位开始
				 */
				long timestamp = array.getLong(0);
				String msgId = array.getString(1);
				String msgSenderInfoStr = array.getString(2);
				String msgXml = array.getString(3);
				dispatchMessage(false, timestamp, msgId, msgSenderInfoStr, msgXml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ids with the T2D marker or only the ISME marker are handled, and any other id gives
	 * null. An existing user is merged in place, and the stored object is returned only when merge
	 * reports a change. New users are returned but not stored here, so callers decide.
	 */
	private UserInfo parseUserChange(JSONObject object) {
		UserInfo user = null;
		boolean flag = false;
		if (object == null) {
			return null;
		}
		try {
			logInfo("Tchat-->userChange  msg = " + object.toString());
			String uid = object.getString("userid");
			KfInfo info;
			if (StringUtils.hasT2dMarker(uid)) {
				info = KfInfo.parse(object.toString());
				user = users.get(uid);
				if (user == null) {
					user = info;
					flag = true;
				} else {
					flag = KfInfo.merge((KfInfo) user, info);
				}
			}
			VisitorInfo visitorInfo;
			if (StringUtils.hasIsmeMarkerOnly(uid)) {
				visitorInfo = VisitorInfo.parse(object.toString());
				user = users.get(uid);
				if (user == null) {
					user = visitorInfo;
					flag = true;
				} else {
					flag = VisitorInfo.merge((VisitorInfo) user, visitorInfo);
				}
			}
			if (!flag) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	/**
	 * On platform 0 an agent whose status is 0, 4 or 5 is announced as leaving and removed. Every
	 * changed user is then passed to onUserInfoUpdate, including users that handleUserInfo never
	 * adds to the map.
	 */
	private void handleUserInfo(JSONArray arr, int location) {
		if (arr != null) {
			try {
				logInfo("Tchat--> userInfo  msg = " + arr.toString());
				String str = arr.getString(1);
				JSONObject object = new JSONObject(str);
				UserInfo info = parseUserChange(object);
				if (info != null) {
					if (ChatManager.getInstance().platform == 0) {
						if (info.status == 0 || info.status == 4 || info.status == 5) {
							notifyUser(info, 0, true, 2);
							users.remove(info.userId);
						}
					}
					messageDispatcher.onUserInfoUpdate(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Params [1] is the user JSON. A new user is stored with externalname as its nickname. A known
	 * user is notified even when merge found no change, and is visible only in sceneMode 1.
	 */
	private void handleUserEnter(JSONArray arr) {
		if (arr != null) {
			try {
				logInfo("Tchat-->userEnter msg = " + arr.toString());
				String strInfo = arr.getString(1);
				JSONObject obj = new JSONObject(strInfo);
				String uid = obj.getString("userid");
				String nick = obj.getString("externalname");

				UserInfo info = parseUserChange(obj);
				boolean visible = false;

				if (users.get(uid) == null && info != null) {
					info.nickname = nick;
					users.put(uid, info);
				}
				if (users.get(uid) != null){
					if(sceneMode == 1){
						visible = true;
					}
					notifyUser(users.get(uid), 1,visible,3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Here the user id is at params [0], while handleUserClose reads it from params [1]. Removing
	 * an unknown id does nothing.
	 */
	private void handleUserLeave(JSONArray arr) {
		if (arr != null) {
			try {
				logInfo("Tchat--> userLeave  msg = " + arr.toString());
				/**
				 * 属性从第0位开始
				 */
				String userId = arr.getString(0);
				if (userId != null) {
					if (users.get(userId) != null) {
						notifyUser(users.get(userId), 0, true,4);
					}
					users.remove(userId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handleUserClose(JSONArray arr) {
		if (arr != null) {
			try {
				logInfo("Tchat--> userClose   msg = " + arr.toString());
				/**
				 * 属性从第1位开始
				 */
				String uid = arr.getString(1);
				if (uid != null) {
					if (users.get(uid) != null) {
						notifyUser(users.get(uid), 0, true,5);
					}
					users.remove(uid);
					// A close puts the whole session to sleep, whichever user was closed.
					sleepChat(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Params [0] is gzip-compressed JSON. Listeners are notified only when
	 * chatState.updateFromJson reports a change. Platform 0 receives only the scene, while other
	 * platforms also receive a status update and, when productInfo has a URL, a synthetic type 5
	 * message stamped in server time.
	 */
	private void handleSessionScene(JSONArray array) {
		if (array != null) {
			try {
				String msg = StringCodec.gzipDecompressDefault(array.getString(0));
				logInfo("Tchat-->SessionScene   msg = " + msg.toString());
				if (msg != null && msg.length() > 0) {
					JSONObject obj = new JSONObject(msg);
					if (obj.has("scenemode")) {
						sceneMode = obj.getInt("scenemode");
					}
					if (chatState.updateFromJson(msg)) {
						if (ChatManager.getInstance().platform == 0) {
							notifySession(chatState);
						} else {
							notifyStatus(chatState.status, chatState.subStatus);
							if (chatState.productInfo != null && chatState.productInfo.has("productInfoURL")) {
								EvaluateMessage message = new EvaluateMessage();
								message.timestamp = ChatManager.getInstance().sessionStartTime
										+ System.currentTimeMillis();
								message.msgType = 5;
								message.flags = 59;
								message.sellerName = chatState.productInfo.getString("productInfoURL");
								if (message != null) {
									messageDispatcher.onStatusUpdate(message);
								}
							}
							notifySession(chatState);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The request is forwarded only when the session id matches the one stored at login and the
	 * agent id is a known user. Before login chatState.sessionId is null, so nothing passes.
	 */
	private void handleRequestEvaluate(JSONArray array) {
		if (array != null) {
			try {
				logInfo("Tchat --> RequsetEvalute  msg = " + array.toString());
				if (array.length() >= 2) {
					String sessionId = array.getString(0);
					String kfId = array.getString(1);
					if (sessionId != null && sessionId.trim().length() != 0 && sessionId.equals(chatState.sessionId)) {
						if (kfId != null && kfId.trim().length() != 0 && users.containsKey(kfId)) {
							notifyEvaluate(kfId);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handleUserInputting(JSONArray array) {
		try {
			if (array != null && array.length() >= 2) {
				String sessionId = array.getString(0);
				String kfId = array.getString(1);
				if (sessionId != null && sessionId.trim().length() != 0 && sessionId.equals(chatState.sessionId)) {
					if (kfId != null && kfId.trim().length() != 0 && users.containsKey(kfId)) {
						notifyInputting(kfId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Params [0] is a JSON array of user JSON strings. Only users not already present are added,
	 * and only ids with the T2D marker are announced, always with visible false.
	 */
	private void handleUserList(JSONArray array) {
		if (array != null) {
			try {
				logInfo("Tchat--> userList  msg = " + array.toString());
				if (array.length() > 0) {
					String msg = array.getString(0);
					JSONArray subArr = new JSONArray(msg);
					for (int j = 0; j < subArr.length(); j++) {
						String item = subArr.getString(j);
						JSONObject obj = new JSONObject(item);
						String uid = obj.getString("userid");
						if (item != null) {
							UserInfo info = parseUserChange(obj);
							if (users.get(uid) == null && info != null) {
								users.put(uid, info);
							}
							if (users.get(uid) != null && StringUtils.hasT2dMarker(uid)) {
								notifyUser(users.get(uid), 1, false,6);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The method names are compared exactly and case-sensitively, and an unmatched name is
	 * ignored. LoginResult notifies PushUtil whatever the outcome of the login.
	 */
	@Override
	public void onReceiveMessage(String payload) {
		try {
			JSONObject obj = new JSONObject(payload);
			String method = obj.getString("method");
			NtLog.logNtalkerInfo("tchat-->下行消息=="+obj);
			if (method.equals("LoginResult")) {
				handleLoginResult((JSONArray) obj.get("params"));
				PushUtil.notifyLogin(ChatManager.getInstance().context, settingId);
			} else if (method.equals("remoteHistroyMessage")) {
				handleHistory(((JSONArray) obj.get("params")).getString(0));
			} else if (method.equals("remoteSendMessage")) {
				handleSendMessage((JSONArray) obj.get("params"));
			} else if (method.equals("remoteSearchWaiter")) {
				handleUserInfo((JSONArray) obj.get("params"), 1);
			} else if (method.equals("remoteNotifyUserInformation")) {
				handleUserInfo((JSONArray) obj.get("params"), 2);
			} else if (method.equals("remoteNotifyUserEnter")) {
				handleUserEnter((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifyUserLeave")) {
				handleUserLeave((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifyUserClose")) {
				handleUserClose((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifySessionScene")) {
				handleSessionScene((JSONArray) obj.get("params"));
			} else if (method.equals("remoteRequestEvalute")) {
				handleRequestEvaluate((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifyUserInputing")) {
				handleUserInputting((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifyUserList")) {
				handleUserList((JSONArray) obj.get("params"));
			} else if (method.equals("remoteNotifyTransferAction")) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the server's answer to this client's own publishes. A message ack needs at least
	 * four params with non-empty XML at [3] and an msgid in that XML.
	 */
	@Override
	public void onPublishResult(boolean flag, String payload) {
		try {
			JSONObject message = new JSONObject(payload);
			String method = message.getString("method");
			if (method.equals("remoteSendMessage")) {
				JSONArray params = (JSONArray) message.get("params");
				if (params == null) {
					return;
				}
				logInfo("onPublish_remoteSendMessage, params =" + params.toString());
				if (params.length() < 4) {
					return;
				}
				String msgXml = params.getString(3);

				logInfo("onPublish_remoteSendMessage, msgxml =" + msgXml);

				if (msgXml == null || msgXml.trim().length() == 0) {
					return;
				}
				// The first successful publish in this session turns XPush on and logs in, and
				// thisTimeHasChat keeps that from happening again.
				if (flag) {
					logInfo("loginXPush, thisTimeHasChat=" + thisTimeHasChat);
					if (!thisTimeHasChat) {
						thisTimeHasChat = true;
						XPushManager.setEnabled(ChatManager.getInstance().context, true);
						XPushManager.login(ChatManager.getInstance().context);
					}
				}
				Map<String, String> msgBody = XmlMapParser.parseXmlToMap(msgXml, null);

				String msgId = msgBody.get("msgid");
				String type = msgBody.get("type");
				String msgSubType = msgBody.get("msgtype");

				logInfo("Tchat-->上行确认消息   result = " + flag + " msgid= " + msgId);
				if (msgId == null || msgId.trim().length() == 0) {
					return;
				}
				messageDispatcher.onAck(flag, msgId, type, msgSubType);
			}

			// Published evaluate requests are routed through handleRequestEvaluate, with the same
			// session and agent checks.
			if (method.equals("remoteRequestEvalute")) {
				handleRequestEvaluate((JSONArray) message.get("params"));
				logInfo("Tchat-->评价确认消息   result = " + flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connection's session id takes precedence over requestInfo. For example, with a non-zero
	 * scene flag and a live connection, the connection's id is returned. A null result becomes an
	 * empty string.
	 */
	private String getSessionIdForSend() {
		String returnSessionId = "";
		int sceneFlag = getSceneFlag();
		if (sceneFlag != 0) {
			returnSessionId = ChatManager.getInstance().requestInfo.sessionId;
			logInfo("sessionid_", "sessionid2="+returnSessionId);
		}
		if (connection != null) {
			returnSessionId = connection.getSessionId();
		}
		if (returnSessionId == null) {
			returnSessionId = "";
		}
		return returnSessionId;
	}

	/**
	 * Returns 10000 when requestInfo exists for a different settingId, and 0 otherwise, including
	 * when requestInfo is null.
	 */
	private int getSceneFlag() {
		if (ChatManager.getInstance().requestInfo != null && !settingId.equals(ChatManager.getInstance().requestInfo.settingId)) {
			return 10000;
		}
		return 0;
	}

	/**
	 * Fills the sender and session fields from ChatManager and chatState. When the global userName
	 * is blank, it is set to the nickname of the user whose id equals our own userId, and the last
	 * match wins.
	 */
	public boolean fillMessageInfo(BaseMessage message) {
		boolean result = false;
		if (message == null) {
			return false;
		}
		try {
			message.uid = ChatManager.getInstance().userId;
			message.uname = ChatManager.getInstance().userName;
			message.uicon = "";
			message.usignature = "";
			message.sessionId = chatState.sessionId;
			message.settingId = settingId;
			message.settingName = settingName;
			if (ChatManager.getInstance().userName == null
					|| ChatManager.getInstance().userName.trim().length() == 0) {
				Iterator<UserInfo> iterator = users.values().iterator();
				while (iterator.hasNext()) {
					UserInfo user = (UserInfo) iterator.next();
					if (message.uid.equals(user.userId)) {
						ChatManager.getInstance().userName = user.nickname;
					}
				}
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void sendMessage(BaseMessage message) {
		try {
			// Type 533 goes straight to the dispatcher without restarting requests.
			if (message.msgType == 533) {
				messageDispatcher.dispatchMessage(message);
			} else {
				if (!(message.msgType == 5 || message.hidden)) {
					logInfo("startToRequest _isWakeUp="+isAwake+",_isStopToRequest="+isStopped+",isVisitorSendMessageFlag="+isVisitorSending);
					// && binds tighter than ||, so a restart happens when asleep, when stopped, or
					// when networkState is not 1 and no visitor send is in progress.
					// isVisitorSending is set first so that startRequest's guard passes even with
					// networkState 0.
					if (!isAwake || isStopped || networkState != 1 && !isVisitorSending) {
						isVisitorSending = true;
						startRequest(2);
					}
				}
				/**
				 * 调用发送消息核心方法
				 */
				messageDispatcher.dispatchMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chat payloads are sent only while chatting. sendRawMessage sends whenever a connection
	 * exists, as login, keepalive and logout require.
	 */
	public void sendChatMessage(String payload) {
		try {
			if (connection != null) {
				if (status == STATUS_CHATTING) {
					connection.send(payload);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendRawMessage(String payload) {
		try {
			if (connection != null) {
				connection.send(payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyStart() {
		try {
			if (sessionListener != null) {
				sessionListener.onInit(ChatManager.getInstance().sdkVersion, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * status 0 means leave, 1 means enter and 2 means change. hasUsers is cleared on every call
	 * and set again only for an enter, so the last notification decides its value.
	 */
	public void notifyUser(UserInfo user, int status, boolean visible,int location) {
		try {
			if (sessionListener != null && users != null) {
				hasUsers = false;
				if (status == 0) {
					sessionListener.onUserLeave(settingId, user.userId, user);
				}
				if (status == 1) {
					sessionListener.onUserEnter(settingId, user.userId, user,visible);
					hasUsers = true;
				}
				if (status == 2) {
					sessionListener.onUserChange(settingId, user.userId, user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifySession(SessionState state) {
		try {
			if (sessionListener != null) {
				sessionListener.onSessionScene(settingId, state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyEvaluate(String kfId) {
		try {
			if (sessionListener != null) {
				sessionListener.onRequestEvaluate(settingId, kfId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyInputting(String kfId) {
		try {
			if (sessionListener != null) {
				sessionListener.onUserInputting(settingId, kfId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Messages sent from our own userId are marked read before the listener sees them.
	 */
	public void notifyMessages(List<BaseMessage> list, BaseMessage message, int status) {
		try {
			if (message != null && ChatManager.getInstance().userId.equals(message.uid)) {
				message.read = true;
			}
			if (sessionListener != null) {
				sessionListener.onMessageList(settingId, list, message, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is called only when the status code or the agent's KfInfo.state changed, or
	 * when needsRefresh is set. For example, two calls with status 2 and an unchanged agent
	 * produce only one callback. state is -1 when kfUserId is not in users.
	 */
	public void notifyStatus(int serverStatus, int status) {
		try {
			if (sessionListener != null) {
				int state = -1;
				boolean flag = false;
				if (users != null && users.get(kfUserId) != null) {
					state = ((KfInfo) users.get(kfUserId)).state;
					if (lastState != state) {
						lastState = state;
						flag = true;
					}
				}
				if (lastStatus != status) {
					lastStatus = status;
					flag = true;
				}
				if (flag || needsRefresh) {
					needsRefresh = false;
					sessionListener.onChatStatus(settingId,serverStatus, status, state);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The settingId parameter hides the field, so the listener receives both this session's
	 * setting and the one passed in.
	 */
	public void notifyConnect(String settingId, int status) {
		try {
			if (sessionListener != null) {
				sessionListener.onSessionConnect(sessionKey, this.settingId, this.settingName, settingId, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards error codes such as 10001 (server lookup failed) and 10003 (login timeout) to
	 * onError.
	 */
	public void notifyClose(int error) {
		try {
			if (sessionListener != null) {
				sessionListener.onError(error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
