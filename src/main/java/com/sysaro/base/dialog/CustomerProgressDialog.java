/*
 * Modal spinner dialog whose only content is a ProgressBar on a transparent window.
 */
package com.sysaro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 请求过程中的加载框（模态）
 */
public class CustomerProgressDialog extends Dialog {

    public CustomerProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither the back key nor an outside touch closes it, so the owner must call dismiss when
        // the request ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
