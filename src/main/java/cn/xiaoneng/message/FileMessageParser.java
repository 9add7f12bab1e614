/*
 * Holds a video message (type 8) and moves it between three forms: the attribute map of an
 * incoming message, a JSON string written by toJson and read back by fromJson, and the fields that
 * PacketBuilder.buildMessageXml passes to MessageXmlBuilder.buildVideo. fromMap fills the network
 * fields and derives local .mp4 and .jpg paths from msgId under the xn_audio_dir setting. It also
 * picks a display name and a local icon path from the vcard. copy, fromMap, fromJson and toJson
 * catch exceptions, print them and do not throw.
 */
package cn.xiaoneng.message;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.NtLog;

import java.util.Map;

import org.json.JSONObject;

public class FileMessageParser extends BaseMessage{
	
	//视频专属参数
	public String videoName = null;
	public String videoType = null;
	public String videoUrl = null;
	public String videoLocal = null;
	public String pictureUrl = null;
	public String pictureLocal = null;
	/**
	 * Duration taken from the length attribute; 0 when the attribute is absent or is not an
	 * integer.
	 */
	public int videoLength = 0;
	/**
	 * Kept as the raw size string and passed unchanged to the size attribute of the outgoing XML.
	 */
	public String fileSize = null;
	/**
	 * Written under the JSON key morelength by toJson and read from that key by fromJson.
	 */
	public boolean hasMore = false;
	public int videoFlag = 0;
	public String videoExtra = null;
	
	//默认构造函数，消息类型为视频(8)
	public FileMessageParser()
	{
		super();
		// 8 is the type that fromMap requires and that buildMessageXml dispatches on to reach
		// buildVideo.
		this.msgType = 8;
	}
	
	// 拷贝消息对象, 包括基类的属性
	@Override
	public BaseMessage copy(BaseMessage from)
	{
		// Copies only the sender fields uid, uname, usignature and sessionId plus the video fields
		// listed; every other field keeps the defaults of a fresh instance, including msgType 8.
		// from must be a FileMessageParser; any other class makes the cast throw, and the catch
		// turns that into null.
		try
		{
			if(from == null)
			{
				return null;
			}
			else
			{
				FileMessageParser message = new FileMessageParser();
				message.uid = from.uid;
				message.uname = from.uname;
				message.usignature = from.usignature;
				message.sessionId = from.sessionId;
				message.videoName = ((FileMessageParser)from).videoName;
				message.videoType = ((FileMessageParser)from).videoType;
				message.videoUrl = ((FileMessageParser)from).videoUrl;
				message.pictureUrl = ((FileMessageParser)from).pictureUrl;
				message.pictureLocal = ((FileMessageParser)from).pictureLocal;
				message.videoLocal = ((FileMessageParser)from).videoLocal;
				message.videoLength = ((FileMessageParser)from).videoLength;
				message.fileSize = ((FileMessageParser)from).fileSize;
				return message;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
		
	
	// 生成视频消息对象
	public static FileMessageParser fromMap(String platformId, JSONObject vcardJson, long sendTime, Map<String, String> map)
	{
		try
		{
			FileMessageParser message = new FileMessageParser();
			if(map != null && map.size() > 0)
			{
				// A missing or non-numeric type throws here, and the outer catch returns null. Any
				// type other than 8 also returns null, so a map for another message kind is
				// rejected.
				int messageType = Integer.valueOf(map.get("type"));
				if(messageType != 8)
				{
					return null;
				}
				message.uid = platformId;
				message.timestamp = sendTime;
				message.msgType = messageType;
				message.msgId = map.get("msgid");
				// settingId keeps its default when the key is absent, while settingName and
				// sessionId are assigned even when their keys are missing, which gives null.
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
				
				// length is optional: null gives 0, and unparsable text such as "12.5" also gives
				// 0 without aborting the rest of the parse.
				String sTemp = map.get("length");
				if (sTemp == null)
				{
					message.videoLength = 0;
				} 
				else
				{
					try
					{
						message.videoLength = Integer.parseInt(sTemp);
					} catch (Exception e)
					{
						message.videoLength = 0;
					}
				}
				
				// Incoming URLs carry one level of XML escaping. Undoing "&amp;" turns
				// "a?x=1&amp;y=2" into "a?x=1&y=2".
				message.videoUrl = map.get("url").replace("&amp;", "&");
				// Both url and pictureurl are required here; if either key is missing, replace
				// throws and fromMap returns null.
				message.pictureUrl = map.get("pictureurl").replace("&amp;", "&");
				message.videoType = map.get("extension");
				message.fileSize = map.get("size");
				// Both local paths come from msgId: msgid "abc" gives <xn_audio_dir>abc.mp4 and
				// <xn_audio_dir>abc.jpg. No separator is inserted, so the setting value must end
				// with its own.
				message.videoLocal = (String)ChatManager.getInstance().getSettings().get("xn_audio_dir") + message.msgId + ".mp4";
				message.pictureLocal = (String)ChatManager.getInstance().getSettings().get("xn_audio_dir") + message.msgId + ".jpg";								
				
				// The display name falls back in order from externalname to nickname to username.
				// Each later key is tried only while uname is still null or blank.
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
	 * Rebuilds a self-sent message (isSelf true) from the JSON that toJson writes. Ids, type and
	 * timestamp come from the arguments, not from the JSON. Each key is read only when present, so
	 * absent keys leave the constructor defaults.
	 */
	public static FileMessageParser fromJson(String messageId, String platformId, String settingId, String sessionId,
		String messageJson, long timestamp) 
	{
		try
		{
			FileMessageParser message = new FileMessageParser();
			message.msgId = messageId;
			message.msgType = 8;
			message.uid = platformId;
			message.settingId = settingId;
			message.sessionId = sessionId;
			message.timestamp = timestamp;
			message.isSelf = true;
								
			JSONObject json;
			
			// Unparsable messageJson, or a value of the wrong type, stops reading at that point;
			// the message is still returned with the fields set so far.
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
				if(json.has("videoname"))
				{
					message.videoName = json.getString("videoname");
				}
				if(json.has("videotype"))
				{
					message.videoType = json.getString("videotype");
				}
				if(json.has("videolocal"))
				{
					message.videoLocal = json.getString("videolocal");
				}
				if(json.has("videourl"))
				{
					message.videoUrl = json.getString("videourl");
				}
				if(json.has("pictureurl"))
				{
					message.pictureUrl = json.getString("pictureurl");
				}
				if(json.has("picturelocal"))
				{
					message.pictureLocal = json.getString("picturelocal");
				}
				if(json.has("filesize"))
				{
					message.fileSize = json.getString("filesize");
				}
				
				if(json.has("videolength"))
				{
					message.videoLength = json.getInt("videolength");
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
					// optBoolean yields false for a value it cannot read as a boolean, while
					// getInt above throws on a non-numeric value.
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
	 * The keys must match the ones fromJson reads. In org.json a null value removes the key, so
	 * null fields are left out of the output and stay null when read back.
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
			json.put("videoname", videoName);
			json.put("videotype", videoType);
			json.put("videourl", videoUrl);
			json.put("pictureurl", pictureUrl);
			json.put("picturelocal", pictureLocal);
			json.put("videolocal", videoLocal);
			json.put("videolength", videoLength);
			json.put("filesize", fileSize);
			json.put("morelength", hasMore);
			NtLog.logInfo("视频消息   msg = " + json.toString());
			
			return json.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null; the outgoing XML for this type is built by PacketBuilder.buildMessageXml
	 * through MessageXmlBuilder.buildVideo.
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
