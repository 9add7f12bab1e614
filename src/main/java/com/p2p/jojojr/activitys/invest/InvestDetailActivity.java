/*
 * Shows one loan listing, fetched by the id passed in the intent extra "BidId", and leads a
 * logged-in user from it to the order screen. onPageReady starts the requests. The bid detail is
 * always requested; for a logged-in user the account balance and risk level are also requested,
 * and they land in fields that invest reads later. When the bid arrives, showInvestDetail fills
 * the header and stores bidTypeId and investDetail, and only then is the pager set up, because
 * buildFragments picks its pages from those two fields. A radio group and the pager follow each
 * other's position through two listeners, and the invest buttons lead through the checks in invest
 * to the order route.
 */
package com.p2p.jojojr.activitys.invest;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.bean.v13.ListData;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.NumberUtils;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CouponListInfo;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;
import com.p2p.jojojr.bean.v13.RiskAssessBean;
import com.p2p.jojojr.bean.v13.UserAccountInfoBean;
import com.p2p.jojojr.dialog.InvestDialog;
import com.p2p.jojojr.fragments.AutoFragment;
import com.p2p.jojojr.fragments.CapacityDescFragment;
import com.p2p.jojojr.fragments.CapacityFragment;
import com.p2p.jojojr.fragments.InvestRecordFragment;
import com.p2p.jojojr.fragments.WebFragment;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.CustomViewPager;
import com.p2p.jojojr.widget.InvestHorizontalProgressBar;
import com.p2p.jojojr.widget.RiskEvaluationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestDetailActivity extends BaseActivity {
    /**
     * Holds the regular invest button. It is shown for every type except 1, and hidden again for
     * status 2, when the experience button takes its place.
     */
    @BindView(R.id.id_invest_btn_lay) View investLay;

    @BindView(R.id.id_add_rate) TextView add_rate;
    @BindView(R.id.invest_pingji) TextView invest_pingji;//评级
    @BindView(R.id.id_invest_btn) Button idInvestBtn;
    /**
     * Shown instead of investLay for type 1 and for status 2. Tapping it calls invest with no
     * amount, so for any type other than 1 it stops at the amount checks.
     */
    @BindView(R.id.id_invest_ex_btn) Button expirenceView;

    @BindView(R.id.id_title) TextView titleView;
    @BindView(R.id.id_rate) TextView rateView;
    @BindView(R.id.id_each_amount) TextView eachAmountView;
    @BindView(R.id.id_months) TextView monthView;

    @BindView(R.id.id_progress_bar) InvestHorizontalProgressBar progressBar;
    @BindView(R.id.id_progress) TextView progressView;
    @BindView(R.id.id_amount) TextView amountView;
    @BindView(R.id.id_remain_amount) TextView remainAmountView;

    @BindView(R.id.id_time_1) TextView time1View;
    @BindView(R.id.id_time_2) TextView time2View;
    @BindView(R.id.id_time_3) TextView time3View;
    @BindView(R.id.id_time_4) TextView time4View;

    @BindView(R.id.id_desc) RadioButton descView;
    @BindView(R.id.id_auth) RadioButton auth;
    @BindView(R.id.id_qa) RadioButton question;
    @BindView(R.id.id_record) RadioButton recordView;

    @BindView(R.id.id_groups) RadioGroup groupView;
    @BindView(R.id.id_pager) CustomViewPager pager;
    /**
     * Visible only while logged out. It is hidden in onPageReady and again on the login event.
     */
    @BindView(R.id.id_login) TextView loginView;

    /**
     * Stays 0 until a bid with data loads. 0 matches none of the codes 1, 2, 3, 4 or 6 tested
     * below, so an empty response gives the three-page layout.
     */
    private int bidTypeId = 0;
    /**
     * Read from the intent in onPageReady. It is sent as the BidId request parameter and used as
     * the bidId query value of the protocol page.
     */
    private String bidId;

    private InvestPagerAdapter pagerAdapter;
    private List<String> tabKeys;
    /**
     * Pages in tab order, filled by buildFragments and read by the adapter and by onPageSelected,
     * so index i is both pager position i and tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Null until a bid with data loads. loadCoupons and openAuth read it without a null check, so
     * they need it set first.
     */
    private InvestDetailInfo investDetail;
    private String unusedTextN;

    private boolean unusedFlagL;
    private boolean unusedFlagM;
    /**
     * Risk level from the server. Only the exact value "0" makes invest show the evaluation
     * dialog; null or empty lets that check pass.
     */
    private String riskLevel;
    @Override protected int getLayoutId() {
        return R.layout.activity_invest_detail;
    }

    @Override public boolean hasTitleBar() {
        return false;
    }

    @Override public boolean isPageTrackingEnabled() {
        return true;
    }

    /**
     * Coupons are requested here only if investDetail is already set. On a first launch it is
     * still null, so coupons then come from showInvestDetail.
     */
    @Override protected void onPageReady() {
        bidId = getIntent().getStringExtra("BidId");

        if (isLoggedIn()) {
            loadAccountBalance();
            loginView.setVisibility(View.GONE);
            loadRiskLevel();
            if (investDetail != null) {
                loadCoupons();
            }
        } else {
            loginView.setVisibility(View.VISIBLE);
        }

        //请求标的信息
        loadBidDetail();
    }


    /**
     * Stores the server's risk level for invest to check. A failed or empty response leaves the
     * previous value in place.
     */
    private void loadRiskLevel() {
        ApiClientProvider.getClient(activityContext)
                .get("RiskAssessment/GetAssessmentInfo", null,
                        new ResponseCallback<Bean<RiskAssessBean>>(activityContext,
                                new TypeReference<Bean<RiskAssessBean>>() {}.getType(), false) {

                            @Override public void onSuccess(Bean<RiskAssessBean> response) {
                                if (response.getData() != null) {
                                    riskLevel = response.getData().getRiskLevel();
                                }
                            }

                            @Override public void onFailure(Bean<RiskAssessBean> response) {

                            }
                        });
    }

    private void setupViewPager() {
        // A limit of 4 covers every page of the largest layout, so switching tabs destroys no
        // page's view.
        pager.setOffscreenPageLimit(4);
        // Creating the adapter runs buildFragments, so bidTypeId and investDetail must be set
        // before this call.
        pagerAdapter = new InvestPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(onPageChangeListener);

        // The group listener is attached before selectTab(0), so checking the first button can
        // also route through onCheckedChangeListener to page 0.
        groupView.setOnCheckedChangeListener(onCheckedChangeListener);
        selectTab(0);
        pager.setCurrentItem(0);
    }



    @Override public String getTitleText() {
        return getString(R.string.InvestmentDetails);
    }

    /**
     * Checks exactly one of the four buttons for positions 0 to 3; any other position unchecks all
     * four. Both listeners call it to keep the buttons in step with the pager.
     */
    public void selectTab(int position) {
        descView.setChecked(position == 0);
        auth.setChecked(position == 1);
        question.setChecked(position == 2);
        recordView.setChecked(position == 3);
    }


    /**
     * Built once the bid response arrives. It fixes the page list in its constructor and then
     * serves it by index.
     */
    public class InvestPagerAdapter extends FragmentPagerAdapter {
        public InvestPagerAdapter(FragmentManager fm) {
            super(fm);
            tabKeys = new ArrayList<>();
            tabKeys.add("0");
            tabKeys.add("1");
            tabKeys.add("2");
            buildFragments();
        }

        /**
         * Appends to the activity's fragments list, so it is meant to run once per adapter. Types
         * 3, 4 and 6 give four pages. Type 1 and the other types give three, so for them the
         * fourth tab is hidden and the labels of tabs 1 and 2 change to match the pages that move
         * up.
         */
        private void buildFragments() {
            // Type 6 starts with a CapacityDescFragment given the payment way. investDetail is set
            // here, because bidTypeId becomes 6 only in showInvestDetail, which sets both fields
            // together.
            if (bidTypeId == 6) {
                CapacityDescFragment fragment = new CapacityDescFragment();
                fragment.setPaymentWayId(investDetail.getPayway());
                fragments.add(fragment);
            } else {
                // Other types start with a style-1 WebFragment. When no bid is loaded it gets only
                // the type and style, with no bid_id or amount.
                Bundle args = new Bundle();
                args.putInt("type", bidTypeId);
                args.putInt("style", 1);
                if (investDetail != null) {
                    args.putString("bid_id", investDetail.getID());//标的opid给h5页面
                    args.putString("amout", "" + investDetail.getEachAmount());
                }
                WebFragment fragment = new WebFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            }

            // Types other than 3, 4 and 6 add no middle page, so the record list lands at index 2,
            // the position of the relabelled third tab.
            if (bidTypeId != 3 && bidTypeId != 4 && bidTypeId != 6) {
                auth.setText("常见问题");
                question.setText("出借记录");
                recordView.setVisibility(View.GONE);
            }else if ( bidTypeId == 3 || bidTypeId == 4){
                // Types 3 and 4 get AutoFragment as the second page, carrying the bid id,
                // borrowing number and credit level. Each is replaced by an empty string when no
                // bid is loaded.
                AutoFragment fragment = new AutoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bo_id", investDetail == null ? "" : investDetail.getID());
                bundle.putString("bo_no", investDetail == null ? "" : investDetail.getBorrowingNo());
                bundle.putString("bo_level", investDetail == null ? "" : investDetail.getBorrowerCreditLevel());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if (bidTypeId == 6) {
                // Type 6 relabels the second tab and shows CapacityFragment there, given the bid
                // id.
                auth.setText("项目明细");
                Bundle bundle = new Bundle();
                bundle.putString("bo_id", investDetail == null ? "" : investDetail.getID());
                CapacityFragment fragment = new CapacityFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

            // Every layout ends with a style-2 WebFragment and then the record list, so the record
            // list is always the last page: index 3 in four-page layouts and index 2 in the
            // three-page one.
            Bundle webArgs = new Bundle();
            WebFragment webFragment = new WebFragment();
            webArgs.putInt("style", 2);
            webArgs.putInt("type", bidTypeId);
            webFragment.setArguments(webArgs);
            fragments.add(webFragment);

            //出借记录
            InvestRecordFragment recordFragment = new InvestRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bo_id", investDetail == null ? "" : investDetail.getID());
            recordFragment.setArguments(bundle);
            fragments.add(recordFragment);
        }

        /**
         * Titles are empty because the RadioGroup supplies the labels.
         */
        @Override public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * Follows the list, giving three or four pages depending on type.
         */
        @Override public int getCount() {
            return fragments.size();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    /**
     * On success the header is filled first and the pager is built second. In the reverse order
     * the pages would be built with bidTypeId 0 and a null investDetail. A failed request leaves
     * the page with no pager and with its layout defaults.
     */
    private void loadBidDetail() {
        //请求投资标的信息
        ApiClient client = ApiClientProvider.getClient(this);
        Map<String, String> params = new HashMap<>();
        // bidId may be null if the intent had no BidId extra, and it is passed as is.
        params.put("BidId", bidId);

        client.get("bid/Bid", params, new ResponseCallback<Bean<InvestDetailInfo>>(this,
                new TypeReference<Bean<InvestDetailInfo>>() {}.getType(), false, true) {
            @Override public void onSuccess(Bean<InvestDetailInfo> response) {
                LogUtil.info("投资信息：：" + response.toString());
                InvestDetailInfo bean = response.getData();
                showInvestDetail(bean);
                setupViewPager();
            }

            @Override public void onFailure(Bean<InvestDetailInfo> response) {
            }
        });
    }

    /**
     * A null bean shows zero placeholders and leaves bidTypeId and investDetail as they were;
     * setupViewPager still runs afterwards.
     */
    private void showInvestDetail(InvestDetailInfo bean) {
        if (bean == null) {
            titleView.setText(getString(R.string.FinancialDetails));
            rateView.setText(makeRateSpan("0.00%"));
            eachAmountView.setText("0元");
            monthView.setText(getString(R.string.OneMonth));

            progressBar.setProgress(0.0);
            progressView.setText("0%");
            amountView.setText(getString(R.string.TotalAmount0));
            remainAmountView.setText(getString(R.string.BalanceAmount0));

        } else {
            // Set first because buildFragments, loadCoupons and invest all read these two fields.
            bidTypeId = bean.getBidTypeId();
            investDetail = bean;
            // Coupons are fetched only when all of these hold: the user is logged in, the app's
            // coupon count is positive, the bid has status 3, and the type is 6 or 3.
            if (isLoggedIn() && getJojoApp().getCouponCount() > 0 && bean.getStatusId() == 3) {//可用优惠券大于0请求优惠券
                if (bidTypeId == 6 || bidTypeId == 3) {//6聚宝出借请求优惠券
                    loadCoupons();
                }
            }

            titleView.setText(bean.getBorrowingTitle());//借款标题
            // The rate is formatted with two decimals, for example 8.5 becomes "8.50%", and
            // makeRateSpan enlarges the digits before the percent sign.
            rateView.setText(makeRateSpan(NumberUtils.format(bean.getRates(), 2) + "%"));//年化利率

            //添加加息加息利率
            double extraRate = bean.getExtraRate();
            if(bean.getExtraRate() !=0){
                extraRate= bean.getExtraRate();
            }
            // Only a non-zero extra rate is shown: a plus sign followed by the rate and percent
            // sign in white markup, so 1.5 gives "+1.5%".
            if(extraRate!=0){
                String mrate = "+<font color='#ffffff'>" +extraRate+ "%</font>";
                add_rate.setText(Html.fromHtml(mrate));
            }
            eachAmountView.setText(NumberUtils.format(bean.getEachAmount(), 0) + "元");//起投金额
            // Term type 2 is shown in months; any other value is shown in days.
            if (bean.getLoanTermType() == 2) {
                monthView.setText(bean.getPeriod() + "个月");//出借期限
            } else {
                monthView.setText(bean.getPeriod() + "天");//出借期限
            }

            int progress = 0;
            // Statuses 7, 10 and 12 force a full bar and zero remaining amount, whatever was
            // raised.
            if (bean.getStatusId() == 7 || bean.getStatusId() == 10 || bean.getStatusId() == 12) {//已撤标\流标\废标
                progress = 100;
                remainAmountView.setText("剩余金额0元");
            } else {//进度条
                remainAmountView.setText(
                        "剩余金额" + NumberUtils.format(bean.getTotalAmount() - bean.getInvestedAmount(), 0) + "元");

                // The int cast truncates. For example, 37500 invested of 50000 gives 0.75 × 100 =
                // 75, and 33333 of 50000 gives 66.666, shown as 66. The division is in doubles, so
                // 0 invested of a 0 total gives NaN, which casts to 0.
                progress = (int) ((bean.getInvestedAmount() / bean.getTotalAmount()) * 100);
            }
            progressBar.setAnimProgress(progress);
            progressView.setText(NumberUtils.format(progress, 0) + "%");
            amountView.setText("总金额" + NumberUtils.format(bean.getTotalAmount(), 0) + "元");
            // An empty credit level hides the label with INVISIBLE, which keeps its space in the
            // layout.
            if(!TextUtils.isEmpty(bean.getBorrowerCreditLevel())){
                invest_pingji.setText("资信评级"+bean.getBorrowerCreditLevel());
            }else{
                invest_pingji.setVisibility(View.INVISIBLE);
            }

            // All three dates come from getFullTime and are shown with dots in place of dashes;
            // time4View is not set in this method.
            String first = DateUtils.formatStartDate(bean.getFullTime()).replace("-", ".");
            time1View.setText(first);
            String fullTime = DateUtils.formatDate(bean.getFullTime()).replace("-", ".");
            time2View.setText(fullTime);
            // The repay date is the full time plus period+1 days for term type 1, and plus
            // period×30+1 days otherwise. A 3-month term adds 91 days; a 10-day term adds 11.
            if (bean.getLoanTermType() == 1) {//按天计息
                String payTime = DateUtils.formatDateAfterDays(bean.getFullTime(), bean.getPeriod()+1).replace("-", ".");
                time3View.setText(payTime);
            } else {
                String payTime =
                        DateUtils.formatDateAfterDays(bean.getFullTime(), bean.getPeriod() * 30 + 1).replace("-", ".");
                time3View.setText(payTime);
            }

            // Type 1 shows only the experience button; every other type shows the regular invest
            // layout.
            if(bidTypeId != 1){//不是新手
                investLay.setVisibility(View.VISIBLE);
                expirenceView.setVisibility(View.GONE);
            }else{
                investLay.setVisibility(View.GONE);
                expirenceView.setVisibility(View.VISIBLE);
            }

            // Status decides the buttons. 7, 10 and 12 disable both and show the server's status
            // text. 2 swaps in the experience button with the publish time. 3 and 90 enable both.
            // Other statuses leave the buttons as the layout defines them.
            if (bean.getStatusId() == 7 || bean.getStatusId() == 10 || bean.getStatusId() == 12) {
                //已撤标、流标、废标
                idInvestBtn.setEnabled(false);
                idInvestBtn.setText(bean.getBorrowingStatus());

                expirenceView.setEnabled(false);
                expirenceView.setText(bean.getBorrowingStatus());
            }else if(bean.getStatusId() == 2){//预发标
                investLay.setVisibility(View.GONE);
                expirenceView.setVisibility(View.VISIBLE);
                expirenceView.setText(DateUtils.formatDateTime(bean.getPublishTime()) + "开标");//体验标预发标
            } else if (bean.getStatusId() == 3 || bean.getStatusId() == 90) {
                //可出借
                idInvestBtn.setEnabled(true);
                idInvestBtn.setText(getString(R.string.ImmediateInvestment));

                expirenceView.setEnabled(true);
                expirenceView.setText(getString(R.string.UserInvestmentMoney));
            }
        }
    }



    //年化收益率数字部分用大字体
    private SpannableString makeRateSpan(String totalText) {
        // The text must contain a percent sign: without one, indexOf returns -1 and setSpan
        // rejects an end before the start. For "8.50%" end is 4, so characters 0 to 3 are set to
        // 35dp.
        int end = totalText.indexOf("%");//第一个%
        SpannableString span = new SpannableString(totalText);
        AbsoluteSizeSpan digitsSpan = new AbsoluteSizeSpan(35, true);
        span.setSpan(digitsSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @OnClick({
            R.id.id_back,
            R.id.id_invest_btn,
            R.id.invest_announce,
            R.id.id_login,
            R.id.id_invest_ex_btn
    }) public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_login:
                openLogin();
                break;
            case R.id.id_invest_btn:
                showInvestDialog();
                break;
            // Passes no amount or return, so only type 1, which skips the amount checks, gets
            // through to the order route this way.
            case R.id.id_invest_ex_btn: {
                invest(null, null);
                break;
            }
            case R.id.invest_announce:{
                // The announcement page opens at the information URL with topheight=0 appended,
                // and theme 5 is passed to the web route.
                String announeUrl = WebPageUrls.information;
                Uri.Builder builder = Uri.parse(announeUrl).buildUpon();
                builder.appendQueryParameter("topheight", "0");
                announeUrl = builder.build().toString();
                Bundle data = new Bundle();
                data.putString("web_url", announeUrl);
                data.putString("web_title", "");
                data.putInt("web_theme", 5);
                Router.with(activityContext).extras(data).open("jojo://main/web");
                break;
            }
        }

    }

    //打开出借债权
    private void openClaims() {
        // Logs the claim event, then routes to the claim list; it takes no bid data.
        StatisticsHelper.trackLabelEvent(activityContext, "invest_claim");
        Router.with(activityContext).open("jojo://invest/claim");
    }

    //打开登录
    private void openLogin() {
        LoginUtils.goToLogin(activityContext);
    }

    //打开投标协议
    private void openDescription() {
        // Type 6 opens a native capacity screen with the bid id; the other types open a web
        // protocol page.
        StatisticsHelper.trackLabelEvent(activityContext, "invest_desc_click");
        String descUrl;
        if (bidTypeId == 6) {//聚宝出借
            Bundle data = new Bundle();
            data.putString("id", investDetail == null ? "" : investDetail.getID());
            Router.with(activityContext).extras(data).open("jojo://invest/investcapacity");
        } else {
            // Types other than 1 get protocolOther with bidId from the intent and the minimum
            // amount as startMoney, which is empty when no bid is loaded. Type 1 gets protocolDt
            // with no parameters.
            if (bidTypeId == 2) {//散标
                descUrl = WebPageUrls.protocolOther;
                Uri.Builder builder = Uri.parse(descUrl).buildUpon();
                builder.appendQueryParameter("bidId", bidId);
                builder.appendQueryParameter("startMoney",
                        investDetail == null ? "" : "" + investDetail.getEachAmount());
                descUrl = builder.build().toString();
            } else if (bidTypeId == 1) {//体验标
                descUrl = WebPageUrls.protocolDt;
            } else {//资产标
                descUrl = WebPageUrls.protocolOther;
                Uri.Builder builder = Uri.parse(descUrl).buildUpon();
                builder.appendQueryParameter("bidId", bidId);
                builder.appendQueryParameter("startMoney",
                        investDetail == null ? "" : "" + investDetail.getEachAmount());
                descUrl = builder.build().toString();
            }
            Bundle data = new Bundle();
            data.putString("web_url", descUrl);
            data.putString("web_title", "");
            Router.with(activityContext).extras(data).open("jojo://main/web");
        }
    }

    //审核认证
    private void openAuth() {
        StatisticsHelper.trackLabelEvent(activityContext, "invest_auth_click");
        // Reads investDetail without a null check, so it needs a loaded bid.
        String descUrl = WebPageUrls.checkIdentification;
        Uri.Builder builder = Uri.parse(descUrl).buildUpon();
        builder.appendQueryParameter("BidId", investDetail.getID());
        descUrl = builder.build().toString();
        Bundle data = new Bundle();
        data.putString("web_url", descUrl);
        data.putString("web_title", "审核认证");
        Router.with(activityContext).extras(data).open("jojo://main/web");
    }

    //常见问题
    private void openQa() {
        // Opens the FAQ page with a title from resources; it uses no bid data.
        StatisticsHelper.trackLabelEvent(activityContext, "qa_click");
        //常见问题
        String faq = WebPageUrls.investFaq;
        Bundle data = new Bundle();
        data.putString("web_url", faq);
        data.putString("web_title", getString(R.string.FrequentlyAskedQuestion));
        Router.with(activityContext).extras(data).open("jojo://main/web");
    }

    //投资记录
    private void openRecord() {
        // Opens the record list as its own route with the bid id, which is empty when no bid is
        // loaded.
        StatisticsHelper.trackLabelEvent(activityContext, "invest_record");
        Bundle data = new Bundle();
        data.putString("bo_id", investDetail == null ? "" : investDetail.getID());
        Router.with(activityContext).extras(data).open("jojo://invest/InvestRecordFragment");
    }

    /**
     * Without a loaded bid the dialog gets an empty bundle. isDayBid receives the same term type
     * value as paymentPeriodsTypeID.
     */
    private void showInvestDialog() {
        InvestDialog dialog = new InvestDialog(activityContext);
        Bundle b = new Bundle();
        if (investDetail != null) {
            b.putInt("paymentPeriods", investDetail.getPeriod());
            b.putInt("paymentPeriodsTypeID", investDetail.getLoanTermType());
            b.putInt("paymentWayID", investDetail.getPayway());
            b.putDouble("boInterestRates", investDetail.getRates());
            b.putInt("isDayBid", investDetail.getLoanTermType());
            b.putString("investAmount", NumberUtils.format(investDetail.getEachAmount(), 0) + "元起投");
        }
        dialog.initArguments(b);
        // Confirming hands the typed amount and the dialog's expected return to invest, where all
        // validation happens.
        dialog.setCallback(new InvestDialog.OnInvestConfirmListener() {
            @Override public void onInvestConfirm(String amount, String yearReturn) {
                invest(amount, yearReturn);
            }
        });
        dialog.show();
    }

    //出借逻辑
    private void invest(String amount, String yearReturn) {
        // Checks run in a fixed order and stop at the first failure with a toast: real-name auth,
        // pre-publish status, empty, digits, int range, balance, risk level, maximum, minimum,
        // remaining amount, multiple of the minimum, multiple of 100. Type 1 skips all of them and
        // sends no amount.
        if (isLoggedIn()) {
            Bundle bundle = new Bundle();
            if (bidTypeId != 1) {//不是体验标
                if (!getJojoApp().isAuthToken()) {//未实名认证
                    showToast(getString(R.string.Real_nameprompt));
                    Router.with(activityContext).open("jojo://user/auth");
                    return;
                }

                // This check compares the status text, not statusId.
                if (investDetail != null && investDetail.getBorrowingStatus()
                        .equals("预发标")) {//预发标点击提示不能在时间内购买
                    showToast(getString(R.string.NotOpening));
                    return;
                }

                if (TextUtils.isEmpty(amount)) {
                    showToast(getString(R.string.InvestmentNotEmpty));
                    return;
                }

                // isDigitsOnly rejects signs and decimal points, so only whole non-negative
                // amounts reach parseInt; one beyond the int range gets the same message.
                if (!TextUtils.isDigitsOnly(amount)) {
                    showToast(getString(R.string.InvestmentOnlyNum));
                    return;
                }
                int inputInvestAmount;
                try {
                    inputInvestAmount = Integer.parseInt(amount);
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.InvestmentOnlyNum));
                    return;
                }
                // The balance loaded by loadAccountBalance is compared. Without a bound card the
                // user is sent to bind one first, otherwise to recharge.
                if (inputInvestAmount > availableBalance) {//可用余额小于输入的金额,去充值
                    showToast(getString(R.string.MoneyDeficiencyPay));
                    if (!getJojoApp().isBindCard()) {
                        showToast(getString(R.string.PleaseBindBank));
                        Router.with(activityContext).open("jojo://pay/bandbankcard");
                    } else {
                        Bundle data = new Bundle();
                        Router.with(activityContext).extras(data).open("jojo://pay/recharge");
                    }
                    return;
                }
                // The dialog takes the place of going on. onResume reloads the level whenever the
                // page resumes.
                if(!TextUtils.isEmpty(riskLevel) && riskLevel.equals("0")){
                   new RiskEvaluationDialog(this).show();
                    return;
                }
                // A cap of 0 or less means no limit. With a cap of 5000, an input of 6000 gets the
                // toast.
                if (investDetail != null && investDetail.getCanInvestMaxAmount() > 0.0
                        && investDetail.getCanInvestMaxAmount() < inputInvestAmount) {
                    showToast("最大出借金额不能超过" + investDetail.getCanInvestMaxAmount() + "元");
                    return;
                }

                // Example for the next three checks, with minimum 100, total 10000 and 9000
                // invested: 50 fails here, 1500 fails the remaining-amount check because only 1000
                // is left, and 1000 passes all three.
                if (investDetail != null && inputInvestAmount < investDetail.getEachAmount()) {
                    showToast(getString(R.string.InvestmentMoneyLessThan));
                    return;
                }

                if (investDetail != null && inputInvestAmount > investDetail.getTotalAmount()
                        - investDetail.getInvestedAmount()) {//超标
                    showToast(getString(R.string.InvestmentMoneyNotexceed));
                    return;
                }

                // The minimum is cast to int before the modulo. With minimum 50, 250 passes this
                // check and then fails the multiple-of-100 check, since 250 % 100 is 50.
                if (investDetail != null
                        && inputInvestAmount % (int) investDetail.getEachAmount() != 0) {
                    showToast(
                            "出借金额必须是" + investDetail.getEachAmount() + "的整数倍");
                    return;
                }

                if (inputInvestAmount % 100 != 0) {
                    showToast(getString(R.string.InvestmentMoneyMust100));
                    return;
                }

                // Only types other than 1 carry an amount.
                bundle.putInt("amount", inputInvestAmount);
            }
            // investDetail may be null and is passed as is; income is the dialog's return string,
            // or null from the experience button.
            bundle.putSerializable("invest", investDetail);
            bundle.putInt("type", bidTypeId);
            bundle.putString("income", yearReturn);
            Router.with(activityContext).extras(bundle).open("jojo://invest/investOrder");
            StatisticsHelper.trackLabelEvent(activityContext, "invest_to_pay");
        } else {
            showToast(getString(R.string.PleaseLogin));
            LoginUtils.goToLogin(activityContext);
        }
    }

    /**
     * Keeps the tab buttons on the pager's page and scrolls the newly shown page back to its top;
     * each fragment type names this reset differently.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            InvestDetailActivity.this.selectTab(position);

            Fragment fragment = fragments.get(position);
            if (fragment instanceof WebFragment) {
                ((WebFragment) fragment).scrollToTop();
            } else if (fragment instanceof InvestRecordFragment) {
                ((InvestRecordFragment) fragment).scrollToTop();
            } else if (fragment instanceof CapacityDescFragment) {
                ((CapacityDescFragment)fragment).resetScroll();
            }else if(fragment instanceof CapacityFragment){
                ((CapacityFragment)fragment).scrollToTop();
            }else if(fragment instanceof AutoFragment){
                ((AutoFragment)fragment).resetScroll();
            }
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps each button to its pager index; any other id, including the record button, goes to page
     * 3. In three-page layouts that button is hidden, and the relabelled third button leads to the
     * record list at index 2.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            LogUtil.info("点击》》》》" + checkedId);
            if (checkedId == R.id.id_desc) {
                selectTab(0);
                pager.setCurrentItem(0);
            } else if (checkedId == R.id.id_auth) {
                selectTab(1);
                pager.setCurrentItem(1);
            } else if (checkedId == R.id.id_qa) {
                selectTab(2);
                pager.setCurrentItem(2);
            } else {//出借记录
                selectTab(3);
                pager.setCurrentItem(3);
            }
        }
    };

    /**
     * After login, the balance and risk level load as in onPageReady, and coupons are reloaded
     * only for types 6 and 3, matching the filter in showInvestDetail.
     */
    public void onEventMainThread(String event) {
        // Event strings other than these two are ignored.
        if (TextUtils.equals(event, "login")) {//登陆完成时
            loginView.setVisibility(View.GONE);
            loadAccountBalance();
            loadRiskLevel();
            if (bidTypeId == 6 || bidTypeId == 3) {
                if (isLoggedIn()) {
                    loadCoupons();
                }
            }
        } else if (TextUtils.equals(event, "bind_card_success_event")) {//绑卡成功后，更新本地存储的绑卡状态
            // Saved both in the cache and on the app object, which is what invest reads through
            // isBindCard.
            CacheManager.getInstance(activityContext).putBoolean("isBindCard", true);
            getJojoApp().setBindCard(true);
        }
    }

    /**
     * Needs investDetail set, since it reads the bid id with no null check. Asks for coupons with
     * useStatus 1 for this borrowing, authorized with the app's stored header value.
     */
    private void loadCoupons() {
        //请求优惠券
        Map<String, String> map = new HashMap<>();
        map.put("couponType", "");
        map.put("useStatus", "1");
        map.put("borrowingId", investDetail.getID());

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", getJojoApp().getAuthorization());

        ApiClientProvider.getClient(this)
                .get("UserManage/GetAllCoupons", map, header,
                        new ResponseCallback<ListBean<CouponListInfo>>(activityContext,
                                new TypeReference<ListBean<CouponListInfo>>() {}.getType(), false,
                                true) {
                            @Override public void onSuccess(ListBean<CouponListInfo> response) {
                                LogUtil.info("优惠券：：" + response.toString());
                                if (response.getData() != null) {
                                    ListData<CouponListInfo> data = response.getData();
                                    // Only a non-empty list writes the server's total row count to
                                    // the cache; an empty list leaves the previous count there.
                                    if (data.getList().size() > 0) {
                                        CacheManager.getInstance(activityContext).putInt("couponcount", data.getTotalRow());
                                    }
                                }
                            }

                            @Override public void onFailure(ListBean<CouponListInfo> response) {
                                LogUtil.info("优惠券失败~~");
                            }
                        });
    }

    /**
     * The available balance in whole units; 0 until the first successful balance response.
     */
    private int availableBalance;


    /**
     * Posts with a Bearer token and no body. The returned 1 is a constant and says nothing of the
     * outcome, which arrives later in the callback.
     */
    private int loadAccountBalance() {
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + getJojoApp().getToken());

        apiClient.postJson("Capital/GetUserAccountInfo", null, header,
                new ResponseCallback<Bean<UserAccountInfoBean>>(activityContext,
                        new TypeReference<Bean<UserAccountInfoBean>>() {
                        }.getType(), false) {
                    @Override public void onSuccess(Bean<UserAccountInfoBean> response) {
                        LogUtil.info("账户余额：：" + response.toString());
                        if (response.getData() != null) {
                            double balance = response.getData().getAvailableBalance();
                            // The cast truncates toward zero, so 1234.56 becomes 1234.
                            availableBalance = (int) balance;
                        }
                    }

                    @Override public void onFailure(Bean<UserAccountInfoBean> response) {
                        // On failure the previous balance stays and the server's message is shown.
                        ToastUtil.show(activityContext, response.getMessage());
                    }
                });
        return 1;
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshes the risk level on every resume, so a level changed on another screen is seen
        // by the next invest call; it also runs when logged out.
        loadRiskLevel();
    }
}
