/*
 * Binds CapacityDescFragment's scrollView and benefits_that by id, each as a required view of the
 * given type. unbind sets both fields and the target to null, and calling unbind a second time
 * throws IllegalStateException. benefits_that must be bound before initContent sets its text.
 */
package com.p2p.jojojr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class CapacityDescFragment_ViewBinding<T extends CapacityDescFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CapacityDescFragment_ViewBinding(T target, View source) {
        this.target = target;


        target.scrollView = Utils.findRequiredViewAsType(source, R.id.cd_scrollview, "field 'scrollView'", NestedScrollView.class);
        target.benefits_that = Utils.findRequiredViewAsType(source,R.id.benefits_that,"field 'benefits_that'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.scrollView = null;
        target.benefits_that = null;

        this.target = null;
    }
}
