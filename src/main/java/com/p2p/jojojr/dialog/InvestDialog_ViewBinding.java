/*
 * A ButterKnife binder for InvestDialog. It finds the five views in the source view, stores them
 * in the dialog's package-private fields and sends debounced clicks from close, clear and invest
 * to the single onClick(View), which switches on the id. It keeps the three clickable views so
 * unbind can detach their listeners. unbind can be called only once.
 */
package com.p2p.jojojr.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class InvestDialog_ViewBinding<T extends InvestDialog> implements Unbinder {
    protected T target;

    /**
     * One saved reference for each view that gets a click listener, so unbind can remove it after
     * the target's fields are nulled.
     */
    private View closeViewClick;
    private View clearViewClick;
    private View investViewClick;


    @UiThread
    public InvestDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View closeControl;
        // Throws with this description if invest_close is not in the layout, so a mismatch shows
        // up at bind time.
        closeControl = Utils.findRequiredView(source, R.id.invest_close, "field 'closeView' and method 'onClick'");
        target.closeView = Utils.castView(closeControl, R.id.invest_close, "field 'closeView'", ImageView.class);
        closeViewClick = closeControl;
        // The debouncing listener drops rapid repeat clicks, so one tap on close dismisses once.
        closeControl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so onClick can tell the three controls apart by
                // id.
                target.onClick(v);
            }
        });

        // The edit and profit views only get their fields set, with no listener, so unbind just
        // nulls them.
        target.editView = Utils.findRequiredViewAsType(source, R.id.invest_edit, "field 'editView'", EditText.class);
        View clearControl;
        clearControl = Utils.findRequiredView(source, R.id.invest_clear, "field 'clearView' and method 'onClick'");
        target.clearView = Utils.castView(clearControl, R.id.invest_clear, "field 'clearView'", ImageView.class);
        clearViewClick = clearControl;
        clearControl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.profitView = Utils.findRequiredViewAsType(source, R.id.invest_profit, "field 'profitView'", TextView.class);
        View investControl;
        investControl = Utils.findRequiredView(source, R.id.invest_btn, "field 'investView' and method 'onClick'");
        target.investView = Utils.castView(investControl, R.id.invest_btn, "field 'investView'", Button.class);
        investViewClick = investControl;
        // The invest button sends its clicks to the same onClick, which confirms and dismisses.
        investControl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.closeView = null;
        target.editView = null;
        target.clearView = null;
        target.profitView = null;
        target.investView = null;

        // Removes each saved listener so later clicks cannot reach the unbound dialog.
        closeViewClick.setOnClickListener(null);
        closeViewClick = null;
        clearViewClick.setOnClickListener(null);
        clearViewClick = null;
        investViewClick.setOnClickListener(null);
        investViewClick = null;


        // Clearing target marks this binder as used.
        this.target = null;
    }



}
