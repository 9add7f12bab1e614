/*
 * Binds the recharge activity's views and its confirm click. The constructor looks up each
 * required view by id in source, assigns it to the matching field on target, and sends recharge_ok
 * clicks to target.onClick through a debouncing listener. unbind clears those fields and the click
 * listener and may run once; a second call throws IllegalStateException.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.RechargeVerifyCodeView;

/**
 * Title:AlreadyBundCardRechargeActivity_ViewBinding<br>
 * Description: AlreadyBundCardRechargeActivity_ViewBinding<br>
 *
 */
public class AlreadyBundCardRechargeActivity_ViewBinding<T extends AlreadyBundCardRechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener installed on recharge_ok.
   */
  private View viewRechargeOk;

  @UiThread
  public AlreadyBundCardRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.name, "field 'username'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idCard'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankCardNumber = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'bankCardNumber'", TextView.class);
    target.rechargeCode = Utils.findRequiredViewAsType(source, R.id.recharge_code, "field 'rechargeCode'", RechargeVerifyCodeView.class);
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", SimpleDraweeView.class);
    // recharge_ok is not stored on the target; the description string names the method it serves
    // and is used in the error raised if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.recharge_ok, "method 'onClick'");
    viewRechargeOk = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not post the
    // confirm request twice.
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
    // The target field doubles as the bound marker: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.money = null;
    target.username = null;
    target.idCard = null;
    target.phoneNumber = null;
    target.bankName = null;
    target.bankCardNumber = null;
    target.rechargeCode = null;
    target.bankIcon = null;

    viewRechargeOk.setOnClickListener(null);
    viewRechargeOk = null;

    this.target = null;
  }
}
