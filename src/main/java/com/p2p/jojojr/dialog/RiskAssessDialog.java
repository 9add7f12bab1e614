/*
 * Shows a risk-assessment notice with one button that hands the dialog's root view to an optional
 * callback.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class RiskAssessDialog extends BaseDialog {

    private Button knowButton;

    protected OnRiskAssessListener listener;

    public RiskAssessDialog(Context context) {
        super(context);
        // clickListener is already set by its initializer, and knowButton must already have been
        // found by initViews.
        bindClicks();
    }

    private void bindClicks() {
        knowButton.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.risk_assess_layout;
    }

    @Override
    public void initViews() {
        knowButton = findViewById(R.id.know);
    }

    public void setCallback(OnRiskAssessListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Does not dismiss the dialog; that is left to the callback.
                case R.id.know:
                    if (listener != null) {
                        listener.onKnow(rootView);
                    }
                    break;
            }
        }
    };

    public interface OnRiskAssessListener{


        void onKnow(View view);
    }

}
