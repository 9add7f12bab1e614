/*
 * Shows one of three lists of the user's investments, chosen by the "type" argument. Type "1"
 * requests Investment/BidingInvestment with paging parameters, while "2" requests
 * Investment/PaymentInvestment and "3" requests Investment/FinishedInvestment, both with no
 * parameters. The overrides supply the request URL, the parameters, an Authorization header from
 * the application token, and the response type ListBean<InvestListBean>. Each row shows title,
 * date, amount and remaining sum; type "1" rows add a funding progress bar and the others a detail
 * marker. A tap on a type "2" or "3" row opens the detailsCollection route with that investment's
 * fields in a Bundle.
 */
package com.p2p.jojojr.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseRecyclerFragment;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.InvestListBean;
import com.p2p.jojojr.widget.HorizontalProgressBar;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserInvestRecordListFragment extends BaseRecyclerFragment<InvestListBean> {
    /**
     * Overwritten in lazyLoad from the "type" argument. It is expected to hold "1", "2" or "3",
     * and the other methods branch on it by string comparison.
     */
    String type = "1";

    @Override
    protected void lazyLoad() {

        // Read before super.lazyLoad() runs, so anything it goes on to do through getUrl,
        // getParams or the adapter uses the requested list rather than the default "1".
        type = getArguments().getString("type");
        LogUtil.info("type ==" + type);
        super.lazyLoad();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected MultiItemTypeAdapter<InvestListBean> createAdapter() {
        return new CommonAdapter<InvestListBean>(context, R.layout.user_invest_record_item_layout) {

            // Binds one investment to a row. Amounts are joined to the currency unit as they are,
            // with no number formatting.
            @Override
            protected void convert(final ViewHolder holder, final InvestListBean bean, int position) {
                LogUtil.info("convert == " + bean.toString());
                LogUtil.info("tender_name = " + bean.getBorrowingTitle());
                holder.setText(R.id.tender_name, bean.getBorrowingTitle());
                holder.setText(R.id.tender_date, DateUtils.formatDate(bean.getInvestTime()));
                holder.setText(R.id.tender_amount, "出借" + bean.getInvestAmount() + "元");

                // 如果状态是7，则剩余0元
                if (bean.getBorrowingStatusId() == 7) {
                    holder.setText(R.id.tender_surplus, "剩余0元");
                } else {
                    holder.setText(R.id.tender_surplus, "剩余" + (bean.getTotalAmount() - bean.getInvestedAmount()) + "元");
                }

                // Odd positions get the record colour and even positions white, so rows alternate
                // starting with a white first row. Both branches set the colour because row
                // holders are reused.
                if (position % 2 == 1) {
                    holder.setBackgroundColor(R.id.record_ll, getResources().getColor(R.color.record_color));
                } else {
                    holder.setBackgroundColor(R.id.record_ll, getResources().getColor(R.color.white));
                }

                // The repaying list ("2") labels the term with the total period and the other
                // lists with the period field. Loan term type "1" gets the day unit and "2" the
                // month unit; any other value leaves the term text as it was.
                if (TextUtils.equals("2", type)) {
                    if (TextUtils.equals("1", bean.getLoanTermType())) {
                        holder.setText(R.id.tender_month, bean.getTotalPeriod() + "天" + " | " + bean.getRate() + "%");
                    } else if (TextUtils.equals("2", bean.getLoanTermType())) {
                        holder.setText(R.id.tender_month, bean.getTotalPeriod() + "个月" + " | " + bean.getRate() + "%");
                    }
                } else {
                    if (TextUtils.equals("1", bean.getLoanTermType())) {
                        holder.setText(R.id.tender_month, bean.getPeriod() + "天" + " | " + bean.getRate() + "%");
                    } else if (TextUtils.equals("2", bean.getLoanTermType())) {
                        holder.setText(R.id.tender_month, bean.getPeriod() + "个月" + " | " + bean.getRate() + "%");
                    }
                }

                if (TextUtils.equals("1", type)) {
                    holder.setVisible(R.id.progress_lay, true);
                    holder.setVisible(R.id.detail, false);
                    // Funding ratio is invested divided by total, rounded to four decimals. The US
                    // locale keeps '.' as the decimal point, which the Float parse and the
                    // "1.0000" test both rely on. For example, 2500/10000 formats as "0.2500" and
                    // gives shownum 25.
                    float progress = (float) bean.getInvestedAmount() / bean.getTotalAmount();
                    // 保留小数位数
                    DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                    // 转化为百分比后保留两位数
                    String p = decimalFormat.format(progress);
                    int shownum = (int) (Float.valueOf(p) * 100);
                    HorizontalProgressBar progressBar = holder.getView(R.id.progressBar1);
                    // Any ratio below 0.01 truncates to 0 and is shown as 1, so the bar never
                    // looks empty. For example, 1/1000 formats as "0.0010", and (int) 0.1 is 0.
                    // This also applies to a zero ratio.
                    if (0 == shownum) {
                        shownum = 1;
                    }
                    // A ratio that rounds up to one at four decimals, such as 0.99996, is pinned
                    // to 100.
                    if (TextUtils.equals("1.0000", p)) {
                        shownum = 100;
                    }
                    // 如果借款状态是7的情况下，则进度显示为100%
                    if (bean.getBorrowingStatusId() == 7) {
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(shownum);
                    }

                } else {
                    holder.setVisible(R.id.progress_lay, false);
                    holder.setVisible(R.id.detail, true);
                }
                holder.setOnClickListener(R.id.record_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("investNo", bean.getID());
                        // Repaying investments carry the total period, the amounts still due and
                        // already received, the received period count and the payment way.
                        if (TextUtils.equals("2", type)) {
                            mBundle.putString("type", type);
                            mBundle.putString("borrowingTitle", bean.getBorrowingTitle());
                            mBundle.putString("totalPeriod", bean.getTotalPeriod());
                            mBundle.putString("rate", String.valueOf(bean.getRate()));
                            mBundle.putString("LoanTermType", bean.getLoanTermType());
                            mBundle.putString("investTime", DateUtils.formatDate(bean.getInvestTime()));
                            mBundle.putString("investAmount", String.valueOf(bean.getInvestAmount()));
                            mBundle.putString("receivingAmount", bean.getReceivingAmount());
                            mBundle.putString("receivedAmount", bean.getReceivedAmount());
                            mBundle.putString("receivedPeriod", bean.getReceivedPeriod());
                            mBundle.putString("paymentWay", bean.getPaymentWay());
                            mBundle.putString("totalPeriod", bean.getTotalPeriod());
                            mBundle.putString("BidTypeId",bean.getBidTypeId());
                            mBundle.putString("id", bean.getInvestmentNo());
                            Router.with(mContext).extras(mBundle).open("jojo://pay/detailsCollection");
                        } else if (TextUtils.equals("3", type)) {
                            mBundle.putString("type", type);
                            mBundle.putString("borrowingTitle", bean.getBorrowingTitle());
                            mBundle.putString("period", String.valueOf(bean.getPeriod()));
                            mBundle.putString("rate", String.valueOf(bean.getRate()));
                            mBundle.putString("LoanTermType", bean.getLoanTermType());
                            mBundle.putString("investTime", DateUtils.formatDate(bean.getInvestTime()));
                            mBundle.putString("investAmount", String.valueOf(bean.getInvestAmount()));
                            mBundle.putLong("borrowFinishTime", bean.getBorrowFinishTime());
                            mBundle.putDouble("totalPrincipal", bean.getTotalPrincipal());
                            mBundle.putDouble("totalInterest", bean.getTotalInterest());
                            mBundle.putString("BidTypeId",bean.getBidTypeId());
                            mBundle.putString("id", bean.getInvestmentNo());
                            Router.with(mContext).extras(mBundle).open("jojo://pay/detailsCollection");
                        }
                    }
                });
            }
        };
    }

    @Override
    protected Map<String, String> getParams() {
        // Only the bidding list is paged: first page, 8 rows and empty ordering. The other types
        // return null rather than an empty map.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.equals("1", type)) {
            map.put("pNo","1");
            map.put("pRow","8");
            map.put("orderColumn","");
            map.put("orderBy","");
            LogUtil.info("map = " + map.toString());
        } else {
            map = null;
        }
        return map;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // The application's token is sent as the Authorization header on this list's requests.
        map.put("Authorization", getJojoApplication().getToken());
        return map;
    }

    @Override
    protected String getUrl() {
        // A type outside "1", "2" and "3" leaves the URL null.
        String url = null;
        if (TextUtils.equals("1", type)) {
            url = "Investment/BidingInvestment";
            LogUtil.info("type = " + type);
        } else if (TextUtils.equals("2", type)) {
            url = "Investment/PaymentInvestment";
            LogUtil.info("type = " + type);
        } else if (TextUtils.equals("3", type)) {
            url = "Investment/FinishedInvestment";
            LogUtil.info("type = " + type);
        }
        return url;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeReference subclass keeps the generic argument
        // ListBean<InvestListBean>, which erasure would drop from a plain class literal.
        return new TypeReference<ListBean<InvestListBean>>() {
        }.getType();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // Ordered after super.onReloadData(), so this empty view with the page's image and
        // NoRecord text is the last state a reload sets.
        statusManager.showEmpty(R.drawable.empty_page_3, getString(R.string.NoRecord));
    }


}
