/*
 * Runs the withdrawal screen: loading the balance and bound bank card, checking the entered
 * amount, quoting the fee and submitting the withdrawal. loadAccountInfo fills availableBalance
 * and then, from its success callback, calls loadBoundCard, so the card lookup runs only after a
 * successful balance reply. While the user types, the amount listeners check the input against
 * availableBalance and ask the server for a fee estimate when focus leaves the field. The withdraw
 * button runs submitWithdraw, which validates, fetches the fee and opens the confirm dialog. Only
 * that dialog's confirm button calls doWithdraw. The dialog and dialogView fields are shared by
 * the rule dialog and the confirm dialog.
 */
package com.p2p.jojojr.activitys.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.NumberUtils;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.BindBankInfoBean;
import com.p2p.jojojr.bean.v13.CashDrawFreeBean;
import com.p2p.jojojr.bean.v13.UserCashDrawBean;
import com.p2p.jojojr.bean.v13.UserFirmCashDrawBean;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.BankUtils;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Hooks into BaseActivity through getLayoutId, onPageReady, getTitleText, onRightClick and
 * isPageTrackingEnabled; the views below are injected by ButterKnife from the layout that
 * getLayoutId returns.
 */
public class CashDrawActivity extends BaseActivity {


    @BindView(R.id.counter_fee)
    TextView counterFee;
    @BindView(R.id.cash_withdrawal_amount)
    TextView cashWithdrawalAmount;
    @BindView(R.id.cash_amount)
    EditText cashAmount;
    @BindView(R.id.actual_arrival)
    TextView actualArrival;

