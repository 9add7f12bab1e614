/*
 * Sets a BannerView's viewPager and indicators fields from a root view, failing with an exception
 * if either view is missing or of the wrong type. unbind clears both fields and the target, and
 * may run only once.
 */
package com.p2p.jojojr.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class BannerView_ViewBinding<T extends BannerView> implements Unbinder {
  protected T target;

  @UiThread
  public BannerView_ViewBinding(T target, View view) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicators = Utils.findRequiredViewAsType(view, R.id.indicators, "field 'indicators'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.indicators = null;

    this.target = null;
  }
}
