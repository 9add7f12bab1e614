/*
 * Connects ChangePasswdActivity's view fields to the views in its layout and routes confirm-button
 * clicks to its onClick, then undoes all of that in unbind. The constructor must run before the
 * activity touches those fields. unbind clears the fields, detaches the click listener and drops
 * the target, so a second call throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class ChangePasswdActivity_ViewBinding<T extends ChangePasswdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installs.
   */
  private View confirmButton;

  @UiThread
  public ChangePasswdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error if it does not.
    target.oldPasswd = Utils.findRequiredViewAsType(source, R.id.old_passwd, "field 'oldPasswd'", EditText.class);
    target.newPasswd = Utils.findRequiredViewAsType(source, R.id.new_passwd, "field 'newPasswd'", EditText.class);
    target.confirmPasswd = Utils.findRequiredViewAsType(source, R.id.confirm_passwd, "field 'confirmPasswd'", EditText.class);
    target.oldPasswdText = Utils.findRequiredViewAsType(source, R.id.old_passwd_text, "field 'oldPasswdText'", TextView.class);
    target.newPasswdText = Utils.findRequiredViewAsType(source, R.id.new_passwd_text, "field 'newPasswdText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmButton = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPasswd = null;
    target.newPasswd = null;
    target.confirmPasswd = null;
    target.oldPasswdText = null;
    target.newPasswdText = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
