/*
 * Models a rich-text message that carries a title, a description, an image and a link. It converts
 * such a message between a received parameter map, a JSON record of a message this side sent, and
 * that record. Content fields default to "" rather than null, and fromSent's opt getters also give
 * "" for missing keys. fromReceived unescapes XML entities in the content values and copies the
 * description into textMsg. toJson and fromSent share one key set, with "msg" holding textMsg.
 */
package cn.xiaoneng.message;

import android.text.TextUtils;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.NtLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小能SDK消息数据类,定义富文本消息属性
 */
public class RichTextMessage extends BaseMessage {

	public String desc = ""; // 消息描述
	public String image = ""; // 消息图标
	public String url = ""; // 消息链接
	public String title = ""; // 消息标题

	public RichTextMessage() {
		super();
		msgType = BaseMessage.TYPE_RICHTEXT;
	}

	@Override
	public BaseMessage parseJson(String json) {
		return null;
	}

	@Override
	public BaseMessage copy(BaseMessage msg) {
		// Copies uid, uname, usignature and sessionId from any BaseMessage without a cast, so any
		// subclass works; the content fields keep their "" defaults.
		if (msg == null) {
			return null;
		}
		RichTextMessage pm = null;
		try {
			pm = new RichTextMessage();
			pm.uid = msg.uid;
			pm.uname = msg.uname;
			pm.usignature = msg.usignature;
			pm.sessionId = msg.sessionId;

		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}
		return pm;
	}

