/*
 * A verification code input with a send button that shows a 120 second countdown. startCountdown
 * posts message 17. Each time the handler takes it, it shows the seconds left, disables the
 * button, counts down by one and schedules the next tick one second later. At zero it restores the
 * label, re-enables the button and resets the count. resetCountdown cancels a countdown early, and
 * detaching drops pending ticks and the handler itself.
 */
package com.p2p.jojojr.widget;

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

public class RechargeVerifyCodeView extends FrameLayout {

    private TextView sendButton;
    private EditText codeInput;

    /**
     * Example: the first tick shows 120 and each later tick shows one less. The tick after the one
     * showing 1 finds zero and re-enables the button, about 120 seconds after the first tick.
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
                    // Removing any pending tick before scheduling the next keeps only one tick
                    // chain alive, even if startCountdown is called again mid-countdown.
                    removeMessages(17);
                    sendEmptyMessageDelayed(17, 1000);
                } else {
                    sendButton.setText("发送验证码");
                    countdownSeconds = 120;
                    sendButton.setEnabled(true);
                }
            }
        }
    };

    public RechargeVerifyCodeView(Context context) {
        this(context, null);
    }

    public RechargeVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RechargeVerifyCodeView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View codeRoot = LayoutInflater.from(context).inflate(R.layout.recharge_verify_vode, this);
        codeInput = codeRoot.findViewById(R.id.vc_input);
        sendButton = codeRoot.findViewById(R.id.vc_btn);
    }

    /**
     * Clicks are redirected to the send button; the frame itself gets no listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        sendButton.setOnClickListener(l);
    }

    public void clearInput() {
        codeInput.setText("");
    }

    public String getString() {
        return codeInput.getText().toString().trim();
    }

    /**
     * Checks run on the trimmed text: empty, then shorter than 6. Each failure shows its own
     * toast. No upper length or character check is done.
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
        // After onDetachedFromWindow the handler is null, and this throws a NullPointerException.
        countdownHandler.sendEmptyMessage(17);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check lets a second detach pass without error.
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
            // Cancels the pending tick and puts the button straight back into its idle state with
            // a fresh 120 count.
            countdownHandler.removeCallbacksAndMessages(null);
            sendButton.setText("发送验证码");
            countdownSeconds = 120;
            sendButton.setEnabled(true);
        }
    }
}
