/*
 * Fills the two annotated view fields of ScreenAdvertisingDialog from a source view and clears
 * them on unbind.
 */
package com.p2p.jojojr.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p2p.jojojr.R;

public class ScreenAdvertisingDialog_ViewBinding<T extends ScreenAdvertisingDialog> implements Unbinder {
  protected T target;


  @UiThread
  public ScreenAdvertisingDialog_ViewBinding(T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without img or close fails here.
    target.ScreenAdversitingIamge = Utils.findRequiredViewAsType(source, R.id.img, "field 'ScreenAdversitingIamge'", SimpleDraweeView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ScreenAdversitingIamge = null;
    target.close = null;
    this.target = null;
  }
}
