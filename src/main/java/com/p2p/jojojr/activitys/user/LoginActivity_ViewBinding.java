/*
 * Connects LoginActivity's @BindView fields to views found under the given root view, and routes
 * taps on seven views to LoginActivity.onClick through debouncing listeners. The constructor must
 * run before the activity reads those fields. unbind clears the fields and listeners, and it can
 * succeed only once, because a second call finds target null and throws IllegalStateException.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each click-bound view is kept here so unbind can detach its listener, even for views the
   * activity holds no field for.
   */
  private View viewLoginBtn;

  private View viewLoginBack;

  private View viewPwdLay;

  private View viewForgetPasswd;

  private View viewEye;

  private View viewAccountLay;

  private View viewToRegister;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent or the view has the
    // wrong type, and the quoted text names the field in the error.
    target.loginLay = Utils.findRequiredView(source, R.id.login_lay, "field 'loginLay'");
    target.loginView = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginView'", RelativeLayout.class);
    target.accountView = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'accountView'", EditText.class);
    target.passwdView = Utils.findRequiredViewAsType(source, R.id.login_passwd, "field 'passwdView'", EditText.class);
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.login_eye, "field 'eyeView'", ImageView.class);
    // login_btn is both a field and a click target, so it is looked up once, cast to Button for
    // the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sinaLogin = Utils.findRequiredViewAsType(source, R.id.sina_login, "field 'sinaLogin'", ImageView.class);
    target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", ImageView.class);
    target.qqLogin = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qqLogin'", ImageView.class);
    // Views bound only for clicks are not assigned to activity fields. They are kept in this
    // class's private fields.
    view = Utils.findRequiredView(source, R.id.forget_passwd_view, "method 'onClick'");
    viewForgetPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_register, "method 'onClick'");
    viewToRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_framelayout_eye, "method 'onClick'");
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "method 'onClick'");
    viewLoginBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_account_lay, "method 'onClick'");
    viewAccountLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_lay, "method 'onClick'");
    viewPwdLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The activity's fields are nulled first, then every stored view loses its listener. Clearing
   * target last makes any later call throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginLay = null;
    target.loginView = null;
    target.accountView = null;
    target.passwdView = null;
    target.eyeView = null;
    target.loginBtn = null;
    target.sinaLogin = null;
    target.wechatLogin = null;
    target.qqLogin = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewForgetPasswd.setOnClickListener(null);
    viewForgetPasswd = null;
    viewToRegister.setOnClickListener(null);
    viewToRegister = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewLoginBack.setOnClickListener(null);
    viewLoginBack = null;
    viewAccountLay.setOnClickListener(null);
    viewAccountLay = null;
    viewPwdLay.setOnClickListener(null);
    viewPwdLay = null;

    this.target = null;
  }
}
