/*
 * Gates the app behind the stored gesture pattern. The saved pattern is parsed into point indexes
 * and handed to the lock view with a five-try limit, and the screen then reacts to the view's
 * callbacks. When the view reports completion, the screen returns RESULT_OK and closes. Wrong
 * draws light the matching dots among nine small indicators and show the tries left; once none
 * remain, a dialog forces a fresh login. The "gestures" intent extra picks the mode: it decides
 * whether skip is shown, whether back may close the screen, and whether completion logs an
 * analytics event. Both re-login paths send the stored gesture and token to the server before the
 * local user data is cleared.
 */
package com.p2p.jojojr.gesturespassword.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.xiaoneng.uiapi.ChatUiFacade;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.ImageUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.SetGesturesPasswordBean;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更改手势密码,跳过和输入密码次数限制
 * <br><br>
 */
public class LoginGesturesLockActivity extends BaseActivity {
    /**
     * Set from the layout by LoginGesturesLockActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.login_gestures_password)
    GesturesLockView loginGesturesPassword;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.skip)
    LinearLayout skip;
    @BindView(R.id.login_gesture_password_bg)
    LinearLayout loginGesturesPasswordbg;
    /**
     * Nine small indicator dots, looked up by id in initIndicatorViews rather than through view
     * binding.
     */
    private ImageView indicatorA;
    private ImageView indicatorB;
    private ImageView indicatorC;
    private ImageView indicatorD;
    private ImageView indicatorE;
    private ImageView indicatorF;
    private ImageView indicatorG;
    private ImageView indicatorH;
    private ImageView indicatorI;
    /**
     * A dot's position in this list is the point index the lock view reports: indicatorA is 0 and
     * indicatorI is 8. onError indexes into it directly.
     */
    private List<ImageView> indicatorViews = new ArrayList<ImageView>();

