/*
 * Binds the unlinked-account layout into ThirdNotBundActivity. Two views are plain fields, the
 * phone row is both a field and a click target, and the activation and back views are click
 * targets only. All three listeners forward to the activity's onClick(View) and are kept here so
 * unbind() can detach them. unbind() then nulls the target and throws if called again.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class ThirdNotBundActivity_ViewBinding<T extends ThirdNotBundActivity> implements Unbinder {

    protected T target;

    private View thirdPhoneNumberView;

    private View activationView;

    private View thirdNotBundBackView;

    @UiThread
    public ThirdNotBundActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // These plain lookups run before any listener is set. A missing id throws here, and the
        // constructor stops part-way.
        target.userName = Utils.findRequiredViewAsType(source, R.id.activation_username, "field 'userName'", EditText.class);
        target.thirdBund = Utils.findRequiredViewAsType(source, R.id.third_bund, "field 'thirdBund'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.third_phone_number, "field 'thirdPhoneNumber' and method 'onClick'");
        target.thirdPhoneNumber = Utils.castView(view, R.id.third_phone_number, "field 'thirdPhoneNumber'", LinearLayout.class);
        thirdPhoneNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // activation is bound only for clicks, so the activity has no field for it and only this
        // object holds the view.
        view = Utils.findRequiredView(source, R.id.activation, "method 'onClick'");

        activationView = view;

        activationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.third_not_bund_back, "method 'onClick'");

        thirdNotBundBackView = view;

        thirdNotBundBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        // Because target is nulled at the end of unbind(), a second call stops here with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.userName = null;
        target.thirdBund = null;
        target.thirdPhoneNumber = null;

        // Each listener is set to null before its field is dropped, so no view keeps a path back
        // to the activity.
        thirdPhoneNumberView.setOnClickListener(null);
        thirdPhoneNumberView = null;
        activationView.setOnClickListener(null);
        activationView = null;
        thirdNotBundBackView.setOnClickListener(null);
        thirdNotBundBackView = null;

        this.target = null;
    }
}
