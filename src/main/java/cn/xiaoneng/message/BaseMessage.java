/*
 * Holds the fields shared by file, picture and rich-text chat messages, plus constants for
 * protocol, send state, status, message type and error codes. Subclasses set msgType in their
 * constructors, build instances through their own static fromReceived and fromSent factories, and
 * write them out with toJson. The static helpers here each read one top-level field from a JSON
 * string and swallow every failure, returning 0 or null instead of throwing, so callers must treat
 * those values as "not present".
 */
package cn.xiaoneng.message;

import org.json.JSONObject;

/**
 * 小能SDK消息数据类,定义文本消息、图片消息及文件消息共有属性
 */
public abstract class BaseMessage {

	public int msgType = 0; // 消息类型，2:图片;4:文件;7:富文本
	public int flags = 0; // 帧类型
	public String msgId = null; // 消息ID
	public long timestamp = 0; // 消息发送时间
	public String uid = null; // 消息发送者
	public String uname = null; // 用户名称
	public String uicon = null; // 用户头像，服务器下载地址
	public String uiconLocal = null; // 用户头像，本地地址
	public String usignature = null; // 用户个性签名
	public String textMsg = null; // 文本内容
	public String sessionId = null; // 会话ID

	public String settingId = null; // 客服ID
	public String settingName = null; // 客服名字
	public String settingIcon = null; // 客服头像，服务器下载地址

	public int sendStatus = 0; // 发送状态，0:空闲;1:正在发送;2:发送成功;3:发送失败
	public int retryCount = 0; // 发送重试次数
	public long sendTime = 0; // 发送时间

	public boolean read = false; // 是否已浏览
	public boolean isNew = true; // 是否是新消息(载入的历史记录之后收到的)
	public boolean isSelf = false; // 是否是自己发送的消息

	public boolean sent = false; // 消息是否发送成功

	public boolean failed = false; // 消息是否发送失败
	public boolean received = false; // 消息是否已接收
	public boolean downloaded = false; // 消息是否下载成功
	public boolean uploaded = false; // 消息是否上传成功
	public boolean hasSetting = false; // 是否已发送客服信息
	public boolean sending = false; // 是否正在发送
	public boolean hidden = false; // 是否需要显示在列表中
	public boolean revoked = false; // 是否已过期

	// 实时消息通知 frame
	public static final int FLAG_PACKET = 0x201;
	// 协议版本 PROTOCOL_LEVEL = 3
	public static final int PROTOCOL_LEVEL = 3;

	/**
	 * 发送状态 STATE_IDLE = 0 消息初始状态 STATE_SENDING =1 消息发送状态 STATE_SENT =2 消息发送成功 STATE_FAILED =3 消息发送失败
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_SENDING = 1;
	public static final int STATE_SENT = 2;
	public static final int STATE_FAILED = 3;

	/**
	 * Same value as STATE_SENT, so a sendStatus of 2 counts as both sent and done.
	 */
	public static final int STATE_DONE = 2;
	/**
	 * 状态码 STATUS_OK = 0 消息接收成功，STATUS_PENDING =1 消息排队中， STATUS_ERROR = 2 错误
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_ERROR = 2;

	/**
	 * 消息类型values FORMAT_RICH = 6 富文本 FORMAT_PLAIN= 8 纯文本
	 * 
	 */
	public static final int FORMAT_RICH = 6;
	public static final int FORMAT_PLAIN = 8;

	/**
	 * 消息类型values TYPE_FILE= 4 文件消息 TYPE_RICHTEXT= 7 图文消息
	 */
	public static final int TYPE_FILE = 4;
	public static final int TYPE_RICHTEXT = 7;

	/**
	 * 消息状态码values CODE_ACK_101 - CODE_ACK_103
	 */
	public static final int CODE_ACK_101 = 101;
	public static final int CODE_ACK_102 = 102;
	public static final int CODE_ACK_103 = 103;

	/**
	 * 消息类型values TYPE_PICTURE = 5
	 */
	public static final int TYPE_PICTURE = 5;

	/**
	 * 错误码作用给应用层
	 * 
	 */
	// 上传文件超时
	public static final int CODE_ERR_522 = 522;
	// 无法获取客户空间位置
	public static final int CODE_ERR_533 = 533;
	// 文本信息检测失败
	public static final int CODE_ERR_660 = 660;
	// 用户黑名单中
	public static final int CODE_ERR_661 = 661;
	// 会话同步失败
	public static final int CODE_ERR_662 = 662;
	// 首次对话回复规则
	public static final int CODE_ERR_663 = 663;
	// 服务器繁忙
	public static final int CODE_ERR_511 = 511;
	// 客服不在线
	public static final int CODE_ERR_51 = 51;
	// 读取文件错误
	public static final int CODE_ERR_517 = 517;
	// 客服未在线
	public static final int CODE_ERR_53 = 53;
	// 其他错误码
	public static final int CODE_ERR_58 = 58;
	public static final int CODE_ERR_55 = 55;
	public static final int CODE_ERR_57 = 57;
	public static final int CODE_ERR_59 = 59;
	public static final int CODE_ERR_52 = 52;
	public static final int CODE_ERR_62 = 62;
	public static final int CODE_ERR_54 = 54;
	public static final int CODE_ERR_56 = 56;

	/**
	 * Every subclass in this package returns null here, so no parsed message comes from this
	 * method.
	 */
	public abstract BaseMessage parseJson(String json);

	/**
	 * Implementations build a new instance from msg instead of changing this one; which fields
	 * they copy differs by subclass, and a null msg gives null.
	 */
	public abstract BaseMessage copy(BaseMessage msg);

	/**
	 * RichTextMessage builds a JSON payload from msg; FileMessage and PictureMessage return null.
	 */
	public abstract String toPayload(BaseMessage msg);

	/**
	 * Returns the integer under "msgtype", or 0 when json is null, blank or not a JSON object, or
	 * when it lacks the key or holds a value that cannot be read as an int. For example,
	 * {"msgtype":7} gives 7 and "{}" gives 0.
	 */
	public static int getMsgType(String json) {
		int msgtype = 0;
		try {
			if (json == null || json.trim().length() == 0) {
				return 0;
			}

			JSONObject jsonObject = new JSONObject(json);
			msgtype = jsonObject.getInt("msgtype");

		} catch (Exception e) {
			msgtype = 0;
		}
		return msgtype;
	}

	/**
	 * Looks up key in the top-level object of json. Null, blank or unparseable input and a missing
	 * key all give null, so a null result cannot be told apart from an absent field.
	 */
	public static String getJsonString(String json, String key) {
		String uname = null;
		try {
			if (json == null || json.trim().length() == 0) {
				return uname;
			}

			JSONObject jsonObject = new JSONObject(json);
			uname = jsonObject.getString(key);
		} catch (Exception e) {
			uname = null;
		}
		return uname;
	}

	/**
	 * Same lookup as getJsonString(json, "uname"), with the same null result on any failure.
	 */
	public static String getUname(String json) {
		String uname = null;
		try {
			if (json == null || json.trim().length() == 0) {
				return uname;
			}

			JSONObject jsonObject = new JSONObject(json);
			uname = jsonObject.getString("uname");
		} catch (Exception e) {
			uname = null;
		}
		return uname;
	}
}
