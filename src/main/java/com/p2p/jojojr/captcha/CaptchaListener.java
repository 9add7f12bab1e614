/*
 * Callback contract for a captcha session, covering its course from readiness through a validation
 * result, an error or a cancellation.
 */
package com.p2p.jojojr.captcha;

public interface CaptchaListener {
    //验证结果result ，返回的验证码，可利用此验证码向易盾进行查询
    void onValidate(String result, String validate, String msg);

    //关闭验证码窗口回调
    public void closeWindow();

    // 验证失败
    void onError(String error);

    // 用户取消验证回调
    void onCancel();

    /**
     * 验证码初始化完成后回调
     *
     * @param pass true
     *
     * 只有在此状态下才能显示验证码
     */
    void onReady(boolean pass);
}
