/*
 * Binds the amount EditText of a RechargeActivity and sends clicks on the recharge button to its
 * onClick through a debouncing listener. unbind clears the field, detaches the listener and may
 * run only once.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View rechargeOkView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rechargeBalance = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'rechargeBalance'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recharge_ok, "method 'onClick'");
    rechargeOkView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rechargeBalance = null;

    // Detaching the listener stops the button from calling back into the released activity.
    rechargeOkView.setOnClickListener(null);
    rechargeOkView = null;

    this.target = null;
  }
}
