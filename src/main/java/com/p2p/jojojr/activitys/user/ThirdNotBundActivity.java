/*
 * Handles a third-party sign-in that has no linked account. The user types a phone number, which
 * is checked locally and then sent to the User/IsPhoneExisted request. A "true" answer opens the
 * already-registered page with request code 33, and "false" opens the activation page with 32.
 * Both carry the phone plus the channel and channelContent extras this activity received. When
 * either child returns RESULT_OK, onActivityResult closes this screen; for 33 it first finishes
 * other activities with a tag string.
 */
package com.p2p.jojojr.activitys.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.PhoneUtils;
import com.p2p.jojojr.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ThirdNotBundActivity extends BaseActivity {

    @BindView(R.id.third_bund)
    LinearLayout thirdBund;

    @BindView(R.id.activation_username)
    EditText userName;

    @BindView(R.id.third_phone_number)
    LinearLayout thirdPhoneNumber;
    /**
     * Both are read from the launching intent in onPageReady and forwarded unchanged to whichever
     * page checkPhoneRegistered opens; either may be null.
     */
    private String channel;
    private String channelContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_not_bund;
    }

    @Override
    protected void onPageReady() {
        channel = getIntent().getStringExtra("channel");
        channelContent = getIntent().getStringExtra("channelContent");
        try {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            // If the drawable fails to load, the error is only logged and no background is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                thirdBund.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            } else {
                thirdBund.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.login_background));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @OnClick({R.id.third_not_bund_back, R.id.third_phone_number, R.id.activation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.third_not_bund_back:  //返回键
                finish();
                break;
            case R.id.third_phone_number:  //手机号
                // Tapping the row around the input opens the soft keyboard for userName.
                AppUtil.showSoftKeyboard(this, userName);
                break;
            case R.id.activation:  //激活账户
                checkPhoneRegistered();
                break;
            default:
                break;
        }
    }

    private void checkPhoneRegistered() {
        // Trimming runs before both checks, so an input of only spaces becomes "" and gets the
        // empty-number toast.
        final String phone = userName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
        } else if (!PhoneUtils.isValidPhone(phone)) {
            showToast("手机号码输入格式有误");
        } else {
            ApiClient apiClient = ApiClientProvider.getClient(activityContext);
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // The anonymous TypeReference keeps the generic type Bean<String> so the response can
            // be parsed into that nested type.
            apiClient.get("User/IsPhoneExisted", params, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
            }.getType(), true) {
                @Override
                public void onSuccess(Bean<String> data) {
                    // The data is compared as text: only an exact "true" or "false" leads to a
                    // page, and any other value shows the server's message.
                    if (TextUtils.equals("true", data.getData().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userPhone", phone);
                        bundle.putString("channel", channel);
                        bundle.putString("channelContent", channelContent);
                        // Request codes 33 and 32 let onActivityResult tell the two child pages
                        // apart.
                        Router.with(activityContext).extras(bundle).requestCode(33).open("jojo://user/alreadynumber");
                    } else if (TextUtils.equals("false", data.getData().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userPhone", phone);
                        bundle.putString("channel", channel);
                        bundle.putString("channelContent", channelContent);
                        Router.with(activityContext).extras(bundle).requestCode(32).open("jojo://user/activitysuccess");
                    } else {
                        showToast(data.getMessage());
                    }
                }

                @Override
                public void onFailure(Bean<String> data) {
                    // A failed request shows the message carried in the response and leaves the
                    // user on this page.
                    showToast(data.getMessage());
                }
            });
        }
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave this screen open so
        // another number can be tried.
        if (resultCode == RESULT_OK) {
            if (requestCode == 32) {
                finish();
            } else if (requestCode == 33) {
                getJojoApp().finishOtherActivities("0x10004");
                finish();
            }
        }
    }

}
