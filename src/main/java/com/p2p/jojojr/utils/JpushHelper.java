/*
 * Thin wrapper over the JPush client.
 */
package com.p2p.jojojr.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service and names this device by the signed-in user's id (the alias the server
 * pushes to).
 */
public class JpushHelper {

    public static void initJpush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    public static void setJpushAlias(Context context, String alias) {
        // Passes 0 as the sequence argument of setAlias.
        JPushInterface.setAlias(context, 0, alias);
    }
}
