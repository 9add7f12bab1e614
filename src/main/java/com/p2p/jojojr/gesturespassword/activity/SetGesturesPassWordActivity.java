/*
 * Runs a two-step screen for setting or editing a gesture unlock pattern on a nine-dot grid. The
 * lock view reports each finished drawing to one listener. The first drawing lights the matching
 * dots among nine small preview images and advances step. The second drawing is sent as a
 * comma-joined string to the SecuritySetting/SetGesture endpoint. On success that same string is
 * cached and handed to the application object, and the screen finishes with RESULT_OK; the redraw
 * link sets step back to 0 and clears the preview.
 */
package com.p2p.jojojr.gesturespassword.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.SetGesturesPasswordBean;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;
import com.p2p.jojojr.utils.AnalyticsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetGesturesPassWordActivity extends BaseActivity {


    @BindView(R.id.gestture_lock_view)
    GesturesLockView gesturesLockView;
    @BindView(R.id.skip)
    LinearLayout skip;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.forget_password_gestures)
    LinearLayout forgetPasswordGestures;
    @BindView(R.id.set_gesture_password)
    LinearLayout setGesturesPassword;
    private ImageView dot0;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    private ImageView dot7;
    private ImageView dot8;
    /**
     * Filled by bindDots in grid order, so index i is the preview for dot i. Drawn pattern values
     * index straight into this list, so they must lie in 0 to 8.
     */
    private List<ImageView> dotViews = new ArrayList<>();
    /**
     * Holds the latest drawing from the lock view. The success callback reads this field when the
     * reply arrives, so it encodes whichever drawing came last.
     */
    private int[] pattern = null;
    /**
     * 0 before the first drawing and 1 after it. Nothing moves it past 1, so every later drawing
     * submits again until a success finishes the screen.
     */
    private int step = 0;
    private String type;
    private String firstPattern;
    private String confirmPattern;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gestures_pass_word;
    }

    @Override
    protected void onPageReady() {

        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable. If loading the drawable throws IOException, the trace is printed
        // and the layout keeps its default background.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setGesturesPassword.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.gestures_bg));
            } else {
                setGesturesPassword.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.gestures_bg));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read once here. On success, "edit" picks the update toast; any other value, or null,
        // picks the set toast.
        type = getIntent().getStringExtra("type");
        bindDots();
        setupLockListener();
        gesturesLockView.setShow(false);



    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return it; type is not read again
        // here.
        setIntent(intent);
    }

    /**
     * 设置监听
     */
    private void setupLockListener() {
        gesturesLockView.setOnCompleteListener(new GesturesLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] patterns) {
                pattern = patterns;
                if (step == 0) {
                    // 第一次绘制：标出所选的点
                    for (int i : patterns) {
                        dotViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.hand_gestures_small_choice));
                    }

                    tvWarn.setText(getString(R.string.AnginPaintPhoto));
                    tvWarn.setTextColor(getResources().getColor(R.color.statusColor));
                    // Moving to step 1 and showing the redraw link lets the user restart from the
                    // first drawing.
                    step++;
                    forgetPasswordGestures.setVisibility(View.VISIBLE);
                } else if (step == 1) {
                    // 第二次绘制：提交手势密码
                    ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                    Map<String, String> urlParams = new HashMap<>();
                    urlParams.put("gesture", encodePattern(pattern));
                    Map<String, String> headParams = new HashMap<>();
                    // The token is sent unchanged as the Authorization header.
                    headParams.put("Authorization", getJojoApp().getToken());
                    // The anonymous TypeReference subclass keeps the generic
                    // Bean<SetGesturesPasswordBean> type, so the reply can be parsed into it.
                    apiClient.postJson("SecuritySetting/SetGesture", urlParams, headParams, new ResponseCallback<Bean<SetGesturesPasswordBean>>(activityContext, new TypeReference<Bean<SetGesturesPasswordBean>>() {
                    }.getType(), false) {
                        @Override
                        public void onSuccess(Bean<SetGesturesPasswordBean> response) {

                            if (TextUtils.equals(SetGesturesPassWordActivity.this.type, "edit")) {

                                ToastUtil.show(activityContext, getString(R.string.GesturePasswordUpdataSuccess));
                            } else {
                                ToastUtil.show(activityContext, getString(R.string.GesturepasswordSetSuceess));
                            }
                            // Stored under "gesturespassword" and on the app object in the same
                            // encoded form that was sent in the request.
                            CacheManager.getInstance(activityContext).putString("gesturespassword", encodePattern(pattern));
                            getJojoApp().setGesturePassword(SetGesturesPassWordActivity.this.encodePattern(pattern));
                            AnalyticsUtils.onEvent("set_gestures_password");

                            // RESULT_OK lets the launching screen tell a saved pattern from a
                            // skip, because skip finishes without setting a result.
                            setResult(RESULT_OK);
                            finish();


                        }

                        @Override
                        public void onFailure(Bean<SetGesturesPasswordBean> response) {
                            // The server kept no gesture: nothing is stored and the screen stays.
                            ToastUtil.show(activityContext, response.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(int[] errorPattern) {
                // onError and onTooFewPoints share the shake on tvWarn and differ only in message
                // and color. Neither one changes step.
                Animation shakeAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.font_jitter);
                tvWarn.setText(getString(R.string.lastpaintPleaseAgain));
                tvWarn.startAnimation(shakeAnimation);
                tvWarn.setTextColor(getResources().getColor(R.color.gesture_text));
            }

            @Override
            public void onTooFewPoints() {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.font_jitter);
                tvWarn.setText(getString(R.string.LeastConnectionAgainLogin));
                tvWarn.startAnimation(shakeAnimation);
                tvWarn.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @OnClick({R.id.skip, R.id.forget_password_gestures})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip: {
                finish();
            }
            break;
            case R.id.forget_password_gestures: {
                // Returns to the first-drawing state by resetting step, the lock view, all nine
                // previews and the prompt. The listener is then set again, replacing the old one.
                step = 0;
                gesturesLockView.reset();
                int size = dotViews.size();
                for (int i = 0; i < size; i++) {
                    dotViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.hand_gestures_small_nomal));
                }
                tvWarn.setText(getString(R.string.PaintPhoto));
                setupLockListener();

            }
            break;
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }



    /**
     * Appends each point followed by a comma, so {0, 4, 8} becomes "0,4,8," with a trailing comma,
     * and an empty array gives an empty string. The server and the cache both receive exactly this
     * form.
     */
    public String encodePattern(int[] pattern) {
        String encodePattern = "";
        for (int i : pattern) {
            encodePattern += i + ",";
        }
        return encodePattern;
    }

    /**
     * The order here fixes the index-to-dot mapping, from iva as dot 0 through ivi as dot 8. It is
     * called once from onPageReady; a second call would append nine more entries.
     */
    private void bindDots() {
        dot0 = findViewById(R.id.iva);
        dot1 = findViewById(R.id.ivb);
        dot2 = findViewById(R.id.ivc);
        dot3 = findViewById(R.id.ivd);
        dot4 = findViewById(R.id.ive);
        dot5 = findViewById(R.id.ivf);
        dot6 = findViewById(R.id.ivg);
        dot7 = findViewById(R.id.ivh);
        dot8 = findViewById(R.id.ivi);

        dotViews.add(dot0);
        dotViews.add(dot1);
        dotViews.add(dot2);
        dotViews.add(dot3);
        dotViews.add(dot4);
        dotViews.add(dot5);
        dotViews.add(dot6);
        dotViews.add(dot7);
        dotViews.add(dot8);
    }
}
