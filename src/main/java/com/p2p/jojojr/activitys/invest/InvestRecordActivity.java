/*
 * Shows the investors in one bid as a paged list, with BaseListActivity calling the overridden
 * hooks for the request path, parameters and bean type. A header inflated in onPageReady holds a
 * TextView that onTotalRowsLoaded fills with the investor count, so onPageReady must run before
 * the count arrives. Each row masks the investor's name unless it matches the signed-in account,
 * and it shows an icon chosen from the client type.
 */
package com.p2p.jojojr.activitys.invest;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.InvestPersonBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestRecordActivity extends BaseListActivity<InvestPersonBean> {

    /**
     * Assigned in onPageReady and written by onTotalRowsLoaded.
     */
    TextView personView;

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Inflated with no parent, because addHeaderView attaches it to the list itself.
        View headerView = LayoutInflater.from(this.activityContext).inflate(R.layout.invest_record_header_layout, null);
        this.personView = headerView.findViewById(R.id.person);

        addHeaderView(headerView);
    }

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new CommonAdapter<InvestPersonBean>(this.activityContext, R.layout.invest_record_item_layout) {
            @Override
            protected void convert(ViewHolder holder, InvestPersonBean bean, int position) {
                // The signed-in user's own record is shown in full; the match is exact string
                // equality with the app's user account.
                if (bean.getUserName().equals(InvestRecordActivity.this.getJojoApp().getUserAccount())) {
                    holder.setText(R.id.invest_record_name, bean.getUserName());
                } else {
                    // other investors are shown masked: first and last character only
                    String userName = bean.getUserName();
                    // For "abcde" this gives "a***e"; a one-character name repeats that character,
                    // so "a" becomes "a***a".
                    holder.setText(R.id.invest_record_name, userName.substring(0, 1) + "***" + bean.getUserName().substring(userName.length() - 1));
                }

                holder.setText(R.id.amount, NumberUtils.formatNumber(bean.getInvestedAmount(), 0));
                holder.setText(R.id.time, DateUtils.formatDate(bean.getInvestTime()));

                holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_android);
                // Client type 3 selects the iOS icon, 4 the Android icon, 1 the PC icon, and any
                // other value the generic icon.
                if (bean.getClientType() == 3)
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_ios);
                else if (bean.getClientType() == 4) {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_android);
                } else if (bean.getClientType() == 1) {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_pc);
                } else {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_other);
                }
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        // The bid id arrives as the intent extra "bo_id" but is sent to the server under the name
        // bidId.
        map.put("bidId", getIntent().getStringExtra("bo_id"));
        return map;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // No extra request headers are supplied for this list.
        return null;
    }

    @Override
    protected String getUrl() {
        return "Bid/BidInvestInfo";
    }

    @Override
    protected Type getBeanType() {
        // The anonymous TypeReference subclass keeps the full generic type
        // ListBean<InvestPersonBean>, which a plain class literal would lose to erasure.
        return new TypeReference<ListBean<InvestPersonBean>>() {
        }.getType();
    }

    @Override
    protected void onDataLoaded(List ds) {
        super.onDataLoaded(ds);
        // Once the base class has handled the rows, the status manager is switched to the content
        // view.
        statusManager.showContent();
    }

    @Override
    public String getTitleText() {
        return "投资记录";
    }

    @Override
    protected void onTotalRowsLoaded(int totalRows) {
        // Only the count gets the color. For 12 rows the string is 共有12位出借人已投资该标, indexOf finds
        // "12" at index 2, and the span covers indexes 2 to 4. The prefix holds no digits, so the
        // first match is always the count.
        String str = "共有" + totalRows + "位出借人已投资该标";
        int start = str.indexOf(String.valueOf(totalRows));
        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start, start + String.valueOf(totalRows).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.personView.setText(spannable);
    }
}
