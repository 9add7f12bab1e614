/*
 * Connects InvestSuccessActivity's fourteen view fields and its OnClick method to an inflated
 * layout, and detaches them in unbind. The constructor looks up each required view by id and casts
 * it into the activity's field. It then gives four views (home, my investments, close, save) a
 * debouncing listener that passes the tapped view to OnClick, where the activity picks the action
 * by view id. Those four views are kept here only so unbind can remove their listeners.
 */
package com.p2p.jojojr.activitys.invest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class InvestSuccessActivity_ViewBinding<T extends InvestSuccessActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind sees this and throws.
     */
    protected T target;
    private View homeClickView;
    private View myInvestClickView;
    private View closeClickView;
    private View saveClickView;

    /**
     * Runs on the UI thread. target is final because the four anonymous listeners capture it. An
     * id missing from source, or a view of the wrong type, makes the lookup fail with an error
     * that quotes the field description.
     */
    @UiThread
    public InvestSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.timeView = Utils.findRequiredViewAsType(source, R.id.is_time, "field 'timeView'", TextView.class);
        target.investName = Utils.findRequiredViewAsType(source, R.id.is_name, "field 'investName'", TextView.class);
        target.peroidView = Utils.findRequiredViewAsType(source, R.id.is_peroid, "field 'peroidView'", TextView.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.is_rate, "field 'rateView'", TextView.class);
        target.amountView = Utils.findRequiredViewAsType(source, R.id.is_amount, "field 'amountView'", TextView.class);
        target.cardNameView = Utils.findRequiredViewAsType(source, R.id.is_title, "field 'cardNameView'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.is_bank, "field 'cardView'", TextView.class);
        target.cardIDView = Utils.findRequiredViewAsType(source, R.id.is_bank_id, "field 'cardIDView'", TextView.class);
        // piaoView and bgView are bound as plain View with no type cast.
        target.piaoView = Utils.findRequiredView(source, R.id.is_piao, "field 'piaoView'");
        target.bgView = Utils.findRequiredView(source, R.id.is_bg, "field 'bgView'");
        target.success_amount = Utils.findRequiredViewAsType(source, R.id.invest_success_amount, "field 'success_amount'", LinearLayout.class);
        target.bank_id_ll = Utils.findRequiredViewAsType(source, R.id.is_bank_id_ll, "field 'bank_id_ll'", LinearLayout.class);
        target.is_bank_ll = Utils.findRequiredViewAsType(source, R.id.is_bank_ll, "field 'is_bank_ll'", LinearLayout.class);
        target.is_title_ll = Utils.findRequiredViewAsType(source, R.id.is_title_ll, "field 'is_title_ll'", LinearLayout.class);

        // These four views are click targets only and have no activity field, so unbind removes
        // their listeners but clears no field for them.
        View v = Utils.findRequiredView(source, R.id.invest_success_home, "method 'OnClick'");
        this.homeClickView = v;
        // Each of the four listeners calls the same OnClick, and the debouncing base class drops
        // clicks that come in quick succession.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        View v2 = Utils.findRequiredView(source, R.id.invest_success_my_invest, "method 'OnClick'");
        this.myInvestClickView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        View v3 = Utils.findRequiredView(source, R.id.is_close, "method 'OnClick'");
        this.closeClickView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        View v4 = Utils.findRequiredView(source, R.id.invest_success_save, "method 'OnClick'");
        this.saveClickView = v4;
        v4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        t.timeView = null;
        t.investName = null;
        t.peroidView = null;
        t.rateView = null;
        t.amountView = null;
        t.cardNameView = null;
        t.cardView = null;
        t.cardIDView = null;
        t.piaoView = null;
        t.bgView = null;
        t.success_amount = null;
        t.bank_id_ll = null;
        t.is_bank_ll = null;
        t.is_title_ll = null;
        // Removing each listener drops the view's reference back to the activity before this
        // binding forgets the view.
        this.homeClickView.setOnClickListener(null);
        this.homeClickView = null;
        this.myInvestClickView.setOnClickListener(null);
        this.myInvestClickView = null;
        this.closeClickView.setOnClickListener(null);
        this.closeClickView = null;
        this.saveClickView.setOnClickListener(null);
        this.saveClickView = null;

        // Cleared last, so a repeated unbind throws instead of running the clearing again.
        this.target = null;
    }
}
