/*
 * Connects AlreadyNumberActrivity's annotated fields to views in the inflated layout and sends
 * clicks on five views to target.onClick through debouncing listeners. Views that carry a listener
 * are also kept in private fields so unbind can detach them. unbind clears the target's fields and
 * listeners, then drops the target; a second call throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class AlreadyNumberActrivity_ViewBinding<T extends AlreadyNumberActrivity> implements Unbinder {
  protected T target;

  /**
   * The view* fields are kept only so unbind can remove their click listeners.
   */
  private View viewBackLogin;

  private View viewThirdLoginBtn;

  private View viewThirdForgetPasswd;

  private View viewThirdFramelayoutEye;

  private View viewAlearnLoginPwdLay;

  @UiThread
  public AlreadyNumberActrivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.thirdLogin = Utils.findRequiredViewAsType(source, R.id.third_login, "field 'thirdLogin'", RelativeLayout.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    // A single lookup serves both the loginBtn field and its click listener; castView fails with
    // the quoted description if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.third_login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.third_login_btn, "field 'loginBtn'", Button.class);
    viewThirdLoginBtn = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the view to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loginPasswordEye = Utils.findRequiredViewAsType(source, R.id.login_password_eye, "field 'loginPasswordEye'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.third_forget_passwd, "field 'thirdForgetPassword' and method 'onClick'");
    target.thirdForgetPassword = Utils.castView(view, R.id.third_forget_passwd, "field 'thirdForgetPassword'", TextView.class);
    viewThirdForgetPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back_login, third_framelayout_eye and alearn_login_pwd_lay have no field on the target; they
    // are looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.back_login, "method 'onClick'");
    viewBackLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_framelayout_eye, "method 'onClick'");
    viewThirdFramelayoutEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alearn_login_pwd_lay, "method 'onClick'");
    viewAlearnLoginPwdLay = view;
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
    // The target is nulled at the end of unbind, so this check makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thirdLogin = null;
    target.loginPassword = null;
    target.loginBtn = null;
    target.loginPasswordEye = null;
    target.thirdForgetPassword = null;

    // Listeners are removed so the views no longer reference the target after unbinding.
    viewThirdLoginBtn.setOnClickListener(null);
    viewThirdLoginBtn = null;
    viewThirdForgetPasswd.setOnClickListener(null);
    viewThirdForgetPasswd = null;
    viewBackLogin.setOnClickListener(null);
    viewBackLogin = null;
    viewThirdFramelayoutEye.setOnClickListener(null);
    viewThirdFramelayoutEye = null;
    viewAlearnLoginPwdLay.setOnClickListener(null);
    viewAlearnLoginPwdLay = null;

    this.target = null;
  }
}
