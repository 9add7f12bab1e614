/*
 * Provides the shared base for the app's screens. onCreate builds a LinearLayout container from
 * frame_content, optionally adds the title_bar layout to it and then the subclass layout from
 * getLayoutId(), and sets it as the content view. Subclasses steer setup through overridable flags
 * for title bar, rotation, full screen and page tracking, and they receive onPageReady from a task
 * posted at the end of onCreate. Each lifecycle callback records its stage in state and reports
 * page statistics. JojoApplication registers the activity on create and removes it on destroy. The
 * activity also notices when the app returns from the background and sends the elapsed time to
 * GesturesService, and it offers title-bar, toast and progress-dialog helpers.
 */
package com.sysaro.base.ui;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.dialog.CustomerProgressDialog;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.service.GesturesService;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.util.List;

/** 纯Activity基类 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity at the start of onCreate and null before that, so helpers that use it
     * (toasts, progress dialog, inflation) must not run earlier.
     */
    protected Context activityContext;

    /**
     * Root view given to setContentView; the list base classes add their status views to it after
     * onCreate.
     */
    protected LinearLayout contentLayout;
    /**
     * The title-bar views are found by initTitleBar and stay null when hasTitleBar() returns
     * false, so every title-bar setter below requires the title bar.
     */
    private Toolbar toolbar;
    private View titleLayout;
    protected FrameLayout leftLayout;
    private FrameLayout centerLayout;
    private FrameLayout rightLayout;
    protected TextView leftImage;
    protected TextView rightImage;
    protected TextView centerText;
    /**
     * Last lifecycle stage reached; each callback assigns it after calling super, and other code
     * can read it because it is public.
     */
    public ActivityState state = ActivityState.CREATE;
    /**
     * Starts true so the first onResume after creation never starts GesturesService; onStop clears
     * it only when the app as a whole has left the foreground.
     */
    private boolean foregroundFlag = true;
    /**
     * Wall-clock millis of the stop that cleared foregroundFlag; resumeTime minus this value is
     * sent as outTime.
     */
    private long stopTime;
    private long resumeTime;
    /**
     * Assigned only in updateLauncherAlias and read by enableComponent and disableComponent, which
     * are called only from there.
     */
    private PackageManager packageManager;

    public enum ActivityState {
        CREATE, START, RESUME, PAUSE, STOP, DESTORY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = BaseActivity.this;
        // Portrait is locked before any view is inflated, unless the subclass allows rotation.
        if (!allowsRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        JojoApplication.getInstance().addActivity(this);
        // Inflated with a null parent; the children are added in order, the title bar first and
        // then the subclass layout.
        contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.frame_content, null);
        if (hasTitleBar()) {
            View titleView = LayoutInflater.from(activityContext)
                    .inflate(R.layout.title_bar, null);
            contentLayout.addView(titleView);
        }
        // A layout id of 0 or less skips the content view; the list base classes return 0 and add
        // their own views later.
        if (getLayoutId() > 0) {
            View contentView = LayoutInflater.from(activityContext).inflate(
                    getLayoutId(), null);
            // Explicit MATCH_PARENT params are set because inflating with a null parent drops the
            // root params declared in the layout file.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(contentView);
        }
        setContentView(contentLayout);
        // Binding runs after setContentView so that the views to bind already exist in the window.
        ButterKnifeHelper.bind(this);
        if (needsFullScreen()) {
            // 全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The title bar is looked up only after setContentView because initTitleBar uses
        // findViewById; setCenterTitle then shows the subclass's getTitleText().
        if (hasTitleBar()) {
            initTitleBar();
            setSupportActionBar(toolbar);
            setCenterTitle(getTitleText());
        }
        // 初始化界面跟踪
        if (isPageTrackingEnabled()) {
            AnalyticsUtils.trackActivityCreate(this);
        }
        // onPageReady is posted to the decor view instead of being called directly, so it runs
        // later on the UI thread, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.onPageReady();
            }
        });
        state = ActivityState.CREATE;
    }

    private void initTitleBar() {
        toolbar = findViewById(R.id.tool_bar);
        titleLayout = findViewById(R.id.title_lay);
        leftLayout = titleLayout.findViewById(R.id.left_lay);
        rightLayout = titleLayout.findViewById(R.id.right_lay);
        centerLayout = titleLayout.findViewById(R.id.center_lay);
        leftImage = titleLayout.findViewById(R.id.left_img);
        rightImage = titleLayout.findViewById(R.id.right_img);
        centerText = titleLayout.findViewById(R.id.center_txt);
        // Both side containers share clickListener, which routes a tap to onLeftClick or
        // onRightClick by the tapped view's id.
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
    }

    /**
     * Called from the task posted in onCreate; subclasses start their first work here, once all
     * views are bound.
     */
    protected abstract void onPageReady();

    /**
     * Return 0 or less to inflate no content layout.
     */
    protected abstract int getLayoutId();

    public abstract String getTitleText();

    /**
     * Requires the title bar, because centerText is null when hasTitleBar() is false.
     */
    public void setCenterTitle(String title) {
        centerText.setText(title);
    }

    /** 是否开启界面跟踪统计 */
    public boolean isPageTrackingEnabled() {
        return false;
    }

    /** 是否需要全屏显示 */
    protected boolean needsFullScreen() {
        return false;
    }

    /** 是否允许窗口转向 */
    public boolean allowsRotation() {
        return false;
    }

    /** 设置标题栏背景 */
    public void setTitleBackground(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    /** 是否启用滑动返回 */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** 是否显示标题栏 默认显示 */
    public boolean hasTitleBar() {
        // Read twice in onCreate, once to inflate title_bar and once to look up its views, so an
        // override must return the same value both times.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = ActivityState.START;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTime is taken on every resume but is used only when the app is coming back from
        // the background.
        resumeTime = System.currentTimeMillis();
        // Only the instance whose onStop saw the app leave the foreground reports the return. For
        // example, a stop at 1,000 ms and a resume at 61,000 ms send outTime 60,000 with flag 1.
        if (!foregroundFlag) {
            foregroundFlag = true;
            Intent intent = new Intent(activityContext, GesturesService.class);
            // 间隔时间
            intent.putExtra("outTime", resumeTime - stopTime);
            // 应用出现在前台
            intent.putExtra("flag", 1);
            startService(intent);

        }
        state = ActivityState.RESUME;

        // 统计页面和事件
        if (!hasFragments()) {
            // 未使用V4 Fragment方式统计页面
            StatisticsHelper.onPageStart(getClass().getSimpleName());
        }
        StatisticsHelper.onResume(activityContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = ActivityState.PAUSE;
        // 统计页面和事件
        if (!hasFragments()) {
            StatisticsHelper.onPageEnd(getClass().getSimpleName());
        }
        StatisticsHelper.onPause(activityContext);
    }

    private boolean hasFragments() {
        // A null list and an empty list both count as having no fragments.
        return (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().size() > 0);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The check runs after super.onStop, so moving to another screen of the same app leaves
        // the flag set, because that screen is then in the foreground.
        if (!isAppInForeground()) {
            foregroundFlag = false;
            stopTime = System.currentTimeMillis();
        }
        state = ActivityState.STOP;
    }

    /** 更新activity-alias */
    protected boolean updateLauncherAlias() {
        // Enables one of the two launcher alias components and disables the other, depending on
        // getJojoApp().isNewYear(), and it always returns true.
        boolean newYear = getJojoApp().isNewYear();
        packageManager = getPackageManager();
        ComponentName defaultAlias = new ComponentName(this,
                "com.p2p.jojojr.activitys.splash.WelcomeActivity");
        ComponentName newYearAlias = new ComponentName(this,
                "com.p2p.jojojr.activitys.splash.WelcomeActivity_newYear");
        // getComponentEnabledSetting can also report the default state, which matches neither
        // explicit state and so always leads to an explicit write below.
        int defaultState = packageManager.getComponentEnabledSetting(defaultAlias);
        int newYearState = packageManager.getComponentEnabledSetting(newYearAlias);
        LogUtil.debug("state1=" + defaultState + ", state2=" + newYearState);
        // Each setting is written only when the current state differs; DONT_KILL_APP keeps the
        // running process alive while the change is applied.
        if(newYear){
            if (defaultState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                disableComponent(defaultAlias);
            }
            if (newYearState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                enableComponent(newYearAlias);
            }
        }else{
            if (defaultState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                enableComponent(defaultAlias);
            }
            if (newYearState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                disableComponent(newYearAlias);
            }
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        JojoApplication.getInstance().removeActivity(this);
        state = ActivityState.DESTORY;
        if (isPageTrackingEnabled()) {
            AnalyticsUtils.trackActivityDestroy(this);
        }
    }

    /** 点击返回键 */
    protected void onLeftClick() {
        // The left title button acts as the back key unless a subclass overrides this.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so a back press closes the activity even when
        // fragments are on the back stack.
        finish();
    }

    protected void setCenterView(View view) {
        // The container is cleared before adding, so repeated calls replace the view instead of
        // stacking views.
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    /** 点击右键 */
    protected void onRightClick() {

    }


    /** 设置右边按钮 */
    protected void setRightView(View view) {
        // Clears the right container first, which also drops the layout's own right view from it.
        rightLayout.removeAllViews();
        rightLayout.addView(view);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_lay) {
                onLeftClick();
            } else if (id == R.id.right_lay) {
                onRightClick();
            }
        }
    };

    /** 日志输出 */
    public void logMessage(String message) {
        LogUtil.debug(message);
    }

    /** 检查网络状态 */
    public boolean checkNetwork() {
        // Shows the net_error toast and returns false when AppUtil reports no network, and callers
        // should skip their request on false.
        if (!AppUtil.isNetworkAvailable(this)) {
            showToastResId(R.string.net_error);
            return false;
        }
        return true;
    }

    /** 吐司消息提示 */
    public void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(activityContext, text);
        }
    }

    /** 吐司消息提示，参数一数字资源Id */
    public void showToastResId(int resId) {
        ToastUtil.show(activityContext, resId);
    }


    public void setLeftIcon(int resID){
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(resID);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        leftImage.setCompoundDrawables(drawable,null,null,null);
    }

    public void setRightIcon(int resID){
        // The icon sits to the right of the text; setCenterIcon places its icon the same way.
        Drawable drawable = getResources().getDrawable(resID);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        rightImage.setCompoundDrawables(null,null,drawable,null);
    }

    public void setCenterIcon(int resID){
        Drawable drawable = getResources().getDrawable(resID);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        centerText.setCompoundDrawables(null,null,drawable,null);
    }

    public void setRightText(String content){
        // Shares the right title view with setRightIcon, so text and icon can be shown together.
        rightImage.setText(content);
    }

    public void setRightClickListener(View.OnClickListener listener){
        // Replaces the shared clickListener on the right container, so onRightClick is no longer
        // called afterwards.
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Created by the first showProgress and dropped by dismissProgress, so each show after a
     * dismiss builds a fresh dialog through createProgressDialog.
     */
    private CustomerProgressDialog progressDialog = null;

    /** 显示进度条 */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog();
        }
        progressDialog.show();
    }

    /** 创建进度条 */
    protected CustomerProgressDialog createProgressDialog() {
        // Override to supply another dialog; it is called only when no dialog is held.
        return new CustomerProgressDialog(activityContext);
    }

    /** 隐藏进度条 */
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the TRIM_MEMORY_UI_HIDDEN level, sent when the app's UI goes out of view, releases
        // memory here; other levels only reach super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            getJojoApp().releaseMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getJojoApp().releaseMemory();
    }


    public boolean isLoggedIn() {
        // Being logged in means the application holds a user id; the list screens then add the
        // Authorization header.
        return JojoApplication.getInstance().hasUserId();
    }

    public JojoApplication getJojoApp() {
        return JojoApplication.getInstance();
    }



    /**
     * 方法描述：判断本应用是否在前台运行
     */

    public boolean isAppInForeground() {
        // Scans the running processes for one named exactly as the package with foreground
        // importance; a null process list gives false, and processes with a suffixed name never
        // match.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Both helpers depend on packageManager having been set by updateLauncherAlias.
     */
    private void enableComponent(ComponentName name) {
        packageManager.setComponentEnabledSetting(name,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName name) {
        packageManager.setComponentEnabledSetting(name,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }
}
