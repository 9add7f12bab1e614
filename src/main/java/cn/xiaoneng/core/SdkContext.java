/*
 * Keeps the process-wide chat SDK state and answers the public API by forwarding work to the
 * SessionListener engine, ChatManager listeners and AppConfig. A host calls init or initWithArea,
 * then login, then one of the startChat variants. Those go through launchChat and
 * startChatActivity, which check storage permission, build the bottom function list, ask the
 * engine for a chat URL, record a ChatSession in the sessions map, make it current and start the
 * chat Activity. Inner classes expose groups of settings as separate API objects. Each is created
 * on first request and writes back into this singleton's fields.
 */
package cn.xiaoneng.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.activity.ShowAlbumActivity;
import cn.xiaoneng.activity.ShowCameraActivity;
import cn.xiaoneng.activity.ValuationActivity;
import cn.xiaoneng.adapter.ChatMsgAdapter;
import cn.xiaoneng.chatui.AppConfig;
import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.api.RatingData;
import cn.xiaoneng.api.VisitData;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.util.ChatUtils;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.util.RequestInfo;
import cn.xiaoneng.uiapi.ChatCallback;
import cn.xiaoneng.uiapi.ChatFunction;
import cn.xiaoneng.uiapi.ChatSdkApi;
import cn.xiaoneng.uiapi.ChatUiFacade;
import cn.xiaoneng.uiapi.ComponentHandler;
import cn.xiaoneng.uiapi.EPlusFunctionType;
import cn.xiaoneng.uiapi.ErrorListener;
import cn.xiaoneng.uiapi.EventListener;
import cn.xiaoneng.uiapi.FunctionListener;
import cn.xiaoneng.uiapi.MessageListener;
import cn.xiaoneng.uiapi.PageListener;
import cn.xiaoneng.uiapi.SdkCallbacksApi;
import cn.xiaoneng.uiapi.SdkExtendedApi;
import cn.xiaoneng.uiapi.SdkListener;
import cn.xiaoneng.uiapi.SdkUtilsApi;
import cn.xiaoneng.uiapi.SettingsHandler;
import cn.xiaoneng.uiapi.UserListener;
import cn.xiaoneng.video.RecordVideoActivity;
import cn.xiaoneng.xpush.PushUtil;

import com.xiaoneng.xnchatui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single object behind four API interfaces; asSdkApi, asPageApi and the get*Api accessors all hand
 * out views of the same shared instance.
 */
public class SdkContext implements ChatSdkApi, SdkUtilsApi,SdkExtendedApi,SdkCallbacksApi {



    /**
     * Created lazily by getInstance and then shared; the constructor is private, so this is the
     * only instance.
     */
    private static SdkContext instance = null;
	public Context appContext;
	public SettingsHandler settingsHandler;
	public ErrorListener errorListener;
    public PageListener pageListener;
    public cn.xiaoneng.uiapi.SessionListener sessionListener;
    public ChatCallback chatCallback;
    public FunctionListener eventListener;
    public ComponentHandler componentHandler;
    public int pageMode;


    /**
     * Returned by getActivityForSession only for currentSession, so callers holding an older
     * session get null.
     */
    private ChatActivity chatActivity=null;

    /**
     * The session most recently prepared by startChatActivity; onTrimMemory and getEngineState
     * read it.
     */
    private ChatSession currentSession = null;

	/**
	 * Sessions keyed by settingId; loginWithLevel and logout clear it so a new user never reuses
	 * the previous user's sessions.
	 */
	public Map<String, ChatSession> sessions = new HashMap<String, ChatSession>();


	private SdkContext(){}


	public static SdkContext getInstance(){
		if(instance == null){
			instance = new SdkContext();
		}
		return instance;
	}

   public  SdkUtilsApi asSdkApi(){
        return getInstance();
   }

   public SdkExtendedApi asPageApi(){
       return getInstance();
   }

    /**
     * Attached to a session in startChatActivity only when its settingId equals the session's
     * settingId.
     */
    public RequestInfo settings = null;//用来做SettingId配置信息
	public int chatModel = 0;
	public String siteId = null;
    private boolean initialized;

    /**
     * Static default passed as the leaveMessageMode argument of initSdk; setMode and
     * CallbackSetter.configMode both write it.
     */
    private static int mode = 0;

	/**
	 * Remembered uid from the last openChat call; openChat logs in again only when the incoming
	 * uid differs from it or either is empty.
	 */
	private String currentUserId = null;// 从h5 openchat过来时判断用户id
	public KeyguardManager keyguardManager = null;
	/**
	 * 0 or 1 as set by setUserIdentified; only openChat copies it into ChatOptions.anonymous.
	 */
	private int anonymousFlag = 0;
	/**
	 * Null until buildFunctionList runs; built once and then only edited by FunctionConfigurator,
	 * never rebuilt.
	 */
	private List<ChatFunction> functionList = null;

	private EventDispatcher eventDispatcher = null;

    private  ComponentSetter componentSetter = null;

    private  WindowConfigSetter windowConfigSetter = null;

	private FunctionConfigurator functionConfigurator = null;

	private ChatListProvider chatListProvider =  null;

	/**
	 * Returns the cached session for a non-blank settingId, creating and storing an empty one on
	 * first use; returns null for a null or whitespace-only id.
	 */
	public ChatSession getOrCreateSession(String settingId) {
		if (settingId != null && settingId.trim().length() != 0) {

			ChatSession session =  sessions.get(settingId);
			if (session == null) {
				session = new ChatSession(this, null, settingId, null, null, null, null);
				sessions.put(settingId, session);
			}
            return session;
		} else {
			return null;
		}

	}

	/**
	 * Forwards to NtLog.setDebug; a nonzero result is an error code that goes to both the SDK
	 * listener and the error listener before being returned, and 0 only logs the new mode.
	 */
	@Override
	public int setDebugMode(boolean mode) {
		int k = NtLog.setDebug(mode);
		if (k != 0) {
			if (ChatManager.getInstance().sdkListener != null) {
				ChatManager.getInstance().sdkListener.onError(k);
			}

			if (ChatManager.getInstance().errorListener != null) {
				ChatManager.getInstance().errorListener.onError(k);
			}
			return k;
		} else {

			if (mode) {
				NtLog.logInfo("开启debug模式");
			} else {
				NtLog.logInfo("关闭debug模式");
			}

			return k;
		}

	}

