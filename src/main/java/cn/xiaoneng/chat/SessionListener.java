/*
 * Acts as the process-wide chat controller. It drives SDK start-up, login, the chat-session
 * lifecycle and message sending, and keeps most global state in ChatManager. openChat initializes
 * ChatManager and logs in anonymously. It then resolves the server configuration, either from
 * cache or fetched with up to three delayed retries through initHandler, and posts a visit trail.
 * buildChatUrl creates or reuses a TchatSession keyed by setting id, persists its parameters and
 * asynchronously fetches per-setting config, greeting and leave-message settings. The send methods
 * build typed messages, stamp them with generated ids and times, hand them to the current session
 * and upload any attached file. Network replies arrive on Handlers, with what 10 handled as
 * success and 20 as failure. Sessions restored by loadSettings are only recreated lazily by
 * rebuildSessions.
 */
package cn.xiaoneng.chat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.api.ErrorListener;
import cn.xiaoneng.api.EventData;
import cn.xiaoneng.api.FileData;
import cn.xiaoneng.api.LeaveMessageData;
import cn.xiaoneng.api.LeaveSetting;
import cn.xiaoneng.api.Listener;
import cn.xiaoneng.api.MessageData;
import cn.xiaoneng.api.OrderData;
import cn.xiaoneng.api.RatingData;
import cn.xiaoneng.api.TypingData;
import cn.xiaoneng.api.VisitData;
import cn.xiaoneng.config.SdkConfig;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.EvaluateMessage;
import cn.xiaoneng.message.FileMessage;
import cn.xiaoneng.message.FileMessageParser;
import cn.xiaoneng.message.ImageMessageParser;
import cn.xiaoneng.message.PictureMessage;
import cn.xiaoneng.message.TextMessage;
import cn.xiaoneng.session.MessageCallback;
import cn.xiaoneng.session.TchatSession;
import cn.xiaoneng.util.HttpClient;
import cn.xiaoneng.util.Md5Util;
import cn.xiaoneng.util.NetTaskManager;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.util.ProgressTask;
import cn.xiaoneng.util.RequestInfo;
import cn.xiaoneng.util.StringUtils;
import cn.xiaoneng.util.ThreadPoolManager;
import cn.xiaoneng.util.UrlParams;
import cn.xiaoneng.xpush.PushUtil;

import com.alipay.euler.andfix.patch.PatchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public entry points catch their own exceptions and report problems through integer return
 * codes or the ErrorListener rather than throwing to the caller.
 */
public class SessionListener implements ChatController {

	/**
	 * Private so the only instance is the one handed out by getInstance.
	 */
	private SessionListener() {
	}

	/**
	 * Intentionally empty; the site id used by this class is the one stored by openChat.
	 */
	@Override
	public void setSiteId(String siteId) {
	}

	/**
	 * The Handler fields are built together with this instance, so their no-argument Handler
	 * constructors bind them to the Looper of whichever thread first calls getInstance.
	 */
	private static SessionListener instance = null;

	public static SessionListener getInstance() {
		if (instance == null)
			instance = new SessionListener();
		return instance;
	}

	/**
	 * Each counter holds the last millisecond value it issued, so several ids requested within one
	 * millisecond still differ.
	 */
	private AtomicLong messageSeq = new AtomicLong(0) ;
	private AtomicLong timeSeq = new AtomicLong(0) ;

	/**
	 * If the clock has moved past the stored value, the counter jumps to now; otherwise it is
	 * incremented. Two calls in the same millisecond 1700 therefore yield 1700 and then 1701. The
	 * suffix depends on ChatManager.platform: 0 gives "as" and 1 gives "ac". Any other platform
	 * returns null.
	 */
	private String nextMessageId() {
		long now = System.currentTimeMillis();
		if (now > messageSeq.get()) {
			messageSeq.set(now);
		} else {
			messageSeq.incrementAndGet();
		}
		String msgId = null;
		if (ChatManager.getInstance().platform == 0) {
			msgId = messageSeq.toString() + "as";
		} else if (ChatManager.getInstance().platform == 1) {
			msgId = messageSeq.toString() + "ac";
		}
		return msgId;
	}

	/**
	 * Uses the same jump-or-increment scheme as nextMessageId on its own counter, then adds
	 * ChatManager.sessionStartTime. For example, a counter of 5000 and a sessionStartTime of 200
	 * give 5200.
	 */
	private long nextTimeSeq() {
		long now = System.currentTimeMillis();
		if (now > timeSeq.get()) {
			timeSeq.set(now);
		} else {
			timeSeq.incrementAndGet();
		}
		return timeSeq.get() + ChatManager.getInstance().sessionStartTime;
	}

	/**
	 * Set by buildChatUrl. The send methods, setListener, setPlatform, setMode and productHandler
	 * all act on this session rather than looking one up.
	 */
	private TchatSession currentSession = null;
	/**
	 * Live sessions keyed by setting id; both buildChatUrl and rebuildSessions insert under the
	 * setting id, and getMessage reads by it.
	 */
	private Map<String, TchatSession> sessions = new HashMap<String, TchatSession>();
	/**
	 * Filled by getAllSettings with a "basicinfo" entry plus one parameter map per stored setting
	 * id; rebuildSessions turns the per-setting maps back into sessions.
	 */
	Map<String, Map<String, Object>> settingsCache = new HashMap<String, Map<String, Object>>();

	private ErrorListener listener = null;

	/**
	 * Refreshed on every buildChatUrl call and sent as the htmlsid parameter by setMode.
	 */
	public static long lastChatOpenTime = 0;
	/**
	 * Set by loadSettings after a restart that lost the site id or app key. rebuildSessions clears
	 * it, so the restore happens once.
	 */
	private boolean needRebuild = false;

	private String apiServer = null;
	private String siteId = null;

	/**
	 * Returns 0 on success, and also when called again within one second. It passes through a
	 * non-zero code from ChatManager.init or login, and returns 203 on any exception. initialized
	 * stays false until init, and unless logoutFlag is 1 the anonymous login, have succeeded.
	 */
	@Override
	public int openChat(Context context, String siteId, String appKey,
			int logoutFlag, int onlineFlag, int trailType) {
		try {
			// Repeated calls inside the throttle window are silently accepted with 0 and change
			// nothing.
			if (isInitBusy()) {
				return 0;
			}
			NtLog.logNtalkerInfo("调用initSDk方法  传入参数  siteid: "
					+ siteId + " sdkkey: ***" + " serverType: "
					+ onlineFlag);
			// Cleared before init so other entry points reject calls while initialization is
			// running or after it fails.
			ChatManager.getInstance().initialized = false;

			ChatManager.getInstance().context = context;
			this.siteId = siteId ;
			int ret = ChatManager.getInstance().init(siteId, appKey, logoutFlag,
					onlineFlag);
			if (ret != 0) {
				ChatManager.getInstance().initialized = false;
				return ret;
			}

			// With logoutFlag 1 the method stops after init: no anonymous login, no server lookup
			// and no trail.
			if (logoutFlag == 1) {
				ChatManager.getInstance().initialized = true;
				return 0;
			} else {

				// Anonymous login with null uid and nickname and no listener, so failures are
				// reported only through the return code.
				ret = ChatManager.getInstance()
						.login(null, null, 0, null);
				if (ret != 0) {
					ChatManager.getInstance().initialized = false;
					return ret;
				}
				// firstVisitFlag is sent as the "log" parameter of every later trail in
				// sendVisitInfo.
				ChatManager.getInstance().firstVisitFlag = "1";
				ChatManager.getInstance().flashServerConfig = ChatManager.getInstance()
						.getCachedServer(siteId);
				ChatManager.getInstance().initialized = true;
				// With a cached configuration the trail starts at once. Otherwise
				// requestServerAddress fetches it, and initHandler starts the trail when the reply
				// arrives.
				if (ChatManager.getInstance().flashServerConfig == null) {
					requestServerAddress(trailType);
				} else {
					startOpenTrail(trailType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 203;
		}

		return 0;
	}

	/**
	 * lastInitTime backs isInitBusy. retryCount counts server-address attempts and starts at 1.
	 * initType keeps the trailType for the asynchronous path through initHandler.
	 */
	private long lastInitTime = 0;
	private int retryCount = 1;
	public int initType = 1;
	/**
	 * Receives the server-address reply. msg.obj must be non-null for what 10, because its text is
	 * read before any check.
	 */
	Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String baseUrl = null;
			switch (msg.what) {
			case 10:
				String urlStr = msg.obj.toString();
				NtLog.logNtalkerInfo("初始化获取地址，urlStr="+urlStr);
				// An empty body does nothing here: no config is fetched, no trail starts and
				// retryCount is not reset.
				if (urlStr != null && urlStr.trim().length() != 0) {
					ChatManager.getInstance().flashServerConfig = ChatManager.getInstance()
							.fetchServerConfig(siteId, urlStr);
					startOpenTrail(initType);
					retryCount = 1;
				}
				break;
			case 20:
				// The delay grows with retryCount: 5 s after the first failure, 10 s after the
				// second and 15 s after the third. The fourth failure, with retryCount at 4, falls
				// back to the URL saved in the "getflashserver" preferences under "flashserverurl"
				// plus siteId. That fallback loads the configuration but starts no trail.
				// retryCount is not reset there, so every later failure also takes the fallback.
				if (retryCount <= 3) {
					initHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requestServerAddress(initType);
							NtLog.logNtalkerError("调用initSDk方法, 请求地址失败，需要请求三次！请求时间间隔为5,10,15s");
						}
					}, retryCount * 5 * 1000);
					retryCount++;
				} else {
					PrefsStore pref = new PrefsStore(
							ChatManager.getInstance().context,
							"getflashserver");
					baseUrl = pref.getStringOrNull("flashserverurl" + siteId);
					if (baseUrl != null) {
						ChatManager.getInstance().flashServerConfig = ChatManager.getInstance()
								.fetchServerConfig(siteId, baseUrl);
						NtLog.logNtalkerError("调用initSDk方法，请求地址失败，请求次数大于3次且本地存在，则使用本地server地址");
					}
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Records trailType for initHandler and issues the request only when ChatManager reports a
	 * non-zero network type. With no network nothing is sent, so no trail starts from this path.
	 * Exceptions are swallowed and the log line is written either way.
	 */
	public void requestServerAddress(int trailType) {
		try {
			this.initType = trailType;
			if (ChatManager.getInstance().getNetworkType() != 0) {
				String urlStr = ChatManager.getInstance().buildRequestUrl(siteId);
				HttpClient.getInstance().fetch(urlStr, initHandler);
			}
		} catch (Exception e) {
		}
		NtLog.logNtalkerInfo("调用initSDk方法   调用成功");
	}

	/**
	 * Returns true when called within 1000 ms of the last accepted call. Only accepted calls move
	 * lastInitTime, so rejected calls do not extend the window. For calls at 0, 600 and 1100 ms,
	 * the one at 600 is rejected and the one at 1100 is accepted.
	 */
	private boolean isInitBusy() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastInitTime < 1000) {
			return true;
		} else {
			lastInitTime = currentTime;
		}
		return false;
	}

	// 补丁更新需要

	PatchManager patchManager;
	/**
	 * Set once a patch file has been added. Every patch handler checks it, so addPatch runs at
	 * most once per process.
	 */
	private boolean patchLoaded = false;

