/*
 * Asks the user to confirm unbinding a bank card through close, confirm and cancel controls. All
 * three share one click listener that reports to a three-method callback, passing the root view.
 * None of the branches dismiss the dialog.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

/**
 * Description: 解绑银行卡弹出对话框
 */

public class UnbindingBankCardDialog extends BaseDialog {



    private ImageView closeView;
    private Button confirmButton,cancelButton;
    protected OnUnbindingListener listener;
    public UnbindingBankCardDialog(Context context) {
        super(context);
        // The three views come from initViews, which must have run by now; clickListener is
        // already set by its field initializer.
        bindClicks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.unbinding_bank_card_dialog;
    }

    @Override
    public void initViews() {
        closeView = findViewById(R.id.unbinding_bank_card_dialog_close);
        confirmButton = findViewById(R.id.unbinding_bank_card_dialog_confirm);
        cancelButton = findViewById(R.id.unbinding_bank_card_dialog_cancle);
    }

    private void bindClicks() {
        closeView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only close checks for a listener; confirm and cancel call it directly, so
                // setCallback must come before any tap on those two.
                case R.id.unbinding_bank_card_dialog_close:
                    if (listener != null) {
                        listener.onClose(rootView);
                    }
                    break;
                case R.id.unbinding_bank_card_dialog_confirm:
                    listener.onConfirm(rootView);
                    break;
                case R.id.unbinding_bank_card_dialog_cancle:
                    listener.onCancel(rootView);
                    break;

            }
        }
    };

    public void setCallback(OnUnbindingListener listener) {
        this.listener = listener;
    }


    public interface OnUnbindingListener{
        void onClose(View v);

        void onConfirm(View v);

        void onCancel(View v);
    }
}
