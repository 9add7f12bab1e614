/*
 * Holds the server addresses and status taken from the server-config response. ChatManager fills
 * it from XML keys. parseJson and toJson use their own JSON key set, so a config can be written to
 * text and read back. updateFetchTime stamps it for ChatManager's cache age check.
 */
package cn.xiaoneng.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器配置
 *
 */
public class ServerConfig {
	/**
	 * Defaults to 1, the same value ChatManager assumes when the server sends no result.
	 */
	public int resultCode=1;
	public String zone=null;
	public String t2dStatus=null;
	public String tchatGoUrl=null;
	public String fileServer=null;
	public String manageServer=null;
	public String trailServer=null;
	public String imMqttServer=null;
	public String t2dMqttServer=null;
	public String tchatMqttServer=null;
	public String imServer2=null;
	public String t2dServer2=null;
	public String tchatServer2=null;
	public String historyServer=null;
	public String agentServer=null;
	public String coopUrl=null;
	public String queryUrl=null;
	public String apiServer=null;
	/**
	 * Milliseconds since the epoch of the last updateFetchTime call. 0 means never stamped, which
	 * keeps the config out of ChatManager's cache.
	 */
	public long fetchTime=0;

	/**
	 * json解析
	 * @param str
	 */
	public boolean parseJson(String str){
		boolean result=false;
		try {
			// getString throws when a key is missing, so the result is false, and fields read
			// before that key keep their new values. Because toJson drops keys whose value is
			// null, a config with any null address cannot be read back.
			JSONObject object =new JSONObject(str);
			t2dStatus=object.getString("t2dstatus");
			tchatGoUrl=object.getString("tchatgourl");
			
			fileServer=object.getString("fileserver");
			manageServer=object.getString("manageserver");
			trailServer=object.getString("trailserver");
			// The MQTT and server2 keys here spell "sever", which matches toJson but not the XML
			// keys ChatManager reads.
			imMqttServer=object.getString("immqttsever");
			t2dMqttServer=object.getString("t2dmqttsever");
			tchatMqttServer=object.getString("tchatmqttsever");

			imServer2=object.getString("imsever2");
			t2dServer2=object.getString("t2dsever2");
			tchatServer2=object.getString("tchatsever2");

			historyServer=object.getString("history");
			agentServer=object.getString("agentserver");
			coopUrl=object.getString("coopurl");
			queryUrl=object.getString("queryurl");
			apiServer=object.getString("apiserver");
			result=true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 记录获取时间
	 */
	public void updateFetchTime(){
		fetchTime=System.currentTimeMillis();
	}

	/**
	 * json拼接
	 */
	public String toJson(){
		// zone and resultCode are not written, so parseJson cannot restore them from
		// this output.
		JSONObject object =new JSONObject();
		try {
			object.put("t2dstatus", t2dStatus);
			object.put("tchatgourl", tchatGoUrl);

			object.put("fileserver", fileServer);
			object.put("manageserver", manageServer);
			object.put("trailserver", trailServer);

			object.put("immqttsever", imMqttServer);
			object.put("t2dmqttsever", t2dMqttServer);
			object.put("tchatmqttsever", tchatMqttServer);

			object.put("imsever2", imServer2);
			object.put("t2dsever2", t2dServer2);
			object.put("tchatsever2", tchatServer2);

			object.put("history", historyServer);
			object.put("agentserver", agentServer);
			object.put("coopurl", coopUrl);
			object.put("queryurl", queryUrl);
			object.put("apiserver", apiServer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	
}