	/**
	 * Writes the static field, so the value applies to every later init call.
	 */
	@Override
	public void setMode(int mode) {
       this.mode = mode;
	}

/**
 * Returns 0 for null arguments or an exception, 2 when every non-blank permission is already
 * granted, and 1 when a request dialog was started for the missing ones. Blank entries are
 * skipped, so an array of only blanks yields 2.
 */
@Override
public int requestPermissions(Activity context, int requestCode, String... permission) {
	try {
		NtLog.logInfo("调用6.0权限method");
		if (context == null || permission == null) {
			NtLog.logError("调用6.0权限method失败,参数为空");
			return 0;
		}
		List<String> list = new ArrayList<String>();
		for (String p : permission) {
			if (p != null && p.trim().length() != 0) {
				int isHavePermission = ContextCompat.checkSelfPermission(context, p);
				// 检查是否没有获取到权限
				if (android.content.pm.PackageManager.PERMISSION_GRANTED != isHavePermission) {
					list.add(p);
				}
			}
		}
		// Example: with two permissions where only one is denied, list holds that one, the request
		// is made for it alone and 1 is returned.
		if (list.size() == 0) {
			return 2;
		} else {
			// The empty array only supplies the element type; toArray allocates a correctly sized
			// one.
			String[] mp = new String[]{};
			ActivityCompat.requestPermissions(context, list.toArray(mp), requestCode);
		}
		return 1;
	} catch (Exception e) {
		e.printStackTrace();
		return 0;
	}

}

	/**
	 * Stores the context for later resource lookups (startAction*, FunctionConfigurator), then
	 * initialises with model 1.
	 */
	@Override
	public int init(Context context, String siteid, String secretkey) {
		appContext = context;
		return initSdk(context, siteid, secretkey, mode,1);
	}

	/**
	 * Saves the machine id built from the area before initialising, so it is already present when
	 * the engine opens.
	 */
	@Override
	public int initWithArea(Context context, String siteid, String secretkey, String area) {
		appContext = context;
		ChatUiFacade.getExtendedApi().saveMachineId(context, area);
		return initSdk(context, siteid, secretkey, mode,1);
	}

	/**
	 * Loads the default config and registers memory callbacks before the engine opens, then routes
	 * engine errors to the ChatManager dispatcher. It sets the push notification title and caches
	 * the keyguard service. Returns the engine's result code; quickStartChat treats nonzero as
	 * failure. It does not set appContext.
	 */
	public int initSdk(Context context, String siteid, String secretKey, int leaveMessageMode, int model) {

		AppConfig.initDefaultConfig(context);
		registerMemoryCallbacks(context);
		int keepAlive = 0;
		int k = SessionListener.getInstance().openChat(context, siteid, secretKey, keepAlive, leaveMessageMode, model);
		SessionListener.getInstance().setErrorListener(ChatManager.getInstance().getListenerDispatcher());
		PushUtil.setNotificationTitle(context, context.getResources().getString(R.string.xn_xpush_notify01));
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		this.chatModel = 0;
		this.siteId = siteid;
		return k;
	}

	/**
	 * Lets a session find its on-screen Activity; only the current session has one.
	 */
	public ChatActivity getActivityForSession(ChatSession chatSession){
        return (chatSession==currentSession)?chatActivity:null;
    }

	public ChatSession getCurrentSession(){
        return this.currentSession;
    }





    /**
     * Ignores null sessions and blank ids, so the map never holds a blank key.
     */
    public void putSession(String settingId , ChatSession chatSession) {

        if(chatSession!=null && settingId !=null && settingId.trim().length()!=0){

            sessions.put(settingId, chatSession);

        }

    }