	/**
	 * Builds the PatchManager for version string "2.5.1" and loads patches it already holds, then
	 * asks the server whether a newer patch exists. The lookup uses the siteId field set by
	 * openChat, not the siteId argument.
	 */
	private void initPatch(Context context, String siteId) {
		try {
			if (!patchLoaded) {
				patchManager = new PatchManager(context);
				patchManager.init("2.5.1");
				patchManager.loadPatch();

				checkPatch(this.siteId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets patchFilePath, a per-version subdirectory of the xn_file_dir setting, before requesting
	 * the patch timestamp. The path must be set before the call because patchHandler and
	 * patchUpdateHandler both build a File from it.
	 */
	private void checkPatch(String siteId) {
		try {
			String requestUrl = "https://patch-storage.example"
					+ "/ntpatch/androidsdk/" + siteId + "/"+ "2.5.1" +"/patchcreatetime.txt";
			patchFilePath = ((String) ChatManager.getInstance().getSettings()
					.get("xn_file_dir")) + "/"+ "2.5.1" +"/androidsdk.apatch";
			NtLog.logInfo("补丁更新  url: " + requestUrl + ",patchFilePath:" + patchFilePath);
			HttpClient.getInstance().fetch(requestUrl, patchHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads the patch into patchFilePath; patchUpdateHandler loads it when the download
	 * reports back.
	 */
	private void downloadPatch(String siteId) {
		try {
			String requestUrl = "https://patch-storage.example"
					+ "/ntpatch/androidsdk/" + siteId + "/"+ "2.5.1" +"/androidsdk.apatch";
			HttpClient.getInstance().download(requestUrl, patchUpdateHandler,
					patchFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assigned by checkPatch and read by the patch handlers and downloadPatch.
	 */
	String patchFilePath = null;

	/**
	 * Shuts the SDK session down. When not initialized it reports 801 and returns it. Otherwise it
	 * destroys the sessions, posts the app-close trail, closes the database and clears
	 * initialized, returning 0. An exception part-way through still returns 801, with the earlier
	 * steps already done.
	 */
	@Override
	public int getUnreadTotal() {
		int result = 801;
		try {
			if (!ChatManager.getInstance().initialized) {
				if (listener != null) {
					listener.onError(801);
				}
				return result;
			}

			disconnect();
			// The trail must be posted before initialized is cleared, because sendVisitInfo
			// rejects an uninitialized SDK with 702.
			startTrail("关闭APP");
			ChatManager.getInstance().chatStore.closeDatabase();
			ChatManager.getInstance().initialized = false;
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null argument is ignored, so this cannot be used to clear the listener. The same listener
	 * is also handed to PushUtil.
	 */
	@Override
	public void setErrorListener(ErrorListener listener) {
		if (listener != null) {
			this.listener = listener;
			PushUtil.setErrorListener(this.listener);
		}

	}

	/**
	 * Clears the listener only when the exact same instance is passed.
	 */
	@Override
	public void removeErrorListener(ErrorListener listener) {
		if (listener == this.listener)
			this.listener = null;
	}

	/**
	 * Guest login: checkGuest true makes every failure report 404.
	 */
	@Override
	public int loginGuest(String uid, String nickname, int vipLev) {
		return doLogin(uid, nickname, vipLev, true);
	}

	/**
	 * Logs out by logging in with a null uid. It returns 501 when not initialized or on an
	 * exception, and otherwise the result of the login trail.
	 */
	@Override
	public int getState() {
		NtLog.logNtalkerInfo("调用logout方法");
		int state =doLogin(null, null, 0, false);
		return state;
	}

	/**
	 * Steps run in this order: check initialized, destroy the previous user's sessions, call
	 * ChatManager.login, flush SdkConfig, post the login trail and enable polling. The result is
	 * either login's error code or startTrail's result. On an exception the guest path keeps the
	 * initial 404 and the logout path uses 501.
	 */
	private int doLogin(String uid, String nickname, int vipLev,
			boolean checkGuest) {
		int status = 404;
		try {
			NtLog.logNtalkerInfo("调用login方法   传入参数   userid :"
					+ uid + " username: " + nickname + " userlevel: " + vipLev);
			if (!ChatManager.getInstance().initialized) {

				if (checkGuest) {
					status = 404;
				} else {
					status = 501;
				}
				if (listener != null) {
					listener.onError(status);
				}
				NtLog.logNtalkerError("调用login方法  失败: 未初始化");
				return status;
			}

			NtLog.logNtalkerInfo("调用login方法  清理上一uid会话资源");
			// Sessions are torn down before the new identity is set, so no session of the previous
			// uid outlives the switch.
			destroyAllSessionsForLogin();
			int ret = ChatManager.getInstance().login(uid, nickname, vipLev, listener);
			if (ret != 0) {
				NtLog.logNtalkerError("调用login方法  失败: 传入参数错误");
				status = ret;
			} else {
				SdkConfig.getInstance().flush();
				NtLog.logNtalkerInfo("调用login方法  成功: 发送登录账号轨迹");
				int state = startTrail("登录账号" + ChatManager.getInstance().suid);
				ChatManager.getInstance().pollingEnabled = true;
				status = state;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!checkGuest) {
				status = 501;
			}
			if (listener != null) {
				listener.onError(status);
			}
		}
		return status;
	}

	/**
	 * flashServerConfig must already be set. If it is null, the resulting exception is caught and
	 * 0 is returned without posting a trail. trailType 0 posts the chat-window trail; any other
	 * value posts the app-open trail.
	 */
	private int startOpenTrail(int trailType) {
		int ret = 0;
		try {
			PrefsStore pref = new PrefsStore(
					ChatManager.getInstance().context,
					(String) ChatManager.getInstance().getSettings().get("xn_spname"));
			// The manage server address is written to the shared preferences named by xn_spname.
			pref.putString("manageserver",
					ChatManager.getInstance().flashServerConfig.manageServer);
			NtLog.logNtalkerInfo(
					"用户轨迹",
					"_manageserver="
							+ ChatManager.getInstance().flashServerConfig.manageServer + ","
							+ "trailtype=" + trailType);

			if (trailType == 0) {
				ret = startTrail("打开聊窗");
			} else {
				ret = startTrail("开启APP");
			}
			SdkConfig.getInstance().flush();
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * Unlike disconnect, this also empties the map, deletes the stored session infos and clears
	 * SdkConfig, so nothing from the old login can be restored. It does nothing when not
	 * initialized or when there are no sessions.
	 */
	public void destroyAllSessionsForLogin() {
		try {
			NtLog.logInfo("调用了销毁所有会话方法");
			if (!ChatManager.getInstance().initialized || sessions == null || sessions.size() == 0) {
				return;
			}

			for (TchatSession session : sessions.values()) {
				session.destroy();
			}
			NtLog.logInfo("清除会话", "login or logout destroyAllChatSessions");
			sessions.clear();
			ChatManager.getInstance().chatStore.clearSessionInfos();
			SdkConfig.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Destroys every session but leaves them in the map and in storage, so getMessage can still
	 * return the destroyed instances.
	 */
	@Override
	public void disconnect() {
		try {
			NtLog.logInfo("调用了销毁所有会话方法");
			if (!ChatManager.getInstance().initialized || sessions == null || sessions.size() == 0) {
				return;
			}

			for (TchatSession session : sessions.values()) {
				session.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search comparing each session's key. A null or blank key returns null without
	 * searching.
	 */
	private TchatSession findSessionByKey(String key) {
		try {
			if (sessions == null || key == null
					|| key.trim().length() == 0)
				return null;

			for (TchatSession session : sessions.values()) {
				if (session != null
						&& key.equals(session.getSessionKey())) {
					return session;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first session whose hasUser matches. HashMap iteration order is unspecified, so
	 * when several sessions contain the user, which one is returned is not defined.
	 */
	private TchatSession findSessionByUser(String userid) {
		TchatSession session = null;
		try {
			if (sessions == null) {
				return null;
			}

			if (userid == null || userid.trim().length() == 0)
				return null;

			for (TchatSession ses : sessions.values()) {
				if (ses != null && ses.hasUser(userid)) {
					session = ses;
					return session;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lookup order is setting id first, then receiver user id, then session key. buildChatUrl
	 * passes a null key, so the last step never matches there.
	 */
	private TchatSession findSession(String settingId, String receiverId, String skey) {
		TchatSession session = null;

		try {
			if (sessions == null) {
				return null;
			}

			session = getMessage(settingId);

			if (session == null)
				session = findSessionByUser(receiverId);

			if (session == null)
				session = findSessionByKey(skey);
		} catch (Exception e) {
			e.printStackTrace();
			session = null;
		}
		return session;
	}

	@Override
	public TchatSession getMessage(String key) {
		TchatSession session = null;
		try {
			if (sessions == null || key == null
					|| key.trim().length() == 0) {
				return null;
			}

			session = sessions.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			session = null;
		}

		return session;
	}

	/**
	 * Runs only after loadSettings has set needRebuild. The "basicinfo" entry is removed first so
	 * only per-setting maps become sessions. Each is created in restored mode from its stored
	 * chatsessionid, settingid, settingname, kfuid and kfuname, and placed under its settingid.
	 */
	private void rebuildSessions() {
		if (!needRebuild) {
			return;
		}

		NtLog.logInfo("调用重建所有会话方法");
		needRebuild = false;

		this.settingsCache.remove("basicinfo");

		NtLog.logInfo("清除会话", "reCreatAllChatSession restoryOndestory");
		sessions.clear();
		for (Map<String, Object> itemSetting : this.settingsCache.values()) {
			String sk = (String) itemSetting.get("chatsessionid");
			String ki = (String) itemSetting.get("settingid");
			String sn = (String) itemSetting.get("settingname");
			String kfuid = (String) itemSetting.get("kfuid");
			String kfuname = (String) itemSetting.get("kfuname");

			TchatSession session = new TchatSession(this, true, sk, listener, ki, sn, kfuid, kfuname);

			if (sessions == null) {
				sessions = new HashMap<String, TchatSession>();
			}
			sessions.put(ki, session);
		}
		NtLog.logInfo("调用重建所有会话方法  成功");

	}

	@Override
	public String buildChatUrl(final String settingId, final String settingName,
			String receiverId, String nickname, ChatOptions chatOptions) {
		// Returns the session key on success. It returns the marker "initsdkfailed" when not
		// initialized, "settingiderror" for a blank setting id (after reporting 602), and null on
		// an exception.
		String skey = null;
		try {
			if (!ChatManager.getInstance().initialized) {
				skey = "initsdkfailed";
				return skey;
			}

			// Null receiver id and nickname become empty strings before they reach the session
			// constructor and the stored JSON.
			if (receiverId == null) {
				receiverId = "";
			}
			if (nickname == null) {
				nickname = "";
			}

			NtLog.logNtalkerInfo("开启聊窗  参数　　settingid: " + settingId
					+ " settingname: " + settingName + " kfid: " + receiverId
					+ " kfname: " + nickname);

			// Updated before the setting id is validated, so even a rejected call changes the
			// htmlsid sent by setMode.
			lastChatOpenTime = System.currentTimeMillis();
			if (settingId == null || settingId.trim().length() == 0) {
				if (listener != null) {
					listener.onError(602);
				}
				NtLog.logNtalkerError("开启聊窗    失败  : settingid 为空");
				skey = "settingiderror";
				return skey;
			}

			// Restore first so that a session recovered after a restart is found and reused
			// instead of being created a second time.
			rebuildSessions();
			TchatSession session = findSession(settingId, receiverId, null);
			// A new session is stored under its setting id, and its remote config is requested.
			// settingsHandler may then auto-connect it and queue the greeting.
			if (session == null) {
				session = new TchatSession(this, false, null, listener, settingId, settingName, receiverId,
						nickname);
				if (sessions == null) {
					sessions = new HashMap<String, TchatSession>();
				}
				sessions.put(settingId, session);
				fetchChatSettings(settingId);
			}

			this.currentSession = session;
			skey = session.getSessionKey();
			// A reused session that has stopped is restarted, with argument 3.
			if (session.isStopped()) {
				session.startRequest(3);
			}
			PrefsStore pref = new PrefsStore(
					ChatManager.getInstance().context,
					(String) ChatManager.getInstance().getSettings().get("xn_spname"));
			// Saved so that loadSettings can put it back into basicinfo as currentChatSessionid
			// after a restart.
			pref.putString("currentChatSessionid", skey);

			// Platform 1 needs per-setting tables before startSession saves the session info.
			if (ChatManager.getInstance().platform == 1) {
				ChatManager.getInstance().createTables(settingId);
			}
			startSession(skey, settingId, settingName, receiverId, nickname, chatOptions);

			// 获取留言设置
			fetchLeaveSettings(settingId, StringUtils.extractSessionKey(settingId));
			NtLog.logNtalkerInfo("开启聊窗       chatsessionid:" + skey);

		} catch (Exception e) {
			e.printStackTrace();
			skey = null;
		}
		return skey;
	}

	/**
	 * An unknown key gives a null session, and the resulting exception is caught silently. Only a
	 * stopped session is restarted, with argument 9.
	 */
	@Override
	public void startRequest(String key) {
		try {
			TchatSession session = getMessage(key);
			NtLog.logNtalkerInfo("startChatSession，chatsession00="
					+ session);

			if (session.isStopped()) {
				NtLog.logInfo("startChatSession，chatsession01="
						+ session);
				session.startRequest(9);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the current session: marks it waiting, deletes its stored info, destroys it, re-enables
	 * polling and removes it from the map. The currentSession field keeps pointing at the
	 * destroyed object.
	 */
	@Override
	public void refresh() {
		try {
			if (!ChatManager.getInstance().initialized) {
				return;
			}
			TchatSession session = null;
			if ((session = this.currentSession) != null) {
				session.isWaiting = true;
				ChatManager.getInstance().chatStore.deleteSessionInfo(session
						.getSettingId());
				session.destroy();
				NtLog.logInfo("清除会话     settingid: ", session.getSettingId());
				ChatManager.getInstance().pollingEnabled = true;
				sessions.remove(session.getSettingId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs the same teardown as refresh, but for the session stored under the given setting
	 * id.
	 */
	@Override
	public void markRead(String settingId) {
		try {
			if (!ChatManager.getInstance().initialized) {
				return;
			}
			TchatSession session = null;
			if ((session = getMessage(settingId)) != null) {
				session.isWaiting = true;
				ChatManager.getInstance().chatStore.deleteSessionInfo(session
						.getSettingId());
				session.destroy();
				NtLog.logInfo("清除会话     settingid: ", session.getSettingId());
				ChatManager.getInstance().pollingEnabled = true;
				sessions.remove(session.getSettingId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns 1 once the message is handed to the session, and 0 for a null session or an
	 * exception. rebuildSessions runs first, but the session argument was already chosen by the
	 * caller.
	 */
	private int sendToSession(TchatSession session,
			final BaseMessage basemessage) {

		try {
			rebuildSessions();

			if (session == null) {
				NtLog.logError("sendMessage,chatsession = null");
				return 0;
			}

			session.sendMessage(basemessage);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Sends an already built message through the current session and always returns 0. For video
	 * (8), picture (2), voice (6) and file (4) messages, an upload starts only when the remote URL
	 * is still null. Resending a picture whose pictureThumbUrl is set therefore uploads nothing.
	 */
	@Override
	public int sendMessage(BaseMessage basemessage) {
		try {
			if (basemessage != null) {

				TchatSession session = this.currentSession;
				session.fillMessageInfo(basemessage);
				sendToSession(session, basemessage);

				// The message is sent before the upload so it appears at once; the upload callback
				// later reports the remote fields through the session's dispatcher.
				if (basemessage.msgType == 8
						|| basemessage.msgType == 2
						|| basemessage.msgType == 6
						|| basemessage.msgType == 4) {
					String url = null;
					boolean isVideo = false;
					if (basemessage.msgType == 2) {
						url = ((PictureMessage) basemessage).pictureThumbUrl;
					} else if (basemessage.msgType == 6) {
						url = ((ImageMessageParser) basemessage).voiceUrl;
					} else if (basemessage.msgType == 4) {
						url = ((FileMessage) basemessage).fileUrl;
					} else if (basemessage.msgType == 8) {
						url = ((FileMessageParser) basemessage).videoUrl;
						isVideo = true;
					}
					if (url == null) {
						uploadMessage(session.getMessageDispatcher(),
								basemessage, isVideo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds a text message. An XN link gets type 533. Otherwise it is type 1, and flags are
	 * copied only for codes 101, 102 and 103. If there is no current session, fillMessageInfo is
	 * skipped and sendToSession returns 0, so nothing is sent.
	 */
	@Override
	public int sendRating(RatingData ratingData) {
		try {
			if (ratingData != null) {
				TchatSession session = this.currentSession;

				TextMessage txt = new TextMessage();
				txt.timestamp = nextTimeSeq();
				txt.msgId = nextMessageId();
				txt.isXnLink = ratingData.isXnLink;

				if (txt.isXnLink) {
					txt.msgType = 533;
				} else {
					txt.msgType = 1;
					if (ratingData.code == 101) {
						txt.flags = 101;
					} else if (ratingData.code == 102) {
						txt.flags = 102;
					} else if (ratingData.code == 103) {
						txt.flags = 103;
					}
				}
				txt.textMsg = ratingData.text;
				txt.fontSize = ratingData.fontSize;
				txt.color = ratingData.color;
				txt.italic = ratingData.italic;
				txt.bold = ratingData.bold;
				txt.underline = ratingData.underline;
				txt.resId = ratingData.resId;

				txt.hidden = ratingData.hidden;

				if (session != null) {
					session.fillMessageInfo(txt);
				}

				// A hidden message is marked as a system message. Its uid is the site id plus a
				// fixed suffix, it is flagged received, downloaded and revoked, and flags is set
				// to 1000, replacing any code-based flag. showGreeting relies on this path.
				if (txt.hidden) {
					txt.uid = ChatManager.getInstance().siteId
							+ "_ISME9754_T2D_SYSTEM";
					txt.uname = "";
					txt.downloaded = true;
					txt.received = true;
					txt.revoked = true;
					txt.flags = 1000;
				}

				sendToSession(session, txt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds a type 2 picture message from MessageData. The name is taken after the last '/' and
	 * the type after the last '.'. For "/a/b/pic.jpg" that gives "pic.jpg" and "jpg"; a path with
	 * no '.' makes the whole path the type. The message is sent first, and then the file is
	 * uploaded.
	 */
	@Override
	public int sendFile(MessageData picData) {
		try {
			if (picData != null) {
				TchatSession session = this.currentSession;
				String picturePath = picData.picturePath;
				PictureMessage picture = new PictureMessage();
				picture.timestamp = nextTimeSeq();
				picture.msgId = nextMessageId();
				picture.msgType = 2;
				picture.pictureLocal = picturePath;
				picture.pictureThumbLocal = picData.thumbPath;
				picture.isEmotion = picData.isEmotion;

				picture.pictureName = picturePath.substring(picturePath
						.lastIndexOf("/") + 1);
				picture.pictureType = picturePath.substring(picturePath
						.lastIndexOf(".") + 1);
				session.fillMessageInfo(picture);
				sendToSession(session, picture);
				uploadMessage(session.getMessageDispatcher(), picture);// 上传文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Builds a type 6 voice message from TypingData's voicePath and voiceLength, using the same
	 * name and type extraction as sendFile. It then sends the message and uploads the file.
	 */
	@Override
	public int sendTyping(TypingData soudontmend) {
		try {
			if (soudontmend != null) {

				TchatSession session = this.currentSession;
				String voicePath = soudontmend.voicePath;
				ImageMessageParser voice = new ImageMessageParser();
				voice.timestamp = nextTimeSeq();
				voice.msgId = nextMessageId();
				voice.msgType = 6;
				voice.voiceLocal = voicePath;
				voice.voiceLength = soudontmend.voiceLength;

				voice.voiceName = voicePath.substring(voicePath
						.lastIndexOf("/") + 1);
				voice.voiceType = voicePath.substring(voicePath
						.lastIndexOf(".") + 1);
				session.fillMessageInfo(voice);
				sendToSession(session, voice);
				uploadMessage(session.getMessageDispatcher(), voice);// 上传文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Does nothing and returns 0.
	 */
	@Override
	public int sendFile(FileData filedata) {
		return 0;
	}

	/**
	 * Builds a type 8 video message with a cover picture from LeaveMessageData. uploadMessage
	 * alternates between cover and video on successive calls, so the cover goes first and its
	 * reply triggers the video upload.
	 */
	@Override
	public int sendLeaveMessage(LeaveMessageData leavemessagedata) {

		try {
			if (leavemessagedata != null) {
				TchatSession session = this.currentSession;
				String videoPath = leavemessagedata.videoPath;
				FileMessageParser videoFile = new FileMessageParser();
				videoFile.timestamp = nextTimeSeq();
				videoFile.msgId = nextMessageId();
				videoFile.msgType = 8;
				videoFile.videoLocal = videoPath;
				videoFile.videoLength = leavemessagedata.videoLength;

				videoFile.videoName = videoPath.substring(videoPath
						.lastIndexOf("/") + 1);
				videoFile.videoType = videoPath.substring(videoPath
						.lastIndexOf(".") + 1);
				videoFile.pictureLocal = leavemessagedata.picturePath;
				session.fillMessageInfo(videoFile);
				sendToSession(session, videoFile);
				uploadMessage(session.getMessageDispatcher(), videoFile, true);// 上传文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds a type 4 file message from EventData.filePath, sends it and uploads the file. The
	 * path must be non-null, or the exception is caught and nothing is sent.
	 */
	@Override
	public int sendEvent(EventData event) {
		try {
			if (event != null) {
				TchatSession session = this.currentSession;
				String eventPath = event.filePath;
				FileMessage eventFile = new FileMessage();
				eventFile.timestamp = nextTimeSeq();
				eventFile.msgId = nextMessageId();
				eventFile.msgType = 4;
				eventFile.fileLocal = eventPath;
				eventFile.fileType = eventPath.substring(eventPath
						.lastIndexOf(".") + 1);
				eventFile.fileName = eventPath.substring(eventPath
						.lastIndexOf("/") + 1);
				session.fillMessageInfo(eventFile);
				sendToSession(session, eventFile);
				uploadMessage(session.getMessageDispatcher(), eventFile);// 上传文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds a type 5 evaluate message whose flags mirror orderData.type for the recognised
	 * values. An unrecognised type is sent with default flags. Types 51, 533 and 56 also store the
	 * new message id into the current session's kfName. The current session must be non-null.
	 */
	@Override
	public int sendOrder(OrderData orderData) {
		try {
			if (orderData != null) {
				TchatSession session = this.currentSession;

				EvaluateMessage evaluateMessage = new EvaluateMessage();
				evaluateMessage.timestamp = nextTimeSeq();
				evaluateMessage.msgId = nextMessageId();
				evaluateMessage.msgType = 5;

				if (orderData.type == 53) {
					evaluateMessage.flags = 53;
					evaluateMessage.proposal = orderData.proposal;
					evaluateMessage.score = orderData.score;
					evaluateMessage.problemId = orderData.problemId;
					evaluateMessage.avatarUrl = orderData.avatarUrl;
					evaluateMessage.shopDesc = orderData.shopDesc;
				}
				if (orderData.type == 51) {
					evaluateMessage.flags = 51;
					session.kfName = evaluateMessage.msgId;
				}
				if (orderData.type == 533) {
					evaluateMessage.flags = 533;
					session.kfName = evaluateMessage.msgId;
				}
				if (orderData.type == 58) {
					evaluateMessage.flags = 58;
					evaluateMessage.shopName = orderData.shopName;
					evaluateMessage.shopUrl = orderData.shopUrl;
					// The shop name is copied with the entities &amp;, &lt; and &gt; decoded, in
					// that order.
					if (orderData.shopName != null) {
						evaluateMessage.shopName = orderData.shopName.replace("&amp;",
								"&").replace("&lt;", "<").replace("&gt;", ">");
					}
					if (orderData.shopUrl == null) {
						orderData.shopUrl = "";
					}
					// shopIcon is normalised on the caller's OrderData before being copied, so the
					// message never carries a null icon.
					if (orderData.shopIcon == null) {
						orderData.shopIcon = "";
					}
					evaluateMessage.shopIcon = orderData.shopIcon;
				}
				if (orderData.type == 522) {
					evaluateMessage.flags = 522;
					evaluateMessage.received = orderData.received;
					evaluateMessage.downloaded = orderData.downloaded;
				}
				if (orderData.type == 660) {
					evaluateMessage.flags = 660;
					evaluateMessage.received = orderData.received;
					evaluateMessage.downloaded = orderData.downloaded;
				}
				if (orderData.type == 662) {
					evaluateMessage.flags = 662;
					evaluateMessage.received = orderData.received;
					evaluateMessage.downloaded = orderData.downloaded;
				}
				if (orderData.type == 663) {
					evaluateMessage.flags = 663;
				}
				if (orderData.type == 661) {
					evaluateMessage.flags = 661;
					evaluateMessage.received = orderData.received;
					evaluateMessage.downloaded = orderData.downloaded;
				}
				if (orderData.type == 55) {
					evaluateMessage.flags = 55;
					evaluateMessage.mode = orderData.mode;
					evaluateMessage.itemId = orderData.itemId;
					evaluateMessage.goodsUrl = orderData.goodsUrl;
					evaluateMessage.shopTag = orderData.shopTag;
				}
				if (orderData.type == 57) {
					evaluateMessage.flags = 57;
					evaluateMessage.ownerName = orderData.ownerName;
				}
				if (orderData.type == 513) {
					evaluateMessage.flags = 513;
					evaluateMessage.evalType = orderData.evalType;
				}
				if (orderData.type == 56) {
					evaluateMessage.flags = 56;
					evaluateMessage.ratingMin = orderData.ratingMin;
					evaluateMessage.ratingMax = orderData.ratingMax;
					evaluateMessage.inviteText = orderData.inviteText;
					session.kfName = evaluateMessage.msgId;

				}

				sendToSession(session, evaluateMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Serialises the chat parameters to JSON and saves them under the setting id on the thread
	 * pool, so buildChatUrl does not wait for the database. getAllSettings reads these keys back
	 * after a restart. When chatOptions is given, its goodsInfo must be non-null.
	 */
	@Override
	public void startSession(String skey, final String settingId, String settingName,
			String receiverId, String nickname, ChatOptions chatOptions) {
		try {
			final JSONObject json = new JSONObject();
			json.put("chatsessionid", skey);
			json.put("settingid", settingId);
			json.put("settingname", settingName);
			json.put("kfuid", receiverId);
			json.put("kfname", nickname);
			if (chatOptions != null) {

				json.put("chatWindowClassName", chatOptions.chatWindowClassName);
				json.put("customerconent", chatOptions.customerContent);
				json.put("erpparam", chatOptions.erpParam);
				json.put("headurl", chatOptions.headUrl);
				json.put("headlocaldir", chatOptions.headLocalDir);
				json.put("clickurltoshow_type", chatOptions.clickUrlToShowType);

				json.put("appgoodsinfo_type", chatOptions.goodsInfo.appGoodsInfoType);
				json.put("clientgoodsinfo_type",
						chatOptions.goodsInfo.clientGoodsInfoType);
				json.put("clicktoshow_type", chatOptions.goodsInfo.clickToShowType);

				json.put("goods_id", chatOptions.goodsInfo.goodsId);
				json.put("goods_name", chatOptions.goodsInfo.goodsName);
				json.put("goods_price", chatOptions.goodsInfo.goodsPrice);
				json.put("goods_image", chatOptions.goodsInfo.goodsImage);
				json.put("goods_url", chatOptions.goodsInfo.goodsUrl);
				json.put("goods_showurl", chatOptions.goodsInfo.goodsShowUrl);
			}
			ThreadPoolManager.getInstance().getExecutor()
					.execute(new Runnable() {

						@Override
						public void run() {
							ChatManager.getInstance().chatStore
									.saveSessionInfo(settingId, json.toString());
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * recordFlag is not used; the call is identical to the two-argument form.
	 */
	public void uploadMessage(final MessageCallback messageCallback,
			final BaseMessage basemessage, boolean recordFlag) {
		uploadMessage(messageCallback, basemessage);
	}

	/**
	 * Picks the local path by message type. If an earlier upload of the same path is found, its
	 * remote fields are reused. Otherwise the file is posted as multipart field "userfile" to the
	 * file server of the session's setting key. The reply is handled by a Handler created here, so
	 * the caller must be on a thread with a Looper; the callback then runs on that thread.
	 */
	private void uploadMessage(final MessageCallback messageCallback,
			final BaseMessage basemessage) {

		Handler imageHanlder = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg != null) {
					try {
						// On failure, an mp4 upload marks videoExtra "8" before failure is
						// reported.
						if (msg.what == 20) {
							if (msg.obj != null
									&& msg.obj.toString().endsWith("mp4")) {
								((FileMessageParser) basemessage).videoExtra = "8";
							}
							messageCallback.onUploadResult(false, basemessage);
							return;
						}

						// An empty body or the network-error text counts as failure, before any
						// JSON parsing.
						if (msg.obj == null || msg.obj.toString() == null
								|| msg.obj.toString().trim().length() == 0
								|| msg.obj.toString().equals("网络异常")) {
							messageCallback.onUploadResult(false, basemessage);
							return;
						}
						JSONObject json = new JSONObject(msg.obj.toString());

						NtLog.logNtalkerInfo("上传图片文件", "msg.obj.toString()="
								+ msg.obj.toString());
						// A picture reply must contain url, sourceurl, oldfile and size. A missing
						// key throws, and the catch reports failure.
						if (basemessage.msgType == 2) {
							((PictureMessage) basemessage).pictureThumbUrl = json
									.getString("url").replace("&amp;", "&");
							((PictureMessage) basemessage).pictureSourceUrl = json
									.getString("sourceurl").replace("&amp;",
											"&");
							((PictureMessage) basemessage).pictureName = json
									.getString("oldfile");
							((PictureMessage) basemessage).pictureSize = json
									.getString("size");
							NtLog
									.logNtalkerInfo(
											"上传图片文件",
											"((ChatPictureMsg) basemessage).picturethumb="
													+ ((PictureMessage) basemessage).pictureThumbUrl);
						} else if (basemessage.msgType == 6) {
							((ImageMessageParser) basemessage).voiceUrl = json
									.getString("url").replace("&amp;", "&");
							((ImageMessageParser) basemessage).voiceMp3 = json
									.getString("mp3").replace("&amp;", "&");
							((ImageMessageParser) basemessage).voiceName = json
									.getString("oldfile");
							((ImageMessageParser) basemessage).fileSize = json
									.getString("size");
							((ImageMessageParser) basemessage).voiceLength = json
									.getInt("length");
						} else if (basemessage.msgType == 8) {
							// For video, the server's "type" decides the outcome. "8" means the
							// video itself was stored. "9" clears both URLs. Any other value is
							// the cover, whose URL is stored before uploadMessage runs again; that
							// raises videoFlag to an even number, so the video is uploaded next.
							String type = json.getString("type");
							((FileMessageParser) basemessage).videoExtra = type;
							if ("8".equals(type)) {
								((FileMessageParser) basemessage).videoUrl = json
										.getString("url").replace("&amp;", "&");
								((FileMessageParser) basemessage).videoName = json
										.getString("oldfile");
								((FileMessageParser) basemessage).fileSize = json
										.getString("size");
							} else if ("9".equals(type)) {
								((FileMessageParser) basemessage).videoUrl = null;
								((FileMessageParser) basemessage).pictureUrl = null;
							} else {
								// 封面图已上传，继续上传视频
								((FileMessageParser) basemessage).pictureUrl = json
										.getString("url").replace("&amp;", "&");
								uploadMessage(messageCallback, basemessage);
							}

						} else if (basemessage.msgType == 4) {
							((FileMessage) basemessage).fileUrl = json
									.getString("url").replace("&amp;", "&");
							((FileMessage) basemessage).fileName = json
									.getString("oldfile");
							((FileMessage) basemessage).fileSize = json
									.getString("size");
						}
						// Success is reported after each stage, so a video message can see one
						// callback for its cover and another for the video.
						messageCallback.onUploadResult(true, basemessage);

					} catch (Exception e) {
						e.printStackTrace();
						messageCallback.onUploadResult(false, basemessage);
					}
				}
			}
		};

		try {
			// A null message is reported as failed, with null passed to the callback.
			if (basemessage == null) {
				messageCallback.onUploadResult(false, basemessage);
				return;
			}

			String path = null;
			switch (basemessage.msgType) {
			case 2:
				path = ((PictureMessage) basemessage).pictureLocal;
				break;
			case 4:
				path = ((FileMessage) basemessage).fileLocal;
				break;
			case 6:
				path = ((ImageMessageParser) basemessage).voiceLocal;
				break;
			// The counter is incremented before the test. An odd value uploads the cover unless
			// pictureUrl is already set; in that case the method returns without any callback. An
			// even value uploads the video only when videoUrl is still null; otherwise the path
			// stays null and failure is reported.
			case 8:
				// 奇数次上传封面图，偶数次上传视频
				((FileMessageParser) basemessage).videoFlag++;
				if (((FileMessageParser) basemessage).videoFlag % 2 == 1) {
					if (((FileMessageParser) basemessage).pictureUrl == null) {
						path = ((FileMessageParser) basemessage).pictureLocal;
					} else {
						return;
					}
				} else {
					if (((FileMessageParser) basemessage).videoUrl == null)
						path = ((FileMessageParser) basemessage).videoLocal;
				}
				break;
			default:
				break;
			}
			// Unhandled types and blank paths end here as failures.
			if (path == null || path.trim().length() == 0) {
				messageCallback.onUploadResult(false, basemessage);
				return;
			}

			// A message already uploaded from the same local path lets its remote fields be
			// copied, and success is reported without any network call.
			BaseMessage tmpmsg = ChatManager.getInstance()
					.getChatWindow(path);
			if (tmpmsg != null) {
				copyMessageFields(basemessage, tmpmsg);
				messageCallback.onUploadResult(true, basemessage);
				return;
			}

			File file = new File(path);
			// File.length() is 0 for a missing file as well as an empty one, so both fail here.
			if (file.length() == 0) {
				messageCallback.onUploadResult(false, basemessage);
				return;
			}

			// Without a cached server config for the connection's setting key, the method returns
			// without calling the callback, so the message gets no result.
			String uploadSiteId = messageCallback.connection.getSettingKey();

			if (ChatManager.getInstance().getCachedServer(uploadSiteId) == null) {
				return;
			}

			String requestUrl = ChatManager.getInstance().getCachedServer(uploadSiteId).fileServer;
			Map<String, File> hashmap = new HashMap<String, File>();
			Map<String, String> params = new HashMap<String, String>();
			hashmap.put("userfile", file);
			params.put("siteid", uploadSiteId);
			// The endpoint is chosen only by extension: .amr uses the audio action, .mp4 the video
			// action, and everything else, including covers and type 4 files, the image action.
			if (path.endsWith(".amr")) {
				requestUrl = requestUrl
						+ "/imageupload.php?action=uploadaudio&siteid=" + uploadSiteId
						+ "&type=json";
				HttpClient.getInstance().uploadFile(requestUrl, hashmap,
						imageHanlder);
			} else if(path.endsWith(".mp4")){
				requestUrl = requestUrl
						+ "/imageupload.php?action=uploadvideo&siteid=" + uploadSiteId
						+ "&type=json";
				HttpClient.getInstance().uploadFile(requestUrl, hashmap,
						imageHanlder);
			}else {
				requestUrl = requestUrl
						+ "/imageupload.php?action=uploadimage&siteid=" + uploadSiteId
						+ "&type=json";
				HttpClient.getInstance().uploadFile(requestUrl, hashmap,
						imageHanlder);
			}

		} catch (Exception e) {
			e.printStackTrace();
			messageCallback.onUploadResult(false, basemessage);
			return;
		}
	}

	/**
	 * Copies only the remote-side fields for the message's own type. The casts assume both
	 * messages share a subtype; a mismatch throws, is caught, and may leave a partial copy.
	 */
	private void copyMessageFields(BaseMessage basemessage, BaseMessage tmpmsg) {
		if (basemessage == null || tmpmsg == null) {
			return;
		}

		try {
			switch (basemessage.msgType) {
			case 2:

				((PictureMessage) basemessage).pictureThumbUrl = ((PictureMessage) tmpmsg).pictureThumbUrl;
				((PictureMessage) basemessage).pictureSourceUrl = ((PictureMessage) tmpmsg).pictureSourceUrl;
				((PictureMessage) basemessage).pictureName = ((PictureMessage) tmpmsg).pictureName;
				((PictureMessage) basemessage).pictureSize = ((PictureMessage) tmpmsg).pictureSize;
				((PictureMessage) basemessage).pictureType = ((PictureMessage) tmpmsg).pictureType;
				break;
			case 4:
				((FileMessage) basemessage).fileUrl = ((FileMessage) tmpmsg).fileUrl;
				((FileMessage) basemessage).fileType = ((FileMessage) tmpmsg).fileType;
				((FileMessage) basemessage).fileName = ((FileMessage) tmpmsg).fileName;
				((FileMessage) basemessage).fileSize = ((FileMessage) tmpmsg).fileSize;
				break;
			case 6:
				((ImageMessageParser) basemessage).voiceUrl = ((ImageMessageParser) tmpmsg).voiceUrl;
				((ImageMessageParser) basemessage).voiceMp3 = ((ImageMessageParser) tmpmsg).voiceMp3;
				((ImageMessageParser) basemessage).voiceName = ((ImageMessageParser) tmpmsg).voiceName;
				((ImageMessageParser) basemessage).fileSize = ((ImageMessageParser) tmpmsg).fileSize;
				((ImageMessageParser) basemessage).voiceType = ((ImageMessageParser) tmpmsg).voiceType;
				((ImageMessageParser) basemessage).voiceLength = ((ImageMessageParser) tmpmsg).voiceLength;
				break;
			case 8:
				((FileMessageParser) basemessage).videoUrl = ((FileMessageParser) tmpmsg).videoUrl;
				((FileMessageParser) basemessage).pictureUrl = ((FileMessageParser) tmpmsg).pictureUrl;
				((FileMessageParser) basemessage).videoName = ((FileMessageParser) tmpmsg).videoName;
				((FileMessageParser) basemessage).fileSize = ((FileMessageParser) tmpmsg).fileSize;
				((FileMessageParser) basemessage).videoLength = ((FileMessageParser) tmpmsg).videoLength;

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the arguments in VisitData for sendVisitInfo: goodId is stored as orderId and shopId
	 * as orderPrice.
	 */
	@Override
	public int loginUser(String ttl, String url, String sellerId,
			String ref, String goodId, String shopId) {
		VisitData livechat = new VisitData();
		livechat.ttl = ttl;
		livechat.url = url;
		livechat.sellerId = sellerId;
		livechat.ref = ref;
		livechat.orderId = goodId;
		livechat.orderPrice = shopId;
		return sendVisitInfo(livechat);
	}

	/**
	 * Holds the trail server from the last lookup. After mode parsing it is either the base URL
	 * without the mode suffix or "nosend".
	 */
	private String trailServer = null;
	/**
	 * Posts a trail carrying only a title. An exception is reported as 702 both to the listener
	 * and to the caller.
	 */
	public int startTrail(String ttl) {
		int ret = 0;
		try {
			ret = loginUser(ttl, "", "", "", "",
					"");
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(702);
			}
			ret = 702;
		}
		return ret;
	}

	@Override
	public int sendVisitInfo(final VisitData visitData) {
		int ret = 0;
		try {
			if (ChatManager.getInstance().platform == 1) {
				return ret;
			}
			if (!ChatManager.getInstance().initialized) {
				if (listener != null) {
					listener.onError(702);
				}
				return 702;
			}
			if (visitData == null) {
				if (listener != null) {
					listener.onError(701);
				}
				return 701;
			}
			try {
				if (visitData.url != null && visitData.url.trim().length() != 0) {
					if (!visitData.url.startsWith("http://")) {
						visitData.url = "app://" + visitData.ttl + "/" + ChatManager.getInstance().clientId
								+ "/" + System.currentTimeMillis();
					}
				} else {
					visitData.url = "app://" + visitData.ttl + "/" + ChatManager.getInstance().clientId
							+ "/" + System.currentTimeMillis();
				}
			} catch (Exception e) {
				visitData.url = "app://" + visitData.ttl + "/" + ChatManager.getInstance().clientId
						+ "/" + System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 702;
		}

		// Device model and OS release fall back to fixed labels when they cannot be read.
		String model = "未知型号";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
		}
		String version = "未知版本";
		try {
			try {
				version = Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
			final String params = UrlParams.encodeParams("action", "save", "url", visitData.url,
					"siteid", ChatManager.getInstance().siteId, "sellerid", visitData.sellerId,
					"uid", ChatManager.getInstance().userId, "uname", ChatManager.getInstance().userName,
					"userlevel", String.valueOf(ChatManager.getInstance().userLevel),
					"cid", ChatManager.getInstance().clientId, "sid", ChatManager.getInstance().getTid(),
					"log", ChatManager.getInstance().firstVisitFlag, "orderid", visitData.orderId,
					"orderprice", visitData.orderPrice, "ref", visitData.ref,
					"ts", String.valueOf(System.currentTimeMillis()), "ttl", visitData.ttl,
					"device", model, "isvip", String.valueOf(visitData.isVip),
					"productModel", model, "apiVersion", version,
					"netType", String.valueOf(ChatManager.getInstance().networkType),
					"ntalkerparam", visitData.ntalkerParam,
					"from", "AndroidSDK", "version", "2.5.1");
			NtLog.logNtalkerInfo("用户轨迹 old   startAction，paramsStrToget=" + params);

			// A non-blank sellerId selects that seller's cached server config; otherwise the
			// site's config is used. Either way the global flashServerConfig is overwritten with
			// it.
			String serverSiteId = visitData.sellerId != null && visitData.sellerId.trim().length() != 0
					? visitData.sellerId : ChatManager.getInstance().siteId;
			ChatManager.getInstance().flashServerConfig = ChatManager.getInstance().getCachedServer(serverSiteId);
			if (ChatManager.getInstance().flashServerConfig != null) {
				trailServer = ChatManager.getInstance().flashServerConfig.trailServer;
			}
			// 轨迹地址以 ":mode" 加模式号结尾
			if (trailServer != null && trailServer.contains("mode")) {
				String mode = trailServer.substring(trailServer.trim().length() - 1);
				int indexOf = trailServer.indexOf(":mode");
				if (mode.equals("0")) {
					ChatManager.getInstance().trailMode = 0;
					trailServer = trailServer.substring(0, indexOf);
				} else if (mode.equals("1") && (visitData.ttl.equals("开启APP") || visitData.ttl.equals("关闭APP")
						|| visitData.ttl.equals("打开聊窗") || visitData.ttl.contains("登录账号"))) {
					ChatManager.getInstance().trailMode = 1;
					trailServer = trailServer.substring(0, indexOf);
				} else if (mode.equals("2")) {
					ChatManager.getInstance().trailMode = 2;
					trailServer = "nosend";
				}
				NtLog.logInfo("轨迹地址，trailserver=" + trailServer);
			}
			// With no trail server yet, one retry is scheduled 3 s later. It rereads
			// flashServerConfig, which initHandler may have set in the meantime, reapplies the
			// mode rules and posts.
			if (trailServer == null || trailServer.trim().length() == 0) {
				trailHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ChatManager.getInstance().flashServerConfig != null) {
							trailServer = ChatManager.getInstance().flashServerConfig.trailServer;
						}
						if (trailServer != null && trailServer.contains("mode")) {
							String mode = trailServer.substring(trailServer.trim().length() - 1);
							int indexOf = trailServer.indexOf(":mode");
							if (mode.equals("0")) {
								ChatManager.getInstance().trailMode = 0;
								trailServer = trailServer.substring(0, indexOf);
							} else if (mode.equals("1") && (visitData.ttl.equals("开启APP")
									|| visitData.ttl.equals("关闭APP")
									|| visitData.ttl.equals("打开聊窗")
									|| visitData.ttl.contains("登录账号"))) {
								ChatManager.getInstance().trailMode = 1;
								trailServer = trailServer.substring(0, indexOf);
							} else if (mode.equals("2")) {
								ChatManager.getInstance().trailMode = 2;
								trailServer = "nosend";
							}
							NtLog.logInfo("轨迹地址2，trailserver=" + trailServer);
						}
						HttpClient.getInstance().postData(trailServer + "/userinfo.php?" + params,
								null, trailHandler);
					}
				}, 3000L);
			}
			// Returns 0 once the post is queued; the server's reply is only logged by
			// trailHandler.
			if (trailServer != null && trailServer.trim().length() != 0) {
				NtLog.logInfo("轨迹地址3，trailserver=" + trailServer + "/userinfo.php?" + params);
				HttpClient.getInstance().postData(trailServer + "/userinfo.php?" + params, null, trailHandler);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 702;
	}

	/**
	 * Only logs the reply; msg.obj must be non-null for every message it receives.
	 */
	Handler trailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NtLog.logNtalkerInfo("用户轨迹 old  returnStr=" + msg.obj.toString());
		}
	};

	/**
	 * Settings are cached in "xnmobilesettings" under the setting id as the reply text, "@@", and
	 * the save time in ms. An entry younger than 3600000 ms is replayed through settingsHandler as
	 * what 10, which saves it again with a fresh time. Otherwise the request URL is cut after
	 * "t2d/" and "config/6/<settingId>.json" is appended.
	 */
	public void fetchChatSettings(String settingId) {
		try {
			String cached = new PrefsStore(ChatManager.getInstance().context,
					"xnmobilesettings").getStringOrNull(settingId);
			// 缓存格式为 配置@settingid@@保存时间，一小时内有效
			if (cached != null && cached.trim().length() != 0) {
				// For a cached "{...}@kf_1@@1700", savedTime is "1700" and the replayed text is
				// "{...}@kf_1".
				String savedTime = cached.substring(cached.lastIndexOf("@@") + 2);
				if (savedTime != null && cached.trim().length() != 0) {
					long saved = Long.parseLong(savedTime);
					if (System.currentTimeMillis() - saved <= 3600000L) {
						String settings = cached.substring(0, cached.lastIndexOf("@@"));
						settingsHandler.sendMessage(settingsHandler.obtainMessage(10, settings));
						return;
					}
				}
			}
			String baseUrl = ChatManager.getInstance().buildRequestUrl(ChatManager.getInstance().siteId);
			String url = baseUrl.substring(0, baseUrl.indexOf("t2d/") + "t2d/".length())
					+ "config/6/" + settingId + ".json";
			NtLog.logInfo("获取" + settingId + "配置    url: " + url);
			NetTaskManager.getInstance().enqueueGetWithSuffix(new ProgressTask(settingsHandler), url, settingId,
					settingsHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler settingsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				NtLog.logInfo("获取 msg.what=" + msg.what);
				PrefsStore pref = new PrefsStore(ChatManager.getInstance().context, "xnmobilesettings");
				String rslt = msg.obj.toString();
				String settingId = rslt.substring(rslt.lastIndexOf("@") + 1);
				switch (msg.what) {
				case 10:
					NtLog.logInfo("获取配置    net return: " + rslt);
					pref.putString(settingId, rslt + "@@" + System.currentTimeMillis());
					break;
				default: {
					String saved = pref.getString(settingId, "");
					if (saved.contains("@@")) {
						rslt = saved.substring(0, saved.lastIndexOf("@@"));
					}
					break;
				}
				}
				TchatSession session = getMessage(settingId);
				// For "{\"autoconnect\":1}@kf_1", the JSON part is read. autoconnect defaults to 0
				// and 1 starts the request with 111. ifopen_greet defaults to 1, and greet_detail
				// becomes the pending greeting. A reply that is not JSON starts the request with
				// 222 instead.
				if (rslt != null && rslt.trim().startsWith("{")) {
					String settingsJson = rslt.substring(0, rslt.lastIndexOf("@"));
					NtLog.logInfo("获取" + settingId + "配置    settingsjson: " + settingsJson);
					JSONObject json = new JSONObject(settingsJson);
					session.autoConnect = json.optInt("autoconnect", 0);
					session.sessionMode = json.optInt("ifopen_greet", 1);
					session.pendingMessage = json.optString("greet_detail", null);
					if (session.autoConnect == 1) {
						session.startRequest(111);
					}
					showGreeting(session, 1);
				} else {
					session.startRequest(222);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shared by all calls; evaluateHandler reports whichever setting id was set most recently.
	 */
	private String evaluateSettingId = null;
	/**
	 * Runs only on platform 0, and needs an apiServer from flashServerConfig; otherwise it keeps
	 * the previous value or returns when blank. The sign is the MD5 hex of siteId, the timestamp
	 * in seconds and a fixed suffix. The timestamp is sent alongside it, so both must come from
	 * the same value.
	 */
	public void fetchEvaluateSettings(String settingId, String siteId) {
		try {
			evaluateSettingId =settingId;

			if (ChatManager.getInstance().platform == 0) {
				if (ChatManager.getInstance().flashServerConfig != null)
					apiServer = ChatManager.getInstance().flashServerConfig.apiServer;

				if (apiServer == null
						|| apiServer.trim().length() == 0) {
					return;
				}

				long timestamp = System.currentTimeMillis() / 1000;
				String sign = Md5Util.md5Hex(siteId + timestamp
						+ "SIGN_SALT_PLACEHOLDER");
				String url = apiServer
						+ "/api/comment/getConsulationComment?" 
						+ "siteid="+siteId
						+ "&sign="+sign
						+ "&timestamp="+timestamp;
				NtLog.logInfo("获取评价设置  url: " + url);
				HttpClient.getInstance().fetch(url,evaluateHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only a status code of "0000001". It reads commentstyle and commentcontent from
	 * inside status, applying the defaults shown, and passes them to onEvaluateSettings. Missing
	 * objects throw and are caught, so no callback is made.
	 */
	Handler evaluateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String rslt = null;
			rslt = msg.obj.toString();

			if (rslt == null || rslt.trim().length() == 0) {
				return;
			}

			String settingid = evaluateSettingId;
			if (settingid == null) {
				return;
			}

			switch (msg.what) {
			case 10:
				try {
					NtLog.logInfo("获取评价设置   成功   msg: "+msg.obj.toString());
					JSONObject evalueRes = new JSONObject(rslt);
					JSONObject status = evalueRes.optJSONObject("status");
					NtLog.logInfo("onEvalueSettings"+",evaluesettings=="+evalueRes);

					String msgType = status.optString("code",null);
					if (msgType == null || !msgType.equals("0000001")) {
						return;
					}

					status.optString("message",null);
					// 评价方式
					JSONObject commentstyle = status.optJSONObject("commentstyle");
					int mode = commentstyle.optInt("enableevaluation", 0);
					int evaluation = commentstyle.optInt("evaluation", 0);
					int msgNum = commentstyle.optInt("evalualbe_msgnum", 0);
					int forceEvaluation = commentstyle.optInt("evalualbe_msgnum_force", 0);
					// 评价内容
					JSONObject commentcontent = status.optJSONObject("commentcontent");
					int required = commentcontent.optInt("required", 1);
					int progress = commentcontent.optInt("progress", 0);
					int starNum = commentcontent.optInt("evaluation", 0);
					String proposal = commentcontent.optString("proposal", "");

					if(listener!=null){
						NtLog.logInfo("获取评价设置   处理成功");
						listener.onEvaluateSettings(settingid, required, mode, proposal,
								starNum,progress,forceEvaluation,msgNum,evaluation);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 20:
				NtLog.logError("获取评价设置   失败   msg: "+msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by all calls; leaveSettingHandler reports whichever setting id was set most recently.
	 */
	private String leaveSettingId = null;
	/**
	 * Same signing scheme and platform 0 rule as fetchEvaluateSettings, aimed at the reply-list
	 * endpoint. buildChatUrl passes StringUtils.extractSessionKey(settingId) as the siteId.
	 */
	public void fetchLeaveSettings(String settingId, String siteId) {
		try {
			leaveSettingId =settingId;

			if (ChatManager.getInstance().platform == 0) {
				if (ChatManager.getInstance().flashServerConfig != null)
					apiServer = ChatManager.getInstance().flashServerConfig.apiServer;

				if (apiServer == null
						|| apiServer.trim().length() == 0) {
					return;
				}

				long timestamp = System.currentTimeMillis() / 1000;
				String sign = Md5Util.md5Hex(siteId + timestamp
						+ "SIGN_SALT_PLACEHOLDER");
				String url = apiServer
						+ "/comment/getreplylist?" 
						+ "siteid="+siteId
						+ "&sign="+sign
						+ "&timestamp="+timestamp;
				NtLog.logInfo("获取留言设置  url: " + url);
				HttpClient.getInstance().fetch(url,leaveSettingHandler);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires status code "0000001" and reads the data object inside status. isopen 0 means
	 * leaving messages is enabled. A missing isopen defaults to 1, which means disabled.
	 */
	Handler leaveSettingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String rslt = null;
			rslt = msg.obj.toString();

			if (rslt == null || rslt.trim().length() == 0) {
				return;
			}

			String settingid = leaveSettingId;
			if (settingid == null) {
				return;
			}

			switch (msg.what) {
			case 10:
				try {
					NtLog.logInfo("获取留言设置  成功  msg: "+msg.obj.toString());

					JSONObject simpleJson = new JSONObject(rslt);
					JSONObject status = simpleJson.optJSONObject("status");

					String msgType = status.optString("code",null);
					if (msgType == null || !msgType.equals("0000001")) {
						return;
					}

					status.optString("message",null);
					JSONObject data = status.optJSONObject("data");

					int isopen = data.optInt("isopen", 1);
					String leavewords = data.optString("leavewords",null);
					int isannounce = data.optInt("isannounce", 1);

					// 开启
					if (isopen == 0) {
						// Each lwsetting entry becomes a LeaveSetting with title, required and
						// show, where missing flags default to 0. Non-object entries are skipped.
						JSONArray lwsetting = data.optJSONArray("lwsetting");

						List<LeaveSetting> list = new ArrayList<LeaveSetting>();
						for (int i = 0; i < lwsetting.length(); i++) {
							JSONObject setting = lwsetting.optJSONObject(i);
							if (setting == null)
								continue;
							NtLog.logInfo("留言设置 setting="+setting.toString());

							LeaveSetting item = new LeaveSetting();
							item.title = setting.optString("title",null);
							item.required = setting.optInt("required", 0);
							item.show = setting.optInt("show", 0);
							list.add(item);
						}

						if(listener!=null){
							NtLog.logInfo("留言设置 处理成功");
							listener.onLeaveSettings(settingid,isopen,leavewords,isannounce,list);
						}

						return ;
					}else{
						NtLog.logInfo("留言设置 处理成功    留言功能不可用");
						// When disabled, the callback receives a null list and the listener must
						// be set.
						listener.onLeaveSettings(settingid,isopen,leavewords,isannounce,null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 20:
				NtLog.logInfo("获取留言设置  失败");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Submits a leave message for the current session. It does nothing without a current session
	 * or when the manage server is blank. Null page title and URL are replaced with empty strings
	 * on the caller's object. The outcome arrives as onLeaveMessageResult with 1 for success and 0
	 * for failure.
	 */
	@Override
	public void setListener(Listener listener) {
		try {
			TchatSession session = this.currentSession;
			if (session != null) {
				if (listener.parentPageTitle == null) {
					listener.parentPageTitle = "";
				}
				if (listener.parentPageUrl == null) {
					listener.parentPageUrl = "";
				}

				String params = UrlParams.encodeParams(
						"msg_name", listener.name, "msg_tel",
						listener.tel, "msg_email",
						listener.email, "msg_content",
						listener.content,
						"charset", "UTF-8",
						"parentpagetitle",
						listener.parentPageTitle,
						"parentpageurl",
						listener.parentPageUrl,
						"myuid", ChatManager
								.getInstance().userId,
						"destuid", session.getKfUserId(),
						"ntkf_t2d_sid", "",
						"source", "AndroidSDK2.5.1");

				// Created per call on the calling thread's Looper. The error listener must be set
				// when the reply arrives.
				Handler leaveHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 10:
							NtLog.logInfo("发送留言  成功   msg: "+msg.obj.toString());
							SessionListener.this.listener.onLeaveMessageResult(1);
							break;
						case 20:
							NtLog.logError("发送留言  失败   msg: "+msg.obj.toString());
							SessionListener.this.listener.onLeaveMessageResult(0);
							break;
						default:
							break;
						}
					}
				};
				String manageUrl = session.getServerInfo().manageServer;
				if (manageUrl == null || manageUrl.trim().length() == 0) {
					return;
				}
				
				// manageServer is joined without adding a '/', so the stored address must already
				// end with one.
				manageUrl = manageUrl
						+ "queryservice.php?m=Index&a=queryService&t=leaveMsg&siteid=" + ChatManager.getInstance().siteId
						+ "&sellerid=" 	+ StringUtils.extractSessionKey(session.getSettingId())
						+ "&" +params
						+"&from="+"AndroidSDK"
						+"&version="+"2.5.1";				
				NtLog.logInfo("发送留言  url&params: "+manageUrl);
				HttpClient.getInstance().fetch(manageUrl, leaveHandler);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the download result. A success reply must contain the marker "@&&&@". The pending
	 * patchVersion is then stored in "xnpatch" under the siteId field, unless it is -1. In every
	 * branch an existing patch file is added only if no patch has been loaded yet.
	 */
	Handler patchUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				NtLog.logInfo("补丁更新"+" msg.what="+msg.what);
				switch (msg.what) {
				case 10:
					if (msg.obj != null
							&& msg.obj.toString().lastIndexOf("@&&&@") >= 0) {
						//存储当前补丁版本
						if(patchVersion!=-1)
							new PrefsStore(ChatManager.getInstance().context, "xnpatch").
							putString(siteId,String.valueOf(patchVersion));

						if (new File(patchFilePath).exists()) {
							NtLog.logInfo("补丁更新 3");
							if(!patchLoaded){
								patchManager.removeAllPatch();
								patchManager.addPatch(patchFilePath);
								patchLoaded = true;
							}
						}
					}
					break;

				default:
					if (new File(patchFilePath).exists()) {
						NtLog.logInfo("补丁更新 4");
						if(!patchLoaded){
							patchManager.removeAllPatch();
							patchManager.addPatch(patchFilePath);
							patchLoaded = true;
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * The reply body is the server's patch time as a number, compared with the stored value
	 * (default -1). A stored 100 against a server 120 deletes the old file and downloads a new
	 * one. A server value of 100 just loads the existing local file. A non-numeric body throws and
	 * is caught, so nothing loads.
	 */
	Handler patchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				NtLog.logInfo("补丁更新"+" msg.what="+msg.what);
				switch (msg.what) 
				{
				case 10:
					if (msg.obj != null) {
						String patchFileTime = msg.obj.toString();
						
						PrefsStore patchPref = new PrefsStore(ChatManager.getInstance().context, "xnpatch");
						long snPatchVersion = Long.parseLong(patchPref.
								getString(siteId,"-1"));
						
						long serverPatchVersion = Long.parseLong(patchFileTime.trim());
						if(serverPatchVersion > snPatchVersion)
						{
							File patchFile = new File(patchFilePath);
							if (patchFile.exists()) {
								patchFile.delete();
							}
							downloadPatch(siteId);
							
							// Assigned after downloadPatch is called. This is still in time,
							// because the download result is handled later on this same Looper.
							patchVersion = serverPatchVersion;
						}else
						{
							if (new File(patchFilePath).exists()) {
								NtLog.logInfo("补丁更新 1");
								if(!patchLoaded){
									patchManager.removeAllPatch();
									patchManager.addPatch(patchFilePath);
									patchLoaded = true;
								}
							}
						}
					}
					break;
				default:
					
					if (new File(patchFilePath).exists()) {
						NtLog.logInfo("补丁更新 2");
						if(!patchLoaded){
							patchManager.removeAllPatch();
							patchManager.addPatch(patchFilePath);
							patchLoaded = true;
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	/**
	 * -1 means no downloaded version is waiting to be recorded.
	 */
	private long patchVersion = -1;

	/**
	 * Fetches product details. The URL must be non-blank and the setting must have a session. A
	 * fetch happens when mayCache is true or no companyId is cached; otherwise the cached
	 * companyId is reported at once. retry resets the retry state. The URL is kept as visitorId,
	 * which getSiteUrl returns.
	 */
	@Override
	public void updateFlags(String settingId, String url, boolean mayCache,
			boolean retry) {
		try {
			if (url == null || url.trim().length() == 0)
				return;

			TchatSession session = getMessage(settingId);
			if (session != null) {
				if (mayCache || session == null
						|| session.companyId == null) {
					session.visitorId = url;
					if (retry) {
						session.retryPending = true;
						session.retryCount = 0;
					}
					productSettingId = settingId;
					NtLog.logInfo("获取商品详情"+"    url: "+url
							+" settingid: "+session.getSettingId());
					HttpClient.getInstance().fetch(url,productHandler);
				}else{
					if(listener!=null){
						listener.onProductDetail(session.getSettingId(),
								session.companyId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remembers which setting the last product request was for; productHandler reports this id.
	 */
	private String productSettingId = null;
	/**
	 * Writes results into currentSession, which may differ from the session of productSettingId if
	 * another chat was opened meanwhile. Failure sets retryPending and reports onProductDetail
	 * with two nulls.
	 */
	Handler productHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String rslt = null;
			rslt = msg.obj.toString();
			NtLog.logInfo("获取商品详情   成功 222"+"  msg"+msg.obj.toString());

			if (rslt == null || rslt.trim().length() == 0) {
				return;
			}

			TchatSession session = currentSession;
			if (session == null) {
				return;
			}

			switch (msg.what) {
			case 10:
				session.retryPending = false;
				session.companyId = rslt;
				if (listener != null) {
					listener.onProductDetail(productSettingId, rslt);
				}
				NtLog.logInfo("获取商品详情   成功"+"   msg"+msg.obj.toString());
				break;
			case 20:
				NtLog.logError("获取商品详情   失败"+"   msg"+msg.obj.toString());
				session.retryPending = true;
				if (listener!=null) {
					listener.onProductDetail(null, null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Statistic replies are deliberately ignored.
	 */
	private Handler statHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				break;
			case 20:
				break;
			}

		}
	};

	/**
	 * The last value passed to setPlatform; -1 until it is first called. Only logged, by
	 * showGreeting.
	 */
	int chatWindowStatus = -1;

	/**
	 * Values 3 and 4 set idleTimeout to the poll interval and restart lastMessageTime. Value 1
	 * turns on refresh and zeroes lastMessageTime, and shows the greeting at location 2 if the
	 * session is still waiting. Other values are only recorded.
	 */
	@Override
	public void setPlatform(int platForm) {

		chatWindowStatus = platForm;

		TchatSession session = this.currentSession;
		if (session != null) {
			if (platForm == 4) {
				session.idleTimeout = ChatManager.getInstance().pollIntervalMillis;
				session.lastMessageTime = System.currentTimeMillis();
			}

			if (platForm == 1) {
				session.setRefresh(true);
				session.lastMessageTime = 0;
				if (session.isWaiting) {
					showGreeting(session, 2);
				}
			} else if (platForm == 3) {
				session.idleTimeout = ChatManager.getInstance().pollIntervalMillis;
				session.lastMessageTime = System.currentTimeMillis();
			}

		}
	}

	/**
	 * Does nothing; initHandler keeps its own retry counter.
	 */
	@Override
	public void setRetryCount(int retryCount) {

	}

	/**
	 * Sets the in-memory value and merges it into the stored basic-info JSON, which loadSettings
	 * reads back. When no basic info is stored yet, only the in-memory value changes. The setters
	 * below follow the same pattern.
	 */
	@Override
	public void setShortId(String shortId) {
		try {
			ChatManager.getInstance().customServerUrl = shortId;
			if(ChatManager.getInstance().chatStore != null){
				String basicInfo = ChatManager.getInstance().chatStore.loadBasicInfo();
				if (TextUtils.isEmpty(basicInfo)) {
					return;
				}

				JSONObject json = new JSONObject(basicInfo);
				json.put("flashserverurlfromweb", shortId);
				ChatManager.getInstance().chatStore.saveBasicInfo(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setRequestInfo(RequestInfo transferActionData) {
		if(transferActionData == null)
			return;

		ChatManager.getInstance().requestInfo = transferActionData;
		NtLog.logInfo("transfertest", "传到底层,_transferActionData.srcId:"
				+ ChatManager.getInstance().requestInfo.srcId 
				+",transferActionData.transferUserId:"+ChatManager.getInstance().requestInfo.transferUserId
				+",transferActionData.transferUserId:"+ChatManager.getInstance().requestInfo.transferTargetId);
	}

	/**
	 * Persisted under "issingle"; loadSettings casts it back to Integer.
	 */
	@Override
	public void setUploadMode(int mode) {
		try {
			ChatManager.getInstance().singleMode = mode;
			if(ChatManager.getInstance().chatStore != null){
				String basicInfo = ChatManager.getInstance().chatStore.loadBasicInfo();
				if (TextUtils.isEmpty(basicInfo)) {
					return;
				}

				JSONObject json = new JSONObject(basicInfo);
				json.put("issingle", mode);
				ChatManager.getInstance().chatStore.saveBasicInfo(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets ChatManager.hasStarted and persists it under "isShowCard".
	 */
	@Override
	public void setPollingEnabled(boolean isShowCard) {
		try {
			NtLog.logNtalkerInfo("调用setShowCard方法   isShowCard: "+isShowCard);
			ChatManager.getInstance().hasStarted = isShowCard;
			if(ChatManager.getInstance().chatStore != null){
				String basicInfo = ChatManager.getInstance().chatStore.loadBasicInfo();
				if (TextUtils.isEmpty(basicInfo)) {
					return;
				}

				JSONObject json = new JSONObject(basicInfo);
				json.put("isShowCard", isShowCard);
				ChatManager.getInstance().chatStore.saveBasicInfo(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clamps the minutes to 1..10 before converting: 0 becomes 1, or 60000 ms, and 15 becomes 10,
	 * or 600000 ms. The clamped value is persisted as "timeInMinuteBySet".
	 */
	@Override
	public void setSingleMode(int time) {
		if(time > 10){
			time = 10;
		}

		if(time < 1){
			time = 1;
		}
		ChatManager.getInstance().pollIntervalMillis = time * 60 * 1000;
		NtLog.logNtalkerInfo("调用setReceiveUnReadMsgTime方法   time: "+time);

		try {
			if(ChatManager.getInstance().chatStore != null){
				String basicInfo = ChatManager.getInstance().chatStore.loadBasicInfo();
				if (TextUtils.isEmpty(basicInfo)) {
					return;
				}
				JSONObject json = new JSONObject(basicInfo);
				json.put("timeInMinuteBySet", time);
				ChatManager.getInstance().chatStore.saveBasicInfo(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the store is not open; otherwise the store's per-session summaries.
	 */
	@Override
	public List<Map<String, Object>> getHistory() {
		if(ChatManager.getInstance().chatStore == null){
			return null;
		}
		NtLog.logNtalkerInfo("调用getSettingInfoList方法   ");
		return ChatManager.getInstance().chatStore.listSessionSummaries();
	}

	/**
	 * Deletes only the messages; the stored session info remains, unlike removeSetting.
	 */
	@Override
	public void clearHistory(String settingId) {
		if (ChatManager.getInstance().chatStore != null) {
			ChatManager.getInstance().chatStore.deleteMessages(settingId);
		}
	}

	/**
	 * 会话事件: 9 找到客服, 10 客服在线, 11 转接中, 12 客服不在线, 13 请求客服失败,
	 * 14 连接上, 15 连接断开, 16 登录成功, 17 登录失败
	 */
	public void onEvent(int event) {
		NtLog.logNtalkerInfo("会话事件 event=" + event);
	}

	/**
	 * Deletes both the stored session info and its messages. A live session in the map is left
	 * untouched.
	 */
	public void removeSetting(String settingId) {
		if(ChatManager.getInstance().chatStore != null){
			ChatManager.getInstance().chatStore.deleteSessionInfo(settingId);
			ChatManager.getInstance().chatStore.deleteMessages(settingId);
		}

	}

	/**
	 * Posts a statistic action for the current session, except on platform 1. It needs server info
	 * and a non-blank manage server. A sellerid is added only when the setting id does not contain
	 * the site id: site "s1" with setting "s1_1000" gets none.
	 */
	@Override
	public void setMode(int mode) {
		try {
			if (ChatManager.getInstance().platform != 1) {
				TchatSession session = this.currentSession;
				if (session != null) {
					String actionUrl = "&guestid="
						+ ChatManager.getInstance().userId + "&action=" + mode
						+ "&htmlsid=" + lastChatOpenTime + "&chatsession="
						+ session.getChatState().sessionId + "&settingid="
						+ session.getSettingId();

					if (session.getServerInfo() == null) {
						return;
					}
					String manageUrl = session.getServerInfo().manageServer;
					if(manageUrl == null || manageUrl.trim().length() == 0){
						return;
					}
					String url = "";
					if(session.getSettingId().contains(ChatManager.getInstance().siteId)){
						url = manageUrl
								+ "statistic.php?m=Count&a=collection&type=chatjs&siteid="
								+ ChatManager.getInstance().siteId + actionUrl
								+"&from="+"AndroidSDK" +"&version="+"2.5.1";
					}else{
						url = manageUrl
								+ "statistic.php?m=Count&a=collection&type=chatjs&siteid="
								+ ChatManager.getInstance().siteId
								+ "&sellerid="
								+ StringUtils.extractSessionKey(session
										.getSettingId()) + actionUrl
								+"&from="+"AndroidSDK" +"&version="+"2.5.1";
					}
					NtLog.logInfo("发送统计"+"   参数: "+"action: "+mode
							+" url: "+url);
					HttpClient.getInstance().postData(url, null, statHandler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The setting must already have a live session; the result is the URL last passed to
	 * updateFlags.
	 */
	@Override
	public String getSiteUrl(String settingId) {
		return getMessage(settingId).getVisitorId();
	}

	/**
	 * Sets ChatManager.hasStopped and persists it under "isShowVideo".
	 */
	@Override
	public void setLogEnabled(boolean isShowVideo) {

		try {
			NtLog.logNtalkerInfo("调用getSettingInfoList方法   "+"isShowVideo: "+isShowVideo);
			ChatManager.getInstance().hasStopped = isShowVideo;
			if(ChatManager.getInstance().chatStore != null){
				String basicInfo = ChatManager.getInstance().chatStore.loadBasicInfo();
				if (TextUtils.isEmpty(basicInfo)) {
					return;
				}
				JSONObject json = new JSONObject(basicInfo);
				json.put("isShowVideo", isShowVideo);
				ChatManager.getInstance().chatStore.saveBasicInfo(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Rebuilds settingsCache from the database: "basicinfo" plus one map per stored session info,
	 * keyed by its settingid. Each map gains a "chatparams" ChatOptions rebuilt from the keys
	 * startSession wrote. Returns null on an exception.
	 */
	public Map<String, Map<String, Object>> getAllSettings() {
		try {
			Map<String, Object> basicInfoSetting = getBasicInfo();
			this.settingsCache.put("basicinfo", basicInfoSetting);

			for (String settingjson : ChatManager.getInstance().chatStore
					.loadSessionInfos().values()) {
				Map<String, Object> settingMap = parseSettingJson(settingjson);
				ChatOptions chatOptions = new ChatOptions();

				// 识别类名
				if (settingMap.containsKey("chatWindowClassName"))
					chatOptions.chatWindowClassName = (String) settingMap
					.get("chatWindowClassName");
				// 自定义内容
				if (settingMap.containsKey("customerconent")) {
					chatOptions.customerContent = (String) settingMap
							.get("customerconent");
				}

				// ERP参数
				if (settingMap.containsKey("erpparam")) {
					chatOptions.erpParam = (String) settingMap
							.get("erpparam");
				}
				// 客户头像url
				if (settingMap.containsKey("headurl")) {
					chatOptions.headUrl = (String) settingMap.get("headurl");
				}
				// 客户头像本地地址
				if (settingMap.containsKey("headlocaldir")) {
					chatOptions.headLocalDir = (String) settingMap
							.get("headlocaldir");
				}

				if (settingMap.containsKey("clickurltoshow_type")) {
					// org.json returns small integers as Integer, which matches the ints
					// startSession stored.
					chatOptions.clickUrlToShowType = (Integer)settingMap
							.get("clickurltoshow_type");
				}

				if (settingMap.containsKey("appgoodsinfo_type")) {
					chatOptions.goodsInfo.appGoodsInfoType = (Integer)settingMap
							.get("appgoodsinfo_type");
				}

				if (settingMap.containsKey("clientgoodsinfo_type")) {
					chatOptions.goodsInfo.clientGoodsInfoType = (Integer)settingMap
							.get("clientgoodsinfo_type");
				}

				if (settingMap.containsKey("clicktoshow_type")) {
					chatOptions.goodsInfo.clickToShowType = (Integer)settingMap
							.get("clicktoshow_type");
				}

				if (settingMap.containsKey("goods_id")) {
					chatOptions.goodsInfo.goodsId = (String) settingMap
							.get("goods_id");
				}
				if (settingMap.containsKey("goods_name")) {
					chatOptions.goodsInfo.goodsName = (String) settingMap
							.get("goods_name");
				}
				if (settingMap.containsKey("goods_price")) {
					chatOptions.goodsInfo.goodsPrice = (String) settingMap
							.get("goods_price");
				}
				if (settingMap.containsKey("goods_image")) {
					chatOptions.goodsInfo.goodsImage = (String) settingMap
							.get("goods_image");
				}
				if (settingMap.containsKey("goods_url")) {
					chatOptions.goodsInfo.goodsUrl = (String) settingMap
							.get("goods_url");
				}
				if (settingMap.containsKey("goods_showurl")) {
					chatOptions.goodsInfo.goodsShowUrl = (String) settingMap
							.get("goods_showurl");
				}

				settingMap.put("chatparams", chatOptions);
				this.settingsCache.put((String) settingMap.get("settingid"),
						settingMap);

			}
			return this.settingsCache;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Copies only top-level keys; nested objects and arrays stay as org.json types. Unparseable
	 * text gives null.
	 */
	private Map<String, Object> parseSettingJson(String settingjson) {
		try {
			JSONObject json = new JSONObject(settingjson);
			Iterator<String> itor = json.keys();
			Map<String, Object> settingInfo = new HashMap<String, Object>();
			while (itor.hasNext()) {
				String key = itor.next();
				settingInfo.put(key, json.get(key));
			}
			return settingInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when no basic info is stored, so callers that chain on the result must check
	 * it.
	 */
	public Map<String, Object> getBasicInfo() {

		try {
			String setting = ChatManager.getInstance().chatStore.loadBasicInfo();
			if (setting == null || setting.trim().length() == 0)
				return null;
			return parseSettingJson(setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Acts only when ChatManager lacks a site id or app key, as after a process restart; otherwise
	 * it returns null. It restores the user id (default "nuknown"), the current session key, and
	 * the server URL, single mode, card, video and poll settings from storage. It sets needRebuild
	 * so the next chat open or send recreates the sessions.
	 */
	@Override
	public Map<String, Map<String, Object>> loadSettings(Context context) {
		try {
			NtLog.logInfo("恢复数据");

			if (ChatManager.getInstance().siteId == null || ChatManager.getInstance().appKey == null) {
				needRebuild = true;
				ChatManager.getInstance().flushing = true;
				ChatManager.getInstance().context = context;
				PrefsStore pref = new PrefsStore(
						context, (String) ChatManager.getInstance().getSettings().get("xn_spname"));
				ChatManager.getInstance().userId = pref.getString(
						"uid", "nuknown");

				ChatManager.getInstance().createTables("listMsg");
				String currentSessionId = pref.getString(
						"currentChatSessionid", "nuknown");
				// 从表中拿出基本信息和所有会话信息
				Map<String, Map<String, Object>> allSettings = getAllSettings();

				allSettings.get("basicinfo").put("currentChatSessionid",
						currentSessionId);

				if (allSettings.get("basicinfo").containsKey(
						"flashserverurlfromweb")) {
					ChatManager.getInstance().customServerUrl = (String) allSettings
							.get("basicinfo")
							.get("flashserverurlfromweb");
				}
				if (allSettings.get("basicinfo").containsKey("issingle")) {
					ChatManager.getInstance().singleMode = (Integer) allSettings
							.get("basicinfo").get("issingle");
				}
				if (allSettings.get("basicinfo").containsKey("isShowCard")) {
					ChatManager.getInstance().hasStarted = (Boolean)allSettings.get("basicinfo").get(
							"isShowCard");
				}
				if (allSettings.get("basicinfo").containsKey("isShowVideo")) {
					ChatManager.getInstance().hasStopped = (Boolean)allSettings.get("basicinfo").get(
							"isShowVideo");
				}

				if (allSettings.get("basicinfo").containsKey(
						"timeInMinuteBySet")) {
					// Only stored values from 1 to 10 are accepted; 3 becomes 180000 ms.
					// Out-of-range values keep the current interval.
					int time = (Integer)allSettings.get("basicinfo").get("timeInMinuteBySet");
					if(time >=  1 && time <=  10){
						ChatManager.getInstance().pollIntervalMillis = time * 60 * 1000;
					}
				}

				NtLog.logInfo("恢复数据成功");
				return allSettings;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Shows the greeting only when sessionMode is 1 and pendingMessage is non-blank. The greeting
	 * is sent as a hidden rating message with fixed styling, 1000 ms later on settingsHandler.
	 * sendRating then uses whatever currentSession is at that moment, not the session argument.
	 */
	private void showGreeting(TchatSession session, final int location) {

		NtLog.logNtalkerInfo("问候语问题，currentChatWindowStatus=" + chatWindowStatus+",location="+location);

		if (session.sessionMode != 1) {
			return;
		}

		if (session.pendingMessage == null || session.pendingMessage.trim().length() == 0) {
			return;
		}

		final RatingData ratingMsgArgs = new RatingData();
		ratingMsgArgs.text = session.pendingMessage;

		ratingMsgArgs.fontSize = 20;
		ratingMsgArgs.color = "0x000000";
		ratingMsgArgs.italic = false;
		ratingMsgArgs.bold = false;
		ratingMsgArgs.underline = false;
		ratingMsgArgs.hidden = true;

		long requestTime = 1000;
		settingsHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NtLog.logInfo("发送问候语"+" location="+location);
				sendRating(ratingMsgArgs);
			}
		}, requestTime);
	}

}
