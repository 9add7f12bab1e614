/*
 * Connects a ReplaceBankCardActivity to its views. The constructor finds the required pay text
 * view and routes clicks on the replace-card button to the activity's onClick through a debouncing
 * listener. unbind undoes both and releases the activity.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class ReplaceBankCardActivity_ViewBinding<T extends ReplaceBankCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View replaceBankCardView;

  @UiThread
  public ReplaceBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pay = Utils.findRequiredViewAsType(source, R.id.toubei_and_xypay, "field 'pay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.replace_bank_card, "method 'onClick'");
    replaceBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pay = null;

    replaceBankCardView.setOnClickListener(null);
    replaceBankCardView = null;

    this.target = null;
  }
}
