/*
 * Builds the settings screen: it binds its layout's views, sets up the page once it is ready, and
 * sends every bound click through one switch. When the page is ready it shows the logout button
 * only for a logged-in user, starts an asynchronous request that fills in the user's level label,
 * writes the app's version name into the update row and hides the environment panel. The point and
 * security pages require a login and otherwise open the login screen; the FAQ, feedback, contact
 * and update actions do not check login. Logging out clears the stored user data, reports the
 * event, opens the login route and finishes this activity.
 */
package com.p2p.jojojr.activitys.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.xiaoneng.uiapi.ChatUiFacade;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ApiPaths;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.update.UpdateChecker;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetUserLevelPointBean;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.utils.UrlRouter;
import com.p2p.jojojr.widget.SettingItemView;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_contact)
    SettingItemView contactView;

    @BindView(R.id.setting_feedback)
    SettingItemView fbView;

    @BindView(R.id.setting_qa)
    SettingItemView qaView;

    @BindView(R.id.setting_logout)
    Button logoutView;

    /**
     * Filled and shown or hidden only by the onSuccess callback of loadVipLevel.
     */
    @BindView(R.id.si_sub)
    TextView vipTxt;

    @BindView(R.id.setting_update)
    SettingItemView settingUpdate;

    /**
     * The environment panel and its radio buttons and labels are bound, but the only use in this
     * class is hideEnvView, which hides the panel on every page load.
     */
    @BindView(R.id.env)
    LinearLayout envView;

    @BindView(R.id.env_group)
    RadioGroup envGroup;

    @BindView(R.id.dev)
    RadioButton dev;

    @BindView(R.id.test)
    RadioButton test;

    @BindView(R.id.online)
    RadioButton online;

    private String baseUrl = ApiPaths.emptyPath;
    private String apiUrl = WebPageUrls.baseUrl;

    @BindView(R.id.showApi)
    TextView showApiView;

    @BindView(R.id.showWap)
    TextView showWapView;

    @BindView(R.id.exit)
    Button restartView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Runs each time the page becomes ready and re-reads login state, so the logout button
     * reflects whether a user is logged in at that moment.
     */
    @Override
    protected void onPageReady() {
        if (isLoggedIn()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
        loadVipLevel();
        // The version row shows the literal prefix followed by the result of getVersionName,
        // coloured with money_text_color_bl.
        settingUpdate.setString("当前版本V" + getVersionName(), getResources().getColor(R.color.money_text_color_bl));
        hideEnvView();
    }

    @Override
    public String getTitleText() {
        return "设置";
    }

    /**
     * The seven ids here must match the listeners set up in SettingActivity_ViewBinding. An id
     * that reaches the switch without a matching case does nothing.
     */
    @OnClick({R.id.setting_logout, R.id.setting_point, R.id.setting_secure, R.id.setting_qa
            , R.id.setting_feedback, R.id.setting_update, R.id.setting_contact})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_point:
                openPointPage();
                break;
            case R.id.setting_secure:
                openSecurePage();
                break;
            case R.id.setting_qa:
                openQaPage();
                break;
            case R.id.setting_logout:
                logout();
                break;
            case R.id.setting_feedback:
                openFeedbackPage();
                break;
            case R.id.setting_update:
                checkUpdate();
                break;
            case R.id.setting_contact:
                openContactPage();
                break;
        }
    }

    private void checkUpdate() {
        // Passes the activity context, true and 1 on to UpdateChecker unchanged.
        UpdateChecker.checkUpdate(activityContext, true, 1);
    }

    private void openPointPage() {
        // Without a login, the event is not tracked and the login screen opens instead of the
        // point page; openSecurePage follows the same rule.
        if (isLoggedIn()) {
            StatisticsHelper.trackLabelEvent(activityContext, "user_point");
            Router.with(activityContext).open("jojo://amount/point");
        } else {
            LoginUtils.goToLogin(activityContext);
        }

    }

    //安全设置页
    private void openSecurePage() {
        if (isLoggedIn()) {
            StatisticsHelper.trackLabelEvent(activityContext, "setting_secure");
            Router.with(activityContext).open("jojo://setting/secure");
        } else {
            LoginUtils.goToLogin(activityContext);
        }
    }

    private void openQaPage() {
        StatisticsHelper.trackLabelEvent(activityContext, "qa_click");
        UrlRouter.openFaq(activityContext);
    }

    /**
     * Clears the stored user info before any tracking call or navigation, so the login route opens
     * with no user data left.
     */
    private void logout() {
        StatisticsHelper.trackLabelEvent(activityContext, "setting_logout");
        getJojoApp().clearUserInfo();
        AnalyticsUtils.track("logout");
        StatisticsHelper.onProfileSignOff();
        // setResult has to come before finish for RESULT_OK to reach the activity that started
        // this screen.
        setResult(RESULT_OK);
        showToast("已安全退出");
        Router.with(activityContext).open("jojo://user/login");
        // The chat session is also logged out, so it does not keep the previous user's identity.
        ChatUiFacade.getInstance().logout();
        finish();
    }

    private void openFeedbackPage() {
        StatisticsHelper.trackLabelEvent(activityContext, "setting_feed_back");
        Router.with(activityContext).open("jojo://setting/feedback");
    }

    private void openContactPage() {
        StatisticsHelper.trackLabelEvent(activityContext, "setting_contact_us");
        UrlRouter.openContactUs(activityContext);
    }

    /**
     * Makes an authenticated GET, sending the app token as a Bearer Authorization header and no
     * query parameters. The anonymous TypeReference subclass captures the full generic type
     * Bean<GetUserLevelPointBean>, so the response is parsed into that bean.
     */
    private void loadVipLevel() {
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getJojoApp().getToken());
        //得到用户vip等级
        apiClient.get("UserManage/GetUserLevelPoints", null, headers, new ResponseCallback<Bean<GetUserLevelPointBean>>(activityContext, new TypeReference<Bean<GetUserLevelPointBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<GetUserLevelPointBean> response) {
                // TextUtils.isEmpty is true for both null and "", so a missing level name hides
                // the label instead of showing empty text.
                if (!TextUtils.isEmpty(response.getData().getUserLevelName())) {
                    vipTxt.setText(response.getData().getUserLevelName());
                    vipTxt.setVisibility(View.VISIBLE);
                } else {
                    vipTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Bean<GetUserLevelPointBean> errorResponse) {

            }
        });
    }

    /**
     * Reads versionName for this app's own package with flags 0. If the lookup throws
     * NameNotFoundException, the stack trace is printed and null is returned.
     */
    private String getVersionName() {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info != null ? info.versionName : null;
        return version;
    }

    private void hideEnvView() {
        envView.setVisibility(View.GONE);
    }
}
