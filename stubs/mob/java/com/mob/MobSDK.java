/*
 * Stores the context only; no app key is read or checked.
 */
package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK base (MobSDK) that the share / sign-in SDK needs initialised.
 */
public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
