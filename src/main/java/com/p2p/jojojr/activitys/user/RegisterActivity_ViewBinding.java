/*
 * Wires the register layout into a RegisterActivity. The constructor looks up each required view
 * in the source hierarchy, stores typed references in the activity's fields, and attaches
 * debouncing click listeners that all forward to the activity's single onClick(View). Views that
 * get a listener are also kept in this object's own fields so unbind() can detach those listeners
 * later. unbind() can run only once after the constructor: it nulls the activity's view fields,
 * removes every listener and drops the target, and a second call throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.RegisterVerifyCodeView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {

    /**
     * The activity being bound. It is non-null from construction until unbind() clears it, and
     * unbind() checks it to detect a repeated call.
     */
    protected T target;

    /**
     * Each private View field here holds a view that received a click listener, kept only so
     * unbind() can call setOnClickListener(null) on it. Some of these views are also stored in a
     * target field; others, such as the eye toggle and the buttons, are held only here.
     */
    private View registerEyeButton;

    private View toLoginView;

    private View registerBtnView;

    private View phoneNumberLayoutView;

    private View passwordNumberLayoutView;

    private View backLoginView;

    private View agreementRegisterView;

    private View accordingInviterNumberLayout;

    private View accordingInviterNumberView;

    /**
     * Must run on the UI thread because it touches views. If an id is missing from source, Butter
     * Knife's Utils throws an IllegalStateException naming the quoted field or method, so this
     * class and the layout must stay in step.
     */
    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // These are plain field bindings with no listener. findRequiredViewAsType both finds and
        // casts the view, and fails if the view is the wrong class.
        target.registerLayout = Utils.findRequiredViewAsType(source, R.id.rigiset_layout, "field 'registerLayout'", RelativeLayout.class);
        target.registerView = Utils.findRequiredViewAsType(source, R.id.register, "field 'registerView'", RelativeLayout.class);
        target.regCode = Utils.findRequiredViewAsType(source, R.id.reg_code, "field 'regCode'", RegisterVerifyCodeView.class);
        target.registerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhoneNumber'", EditText.class);
        target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
        target.registerEye = Utils.findRequiredViewAsType(source, R.id.register_eye, "field 'registerEye'", ImageView.class);
        target.inviterNumber = Utils.findRequiredViewAsType(source, R.id.inviter_number, "field 'inviterNumber'", EditText.class);
        // When a view is both a field and a click target, it is found once, then cast for the
        // field and reused for the listener, so the same instance is stored in the activity and
        // here.
        view = Utils.findRequiredView(source, R.id.according_inviter_number_edittext, "field 'accordingInviterNumberEdittext' and method 'onClick'");
        target.accordingInviterNumberEdittext = Utils.castView(view, R.id.according_inviter_number_edittext, "field 'accordingInviterNumberEdittext'", LinearLayout.class);
        accordingInviterNumberLayout = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind() replaces the listener with null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.according_inviter_number, "field 'accordingInviterNumber' and method 'onClick'");
        target.accordingInviterNumber = Utils.castView(view, R.id.according_inviter_number, "field 'accordingInviterNumber'", TextView.class);
        accordingInviterNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.manager = Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", TextView.class);

        // From here on the views are only click targets: no target field is set, and the quoted
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.register_framelayout_eye, "method 'onClick'");

        registerEyeButton = view;

        registerEyeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.back_login, "method 'onClick'");

        backLoginView = view;

        backLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.to_login, "method 'onClick'");

        toLoginView = view;

        toLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");

        registerBtnView = view;

        registerBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.agreement_register, "method 'onClick'");

        agreementRegisterView = view;

        agreementRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.register_phone_number_lay, "method 'onClick'");

        phoneNumberLayoutView = view;

        phoneNumberLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.register_password_number_lay, "method 'onClick'");

        passwordNumberLayoutView = view;

        passwordNumberLayoutView.setOnClickListener(new DebouncingOnClickListener() {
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

        // target is set to null at the end of unbind(), so a second call lands here and throws
        // instead of dereferencing nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Releases the activity's references to the views so the view tree is no longer held
        // through those fields.
        target.registerLayout = null;
        target.registerView = null;
        target.regCode = null;
        target.registerPhoneNumber = null;
        target.registerPassword = null;
        target.registerEye = null;
        target.inviterNumber = null;
        target.accordingInviterNumberEdittext = null;
        target.accordingInviterNumber = null;
        target.manager = null;

        // Each listener is removed before its field is nulled, because the field is this object's
        // only handle on that view. Swapping the two lines would leave the listener, and with it
        // the target, attached.
        accordingInviterNumberLayout.setOnClickListener(null);
        accordingInviterNumberLayout = null;
        accordingInviterNumberView.setOnClickListener(null);
        accordingInviterNumberView = null;
        registerEyeButton.setOnClickListener(null);
        registerEyeButton = null;
        backLoginView.setOnClickListener(null);
        backLoginView = null;
        toLoginView.setOnClickListener(null);
        toLoginView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
        agreementRegisterView.setOnClickListener(null);
        agreementRegisterView = null;
        phoneNumberLayoutView.setOnClickListener(null);
        phoneNumberLayoutView = null;
        passwordNumberLayoutView.setOnClickListener(null);
        passwordNumberLayoutView = null;

        // Dropping target last marks the binding as cleared for the check above.
        this.target = null;
    }
}
