/*
 * Connects the activity's annotated fields to views found by id in source, and routes clicks on
 * the skip and redraw links to its onClick through debouncing listeners. Each lookup fails with a
 * message naming the field if the view is missing or has the wrong type. unbind undoes all of
 * this: it nulls the activity fields, detaches both listeners and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.p2p.jojojr.gesturespassword.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;

public class SetGesturesPassWordActivity_ViewBinding<T extends SetGesturesPassWordActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can still detach the listener after the target's skip field has been set to
     * null.
     */
    private View skipView;
    private View forgetPasswordView;

    @UiThread
    public SetGesturesPassWordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
        target.gesturesLockView = Utils.findRequiredViewAsType(source, R.id.gestture_lock_view, "field 'gesturesLockView'", GesturesLockView.class);
        // One lookup serves both the field and the click binding. The description text appears in
        // the error if the id is missing.
        View view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClick'");
        target.skip = Utils.castView(view, R.id.skip, "field 'skip'", LinearLayout.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.forget_password_gestures, "field 'forgetPasswordGestures' and method 'onClick'");
        target.forgetPasswordGestures = Utils.castView(view1, R.id.forget_password_gestures, "field 'forgetPasswordGestures'", LinearLayout.class);
        forgetPasswordView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.setGesturesPassword = Utils.findRequiredViewAsType(source, R.id.set_gesture_password, "field 'setGesturesPassword'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeat call is an error rather than a
        // silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvWarn = null;
        target.gesturesLockView = null;
        target.skip = null;
        target.forgetPasswordGestures = null;
        target.setGesturesPassword = null;


        skipView.setOnClickListener(null);
        skipView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;

        // Cleared last so that the check above rejects any later call.
        this.target = null;
    }
}
