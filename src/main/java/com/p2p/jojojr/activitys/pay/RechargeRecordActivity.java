/*
 * Lists the user's recharge records page by page through BaseListActivity, showing date, amount
 * and status for each. onDataLoaded is overridden to choose between replacing and appending rows
 * and to switch pull-up loading on or off, depending on whether a page came back full at 12 rows.
 * No request headers are supplied for this list.
 */
package com.p2p.jojojr.activitys.pay;

import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.RechargeRecordBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseListActivity<RechargeRecordBean> {

    @Override
    protected MultiItemTypeAdapter<RechargeRecordBean> createAdapter() {
        return new CommonAdapter<RechargeRecordBean>(activityContext, R.layout.recharge_record_list, null) {
            @Override
            protected void convert(ViewHolder holder, final RechargeRecordBean rechargeRecordBean, final int position) {
                // A recharge time of 0 skips the date, so that text view keeps whatever it showed
                // before.
                if (rechargeRecordBean.getRechargeTime() != 0) {
                    holder.setText(R.id.recharge_record_date_sms, DateUtils.formatDate(rechargeRecordBean.getRechargeTime()));
                }

                holder.setText(R.id.recharge_record_amount, rechargeRecordBean.getRechargeAmount() + "元");
                // Integer status ids: 1 failure, 2 success, 3 pending. Any other id sets no status
                // text.
                if (rechargeRecordBean.getRechargeStatusID() == 1) {
                    holder.setText(R.id.recharge_record_state, "处理失败");
                } else if (rechargeRecordBean.getRechargeStatusID() == 2) {
                    holder.setText(R.id.recharge_record_state, "处理成功");
                } else if (rechargeRecordBean.getRechargeStatusID() == 3) {
                    holder.setText(R.id.recharge_record_state, "等待处理");
                }

            }
        };
    }

        @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pNo", "1");
        // The page size of 12 must match the full-page check in onDataLoaded; changing one without
        // the other would stop or wrongly allow loading more.
        params.put("pRow", "12");
        params.put("beginTimeStamp", "");
        params.put("endTimeStamp", "");

        return params;
    }

    @Override
    protected void onDataLoaded(List list) {
        loading = false;
        listView.onRefreshComplete();

        statusManager.showContent();


        // Three outcomes: rows arrived; no rows while loading more onto an existing list; or no
        // rows on a refresh or with an empty list, where the error or empty state is shown.
        if (list != null && list.size() > 0) {
            if (refreshing) { // 刷新或上拉加载
                adapter.refreshItems(list);
            } else {
                adapter.appendItem(list);
            }

            // A short page means the end has been reached. For example, 12 rows keep both pull
            // directions, while 7 rows allow pull-down only.
            if (list.size() < 12) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 已加载完数据，禁止上拉加载
                // pageNo has not been incremented yet here, so the "all loaded" toast appears only
                // when a page after the first comes back short.
                if (pageNo != 1) {
                    showToast("数据已全部加载");
                }
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH); // 重置Mode，允许上拉加载
            }

        } else if (adapter.getCount() > 0 && !refreshing) {
            // A failed load-more keeps pull-up enabled and returns early, skipping the refreshing
            // reset and the page increment below.
            if (loadFailed) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                return;
            }
            // 上拉非首次加载才禁用上拉加载
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            statusManager.showContent();
            showToast("数据已全部加载");
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The list is cleared first, so an error or empty state never shows over stale rows.
            adapter.refreshItems(null);

            if (loadFailed) {
                statusManager.showError();
            } else {
                statusManager.showEmpty();
            }
        }

        refreshing = false;
        // The page number advances even on an empty load; a failed load-more keeps it.
        pageNo++;
    }


    @Override
    public void onPageReady() {
        super.onPageReady();
        addHeaderView(View.inflate(activityContext, R.layout.presentation_record_header, null));
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // Returning null adds no Authorization header to this list's request.
        return null;
    }

    @Override
    protected String getUrl() {
        return "Capital/GetRechargeInfoList";
    }

    @Override
    protected Type getBeanType() {
        return new TypeReference<ListBean<RechargeRecordBean>>() {
        }.getType();
    }

    @Override
    public String getTitleText() {
        return "充值记录";
    }


}
