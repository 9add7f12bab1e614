/*
 * Connects a filtrateDialog to its layout: it looks up the three grids, two buttons and the term
 * row by id and stores them in the dialog's fields. It also routes both button clicks to the
 * dialog's onClick. unbind reverses all of this and can run only once.
 */
package com.p2p.jojojr.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class filtrateDialog_ViewBinding<T extends filtrateDialog> implements Unbinder {
  protected T target;

  private View restartView;

  private View confirmView;

  @UiThread
  public filtrateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has a different
    // type, rather than leaving the field null.
    target.bid_style = Utils.findRequiredViewAsType(source, R.id.filtrate_bid_style, "field 'bid_style'", GridView.class);
    target.bid_time = Utils.findRequiredViewAsType(source, R.id.filtrate_bid_time, "field 'bid_time'", GridView.class);
    target.bid_type = Utils.findRequiredViewAsType(source, R.id.filtrate_bid_type, "field 'bid_type'", GridView.class);
    view = Utils.findRequiredView(source, R.id.filtrate_btn_restart, "field 'btn_restart' and method 'onClick'");
    target.btn_restart = Utils.castView(view, R.id.filtrate_btn_restart, "field 'btn_restart'", Button.class);
    restartView = view;
    // A debouncing listener ignores further clicks that come in quickly after one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filtrate_btn_confire, "field 'btn_confire' and method 'onClick'");
    target.btn_confire = Utils.castView(view, R.id.filtrate_btn_confire, "field 'btn_confire'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.time_ll=Utils.findRequiredViewAsType(source, R.id.filtrate_time_ll, "field 'time_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bid_style = null;
    target.bid_time = null;
    target.bid_type = null;
    target.btn_restart = null;
    target.btn_confire = null;
    target.time_ll=null;

    // The listeners are removed from the saved button views so those views stop referring to the
    // dialog.
    restartView.setOnClickListener(null);
    restartView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
