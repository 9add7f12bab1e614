/*
 * Holds one lazily created cached thread pool that runs every asynchronous HttpClient request.
 */
package cn.xiaoneng.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	
	private ThreadPoolManager() {

	}

	private static class InstanceHolder {
		private static ThreadPoolManager instance = new ThreadPoolManager();
	}

	public static ThreadPoolManager getInstance() {
		return InstanceHolder.instance;
	}

	public Object getInstanceObject() {
		return getInstance();
	}
	
	ExecutorService executor = null;
	
	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
	
	/**
	 * executor stays set after shutdown, so getExecutor keeps returning the stopped pool, which
	 * rejects new tasks.
	 */
	public void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}
}
