package cn.xiaoneng.factory;

import cn.xiaoneng.connection.AppConnection;

import java.util.Random;

/**
 * 连接工厂
 *
 */
public class SessionFactory {

	/**
	 * 创建连接，连接id随机生成
	 * @param siteid
	 * @param uid
	 * @param pcid
	 * @param realUid
	 * @param host
	 * @param callback
	 */
	public static Session create(String siteid,String uid,String pcid,String realUid,String host,
			SessionCallback callback){
		// The id is a random signed long, so it can be negative; two sessions may get the same id.
		String sessionId=Long.valueOf(new Random().nextLong()).toString();
		Session connection=new AppConnection(sessionId,siteid,uid,pcid,realUid,host,callback);
		return connection;
	}

	/**
	 * 创建连接，失败时返回null
	 * @param sessionId
	 * @param siteid
	 * @param uid
	 * @param pcid
	 * @param realUid
	 * @param host
	 * @param callback
	 */
	public static Session createSafe(String sessionId,String siteid,String uid,String pcid,String realUid,String host,
			SessionCallback callback){
		// Any exception from the constructor is swallowed, so a null return is the only sign of
		// failure.
		AppConnection connection=null;
		try{
			connection=new AppConnection(sessionId,siteid,uid,pcid,realUid,host,callback);
		}catch(Exception e){
			
		}
		return connection;
	}

}
