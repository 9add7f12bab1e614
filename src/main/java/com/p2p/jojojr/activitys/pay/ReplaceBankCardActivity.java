/*
 * Shows an upgrade notice page. Once the page is ready it sets a fixed headline on the bound text
 * view, and a tap on the replace-card button opens the card-list route through the Router. It can
 * also show a centred, full-width dialog with a title, a message and a close icon, which taps
 * outside the dialog cannot dismiss.
 */
package com.p2p.jojojr.activitys.pay;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

/**
 * 升级通知页面
 */
public class ReplaceBankCardActivity extends BaseActivity {

    private View ruleView;
    private Dialog ruleDialog;
    @BindView(R.id.toubei_and_xypay)
    public TextView pay;

    @Override
    protected int getLayoutId() {
        return R.layout.replace_bank_avativity;
    }

    @Override
    protected void onPageReady() {
        pay.setText("示例账户&新生支付强强联合");
    }

    @Override
    public String getTitleText() {
        return "升级通知";
    }

    @OnClick({R.id.replace_bank_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.replace_bank_card:
                Router.with(activityContext).open("jojo://pay/cardList");
                break;

        }
    }

    /**
     * Builds a new dialog on every call and stores it and its view in ruleDialog and ruleView, so
     * these fields only reach the most recent dialog. The close icon dismisses that same instance.
     */
    public void showCashRuleDialog(String message, String title) {
        // The view is inflated with a null parent, so its root layout params are dropped. The
        // full-width size therefore comes from the window attributes set below.
        ruleView = LayoutInflater.from(this).inflate(R.layout.cash_withdrawal_rule, null);
        TextView contentText = ruleView.findViewById(R.id.cash_content);
        TextView titleText = ruleView.findViewById(R.id.cash_title);
        titleText.setText(title);
        contentText.setText(message);

        ruleDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        Window window = ruleDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        ruleDialog.setCanceledOnTouchOutside(false);
        ImageView colse = ruleView.findViewById(R.id.close);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });
        ruleDialog.show();
        // The custom view is installed after show() because an AlertDialog builds its own content
        // when it is first shown, and that would replace a view set earlier.
        ruleDialog.getWindow().setContentView(ruleView);
    }

}
