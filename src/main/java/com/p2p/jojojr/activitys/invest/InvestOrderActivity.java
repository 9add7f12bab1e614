/*
 * Shows an order confirmation for a bid passed in by intent, lets the user pick at most one
 * coupon, and submits the investment. onPageReady reads the bid, type, amount and income extras,
 * fills the bid rows and then loads coupons according to type. Coupon responses fill the shared
 * coupons list, which showCoupons renders as rows and selectCoupon indexes into. The selection
 * fields drive the payable-amount text in showAmountRows and the couponId sent by submitInvest.
 * Type 1 hides the agreement and amount rows and, instead of requiring the agreement box, requires
 * a chosen coupon.
 */
package com.p2p.jojojr.activitys.invest;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.mingle.widget.ImageLoadingView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CouponListInfo;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;
import com.p2p.jojojr.widget.CouponView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestOrderActivity extends BaseActivity{
    @BindView(R.id.io_forget)
    TextView ioForget;
    @BindView(R.id.io_name)
    TextView ioName;
    @BindView(R.id.io_rate)
    TextView ioRate;
    @BindView(R.id.io_duration)
    TextView ioDuration;
    @BindView(R.id.io_amount)
    TextView ioAmount;
    @BindView(R.id.io_secret)
    EditText ioSecret;
    @BindView(R.id.io_profit)
    TextView ioProfit;
    @BindView(R.id.io_local_amount)
    TextView ioLocalAmount;
    @BindView(R.id.io_box)
    CheckBox ioBox;
    @BindView(R.id.io_protocol)
    TextView ioProtocol;
    @BindView(R.id.io_confirm)
    Button ioConfirm;
    @BindView(R.id.loadingView)
    ImageLoadingView loadingView;

    @BindView(R.id.coupon_more)
    ImageView moreView;
    @BindView(R.id.coupon_lay)
    View couponLay;
    //优惠卷列表
    @BindView(R.id.coupon_list)
    LinearLayout couponListView;
    @BindView(R.id.protocol_lay)
    View protocalLay;
    @BindView(R.id.invest_amount_lay)
    View investAmountLay;
    @BindView(R.id.coupon_title)
    TextView couponTxt;
    @BindView(R.id.amount_lay)
    LinearLayout amountLay;

    /**
     * Comes from the "invest" extra. When the extra is missing an empty instance is used, so later
     * getID calls still have an object.
     */
    private InvestDetailInfo investDetail;
    /**
     * Income text from the intent, shown unchanged in the profit row.
     */
    private String income;
    /**
     * From the "amount" extra, defaulting to 0. It is shown, sent with coupon requests and sent
     * with the investment.
     */
    private int investAmount;
    /**
     * Chooses the coupon source and the layout. Types 6 and 3 fetch coupon type 3 and then 2, type
     * 1 fetches type 4, and types 4 and 2 show the empty coupon message.
     */
    private int type;

    /**
     * null when no coupon is chosen. It switches showAmountRows between plain and coupon text and
     * becomes couponId on submit.
     */
    private String selectedCouponId;

    /**
     * Filled by the fetch responses and read by selection. A position in this list equals the tag
     * and child position of its CouponView row.
     */
    private List<CouponListInfo> coupons = new ArrayList<>();
    /**
     * -1 means no coupon is selected. Any other value is a position in coupons and in the row
     * container.
     */
    private int selectedCouponIndex = -1;
    /**
     * Running position while rows are rendered. It becomes the tag of each new CouponView.
     */
    private int couponIndex = 0;

    /**
     * Toggled by the more icon and passed to showCoupons as isError. When true, all coupons are
     * shown instead of the first two.
     */
    private boolean isCouponExpanded = false;
    private double selectedCouponCash;
    private String selectedCouponName;
    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_order;
    }

    @Override
    protected void onPageReady() {
        // Sets up the agreement link first. It depends only on string resources and not on the
        // intent.
        setupProtocolLink();
        investDetail = (InvestDetailInfo) getIntent().getSerializableExtra("invest");
        if (investDetail == null){
            investDetail = new InvestDetailInfo();
        }
        // Defaults to 0 when the extra is absent. 0 matches no branch in loadCouponsByType, so no
        // request is made and the coupon title keeps the text from showBidInfo.
        type = getIntent().getIntExtra("type",0);
        investAmount = getIntent().getIntExtra("amount",0);
        income = getIntent().getStringExtra("income");
        showBidInfo();
        loadCouponsByType();
    }

    /**
     * 加载优惠卷
     */
    private void loadCouponsByType(){
        LogUtil.debug("type::::"+type);
        // Cleared because the fetch responses append to the list rather than replace it.
        coupons.clear();
        // For type 6 or 3, fetchCoupons("3") chains into fetchCoupons("2"), and both lists are
        // merged before display.
        if (type == 6 || type == 3){
            fetchCoupons("3");
        }else if (type == 4 || type == 2){
            // A null list takes the empty branch of showCoupons, which shows the no-coupon
            // message.
            showCoupons(null, true);
        }else if (type == 1){
            fetchCoupons("4");
        }
    }

    /**
     * 请求优惠卷列表
     */
    private void fetchCoupons(String couponType){
        Map<String,String> params = new HashMap<>();
        params.put("couponType",couponType);
        params.put("borrowingId",investDetail.getID());
        // Only coupon type 4 is requested without the investment amount.
        if (!TextUtils.equals(couponType,"4")){
            params.put("investAmount",String.valueOf(investAmount));
        }
        params.put("useStatus","1");
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization",getJojoApp().getToken());
        // The response is parsed as a list bean of CouponListInfo. onSuccess picks the next step
        // from the coupon type captured by this call.
        ApiClientProvider.getClient(this).get("UserManage/GetAllCoupons", params, headers, new ResponseCallback<ListBean<CouponListInfo>>(activityContext,new TypeReference<ListBean<CouponListInfo>>(){}.getType(),false,false) {
            @Override
            public void onSuccess(ListBean<CouponListInfo> bean) {
                LogUtil.debug("优惠券：："+bean.toString());
                List<CouponListInfo> list = bean.getData().getList();
                // A type 3 response is only stored and followed by the type 2 request. Nothing is
                // shown until the type 2 response arrives.
                if (TextUtils.equals(couponType,"3")){
                    coupons.addAll(list);
                    fetchCoupons("2");
                }else if (TextUtils.equals(couponType,"4")){
                    coupons.addAll(list);
                    // Sorted before display, so positions and tags follow the sorted order.
                    sortCouponsByEndTime();
                    showCoupons(coupons,false);
                }else if (TextUtils.equals(couponType,"2")){
                    coupons.addAll(list);
                    sortCouponsByEndTime();
                    showCoupons(coupons,false);
                }

            }

            // On failure nothing is shown, so the coupon area keeps the text set by showBidInfo.
            @Override
            public void onFailure(ListBean<CouponListInfo> bean) {

            }
        });
    }

    /**
     * Orders coupons by end time, earliest first. compareByEndTime returns 1 when lhs ends later
     * and -1 otherwise. For example, coupons ending on the 5th and the 2nd are shown as the 2nd,
     * then the 5th.
     */
    private void sortCouponsByEndTime() {
        Collections.sort(coupons, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByEndTime((CouponListInfo) o1, (CouponListInfo) o2);
            }

            public int compareByEndTime(CouponListInfo lhs, CouponListInfo rhs) {
                return DateUtils.toMillis(DateUtils.parseDate(lhs.getEndTime()))
                        > DateUtils.toMillis(DateUtils.parseDate(rhs.getEndTime())) ? 1 : -1;
            }
        });
    }


    /**
     * 展示优惠卷列表
     */

    private void showCoupons(List<CouponListInfo> list,boolean isError) {
        // With a single coupon the more icon is hidden, since there is nothing to expand. With two
        // or more it shows, and its image reflects the expanded state.
        if (list != null && list.size() > 0) {
            if (list.size() < 2) {
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
                // isError here carries the expanded flag from onClick, so true shows the up icon.
                if (isError) {
                    moreView.setImageResource(R.drawable.icon_more_up);

                } else {
                    moreView.setImageResource(R.drawable.icon_more);
                }
            }

            couponLay.setVisibility(View.VISIBLE);
            // couponIndex is reset and old rows are removed, so tags restart at 0 and stay equal
            // to positions in list.
            couponIndex = 0;
            couponListView.removeAllViews();
            for (final CouponListInfo c : list) {
                if (!isError) {
                    // When collapsed, only the first two coupons get rows, but couponIndex still
                    // counts every coupon. Five coupons add rows tagged 0 and 1, and couponIndex
                    // ends at 5.
                    if (couponIndex < 2) {
                        addCouponView(c);
                    }

                } else {
                    addCouponView(c);
                }
                couponIndex++;
            }
            // Reapplies the current selection after rebuilding, so a chosen coupon stays chosen
            // when expanding or collapsing.
            selectCoupon(selectedCouponIndex);
            showAmountRows();
        } else {
            // For an empty or null list the amount rows are still refreshed, and the title shows a
            // no-coupon message that depends on type.
            showAmountRows();
            couponLay.setVisibility(View.VISIBLE);
            if (type == 1) {
                couponTxt.setText(getString(R.string.NotExperienceMoney));
            } else {
                couponTxt.setText(getString(R.string.NotDiscountTicket));
            }
        }
    }

    private void addCouponView(CouponListInfo c) {
        final CouponView couponView = new CouponView(activityContext);
        couponView.setData(c);
        // The tag is the coupon's position in coupons and is read back on tap.
        couponView.setTag(couponIndex);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unselected row selects it. Tapping the selected row clears the
                // selection to -1. Both paths refresh the checks and the amount text.
                if ((int) couponView.getTag() != selectedCouponIndex) {
                    selectedCouponIndex = (int) couponView.getTag();
                    selectCoupon(selectedCouponIndex);
                    showAmountRows();
                } else {
                    selectedCouponIndex = -1;
                    selectCoupon(selectedCouponIndex);
                    showAmountRows();
                }
            }
        });
        couponListView.addView(couponView);
    }

    private void showAmountRows() {
        // Type 1 hides the amount rows. Other types show the income passed in by intent.
        if (type == 1){
            amountLay.setVisibility(View.GONE);
        }else {
            amountLay.setVisibility(View.VISIBLE);
            ioProfit.setText("¥" + income + "元");
        }
        // The text depends on the selected coupon name. With investAmount 1000 and a 50.0 red
        // packet, the second line reads "（使用50.0元红包)", because cash is a double and prints with
        // its decimal.
        if (TextUtils.isEmpty(selectedCouponId)) {
            ioLocalAmount.setText("¥" + NumberUtils.formatNumber(investAmount,0) + "元");
        } else {
            String amount = "";
            if (TextUtils.equals(selectedCouponName,getString(R.string.hikeOutTicket))) {
                amount = NumberUtils.formatNumber(investAmount,0) + "元\n（包含" + selectedCouponCash+"%加息券)";
            } else if (TextUtils.equals(selectedCouponName,"体验金")) {
                amount = "0元\n（使用" + selectedCouponCash + "元体验金)";
            }else {
                //红包
                amount = NumberUtils.formatNumber(investAmount,0) + "元\n（使用" + selectedCouponCash + "元红包)";
            }
            // The prefix is added after the branch. Every branch puts a full-width "（" on the
            // second line, and highlightSuffix relies on it.
            amount = "¥" + amount;
            ioLocalAmount.setText(highlightSuffix(amount));
        }
    }


    /**
     * Shrinks the text from the first full-width "（" to the end to 10 dip and greys it. The part
     * before it keeps the TextView's style.
     */
    private SpannableString highlightSuffix(String s) {
        int index = s.indexOf("（");
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new AbsoluteSizeSpan(10, true), index,s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    private void selectCoupon(int index) {

        // -1 clears the selection fields. Otherwise the fields are copied from coupons at that
        // position.
        if (index == -1) {
            selectedCouponId = null;
            selectedCouponCash = 0;
            selectedCouponName = null;
        } else {
            selectedCouponId = coupons.get(index).getID();
            selectedCouponCash = coupons.get(index).getCash();
            selectedCouponName = coupons.get(index).getCouponName();
        }

        // Only the row at index is checked. Row i matches coupons.get(i) because rows are added in
        // list order starting at 0.
        int count = couponListView.getChildCount();
        for (int i = 0; i < count; i++) {
            CouponView cv = (CouponView) couponListView.getChildAt(i);
            if (i == index) {
                cv.setChecked(true,coupons.get(i).getCouponName());
            } else {
                cv.setChecked(false,coupons.get(i).getCouponName());
            }

        }

    }

    @Override
    public String getTitleText() {
        return getString(R.string.ConfireOrder);
    }

    private void showBidInfo() {
        if (investDetail != null) {
            ioName.setText(investDetail.getBorrowingTitle());
            // The rate shown is the base rate plus the extra rate, formatted to two decimals. For
            // example, 8 and 0.5 give 8.5 before formatting.
            ioRate.setText(NumberUtils.formatNumber(investDetail.getRates() + investDetail.getExtraRate(),2)+"%");
            // Loan term type 1 shows the period in days. Any other type shows months.
            if (investDetail.getLoanTermType() == 1) {
                ioDuration.setText(investDetail.getPeriod() + "天");
            } else {
                ioDuration.setText(investDetail.getPeriod() + "个月");
            }
            ioAmount.setText(NumberUtils.formatNumber(investAmount,0) + "元");
        }
        // Type 1 hides the agreement and amount sections and asks for experience money instead of
        // a coupon.
        if (type == 1){
            couponTxt.setText(getString(R.string.SelecteExperienceMoney));
            protocalLay.setVisibility(View.GONE);
            investAmountLay.setVisibility(View.GONE);
        }else {
            couponTxt.setText(getString(R.string.SelecteDiscountTicket));
            protocalLay.setVisibility(View.VISIBLE);
            investAmountLay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({2131689800, 2131689817, 2131689819, 2131689815, 2131689810})
    public void onClick(View view) {
        // Four ids are handled. A click from any other view does nothing here.
        switch (view.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.coupon_more:
                // Flips the expanded state and re-renders from the full coupons list.
                if (!isCouponExpanded) {
                    isCouponExpanded = true;
                    showCoupons(coupons, isCouponExpanded);
                } else {
                    isCouponExpanded = false;
                    showCoupons(coupons, isCouponExpanded);
                }


                break;
            case R.id.io_forget:
                openFindPassword();
                break;
            case R.id.io_confirm:
                submitInvest();
                break;
        }
    }

    private void openFindPassword(){
        Bundle bundle = new Bundle();
        // Passes the user's phone number and real name to the find-password route.
        bundle.putString("realMobile", getJojoApp().getUserPhoneNum());
        bundle.putString("raelName",getJojoApp().getRealName());
        Router.with(activityContext)
                .extras(bundle)
                .open("jojo://user/findPasswd");
    }

    private void submitInvest() {
        // Removes spaces anywhere in the password, not only at the ends, so " 12 34 " becomes
        // "1234".
        String password = ioSecret.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(password)){
            showToast(getString(R.string.PleaseDealPassword));
            return;
        }
        // The length must be 4 to 20 inclusive, counted after the spaces are removed.
        if (password.length() < 4 || password.length() > 20){
            showToast(getString(R.string.PasswordLengthFourToTwenty));
            return;
        }
        // The checks run in order, and the first one that fails shows its toast and stops the
        // submit.
        if (type != 1 && !ioBox.isChecked()){
            showToast(getString(R.string.PleaseCheckAgreement));
            return;
        }
        if (type == 1 && TextUtils.isEmpty(selectedCouponId)){
            showToast(getString(R.string.PleaseSelecteExperienceMoney));
            return;
        }
        // The loading view stays visible until one of the callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        Map<String,String> params = new HashMap<>();
        params.put("userId",getJojoApp().getUid());

        params.put("bidId",investDetail.getID());
        params.put("investAmount",String.valueOf(investAmount));
        params.put("pwd",password);
        // An empty string is sent when no coupon is selected.
        params.put("couponId", TextUtils.isEmpty(selectedCouponId) ? "" : selectedCouponId);
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization",getJojoApp().getToken());
        ApiClientProvider.getClient(this).postJson("Investment/Invest", params, headers, new ResponseCallback<Bean<Integer>>(activityContext, new TypeReference<Bean<Integer>>() {}.getType(),false,false) {
            @Override
            public void onSuccess(Bean<Integer> bean) {
                loadingView.setVisibility(View.GONE);
                Map<String,String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                // The analytics text uses selectedCouponCash, so it reads 0.0 when no coupon was
                // used.
                sb.append(getJojoApp().getUserPhoneNum()).append("出借了")
                        .append(investDetail.getID()).append("标的").append(investAmount)
                        .append("元，并使用了").append(selectedCouponCash).append("优惠券");
                map.put("payInfo",sb.toString());
                StatisticsHelper.trackEventWithParams(activityContext,"invest_pay_success",map);
                AnalyticsUtils.logEvent("invest_success");
                Bundle bundle = new Bundle();
                bundle.putSerializable("investBean",investDetail);
                // The success screen receives the Integer returned in the response data, not the
                // locally held investAmount.
                bundle.putInt("amount",bean.getData());
                Router.with(activityContext)
                        .extras(bundle)
                        .open("jojo://invest/investSuccess");
                // Closes the order screen after opening the success route.
                finish();
            }

            @Override
            public void onFailure(Bean<Integer> bean) {
                // On failure, the server message is shown as a toast and recorded under
                // invest_pay_error.
                loadingView.setVisibility(View.GONE);
                showToast(bean.getMessage());
                Map<String,String> map = new HashMap<>();
                map.put("failureMsg",bean.getMessage());
                StatisticsHelper.trackEventWithParams(activityContext,"invest_pay_error",map);
            }
        });
    }

    /**
     * 协议连接
     */
    private void setupProtocolLink() {
        // Colours the agreement title inside the longer agreement sentence. The text is then
        // rebuilt so that each colour span becomes a ClickableSpan over the same range.
        String prStr = getString(R.string.invest_protocol);
        String protocolStr = getString(R.string.order_protocol_str);
        int start = protocolStr.indexOf(prStr);
        int end = start+prStr.length();
        SpannableString spanableInfo = new SpannableString(protocolStr);
        //设置部分文字点击事件
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff9413"));
        spanableInfo.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ioProtocol.setText(spanableInfo);
        //注意设置setMovementMethod，否则点击事件无效。可以通过这个属性去掉选中后文字背景的背景色
        ioProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, so tapping the link leaves no background behind.
        ioProtocol.setHighlightColor(0);
        CharSequence text = ioProtocol.getText();
        if (text instanceof Spannable) {
            int end_ = text.length();
            Spannable sp = (Spannable) text;
            ForegroundColorSpan[] sps = sp.getSpans(0, end_, ForegroundColorSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (ForegroundColorSpan urlSpan : sps) {
                ClickableSpan myURLSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The colour is drawn here because clearSpans removed the original colour
                        // span from the rebuilt text.
                        ds.setColor(Color.parseColor("#ff9413"));
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        // Compares against the same colour set on the span earlier, so each span
                        // created in this method passes.
                        if (urlSpan.getForegroundColor() == Color.parseColor("#ff9413")) {
                            Uri.Builder builder = Uri.parse(WebPageUrls.protocolOther).buildUpon();
                            // Adds the order type as the _type query parameter, so type 3 appends
                            // _type=3 to the agreement address.
                            builder.appendQueryParameter("_type", "" + type);
                            String item = builder.build().toString();
                            LogUtil.info("协议地址：："+item);
                            Bundle bundle = new Bundle();
                            bundle.putString("web_title", "");
                            bundle.putString("web_url", item);
                            Router.with(activityContext).extras(bundle).open("jojo://main/web");
                        }
                    }
                };
                // The range comes from the original text, which has the same characters as style,
                // so the click area covers exactly the coloured words.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ioProtocol.setText(style);
        }
    }
}
