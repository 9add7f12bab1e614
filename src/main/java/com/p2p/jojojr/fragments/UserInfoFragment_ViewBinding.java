/*
 * Connects a UserInfoFragment to its inflated layout. The constructor looks up each required view
 * by id, stores the typed ones in the fragment's fields, and points the listener of every
 * clickable view at the fragment's single onClick(View), which must tell the sources apart by the
 * clicked view. The clickable views are also kept in this binder's own fields so that unbind() can
 * detach their listeners later. unbind() reverses the constructor by nulling the fragment's
 * fields, clearing the listeners and dropping the target, and it may run only once per binding.
 */
package com.p2p.jojojr.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysaro.base.widget.Refresh.QQRefreshView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.SettingItemView;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses a null here to detect a second call.
   */
  protected T target;

  /**
   * Each clickable view is kept here, whether or not the fragment also holds it in a field,
   * because unbind() must reach it to remove its listener. The last four are bound for clicks only
   * and have no matching fragment field.
   */
  private View aiMsgView;

  private View aiSettingView;

  private View uiInvestRecordView;

  private View uiInvestDetailView;

  private View uiCardView;

  private View riRechargeButton;

  private View riCashButton;

  private View uiRegardButton;

  private View inviteFriendsButton;

  @UiThread
  public UserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if the layout has no view
    // with this id, so a layout change fails at binding rather than later as a null field.
    // castView likewise fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ai_msg, "field 'aiMsg' and method 'onClick'");
    target.aiMsg = Utils.castView(view, R.id.ai_msg, "field 'aiMsg'", ImageView.class);
    aiMsgView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // waiting to be re-enabled on the main thread, so a quick double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_setting, "field 'aiSetting' and method 'onClick'");
    target.aiSetting = Utils.castView(view, R.id.ai_setting, "field 'aiSetting'", ImageView.class);
    aiSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views need no listener, so findRequiredViewAsType finds and casts each one in a
    // single step, and nothing is kept here for unbind().
    target.aiName = Utils.findRequiredViewAsType(source, R.id.ai_name, "field 'aiName'", TextView.class);
    target.bookBalance = Utils.findRequiredViewAsType(source, R.id.book_balance, "field 'bookBalance'", TextView.class);
    target.riDaiBalance = Utils.findRequiredViewAsType(source, R.id.ri_dai_balance, "field 'riDaiBalance'", TextView.class);
    target.riRemainBalance = Utils.findRequiredViewAsType(source, R.id.ri_remain_balance, "field 'riRemainBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ui_invest_record, "field 'uiInvestRecord' and method 'onClick'");
    target.uiInvestRecord = Utils.castView(view, R.id.ui_invest_record, "field 'uiInvestRecord'", SettingItemView.class);
    uiInvestRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ui_invest_detail, "field 'uiInvestDetail' and method 'onClick'");
    target.uiInvestDetail = Utils.castView(view, R.id.ui_invest_detail, "field 'uiInvestDetail'", SettingItemView.class);
    uiInvestDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ui_card, "field 'uiCard' and method 'onClick'");
    target.uiCard = Utils.castView(view, R.id.ui_card, "field 'uiCard'", SettingItemView.class);
    uiCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with this id must be a QQRefreshView or a subclass, or the cast fails at binding.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshableView1, "field 'refreshView'", QQRefreshView.class);
    target.couponCountView = Utils.findRequiredViewAsType(source, R.id.si_sub_reward, "field 'couponCountView'", TextView.class);
    target.sales = Utils.findRequiredViewAsType(source, R.id.sales_type, "field 'sales'", TextView.class);
    // These views are bound only for their click, so the description names just the method; the
    // fragment sees them only as the argument to onClick.
    view = Utils.findRequiredView(source, R.id.ri_recharge_btn, "method 'onClick'");
    riRechargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ri_cash_btn, "method 'onClick'");
    riCashButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ui_regard, "method 'onClick'");
    uiRegardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friends, "method 'onClick'");
    inviteFriendsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // Throws on a second call, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the fragment's view fields are null, so any fragment code that touches them
    // after unbind sees null.
    target.aiMsg = null;
    target.aiSetting = null;
    target.aiName = null;
    target.bookBalance = null;
    target.riDaiBalance = null;
    target.riRemainBalance = null;
    target.uiInvestRecord = null;
    target.uiInvestDetail = null;
    target.uiCard = null;
    target.refreshView = null;
    target.couponCountView = null;
    target.sales = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous listener, which captured target.
    aiMsgView.setOnClickListener(null);
    aiMsgView = null;
    aiSettingView.setOnClickListener(null);
    aiSettingView = null;
    uiInvestRecordView.setOnClickListener(null);
    uiInvestRecordView = null;
    uiInvestDetailView.setOnClickListener(null);
    uiInvestDetailView = null;
    uiCardView.setOnClickListener(null);
    uiCardView = null;
    riRechargeButton.setOnClickListener(null);
    riRechargeButton = null;
    riCashButton.setOnClickListener(null);
    riCashButton = null;
    uiRegardButton.setOnClickListener(null);
    uiRegardButton = null;
    inviteFriendsButton.setOnClickListener(null);
    inviteFriendsButton = null;

    // This is cleared last, and its null is the marker that the check at the top tests on the next
    // call.
    this.target = null;
  }
}
