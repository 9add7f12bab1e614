/*
 * Lets the user bind a bank card. The bank is picked on another screen opened for a result, the
 * opening province and city come from a ProvinceDialog, and the card number and branch name are
 * typed in. Fields filled by onActivityResult and by the dialog listener are read later by
 * submitBindCard, so a submit only passes once both the bank pick and the address pick have
 * happened. submitBindCard checks the input and posts it with the user's token. On success it
 * records the bound state in the cache and the app, then closes with RESULT_OK.
 */
package com.p2p.jojojr.activitys.pay;

import android.content.Intent;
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
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.BindBankCardBean;
import com.p2p.jojojr.dialog.ProvinceDialog;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.ImageUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class BundBankCardActivity extends BaseActivity {


    @BindView(R.id.bunk_bank_icon_and_name)
    TextView bundBankIconAndName;
    @BindView(R.id.bank_icon)
    SimpleDraweeView bankIcon;
    @BindView(R.id.recharge_limit)
    TextView RechargeLimit;
    @BindView(R.id.bank_card_number)
    EditText bankCardNumber;
    @BindView(R.id.branch_name)
    EditText branchName;
    @BindView(R.id.opening_address_tv)
    TextView openingAddressTV;

    /**
     * bankCode and bankName must both be non-empty for submitBindCard to proceed, while bankId is
     * the value actually posted to identify the bank.
     */
    private String bankCode;
    private String bankName;
    private double everyLimit;
    private double dailyLimit;
    private String bankId;
    private String province;
    private String city;
    /**
     * Stays null until the ProvinceDialog reports a selection, and the empty-address check in
     * submitBindCard relies on that.
     */
    private String openingAddress;
    private String iconPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bund_bank_card;
    }

    @Override
    protected void onPageReady() {

    }

    @OnClick({R.id.opening_address_ll, R.id.chenge_bank, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.opening_address_ll:
                ProvinceDialog dialog = new ProvinceDialog(activityContext);
                dialog.setOnAreaSelectListener(new ProvinceDialog.OnAreaSelectListener() {
                    @Override
                    public void onSelected(String province, int provinceIndex, String city, int cityIndex) {
                        BundBankCardActivity.this.province = province;
                        BundBankCardActivity.this.city = city;
                        // Joined as province-city, so a pick of province P and city C gives "P-C";
                        // this exact string is posted as bankAddress.
                        openingAddress = BundBankCardActivity.this.province + "-" + BundBankCardActivity.this.city;
                        openingAddressTV.setText(openingAddress);
                    }
                });
                dialog.show();
                break;
            case R.id.chenge_bank:
                // Request code 1092 must match the check in onActivityResult, otherwise the chosen
                // bank is never read back.
                Router.with(activityContext).requestCode(1092).open("jojo://pay/addCardList");
                break;
            case R.id.confirm:
                submitBindCard();
                break;
            default:
                break;
        }
    }

    /****
     * 绑定银行卡
     */
    private void submitBindCard() {
        String bankCard_Number = bankCardNumber.getText().toString();
        String branckName = branchName.getText().toString();
        // Checks run in a fixed order and only the first failing one is toasted; for example an
        // empty card number is reported before a missing address.
        if (TextUtils.isEmpty(bankCode)) {
            showToast("请选择要绑定的银行");
        } else if (TextUtils.isEmpty(bankName)) {
            showToast("请选择要绑定的银行");
        } else if (TextUtils.isEmpty(bankCard_Number)) {
            showToast("请输入银行卡号");
        } else if (bankCard_Number.length() < 8) {
            showToast("请输入有效银行卡号位数");
        } else if (TextUtils.isEmpty(openingAddress)) {
            showToast("请选择开户地址");
        } else if (TextUtils.isEmpty(branckName)) {
            showToast("请输入开户行名称");
        } else if (bankCard_Number.contains(" ")){
            showToast("输入的银行卡号不能包含空格");
        } else {
            ApiClient client = ApiClientProvider.getClient(activityContext);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("bankId", bankId);
            paramsMap.put("bankCardNo", bankCard_Number);
            paramsMap.put("bankAddress", openingAddress);
            paramsMap.put("bankName",branckName);
            Map<String, String> header = new HashMap<>();
            // The request is authorised with the app's current token under the Authorization
            // header.
            header.put("Authorization",getJojoApp().getToken());
            client.postJson("User/BindBankCard", paramsMap, header, new ResponseCallback<Bean<BindBankCardBean>>(activityContext,
                    new TypeReference<Bean<BindBankCardBean>>() {
                    }.getType(), true) {

                @Override
                public void onSuccess(Bean<BindBankCardBean> result) {
                    showToast("银行卡绑定成功");
                    AnalyticsUtils.onEvent("bind_card_success_event");
                    // Both the cached flag and the in-memory app flag are set, so later reads from
                    // either see the card as bound.
                    CacheManager.getInstance(activityContext).putBoolean("isBindCard", true);
                    getJojoApp().setBindCard(true);
                    // The result must be set before finish() for a caller that started this screen
                    // for a result to receive RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Bean<BindBankCardBean> result) {
                    // The server's message is shown as-is and the screen stays open, so the user
                    // can correct the input and retry.
                    showToast(result.getMessage());
                }
            });
        }

    }

    @Override
    public String getTitleText() {
        return "绑定银行卡";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1092 && resultCode == RESULT_OK) {
            bankName = data.getStringExtra("bankName");
            bankCode = data.getStringExtra("bankcode");
            everyLimit = data.getDoubleExtra("everylimit", 0);
            dailyLimit = data.getDoubleExtra("dailylimit", 0);
            bankId = data.getStringExtra("bankId");
            iconPath = data.getStringExtra("iconPath");
            // The bank header, icon and limit line are only updated when name, code and id all
            // came back non-empty; otherwise the fields above are still overwritten but the screen
            // keeps its previous look.
            if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCode) && !TextUtils.isEmpty(bankId)) {
                bundBankIconAndName.setText(bankName);
                bankIcon.setVisibility(View.VISIBLE);
                // The icon URL is requested at a 40dp box converted to pixels, with
                // default_bank_icon as the placeholder.
                int width = AppUtil.dpToPx(activityContext, 40);
                int height = AppUtil.dpToPx(activityContext, 40);
                String iconUrl = ImageUrlUtils.resizeImageUrl(iconPath, width, height);
                FrescoHelper.loadImage(activityContext, iconUrl, bankIcon, R.drawable.default_bank_icon);
                RechargeLimit.setVisibility(View.VISIBLE);
                long everyLimit = data.getLongExtra("everylimit", 0);
                long dailyLimit = data.getLongExtra("dailylimit", 0);
                // Limits are shown in units of 10,000 (W): a long of 50000 gives 50000/10000F =
                // 5.0, shown as "5.0W", and zero prints as plain "0" rather than "0.0".
                String everyLimitStr = everyLimit == 0 ? "0" : String.valueOf(everyLimit / 10000F);
                String dailyLimitStr = dailyLimit == 0 ? "0" : String.valueOf(dailyLimit / 10000F);
                RechargeLimit.setText("单笔 : " + everyLimitStr + "W      单日 : " + dailyLimitStr + "W");
            }
        }
    }
}
