/*
 * Connects InviteFriendsActivity to its layout. The constructor looks up each required view in
 * source by id and stores it in the target's fields. It also attaches debouncing click listeners
 * to the back and invite views, which forward to target.onClick. unbind reverses this by clearing
 * the fields and listeners, and it may run only once, since a second call throws.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class InviteFriendsActivity_ViewBinding<T extends InviteFriendsActivity> implements Unbinder {
  protected T target;

  private View inviteBackView;

  private View inviteFriendsView;

  @UiThread
  public InviteFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the id is missing or the view has another type. The string names the
    // field for that error message.
    target.inviteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.invie_relativelayout, "field 'inviteRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.invite_back, "field 'inviteBack' and method 'onClick'");
    target.inviteBack = Utils.castView(view, R.id.invite_back, "field 'inviteBack'", LinearLayout.class);
    // The view is kept here so unbind can remove its listener after the target's fields are
    // cleared.
    inviteBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.referees = Utils.findRequiredViewAsType(source, R.id.referees, "field 'referees'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrCode'", ImageView.class);
    // The invite button has no field on the target, so only its click is bound.
    view = Utils.findRequiredView(source, R.id.invite_friends, "method 'onClick'");
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inviteRelativeLayout = null;
    target.inviteBack = null;
    target.referees = null;
    target.qrCode = null;

    inviteBackView.setOnClickListener(null);
    inviteBackView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;

    this.target = null;
  }
}
