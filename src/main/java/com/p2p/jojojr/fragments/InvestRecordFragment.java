/*
 * Shows who has invested in one bid as a recycler list built on BaseRecyclerFragment. getUrl,
 * getParams and getResponseType describe the request to "Bid/BidInvestInfo" for the bid id in
 * argument "bo_id", asking for up to 100 rows of page pageNo. createAdapter renders each
 * InvestPersonBean, with a header on the first row giving the record count. onDataReceived then
 * picks the content or empty view and turns off both swipe actions.
 */
package com.p2p.jojojr.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseRecyclerFragment;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.InvestPersonBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestRecordFragment extends BaseRecyclerFragment<InvestPersonBean> {
    @Override
    public void initData() {
        super.initData();


    }

    @Override
    protected void initContent(View view) {
        super.initContent(view);
    }

    @Override
    protected MultiItemTypeAdapter<InvestPersonBean> createAdapter() {
        CommonAdapter<InvestPersonBean> adapter = new CommonAdapter<InvestPersonBean>(context, R.layout.invest_record_item_layout) {
            @Override
            protected void convert(ViewHolder holder, final InvestPersonBean data, int position) {
                //根据位置判断显示总人数
                if (position == 0) {
                    holder.setVisible(R.id.header, true);
                    // Row 0 also shows the header with the number of rows now in the adapter
                    // (mDatas), not a server total.
                    holder.setText(R.id.person, formatCountText(mDatas.size()));
                } else {
                    holder.setVisible(R.id.header, false);
                }
                //用户界面隐藏部分用户名
                if (data.getUserName().equals(getJojoApplication().getUserAccount())) {
                    holder.setText(R.id.invest_record_name, data.getUserName());
                } else {
                    // Another user's name is cut to its first and last character: "abcdef" shows
                    // as "a***f", and "a" as "a***a". The logged-in user's own name shows in full.
                    String usr = data.getUserName();
                    holder.setText(R.id.invest_record_name, usr.substring(0, 1) + "***" + data.getUserName().substring(usr.length() - 1));
                }
                holder.setText(R.id.amount, NumberUtils.formatAmount(data.getInvestedAmount(), 0));
                holder.setText(R.id.time, DateUtils.formatDateTime(data.getInvestTime()));
                //设置三种渠道列表小图标
                holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_android);
                if (data.getClientType() == 3)//ios
                {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_ios);
                } else if (data.getClientType() == 4)//安卓
                {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_android);
                } else if (data.getClientType() == 1)//pc
                {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_pc);
                } else //其它
                {
                    holder.setImageResource(R.id.invest_record_name, R.drawable.invest_record_other);
                }
            }
        };
        return adapter;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("bidId", getArguments().getString("bo_id"));
        // pageNo comes from the base fragment; each request asks for up to 100 records.
        param.put("pRow", "100");//返回数据条数
        param.put("pNo", pageNo + "");
        return param;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "Bid/BidInvestInfo";
    }

    @Override
    protected Type getResponseType() {
        return new TypeReference<ListBean<InvestPersonBean>>() {
        }.getType();
    }

    @Override
    protected void onDataReceived(List list) {
        super.onDataReceived(list);

        if (list != null && list.size() > 0) {
            statusManager.showContent();
        } else {
            statusManager.showEmpty();
        }
        // After any delivery both swipe actions are off, so no further page is requested by
        // pulling.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }


    @Override
    public String getTitle() {
        return "出借记录";
    }

    @Override
    protected int getRecyclerLayoutId() {
        return R.layout.fragment_invest_record;
    }

    protected CharSequence formatCountText(int count) {
        String text = "共有" + count + "位出借人已出借该标";
        // The prefix holds no digits, so indexOf finds the count itself: for 12 the text is
        // "共有12位出借人已出借该标" and characters 2 to 4 are colored.
        int start = text.indexOf(String.valueOf(count));

        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start,
                start + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    public void scrollToTop() {
        // Does nothing until the recycler view exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
