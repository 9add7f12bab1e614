/*
 * Registers a phone-number account through requests chained in callbacks. onPageReady wires the
 * send-code view: a tap checks phone and password, runs a captcha, then posts
 * User/SendValidateCode. The register button repeats those checks, adds regCode.validate(), and
 * posts User/SignUp. A successful sign-up leads to login, which writes each returned session value
 * to both CacheManager and the application object, routes to the success page and finishes with
 * RESULT_OK. The views are the only state the handlers share. They must be bound before
 * onPageReady, which uses them at once.
 */
package com.p2p.jojojr.activitys.user;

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

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.PhoneUtils;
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

/**
 * Registration with a phone number: password, SMS code (sent after the captcha), optional inviter;
 * signs up, then logs in with the same phone and password and opens the success page. An invite
 * link's "recommander" extra fills the inviter in.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Views read and written by the handlers below. onPageReady dereferences several of them
     * straight away, so they must be assigned before it runs.
     */
    RelativeLayout registerLayout;
    RelativeLayout registerView;
    /**
     * Supplies the entered SMS code through getString and checks it through validate. Its
     * countdown is started only after the server accepts a code request.
     */
    RegisterVerifyCodeView regCode;
    EditText registerPhoneNumber;
    EditText registerPassword;
    ImageView registerEye;
    EditText inviterNumber;
    /**
     * Holds the inviter input. It replaces accordingInviterNumber when the user taps to reveal it
     * or when an invite extra arrives.
     */
    LinearLayout accordingInviterNumberEdittext;
    TextView accordingInviterNumber;
    /**
     * Shows the sales manager name returned for the typed inviter. It is hidden when the lookup
     * returns an empty value or fails.
     */
    TextView manager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onPageReady() {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
        // setBackgroundDrawable. If loading the drawable throws IOException, the trace is printed
        // and the layout keeps its previous background.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                registerLayout.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            } else {
                registerLayout.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The watcher is attached before the invite extra is written, so inviterNumber.setText
        // below fires afterTextChanged and the manager lookup also runs for a pre-filled inviter.
        // Swapping these two steps would skip that lookup.
        addInviterNumberWatcher();
        String recommander = getIntent().getStringExtra("recommander");
        // An empty or missing extra leaves the inviter field collapsed behind its reveal text.
        if (!TextUtils.isEmpty(recommander)) {
            accordingInviterNumber.setVisibility(View.GONE);
            accordingInviterNumberEdittext.setVisibility(View.VISIBLE);
            inviterNumber.setText(recommander);
        }
        regCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before a code is requested, so a bad phone or password
                // is reported before any SMS is sent. The password itself is not sent with this
                // request.
                String phone = registerPhoneNumber.getText().toString().trim();
                String pwd = registerPassword.getText().toString().trim();
                if (checkPhone(phone) && checkPassword(pwd)) {
                    sendValidateCode(phone);
                }
            }
        });
    }

    /**
     * Emptiness is tested before format, so each failure shows exactly one toast. The format rule
     * belongs to PhoneUtils.isValidPhone.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return false;
        } else if (!PhoneUtils.isValidPhone(phone)) {
            showToast("请输入正确手机号");
            return false;
        }
        return true;
    }

    /**
     * Checks run on the trimmed text in order and stop at the first failure, each showing its own
     * toast; only the final else returns true. Example: " abc 123 " trims to "abc 123", whose
     * length of 7 passes the 6–20 range, but the inner space then fails the next check.
     */
    private boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast("密码长度在6-20个字符之间");
        } else if (pwd.contains(" ")) {
            showToast("密码不能包含空格");
        } else if (ActivateSuccessActivity.containsChinese(pwd)) {
            showToast("密码不能包含中文");
        } else {
            return true;
        }
        return false;
    }

    /** The SMS code is requested only once the captcha has passed. */
    private void sendValidateCode(final String phone) {
        // A new CaptchaUtils is made per tap. Its callback receives a success flag and the
        // validate token, which the request must carry along with CaptchaId.
        CaptchaUtils captchaUtils = new CaptchaUtils(activityContext);
        captchaUtils.setValidation(new CaptchaUtils.IsValidationCallBack() {
            @Override
            public void callBack(boolean success, String validate) {
                // A failed captcha shows a toast and posts nothing, so no code is sent and the
                // countdown does not start.
                if (!success) {
                    showToast("验证失败");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("NEValidCode", validate);
                params.put("CaptchaId", CaptchaUtils.CaptchaId);
                ApiClientProvider.getClient(activityContext).postJson("User/SendValidateCode", params, new ResponseCallback<Bean<SendValidateCodeBean>>(activityContext, new TypeReference<Bean<SendValidateCodeBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<SendValidateCodeBean> data) {
                        // The countdown starts only once the server accepts the request. A failure
                        // shows the server message and leaves regCode untouched.
                        regCode.startCountdown();
                        showToast("短信验证码发送成功");
                    }

                    @Override
                    public void onFailure(Bean<SendValidateCodeBean> data) {
                        showToast(data.getMessage());
                    }
                });
            }
        });
        captchaUtils.setValidation();
    }

    /** Shows the sales manager of the inviter typed in (4 characters or more). */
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
                // Fires on every edit once the text has four or more characters, so typing a long
                // name sends one lookup per keystroke. Shorter text sends nothing and leaves
                // manager as it was.
                if (s.length() > 3) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userName", s.toString());
                    ApiClientProvider.getClient(activityContext).postJson("Register/CheckUserNameExist", params, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
                    }.getType(), false) {
                        @Override
                        public void onSuccess(Bean<String> data) {
                            // A non-empty data string is taken as the manager name; an empty or
                            // null value hides the line.
                            if (!TextUtils.isEmpty(data.getData())) {
                                manager.setVisibility(View.VISIBLE);
                                manager.setText("您的销售经理:" + data.getData());
                            } else {
                                manager.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Bean<String> data) {
                            manager.setVisibility(View.GONE);
                            showToast(data.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Dispatches taps by view id. back_login and to_login both close the screen without setting a
     * result; only a successful login sets RESULT_OK.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_login:
            case R.id.to_login:
                finish();
                break;
            case R.id.register_phone_number_lay:
                // Tapping the row around a field focuses that field and opens the keyboard.
                AppUtil.showSoftKeyboard(this, registerPhoneNumber);
                break;
            case R.id.register_password_number_lay:
                AppUtil.showSoftKeyboard(this, registerPassword);
                break;
            // The test compares against the exact value the else branch sets. Any other input
            // type, including the one the field starts with, counts as hidden, so the first tap
            // reveals the password.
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
            // Reveals the inviter input; nothing here collapses it again.
            case R.id.according_inviter_number:
                accordingInviterNumber.setVisibility(View.GONE);
                accordingInviterNumberEdittext.setVisibility(View.VISIBLE);
                break;
            case R.id.according_inviter_number_edittext:
                AppUtil.showSoftKeyboard(this, inviterNumber);
                break;
            case R.id.register_btn:
                String phone = registerPhoneNumber.getText().toString().trim();
                String pwd = registerPassword.getText().toString().trim();
                // The checks are repeated because the fields may have changed since the code was
                // requested. Short-circuiting puts regCode.validate() last, so phone and password
                // errors are reported first.
                if (checkPhone(phone) && checkPassword(pwd) && regCode.validate()) {
                    // The inviter is passed trimmed and may be an empty string when none was
                    // typed.
                    signUp(phone, pwd, regCode.getString(), inviterNumber.getText().toString().trim());
                }
                break;
            case R.id.agreement_register:
                // Opens the in-app web route with the service agreement URL and an empty title.
                Bundle agreement = new Bundle();
                agreement.putString("web_url", WebPageUrls.serviceProtocol);
                agreement.putString("web_title", "");
                Router.with(activityContext).extras(agreement).open("jojo://main/web");
                break;
            default:
                break;
        }
    }

    /**
     * phone and pwd are final so the success callback can hand them to login. A failed sign-up
     * only shows the server message and leaves the form as typed.
     */
    private void signUp(final String phone, final String pwd, String verifyCode, String inviter) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("validateCode", verifyCode);
        params.put("pwd", pwd);
        params.put("referrerName", inviter);
        Map<String, String> headers = new HashMap<String, String>();
        // The same client-type header is sent with both sign-up and login.
        headers.put("TB-ClientType", "4");
        ApiClientProvider.getClient(activityContext).postJson("User/SignUp", params, headers, new ResponseCallback<Bean<RegisterBean>>(activityContext, new TypeReference<Bean<RegisterBean>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<RegisterBean> data) {
                login(phone, pwd);
            }

            @Override
            public void onFailure(Bean<RegisterBean> data) {
                showToast(data.getMessage());
            }
        });
    }

    /** Stores the session of the new account like the login screen does, then shows the success page. */
    private void login(final String phone, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", phone);
        params.put("pwd", pwd);
        params.put("channel", "0");
        params.put("channelContent", "0");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("TB-ClientType", "4");
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        apiClient.postJson("User/Login", params, headers, new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<LoginModel> response) {
                // Each login field is written twice: to CacheManager under a string key and to the
                // application object through its setter. Keep each pair together when changing
                // one.
                CacheManager cache = CacheManager.getInstance(activityContext);
                LoginModel data = response.getData();
                String token = data.getJwt();
                // The uid is derived from the JWT, not read from the response body. The same uid
                // feeds the cache, the analytics sign-in and, with hyphens removed, the push
                // alias; for example "a1-b2" becomes "a1b2".
                String uid = HttpUtils.getUniqueNameFromToken(token);
                cache.put("isNewInvestor", data.getIsNewInvestor());
                getJojoApp().setNewInvestor(data.getIsNewInvestor());
                cache.put("token", token);
                getJojoApp().setToken(token);
                cache.put("uid", uid);
                getJojoApp().setUid(uid);
                cache.put("user_account", data.getAccountName());
                getJojoApp().setUserAccount(data.getAccountName());
                cache.put("isBindCard", data.getIsBindCard());
                getJojoApp().setBindCard(data.getIsBindCard());
                cache.put("salesType", data.getUserTypeId());
                getJojoApp().setSalesType(data.getUserTypeId());
                cache.put("employeeType", data.getEmployeeTypeId());
                getJojoApp().setEmployeeType(data.getEmployeeTypeId());
                cache.put("CanAssessAgain", data.isCanAssessAgain());
                getJojoApp().setCanAssessAgain(data.isCanAssessAgain());
                cache.put("remainAssessTimes", data.getRemainAssessTimes());
                getJojoApp().setRemainAssessTimes(data.getRemainAssessTimes());
                cache.put("riskLevelId", data.getRiskLevelId());
                getJojoApp().setRiskLevelId(data.getRiskLevelId());
                AnalyticsUtils.logEvent("login");
                StatisticsHelper.onProfileSignIn(uid);
                StatisticsHelper.trackLabelEvent(activityContext, "register_page_register_success_event");
                JpushHelper.setJpushAlias(activityContext, uid.replace("-", ""));
                Bundle bundle = new Bundle();
                bundle.putString("name", phone);
                // The success page receives the phone under "name". setResult(RESULT_OK) then
                // reports to the launching screen that sign-up and login both succeeded, before
                // this screen closes.
                Router.with(activityContext).extras(bundle).open("jojo://user/regSuccess");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Bean<LoginModel> response) {
                // A login failure only shows the server message, and this screen stays open.
                showToast(response.getMessage());
            }
        });
    }
}
