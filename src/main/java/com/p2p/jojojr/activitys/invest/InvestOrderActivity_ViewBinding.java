/*
 * Connects InvestOrderActivity's view fields and its single onClick handler to the views of an
 * inflated layout, and undoes that link later. The constructor looks up each required view by id
 * and assigns it into the activity's fields. On five clickable views it installs a debouncing
 * listener that passes the clicked view to onClick, and it keeps those views in its own fields.
 * unbind runs after the constructor to clear the activity's fields, detach the five listeners and
 * drop the target; a second call throws.
 */
package com.p2p.jojojr.activitys.invest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mingle.widget.ImageLoadingView;
import com.p2p.jojojr.R;

public class InvestOrderActivity_ViewBinding<T extends InvestOrderActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * Each of these views received a click listener and is kept only so unbind can remove that
     * listener again.
     */
    private View forgetClickView;
    private View boxClickView;
    private View confirmClickView;
    private View moreClickView;
    private View backClickView;

    /**
     * Must run on the UI thread. target is final because each anonymous listener below captures it
     * to call onClick. A lookup fails with an error built from the quoted description if source
     * has no view with that id or it has the wrong type.
     */
    @UiThread
    public InvestOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ioName = Utils.findRequiredViewAsType(source, R.id.io_name, "field 'ioName'", TextView.class);
        target.ioRate = Utils.findRequiredViewAsType(source, R.id.io_rate, "field 'ioRate'", TextView.class);
        target.ioDuration = Utils.findRequiredViewAsType(source, R.id.io_duration, "field 'ioDuration'", TextView.class);
        target.ioAmount = Utils.findRequiredViewAsType(source, R.id.io_amount, "field 'ioAmount'", TextView.class);
        target.ioLocalAmount = Utils.findRequiredViewAsType(source, R.id.io_local_amount, "field 'ioLocalAmount'", TextView.class);
        target.ioProfit = Utils.findRequiredViewAsType(source, R.id.io_profit, "field 'ioProfit'", TextView.class);
        target.ioSecret = Utils.findRequiredViewAsType(source, R.id.io_secret, "field 'ioSecret'", EditText.class);
        // A view that is both a field and a click target is fetched untyped first, so the same
        // object can be cast into the field and also kept for unbind.
        View forgetView = Utils.findRequiredView(source, R.id.io_forget, "field 'ioForget' and method 'onClick'");
        target.ioForget = Utils.castView(forgetView, R.id.io_forget, "field 'ioForget'", TextView.class);
        this.forgetClickView = forgetView;
        // The debouncing base class drops clicks that arrive in quick succession, so a fast double
        // tap reaches onClick once.
        forgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View boxView = Utils.findRequiredView(source, R.id.io_box, "field 'ioBox' and method 'onClick'");
        target.ioBox = Utils.castView(boxView, R.id.io_box, "field 'ioBox'", CheckBox.class);
        this.boxClickView = boxView;
        boxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ioProtocol = Utils.findRequiredViewAsType(source, R.id.io_protocol, "field 'ioProtocol'", TextView.class);
        View sureView = Utils.findRequiredView(source, R.id.io_confirm, "field 'ioConfirm' and method 'onClick'");
        target.ioConfirm = Utils.castView(sureView, R.id.io_confirm, "field 'ioConfirm'", Button.class);
        this.confirmClickView = sureView;
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // couponLay, protocalLay and investAmountLay are stored as plain View with no cast, so the
        // layout may use any view type for them.
        target.couponLay = Utils.findRequiredView(source, R.id.coupon_lay, "field 'couponLay'");
        target.couponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponListView'", LinearLayout.class);
        target.couponTxt = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTxt'", TextView.class);
        View moreView = Utils.findRequiredView(source, R.id.coupon_more, "field 'moreView' and method 'onClick'");
        target.moreView = Utils.castView(moreView, R.id.coupon_more, "field 'moreView'", ImageView.class);
        this.moreClickView = moreView;
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.amountLay = Utils.findRequiredViewAsType(source, R.id.amount_lay, "field 'amountLay'", LinearLayout.class);

        target.protocalLay = Utils.findRequiredView(source, R.id.protocol_lay, "field 'protocalLay'");
        target.investAmountLay = Utils.findRequiredView(source, R.id.invest_amount_lay, "field 'investAmountLay'");
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ImageLoadingView.class);

        // The back view only triggers onClick; no activity field receives it, so unbind removes
        // its listener but clears no field for it.
        View backView = Utils.findRequiredView(source, R.id.id_back, "method 'onClick'");
        this.backClickView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, and calling it twice is treated as a programming
        // error.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            // After this, the activity's fields hold null instead of views from the discarded
            // layout.
            t.ioName = null;
            t.ioRate = null;
            t.ioDuration = null;
            t.ioAmount = null;
            t.ioLocalAmount = null;
            t.ioProfit = null;
            t.ioSecret = null;
            t.ioForget = null;
            t.ioBox = null;
            t.ioProtocol = null;
            t.ioConfirm = null;
            t.couponLay = null;
            t.couponListView = null;
            t.couponTxt = null;
            t.moreView = null;
            t.amountLay = null;
            t.protocalLay = null;
            t.investAmountLay = null;
            t.loadingView = null;
            // Each listener is removed before its reference is dropped, so the views no longer
            // hold listeners that point back to the activity.
            this.forgetClickView.setOnClickListener(null);
            this.forgetClickView = null;
            this.boxClickView.setOnClickListener(null);
            this.boxClickView = null;
            this.confirmClickView.setOnClickListener(null);
            this.confirmClickView = null;
            this.moreClickView.setOnClickListener(null);
            this.moreClickView = null;
            this.backClickView.setOnClickListener(null);
            this.backClickView = null;
            // Cleared last, which is what makes a later unbind call throw.
            this.target = null;
        }
    }
}
