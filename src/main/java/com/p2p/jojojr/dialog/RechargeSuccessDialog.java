/*
 * Builds a recharge-success popup directly on Dialog. The constructor inflates the layout, fills a
 * title and an amount, and routes the close icon and the confirm button through one click listener
 * to a callback. The inflated content view is kept so that both callbacks receive it.
 */
package com.p2p.jojojr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.p2p.jojojr.R;

public class RechargeSuccessDialog extends Dialog {

    private Context context;

    private ImageView closeView;

    private TextView amountView;

    private Button confirmButton;

    protected OnRechargeSuccessListener listener;

    private TextView titleView;

    private View contentView;

    public RechargeSuccessDialog(Context context, String title, String amount) {
        super(context, R.style.BaseDialog);
        this.context = context;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        contentView = getLayoutInflater().inflate(R.layout.recharge_success_dialog, null);
        setContentView(contentView);
        // bindData must run after setContentView, because findViewById searches the content that
        // was just set.
        ButterKnifeHelper.bind(this);
        bindData(title, amount);
    }

    private void bindData(String title, String amount) {
        closeView = findViewById(R.id.recharge_success_close);
        amountView = findViewById(R.id.recharge_amount);
        confirmButton = findViewById(R.id.recharge_success_confirm);
        titleView = findViewById(R.id.recharge_dialog_title);
        titleView.setText(title);
        amountView.setText(amount);
        bindClicks();

    }

    private void bindClicks() {
        closeView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    public void setCallback(OnRechargeSuccessListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recharge_success_close:
                    if (listener != null) {
                        listener.onClose(contentView);
                    }
                    break;
                case R.id.recharge_success_confirm:
                    // Close tolerates a missing listener, but confirm calls it directly, so
                    // setCallback must come before the user can press confirm; neither branch
                    // dismisses the dialog.
                    listener.onConfirm(contentView);
                    break;

            }
        }
    };

    public interface OnRechargeSuccessListener{
        void onConfirm(View v);

        void onClose(View v);
    }
}
