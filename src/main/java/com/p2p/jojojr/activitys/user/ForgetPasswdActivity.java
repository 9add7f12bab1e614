/*
 * Drives a two-panel password recovery screen: the phone-and-code panel (getCodeLL) is shown
 * first, and the finish panel (getBackFinish) replaces it once the server accepts a reset. Tapping
 * the code view validates the phone and posts it to Register/SendValidateCodeForResetPwd, starting
 * the view's countdown on success. Tapping next_btn validates the phone and the code and posts
 * both to Register/ResetPwdByPhone. Both requests send the app token as Authorization and report
 * server messages through toasts. Two clickable spans in text views share one listener, which
 * either returns to the code panel or opens the registration route and closes this screen.
 */
package com.p2p.jojojr.activitys.user;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.PhoneUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetLoginPasswordBean;
import com.p2p.jojojr.bean.v13.SendValidateCodeWithoutNEBean;
import com.p2p.jojojr.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 找回登录密码
 */
public class ForgetPasswdActivity extends BaseActivity {

    @BindView(R.id.get_back_pwd_login)
    EditText getBackPwdLogin;
    @BindView(R.id.getmsmcode)
    VerifyCodeView getMsMCode;
    @BindView(R.id.resend)
    TextView resendLink;
    @BindView(R.id.re_registration)
    TextView registerLink;
    @BindView(R.id.get_code_ll)
    LinearLayout getCodeLL;
    @BindView(R.id.get_back_finish)
    LinearLayout getBackFinish;
    /**
     * Both handlers reload this from the input field right before using it, so a stale value here
     * is never sent.
     */
    private String phone;//手机号码
    /**
     * Read from the code view in resetPassword before any check, so it is captured even when no
     * request follows.
     */
    private String code;//短信验证码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_passwd;
    }

    @Override
    protected void onPageReady() {
        // Sets the starting panel state, then wires the code button and both link spans; the
        // resend link later restores this same panel state.
        this.getCodeLL.setVisibility(View.VISIBLE);
        this.getBackFinish.setVisibility(View.GONE);
        bindSendCodeButton();
        setupResendLink(resendLink);
        setupRegisterLink(registerLink);
    }


    /**
     * Shared by both ListenerSpans, which pass the tapped TextView as v, so the switch picks the
     * action by that TextView's id (resend or re_registration); any other id does nothing.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.resend:
                    getCodeLL.setVisibility(View.VISIBLE);
                    getBackFinish.setVisibility(View.GONE);
                    break;
                case R.id.re_registration:
                    // After opening the registration route, finish() removes this screen so Back
                    // does not return to it.
                    Router.with(activityContext).open("jojo://user/register");
                    finish();
                    break;

            }

        }
    };

    //找回登录密码
    private void resetPassword() {
        // The request is sent only when the phone is non-empty, passes PhoneUtils.isValidPhone,
        // and getMsMCode.checkInput() returns true; each failed check ends with at most a toast.
        code = getMsMCode.getString();
        phone = getBackPwdLogin.getText().toString();
        if (TextUtils.isEmpty(phone))
            showToast("手机号码不能为空");
        else if (!PhoneUtils.isValidPhone(phone))
            showToast("请输入正确手机号");
        else if (getMsMCode.checkInput()) {
            // The body carries only the phone and the SMS code, and the header carries the app
            // token under Authorization.
            ApiClient apiClient = ApiClientProvider.getClient(activityContext);
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            Map<String, String> header = new HashMap<>();
            header.put("Authorization", getJojoApp().getToken());
            apiClient.postJson("Register/ResetPwdByPhone", params, header, new ResponseCallback<Bean<GetLoginPasswordBean>>(activityContext, new TypeReference<Bean<GetLoginPasswordBean>>() {
            }.getType(), true) {
                @Override
                public void onSuccess(Bean<GetLoginPasswordBean> bean) {
                    // Clearing the inputs and resetting the countdown means a return through the
                    // resend link starts from a blank form; the finish panel then replaces the
                    // code panel.
                    getBackPwdLogin.setText("");
                    getMsMCode.clearInput();
                    getMsMCode.resetCountdown();
                    getCodeLL.setVisibility(View.GONE);
                    getBackFinish.setVisibility(View.VISIBLE);
                    showToast(bean.getMessage());
                }

                @Override
                public void onFailure(Bean<GetLoginPasswordBean> bean) {
                    // Failure leaves both panels and the inputs unchanged, so the user can correct
                    // them and tap next again.
                    showToast(bean.getMessage());
                }
            });
        }
    }

    @OnClick(R.id.next_btn)
    public void onClick(View view) {
        getMsMCode.setNextFocusUpId(R.id.next_btn);
        resetPassword();
    }

    //获取验证码
    private void bindSendCodeButton() {
        // The code view itself acts as the send button; the phone is validated as in
        // resetPassword, but the code is not checked here.
        getMsMCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = getBackPwdLogin.getText().toString();
                if (TextUtils.isEmpty(phone))
                    showToast("手机号码不能为空");
                else if (!PhoneUtils.isValidPhone(phone))
                    showToast("请输入正确手机号");
                else {
                    ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    Map<String, String> header = new HashMap<>();
                    header.put("Authorization", getJojoApp().getToken());
                    // Unlike the reset request, this one also sends a TB-ClientType header.
                    header.put("TB-ClientType", "4");
                    apiClient.postJson("Register/SendValidateCodeForResetPwd", params, header, new ResponseCallback<Bean<SendValidateCodeWithoutNEBean>>(activityContext, new TypeReference<Bean<SendValidateCodeWithoutNEBean>>() {
                    }.getType(), true) {
                        @Override
                        public void onSuccess(Bean<SendValidateCodeWithoutNEBean> bean) {
                            // The countdown starts only after the server confirms the send; on
                            // failure the view stays as it was and the server message is toasted.
                            getMsMCode.startCountdown();
                            showToast("短信验证码发送成功");
                        }

                        @Override
                        public void onFailure(Bean<SendValidateCodeWithoutNEBean> bean) {
                            showToast(bean.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return "找回密码";
    }

    /**
     * Makes characters 18 up to 22 (end exclusive, four characters) of the TextView's current text
     * clickable, so that text must be at least 22 characters long or setSpan throws
     * IndexOutOfBoundsException. The transparent highlight hides the tap tint, and
     * LinkMovementMethod is what delivers touches to the span.
     */
    public void setupResendLink(TextView billView) {
        billView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanText = new SpannableString(billView.getText().toString());
        spanText.setSpan(new ListenerSpan(linkClickListener), 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        billView.setText(spanText);
        billView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same as setupResendLink, but spans characters 28 up to 32, so the register link's text must
     * be at least 32 characters long.
     */
    public void setupRegisterLink(TextView billView) {
        billView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanText = new SpannableString(billView.getText().toString());
        spanText.setSpan(new ListenerSpan(linkClickListener), 28, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        billView.setText(spanText);
        billView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Forwards clicks to the given listener and draws its text in colorSecondPrimary with an
     * underline instead of the default link style.
     */
    class ListenerSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        //因为可能有多个可点击的文字，所以传入监听器
        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSecondPrimary));
            ds.setUnderlineText(true);
        }
    }
}