	@Override
	public String toPayload(BaseMessage msg) {
		// Builds the JSON from the fields of msg, not of this object. msg must be a
		// RichTextMessage, because otherwise the cast fails and null is returned, and a null msg
		// also gives null. Unlike toJson, this leaves out sendstatus and uiconlocal.
		String ret;
		try {
			JSONObject richTextJSON = new JSONObject();

			richTextJSON.put("uid", msg.uid);
			richTextJSON.put("uname", msg.uname);
			richTextJSON.put("usignature", msg.usignature);
			richTextJSON.put("uicon", msg.uicon);
			richTextJSON.put("sessionid", msg.sessionId);

			richTextJSON.put("settingid", msg.settingId);
			richTextJSON.put("settingname", msg.settingName);
			richTextJSON.put("settingicon", msg.settingIcon);

			// 消息内容
			richTextJSON.put("msgtype", msg.msgType);
			richTextJSON.put("msg", ((RichTextMessage) msg).textMsg);
			richTextJSON.put("desc", ((RichTextMessage) msg).desc);
			richTextJSON.put("image", ((RichTextMessage) msg).image);
			richTextJSON.put("url", ((RichTextMessage) msg).url);
			richTextJSON.put("title", ((RichTextMessage) msg).title);
			ret = richTextJSON.toString();
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	// 根据消息JSON数据生成 RichTextMessage 数据
	public static RichTextMessage fromReceived(String uid, JSONObject userInfo, long timestamp, Map<String, String> paramsMap, boolean isself) {
		// A null or empty map gives null, as does a "type" other than TYPE_RICHTEXT. A missing or
		// non-numeric "type" throws and is caught by the outer catch. The map is logged in full
		// first.
		RichTextMessage pm;
		try {
			pm = new RichTextMessage();
			if (paramsMap != null && paramsMap.size() > 0) {
				NtLog.logInfo("richtext_paramsmap=" + paramsMap);
				int type = Integer.valueOf(paramsMap.get("type"));
				if (type != TYPE_RICHTEXT) {/** 7表示图文消息 */
					return null;
				}
				// isSelf comes from the caller here, whereas fromSent always sets it to true.
				pm.isSelf = isself;
				pm.uid = uid;
				pm.timestamp = timestamp;
				pm.msgType = type;
				pm.msgId = paramsMap.get("msgid");

				if (paramsMap.containsKey("settingid")) {
					pm.settingId = paramsMap.get("settingid");
				}

				pm.settingName = paramsMap.get("settingname");
				pm.sessionId = paramsMap.get("sessionid");

				// Unescapes the XML entities with &amp; handled first, so "&amp;lt;" becomes
				// "&lt;" and then "<". Empty values keep the "" default.
				if (!TextUtils.isEmpty(paramsMap.get("desc"))) {
					pm.desc = paramsMap.get("desc").replace("&amp;", "&").replace("&apos;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
				}
				if (!TextUtils.isEmpty(paramsMap.get("image"))) {
					pm.image = paramsMap.get("image").replace("&amp;", "&").replace("&apos;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
				}
				if (!TextUtils.isEmpty(paramsMap.get("url"))) {
					pm.url = paramsMap.get("url").replace("&amp;", "&").replace("&apos;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
				}
				// textMsg mirrors the unescaped description, so it is "" when "desc" was empty.
				pm.textMsg = pm.desc;


				// Title decoding has its own catch, so a failure blanks only the title and the
				// rest of the message is kept.
				try {
					if (!TextUtils.isEmpty(paramsMap.get("title"))) {
						pm.title = paramsMap.get("title").replace("&amp;", "&").replace("&apos;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
					}
				} catch (Exception e) {
					pm.title = "";
				}

				if (userInfo != null) {
					if (userInfo.has("externalname")) {
						pm.uname = userInfo.getString("externalname");
					}
					if (pm.uname == null || pm.uname.trim().length() == 0) {
						if (userInfo.has("nickname")) {
							pm.uname = userInfo.getString("nickname");
						}
					}
					if (pm.uname == null || pm.uname.trim().length() == 0) {
						if (userInfo.has("username")) {
							pm.uname = userInfo.getString("username");
						}
					}

					if (userInfo.has("signature")) {
						pm.usignature = userInfo.getString("signature");
					}

					if (userInfo.has("usericon")) {
						pm.uicon = userInfo.getString("usericon");
					}
				}

				// Avatar path work is wrapped too, so a failure such as a settings lookup that
				// throws leaves uiconLocal as "" instead of dropping the message.
				try {
					String iconName = "";
					if (pm.uicon == null || pm.uicon.trim().length() == 0) {
						iconName = System.currentTimeMillis() + "_kf_icon";
					} else {
						iconName = pm.uicon.substring(pm.uicon.lastIndexOf("/") + 1);
					}

					pm.uiconLocal = (String) ChatManager.getInstance().getSettings().get("xn_pic_dir") + iconName;
				} catch (Exception e) {
					pm.uiconLocal = "";
					e.printStackTrace();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}
		return pm;
	}

	// 根据JSON数据生成 RichTextMessage 数据
	public static RichTextMessage fromSent(String msgId, String routeId, String settingId, String sessionId, String dataJson, long se) {
		// The arguments supply the identity fields, with se stored as timestamp, and isSelf is
		// always true; the content comes from dataJson.
		RichTextMessage pm;
		try {
			pm = new RichTextMessage();
			pm.msgId = msgId;
			pm.msgType = TYPE_RICHTEXT;
			pm.uid = routeId;
			pm.settingId = settingId;
			pm.sessionId = sessionId;
			pm.timestamp = se;
			pm.isSelf = true;
			try {
				// The opt getters do not throw for missing keys: an absent string becomes "" and
				// an absent "sendstatus" becomes 0. Only a dataJson that fails to parse is caught,
				// which leaves the argument fields set and the rest at their defaults.
				JSONObject dataJSON = new JSONObject(dataJson);
				pm.sendStatus = dataJSON.optInt("sendstatus");
				pm.settingName = dataJSON.optString("settingname");
				pm.settingIcon = dataJSON.optString("settingicon");
				pm.title = dataJSON.optString("title");
				pm.desc = dataJSON.optString("desc");
				pm.image = dataJSON.optString("image");
				pm.url = dataJSON.optString("url");
				pm.textMsg = dataJSON.optString("msg");
				pm.uname = dataJSON.optString("uname");
				pm.uicon = dataJSON.optString("uicon");
				pm.uiconLocal = dataJSON.optString("uiconlocal");
				pm.usignature = dataJSON.optString("usignature");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}

		return pm;
	}

	// 将RichTextMessage数据转成JSON数据
	public String toJson() {
		// No msgid is written, because fromSent takes it as an argument. Null fields such as uid
		// are dropped by put, while the content fields default to "" and are written unless they
		// have been set to null.
		String ret;
		try {
			JSONObject richTextJSON = new JSONObject();

			richTextJSON.put("sendstatus", sendStatus);
			richTextJSON.put("msgtype", msgType);

			richTextJSON.put("uid", uid);
			richTextJSON.put("uname", uname);
			richTextJSON.put("usignature", usignature);
			richTextJSON.put("uicon", uicon);
			richTextJSON.put("uiconlocal", uiconLocal);
			richTextJSON.put("sessionid", sessionId);

			richTextJSON.put("settingid", settingId);
			richTextJSON.put("settingname", settingName);
			richTextJSON.put("settingicon", settingIcon);

			// 消息内容
			richTextJSON.put("msg", textMsg);
			richTextJSON.put("desc", desc);
			richTextJSON.put("image", image);
			richTextJSON.put("url", url);
			richTextJSON.put("title", title);
			ret = richTextJSON.toString();
			NtLog.logInfo("富文本消息   msg = " + richTextJSON.toString());

		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

}
