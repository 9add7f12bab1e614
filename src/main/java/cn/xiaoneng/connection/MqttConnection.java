/*
 * Wraps one fusesource MQTT CallbackConnection that subscribes to a client topic built from the
 * host and fans received messages and status codes out to AppConnectionListener objects keyed by
 * app id. The constructor builds the client options, schedules run on a SessionTimer and starts
 * connecting. From then on, library callbacks (onConnected, onDisconnected, onFailure, onPublish)
 * and run move the state through INIT, CONNECTING, CONNECTED, SUBSCRIBING and SUBSCRIBED, and each
 * change may push a 0/1/2 code to the listeners. Every client call is posted to the connection's
 * dispatch queue through onQueue. When the last listener is removed, the object disconnects and
 * unregisters itself from ConnectionManager.
 */
package cn.xiaoneng.connection;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.xiaoneng.util.NtLog;
import cn.xiaoneng.util.SessionTimer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * Transport connection based on MQTT
 * this class implement connection establishing and listener mechanism
 */
public class MqttConnection implements Runnable, Listener {
    /**
     * Internal states; listeners never see these values, only the codes that notifyStateChanged
     * and toConnectionCode derive from them.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_CONNECTING = 1; // Connecting the server
    public static final int STATE_CONNECTED = 2; // Connected
    public static final int STATE_SUBSCRIBING = 3; // Subscribing the topic
    public static final int STATE_SUBSCRIBED = 4; // Succeeded in subscribing
    public static final int STATE_DISCONNECTED = 5; // Disconnected

    private String clientId = null;
    private String host = null;
    private int state = STATE_INIT;
    /**
     * Set by every real change in setState; isStateExpired measures against it.
     */
    private long stateTime = 0; // Start time of state
    /**
     * Set on the first change to any state other than SUBSCRIBED and reset to 0 on reaching
     * SUBSCRIBED; isOfflineTooLong reads it.
     */
    private long disconnectTime = 0; // Start time of failing to connect
    /**
     * Starts at 0, so a first move into DISCONNECTED is not reported until another code has been
     * sent.
     */
    private int notifiedState = 0; // Last state code sent to the listeners: 0 disconnected, 1 connecting, 2 connected
    /**
     * Only subscribe results for this topic drive the state machine in onSubscribeResult.
     */
    private String clientTopic = null;
    private String willTopic = null;
    private String willPayload = null;
    private long retryInterval = 1000; // Automatically retry interval
    private long stateTimeout = 20 * 1000; // Timeout of a state
    private long offlineTimeout = 3 * 60 * 1000; // Maximum time interval from offline to online
    private MQTT options = null;
    private CallbackConnection connection = null;
    private final int noneValue = -1;
    /**
     * Used with connectTimeout and a back-off multiplier of 2.0 for the library's own reconnect
     * delays: 1000, then 2000, then capped at 3000 ms.
     */
    private final long initialDelay = 1000;
    private final long connectTimeout = 3000;
    /**
     * Used as the subscribe key for this object's own subscription, so its results go to
     * onSubscribeResult instead of a listener.
     */
    private String appId = null;
    private SessionTimer reconnectTimer = null;
    /**
     * Set when the last listener is removed; after that onConnected and onDisconnected only log.
     */
    private boolean destroyed = false;
    /**
     * Keyed by listener.getAppId(). A concurrent map lets dispatch-queue callbacks iterate it
     * while callers add or remove listeners.
     */
    private ConcurrentHashMap<String, AppConnectionListener> listeners = null;

