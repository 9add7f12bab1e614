/*
 * Connects MainActivity's annotated fields to views found inside a source view and routes clicks
 * on the four tab layouts to MainActivity.onClick. The constructor looks up each required view by
 * id and type, keeping the four layouts in private fields so their listeners can be detached
 * later. unbind nulls every bound field, removes the listeners and clears the target, and a second
 * unbind throws.
 */
package com.p2p.jojojr.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysaro.base.widget.viewpager.SuperViewPager;
import com.p2p.jojojr.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared last in unbind; null means the bindings were already
     * released.
     */
    protected T target;

    /**
     * These views are kept apart from the target's fields so unbind can still reach them after
     * nulling those fields.
     */
    private View tab1LayView;
    private View tab2LayView;
    private View tab3LayView;
    private View tab4LayView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", SuperViewPager.class);
        View view;
        // The layout is fetched untyped first, so the same reference serves both the typed field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.tab_1_lay, "field 'tab1Lay' and method 'onClick'");
        target.tab1Lay = Utils.castView(view, R.id.tab_1_lay, "field 'tab1Lay'", LinearLayout.class);
        tab1LayView = view;
        // The debouncing listener filters out near-simultaneous repeated clicks before forwarding
        // one to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_2_lay, "field 'tab2Lay' and method 'onClick'");
        target.tab2Lay = Utils.castView(view, R.id.tab_2_lay, "field 'tab2Lay'", LinearLayout.class);
        tab2LayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_3_lay, "field 'tab3Lay' and method 'onClick'");
        target.tab3Lay = Utils.castView(view, R.id.tab_3_lay, "field 'tab3Lay'", LinearLayout.class);
        tab3LayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_4_lay, "field 'tab4Lay' and method 'onClick'");
        target.tab4Lay = Utils.castView(view, R.id.tab_4_lay, "field 'tab4Lay'", LinearLayout.class);
        tab4LayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tab1Img = Utils.findRequiredViewAsType(source, R.id.tab_1_img, "field 'tab1Img'", ImageView.class);
        target.tab1Txt = Utils.findRequiredViewAsType(source, R.id.tab_1_txt, "field 'tab1Txt'", TextView.class);
        target.tab2Img = Utils.findRequiredViewAsType(source, R.id.tab_2_img, "field 'tab2Img'", ImageView.class);
        target.tab2Txt = Utils.findRequiredViewAsType(source, R.id.tab_2_txt, "field 'tab2Txt'", TextView.class);
        target.tab3Img = Utils.findRequiredViewAsType(source, R.id.tab_3_img, "field 'tab3Img'", ImageView.class);
        target.tab3Txt = Utils.findRequiredViewAsType(source, R.id.tab_3_txt, "field 'tab3Txt'", TextView.class);
        target.tab4Img = Utils.findRequiredViewAsType(source, R.id.tab_4_img, "field 'tab4Img'", ImageView.class);
        target.tab4Txt = Utils.findRequiredViewAsType(source, R.id.tab_4_txt, "field 'tab4Txt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewpage = null;
        target.tab1Lay = null;
        target.tab2Lay = null;
        target.tab3Lay = null;
        target.tab4Lay = null;
        target.tab1Img = null;
        target.tab1Txt = null;
        target.tab2Img = null;
        target.tab2Txt = null;
        target.tab3Img = null;
        target.tab3Txt = null;
        target.tab4Img = null;
        target.tab4Txt = null;

        // Removing the listeners drops the anonymous listeners' captured references to the target.
        tab1LayView.setOnClickListener(null);
        tab1LayView = null;
        tab2LayView.setOnClickListener(null);
        tab2LayView = null;
        tab3LayView.setOnClickListener(null);
        tab3LayView = null;
        tab4LayView.setOnClickListener(null);
        tab4LayView = null;

        // Cleared last, so the null check above marks this binder as released.
        this.target = null;
    }
}
