/*
 * Holds a voice message (type 6) and moves it between the attribute map of an incoming message, a
 * JSON string written by toJson and read by fromJson, and the fields that
 * PacketBuilder.buildMessageXml passes to MessageXmlBuilder.buildVoice. fromMap keeps two links
 * for each message, sets a local .amr path from msgId under the xn_audio_dir setting, and resolves
 * the sender's display name and local icon path from the vcard. copy, fromMap, fromJson and toJson
 * catch exceptions, print them and do not throw.
 */
package cn.xiaoneng.message;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.NtLog;

import java.util.Map;

import org.json.JSONObject;

public class ImageMessageParser extends BaseMessage{
	
	//音频消息专属参数
	public String voiceName = null;
	public String voiceType = null;
	public String voiceUrl = null;
	public String voiceMp3 = null;
	public String voiceLocal = null;
	/**
	 * Duration from the length attribute; 0 when the attribute is missing or not an integer.
	 */
	public int voiceLength = 0;
	public String fileSize = null;
	/**
	 * Persisted under the JSON key morelength.
	 */
	public boolean hasMore = false;
	
	//默认构造函数，消息类型为语音(6)
	public ImageMessageParser()
	{
		super();
		// 6 is the type that fromMap insists on and that buildMessageXml maps to buildVoice.
		this.msgType = 6;
	}
	
