/*
 * Binds a new phone number in two steps. The code button checks the number and asks the server to
 * text a code to it, starting the countdown on success. The bind button checks the number and the
 * code input, then posts the ticket, phone and code. On success the number is written to
 * CacheManager and to the app object, RESULT_OK is set and the page closes; any failure shows the
 * server message.
 */
package com.p2p.jojojr.activitys.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.PhoneUtils;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.SendValidateCodeBean;
import com.p2p.jojojr.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a new phone to the account, after the identity check of VerifyInfoActivity: the extra
 * "ticket" it got from the server goes with the new phone and the SMS code sent to that phone.
 */
public class NewPhoneActivity extends BaseActivity {

    private EditText newPhone;
    private VerifyCodeView getCode;
    /**
     * Read once from the intent and sent unchanged with the bind request; it is null if the extra
     * is missing.
     */
    private String ticket;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_phone;
    }

    @Override
    public String getTitleText() {
        return "绑定新手机";
    }

    @Override
    protected void onPageReady() {
        ticket = getIntent().getStringExtra("ticket");
        newPhone = findViewById(R.id.new_phone);
        getCode = findViewById(R.id.getmsmcode);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so spaces around the input do not fail the format check.
                String phone = newPhone.getText().toString().trim();
                if (checkPhone(phone)) {
                    sendCode(phone);
                }
            }
        });
        findViewById(R.id.bind_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = newPhone.getText().toString().trim();
                // Because && short-circuits, the code input is checked only after the phone
                // passes.
                if (checkPhone(phone) && getCode.checkInput()) {
                    bindPhone(phone, getCode.getString());
                }
            }
        });
    }

    /**
     * The empty test comes first so an empty field gets its own message; the method returns true
     * only when PhoneUtils accepts the number.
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

    /** The code goes to the new phone, which no account may hold yet, for the signed-in user. */
    private void sendCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        Map<String, String> headers = new HashMap<>();
        // Both requests send the app's current authorization string in the Authorization header.
        headers.put("Authorization", getJojoApp().getAuthorization());
        ApiClientProvider.getClient(activityContext).postJson("User/SendValidateCodeForNotExisted", params, headers, new ResponseCallback<Bean<SendValidateCodeBean>>(activityContext, new TypeReference<Bean<SendValidateCodeBean>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<SendValidateCodeBean> data) {
                // The countdown starts only after the server confirms the send; a failed request
                // leaves the button as it was.
                getCode.startCountdown();
                ToastUtil.show(activityContext, "短信验证码发送成功");
            }

            @Override
            public void onFailure(Bean<SendValidateCodeBean> data) {
                ToastUtil.show(activityContext, data.getMessage());
            }
        });
    }

    /**
     * phone is final because the success callback stores it.
     */
    private void bindPhone(final String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("phone", phone);
        params.put("code", code);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApp().getAuthorization());
        ApiClientProvider.getClient(activityContext).postJson("SecuritySetting/BindMobile", params, headers, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
        }.getType(), true) {
            @Override
            public void onSuccess(Bean<String> data) {
                // Both the cache and the app's in-memory copy are updated, so later reads of the
                // number agree.
                CacheManager.getInstance(activityContext).put("userPhoneNum", phone);
                getJojoApp().setUserPhoneNum(phone);
                ToastUtil.show(activityContext, "手机号码修改成功");
                // RESULT_OK tells the calling screen that the number changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Bean<String> data) {
                ToastUtil.show(activityContext, data.getMessage());
            }
        });
    }
}
