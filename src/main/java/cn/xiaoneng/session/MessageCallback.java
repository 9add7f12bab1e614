/*
 * Tracks the outgoing chat messages of one session from submission to acknowledgement.
 * dispatchMessage routes file-type messages (types 2, 4, 6, 8) to sendFile and all others to
 * sendNormal. Both record the message in sentMessages, persist it on a background thread and pass
 * it to enqueue. enqueue keeps it in pendingMessages until onAck or run removes it, and sends at
 * once only while the queue holds fewer than two messages. When run executes, it resends stale
 * messages, retires sent or over-retried ones and notifies the session. deliver builds each packet
 * and hands it to TchatSession.sendChatMessage.
 */
package cn.xiaoneng.session;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.config.SdkConfig;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.EvaluateMessage;
import cn.xiaoneng.message.FileMessage;
import cn.xiaoneng.message.FileMessageParser;
import cn.xiaoneng.message.ImageMessageParser;
import cn.xiaoneng.message.PacketBuilder;
import cn.xiaoneng.message.PictureMessage;
import cn.xiaoneng.model.UserInfo;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.PrefsStore;
import cn.xiaoneng.xpush.PushUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 即时通讯的消息回调
 */
public class MessageCallback implements Runnable {
	/**
	 * Session used both to send packets and to notify the UI; every sending and notifying path
	 * dereferences it.
	 */
	public TchatSession connection = null;   
	/**
	 * Keyed by msgId and holding every message known locally, including those loaded from the
	 * store; sendNormal and sendFile consult it to skip messages already in the sent state.
	 */
	private Map<String, BaseMessage> sentMessages = new HashMap<String, BaseMessage>();	//已发送的消息
	/**
	 * Messages awaiting an ACK, in send order except that type 5 messages are placed at the front.
	 */
	private Vector<BaseMessage> messageQueue = new Vector<BaseMessage>(100);		//待发送的消息队列
	/**
	 * Keyed by msgId; enqueue adds a message only when its id is absent, so each message is queued
	 * at most once until it is removed.
	 */
	private Map<String, BaseMessage> pendingMessages = new HashMap<String, BaseMessage>();//未回ACK的消息 
	List<BaseMessage> dbMessages = null;	//本地存储消息列表
	/**
	 * Set by enqueue when the queue holds two or more messages, which makes the next run deliver
	 * the whole queue.
	 */
	private boolean batchMode = false;
	
	
	/**
	 * Constructor创建实例，从本地数据库加载消息
	 * 
	 * @param conn
	 */
	public MessageCallback(TchatSession conn) {
		try {
			this.connection = conn;
			// Loading runs on its own thread so the constructor returns immediately, which means
			// dbMessages and sentMessages may still be empty when the first send calls arrive.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						NtLog.logNtalkerInfo("XPush.notifysettingid000=="+PushUtil.settingId);
						//获取本地数据库已发送表的消息，加载到list
						if(ChatManager.getInstance().chatStore != null && connection.getSettingId()!= null)
							dbMessages = ChatManager.getInstance().chatStore.loadMessages(connection.getSettingId());
						if(dbMessages != null) {
							//加载发送表的消息
							for (int i = 0; i < dbMessages.size(); i++) {
								// A stored message that was not confirmed sent is reloaded as
								// failed, so a reload never shows a message as still in progress.
								if(dbMessages.get(i).sendStatus != BaseMessage.STATE_SENT)
									dbMessages.get(i).sendStatus = BaseMessage.STATE_FAILED;
								sentMessages.put(dbMessages.get(i).msgId, dbMessages.get(i));
							}

							// "historylocation" holds the message count recorded at an earlier
							// load. While flushing, messages from that index onward are marked not
							// new and the count is left unchanged; for example, with 10 recorded
							// and 14 loaded, indices 10 to 13 get isNew = false.
							PrefsStore ps = new PrefsStore(ChatManager.getInstance().context,"HMC");
							if(ChatManager.getInstance().flushing){
								int begin = ps.getInt("historylocation");
								for (int i=begin;i<dbMessages.size();i++) {
									dbMessages.get(i).isNew = false;
								}
								return;
							}
							ps.putInt("historylocation", dbMessages.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 本地消息持久化
	 * 
	 * @param msg
	 * @param step
	 */
	public void saveToDb(final BaseMessage msg, int step) {
		try {
			// Revoked messages are never persisted.
			if(msg.revoked) {
				return;
			}
			NtLog.logInfo("存储msg 到 db");
			// Each save starts a separate thread, so two saves of the same message are not ordered
			// relative to each other.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//本地数据库存储消息
						if(ChatManager.getInstance().chatStore != null)
							ChatManager.getInstance().chatStore.saveMessage(msg, connection.getSettingId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 客服信息更新时，修改本地发送表和数据库消息
	 */
	public void onUserInfoUpdate(UserInfo user) {		
		try {
			// Only a null user or a user whose id contains this marker proceeds past this check.
			if(user != null && !user.userId.contains("_ISME9754_T2D_")){
				return;
			}

			Iterator<BaseMessage> it = sentMessages.values().iterator();
			while(it.hasNext()) {
				BaseMessage sMsg = it.next();
				if(user.userId != null && sMsg.uid != null && !sMsg.uid.equals(user.userId)) continue;
				//头像未变化时结束
				if(user != null && sMsg != null && sMsg.uicon.equals(user.iconUrl)){
					return;
				}
				sMsg.uicon = user.iconUrl;
				saveToDb(sMsg, 0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从map和messageQueue移除msg实例
	 * 
	 * @param mq		未回ACK的消息队列
	 * @param pm		未回ACK的消息
	 * @param msg		需要移除的消息
	 * @param where		移除的位置
	 */
	private void removeMessage(Vector<BaseMessage> mq, Map<String, BaseMessage> pm, BaseMessage msg, int where) {
		try {
			if(mq == null || pm == null || msg == null || msg.msgId == null) {
				return;
			}
			pm.remove(msg.msgId);
			Iterator<BaseMessage> it = mq.iterator();
			while(it.hasNext()) {
				BaseMessage sMsg = it.next();
				// Only the first queue entry with this id is removed; the break also prevents the
				// iterator from advancing after mq.remove, which would throw
				// ConcurrentModificationException.
				if(sMsg != null && sMsg.msgId.equals(msg.msgId)) {
					mq.remove(sMsg);
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送消息，修改消息状态
	 */
	public void onStatusUpdate(BaseMessage msg) {
		if(msg != null) {
			try {
				//初始化SdkConfig类
				SdkConfig.getInstance().ensureLoaded();
				
				// The first time a message is seen here, it is recorded directly as sent,
				// persisted and shown; a message already known only has its sent flag set.
				if(!sentMessages.containsKey(msg.msgId)) {
					msg.sendStatus = BaseMessage.STATE_SENT;
					sentMessages.put(msg.msgId, msg);
					saveToDb(msg, 1);
					connection.notifyMessages(null, msg,1);
				} else {
					msg.sent = true;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送消息
	 * 根据消息类型sendNormal/sendFile
	 * 
	 * @param msg
	 */
	public void dispatchMessage(BaseMessage msg) {
		if(msg != null) {
			try {
				// These four types are the ones sendFile reads an uploaded file URL from.
				if((msg.msgType == 8) ||  (msg.msgType == 2) || (msg.msgType == 6) || (msg.msgType == 4)) {
					sendFile(msg);
				} else {
					sendNormal(msg);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 发送普通消息，并保存到本地存储中
	 * @param msg
	 */
	private void sendNormal(BaseMessage msg) {
		try {
			// A message already recorded in the sent state is skipped. Resetting retryCount to 0
			// gives a resubmitted message a fresh set of five attempts in run.
			if(msg != null && !(sentMessages.containsKey(msg.msgId) && msg.sendStatus == BaseMessage.STATE_SENT)) {
				msg.sendStatus = BaseMessage.STATE_IDLE;
				msg.retryCount = 0;
				if(!sentMessages.containsKey(msg.msgId)) {
					sentMessages.put(msg.msgId, msg);
				}
				// Type 533 goes to enqueue, which delivers it immediately without queuing it; it
				// is neither stored nor shown.
				if(msg.msgType == 533) {
					enqueue(msg, 1);
				} else {
					// A downloaded message is not queued, but it is still saved and shown unless
					// its sending flag is set.
					if(!msg.downloaded) {
						enqueue(msg, 2);
					}
					if (msg.msgType != 533 && !msg.sending) {
						saveToDb(msg, 2);
						NtLog.logInfo("custom notifyChatMessage2UI,msg = "+msg.textMsg);
						connection.notifyMessages(null, msg, 1);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送消息文件
	 */
	private void sendFile(BaseMessage msg) {
		String extra = null;
		if(msg != null) {
			try {
				if(!(sentMessages.containsKey(msg.msgId) && msg.sendStatus == BaseMessage.STATE_SENT)) {		//本地不存在，或者未发送完成
					msg.sendStatus = BaseMessage.STATE_IDLE;
					if(!sentMessages.containsKey(msg.msgId)) {
						sentMessages.put(msg.msgId, msg);
					}
					// extra is the upload URL for the message type. While it is null the message
					// is stored and shown but not queued; onUploadResult queues it once the upload
					// finishes.
					if(msg.msgType == 2)
						extra = ((PictureMessage)msg).pictureThumbUrl;
					else if(msg.msgType == 6)
						extra = ((ImageMessageParser)msg).voiceUrl;
					else if(msg.msgType == 4)
						extra = ((FileMessage)msg).fileUrl;
					else if(msg.msgType == 8)
						extra = ((FileMessageParser)msg).videoUrl;
					//已有文件地址时入队发送
					if (extra != null) {
						enqueue(msg, 3);
					}
					// 保存到存储器
					saveToDb(msg, 3);
					// While flushing is on, the first picture message sent switches it off and is
					// marked hasSetting.
					if(msg.msgType == 2 && ChatManager.getInstance().flushing){
						ChatManager.getInstance().flushing = false;
						msg.hasSetting = true;
						msg.sendStatus = BaseMessage.STATE_IDLE;
					}
					connection.notifyMessages(null, msg,1);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 文件上传结果，向消息服务器发送消息
	 */
	public void onUploadResult(boolean sd, BaseMessage msg) {
		try {
			boolean rst = true;
			if(msg == null || msg.msgId == null) return;
			// Guards against re-sending a message that is still pending but already in the sent
			// state.
			if (pendingMessages.containsKey(msg.msgId) && msg.sendStatus == BaseMessage.STATE_SENT) {	//已发送完成
				return;
			}
			msg.sendStatus = BaseMessage.STATE_IDLE;
			if (msg.msgType == 2) {
				if (((PictureMessage) msg).pictureThumbUrl == null) {
					rst = false;
				}
			}
			if (msg.msgType == 6) {
				if (((ImageMessageParser) msg).voiceUrl == null) {
					rst = false;
				}
			}
			
			// A video needs both a video URL and a snapshot URL. With videoExtra "2" it is never
			// queued here; when only the snapshot is present, it is just persisted.
			if(msg.msgType == 8){//视频
				String voiceurl = ((FileMessageParser)msg).videoUrl;
				String snapurl = ((FileMessageParser)msg).pictureUrl;//截图
				if("2".equals(((FileMessageParser)msg).videoExtra)){//判断视频消息格式
					if(snapurl != null && voiceurl == null){
						saveToDb(msg, 8);
					}
					return;
				}
				if (voiceurl == null || snapurl == null) {
					rst = false;
				}
			}
			
			if (msg.msgType == 4) {
				if (((FileMessage) msg).fileUrl == null) {
					rst = false;
				}
			}
			NtLog.logInfo("上传文件    result = "+rst);
			// A missing URL marks the message failed and reports it instead of queuing it.
			if(rst) {
				enqueue(msg, 4);
			} else {
				msg.sendStatus = BaseMessage.STATE_FAILED;
				connection.notifyMessages(null, msg,1);
				saveToDb(msg, 4);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将消息放入messageQueue，并且判断消息队列数量，尝试发送
	 * 
	 * @param msg
	 * @param where
	 */
	private void enqueue(BaseMessage msg, int where) {
		try {
			//未回ACK的消息
			if(!pendingMessages.containsKey(msg.msgId)) {
				pendingMessages.put(msg.msgId, msg);
				if (msg.msgType == 533) {	
					// Type 533 is delivered directly and never enters messageQueue, although its
					// id stays in pendingMessages.
					deliver(msg, 1);
					return;
				}
				//类型5的消息插到队头，其他排到队尾
				if(msg.msgType == 5){
					messageQueue.add(0, msg);
				}else{
					messageQueue.add(msg);
				}
			}
			
			// Example: with one queued message it is sent immediately. If a second message is
			// added while the first awaits its ACK, the size becomes 2, batchMode turns on and
			// nothing is sent now; the next run delivers both.
			if (messageQueue.size() >= 2) {
				batchMode = true;
			} else {
				batchMode = false;
				deliver(msg, 2);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 消息发送结果，并修改状态
	 */
	public void onAck(boolean success, String msgId, String time, String kbid) {
		try{
			if(msgId == null || msgId.trim().length() == 0) {
				return;
			}
			BaseMessage msg = pendingMessages.get(msgId);
			if(msg != null) {
				// A failed ACK leaves the message pending, so run resends it after 5 s until
				// retryCount reaches 5.
				if(success) {
					msg.sendStatus = BaseMessage.STATE_SENT;
					removeMessage(messageQueue, pendingMessages, msg, 0);
					connection.notifyMessages(null, msg,1);
					saveToDb(msg, 5);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 会话可见时，通知当前客服和本地消息
	 */
	private void handlePendingSession() {
		// The visible flag is consumed once: the next run pushes the current agent info and the
		// stored history to the session, then clears both.
		if(connection.visible) {
			connection.visible = false;
			if(connection.kfInfo != null) {
				connection.notifyUser(connection.kfInfo,1, false, 7);
				connection.kfInfo = null;
			}
			connection.notifyMessages(dbMessages,null,0);
		}
	}

	/**
	 * 判断消息队列中是否有需要重发或已完成的消息
	 */
	@Override
	public void run() {
		try {
			NtLog.logNtalkerInfo("XPush.notifysettingid==00011");
			handlePendingSession();
			if(connection == null || messageQueue.size() <= 0) return;
			//未回ACK的消息
			NtLog.logInfo("消息队列      size = "+messageQueue.size());
			// In batch mode every queued message is delivered again, and each delivery counts
			// toward its retry limit.
			if(batchMode) {
				Iterator<BaseMessage> queueIterator = messageQueue.iterator();
				while(queueIterator.hasNext()) {
					BaseMessage sendMsg = queueIterator.next();
					if(sendMsg != null) {
						deliver(sendMsg, 3);
					}
				}
			}
			
			//临时存储回调消息
			Map<String, BaseMessage> tmpGoodMsg = new HashMap<String, BaseMessage>();
			Map<String, BaseMessage> tmpBadMsg = new HashMap<String, BaseMessage>();
			
			BaseMessage sendMsg = null;
			Iterator<BaseMessage> it = messageQueue.iterator();
			// One timestamp is used for the whole scan.
			long time = System.currentTimeMillis();				//当前时间戳
			while(it.hasNext()) {
				BaseMessage sMsg = it.next();
				if(sMsg != null) {
					sendMsg = sMsg;
				} else {
					continue;
				}
				//好信息   发送成功
				if(sendMsg.sendStatus == BaseMessage.STATE_SENT) {	
					tmpGoodMsg.put(sendMsg.msgId, sendMsg);
					continue;
				}
				// retryCount counts deliver calls, including the one from enqueue; after the fifth
				// call the message is marked failed on the next scan.
				if (sendMsg.retryCount >= 5) {		//重试次数超限
					sendMsg.sendStatus = BaseMessage.STATE_FAILED;
					tmpBadMsg.put(sendMsg.msgId, sendMsg);
					NtLog.logError("消息发送失败    msgid="+sendMsg.msgId);
					continue;
				}
				// Because of the break, at most one stale message is resent per run, and entries
				// after it are not checked for sent or failed status until a later run.
				if (time - sendMsg.sendTime > 5000) {	//超过5s未回ACK，重发
					NtLog.logError("消息发送失败    msgid="+sendMsg.msgId);
					deliver(sendMsg, 4);
					break;
				}
				sendMsg = null;
			}

			
			//好信息   发送成功
			if(tmpGoodMsg != null && tmpGoodMsg.size() > 0) {
				Iterator<BaseMessage> goodIterator = tmpGoodMsg.values().iterator();
				while(goodIterator.hasNext()) {
					BaseMessage goodMsg = goodIterator.next();
					if(goodMsg != null) {
						removeMessage(messageQueue, pendingMessages, goodMsg, 1);
						connection.notifyMessages(null, goodMsg,1);
					}
				}
			}
			//坏消息
			if(tmpBadMsg != null && tmpBadMsg.size() > 0) {
				Iterator<BaseMessage> badIterator = tmpBadMsg.values().iterator();
				while(badIterator.hasNext()) {
					BaseMessage badMsg = badIterator.next();
					if(badMsg != null) {
						removeMessage(messageQueue, pendingMessages, badMsg, 2);
						connection.notifyMessages(null, badMsg,1);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录消息发送次数和时间，通过TchatSession的sendChatMessage方法传送报文
	 */
	private void deliver(BaseMessage msg, int where) {
		
		// The count and timestamp are updated before the session check, so an attempt made before
		// extraInfo and sessionId exist still counts toward the five-attempt limit and restarts
		// the 5 s timer.
		msg.retryCount++;
		msg.sendTime = System.currentTimeMillis();
		if(connection.getChatState().extraInfo == null || connection.getChatState().sessionId == null) return;
		msg.sendStatus = BaseMessage.STATE_SENDING;
		if (msg.msgType == 1) {	//文本
			// Text is entity-escaped only while the packet is built and is restored afterwards, so
			// stored and shown text keeps its raw characters. "&" is replaced first so the "&" in
			// "&lt;" is not escaped again. For example, "a<b" becomes "a&lt;b".
			msg.textMsg = msg.textMsg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
		if (msg.msgType == 5) {	//评价
			EvaluateMessage evMsg = (EvaluateMessage)msg;
			// Flag 55 evaluation messages have a goods URL written into ownerId before the packet
			// is built.
			if (msg.flags == 55) {	//商品链接
				evMsg.ownerId = evMsg.buildGoodsUrl(connection.getSettingId(), connection.getServerInfo().coopUrl, evMsg.shopTag);
			}
		}

		// msgStr is built for every message, but only the final default branch uses it.
		String msgStr = PacketBuilder.buildMessageXml(ChatManager.getInstance().context, msg);
		String md = null;
		if (msg.msgType == 533) {	//输入预测消息
			md = PacketBuilder.buildPredictMessage(connection.getChatState().sessionId, ChatManager.getInstance().userId, msg.textMsg);
		} else if (msg.flags == 56) {	//转接
			// Transfer and evaluation-request packets are sent only while kfName is set, and
			// sending clears it; otherwise the method returns with the status left at
			// STATE_SENDING.
			if (connection.kfName != null) {
				connection.kfName = null;
				md = PacketBuilder.buildTransferAction(((EvaluateMessage) msg).ratingMax, ChatManager.getInstance().userId, ChatManager.getInstance().deviceKey, ((EvaluateMessage)msg).ratingMin, ChatManager.getInstance().requestInfo.sourceUrl, ((EvaluateMessage)msg).inviteText, "", "");
			} else return;
		} else if (msg.flags == 51) {
			///< 主动邀请评价
			if (connection.kfName != null) {
				connection.kfName = null;
				md = PacketBuilder.buildRequestEvaluate(connection.getChatState().extraInfo, connection.getChatState().sessionId, ChatManager.getInstance().userId, ChatManager.getInstance().userName);
			} else
				return;
		} else if(msg.flags == 513){
			md = PacketBuilder.buildRequestUserManager(ChatManager.getInstance().userId, ChatManager.getInstance().deviceKey, ((EvaluateMessage) msg).evalType, connection.getSettingId());
		} else if (msg.msgType != 533) {				//其他
			md = PacketBuilder.buildSendMessage(ChatManager.getInstance().userId, connection.getChatState().extraInfo, connection.getChatState().sessionId, msgStr, System.currentTimeMillis());
		}
		connection.sendChatMessage(md);
		// Restores the raw text after the packet is sent, reversing the escapes in the opposite
		// order.
		if (msg.msgType == 1) {
			msg.textMsg = msg.textMsg.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
		}	
	}
}
