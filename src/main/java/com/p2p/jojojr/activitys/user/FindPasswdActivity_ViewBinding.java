/*
 * Connects FindPasswdActivity's nine view fields, including the radio group, both panels and the
 * verification-code view, to the views in its layout. It also routes reset-button clicks to
 * onClick with the clicked view. unbind nulls every field, removes the click listener and drops
 * the target; running it a second time throws IllegalStateException.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.VerifyCodeView;

public class FindPasswdActivity_ViewBinding<T extends FindPasswdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener it installs.
   */
  private View resetButton;

  @UiThread
  public FindPasswdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the view is missing or has
    // another type.
    target.findPwdTrans = Utils.findRequiredViewAsType(source, R.id.find_pwd_trans, "field 'findPwdTrans'", RadioGroup.class);
    target.findPwdByPhone = Utils.findRequiredViewAsType(source, R.id.find_pwd_by_phone, "field 'findPwdByPhone'", RadioButton.class);
    target.findPwdByRaalName = Utils.findRequiredViewAsType(source, R.id.find_pwd_by_real_name, "field 'findPwdByRaalName'", RadioButton.class);
    target.findPwdPhone = Utils.findRequiredViewAsType(source, R.id.find_pwd_by_phone_ll, "field 'findPwdPhone'", LinearLayout.class);
    target.findPwdRealName = Utils.findRequiredViewAsType(source, R.id.find_pwd_by_real_name_ll, "field 'findPwdRealName'", LinearLayout.class);
    target.getPhone = Utils.findRequiredViewAsType(source, R.id.getphone, "field 'getPhone'", TextView.class);
    target.getMsMCode = Utils.findRequiredViewAsType(source, R.id.getmsmcode, "field 'getMsMCode'", VerifyCodeView.class);
    target.byRealNameAuthentication = Utils.findRequiredViewAsType(source, R.id.by_realname_authentication, "field 'byRealNameAuthentication'", EditText.class);
    target.idCrad = Utils.findRequiredViewAsType(source, R.id.idcrad, "field 'idCrad'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'onClick'");
    resetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view through to onClick(View); the activity's method dispatches on its
        // step field rather than on the view.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.findPwdTrans = null;
    target.findPwdByPhone = null;
    target.findPwdByRaalName = null;
    target.findPwdPhone = null;
    target.findPwdRealName = null;
    target.getPhone = null;
    target.getMsMCode = null;
    target.byRealNameAuthentication = null;
    target.idCrad = null;

    // The listener is cleared before the reference is dropped, so the button no longer calls into
    // the activity after unbinding.
    resetButton.setOnClickListener(null);
    resetButton = null;

    this.target = null;
  }
}
