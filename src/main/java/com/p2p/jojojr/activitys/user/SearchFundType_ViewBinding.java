/*
 * Binds the five category TextViews of the fund-type layout into SearchFundType and routes clicks
 * on each to its onClick(View) through a debouncing listener. Each view is looked up once, cast
 * for the activity field, and also kept in a private field here so unbind() can later remove its
 * listener. unbind() clears the activity fields, detaches every listener and nulls the target;
 * calling it twice throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class SearchFundType_ViewBinding<T extends SearchFundType> implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind(); it is null only after unbinding.
     */
    protected T target;

    private View withdrawalsView;

    private View rewardView;

    private View bidView;

    private View receivablesView;

    private View rechargeView;

    @UiThread
    public SearchFundType_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // The description names both the field and the method, so a missing recharge view fails
        // with an IllegalStateException naming each. castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
        target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
        rechargeView = view;
        // The listener captures target, keeping the activity reachable from this view until
        // unbind() sets the listener to null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bid, "field 'bid' and method 'onClick'");
        target.bid = Utils.castView(view, R.id.bid, "field 'bid'", TextView.class);
        bidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id is withdrawals while the activity field is withDrawals; the quoted string spells
        // the field as the activity declares it.
        view = Utils.findRequiredView(source, R.id.withdrawals, "field 'withDrawals' and method 'onClick'");
        target.withDrawals = Utils.castView(view, R.id.withdrawals, "field 'withDrawals'", TextView.class);
        withdrawalsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.receivables, "field 'receivables' and method 'onClick'");
        target.receivables = Utils.castView(view, R.id.receivables, "field 'receivables'", TextView.class);
        receivablesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reward, "field 'reward' and method 'onClick'");
        target.reward = Utils.castView(view, R.id.reward, "field 'reward'", TextView.class);
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local first lets the null check and the field clearing below
        // use the same reference.
        T target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Releases the activity's TextView references so they do not outlive the binding.
        target.recharge = null;
        target.bid = null;
        target.withDrawals = null;
        target.receivables = null;
        target.reward = null;

        // Each listener is removed before the field is nulled, because the field is the only
        // handle this object has on that view.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        bidView.setOnClickListener(null);
        bidView = null;
        withdrawalsView.setOnClickListener(null);
        withdrawalsView = null;
        receivablesView.setOnClickListener(null);
        receivablesView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;

        this.target = null;
    }
}
