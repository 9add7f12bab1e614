/*
 * Keeps one process-wide registry of MQTT connections keyed by application id, all of them using
 * the host given to init. Callers must call init with a non-empty host and client id first; until
 * then getConnection returns null. release disconnects every registered connection and drops the
 * singleton, so the next getInstance starts with an empty map.
 */
package cn.xiaoneng.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接管理器
 *
 */
public class ConnectionManager {
    /**
     * Created lazily by getInstance and reset to null by release.
     */
    private static ConnectionManager instance = null;
    /**
     * Maps an appId to its connection; closeAll sets it to null, so it only serves the instance up
     * to release.
     */
    private Map<String, MqttConnection> connections = null;
    private String host = null;
    private String clientId = null;
    /**
     * Becomes true only when init receives both a non-empty host and a non-empty client id;
     * getConnection checks it before doing anything.
     */
    private boolean initialized = false;

    /**
     * 构造器
     */
    private ConnectionManager() {
        connections = new HashMap<String, MqttConnection>();

        this.host = null;
        this.clientId = null;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * 释放资源
     *
     */
    public static void release() {
        try {
            if (instance != null) {
                instance.closeAll(); // 关闭所有的连接
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭所有的连接
     *
     */
    private void closeAll() {
        try {
            // Every connection is disconnected before the map is emptied; an exception part way
            // through skips the clear and the null assignment.
            for (MqttConnection connection : connections.values()) {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            connections.clear();
            connections = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化参数
     *
     * @param host     服务器地址
     * @param clientId 客户标识
     */
    public void init(String host, String clientId) {
        try {
            // If either value is null or empty, the previous host, client id and flag are kept
            // unchanged.
            if (clientId != null && clientId.length() > 0) {
                if (host != null && host.length() > 0) {
                    this.clientId = clientId;
                    this.host = host;
                    this.initialized = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取客户标识
     *
     * @return 客户标识
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 根据appId获取连接
     *
     * @param appId 应用标识
     * @return 连接对象
     */
    public MqttConnection getConnection(String appId) {
        MqttConnection conn = null;
        try {
            if (initialized) {
                if (appId != null && appId.length() > 0) {
                    // The first call for "app1" creates and stores a connection and later calls
                    // return that same object. The appId becomes the connection's clientId, which
                    // is the key MqttConnection.removeListener later passes to removeConnection.
                    conn = connections.get(appId);
                    if (conn == null) {
                        conn = new MqttConnection(host, appId); //根据clientId来创建MQTTConnection
                        connections.put(appId, conn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            conn = null;
        }
        return conn;
    }

    /**
     * 移除指定客户标识的连接
     *
     * @param clientId 客户标识
     */
    public void removeConnection(String clientId) {
        try {
            if (clientId != null && clientId.length() > 0) {
                // Only the map entry is dropped here; the connection itself is not disconnected.
                if (connections.containsKey(clientId)) {
                    connections.remove(clientId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
