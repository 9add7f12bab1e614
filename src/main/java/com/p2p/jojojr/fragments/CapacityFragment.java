/*
 * Lists a bid's detail records through the base recycler fragment. The fragment supplies the
 * "bid/AIBDetails" URL, the parameters, the response type and the layout, and renders each
 * CapacityDetailBean row. Only the first row shows the header and rows alternate background
 * colours. Each row's detail button opens a web page for that record's id. Refresh and load-more
 * are both turned off once data arrives, with a requested page size of 100.
 */
package com.p2p.jojojr.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseRecyclerFragment;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CapacityDetailBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapacityFragment extends BaseRecyclerFragment<CapacityDetailBean> {

    private String title;

    @Override
    protected void initContent(View contentView) {
        super.initContent(contentView);
    }

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        // Starts with null data; rows come from the base class's loading.
        return new CommonAdapter<CapacityDetailBean>(context, R.layout.incest_capacity_item_layout,
                null) {
            @Override
            protected void convert(ViewHolder holder, final CapacityDetailBean bean, int position) {

                // header222 is shown only at position 0, so it appears once, above the first row.
                if (position==0){
                    holder.setVisible(R.id.header222,true);
                }
                else {
                    holder.setVisible(R.id.header222,false);
                }
                // Odd positions (1, 3, 5...) use record_color and even ones use white, which
                // stripes the rows.
                if (position%2==1){
                    holder.setBackgroundColor(R.id.capacity_ll,getResources().getColor(R.color.record_color));
                }else {
                    holder.setBackgroundColor(R.id.capacity_ll,getResources().getColor(R.color.white));
                }

                holder.setText(R.id.capacity_item_id,bean.getC_NO());
                holder.setText(R.id.capacity_item_money,bean.getC_BORROWAMOUNT());
                holder.setOnClickListener(R.id.capacity_item_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Builds the charge page URL with the row's id; a C_ID of "42" adds
                        // "?cid=42".
                        Uri.Builder uriBuilder = Uri.parse(WebPageUrls.charge).buildUpon();
                        uriBuilder.appendQueryParameter("cid",bean.getC_ID());
                        String jumpUrl = uriBuilder.build().toString();
                        Bundle args = new Bundle();
                        args.putString("web_url", jumpUrl);
                        args.putString("web_title", "项目明细");
                        Router.with(mContext).extras(args).open("jojo://main/web");
                    }
                });
            }
        };
    }

    @Override
    protected Map<String, String> getParams() {
        // This returns the request parameters: bid id, page size
        // 100 and the current page number.
        Map<String,String> params = new HashMap<>();

        // Needs the "bo_id" argument from the caller; pageNo comes from the base class and is sent
        // as text.
        params.put("id",getArguments().getString("bo_id"));
        params.put("pRow","100");
        params.put("pNo",pageNo+"");
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // No extra request headers.
        return null;
    }

    @Override
    protected String getUrl() {
        return "bid/AIBDetails";
    }

    @Override
    protected Type getResponseType() {
        return new TypeReference<ListBean<CapacityDetailBean>>(){}.getType();
    }

    @Override
    protected void onDataReceived(List<CapacityDetailBean> data) {
        super.onDataReceived(data);
        // Called after the base class handles the data, so pull-to-refresh and load-more are both
        // disabled for the rest of this list's life.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    @Override
    public String getTitle() {
        return "项目明细";
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int getRecyclerLayoutId() {
        return R.layout.fragment_capacity;
    }

    /**
     * Jumps to the first row without animation.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

}
