/*
 * Holds the state of the current agent conversation, refreshed by updateFromJson from a JSON
 * string. Fields missing from the JSON fall back to 0, an empty string or null instead of keeping
 * their old values, and the method reports whether anything changed.
 */
package cn.xiaoneng.session;

import org.json.JSONObject;

/**
 * 与客服会话的状态信息
 */
public class SessionState {
	public String extraInfo = null;		//会话的ext
	public String sessionId = null;		//会话的sid
	public JSONObject productInfo = null;//当前商品信息
	public String source = "input";		//停留入口
	public int enableEvaluation = 0;	//是否启用评价
	public int score = 0;				//评价的分数
	public int evaluable = 0;			//是否可评价
	public int deviceType = 0;			//设备类型
	public int sceneMode = 0;			//场景模式
	public int status = 0;				//会话状态(平台1)
	public int subStatus = 0;			//会话子状态(平台1)
	
	/**
	 * 解析json串，更新会话状态
	 * 
	 * @param info
	 * @return 有字段发生变化时返回true
	 */
	public boolean updateFromJson(String info) {
		// A parse error returns false even if earlier fields were already overwritten before the
		// failure.
		boolean ret = false;
		try {
			if(info != null && info.trim().length() != 0) {
				JSONObject jObject = new JSONObject(info);
				//scenemode
				int scenemode = 0;
				if(jObject.has("scenemode"))
					scenemode = jObject.getInt("scenemode");
				if(scenemode != this.sceneMode){
					this.sceneMode = scenemode;
					ret = true;
				}
				//enableevaluation
				int enableevaluation = 0;
				if(jObject.has("enableevaluation"))
					enableevaluation = jObject.getInt("enableevaluation");
				if(enableevaluation != enableEvaluation){
					this.enableEvaluation = enableevaluation;
					ret = true;
				}
				//score
				int score = 0;
				if(jObject.has("score"))
					score = jObject.getInt("score");
				if(score != this.score){
					this.score = score;
					ret = true;
				}
				//evaluable
				int evaluable = 0;
				if(jObject.has("evaluable"))
					evaluable = jObject.getInt("evaluable");
				if(evaluable != this.evaluable){
					this.evaluable = evaluable;
					ret = true;
				}
				//source
				String source = "";
				if(jObject.has("source"))
					source = jObject.getString("source");
				// The old value is kept only when the new one is blank and equal to it; any other
				// value is assigned. For example, if the current value is "input" and the JSON has
				// no source, source becomes "" and ret becomes true.
				if((source == null || source.trim().length() == 0) && source.equals(this.source)) {
					
				} else {
					this.source = source;
					ret = true;
				}
				//devicetype
				int devicetype = 0;
				if(jObject.has("devicetype"))
					devicetype = jObject.getInt("devicetype");
				if(devicetype != this.deviceType){
					this.deviceType = devicetype;
					ret = true;
				}
				//sessionid
				String sessionid = "";
				if(jObject.has("sessionid"))
					sessionid = jObject.getString("sessionid");
				if((sessionid == null || sessionid.trim().length() == 0) && sessionid.equals(this.sessionId)) {
					
				} else {
					this.sessionId = sessionid;
					ret = true;
				}
				//productinfo
				String productinfo = "";
				if(jObject.has("productinfo"))
					productinfo = jObject.getString("productinfo");
				// A blank value with no current object leaves it unchanged, and a blank value with
				// an existing object resets it to null. Any non-blank value is parsed into a new
				// JSONObject, so ret is true even when the content is identical.
				if((productinfo == null || productinfo.trim().length() == 0) && this.productInfo == null) {
					
				} else {
					this.productInfo = (productinfo == null || productinfo.trim().length() == 0) ? null : new JSONObject(productinfo);
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} 
		return ret;
	}
}
