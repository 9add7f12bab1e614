/*
 * Turns an incoming type-5 message map and a user-info JSON object into an evaluation message,
 * then renders its status text and builds a goods link. parse fills the base fields. For subtype 3
 * it also reads the "evaluate" JSON array into score, problemId and proposal, and getEvaluateText
 * formats these when flags is 511. buildGoodsUrl depends on mode, itemId and goodsUrl being set
 * beforehand, and reads site and user ids from the ChatManager singleton. Exceptions are caught
 * and printed, and the method returns null.
 */
package cn.xiaoneng.message;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.util.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于解析评价消息
 *
 */
public class EvaluateMessage extends BaseMessage {
	/**
	 * 获取商品url的方式(1表示通过接口拼接url，2表示直接使用goodsUrl)<br>
	 */
	public int mode = 0;
	/** 对应某个商品的id */
	public String itemId;
	/** 对应某个商品的url */
	public String goodsUrl;
	/** 邀请文字 */
	public String inviteText;
	/** 店铺名称 */
	public String shopName;
	/** 店铺logo路径 */
	public String shopIcon;
	/** 店铺地址 */
	public String shopUrl;
	/** 店铺标签 */
	public String shopTag;
	/** 店铺简介 */
	public String shopDesc;
	/** 客服昵称 */
	public String ownerName;
	/** 客服头像 */
	public String avatarUrl;
	/** 客服Id */
	public String ownerId;
	/** 评价类型 */
	public int evalType;
	/** 卖家Id */
	public String sellerId;
	/** 卖家昵称 */
	public String sellerName;
	/** 卖家头像 */
	public String sellerImage;
	/** 卖家标签 */
	public String sellerTag;
	/** 卖家描述 */
	public String sellerDesc;
	/** 卖家备注 */
	public String sellerNote;
	/** 评分最小值 */
	public int ratingMin;
	/** 评分最大值 */
	public int ratingMax;

	/** 评分结果 */
	public int score;
	/** 不满意内容 */
	public int problemId;
	/** 不满意具体内容 */
	public String proposal;

	/**
	 * <br>功能详述: 通过规则和变量构建商品url<br>
	 * <br>注意: url_rule为空时返回null; mode为2时返回goodsUrl, mode为1时通过接口地址拼接商品url
	 */
	public String buildGoodsUrl(String sellerKey, String url_rule, String itemparam){
		// The result stays null unless mode is 1 or 2 and the field that mode needs is non-blank,
		// so the default mode 0 always yields null.
		String tempUrl = null;
		try{
			if( url_rule == null || url_rule.trim().length() == 0 )
				return null;

			// In mode 2, url_rule only has to be non-blank, and the stored goodsUrl is returned
			// unchanged.
			if( mode == 2 ){
				if( goodsUrl != null && goodsUrl.trim().length() != 0 )
					tempUrl = goodsUrl;
				else
					return null;
			}

			if( mode == 1 ){
				if( itemId != null && itemId.trim().length() != 0 ){
					// 执行API拼 url
					tempUrl = url_rule + "/goodsinfo/api.php?siteid=" + ChatManager.getInstance().siteId + "&itemid=" + itemId + "&itemparam=" + itemparam + "&sellerid=" + StringUtils.extractSessionKey(sellerKey) + "&user_id=" + ChatManager.getInstance().userId + "&type=2";				
				} else{
					tempUrl = null;
				}
			}
		}catch(Exception e){
			// Any exception here, for example while reading the ChatManager singleton, ends in a
			// null result instead of propagating.
			e.printStackTrace();
			tempUrl = null;
		}

		return tempUrl;
	}

	/**
	 * <br>功能详述: 获取评价内容<br>
	 * <br>注意: 无
	 */
	public String getEvaluateText(){

		// A flags value that none of the branches handles yields the empty string.
		String evaluateText = "";
		if( flags == 51 ){ // 评价邀请成功
			evaluateText = "您的评价邀请已成功发出";
		} else if( flags == 53 ){// 评价已经提交
			evaluateText = "您的评价已提交！";
		} else if( flags == 511 ){//评价结果

			String problemstr = StringUtils.getProblemStatusText(problemId)+";";
			if( problemstr == null || problemstr.trim().length() == 0 )
				problemstr = "";

			// The proposal line is added only when proposal is non-blank, so score text "S",
			// problem text "P" and proposal "slow" give "评价结果：S;P;\n建议：slow".
			String proposalstr = "\n建议：" + proposal;
			if( proposal == null || proposal.trim().length() == 0 )
				proposalstr = "";

			evaluateText = "评价结果：" + StringUtils.getSatisfactionText(score) + ";" + problemstr + proposalstr;
		} else if( flags == 56 ){// 已接收访客
			evaluateText = "您已经接收访客, 可进行咨询会话";
		}

		return evaluateText;
	}

