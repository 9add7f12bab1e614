/*
 * Fills ForgetPasswdActivity's view fields from a source view and routes next_btn clicks to its
 * onClick; unbind undoes all of it and can run only once.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.VerifyCodeView;

public class ForgetPasswdActivity_ViewBinding<T extends ForgetPasswdActivity> implements Unbinder {
  protected T target;

  private View nextButton;

  @UiThread
  public ForgetPasswdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the given type, and the quoted
    // string names the field in that error.
    target.getBackPwdLogin = Utils.findRequiredViewAsType(source, R.id.get_back_pwd_login, "field 'getBackPwdLogin'", EditText.class);
    target.getMsMCode = Utils.findRequiredViewAsType(source, R.id.getmsmcode, "field 'getMsMCode'", VerifyCodeView.class);
    target.resendLink = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resendLink'", TextView.class);
    target.registerLink = Utils.findRequiredViewAsType(source, R.id.re_registration, "field 'registerLink'", TextView.class);
    target.getCodeLL = Utils.findRequiredViewAsType(source, R.id.get_code_ll, "field 'getCodeLL'", LinearLayout.class);
    target.getBackFinish = Utils.findRequiredViewAsType(source, R.id.get_back_finish, "field 'getBackFinish'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'");
    // Kept only so unbind can detach the click listener.
    nextButton = view;
    // DebouncingOnClickListener ignores taps that arrive right after a previous one, so rapid
    // repeated taps do not each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.getBackPwdLogin = null;
    target.getMsMCode = null;
    target.resendLink = null;
    target.registerLink = null;
    target.getCodeLL = null;
    target.getBackFinish = null;

    nextButton.setOnClickListener(null);
    nextButton = null;

    this.target = null;
  }
}
