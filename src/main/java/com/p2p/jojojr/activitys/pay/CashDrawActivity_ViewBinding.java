/*
 * Connects a CashDrawActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by id in the given root and stores it in the matching
 * activity field. It also hooks five clickable views to the activity's single onClick handler.
 * unbind then nulls those fields, detaches the listeners and drops the activity reference, and may
 * run only once per binding.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p2p.jojojr.R;

/**
 * The type parameter lets this binding fill the fields of CashDrawActivity subclasses too.
 */
public class CashDrawActivity_ViewBinding<T extends CashDrawActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  protected T target;

  /**
   * The five clickable views are kept as plain View references so unbind can remove their
   * listeners, including the one that has no activity field.
   */
  private View viewCashDrawAddBankCard;

  private View viewBankCardInfo;

  private View viewForgetTransactionPassword;

  private View viewWithdrawals;

  private View viewCashWithdrawalRule;

  /**
   * Every lookup is required: a missing id, or a view of another class than the field expects,
   * makes the Utils call throw, so the layout must contain all fifteen ids.
   */
  @UiThread
  public CashDrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each call takes the quoted field name for its error text.
    target.cashWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_amount, "field 'cashWithdrawalAmount'", TextView.class);
    target.bankNameIcon = Utils.findRequiredViewAsType(source, R.id.bank_name_icon, "field 'bankNameIcon'", SimpleDraweeView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankNameCardNum = Utils.findRequiredViewAsType(source, R.id.bank_name_card_num, "field 'bankNameCardNum'", TextView.class);
    target.noAdditional = Utils.findRequiredViewAsType(source, R.id.no_additional, "field 'noAdditional'", TextView.class);
    target.cashAmount = Utils.findRequiredViewAsType(source, R.id.cash_amount, "field 'cashAmount'", EditText.class);
    target.counterFee = Utils.findRequiredViewAsType(source, R.id.counter_fee, "field 'counterFee'", TextView.class);
    target.actualArrival = Utils.findRequiredViewAsType(source, R.id.actual_arrival, "field 'actualArrival'", TextView.class);
    // The clickable view is found once as a plain View and then cast, so the same instance gets
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.cash_draw_add_bank_card, "field 'cashDrawAddBankCard' and method 'onClick'");
    target.cashDrawAddBankCard = Utils.castView(view, R.id.cash_draw_add_bank_card, "field 'cashDrawAddBankCard'", LinearLayout.class);
    viewCashDrawAddBankCard = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners forward to the same target.onClick, which has to tell the controls
        // apart by the clicked view's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_info, "field 'bandCardInfo' and method 'onClick'");
    target.bandCardInfo = Utils.castView(view, R.id.bank_card_info, "field 'bandCardInfo'", LinearLayout.class);
    viewBankCardInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_transaction_password, "field 'forgetTransactionPassword' and method 'onClick'");
    target.forgetTransactionPassword = Utils.castView(view, R.id.forget_transaction_password, "field 'forgetTransactionPassword'", TextView.class);
    viewForgetTransactionPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawals, "field 'Withdrawals' and method 'onClick'");
    target.Withdrawals = Utils.castView(view, R.id.withdrawals, "field 'Withdrawals'", Button.class);
    viewWithdrawals = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.transactionPassword = Utils.findRequiredViewAsType(source, R.id.transaction_password, "field 'transactionPassword'", EditText.class);
    target.cashLL = Utils.findRequiredViewAsType(source, R.id.cash_ll, "field 'cashLL'", LinearLayout.class);
    // The rule link is bound for clicks only; the activity has no field for it, so its View lives
    // solely in viewCashWithdrawalRule.
    view = Utils.findRequiredView(source, R.id.cash_withdrawal_rule, "method 'onClick'");
    viewCashWithdrawalRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cashWithdrawalAmount = null;
    target.bankNameIcon = null;
    target.bankName = null;
    target.bankNameCardNum = null;
    target.noAdditional = null;
    target.cashAmount = null;
    target.counterFee = null;
    target.actualArrival = null;
    target.cashDrawAddBankCard = null;
    target.bandCardInfo = null;
    target.forgetTransactionPassword = null;
    target.Withdrawals = null;
    target.transactionPassword = null;
    target.cashLL = null;

    // Removing each listener cuts the path from the view to the anonymous listener, which captures
    // target, so the views no longer keep the activity reachable.
    viewCashDrawAddBankCard.setOnClickListener(null);
    viewCashDrawAddBankCard = null;
    viewBankCardInfo.setOnClickListener(null);
    viewBankCardInfo = null;
    viewForgetTransactionPassword.setOnClickListener(null);
    viewForgetTransactionPassword = null;
    viewWithdrawals.setOnClickListener(null);
    viewWithdrawals = null;
    viewCashWithdrawalRule.setOnClickListener(null);
    viewCashWithdrawalRule = null;

    this.target = null;
  }
}
