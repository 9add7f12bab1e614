/*
 * Static pass-through to ButterKnife that binds views for activities, dialogs or any target with a
 * root view, and turns off its debug logging.
 */
package com.sysaro.base.utils.third;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;

public class ButterKnifeHelper {
    public static void disableDebug() {
        ButterKnife.setDebug(false);
    }

    public static void bind(Activity target) {
        ButterKnife.bind(target);
    }

    public static void bind(Object target, View view) {
        ButterKnife.bind(target, view);
    }

    public static void bind(Dialog dialog) {
        ButterKnife.bind(dialog);
    }

}
