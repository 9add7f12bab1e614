/*
 * Wires StoreFragment's views to a layout. The constructor puts four looked-up views into the
 * fragment's fields and gives five views click listeners that all forward to target.onClick,
 * keeping those five views so unbind can detach them. unbind must run once, after the constructor:
 * it nulls the fragment's fields, removes the listeners and clears target, so a second call
 * throws.
 */
package com.p2p.jojojr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class StoreFragment_ViewBinding<T extends StoreFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads null here as a repeated call.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener the constructor set on this view.
     */
    private View store1View;
    private View store2View;
    private View store3View;
    private View store4View;
    private View store8View;

    @UiThread
    public StoreFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if source has no view with this id, using the quoted text to
        // name the field in the message.
        target.bgView = Utils.findRequiredView(source, R.id.store_bg, "field 'bgView'");
        target.lay = Utils.findRequiredView(source, R.id.store_point_lay, "field 'lay'");
        target.pointView = Utils.findRequiredViewAsType(source, R.id.store_point, "field 'pointView'", TextView.class);
        target.vipView = Utils.findRequiredViewAsType(source, R.id.store_vip, "field 'vipView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.store_hongbao, "method 'onClick'");
        this.store1View = view;
        // DebouncingOnClickListener drops further clicks until the pending one is handled, then
        // calls doClick, which passes the view to the fragment's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.store_fenqi, "method 'onClick'");
        this.store2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.store_jiaxi, "method 'onClick'");
        this.store3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.store_kefang, "method 'onClick'");
        this.store4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // store_vip is looked up a second time, so the same view is both the vipView field and a
        // click target.
        view = Utils.findRequiredView(source, R.id.store_vip, "method 'onClick'");
        this.store8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws instead of touching released views.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.bgView = null;
            t.lay = null;
            t.pointView = null;
            t.vipView = null;
            // The listener is removed before the reference is dropped, so the view no longer calls
            // back into the fragment.
            this.store1View.setOnClickListener(null);
            this.store1View = null;
            this.store2View.setOnClickListener(null);
            this.store2View = null;
            this.store3View.setOnClickListener(null);
            this.store3View = null;
            this.store4View.setOnClickListener(null);
            this.store4View = null;
            this.store8View.setOnClickListener(null);
            this.store8View = null;
            this.target = null;
        }
    }
}
