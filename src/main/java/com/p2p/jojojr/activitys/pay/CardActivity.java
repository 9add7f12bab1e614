/*
 * Shows the user's bound bank card or, when none is bound, an add-card panel, and handles
 * unbinding. onPageReady, the reload button, a successful unbind and a successful add-card result
 * all call loadBindCardInfo. That method fetches the card with the user's token and switches which
 * panel is visible. The load stores bindId and isSupported, which the unbind button and unbindCard
 * read later, so unbinding depends on an earlier successful load. When the card cannot be used for
 * recharging, a dialog offers to unbind at once or to go withdraw funds.
 */
package com.p2p.jojojr.activitys.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.BindBankInfoBean;
import com.p2p.jojojr.bean.v13.UnbindingCardBean;
import com.p2p.jojojr.utils.ImageUrlUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 我的银行卡
 */

public class CardActivity extends BaseActivity {


    @BindView(R.id.bank)
    TextView bank;
    @BindView(R.id.bank_card_num)
    TextView bankCardNum;
    @BindView(R.id.bank_icon)
    SimpleDraweeView bankIcon;
    @BindView(R.id.add_bank_card)
    LinearLayout addBankCard;
    @BindView(R.id.bund_bank_card)
    LinearLayout bundBankCard;
    @BindView(R.id.display_bund_card)
    Button displayBund_Card;
    @BindView(R.id.solution_to_illustrate)
    TextView solution_to_illustrate;
    @BindView(R.id.unbundling_content)
    TextView unbundling_content;
    @BindView(R.id.net_work_error)
    LinearLayout netWorkError;

    /**
     * Server ID of the bound card, set by each load that finds a card number and posted by
     * unbindCard.
     */
    private String bindId;
    /**
     * Also decides what the unbind button does: true shows an explanatory dialog, false unbinds
     * directly.
     */
    private boolean isSupported;//是否支持充值

    @Override
    protected int getLayoutId() {
        return R.layout.nearly_band_card_layout;
    }

    @Override
    protected void onPageReady() {
        loadBindCardInfo();
    }

