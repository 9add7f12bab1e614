/*
 * Connects MessageCenterActivity's four @BindView fields and routes taps on message_back to its
 * onClick through a debouncing listener. unbind clears them and throws IllegalStateException if
 * called a second time.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class MessageCenterActivity_ViewBinding<T extends MessageCenterActivity> implements Unbinder {
  protected T target;

  private View viewMessageBack;

  @UiThread
  public MessageCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.messageCenterViewPager = Utils.findRequiredViewAsType(source, R.id.message_center_viewpager, "field 'messageCenterViewPager'", ViewPager.class);
    target.messageCenterRadioGroup = Utils.findRequiredViewAsType(source, R.id.message_center_radiogroup, "field 'messageCenterRadioGroup'", RadioGroup.class);
    target.announcementRadioButton = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcementRadioButton'", RadioButton.class);
    target.messageButton = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageButton'", RadioButton.class);
    // message_back is bound only for clicks, so the view is stored here rather than in the
    // activity, and unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.message_back, "method 'onClick'");
    viewMessageBack = view;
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
    // The activity's fields are nulled first, then the back view's listener is removed. Clearing
    // target last makes any repeat call throw.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageCenterViewPager = null;
    target.messageCenterRadioGroup = null;
    target.announcementRadioButton = null;
    target.messageButton = null;

    viewMessageBack.setOnClickListener(null);
    viewMessageBack = null;

    this.target = null;
  }
}
