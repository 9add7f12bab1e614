/*
 * A lazily created singleton TimerTask that ticks every 500 ms after a 1 s delay. On each tick it
 * runs, on the timer thread, every registered Runnable whose interval has elapsed. Two concurrent
 * maps keyed by the Runnable hold each task's interval and last run time. Removing the last task
 * cancels the timer and drops the singleton, so callers should go through getInstance rather than
 * keep a reference.
 */
package cn.xiaoneng.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class Scheduler extends TimerTask {
	private static Scheduler instance = null;
	private Timer timer = null;
    /**
     * Because tasks run only on ticks, intervals are served at multiples of this period.
     */
    private final long	periodMs = 500;  //定时器基本周期
	private Map<Runnable,Long> taskIntervals  = new ConcurrentHashMap<Runnable,Long>();
	private Map<Runnable,Long> lastRunTimes  = new ConcurrentHashMap<Runnable, Long>();

    private Scheduler(){
    	this.startTimer();
    }
    
    public static Scheduler getInstance(){
    	if (instance==null) {
    		instance = new Scheduler();			
		}
    	return instance;
    }
    
    private void releaseInstance(){
    	if (instance!=null) {
    		instance.stopTimer();
    		instance = null;
		}
    }
	
    private void startTimer(){
    	if (timer==null) {
    		timer = new Timer();
    		timer.schedule(this, 1000, periodMs);
		}
    }
    
    private void stopTimer(){
    	if (timer!=null) {
    		timer.cancel();
    		timer = null;
		}
    }
    
    /**
     * Ignores null callbacks, non-positive intervals and duplicates; a duplicate keeps its first
     * interval. A last run time of 0 makes the task due on the next tick.
     */
    public void addTask(final Runnable callBack,long timeInterval){
    	try {
    		if(callBack != null 
        			&& timeInterval > 0
        			&& !taskIntervals.containsKey(callBack)){
        		NtLog.logInfo("timeinterval:", String.valueOf(timeInterval));
        		taskIntervals.put(callBack, timeInterval);
        		lastRunTimes.put(callBack, (long) 0);
        	}	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void removeTask(Runnable callBack){
    	try {
    		if(callBack != null
        			&& taskIntervals.containsKey(callBack)){
        		NtLog.logInfo("removeRunable:", callBack.getClass().toString());
        		taskIntervals.remove(callBack);
        		if (lastRunTimes.containsKey(callBack)) {
        			lastRunTimes.remove(callBack);
				}
        		// An empty scheduler stops its timer. A later getInstance creates a fresh instance
        		// with a new timer.
        		if (taskIntervals.size()==0) {
					releaseInstance();
				}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * For an interval of 1200 ms, a task runs on its first tick and then on the first tick after
     * more than 1200 ms, which is 1500 ms later.
     */
    public void run() {
    	try {
    		if(taskIntervals!=null&&taskIntervals.size()>0){
    			long current = System.currentTimeMillis(),interval,lastRuntime;
	    		Iterator<Runnable> keys = taskIntervals.keySet().iterator();
	    		while (keys.hasNext()){
	    			Runnable rb = keys.next();
	    			if (rb==null) {
	    				continue;
					}
	    			if (taskIntervals.get(rb)==null) {
						continue;
					}
	    			interval = taskIntervals.get(rb);
	    			if(lastRunTimes.get(rb)==null){//尚未执行
	    			}else if(current-lastRunTimes.get(rb)>interval){//之前执行时间已超过了定时，需要重新执行
	    			}else{
	    				continue;//未到执行时机
	    			}
	    			// The time is recorded before the task runs, so a slow task does not shift its
	    			// own schedule. An exception from a task ends the rest of this tick's loop.
	    			lastRunTimes.put(rb, current);
	    			rb.run();
	    		}
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
