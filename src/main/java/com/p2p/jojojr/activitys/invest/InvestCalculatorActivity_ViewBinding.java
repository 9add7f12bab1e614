/*
 * Binds InvestCalculatorActivity's three input fields, its two result views and its unit label
 * from the inflated layout. It also connects three clickable views to the activity's onClick,
 * which chooses its action by view id. Each clickable view is kept in a field so unbind can remove
 * its listener. unbind nulls the activity's fields, the listeners and the target, and it throws if
 * called a second time.
 */
package com.p2p.jojojr.activitys.invest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class InvestCalculatorActivity_ViewBinding<T extends InvestCalculatorActivity> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind; this same view is also the activity's calMountUnit field.
   */
  private View viewCalMountUnit;

  private View viewCalCal;

  private View viewCalInvest;

  @UiThread
  public InvestCalculatorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the field description, if the id is absent or the
    // view is not of the given class.
    target.calAmount = Utils.findRequiredViewAsType(source, R.id.cal_amount, "field 'calAmount'", EditText.class);
    target.calRate = Utils.findRequiredViewAsType(source, R.id.cal_rate, "field 'calRate'", EditText.class);
    target.calMount = Utils.findRequiredViewAsType(source, R.id.cal_mount, "field 'calMount'", EditText.class);
    target.calProfit = Utils.findRequiredViewAsType(source, R.id.cal_profit, "field 'calProfit'", TextView.class);
    target.calPoint = Utils.findRequiredViewAsType(source, R.id.cal_point, "field 'calPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cal_mount_unit, "field 'calMountUnit' and method 'onClick'");
    target.calMountUnit = Utils.castView(view, R.id.cal_mount_unit, "field 'calMountUnit'", TextView.class);
    viewCalMountUnit = view;
    // The debouncing listener ignores a click that comes before the previous one is handled, so a
    // double tap does not open the dialog, calculate or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The calculate and invest views have no activity field, so they are only found and given
    // listeners.
    view = Utils.findRequiredView(source, R.id.cal_cal, "method 'onClick'");
    viewCalCal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cal_invest, "method 'onClick'");
    viewCalInvest = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calAmount = null;
    target.calRate = null;
    target.calMount = null;
    target.calProfit = null;
    target.calPoint = null;
    target.calMountUnit = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity after unbind.
    viewCalMountUnit.setOnClickListener(null);
    viewCalMountUnit = null;
    viewCalCal.setOnClickListener(null);
    viewCalCal = null;
    viewCalInvest.setOnClickListener(null);
    viewCalInvest = null;

    this.target = null;
  }
}
