/*
 * Only logs the message; the context parameter is never read, so a null context causes no failure.
 */
package com.p2p.jojojr.utils;

import android.content.Context;

import com.sysaro.base.utils.LogUtil;

/**
 * Reports an API error text. List fragments call it while still detached, so the context may be
 * null.
 */
public class ErrorReporter {

    public static void report(Context context, String message) {
        LogUtil.info("api error: " + message);
    }
}
