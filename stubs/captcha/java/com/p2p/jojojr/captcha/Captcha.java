package com.p2p.jojojr.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the human-verification (captcha) service SDK that CaptchaUtils drives; no registry
 * serves it. It shows no challenge: once started with a captcha id it reports ready, and
 * Validate() passes with a one-time validate token, delivered on the main thread like the SDK's
 * callbacks.
 */
public class Captcha {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String captchaId;
    private CaptchaListener listener;
    private boolean debug;
    private int timeout;

    public Captcha(Context context) {
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(checkParams());
            }
        });
    }

    /** A captcha id and a listener are required. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(captchaId) && listener != null;
    }

    public void Validate() {
        final String validate = "stand-in-" + System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onValidate("true", validate, "passed");
            }
        });
    }
}
