/*
 * Binds the single add_card view to AddBankActivity's field and clears it again in unbind.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class AddBankActivity_ViewBinding<T extends AddBankActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddBankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if add_card is missing from the layout or is not a LinearLayout.
    target.addCard = Utils.findRequiredViewAsType(source, R.id.add_card, "field 'addCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.addCard = null;

    this.target = null;
  }
}
