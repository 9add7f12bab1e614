/*
 * Connects the auth_btn and rs_go views of the registration-success layout to
 * RegisterSuccessActivity.OnClick through debouncing listeners, without storing either view in the
 * activity's fields. The constructor keeps both views here so unbind() can strip their listeners.
 * unbind() then drops the target and throws if called again.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class RegisterSuccessActivity_ViewBinding<T extends RegisterSuccessActivity> implements Unbinder {

    protected T target;

    private View rsGoView;

    private View authBtnView;

    @UiThread
    public RegisterSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // Throws if auth_btn is absent from source; the quoted string only names the method in
        // that error.
        view = Utils.findRequiredView(source, R.id.auth_btn, "method 'OnClick'");

        authBtnView = view;

        authBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rs_go, "method 'OnClick'");

        rsGoView = view;

        rsGoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        // target is nulled at the end of unbind(), so a repeated call stops here instead of
        // touching the already-nulled view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        authBtnView.setOnClickListener(null);
        authBtnView = null;
        rsGoView.setOnClickListener(null);
        rsGoView = null;

        this.target = null;
    }
}
