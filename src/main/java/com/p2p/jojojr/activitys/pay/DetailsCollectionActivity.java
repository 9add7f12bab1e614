/*
 * Shows one investment's repayment details: a header filled from Intent extras and a list of
 * repayment records fetched from the server. When the page is ready it prepares the RecyclerView
 * and sends one GET request keyed by the investment id from the Intent. On success the "type"
 * extra picks one of two header layouts, "2" for pending repayments and "3" for completed ones.
 * Either branch passes a non-empty record list to showRecordList. For "2", the received and total
 * period counts also drive a progress bar. Any other type leaves every view untouched.
 */
package com.p2p.jojojr.activitys.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.InvestRecordDetailBean;
import com.p2p.jojojr.widget.HorizontalProgressBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Header values are read from the Intent each time they are used, under the same extra keys; only
 * the record list comes from the response.
 */
public class DetailsCollectionActivity extends BaseActivity {
    @BindView(R.id.details_collection_info1)
    TextView bidTitleView;
    @BindView(R.id.details_collection_info2)
    TextView termRateView;
    @BindView(R.id.details_collection_date)
    TextView detailsCollectionDate;
    @BindView(R.id.details_collection_investment)
    TextView detailsCollectionInvestment;
    @BindView(R.id.details_collection_end_date)//到期日期
    TextView detailsCollectionEndDate;
    @BindView(R.id.details_collection_paid_principal)
    TextView detailsCollectionEndPaidPrincipal;//已付本金
    @BindView(R.id.details_collection_interest_paid)
    TextView detailsCollectionInterestPaid;//已付利息
    @BindView(R.id.details_collection_list)
    RecyclerView detailsCollectionList;
    @BindView(R.id.payment_title)
    TextView paymentTitle;
    @BindView(R.id.payment_type_one)
    TextView paymentTypeOne;
    @BindView(R.id.payment_type_two)
    TextView paymentTypeTwo;
    @BindView(R.id.title_principal_or_date)
    TextView principalOrDate;
    @BindView(R.id.title_principal_or_date_wait)
    TextView principalOrDateWait;
    @BindView(R.id.total_period_or_period)
    TextView totalPeriodOrPeriod;//期/月
    @BindView(R.id.progressBar1)
    HorizontalProgressBar progressBar;
    @BindView(R.id.principal)
    LinearLayout principal;
    @BindView(R.id.interest_paid)
    LinearLayout interestPaid;
    @BindView(R.id.intelligent_detail)
    Button intelligent_List;
    @BindView(R.id.intelligent_detail_ll)
    LinearLayout intelligent_detail_ll;

