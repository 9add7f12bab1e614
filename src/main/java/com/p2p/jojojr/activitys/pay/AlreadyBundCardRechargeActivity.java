/*
 * Recharges a card already bound to the account, using a two-step SMS payment. Intent extras
 * supply the amount, bank name, icon path, bound mobile and card number. onPageReady fills in the
 * card views, starts loading the user's real name and ID number, and installs the code button's
 * click handler. A code click posts NewPay/PaySmsRequest, which returns an order id kept in
 * merOrderId. The confirm button then posts NewPay/PayConfirmRequest with that id and the typed
 * code. codeSent links the two steps, and the outcome is shown in a RechargeSuccessDialog or a
 * toast.
 */
package com.p2p.jojojr.activitys.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.SecureSettingUserInfoBean;
import com.p2p.jojojr.dialog.RechargeDialog;
import com.p2p.jojojr.dialog.RechargeSuccessDialog;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.RechargeVerifyCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:AlreadyBundCardRechargeActivity<br>
 * Description: 已绑定银行卡充值<br>
 *
 */
public class AlreadyBundCardRechargeActivity extends BaseActivity {

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.name)
    TextView username;
    @BindView(R.id.idcard)
    TextView idCard;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_card_number)
    TextView bankCardNumber;
    @BindView(R.id.recharge_code)
    RechargeVerifyCodeView rechargeCode;
    @BindView(R.id.bank_icon)
    SimpleDraweeView bankIcon;

    private boolean hasRechargeFlag = false;
    private boolean isFirstRecharge;
    /**
     * Recharge amount exactly as passed in by the caller; it is not parsed or range-checked here,
     * only sent with the SMS request and shown in texts.
     */
    private String amount;
    /**
     * Order id returned by a successful SMS request; it stays empty until then, and the confirm
     * request sends whatever it holds.
     */
    private String merOrderId = "";
    /**
     * Becomes true once an SMS request succeeds; confirm is refused until then, and it is reset
     * only when the user confirms a result dialog.
     */
    private boolean codeSent = false;
    private String bankNameText;
    private String bindMobile;
    private String bankCardNo;
    private String iconPath;

    @Override
    protected int getLayoutId() {
        return R.layout.already_bundle_card_recharge_activity;
    }

    @Override
    protected void onPageReady() {
        // IsFirstRecharge defaults to false, so the first-recharge dialog appears only when the
        // caller explicitly sets it to true.
        isFirstRecharge = getIntent().getBooleanExtra("IsFirstRecharge", false);
        amount = getIntent().getStringExtra("amount");
        bankNameText = getIntent().getStringExtra("bankName");
        iconPath = getIntent().getStringExtra("iconPath");
        bindMobile = getIntent().getStringExtra("bindMobile");
        bankCardNo = getIntent().getStringExtra("bankCardNo");
        LogUtil.info("iconPath =="  + iconPath );
        // The 40dp icon size is converted to pixels so the resized image URL matches the bank icon
        // view.
        int iconSize = AppUtil.dpToPx(activityContext, 40);
        String url = ImageUrlUtils.resizeImageUrl(iconPath, iconSize, iconSize);
        FrescoHelper.loadImage(activityContext, url, bankIcon, R.drawable.icon_default_bg);
        bankName.setText(bankNameText);
        bankCardNumber.setText(bankCardNo);
        if (isFirstRecharge) {
            showRechargeDialog();
        }
        // Neither call blocks: the user info arrives asynchronously, and sendSmsCode only installs
        // a click handler without sending anything.
        loadUserAuthInfo();
        sendSmsCode();
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Each click validates the phone field and posts a new SMS request; nothing is sent until
        // the user taps.
        rechargeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                    showToast("手机号码不能为空");
                } else if (phoneNumber.getText().toString().length() < 11) {
                    showToast("手机号码格式有误");
                } else {
                    ApiClient client = ApiClientProvider.getClient(activityContext);
                    Map<String, String> map = new HashMap<>();
                    // The amount travels with the SMS request rather than the confirm request, so
                    // it is fixed when the code is requested; confirm sends only the order id and
                    // code.
                    map.put("amount", amount);
                    map.put("mobileNo", phoneNumber.getText().toString());
                    Map<String, String> header = new HashMap<>();
                    // This request uses getAuthorization() as-is, while loadUserAuthInfo builds
                    // "Bearer " plus the token itself; TB-ClientType is sent as 4 on both payment
                    // calls.
                    header.put("Authorization", getJojoApp().getAuthorization());
                    header.put("TB-ClientType", "4");
                    client.postJson("NewPay/PaySmsRequest", map, header, new ResponseCallback<Bean<String>>(activityContext, new TypeReference<Bean<String>>() {
                    }.getType(), true) {
                        @Override
                        public void onSuccess(Bean<String> bean) {
                            // The countdown starts only after the server accepts the request, and
                            // codeSent is set at the same moment so confirm becomes possible.
                            rechargeCode.startCountdown();
                            codeSent = true;
                            ToastUtil.show(activityContext, "短信验证码发送成功");
                            LogUtil.info("订单号  = " + bean.getData());
                            // A repeated request overwrites merOrderId, so confirm always uses the
                            // order from the most recent successful code request.
                            merOrderId = bean.getData();
                        }

                        @Override
                        public void onFailure(Bean<String> bean) {
                            showToast(bean.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the user's verified identity with a Bearer token header, then fills in the amount,
     * real name, ID number and bound mobile; onFailure does nothing.
     */
    private void loadUserAuthInfo() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + getJojoApp().getToken());
        client.get("User/UserAuthInfo", null, header, new ResponseCallback<Bean<SecureSettingUserInfoBean>>(activityContext, new TypeReference<Bean<SecureSettingUserInfoBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<SecureSettingUserInfoBean> bean) {
                // The amount text and the phone field are set only on success, so if this request
                // fails they stay at their layout defaults and the user has to type the phone.
                money.setText(amount + "元");
                username.setText(bean.getData().getRealName());
                idCard.setText(bean.getData().getIdCardNo());
                // The bound mobile is only a prefill for an editable field; both payment requests
                // read whatever the user leaves in it.
                phoneNumber.setText(bindMobile);
            }

            @Override
            public void onFailure(Bean<SecureSettingUserInfoBean> bean) {

            }
        });
    }

    @Override
    public String getTitleText() {
        return "充值";
    }

    private boolean hasPendingFlag;

    /**
     * Shown for first-time recharges only; its button merely dismisses the dialog.
     */
    public void showRechargeDialog() {
        final RechargeDialog dialog = new RechargeDialog(activityContext);
        dialog.setCallback(new RechargeDialog.OnKnowClickListener() {
            @Override
            public void onKnowClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.recharge_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_ok:
                String smsCode = rechargeCode.getString();
                // Checks run in order: phone present, phone at least 11 characters, a code already
                // sent, code entered; the first failing check shows its toast and nothing is
                // posted.
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                } else if (phoneNumber.getText().toString().length() < 11) {
                    showToast("手机号码格式有误");
                } else if (!codeSent) {
                    showToast("请先点击获取验证码");
                } else if (TextUtils.isEmpty(smsCode)) {
                    showToast("验证码不能为空");
                } else {
                    ApiClient client = ApiClientProvider.getClient(activityContext);
                    Map<String, String> map = new HashMap<>();
                    // Confirm sends only the order id from the SMS step and the typed code.
                    map.put("merOrderId", merOrderId);
                    map.put("smsCode", smsCode);
                    Map<String, String> header = new HashMap<>();
                    header.put("Authorization", getJojoApp().getAuthorization());
                    header.put("TB-ClientType", "4");
                    client.postJson("NewPay/PayConfirmRequest", map, header, new ResponseCallback<Bean<String>>(activityContext,
                            new TypeReference<Bean<String>>() {
                            }.getType(),
                            true) {
                        @Override
                        public void onSuccess(Bean<String> bean) {
                            // Success is recorded twice: a recharge_refresh analytics event, then
                            // a statistics event whose rechaegeInfo text is the trimmed phone,
                            // then 充值了, the amount and 元, for example an amount of 100 ends in
                            // 充值了100元.
                            AnalyticsUtils.trackEvent("recharge_refresh");
                            Map<String, String> map = new HashMap<>();
                            StringBuilder builder = new StringBuilder();
                            builder.append(phoneNumber.getText().toString().trim());
                            builder.append("充值了");
                            builder.append(amount);
                            builder.append("元");
                            map.put("rechaegeInfo", builder.toString());
                            StatisticsHelper.trackEventWithParams(activityContext, "xs_recharge_success",map);

                            String rechargeMoney = amount;
                            final RechargeSuccessDialog dialog = new RechargeSuccessDialog(activityContext, "充值成功", "充值金额 : " + rechargeMoney + "元");

                            // Confirm sets RESULT_OK, resets codeSent and closes the screen; close
                            // only hides the dialog and leaves the user on this page.
                            dialog.setCallback(new RechargeSuccessDialog.OnRechargeSuccessListener() {
                                @Override
                                public void onConfirm(View view) {
                                    setResult(RESULT_OK);
                                    codeSent = false;
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onClose(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onFailure(Bean<String> bean) {
                            // Code 3 is handled as still processing: it fires the same refresh
                            // event and shows a processing dialog whose confirm and close behave
                            // exactly like the success dialog.
                            if (bean.getCode() == 3) {
                                AnalyticsUtils.trackEvent("recharge_refresh");
                                String s = "您可稍后在充值记录页面查看";
                                final RechargeSuccessDialog dialog = new RechargeSuccessDialog(activityContext, "充值处理中", "" + s );
                                dialog.setCallback(new RechargeSuccessDialog.OnRechargeSuccessListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        setResult(RESULT_OK);
                                        codeSent = false;
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onClose(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // Any other failure records the server message, shows it as a
                                // toast and finishes without calling setResult, so the caller gets
                                // the default cancelled result.
                                Map<String, String> map = new HashMap<>();
                                map.put("failureMsg", bean.getMessage());
                                StatisticsHelper.trackEventWithParams(activityContext, "xs_recharge_fail",map);
                                showToast(bean.getMessage());
                                finish();
                            }
                        }
                    });
                }
                break;
        }
    }
}