    /**
     * The stored pattern as parsed by parseGestureIndexes. An empty array means no pattern is
     * saved, and the lock view is then left without a listener.
     */
    private int[] passwordIndexes;
    /**
     * Epoch milliseconds of the last back press that showed the exit hint. It starts at 0, so the
     * first press always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_gestures_lock;
    }

    @Override
    protected void onPageReady() {
        try {
            // setBackground exists only from API 16; older devices fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginGesturesPasswordbg.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.gestures_bg));
            } else {
                loginGesturesPasswordbg.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.gestures_bg));
            }
        } catch (IOException e) {
            // If the drawable fails to load, the layout keeps its default background and the lock
            // still works.
            e.printStackTrace();
        }
        if (TextUtils.equals(getIntent().getStringExtra("gestures"), "service")){
            //来源为 service 时隐藏跳过按钮
            skip.setVisibility(View.GONE);
        }else if(TextUtils.equals(getIntent().getStringExtra("gestures"),"changegesturespassword")){
            // Any other value, or no extra at all, leaves skip at its layout visibility.
            skip.setVisibility(View.VISIBLE);
        }
        // Must run before the listener is attached, because onError reads indicatorViews.
        initIndicatorViews();

        passwordIndexes = parseGestureIndexes(getJojoApp().getGesturePassword());
        // Only a stored pattern sets the lock up; otherwise nothing reacts to drawing.
        if (passwordIndexes.length > 0) {
            loginGesturesPassword.setmIndexs(passwordIndexes);
            loginGesturesPassword.setErrorTimes(5);//限制输入5次密码，之后通过手机账号密码登录
            loginGesturesPassword.setStatus(1);
            loginGesturesPassword.setShow(false);
            loginGesturesPassword.setOnCompleteListener(new GesturesLockView.OnCompleteListener() {

                @Override
                public void onTooFewPoints() {
                    //连接点数过少时
                    Animation shake = AnimationUtils.loadAnimation(activityContext, R.anim.font_jitter);
                    // Leaves the indicator dots as they are.
                    tvWarn.setText(getString(R.string.LeastConnectionAgainLogin));
                    tvWarn.startAnimation(shake);
                    tvWarn.setTextColor(getResources().getColor(R.color.red));

                }

                @Override
                public void onError(int[] indexes) {

                    // Resets all nine dots first, so dots from an earlier wrong attempt do not
                    // stay lit.
                    for (int i = 0, len = indicatorViews.size(); i < len; i++) {
                        indicatorViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.hand_gestures_small_nomal));
                    }
                    // The remaining count is read from the lock view, which began at 5. While it
                    // is above zero the user may draw again; otherwise the forced re-login dialog
                    // is shown.
                    if (loginGesturesPassword.getErrorTimes() > 0) {
                        //显示连接的圆点
                        for (int i = 0, len = indexes.length; i < len; i++) {
                            // Each reported index must lie in 0 to 8, the size of indicatorViews,
                            // or get throws.
                            indicatorViews.get(indexes[i]).setImageDrawable(getResources().getDrawable(R.drawable.hand_gestures_small_choice));
                        }
                        //忘记手势密码(显示为忘记手势密码)
                        forgetPassword.setText(getString(R.string.forgetGesturePassword));
                        Animation shake = AnimationUtils.loadAnimation(activityContext, R.anim.font_jitter);
                        tvWarn.setText("绘制错误，您还可以再输入" + loginGesturesPassword.getErrorTimes() + "次");
                        tvWarn.startAnimation(shake);
                        tvWarn.setTextColor(getResources().getColor(R.color.red));

                    } else {
                        tvWarn.setText(getString(R.string.passwordMistakefive));
                        // Only the neutral button acts here; the cancel and confirm handlers are
                        // empty.
                        final CommonDialog dialog = new CommonDialog(activityContext, getString(R.string.ErrorFivepasswordAgainLogin), getString(R.string.SampleAgainLogin));
                        dialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onCancel(View v) {

                            }

                            @Override
                            public void onConfirm(View v) {

                            }

                            @Override
                            public void onNeutral(View v) {
                                //提交手势密码到服务器
                                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                                Map<String,String> params = new HashMap<>();
                                // The gesture and token are read while user info still exists;
                                // logoutAndLogin, which clears it, runs only inside the callbacks
                                // below.
                                params.put("gesture", getJojoApp().getGesturePassword());
                                Map<String,String> headers = new HashMap<>();
                                headers.put("Authorization",getJojoApp().getToken());
                                // Success and failure take the same path, so re-login happens
                                // whatever the server answers. The dialog closes only after one of
                                // the callbacks runs.
                                apiClient.postJson("SecuritySetting/SetGesture", params, headers, new ResponseCallback<Bean<SetGesturesPasswordBean>>(activityContext,new TypeReference<Bean<SetGesturesPasswordBean>>(){}.getType(),false) {
                                    @Override
                                    public void onSuccess(Bean<SetGesturesPasswordBean> data) {
                                        //重新登录
                                        logoutAndLogin();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Bean<SetGesturesPasswordBean> data) {
                                        //重新登录
                                        logoutAndLogin();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                            dialog.show();
                    }
                }

                @Override
                public void onComplete(int[] indexes) {
                    // Only the change flow goes on to the gesture editor; an unlock after start or a
                    // return from the background does not.
                    if (TextUtils.equals(getIntent().getStringExtra("gestures"), "changegesturespassword")) {
                        // Only the analytics event depends on the mode; the result and finish
                        // below happen in every mode.
                        AnalyticsUtils.onEvent("change_gestures_password");
                    }
                    // Only this path returns RESULT_OK. Closing through skip or back never sets a
                    // result, so the caller sees RESULT_CANCELED.
                    setResult(RESULT_OK);
                    LoginGesturesLockActivity.this.finish();
                }
            });
        }


    }

    /**
     * logout clears the local user data before the login page opens, so the login page
     * starts with no session.
     */
    private void logoutAndLogin() {

        // The order is local sign-out, then closing the other screens, then routing to login. This
        // screen itself is not finished here.
        logout();
        getJojoApp().finishOtherActivities("0x10004");

        // 跳转到登录页
        Router.with(activityContext).open(
                "jojo://user/login");

    }

