/*
 * Runs the password step of login for a phone number handed over in the Intent. It reads the phone
 * and channel extras in onPageReady, checks the typed password in login(), and posts it to
 * "User/Login". On success it saves the returned token, the uid taken from it and the profile
 * flags to CacheManager and to the app object. It then either opens gesture-password setup or
 * stores the returned gesture, sets RESULT_OK and finishes. onActivityResult closes this screen
 * when the forget-password or gesture screens return RESULT_OK.
 */
package com.p2p.jojojr.activitys.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.JpushHelper;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AlreadyNumberActrivity extends BaseActivity {

    @BindView(R.id.third_login)
    RelativeLayout thirdLogin;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.third_login_btn)
    Button loginBtn;
    @BindView(R.id.login_password_eye)
    ImageView loginPasswordEye;
    @BindView(R.id.third_forget_passwd)
    TextView thirdForgetPassword;
    /**
     * userPhone, channel and channelContent are filled from Intent extras in onPageReady and sent
     * unchanged in the login request; each stays null if its extra is absent.
     */
    private String userPhone;
    private String channel;
    private String channelContent;

    /**
     * Request code for the forget-password route; onActivityResult matches it to close this screen
     * when that flow returns RESULT_OK.
     */
    private int requestCode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_number;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onPageReady() {
        // 设置背景
        try {
            // setBackground exists from API 16 (JELLY_BEAN); older devices fall back to
            // setBackgroundDrawable. If loading the drawable throws IOException, the trace is
            // printed and the layout keeps its default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                thirdLogin.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            } else {
                thirdLogin.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        userPhone = getIntent().getStringExtra("userPhone");
        channelContent = getIntent().getStringExtra("channelContent");
        channel = getIntent().getStringExtra("channel");
    }
    /**
     * Each listed id reaches this method through the listeners set up in the generated binding
     * class, and the switch picks the action by view id.
     */
    @OnClick({R.id.back_login, R.id.alearn_login_pwd_lay, R.id.third_framelayout_eye, R.id.third_login_btn, R.id.third_forget_passwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_login:
                finish();
                break;
            case R.id.alearn_login_pwd_lay:
                AppUtil.showSoftKeyboard(this, loginPassword);//弹出键盘
                break;
            case R.id.third_framelayout_eye:
                togglePasswordVisibility();//切换密码
                break;
            case R.id.third_login_btn:
                login();//登录
                break;
            case R.id.third_forget_passwd:
                goToForgetPassword();//去忘记密码的界面
                break;
        }
    }
    /**
     * 去忘记密码的界面
     */
    private void goToForgetPassword() {
        StatisticsHelper.trackLabelEvent(activityContext, "login_page_find_passwd_click");
        // The route is opened with requestCode so that its result comes back through
        // onActivityResult.
        Router.with(activityContext).requestCode(requestCode).open("jojo://user/forgetPasswd");
    }
    /**
     * 用户登录
     * 密码登录
     */
    private void login() {
        // The password is trimmed before checking, so surrounding spaces are never sent. Trimmed
        // lengths 4 to 20 inclusive pass: a 3-character password is rejected, while 4 or 20
        // characters go on to the request.
        String password = loginPassword.getText().toString().trim();//密码
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }else if(password.length() < 4 || password.length() > 20){
            showToast("密码在6~20位之间");
            return;
        }
        // 要求请求头部是 "TB-ClientType": "4"
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        // Values can be null when the matching Intent extras were missing.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userPhone);
        params.put("pwd", password);
        params.put("channel", channel);
        params.put("channelContent", channelContent);
        Map<String,String> map = new HashMap<>();
        map.put("TB-ClientType","4");
        // APP 请求 request.Header "TB-ClientType": "4"
        apiClient.postJson("User/Login", params, map,new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<LoginModel> bean) {
                dismissProgress();//隐藏提示框
                CacheManager prefsHelper = CacheManager.getInstance(activityContext);

                // The JWT is both saved as the token and decoded: the uid below comes from
                // HttpUtils.getUniqueNameFromToken on the same string.
                String jwt = bean.getData().getJwt();
                // Each value is written to CacheManager and also set on the app object, so the
                // saved copy and the in-memory copy hold the same login data.
                prefsHelper.put("token", jwt);
                getJojoApp().setToken(jwt);

                String uid = HttpUtils.getUniqueNameFromToken(bean.getData().getJwt());
                prefsHelper.put("uid", uid);
                getJojoApp().setUid(uid);
                prefsHelper.put("user_account", bean.getData().getAccountName());
                getJojoApp().setUserAccount(bean.getData().getAccountName());
                prefsHelper.put("isBindCard", bean.getData().getIsBindCard());
                getJojoApp().setBindCard(
                        bean.getData().getIsBindCard());
                //业务类型
                prefsHelper.put("salesType", bean.getData().getUserTypeId());
                getJojoApp().setSalesType(
                        bean.getData().getUserTypeId());
                //员工类型
                prefsHelper.put("employeeType", bean.getData().getEmployeeTypeId());
                getJojoApp().setEmployeeType(
                        bean.getData().getEmployeeTypeId());

                //是否绑卡
                prefsHelper.put("isBindCard", bean.getData().getIsBindCard());
                getJojoApp().setBindCard(
                        bean.getData().getIsBindCard());

                //是否可以再次评测
                prefsHelper.put("CanAssessAgain", bean.getData().isCanAssessAgain());
                getJojoApp().setCanAssessAgain(bean.getData().isCanAssessAgain());
                //评测剩余次数
                prefsHelper.put("remainAssessTimes", bean.getData().getRemainAssessTimes());
                getJojoApp().setRemainAssessTimes(bean.getData().getRemainAssessTimes());
                //风险等级
                prefsHelper.put("riskLevelId", bean.getData().getRiskLevelId());
                getJojoApp().setRiskLevelId(bean.getData().getRiskLevelId());
                //标识是登录
                AnalyticsUtils.setActionType("login");
                //会话跟踪
                StatisticsHelper.onProfileSignIn(uid);
                //事件统计
                StatisticsHelper.trackLabelEvent(activityContext, "register_page_register_success_event");
                //极光推送：绑定用户
                JpushHelper.setJpushAlias(activityContext,uid.replace("-",""));
                //如果手势密码返回为空，就进入设置手势密码
                if (TextUtils.isEmpty(bean.getData().getGesture())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type","add");
                    // Request code 35 is the value onActivityResult checks for the gesture setup
                    // screen.
                    Router.with(activityContext).extras(bundle).requestCode(35).open("jojo://gestturespassword/gestturespassword");
                }else{//直接存储手势密码
                    prefsHelper.put("gesturespassword", bean.getData().getGesture());
                    getJojoApp().setGesturePassword(bean.getData().getGesture());
                }
                setResult(RESULT_OK);//通知登录之前的界面需要关闭
                finish();
            }
            @Override
            public void onFailure(Bean<LoginModel> bean) {
                // On failure the server message is shown and the screen stays open, so the user
                // can try again.
                showToast(bean.getMessage());//提示错误信息
            }
        });
    }
    /**
     * The check uses exact equality with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which only the else
     * branch sets. Any other input type counts as hidden, so the first tap shows the password, and
     * the next tap restores TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
     */
    private void togglePasswordVisibility() {

        if (loginPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            loginPasswordEye.setImageResource(R.drawable.hidden);//隐藏
            loginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            loginPasswordEye.setImageResource(R.drawable.according);//显示
            loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, hence this.requestCode for the forget-password code 1.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();//这个界面也要关闭
        } else if(requestCode==35&&resultCode==RESULT_OK){// 35: 设置手势密码返回
            finish();
        }
    }
}