    @BindView(R.id.bank_card_info)
    LinearLayout bandCardInfo;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_name_card_num)
    TextView bankNameCardNum;
    @BindView(R.id.bank_name_icon)
    SimpleDraweeView bankNameIcon;
    @BindView(R.id.no_additional)
    TextView noAdditional;
    @BindView(R.id.cash_draw_add_bank_card)
    LinearLayout cashDrawAddBankCard;
    @BindView(R.id.cash_ll)
    LinearLayout cashLL;
    /**
     * Both dialog methods reassign these two fields each time they run, and their close listeners
     * read the field only when clicked.
     */
    private Dialog dialog;
    private View dialogView;
    /**
     * Raw decimal strings from the account reply; availableBalance stays null until a reply with
     * data arrives, and every balance comparison below skips itself while it is null.
     */
    private String availableBalance, amountWithNoFee;
    /**
     * 重新绑定完银行卡的requestCode
     */
    private static final int BIND_BANK_CARD=34;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_draw;
    }
    @Override
    protected void onPageReady() {
        setRightText("提现记录");
        // Listeners are attached before the network load, so the amount field is checked even if
        // the user types before the balance arrives.
        bindAmountListeners();
        loadAccountInfo();
    }

    /**
     * Posts to the account endpoint with the login token as the Authorization header, fills the
     * balance and fee-free amounts, then chains into loadBoundCard.
     */
    private void loadAccountInfo() {
        ApiClient mApiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getJojoApp().getToken());
        mApiClient.postJson("Capital/GetUserAccountInfo", null, params, new ResponseCallback<Bean<UserCashDrawBean>>(activityContext,
                new TypeReference<Bean<UserCashDrawBean>>() {
                }.getType(), true) {
            @Override
            public void onSuccess(Bean<UserCashDrawBean> data) {
                // This tests whether the data object is present.
                if (data.getData() != null) {
                    availableBalance = data.getData().getAvailableBalance();
                    amountWithNoFee = data.getData().getAmountWithNoFee();
                    // Shows the balance with exactly two decimals, e.g. "1234.5" becomes
                    // "1234.50".
                    cashWithdrawalAmount.setText(new BigDecimal(availableBalance).setScale(2).toString());
                    noAdditional.setText("不追加手续费部分为" + new BigDecimal(amountWithNoFee).setScale(2).toString() + "元");
                    StatisticsHelper.trackLabelEvent(activityContext, "user_page_withdraw_click");
                } else {
                    cashWithdrawalAmount.setText("0.00");
                    noAdditional.setText("不追加手续费部分为0.00元");
                }
                // Runs for both the data and no-data cases, so the card check follows every
                // successful balance reply.
                loadBoundCard();
            }
            @Override
            public void onFailure(Bean<UserCashDrawBean> error) {
                cashWithdrawalAmount.setText("0.00");
                noAdditional.setText("不追加手续费部分为0.00元");
            }
        });
    }

    /**
     * Fetches the bound card. A null payload, an empty card number or a failed request all lead to
     * the bind prompt; otherwise the card panel replaces the add-card entry.
     */
    private void loadBoundCard() {
        ApiClient mApiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getJojoApp().getToken());
        mApiClient.get("User/GetBindCardInfoFromUser", null, params, new ResponseCallback<Bean<BindBankInfoBean>>(activityContext,
                     new TypeReference<Bean<BindBankInfoBean>>() {
                }.getType(), false) {
            @Override
            public void onSuccess(Bean<BindBankInfoBean> data) {
                if (data.getData() == null) {
                    promptBindCard();
                } else {
                    if (!TextUtils.isEmpty(data.getData().getBankCardNo())) {
                        cashDrawAddBankCard.setVisibility(View.GONE);
                        bandCardInfo.setVisibility(View.VISIBLE);
                        bankNameIcon.setVisibility(View.VISIBLE);
                        // The 40dp icon size is converted to pixels so the resized image URL asks
                        // for an image at display size; default_bank_icon is shown until it loads.
                        int bankWidth = AppUtil.dpToPx(activityContext, 40.0F);
                        int bankHeight = AppUtil.dpToPx(activityContext, 40.0F);
                        String icon = ImageUrlUtils.resizeImageUrl(data.getData().getIconPath(), bankWidth, bankHeight);
                        FrescoHelper.loadImage(activityContext, icon, bankNameIcon, R.drawable.default_bank_icon);
                        bankName.setText(BankUtils.getBankName(data.getData().getBankCode()));
                        // Shows only the last four digits, e.g. card number "6222021234567890123"
                        // becomes "尾号0123".
                        bankNameCardNum.setText("尾号" + data.getData().getBankCardNo().substring(data.getData().getBankCardNo().length() - 4, data.getData().getBankCardNo().length()));
                    } else {
                        promptBindCard();
                    }
                }
            }

            @Override
            public void onFailure(Bean<BindBankInfoBean> error) {
                promptBindCard();
            }
        });
    }

    /**
     * Tells the user to bind a card first. Only the confirm button changes the layout, swapping
     * the card panel for the add-card entry.
     */
    private void promptBindCard() {
        CommonDialog commomDialog = new CommonDialog(activityContext, "提现请先绑定银行卡", "确定");
        commomDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm(View view) {
                bandCardInfo.setVisibility(View.GONE);
                cashDrawAddBankCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss(View view) {

            }

            @Override
            public void onCancel(View view) {
            }
        });
        // The reply that triggers this can arrive after the screen has started finishing, and a
        // dialog is not shown in that case.
        if (!isFinishing()) {
            commomDialog.show();
        }
    }

    @Override
    public String getTitleText() {
        return "提现";
    }

    @BindView(R.id.transaction_password)
    EditText transactionPassword;
    @BindView(R.id.forget_transaction_password)
    TextView forgetTransactionPassword;
    @BindView(R.id.withdrawals)
    Button Withdrawals;

    /**
     * One handler serves five views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.cash_draw_add_bank_card, R.id.bank_card_info, R.id.forget_transaction_password,
            R.id.withdrawals,R.id.cash_withdrawal_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_draw_add_bank_card:
                // Started with BIND_BANK_CARD so that a RESULT_OK return reloads the balance and
                // card.
                Router.with(activityContext).requestCode(BIND_BANK_CARD).open("jojo://pay/bandbankcard");
                break;
            case R.id.bank_card_info:
                StatisticsHelper.trackLabelEvent(activityContext, "qa_click");
                // Opened with request code 130; a RESULT_OK return closes this screen in
                // onActivityResult.
                Router.with(activityContext).requestCode(130).open("jojo://pay/cardList");
                break;
            case R.id.forget_transaction_password:
                // Resetting the transaction password needs real-name authentication; the phone
                // number and real name are passed under the bundle keys exactly as written.
                if (!getJojoApp().isAuthToken()) {
                    showToast("请先进行实名认证");
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("realMobile", getJojoApp().getUserPhoneNum());
                    bundle.putString("raelName", getJojoApp().getRealName());
                    Router.with(activityContext).extras(bundle).open("jojo://user/findPasswd");
                }
                break;
            case R.id.withdrawals:
                submitWithdraw();
                break;

            case R.id.cash_withdrawal_rule:
                showRuleDialog(getResources().getString(R.string.cash_withdrawal_rules),"提现规则");
                break;
        }
    }


    /**
     * 提现规则弹框
     */
    public void showRuleDialog(String content,String title) {
        // Builds a fresh rule dialog on every call with the given title and text, full width and
        // centred, closable only by its close icon since outside touches are disabled.
        dialogView = LayoutInflater.from(this).inflate(R.layout.cash_withdrawal_rule, null);
        TextView contentView = dialogView.findViewById(R.id.cash_content);
        ((TextView) dialogView.findViewById(R.id.cash_title)).setText(title);
        contentView.setText(content);
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 获取dialog布局
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams); // 设置属性
        dialog.setCanceledOnTouchOutside(false);
        ImageView cancel = dialogView.findViewById(R.id.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The custom view is placed on the window after show(), once the AlertDialog has built its
        // own content, so the inflated layout replaces that default content.
        dialog.getWindow().setContentView(dialogView);
    }


    /**
     * 提交提现申请
     */

    private String pendingPassword, pendingAmount;

    /**
     * Validation runs in this order: empty amount, empty password, amount above balance, amount
     * below 100. Only then is the fee requested, and the confirm dialog opens from the fee reply
     * rather than here.
     */
    private void submitWithdraw() {
        String cashAmountStr = cashAmount.getText().toString();
        String transactionPasswordStr = transactionPassword.getText().toString().trim();

        if (TextUtils.isEmpty(cashAmountStr)) {
            showToast("请输入提现金额");
            return;

        } else if (TextUtils.isEmpty(transactionPasswordStr)) {
            showToast("请输入交易密码");
            return;
        }

        // The balance and minimum checks apply to every amount, whole or decimal. The balance
        // check is skipped while the balance has not been loaded.
        if (!TextUtils.isEmpty(cashAmountStr)) {
            // Example: "99.99" is rejected as below the 100 minimum; with a balance of "1000",
            // "1500" is rejected as over the balance; "500" goes on to the fee request.
            double i = Double.valueOf(cashAmountStr);
            if (availableBalance != null && i > Double.valueOf(availableBalance)) {
                showToast("提现金额不能大于可提现金额");
                return;
            }
            if (i < 100) {
                showToast("提现金额不能小于100元！");
                return;
            }
        }

        if (TextUtils.isEmpty(transactionPasswordStr)) {
            showToast("请输入交易密码");
            return;
        } else if (TextUtils.isEmpty(cashAmount.getText().toString())) {
            counterFee.setText("0.00");
            actualArrival.setText("0.00");
            showConfirmDialog(cashAmountStr, transactionPasswordStr, 0, 0, 0);
            return;
        } else if (Double.parseDouble(cashAmount.getText().toString()) < 100) {
            counterFee.setText("0.00");
            actualArrival.setText("0.00");
            showConfirmDialog(cashAmountStr, transactionPasswordStr, 0, 0, 0);
            return;
        }


        ApiClient mApiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params_fee = new HashMap<>();
        // The amount goes out as a query parameter and the token as a header; the reply carries
        // separate base and extra fee parts.
        params_fee.put("withdrawAmount", cashAmount.getText().toString());

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getJojoApp().getToken());
        mApiClient.get("Capital/FeeOfWithdraw", params_fee, params, new ResponseCallback<Bean<CashDrawFreeBean>>(activityContext,
                new TypeReference<Bean<CashDrawFreeBean>>() {
                }.getType(), false) {
            @Override
            public void onSuccess(Bean<CashDrawFreeBean> data) {
                // The total fee is base plus extra, e.g. base 2 and extra 1.25 give 3.25.
                double baseFee = data.getData().getBaseFee();
                double extraFee = data.getData().getExtraFee();
                String fee = String.valueOf(baseFee + extraFee);
                if (!TextUtils.isEmpty(fee)) {
                    if (fee.contains(",")) {
                        fee_1 = fee.replace(",", "");
                    } else {
                        fee_1 = fee;
                    }
                }

                // The field is read again because it may have been edited while the request was
                // pending; if it is now empty or below 100, the labels reset and no confirm dialog
                // opens.
                if (TextUtils.isEmpty(cashAmount.getText().toString())) {
                    counterFee.setText("0.0");
                    actualArrival.setText("0.0");
                    return;
                }
                if (!TextUtils.isEmpty(cashAmount.getText().toString())) {
                    if (Double.parseDouble(cashAmount.getText().toString()) < 100) {
                        counterFee.setText("0.0");
                        actualArrival.setText("0.0");
                        return;
                    }
                }

                double fee_2 = Double.parseDouble(fee_1);
                double count_1 = NumberUtils.round(Double.valueOf(fee_2), 2);
                fee = String.valueOf(count_1);
                // The fee label shows the rounded total, e.g. "3.25".
                counterFee.setText(fee);
                // Arrival is the current field value minus the unrounded fee, e.g. 500 - 3.25 =
                // 496.75, and it is rounded only for display.
                double val = Double.parseDouble(cashAmount.getText().toString()) - Double.parseDouble(fee_1);
                fee_1 = String.valueOf(NumberUtils.round(Double.valueOf(val), 2));
                actualArrival.setText(fee_1);

                // The dialog gets the amount and password captured when the button was pressed,
                // and the unrounded arrival value.
                showConfirmDialog(cashAmountStr, transactionPasswordStr, baseFee, extraFee, val);
            }

            // Belongs to this one callback: it holds the fee string first and is then reused for
            // the arrival text.
            private String fee_1;

            @Override
            public void onFailure(Bean<CashDrawFreeBean> error) {
            }
        });
    }

    /**
     * 提交提现的信息
     */
    public void doWithdraw(String amount, String password) {
        ApiClient mApiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params1 = new HashMap<>();
        params1.put("amount", amount);
        params1.put("pwd", password);

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getJojoApp().getToken());
        mApiClient.postJson("Capital/DoWithdraw", params1, params, new ResponseCallback<Bean<UserFirmCashDrawBean>>(activityContext,
                new TypeReference<Bean<UserFirmCashDrawBean>>() {
                }.getType(), true) {
            @Override
            public void onSuccess(Bean<UserFirmCashDrawBean> data) {
                showToast("提现申请成功");
                AnalyticsUtils.trackEvent("cash_withdraw_success");
                Router.with(activityContext).open("jojo://pay/presentationRecord");
                finish();
            }

            @Override
            public void onFailure(Bean<UserFirmCashDrawBean> error) {
                showToast(error.getMessage());
            }
        });
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Router.with(activityContext).open("jojo://pay/presentationRecord");
        finish();
    }

    /**
     * Returns null for null or empty input. Otherwise the regex deletes every digit followed by at
     * least four more digits, so only the last four digits remain, e.g. "6222021234567890" becomes
     * "7890".
     */
    public static String maskCardNumber(String cardNumber){

        if(cardNumber == null || cardNumber.isEmpty())
            return null;
        else
            return replaceByRegex(cardNumber,"(?<=\\d{0})\\d(?=\\d{4})");
    }

    private static String replaceByRegex( String text, String regex){

        return text.replaceAll(regex,"");
    }

    /**
     * 提现确认弹框
     */
    public void showConfirmDialog(final String amount, final String pwd, double poundage, double extraFee, double actualMount) {
        dialogView = LayoutInflater.from(this).inflate(R.layout.cash_confirm_dialog, null);
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 获取dialog布局
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams); // 设置属性
        dialog.setCanceledOnTouchOutside(false);
        TextView cash_title = dialogView.findViewById(R.id.cash_title);
        cash_title.setText("提现提示");
        final ImageView cance = dialogView.findViewById(R.id.close);
        final TextView contentView = dialogView.findViewById(R.id.cash_content);
        final TextView poundageView = dialogView.findViewById(R.id.cash_poundage);
        final TextView cashOther = dialogView.findViewById(R.id.cash_other);
        final Button confirm = dialogView.findViewById(R.id.confirm_dialog);
        final Button cancel = dialogView.findViewById(R.id.cancel_dialog);
        // Confirm starts in the pressed state to mark it as the default, and each button's click
        // switches the pressed look to itself.
        confirm.setPressed(true);
        //实际到账
        double round = NumberUtils.round(actualMount,2);
        String to_account = String.valueOf(round);
        // A whole number loses its ".0", e.g. 496.0 is shown as "496元", while 496.75 is shown
        // unchanged.
        if(TextUtils.equals(to_account.substring(to_account.indexOf("."),to_account.length()),".0")){
            to_account = to_account.substring(0,to_account.indexOf("."));
            contentView.setText("实际到账" + to_account +"元");
        }else{
            contentView.setText("实际到账" + round +"元");
        }



        //手续费为整数时去掉末尾的".0"
        double round1 = NumberUtils.round(poundage,2);
        String poundageStr= String.valueOf(round1);
        if(TextUtils.equals(poundageStr.substring(poundageStr.indexOf("."),poundageStr.length()),".0")){
            poundageStr = poundageStr.substring(0,poundageStr.indexOf("."));
            poundageView.setText("提现手续费" + poundageStr +"元");
        }else{
            poundageView.setText("提现手续费" + round1 +"元");
        }

        LogUtil.info("extraFee == " +extraFee);
        double round2 = NumberUtils.round(extraFee,2);
        LogUtil.info("round2 == " +round2);
        // Hides the extra fee line when extraFee rounded to two places equals 0.0.
        if(round2 == 0.0){
            cashOther.setVisibility(View.GONE);
        }else {
            cashOther.setVisibility(View.VISIBLE);
            String other = String.valueOf(round2);
            if(TextUtils.equals(other.substring(other.indexOf("."),other.length()),".0")){
                other = other.substring(0,other.indexOf("."));
                cashOther.setText("未出借金额加上0.5%的手续费:" + other +"元");
            }else{
                cashOther.setText("未出借金额加上0.5%的手续费:" + round2 +"元");
            }
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.setPressed(true);
                cancel.setPressed(false);
                // Submission is sent only from here, with the amount and password captured when
                // the dialog was built.
                doWithdraw(amount, pwd);
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.setPressed(false);
                cancel.setPressed(true);
                dialog.dismiss();
            }
        });
        // The close icon dismisses without touching the pressed states or submitting.
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
    }

    @Override
    public boolean isPageTrackingEnabled() {
        return true;
    }

    /**
     * Leaving the amount field asks for a fee estimate. Each edit is checked against the balance,
     * and digits beyond two decimal places are cut.
     */
    public void bindAmountListeners() {
        cashAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    refreshFeeEstimate();
                }
            }
        });

        cashAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(cashAmount.getText().toString())){
                    counterFee.setText("0.00");
                    actualArrival.setText("0.00");
                }
                if( !TextUtils.isEmpty(cashAmount.getText().toString())){
                    if(cashAmount.getText().toString().charAt(0) == '.'){
                        // Clearing the field fires onTextChanged again with empty text, which
                        // resets both labels to "0.00".
                        cashAmount.setText("");
                        showToast("请输入正确的金额");
                    }else {
                        // Compares against the balance loaded by loadAccountInfo; the check is
                        // skipped while availableBalance has not been set.
                        if (availableBalance != null && Double.parseDouble(cashAmount.getText().toString()) > Double.valueOf(availableBalance)) {
                            counterFee.setText("0.00");
                            actualArrival.setText("0.00");
                            showToast("提现金额不能大于可提现金额");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
//              处理小数点后有两位
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    // Removes the third decimal digit. The edit fires the watcher again, so
                    // "12.345" becomes "12.34", and a longer pasted tail is cut one digit per pass
                    // until two decimals remain. A leading dot has posDot 0 and is handled in
                    // onTextChanged instead.
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    /**
     * Shows the fee and arrival preview without opening any dialog. An amount over the loaded
     * balance stops here; an empty amount is still sent and is then shown as 0.0 by the reply
     * handler.
     */
    private void refreshFeeEstimate() {
        /**
         * 手续费
         */
        if (!TextUtils.isEmpty(cashAmount.getText().toString().trim())) {
            if (availableBalance != null && Double.parseDouble(cashAmount.getText().toString().trim()) > Double.valueOf(availableBalance)) {
                counterFee.setText("0.00");
                actualArrival.setText("0.00");
                showToast("提现金额不能大于可提现金额");
                return;
            }
        }
        ApiClient mApiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> params_fee = new HashMap<>();
        params_fee.put("withdrawAmount", cashAmount.getText().toString().trim());

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getJojoApp().getToken());
        mApiClient.get("Capital/FeeOfWithdraw", params_fee, params, new ResponseCallback<Bean<CashDrawFreeBean>>(activityContext,
                new TypeReference<Bean<CashDrawFreeBean>>() {
                }.getType(), false) {
            @Override
            public void onSuccess(Bean<CashDrawFreeBean> data) {
                double fee = data.getData().getBaseFee() + data.getData().getExtraFee();
                //未出借金额的手续费
                double extraFee = data.getData().getExtraFee();
                //手续费
                double baseFee = data.getData().getBaseFee();


                // The amount is read again at reply time, so an amount that is empty or below 100
                // shows 0.0 instead of a quote.
                if (TextUtils.isEmpty(cashAmount.getText().toString())) {
                    counterFee.setText("0.0");
                    actualArrival.setText("0.0");
                    return;
                }
                if (!TextUtils.isEmpty(cashAmount.getText().toString())) {
                    if (Double.parseDouble(cashAmount.getText().toString()) < 100) {
                        counterFee.setText("0.0");
                        actualArrival.setText("0.0");
                        return;
                    }
                }

                counterFee.setText(String.valueOf(NumberUtils.round(fee, 2)));

                //实际到账
                double val = Double.parseDouble(cashAmount.getText().toString()) - fee;
                val = NumberUtils.round(val, 2);
                actualArrival.setText(String.valueOf(val));
            }

            @Override
            public void onFailure(Bean<CashDrawFreeBean> error) {
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a new card is bound, balance and card info reload. That reload also runs the card
        // check again through loadBoundCard.
        if(requestCode == BIND_BANK_CARD&&resultCode== Activity.RESULT_OK){
            LogUtil.info("requestCodellll"+requestCode+"resultCode"+resultCode+",ok"+Activity.RESULT_OK);
            loadAccountInfo();
        }
        // A successful return from the card list, opened with code 130, closes this screen.
        if(requestCode == 130&&resultCode== Activity.RESULT_OK){
            finish();
        }
    }

    /**
     * Reloads balance and card only for the exact string "cancel_cash_draw_refresh"; any other
     * string is ignored.
     */
    public void onEventMainThread(String json) {
        if (TextUtils.equals(json, "cancel_cash_draw_refresh")) {
            loadAccountInfo();
        }
    }
}
