/*
 * Models a file chat message and converts it between a received parameter map, a JSON record of a
 * message this side sent, and that JSON record. fromReceived fills a FileMessage from the map plus
 * sender info and builds a local avatar path from app settings. toJson writes the fields that
 * fromSent reads back; msgid, uid, settingid and sessionid reach fromSent as arguments instead.
 * Each converter catches its own exceptions and reports failure as null.
 */
package cn.xiaoneng.message;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.NtLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小能SDK消息数据类,定义文件消息属性
 */
public class FileMessage extends BaseMessage {

	public String fileName = null; // 文件名称
	public String fileType = null; // 文件扩展名
	public String fileUrl = null; // 文件下载地址，服务器地址
	public String fileLocal = null; // 文件下载地址，本地地址
	public String fileSize = null; // 文件大小

	public FileMessage() {
		super();
		msgType = BaseMessage.TYPE_FILE;
		fileName = null;
		fileType = null;
		fileUrl = null;
		fileLocal = null;
		fileSize = null;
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
		FileMessage pm = null;
		try {
			pm = new FileMessage();
			pm.fileName = ((FileMessage) msg).fileName;
			pm.fileType = ((FileMessage) msg).fileType;
			pm.fileUrl = ((FileMessage) msg).fileUrl;
			pm.fileLocal = ((FileMessage) msg).fileLocal;
			pm.fileSize = ((FileMessage) msg).fileSize;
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
	// 根据消息JSON数据生成 FileMessage 数据
	public static FileMessage fromReceived(String uid, JSONObject userInfo, long timestamp, Map<String, String> paramsMap) {

		FileMessage fm;
		try {
			fm = new FileMessage();

			// An empty or null map gives null. A "type" entry that is missing or not an integer
			// throws, and the outer catch also turns that into null. Only type 1 is accepted here,
			// and a missing "url" also ends in null, because the replace call below throws.
			if (paramsMap != null && paramsMap.size() > 0) {
				int type = Integer.valueOf(paramsMap.get("type"));
				if (type != 1) {
					return null;
				}
				fm.uid = uid;
				fm.timestamp = timestamp;
				fm.msgId = paramsMap.get("msgid");

				if (paramsMap.containsKey("settingid")) {
					fm.settingId = paramsMap.get("settingid");
				}

				fm.settingName = paramsMap.get("settingname");

				fm.sessionId = paramsMap.get("sessionid");

				if (paramsMap.get("msg") != null && paramsMap.get("msg").trim().length() == 0) {
					fm.textMsg = paramsMap.get("msg");
				}

				// Undoes the escaped ampersand so query strings in the download address work, e.g.
				// "a?x=1&amp;y=2" becomes "a?x=1&y=2".
				fm.fileUrl = paramsMap.get("url").replace("&amp;", "&");
				fm.fileName = paramsMap.get("oldfile");
				fm.fileType = paramsMap.get("extension");
				fm.fileSize = paramsMap.get("size");

				// The display name falls back from externalname to nickname to username, moving on
				// only while the name is null or blank. For example, externalname "" and nickname
				// "kf" give "kf".
				if (userInfo != null) {
					if (userInfo.has("externalname")) {
						fm.uname = userInfo.getString("externalname");
					}
					if (fm.uname == null || fm.uname.trim().length() == 0) {
						if (userInfo.has("nickname")) {
							fm.uname = userInfo.getString("nickname");
						}
					}
					if (fm.uname == null || fm.uname.trim().length() == 0) {
						if (userInfo.has("username")) {
							fm.uname = userInfo.getString("username");
						}
					}

					if (userInfo.has("signature")) {
						fm.usignature = userInfo.getString("signature");
					}

					if (userInfo.has("usericon")) {
						fm.uicon = userInfo.getString("usericon");
					}
				}

				// The avatar's local file name is the text after the last '/' of uicon, so
				// ".../a/b.png" gives "b.png", and a uicon with no '/' is used whole. With no
				// uicon, the current millisecond time plus "_kf_icon" is used, e.g.
				// "1000_kf_icon".
				String uicon = "";
				if (fm.uicon == null || fm.uicon.trim().length() == 0) {
					uicon = System.currentTimeMillis() + "_kf_icon";
				} else {
					uicon = fm.uicon.substring(fm.uicon.lastIndexOf("/") + 1);
				}

				// The name is joined to the "xn_pic_dir" setting without adding a separator.
				fm.uiconLocal = (String) ChatManager.getInstance().getSettings().get("xn_pic_dir") + uicon;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fm = null;
		}
		return fm;
	}

	// 根据JSON数据生成 FileMessage 数据
	public static FileMessage fromSent(String msgId, String routeId, String settingId, String sessionId, String dataJson, long se) {
		// Identity fields come from the arguments, with se stored as timestamp, and isSelf is
		// always true. The rest is read from dataJson in the key format that toJson writes.
		FileMessage fm;
		try {
			fm = new FileMessage();

			fm.msgId = msgId;
			fm.msgType = TYPE_FILE;
			fm.uid = routeId;
			fm.settingId = settingId;
			fm.sessionId = sessionId;
			fm.timestamp = se;
			fm.isSelf = true;

			// Parse errors are caught here and not by the outer catch, so an invalid or null
			// dataJson still yields a message with the argument fields set. A key holding the
			// wrong type stops reading at that key, and later fields keep their defaults.
			try {
				JSONObject dataJSON = new JSONObject(dataJson);

				if (dataJSON.has("sendstatus")) {
					fm.sendStatus = dataJSON.getInt("sendstatus");
				}
				if (dataJSON.has("settingname")) {
					fm.settingName = dataJSON.getString("settingname");
				}
				if (dataJSON.has("settingicon")) {
					fm.settingIcon = dataJSON.getString("settingicon");
				}
				if (dataJSON.has("textmsg")) {
					fm.textMsg = dataJSON.getString("textmsg");
				}

				if (dataJSON.has("filename")) {
					fm.fileName = dataJSON.getString("filename");
				}
				if (dataJSON.has("filetype")) {
					fm.fileType = dataJSON.getString("filetype");
				}
				if (dataJSON.has("filelocal")) {
					fm.fileLocal = dataJSON.getString("filelocal");
				}
				if (dataJSON.has("fileurl")) {
					fm.fileUrl = dataJSON.getString("fileurl");
				}
				if (dataJSON.has("filesize")) {
					fm.fileSize = dataJSON.getString("filesize");
				}

				if (dataJSON.has("uname")) {
					fm.uname = dataJSON.getString("uname");
				}
				if (dataJSON.has("uiconlocal")) {
					fm.uiconLocal = dataJSON.getString("uiconlocal");
				}

				if (dataJSON.has("uicon")) {
					fm.uicon = dataJSON.getString("uicon");
				}

				if (dataJSON.has("usignature")) {
					fm.usignature = dataJSON.getString("usignature");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fm = null;
		}

		return fm;
	}

	// 将FileMessage数据转成JSON数据
	public String toJson() {
		// put removes the key when given null, so null fields are left out of the output, and
		// fromSent then keeps its defaults for them.
		String ret;
		try {
			JSONObject fileJSON = new JSONObject();

			fileJSON.put("msgid", msgId);
			fileJSON.put("sendstatus", sendStatus);
			fileJSON.put("msgtype", msgType);

			fileJSON.put("uid", uid);
			fileJSON.put("uname", uname);
			fileJSON.put("uicon", uicon);
			fileJSON.put("uiconlocal", uiconLocal);
			fileJSON.put("usignature", usignature);
			fileJSON.put("textmsg", textMsg);

			fileJSON.put("sessionid", sessionId);

			fileJSON.put("settingid", settingId);
			fileJSON.put("settingname", settingName);
			fileJSON.put("settingicon", settingIcon);

			fileJSON.put("filename", fileName);
			fileJSON.put("filetype", fileType);
			fileJSON.put("fileurl", fileUrl);
			fileJSON.put("filelocal", fileLocal);
			fileJSON.put("filesize", fileSize);

			ret = fileJSON.toString();
			NtLog.logInfo("文件消息   msg = " + fileJSON.toString());

		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
}
