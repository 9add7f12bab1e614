/*
 * Connects AuthActivity's annotated fields to views in the inflated layout. The three row layouts
 * and the submit button get debouncing click listeners that call target.onClick; the three text
 * fields are bound as fields only. unbind clears every field and listener, then drops the target,
 * so a second call throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View viewRealNameLl;

  private View viewIdCardNumLl;

  private View viewReconfirmLl;

  private View viewAuthBtn;

  @UiThread
  public AuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the realNamell field and its click listener; the same pattern repeats
    // for the other rows and the button.
    view = Utils.findRequiredView(source, R.id.real_name_ll, "field 'realNamell' and method 'onClick'");
    target.realNamell = Utils.castView(view, R.id.real_name_ll, "field 'realNamell'", LinearLayout.class);
    viewRealNameLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text fields are only assigned, with no listener, so unbind just nulls them.
    target.realNameet = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_card_num_ll, "field 'idCardll' and method 'onClick'");
    target.idCardll = Utils.castView(view, R.id.id_card_num_ll, "field 'idCardll'", LinearLayout.class);
    viewIdCardNumLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idCardeNumet = Utils.findRequiredViewAsType(source, R.id.id_card_num_et, "field 'idCardeNumet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reconfirm_ll, "field 'reconfirmll' and method 'onClick'");
    target.reconfirmll = Utils.castView(view, R.id.reconfirm_ll, "field 'reconfirmll'", LinearLayout.class);
    viewReconfirmLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.reconfirmet = Utils.findRequiredViewAsType(source, R.id.reconfirm_et, "field 'reconfirmet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.auth_btn, "field 'authBtn' and method 'onClick'");
    target.authBtn = Utils.castView(view, R.id.auth_btn, "field 'authBtn'", Button.class);
    viewAuthBtn = view;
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
    // The target is nulled last in unbind, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.realNamell = null;
    target.realNameet = null;
    target.idCardll = null;
    target.idCardeNumet = null;
    target.reconfirmll = null;
    target.reconfirmet = null;
    target.authBtn = null;

    // Removing the listeners ends the views' references to the target.
    viewRealNameLl.setOnClickListener(null);
    viewRealNameLl = null;
    viewIdCardNumLl.setOnClickListener(null);
    viewIdCardNumLl = null;
    viewReconfirmLl.setOnClickListener(null);
    viewReconfirmLl = null;
    viewAuthBtn.setOnClickListener(null);
    viewAuthBtn = null;

    this.target = null;
  }
}
