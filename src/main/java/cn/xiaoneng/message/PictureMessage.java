/*
 * Models a picture chat message, including emoticon pictures, and converts it between a received
 * parameter map, a JSON record of a message this side sent, and that record. fromReceived builds
 * the local original, thumbnail and avatar paths from app settings and prefixes a millisecond
 * timestamp to the picture file name. fromSent reads back the picture keys that toJson writes,
 * while msgid, uid, settingid and sessionid arrive as arguments. msgType is 2 in every path that
 * returns a message.
 */
package cn.xiaoneng.message;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.NtLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小能SDK消息数据类,定义图片消息属性
 */
public class PictureMessage extends BaseMessage {

	public String extra = null; // 附加字段
	public String pictureName = null; // 图片名称
	public String pictureType = null; // 图片扩展名
	public String pictureThumbUrl = null; // 图片缩略图下载地址，服务器地址
	public String pictureThumbLocal = null; // 图片缩略图下载地址，本地地址
	public String pictureSourceUrl = null; // 图片原图下载地址，服务器地址
	public String pictureLocal = null; // 图片原图下载地址，本地地址

	/**
	 * Set from the "emotion" parameter and 0 when that is absent, blank or not an integer.
	 */
	public int isEmotion = 0; // 是否为表情图片
	public String pictureSize = null; // 图片大小

	public PictureMessage() {
		super();
		msgType = 2; // 图片消息
		pictureName = null;
		pictureType = null;
		pictureThumbUrl = null;
		pictureThumbLocal = null;
		pictureSourceUrl = null;
		pictureLocal = null;
		isEmotion = 0;
		pictureSize = null;
	}

	@Override
	public BaseMessage parseJson(String json) {
		return null;
	}

	@Override
	public BaseMessage copy(BaseMessage msg) {
		if (msg == null) {
			return null;
		}
		PictureMessage pm = null;
		try {
			pm = new PictureMessage();
			pm.pictureName = ((PictureMessage) msg).pictureName;
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}
		return pm;
	}

	@Override
	public String toPayload(BaseMessage msg) {
		return null;
	}

	/*
	 * 静态方法 -----------------------------------------------------------------------------------------------------------------
	 */
	// 根据消息JSON数据生成 PictureMessage 数据
	public static PictureMessage fromReceived(String uid, JSONObject userInfo, long timestamp, Map<String, String> paramsMap) {
		// A null or empty map gives null, and so does a "type" other than 2. A missing or
		// non-numeric "type" throws, and the outer catch also turns that into null.
		PictureMessage pm;
		try {
			pm = new PictureMessage();

			if (paramsMap != null && paramsMap.size() > 0) {
				int type = Integer.valueOf(paramsMap.get("type"));
				if (type != 2) { // 2表示图片消息
					return null;
				}
				pm.uid = uid;
				pm.timestamp = timestamp;
				pm.msgType = type;
				pm.msgId = paramsMap.get("msgid");

				if (paramsMap.containsKey("settingid")) {
					pm.settingId = paramsMap.get("settingid");
				}

				pm.settingName = paramsMap.get("settingname");

				pm.sessionId = paramsMap.get("sessionid");

				if (paramsMap.get("msg") != null && paramsMap.get("msg").trim().length() == 0) {
					pm.textMsg = paramsMap.get("msg");
				}

				// For the emoticon flag, an absent or blank value gives 0 and "1" gives 1. Text
				// that is not an integer, such as "yes", gives 0 through the inner catch without
				// dropping the message.
				String emotion = paramsMap.get("emotion");
				if (emotion == null || emotion.trim().length() == 0) {
					pm.isEmotion = 0;
				} else {
					try {
						pm.isEmotion = Integer.parseInt(emotion);
					} catch (Exception e) {
						pm.isEmotion = 0;
					}
				}

				// Both "url" (thumbnail) and "sourceurl" (original) are required: if either is
				// missing, replace throws and the method returns null. The escaped ampersand is
				// turned back into '&' so that query strings work.
				pm.pictureThumbUrl = paramsMap.get("url").replace("&amp;", "&");
				pm.pictureSourceUrl = paramsMap.get("sourceurl").replace("&amp;", "&");
				pm.pictureName = paramsMap.get("oldfile");
				// The local name is the millisecond time, then "_kf_", then the last path segment
				// of oldfile. With time 1000 and oldfile "x/y.jpg", the result is "1000_kf_y.jpg".
				String name = System.currentTimeMillis() + "_kf_" + lastPathSegment(pm.pictureName);
				pm.pictureLocal = (String) ChatManager.getInstance().getSettings().get("xn_pic_dir") + name;
				// The thumbnail reuses that name with a "thumb_" prefix in the "xn_pic_thumb_dir"
				// setting, so the original and the thumbnail pair up by name.
				pm.pictureThumbLocal = (String) ChatManager.getInstance().getSettings().get("xn_pic_thumb_dir") + "thumb_" + name;

				pm.pictureType = paramsMap.get("extension");
				pm.pictureSize = paramsMap.get("size");

				// The display name falls back from externalname to nickname to username while it
				// is still null or blank.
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

				// The avatar file name is the text after the last '/' of uicon, or the millisecond
				// time plus "_kf_icon" when there is no uicon.
				String iconName = "";
				if (pm.uicon == null || pm.uicon.trim().length() == 0) {
					iconName = System.currentTimeMillis() + "_kf_icon";
				} else {
					iconName = pm.uicon.substring(pm.uicon.lastIndexOf("/") + 1);
				}

				pm.uiconLocal = (String) ChatManager.getInstance().getSettings().get("xn_pic_dir") + iconName;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}
		return pm;
	}

	// 取名称中最后一级路径部分
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		// Uses whichever separator, '/' or '\', comes last, so both path styles work: "a\b/c.jpg"
		// gives "c.jpg". With no separator the index is -1 and the whole name is kept.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(index + 1);
	}

