/*
 * Shows the account and password login screen and, when the "User/Login" POST succeeds, copies the
 * returned session fields into both CacheManager and the application object before finishing with
 * RESULT_OK. onPageReady sets the background and attaches listeners to the third-party login
 * icons. The ButterKnife-bound onClick sends the other taps to validation, password visibility
 * toggling, registration, password recovery or back. Registration and password recovery are opened
 * with request codes, so onActivityResult can close this screen with RESULT_OK when either reports
 * success. When the server returns no gesture password, the gesture setup route is opened before
 * this screen finishes.
 */
package com.p2p.jojojr.activitys.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.mob.MobSDK;
import com.p2p.jojojr.R;
import com.p2p.jojojr.auth.AuthCallback;
import com.p2p.jojojr.auth.AuthToken;
import com.p2p.jojojr.auth.ThirdPartyLogin;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.JpushHelper;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Request codes handed to Router so onActivityResult can tell which child screen returned.
     */
    private static final int REQUEST_FORGET_PASSWD = 0x01;// 找回密码请求
    private static final int REQUEST_REGISTER = 0x02;// 注册界面请求

    /**
     * These view fields are filled by LoginActivity_ViewBinding's constructor and set back to null
     * by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.login_lay)
    View loginLay;
    @BindView(R.id.login)
    RelativeLayout loginView;
    @BindView(R.id.login_account)
    EditText accountView;
    @BindView(R.id.login_passwd)
    EditText passwdView;
    @BindView(R.id.login_eye)
    ImageView eyeView;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.sina_login)
    ImageView sinaLogin;
    @BindView(R.id.wechat_login)
    ImageView wechatLogin;
    @BindView(R.id.qq_login)
    ImageView qqLogin;

    @Override
    protected boolean needsFullScreen() {
        return false;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onPageReady() {
        // An IOException from loading the drawable is only printed, and the screen keeps whatever
        // background the layout gives it. setBackground exists from API 16 (JELLY_BEAN), so older
        // devices go through setBackgroundDrawable instead.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                loginLay.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            } else {
                loginLay.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        initThirdPartyLogin();
    }

    /**
     * MobSDK is initialised before ShareSDK's platform list is read. An icon gets a click listener
     * only when its platform name appears in that list, so an icon whose platform is not listed
     * does nothing when tapped.
     */
    private void initThirdPartyLogin() {
        MobSDK.init(this);
        // 微信，QQ，微博第三方登陆
        Platform[] platformList = ShareSDK.getPlatformList();
        for (Platform platform : platformList) {
            // The name is captured as a final local so the anonymous listeners below can pass it
            // to loginWithPlatform.
            final String platformName = platform.getName();
            if ("QQ".equals(platformName)) {
                qqLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginWithPlatform(platformName);
                    }
                });
            } else if ("Wechat".equals(platformName)) {
                wechatLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Wechat login checks isClientValid first. When it returns false, a toast
                        // is shown and no login is started.
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        if (!wechat.isClientValid()) {
                            ToastUtil.show(activityContext, "请安装微信客户端");
                            return;
                        }
                        loginWithPlatform(platformName);
                    }
                });
            } else if ("SinaWeibo".equals(platformName)) {
                sinaLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginWithPlatform(platformName);
                    }
                });
            }
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * One handler serves every id in the annotation, and ids outside the switch fall to default
     * and do nothing. The three social icons are not listed here because initThirdPartyLogin sets
     * their listeners.
     */
    @OnClick({R.id.to_register, R.id.forget_passwd_view, R.id.login_account_lay, R.id.login_pwd_lay, R.id.login_framelayout_eye, R.id.login_btn, R.id.login_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                onLeftClick();
                break;
            case R.id.to_register:
                goToRegister();
                break;
            case R.id.login_account_lay:
                AppUtil.showSoftKeyboard(this, accountView);
                break;
            case R.id.login_pwd_lay:
                AppUtil.showSoftKeyboard(this, passwdView);
                break;
            case R.id.login_framelayout_eye:
                togglePasswordVisibility();
                break;
            case R.id.login_btn:
                validateAndLogin();
                break;
            case R.id.forget_passwd_view:
                openForgetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeftClick() {
        // Closing this screen also asks the application object to finish other activities, passing
        // a fixed tag string.
        finish();
        getJojoApp().finishOtherActivities("0x10001");
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // Only an exact match with the visible-password type counts as "shown". That state
        // switches to the masked text-password type with the hidden icon. Any other value,
        // including the layout's initial type, switches to visible.
        int inputType = passwdView.getInputType();
        // 144 显示密码的input type
        if (inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            eyeView.setImageResource(R.drawable.hidden);
            passwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            eyeView.setImageResource(R.drawable.according);
            passwdView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * 点击忘记密码的业务流程
     */
    private void openForgetPassword() {
        // The event is recorded before navigation. A RESULT_OK return under REQUEST_FORGET_PASSWD
        // then finishes this screen in onActivityResult.
        StatisticsHelper.trackLabelEvent(activityContext, "login_page_find_passwd_click");
        Router.with(activityContext).requestCode(REQUEST_FORGET_PASSWD).open("jojo://user/forgetPasswd");
    }

    private void validateAndLogin() {
        // The keyboard is hidden before any check, so it closes whichever branch below returns.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(loginBtn.getWindowToken(), 0);
        // The account is trimmed but the password is not, so a leading or trailing space in the
        // password is rejected by the space check below.
        final String account = accountView.getText().toString().trim();
        String password = passwdView.getText().toString();
        // 需要将汉字替换之后再确定账号的长度
        String judgeStr = account.replaceAll("[\u4e00-\u9fa5]", "xx");
        LogUtil.debug("judgeStr:" + judgeStr);
        // 用户名
        if (TextUtils.isEmpty(judgeStr)) {
            showToast("请输入用户名");
            return;
        }

        // The bounds are inclusive and apply to the widened string, not to the raw account.
        if (judgeStr.length() < 4
                || judgeStr.length() > 20) {
            showToast("用户名在4-20位之间");
            return;
        }

        // 密码
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        // The inclusive bounds count raw characters, so "abc" is rejected and "abcd" passes this
        // check.
        if (password.length() < 4
                || password.length() > 20) {
            showToast("密码在6~20位之间");
            return;
        }

        if (password.contains(" ")) {
            showToast("密码不能包含空格");
            return;
        }

        // The body sends the trimmed account and the raw password, with channel and channelContent
        // fixed at "0". The TB-ClientType header is fixed at "4". The anonymous TypeReference
        // keeps the generic type Bean<LoginModel> available at runtime so the response can be
        // parsed into it.
        ApiClient client = ApiClientProvider.getClient(activityContext);
        final Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("pwd", password);
        params.put("channel", "0");
        params.put("channelContent", "0");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("TB-ClientType", "4");
        client.postJson("User/Login", params, headMap, new ResponseCallback<Bean<LoginModel>>(activityContext, new TypeReference<Bean<LoginModel>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<LoginModel> response) {
                // Each value is written twice, to the cache under a string key and to the
                // application object through its setter. The uid is not sent by the server: it is
                // derived from the jwt token by HttpUtils.getUniqueNameFromToken.
                CacheManager cache = CacheManager.getInstance(activityContext);
                LoginModel data = response.getData();
                boolean isNewInvestor = data.getIsNewInvestor();
                cache.put("isNewInvestor", isNewInvestor);
                getJojoApp().setNewInvestor(isNewInvestor);
                String token = data.getJwt();
                String uid = HttpUtils.getUniqueNameFromToken(token);
                cache.put("token", token);// 获取token
                getJojoApp().setToken(token);
                cache.put("uid", uid);// 获取uid
                getJojoApp().setUid(uid);
                cache.put("user_account", data.getAccountName());// 获取账户名
                getJojoApp().setUserAccount(response.getData().getAccountName());// 设置账户名
                cache.put("isBindCard", data.getIsBindCard());// 是否绑卡
                getJojoApp().setBindCard(data.getIsBindCard());
                cache.put("salesType", data.getUserTypeId());
                getJojoApp().setSalesType(data.getUserTypeId());
                cache.put("employeeType", data.getEmployeeTypeId());
                getJojoApp().setEmployeeType(data.getEmployeeTypeId()); //保存员工类型
                cache.put("isBindCard", data.getIsBindCard());// 是否绑卡
                getJojoApp().setBindCard(data.getIsBindCard());
                cache.put("CanAssessAgain", data.isCanAssessAgain());// 是否可以再次评估
                getJojoApp().setCanAssessAgain(data.isCanAssessAgain());
                cache.put("remainAssessTimes", data.getRemainAssessTimes());// 用户的剩余可评估次数。
                getJojoApp().setRemainAssessTimes(data.getRemainAssessTimes());
                cache.put("riskLevelId", data.getRiskLevelId());// 用户的风险等级
                getJojoApp().setRiskLevelId(data.getRiskLevelId());


                // The analytics events run only after the session fields are stored, using the uid
                // derived above.
                AnalyticsUtils.logEvent("login");
                // 统计系统的登录
                StatisticsHelper.onProfileSignIn(uid);
                StatisticsHelper.trackLabelEvent(activityContext, "login_page_login_click");

                // The push alias is the uid with its hyphens removed, for example "a1-b2" becomes
                // "a1b2".
                JpushHelper.setJpushAlias(activityContext, uid.replace("-", ""));
                // An empty or null gesture opens the gesture setup route with type "add" under
                // request code 291. Otherwise the gesture is stored. Either way, setResult and
                // finish follow.
                if (TextUtils.isEmpty(data.getGesture())) {
                    String type = "add";
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    Router.with(activityContext).extras(bundle).requestCode(291).open("jojo://gestturespassword/gestturespassword");
                } else {
                    cache.put("gesturespassword", response.getData().getGesture());// 获取手势密码
                    getJojoApp().setGesturePassword(response.getData().getGesture());// 设置手势密码
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Bean<LoginModel> response) {
                // On failure the server's message is shown and the typed input stays, so the user
                // can retry.
                ToastUtil.show(activityContext, response.getMessage());
            }
        });
    }

    private void goToRegister() {
        // A RESULT_OK return under REQUEST_REGISTER finishes this screen, because registration
        // also logs the user in.
        StatisticsHelper.trackLabelEvent(activityContext, "login_page_register_click");
        Router.with(activityContext).requestCode(REQUEST_REGISTER).open("jojo://user/register");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are independent, and each finishes with RESULT_OK only when the child
        // reported RESULT_OK. Any other code or result is left to super alone.
        if ((requestCode == REQUEST_FORGET_PASSWD || REQUEST_REGISTER == requestCode) && resultCode == RESULT_OK) {
            // 注册完成后同时登录完成
            setResult(RESULT_OK);
            finish();
        }
        // 从手势密码返回
        if (requestCode == 291 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 37 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * <p>三方登录</p>
     *
     * @param platformName 平台名称
     */
    private void loginWithPlatform(String platformName) {
        // A new ThirdPartyLogin is built on each tap with the chosen platform name. Both callback
        // methods return true, and login starts with the activity context.
        ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
        thirdPartyLogin.setPlatformName(platformName);
        // 三方授权回调实现
        thirdPartyLogin.setCallback(new AuthCallback() {
            @Override
            public boolean onAuthEvent(String event, HashMap<String, Object> data) {
                return true;
            }

            @Override
            public boolean onAuthToken(AuthToken token) {
                return true;
            }
        });
        thirdPartyLogin.login(activityContext);
    }
}
