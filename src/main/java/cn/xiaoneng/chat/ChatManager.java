/*
 * Process-wide singleton that keeps the SDK's identity, configuration and storage state in public
 * fields. init needs the context field already set; it validates the site id and app key and
 * captures device details. login relies on the siteId, platform and clientId that init stores: it
 * derives the user ids and level, opens the message tables through createTables and saves the
 * basic profile in chatStore. Server addresses arrive as XML text, which fetchServerConfig or
 * fetchFlashServer turns into a ServerConfig, cached per id in sessionCache. Validation helpers do
 * not throw: they clear the *Valid flags and call the error listener, and callers turn those flags
 * into numeric result codes.
 */
package cn.xiaoneng.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.xiaoneng.database.DatabaseContext;
import cn.xiaoneng.database.DatabaseManager;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.api.ErrorListener;
import cn.xiaoneng.storage.ChatDao;
import cn.xiaoneng.storage.ConfigLoader;
import cn.xiaoneng.track.Tracker;
import cn.xiaoneng.util.ChatUtils;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.util.RequestInfo;
import cn.xiaoneng.util.StringUtils;
import cn.xiaoneng.xpush.PushUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局管理类（单例）
 *
 */
@SuppressWarnings({"deprecation"})
public class ChatManager {

	//和服务器会话类型
    public static final int SESSION_TYPE_SDK = 0;
    // platform is compared with these values. Only SESSION_TYPE_SDK makes login build userName,
    // userId and shortId, and only SESSION_TYPE_APP can give a message table per setting.
    public static final int SESSION_TYPE_APP = 1;
    public static final int SESSION_TYPE_WEB = 2;
    
    // getTid starts a new tid once the stored one is older than this: 24*60*60*1000 = 86,400,000
    // ms.
    private static final long ONE_DAY_MILLIS=24L * 60 * 60 * 1000;
    // Age limit of 900,000 ms that getCachedServer checks against ServerConfig.fetchTime.
    private static final long FIFTEEN_MINUTES_MILLIS=15 * 60 * 1000;
    
    //当前连接的服务器环境
	public static final int FLASH_ONLINE = 0;
	// serverType holds one of these values, and getFlashServerUrl uses it to pick the online, rd
	// or test URL key from the settings.
	public static final int FLASH_RD = 1;
	public static final int FLASH_TEST = 2;

	//唯一实例
	private static ChatManager instance = null;
	//初始化监听
	private ErrorListener listener;

	//session缓存
	private  Map<String, ServerConfig> sessionCache=new HashMap<String, ServerConfig>();

	//是否初始化
	public boolean initialized=false;
	
	//是否输出log
	public boolean logEnabled=true;
	//网站id
	public String siteId=null;
	//app key
	public String appKey=null;
	//服务器返回的类型是否可用
	public boolean typeValid=true;
	//设备key
	public String deviceKey=null; 

	//连接id
	public String clientId=null; 
	//设备型号
	public String deviceModel=null; 
	//用户id
	public String userId = null;
	//简版id
	public String shortId = null;
	//唯一标识
	public String suid = null;
	//用户名称
	public String userName = null;
	//用户等级 
	public int userLevel = 0;
	//网络类型
	public int networkType = 0;
	//轨迹模式 0/1/2(trailserver后缀 :mode)
	public int trailMode = 0;
	//sdk版本
	public String sdkVersion = null;
	//tid
	public String tid=null;
	// web服务器地址
	public String customServerUrl = null;
	//登录类型
	public String deviceType=null;
	
	//是否轮训
	public boolean pollingEnabled=true;
	//调试模式
	public boolean debugMode = false;
	
	//会话开始时间
	public long sessionStartTime=0;
	//上次tid
	private long lastTidTime=0;
	
	//数据库配置
	private DatabaseContext dbConfig = null;
	//对话数据库操作
	public ChatDao chatStore=null;
	//上下文
	public Context context=null;
	
	//聊窗缓存
	private Map<String,BaseMessage> chatWindows=new HashMap<String, BaseMessage>();
	