	// 根据JSON数据生成 PictureMessage 数据
	public static PictureMessage fromSent(String msgId, String routeId, String settingId, String sessionId, String dataJson, long se) {
		// se becomes timestamp and isSelf is always true. The picture keys read below match the
		// ones toJson writes, with the size stored under "filesize".
		PictureMessage pm;
		try {
			pm = new PictureMessage();

			pm.msgId = msgId;
			pm.msgType = 2;
			pm.uid = routeId;
			pm.settingId = settingId;
			pm.sessionId = sessionId;
			pm.timestamp = se;
			pm.isSelf = true;

			// Parse errors stop here, so an invalid dataJson still returns a message that holds
			// the argument fields. A value of the wrong type, such as a non-integer "isemotion",
			// stops reading at that key.
			try {
				JSONObject dataJSON = new JSONObject(dataJson);

				if (dataJSON.has("sendstatus")) {
					pm.sendStatus = dataJSON.getInt("sendstatus");
				}
				if (dataJSON.has("settingname")) {
					pm.settingName = dataJSON.getString("settingname");
				}
				if (dataJSON.has("settingicon")) {
					pm.settingIcon = dataJSON.getString("settingicon");
				}
				if (dataJSON.has("textmsg")) {
					pm.textMsg = dataJSON.getString("textmsg");
				}

				if (dataJSON.has("picturename")) {
					pm.pictureName = dataJSON.getString("picturename");
				}
				if (dataJSON.has("picturetype")) {
					pm.pictureType = dataJSON.getString("picturetype");
				}
				if (dataJSON.has("picturelocal")) {
					pm.pictureLocal = dataJSON.getString("picturelocal");
				}

				if (dataJSON.has("uiconlocal")) {
					pm.uiconLocal = dataJSON.getString("uiconlocal");
				}

				if (dataJSON.has("picturethumblocal")) {
					pm.pictureThumbLocal = dataJSON.getString("picturethumblocal");
				}
				if (dataJSON.has("picturethumb")) {
					pm.pictureThumbUrl = dataJSON.getString("picturethumb");
				}
				if (dataJSON.has("picturesource")) {
					pm.pictureSourceUrl = dataJSON.getString("picturesource");
				}

				if (dataJSON.has("filesize")) {
					pm.pictureSize = dataJSON.getString("filesize");
				}

				if (dataJSON.has("isemotion")) {
					pm.isEmotion = dataJSON.getInt("isemotion");
				}

				if (dataJSON.has("uname")) {
					pm.uname = dataJSON.getString("uname");
				}
				if (dataJSON.has("uicon")) {
					pm.uicon = dataJSON.getString("uicon");
				}

				if (dataJSON.has("usignature")) {
					pm.usignature = dataJSON.getString("usignature");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			pm = null;
		}

		return pm;
	}

	// 将PictureMessage数据转成JSON数据
	public String toJson() {
		// Null fields are dropped by put, so fromSent keeps its defaults for them when it reads
		// this text back.
		String ret;
		try {
			JSONObject pictureJSON = new JSONObject();

			pictureJSON.put("msgid", msgId);
			pictureJSON.put("sendstatus", sendStatus);
			pictureJSON.put("msgtype", msgType);

			pictureJSON.put("uid", uid);
			pictureJSON.put("uname", uname);
			pictureJSON.put("uicon", uicon);
			pictureJSON.put("uiconlocal", uiconLocal);
			pictureJSON.put("usignature", usignature);
			pictureJSON.put("textmsg", textMsg);

			pictureJSON.put("sessionid", sessionId);

			pictureJSON.put("settingid", settingId);
			pictureJSON.put("settingname", settingName);
			pictureJSON.put("settingicon", settingIcon);

			pictureJSON.put("picturename", pictureName);
			pictureJSON.put("picturetype", pictureType);
			pictureJSON.put("picturethumb", pictureThumbUrl);
			pictureJSON.put("picturethumblocal", pictureThumbLocal);
			pictureJSON.put("picturesource", pictureSourceUrl);
			pictureJSON.put("picturelocal", pictureLocal);

			pictureJSON.put("isemotion", isEmotion);
			pictureJSON.put("filesize", pictureSize);

			ret = pictureJSON.toString();
			NtLog.logInfo("图片消息   msg = " + pictureJSON.toString());
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

}
