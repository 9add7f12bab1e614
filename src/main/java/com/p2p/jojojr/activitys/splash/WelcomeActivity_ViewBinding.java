/*
 * ButterKnife binding for WelcomeActivity. The constructor fills welLay and welcome_gf from the
 * source layout and throws if either id is missing or has another type; unbind clears both. No
 * click handlers are bound, and calling unbind twice throws because target is already null.
 */
package com.p2p.jojojr.activitys.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.welLay = Utils.findRequiredViewAsType(source, R.id.wel_lay, "field 'welLay'", LinearLayout.class);
    target.welcome_gf = Utils.findRequiredViewAsType(source, R.id.welcome_gf, "field 'welcome_gf'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welLay = null;
    target.welcome_gf = null;

    this.target = null;
  }
}
