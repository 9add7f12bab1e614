/*
 * A centered dialog with two text actions, cancel and back to login. One shared click listener
 * checks the view id and passes rootView to an optional OnForgetPasswordActionListener. The dialog
 * never dismisses itself, so the listener decides when it closes. The constructor wires the clicks
 * right after super, which relies on the superclass constructor having already run initViews;
 * otherwise cancelView would be null.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class ForgetPasswordDialog extends BaseDialog {
    protected OnForgetPasswordActionListener listener;

    public interface OnForgetPasswordActionListener {
        void onCancelClick(View dialog);

        void onBackClick(View dialog);
    }

    private TextView cancelView;
    private TextView backView;


    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View p1) {
            // An id matching neither case does nothing. With no listener set, both clicks do
            // nothing.
            switch (p1.getId()) {
                case R.id.forget_password_cancle:
                    if (listener != null)
                        listener.onCancelClick(rootView);
                    break;
                case R.id.login_back_in:
                    if (listener != null)
                        listener.onBackClick(rootView);
                    break;
            }
        }
    };

    public ForgetPasswordDialog(Context context) {
        super(context);
        // Must come after super(context), because the views it uses are assigned in initViews.
        bindClickListeners();
    }


    @Override
    public int getLayoutId() {
        return R.layout.forget_dialog;
    }

    @Override
    public void initViews() {
        cancelView = findViewById(R.id.forget_password_cancle);
        backView = findViewById(R.id.login_back_in);

    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);

    }


    /**
     * clickListener reads this field at click time, so setting or replacing the listener after
     * construction still takes effect.
     */
    public void setOnForgetPasswordActionListener(OnForgetPasswordActionListener listener) {
        this.listener = listener;
    }


}
