package com.p2p.jojojr.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.BaseBottomDialog;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A bottom dialog where the user enters an investment amount. Each edit that is all digits sends a
 * GET to Investment/GetReceiveInterestResult with the loan terms loaded by initArguments, then
 * shows and caches the returned profit text. The invest button sends the typed text and the last
 * cached profit to the listener and then dismisses. initArguments should run before typing starts,
 * or the requests carry zero-valued terms.
 */
public class InvestDialog extends BaseBottomDialog {

    public interface OnInvestConfirmListener{
        void onInvestConfirm(String amount, String profit);
    }

    /**
     * Optional. Without a listener, the invest button just dismisses.
     */
    private OnInvestConfirmListener listener = null;

    @BindView(R.id.invest_close)
    ImageView closeView;
    @BindView(R.id.invest_clear)
    ImageView clearView;
    @BindView(R.id.invest_edit)
    EditText editView;
    @BindView(R.id.invest_profit)
    TextView profitView;
    @BindView(R.id.invest_btn)
    Button investView;

    /**
     * These loan terms come from the Bundle in initArguments and are sent unchanged with every
     * estimate request.
     */
    private int paymentPeriods;
    private int paymentPeriodsTypeId;
    private int paymentWayId;
    private double boInterestRate;
    private int rateId;
    /**
     * 1 sends isDayBid=true. Any other value, including the default 0, sends false.
     */
    private int isDayBid;

    /**
     * Set only on a successful response. It stays null until the first success and is not cleared
     * when the input is emptied or a request fails, so confirm may pass a profit computed for an
     * earlier amount.
     */
    private String resultProfit;

    public InvestDialog(Context context) {
        super(context, "bottom");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invest;
    }

    @Override
    public void initViews() {
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input clears the shown profit and sends no request. This also happens
                // after the clear button.
                if(editable.length() == 0){
                    profitView.setText("");
                    return;
                }
                // isDigitsOnly rejects decimal points and signs, so "12.5" shows a toast and no
                // request is sent. Each accepted keystroke sends its own request.
                if(TextUtils.isDigitsOnly(editable.toString())){
                    // Converted to a double, so "1000" becomes 1000.0 and investAmount is sent as
                    // "1000.0".
                    double amount = Double.valueOf(editable.toString());

                    ApiClient client = ApiClientProvider.getClient(this);
                    Map<String, String> params = new HashMap<>();
                    params.put("paymentPeriods", paymentPeriods + "");
                    params.put("paymentPeriodsTypeID", paymentPeriodsTypeId + "");
                    params.put("paymentWayID", paymentWayId + "");
                    params.put("boInterestRates", boInterestRate + "");
                    params.put("investAmount", amount + "");
                    if (isDayBid == 1){
                        params.put("isDayBid", "true");
                    }else {
                        params.put("isDayBid", "false");
                    }
                    // The response data is a single string. onSuccess writes it to both the profit
                    // view and the resultProfit cache.
                    client.get("Investment/GetReceiveInterestResult", params, new ResponseCallback<Bean<String>>(context, new TypeReference<Bean<String>>(){}.getType(), false) {
                        @Override
                        public void onSuccess(Bean<String> response) {
                            profitView.setText(response.getData());
                            resultProfit = response.getData();
                        }

                        @Override
                        public void onFailure(Bean<String> response) {
                            // On failure the server message is shown as a toast. The profit view
                            // and the cache keep their earlier values.
                            ToastUtil.show(InvestDialog.this.context, response.getMessage());
                        }
                    });

                }else{
                    AppUtil.showToast(context, "请输入纯数字");
                }
            }
        });
    }

    /**
     * Uses editView, so it must run after binding. Bundle.getInt and getDouble return 0 for
     * missing keys, and the hint shows the suggested amount string.
     */
    public void initArguments(Bundle arguments){
        editView.setHint(arguments.getString("investAmount"));
        paymentPeriods = arguments.getInt("paymentPeriods");
        paymentPeriodsTypeId = arguments.getInt("paymentPeriodsTypeID");
        paymentWayId = arguments.getInt("paymentWayID");
        boInterestRate = arguments.getDouble("boInterestRates");
        isDayBid = arguments.getInt("isDayBid");
    }


    @OnClick({R.id.invest_close, R.id.invest_clear, R.id.invest_btn})
    void onClick(View view) {
        // Close dismisses without a callback. Clear empties the text, which triggers
        // afterTextChanged and clears the profit. Invest confirms.
        switch (view.getId()){
            case R.id.invest_close:
                dismiss();
                break;
            case R.id.invest_clear:
                editView.setText("");
                break;
            case R.id.invest_btn:
                if (listener != null)
                    listener.onInvestConfirm(editView.getText().toString(), resultProfit);
                dismiss();
                break;

        }
    }

    public void setCallback(OnInvestConfirmListener listener){
        this.listener = listener;
    }

}
