/*
 * Screen that verifies the user before the bound phone number is changed, either by an SMS code
 * sent to the current phone or by the user's ID card number. onPageReady starts in phone mode and
 * then wires the mode radio group and the code button. bindMode records which panel is showing,
 * and submitVerify reads it to choose the server check. Both checks send the app's Authorization
 * header, and on success they pass the returned data string as a "ticket" extra to the new-phone
 * route. Real-name mode is allowed only while the app reports an auth token; otherwise the screen
 * falls back to phone mode or offers to close.
 */
package com.p2p.jojojr.activitys.setting;

import android.os.Bundle;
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
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.SendValidateCodeWithoutNEBean;
import com.p2p.jojojr.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

public class VerifyInfoActivity extends BaseActivity {

    /**
     * These are read from intent extras each time their mode panel is shown, not once at start.
     */
    String realPhone, realName;
    @BindView(R.id.band_phone_by_phone)
    RadioButton bandPhoneByPhone;
    @BindView(R.id.band_phone_by_real_name)
    RadioButton bandPhoneByRealName;
    @BindView(R.id.band_phone_mode)
    RadioGroup bandPhoneMode;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.getmsmcode)
    VerifyCodeView getCode;
    @BindView(R.id.band_phone_by_phone_ll)
    LinearLayout bandPhoneByPhoneLL;
    @BindView(R.id.by_realname_id)
    EditText byRealNameId;
    @BindView(R.id.band_phone_by_real_name_ll)
    LinearLayout bandPhoneByRealLL;
    @BindView(R.id.idcrad)
    TextView idCrad;

    /**
     * Set by showPhoneMode and showRealNameMode and read only by submitVerify, so it must always
     * match the visible panel.
     */
    private int bindMode = 0;// 0代表手机号绑定 1代表实名绑定

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_phone;
    }

    @Override
    protected void onPageReady() {
        // The button is checked before any listener is attached, so no change callback fires here;
        // that is why showPhoneMode is called directly on the next line.
        bandPhoneByPhone.setChecked(true);
        showPhoneMode();
        initBindModeListener();
        initGetCodeListener();
    }

    private void initGetCodeListener() {
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only after the server reports success, so a failed send
                // shows the server message and does not start the countdown.
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<>();
                params.put("phone", "");
                params.put("useVoice", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getAuthorization());
                apiClient.postJson("User/SendValidateCodeWithoutNE", params, headers, new ResponseCallback<Bean<SendValidateCodeWithoutNEBean>>(activityContext, new TypeReference<Bean<SendValidateCodeWithoutNEBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<SendValidateCodeWithoutNEBean> data) {
                        getCode.startCountdown();
                        ToastUtil.show(activityContext, "短信验证码发送成功");
                    }

                    @Override
                    public void onFailure(Bean<SendValidateCodeWithoutNEBean> data) {
                        ToastUtil.show(activityContext, data.getMessage());
                    }
                });
            }
        });
    }

    private void initBindModeListener() {
        bandPhoneMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing real-name mode without an auth token shows a toast and re-checks the
                // phone button. That re-check fires this listener again with the phone id, which
                // restores the phone panel and resets bindMode to 0.
                switch (checkedId) {
                    case R.id.band_phone_by_phone:
                        showPhoneMode();
                        break;
                    case R.id.band_phone_by_real_name:
                        if (getJojoApp().isAuthToken()) {
                            showRealNameMode();
                        } else {
                            showToast("请先完成实名认证");
                            bandPhoneByPhone.setChecked(true);
                        }
                        break;
                }
            }
        });
    }

    private void showPhoneMode() {
        bandPhoneByPhone.setTextColor(getResources().getColor(R.color.find_choice));
        bandPhoneByRealName.setTextColor(getResources().getColor(R.color.find_nochoice));
        bandPhoneByRealLL.setVisibility(View.GONE);
        bandPhoneByPhoneLL.setVisibility(View.VISIBLE);
        realPhone = getIntent().getStringExtra("realMobile");
        // Positions 3 through 6 are masked, and the length check guarantees all four exist; for
        // example "13812345678" becomes "138****5678". A null, empty or short extra leaves the
        // text view as it was.
        if (!TextUtils.isEmpty(realPhone) && realPhone.length() > 6) {
            char[] phones = realPhone.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < phones.length; i++) {
                char phone = phones[i];
                if (i >= 3 && i <= 6) {
                    stringBuilder.append('*');
                } else {
                    stringBuilder.append(phone);
                }
            }
            phone.setText(stringBuilder.toString());
        }
        bindMode = 0;
    }

    private void showRealNameMode() {
        bandPhoneByRealName.setTextColor(getResources().getColor(R.color.find_choice));
        bandPhoneByPhone.setTextColor(getResources().getColor(R.color.find_nochoice));
        bandPhoneByPhoneLL.setVisibility(View.GONE);
        bandPhoneByRealLL.setVisibility(View.VISIBLE);
        // The extra key is "raelName" as written; whatever it holds is shown in idCrad.
        realName = getIntent().getStringExtra("raelName");
        idCrad.setText(realName);
        bindMode = 1;
    }

    @Override
    public String getTitleText() {
        return "信息验证";
    }

    @OnClick(R.id.reset_phone)
    public void onClick() {
        submitVerify();
    }

    private void submitVerify() {
        // Mode 0 checks the SMS code. Mode 1 checks the auth token again at submit time, and if it
        // is missing shows a dialog instead of sending the ID number.
        if (bindMode == 0) {
            checkPhoneCode();
        } else {
            boolean identified = getJojoApp().isAuthToken();
            if (identified) {
                checkIdCardNumber();
            } else {
                showRealNameRequiredDialog();
            }
        }
    }

    private void showRealNameRequiredDialog() {
        // Confirming closes the whole screen, while cancel and dismiss do nothing and leave the
        // user here.
        CommonDialog dialog = new CommonDialog(activityContext, "请先完成实名认证", "确定");
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm(View v) {
                finish();
            }

            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onDismiss(View v) {

            }
        });
        dialog.show();
    }

    private void checkPhoneCode() {
        // When checkInput returns false, no request is sent.
        if (getCode.checkInput()) {
            ApiClient apiClient = ApiClientProvider.getClient(activityContext);
            Map<String, String> params = new HashMap<>();
            params.put("code", getCode.getString());
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", getJojoApp().getAuthorization());
            apiClient.postJson("SecuritySetting/CheckPhoneCode", params, headers, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
            }.getType(), false) {
                @Override
                public void onSuccess(Bean<String> data) {
                    // The returned data string becomes the ticket the new-phone screen receives
                    // under the key "ticket"; this screen is not finished, so it stays beneath
                    // that screen.
                    String ticket = data.getData().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("ticket", ticket);
                    Router.with(activityContext).extras(bundle).open("jojo://user/newPhone");
                }

                @Override
                public void onFailure(Bean<String> data) {
                    ToastUtil.show(activityContext, data.getMessage());
                }
            });
        }
    }

    private void checkIdCardNumber() {
        // The input is trimmed, so text made only of spaces counts as empty and prompts the user
        // instead of sending a request.
        String trim = byRealNameId.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showToast("请输入您的身份证号");
        } else {
            ApiClient apiClient = ApiClientProvider.getClient(activityContext);
            Map<String, String> params = new HashMap<>();
            params.put("idCardNumber", trim);
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", getJojoApp().getAuthorization());
            apiClient.postJson("SecuritySetting/CheckUserIDCardNumber", params, headers, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
            }.getType(), true) {
                @Override
                public void onSuccess(Bean<String> data) {
                    // Unlike the phone-code path, this shows the server message on success before
                    // it opens the same new-phone route with the ticket.
                    ToastUtil.show(activityContext, data.getMessage());
                    String ticket = data.getData().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("ticket", ticket);
                    Router.with(activityContext).extras(bundle).open("jojo://user/newPhone");
                }

                @Override
                public void onFailure(Bean<String> data) {
                    ToastUtil.show(activityContext, data.getMessage());
                }
            });
        }
    }
}