    public void setChatActivity(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * Registers a new ComponentCallbacks2 on the application context on each call and always
     * returns 0; failures are only printed.
     */
    public int registerMemoryCallbacks(Context context)
    {
        try
        {
            if (context != null)
            {
                ComponentCallbacks2 componentCallbacks2 = new ComponentCallbacks2()
                {

                    @Override
                    public void onConfigurationChanged(Configuration newConfig)
                    {

                    }

                    @Override
                    public void onLowMemory()
                    {
                        NtLog.logNtalkerInfo("销毁所有会话 onLowMemory");
                        SessionListener.getInstance().disconnect();

                    }

                    // Counts trims on the current session and disconnects once the session is
                    // inactive or has been trimmed more than once. The disconnect happens only if
                    // more than 2000 ms have passed since the last chat window launch. Example: an
                    // active session trimmed 3000 ms after launch stays connected on trimCount 1
                    // and disconnects on trimCount 2.
                    @Override
                    public void onTrimMemory(int level)
                    {
                        if (getCurrentSession()!=null) {
                            NtLog.logNtalkerInfo("销毁所有会话 onTrimMemory" + getCurrentSession().isActive + ",trimCount=" + getCurrentSession().trimCount);
                            getCurrentSession().trimCount++;
                            // The time check uses lastChatStartTime, set just before
                            // startActivity, so the memory pressure that comes while the chat
                            // screen opens does not cut the new connection.
                            if (((!getCurrentSession().isActive || getCurrentSession().trimCount > 1)) && System.currentTimeMillis() - lastChatStartTime > 2000)
                            {
                                SessionListener.getInstance().disconnect();
                            }
                        }
                    }
                };
                context.getApplicationContext().registerComponentCallbacks(componentCallbacks2);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

	/**
	 * Re-registers the dispatcher as the engine's error listener so the new SDK listener receives
	 * engine errors; a null listener is only logged.
	 */
	@Override
	public void setSdkListener(SdkListener listener) {

		if (listener != null) {
			NtLog.logNtalkerInfo("调用setSDKListener 方法  成功");
			ChatManager.getInstance().addSdkListener(listener);
			SessionListener.getInstance().setErrorListener(ChatManager.getInstance().getListenerDispatcher());
		} else {
			NtLog.logNtalkerError("调用setSDKListener 方法  失败");
		}
	}

	@Override
	public void removeSdkListener(SdkListener listener) {
		// 移除监听
		NtLog.logNtalkerInfo("调用removeSDKListener 方法");
		ChatManager.getInstance().deleteSdkListener(listener);
	}

	@Override
	public int login(String userAlias, String userLevel) {

		return loginWithLevel(userAlias, userLevel, 0);

	}


	/**
	 * Clears cached sessions before the engine logs the new user in, so sessions are rebuilt for
	 * this user on the next startChat.
	 */
	@Override
	public int loginWithLevel(String userId, String userName, int level) {
        sessions.clear();
		return SessionListener.getInstance().loginGuest(userId, userName, level);

	}

	@Override
	public int logout() {
        sessions.clear();
		// the engine's getState() is its logout
		return SessionListener.getInstance().getState();
	}

	/**
	 * A null options object falls back to empty dest id and title; both paths use the default
	 * ChatActivity class.
	 */
	@Override
	public int startChat(Context context, String settingid, String groupname, ChatOptions extraInfoMap) {

		if (extraInfoMap == null) {
			return startChatWithDestAndClass(context, settingid, groupname, "", "", extraInfoMap, null);
		} else {
			return startChatWithDestAndClass(context, settingid, groupname, extraInfoMap.destId, extraInfoMap.title, extraInfoMap, null);
		}
	}

	@Override
	public int startChatWithClass(Context context, String settingid, String groupname, ChatOptions extraInfoMap, Class<?> classTo) {

		if (extraInfoMap == null) {
			return launchChat(context, settingid, groupname, "", "", extraInfoMap, classTo, false);
		} else {
			return launchChat(context, settingid, groupname, extraInfoMap.destId, extraInfoMap.title, extraInfoMap, classTo, false);
		}
	}

	@Override
	public int startChatWithDest(Context context, String settingid, String groupname, String destid, String tit,
			ChatOptions extraInfoMap) {
		return launchChat(context, settingid, groupname, destid, tit, extraInfoMap, null, false);
	}


	/**
	 * Returns 604 when the storage permission request had to be shown or anything throws.
	 * Otherwise it rebuilds the session config, makes sure the function list exists and opens the
	 * chat. isHide is passed through so a hidden start prepares the session without showing a
	 * window.
	 */
	public int launchChat(Context context, String settingid, String groupname, String destid, String tit,
			ChatOptions extraInfoMap, Class<?> classTo, boolean isHide) {

		try {

			    /** 检查读写存储数据权限 */
                int hasPermission = checkStoragePermission(context);
                 // 0 also covers a non-Activity context, because checkStoragePermission swallows
                 // the cast failure and reports 0.
                 if (hasPermission == 0) {
					 AppConfig.rebuildSession(context, false, settingid, null, chatModel);
					 //创建底部功能
					 buildFunctionList(context);
					 NtLog.logNtalkerInfo("打开聊窗，settingid00000000000");
					 return startChatActivity(context, isHide, false, null, settingid, groupname, destid, tit, extraInfoMap, classTo);
				 }else{
					 return 604;
				 }

		} catch (Exception e) {
			e.printStackTrace();
			return 604;
		}
	}

	/**
	 * 检查读写存储数据权限
	 *
	 * @param context
	 * @return
	 */
	public int checkStoragePermission(Context context) {
		// Returns 604 only when requestPermissions started a request (result 1); already granted
		// (2), invalid input (0) or a failed cast to Activity all leave 0.
		int hasPermission = 0;
		try {
			String permission[] = {"android.permission.WRITE_EXTERNAL_STORAGE"};
			// 检查是否没有获取到权限
			if (requestPermissions((Activity) context, 0, permission) == 1) {
				hasPermission = 604;
			}
		} catch (Exception e) {
			NtLog.logNtalkerInfo("打开聊窗时，传入Context非Activity携带的Context，查询权限失败！");
		}
		return hasPermission;
	}

	/**
	 *
	 * @param context
	 * @param isHide  				 	是否隐藏进入聊窗页面
	 * @param isRobotOrArbiterHide  是否隐藏后台进入聊窗
	 * @param secretkey
	 * @param settingid
	 * @param groupname
	 * @param destid
	 * @param tit
	 * @param extraInfoMap
	 * @return
	 */
	public int startChatActivity(Context context, boolean isHide, boolean isRobotOrArbiterHide, String secretkey, String settingid, String groupname,
								 String destid, String tit, ChatOptions extraInfoMap, Class<?> classTo) {
		// Defaults the options and target class, then stores the class name in the options before
		// buildChatUrl so the engine knows which window to open.
		try {
			if (extraInfoMap == null) {
				extraInfoMap = new ChatOptions();
			}
			if (classTo == null) {
				classTo = ChatActivity.class;
			}
			extraInfoMap.chatWindowClassName = classTo.getName();
			String errormsg = SessionListener.getInstance().buildChatUrl(settingid, groupname, destid, tit, extraInfoMap);
			// A null URL means the engine could not build one; listeners hear 604 only for a
			// visible start.
			if (errormsg == null) {
				if (ChatManager.getInstance().errorListener != null && (!isHide) && (!isRobotOrArbiterHide)) {
					ChatManager.getInstance().errorListener.onError(604);
				}
				if (ChatManager.getInstance().sdkListener != null && (!isHide) && (!isRobotOrArbiterHide)) {
					ChatManager.getInstance().sdkListener.onError(604);
				}

				return 604;
				// 说明没有初始化
			} else if (errormsg.equals("initsdkfailed")) {
				if (ChatManager.getInstance().errorListener != null && (!isRobotOrArbiterHide)) {
					ChatManager.getInstance().errorListener.onError(604);
				}

				if (ChatManager.getInstance().sdkListener != null && (!isRobotOrArbiterHide)) {
					ChatManager.getInstance().sdkListener.onError(604);
				}

				return 604;
			} else if (("settingiderror").equals(errormsg)) {
				return 602;
			}

			// The engine result, which is not an error code here, becomes the session's URL; the
			// session then becomes current, so getActivityForSession and onTrimMemory act on it.
			ChatSession  session = getOrCreateSession(settingid);
			session.setup(this, errormsg, settingid,groupname, destid, tit, extraInfoMap);
			this.currentSession=session;

			// Stored RequestInfo is shared only with the session whose settingId matches.
			if (settings!=null ){
				if (session.settingId.equals(settings.settingId)){
					session.requestInfo = settings;
				}

			}

			putSession(settingid,session);

			// A hidden start in chatModel 1 switches the engine platform before returning.
			if( isHide && chatModel == 1){
               SessionListener.getInstance().setPlatform(1);
			}


			// Hidden starts end here with 0, leaving the session prepared but no Activity
			// launched.
			if (isHide) {
				return 0;
			}

			if( isRobotOrArbiterHide){
			   return 0;
			}

			// Recorded before launch so onTrimMemory's 2000 ms grace period starts now.
			lastChatStartTime = System.currentTimeMillis();
			Intent intent = new Intent(context, classTo);
			// NEW_TASK lets a non-Activity context such as the application context start the chat
			// screen; the receiving Activity reads the "model" and "settingid" extras.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("model", chatModel);
            intent.putExtra("settingid",settingid);
			context.startActivity(intent);

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			if (ChatManager.getInstance().errorListener != null && (!isHide) && (!isRobotOrArbiterHide)) {
				ChatManager.getInstance().errorListener.onError(604);
			}

			if (ChatManager.getInstance().sdkListener != null && (!isHide) && (!isRobotOrArbiterHide)) {
				ChatManager.getInstance().sdkListener.onError(604);
			}

			return 604;
		}
	}

	/**
	 * Wraps the text in a RatingData with fixed formatting (size 20, black, no styles) and sends
	 * it through the engine's sendRating.
	 */
	@Override
	public void sendTextMessage(String content) {

		NtLog.logNtalkerInfo("调用  sendTextMessage");

		RatingData rd = new RatingData();
		rd.text = content;
		rd.fontSize = 20;
		rd.color = "0x000000";
		rd.bold = false;
		rd.italic = false;
		rd.underline = false;
		SessionListener.getInstance().sendRating(rd);
	}

	// 创建底部更多功能的列表
	public List<ChatFunction> buildFunctionList(Context context) {
		 // Builds the list once; later calls return the same list, even after clearFunctions
		 // emptied it. Order: picture, camera, video when hasStopped is true, then evaluate.
		 // Example: hasStopped false gives [picture, camera, evaluate]; true gives [picture,
		 // camera, video, evaluate].
		 if(functionList == null){
		     functionList = new ArrayList<ChatFunction>();
			// create picture layout
			ChatFunction pictureFunction = createFunction(context, EPlusFunctionType.DEFAULT_PICTRUE);
			if(pictureFunction != null){
				functionList.add(pictureFunction);
			}

			// create camera layout; with video enabled the video entry follows the camera
			ChatFunction cameraFunction = createFunction(context, EPlusFunctionType.DEFAULT_CAMERA);
			// When hasStopped is true the camera entry is added here and the variable is reused
			// for the video entry, which the next check adds.
			if(cn.xiaoneng.chat.ChatManager.getInstance().hasStopped){
				if(cameraFunction !=null){
					functionList.add(cameraFunction);
				}
				cameraFunction = createFunction(context, EPlusFunctionType.DEFAULT_VIDEO);
			}
			if(cameraFunction != null){
				functionList.add(cameraFunction);
			}

			// create evaluate layout
			ChatFunction evaluateFunction = createFunction(context,EPlusFunctionType.DEFAULT_EVALUATE);
			if(evaluateFunction != null){
				functionList.add(evaluateFunction);
			}
			return functionList;
		}else{
			return functionList;
		}
	}


	/**
	 * 创建单个图标
	 */
	private ChatFunction createFunction(Context context, EPlusFunctionType default_type){
		// Returns null for a null context or for a type without a built-in case such as
		// SELFDEFINE; callers skip null results. The display name comes from string resources, so
		// it follows the device locale.
		ChatFunction  function = null;
		if(context != null){
			switch(default_type){
				case DEFAULT_PICTRUE:
					function = new ChatFunction();
					function.type = EPlusFunctionType.DEFAULT_PICTRUE;
					function.name = context.getResources().getString(R.string.xn_function_picture);
					function.activityClass = ShowAlbumActivity.class;
					function.iconRes =  R.drawable.chat_photo_style;
					break;
				case DEFAULT_CAMERA:
					function = new ChatFunction();
					function.type = EPlusFunctionType.DEFAULT_CAMERA;
					function.name =  context.getResources().getString(R.string.xn_function_camera);
					function.activityClass = ShowCameraActivity.class;
					    function.iconRes = R.drawable.chat_camera_style;
					break;
				case DEFAULT_EVALUATE:
					function = new ChatFunction();
					function.type = EPlusFunctionType.DEFAULT_EVALUATE;
					function.name = context.getResources().getString(R.string.xn_function_evaluate);
					function.activityClass = ValuationActivity.class;
				    function.iconRes = R.drawable.chat_summary_style;
					break;
				case DEFAULT_VIDEO:
					function = new ChatFunction();
					function.type = EPlusFunctionType.DEFAULT_VIDEO;
					function.name =  context.getResources().getString(R.string.xn_function_video);
					function.activityClass = RecordVideoActivity.class;
					function.iconRes =  R.drawable.chat_video_style;
					break;
				default:break;

			}
            return function;
		}
		return function;


	}

	/**
	 * Deletes the files directly inside the picture, thumbnail, audio and file directories
	 * configured in AppConfig, leaving the directories and any subdirectory contents; any
	 * exception is only printed.
	 */
	@Override
	public void clearCache() {
		try {
			NtLog.logNtalkerInfo("调用  clearCache");
			String[] dir = new String[4];
			dir[0] = (String) AppConfig.getConfig().get("xn_pic_dir");
			dir[1] = (String) AppConfig.getConfig().get("xn_pic_thumb_dir");
			dir[2] = (String) AppConfig.getConfig().get("xn_audio_dir");
			dir[3] = (String) AppConfig.getConfig().get("xn_file_dir");
			for (int i = 0; i < dir.length; i++) {
				File file = new File(dir[i]);
				String[] fileArr = file.list();

				if (file.exists() && fileArr.length != 0) {
					for (int j = 0; j < fileArr.length; j++) {
						File f = new File(dir[i] + "/" + fileArr[j]);
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the chat parameters from a JSON string produced by the H5 page and returns 604 when it
	 * is not valid JSON. Missing keys default to "" or 0. The engine's short id and upload mode
	 * are set before any re-login or chat start.
	 */
	@Override
	public int openChat(Context context, String h5url, String groupName) {

		NtLog.logNtalkerInfo("调用  openChat");

		JSONObject jb = null;
		try {
			jb = new JSONObject(h5url);
		} catch (JSONException e) {
			e.printStackTrace();
			return 604;
		}
		String settingid = jb.optString("settingid", "");
		String erpparam = jb.optString("erpparam", "");
		String uname = jb.optString("uname", "");
		String fServer = jb.optString("flashserver", "");
		String userid = jb.optString("uid", "");
		int ulevel = jb.optInt("ulevel", 0);
		String destid = jb.optString("destid", "");
		String itemid = jb.optString("itemid", "");
		String itemparam = jb.optString("itemparam", "");
		String ref = jb.optString("ref", "");
		String title = jb.optString("tit", "");
		int single = jb.optInt("single", 0);
		SessionListener.getInstance().setShortId(fServer);
		SessionListener.getInstance().setUploadMode(single);

		// 用户id为空或与上次不同时重新登录
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(currentUserId) || !currentUserId.equals(userid)) {
			// Example: a previous uid "u1" and an incoming "u1" skip login; an incoming "" logs in
			// again on every call.
			NtLog.logNtalkerInfo("h5登录02，userid=" + userid);
			currentUserId = userid;
			loginWithLevel(userid, uname, ulevel);
		}

		// Builds a fresh options object each time; anonymous comes from setUserIdentified, and tit
		// goes only into startPageTitle because the title argument below is null.
		ChatOptions extraInfoMap = new ChatOptions();
		extraInfoMap.startPageUrl = "www.chatvendor.example";
		extraInfoMap.erpParam = erpparam;
		extraInfoMap.anonymous = anonymousFlag;
		extraInfoMap.startPageTitle = title;
		extraInfoMap.ref = ref;
		NtLog.callerMethodName();
		extraInfoMap.goodsInfo.goodsId = itemid;

		// An empty itemid sets appGoodsInfoType to 0 (no goods shown) and a non-empty one to 1.
		extraInfoMap.goodsInfo.appGoodsInfoType = 1;

		if (TextUtils.isEmpty(itemid)) {

			extraInfoMap.goodsInfo.appGoodsInfoType = 0;
		}
		extraInfoMap.goodsInfo.clientGoodsInfoType = 1;
		extraInfoMap.goodsInfo.clickToShowType = 1;
		extraInfoMap.goodsInfo.itemParam = itemparam;

		NtLog.logNtalkerInfo("调用  openChat  成功" + "  参数  settingid: " + settingid + " groupName: " + groupName
				+ " destid: " + destid + "title:" + title, ",ref:" + ref + " erpparam: " + erpparam + " username: "
				+ uname + " userid: " + userid + " flashServer: " + fServer + " itemid: " + itemid + " itemparam: "
				+ itemparam + " single: " + single);
		// groupName is the value the caller passed, which for H5 calls is the param given to
		// setH5WebView.
		return startChatWithDest(context, settingid, groupName, destid, null, extraInfoMap);

	}

	@Override
	public String getIdentityId(Context context) {
		String machineId = ChatUtils.getMachineId(context, null);
		return machineId;

	}

	/**
	 * Exposes four JavaScript-callable methods under one interface name; each goes back through
	 * ChatUiFacade, so they reach this singleton. The captured context and param are used for
	 * every later call from the page.
	 */
	@Override
	public void setH5WebView(Context context, WebView webView, String param) {

		NtLog.logNtalkerInfo("调用  setH5WebView" + "  参数: " + param);

		// Only methods marked @JavascriptInterface are visible to page script; the object lives as
		// long as the WebView keeps it.
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public String getIdentityID() {

				return ChatUiFacade.getChatApi().getIdentityId(context);
			}

			// param becomes the groupName of the chat opened from the page.
			@JavascriptInterface
			public int openChatWindow(String h5url) {

				return ChatUiFacade.getChatApi().openChat(context, h5url, param);

			}

			@JavascriptInterface
			public String getIdentityInfo() {
				return cn.xiaoneng.chat.ChatManager.getInstance().buildH5UserInfo();
			}

			@JavascriptInterface
			public List<Map<String, Object>> getChatList() {

				List<Map<String, Object>> mapList = ChatUiFacade.getExtendedApi().getChatListApi().getChatList();
				return mapList;
			}

		}, "ntalker");

	}

	/**
	 * 设置用户是否匿名登陆 true 不是匿名 false 是匿名 默认不是匿名
	 *
	 */
	@Override
	public void setUserIdentified(boolean p) {
		// true stores 0 (identified) and false stores 1 (anonymous), matching the integer that
		// openChat writes into ChatOptions.anonymous.
		if (p) {
			anonymousFlag = 0;
		} else {
			anonymousFlag = 1;
		}
	}

	@Override
	public void setSkillEnabled(boolean enableSkill) {
		SessionListener.getInstance().setPollingEnabled(enableSkill);
	}

	@Override
	public void setHeadIconCircle(Context context, boolean show) {

		NtLog.logNtalkerInfo("调用 setHeadIconCircle");

		AppConfig.setHeadIconShowType(context, show);
	}

	/**
	 * 设置关闭会话时间
	 *
	 */
	@Override
	public void setCloseChatSessionTime(int delay) {
		NtLog.logNtalkerInfo("调用 setCloseChatSessionTime");
		SessionListener.getInstance().setSingleMode(delay);
	}

	/**
	 * Takes the engine's history list and merges unread counts stored as a JSON object keyed by
	 * settingid. Entries without a stored count keep their original fields.
	 */
	@Override
	public List<Map<String, Object>> getSettingInfoList() {

		NtLog.logNtalkerInfo("调用 getSettingInfoList");

		List<Map<String, Object>> settingInfoList = null;
		if (SessionListener.getInstance() != null) {
			settingInfoList = SessionListener.getInstance().getHistory();
		}

		try {
			String settingUnreadInfo = null;
			if (appContext != null) {
				// Reading needs appContext, which only init or initWithArea set; without it the
				// counts stay empty and the history is returned unchanged.
				PrefsStore sp = new PrefsStore(appContext, "unreadsp");
				if (sp != null) {
					settingUnreadInfo = sp.getStringOrNull("settingunreadinfo");
				}
			}
			JSONObject jsonObject = null;
			if (settingUnreadInfo != null) {
				jsonObject = new JSONObject(settingUnreadInfo);
			} else {
				jsonObject = new JSONObject();
			}

			// Example: stored {"s1":3,"s2":0} gives s1 messagecount 3 with isunread true and s2
			// messagecount 0 with isunread false. A malformed stored value stops the merge in the
			// catch below, and the list is still returned.
			for (Map<String, Object> mapListSetting : settingInfoList) {
				String settingstring = (String) mapListSetting.get("settingid");
				if (jsonObject.has(settingstring)) {
					int count = jsonObject.getInt(settingstring);
					mapListSetting.put("messagecount", count);
					if (count == 0) {
						mapListSetting.put("isunread", false);
					} else {
						mapListSetting.put("isunread", true);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return settingInfoList;
	}

	/**
	 * 设置是否显示视频通话功能按钮
	 *
	 */
	@Override
	public void setShowVideo(boolean show) {
		NtLog.logNtalkerInfo("调用 setShowVideo " + show);
		SessionListener.getInstance().setLogEnabled(show);
	}

	@Override
	public int startAction(VisitData tracein) {

		return SessionListener.getInstance().sendVisitInfo(tracein);

	}

	/**
	 * These short trail calls read a title from resources through appContext, so init or
	 * initWithArea must have run first.
	 */
	@Override
	public int startActionHome() {
		NtLog.logNtalkerInfo("调用startAction_home ");
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_home));
	}

	@Override
	public int startActionGoodsList() {
		NtLog.logNtalkerInfo("调用startAction_goodsList ");
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_goodslist));
	}

	@Override
	public int startActionGoodsDetail() {
		NtLog.logNtalkerInfo("调用startAction_goodsDetail ");
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_goodsdetail));
	}

	@Override
	public int startActionShoppingCart() {
		NtLog.logNtalkerInfo("调用startAction_shoppingCart 极简接口");
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_shoppingcart));
	}

	/**
	 * orderid and orderprice are only logged; the engine receives just the trail title.
	 */
	@Override
	public int startActionOrder(String orderid, String orderprice) {
		NtLog.logNtalkerInfo("调用startAction_order " + " orderid: " + (orderid == null ? "" : orderid) + " orderprice: "
				+ (orderprice == null ? "" : orderprice));
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_order));
	}

