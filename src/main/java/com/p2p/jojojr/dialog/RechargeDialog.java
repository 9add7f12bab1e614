/*
 * Shows a fixed message with one acknowledge button that passes the dialog's root view to a
 * callback set through setCallback.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class RechargeDialog extends BaseDialog {

    private TextView tipView;

    private Button knowButton;

    protected OnKnowClickListener listener;

    public RechargeDialog(Context context) {
        super(context);
        // Field initializers such as clickListener run once super returns, so clickListener is set
        // here; knowButton must already have been found by initViews.
        bindClicks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_dialog;
    }

    @Override
    public void initViews() {
        tipView = findViewById(R.id.toubei_and_xypay);
        knowButton = findViewById(R.id.know);
        tipView.setText("示例账户&新生支付强强联合");
    }

    private void bindClicks() {
        knowButton.setOnClickListener(clickListener);
    }

    public void setCallback(OnKnowClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The callback fires only when one is set, and the dialog does not dismiss itself
                // here.
                case R.id.know:
                    if(listener!=null){
                        listener.onKnowClick(rootView);
                    }
                    break;

            }
        }
    };

    public interface OnKnowClickListener{
        void onKnowClick(View view);
    }

}
