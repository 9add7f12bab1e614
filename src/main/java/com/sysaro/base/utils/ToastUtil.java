/*
 * Shows a short message from either text or a string resource; both forms delegate to
 * ViewUtils.showToast.
 */
package com.sysaro.base.utils;

import android.content.Context;

/**
 * 短时间的提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        ViewUtils.showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        ViewUtils.showToast(context, resId);
    }
}
