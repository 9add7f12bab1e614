/*
 * Static helpers for the chat UI. rebuildSession reloads saved settings, re-initialises the SDK,
 * logs the user back in, restores every stored chat session and can reopen a chat window.
 * initDefaultConfig reads a bundled XML resource, fills blank keys with defaults and writes the
 * result into the "xnsdkconfig" preference store. The class also formats times, pauses music
 * playback, and keeps the head-icon display flag in memory, backed by the "xnheadicon" store.
 * audioManager and the headIconShowType/inited pair are static state shared by every caller.
 */
package cn.xiaoneng.chatui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.uiapi.ChatUiFacade;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.util.StringUtils;

import com.xiaoneng.xnchatui.R;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppConfig {

	/**
	 * Returns true only when saved settings load as non-null and every step finishes. Any
	 * exception is printed and yields false: a missing key that causes a cast or null error, or an
	 * unknown window class. When taskrunning is true, pid picks which restored session's window is
	 * opened.
	 */
	public static boolean rebuildSession(Context context, boolean taskrunning,
			String pid, String uid, int grouid ){
		try{
			NtLog.logInfo("重建会话");
			Map<String,Map<String,Object>> sessionMap = SessionListener.getInstance().loadSettings(context);
			if(sessionMap!=null){//当前会话记录已取得					
				// basicinfo must be present; its SDK and user fields are read before any session
				// is restored.
				Map<String,Object> basicinfo = sessionMap.get("basicinfo"); 
				//初始化SDK
				SdkContext.getInstance().initSdk(context, 
						(String)basicinfo.get("siteid"), 
						(String)basicinfo.get("appkey"),
						(Integer)basicinfo.get("servertype"), 1);
				//读取用户id,判断用户是否只是游客，是则不用登录
				if(!((String)basicinfo.get("suid")).startsWith("guest")){
					ChatUiFacade.getInstance().login(
							(String)basicinfo.get("suid"),
							(String)basicinfo.get("uname"),
							(Integer)basicinfo.get("userlevel"));
				}
				
				// When opening from the task bar, the saved chat id and model replace the uid and
				// grouid that were passed in.
				if(taskrunning){//任务栏打开会话
					uid = (String)basicinfo.get("currentChatSessionid");
					grouid = (Integer)basicinfo.get("model");
				}
				// basicinfo is removed so that every entry left in sessionMap is a per-session map
				// for the loop below.
				sessionMap.remove("basicinfo");
				
				//会话页面存储处理
				Set<String> keys = sessionMap.keySet();
				// Each session's chatsessionid is also its business id. It is used to fetch or
				// create the SDK session, which is then re-initialised with its stored setting,
				// agent and options.
				for (Iterator it = keys.iterator(); it.hasNext(); ) {
				   String s = (String) it.next(); 
				   Map<String,Object> cmap = sessionMap.get(s);
				   String chatlistid = (String)cmap.get("chatsessionid");
				   String siteid = (String)cmap.get("settingid");
				   String settingname = (String)cmap.get("settingname"); 
				   String kefuid = (String)cmap.get("kfuid");//客服id
				   String kefuname = (String)cmap.get("kfuname");;
				   String businessid = chatlistid;
				   ChatOptions op = (ChatOptions)cmap.get("chatparams");
				   ChatSession session = SdkContext.getInstance().getOrCreateSession(businessid);				   
				   session.init(SdkContext.getInstance(), chatlistid, siteid, settingname, kefuid, kefuname, op);	
				}
				
				// This must run after the loop, because the session found by pid supplies the
				// setting, agent and options for the window. chatWindowClassName is resolved by
				// reflection, and a failure there returns false even though the sessions are
				// already restored.
				if(taskrunning){//任务栏打开会话
					ChatSession session = SdkContext.getInstance().getOrCreateSession(pid);
					SdkContext.getInstance().startChatActivity(
							context, false, true, uid, session.settingId, session.settingName, session.kefuId, session.kefuName,
							session.chatParams, Class.forName(session.chatParams.chatWindowClassName));
				}	
				NtLog.logInfo("重建会话  成功");
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
    /**
     * Formatting and then parsing back at second precision drops the milliseconds. For example,
     * 12:00:05.789 becomes the epoch-millis string for 12:00:05.000. Both steps use the default
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
	public static String currentTimestamp() throws ParseException {  
        Date date = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss"); //注意月份是MM  
        date = sdf.parse(sdf.format(date));  
        return date.getTime()+"";  
    }    
    
    /**
     * millisecond is an epoch-millis string, shown as month-day hour:minute in the default time
     * zone. Null means now. Non-numeric text throws NumberFormatException to the caller.
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatTime(String millisecond ){
		  if(millisecond == null){//没有时间时使用当前时间
			  SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm"); 
			  return dateFormat.format(new Date());  
		  }
		    Long msl = Long.parseLong(millisecond);
	        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm"); 
	        return dateFormat.format(new Date(msl));  
	    }
    
    public static Map<String, String> getConfig(){
    	return ChatManager.getInstance().getSettings();
    }
    
    /**
     * Blank means null or whitespace-only after trim. An exception partway through is only
     * printed, and values already written to the store stay.
     */
    public static void initDefaultConfig(Context context){
    	
    	Map<String,String> data = null;
	    try{
	    	InputStream is = context.getResources().openRawResource(R.raw.xnsdkconfig);
			data = StringUtils.parseXml("config","", is);
			PrefsStore config = new PrefsStore(context, "xnsdkconfig");
			
			if(data.get("xn_flashserver_url_test")==null||data.get("xn_flashserver_url_test").trim().length()==0){//用户未设置
				data.put("xn_flashserver_url_test", "http://downtest.vendor.example/t2d/func/getflashserver.php");
			}
			if(data.get("xn_flashserver_url_online")==null||data.get("xn_flashserver_url_online").trim().length()==0){
				data.put("xn_flashserver_url_online", "http://downt.vendor.example/t2d/func/getflashserver.php");
			}
			if(data.get("xn_flashserver_url_rd")==null||data.get("xn_flashserver_url_rd").trim().length()==0){
				data.put("xn_flashserver_url_rd", "http://downt.rd.vendor.example/t2d/func/getflashserver.php");
			}
			if(data.get("xn_spname")==null||data.get("xn_spname").trim().length()==0){
				data.put("xn_spname", "XNSDKStore1.0");
			}
			if(data.get("xn_trailsessionrefreshtime")==null||data.get("xn_trailsessionrefreshtime").trim().length()==0){
				data.put("xn_trailsessionrefreshtime", "24");
			}
			
			if(data.get("xn_pic_dir")==null||data.get("xn_pic_dir").trim().length()==0){
				data.put("xn_pic_dir", "/xnlocalstorage/picture/");
			}
			if(data.get("xn_pic_thumb_dir")==null||data.get("xn_pic_thumb_dir").trim().length()==0){
				data.put("xn_pic_thumb_dir", "/xnlocalstorage/picture/thumb/");
			}
			if(data.get("xn_audio_dir")==null||data.get("xn_audio_dir").trim().length()==0){
				data.put("xn_audio_dir", "/recordaudio/");
			}
			if(data.get("xn_file_dir")==null||data.get("xn_file_dir").trim().length()==0){
				data.put("xn_file_dir", "/xnlocalstorage/file/");
			}
			if(data.get("xn_pic_user_manage_dir")==null||data.get("xn_pic_user_manage_dir").trim().length()==0){
				data.put("xn_pic_user_manage_dir", "/xnuserstorage/");
			}
			
			// Every value is trimmed before it is stored.
			config.putString("xn_flashserver_url_online", data.get("xn_flashserver_url_online").trim());
			config.putString("xn_flashserver_url_rd", data.get("xn_flashserver_url_rd").trim());
			config.putString("xn_flashserver_url_test", data.get("xn_flashserver_url_test").trim());
			config.putString("xn_spname", data.get("xn_spname").trim());
			config.putString("xn_trailsessionrefreshtime", data.get("xn_trailsessionrefreshtime").trim());
			// Directory values are appended to the external storage root as they are, so
			// "/xnlocalstorage/picture/" becomes "<root>/xnlocalstorage/picture/". A configured
			// value therefore needs a leading slash.
			config.putString("xn_pic_dir", Environment.getExternalStorageDirectory().getAbsolutePath()+data.get("xn_pic_dir").trim());	

			config.putString("xn_pic_thumb_dir", Environment.getExternalStorageDirectory().getAbsolutePath()+data.get("xn_pic_thumb_dir").trim());
			config.putString("xn_audio_dir", Environment.getExternalStorageDirectory().getAbsolutePath()+data.get("xn_audio_dir").trim());
			config.putString("xn_file_dir", Environment.getExternalStorageDirectory().getAbsolutePath()+data.get("xn_file_dir").trim());
			config.putString("xn_pic_user_manage_dir", Environment.getExternalStorageDirectory().getAbsolutePath()+data.get("xn_pic_user_manage_dir").trim());


	    }catch (Exception ex){
	    	ex.printStackTrace();
	    }
    }
    
    /**
     * Fetched on the first pauseMusic call and reused afterwards.
     */
    private static AudioManager audioManager;
    public static void pauseMusic(Context context){
    	if (audioManager == null) {
        	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Nothing happens unless music is playing. Otherwise it requests transient focus with no
        // listener and broadcasts a pause command to the music service.
        if (audioManager.isMusicActive()) {
        	audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
        }
    }
	
    /**
     * inited records that the store has been read once, so a false value is then served from
     * memory.
     */
    private static boolean headIconShowType = false;
    private static boolean inited = false;
    /**
     * Updates the memory copy and the store together, so later reads agree.
     */
    public static void setHeadIconShowType(Context context,boolean show){
    	headIconShowType = show;
    	PrefsStore pstore = new PrefsStore(context, "xnheadicon");
    	pstore.putBoolean("headiconshowtype", show);
    }
    
    /**
     * A true value in memory returns at once. Otherwise the store is read only on the first call,
     * and later calls return the cached value.
     */
    public static boolean getHeadIconShowType(Context context){
    	if(headIconShowType){
    		return headIconShowType;
    	}
    	if(inited) return headIconShowType;
    	PrefsStore pstore = new PrefsStore(context, "xnheadicon");
    	headIconShowType=pstore.getBoolean("headiconshowtype");
    	inited = true;
    	return headIconShowType;
    }
}