    public MqttConnection(String host, String clientId) {
        NtLog.logInfo("MQTTConnection  进入MQTTConnection，开始初始化");
        try {
            // With a null or empty argument no field is set, listeners stays null and no client is
            // created.
            if (host != null && host.length() > 0 && clientId != null && clientId.length() > 0) {
                this.clientId = clientId;
                this.host = host;
                this.clientTopic = "C/" + this.host;
                this.willTopic = "S/WILL/" + this.host;
                this.willPayload = "{}";
                // Assigned directly rather than through setState, so nothing is notified and
                // stateTime stays 0; createClient then moves to INIT.
                this.state = STATE_DISCONNECTED;
                this.appId = "MQTTCONNECTION_APPID_" + System.currentTimeMillis();
                this.options = null;

                this.listeners = new ConcurrentHashMap<String, AppConnectionListener>();
                this.reconnectTimer = new SessionTimer();

                // Initialize the Client
                createClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createClient() {
        try {
            // The guard means options are built and connect is started only once, until disconnect
            // clears options.
            if (options == null) {
                // startup
                reconnectTimer.schedule(this, retryInterval);
                // INIT
                setState(STATE_INIT);
                // Create Options
                options = new MQTT();
                options.setHost(clientId);
                options.setClientId(host);
                // With a persistent session the broker keeps this client's subscriptions and QoS 1
                // messages across reconnects.
                options.setCleanSession(false);
                options.setKeepAlive((short) 180);
                options.setUserName("USERNAME_PLACEHOLDER");
                options.setPassword("PASSWORD_PLACEHOLDER");

                // If the link drops without a clean disconnect, the broker publishes "{}" to
                // "S/WILL/"+host. disconnect publishes the same payload itself.
                options.setWillTopic(willTopic);
                options.setWillMessage(willPayload);
                options.setWillQos(QoS.AT_MOST_ONCE);
                options.setWillRetain(false);
                options.setVersion("3.1.1");
                options.setUseLocalHost(false);

                // -1 lets the library retry reconnecting without limit.
                options.setReconnectAttemptsMax(-1L);
                options.setReconnectDelay(initialDelay);
                options.setReconnectDelayMax(connectTimeout);
                options.setReconnectBackOffMultiplier(2.0);
                // 256 * 1024 = 262144 bytes for each socket buffer.
                options.setReceiveBufferSize(256 * 1024);
                options.setSendBufferSize(256 * 1024);
                options.setTrafficClass(8);
                // 0 means no read or write rate limit.
                options.setMaxReadRate(0);
                options.setMaxWriteRate(0);

                // Every later client call is posted to this queue through onQueue.
                options.setDispatchQueue(Dispatch.createQueue(host));

                // Create MQTT Connection
                connection = options.callbackConnection();
                NtLog.logInfo("MQTTConnection mqtt 初始化成功   开启监听");
                // The listener is registered before connect, so the first connection event already
                // reaches onConnected, onFailure and the other callbacks.
                connection.listener(this);
                // Connect the server
                connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connect the server
     */
    void connect() {
        // In any other state the call does nothing.
        if (state == STATE_DISCONNECTED || state == STATE_INIT) {
            setState(STATE_CONNECTING); // Turn to the status of connecting
            NtLog.logInfo("MQTTConnection mqtt准备连接!");
            // The anonymous task needs a final local. It keeps the client object captured now even
            // if disconnect later clears the field.
            final CallbackConnection conn = connection;
            onQueue(new Runnable() { public void run() { conn.connect(new Callback<Void>() {
                // Failure is only logged here; recovery relies on the onFailure listener
                // callback and the timer.
                public void onFailure(Throwable value) {
                    NtLog.logInfo("MQTTConnection mqtt连接失败");
                }

                // By now onConnected has usually moved the state to CONNECTED, and run may also
                // send the same subscribe request.
                public void onSuccess(Void v) {
                    // Subscribe the topic
                    subscribe(appId, clientTopic);
                    NtLog.logInfo("MQTTConnection mqtt连接成功  开始订阅   topic : " + clientTopic);
                }
            }); } });
        }
    }

    /**
     * Disconnect the server
     */
    public void disconnect() {
        try {
            // Once options is null, for example after an earlier call, the method does nothing.
            if (options != null) {
                // Mark the connection as disconnected
                setState(STATE_DISCONNECTED);
                if (options != null) {
                    if (connection != null) {
                        final CallbackConnection conn = connection;
                        onQueue(new Runnable() { public void run() {
                            // The retained "{}" is published before the disconnect in the same
                            // queued task, so both run in that order.
                            conn.publish(willTopic, willPayload.getBytes(), QoS.AT_MOST_ONCE, true, null);
                            conn.disconnect(null);
                        } });
                        NtLog.logInfo("MQTTConnection mqtt 断开成功");
                        // The queued task keeps its own reference, so clearing the field here does
                        // not cancel it.
                        connection = null;
                    }
                    options = null;
                    // Stops run from being called for this object.
                    reconnectTimer.unschedule(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed label for each of the six states and a fallback label for any other value.
     */
    private String describeState(int iState) {
        String sState = "";
        if (iState == STATE_DISCONNECTED) {
            sState = "连接断开";
        } else if (iState == STATE_CONNECTING) {
            sState = "正在连接中";
        } else if (iState == STATE_CONNECTED) {
            sState = "连接建立";
        } else if (iState == STATE_SUBSCRIBING) {
            sState = "订阅主题C/a中";
        } else if (iState == STATE_SUBSCRIBED) {
            sState = "订阅完成，连接成功";
        } else if (iState == STATE_INIT) {
            sState = "连接初始状态";
        } else {
            sState = "未知连接状态";
        }
        return sState;
    }

    /**
     * Covers only INIT, CONNECTING and CONNECTED; every other state gets the fallback label.
     */
    private String describeStateShort(int iState) {
        String sState = "";
        if (iState == STATE_INIT) {
            sState = "连接断开";
        } else if (iState == STATE_CONNECTING) {
            sState = "正在连接中";
        } else if (iState == STATE_CONNECTED) {
            sState = "连接建立";
        } else {
            sState = "未知连接状态";
        }
        return sState;
    }

    /**
     * Maps INIT and DISCONNECTED to 0, CONNECTING through SUBSCRIBING to 1, SUBSCRIBED to 2 and
     * anything else to -1. addListener uses it to give a new listener the current status.
     */
    private int toConnectionCode(int state) {
        int code = -1;
        switch (state) {
            case STATE_INIT:
            case STATE_DISCONNECTED:
                code = 0;
                break;
            case STATE_CONNECTING:
            case STATE_CONNECTED:
            case STATE_SUBSCRIBING:
                code = 1;
                break;
            case STATE_SUBSCRIBED:
                code = 2;
                break;
            default:
                code = -1;
                break;
        }

        return code;
    }

    /**
     * Unlike toConnectionCode, INIT maps to 1 here.
     */
    private void notifyStateChanged(int state) {
        int code = -1;
        switch (state) {
            case STATE_INIT:
            case STATE_CONNECTING:
            case STATE_CONNECTED:
            case STATE_SUBSCRIBING:
                code = 1;
                break;
            case STATE_SUBSCRIBED:
                code = 2;
                break;
            case STATE_DISCONNECTED:
                code = 0;
                break;
            default:
                break;
        }

        // A code is sent only when it differs from the last one sent. For example, CONNECTING,
        // CONNECTED and SUBSCRIBING all give 1, so only the first of them notifies.
        if (code >= 0 && code != notifiedState) {
            notifiedState = code;
            // Notify the listener
            for (AppConnectionListener listener : listeners.values()) {
                if (listener != null) {
                    listener.onStatusChanged(notifiedState);
                }
            }
        }
    }

    private void setState(int newState) {
        // Setting the current state again changes nothing and notifies no one.
        if (state != newState) {
            long now = System.currentTimeMillis();
            stateTime = now;
            state = newState;
            // For example, SUBSCRIBED→DISCONNECTED at t=5000 records 5000. CONNECTING at t=6000
            // keeps 5000, and reaching SUBSCRIBED resets it to 0.
            if (disconnectTime == 0 && state != STATE_SUBSCRIBED) {
                disconnectTime = System.currentTimeMillis();
            }
            if (state == STATE_SUBSCRIBED) {
                // Once subscribed the periodic check stops; it is rescheduled only by onDisconnected() or
                // onFailure(Throwable).
                reconnectTimer.unschedule(this);
                disconnectTime = 0;
            }

            notifyStateChanged(newState);
        }
    }

    private boolean isStateExpired() {
        long now = System.currentTimeMillis();
        // stateTime of 0 never expires. For example, entering CONNECTING at t=10000 counts as
        // expired from t=30000, since stateTimeout is 20000 ms.
        return (stateTime > 0 && (now - stateTime) >= stateTimeout);
    }

    private boolean isOfflineTooLong() {
        long now = System.currentTimeMillis();
        // offlineTimeout is 180000 ms, so this is true once three minutes have passed since
        // disconnectTime.
        return (disconnectTime > 0 && (now - disconnectTime) >= offlineTimeout);
    }

    /**
     * Invoked by reconnectTimer. It only adjusts state and sends subscribe requests; it never
     * calls connect().
     */
    public void run() {
        try {
            setState(state);

            // SUBSCRIBED and INIT are left untouched, and DISCONNECTED falls through to a no-op.
            if (state != STATE_SUBSCRIBED && state != STATE_INIT) {
                switch (state) {
                    case STATE_CONNECTING:
                        if (isStateExpired()) {
                            setState(STATE_DISCONNECTED);//连接中途如果网络异常，则提前退出连接中状态，开始准备下个循环
                        }
                        break;
                    case STATE_CONNECTED:
                        // Moves to SUBSCRIBING and sends the subscribe request for the client topic.
                        setState(STATE_SUBSCRIBING);//已经连接上onConnected，进行订阅客户账号主题<C/>
                        subscribe(appId, clientTopic);
                        break;
                    case STATE_SUBSCRIBING:
                        // For example, a subscribe with no answer for 20 s drops back to
                        // CONNECTED, and the next run sends a fresh subscribe.
                        if (isStateExpired()) {
                            setState(STATE_CONNECTED);//订阅中途如果网络异常，则提前退出订阅中状态，开始准备下个循环
                        }
                        break;
                    case STATE_DISCONNECTED:
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTopicEvent(String topic, int errorCode) {
    }

    public void onSubscribeResult(boolean success, String topic) {
        try {
            // Results for other topics are ignored. Success also stops the timer through setState,
            // and failure returns to CONNECTED so run subscribes again.
            if (topic != null && topic.equals(clientTopic)) {
                if (success) {
                    setState(STATE_SUBSCRIBED);
                } else {
                    setState(STATE_CONNECTED);//订阅客户账号主题<C/>失败
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPublishResult(boolean success, String topic) {
    }

    /**
     * The client's connect, publish, subscribe and disconnect must run on its dispatch queue.
     */
    private void onQueue(Runnable task) {
        // Runs asynchronously: the task runs later on the connection's queue, not before this
        // returns.
        connection.getDispatchQueue().execute(task);
    }

    @Override
    public void onConnected() {
        NtLog.logInfo("MQTTConnection mqtt已经连接");
        if (destroyed) {
            NtLog.logInfo("MQTTConnection onConnected 已经销毁本实例");
        } else {
            // Reaching CONNECTED makes the next run start subscribing to the client topic.
            if (state != STATE_CONNECTED) {
                setState(STATE_CONNECTED);
            }
        }
    }

    @Override
    public void onDisconnected() {
        NtLog.logInfo("MQTTConnection mqtt失去连接");
        if (destroyed) {
            NtLog.logInfo("MQTTConnection onDisconnected 已经销毁本实例");
        } else {
            // Sends 0 straight to every listener and bypasses notifiedState, so setState below may
            // report 0 a second time through notifyStateChanged.
            notifyListeners(0);
            if (state != STATE_DISCONNECTED) {
                setState(STATE_DISCONNECTED);
                reconnectTimer.unschedule(this); // Cancel the previous schedule
                // The timer has to be rescheduled because reaching SUBSCRIBED had unscheduled it.
                reconnectTimer.schedule(this, retryInterval); // Start a new schedule
                // Blocks the thread running this callback for one second.
                SystemClock.sleep(1000);
            }
        }
    }

    @Override
    public void onFailure(Throwable arg0) {
        NtLog.logInfo("MQTTConnection mqtt连接失败");
        // As in onDisconnected, 0 is sent directly regardless of notifiedState.
        notifyListeners(0);
        // Unlike onDisconnected(), this runs even when destroyed.
        if (state != STATE_DISCONNECTED) {
            setState(STATE_DISCONNECTED);
            reconnectTimer.unschedule(this); // Cancel the previous schedule
            reconnectTimer.schedule(this, retryInterval); // Start a new schedule
        }
    }

    /**
     * @param code state code passed to every listener
     */
    private void notifyListeners(int code) {
        for (AppConnectionListener listener : listeners.values()) {
            if (listener != null) {
                listener.onStatusChanged(code);
            }
        }
    }

    @Override
    public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
        NtLog.logInfo("MQTTConnection mqtt监听中。。。。。");
        try {
            // The body is decoded with the platform default charset.
            String message = new String(body.toByteArray());
            String strTopic = topic.toString();
            // Returning here still runs the finally block, so the message is acknowledged.
            if (TextUtils.isEmpty(strTopic)) {
                return;
            }
            // findMatchingListeners stops at the first listener that claims the topic, so at most
            // one listener gets the message. If none claims it, every listener gets it.
            Set<String> listenerIdSet = findMatchingListeners(strTopic);
            if (listenerIdSet != null && listenerIdSet.size() > 0) {
                AppConnectionListener listener = null;
                for (String sId : listenerIdSet) {
                    listener = listeners.get(sId);
                    if (listener != null) {
                        listener.onMessage(strTopic, message);
                    }
                }
            } else {
                for (AppConnectionListener listener : listeners.values()) {
                    if (listener != null) {
                        listener.onMessage(strTopic, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The acknowledgement runs even after an exception or an empty topic.
            ack.run();
        }
    }

    public void publish(final String key, String topic, final String payload, QoS qos) {
        try {
            // If any argument or the connection is null, nothing is sent and no listener is told.
            if (connection != null && topic != null && payload != null
                    && qos != null) {
                final CallbackConnection conn = connection;
                final String t = topic;
                final QoS q = qos;
                // Messages are sent without the retain flag. The listener is looked up by key only
                // when the result arrives, so a listener removed in between is not notified.
                onQueue(new Runnable() { public void run() { conn.publish(t, payload.getBytes(), q, false, new Callback<Void>() {
                    public void onFailure(Throwable throwable) {
                        AppConnectionListener listener = listeners.get(key);
                        if (listener != null && listener != null) {
                            listener.notifyListener(false, payload);
                        }
                    }

                    public void onSuccess(Void alt) {
                        AppConnectionListener listener = listeners.get(key);
                        if (listener != null && listener != null) {
                            listener.notifyListener(true, payload);
                        }
                    }
                }); } });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribe(String key, String topic) {
        try {
            // Wraps the single topic in an array for the array overload.
            subscribe(key, new String[]{topic});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribe(final String key, final String[] topics) {
        if (topics == null) {
            return;
        }
        try {
            final List<Topic> mqttTopics = new ArrayList<Topic>();
            for (String topic : topics) {
                // Null and empty topics are dropped, and when none remain nothing is sent at all.
                if (topic != null && topic.length() != 0) {
                    mqttTopics.add(new Topic(topic, QoS.AT_LEAST_ONCE));
                    NtLog.logInfo("MQTTConnection  topics: " + topic.toString());
                }
            }

            if (mqttTopics.size() != 0) {
                // Send to the server
                final CallbackConnection conn = connection;
                // Reads the connection field at call time, not when the task runs. Every topic is
                // requested with QoS AT_LEAST_ONCE.
                onQueue(new Runnable() { public void run() { conn.subscribe(mqttTopics.toArray(new Topic[mqttTopics.size()]), new Callback<byte[]>() {
                    public void onSuccess(byte[] alt) {
                        NtLog.logInfo("MQTTConnection  mqtt 订阅成功");
                        if (key != null) {
                            // A key equal to this object's appId means its own subscription,
                            // handled per topic by onSubscribeResult. Any other key routes the
                            // whole original array to that listener.
                            if (appId.equals(key)) {
                                for (String topic : topics) {
                                    if (topic != null) {
                                        // Handle the successful result
                                        onSubscribeResult(true, topic);
                                    }
                                }
                            } else {
                                AppConnectionListener listener = listeners.get(key);
                                if (listener != null) {
                                    listener.onSubscribeResult(true, topics);
                                }
                            }
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        NtLog.logInfo("MQTTConnection  mqtt 订阅失败");
                        if (key != null) {
                            if (appId.equals(key)) {
                                for (String topic : topics) {
                                    if (topic != null) {
                                        // Handle the result of subscription
                                        onSubscribeResult(false, topic);
                                    }
                                }
                            } else {
                                AppConnectionListener listener = listeners.get(key);
                                if (listener != null) {
                                    listener.onSubscribeResult(false, topics);
                                }
                            }
                        }
                    }
                }); } });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe(String key, String topic) {
        try {
            unsubscribe(key, new String[]{topic});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe(String key, final String[] topics) {
        // Results of the unsubscribe are only logged; no listener is told.
        if (topics == null || topics.length == 0) {
            return;
        }
        try {
            final List<UTF8Buffer> mqttTopics = new ArrayList<UTF8Buffer>();
            for (String topic : topics) {
                if (topic != null && topic.length() != 0) {
                    NtLog.logInfo("MQTTConnection mqtt 反订阅topic=" + topic);
                    mqttTopics.add(UTF8Buffer.utf8(topic));
                }
            }
            final CallbackConnection conn = connection;
            onQueue(new Runnable() { public void run() { conn.unsubscribe(mqttTopics.toArray(new UTF8Buffer[mqttTopics.size()]), new Callback<Void>() {
                public void onFailure(Throwable value) {
                    NtLog.logInfo("MQTTConnection mqtt 取消订阅失败");
                }

                public void onSuccess(Void v) {
                    NtLog.logInfo("MQTTConnection mqtt 取消订阅成功");
                }
            }); } });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(AppConnectionListener listener) {
        try {
            if (listener != null) {
                String appId = listener.getAppId();
                if (appId != null) {
                    // Replaces any listener already stored under the same appId. The new one at
                    // once receives the current code; for example, in SUBSCRIBING it gets 1.
                    listeners.put(appId, listener);
                    int code = toConnectionCode(state);
                    if (code >= 0) {
                        listener.onStatusChanged(code);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Set<String> findMatchingListeners(String topic) {
        Set<String> set = new HashSet<String>();
        try {
            if (topic != null) {
                for (AppConnectionListener listener : listeners.values()) {
                    if (listener != null) {
                        // The loop breaks on the first match, so the set never holds more than one
                        // id.
                        if (listener.containsTopic(topic) && listener.getAppId() != null) { // Match Immediately
                            set.add(listener.getAppId());
                            break;
                        }
                    }
                }
            } else {
                // A null topic returns the map's live key set, so removing from that set would
                // remove listeners.
                set = listeners.keySet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return set;
    }

    public void removeListener(AppConnectionListener listener) {
        try {
            if (listeners != null && listener != null) {
                String appId = listener.getAppId();
                if (appId != null) {
                    listeners.remove(appId);
                    // The listener has already left the map, so each set holds only other
                    // listeners. A topic is unsubscribed only when no remaining listener claims
                    // it; for example, if M also claims X, X stays subscribed.
                    Set<String> topics = listener.getTopics();
                    if (topics != null) {
                        for (String topic : topics) {
                            if (topic != null) {
                                Set<String> set = findMatchingListeners(topic);
                                if (set != null) {
                                    set.remove(appId);
                                    if (set.size() <= 0) {
                                        unsubscribe(appId, topic);
                                    }
                                }
                            }
                        }
                    }
                    if (listeners.size() <= 0) {
                        // The flag is set before disconnect, so later onConnected and
                        // onDisconnected calls only log. clientId is the appId key
                        // ConnectionManager stored this connection under.
                        destroyed = true;
                        // Disconnect first
                        disconnect();
                        ConnectionManager.getInstance().removeConnection(clientId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
