/*
 * Estimates the income and points for a lending amount, rate and period, and can return the
 * entered amount to the calling screen. The starting rate, period and amount come from the
 * launching intent. Calculate checks the three inputs in order and shows the results, scaled by
 * the period unit picked in the unit dialog. Submit returns the amount as an activity result when
 * the user is logged in, and opens login otherwise.
 */
package com.p2p.jojojr.activitys.invest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.dialog.DateUnitDialog;
import com.p2p.jojojr.utils.LoginUtils;

public class InvestCalculatorActivity extends BaseActivity {
    @BindView(R.id.cal_amount)
    EditText calAmount;
    @BindView(R.id.cal_rate)
    EditText calRate;
    @BindView(R.id.cal_mount)
    EditText calMount;
    @BindView(R.id.cal_profit)
    TextView calProfit;
    @BindView(R.id.cal_point)
    TextView calPoint;
    @BindView(R.id.cal_mount_unit)
    TextView calMountUnit;
    /**
     * Set from the unit dialog: 1 divides the annual figures by 12, 0 uses them as they are, and 2
     * divides by 365; calculate ignores any other value.
     */
    private int periodUnit = 1;
    private String boId = null;
    private int period = 1;
    /**
     * The rate field holds a percentage, and calculate divides it by 100.
     */
    private double annualRate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_cal;
    }

    @Override
    protected void onPageReady() {
        boId = getIntent().getStringExtra("bo_id");
        // The rate falls back to 2.0 without a "rate" extra, and the period falls back to 0
        // without a "period" extra.
        annualRate = getIntent().getDoubleExtra("rate", 2.0d);
        period = getIntent().getIntExtra("period",0);
        // The rate is shown with two decimals.
        calRate.setText(NumberUtils.format(annualRate, 2));
        calMount.setText(String.valueOf(period));
        calAmount.setText(getIntent().getStringExtra("amount"));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.moneyCalculator);
    }

    @OnClick({R.id.cal_mount_unit, R.id.cal_cal, R.id.cal_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cal_mount_unit:
                showUnitDialog();
                break;
            case R.id.cal_cal:
                calculate();
                // The keyboard is hidden whether calculate showed results or a validation message.
                hideKeyboard();
                break;
            case R.id.cal_invest:
                submitResult();
                hideKeyboard();
                break;
        }
    }

    private void calculate() {
        String amount = calAmount.getText().toString();
        String rate = calRate.getText().toString();
        String mount = calMount.getText().toString();

        // Amount and period must be digit-only strings, and the rate must parse as a number.
        if (TextUtils.isEmpty(amount)) {
            showToast(getString(R.string.pinvestment_Num));
        } else if (!TextUtils.isDigitsOnly(amount)) {
            showToast(getString(R.string.investment_Num));
        } else if (TextUtils.isEmpty(rate) || !isNumber(rate)) {
            showToast(getString(R.string.pleaseyearRate));
        } else if (TextUtils.isEmpty(mount)) {
            showToast(getString(R.string.lockupPeriod));
        } else if (!TextUtils.isDigitsOnly(mount)) {
            showToast(getString(R.string.lockupPeriod_Num));
        } else {
            // The fields are read again here; the checks above have passed, so amount and period
            // are digit-only.
            Double a = Double.valueOf(calAmount.getText().toString());
            Double r = Double.valueOf(calRate.getText().toString()) / 100d;
            Integer m = Integer.valueOf(calMount.getText().toString());
            if (periodUnit == 1) {
                // Example with amount 10000, rate field 6 and period 3: the income is 10000 × 0.06
                // × 3 / 12 = 150.00元 and the points are round(10000 / 12 / 10 × 3) = 250分.
                calProfit.setText(NumberUtils.format(a * r * m / 12d, 2) + "元");
                calPoint.setText(NumberUtils.format(Math.round((a / 12d / 10d) * m), 0) + "分");
            } else if (periodUnit == 0) {
                // With unit 0 the full annual rate applies per period, so 10000 at 6 for 1 gives
                // 600.00元 and 1000分.
                calProfit.setText(NumberUtils.format(a * r * m, 2) + "元");
                calPoint.setText(NumberUtils.format(Math.round((a / 10d) * m), 0) + "分");
            } else if (periodUnit == 2) {
                calProfit.setText(NumberUtils.format(a * r * m / 365d, 2) + "元");
                calPoint.setText(NumberUtils.format(Math.round((a / 365d / 10d) * m), 0) + "分");
            }
        }
    }

    private void submitResult() {
        if (isLoggedIn()) {
            // Non-digit or oversized input shows a message instead of returning a result.
            Integer amount;
            try {
                // An empty amount field is returned as 0 instead of being rejected.
                amount = TextUtils.isEmpty(calAmount.getText().toString()) ? 0 : Integer.valueOf(calAmount.getText()
                        .toString());
            } catch (NumberFormatException e) {
                showToast(getString(R.string.investment_Num));
                return;
            }

            Intent intent = new Intent();
            // The caller gets the amount under "amount_key" together with RESULT_OK.
            intent.putExtra("amount_key", amount);
            setResult(RESULT_OK, intent);
            finish();
        } else LoginUtils.goToLogin(activityContext);
    }

    /**
     * 初始化日期单位选择
     */
    private void showUnitDialog() {
        DateUnitDialog unitDialog = new DateUnitDialog(activityContext);
        unitDialog.setUnitCallback(new DateUnitDialog.OnUnitSelectedListener() {

            @Override
            public void onUnitSelected(String text, int id) {
                // The dialog's id becomes the unit calculate uses, and its text labels the period
                // field.
                periodUnit = id;
                calMountUnit.setText(text);
            }
        });

        unitDialog.show();
    }

    /**
     * The parsed value is thrown away; only whether parsing succeeds matters.
     */
    private static boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