	//当前设置
	public Map<String,String> settings=new HashMap<String,String>();
	
	//连接服务器信息
	public ServerConfig flashServerConfig=null;
	
	//错误信息
	public boolean siteIdValid=true;
	// init sets the site id and app key flags back to true, and login does the same for the uid,
	// short id and level flags. A helper that finds a problem clears its flag, and init or login
	// then returns 201, 202, 401, 402 or 403 for it.
	public boolean appKeyValid=true;
	public boolean uidValid=true;
	public boolean shortIdValid=true;
	public boolean levelValid=true;
	
	// Becomes "1" when getTid opens a new tid period; nothing in this class sets it back to "0".
	public String firstVisitFlag="0";
	
	public int platform=0;
	public int serverType=0;
	
	public RequestInfo requestInfo=null;
	
	public boolean reconnectEnabled = true;
	public int pendingCount = 0;
	public int singleMode = 0;
	public boolean hasStarted = false;
	public boolean hasStopped = false;
	// 5 * 60 * 1000 = 300,000 ms.
	public long pollIntervalMillis = 5 * 60 * 1000;
	// Copied from pollIntervalMillis when the instance is built, so it keeps 300,000 even if the
	// live interval is changed later.
	public long pollIntervalBackup = pollIntervalMillis;
	public boolean flushing = false;
	
	Map<String, Integer> unreadCounts=new HashMap<String, Integer>();

	public int retryCount=0;
	
