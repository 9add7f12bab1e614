/*
 * Runs one application's session over a shared MQTT connection through a fixed handshake. Once the
 * client reports connected, it publishes a requestServer packet on the route topic. It reads the
 * responseserver answer to learn its publish, reply and server topics, then subscribes to the
 * server and reply topics. A confirmed subscription to the server topic counts as fully connected.
 * Each step goes through changeState, which stamps the time, re-arms this object as a scheduler
 * task until subscribed, and reports a coarser three-value status to the SessionCallback; run
 * re-drives the handshake when a state lingers.
 */
package cn.xiaoneng.connection;

import cn.xiaoneng.factory.Session;
import cn.xiaoneng.factory.SessionCallback;
import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.Packet;
import cn.xiaoneng.util.Scheduler;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

import org.fusesource.mqtt.client.QoS;

/**
 * Acts as the Session handed to callers, as the listener the shared MQTT client calls back, and as
 * the task the Scheduler runs.
 */
public class AppConnection implements Session,AppConnectionListener,Runnable{

	//连接状态
	public static final int STATE_DISCONNECTED = 0;
	/**
	 * Internal handshake states; a successful pass climbs from CONNECTING to SUBSCRIBED in numeric
	 * order.
	 */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_REQUESTING_SERVER = 3;
	public static final int STATE_SUBSCRIBING = 4;
	public static final int STATE_SUBSCRIBED = 5;

	//上层的连接状态
	public static final int STATUS_DISCONNECTED = 0;
	/**
	 * Coarse status reported to the SessionCallback; every state before SUBSCRIBED except
	 * DISCONNECTED maps to CONNECTING.
	 */
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECTED = 2;
	
	/**
	 * Holds exactly the server and reply topics after each responseserver packet; containsTopic
	 * answers from it.
	 */
	protected Set<String> topics = new HashSet<String>();
	protected int state = STATE_DISCONNECTED;
	/**
	 * Stays 0 until the first state change, and run does nothing while it is 0.
	 */
	protected long stateChangedTime = 0;
	/**
	 * Set on the first change towards any state but SUBSCRIBED and cleared only on SUBSCRIBED, so
	 * it spans a whole connect attempt, retries included.
	 */
	private long connectStartTime = 0;
	
	/**
	 * Values that setTimeouts updates.
	 */
	protected long connectTimeout = 5000;
	protected long requestTimeout = 10000;
	/**
	 * How long run lets a state sit before re-driving the handshake.
	 */
	private long stateTimeout = 10000;
	/**
	 * Once a connect attempt is this old, a CONNECTING status is reported as DISCONNECTED instead.
	 */
	private long reconnectTimeout = 20 * 1000;
	/**
	 * Delay handed to the Scheduler with this object whenever a state other than SUBSCRIBED is
	 * entered.
	 */
	private long retryDelay = 1000;  // one second
	
	protected SessionCallback statusListener = null;
    protected int status = STATUS_DISCONNECTED;
	protected String appId;
	protected String userId;
	protected String clientId;
	protected String address;
	private String targetUserId;
	private String sessionId;
	protected String host;
	protected String appName;
	protected String routeTopic;
	
	/**
	 * All three stay null until a responseserver packet addressed to this app arrives.
	 */
	protected String serverTopic;
	protected String publishTopic;
	protected String replyTopic;
	
	/**
	 * One client per host from ConnectionManager; it stays null when the constructor's checks
	 * fail, which makes disconnect and reconnect do nothing.
	 */
	protected MqttConnection mqttClient;
	
