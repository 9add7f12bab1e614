/*
 * Wires CardActivity to its layout. The constructor fills each annotated field from the view tree
 * and forwards clicks on the unbind button, the add-card button and the reload button to the
 * activity's onClick. displayBund_Card is both a field and a click target, so it is found once and
 * then cast to Button. unbind clears the fields and detaches the three listeners, and it throws if
 * called again.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p2p.jojojr.R;

public class CardActivity_ViewBinding<T extends CardActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listeners from these three views.
   */
  private View displayBundCardView;

  private View addCardView;

  private View bankCardReloadView;

  @UiThread
  public CardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", TextView.class);
    target.bankCardNum = Utils.findRequiredViewAsType(source, R.id.bank_card_num, "field 'bankCardNum'", TextView.class);
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", SimpleDraweeView.class);
    target.addBankCard = Utils.findRequiredViewAsType(source, R.id.add_bank_card, "field 'addBankCard'", LinearLayout.class);
    target.bundBankCard = Utils.findRequiredViewAsType(source, R.id.bund_bank_card, "field 'bundBankCard'", LinearLayout.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.display_bund_card, "field 'displayBund_Card' and method 'onClick'");
    // castView checks that the view already found is a Button, and fails with the field name
    // otherwise.
    target.displayBund_Card = Utils.castView(view, R.id.display_bund_card, "field 'displayBund_Card'", Button.class);
    displayBundCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.solution_to_illustrate = Utils.findRequiredViewAsType(source, R.id.solution_to_illustrate, "field 'solution_to_illustrate'", TextView.class);
    target.unbundling_content = Utils.findRequiredViewAsType(source, R.id.unbundling_content, "field 'unbundling_content'", TextView.class);
    target.netWorkError = Utils.findRequiredViewAsType(source, R.id.net_work_error, "field 'netWorkError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_card, "method 'onClick'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_reload, "method 'onClick'");
    bankCardReloadView = view;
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
    // target is set to null at the end, so this guard turns a second unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bank = null;
    target.bankCardNum = null;
    target.bankIcon = null;
    target.addBankCard = null;
    target.bundBankCard = null;
    target.displayBund_Card = null;
    target.solution_to_illustrate = null;
    target.unbundling_content = null;
    target.netWorkError = null;

    // Each listener captures target, so without this a click after unbind would still reach
    // target.onClick, whose fields are now null.
    displayBundCardView.setOnClickListener(null);
    displayBundCardView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
    bankCardReloadView.setOnClickListener(null);
    bankCardReloadView = null;

    this.target = null;
  }
}
