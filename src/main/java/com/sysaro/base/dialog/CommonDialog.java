/*
 * Alert dialog built entirely in code: a white vertical panel with an optional title, the message,
 * and a row of one or two equal-width buttons, sized to 80% of the screen width. Passing null as
 * right makes it a single-button dialog. Each click forwards to several OnDialogClickListener
 * callbacks, chosen by which button was pressed, and then closes the dialog.
 */
package com.sysaro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p2p.jojojr.R;

/**
 * 通用提示框：标题（可无）、内容，一个或两个按钮。点击按钮后回调并关闭。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private final Button leftButton;
    private final Button rightButton;
    /**
     * True when right is null; it decides whether the right button is shown and which callbacks
     * onClick fires.
     */
    private final boolean single;
    private OnDialogClickListener listener;

    /**
     * 一个按钮
     */
    public CommonDialog(Context context, String message, String button) {
        this(context, null, message, button, null);
    }

    /**
     * 两个按钮
     */
    public CommonDialog(Context context, String message, String left, String right) {
        this(context, null, message, left, right);
    }

    /**
     * 带标题；right 为 null 时只有一个按钮
     */
    public CommonDialog(Context context, String title, String message, String left, String right) {
        super(context, R.style.my_dialog);
        single = right == null;
        // 16dp converted to pixels, e.g. 32 px on a density-2.0 screen; used for the panel padding
        // and the space around the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad, pad, pad);
        // A null or empty title adds no title view, so the message sits at the top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(0xff333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        leftButton.setText(left);
        leftButton.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly: a single button fills the row, and two
        // buttons take half each.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // rightButton always exists, so getRightButton never returns null; in single mode it has
        // no text or listener and is never added to the layout.
        rightButton = new Button(context);
        if (!single) {
            rightButton.setText(right);
            rightButton.setOnClickListener(this);
            buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        // The width is 80% of the screen, e.g. widthPixels 1080 gives a dialog 864 px wide.
        setContentView(root, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside does not close the dialog; a button click does.
        setCanceledOnTouchOutside(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    @Override
    public void onClick(View v) {
        OnDialogClickListener l = listener;
        if (l != null) {
            // Single mode is checked first, so the lone left button fires the single callbacks
            // plus onConfirmClick and onConfirm, and never onLeftClick.
            if (single) {
                l.onSingleClick(v);
                l.onNeutral(v);
                l.onButtonThree(v);
                l.onConfirmClick(v);
                l.onConfirm(v);
            } else if (v == leftButton) {
                l.onLeftClick(v);
                l.onCancelClick(v);
                l.onCancel(v);
                l.onButtonOne(v);
            } else {
                l.onRightClick(v);
                l.onConfirmClick(v);
                l.onConfirm(v);
                l.onButtonTwo(v);
            }
        }
        // Dismissal happens after the callbacks, and also when no listener is set.
        if (isShowing()) {
            dismiss();
        }
    }
}
