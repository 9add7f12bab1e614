/*
 * Shares one cached thread pool across the process through a singleton. The holder class creates
 * the instance when getInstance first runs, and JVM class initialization makes that happen once;
 * getExecutor creates the pool lazily, and shutdown stops it from accepting new tasks.
 */
package cn.xiaoneng.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

	/**
	 * Stays null until the first getExecutor call.
	 */
	ExecutorService executor = null;
	
	private static class InstanceHolder{
		private static ThreadPoolManager instance = new ThreadPoolManager();
	}
	
	public static ThreadPoolManager getInstance(){
		
		return InstanceHolder.instance;
	}
	
	/**
	 * Returns the same singleton as getInstance, typed as Object.
	 */
	public Object getInstanceObject(){
		return getInstance();
	}
	
	private ThreadPoolManager(){
		
	}
	
	public ExecutorService getExecutor(){
		if(executor == null){
			// A cached pool reuses idle threads and starts new ones as needed, with no fixed upper
			// count.
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
	
	public void shutdown(){
		if(executor != null){
			// Tasks already submitted still run, while new submissions are rejected; nothing
			// happens if the pool was never created.
			executor.shutdown();
		}
	}
	
}
