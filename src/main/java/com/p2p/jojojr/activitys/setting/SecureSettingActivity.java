/*
 * Runs the security settings page. When the page is ready it shows whether a gesture password is
 * stored and loads the user's account and identity info; every resume reloads the risk-assessment
 * result. Both responses are written to CacheManager and the application object as well as to
 * fields and labels. The risk fields later decide whether tapping the assessment row opens the web
 * questionnaire or a blocking notice. Turning the gesture password on or off first checks the
 * login password through a login request, and event strings or the identity page's result reload
 * the account info.
 */
package com.p2p.jojojr.activitys.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.DeleteGesturesPasswordBean;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.bean.v13.RiskAssessBean;
import com.p2p.jojojr.bean.v13.SecureSettingUserInfoBean;
import com.p2p.jojojr.dialog.GesturesDialog;
import com.p2p.jojojr.dialog.RiskAssessDialog;
import com.p2p.jojojr.utils.UrlRouter;

import java.util.HashMap;
import java.util.Map;

public class SecureSettingActivity extends BaseActivity {

    @BindView(R.id.band_phone_et)
    TextView bandPhoneEt;

    @BindView(R.id.user_real_name)
    TextView userRealName;


    @BindView(R.id.back_transaction_password)
    TextView backTransactionPassword;

    @BindView(R.id.modify_transaction_password)
    TextView modifyTransactionPassword;


    @BindView(R.id.lg_pwd)
    TextView lgPwd;

    @BindView(R.id.login_phone_number)
    TextView loginPhoneNumber;

    @BindView(R.id.auth_token)
    TextView authTokened;