    /**
     * Splits the saved pattern on commas into point indexes; for example "0,4,8" gives {0, 4, 8}.
     * Null gives an empty array, and a piece that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int[] parseGestureIndexes(String regex) {
        int[] indexes;
        if (regex != null) {
            String[] strs = regex.split(",");
            indexes = new int[strs.length];
            if (strs.length > 1) {
                for (int i = 0, len = strs.length; i < len; i++) {
                    indexes[i] = Integer.valueOf(strs[i]).intValue();
                }
            }
        } else {
            indexes = new int[0];
        }
        return indexes;

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        // The lock is shown without the base activity's title bar.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later reads of the "gestures" extra, in onComplete
        // and the key handler, follow the newest launch. The skip visibility set in onPageReady is
        // not recomputed.
        setIntent(intent);


    }

    @OnClick({R.id.skip, R.id.forget_password})
    public void onClick(View v) {
        // Both bound views route here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.skip:   //跳过
                // Skipping closes without setResult, so the caller does not get RESULT_OK.
                finish();
                break;
            case R.id.forget_password:   //忘记手势密码（重新登录）
                // Confirm signs out and reopens login, cancel only closes the dialog, and neutral
                // does nothing.
                final CommonDialog dialog = new CommonDialog(activityContext, getString(R.string.AgainLogin), getString(R.string.cancel), "重新登录");
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        // 退出帐户
                        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                        Map<String,String> params = new HashMap<>();
                        // Read now, while user info is still present; logout runs only once the
                        // request answers.
                        params.put("gesture", getJojoApp().getGesturePassword());
                        Map<String,String> headers = new HashMap<>();
                        headers.put("Authorization",getJojoApp().getToken());
                        apiClient.postJson("SecuritySetting/SetGesture", params, headers, new ResponseCallback<Bean<SetGesturesPasswordBean>>(activityContext,new TypeReference<Bean<SetGesturesPasswordBean>>(){}.getType(),false) {
                            @Override
                            public void onSuccess(Bean<SetGesturesPasswordBean> data) {
                                logout();
                            }

                            @Override
                            public void onFailure(Bean<SetGesturesPasswordBean> data) {
                                logout();

                            }

                        });
                        // These steps run right after the request is sent, not after its reply.
                        // The login page therefore opens and this screen finishes before logout
                        // has run.
                        Bundle bundle = new Bundle();
                        // Launches login with this screen's name under the same "gestures" key
                        // this activity reads.
                        bundle.putString("gestures","LoginGesturesLockActivity");
                        // 重新登录
                        Router.with(activityContext).extras(bundle).open(
                                "jojo://user/login");
                        dialog.dismiss();
                        finish();

                    }

                    @Override
                    public void onCancel(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(View v) {

                    }
                });
                dialog.show();
                break;
        }
    }

    private void initIndicatorViews() {
        indicatorA = findViewById(R.id.iva);
        indicatorB = findViewById(R.id.ivb);
        indicatorC = findViewById(R.id.ivc);
        indicatorD = findViewById(R.id.ivd);
        indicatorE = findViewById(R.id.ive);
        indicatorF = findViewById(R.id.ivf);
        indicatorG = findViewById(R.id.ivg);
        indicatorH = findViewById(R.id.ivh);
        indicatorI = findViewById(R.id.ivi);
        indicatorViews.add(indicatorA);
        indicatorViews.add(indicatorB);
        indicatorViews.add(indicatorC);
        indicatorViews.add(indicatorD);
        indicatorViews.add(indicatorE);
        indicatorViews.add(indicatorF);
        indicatorViews.add(indicatorG);
        indicatorViews.add(indicatorH);
        indicatorViews.add(indicatorI);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Reports sign-out to analytics and statistics, clears the stored user info and signs out
        // of the chat SDK. It makes no server call itself.
        StatisticsHelper.trackLabelEvent(activityContext, "setting_logout");
        getJojoApp().clearUserInfo();
        AnalyticsUtils.onEvent("logout");
        StatisticsHelper.onProfileSignOff();
        ChatUiFacade.getInstance().logout();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key-down is handled here; key-up and every other key go straight to the
        // default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Outside the change mode, back never closes the lock screen. It either shows the exit
            // hint or sends the user to the home screen.
            if (!TextUtils.equals(getIntent().getStringExtra("gestures"), "changegesturespassword")) {
                //如果不是更改手势密码界面
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showToast(getString(R.string.MoreBack));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    goHome();
                }
                // Consuming the event keeps the default back handling from finishing the lock
                // screen.
                return true;
            } else {
                //更改手势密码可以点击返回
                onBackPressed();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void goHome() {
            // Leaves for the launcher without finishing, so the lock is still on top when the task
            // returns.
            Intent back = new Intent(Intent.ACTION_MAIN);
            back.addCategory(Intent.CATEGORY_HOME);
            back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(back);

    }
}
