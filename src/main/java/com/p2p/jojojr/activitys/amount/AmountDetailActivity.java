/*
 * Shows a paged list of capital transactions on the shared list base, which fetches
 * Capital/Capital with the params built here and passes each page to onDataLoaded. Rows are
 * coloured by the sign of the amount. A header filter entry opens a search page for a result, and
 * the category that page returns is stored and sent on the next reload. The right-hand icon passes
 * the app the same finish key as the other reward screens in this package.
 */
package com.p2p.jojojr.activitys.amount;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CapitalDetailBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 资金明细列表
 * <p>
 */
public class AmountDetailActivity extends BaseListActivity<CapitalDetailBean> {
    /**
     * Request code that ties the filter page's result back to onActivityResult.
     */
    private static final int SEARCH_FUND_TYPE_REQUEST = 0x444;
    private String searchKeyword = "";
    /**
     * Sent as the category param. It stays empty until the filter page returns a value, and that
     * value is then kept for every later request.
     */
    private String category = "";
    private TextView screenView;


    @Override
    protected MultiItemTypeAdapter<CapitalDetailBean> createAdapter() {
        // Binds one transaction per row. Each branch sets the icon, text colour, background and
        // text, so a reused row never keeps the other branch's style.
        return new CommonAdapter<CapitalDetailBean>(activityContext, R.layout.amount_detail_item_layout, null) {
            @Override
            protected void convert(ViewHolder holder, CapitalDetailBean d, int position) {
                holder.setText(R.id.time_y, DateUtils.formatTime(d.getTradingTime()));
                holder.setText(R.id.handle_type, d.getTradingCategory());
                // The amount string is tested for a minus sign. "-50.00" is shown as "-50.00元" in
                // the _bl colour and icon, while "50.00" gets a plus and becomes "+50.00元" in the
                // default colour.
                if (d.getTradeAmount().contains("-")) {
                    holder.setImageDrawable(R.id.image_type, getResources().getDrawable(R.drawable.coin_bl));
                    holder.setTextColor(R.id.money, AmountDetailActivity.this.getResources().getColor(R.color.money_text_color_bl));
                    holder.setBackgroundColor(R.id.left_bg, AmountDetailActivity.this.getResources().getColor(R.color.money_text_color_bl));
                    holder.setText(R.id.money, d.getTradeAmount() + "元");
                } else {
                    holder.setImageDrawable(R.id.image_type, getResources().getDrawable(R.drawable.coin_rd));
                    holder.setTextColor(R.id.money, AmountDetailActivity.this.getResources().getColor(R.color.money_text_color));
                    holder.setBackgroundColor(R.id.left_bg, AmountDetailActivity.this.getResources().getColor(R.color.money_text_color));
                    holder.setText(R.id.money, "+" + d.getTradeAmount() + "元");
                }
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // A page size of 12 here matches the size < 12 test in onDataLoaded, which decides whether
        // more pages may exist.
        params.put("pNo", "1");
        params.put("pRow", "12");
        params.put("category", category);
        params.put("beginTimeStamp", "");
        params.put("endTimeStamp", "");
        return params;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "Capital/Capital";
    }

    @Override
    protected Type getBeanType() {
        // The anonymous TypeReference subclass keeps the generic argument, so fastjson can build
        // ListBean<CapitalDetailBean> rather than an erased ListBean.
        return new TypeReference<ListBean<CapitalDetailBean>>() {
        }.getType();
    }

    @Override
    public String getTitleText() {
        return "资金明细";
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Inflated with no parent and added as a list header, so the filter entry scrolls with the
        // rows.
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.acount_detail_header, null);
        screenView = headerView.findViewById(R.id.screen);
        addHeaderView(headerView);
        setRightIcon(R.drawable.icon_person);
        screenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with a request code so that the chosen category comes back through
                // onActivityResult.
                Router.with(activityContext).requestCode(SEARCH_FUND_TYPE_REQUEST).open("jojo://user/searchFundType");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unsuccessful filter page leaves the current category and list as they
        // are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SEARCH_FUND_TYPE_REQUEST:
                // The new category replaces the old one, and reload fetches again with it through
                // getExtraParams.
                category = data.getStringExtra("category");
                reload();
                break;
        }
    }

    @Override
    protected void onDataLoaded(List list) {
        // Clears the loading flag and stops the pull indicator before any branch runs, including
        // the early return below.
        loading = false;
        listView.onRefreshComplete();
        statusManager.showContent();
        if (list != null && list.size() > 0) {
            if (refreshing) {
                adapter.refreshItems(list);
            } else {
                adapter.appendItem(list);
            }
            // A page shorter than 12 is treated as the last one, so pull-up is switched off; the
            // toast appears only past the first page. A full page of 12 keeps both directions
            // enabled, so one more load is still possible even if the next page turns out empty.
            if (list.size() < 12) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (pageNo != 1) {
                    showToast("数据已全部加载");
                }
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // 加载更多时没有新数据，保留已有列表
            if (adapter.getCount() > 0 && !refreshing) {
                // A failed load-more keeps pull-up enabled and returns before pageNo changes, so
                // the same page is requested again.
                if (loadFailed) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                statusManager.showContent();
                showToast("数据已全部加载");
            } else {
                // On a refresh, or when nothing is shown yet, the list is cleared and the empty or
                // error page replaces the content shown above.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.refreshItems(null);
                if (loadFailed) {
                    statusManager.showError();
                } else {
                    statusManager.showEmpty();
                }
            }
        }
        // pageNo advances on every callback except a failed load-more, which can be retried.
        refreshing = false;
        pageNo++;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        //资金明细下点击了我的
        getJojoApp().finishOtherActivities("0x10004");
    }

    @Override
    protected void onNoNetwork() {
        super.onNoNetwork();
        // Runs after the base handling and sets the image and text that the empty view uses on
        // this screen.
        statusManager.setEmptyView(R.drawable.empty_page_2, "暂无资金明细");
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();
    }
}
