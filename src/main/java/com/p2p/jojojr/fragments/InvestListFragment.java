/*
 * Shows a paged, pull-to-refresh list of bids fetched by GET from "Bid/NewAvailableBid", with a
 * filter dialog and rate, time and default sort buttons that change the request. The first load,
 * pull-down, filter, sort and retry all go through tryLoadData, which restarts at page 1 but
 * widens pageSize to cover the rows already shown; pull-up calls loadData directly for the next
 * page. loadData builds parameters from the shared fields, and bidListCallback hands the rows to
 * onListLoaded, which updates adapter, pull mode and status view and advances pageNo. Only one
 * request runs at a time; a refresh asked for meanwhile waits in refreshPending.
 */
package com.p2p.jojojr.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.BorrowInfo;
import com.sysaro.base.bean.v13.InvestBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.manager.status.OnRetryListener;
import com.sysaro.base.manager.status.StatusLayoutManager;
import com.sysaro.base.manager.status.StatusViewListener;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.adapter.InvestAdapter;
import com.p2p.jojojr.widget.filtrateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TYPE_CODE_3 = "3";
    public static final String TYPE_CODE_6 = "6";
    public static final String ALL_PAGES = "-1";
    protected MultiItemTypeAdapter<BorrowInfo> adapter;
    protected PullToRefreshAdapterViewBase<AbsListView> listView;
    /**
     * Rows per request: 8 for a pull-up page, widened by tryLoadData to a multiple of 8 when a
     * refresh reloads several pages at once.
     */
    protected int pageSize = 8;
    /**
     * The 1-based page to request next; onListLoaded increments it after each refresh and each
     * pull-up that did not fail, so between loads it is one past the last page received.
     */
    protected int pageNo = 1;
    /**
     * True from loadData until onListLoaded; a loadData call while it is set sends nothing.
     */
    protected boolean loading = false;
    protected boolean isRefresh = false;
    protected boolean loadFailed = false;
    private StatusLayoutManager statusManager;
    private String lastRequestTag;
    private boolean firstLoad = true;
    /**
     * Set when tryLoadData is called during a request; onListLoaded then runs one refresh, so
     * several calls in that time collapse into one.
     */
    private boolean refreshPending = false;
    private Map<String, String> requestParams = null;
    /**
     * Sort column sent as orderColumn: 0 after the default sort button, 1 for rate, 2 for time;
     * orderType is 1 or -1 for the two directions and 0 for default.
     */
    private int orderColumn = 0;
    private int orderType = 0;
    /**
     * Filter values from the dialog; the default sort button resets all three to "0".
     */
    private String statusFilter = "0";
    private String periodType = "0";
    private String subTypeFilter = "0";
    private String appliedType = null;
    private TextView filtrateView;
    private TextView sortView;
    private LinearLayout timeLayout;
    private ImageView rateArrowView;
    private ImageView timeArrowView;
    private TextView rateView;
    private TextView timeView;
    /**
     * Per-column click state: 0 until the first click, then alternating between 1 (orderType 1,
     * bottom arrow) and 2 (orderType -1, top arrow). Switching columns keeps the state, so
     * returning to a column continues its cycle.
     */
    public int rateSortState = 0;
    public int timeSortState = 0;
    private String type;

    private filtrateDialog filtrateDialog;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initContent(View source) {
        // The arguments must carry "type"; it is sent with each request and passed to the filter
        // dialog.
        type = getArguments().getString("type");
        LogUtil.info("type:::" + type);
        initTitleBar(source);
        // initListView creates statusManager and listView, which every load and the filter
        // callback use, so no load may start before it.
        initListView(source);
        initSortAndFilter(source);

    }

    private void initTitleBar(View rootView) {

    }

    protected boolean isAutoLoadEnabled() {
        return true;
    }

    public String getRequestMethod() {
        return "GET";
    }

    @Override
    protected void initData() {
        // First load: pageNo is 1, so tryLoadData requests page 1 of 8, and loadData shows the
        // loading view because firstLoad is still set.
        tryLoadData();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected String getTitle() {
        return null;
    }

    private void initSortAndFilter(View v) {
        LinearLayout linearLayout = v.findViewById(R.id.invest_sort);
        linearLayout.setVisibility(View.VISIBLE);
        filtrateView = v.findViewById(R.id.invest_filtrate);
        sortView = v.findViewById(R.id.invest_bid_sort);
        timeLayout = v.findViewById(R.id.invest_bid_time);
        rateView = v.findViewById(R.id.invest_bid_rate_tv);
        timeView = v.findViewById(R.id.invest_bid_time_tv);
        LinearLayout rateLayout = v.findViewById(R.id.invest_bid_rate);
        sortView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        rateArrowView = v.findViewById(R.id.invest_bid_rate_iv);
        timeArrowView = v.findViewById(R.id.invest_bid_time_iv);
        //筛选控制对话框
        filtrateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once with the fragment's type and reused; each click
                // installs a fresh callback in place of the last.
                if (filtrateDialog == null) {
                    filtrateDialog = new filtrateDialog(context, type);
                }
                filtrateDialog.show();
                filtrateDialog.setCallback(new com.p2p.jojojr.widget.filtrateDialog.FilterListener() {
                    @Override
                    public void onFilterSelected(String subType, String status, String term) {
                        statusFilter = status;
                        periodType = term;
                        subTypeFilter = subType;
                        statusManager.showLoading();
                        appliedType = type;
                        // Resetting to page 1 of size 8 before tryLoadData keeps it from widening
                        // the request, so the new filter loads only its first page.
                        pageSize = 8;
                        pageNo = 1;
                        tryLoadData();
                    }
                });
            }
        });

    }

    /**
     * 初始化listview设置
     */
    private void initListView(View view) {
        // The adapter starts without items; onListLoaded fills it.
        adapter = new InvestAdapter(context, R.layout.invest_item_layout, null);
        // Error and network-error states share one layout; its btnReLoad button fires onRetry,
        // which shows loading and refreshes.
        statusManager = StatusLayoutManager.builder(context)
                .setContentLayout(R.layout.common_list_layout)
                .setEmptyLayout(R.layout.view_no_data)
                .setNetworkErrorLayout(R.layout.view_load_failed)
                .setLoadingLayout(R.layout.view_loading)
                .setErrorLayout(R.layout.view_load_failed)
                .setRetryViewId(R.id.btnReLoad)
                .setStatusViewListener(new StatusViewListener() {
                    @Override
                    public void onStatusClick(View btnView, int statusViewType) {
                        InvestListFragment.this.onStatusViewClick(btnView, statusViewType);
                    }

                    @Override
                    public void onShowView(View view, int statusViewType) {

                    }
                })
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        statusManager.showLoading();
                        tryLoadData();
                    }
                }).build();
        contentLayout.addView(statusManager.getRootView());
        listView = view.findViewById(R.id.list);
        // BOTH allows pull-down refresh and pull-up paging; onListLoaded drops to PULL_FROM_START
        // when the last page has come in and restores BOTH when a full page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AbsListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AbsListView> pullToRefreshBase) {
                // Pull-down is a full refresh: tryLoadData reloads every page shown so far in one
                // request and replaces the list.
                tryLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AbsListView> pullToRefreshBase) {
                ToastUtil.show(getContext(), "上拉加载更多");
                // Pull-up sends pageSize back to 8 and counts the next page number again in pages
                // of 8, so rows already loaded by a larger refresh are not asked for again.
                pageNo = (pageNo - 1) * pageSize / 8 + 1;
                // Example: after a refresh of 24 rows as page 1 (pageSize 24, then pageNo 2),
                // pageNo becomes (2-1)*24/8+1 = 4, so this load asks for rows 25 to 32.
                pageSize = 8;
                // Clearing isRefresh makes onListLoaded append the rows instead of replacing the
                // list.
                isRefresh = false;
                loadData();
            }
        });
    }

    private void onStatusViewClick(View btnView, int statusViewType) {

    }

    public void tryLoadData() {
        // A refresh during a request is only recorded; onListLoaded starts it when the request
        // ends, so two requests never overlap.
        if (loading) {
            refreshPending = true;
            return;
        }

        //刷新时一次请求已加载的全部数据
        if (pageNo > 1) {
            // Example: after three pages of 8, pageNo is 4, so pageSize becomes (4-1)*8 = 24 and
            // page 1 of 24 reloads all rows shown. Repeating the refresh gives pageNo 2 and
            // (2-1)*24 = 24 again.
            pageSize = (pageNo - 1) * pageSize;
        }
        pageNo = 1;
        isRefresh = true;
        loadData();
    }

    protected void loadData() {
        // The guard drops a call made while a request is in flight.
        if (!loading) {
            loading = true;
            // A new map per request, built from the current filter, sort and paging fields, so any
            // change takes effect on the next load.
            requestParams = new HashMap<>();
            requestParams.put("pRow", pageSize + "");
            requestParams.put("pNo", pageNo + "");
            requestParams.put("type", type);
            requestParams.put("subType", subTypeFilter);
            requestParams.put("status", statusFilter);
            requestParams.put("periodType", periodType);
            requestParams.put("orderColumn", orderColumn + "");
            requestParams.put("orderType", orderType + "");
            // Only the first load shows the full-screen loading view; later loads rely on the pull
            // indicator or on callers that call showLoading themselves.
            if (firstLoad) {
                statusManager.showLoading();
                firstLoad = false;
            }
            sendRequest();
        }
    }

    public void sendRequest() {
        // The response goes to the shared bidListCallback, which always ends in onListLoaded.
        ApiClientProvider.getClient(this).get("Bid/NewAvailableBid", requestParams, bidListCallback);
    }

    private ResponseCallback<Bean<InvestBean>> bidListCallback = new ResponseCallback<Bean<InvestBean>>(getActivity(),
            new TypeReference<Bean<InvestBean>>() {
            }.getType(), false, true) {

        @Override
        public void onSuccess(Bean<InvestBean> bean) {
            loadFailed = false;
            // A null bean or a null borrow-info list is passed on as an empty result, which
            // onListLoaded shows as empty or as the end of the list.
            if (bean != null && bean.getData().getList().getBorrowInfo() != null) {
                onListLoaded(bean.getData().getList().getBorrowInfo());
            } else {
                onListLoaded((List) null);
            }
        }

        @Override
        public void onFailure(Bean<InvestBean> bean) {
            // The failure ends the load like an empty page, so the failed view shows and the
            // next refresh sends a request again.
            loadFailed = true;
            onListLoaded((List) null);
        }
    };

    protected void onListLoaded(List<BorrowInfo> list) {
        // Clearing loading first lets the deferred refresh at the end, and any later request, go
        // through.
        loading = false;
        // Stops the pull indicator whether or not rows came back.
        listView.onRefreshComplete();
        if (list != null && list.size() > 0) {
            statusManager.showContent();
            if (isRefresh) {
                adapter.refreshItems(list);
            } else {
                adapter.appendItem(list);
            }
            // A short page is the last: with pageSize 8, a page of 5 rows turns pull-up off.
            // pageNo still holds the requested page here, so the toast appears only when a page
            // after page 1 ran out.
            if (list.size() < pageSize) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (pageNo != 1) {
                    showToast("数据已全部加载");
                }
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // Nothing came back on a pull-up while rows are shown: the end is reached, unless the
            // request failed, in which case the rows stay and no message is shown.
            if (adapter.getCount() > 0 && !isRefresh) {
                if (!loadFailed) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    showToast("数据已全部加载");
                }
            } else {
                // Nothing to show after a refresh, or with no rows loaded: the adapter is handed
                // null and the failed or empty view appears depending on loadFailed.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.refreshItems(null);
                if (loadFailed) {
                    statusManager.showError();
                } else {
                    statusManager.showEmpty();
                }
            }
        }
        // pageNo moves forward, even after an empty page, so the next pull-up asks for the page
        // after it. A failed pull-up keeps pageNo so the same page is asked for again.
        if (isRefresh || !loadFailed) {
            pageNo++;
        }
        isRefresh = false;
        // The deferred refresh runs only after pageNo and isRefresh are updated, so tryLoadData
        // widens pageSize from the right page count.
        if (refreshPending) {
            refreshPending = false;
            tryLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each sort button sets the order fields, shows the loading view and refreshes through
        // tryLoadData, which keeps the number of rows already loaded.
        switch (v.getId()) {
            case R.id.invest_bid_sort:
                updateSortColors(R.id.invest_bid_sort);
                // The default sort clears the dialog's filters as well as the ordering.
                subTypeFilter = "0";
                statusFilter = "0";
                periodType = "0";
                orderColumn = 0;
                orderType = 0;
                statusManager.showLoading();
                tryLoadData();

                break;
            case R.id.invest_bid_rate:
                updateSortColors(R.id.invest_bid_rate);
                orderColumn = 1;//利率的属性字段值为1
                //利率升降序的特效
                if (rateSortState == 0) {
                    rateArrowView.setImageResource(R.drawable.filtrate_bottom);
                    rateSortState = 1;
                    orderType = 1;
                    statusManager.showLoading();
                    tryLoadData();
                } else if (rateSortState == 1) {
                    rateArrowView.setImageResource(R.drawable.filtrate_top);
                    rateSortState = 2;
                    orderType = -1;
                    statusManager.showLoading();
                    tryLoadData();
                } else if (rateSortState == 2) {
                    rateArrowView.setImageResource(R.drawable.filtrate_bottom);
                    rateSortState = 1;
                    orderType = 1;
                    statusManager.showLoading();
                    tryLoadData();
                }
                break;
            case R.id.invest_bid_time:
                updateSortColors(R.id.invest_bid_time);
                orderColumn = 2;
                // Same cycle as the rate column, with orderColumn 2.
                if (timeSortState == 0) {
                    timeArrowView.setImageResource(R.drawable.filtrate_bottom);
                    timeSortState = 1;
                    orderType = 1;
                    statusManager.showLoading();
                    tryLoadData();
                } else if (timeSortState == 1) {
                    timeArrowView.setImageResource(R.drawable.filtrate_top);
                    timeSortState = 2;
                    orderType = -1;
                    statusManager.showLoading();
                    tryLoadData();
                } else if (timeSortState == 2) {
                    timeArrowView.setImageResource(R.drawable.filtrate_bottom);
                    timeSortState = 1;
                    orderType = 1;
                    statusManager.showLoading();
                    tryLoadData();
                }
                break;
        }
    }

    private void updateSortColors(int id) {
        // Highlights the chosen header and greys the others; the other column's arrow goes back to
        // filtrate_loudou, while onClick sets the chosen column's arrow. The default button resets
        // both arrows.
        switch (id) {
            case R.id.invest_bid_sort:
                //更新各个文本排序字段的颜色
                sortView.setTextColor(getResources().getColor(R.color.colorInvestPrimary));
                rateArrowView.setImageResource(R.drawable.filtrate_loudou);
                timeArrowView.setImageResource(R.drawable.filtrate_loudou);
                rateView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                timeView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                break;
            case R.id.invest_bid_rate:
                sortView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                timeArrowView.setImageResource(R.drawable.filtrate_loudou);
                rateView.setTextColor(getResources().getColor(R.color.colorPrimary));
                timeView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                break;
            case R.id.invest_bid_time:
                sortView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                rateArrowView.setImageResource(R.drawable.filtrate_loudou);
                rateView.setTextColor(getResources().getColor(R.color.invest_sort_gray));
                timeView.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

}