	/**
	 * 将原始消息文本解析成消息对象
	 * @param uid 消息对应用户Id
	 * @param uinfo 用户信息
	 * @param timespan 时间戳
	 * @param message 消息文本
	 */
	public static EvaluateMessage parse(String uid, JSONObject uinfo, long timespan, Map<String, String> message) {
		EvaluateMessage data = null;
		try {
			data = new EvaluateMessage();
			if (message != null && message.size() > 0) {
				// A missing or non-numeric "type" makes Integer.valueOf throw, and the catch below
				// returns null. Any type other than 5 is rejected.
				int msgtype = Integer.valueOf(message.get("type"));
				if (msgtype != 5)
					return null;

				data.uid = uid;
				data.timestamp = timespan;
				data.msgType = 5;
				data.msgId = message.get("msgid");
				data.settingId = message.get("settingid");
				data.settingName = message.get("settingname");
				data.sessionId = message.get("sessionid");
				data.textMsg = message.get("msg");
				data.revoked = true;
				
				// 消息子类型 
				int msgsubtype = Integer.valueOf(message.get("msgtype"));
				if (msgsubtype == 3) {
					data.flags = 511;
					
					String json_text = message.get("evaluate");
					
					// Elements are read by position. Element 0 holds the score under value.value.
					// Element 1 is either a plain proposal (name "proposal") or a problem id under
					// value.value. Element 2 is a proposal text. If element 0 lacks these keys,
					// getJSONObject throws and the whole parse returns null.
					JSONArray jarray = new JSONArray(json_text);
					if (jarray.length() > 0){
						JSONObject jobj = jarray.getJSONObject(0);
						JSONObject jb= jobj.getJSONObject("value");
						data.score = jb.getInt("value");
					}
					
					if (jarray.length() > 1){
						JSONObject jobj = jarray.getJSONObject(1);
						
						String problemstr = jobj.optString("name");
						if( "proposal".equals(problemstr) ){
							// -1 marks that the second element carried a proposal rather than a
							// problem.
							data.problemId = -1;
							data.proposal = jobj.optString("value");
						}
						
						if( "problem".equals(problemstr) ){
							JSONObject jb= jobj.getJSONObject("value");
							data.problemId = jb.optInt("value");
						}
						
					}
					
					if(jarray.length() > 2){
						JSONObject jobj = jarray.getJSONObject(2);
						// A third element overwrites any proposal taken from element 1.
						data.proposal = jobj.optString("value");
					}
					
				}

				// 解析uinfo对象
				if (uinfo != null) {

					// 先取扩展名字
					if (uinfo.has("externalname")) {
						// The name falls back from externalname to nickname to username, and each
						// later key is used only while the name is still null or blank.
						data.uname = uinfo.getString("externalname");
					}

					// 没有扩展名字时取昵称
					if ((data.uname == null || data.uname.trim().length() == 0)
							&& uinfo.has("nickname")) {
						data.uname = uinfo.getString("nickname");
					}

					// 没有昵称时取用户名
					if ((data.uname == null || data.uname.trim().length() == 0)
							&& uinfo.has("username")) {
						data.uname = uinfo.getString("username");
					}

					if (uinfo.has("signature")) {
						data.usignature = uinfo.getString("signature");
					}
					if (uinfo.has("usericon")) {
						data.uicon = uinfo.getString("usericon");
					}
				}

				// 根据头像文件名或时间戳构造头像存取文件名
				String strKey = null;
				// The local icon name is the part after the last "/" of the icon URL, so
				// ".../a/b.png" gives "b.png". Without an icon it is "<millis>_kf_icon". Either
				// name is prefixed with the xn_pic_dir setting.
				if (data.uicon == null || data.uicon.trim().length() == 0)
					strKey = String.valueOf(System.currentTimeMillis()) + "_kf_icon";
				else
					strKey = data.uicon.substring(data.uicon.lastIndexOf("/") + 1);
				data.uiconLocal = ChatManager.getInstance().getSettings().get("xn_pic_dir") + strKey;
			} else {
				data = null;
			}
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * These three overrides return null for evaluation messages.
	 */
	@Override
	public String toPayload(BaseMessage msg) {
		return null;
	}

	@Override
	public BaseMessage parseJson(String text) {
		return null;
	}

	@Override
	public BaseMessage copy(BaseMessage msg) {
		return null;
	}

}
