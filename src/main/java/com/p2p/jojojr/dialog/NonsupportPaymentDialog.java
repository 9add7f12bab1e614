/*
 * A centered dialog with a confirm button and a close icon. One shared click listener checks the
 * view id and passes rootView to an optional OnPaymentActionListener. Neither control dismisses
 * the dialog by itself. The constructor wires the clicks after super, so it relies on initViews
 * having set confirmBtn and closeView by then.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class NonsupportPaymentDialog extends BaseDialog {
    protected OnPaymentActionListener listener;

    public interface OnPaymentActionListener {
        void onConfirmClick(View dialog);

        void onCloseClick(View dialog);
    }

    private Button confirmBtn;
    private ImageView closeView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View p1) {
            // An unmatched id or a missing listener makes the click do nothing.
            switch (p1.getId()) {
                case R.id.confirm:
                    if (listener != null)
                        listener.onConfirmClick(rootView);
                    break;
                case R.id.close:
                    if (listener != null)
                        listener.onCloseClick(rootView);
                    break;
            }
        }
    };

    public NonsupportPaymentDialog(Context context) {
        super(context);
        // Must follow super(context), because the views it uses are assigned in initViews.
        bindClickListeners();
    }


    @Override
    public int getLayoutId() {
        return R.layout.nonsupport_payment_dialog_layout;
    }

    @Override
    public void initViews() {
        confirmBtn = findViewById(R.id.confirm);
        closeView = findViewById(R.id.close);
    }

    private void bindClickListeners() {
        confirmBtn.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }


    /**
     * clickListener reads this field on each click, so late registration still takes effect.
     */
    public void setOnPaymentActionListener(OnPaymentActionListener listener) {
        this.listener = listener;
    }


}
