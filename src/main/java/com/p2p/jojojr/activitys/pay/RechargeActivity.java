/*
 * Recharge entry screen: the user types an amount, and the recharge button validates it and
 * forwards to the bound-card recharge page. onPageReady starts an asynchronous fetch of the bound
 * bank card and installs a watcher that limits input to two decimals. The fetched card fields and
 * the supported and firstRecharge flags are cached in fields that the click handler reads, and
 * cardInfoLoaded blocks forwarding until a successful response has arrived. When the recharge page
 * returns under the stored request code, the amount field is cleared.
 */
package com.p2p.jojojr.activitys.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.BindBankInfoBean;
import com.p2p.jojojr.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity {
    private boolean firstRecharge = false;
    private boolean supported;
    /**
     * Set by any successful response, even one without card data. In that case supported stays
     * false and a valid amount leads to the unsupported-card dialog.
     */
    private boolean cardInfoLoaded;
    private String bankName, bankCode, bankCardNo, iconPath, bindMobile;
    /**
     * Passed to the router when opening the recharge page and matched in onActivityResult to clear
     * the amount.
     */
    private int requestCode = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onPageReady() {
        setRightText("充值记录");
        loadBankCardInfo();
        setupAmountWatcher();

    }

    /**
     * Package-visible rather than private so RechargeActivity_ViewBinding can assign it.
     */
    @BindView(R.id.recharge_balance)
    EditText rechargeBalance;

    private void loadBankCardInfo() {
        ApiClient api = ApiClientProvider.getClient(activityContext);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", getJojoApp().getToken());
        api.get("User/GetBindCardInfoFromUser", null, headers, new ResponseCallback<Bean<BindBankInfoBean>>(activityContext, new TypeReference<Bean<BindBankInfoBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<BindBankInfoBean> response) {
                cardInfoLoaded = true;
                // Card fields are filled only when the data is present and has a non-empty card
                // number; otherwise they keep their previous values.
                if ((response.getData()) != null && !(TextUtils.isEmpty(response.getData().getBankCardNo()))) {
                    firstRecharge = response.getData().isIsFirstRecharge();
                    bankName = response.getData().getBankName();
                    bankCode = response.getData().getBankCode();
                    bankCardNo = response.getData().getBankCardNo();
                    iconPath = response.getData().getIconPath();
                    bindMobile = response.getData().getBindMobile();
                    supported = response.getData().isIsSupported();
                    firstRecharge = response.getData().isIsFirstRecharge();
                }
            }

            // Does nothing, so cardInfoLoaded stays false and the next valid recharge tap starts
            // the fetch again.
            @Override
            public void onFailure(Bean<BindBankInfoBean> response) {

            }
        });
    }

    @Override
    public String getTitleText() {
        return "充值";
    }

    @OnClick(R.id.recharge_ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_ok:
                // Checks run in order on the trimmed text. "" is rejected as empty, ".5" for its
                // format, "1 00" for the inner space, and "50" for being under 100; "100.5" passes
                // to the card checks.
                if (TextUtils.isEmpty(rechargeBalance.getText().toString().trim())) {
                    showToast("充值金额不能为空");
                } else if (rechargeBalance.getText().toString().trim().startsWith(".")) {
                    showToast("请输入正确的金额格式");
                } else if (rechargeBalance.getText().toString().trim().contains(" ")) {
                    showToast("充值金额不能包含空格");
                } else if (Double.parseDouble(rechargeBalance.getText().toString().trim()) < 100) {
                    showToast("充值金额不能少于100元");
                } else {
                    LogUtil.info("isSupport" + supported);
                    LogUtil.info("IsFirstRecharge" + firstRecharge);
                    // A tap before card info arrives only shows a toast and restarts the fetch, so
                    // the user has to tap again once it has loaded.
                    if (!cardInfoLoaded) {
                        showToast("银行卡信息获取失败，请稍后重试");
                        loadBankCardInfo();
                    } else if (supported) {
                        // The trimmed amount and the cached card details travel in the bundle to
                        // the bound-card recharge page, opened for a result with requestCode.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IsFirstRecharge", firstRecharge);
                        bundle.putString("bankName", bankName);
                        bundle.putString("iconPath", iconPath);
                        bundle.putString("bindMobile", bindMobile);
                        bundle.putString("amount", rechargeBalance.getText().toString().trim());
                        bundle.putString("bankCardNo", bankCardNo);
                        Router.with(activityContext).extras(bundle).requestCode(requestCode).open("jojo://pay/alreadybundcardrecharge");
                    } else {
                        // The confirm button of this dialog opens the card list and closes this
                        // screen; cancel and close do nothing extra here.
                        final CommonDialog dialog = new CommonDialog(activityContext, "无法充值",
                                "您的银行卡不支持充值，请先更换一张银行卡", "去解绑", null);
                        dialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onCancelClick(View v) {
                            }

                            @Override
                            public void onCloseClick(View v) {
                            }

                            @Override
                            public void onConfirmClick(View v) {
                                Router.with(activityContext).open("jojo://pay/cardList");
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                    }


                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The analytics event is sent after the base back handling has run.
        AnalyticsUtils.sendEvent("recharge_refresh");
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Router.with(activityContext).open("jojo://pay/rechargerecord");
    }

    /**
     * Keeps at most two digits after a decimal point that is not the first character. For
     * "12.345", dotPos is 2 and 3 digits follow, so delete(5, 6) removes the last '5' and leaves
     * "12.34". That edit fires afterTextChanged again, and the check then passes.
     */
    public void setupAmountWatcher() {
        rechargeBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                int dotPos = text.indexOf(".");
                if (dotPos > 0) {
                    if (text.length() - dotPos - 1 > 2) {
                        editable.delete(dotPos + 3, dotPos + 4);

                    }
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only this screen's request code; the amount is cleared whatever result code the
        // recharge page returned.
        if (requestCode == this.requestCode) {
            rechargeBalance.setText("");
        }
    }
}
