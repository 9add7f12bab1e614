/*
 * Writes logs under one fixed tag. String.valueOf turns a null message into the text "null", so
 * Log never receives null. The log, d and print methods are all aliases of debug.
 */
package com.sysaro.base.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {
    private static final String tag = "jojo";

    public static void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void print(String msg) {
        debug(msg);
    }
}
