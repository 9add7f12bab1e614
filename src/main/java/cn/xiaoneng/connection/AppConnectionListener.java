/*
 * Contract a shared MQTT connection uses to query a registered session's app id and topics and
 * deliver status, messages, subscribe and publish results.
 */
package cn.xiaoneng.connection;

import java.util.Set;

public interface AppConnectionListener {

	boolean containsTopic(String topic);
	
	String getAppId();
	
	Set<String> getTopics();
	
	void onStatusChanged(int status);
	
	void onMessage(String topic, String text);

	void onSubscribeResult(boolean result, String[] topic);

	void notifyListener(boolean result,String description);

}
