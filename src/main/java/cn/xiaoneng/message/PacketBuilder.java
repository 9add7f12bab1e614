/*
 * Builds the JSON request strings for a chat session. Each has the form {"method": name, "params":
 * [...]}, and params is positional, so the order of the put calls fixes the meaning of each
 * argument. Most builders start the array with appKey and sId. buildMessageXml instead produces an
 * XML message body: it chooses a MessageXmlBuilder method from msgType, and from flags for type 5,
 * and feeds it the fields of the matching message class.
 */
package cn.xiaoneng.message;

import android.content.Context;

import cn.xiaoneng.chat.ChatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketBuilder {

	// 构造接入咨询数据包
	public static String buildRoomConnect(String appKey, String peeId, String uId, String uName, String uGroupId, int fromId, int uType, int sId, String facedId, int userTerminal, String riskInfo) {
		// json is assigned before any put, so if a JSONException is caught the method still
		// returns whatever was added before the failure.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "roomConnect");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(peeId);
			array.put(uId);
			array.put(uName);
			array.put(uGroupId);
			array.put(fromId);
			array.put(uType);
			array.put(sId);
			array.put(facedId);
			array.put(userTerminal);
			array.put(riskInfo);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造发送心跳消息
	public static String buildKeepAlive(String appKey, String sId) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteKeepAlive");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造回话结束数据包
	public static String buildEndConnection(String appKey, String sId) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteEndConnection");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造发送消息数据包
	public static String buildSendMessage(String appKey, String sId, String msgString, String msgXML, long when) {
		// when goes into the array as a JSON number, after both the plain msgString and the msgXML
		// form.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteSendMessage");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			array.put(msgString);
			array.put(msgXML);
			array.put(when);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 发送预知 消息
	public static String buildPredictMessage(String appKey, String sId, String msgString) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "onPredictMessage");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			array.put(msgString);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造邀请评论数据包
	public static String buildRequestEvaluate(String appKey, String sId, String text, String timeStamp) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteRequestEvalute");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			array.put(text);
			array.put(timeStamp);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造会话转接数据包
	public static String buildTransferAction(int actionID, String appKey, String sId, int groupID, String accountID, String orgName, String userName, String transferTip) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteTransferAction");
			JSONArray array = new JSONArray();
			// actionID comes before appKey here, unlike every other builder in this class.
			array.put(actionID);
			array.put(appKey);
			array.put(sId);
			array.put(groupID);
			array.put(accountID);
			array.put(orgName);
			array.put(userName);
			array.put(transferTip);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	// 构造发送 会话输入状态
	public static String buildInputingNotice(String appKey, String sId, String uName) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteNotifyUserInputing");
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			array.put(uName);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * @brief  主管评价
	 */
	public static String buildRequestUserManager(String appKey, String sId, int userID, String userName) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("method", "remoteRequestUserManager");
			
			JSONArray array = new JSONArray();
			array.put(appKey);
			array.put(sId);
			array.put(userID);
			array.put(0); // 客服类型
			array.put(userName);
			json.put("params", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 构造发送消息的XML格式数据
	 */
	public static String buildMessageXml(Context context, BaseMessage message) {
		// Returns null when msgType matches none of the branches, or when type 5 carries an
		// unlisted flag.
		String xmlMessage = null;
		// Each branch casts to the class that holds that type; a message whose class does not
		// match its msgType throws ClassCastException, which is not caught here.
		if (message.msgType == 1) // 文本
		{
			xmlMessage = MessageXmlBuilder.getInstance().buildText(message.msgId, ((TextMessage)message).textMsg, ((TextMessage)message).fontSize, ((TextMessage)message).color, ((TextMessage)message).italic, ((TextMessage)message).bold, ((TextMessage)message).underline);
		} 
		else if (message.msgType == 2) // 图片
		{
			xmlMessage = MessageXmlBuilder.getInstance().buildImage(message.msgId, ((PictureMessage)message).pictureThumbUrl, ((PictureMessage)message).pictureSourceUrl, ((PictureMessage)message).isEmotion, ((PictureMessage)message).pictureName, ((PictureMessage)message).pictureSize, ((PictureMessage)message).pictureType);
		} 
		else if (message.msgType == 6) // 语音
		{
			// voiceMp3 feeds url and voiceUrl feeds sourceurl, the reverse of how fromMap filled
			// them from those attributes.
			xmlMessage = MessageXmlBuilder.getInstance().buildVoice(message.msgId, ((ImageMessageParser)message).voiceMp3, ((ImageMessageParser)message).voiceUrl, ((ImageMessageParser)message).fileSize, ((ImageMessageParser)message).voiceLength);
		} 
		else if (message.msgType == 8) // 视频
		{
			xmlMessage = MessageXmlBuilder.getInstance().buildVideo(message.msgId, ((FileMessageParser)message).videoUrl, ((FileMessageParser)message).pictureUrl, ((FileMessageParser)message).videoName, ((FileMessageParser)message).fileSize, ((FileMessageParser)message).videoLength, ((FileMessageParser)message).videoType);
		} 
		else if (message.msgType == 4) // 文件
		{
			xmlMessage = MessageXmlBuilder.getInstance().buildFile(message.msgId, ((FileMessage)message).fileUrl, ((FileMessage)message).fileName, ((FileMessage)message).fileSize, ((FileMessage)message).fileType);
		} 
		else if (message.msgType == 5) 
		{
			// For type 5, flags selects the subtype, and every branch reads fields of
			// EvaluateMessage. For evaluation, score, problemId, proposal, shopDesc and avatarUrl
			// become score, solve, comment, evaString and satisfiedString.
			if (message.flags == 53) // 邀请评价
			{
				xmlMessage = MessageXmlBuilder.getInstance().buildEvaluate(message.msgId, ((EvaluateMessage)message).score, ((EvaluateMessage)message).problemId, ((EvaluateMessage)message).proposal, ((EvaluateMessage)message).shopDesc, ((EvaluateMessage)message).avatarUrl);
			} 
			else if (message.flags == 58) // 页面信息
			{
				// shopName, shopUrl and shopIcon supply the page title, URL and sences value.
				// userLevel is read from ChatManager at call time.
				xmlMessage = MessageXmlBuilder.getInstance().buildParentPage(message.msgId, ((EvaluateMessage)message).shopName, ((EvaluateMessage)message).shopUrl, ChatManager.getInstance().userLevel, ((EvaluateMessage)message).shopIcon);
			} 
			else if (message.flags == 55) // 商品信息
			{
				// ownerId is sent as the product info URL.
				xmlMessage = MessageXmlBuilder.getInstance().buildProductInfo(message.msgId, ((EvaluateMessage)message).ownerId);
			} 
			else if (message.flags == 57) // 流程参数
			{
				// ownerName is sent as the flow parameter string.
				xmlMessage = MessageXmlBuilder.getInstance().buildParam(message.msgId, ((EvaluateMessage)message).ownerName);
			}
		}
		return xmlMessage;
	}

}
