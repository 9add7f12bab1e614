/*
 * A centered dialog that shows a mobile number and offers close, confirm and cancel controls. One
 * shared click listener maps the clicked id to the matching callback and passes rootView. The
 * constructor writes the number and wires the clicks, and both steps need the views that initViews
 * assigns during the superclass constructor. Handlers get only rootView, so they must read the
 * entered password from login_password themselves.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class GesturesDialog extends BaseDialog {
    protected OnGesturesActionListener listener;

    public interface OnGesturesActionListener {
        void onCloseClick(View dialog);

        void onConfirmClick(View dialog);

        void onCancelClick(View dialog);
    }

    private ImageView closeView;
    private EditText passwordEdit;
    private Button confirmBtn;
    private Button cancelBtn;
    private Context context;
    private TextView mobileView;
    private String mobile;

    /**
     * Dispatches on view id. An unknown id or a missing listener makes the click do nothing, and
     * the dialog does not dismiss itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View p1) {
            switch (p1.getId()) {
                case R.id.close:
                    if (listener != null)
                        listener.onCloseClick(rootView);
                    break;
                case R.id.login_password_confirm:
                    if (listener != null)
                        listener.onConfirmClick(rootView);
                    break;
                case R.id.login_password_cancle:
                    if (listener != null)
                        listener.onCancelClick(rootView);
                    break;
            }
        }
    };

    public GesturesDialog(Context context,String mobile) {
        super(context);
        // mobileView is non-null here only because initViews already ran inside super(context).
        // The text is shown, but the mobile field is not set.
        mobileView.setText(mobile);
        bindClickListeners();
    }





    @Override
    public int getLayoutId() {
        return R.layout.gestures_dialog;
    }

    @Override
    public void initViews() {
        passwordEdit = findViewById(R.id.login_password);
        confirmBtn = findViewById(R.id.login_password_confirm);
        closeView = findViewById(R.id.close);
        cancelBtn = findViewById(R.id.login_password_cancle);
        mobileView = findViewById(R.id.real_mobile);
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
    }


    /**
     * clickListener reads this field on each click, so the listener can be set after construction.
     */
    public void setOnGesturesActionListener(OnGesturesActionListener listener) {
        this.listener = listener;
    }

}