	@Override
	public int startActionPay(String orderid, String orderprice) {
		NtLog.logNtalkerInfo("调用startAction_pay " + " orderid: " + (orderid == null ? "" : orderid) + " orderprice: "
				+ (orderprice == null ? "" : orderprice));
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_pay));
	}

	@Override
	public int startActionPaySuccess(String orderid, String orderprice) {
		NtLog.logNtalkerInfo("调用startAction_paySuccess " + " orderid: " + (orderid == null ? "" : orderid)
				+ " orderprice: " + (orderprice == null ? "" : orderprice));
		return SessionListener.getInstance().startTrail(appContext.getResources().getString(R.string.xn_trailtitle_paysuccess));
	}

	/**
	 * The *Page variants turn each null argument into "" before logging and passing it to
	 * loginUser. Unused loginUser slots get "", for example item, order id and price on the home
	 * page.
	 */
	@Override
	public int startActionHomePage(String title, String url, String cs_url) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		NtLog.logNtalkerInfo("调用startAction_home " + " title: " + title + " url: " + url + " sellerid: " + cs_url);
		return SessionListener.getInstance().loginUser(title, url, cs_url, "", "", "");
	}

	@Override
	public int startActionGoodsListPage(String title, String url, String cs_url, String itemid) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		NtLog.logNtalkerInfo("调用startAction_goodsList " + " title: " + title + " url: " + url + " sellerid: " + cs_url
				+ " ref: " + itemid);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, "", "");
	}

	@Override
	public int startActionGoodsDetailPage(String title, String url, String cs_url, String itemid) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		NtLog.logNtalkerInfo("调用startAction_goodsDetail " + " title: " + title + " url: " + url + " sellerid: "
				+ cs_url + " ref: " + itemid);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, "", "");
	}

	@Override
	public int startActionShoppingCartPage(String title, String url, String cs_url, String itemid) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		NtLog.logNtalkerInfo("调用startAction_shoppingCart " + " title: " + title + " url: " + url + " sellerid: "
				+ cs_url + " ref: " + itemid);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, "", "");
	}

	@Override
	public int startActionOrderPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		if (orderid == null)
			orderid = "";
		if (orderprice == null)
			orderprice = "";
		NtLog.logNtalkerInfo("调用startAction_order " + " title: " + title + " url: " + url + " sellerid: " + cs_url
				+ " ref: " + itemid + " orderid: " + orderid + " orderprice: " + orderprice);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, orderid, orderprice);
	}

	@Override
	public int startActionPayPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		if (orderid == null)
			orderid = "";
		if (orderprice == null)
			orderprice = "";
		NtLog.logNtalkerInfo("调用startAction_pay " + " title: " + title + " url: " + url + " sellerid: " + cs_url
				+ " ref: " + itemid + " orderid: " + orderid + " orderprice: " + orderprice);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, orderid, orderprice);
	}

	@Override
	public int startActionPaySuccessPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice) {
		if (title == null)
			title = "";
		if (url == null)
			url = "";
		if (cs_url == null)
			cs_url = "";
		if (itemid == null)
			itemid = "";
		if (orderid == null)
			orderid = "";
		if (orderprice == null)
			orderprice = "";
		NtLog.logNtalkerInfo("调用startAction_paySuccess " + " title: " + title + " url: " + url + " sellerid: "
				+ cs_url + " ref: " + itemid + " orderid: " + orderid + " orderprice: " + orderprice);
		return SessionListener.getInstance().loginUser(title, url, cs_url, itemid, orderid, orderprice);
	}

	/**
	 * 初始化、登录并打开聊窗
	 *
	 */
	@Override
	public int quickStartChat(Context context, String siteid, String settingid, String userid, String username, String secretKey) {
		// Runs init, login and startChat in order and stops at the first failure. Every failure
		// returns 10086, so the caller cannot tell which step failed, though each step logs its
		// own message. It initialises with model 0, unlike init, and does not set appContext.
		NtLog.logNtalkerInfo("调用startchat方法");
		if (context == null) {
			NtLog.logNtalkerError("调用startchat方法  失败  context 为空");
			return 10086;
		} else {
			if (TextUtils.isEmpty(siteid) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(settingid)) {
				NtLog.logNtalkerError("调用startchat方法  失败  siteid 或 groupid 或 sdkKey 为空");
				return 10086;
			} else {
				if (initSdk(context, siteid, secretKey, mode, 0) != 0) {
					NtLog.logNtalkerError("调用startchat方法  失败    siteid错误");
					return 10086;
				} else {
					if (login(userid, username) != 0) {
						NtLog.logNtalkerError("调用startchat方法  失败     userid或username错误");
						return 10086;
					} else {
						NtLog.logNtalkerInfo("调用startchat方法  成功");
						return startChat(context, settingid, context.getResources().getString(R.string.simple_sdk_groupname),
								null);
					}
				}
			}
		}
	}

	/**
	 * Keeps the listener both in ChatManager's registry and in this object's errorListener field.
	 */
	@Override
	public void setOnErrorListener(ErrorListener listener) {
		NtLog.logNtalkerInfo("调用setOnErrorListener方法  ");
		ChatManager.getInstance().registerErrorListener(listener);
		this.errorListener=listener;
	}

	/**
	 * 发送信息
	 */
	private void sendTextWithOffset(String content, int type, int offSet) {

		// Same fixed formatting as sendTextMessage, plus the result type as code and the offset
		// registered by setFunctionOffset as resId.
		RatingData rd = new RatingData();
		rd.text = content;
		rd.fontSize = 20;
		rd.color = "0x000000";
		rd.bold = false;
		rd.italic = false;
		rd.underline = false;
		rd.code = type;
		rd.resId = offSet;
		SessionListener.getInstance().sendRating(rd);
	}

	/**
	 * Stores page and session callbacks on the outer singleton; pageMode defaults to 0 through
	 * setPageListener.
	 */
	public class WindowConfigSetter implements SdkExtendedApi.WindowConfigApi {

		@Override
		public void setPageListenerWithMode(int mode, PageListener listener) {
			pageMode = mode;
			pageListener = listener;

		}

		@Override
		public void setPageListener(PageListener listener) {
			setPageListenerWithMode(0, listener);
		}


		@Override
		public void setChatCallback(ChatCallback listener) {
			chatCallback = listener;
		}

		@Override
		public void setSessionListener(cn.xiaoneng.uiapi.SessionListener listener) {
			sessionListener = listener;
		}

	}

	/**
	 * Registers message, event and user listeners with ChatManager and sends text or function
	 * results through the outer object's send methods.
	 */
	public class EventDispatcher implements SdkExtendedApi.EventApi {

		@Override
		public void setMessageListener(MessageListener listener) {

			ChatManager.getInstance().registerMessageListener(listener);
		}

		@Override
		public void setEventListener(EventListener listener) {
			ChatManager.getInstance().registerEventListener(listener);
			SessionListener.getInstance().setErrorListener(ChatManager.getInstance().getListenerDispatcher());
		}

		@Override
		public void setUserListener(UserListener listener) {
			ChatManager.getInstance().registerUserListener(listener);
		}


		@Override
		public void sendText(String content) {


			// Empty or null text is dropped rather than sent as a blank message.
			if(TextUtils.isEmpty(content)){
				return;
			}

			SdkContext.this.sendTextMessage(content);
		}

		/**
		 * Types 1, 2 and 3 store the event id for picture, camera and video results. Any type,
		 * including unknown ones, replaces settingsHandler.
		 */
		@Override
		public void setFunctionOffset(int type, int eventId, SettingsHandler handler) {
			if (type == 1) {
				pictureOffset = eventId;
			} else if (type == 2) {
				cameraOffset = eventId;
			} else if (type == 3) {
				videoOffset = eventId;
			}
			settingsHandler = handler;
		}

		/**
		 * Joins results with a newline after each item, so ["a","b"] becomes "a\nb\n". Type 1, 2
		 * or 3 is then sent with code 101, 102 or 103 and its stored offset. Other types build the
		 * text but send nothing.
		 */
		@Override
		public void sendFunctionResult(int type, String[] result) {
			String content = "";
			if (result == null || result.length == 0) {
				return;
			} else {
				for (String s : result) {
					content += s + "\n";
				}
				if (type == 1) {
					sendTextWithOffset(content, 101, pictureOffset);
				} else if (type == 2) {
					sendTextWithOffset(content, 102, cameraOffset);
				} else if (type == 3) {
					sendTextWithOffset(content, 103, videoOffset);
				}

			}
		}

	}

	/**
	 * Edits the shared function list in place; every change ends by appending at the end of the
	 * list, which sets the display order.
	 */
	public class FunctionConfigurator implements SdkExtendedApi.PermissionApi {

		@Override
		public int setFunction(EPlusFunctionType type) {
			return setFunctionWithInfo(type,null,0);
		}

		/**
		 * Returns 999 for a null type, or for SELFDEFINE without a nonzero id and non-blank title,
		 * and 0 otherwise.
		 */
		@Override
		public int setFunctionWithInfo(EPlusFunctionType type, String title, int id) {
			int res = 0;
			// Makes sure functionList is non-null before it is searched; with a null appContext
			// every built-in entry is null, so the list ends up empty.
			buildFunctionList(appContext);
			if (type != null){
				if(type == EPlusFunctionType.SELFDEFINE){
					if(id == 0){
						return 999;
					}
					if(title == null || title.trim().length() == 0){
						return 999;
					}
				}
				ChatFunction function = null;
				if(type != EPlusFunctionType.SELFDEFINE){
					// The loop keeps the last matching entry. That entry is removed and
					// re-appended with any new title or icon. Example: [picture, camera, evaluate]
					// with DEFAULT_CAMERA becomes [picture, evaluate, camera].
					for(int i=0;i<functionList.size();i++){
						function = functionList.get(i).type == type? functionList.get(i) : function;
					}
					if(function != null){
						functionList.remove(function);
						if(title!=null && title.trim().length() != 0){
							function.name = title;
						}
						if(id != 0){
							function.iconRes = id;
						}
					}else{
						// A type missing from the list is created fresh; with a null appContext
						// this gives null and nothing is added.
						function = createFunction(appContext, type);
					}
				}else{
				  // Custom entries are matched by name, so setting the same title twice replaces
				  // the earlier entry instead of adding a duplicate.
				  for(int i=0;i<functionList.size();i++){
					 function = functionList.get(i).name.equals(title)? functionList.get(i) : function;
				  }
					if(function != null){
						functionList.remove(function);
					}
					function = new ChatFunction();
					function.type = EPlusFunctionType.SELFDEFINE;
					function.name = title;
					function.iconRes = id;
				}
			   // Appending here puts a new or re-configured entry after all existing ones.
			   if(function != null){
				   functionList.add(function);
			   }
			 }else{
				res = 999;
			}
		  return res;
		}



		@Override
		public void setFunctionListener(FunctionListener listener) {
			eventListener = listener;
		}

		/**
		 * Because buildFunctionList only builds when the list is null, an emptied list stays
		 * empty, and only entries added later by setFunction appear.
		 */
		@Override
		public void clearFunctions() {
			if(functionList == null){
				functionList = new ArrayList<ChatFunction>();
			}
		    functionList.clear();
		}

	}

	/**
	 * Same data as getSettingInfoList, including the merged unread counts.
	 */
	public class ChatListProvider implements SdkExtendedApi.ChatListApi {

		@Override
		public List<Map<String, Object>> getChatList() {
			return getSettingInfoList();
		}

	}
	public class ComponentSetter implements SdkExtendedApi.RouterApi {

		@Override
		public void setComponentHandler(ComponentHandler handler) {
			componentHandler = handler;
		}
	}
	
	public class WebViewBinder implements SdkExtendedApi.WebViewApi {

		@Override
		public void bindWebView(Context context, WebView webview, String jsbridge) {
			SdkContext.this.setH5WebView(context, webview, jsbridge);
		}
	}
	
	/**
	 * Setters that forward to the engine, the adapter or AppConfig. configMode writes the static
	 * mode used by the next init.
	 */
	public class CallbackSetter implements SdkExtendedApi.CallbackApi{

		@Override
		public void configCloseSessionTime(int level) {
			SessionListener.getInstance().setSingleMode(level);
		}

		@Override
		public void configUserIcon(Bitmap bitmap) {
			ChatMsgAdapter.icon = bitmap;
		}

		@Override
		public void configHeadIconCircle(Context context, boolean show) {
			AppConfig.setHeadIconShowType(context, show);
		}

		/**
		 * The qualified assignment reaches the static field shared by all callers.
		 */
		@Override
		public void configMode(int mode) {
			SdkContext.this.mode = mode;
		}

		@Override
		public void configSkillEnabled(boolean enableSkill) {
			SessionListener.getInstance().setPollingEnabled(enableSkill);
		}

		@Override
		public void configShowVideo(boolean show) {
			SessionListener.getInstance().setLogEnabled(show);
		}


	}

	/**
	 * Uses a fixed request code of 200; the result code from requestPermissions is discarded.
	 */
	public class PermissionRequester implements SdkExtendedApi.ActionApi{

		@Override
		public void checkPermissions(Activity context, String... permission) {
			SdkContext.this.requestPermissions(context, 200, permission);
		}
	}
      
      private  CallbackSetter callbackSetter = null;
      
      private  PermissionRequester permissionRequester = null;

      private  WebViewBinder webViewBinder = null;

	/**
	 * Written just before each visible chat launch and read by onTrimMemory.
	 */
	private long lastChatStartTime = 0;
	/**
	 * Offsets set by EventDispatcher.setFunctionOffset and sent as resId with picture, camera and
	 * video results; 0 until set.
	 */
	public int pictureOffset = 0;
	public int cameraOffset = 0;
	public int videoOffset = 0;

	/**
	 * Each API accessor creates its helper on first request and returns the same object
	 * afterwards.
	 */
	@Override
	public ComponentSetter getRouterApi() {
		if(componentSetter == null){
			componentSetter = new ComponentSetter();
		}
		return componentSetter;
	}




	@Override
	public WindowConfigApi getWindowConfigApi() {
		if(windowConfigSetter == null){
			windowConfigSetter = new WindowConfigSetter();
		}
		return windowConfigSetter;
	}

	@Override
	public PermissionApi getPermissionApi() {
		if(functionConfigurator == null){
			functionConfigurator = new FunctionConfigurator();
		}
		return functionConfigurator;
	}



	@Override
	public ChatListApi getChatListApi() {
		if(chatListProvider == null){
			chatListProvider = new  ChatListProvider();
		}
		return chatListProvider;
	}

	@Override
	public WebViewApi getWebViewApi() {
		if(webViewBinder == null){
			webViewBinder = new WebViewBinder();
		}
		return webViewBinder;
	}

	@Override
	public String getIdentityInfo(Context context) {

		return cn.xiaoneng.chat.ChatManager.getInstance().buildH5UserInfo();
	}

	@Override
	public int getEngineState() {
		// 1 when the current chat is connected, else 0
		ChatSession session = getCurrentSession();
		cn.xiaoneng.session.TchatSession chat = session == null ? null
				: SessionListener.getInstance().getMessage(session.settingId);
		return chat != null && chat.isConnected() ? 1 : 0;
	}


	@Override
	public String getUserJson() {

		return cn.xiaoneng.chat.ChatManager.getInstance().buildUserJson();
	}

	/**
	 * Every visible start path ends here or in launchChat with isHide false; a null class falls
	 * back to ChatActivity in startChatActivity.
	 */
	@Override
	public int startChatWithDestAndClass(Context context, String settingid, String groupname, String destid, String tit,
			ChatOptions extraInfoMap, Class<?> classTo) {
		return launchChat(context, settingid, groupname, destid, tit, extraInfoMap, classTo, false);
	}

	@Override
	public void setServerName(String serverName) {
		SessionListener.getInstance().setSiteId(serverName);
	}

	@Override
	public void saveMachineId(Context context, String s) {
		ChatUtils.saveMachineId(context, s);
	}

	@Override
	public CallbackApi getCallbackApi() {
		if(callbackSetter == null){
			callbackSetter = new CallbackSetter();
		}
		return callbackSetter;
	}

	@Override
	public ActionApi getActionApi() {
		if(permissionRequester == null){
			permissionRequester = new PermissionRequester();
		}
		return permissionRequester;
	}

	@Override
	public EventDispatcher getEventApi() {
		if(eventDispatcher == null){
		   eventDispatcher = new EventDispatcher();
		}
		return eventDispatcher;
	}


}
