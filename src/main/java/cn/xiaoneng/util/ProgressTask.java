/*
 * Holds a Handler and a volatile cancel flag that one thread can set and another can read. run
 * does nothing, so executing the task has no effect.
 */
package cn.xiaoneng.util;

import android.os.Handler;

/**
 * NetTaskManager排队的任务; 请求本身在任务之外执行, 任务只记录它的Handler和是否已取消
 */
public class ProgressTask implements Runnable {

	private final Handler handler;
	private volatile boolean cancelled = false;

	public ProgressTask(Handler handler) {
		this.handler = handler;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void run() {
	}
}
