/*
 * Binds AutoFragment's scrollView: the constructor finds the required NestedScrollView with id
 * cd_scrollview in the source view and assigns it. unbind clears that field and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.p2p.jojojr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class AutoFragment_ViewBinding<T extends AutoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AutoFragment_ViewBinding(T target, View source) {
        this.target = target;


        target.scrollView = Utils.findRequiredViewAsType(source, R.id.cd_scrollview, "field 'scrollView'", NestedScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.scrollView = null;


        this.target = null;
    }
}
