/*
 * Calls onProgress on registered ResponseCallback objects from one shared Timer that ticks every
 * second, passing how many times each one has fired so far. register stores a callback's interval
 * and zeroed counters in three maps keyed by the callback, then starts the timer if it is not
 * running; unregister removes all three entries. The task cancels the timer and clears the
 * singleton on the first tick that finds no callbacks registered.
 */
package cn.xiaoneng.http;

import cn.xiaoneng.util.NtLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalTimer {
	private static GlobalTimer instance = null;
	private Timer timer = null;
	/**
	 * Tick length in ms; the value given to register counts ticks of this length, not
	 * milliseconds.
	 */
	private long periodMillis = 1000;
	
	/**
	 * ConcurrentHashMap lets the timer thread iterate while entries are added or removed, without
	 * ConcurrentModificationException.
	 */
	private Map<ResponseCallback, Integer> targetCounts = new ConcurrentHashMap<ResponseCallback, Integer>();
	private Map<ResponseCallback, Integer> fireCounts = new ConcurrentHashMap<ResponseCallback, Integer>();
	private Map<ResponseCallback, Integer> tickCounts = new ConcurrentHashMap<ResponseCallback, Integer>();
	
	private GlobalTimer() {

	}
	
	public static GlobalTimer getInstance() {
		if (instance == null) {
			instance = new GlobalTimer();
		}
		return instance;
	}
	
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                    	NtLog.logNtalkerInfo("GlobalTimerExecutor", "itimerExecutorMap.size()="+ targetCounts.size());
                    	if (targetCounts.size() == 0){
                    		stopTimer();
                    	}
                    	for (ResponseCallback iTimer : targetCounts.keySet()) {
                    		if (targetCounts.get(iTimer) != null) {
                    			int current = tickCounts.get(iTimer);
                    			int need = targetCounts.get(iTimer);
                    			NtLog.logNtalkerInfo("GlobalTimerExecutor", "iTimer="+ iTimer.toString() + ",current="+ current +",need="+need);
                    			// With need 3: tick 1 sees 0, fires and stores 1; ticks 2 and 3
                    			// store 2 and 3; tick 4 sees 3 and fires again. So the first call
                    			// comes at once, then one every need ticks.
                    			if (current % need == 0) {
                    				NtLog.logNtalkerInfo("GlobalTimerExecutor", "iTimer="+ iTimer.toString());
                    				int count = fireCounts.get(iTimer) + 1;
                    				fireCounts.put(iTimer, count);
                    				iTimer.onProgress(count);
                    				current = 0;
                    			}
                    			tickCounts.put(iTimer, ++current);
                    		}
                    	}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            }, 0, periodMillis);
		}
	}
	
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			// The next getInstance then builds a new GlobalTimer with a timer not yet started.
			instance = null;
		}
	}
	
	public void register(ResponseCallback callback, Integer millis) {
		if (callback != null && !targetCounts.containsKey(callback)) {
			targetCounts.put(callback, millis);
			tickCounts.put(callback, 0);
			fireCounts.put(callback, 0);
			startTimer();
		}
	}
	
	public void unregister(ResponseCallback callback) {
		if (callback != null) {
			NtLog.logNtalkerInfo("removeITimerExecutor", "removeITimerExecutoriTimer2="+callback.toString());
			targetCounts.remove(callback);
			fireCounts.remove(callback);
			tickCounts.remove(callback);
		}
	}
}
