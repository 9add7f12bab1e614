/*
 * Connects BundBankCardActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields, then routes clicks on the address row, the change-bank
 * button and the confirm button to the activity's onClick. unbind reverses this and can succeed
 * only once.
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

public class BundBankCardActivity_ViewBinding<T extends BundBankCardActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View openingAddressView;

  private View changeBankView;

  private View confirmView;

  @UiThread
  public BundBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout change shows up at bind time.
    target.bundBankIconAndName = Utils.findRequiredViewAsType(source, R.id.bunk_bank_icon_and_name, "field 'bundBankIconAndName'", TextView.class);
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", SimpleDraweeView.class);
    target.RechargeLimit = Utils.findRequiredViewAsType(source, R.id.recharge_limit, "field 'RechargeLimit'", TextView.class);
    target.bankCardNumber = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'bankCardNumber'", EditText.class);
    target.branchName = Utils.findRequiredViewAsType(source, R.id.branch_name, "field 'branchName'", EditText.class);
    target.openingAddressTV = Utils.findRequiredViewAsType(source, R.id.opening_address_tv, "field 'openingAddressTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.opening_address_ll, "method 'onClick'");
    openingAddressView = view;
    // The debouncing listener drops a rapid repeat click, so two taps in very quick succession
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chenge_bank, "method 'onClick'");
    changeBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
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
    // A second unbind throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bundBankIconAndName = null;
    target.bankIcon = null;
    target.RechargeLimit = null;
    target.bankCardNumber = null;
    target.branchName = null;
    target.openingAddressTV = null;

    // Listeners are removed so the views no longer hold a path back to the activity through
    // target.
    openingAddressView.setOnClickListener(null);
    openingAddressView = null;
    changeBankView.setOnClickListener(null);
    changeBankView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
