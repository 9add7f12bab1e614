/*
 * Runs registered Runnables on one java.util.Timer that ticks every second and calls runDueTasks,
 * which runs each Runnable whose period has passed since its last run. schedule starts the tick
 * task on demand and registers a Runnable once. unschedule removes it and cancels the tick task
 * when none remain. All Runnables run one after another on the Timer's background thread.
 */
package cn.xiaoneng.util;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 定时操作集中到一个定时器中执行，需要定时执行时将Runnable添加到schedule即可
 */
public class SessionTimer {
	private Timer timer = new Timer();

	private TimerTask task = null;
	/**
	 * Tick length. Real spacing rounds up to whole ticks: a 2500 ms period runs about every 3000
	 * ms, and a 1000 ms period about every 2000 ms, because the check is strictly greater-than.
	 */
	private final long intervalMillis = 1000L;

	private Map<Runnable, Long> periods;
	private Map<Runnable, Long> lastRunTimes;

	public SessionTimer() {
		periods = new ConcurrentHashMap<Runnable, Long>();
		lastRunTimes = new ConcurrentHashMap<Runnable, Long>();
	}

	private void startTimer() {
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					runDueTasks();
				}
			};
			// First tick comes one second after the first schedule call.
			timer.schedule(task, intervalMillis, intervalMillis);
		}
	}

	private void stopTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void schedule(Runnable runnable, long periodMillis) {
		try {
			startTimer();
			// Duplicates and non-positive periods are ignored, but the timer is started even then.
			if (runnable != null && periodMillis > 0 && !periods.containsKey(runnable)) {
				periods.put(runnable, periodMillis);
				// Zero means the next tick runs it, since the current time minus 0 exceeds any
				// realistic period.
				lastRunTimes.put(runnable, 0L);
			}
		} catch (Exception e) {
		}
	}

	public void unschedule(Runnable runnable) {
		try {
			if (runnable != null && periods.containsKey(runnable)) {
				NtLog.logNtalkerInfo("removeRunable:", runnable.getClass().toString());
				periods.remove(runnable);
				if (lastRunTimes.containsKey(runnable)) {
					lastRunTimes.remove(runnable);
				}
				if (periods.size() == 0) {
					// Only the task is cancelled; the Timer stays usable, so a later schedule
					// builds a new task.
					stopTimer();
				}
			}
		} catch (Exception e) {
			NtLog.logNtalkerError("Exception", e.toString());
		}
	}

	public void runDueTasks() {
		try {
			if (periods != null && periods.size() > 0) {
				long curMillis = System.currentTimeMillis();
				// Iterating a ConcurrentHashMap key set tolerates schedule or unschedule during
				// the loop, even from inside a Runnable.
				for (Runnable runnable : periods.keySet()) {
					if (runnable != null) {
						Long period = periods.get(runnable);
						if (period != null) {
							Long lastRunnTime = lastRunTimes.get(runnable);
							if (lastRunnTime == null || (curMillis - lastRunnTime > period)) {
								// The time is stored before running, so the interval counts from
								// the start of a run. An exception from one Runnable ends this
								// tick's loop, and later Runnables wait for the next tick.
								lastRunTimes.put(runnable, curMillis);
								runnable.run();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			NtLog.logNtalkerError("", e.toString());
		}
	}

}