    /***
     * 加载已绑定的银行卡
     */
    private void loadBindCardInfo() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", getJojoApp().getToken());
        // No query parameters are sent; the token header alone identifies the user.
        client.get("User/GetBindCardInfoFromUser", null, header, new ResponseCallback<Bean<BindBankInfoBean>>(activityContext,
                new TypeReference<Bean<BindBankInfoBean>>() {
                }.getType(), true) {

            @Override
            public void onSuccess(final Bean<BindBankInfoBean> result) {
                if (result.getData() != null) {
                    // A card counts as bound only when the card number is non-empty; a null data
                    // object and an empty number both end with the add-card panel shown.
                    if (!TextUtils.isEmpty(result.getData().getBankCardNo())) {
                        bindId = result.getData().getID();
                        addBankCard.setVisibility(View.GONE);
                        bundBankCard.setVisibility(View.VISIBLE);
                        netWorkError.setVisibility(View.GONE);
                        solution_to_illustrate.setVisibility(View.GONE);
                        unbundling_content.setVisibility(View.GONE);
                        displayBund_Card.setText("解绑");
                        //设置图标
                        int width = AppUtil.dpToPx(activityContext, 40);
                        int height = AppUtil.dpToPx(activityContext, 40);
                        String iconPath = result.getData().getIconPath();
                        String iconUrl = ImageUrlUtils.resizeImageUrl(iconPath, width, height);
                        FrescoHelper.loadImage(activityContext, iconUrl, bankIcon, R.drawable.default_bank_icon);
                        //银行名称
                        bank.setText(result.getData().getBankName());
                        //银行卡号
                        bankCardNum.setText(result.getData().getBankCardNo());
                        //是否支持充值
                        isSupported = result.getData().isIsSupported();
                        // This dialog appears on every load that finds an unsupported card,
                        // including reloads after returning from another screen.
                        if (!result.getData().isIsSupported()) {
                            final CommonDialog dialog = new CommonDialog(activityContext, "换卡提醒", "您的银行卡不支持充值，请先更换一张银行卡或者您可以将余额提现后再解绑。", "立即解绑", "去提现");
                            dialog.setOnDialogClickListener(new OnDialogClickListener() {
                                @Override
                                public void onLeftClick(View view) {
                                    // The left button unbinds the card right away; the dialog is
                                    // dismissed as soon as the request is started, not when it
                                    // completes.
                                    unbindCard();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(View view) {//去提现
                                    // The right button opens the withdrawal page and also closes
                                    // this screen.
                                    Router.with(activityContext).open("jojo://pay/cashDraw");
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onSingleClick(View view) {
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        bundBankCard.setVisibility(View.GONE);
                        addBankCard.setVisibility(View.VISIBLE);
                        netWorkError.setVisibility(View.GONE);
                    }
                } else {
                    bundBankCard.setVisibility(View.GONE);
                    addBankCard.setVisibility(View.VISIBLE);
                    netWorkError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Bean<BindBankInfoBean> result) {
                // Only a toast is shown on failure, and the panel visibility is left as it was.
                showToast(result.getMessage());
            }
        });
    }

    /**
     * 使用 replaceAll 方式处理
     * 保留后4位数字，其余数字替换为 *
     */
    public static String maskCardNumber(String cardNumber) {
        // Null or empty input yields null rather than an empty string.
        if (cardNumber == null || cardNumber.isEmpty()) {
            return null;
        }

        // The zero-digit lookbehind always matches, so the rule is: replace any digit followed
        // directly by four more digits. "6222021234567890" becomes "************7890", while "1234
        // 5678" comes back unchanged because the space breaks each run.
        String maskRegex = "(?<=\\d{0})\\d(?=\\d{4})";

        return replaceDigits(cardNumber, maskRegex);
    }

    private static String replaceDigits(String cardNumber, String maskRegex) {
        return cardNumber.replaceAll(maskRegex, "*");
    }

    @Override
    public String getTitleText() {
        return "我的银行卡";
    }

    @OnClick({R.id.display_bund_card, R.id.add_card, R.id.bank_card_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_card_reload:
                loadBindCardInfo();
                break;
            case R.id.add_card:
                // Request code 273 is matched in onActivityResult to reload the card after a
                // successful bind.
                Router.with(activityContext).requestCode(273).open("jojo://pay/bandbankcard");
                break;
            case R.id.display_bund_card:
                // With recharge support the button only shows an information dialog whose single
                // button dismisses it; no unbind request is made on this path.
                if (isSupported) {
                    final CommonDialog dialog = new CommonDialog(activityContext, getResources().getString(R.string.unbundling_bankCard_info), "确定");
                    dialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onLeftClick(View view) {

                        }

                        @Override
                        public void onRightClick(View view) {

                        }

                        @Override
                        public void onSingleClick(View view) {
                            dialog.dismiss();
                        }

                    });
                    dialog.show();
                } else {
                    // Without recharge support the unbind request is sent directly, with no
                    // confirmation.
                    unbindCard();
                }
                break;
            default:
                break;
        }
    }

    /******
     * 解绑银行卡
     */
    private void unbindCard() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> paramsMap = new HashMap<>();
        // bindId comes from the last successful load; this method does not reload first.
        paramsMap.put("bindId", bindId);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", getJojoApp().getToken());
        client.postJson("User/UnbindBankCard", paramsMap, header, new ResponseCallback<Bean<UnbindingCardBean>>(activityContext, new TypeReference<Bean<UnbindingCardBean>>() {
        }.getType(), true) {

            @Override
            public void onSuccess(Bean<UnbindingCardBean> result) {
                // RESULT_OK tells the screen that opened this one that the binding changed; this
                // screen stays open and reloads so its panels match the server's current state.
                setResult(RESULT_OK);
                showToast("解绑成功");
                // The cache flag and the app flag are cleared together, mirroring how a bind sets
                // them.
                CacheManager.getInstance(activityContext).putBoolean("isBindCard", false);
                getJojoApp().setBindCard(false);
                loadBindCardInfo();

            }

            @Override
            public void onFailure(Bean<UnbindingCardBean> result) {
                showToast(result.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("card result:" + requestCode + "resultCode:" + resultCode + ",ok:" + RESULT_OK);
        // Only a successful return from the add-card route triggers a reload; a cancelled one
        // leaves the screen unchanged.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            LogUtil.info("card res11ult:" + requestCode);
            loadBindCardInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity, without running the base class's back handling.
        finish();
    }
}
