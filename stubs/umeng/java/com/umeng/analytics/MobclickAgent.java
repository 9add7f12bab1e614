/*
 * Calls reach only android.util.Log, and only after d(true), where the Umeng SDK records sessions,
 * pages and events for upload.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent, under the one-letter names the app's
 * StatisticsHelper calls (a release build's names). It sends nothing: with debug mode on it logs
 * what it is given.
 * d(boolean) debug mode; a(Context)/b(Context) resume/pause; a(String)/b(String) page start/end;
 * c(String) sign in; b() sign off; b(boolean) catch uncaught exceptions; b/c(Context,String) and
 * a(Context,String,Map) events.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean debug;
    private static boolean catchExceptions;

    public static void d(boolean enabled) {
        debug = enabled;
    }

    public static void a(Context context) {
        log("resume");
    }

    public static void b(Context context) {
        log("pause");
    }

    public static void a(String page) {
        log("page start " + page);
    }

    public static void b(String page) {
        log("page end " + page);
    }

    public static void c(String user) {
        log("sign in " + user);
    }

    public static void b() {
        log("sign off");
    }

    /**
     * Stores the flag without installing a crash handler.
     */
    public static void b(boolean enabled) {
        catchExceptions = enabled;
    }

    public static void b(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void c(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
        log("event " + eventId + " " + params);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
