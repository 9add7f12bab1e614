/*
 * Shows AlertDialogs with fixed Chinese labels; each call builds and shows a new dialog at once,
 * so the Context must be able to host a window, such as an Activity.
 */
package com.talvatia.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框
 */
public final class DialogUtil {

	/** 提示信息，只有“确定” */
	public static void showAlert(Context context, String msg) {
		// A null listener on the button just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/** “确定”执行onOk，“取消”关闭 */
	public static void showOkDialog(Context context, String msg, String title,
			DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
	}

	/** 只有“确定”，可设置能否取消 */
	public static void showDialog(Context context, String msg, String title, boolean cancelable,
			DialogInterface.OnClickListener onOk) {
		// With cancelable false, neither back nor a tap outside closes it, which leaves the
		// positive button as the only way out.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("确定", onOk).show();
	}
}
