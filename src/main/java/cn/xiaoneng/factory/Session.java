package cn.xiaoneng.factory;

/**
  * 连接会话
 *
 */
public interface Session{
	
	/**
	 * 连接id（唯一）
	 */
	public String getSessionId();
	
	/**
	 * 发送数据
	 * @param data
	 */
	public void send(String data);
	
	/**
	 * 重链接
	 */
	public void reconnect();
	
	/**
	 * 断开连接
	 */
	public void disconnect();
	
	/**
	 * 获取连接状态
	 */
	public int getStatus();
	
}
