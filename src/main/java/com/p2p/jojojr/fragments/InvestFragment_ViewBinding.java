/*
 * Binds the six view fields of an InvestFragment to views found by id in a source view, and clears
 * them again in unbind. The constructor fills every field at once; unbind nulls them and drops the
 * target, so a second unbind throws.
 */
package com.p2p.jojojr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class InvestFragment_ViewBinding<T extends InvestFragment> implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind.
   */
  protected T target;

  @UiThread
  public InvestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_c, "field 'pager'", ViewPager.class);
    target.groupView = Utils.findRequiredViewAsType(source, R.id.groups, "field 'groupView'", RadioGroup.class);
    target.newsView = Utils.findRequiredViewAsType(source, R.id.news, "field 'newsView'", RadioButton.class);
    target.capacityView = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacityView'", RadioButton.class);
    target.dingView = Utils.findRequiredViewAsType(source, R.id.dingtou, "field 'dingView'", RadioButton.class);
    target.zhuanView = Utils.findRequiredViewAsType(source, R.id.zhuanrang, "field 'zhuanView'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.groupView = null;
    target.newsView = null;
    target.capacityView = null;
    target.dingView = null;
    target.zhuanView = null;

    this.target = null;
  }
}