	// 拷贝消息对象, 包括基类的属性
	@Override
	public BaseMessage copy(BaseMessage from)
	{
		// Copies the sender fields uid, uname, usignature and sessionId plus the voice fields;
		// anything else, msgType included, keeps the defaults of a new instance. A from of another
		// class fails the cast, and the catch returns null.
		try
		{
			if(from == null)
			{
				return null;
			}
			else
			{
				ImageMessageParser message = new ImageMessageParser();
				message.uid = from.uid;
				message.uname = from.uname;
				message.usignature = from.usignature;
				message.sessionId = from.sessionId;
				message.voiceName = ((ImageMessageParser)from).voiceName;
				message.voiceType = ((ImageMessageParser)from).voiceType;
				message.voiceUrl = ((ImageMessageParser)from).voiceUrl;
				message.voiceMp3 = ((ImageMessageParser)from).voiceMp3;
				message.voiceLocal = ((ImageMessageParser)from).voiceLocal;
				message.voiceLength = ((ImageMessageParser)from).voiceLength;
				message.fileSize = ((ImageMessageParser)from).fileSize;
				return message;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	// 生成语音消息对象
	public static ImageMessageParser fromMap(String platformId, JSONObject vcardJson, long sendTime, Map<String, String> map)
	{
		try
		{
			ImageMessageParser message = new ImageMessageParser();
			if(map != null && map.size() > 0)
			{
				// A missing or non-numeric type throws, and the outer catch returns null. A
				// numeric type other than 6 returns null directly.
				int messageType = Integer.valueOf(map.get("type"));
				if(messageType != 6)
				{
					return null;
				}
				message.uid = platformId;
				message.timestamp = sendTime;
				message.msgType = messageType;
				message.msgId = map.get("msgid");
				// settingId changes only when the key exists; the other identifiers are taken as
				// they are, null included.
				if(map.containsKey("settingid"))
				{
					message.settingId = map.get("settingid");
				}
				message.settingName = map.get("settingname");
				message.sessionId = map.get("sessionid");
				if(map.get("msg") != null && map.get("msg").trim().length() == 0)
				{
					message.textMsg = map.get("msg");
				}
				// A missing length gives 0, and so does unparsable text such as "3s"; parsing
				// continues either way.
				String sTemp = map.get("length");
				if (sTemp == null)
				{
					message.voiceLength = 0;
				} 
				else
				{
					try
					{
						message.voiceLength = Integer.parseInt(sTemp);
					} catch (Exception e)
					{
						message.voiceLength = 0;
					}
				}
				
				// "sourceurl" goes to voiceUrl and "url" goes to voiceMp3. buildMessageXml maps
				// them back the same way, so changing one side alone breaks the round trip. One
				// level of "&amp;" escaping is undone, so "x=1&amp;y=2" becomes "x=1&y=2".
				message.voiceUrl = map.get("sourceurl").replace("&amp;", "&");
				message.voiceMp3 = map.get("url").replace("&amp;", "&");
				message.voiceType = map.get("extension");
				message.fileSize = map.get("size");
				// The local file name is msgId plus ".amr": msgid "m1" gives <xn_audio_dir>m1.amr.
				// The directory string is joined without a separator.
				message.voiceLocal = (String)ChatManager.getInstance().getSettings().get("xn_audio_dir") + message.msgId + ".amr";
				
				// The name is resolved from externalname, then nickname, then username; a later
				// key is consulted only while uname is still null or blank.
				if(vcardJson != null)
				{
					if(vcardJson.has("externalname"))
					{
						message.uname = vcardJson.getString("externalname");
					}
					if (message.uname == null || message.uname.trim().length() == 0)
					{
						if (vcardJson.has("nickname"))
						{
							message.uname = vcardJson.getString("nickname");
						}
					}
					if (message.uname == null || message.uname.trim().length() == 0)
					{
						if (vcardJson.has("username"))
						{
							message.uname = vcardJson.getString("username");
						}
					}
					if(vcardJson.has("signature"))
					{
						message.usignature = vcardJson.getString("signature");
					}
					if(vcardJson.has("usericon"))
					{
						message.uicon = vcardJson.getString("usericon");
					}
				}
				String iconName = null;
				// A blank or missing icon URL yields a time-based name ending in "_kf_icon".
				// Otherwise the last path segment is used: ".../u/face.jpg" gives "face.jpg".
				if (message.uicon == null || message.uicon.trim().length() == 0)
				{
					iconName = System.currentTimeMillis() + "" + "_kf_icon";
				} 
				else
				{
					iconName = message.uicon.substring(message.uicon.lastIndexOf("/")+1);
				}
				message.uiconLocal = (String)ChatManager.getInstance().getSettings().get("xn_pic_dir") + iconName;
			}
			else
			{
				message = null;
			}
			
			return message;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Restores a self-sent voice message from toJson output. msgId, type, ids and timestamp come
	 * from the arguments, and each JSON key is applied only if present.
	 */
	public static ImageMessageParser fromJson(String messageId, String platformId, String settingId, String sessionId,
		String messageJson, long timestamp) 
	{
		try
		{
			ImageMessageParser message = new ImageMessageParser();
			message.msgId = messageId;
			message.msgType = 6;
			message.uid = platformId;
			message.settingId = settingId;
			message.sessionId = sessionId;
			message.timestamp = timestamp;
			message.isSelf = true;
								
			JSONObject json;
			
			// Bad JSON or a wrongly typed value ends the reading early, but the partly filled
			// message is still returned rather than null.
			try
			{
				json = new JSONObject(messageJson);
				if (json.has("sendstatus"))
				{
					message.sendStatus = json.getInt("sendstatus");
				}
				if(json.has("settingname"))
				{
					message.settingName = json.getString("settingname");
				}
				if(json.has("settingicon"))
				{
					message.settingIcon = json.getString("settingicon");
				}
				if (json.has("textmsg"))
				{
					message.textMsg = json.getString("textmsg");
				}
				if(json.has("voicename"))
				{
					message.voiceName = json.getString("voicename");
				}
				if(json.has("voicetype"))
				{
					message.voiceType = json.getString("voicetype");
				}
				if(json.has("voicelocal"))
				{
					message.voiceLocal = json.getString("voicelocal");
				}
				if(json.has("voiceurl"))
				{
					message.voiceUrl = json.getString("voiceurl");
				}
				if(json.has("voicemp3"))
				{
					message.voiceMp3 = json.getString("voicemp3");
				}
				if(json.has("filesize"))
				{
					message.fileSize = json.getString("filesize");
				}
				
				if(json.has("voicelength"))
				{
					message.voiceLength = json.getInt("voicelength");
				}
				if(json.has("uname"))
				{
					message.uname = json.getString("uname");
				}
				if(json.has("uicon"))
				{
					message.uicon = json.getString("uicon");
				}
				if(json.has("uiconlocal"))
				{
					message.uiconLocal = json.getString("uiconlocal");
				}
				if(json.has("usignature"))
				{
					message.usignature = json.getString("usignature");
				}
				if(json.has("morelength"))
				{
					// optBoolean gives false for values that are not booleans, so a malformed
					// morelength does not abort the parse.
					message.hasMore = json.optBoolean("morelength");
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return message;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The keys here must match those fromJson reads. org.json drops a key whose value is null, so
	 * null fields are simply absent from the output.
	 */
	public String toJson() 
	{
		try
		{
			JSONObject json;

			json = new JSONObject();
			
			json.put("msgid", msgId);
			json.put("sendstatus", sendStatus);
			json.put("msgtype", msgType);
			json.put("uid", uid);
			json.put("uname", uname);
			json.put("uicon", uicon);
			json.put("uiconlocal", uiconLocal);
			json.put("usignature", usignature);
			json.put("textmsg", textMsg);
			json.put("sessionid", sessionId);
			json.put("settingid", settingId);
			json.put("settingname", settingName);
			json.put("settingicon", settingIcon);
			json.put("voicename", voiceName);
			json.put("voicetype", voiceType);
			json.put("voiceurl", voiceUrl);
			json.put("voicemp3", voiceMp3);
			json.put("voicelocal", voiceLocal);
			json.put("voicelength", voiceLength);
			json.put("filesize", fileSize);
			json.put("morelength", hasMore);
			NtLog.logInfo("语音消息   msg = " + json.toString());
			
			return json.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null; voice XML is produced by PacketBuilder.buildMessageXml through
	 * MessageXmlBuilder.buildVoice.
	 */
	@Override
	public String toPayload(BaseMessage message) 
	{
		return null;
	}

	@Override
	public BaseMessage parseJson(String messageJson)
	{
		return null;
	}
}
