/*
 * Writes debug log lines to the Android log under two tags, only while the static debug flag is
 * on. Each log method formats its arguments with buildMessage, which joins them and appends a
 * timestamp plus the caller's file, method and line read from a fresh stack trace. The flag starts
 * off, so nothing is logged until setDebug(true).
 */
package cn.xiaoneng.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NtLog {
	private static final String logTag = "xiaoneng";
	private static final String ntalkerTag = "ntalker";

	private static boolean debugEnabled = false;
	
	/**
	 * Returns 0 after setting the flag; 101 is the result reserved for an exception.
	 */
	public static int setDebug(boolean isDebug) {
		try {
			if (isDebug) {
				debugEnabled = true;
			} else {
				debugEnabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 101;
		}
		
		return 0;
	}
	
	public static String buildMessage(String... messages) {
		String log = "";

		if (messages != null) {
			for (String message : messages) {
				// Each part is followed by a space and null parts print as "null"; a null array
				// gives an empty string with no caller details.
				log += message + " ";
			}
			log += " >>>>>>> "
					+ timestamp() + "; " + callerFileName() + "; " + callerMethodName() + "; line: " + callerLineNumber();
		}
		return log;
	}
	
	public static void logInfo(String... messages) {
		if (debugEnabled) {
			Log.i(logTag, buildMessage(messages));
		}
	}

	public static void logNtalkerInfo(String... messages) {
		if (debugEnabled) {
			Log.i(ntalkerTag, buildMessage(messages));
		}
	}
	
	public static void logError(String... messages) {
		if (debugEnabled) {
			Log.e(logTag, buildMessage(messages));
		}
	}
	
	public static void logNtalkerError(String... messages) {
		if (debugEnabled) {
			Log.e(ntalkerTag, buildMessage(messages));
		}
	}
	
	private static String callerFileName() {
		// Frame 3 skips this helper, buildMessage and the log method, so it names the code that
		// called logInfo or one of its siblings; reached by any other path it points at a
		// different frame.
		return new Exception().getStackTrace()[3].getFileName().replace(".java", "");
	}
	
	public static String callerMethodName() {
		return new Exception().getStackTrace()[3].getMethodName();
	}
	
	private static int callerLineNumber() {
		return new Exception().getStackTrace()[3].getLineNumber();
	}
	
	private static String timestamp() {
		// A new formatter on each call, using the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
	
}
