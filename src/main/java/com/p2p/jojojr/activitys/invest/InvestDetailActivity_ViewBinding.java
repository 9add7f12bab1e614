/*
 * Binds the investment detail screen's views to fields of the target activity and sends clicks on
 * five views to its single onClick handler. The constructor looks up each view by id inside the
 * source view, casting the typed ones, and keeps private references to the five clickable views.
 * unbind clears every field the constructor set, detaches the five listeners and then drops the
 * target. A second call to unbind throws.
 */
package com.p2p.jojojr.activitys.invest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.CustomViewPager;
import com.p2p.jojojr.widget.InvestHorizontalProgressBar;

/**
 * The type parameter lets any subclass of InvestDetailActivity be bound, with its fields assigned
 * directly.
 */
public class InvestDetailActivity_ViewBinding<T extends InvestDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind, and a null value here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener. The target's idInvestBtn field points to the same
   * view.
   */
  private View viewInvestBtn;

  private View viewLogin;

  private View viewInvestExBtn;

  private View viewBack;

  private View viewInvestAnnounce;

  @UiThread
  public InvestDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the source view. The description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.id_invest_btn, "field 'idInvestBtn' and method 'onClick'");
    target.idInvestBtn = Utils.castView(view, R.id.id_invest_btn, "field 'idInvestBtn'", Button.class);
    viewInvestBtn = view;
    // Debouncing ignores a click that arrives before the previous click's debounce has reset, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same target.onClick, which must tell the views apart
        // by their ids.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_login, "field 'loginView' and method 'onClick'");
    target.loginView = Utils.castView(view, R.id.id_login, "field 'loginView'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that carry no listener are found and cast in one step, with no private reference kept.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'titleView'", TextView.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.id_rate, "field 'rateView'", TextView.class);
    target.eachAmountView = Utils.findRequiredViewAsType(source, R.id.id_each_amount, "field 'eachAmountView'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.id_months, "field 'monthView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field 'progressBar'", InvestHorizontalProgressBar.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.id_progress, "field 'progressView'", TextView.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.id_amount, "field 'amountView'", TextView.class);
    target.remainAmountView = Utils.findRequiredViewAsType(source, R.id.id_remain_amount, "field 'remainAmountView'", TextView.class);
    target.time1View = Utils.findRequiredViewAsType(source, R.id.id_time_1, "field 'time1View'", TextView.class);
    target.time2View = Utils.findRequiredViewAsType(source, R.id.id_time_2, "field 'time2View'", TextView.class);
    target.time3View = Utils.findRequiredViewAsType(source, R.id.id_time_3, "field 'time3View'", TextView.class);
    target.time4View = Utils.findRequiredViewAsType(source, R.id.id_time_4, "field 'time4View'", TextView.class);
    // Bound as a plain View with no cast, so any widget type at this id is accepted.
    target.investLay = Utils.findRequiredView(source, R.id.id_invest_btn_lay, "field 'investLay'");
    view = Utils.findRequiredView(source, R.id.id_invest_ex_btn, "field 'expirenceView' and method 'onClick'");
    target.expirenceView = Utils.castView(view, R.id.id_invest_ex_btn, "field 'expirenceView'", Button.class);
    viewInvestExBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.add_rate = Utils.findRequiredViewAsType(source, R.id.id_add_rate, "field 'add_rate'", TextView.class);
    target.invest_pingji = Utils.findRequiredViewAsType(source, R.id.invest_pingji, "field 'invest_pingji'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.id_pager, "field 'pager'", CustomViewPager.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.id_desc, "field 'descView'", RadioButton.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.id_qa, "field 'question'", RadioButton.class);
    target.auth = Utils.findRequiredViewAsType(source, R.id.id_auth, "field 'auth'", RadioButton.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.id_record, "field 'recordView'", RadioButton.class);
    target.groupView = Utils.findRequiredViewAsType(source, R.id.id_groups, "field 'groupView'", RadioGroup.class);
    // The back and announcement views have no target field. The private reference is their only
    // holder, used for unbinding.
    view = Utils.findRequiredView(source, R.id.id_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invest_announce, "method 'onClick'");
    viewInvestAnnounce = view;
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
    // This guard makes unbind usable once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each target field the constructor assigned, so the activity no longer holds its views
    // after unbinding.
    target.idInvestBtn = null;
    target.loginView = null;
    target.titleView = null;
    target.rateView = null;
    target.eachAmountView = null;
    target.monthView = null;
    target.progressBar = null;
    target.progressView = null;
    target.amountView = null;
    target.remainAmountView = null;
    target.time1View = null;
    target.time2View = null;
    target.time3View = null;
    target.time4View = null;
    target.investLay = null;
    target.expirenceView = null;
    target.add_rate = null;
    target.invest_pingji = null;
    target.pager = null;
    target.descView = null;
    target.question = null;
    target.auth = null;
    target.recordView = null;
    target.groupView = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the target and would otherwise keep it reachable from the view.
    viewInvestBtn.setOnClickListener(null);
    viewInvestBtn = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewInvestExBtn.setOnClickListener(null);
    viewInvestExBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInvestAnnounce.setOnClickListener(null);
    viewInvestAnnounce = null;

    // Cleared last, so the guard above throws on any later call.
    this.target = null;
  }
}
