/*
 * Connects a SecureSettingActivity instance to the views of its inflated layout and releases them
 * again. The constructor looks up each required view by id, casts it where the activity keeps a
 * typed field, and writes it straight into that field. It attaches a debouncing click listener to
 * ten of those views, and each listener forwards the clicked view to the activity's single
 * onClick. Each clickable view is also kept in a private field, so that unbind can detach its
 * listener later. The constructor must run first and unbind at most once: unbind nulls every
 * activity field and listener and then clears target.
 */
package com.p2p.jojojr.activitys.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

/**
 * Bounding T to SecureSettingActivity lets the constructor assign the activity's view fields
 * directly. Those fields therefore have to be visible from this package rather than private.
 */
public class SecureSettingActivity_ViewBinding<T extends SecureSettingActivity> implements Unbinder {
    /**
     * Stays set from the constructor until unbind, which uses null here to detect a second call.
     */
    protected T target;
    /**
     * Holds the clicked source view itself rather than the activity field, so unbind can remove
     * the listener even though the activity's copy has already been nulled.
     */
    private View viewUserName;
    private View viewRealName;
    private View viewIdCardNum;
    private View viewModifyTransactionPassword;
    private View viewBackTransactionPassword;
    private View viewChangeGesturesPassword;
    private View viewRiskAssessmentChange;
    private View viewSsGesture;
    private View viewBandPhone;
    private View viewLoginPassword;

    @UiThread
    public SecureSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent from source. The
        // quoted description is used in that error message, so it names the field and method that
        // needed the view.
        view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onClick'");
        // castView reuses the view found above and fails with the same kind of descriptive error
        // if the view is not a LinearLayout. The lookup is done only once even though the view is
        // used as both a field and a click source.
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", LinearLayout.class);
        viewUserName = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled, so a rapid double tap reaches onClick once. Every listener here hands the
        // clicked view to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.real_name, "field 'realName' and method 'onClick'");
        target.realName = Utils.castView(view, R.id.real_name, "field 'realName'", LinearLayout.class);
        viewRealName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_card_num, "field 'idCardNumber' and method 'onClick'");
        target.idCardNumber = Utils.castView(view, R.id.id_card_num, "field 'idCardNumber'", LinearLayout.class);
        viewIdCardNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_transaction_password, "field 'modifyTransactionPassword' and method 'onClick'");
        target.modifyTransactionPassword = Utils.castView(view, R.id.modify_transaction_password, "field 'modifyTransactionPassword'", TextView.class);
        viewModifyTransactionPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_transaction_password, "field 'backTransactionPassword' and method 'onClick'");
        target.backTransactionPassword = Utils.castView(view, R.id.back_transaction_password, "field 'backTransactionPassword'", TextView.class);
        viewBackTransactionPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are display-only: they are looked up and cast in one call, get no listener
        // and need no private field. unbind only nulls them on the activity.
        target.userRealName = Utils.findRequiredViewAsType(source, R.id.user_real_name, "field 'userRealName'", TextView.class);
        target.useridcardnum = Utils.findRequiredViewAsType(source, R.id.user_id_card_num, "field 'useridcardnum'", TextView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.bandPhoneEt = Utils.findRequiredViewAsType(source, R.id.band_phone_et, "field 'bandPhoneEt'", TextView.class);
        target.lgPwd = Utils.findRequiredViewAsType(source, R.id.lg_pwd, "field 'lgPwd'", TextView.class);
        target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'loginPhoneNumber'", TextView.class);
        target.authTokened = Utils.findRequiredViewAsType(source, R.id.auth_token, "field 'authTokened'", TextView.class);
        // Assigned as a plain View with no cast, because the activity field has type View.
        target.changeGesturesPasswordView = Utils.findRequiredView(source, R.id.change_gestures_password_view, "field 'changeGesturesPasswordView'");
        view = Utils.findRequiredView(source, R.id.change_gestures_password, "field 'changeGesturesPassword' and method 'onClick'");
        target.changeGesturesPassword = Utils.castView(view, R.id.change_gestures_password, "field 'changeGesturesPassword'", LinearLayout.class);
        viewChangeGesturesPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.grestures_password_checkbox, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.risk_assessment_change, "field 'risk_assessment_change' and method 'onClick'");
        target.risk_assessment_change = Utils.castView(view, R.id.risk_assessment_change, "field 'risk_assessment_change'", TextView.class);
        viewRiskAssessmentChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.risk_assessment_type = Utils.findRequiredViewAsType(source, R.id.risk_assessment_type, "field 'risk_assessment_type'", TextView.class);
        // These three ids are bound for clicks only. The description names just the method, and no
        // activity field receives the view.
        view = Utils.findRequiredView(source, R.id.ss_gesture, "method 'onClick'");
        viewSsGesture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.band_phone, "method 'onClick'");
        viewBandPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_password, "method 'onClick'");
        viewLoginPassword = view;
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
        T target = this.target;
        // A second unbind sees the null target stored at the end of the first call and fails here
        // instead of dereferencing already-cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the activity's fields stops it from keeping the view hierarchy reachable after
        // unbinding.
        target.userName = null;
        target.realName = null;
        target.idCardNumber = null;
        target.modifyTransactionPassword = null;
        target.backTransactionPassword = null;
        target.userRealName = null;
        target.useridcardnum = null;
        target.nickName = null;
        target.bandPhoneEt = null;
        target.lgPwd = null;
        target.loginPhoneNumber = null;
        target.authTokened = null;
        target.changeGesturesPasswordView = null;
        target.changeGesturesPassword = null;
        target.checkBox = null;
        target.risk_assessment_change = null;
        target.risk_assessment_type = null;

        // Each listener is an anonymous class that captures target, so it is removed from its view
        // before the view field is dropped. A view that outlives the binding then no longer
        // reaches the activity.
        viewUserName.setOnClickListener(null);
        viewUserName = null;
        viewRealName.setOnClickListener(null);
        viewRealName = null;
        viewIdCardNum.setOnClickListener(null);
        viewIdCardNum = null;
        viewModifyTransactionPassword.setOnClickListener(null);
        viewModifyTransactionPassword = null;
        viewBackTransactionPassword.setOnClickListener(null);
        viewBackTransactionPassword = null;
        viewChangeGesturesPassword.setOnClickListener(null);
        viewChangeGesturesPassword = null;
        viewRiskAssessmentChange.setOnClickListener(null);
        viewRiskAssessmentChange = null;
        viewSsGesture.setOnClickListener(null);
        viewSsGesture = null;
        viewBandPhone.setOnClickListener(null);
        viewBandPhone = null;
        viewLoginPassword.setOnClickListener(null);
        viewLoginPassword = null;

        // Clearing target last marks the binding as released; the check at the top of unbind
        // depends on it.
        this.target = null;
    }
}
