/*
 * Binds UpdateDialog's list view, routes clicks on ok and cancel to its onClick, and clears all of
 * it on unbind. unbind may run only once; a second call throws.
 */
package com.p2p.jojojr.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysaro.base.widget.NoScrollListview;
import com.p2p.jojojr.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
  protected T target;

  private View okView;

  private View cancelView;

  @UiThread
  public UpdateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.content, "field 'listview'", NoScrollListview.class);
    // Both buttons share the target's onClick, which tells them apart by view id;
    // DebouncingOnClickListener drops rapid repeat clicks.
    okView = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.listview = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released target.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
