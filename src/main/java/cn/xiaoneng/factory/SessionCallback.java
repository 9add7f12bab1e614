package cn.xiaoneng.factory;

/**
 * 连接会话的回调: 连接状态变化、收到的数据、发布结果
 */
public interface SessionCallback {

	/**
	 * 连接状态: 0 断开, 1 连接中, 2 已连接
	 */
	public void onMqttStatusChanged(int state);

	/**
	 * 收到服务器下发的数据
	 */
	public void onReceiveMessage(String payload);

	/**
	 * 发布结果(QoS 1 的应答)
	 */
	public void onPublishResult(boolean success, String payload);
}
