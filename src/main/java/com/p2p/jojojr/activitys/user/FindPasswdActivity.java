/*
 * Resets the transaction password by one of two methods picked with a radio group: an SMS code
 * sent to the user's phone, or the ID card number when getJojoApp().isAuthToken() is true. The
 * step field records which method is shown (1 phone, 2 real name). showPhoneMode and
 * showRealNameMode swap the panels, the button colors and step, and the reset button's onClick
 * dispatches on step to a different endpoint. Both resets tell the user the transaction password
 * now equals the login password and go back on success. Tapping the code view posts a send-code
 * request and starts its countdown on success.
 */
package com.p2p.jojojr.activitys.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.ChangeTradePasswordByPhoneBean;
import com.p2p.jojojr.bean.v13.ResetTransPwdByIDCardBean;
import com.p2p.jojojr.bean.v13.SendValidateCodeWithoutNEBean;
import com.p2p.jojojr.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

public class FindPasswdActivity extends BaseActivity {
    @BindView(R.id.find_pwd_trans)
    RadioGroup findPwdTrans;
    @BindView(R.id.find_pwd_by_phone)
    RadioButton findPwdByPhone;
    @BindView(R.id.find_pwd_by_real_name)
    RadioButton findPwdByRaalName;
    @BindView(R.id.find_pwd_by_phone_ll)
    LinearLayout findPwdPhone;
    @BindView(R.id.find_pwd_by_real_name_ll)
    LinearLayout findPwdRealName;
    @BindView(R.id.getphone)
    TextView getPhone;
    @BindView(R.id.getmsmcode)
    VerifyCodeView getMsMCode;

    @BindView(R.id.by_realname_authentication)
    EditText byRealNameAuthentication;
    @BindView(R.id.idcrad)
    TextView idCrad;

    /**
     * Selects the reset path onClick uses: 1 for the SMS code, 2 for the ID card number; only the
     * two show methods change it.
     */
    private int step = 1;
    // 1 短信 2 实名

    String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.find_passwd_activity;
    }

    @Override
    protected void onPageReady() {
        // Checking the phone button here happens before bindModeSwitch adds the listener, so
        // showPhoneMode is called directly to set up the first panel.
        findPwdByPhone.setChecked(true);
        showPhoneMode();
        // Tapping the code view asks the server to send an SMS code; the countdown starts only
        // after the server reports success.
        getMsMCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<>();
                params.put("phone", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getToken());
                apiClient.postJson("User/SendValidateCodeWithoutNE", params, headers, new ResponseCallback<Bean<SendValidateCodeWithoutNEBean>>(activityContext, new TypeReference<Bean<SendValidateCodeWithoutNEBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<SendValidateCodeWithoutNEBean> response) {
                        getMsMCode.startCountdown();
                        ToastUtil.show(activityContext, "短信验证码发送成功");
                    }

                    @Override
                    public void onFailure(Bean<SendValidateCodeWithoutNEBean> response) {
                        ToastUtil.show(activityContext, response.getMessage());
                    }
                });
            }
        });
        bindModeSwitch();
    }

    /**
     * 手机验证
     */
    private void showPhoneMode() {
        findPwdByPhone.setTextColor(getResources().getColor(R.color.find_choice));
        findPwdByRaalName.setTextColor(getResources().getColor(R.color.find_nochoice));
        findPwdRealName.setVisibility(View.GONE);
        findPwdPhone.setVisibility(View.VISIBLE);
        // The mobile number comes from the "realMobile" extra and is reread every time this mode
        // is shown; if it is missing or six characters or shorter, the label keeps its previous
        // text.
        phoneNumber = getIntent().getStringExtra("realMobile");
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 6) {
            StringBuilder stringBuilder = new StringBuilder();
            // Replaces the characters at indexes 3 to 6 with asterisks and keeps the rest, e.g.
            // "12345678901" becomes "123****8901".
            for (int i = 0; i < phoneNumber.length(); i++) {
                char a = phoneNumber.charAt(i);
                if (i >= 3 && i <= 6) {
                    a = '*';
                }
                stringBuilder.append(a);
            }
            getPhone.setText(stringBuilder.toString());
        }

        step = 1;
    }

    /**
     * 实名认证
     */
    private void showRealNameMode() {
        findPwdByRaalName.setTextColor(getResources().getColor(R.color.find_choice));
        findPwdByPhone.setTextColor(getResources().getColor(R.color.find_nochoice));
        findPwdPhone.setVisibility(View.GONE);
        findPwdRealName.setVisibility(View.VISIBLE);
        // Shows the "raelName" extra as the label text, reread each time this mode is shown.
        idCrad.setText(getIntent().getStringExtra("raelName"));
        step = 2;
    }

    /**
     * 切换实名认证验证和手机验证
     */
    private void bindModeSwitch() {
        findPwdTrans.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.find_pwd_by_phone:
                        showPhoneMode();
                        break;
                    case R.id.find_pwd_by_real_name:
                        // Real-name mode is allowed only when isAuthToken() is true; otherwise the
                        // phone button is re-checked, which fires this listener again with the
                        // phone id and restores phone mode.
                        if (getJojoApp().isAuthToken()) {//实名认证
                            LogUtil.info("getApp().getauthToken()++++" + getJojoApp().isAuthToken());
                            showRealNameMode();
                        } else {//手机验证
                            showToast("请先完成实名认证");
                            findPwdByPhone.setChecked(true);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.reset_password})
    public void onClick(View v) {
        if (step == 1) {
            // The code is read before checkInput, and the request is sent only when checkInput
            // returns true; otherwise nothing is sent from here.
            final String authCode = getMsMCode.getString();
            if (getMsMCode.checkInput()) {
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<>();
                // Only the code is posted; the only other value sent is the token in the
                // Authorization header.
                params.put("code", authCode);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getToken());
                apiClient.postJson("SecuritySetting/ResetTransPwdByPhone", params, headers, new ResponseCallback<Bean<ChangeTradePasswordByPhoneBean>>(activityContext, new TypeReference<Bean<ChangeTradePasswordByPhoneBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<ChangeTradePasswordByPhoneBean> response) {
                        showToast("交易密码已重置为您的登录密码,请及时修改");
                        // Returns through the same back path as the title bar after a successful
                        // reset.
                        onLeftClick();
                    }

                    @Override
                    public void onFailure(Bean<ChangeTradePasswordByPhoneBean> response) {
                        showToast(response.getMessage());
                    }
                });

            }

        } else if (step == 2) {
            // Not trimmed, so an input of only spaces passes the empty check and is sent as is.
            String idCreateCard = byRealNameAuthentication.getText().toString();
            if (TextUtils.isEmpty(idCreateCard)) {
                showToast("请输入身份证号码");
            } else {
                //重置身份证交易密码
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<>();
                params.put("idCardNumber", idCreateCard);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getToken());
                apiClient.postJson("SecuritySetting/ResetTransPwdByIDCard", params, headers, new ResponseCallback<Bean<ResetTransPwdByIDCardBean>>(activityContext, new TypeReference<Bean<ResetTransPwdByIDCardBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<ResetTransPwdByIDCardBean> response) {
                        showToast("交易密码已重置为您的登录密码,请及时修改");
                        onLeftClick();
                    }

                    @Override
                    public void onFailure(Bean<ResetTransPwdByIDCardBean> response) {
                        showToast(response.getMessage());
                    }
                });

            }
        }
    }

    @Override
    public String getTitleText() {
        return "找回交易密码";
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
    }
}
