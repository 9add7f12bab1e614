/*
 * Connects the nineteen view fields of a DetailsCollectionActivity to widgets in its inflated
 * layout, and later releases them. The constructor looks up each id under the given source view
 * and casts it to the field's declared type, so the layout must contain every one of these ids
 * with a matching widget class. unbind nulls the same fields and then drops the target, so a
 * binding can be cleared only once. The constructor and unbind are the only two steps, and unbind
 * must come after the constructor.
 */
package com.p2p.jojojr.activitys.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.HorizontalProgressBar;

/**
 * The type parameter lets the same binding fill the fields of DetailsCollectionActivity or any
 * subclass of it.
 */
public class DetailsCollectionActivity_ViewBinding<T extends DetailsCollectionActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind, so a null value here means the
   * bindings were already cleared.
   */
  protected T target;

  @UiThread
  public DetailsCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the requested class;
    // the quoted field name is used in that error message.
    target.bidTitleView = Utils.findRequiredViewAsType(source, R.id.details_collection_info1, "field 'bidTitleView'", TextView.class);
    target.termRateView = Utils.findRequiredViewAsType(source, R.id.details_collection_info2, "field 'termRateView'", TextView.class);
    target.detailsCollectionDate = Utils.findRequiredViewAsType(source, R.id.details_collection_date, "field 'detailsCollectionDate'", TextView.class);
    target.detailsCollectionInvestment = Utils.findRequiredViewAsType(source, R.id.details_collection_investment, "field 'detailsCollectionInvestment'", TextView.class);
    target.detailsCollectionEndDate = Utils.findRequiredViewAsType(source, R.id.details_collection_end_date, "field 'detailsCollectionEndDate'", TextView.class);
    target.detailsCollectionEndPaidPrincipal = Utils.findRequiredViewAsType(source, R.id.details_collection_paid_principal, "field 'detailsCollectionEndPaidPrincipal'", TextView.class);
    target.detailsCollectionList = Utils.findRequiredViewAsType(source, R.id.details_collection_list, "field 'detailsCollectionList'", RecyclerView.class);
    target.principalOrDate = Utils.findRequiredViewAsType(source, R.id.title_principal_or_date, "field 'principalOrDate'", TextView.class);
    target.principalOrDateWait = Utils.findRequiredViewAsType(source, R.id.title_principal_or_date_wait, "field 'principalOrDateWait'", TextView.class);
    target.principal = Utils.findRequiredViewAsType(source, R.id.principal, "field 'principal'", LinearLayout.class);
    // This id must hold the app's HorizontalProgressBar widget, not a stock ProgressBar, or the
    // typed lookup fails.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", HorizontalProgressBar.class);
    target.totalPeriodOrPeriod = Utils.findRequiredViewAsType(source, R.id.total_period_or_period, "field 'totalPeriodOrPeriod'", TextView.class);
    target.interestPaid = Utils.findRequiredViewAsType(source, R.id.interest_paid, "field 'interestPaid'", LinearLayout.class);
    target.detailsCollectionInterestPaid = Utils.findRequiredViewAsType(source, R.id.details_collection_interest_paid, "field 'detailsCollectionInterestPaid'", TextView.class);
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
    target.paymentTypeOne = Utils.findRequiredViewAsType(source, R.id.payment_type_one, "field 'paymentTypeOne'", TextView.class);
    target.paymentTypeTwo = Utils.findRequiredViewAsType(source, R.id.payment_type_two, "field 'paymentTypeTwo'", TextView.class);
    target.intelligent_detail_ll = Utils.findRequiredViewAsType(source, R.id.intelligent_detail_ll, "field 'intelligent_detail_ll'", LinearLayout.class);
    // The id intelligent_detail is bound as a Button to the field intelligent_List, while the
    // neighbouring id intelligent_detail_ll goes to a LinearLayout; changing either widget class
    // in the layout requires changing the class argument here.
    target.intelligent_List = Utils.findRequiredViewAsType(source, R.id.intelligent_detail, "field 'intelligent_List'", Button.class);
  }

  /**
   * Nulls every field the constructor set, so the activity stops referencing the views once it is
   * torn down. A second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bidTitleView = null;
    target.termRateView = null;
    target.detailsCollectionDate = null;
    target.detailsCollectionInvestment = null;
    target.detailsCollectionEndDate = null;
    target.detailsCollectionEndPaidPrincipal = null;
    target.detailsCollectionList = null;
    target.principalOrDate = null;
    target.principalOrDateWait = null;
    target.principal = null;
    target.progressBar = null;
    target.totalPeriodOrPeriod = null;
    target.interestPaid = null;
    target.detailsCollectionInterestPaid = null;
    target.paymentTitle = null;
    target.paymentTypeOne = null;
    target.paymentTypeTwo = null;
    target.intelligent_detail_ll = null;
    target.intelligent_List = null;

    // Cleared after the fields, so the null check at the top of this method fires on any later
    // call.
    this.target = null;
  }
}
