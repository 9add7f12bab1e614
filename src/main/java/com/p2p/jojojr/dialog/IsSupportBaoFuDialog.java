/*
 * A centered dialog with three controls: an immediate-solution button, a withdrawal button and a
 * close icon. One shared click listener maps the view id to the matching callback and passes
 * rootView. The dialog does not dismiss itself, so each action is up to the OnBaoFuActionListener.
 * The constructor wires the clicks after super, which relies on initViews having assigned the
 * three views during the superclass constructor.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sysaro.base.dialog.BaseDialog;
import com.p2p.jojojr.R;

public class IsSupportBaoFuDialog extends BaseDialog {
    protected OnBaoFuActionListener listener;

    public interface OnBaoFuActionListener {
        void onImmediateSolutionClick(View dialog);

        void onWithdrawalClick(View dialog);

        void onCloseClick(View dialog);
    }

    private Button immediateBtn;
    private Button withdrawalBtn;
    private ImageView closeView;
    /**
     * Reads listener on every click, so a listener set after construction is used. An id matching
     * no case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View p1) {
            switch (p1.getId()) {
                case R.id.immediate_solution:
                    if (listener != null)
                        listener.onImmediateSolutionClick(rootView);
                    break;
                case R.id.to_withdrawal:
                    if (listener != null)
                        listener.onWithdrawalClick(rootView);
                    break;
                case R.id.close:
                    if (listener != null)
                        listener.onCloseClick(rootView);
                    break;
            }
        }
    };

    public IsSupportBaoFuDialog(Context context) {
        super(context);
        // Runs after super(context). immediateBtn, withdrawalBtn and closeView must already be
        // assigned by initViews, or this throws NullPointerException.
        bindClickListeners();
    }

    private void bindClickListeners() {
        immediateBtn.setOnClickListener(clickListener);
        withdrawalBtn.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.issupport_baofu_dialog_layout;
    }

    @Override
    public void initViews() {
        immediateBtn = findViewById(R.id.immediate_solution);
        withdrawalBtn = findViewById(R.id.to_withdrawal);
        closeView = findViewById(R.id.close);
    }


    /**
     * Can be set or replaced at any time. With null, all three controls do nothing.
     */
    public void setOnBaoFuActionListener(OnBaoFuActionListener listener) {
        this.listener = listener;
    }


}
