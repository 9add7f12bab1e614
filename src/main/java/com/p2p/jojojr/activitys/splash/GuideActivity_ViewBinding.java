/*
 * ButterKnife binding for GuideActivity. The constructor fills viewPager, indictorView and
 * homeView from the source layout and routes clicks on the go-home view to target.OnClick through
 * a debouncing listener. unbind clears the fields and the listener, and calling it twice throws.
 */
package com.p2p.jojojr.activitys.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View goHomeView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.adv_pager, "field 'viewPager'", ViewPager.class);
    target.indictorView = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'indictorView'", LinearLayout.class);
    // One lookup serves both the homeView field and the click handler, so the view with this id
    // must be a Button or the cast below throws.
    goHomeView = Utils.findRequiredView(source, R.id.go_home, "field 'homeView' and method 'OnClick'");
    target.homeView = Utils.castView(goHomeView, R.id.go_home, "field 'homeView'", Button.class);
    // Debouncing drops rapid repeat taps, so one tap gives one attempt to open the home route.
    goHomeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Set to null at the end of the first unbind, which makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.indictorView = null;
    target.homeView = null;

    goHomeView.setOnClickListener(null);
    goHomeView = null;

    this.target = null;
  }
}
