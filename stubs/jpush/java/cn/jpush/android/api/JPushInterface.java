/*
 * Calls succeed at once; alias results never reach a JPushMessageReceiver as in the SDK.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push-service SDK: no push server is reached. It keeps the alias this
 * device was given, as the service would.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static boolean initialised;
    private static String alias;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        initialised = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debug) {
            Log.d(TAG, "alias " + sequence + " = " + newAlias + (initialised ? "" : " (not initialised)"));
        }
    }

    public static String getAlias() {
        return alias;
    }
}
