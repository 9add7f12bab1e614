/*
 * Connects the activity's layout views to its fields and its onClick method. The constructor looks
 * up each id on the source view and assigns it to the matching field. On the seven clickable ids
 * it installs a debouncing listener that forwards to target.onClick, and it keeps each of those
 * views in a private field. unbind needs those fields to detach the listeners; it nulls every
 * field, and a second call throws IllegalStateException.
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

/**
 * T may be the activity or a subclass, so the same binder serves both.
 */
public class ActivateSuccessActivity_ViewBinding<T extends ActivateSuccessActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These seven view references exist only so unbind can remove their click listeners.
   */
  private View viewAccordingInviterNumber;

  private View viewRegisterPwdLay;

  private View viewRegisterFramelayoutEye;

  private View viewBackLogin;

  private View viewRegisterBtn;

  private View viewAgreementRegister;

  private View viewAccordUserName;

  @UiThread
  public ActivateSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.registerLayout = Utils.findRequiredViewAsType(source, R.id.rigiset_layout, "field 'registerLayout'", RelativeLayout.class);
    target.registerView = Utils.findRequiredViewAsType(source, R.id.register, "field 'registerView'", RelativeLayout.class);
    target.regCode = Utils.findRequiredViewAsType(source, R.id.reg_code, "field 'regCode'", RegisterVerifyCodeView.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
    target.registerEye = Utils.findRequiredViewAsType(source, R.id.register_eye, "field 'registerEye'", ImageView.class);
    target.inviterNumber = Utils.findRequiredViewAsType(source, R.id.inviter_number, "field 'inviterNumber'", EditText.class);
    target.accordingInviterNumberEdittext = Utils.findRequiredViewAsType(source, R.id.according_inviter_number_edittext, "field 'accordingInviterNumberEdittext'", LinearLayout.class);
    // This view is both a field and a click source, so it is found once as a plain View and then
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.according_inviter_number, "field 'accordingInviterNumber' and method 'onClick'");
    target.accordingInviterNumber = Utils.castView(view, R.id.according_inviter_number, "field 'accordingInviterNumber'", TextView.class);
    viewAccordingInviterNumber = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which passes
    // the clicked view to the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.manager = Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_pwd_lay, "field 'registerPasswordLayout' and method 'onClick'");
    target.registerPasswordLayout = Utils.castView(view, R.id.register_pwd_lay, "field 'registerPasswordLayout'", RelativeLayout.class);
    viewRegisterPwdLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The eye container has a click handler but no field, so it is only stored for unbind.
    view = Utils.findRequiredView(source, R.id.register_framelayout_eye, "method 'onClick'");
    viewRegisterFramelayoutEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_login, "method 'onClick'");
    viewBackLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_register, "method 'onClick'");
    viewAgreementRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accord_user_name, "method 'onClick'");
    viewAccordUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call once, when the views go away; it clears the activity's fields and detaches the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.registerLayout = null;
    target.registerView = null;
    target.regCode = null;
    target.registerPassword = null;
    target.registerEye = null;
    target.inviterNumber = null;
    target.accordingInviterNumberEdittext = null;
    target.accordingInviterNumber = null;
    target.manager = null;
    target.registerPasswordLayout = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    viewAccordingInviterNumber.setOnClickListener(null);
    viewAccordingInviterNumber = null;
    viewRegisterPwdLay.setOnClickListener(null);
    viewRegisterPwdLay = null;
    viewRegisterFramelayoutEye.setOnClickListener(null);
    viewRegisterFramelayoutEye = null;
    viewBackLogin.setOnClickListener(null);
    viewBackLogin = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewAgreementRegister.setOnClickListener(null);
    viewAgreementRegister = null;
    viewAccordUserName.setOnClickListener(null);
    viewAccordUserName = null;

    this.target = null;
  }
}
