/*
 * Wraps one Captcha object, configured in the constructor, behind a single result callback.
 * setValidation() starts a background parameter check and shows the captcha; if the check passes,
 * Validate is called on the main thread. The listener reports a non-empty validate string as
 * success and an empty one as failure, so setValidation(callback) must be called before any result
 * arrives.
 */
package com.p2p.jojojr.captcha;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sysaro.base.utils.LogUtil;

/**
 * 易盾安全验证
 */

public class CaptchaUtils {
    // 易盾安全验证 ID
    public static final String CaptchaId = "YOUR_CAPTCHA_ID";
    private static final String TAG = "Captcha";


    // 验证回调
    private IsValidationCallBack validation;

    private Context mContext = null;
    Captcha mCaptcha = null;
    private UserLoginTask mLoginTask = null;
    private boolean Isalidation = false;

    /**
     * Field initializers, including myCaptchaListener, run before this body, so the listener given
     * to setCaListener is already built and mCaptcha is always null at the check.
     */
    public CaptchaUtils(Context mContext) {
        this.mContext = mContext;

        // 新建  captch object
        if (mCaptcha == null)
            mCaptcha = new Captcha(this.mContext);
        // 设置验证ID
        mCaptcha.setCaptchaId(CaptchaId);
        // 设置验证结果回调
        mCaptcha.setCaListener(myCaptchaListener);
        // 关闭debug模式
        mCaptcha.setDebug(false);
        // 设置超时时间
        mCaptcha.setTimeout(10000);

    }

    // 请求验证
    public void setValidation() {
        // A new task is made on every call because an AsyncTask instance can execute only once;
        // start() runs at once, without waiting for the check.
        mLoginTask = new UserLoginTask();
        /* execute only when AsyncTask is pending
         * and cannot execute the same AsyncTask object more than once */
        mLoginTask.execute();
        // 开始显示
        mCaptcha.start();
    }

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        UserLoginTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; onPostExecute uses its result to decide whether Validate
            // is called.
            return mCaptcha.checkParams();
        }

        @Override
        protected void onPostExecute(final Boolean valid) {
            if (valid) {
                mCaptcha.Validate();
            }
        }

        @Override
        protected void onCancelled() {
            mLoginTask = null;
        }

    }

    CaptchaListener myCaptchaListener = new CaptchaListener() {
        //验证结果result ，返回的验证码，可利用此验证码向易盾进行查询
        @Override
        public void onValidate(String result, String validate, String message) {

            LogUtil.debug("result:" + result + ", validate:" + validate + ", msg:" + message);

            // An empty validate string counts as failure; for example "" gives callBack(false,
            // "").
            if (validate.length() > 0) {
                validation.callBack(true, validate);
            } else {
                validation.callBack(false, validate);
            }
        }

        //关闭验证码窗口
        @Override
        public void closeWindow() {
            //当前用户进行人机验证的时候，人为关闭验证窗口
            LogUtil.info("关闭页面");
        }

        @Override
        public void onError(String error) {
            LogUtil.info("易盾验证码错误信息" + error);
        }

        @Override
        public void onCancel() {

            // Only a task still in its background check is cancelled, and cancelling it also keeps
            // its onPostExecute, and so Validate, from running.
            if (mLoginTask != null && mLoginTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.i(TAG, "stop mLoginTask");
                mLoginTask.cancel(true);
            }
        }

        //验证码初始化成功之后，所回调的方法
        @Override
        public void onReady(boolean ret) {

        }

    };
    /**
     * 验证回调
     */
    public interface IsValidationCallBack {

        void callBack(boolean success, String validate);
    }

    //Toast消息
    private void toastMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置是否验证成功回调
     */
    public boolean setValidation(IsValidationCallBack validation) {

        // Replaces any earlier callback; the listener reads this field when a result arrives, so
        // only the most recently set callback receives it.
        this.validation = validation;
        return Isalidation;
    }
}