    @BindView(R.id.user_id_card_num)
    TextView useridcardnum;




    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.grestures_password_checkbox)
    CheckBox checkBox;
    @BindView(R.id.change_gestures_password)
    LinearLayout changeGesturesPassword;
    @BindView(R.id.change_gestures_password_view)
    View changeGesturesPasswordView;
    @BindView(R.id.risk_assessment_type)
    TextView risk_assessment_type;
    @BindView(R.id.risk_assessment_change)
    TextView risk_assessment_change;
    /**
     * Filled by loadRiskAssessment and read by the risk-assessment click case. Until the first
     * response arrives they stay null or false, and canAssessAgain being false makes that click
     * show the blocking dialog.
     */
    private String riskCount;
    private String riskLevel;
    private String remainAssessTimes;
    private boolean canAssessAgain;

    @BindView(R.id.id_card_num)
    LinearLayout idCardNumber;
    @BindView(R.id.real_name)
    LinearLayout realName;
    @BindView(R.id.user_name)
    LinearLayout userName;

    String pendingText;
    String tempText;

    /**
     * Passed with the identity route so that onActivityResult can tell its result apart and reload
     * the account info.
     */
    private static final int REQUEST_CODE_AUTH = 0x111;
    private static final int REQUEST_CODE_GESTURES = 0x29A;

    /**
     * Set from the account-info response and forwarded to the phone-verification and find-password
     * routes. They are null if those pages open before the response arrives.
     */
    String userPhone;
    String  userIdCard;
    private String loginUserName;
    private String gesturesPassword;
    private String reservedText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secure_setting;
    }

    @Override
    protected void onPageReady() {
        // Read once here; an empty or null stored value counts as no gesture password, which
        // unchecks the switch and hides the change row and its view.
        gesturesPassword = getJojoApp().getGesturePassword();
        if (TextUtils.isEmpty(gesturesPassword)) {
            checkBox.setChecked(false);
            changeGesturesPassword.setVisibility(View.GONE);
            changeGesturesPasswordView.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            changeGesturesPassword.setVisibility(View.VISIBLE);
            changeGesturesPasswordView.setVisibility(View.VISIBLE);
        }
        loadUserAuthInfo();
    }


    private void loadRiskAssessment() {
        // Called from onResume, so the labels refresh each time the page returns, for example from
        // the web assessment.
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> requestMap = new HashMap<>();
        // This request authorizes with getAuthorization(), while loadUserAuthInfo builds "Bearer "
        // plus the token itself.
        requestMap.put("Authorization", getJojoApp().getAuthorization());
        requestMap.put("TB-ClientType", "4");
        client.get("RiskAssessment/GetAssessmentInfo", null, requestMap, new ResponseCallback<Bean<RiskAssessBean>>(activityContext, new TypeReference<Bean<RiskAssessBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<RiskAssessBean> bean) {
                if (bean.getData() != null) {
                    CacheManager cacheManager = CacheManager.getInstance(activityContext);
                    // riskCount is kept only in this field; the other three values also go to the
                    // cache and the application object.
                    riskCount = bean.getData().getRiskCount();

                    riskLevel = bean.getData().getRiskLevel();
                    cacheManager.put("riskLevelId", riskLevel);
                    getJojoApp().setRiskLevelId(riskLevel);

                    canAssessAgain = bean.getData().isCanAssessAgain();
                    cacheManager.put("CanAssessAgain", canAssessAgain);
                    getJojoApp().setCanAssessAgain(canAssessAgain);

                    remainAssessTimes = bean.getData().getRemainAssessTimes();
                    cacheManager.put("remainAssessTimes", remainAssessTimes);
                    getJojoApp().setRemainAssessTimes(remainAssessTimes);
                    // Levels "1" to "5" each get a type label and the edit action. Any other
                    // value, including null, shows the not-assessed label in a different colour
                    // and a start-assessment action.
                    if (TextUtils.equals("1", bean.getData().getRiskLevel())) {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.btn_white_press));
                        risk_assessment_type.setText("保守型");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("修改");
                    } else if (TextUtils.equals("2", bean.getData().getRiskLevel())) {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.btn_white_press));
                        risk_assessment_type.setText("谨慎型");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("修改");
                    } else if (TextUtils.equals("3", bean.getData().getRiskLevel())) {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.btn_white_press));
                        risk_assessment_type.setText("稳健型");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("修改");
                    } else if (TextUtils.equals("4", bean.getData().getRiskLevel())) {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.btn_white_press));
                        risk_assessment_type.setText("积极型");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("修改");
                    } else if (TextUtils.equals("5", bean.getData().getRiskLevel())) {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.btn_white_press));
                        risk_assessment_type.setText("激进型");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("修改");
                    } else {
                        risk_assessment_type.setTextColor(getResources().getColor(R.color.risk_assessment));
                        risk_assessment_type.setText("未测评");
                        risk_assessment_change.setTextColor(getResources().getColor(R.color.colorSecondPrimary));
                        risk_assessment_change.setText("开始测评");
                    }
                }
            }

            // A failed request changes nothing, so the labels and risk fields keep their previous
            // values.
            @Override
            public void onFailure(Bean<RiskAssessBean> bean) {

            }
        });
    }

    @Override
    public String getTitleText() {
        return "安全设置";
    }

    /**
     * Called on page ready, after a successful identity page result and on the "timeout" event.
     */
    private void loadUserAuthInfo() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> requestMap = new HashMap<>();
        // Builds the bearer header from the raw token instead of using getAuthorization().
        requestMap.put("Authorization", "Bearer " + getJojoApp().getToken());
        client.get("User/UserAuthInfo", null, requestMap, new ResponseCallback<Bean<SecureSettingUserInfoBean>>(activityContext, new TypeReference<Bean<SecureSettingUserInfoBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<SecureSettingUserInfoBean> bean) {
                if (bean.getData() != null) {
                    loginUserName = bean.getData().getUserName();
                    getJojoApp().setRealName(bean.getData().getRealName());
                    userPhone = bean.getData().getPhone();
                    userIdCard = bean.getData().getIdCardNo();
                    bean.getData().getMobileStatus();
                    bean.getData().getAuthStatus();
                    CacheManager cacheManager = CacheManager.getInstance(activityContext);
                    // authToken becomes false only when both the ID card number and the real name
                    // are empty, so either one alone marks the user as authenticated. For example,
                    // a real name with no ID number gives true.
                    if (TextUtils.isEmpty(bean.getData().getIdCardNo()) && TextUtils.isEmpty(bean.getData().getRealName())){
                        getJojoApp().setAuthToken(false);
                        cacheManager.put("authToken", false);
                    }else {
                        getJojoApp().setAuthToken(true);
                        cacheManager.put("authToken", true);
                    }

                    // Phone and ID card go to both the cache and the application object, so later
                    // pages can read them without this request.
                    cacheManager.put("userPhoneNum", bean.getData().getPhone());
                    getJojoApp().setUserPhoneNum(bean.getData().getPhone());
                    cacheManager.put("idCard", bean.getData().getIdCardNo());
                    getJojoApp().setIdCard(bean.getData().getIdCardNo());
                    showUserInfo(bean, getJojoApp().isAuthToken());
                } else {
                    showToast("数据异常,请稍后再试");
                }
            }

            @Override
            public void onFailure(Bean<SecureSettingUserInfoBean> bean) {
                // The failure toast shows the server message unchanged.
                ToastUtil.show(activityContext, bean.getMessage());
            }
        });
    }

    /**
     * The account-info response drives every label here.
     */
    private void showUserInfo(Bean<SecureSettingUserInfoBean> beanBean, boolean isAuth) {
        if (beanBean != null) {
            // The user name row is always shown as read-only: its drawable is removed and its row
            // stops taking clicks.
            nickName.setText(beanBean.getData().getUserName());
            nickName.setCompoundDrawables(null, null, null, null);
            userName.setClickable(false);
            // With no phone number, the mobile status text is shown instead, with every "。"
            // removed.
            if (TextUtils.isEmpty(beanBean.getData().getPhone())){
                if (beanBean.getData().getMobileStatus().contains("。")){
                    String mobileStatus = beanBean.getData().getMobileStatus().replace("。","");
                    loginPhoneNumber.setText(mobileStatus);
                }else {
                    loginPhoneNumber.setText(beanBean.getData().getMobileStatus());
                }
            }else {
                loginPhoneNumber.setText(beanBean.getData().getPhone());
            }
            // This requires both the ID number and the real name, which is stricter than the
            // authToken rule above. With only one present, authToken is true but the auth status
            // text is shown and the rows stay clickable.
            if (!TextUtils.isEmpty(beanBean.getData().getIdCardNo()) && !TextUtils.isEmpty(beanBean.getData().getRealName())) {
                authTokened.setText(beanBean.getData().getRealName());
                useridcardnum.setText(beanBean.getData().getIdCardNo());
                userRealName.setVisibility(View.INVISIBLE);
                realName.setClickable(false);
                useridcardnum.setCompoundDrawables(null, null, null, null);
                idCardNumber.setClickable(false);
            } else {
                if (beanBean.getData().getAuthStatus().contains("。")){
                    String authStatus = beanBean.getData().getAuthStatus().replace("。","");

                    authTokened.setText(authStatus);
                }else {
                    authTokened.setText(beanBean.getData().getAuthStatus());
                }
            }
        } else {
            // With no response object, the rows fall back to their default action labels.
            bandPhoneEt.setText("修改");
            userRealName.setText("设置");

            lgPwd.setText("修改");
            modifyTransactionPassword.setText("修改");
            backTransactionPassword.setText("找回");
        }
    }

    @OnClick({2131689962, 2131689754, 2131689951, 2131689954, 2131689957, 2131689684, 2131689960, 2131689961,
            2131689965, 2131689968})
    public void onClick(View view) {
        // Each case opens the page for one settings row.
        switch (view.getId()) {
            case R.id.login_password: {
                openChangePassword("login");
            }
            break;
            case R.id.band_phone: {

                openVerifyPhone();
            }
            break;
            case R.id.real_name: {
                openAuth();
            }
            break;
            case R.id.modify_transaction_password: {
                openChangePassword("trans");
            }
            break;
            case R.id.back_transaction_password: {
                openFindPassword();
            }
            break;
            case R.id.ss_gesture: {
                // The checkbox mirrors whether a gesture password exists, so a tap on the row runs
                // the delete flow when it is on and the set flow when it is off.
                if (checkBox.isChecked()) {
                    showGesturesDeleteDialog();
                } else {
                    showGesturesSetDialog();
                }
            }
            break;
            case R.id.change_gestures_password: {
                Bundle bundle = new Bundle();
                bundle.putString("gestures", "changegesturespassword");
                // Opens the gesture page with a bundle that marks the change flow.
                Router.with(activityContext).extras(bundle).open("jojo://gestturespassword/logingesttures");
            }
            break;
            case R.id.risk_assessment_change:
                // The notice dialog blocks re-assessment when riskCount is "3", when re-assessment
                // is not allowed, or when remainAssessTimes is "0". Because canAssessAgain
                // defaults to false, a tap before the risk response arrives also shows the notice.
                // Otherwise the web questionnaire opens with the token in its query.
                if (TextUtils.equals("3", riskCount) || canAssessAgain == false || TextUtils.equals("0", remainAssessTimes)) {
                    RiskAssessDialog dialog = new RiskAssessDialog(activityContext);
                    dialog.setCallback(new RiskAssessDialog.OnRiskAssessListener() {
                        @Override
                        public void onKnow(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    UrlRouter.openUrl(activityContext, WebPageUrls.riskAssessment + "?token=" + getJojoApp().getToken() + "&topheight=0&phoneBack=1", "风险承受能力测评", 1);
                }
                break;
        }
    }


    private void openAuth() {
        // Starting with a request code lets onActivityResult reload the account info when the
        // identity page returns RESULT_OK.
        Router.with(activityContext).requestCode(REQUEST_CODE_AUTH).open("jojo://user/auth");
    }

    /**
     * The type value selects which password to change: "login" or "trans".
     */
    private void openChangePassword(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("type", state);
        Router.with(activityContext).extras(bundle).open("jojo://user/changePasswd");
    }


    private void openVerifyPhone() {
        Bundle bundle = new Bundle();
        bundle.putString("realMobile", userPhone);
        // The ID card number is sent under the key "raelName".
        bundle.putString("raelName", userIdCard);
        Router.with(activityContext).extras(bundle).open("jojo://setting/verfy");

    }

    private void openFindPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("realMobile", userPhone);
        bundle.putString("raelName", userIdCard);
        Router.with(activityContext).extras(bundle).open("jojo://user/findPasswd");
    }

    /**
     * Handles string events on the main thread; strings other than the three below are only
     * logged.
     */
    public void onEventMainThread(String event) {
        logMessage("event : " + event);
        // "set_gestures_password" turns the switch on and shows the change row. The set dialog
        // does not change the switch itself.
        if (TextUtils.equals(event, "set_gestures_password")) {
            checkBox.setChecked(true);
            changeGesturesPassword.setVisibility(View.VISIBLE);
            changeGesturesPasswordView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(event, "change_gestures_password")) {
            /**手势密码功能修改*/
            Bundle bundle = new Bundle();
            bundle.putString("type", "edit");
            Router.with(activityContext).extras(bundle).open("jojo://gestturespassword/gestturespassword");
        } else if (TextUtils.equals(event, "timeout")) {
            // "timeout" reloads the account info.
            loadUserAuthInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AUTH) {
            loadUserAuthInfo();
        }
    }

    @Override
    public boolean isPageTrackingEnabled() {
        return true;
    }

    /**
     * 开启手势密码并设置
     */
    private void showGesturesSetDialog() {
        final GesturesDialog dialog = new GesturesDialog(activityContext, loginUserName);
        dialog.setOnGesturesActionListener(new GesturesDialog.OnGesturesActionListener() {
            @Override
            public void onCloseClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(View view) {
                EditText newPassword = view.findViewById(R.id.login_password);
                // The input is trimmed before checking, so surrounding spaces do not count toward
                // the length.
                String password = newPassword.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(activityContext, "登录密码不能为空");

                } else if (password.length() < 4 || password.length() > 20) {
                    showToast("密码在6~20位之间");

                } else {
                    ApiClient loginClient = ApiClientProvider.getClient(activityContext);
                    Map<String, String> params = new HashMap<>();
                    // The login request only checks the password; the returned LoginModel is not
                    // read.
                    params.put("userName", loginUserName);
                    params.put("pwd", password);
                    params.put("channel", "0");
                    params.put("channelContent", "0");
                    Map<String, String> header = new HashMap<>();
                    header.put("TB-ClientType", "4");
                    loginClient.postJson("User/Login", params, header, new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
                    }.getType(), true) {
                        @Override
                        public void onSuccess(Bean<LoginModel> bean) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "add");
                            // After a successful check, the gesture page opens with type "add" and
                            // the dialog closes.
                            Router.with(activityContext).extras(bundle).open("jojo://gestturespassword/gestturespassword");
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Bean<LoginModel> bean) {
                            LogUtil.log("failure" + bean.getCode());
                            ToastUtil.show(activityContext, "密码错误");

                        }
                    });
                }

            }

            @Override
            public void onCancelClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 删除手势密码
     */
    private void showGesturesDeleteDialog() {
        final GesturesDialog dialog = new GesturesDialog(activityContext, loginUserName);
        dialog.setOnGesturesActionListener(new GesturesDialog.OnGesturesActionListener() {
            @Override
            public void onCloseClick(View view) {
                dialog.dismiss();
            }

            // Same checks as the set flow, but a successful login is followed by a second request
            // that deletes the gesture.
            @Override
            public void onConfirmClick(View view) {
                EditText newPassword = view.findViewById(R.id.login_password);
                String password = newPassword.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(activityContext, "登录密码不能为空");

                } else if (password.length() < 4 || password.length() > 20) {
                    showToast("密码在6~20位之间");

                } else {
                    ApiClient loginClient = ApiClientProvider.getClient(activityContext);
                    Map<String, String> params = new HashMap<>();
                    params.put("userName", loginUserName);
                    params.put("pwd", password);
                    params.put("channel", "0");
                    params.put("channelContent", "0");
                    Map<String, String> header = new HashMap<>();
                    header.put("TB-ClientType", "4");
                    loginClient.postJson("User/Login", params, header, new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
                    }.getType(), true) {
                        @Override
                        public void onSuccess(Bean<LoginModel> bean) {
                            ApiClient settingClient = ApiClientProvider.getClient(activityContext);
                            Map<String, String> headerMap = new HashMap<>();
                            // The delete call uses the stored authorization, not anything returned
                            // by the login above.
                            headerMap.put("Authorization", getJojoApp().getAuthorization());
                            settingClient.postJson("SecuritySetting/DeleteGesture", null, headerMap, new ResponseCallback<Bean<DeleteGesturesPasswordBean>>(activityContext, new TypeReference<Bean<DeleteGesturesPasswordBean>>() {
                            }.getType(), false) {
                                @Override
                                public void onSuccess(Bean<DeleteGesturesPasswordBean> bean) {
                                    // The gesture password is cleared in the application object
                                    // and the cache, and the switch and change row are turned off
                                    // to match.
                                    getJojoApp().setGesturePassword(null);
                                    CacheManager cacheManager = CacheManager.getInstance(activityContext);
                                    cacheManager.put("gesturespassword", null);
                                    checkBox.setChecked(false);
                                    changeGesturesPassword.setVisibility(View.GONE);
                                    changeGesturesPasswordView.setVisibility(View.GONE);

                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(Bean<DeleteGesturesPasswordBean> bean) {
                                    // If the delete fails, the server message is shown and the
                                    // dialog closes; the switch stays on because nothing local was
                                    // cleared.
                                    ToastUtil.show(activityContext, bean.getMessage());
                                    dialog.dismiss();
                                }
                            });

                        }

                        @Override
                        public void onFailure(Bean<LoginModel> bean) {
                            LogUtil.log("failure" + bean.getCode());
                            ToastUtil.show(activityContext, "密码错误");

                        }
                    });
                }

            }

            @Override
            public void onCancelClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the risk result on every resume, including the first one after page ready, so
        // returning from the questionnaire updates the labels and the risk fields.
        loadRiskAssessment();
    }
}
