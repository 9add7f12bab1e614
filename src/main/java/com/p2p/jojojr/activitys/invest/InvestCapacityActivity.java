/*
 * Lists the detail rows of one bid as a striped list, where each row links to a web detail page.
 * The base list activity receives the "bid/AIBDetails" endpoint, an "id" parameter read from the
 * launching intent, no extra headers, and the ListBean type used for parsing. This class supplies
 * the row adapter and adds a header view once the page is ready.
 */
package com.p2p.jojojr.activitys.invest;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CapacityDetailBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class InvestCapacityActivity extends BaseListActivity<CapacityDetailBean> {
    private String bidId;

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new CommonAdapter<CapacityDetailBean>(activityContext, R.layout.incest_capacity_item_layout, null) {
            @Override
            protected void convert(ViewHolder holder, final CapacityDetailBean bean, int position) {
                // Odd positions get the record colour and even ones get white; both branches set a
                // colour so a reused row does not keep its old background.
                if (position % 2 == 1) {
                    holder.setBackgroundColor(R.id.capacity_ll, getResources().getColor(R.color.record_color));
                } else {
                    holder.setBackgroundColor(R.id.capacity_ll, getResources().getColor(R.color.white));
                }
                holder.setText(R.id.capacity_item_id, bean.getC_NO());
                holder.setText(R.id.capacity_item_money, bean.getC_BORROWAMOUNT());
                // bean is final so the listener reads this row's id when clicked.
                holder.setOnClickListener(R.id.capacity_item_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's C_ID is added as the "cid" query parameter, and
                        // appendQueryParameter encodes the value.
                        Uri.Builder builder = Uri.parse(WebPageUrls.projectDetail1).buildUpon();
                        builder.appendQueryParameter("cid", bean.getC_ID());
                        String url = builder.build().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putString("web_title", "项目明细");
                        // Opens the app's web route, passing the built url and the page title in
                        // the bundle extras.
                        Router.with(mContext).extras(bundle).open("jojo://main/web");
                    }
                });
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // "id" is read from the intent each time the base class asks for parameters, and it is
        // also kept in bidId.
        bidId = getIntent().getExtras().getString("id");
        LogUtil.info("id::::" + bidId);
        Map<String, String> map = new HashMap<>();
        map.put("id",bidId);
        return map;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "bid/AIBDetails";
    }

    @Override
    protected Type getBeanType() {
        // The anonymous TypeReference subclass keeps the generic ListBean<CapacityDetailBean> type
        // at run time for the parser.
        return new TypeReference<ListBean<CapacityDetailBean>>() {
        }.getType();
    }

    @Override
    public String getTitleText() {
        return "项目明细";
    }

    @Override
    public void onPageReady() {
        // The base class's ready handling runs first; then the header layout is inflated without a
        // parent and added.
        super.onPageReady();
        addHeaderView(View.inflate(activityContext,R.layout.capacity_invest_header,null));
    }
}
