/*
 * A registration verification code input with a send button that runs a 120 second countdown
 * driven by repeated handler messages. startCountdown posts message 17. Each tick shows the
 * seconds left, disables the button and reschedules itself one second later, until the count
 * reaches zero and the button is restored with the count reset. resetCountdown stops a countdown
 * early. Detaching removes pending ticks and nulls the handler, and tapping the area around the
 * field raises the soft keyboard.
 */
package com.p2p.jojojr.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaro.base.utils.AppUtil;
import com.p2p.jojojr.R;

public class RegisterVerifyCodeView extends FrameLayout {

    private TextView sendButton;
    private EditText codeInput;

    /**
     * Shared by the tick handler, resetCountdown and the zero branch; each start counts down from
     * this value.
     */
    private int countdownSeconds = 120;

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                if (countdownSeconds != 0) {
                    sendButton.setText(countdownSeconds + "秒后重新发送");
                    sendButton.setEnabled(false);
                    countdownSeconds--;
                    removeMessages(17);
                    // The earlier removeMessages call guarantees that only one tick is pending, so
                    // a repeated startCountdown does not speed up the count.
                    sendEmptyMessageDelayed(17, 1000);
                } else {
                    // Reached on the tick after the one showing 1, about 120 seconds after the
                    // countdown started.
                    sendButton.setText("发送验证码");
                    countdownSeconds = 120;
                    sendButton.setEnabled(true);
                }
            }
        }
    };

    public RegisterVerifyCodeView(Context context) {
        this(context, null);
    }

    public RegisterVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RegisterVerifyCodeView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_register_verify_code, this);
        codeInput = root.findViewById(R.id.vc_input);
        sendButton = root.findViewById(R.id.vc_btn);

        root.findViewById(R.id.vc_input_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires this view to be built with an Activity context; any other
                // context type fails here with a ClassCastException.
                AppUtil.showSoftKeyboard((Activity) context, codeInput);
            }
        });

    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Clicks are redirected to the send button; the frame itself gets no listener.
        sendButton.setOnClickListener(l);
    }

    public void clearInput() {
        codeInput.setText("");
    }

    public String getString() {
        return codeInput.getText().toString().trim();
    }

    /**
     * Checks run on the trimmed text: empty, then shorter than 6 characters. Each failure shows
     * one toast, and the method returns true only when both pass.
     */
    public boolean validate() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(getString())) {
            AppUtil.showToast(getContext(), "请输入验证码");
        } else if (getString().length() < 6) {
            AppUtil.showToast(getContext(), "请输入正确格式的验证码");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    public void startCountdown() {
        // Throws a NullPointerException once the handler has been cleared by detach.
        countdownHandler.sendEmptyMessage(17);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check lets a second detach pass; after it, only startCountdown still reaches
        // the handler without a check.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    /**
     * 重置验证码视图的倒计时
     */
    public void resetCountdown() {
        // The handler is kept so a later send can start a new countdown.
        if (countdownHandler != null) {
            // Cancels the pending tick and restores the idle label, the full 120 count and the
            // enabled button in one step.
            countdownHandler.removeCallbacksAndMessages(null);
            sendButton.setText("发送验证码");
            countdownSeconds = 120;
            sendButton.setEnabled(true);
        }
    }
}
