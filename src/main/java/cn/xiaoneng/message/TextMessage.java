/*
 * Turns incoming type-1 chat maps into text messages, serializes them to JSON, and rebuilds them
 * from stored payloads. parse decodes entities, reads style flags and splits robot-link markup.
 * Once ChatManager has started, it looks for exactly one URL and asks the server asynchronously
 * for page info; a main-thread handler then updates the card fields before reporting through
 * MessageCallback.onStatusUpdate. toPayload writes the keys that parseStored reads back, including
 * the text, style, card and status fields. parse also flips the debug and polling switches on the
 * shared ChatManager singleton, depending on systype.
 */
package cn.xiaoneng.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.session.MessageCallback;
import cn.xiaoneng.util.HttpClient;
import cn.xiaoneng.util.NtLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends BaseMessage {

	/** 默认字体大小 */
	private static final int DEFAULT_FONT_SIZE = 12;
	/** 消息是否带有xnlink标记，是则为true，否则为false */
	public boolean hasLink;
	/** 消息内容仅为一个链接时为true，否则为false */
	public boolean onlyUrl;
	/**默认消息为非机器人超链接*/
	public boolean isRobotLink = false;
	/**
	 * 机器人超链接特殊使用字段
	 */
	public String clickText;
	/**
	 * Filled by parse from robot-link markup: clickText is the text before "[link manual",
	 * clickText2 is the text between the first "]" and "[/link]", and suffixText is everything
	 * after the last "]".
	 */
	public String clickText2;
	public String cardTitle;
	public String suffixText;
	/**
	 * 字体大小
	 */
	public int fontSize;
	/** 颜色 */
	public String color;
	/** 是否斜体 */
	public boolean italic;
	/** 是否粗体 */
	public boolean bold;
	/** 是否下划线 */
	public boolean underline;
	/** 超链接前面文字*/
	public String foreContent ;
	/** 超链接后面文字*/
	public String behindContent;
	/** 是否显示为卡片 */
	public boolean isCard;
	/** 对应的返回参数application/json中的url字段*/
	public String url;
	/** 对应返回参数application/json中的description字段*/
	public String description;
	/** 对应返回参数application/json中的imageurl字段*/
	public String imageUrl;
	/**机器人子类型（systype）实体*/
	public int sysType;
	public String extraField;
	/**
	 * Written under "resid" by toJson and toPayload, and read back by parseStored with a default
	 * of 0.
	 */
	public int resId;
	public boolean hasExtra;
	public boolean isXnLink;
	/**
	 * 初始化默认值
	 */
	public TextMessage() {
		// These defaults apply until parse or parseStored overwrite them. parse replaces color
		// with the map's "color" value, which can be null.
		msgType = 1;
		fontSize = DEFAULT_FONT_SIZE;
		color = "0x000000";
		italic = false;
		bold = false;
		underline = false;
		extraField = null;
		isXnLink = false;
		clickText = null;
		clickText2 = null;
		hasLink = false;

	}

	/**
	 * 将文本消息序列化为json字串<br> 
	 */
	public String toJson() {
		// Uses the same keys as toPayload (the card URL as "cUrl", flags as "msgsubtype"), logs
		// the full JSON, and returns null if building it throws.
		String result = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("sendstatus", sendStatus);

			jobj.put("msgtype", msgType);
			jobj.put("uid", uid);
			jobj.put("uname", uname);
			jobj.put("usignature", usignature);
			jobj.put("uicon", uicon);
			jobj.put("uiconlocal", uiconLocal);
			jobj.put("sessionid", sessionId);
			jobj.put("settingid", settingId);
			jobj.put("settingname", settingName);
			jobj.put("settingicon", settingIcon);
			jobj.put("textmsg",textMsg);
			jobj.put("fontsize", fontSize);
			jobj.put("color", color);
			jobj.put("italic", italic);
			jobj.put("bold", bold);
			jobj.put("underline", underline);
			jobj.put("isCard",isCard);
			jobj.put("cUrl", url);
			jobj.put("cardTitle",cardTitle);
			jobj.put("description",description);
			jobj.put("imageurl",imageUrl);
			jobj.put("foreContent",foreContent);
			jobj.put("behindContent", behindContent);
			jobj.put("onlyUrl", onlyUrl);
			jobj.put("isrobotlink", isRobotLink);
			jobj.put("clicktext",clickText);
			jobj.put("clicktext2",clickText2);
			jobj.put("msgsubtype", flags);
			jobj.put("resid", resId);
			NtLog.logInfo("文本消息   msg = "+jobj.toString());
			result = jobj.toString();
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将原始消息文本解析成消息对象
	 * @param uid 消息对应用户Id
	 * @param uinfo 用户信息
	 * @param timespan 时间戳
	 * @param message 消息文本
	 * @param mcallback 消息回调
	 * @param isSelf 是否为自己发出的消息
	 */
	public static TextMessage parse(final String uid, JSONObject uinfo, long timespan, Map<String, String> message, final MessageCallback mcallback, boolean isSelf) {
		TextMessage result = null;
		try {
			final TextMessage data = new TextMessage();
			if (message != null && message.size() > 0) {

				// A non-numeric or missing type throws and is caught. A valid type other than 1
				// returns null without an exception.
				int msgtype = Integer.valueOf(message.get("type"));
				if (msgtype != 1) {
					result = null;
				} else {
					data.isSelf = isSelf;
					data.uid = uid;
					data.timestamp = timespan;
					data.msgType = msgtype;
					data.msgId = message.get("msgid");
					// 建立会话的特殊属性
					 if( message.containsKey("systype") ){
	                	  data.sysType = Integer.valueOf(message.get("systype"));
	                	if (data.sysType == 3 || data.sysType ==5) {
	                		ChatManager.getInstance().debugMode = true;
						}else if (data.sysType ==4) {
							ChatManager.getInstance().pollingEnabled = true;
						}else {
							ChatManager.getInstance().debugMode = false;
						}                	  
	                  }
					if (message.containsKey("settingid")) {
						data.settingId = message.get("settingid");
					}
					data.settingName = message.get("settingname");
					data.sessionId = message.get("sessionid");
					if (!TextUtils.isEmpty(message.get("msg"))) {
						// "&amp;" is decoded first. In "&amp;lt;" this gives "&lt;", which the
						// later step then turns into "<", so the text is decoded twice.
						data.textMsg = message.get("msg").replace("&amp;", "&")
								.replace("&apos;", "'").replace("&quot;", "\"")
								.replace("&lt;", "<").replace("&gt;", ">");
					}
					// Font size is never read from the map, so parsed messages always get the
					// default size.
					data.fontSize = DEFAULT_FONT_SIZE;
					data.color = message.get("color");
					String italic = message.get("italic");
					// italic, bold, underline and xnlink are true only for a case-insensitive
					// "true". Missing or other values give false.
					if (italic != null && italic.toLowerCase().equals("true")) {
						data.italic = true;
					} else {
						data.italic = false;
					}
					String bold = message.get("bold");
					if (bold != null && bold.toLowerCase().equals("true")) {
						data.bold = true;
					} else {
						data.bold = false;
					}
					String underline = message.get("underline");
					if (underline != null && underline.toLowerCase().equals("true")) {
						data.underline = true;
					} else {
						data.underline = false;
					}
					// 判断是否有超连接
					String xnLink = message.get("xnlink");
					if (xnLink != null && xnLink.toLowerCase().equals("true")) {
						data.hasLink = true;
					}else {
						data.hasLink = false;
					}
					// "Ask [link manual x]help[/link] now" gives clickText "Ask ", clickText2
					// "help", suffixText " now" and textMsg "Ask help now". If a marker is absent,
					// indexOf returns -1, substring throws, and parse returns null without calling
					// the callback.
					if (data.textMsg.contains("[link")) {
						data.isRobotLink = true;
						String clickTextAll = data.textMsg.substring(0,data.textMsg.indexOf("[link manual"));
						String clickText = data.textMsg.substring(data.textMsg.indexOf("]") +1,data.textMsg.indexOf("[/link]"));
						String suffixText = data.textMsg.substring(data.textMsg.lastIndexOf("]") +1,data.textMsg.length());
						data.clickText = clickTextAll;
						data.clickText2 = clickText;
						data.suffixText = suffixText;
						data.textMsg = data.clickText + data.clickText2 + data.suffixText; 
					}else {
						data.isRobotLink = false;
					}
					if (uinfo != null) {
						// 先取扩展名字
						if (uinfo.has("externalname"))
							data.uname = uinfo.getString("externalname");

						// 没有扩展名字时取昵称
						if (data.uname == null
								|| data.uname.trim().length() == 0) {
							if (uinfo.has("nickname"))
								data.uname = uinfo.getString("nickname");
						}

						if (data.uname == null
								|| data.uname.trim().length() == 0) {
							if (uinfo.has("username"))
								data.uname = uinfo.getString("username");
						}

						if (uinfo.has("signature"))
							data.usignature = uinfo.getString("signature");
						if (uinfo.has("usericon"))
							data.uicon = uinfo.getString("usericon");

					}

					// 根据头像文件名或时间戳构造头像存取文件名
					String strKey = null;
					// The local icon name comes from the file name in the icon URL, or from
					// "<millis>_kf_icon" when there is none, prefixed with the xn_pic_dir setting.
					if (data.uicon == null || data.uicon.trim().length() == 0)
						strKey = String.valueOf(System.currentTimeMillis()) + "_kf_icon";
					else
						strKey = data.uicon.substring(data.uicon.lastIndexOf("/") + 1);
					
					data.uiconLocal = ChatManager.getInstance().getSettings().get("xn_pic_dir") + strKey;

					// The card flag starts false, and only the asynchronous handler below can set
					// it true.
					data.isCard = false;
					//卡片消息, 仅在hasStarted时查询网页简介
					if(ChatManager.getInstance().hasStarted == true){
						//获得网页缩略图初始化url
						List<String> strList = new ArrayList<>();
						
						Pattern HTTP_ANYTHING = Pattern.compile(
								"(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]|[\u4e00-\u9fa5]))", Pattern.CASE_INSENSITIVE);

						Matcher matcher = HTTP_ANYTHING.matcher(data.textMsg);
						while (matcher.find()) {
							strList.add(matcher.group());
						}
						// Page info is requested only when exactly one URL is found. Zero or
						// several URLs are reported at once with no card.
						if(strList.size() == 1){
							
							String str = strList.get(0);
							int urlSubScript =  data.textMsg.indexOf(str);
							//判断是否只有url;
							if (data.textMsg.toString().equals(str)) {
								data.onlyUrl = true;
							}else {
								data.onlyUrl = false;
							}
							if (TextUtils.isEmpty(data.textMsg.substring(0,urlSubScript))) {
								int length = str.length();
								data.foreContent = str;
								data.behindContent = data.textMsg.substring(length);
								if (TextUtils.isEmpty(data.behindContent)) {
									data.behindContent = "";
								}
							}else {
								int length = data.textMsg.substring(0,urlSubScript).length() + str.length();

								data.foreContent = data.textMsg;
								data.behindContent = data.textMsg.substring(length);
								if (TextUtils.isEmpty(data.behindContent)) {
									data.behindContent="";
								}
							}
							
							data.foreContent = data.textMsg;
							data.url = str;
							// Only the page URL is URL-encoded. mcallback must be non-null: a null
							// callback throws here or at onStatusUpdate, and parse returns null.
							String url = mcallback.connection.serverInfo.queryUrl + "?query=getwebinfo"
									+ "&sessionid=" + data.sessionId
									+ "&weburl=" + URLEncoder.encode(str)
									+ "&ctype=2"
									+ "&callbackname="
									+ "&machineid=" + ChatManager.getInstance().clientId
									+ "&siteid=" + ChatManager.getInstance().siteId;
							url += "&messageid=" + data.msgId;
							url += "&batch=0";
							url += "&from=" + "AndroidSDK";
							
							url += "&version=" + "2.5.1";
					        // The handler runs on the main looper, after parse has already
					        // returned data. The card fields therefore change later, and callers
					        // should read them only after onStatusUpdate. Every message it
					        // receives triggers exactly one onStatusUpdate, including unknown what
					        // codes.
					        Handler mHandler = new Handler(Looper.getMainLooper()) {
								
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
									case 10://卡片类型
										try {
											if(!TextUtils.isEmpty(msg.obj.toString())){
											JSONObject json = new JSONObject(msg.obj.toString());
											data.url = json.optString("url",data.url);
											data.cardTitle = json.optString("title");
											data.description = json.optString("description");
											data.imageUrl = json.optString("imageurl");
											// Any one of title, description or image URL being
											// non-empty makes the message a card.
											if(!TextUtils.isEmpty(data.cardTitle) ||
													!TextUtils.isEmpty(data.description) ||
													!TextUtils.isEmpty(data.imageUrl))
											{
												data.isCard = true;//存在一个不为空即为卡片
											}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										break;
									case 20://非卡片类型
										try {
											if(!TextUtils.isEmpty(msg.obj.toString())){
												JSONObject json = new JSONObject(msg.obj.toString());
												// A non-card response replaces the URL, or sets it
												// to the empty string when the response has no "url"
												// key.
												data.url = json.optString("url","");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										break;
									default:
										break;
									}
									mcallback.onStatusUpdate(data);
								}
							};
							//异步回调
							HttpClient.getInstance().requestAsync(url, mHandler);
						} else //卡片消息结束，可以回调了
						mcallback.onStatusUpdate(data);
					} else {
						mcallback.onStatusUpdate(data);
					}
					result = data;
				}

			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将文本消息的存储数据转换为文本消息对象
	 * @param msgid 消息Id
	 * @param uid 用户id
	 * @param settingid 分流Id
	 * @param sessionid 会话id
	 * @param payload 消息载荷
	 * @param timestamp 时间戳
	 */
	public static TextMessage parseStored(String msgid, String uid, String settingid, String sessionid, String payload, long timestamp) {
		TextMessage tmsg = null;
		try {
			tmsg = new TextMessage();

			tmsg.msgId = msgid;
			tmsg.msgType = 1;
			tmsg.uid = uid;
			tmsg.settingId = settingid;
			tmsg.sessionId = sessionid;
			tmsg.timestamp = timestamp;
			// Stored messages are always rebuilt as the user's own messages.
			tmsg.isSelf = true;

			// If the payload is not valid JSON, this inner catch keeps the ids set above and
			// leaves every other field at its constructor default.
			try {
				JSONObject jobj = new JSONObject(payload);
				tmsg.sendStatus = jobj.optInt("sendstatus");
				tmsg.settingName = jobj.optString("settingname");
				tmsg.settingIcon = jobj.optString("settingicon");
				tmsg.textMsg = jobj.optString("textmsg");
				// A missing "fontsize" gives 0, not the default 12. Missing strings give "" and
				// missing booleans give false.
				tmsg.fontSize = jobj.optInt("fontsize");
				tmsg.color = jobj.optString("color");
				tmsg.italic = jobj.optBoolean("italic");
				tmsg.bold = jobj.optBoolean("bold");
				tmsg.underline = jobj.optBoolean("underline");
				tmsg.uname = jobj.optString("uname");
				tmsg.uicon = jobj.optString("uicon");
				tmsg.uiconLocal = jobj.optString("uiconlocal");
				tmsg.usignature = jobj.optString("usignature");	
				tmsg.isCard = jobj.optBoolean("isCard");
				tmsg.url = jobj.optString("cUrl");
				tmsg.cardTitle = jobj.optString("cardTitle");
				tmsg.description = jobj.optString("description");
				tmsg.imageUrl = jobj.optString("imageurl");
				tmsg.foreContent = jobj.optString("foreContent");
				tmsg.behindContent = jobj.optString("behindContent","");
				tmsg.onlyUrl = jobj.optBoolean("onlyUrl");
				tmsg.flags = jobj.optInt("msgsubtype", 0);
				tmsg.resId = jobj.optInt("resid", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			tmsg = null;
			e.printStackTrace();
		}

		return tmsg;
	}

	/**
	 * 将消息对象序列化为存储字串<br>
	 * @param msg 要序列化的消息对象
	 */
	@Override
	public String toPayload(BaseMessage msg) {
		String payload = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("uid", msg.uid);
			jobj.put("uname", msg.uname);
			jobj.put("usignature", msg.usignature);
			jobj.put("uicon", msg.uicon);
			jobj.put("sessionid", msg.sessionId);
			jobj.put("settingid", msg.settingId);
			jobj.put("settingname", msg.settingName);
			jobj.put("settingicon", msg.settingIcon);
			jobj.put("msgtype", msg.msgType);
			// The cast assumes msg is a TextMessage. Any other type throws, and the method returns
			// null. Card, link and status fields are stored as well, so parseStored can restore
			// them.
			jobj.put("textmsg", ((TextMessage) msg).textMsg);
			jobj.put("fontsize", ((TextMessage) msg).fontSize);
			jobj.put("color", ((TextMessage) msg).color);
			jobj.put("italic", ((TextMessage) msg).italic);
			jobj.put("bold", ((TextMessage) msg).bold);
			jobj.put("underline", ((TextMessage) msg).underline);
			jobj.put("sendstatus", msg.sendStatus);
			jobj.put("uiconlocal", msg.uiconLocal);
			jobj.put("isCard", ((TextMessage) msg).isCard);
			jobj.put("cUrl", ((TextMessage) msg).url);
			jobj.put("cardTitle", ((TextMessage) msg).cardTitle);
			jobj.put("description", ((TextMessage) msg).description);
			jobj.put("imageurl", ((TextMessage) msg).imageUrl);
			jobj.put("foreContent", ((TextMessage) msg).foreContent);
			jobj.put("behindContent", ((TextMessage) msg).behindContent);
			jobj.put("onlyUrl", ((TextMessage) msg).onlyUrl);
			jobj.put("msgsubtype", msg.flags);
			jobj.put("resid", ((TextMessage) msg).resId);

			payload = jobj.toString();
		} catch (Exception e) {
			payload = null;
			e.printStackTrace();
		}
		return payload;
	}

	@Override
	public BaseMessage parseJson(String text) {
		// Always returns null, so text messages cannot be rebuilt through this method.
		return null;
	}

	@Override
	public BaseMessage copy(BaseMessage msg) {
		// Copies only uid, uname, usignature and sessionId, so text, style and card fields stay at
		// constructor defaults. A null msg gives null.
		TextMessage tmsg = null;
		try{
			if(msg != null){
				tmsg = new TextMessage();
				tmsg.uid = msg.uid;
				tmsg.uname = msg.uname;
				tmsg.usignature = msg.usignature;
				tmsg.sessionId = msg.sessionId;
			}
		}catch (Exception e) {
			
			e.printStackTrace();
		}
		return tmsg;
	}
}
