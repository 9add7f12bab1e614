/*
 * Binds SettingActivity's typed view fields from its inflated layout and wires seven clickable
 * views to its onClick through debouncing listeners. Five clickable views also fill activity
 * fields; setting_point and setting_secure are bound for clicks alone. Each clickable view is kept
 * in a private field so that unbind can detach its listener. unbind nulls the activity's fields,
 * removes the listeners and clears target, and a second call throws.
 */
package com.p2p.jojojr.activitys.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.SettingItemView;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as already released.
     */
    protected T target;
    /**
     * These fields exist only so unbind can call setOnClickListener(null) on each clickable view;
     * the activity's own fields cannot be used for this because they are nulled first.
     */
    private View viewSettingContact;
    private View viewSettingFeedback;
    private View viewSettingQa;
    private View viewSettingLogout;
    private View viewSettingUpdate;
    private View viewSettingPoint;
    private View viewSettingSecure;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, using the quoted description, when the id
        // is missing. castView then checks that the same view is a SettingItemView.
        view = Utils.findRequiredView(source, R.id.setting_contact, "field 'contactView' and method 'onClick'");
        target.contactView = Utils.castView(view, R.id.setting_contact, "field 'contactView'", SettingItemView.class);
        viewSettingContact = view;
        // Each debounced listener forwards the clicked view to the activity's onClick, whose
        // switch on the view id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback, "field 'fbView' and method 'onClick'");
        target.fbView = Utils.castView(view, R.id.setting_feedback, "field 'fbView'", SettingItemView.class);
        viewSettingFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_qa, "field 'qaView' and method 'onClick'");
        target.qaView = Utils.castView(view, R.id.setting_qa, "field 'qaView'", SettingItemView.class);
        viewSettingQa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_logout, "field 'logoutView' and method 'onClick'");
        target.logoutView = Utils.castView(view, R.id.setting_logout, "field 'logoutView'", Button.class);
        viewSettingLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // vipTxt and the environment views below are display-only: no listener, no private field,
        // and unbind only nulls them.
        target.vipTxt = Utils.findRequiredViewAsType(source, R.id.si_sub, "field 'vipTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_update, "field 'settingUpdate' and method 'onClick'");
        target.settingUpdate = Utils.castView(view, R.id.setting_update, "field 'settingUpdate'", SettingItemView.class);
        viewSettingUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.envView = Utils.findRequiredViewAsType(source, R.id.env, "field 'envView'", LinearLayout.class);
        target.envGroup = Utils.findRequiredViewAsType(source, R.id.env_group, "field 'envGroup'", RadioGroup.class);
        target.dev = Utils.findRequiredViewAsType(source, R.id.dev, "field 'dev'", RadioButton.class);
        target.test = Utils.findRequiredViewAsType(source, R.id.test, "field 'test'", RadioButton.class);
        target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", RadioButton.class);
        target.showApiView = Utils.findRequiredViewAsType(source, R.id.showApi, "field 'showApiView'", TextView.class);
        target.showWapView = Utils.findRequiredViewAsType(source, R.id.showWap, "field 'showWapView'", TextView.class);
        target.restartView = Utils.findRequiredViewAsType(source, R.id.exit, "field 'restartView'", Button.class);
        // setting_point and setting_secure have no field in SettingActivity, so only their click
        // wiring is kept here.
        view = Utils.findRequiredView(source, R.id.setting_point, "method 'onClick'");
        viewSettingPoint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_secure, "method 'onClick'");
        viewSettingSecure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's fields first, then removes each listener before dropping its view, and
     * clears target last so a repeated call fails at the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.contactView = null;
        target.fbView = null;
        target.qaView = null;
        target.logoutView = null;
        target.vipTxt = null;
        target.settingUpdate = null;
        target.envView = null;
        target.envGroup = null;
        target.dev = null;
        target.test = null;
        target.online = null;
        target.showApiView = null;
        target.showWapView = null;
        target.restartView = null;

        // The listeners capture target, so removing them keeps a view that outlives the binding
        // from still reaching the activity.
        viewSettingContact.setOnClickListener(null);
        viewSettingContact = null;
        viewSettingFeedback.setOnClickListener(null);
        viewSettingFeedback = null;
        viewSettingQa.setOnClickListener(null);
        viewSettingQa = null;
        viewSettingLogout.setOnClickListener(null);
        viewSettingLogout = null;
        viewSettingUpdate.setOnClickListener(null);
        viewSettingUpdate = null;
        viewSettingPoint.setOnClickListener(null);
        viewSettingPoint = null;
        viewSettingSecure.setOnClickListener(null);
        viewSettingSecure = null;

        this.target = null;
    }
}
