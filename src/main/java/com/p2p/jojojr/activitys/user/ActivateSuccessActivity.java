/*
 * Registers the phone number passed in by intent with a password, an SMS verification code and an
 * optional referrer name, then logs the new account in. Sending the SMS code runs local password
 * checks first, then a captcha check, then "User/SendValidateCode". The register button calls
 * signUp, and its success calls login with the same phone and password. login stores the
 * JWT-derived values in both CacheManager and the app object, opens the registration-success
 * route, and finishes with RESULT_OK. The userPhone, channel and channelContent fields are read
 * once in onPageReady and reused by every later request.
 */
package com.p2p.jojojr.activitys.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.bean.v13.RegisterBean;
import com.p2p.jojojr.bean.v13.SendValidateCodeBean;
import com.p2p.jojojr.captcha.CaptchaUtils;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.JpushHelper;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.RegisterVerifyCodeView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The view fields are filled by ActivateSuccessActivity_ViewBinding, so they are usable from
 * onPageReady on and are set to null again by unbind.
 */
public class ActivateSuccessActivity extends BaseActivity {
    @BindView(R.id.rigiset_layout)
    RelativeLayout registerLayout;
    @BindView(R.id.register)
    RelativeLayout registerView;
    @BindView(R.id.reg_code)
    RegisterVerifyCodeView regCode;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_eye)
    ImageView registerEye;
    @BindView(R.id.inviter_number)
    EditText inviterNumber;
    @BindView(R.id.according_inviter_number_edittext)
    LinearLayout accordingInviterNumberEdittext;
    @BindView(R.id.according_inviter_number)
    TextView accordingInviterNumber;
    @BindView(R.id.manager)
    TextView manager;
    @BindView(R.id.register_pwd_lay)
    RelativeLayout registerPasswordLayout;
    /**
     * Read from the intent extras in onPageReady; getStringExtra gives null for any extra the
     * caller did not pass, and that null reaches the request parameters unchanged.
     */
    private String userPhone;
    private String channel;
    private String channelContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activate_success;
    }

    /**
     * Sets the background, captures the intent extras, and attaches the referrer watcher and the
     * send-code click handler.
     */
    @Override
    protected void onPageReady() {
        // A failed drawable load is caught and printed, so the page still opens, just without the
        // background image.
        try {
            // setBackground exists from API 16; older devices take the deprecated
            // setBackgroundDrawable path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                registerLayout.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            } else {
                registerLayout.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        userPhone = getIntent().getStringExtra("userPhone");
        channel = getIntent().getStringExtra("channel");
        channelContent = getIntent().getStringExtra("channelContent");

        addInviterNumberWatcher();
        // The code view's own click starts the send-code flow; the password must pass every check
        // below before any captcha or network call is made.
        regCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = registerPassword.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("密码不能为空");
                } else if (pwd.length() < 6 || pwd.length() > 20) {
                    showToast("密码长度在6-20个字符之间");
                } else if (pwd.contains(" ")) {
                    showToast("密码不能包含空格");
                } else if (containsChinese(pwd)) {
                    showToast("密码不能包含中文");
                } else {
                    CaptchaUtils mCaptchaUtils = new CaptchaUtils(activityContext);
                    mCaptchaUtils.setValidation();
                    mCaptchaUtils.setValidation(new CaptchaUtils.IsValidationCallBack() {
                        @Override
                        public void callBack(boolean isValidation, String NEValidCode) {
                            // Only a passed captcha sends the request, and the captcha's
                            // validation code goes along as NEValidCode.
                            if (isValidation) {
                                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("phone", userPhone);
                                params.put("NEValidCode", NEValidCode);
                                params.put("CaptchaId", "YOUR_CAPTCHA_ID");
                                apiClient.postJson("User/SendValidateCode", params, new ResponseCallback<Bean<SendValidateCodeBean>>(activityContext, new TypeReference<Bean<SendValidateCodeBean>>() {
                                }.getType(), true) {

                                    @Override
                                    public void onSuccess(Bean<SendValidateCodeBean> data) {
                                        // The countdown starts only after the server accepts the
                                        // send; a failure shows the server message and does not
                                        // start it.
                                        regCode.startCountdown();
                                        showToast("短信验证码发送成功");
                                    }

                                    @Override
                                    public void onFailure(Bean<SendValidateCodeBean> data) {
                                        showToast(data.getMessage());
                                    }
                                });
                            } else {
                                showToast("验证失败");
                            }

                        }
                    });
                }
            }
        });

    }

    /**
     * Looks up the referrer name as it is typed and shows the matching sales manager's name in the
     * manager label.
     */
    private void addInviterNumberWatcher() {
        inviterNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A request fires on every edit once the text is longer than 3 characters, e.g.
                // typing "abcde" sends lookups for "abcd" and "abcde"; shortening it to 3 or fewer
                // sends nothing and leaves the label as it was.
                if (s.length() > 3) {
                    ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userName", s.toString());

                    apiClient.postJson("Register/CheckUserNameExist", params, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
                    }.getType(), false) {
                        @Override
                        public void onSuccess(Bean<String> data) {
                            // Non-empty data is shown as the manager's name; empty data hides the
                            // label.
                            if (!TextUtils.isEmpty(data.getData().toString())) {
                                manager.setVisibility(View.VISIBLE);
                                manager.setText("您的销售经理:" + data.getData().toString());
                            } else {
                                manager.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Bean<String> data) {
                            // On failure the label is hidden and the server's message is shown.
                            manager.setVisibility(View.GONE);
                            showToast(data.getMessage());
                        }
                    });
                }
            }
        });
    }


    /**
     * This screen draws its own header, so there is no title bar and the title text is empty.
     */
    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean needsFullScreen() {
        return false;
    }

    /**
     * One handler serves the seven clickable ids bound in ActivateSuccessActivity_ViewBinding,
     * each wrapped in a debouncing listener there.
     */
    @OnClick({R.id.back_login, R.id.register_pwd_lay, R.id.register_framelayout_eye, R.id.according_inviter_number,R.id.accord_user_name,
            R.id.register_btn, R.id.agreement_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_login:
                onLeftClick();
                break;
            case R.id.register_pwd_lay:
                AppUtil.showSoftKeyboard(ActivateSuccessActivity.this, registerPassword);
                break;
            // Toggles password visibility by exact comparison with the visible-password type; any
            // other input type, including the one the field starts with, takes the else branch and
            // makes the text visible.
            case R.id.register_framelayout_eye:
                // 144 为明文显示，129 为密码隐藏
                if (registerPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    registerEye.setImageResource(R.drawable.hidden);
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    registerEye.setImageResource(R.drawable.according);
                    registerPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            // Swaps the "enter referrer" label for the referrer input row.
            case R.id.according_inviter_number:
                accordingInviterNumber.setVisibility(View.GONE);
                accordingInviterNumberEdittext.setVisibility(View.VISIBLE);
                break;
            case R.id.accord_user_name:
                AppUtil.showSoftKeyboard(ActivateSuccessActivity.this, inviterNumber);
                break;
            // An empty password or one shorter than 6 shows a toast; otherwise regCode.validate()
            // decides whether signUp runs.
            case R.id.register_btn:
                String pwd = registerPassword.getText().toString().trim();
                String verifyCode = regCode.getString();
                String username = inviterNumber.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("密码不能为空");
                } else if (pwd.length() < 6) {
                    showToast("密码长度在6-20个字符之间");
                } else if (regCode.validate()) {
                    signUp(userPhone, pwd, verifyCode, username);
                }
                break;
            // Opens the service-protocol page in the in-app web route with an empty title.
            case R.id.agreement_register:
                Bundle xiyiData = new Bundle();
                xiyiData.putString("web_url", WebPageUrls.serviceProtocol);
                xiyiData.putString("web_title", "");
                Router.with(activityContext).extras(xiyiData).open("jojo://main/web");
                break;
        }
    }

    /**
     * The phone and password are final because the anonymous callback passes them on to login.
     */
    private void signUp(final String userPhone, final String pwd, String verifyCode, String username) {
        final ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", userPhone);
        params.put("validateCode", verifyCode);
        params.put("pwd", pwd);
        // referrerName is always sent, as an empty string when no referrer was typed.
        if (!TextUtils.isEmpty(username)) {
            params.put("referrerName", username);
        } else {
            params.put("referrerName", "");
        }

        Map<String, String> headerParams = new HashMap<String, String>();
        // The same client-type header is sent by login.
        headerParams.put("TB-ClientType", "4");

        apiClient.postJson("User/SignUp", params, headerParams, new ResponseCallback<Bean<RegisterBean>>(activityContext, new TypeReference<Bean<RegisterBean>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<RegisterBean> data) {
                // Login reuses the phone number as the user name.
                login(userPhone, pwd);
            }

            @Override
            public void onFailure(Bean<RegisterBean> data) {

            }
        });
    }

    /**
     * Sends the credentials together with channel and channelContent from the intent, then on
     * success saves the session and moves to the success page.
     */
    private void login(final String userName, final String password) {
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("pwd", password);
        params.put("channel",channel);
        params.put("channelContent",channelContent);

        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("TB-ClientType", "4");
        apiClient.postJson("User/Login", params, headerParams, new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<LoginModel> data) {
                // The progress indicator is dismissed on both success and failure.
                ActivateSuccessActivity.this.dismissProgress();
                CacheManager pref = CacheManager.getInstance(activityContext);
                String token = data.getData().getJwt();
                pref.put("token", token);
                getJojoApp().setToken(token);
                // The uid is taken from the JWT returned by the server, not from the phone number.
                String uuid = HttpUtils.getUniqueNameFromToken(data.getData().getJwt());
                // 保存UUID，唯一码
                pref.put("uid", uuid);
                getJojoApp().setUid(uuid);
                // Each field is saved to CacheManager and also set on the app object, so both stay
                // consistent for the rest of the session.
                pref.put("user_account", data.getData().getAccountName());
                getJojoApp().setUserAccount(data.getData().getAccountName());
                pref.put("salesType", data.getData().getUserTypeId());
                getJojoApp().setSalesType(data.getData().getUserTypeId());
                pref.put("employeeType", data.getData().getEmployeeTypeId());
                getJojoApp().setEmployeeType(data.getData().getEmployeeTypeId());
                pref.put("isBindCard", data.getData().getIsBindCard());
                getJojoApp().setBindCard(data.getData().getIsBindCard());

                pref.put("isBindCard", data.getData().getIsBindCard());
                getJojoApp().setBindCard(data.getData().getIsBindCard());
                pref.put("CanAssessAgain", data.getData().isCanAssessAgain());
                getJojoApp().setCanAssessAgain(data.getData().isCanAssessAgain());
                pref.put("remainAssessTimes", data.getData().getRemainAssessTimes());
                getJojoApp().setRemainAssessTimes(data.getData().getRemainAssessTimes());
                pref.put("riskLevelId", data.getData().getRiskLevelId());
                getJojoApp().setRiskLevelId(data.getData().getRiskLevelId());
                AnalyticsUtils.logEvent("login");
                StatisticsHelper.onProfileSignIn(uuid);
                StatisticsHelper.trackLabelEvent(activityContext, "register_page_register_success_event");

                // 设置极光推送别名
                JpushHelper.setJpushAlias(activityContext, uuid.replace("-", ""));
                Bundle data1 = new Bundle();
                data1.putString("name", userName);
                data1.putString("activate_success", "ActivateSuccessActivity");
                Router.with(activityContext).extras(data1).open("jojo://user/regSuccess");
                // RESULT_OK lets the screen that started this one know that registration and login
                // completed.
                setResult(RESULT_OK);
                ActivateSuccessActivity.this.finish();
            }

            @Override
            public void onFailure(Bean<LoginModel> data) {
                ActivateSuccessActivity.this.dismissProgress();
                showToast(data.getMessage());
            }
        });
    }

    /**
     * Returns true when every character is an ASCII digit; "123" gives true, "12a" false, and the
     * empty string true because "*" allows zero digits.
     */
    public boolean isNumeric(String str) {  //用来判断字符串是不是全部为数字
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Replaces each character in U+4E00 to U+9FA5 with a marker and checks for it, e.g. "密码abc"
     * gives true and "abc123" gives false.
     */
    public static boolean containsChinese(String s) {
        String marked = s.replaceAll("[\u4e00-\u9fa5]", "@@@@@");
        return marked.contains("@@@@@");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 36 closes this screen; any other request code or result is
        // ignored.
        switch (requestCode) {
            case 36:
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }
}
