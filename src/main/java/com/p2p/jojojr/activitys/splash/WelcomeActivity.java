/*
 * Splash screen that plays one of two intros and then routes to the guide or the home screen.
 * loadSkin reads the app's new-year flag, starts the intro, and then asks the server for the flag,
 * storing any non-null answer. The intro is either the welcome GIF followed by a 2500 ms delay or
 * a fade on the background image; both end in navigateNext. navigateNext goes to the guide when
 * the version code saved in shared preferences differs from the installed one, and the guide path
 * saves the current code once the route has opened.
 */
package com.p2p.jojojr.activitys.splash;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AnimationUtil;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.p2p.jojojr.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.wel_lay)
    LinearLayout welLay;
    @BindView(R.id.welcome_gf)
    GifImageView welcome_gf;

    /**
     * Chosen once in loadSkin and read only by playWelcomeAnimation.
     */
    private boolean showGif;
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private ComponentName mainComponent;
    private ComponentName launcherComponent;
    private PackageManager packageManager;
    /**
     * Created with the looper of the thread that builds the activity; the delayed GIF navigation
     * is posted here so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean needsFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onPageReady() {
        loadSkin();
    }

    private void loadSkin() {
        // The flag is read before the request below, so the server's answer changes only later
        // reads of the flag, not the intro chosen now.
        showGif = getJojoApp().isNewYear();
        playWelcomeAnimation();
        ApiClient apiClient = ApiClientProvider.getClient(this);
        // Failures are ignored, and a null answer is skipped, so the stored flag keeps its
        // previous value in both cases.
        apiClient.get("Base/NewYearSSkin", new ResponseCallback<Bean<Boolean>>(activityContext, new TypeReference<Bean<Boolean>>() {
        }.getType(), false, false) {
            @Override
            public void onSuccess(Bean<Boolean> data) {
                if (data.getData() != null) {
                    getJojoApp().setNewYear(data.getData());
                }
            }

            @Override
            public void onFailure(Bean<Boolean> data) {

            }
        });

    }

    @Override
    public String getTitleText() {
        return getString(R.string.StartPage);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void playWelcomeAnimation() {
        if (showGif) {
            welcome_gf.setImageResource(R.drawable.welcome);
            // The pending navigation is removed in onDestroy, so it does not run after the
            // activity is gone.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 2500);
        } else {
            try {
                // setBackground exists from API 16 onward, and older devices take the
                // setBackgroundDrawable branch. If loading throws IOException, the background is
                // left unchanged and the fade still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    welLay.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.icon_wel));
                } else {
                    welLay.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.icon_wel));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // In this branch, navigation waits for the animation's end callback rather than for a
            // timer.
            Animation anim = AnimationUtil.createFadeAnimation(0.3f,
                    1.0f, 1000);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    navigateNext();
                }
            });
            welLay.setAnimation(anim);
        }
    }

    /**
     * 去指引页面
     */
    private void navigateToGuide() {
        if (Router.with(activityContext).open("jojo://main/guide")) {
            // The version code is saved only after the route opens, so a failed open leaves the
            // old code and the guide is offered again on the next launch.
            SharedPreferences preferences = activityContext.getSharedPreferences("version_code", MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("version_code", AppUtil.getVersionCode(activityContext)).commit();
            finish();
        }
    }

    /**
     * 去主页
     */
    private void navigateToHome() {
        if (Router.with(activityContext).open("jojo://main/home")) {
            finish();
        }
    }

    /**
     * 是否新版本
     */
    private boolean isNewVersion() {
        SharedPreferences preferences = activityContext.getSharedPreferences("version_code", MODE_PRIVATE);
        // The default of 0 makes a first run, with nothing stored, count as a new version unless
        // the installed version code is itself 0.
        int version = preferences.getInt("version_code", 0);
        return (version != AppUtil.getVersionCode(activityContext));
    }


    /**
     * 下一步
     */
    private void navigateNext() {
        // A changed version code leads to the guide; otherwise the user goes home, and each path
        // finishes this screen only if its route opens.
        if (isNewVersion()) {
            navigateToGuide();
        } else {
            navigateToHome();
        }
    }
}
