/*
 * Connects the lock activity's annotated fields to its layout views and routes skip and
 * forget-password clicks to its onClick. The constructor does every lookup at once and fails if a
 * required view is missing or has the wrong type. unbind undoes all of it and may be called only
 * once, since a second call throws.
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

public class LoginGesturesLockActivity_ViewBinding<T extends LoginGesturesLockActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View forgetPasswordView;

  private View skipView;

  @UiThread
  public LoginGesturesLockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.loginGesturesPassword = Utils.findRequiredViewAsType(source, R.id.login_gestures_password, "field 'loginGesturesPassword'", GesturesLockView.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap runs onClick once
    // and cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The names in these error messages must match the activity's field names.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClick'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", LinearLayout.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loginGesturesPasswordbg = Utils.findRequiredViewAsType(source, R.id.login_gesture_password_bg, "field 'loginGesturesPasswordbg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWarn = null;
    target.loginGesturesPassword = null;
    target.forgetPassword = null;
    target.skip = null;
    target.loginGesturesPasswordbg = null;

    // Removing the listeners stops the views from holding references back to the activity.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
