package cn.xiaoneng.chat;

import android.content.Context;

import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.api.ErrorListener;
import cn.xiaoneng.api.EventData;
import cn.xiaoneng.api.FileData;
import cn.xiaoneng.api.LeaveMessageData;
import cn.xiaoneng.api.Listener;
import cn.xiaoneng.api.MessageData;
import cn.xiaoneng.api.OrderData;
import cn.xiaoneng.api.RatingData;
import cn.xiaoneng.api.TypingData;
import cn.xiaoneng.api.VisitData;
import cn.xiaoneng.session.TchatSession;
import cn.xiaoneng.util.RequestInfo;

import java.util.List;
import java.util.Map;

/**
 * 控制层
 *
 */
public interface ChatController {

	/**
	 * 设置接入类型
	 * @param mode
	 */
	public void setMode(int mode);
	
	/**
	 * 设置上传模式
	 * @param mode
	 */
	public void setUploadMode(int mode);
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(Listener listener);
	
	/**
	 * 设置错误监听
	 * @param listener
	 */
	public void setErrorListener(ErrorListener listener);
	
	/**
	 * 移除错误监听
	 * @param listener
	 */
	public void removeErrorListener(ErrorListener listener);
	
	/**
	 * 设置请求头信息
	 * @param request
	 */
	public void setRequestInfo(RequestInfo request);
	
	/**
	 * 设置站点
	 * @param siteId 站点ID
	 */
	public void setSiteId(String siteId);
	
	/**
	 * 设置短id
	 * @param shortId 短id
	 */
	public void setShortId(String shortId);

	/**
	 * 设置收发消息log输出
	 * @param logEnabled false为不输出，true为输出
	 */
	public void setLogEnabled(boolean logEnabled);
	
	/**
	 * 设置平台号
	 * @param platform 0为SDK，1为APP
	 */
	public void setPlatform(int platform);
	
	/**
	 * 设置是否轮询
	 * @param enable
	 */
	public void setPollingEnabled(boolean enable);
	
	/**
	 * 初始化
	 * @param siteid 站点id
	 * @param uid 唯一id
	 * @param level 用户等级（0-5）
	 */
	public int loginGuest(String siteid, String uid, int level);

	/**
	 * 客户信息
	 * @param siteid
	 * @param uid
	 * @param uname
	 * @param suid
	 * @param pcid
	 * @param extras 扩展参数
	 */
	public int loginUser(String siteid, String uid, String uname, String suid,
			String pcid,String extras);
	
	/**
	 * 初始化会话
	 * @param uid 会话id
	 * @param sid 网站id
	 * @param sellerId 客服id
	 * @param siteId 所属用户
	 * @param settingId 
	 * @param options
	 */
	public void startSession(String uid,String sid, String sellerId,String siteId,String settingId,ChatOptions options);

	/**
	 * 设置选项
	 * @param id
	 * @param value
	 * @param enabled
	 * @param visible
	 */
	public void updateFlags(String id, String value, boolean enabled, boolean visible);

	/**
	 * 初始化SDK
	 * @param context
	 * @param siteId
	 * @param appKey
	 * @param platform
	 * @param serverType
	 * @param flag
	 */
	public int openChat(Context context,String siteId,String appKey,int platform,int serverType,int flag);
	
	/**
	 * 获取网站地址
	 * @param siteId 站点id
	 */
	public String getSiteUrl(String siteId);

	/**
	 * 清除历史记录
	 * @param uid 会话id
	 */
	public void clearHistory(String uid);
	
	/**
	 * 发送事件
	 * @param data
	 */
	public int sendEvent(EventData data);
	
	/**
	 * 发送评价
	 * @param data
	 */
	public int sendRating(RatingData data);
	
	/**
	 * 发送聊窗信息
	 * @param data
	 */
	public int sendVisitInfo(VisitData data);
	
	/**
	 * 发送留言
	 * @param data
	 */
	public int sendLeaveMessage(LeaveMessageData data);
	
	/**
	 * 发送文件
	 * @param data
	 */
	public int sendFile(FileData data);
	
	/** 
	 * 发送订单
	 * @param data
	 */
	public int sendOrder(OrderData data);
	
	/**
	 * 发送消息
	 * @param data
	 */
	public int sendFile(MessageData data);	

	/**
	 * 发送会话状态
	 * @param data
	 */
	public int sendTyping(TypingData data);
	
	/**
	 * 注册聊天窗口，负责分发消息
	 * @param messageWindow 聊窗窗口
	 */
	public int sendMessage(BaseMessage messageWindow);

	/**
	 * 开始会话请求
	 * @param key 会话id
	 */
	public void startRequest(String key);

	/**
	 * 获取当前未读数量
	 */
	public int getUnreadTotal();
	
	/**
	 * 获取getway连接状态
	 */
	public int getState();

	/**
	 * 设置重试次数
	 * @param retryCount
	 */
	public void setRetryCount(int retryCount);
	
	/**
	 * 重链接
	 */
	public void refresh();
	
	/**
	 * 断开连接
	 */
	public void disconnect();
	
	/**
	 * 获取历史记录
	 */
	public List<Map<String,Object>> getHistory();
	
	/**
	 * 获取一条Session
	 * @param uid
	 */
	public TchatSession getMessage(String uid);

	/**
	 * 构建聊窗地址
	 * @param baseUrl
	 * @param key
	 * @param name
	 * @param value
	 * @param options
	 */
	public String buildChatUrl(String baseUrl, String key,String name,String value,ChatOptions options);

	/**
	 * 获取所有配置
	 * @param context
	 */
	public Map<String, Map<String,Object>> loadSettings(Context context);

	/**
	 * 设置聊窗模式 , 0-可同时开启多窗(默认) ; 1-不能同时开多窗
	 * @param singleMode
	 */
	public void setSingleMode(int singleMode);

	/**
	 * 标记已读
	 * @param uid
	 */
	public void markRead(String uid);

}
