/*
 * Callback base with empty default bodies, so a subclass overrides only the methods it needs.
 * CommonDialog calls several of these for one click, so overriding two that fire for the same
 * button runs both.
 */
package com.sysaro.base.dialog;

import android.view.View;

/**
 * CommonDialog 的按钮回调，只需覆写用到的方法。
 * 左按钮：onLeftClick / onCancelClick / onCancel / onButtonOne；
 * 右按钮：onRightClick / onConfirmClick / onConfirm / onButtonTwo；
 * 单按钮：onSingleClick / onNeutral / onButtonThree，以及 onConfirmClick / onConfirm；
 * 关闭：onCloseClick / onDismiss。
 */
public abstract class OnDialogClickListener {

    public void onLeftClick(View v) {
    }

    public void onRightClick(View v) {
    }

    public void onSingleClick(View v) {
    }

    public void onCloseClick(View v) {
    }

    public void onCancelClick(View v) {
    }

    public void onConfirmClick(View v) {
    }

    public void onCancel(View v) {
    }

    public void onConfirm(View v) {
    }

    public void onNeutral(View v) {
    }

    public void onDismiss(View v) {
    }

    public void onButtonOne(View v) {
    }

    public void onButtonTwo(View v) {
    }

    public void onButtonThree(View v) {
    }
}