	public AppConnection (String _appId,String _userId,String _clientId,String _address,String _targetUserId,String _sessionId,SessionCallback _statusListener) {
		try
		{
			// Empty strings instead of null keep the requestServer fields non-null.
			if (_targetUserId == null) _targetUserId ="";
			if (_sessionId == null) _sessionId="";
			if (_appId != null && _appId.length() >0 && _userId != null && _userId.length() >0 
					&&_clientId != null && _clientId.length()>0&& _address != null && _address.length()>0
					&&_statusListener != null ){
				NtLog.logInfo("APPConnection connecting! 传入参数  appid: "+_appId + " userid: " +_userId + " clientid: "+_clientId+" address :"+_address+" targetuserid :"+_targetUserId + " sessionid :"+_sessionId+" listener: "+_statusListener.getClass().getName());
				this.appId = _appId;
				this.userId = _userId;
				this.clientId = _clientId;
				this.address = _address;
				this.targetUserId = _targetUserId;
				this.sessionId = _sessionId;
				this.host = getHost(this.address);
				this.appName = lastPathSegment(this.address);
				NtLog.logInfo("APPConnection connecting! host: "+this.host+" appName : "+this.appName);
				this.routeTopic = "S/ROUTE/"+ this.appName;
				// routeTopic always has at least its prefix, so in effect this requires a
				// non-empty host.
				if (this.host != null && this.host.length() > 0 && this.routeTopic != null && this.routeTopic.length()>0)
				{
					this.serverTopic = null;  //通过requestserver接口请求到
					this.publishTopic = null;  //通过responseserver请求到
					this.replyTopic = null;
					
					this.statusListener = _statusListener;
					
					// The manager is given the client and user ids before the host's connection is
					// fetched from it.
					ConnectionManager.getInstance().init(_clientId, _userId);
					this.mqttClient = ConnectionManager.getInstance().getConnection(this.host);
					// Registration is what routes the shared client's status, message, subscribe
					// and publish callbacks to this object.
					this.mqttClient.addListener((AppConnectionListener)this);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * A negative argument keeps the current value; zero is accepted.
	 */
	public void setTimeouts(long statusTimeoutMS, long requestTimeoutMS, long delayBetweenRetriesMS)
	{
		try
		{
			if (statusTimeoutMS >= 0)
			{
				connectTimeout = statusTimeoutMS;
			}

			if (requestTimeoutMS >= 0)
			{
				requestTimeout = requestTimeoutMS;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Any value outside the six states returns the default text.
	 */
	public static String describeState(int state)
    {
        String text = "APPConnection 未知连接状态";

        switch (state)
        {
            case STATE_DISCONNECTED:
                text = "APPConnection 断开连接";
                break;

            case STATE_CONNECTING:
                text = "APPConnection 连接中";
                break;

            case STATE_CONNECTED:
                text = "APPConnection 连接建立";
                break;

            case STATE_REQUESTING_SERVER:
                text = "APPConnection 请求目标服务器";
                break;

            case STATE_SUBSCRIBING:
                text = "APPConnection 订阅目标服务器";
                break;

            case STATE_SUBSCRIBED:
                text = "APPConnection 订阅成功，连接完成";
                break;
        }

        return text;
    }
	
	 //上层连接状态的描述
	private String describeStatus(int status)
	{
		String text = "应用连接状态未知";
		switch(status)
		{
		case STATUS_DISCONNECTED:text = "应用连接断开"; break;
		case STATUS_CONNECTING: text = "应用连接中"; break;
		case STATUS_CONNECTED: text = "应用已连接"; break;
		}
		return text;
	}
	
	/**
	 * Example: in state CONNECTED with an attempt started 20 s ago, CONNECTING becomes
	 * DISCONNECTED and is reported.
	 */
	private void notifyStatus(int _state)
	{
		try
		{
			int newStatus = STATUS_DISCONNECTED;
	        switch (_state)
	        {
	            case STATE_DISCONNECTED:
	                newStatus = STATUS_DISCONNECTED;
	                break;

	            case STATE_CONNECTING:
	                newStatus = STATUS_CONNECTING;
	                break;

	            case STATE_CONNECTED:
	            case STATE_REQUESTING_SERVER:
	            case STATE_SUBSCRIBING:
	            	newStatus = STATUS_CONNECTING;
	                break;

	            case STATE_SUBSCRIBED:
	                newStatus = STATUS_CONNECTED;
	                break;
	        }
	        boolean longConnecting = isReconnectDue();
	        if (longConnecting && newStatus == STATUS_CONNECTING)
	        {
	        	newStatus = STATUS_DISCONNECTED;
	        }
	        // A plain DISCONNECTED before the reconnect timeout is not reported, so the listener
	        // keeps the last status until the attempt runs long.
	        if (newStatus != STATUS_DISCONNECTED || longConnecting) 
	        {
	        	// Repeated values are suppressed; the listener hears only transitions.
	        	if (newStatus != status)
	        	{
	        		status = newStatus;
	        		statusListener.onMqttStatusChanged(newStatus);
	        	}
	        }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private boolean changeState(int state)
    {
        boolean changed = false;

        long now = System.currentTimeMillis();

        if (connectStartTime == 0 && state != STATE_SUBSCRIBED)
        {
            connectStartTime = now;
        }

        if (state == STATE_SUBSCRIBED)
        {
            connectStartTime = 0;
        }

        // Re-entering the current state changes nothing and returns false; onConnected relies on
        // this so a repeated connected notice sends no second request.
        if (this.state != state)
        {
        	// Being subscribed stops the retry task; any other new state schedules it again.
        	if (state == STATE_SUBSCRIBED)
        	{
        		Scheduler.getInstance().removeTask(this);
        	}
        	else
        	{
        		Scheduler.getInstance().addTask(this, retryDelay);
        	}
            
            this.state = state;

            long timestamp = new Date().getTime();
            stateChangedTime = timestamp;

            notifyStatus(this.state);

            changed = true;
        }

        return changed;
    }
	
	/**
	 * Example: connectStartTime t and now t+20000 gives true; a cleared start time of 0 always
	 * gives false.
	 */
	private boolean isReconnectDue()
    {
        long now = System.currentTimeMillis();
        return (connectStartTime > 0)
            && (now - connectStartTime >= reconnectTimeout);
    }
	
	/**
	 * Gives "" when there is no slash or only a leading one, and "" for a trailing slash; "a/b/c"
	 * gives "c".
	 */
	private String lastPathSegment(String address)
	{
		String result = address;
		
		try {
			int index = address.lastIndexOf("/");
			if (index <= 0)
			{
				result = "";
			}
			else
			{
				result = address.substring(index + 1, address.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	private String getHost(String address)
	{
		String result = address ;
		
		try {
			// 屏蔽协议部分的"//"，只查找路径的第一个"/"
			String masked = address.replace("//", "++");
			int index = masked.indexOf("/");
			// With no path slash the whole address is the host.
			if (index > 0)
			{
				result = address.substring(0, index);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public String getAppId() {
		return this.appId;
	}
	
	/**
	 * 判断是否被服务器订阅
	 * 
	 * @param topic
	 *            MQTT消息的主题
	 */
	@Override
	public boolean containsTopic(String topic)
	{
		return topic == null ? false: topics.contains(topic);
	}
	
	@Override
	public Set<String> getTopics() {
		// Returns the field itself, so callers see later replacements of the topics.
		return this.topics;
	}
	
	/**
	 * 
	 * @param _isSubs:订阅主题结果
	 * @param _topics:订阅主题数组
	 */
	@Override
	public void onSubscribeResult(boolean _isSubs, String[] _topics) {
		try
		{
			boolean bExist = false;
			
			if (_topics != null && _topics.length >0)
			{
				for(int i=0;i<_topics.length;i++)
				{
					String tmpTopic = _topics[i];
					if (tmpTopic != null && this.serverTopic.equals(tmpTopic) == true )
					{
						bExist = true;
						break;
					}
				}
			}
			
			if (bExist && _isSubs)
			{
				changeState(STATE_SUBSCRIBED);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param result:MQTT发布结果
	 * @param description: 失败的描述
	 */
	@Override
	public void notifyListener(boolean result,String description) {
		try
        {
			this.statusListener.onPublishResult(result, description);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
	}
	
	/**
	 * 
	 * @param _sent:接收的服务的消息
	 * @param _topic:接收主题
	 */
	@Override
	public void onMessage(String _topic,String _sent) {
		try
		{
			if (_topic == null || _topic.trim().length() == 0)
			{
				return;
			}

			if (_topic.equals(this.serverTopic))
				statusListener.onReceiveMessage(_sent);
			else if (_topic.equals(this.replyTopic))
				handleReply(_sent);
			else
				handleResponseServer(_sent);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * @param _sent 响应服务器
	 */
	private void handleResponseServer(String _sent)
	{
		
		try
		{
			NtLog.logInfo("responseserver :"+_sent);
			Packet p = new Packet(_sent);
			//非responseserver数据包
			String msgType = p.getMethod();
			// The method name is trimmed and compared case-insensitively; anything else on shared
			// topics is dropped.
			if (msgType == null || msgType.length() <= 0|| msgType.trim().toLowerCase().equals("responseserver") ==false)
			{
				return;
			}
			else
			{
				JSONArray list = p.getParams();
				if (list != null && list.length()>0)
				{
					//表明是对接通道
                    String channel = list.optString(0);

                    // 2收到服务器响应
                    String destAppId = list.optString(3);
                    // Answers meant for other apps sharing the route topic are ignored.
                    if(appId.equals(destAppId)==true)
                    {
                    	publishTopic = channel;
                        replyTopic = list.optString(1);
                        serverTopic = list.optString(2);
                        sessionId = list.optString(4);
                        // Earlier topics are dropped, so only the latest pair counts as this
                        // session's.
                        topics.clear();
                        topics.add(serverTopic);
                        topics.add(replyTopic);
                        // 3订阅服务器topic，失败不处理
                        subscribeServer();
                    }
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param reply 回复主题上收到的消息
	 */
	private void handleReply(String reply)
	{
		// Any message on the reply topic, whatever its content, restarts the server request.
		try
		{
			//重试requestServer
			requestServer();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param _status 连接状态
	 */
	@Override
	public void onStatusChanged(int _status) {
		//MQTT连接离线
        if (_status == 0)
        {
            // Status codes 0, 1 and 2 mean offline, connecting and connected; any other value is
            // ignored.
            setDisconnected();
        }

        //MQTT连接中
        if (_status == 1)
        {
            setConnecting();
        }

        //MQTT已连接上，请求服务器
        if (_status == 2)
        {
            onConnected();
        }
	}
	
	// request destination server address
	private void requestServer()
	{
		try
		{
			doRequestServer();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void doRequestServer()
	{
		try
		{
			// The state is set before publishing, so a lost answer is caught when run sees
			// REQUESTING_SERVER linger.
			changeState(STATE_REQUESTING_SERVER);
			if (this.targetUserId == null) this.targetUserId = "";
			if (this.sessionId == null) this.sessionId = "";
			// Field order of the requestServer packet.
			String[] fields = new String[] { this.userId, this.clientId, this.appId, this.targetUserId, this.sessionId };
			
			NtLog.logInfo("doRequestServer: "+Arrays.toString(fields) + " appid :"+this.appId+" topic :"+this.routeTopic);
			String payload = new Packet("requestServer", fields).toString();
			// At-most-once delivery can lose the request; the state timeout in run covers that.
			this.mqttClient.publish(this.appId,this.routeTopic, payload,QoS.AT_MOST_ONCE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void subscribeServer()
	{
		try
		{
			//订阅服务
			changeState(STATE_SUBSCRIBING);
			// This local array shadows the topics field.
			String[] topics = { this.serverTopic, this.replyTopic };
			this.mqttClient.subscribe(this.appId,topics);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void onConnected()
	{
		try
		{
			// The request is sent only when the state actually changes to CONNECTED.
			if (changeState(STATE_CONNECTED))
			{
				//请求服务数据
				requestServer();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void setDisconnected()
	{
		try
		{
			//AppConnection连接状态从已连接到断开。
			changeState(STATE_DISCONNECTED);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	private void setConnecting()
	{
		try
		{
			changeState(STATE_CONNECTING);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//定时检查：状态停留超时后重新走连接流程
	@Override
	public void run() {
		try
        {
			long secondDuration = System.currentTimeMillis() - stateChangedTime;
            // Nothing happens before the first state change or while the current state is younger
            // than stateTimeout.
            if (stateChangedTime > 0 && secondDuration >= stateTimeout)
            {
            	switch (state)
                {
                    case STATE_DISCONNECTED:
                    	setDisconnected();
                    	
                    case STATE_CONNECTING:
                    	setConnecting();
                    case STATE_CONNECTED:
                        onConnected();
                        break;

                    case STATE_REQUESTING_SERVER:
                    case STATE_SUBSCRIBING:
                        // The server's answer or the subscription was lost: ask again.
                        setConnecting();
                        onConnected();
                        break;

                    // The task is removed on entering SUBSCRIBED, so this case only covers a run
                    // already queued.
                    case STATE_SUBSCRIBED:
                        break;
                }
            }
            else
            {
            	return;
            }
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
	}
	
	@Override
	public void disconnect() {
		try
		{
			if (this.mqttClient != null)
			{
				changeState(STATE_CONNECTING);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public void reconnect() {
		try
		{
			if (this.mqttClient != null)
			{
				NtLog.logError("mqtt 准备断开连接");
				// changeState schedules this task again, so removeTask must come after it, and
				// removing the listener stops further callbacks.
				changeState(STATE_DISCONNECTED);
				Scheduler.getInstance().removeTask(this);
				this.mqttClient.removeListener(this);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//应用发送消息给服务。
	@Override
	public void send(String text) {
		try
		{
			// Messages are dropped silently until a responseserver packet has supplied the publish
			// topic, and blank text is never sent.
			if (this.appId == null || this.appId.trim().length() == 0 || this.publishTopic == null || this.publishTopic.trim().length() == 0
				|| text == null || text.trim().length() == 0)
				return;
			
			// Application messages use at-least-once delivery, unlike the at-most-once route
			// request.
			this.mqttClient.publish(this.appId,this.publishTopic, text,QoS.AT_LEAST_ONCE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	@Override
	public int getStatus() {
		// Last status reported to the listener, not the internal state.
		return this.status;
	}
	
	@Override
	public String getSessionId() {
		// A responseserver packet replaces the session id given at construction.
		return this.sessionId;
	}


}