    /**
     * Read from the "investNo" extra just before the request and sent as investId; it is null if
     * the caller omitted that extra.
     */
    private String investNo;
    /**
     * Copy of the "type" extra that onSuccess compares with "2" and "3" to choose the header
     * layout.
     */
    private String bizType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_collection;
    }

    /**
     * The layout manager is set before the request starts so the adapter attached later in
     * showRecordList can lay out its rows.
     */
    @Override
    protected void onPageReady() {
        setRightIcon(R.drawable.icon_person);
        detailsCollectionList.setLayoutManager(new LinearLayoutManager(activityContext));
        loadPaymentDetail();
    }

    private void loadPaymentDetail() {
        investNo = getIntent().getStringExtra("investNo");
        bizType = getIntent().getStringExtra("type");
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("investId", investNo);//投资ID
        // Paging is fixed at page "1" with a pRow of "100", and no further page is requested, so
        // the list holds only what this single response returns.
        params.put("pNo", "1");
        params.put("pRow", "100");
        Map<String, String> headers = new HashMap<String, String>();
        // The token comes from the application object at request time and is sent with the fixed
        // client type header.
        headers.put("Authorization", getJojoApp().getToken());
        //客户端类型
        headers.put("TB-ClientType", "4");
        // The anonymous TypeReference carries the full generic type
        // ListBean<InvestRecordDetailBean> to the callback, which a plain class literal could not
        // do because of erasure.
        client.get("investment/PaymentDetail", params, headers
                , new ResponseCallback<ListBean<InvestRecordDetailBean>>(activityContext,
                        new TypeReference<ListBean<InvestRecordDetailBean>>() {
                        }.getType(), true) {

                    // TextUtils.equals accepts null, so a missing "type" extra falls through both
                    // branches without error and the page shows no data.
                    @Override
                    public void onSuccess(ListBean<InvestRecordDetailBean> bean) {

                        //待回款明细
                        if (TextUtils.equals("2", bizType)) {
                            paymentTitle.setText("预计回款明细");
                            paymentTypeOne.setText("应还本金");
                            paymentTypeTwo.setText("应还利息");
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("borrowingTitle")))
                                bidTitleView.setText(getIntent().getStringExtra("borrowingTitle"));
                            // The term and rate line needs both extras. LoanTermType "1" appends a
                            // day unit, "2" a month unit, and any other value leaves the view as
                            // it was; for example totalPeriod "12", rate "9.5" and LoanTermType
                            // "2" give "12个月 | 9.5%".
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("totalPeriod")) && !TextUtils.isEmpty(getIntent().getStringExtra("rate"))) {
                                if (TextUtils.equals("1", getIntent().getStringExtra("LoanTermType"))) {
                                    termRateView.setText(getIntent().getStringExtra("totalPeriod") + "天"+" | " + getIntent().getStringExtra("rate") + "%");
                                }else if(TextUtils.equals("2", getIntent().getStringExtra("LoanTermType"))){
                                    termRateView.setText(getIntent().getStringExtra("totalPeriod") + "个月"+" | " + getIntent().getStringExtra("rate") + "%");
                                }
                            }
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("investTime")))
                                detailsCollectionDate.setText(getIntent().getStringExtra("investTime"));
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("investAmount")))
                                detailsCollectionInvestment.setText("出借" + getIntent().getStringExtra("investAmount") + "元");
                            // 已收本息
                            principalOrDate.setText("已收本息：");
                            // Each amount row is written only when its extra is non-empty, so an
                            // absent value keeps the layout's text; the second row also switches
                            // to mark_text_color.
                            if(!TextUtils.isEmpty(getIntent().getStringExtra("receivingAmount"))){
                                detailsCollectionEndPaidPrincipal.setText(getIntent().getStringExtra("receivingAmount") + "元");
                            }
                            //待收本息：
                            principalOrDateWait.setText("待收本息：");
                            if(!TextUtils.isEmpty(getIntent().getStringExtra("receivedAmount"))){
                                detailsCollectionEndDate.setText(getIntent().getStringExtra("receivedAmount") + "元");
                                detailsCollectionEndDate.setTextColor(getResources().getColor(R.color.mark_text_color));
                            }
                            //智投详情
                            if (TextUtils.equals("6", getIntent().getStringExtra("BidTypeId"))) {
                                intelligent_detail_ll.setVisibility(View.VISIBLE);
                                intelligent_List.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", getIntent().getStringExtra("id"));
                                        Router.with(activityContext).extras(bundle).open("jojo://user/intelligent");
                                    }
                                });
                            } else {
                                intelligent_detail_ll.setVisibility(View.GONE);
                            }
                            // The principal section is made visible only in this branch; the other
                            // branch shows interestPaid instead.
                            principal.setVisibility(View.VISIBLE);
                            LogUtil.info("totalPeriod>>>" + getIntent().getStringExtra("totalPeriod") + ".........receivedPeriod>>>"+getIntent().getStringExtra("receivedPeriod"));
                            // This branch runs only when both extras are present, and both are
                            // parsed below. A non-numeric value makes Integer.valueOf throw
                            // NumberFormatException.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("totalPeriod")) && !TextUtils.isEmpty(getIntent().getStringExtra("receivedPeriod"))) {
                                // LoanTermType "1", or paymentWay "3" under any other term type,
                                // labels the investment as period 1 of 1. Otherwise the label
                                // shows receivedPeriod of totalPeriod, e.g. "第2期／共6期".
                                if (TextUtils.equals("1", getIntent().getStringExtra("LoanTermType"))) {
                                    totalPeriodOrPeriod.setText("第1期／共1期");
                                }else{
                                    if (TextUtils.equals("3", getIntent().getStringExtra("paymentWay"))) {
                                        totalPeriodOrPeriod.setText("第1期／共1期");
                                    } else {
                                        totalPeriodOrPeriod.setText("第" + getIntent().getStringExtra("receivedPeriod") + "期／共" + getIntent().getStringExtra("totalPeriod") + "期");
                                    }
                                }

                                String totalPeriod = getIntent().getStringExtra("totalPeriod");
                                String receivedPeriod = getIntent().getStringExtra("receivedPeriod");
                                LogUtil.info("LoanTermType>>>" + getIntent().getStringExtra("LoanTermType"));
                                int totalTimes = Integer.valueOf(totalPeriod);
                                int receivedTimes = Integer.valueOf(receivedPeriod);
                                // Day-term loans show a full bar whatever the counts; a
                                // LoanTermType other than "1" or "2" leaves the bar as it was.
                                if (TextUtils.equals("1", getIntent().getStringExtra("LoanTermType"))) {
                                    progressBar.setProgress(100);
                                }else if(TextUtils.equals("2", getIntent().getStringExtra("LoanTermType"))){
                                    // The zero checks keep the division below from dividing by
                                    // zero and show an empty bar before any period is received.
                                    if (totalTimes == 0 || receivedTimes == 0) {
                                        progressBar.setProgress(0);
                                    } else {
                                        // 按已收期数占比显示进度，至少为1，全部收回时为100
                                        float period = (float) receivedTimes / totalTimes;
                                        LogUtil.info("period>>>" + period);
                                        // The ratio is rounded to four decimals with US symbols,
                                        // so the text always uses "." as the separator, which both
                                        // Float.valueOf and the "1.0000" comparison rely on. For
                                        // example, 1 of 3 gives 0.33333334, formatted as "0.3333",
                                        // parsed back, times 100 and truncated to 33.
                                        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                                        String s = df.format(period);
                                        LogUtil.info("s>>>" + s);
                                        Float aFloat = Float.valueOf(s);
                                        LogUtil.info("aFloat>>>" + aFloat);
                                        int aPeriod = (int) (aFloat * 100);
                                        // A small but nonzero share is raised to 1 so the bar
                                        // still moves: 1 of 300 formats as "0.0033", and 0.33
                                        // truncates to 0.
                                        if (aPeriod == 0) {
                                            aPeriod = 1;
                                        }
                                        // Any ratio that rounds to exactly one gets a full bar,
                                        // e.g. 99999 of 100000 gives 0.99999, formatted as
                                        // "1.0000".
                                        if (TextUtils.equals("1.0000", s)) {
                                            aPeriod = 100;
                                        }
                                        progressBar.setProgress(aPeriod);
                                    }
                                }

                            } else {
                                // Without both period extras, the label is cleared and the bar
                                // reset.
                                totalPeriodOrPeriod.setText("");
                                progressBar.setProgress(0);
                            }
                            // A null or empty list skips showRecordList, leaving the RecyclerView
                            // with no adapter and no rows.
                            List<InvestRecordDetailBean> list = bean.getData().getList();
                            if (null != list && list.size() > 0) {
                                showRecordList(list);
                            }
                            //回款明细
                        } else if (TextUtils.equals("3", bizType)) {
                            // This branch reuses the same views with other labels: the term comes
                            // from "period" instead of "totalPeriod", and the two value rows show
                            // a finish date and the principal.
                            paymentTitle.setText("回款明细");
                            paymentTypeOne.setText("已收本金");
                            paymentTypeTwo.setText("已收利息");
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("borrowingTitle")))
                                bidTitleView.setText(getIntent().getStringExtra("borrowingTitle"));
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("period")) && !TextUtils.isEmpty(getIntent().getStringExtra("rate"))) {
                                if (TextUtils.equals("1", getIntent().getStringExtra("LoanTermType"))) {
                                    termRateView.setText(getIntent().getStringExtra("period") + "天"+" | " + getIntent().getStringExtra("rate") + "%");
                                }else if(TextUtils.equals("2", getIntent().getStringExtra("LoanTermType"))){
                                    termRateView.setText(getIntent().getStringExtra("period") + "个月"+" | " + getIntent().getStringExtra("rate") + "%");
                                }
                            }
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("investTime")))
                                detailsCollectionDate.setText(getIntent().getStringExtra("investTime"));
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("investAmount")))
                                detailsCollectionInvestment.setText("出借" + getIntent().getStringExtra("investAmount") + "元");
                            principalOrDate.setText("完结日期：");
                            // borrowFinishTime is a long extra; 0, which is also the default when
                            // it is absent, counts as no date and leaves the text unchanged.
                            if (getIntent().getLongExtra("borrowFinishTime", 0) != 0) {
                                detailsCollectionEndDate.setText(DateUtils.formatDate(getIntent().getLongExtra("borrowFinishTime", 0)));
                            }
                            principalOrDateWait.setText("实收本金：");
                            // A zero or missing totalPrincipal shows "0元". A nonzero double is
                            // joined using Java's default double text, so 5000.0 becomes
                            // "5000.0元".
                            if (getIntent().getDoubleExtra("totalPrincipal", 0) != 0) {
                                detailsCollectionEndPaidPrincipal.setText(getIntent().getDoubleExtra("totalPrincipal", 0) + "元");
                            } else {
                                detailsCollectionEndPaidPrincipal.setText("0元");
                            }
                            //智投详情
                            if (TextUtils.equals("6", getIntent().getStringExtra("BidTypeId"))) {
                                intelligent_detail_ll.setVisibility(View.VISIBLE);
                                intelligent_List.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", getIntent().getStringExtra("id"));
                                        Router.with(activityContext).extras(bundle).open("jojo://user/intelligent");
                                    }
                                });
                            } else {
                                intelligent_detail_ll.setVisibility(View.GONE);
                            }

                            interestPaid.setVisibility(View.VISIBLE);
                            // Unlike the principal, a zero or missing totalInterest leaves the
                            // text and color unchanged.
                            if (getIntent().getDoubleExtra("totalInterest", 0) != 0) {
                                detailsCollectionInterestPaid.setText(getIntent().getDoubleExtra("totalInterest", 0) + "元");
                                detailsCollectionInterestPaid.setTextColor(getResources().getColor(R.color.mark_text_color));
                            }
                            List<InvestRecordDetailBean> list = bean.getData().getList();
                            if (null != list && list.size() > 0) {
                                showRecordList(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ListBean<InvestRecordDetailBean> bean) {

                    }
                });
    }

    /**
     * Fixed page title returned to the base activity.
     */
    @Override
    public String getTitleText() {
        return "标的回款明细信息";
    }

    /**
     * Builds a new adapter over the given list on each call, replacing any adapter already set;
     * each row shows the period number, date, principal, interest and status.
     */
    private void showRecordList(List<InvestRecordDetailBean> list) {
        CommonAdapter<InvestRecordDetailBean> adapter = new CommonAdapter<InvestRecordDetailBean>(activityContext,
                R.layout.details_collection_recy, list) {

            @Override
            protected void convert(ViewHolder holder
                    , InvestRecordDetailBean bean
                    , int position) {
                LogUtil.debug("info:" + bean.toString());
                // Rows with paymentWay 3 always show period 1, which matches the header's "1 of 1"
                // label for that payment way.
                if (bean.getPaymentWay() == 3) {
                    holder.setText(R.id.number, "1");
                } else {
                    holder.setText(R.id.number, String.valueOf(bean.getReceivePeriod()));
                }
                // receiveTime is formatted through DateUtils.formatDate, the same helper the
                // header uses for borrowFinishTime.
                holder.setText(R.id.date, DateUtils.formatDate(bean.getReceiveTime()));
                holder.setText(R.id.principal, bean.getReceivePrincipal() + "元");//已收本金
                holder.setText(R.id.interest, bean.getReceiveInterest() + "元");//已收利息
                holder.setText(R.id.state, bean.getStatus());//收款状态
            }
        };
        detailsCollectionList.setAdapter(adapter);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        getJojoApp().finishOtherActivities("0x10004");
    }
}
