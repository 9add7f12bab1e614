/*
 * Attaches the tab strip, the pager and the more-operation text view from the inflated layout to a
 * UserInvestRecordActivity's fields. Binding fails at once if any id is missing or has the wrong
 * type. unbind nulls those fields and the stored target.
 */
package com.p2p.jojojr.activitys.amount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysaro.base.widget.SlidingTabLayout;
import com.p2p.jojojr.R;

public class UserInvestRecordActivity_ViewBinding<T extends UserInvestRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInvestRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_c, "field 'tabs'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_c, "field 'pager'", ViewPager.class);
    target.moreOperation = Utils.findRequiredViewAsType(source, R.id.more_operation, "field 'moreOperation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.pager = null;
    target.moreOperation = null;

    this.target = null;
  }
}