	/**
	 * 单例
	 */
	public static ChatManager getInstance() {
		// Created on the first call; every later call returns the same object.
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	/**
	 * 初始化参数
	 * @param siteId 站点id
	 * @param appKey app key
	 * @param platform 设备平台
	 * @param serverType 服务器环境
	 * @return
	 * <pre>
	 * 201 siteid无效
	 * 202 appkey无效
	 * </pre>
	 */
	public int init(String siteId, String appKey, int platform, int serverType) {
		// Reset so that flags cleared by an earlier call do not decide this call's result.
		siteIdValid=true;
		appKeyValid=true;
		try {
			// These checks only clear a flag and notify the listener, and their return values are
			// ignored. The fields below are assigned even for a blank site id or app key, and the
			// error code is chosen afterwards.
			checkSiteId(siteId);
			checkAppKey(appKey);

			this.siteId = siteId;
			this.appKey = appKey;
			this.platform = platform;
			this.serverType = serverType;

			buildRequestUrl(siteId);

			// The context field is passed to these lookups and read by getNetworkType, which falls
			// back to 0 when it is null. Any exception in this block makes init return 203.
			deviceKey=ChatUtils.getClientId(context, null, this.platform);
			clientId = ChatUtils.getMachineId(context, null);
			deviceModel=getDeviceModel();
			sdkVersion = SdkVersion.VERSION;
			networkType=getNetworkType();

			// The site id is checked first, so when both values are blank the result is 201.
			if (!siteIdValid)return 201;
			if(!appKeyValid)return 202;

		} catch (Exception e) {
			e.printStackTrace();
			return 203;
		}
		return 0;
	}

	/**
	 * 登录参数
	 * @param uid 用户id
	 * @param userName 用户名
	 * @param level 用户级别
	 * @param listener 错误监听
	 * @return
	 * <pre>
	 * 401 uid无效
	 * 402 uname无效
	 * 403 userlevel无效
	 * </pre>
	 */
	public int login(String uid, String userName, int level,ErrorListener listener) {
		// Reset before validation, as in init. The listener passed here also receives the errors
		// raised by the helpers called below.
		uidValid=true;
		shortIdValid=true;
		levelValid=true;
		this.listener=listener;
		try {
			// Only the SDK platform derives userName, userId and shortId here; other platforms
			// keep whatever userId is already set.
			if(this.platform==SESSION_TYPE_SDK){
				this.userName = truncateName(userName);
				if(!shortIdValid)return 402;
				// buildSessionId clears uidValid for illegal characters or an over-long uid, so
				// this check must follow it.
				userId = buildSessionId(siteId, uid, this.clientId);
				if(!uidValid)return 401;
				// A blank uid leaves shortId empty, while userId falls back to the clientId-based
				// form.
				if(uid==null||uid.trim().length()==0){
					shortId="";
				}else{
					shortId = uid;
				}
			}
			// suid is cut from userId, so it must be derived after userId is set.
			suid = extractSuid(userId);
			deviceType=getDeviceType(level);
			NtLog.logNtalkerInfo("参数，_suid=" + suid+",_uid="+userId+",_shortuid="+shortId);
			
			// An out-of-range level is clamped and stored before 403 is returned, so userLevel is
			// 0 or 5 in that case. deviceType was already computed from the unclamped level.
			userLevel = clampLevel(level);
			if(!levelValid)return 403;

			// 保存uid
			new PrefsStore(context, getSettings().get("xn_spname")).put(
					"uid", getInstance().userId);

			// 创建默认消息表
			createTables(null);

			// 注册xpush
			PushUtil.register(context, siteId, this.userId, deviceKey);

			// 插入基础信息到数据库中
			JSONObject basicInfoObj = new JSONObject();
			// A JSONException here only skips the remaining fields; the partial object is still
			// saved.
			try {
				basicInfoObj.put("siteid", ChatManager.getInstance().siteId);
				basicInfoObj.put("appkey", ChatManager.getInstance().appKey);
				basicInfoObj.put("model", ChatManager.getInstance().platform);
				basicInfoObj.put("servertype", ChatManager.getInstance().serverType);
				basicInfoObj.put("uid", ChatManager.getInstance().userId);
				basicInfoObj.put("uname", ChatManager.getInstance().userName);
				basicInfoObj.put("suid", ChatManager.getInstance().suid);
				basicInfoObj.put("userlevel",ChatManager.getInstance().userLevel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// chatStore is the one createTables has just built. Any exception from storage, push
			// registration or preferences makes login return 404.
			chatStore.saveBasicInfo(basicInfoObj.toString());

		} catch (Exception e) {
			e.printStackTrace();
			return 404;
		}
		return 0;
	}
	
	/**
	 * JSONObject
	 * clientId userId userName shortId tid
	 */
	public String buildUserJson(){
		// org.json leaves out a key whose value is null, so unset fields are absent from the
		// result rather than written as null.
		JSONObject obj=new JSONObject();
		try {
			obj.put("clientId", this.clientId);
			obj.put("userId", this.userId);
			obj.put("userName",this.userName);
			obj.put("shortId", this.shortId);
			obj.put("tid", this.tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * JSONObject
	 * device pcid tid uid shortid
	 */
	public String buildH5UserInfo(){
		JSONObject obj=new JSONObject();
		try {
			obj.put("device", 2);
			obj.put("pcid", this.clientId);
			obj.put("tid", this.tid);
			obj.put("uid", this.userId);
			obj.put("shortid", this.shortId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NtLog.logNtalkerInfo("传给h5的用户信息="+obj.toString());
		return obj.toString();
	}
	
	// All platforms share "listMsg" except APP with a non-blank settingId, which gets its own
	// table named from the setting id with its dashes removed.
	public String getMsgTableName(String settingId){
        String msglistname = null;
        if (platform == SESSION_TYPE_SDK) {
        	msglistname = "listMsg";
		}else if(platform == SESSION_TYPE_APP){
			if (settingId == null || settingId.trim().length()==0) {
				msglistname = "listMsg";
			} else {
				msglistname = ChatUtils.removeDashes(settingId);
			}
		}else{
			msglistname = "listMsg";
		}
		return msglistname;
    }
	
	// The "if not exists" clause lets this statement run on every login without failing on a table
	// that already exists.
	public String buildCreateMsgTableSql(String msgStr){
		String sqlmsg = "";
		sqlmsg = "create table if not exists " + msgStr
				+ "("
				+ "id integer primary key autoincrement,"
				+ "msgid varchar(50),"
				+ "uid varchar(50),"
				+ "settingid varchar(50),"
				+ "sessionid varchar(50),"
				+ "msgjson varchar(200),"
				+ "msgtime varchar(20)" + ")";
		return sqlmsg;
	}

	/**
	 * 创建表
	 * @param settingId
	 */
	public void createTables(String settingId) {
		// A failure is only printed, and the previous dbConfig and chatStore stay in place.
		try {
			String msgStr = getMsgTableName(settingId);
			String sqlmsg = buildCreateMsgTableSql(msgStr);
			
			// 初始化sql,每次登录时创建，然后判断依次创建这些表
			String[] init_str = {
					sqlmsg,// 消息表
					"create table if not exists chatSessionsInfo("
							+ "id integer primary key autoincrement,"
							+ "settingid varchar(50),"
							+ "chatinfojson varchar(200)" + ")",// chat_sessions_info表
					"create table if not exists basicInfo("
							+ "id integer primary key autoincrement,"
							+ "basicinfojson varchar(200)" + ")",// basic_info表
			};
			String[] table_name_list = { "basicInfo", "chatSessionsInfo", msgStr };

			int env_flag = 1;

			// Open databases are closed before a new DatabaseContext replaces the current store,
			// as happens when login runs again.
			if (chatStore != null) {
				DatabaseManager.getInstance().closeAll(); // 关闭所有数据库
			}
			
			// When DatabaseManager reports a database ready for this userId, the three tables are
			// also created on it right away. In both branches a new DatabaseContext and ChatDao
			// replace the old ones.
			if(DatabaseManager.isReady( context,userId )){
				dbConfig = new DatabaseContext(context, userId,env_flag, init_str,
						table_name_list);
				chatStore = new ChatDao(dbConfig);
				SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				
				db.execSQL("create table if not exists basicInfo("
						+ "id integer primary key autoincrement,"
						+ "basicinfojson varchar(200)" + ")");// basic_info表
				db.execSQL("create table if not exists chatSessionsInfo("
						+ "id integer primary key autoincrement,"
						+ "settingid varchar(50),"
						+ "chatinfojson varchar(200)" + ")");// chat_sessions_info表
				db.execSQL(sqlmsg);
			}else{
				dbConfig = new DatabaseContext(context, userId,env_flag, init_str,
						table_name_list);
				chatStore = new ChatDao(dbConfig);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检测网站id
	 * @param siteId
	 */
	private boolean checkSiteId(String siteId) {
		// Blank means null or whitespace only. The caller reads siteIdValid rather than this
		// return value.
		if (siteId == null || siteId.trim().length() == 0) {
			siteIdValid = false;
			if (listener != null) {
				listener.onError(201);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 检测appkey
	 * @param appKey
	 */
	private boolean checkAppKey(String appKey) {
		if (appKey == null || appKey.trim().length() == 0) {
			appKeyValid = false;
			if (listener != null) {
				listener.onError(202);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 判断是否有效id
	 * @param validateStr
	 */
	private Boolean isValidIdChars(String validateStr) {
		boolean valid = false;
		// Only letters, digits, underscore, @ and dot are allowed, and the * also accepts an empty
		// string. A null input throws inside matches, which is caught and gives false.
		String patternStr = "[a-zA-Z0-9_@.]*";
		try {
			valid = Pattern.matches(patternStr, validateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	/**
	 * 判断是否有效名称
	 * @param validateStr
	 */
	private Boolean isValidNameChars(String validateStr) {
		boolean valid = false;
		String patternStr = "[a-zA-Z0-9_\u4e00-\u9fa5@.\\s]*";
		try {
			valid = Pattern.matches(patternStr, validateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	/**
	 * 创建sessionId
	 * @param siteId
	 * @param inputUid
	 * @param clientId
	 */
	private String buildSessionId(String siteId, String inputUid, String clientId) {
		// The result is siteId, then the _ISME9754_ marker, then the uid, cut to 60 characters.
		// clientId takes the uid's place when the uid is blank or rejected.
		String sessionId=null;
		try{
			String uidTemp=inputUid;
			if(uidTemp!=null){
				// A null uid leaves uidValid as login reset it, true.
				uidValid=isValidIdChars(uidTemp);
			}
			if(!uidValid){
				uidTemp=null;
				if (listener != null) {
					listener.onError(401);
				}
			}
			String hexStr=siteId+"_ISME9754_";
			// This is the room left for the uid. For a 7-character site id the prefix is 17
			// characters, so a uid longer than 43 characters is flagged invalid.
			int pLimit=60-hexStr.length();
			if(uidTemp!=null&&uidTemp.length()>pLimit){
				uidValid=false;
				if (listener != null) {
					listener.onError(401);
				}
			}
			String endStr;
			// An over-long uid is still used here and then cut by the 60-character limit below.
			// Only a uid with bad characters is replaced by clientId.
			if(uidTemp!=null&&uidTemp.trim().length()!=0){
				endStr=uidTemp;
			}else{
				endStr=clientId;
			}
			sessionId=hexStr+endStr;
			if(sessionId.length()>60){
				sessionId=sessionId.substring(0,60);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Fallback id built from the current time when any step above throws.
			String hexStr="guest"+System.currentTimeMillis();
			sessionId=siteId+"_ISME9754_"+hexStr+System.currentTimeMillis();
			if(sessionId.length()>60){
				sessionId=sessionId.substring(0,60);
			}
		}
		return sessionId;
	}
	
	/**
	 * 抽取suid
	 * @param sessionId
	 */
	private String extractSuid(String sessionId) {
		try {
			if (sessionId == null || sessionId.trim().length() == 0) {
				sessionId = "";
			} else {
				// Returns the text after the marker, e.g. "kf_1_ISME9754_alice" gives "alice". If
				// the marker is absent or at position 0, the id is returned unchanged; null or
				// blank gives an empty string.
				int idx = sessionId.indexOf("_ISME9754_");
				if (idx > 0) {
					sessionId = sessionId.substring(idx	+ "_ISME9754_".length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	/**
	 * 截取名称
	 * @param name
	 */
	private String truncateName(String name) {
		try {
			if (name == null || name.trim().length() == 0) {
				name = "";
			} else {
				// Names are cut to 32 characters, so a 40-character name keeps its first 32. Null
				// or blank becomes empty.
				if (name.length() > 32) {
					name = name.substring(0, 32);
				}
			}
		} catch (Exception e) {
			name = "";
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 验证等级
	 * @param level
	 */
	private int clampLevel(int level) {
		boolean invalid = false;
		// The valid range is 0 to 5: -2 becomes 0 and 9 becomes 5. Either case also clears
		// levelValid and reports 403.
		if (level < 0) {
			level = 0;
			invalid = true;
		}
		if (level > 5) {
			level = 5;
			invalid = true;
		}
		if (invalid) {
			try {
				levelValid = false;
				if (listener != null) {
					listener.onError(403);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the listener throws, 0 is returned whatever the level.
				return 0;
			}
		}
		return level;
	}
	
	/**
	 * 获取登录类型
	 * @param userLevel
	 */
	private String getDeviceType(int userLevel) {	
		try {
			// Levels of 0 and below give "0", and 1 and above give "1". The deviceType field is
			// updated as well as returned.
			if (userLevel <= 0) {
				deviceType = "0";
			}
			if (userLevel >= 1) {
				deviceType = "1";
			}
		} catch (Exception e) {
			deviceType = "0";
			e.printStackTrace();
		}
		return deviceType;
	}
	
	/**
	 * 当前tid
	 */
	public String getTid() {
		try {
			long currentTime=System.currentTimeMillis();
			// A tid stays the same for a day. The first call, or any call more than 86,400,000 ms
			// after the stored start, begins a new period and sets firstVisitFlag. The tid is the
			// period's start time, not the time of the call.
			if (this.lastTidTime == 0||(currentTime-this.lastTidTime)>ONE_DAY_MILLIS) {
				this.lastTidTime = currentTime;
				this.firstVisitFlag="1";
			}
			this.tid=String.valueOf(this.lastTidTime);
			
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(System.currentTimeMillis());
		}
		return this.tid;
	}
	
	/**
	 * 当前设备型号
	 */
	private String getDeviceModel() {
		String deviceModel="";
		try {
			// Builds "Android_<release>_<model>". If neither part is available the string stays
			// empty, and the fixed unknown-device text is used instead.
			if(Build.VERSION.RELEASE!=null){
				deviceModel="Android_"+Build.VERSION.RELEASE;
			}
			if(Build.MODEL!=null){
				deviceModel+="_"+Build.MODEL;
			}
			if(deviceModel==null||deviceModel.length()<2){
				deviceModel="Android unkonwn device";
			}
		} catch (Exception e) { 
			e.printStackTrace();
			deviceModel="Android unkonwn device";
		}
		return deviceModel;
	}
	
	/**
	 * 获取网络类型
	 */
	public int getNetworkType() {
		int n = 0;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectionManager.getActiveNetworkInfo();
			// Gives 1 for Wi-Fi and 2 for mobile. It gives 0 when no network is connected, for any
			// other type, or when the lookup throws, for example with a null context.
			if (info != null && info.isConnected()) {
				String tmp = info.getTypeName();
				if (tmp.equalsIgnoreCase("WIFI")) {
					n = 1;
				} else if (tmp.equalsIgnoreCase("MOBILE")) {
					n = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			n = 0;
		}
		return n;
	}

	/**
	 * 获取flash地址
	 * @param ctx
	 * @param type 0:正式环境；1:rd环境；2:测试环境
	 */
	private String getFlashServerUrl(Context ctx, int type) {
		String str = null;
		try {
			// A custom server URL overrides the settings. The path is appended directly, so that
			// URL needs its own trailing slash.
			if (customServerUrl != null && customServerUrl.trim().length()!=0) {
				str = customServerUrl.trim() + "func/getflashserver.php";
			} else {
				Map<String, String> settings = getSettings();
				if (settings == null) return null;

				if (type == FLASH_ONLINE) {
					str = settings.get("xn_flashserver_url_online");
				} else if (type == FLASH_RD) {
					str = settings.get("xn_flashserver_url_rd");
				} else if (type == FLASH_TEST) {
					str = settings.get("xn_flashserver_url_test");
				}
				// An unknown type leaves str null, so trim throws and null is returned; the same
				// happens when the chosen setting is missing.
				str = str.trim();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 创建flashserver请求地址
	 * @param siteid
	 */
	public String buildRequestUrl(String siteid) {
		String urlstr = null;
		try {
			String from = null;
			// from is set only for SDK and APP; for any other platform, string concatenation
			// writes "null".
			if (platform == SESSION_TYPE_SDK) {
				from = "AndroidSDK";
			}
			if (platform == SESSION_TYPE_APP) {
				from = "AndroidAPP";
			}
			String serverUrl = getFlashServerUrl(context, serverType);
			// No URL is built when no server address is found, and the method returns null.
			if (serverUrl != null) {
				urlstr = serverUrl + "?siteid=" + siteid + "&from=" + from
						+ "&version=" + sdkVersion + "&appkey=" + appKey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlstr;
	}
	
	/**
	 * 获取session缓存
	 * @param siteid
	 */
	public ServerConfig getCachedServer(String siteid){
		ServerConfig cachedServer=null;
		try {
			// A blank id falls back to this.siteId.
			if(siteid==null||siteid.trim().length()==0)siteid=this.siteId;
			cachedServer=this.sessionCache.get(siteid);
			long now=System.currentTimeMillis();
			// An entry is returned even when it is older than 15 minutes, and null when nothing is
			// cached. The age test only decides whether the entry is put back under the same key.
			if(cachedServer!=null&&(cachedServer.t2dStatus!=null)&&cachedServer.fetchTime>0&&(now-cachedServer.fetchTime)<FIFTEEN_MINUTES_MILLIS){
				this.sessionCache.put(siteid, cachedServer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cachedServer=null;
		}
		return cachedServer;
	}
	
	/**
	 * 获取server配置
	 * @param id 网站id
	 * @param flashUrl
	 */
	public ServerConfig fetchServerConfig(final String id, String flashUrl) {
		ServerConfig rServerInfo=null;
		try {			
			Map<String, String> infoMap=null;
			if(flashUrl == null || flashUrl.trim().length()==0) {
				
			}else {	
				NtLog.logInfo("打开聊窗，请求服务器地址！urlStr2222="
						+ flashUrl.toString());
				// flashUrl holds the server's XML response text, not an address. Text shorter than
				// 80 characters is rejected and null returned.
				if (flashUrl.toString().length() < 80) return rServerInfo;
				
					infoMap = StringUtils.parseXml("flashserver",flashUrl.toString(), null);
				if (infoMap == null || infoMap.toString().length() == 0) return rServerInfo;
				// The raw response and the time it was received are stored in the "getflashserver"
				// preferences, under keys suffixed with the id.
				PrefsStore pref = new PrefsStore(this.context, "getflashserver");
				pref.put("flashserverurl"+id,flashUrl);
				String requestTime = String.valueOf(System.currentTimeMillis());
				pref.put("flashservertime"+id,requestTime);
			}
			ServerConfig serverInfo=parseServerConfig(infoMap);
			
			// The id is added to the parsed map before the map is passed to Tracker.
			infoMap.put("siteidOrSellerid", id);
			Tracker.track(this.context, infoMap);
			// flashServerConfig always points at the newest result. The result enters sessionCache
			// only once fetchTime is set, which updateFetchTime has just done.
			this.flashServerConfig=serverInfo;
			this.flashServerConfig.updateFetchTime();
			
			if(serverInfo!=null&&serverInfo.fetchTime>0){
				this.sessionCache.put(id, serverInfo);
			}
			rServerInfo=serverInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rServerInfo;
	}
	
	/**
	 * 获取flash配置
	 * @param flashUrl
	 */
	public ServerConfig fetchFlashServer(final String id, String flashUrl) {
		ServerConfig rServerinfo=null;
		try {
			Map<String, String> infoMap=null;
			if(flashUrl == null || flashUrl.trim().length()==0) {
				
			}else {	
				// Parses the same XML as fetchServerConfig but records nothing else: no
				// preferences, tracking, fetch time or cache entry, only flashServerConfig.
				infoMap = StringUtils.parseXml("flashserver", flashUrl.toString(), null);
			}
			ServerConfig serverInfo=parseServerConfig(infoMap);
			this.flashServerConfig=serverInfo;
			rServerinfo=serverInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rServerinfo;
	}
	
	private ServerConfig parseServerConfig(Map<String, String> serverMap){
		ServerConfig mServerInfo=new ServerConfig();
		try{
			// Each field is read from the XML map by its lowercase key, and a missing key gives
			// null. If the map itself is null, the catch returns a config holding only its
			// defaults.
			mServerInfo.resultCode=parseResult(serverMap.get("result"));
			mServerInfo.t2dStatus=serverMap.get("t2dstatus");
			mServerInfo.tchatGoUrl=serverMap.get("tchatgourl");
			
			mServerInfo.fileServer=serverMap.get("fileserver");
			mServerInfo.manageServer=serverMap.get("manageserver");
			mServerInfo.trailServer=serverMap.get("trailserver");
			// Each MQTT entry is reduced to its first tcp segment by extractServerField.
			mServerInfo.imMqttServer=extractServerField(serverMap.get("immqttserver"), "tcp");
			mServerInfo.t2dMqttServer=extractServerField(serverMap.get("t2dmqttserver"), "tcp");
			mServerInfo.tchatMqttServer=extractServerField(serverMap.get("tchatmqttserver"), "tcp");
	
			mServerInfo.imServer2=serverMap.get("imserver2");
			mServerInfo.t2dServer2=serverMap.get("t2dserver2");
			mServerInfo.tchatServer2=serverMap.get("tchatserver2");
	
			mServerInfo.agentServer=serverMap.get("agentserver");
			mServerInfo.historyServer=serverMap.get("history");
			mServerInfo.coopUrl=serverMap.get("coopurl");
			mServerInfo.queryUrl=serverMap.get("queryurl");
			mServerInfo.apiServer=serverMap.get("apiserver");
			// typeValid is true only for result codes 0 and 1, including the default 1 when no
			// result is present.
			typeValid=isValidServerType(mServerInfo.resultCode);
		}catch(Exception e){
			e.printStackTrace();
		}
		return mServerInfo;
	}
	
	private String extractServerField(String value,String type){
		if(value==null||value.trim().length()==0)return null;
		String str=null;
		try{
				int beginIndex=value.indexOf(type);
				if(beginIndex<0)return str;
				String subStr = value.substring(beginIndex); 
				int endIndex=subStr.indexOf(";");
				if(endIndex<0){
					str=value.substring(beginIndex);
				}else if(endIndex>0){
					subStr = value.substring(beginIndex); 
					str=subStr.substring(0, endIndex);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		return str;
	}

	private int parseResult(String resultCode){
		int typeCode=1;
		try{
			// Blank or non-numeric codes count as 1.
			if(resultCode==null||resultCode.trim().length()==0)return typeCode;
			typeCode=Integer.parseInt(resultCode);
		}catch(Exception e){
			typeCode=1;
			e.printStackTrace();
		}
		return typeCode;
	}
		
	private boolean isValidServerType(int typeCode){
		if(typeCode==0||typeCode==1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 拼装query地址
	 * @param url
	 * @param settingId
	 * @param uids
	 */
	public String buildQueryUrl(String url, String settingId, String uids) {
		try {
			// A blank settingId gives null, and a blank uids defaults to settingId.
			if (settingId == null|| settingId.trim().length()==0)
				return null;
			if (uids == null || uids.trim().length()==0)
				uids = settingId;
			// Values are appended as they are, without URL encoding, and ts is the current time in
			// ms.
			StringBuilder queryUrl = new StringBuilder();
			queryUrl.append("?query=");
			queryUrl.append("requestchat");
			queryUrl.append("&sitid=");
			queryUrl.append(getInstance().siteId);
			queryUrl.append("&settingid=");
			queryUrl.append(settingId);
			queryUrl.append("&uids=");
			queryUrl.append(uids);
			queryUrl.append("&uid=");
			queryUrl.append(getInstance().userId);
			queryUrl.append("&issingle=");
			queryUrl.append(singleMode);
			queryUrl.append("&cid=");
			queryUrl.append(getInstance().clientId);
			queryUrl.append("&type=");
			queryUrl.append(getInstance().userLevel);
			queryUrl.append("&ts=");
			queryUrl.append(new Date().getTime());
			queryUrl.append("&from=");
			// from is always "AndroidSDK" here, whatever the platform.
			queryUrl.append("AndroidSDK");
			queryUrl.append("&version=");
			queryUrl.append(SdkVersion.VERSION);
			return url + queryUrl.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取当前设置
	 */
	public Map<String,String> getSettings(){
		Map<String,String> result=null;
		try {
			// Settings are loaded from ConfigLoader once and then reused while the map is
			// non-empty. With an empty map and no context, the result is null.
			if(settings!=null&&settings.size()>0){
				result=settings;
			}else if(context!=null){
				settings = ConfigLoader.loadSdkConfig(context);
				result=settings;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public BaseMessage getChatWindow(String uid){
		// A blank id finds nothing. Registering again with the same uid replaces the earlier
		// window.
		if(uid==null||uid.trim().length()==0)return null;
		return this.chatWindows.get(uid);
	}
	
	public void registerChatWindow(String uid,BaseMessage win){
		// Blank uids and null windows are ignored.
		if(uid==null||uid.trim().length()==0)return;
		if(win==null)return;
		this.chatWindows.put(uid, win);
	}
	
}
