/*
 * Connects a SweepLoginActivity to the views of its inflated layout and sends their clicks to it.
 * The constructor finds each required view by id, stores the picture, text, cancel and button
 * views in the activity's fields, and gives three views click listeners that all forward to the
 * activity's one onClick. The clickable views are also kept here so unbind can detach their
 * listeners. unbind may run only once; afterwards the activity's bound fields are null.
 */
package com.p2p.jojojr.activitys.amount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class SweepLoginActivity_ViewBinding<T extends SweepLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the two fields below serve the same
   * purpose.
   */
  private View viewCancelLogin;

  private View viewIsLoginBtn;

  private View viewIsLoginBack;

  @UiThread
  public SweepLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.isLoginPicture = Utils.findRequiredViewAsType(source, R.id.is_login_picture, "field 'isLoginPicture'", ImageView.class);
    target.isLoginText = Utils.findRequiredViewAsType(source, R.id.is_login_text, "field 'isLoginText'", TextView.class);
    // This view needs both a field and a listener, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.cancel_login, "field 'cancelLogin' and method 'onClick'");
    target.cancelLogin = Utils.castView(view, R.id.cancel_login, "field 'cancelLogin'", TextView.class);
    viewCancelLogin = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_login_btn, "field 'isLoginBtn' and method 'onClick'");
    target.isLoginBtn = Utils.castView(view, R.id.is_login_btn, "field 'isLoginBtn'", Button.class);
    viewIsLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.is_login_back, "method 'onClick'");
    viewIsLoginBack = view;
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
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.isLoginPicture = null;
    target.isLoginText = null;
    target.cancelLogin = null;
    target.isLoginBtn = null;

    viewCancelLogin.setOnClickListener(null);
    viewCancelLogin = null;
    viewIsLoginBtn.setOnClickListener(null);
    viewIsLoginBtn = null;
    viewIsLoginBack.setOnClickListener(null);
    viewIsLoginBack = null;

    this.target = null;
  }
}
