/*
 * Drives a paged RecyclerView screen for an activity. onPageReady builds the status-managed layout
 * and the list, then makes the first request. requestData gathers the URL, params and headers from
 * subclass hooks, adds the paging keys and the login token, and sends a GET or POST through
 * ApiClient. The shared callback passes the rows to onDataReceived. That method fills or extends
 * the adapter, sets the swipe gestures and status view, and moves pageNo and pageSize on for the
 * next request. isLoading keeps requests from overlapping.
 */
package com.sysaro.base.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.manager.status.OnRetryListener;
import com.sysaro.base.manager.status.StatusLayoutManager;
import com.sysaro.base.manager.status.StatusViewListener;
import com.p2p.jojojr.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerActivity<T extends Bean> extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Values for getLayoutType: a LinearLayoutManager, a 2-column GridLayoutManager, or a 2-column
     * vertical StaggeredGridLayoutManager. Any other value leaves the RecyclerView without a
     * layout manager.
     */
    public static final int LAYOUT_LINEAR = 0;
    public static final int LAYOUT_GRID = 1;
    public static final int LAYOUT_STAGGERED = 2;
    protected StatusLayoutManager statusManager;
    protected MultiItemTypeAdapter<T> adapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private String url;
    /**
     * pageSize is sent as pRow and is 8, except while a refresh re-fetches every loaded page in
     * one request. pageNo is the next page to ask for, sent as pNo.
     */
    protected int pageSize = 8;
    protected int pageNo = 1;
    /**
     * Set when a request starts and cleared in onDataReceived; while it is set, requestData sends
     * nothing.
     */
    protected boolean isLoading = false;
    protected boolean isRefresh = false;
    /**
     * Only the first request shows the full-screen loading view; later requests leave the status
     * view as it is.
     */
    private boolean isFirstLoad = true;
    protected boolean loadFailed = false;

    /**
     * Rebuilt on every requestData call from the subclass hooks, then read by executeRequest.
     */
    private Map<String, String> params = null;
    private Map<String, String> headers = null;

    public String getRequestMethod() {
        return "GET";
    }

    protected boolean shouldShowLoading() {
        return true;
    }

    public int getLayoutType() {
        return LAYOUT_LINEAR;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected int getRecyclerLayoutId() {
        return R.layout.common_recyclerview_layout;
    }

    /**
     * 列表上方的头部布局，0 为没有
     */
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void onPageReady() {
        // The views must exist before the first request, because requestData uses statusManager
        // and the callback uses the adapter and swipeLayout.
        initRecyclerView();
        requestData();
    }

    public void initRecyclerView() {
        adapter = createAdapter();
        // The status manager wraps the recycler layout and swaps it for the empty, error or
        // loading views; its retry action shows loading and then refreshes.
        statusManager = StatusLayoutManager.builder(activityContext)
                .setContentLayout(getRecyclerLayoutId())
                .setEmptyLayout(R.layout.view_no_data)
                .setErrorLayout(R.layout.view_load_failed)
                .setLoadingLayout(R.layout.view_loading)
                .setNetworkErrorLayout(R.layout.view_load_failed)
                .setRetryViewId(R.id.btnReLoad)
                .setStatusViewListener(new StatusViewListener() {
                    @Override
                    public void onStatusClick(View view, int status) {
                        handleStatusClick(view, status);
                    }

                    @Override
                    public void onStatusLongClick(View view, int status) {

                    }
                })
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        statusManager.showLoading();
                        refreshData();
                    }
                })
                .build();

        if (getHeaderLayoutId() > 0) {
            // Inflating with contentLayout as the root attaches the header directly. It is added
            // before the status root, so it sits above the list and outside the swipe area.
            getLayoutInflater().inflate(getHeaderLayoutId(), contentLayout);
        }
        contentLayout.addView(statusManager.getRootView());

        // Looked up after the status root is attached; a custom getRecyclerLayoutId layout must
        // keep the swipeToLoadLayout and swipe_target ids.
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        //采用自定义布局 设置ID
        recyclerView = findViewById(R.id.swipe_target);

        RecyclerView.LayoutManager layoutManager = null;
        if (getLayoutType() == LAYOUT_LINEAR)
            layoutManager = new LinearLayoutManager(activityContext);
        else if (getLayoutType() == LAYOUT_GRID)
            layoutManager = new GridLayoutManager(activityContext, 2);
        else if (getLayoutType() == LAYOUT_STAGGERED)
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    private void handleStatusClick(View view, int status) {
        // Status 5 calls onReloadData and status 3 or 4 calls onRefreshData; any other status is
        // ignored, and both hooks do nothing unless overridden.
        if (status == 5) {
            onReloadData();
        } else if (status == 4 || status == 3) {
            onRefreshData();
        }
    }

    protected void onRefreshData() {

    }

    protected void onReloadData() {
    }


    @Override
    public void onLoadMore() {
        // Load more always asks for 8 rows, and because isRefresh is false the rows are appended.
        pageSize = 8;
        isRefresh = false;
        requestData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        // Refresh fetches every loaded page again as page 1 in a single request. With pageNo 4
        // (pages 1 to 3 loaded) and pageSize 8, it sends pRow 24 and pNo 1. With pageNo 1, the
        // size stays 8.
        if (pageNo > 1)
            pageSize = (pageNo - 1) * pageSize;

        pageNo = 1;
        isRefresh = true;
        requestData();
    }

    protected void requestData() {
        if (!isLoading) {
            isLoading = true;
            url = getUrl();
            params = getRequestParams();
            if (params == null)
                params = new HashMap<>();
            // Paging keys always overwrite any pRow or pNo returned by getRequestParams.
            params.put("pRow", "" + pageSize);
            params.put("pNo", "" + pageNo);

            headers = getHeaders();
            if (headers == null)
                headers = new HashMap<>();
            if (isLoggedIn())
                headers.put("Authorization", getJojoApp().getToken());

            if (isFirstLoad) {
                statusManager.showLoading();
                isFirstLoad = false;
            }
            executeRequest();
        }
    }

    public void executeRequest() {
        ApiClient apiClient = ApiClientProvider.getClient(BaseRecyclerActivity.this);
        // Only the exact string "POST" uses postJson; every other value is sent with get.
        if (TextUtils.equals(getRequestMethod(), "POST")) {
            apiClient.postJson(url, params, headers, callback);
        } else {
            apiClient.get(url, params, headers, callback);
        }
    }

    /**
     * Built while the activity is constructed, so the getResponseType and shouldShowLoading
     * overrides run before the subclass's own fields are initialised and must not rely on them.
     */
    private ResponseCallback<ListBean<T>> callback = new ResponseCallback<ListBean<T>>(BaseRecyclerActivity.this, getResponseType(), false, shouldShowLoading()) {
        @Override
        public void onSuccess(ListBean<T> response) {
            loadFailed = false;
            // A success with no data object is handled the same as an empty page.
            if (response != null && response.getData() != null) {
                onDataReceived(response.getData().getList());
            } else {
                onDataReceived(null);
            }
        }

        @Override
        public void onFailure(ListBean<T> msg) {
            // loadFailed lets onDataReceived tell an error apart from an empty result.
            loadFailed = true;
            onDataReceived(null);
        }
    };


    protected void onDataReceived(List<T> nodes) {
        isLoading = false;
        // Both swipe indicators are stopped on every response, whether it succeeded or failed.
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);

        // Content is shown first; the empty branch below may switch to the empty or error view
        // instead.
        statusManager.showContent();
        if (nodes != null && nodes.size() > 0) {
            if (isRefresh)
                adapter.setData(nodes);
            else
                adapter.addData(nodes);
            // Compared with the size just requested, which during a refresh is the enlarged one:
            // 20 rows for pRow 24 means the end is reached. The toast is skipped on page 1, so a
            // short first page or a refresh gives no message.
            if (nodes.size() < pageSize) {
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshEnabled(true);
                if (pageNo != 1)
                    showToast("数据已全部加载");
            } else {
                swipeLayout.setLoadMoreEnabled(true);
                swipeLayout.setRefreshEnabled(true);
            }
        } else {
            // An empty result during load more, with items already shown, keeps the list and only
            // disables load more; a failed one leaves load more on, so the page can be asked again.
            if (adapter.getItemCount() > 0 && !isRefresh) {
                swipeLayout.setLoadMoreEnabled(loadFailed);
                swipeLayout.setRefreshEnabled(true);
                if (!loadFailed)
                    showToast("数据已全部加载");
            } else {
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshEnabled(true);
                // When a refresh or first load returns nothing, the list is cleared and the error
                // view shows after a failure, otherwise the empty view.
                adapter.setData(null);
                if (loadFailed)
                    statusManager.showError();
                else
                    statusManager.showEmpty();
            }
        }
        if (isRefresh) {
            // Undoes the enlargement from refreshData: pageSize 24 gives pageNo 24 / 8 + 1 = 4 and
            // pageSize goes back to 8, so the next load more asks for page 4. A refresh from page
            // 1 gives 8 / 8 + 1 = 2. This also runs after a failed refresh.
            pageNo = pageSize / 8 + 1;
            pageSize = 8;
        } else if (!loadFailed) {
            // A failed load more keeps pageNo, so the next attempt asks for the same page; an
            // empty success still advances it.
            pageNo++;
        }
        isRefresh = false;
    }

    /**
     * @return 返回数据类型
     */
    protected abstract Type getResponseType();

    protected abstract MultiItemTypeAdapter<T> createAdapter();

    /**
     * requestData writes pRow and pNo into the returned map, so it must be mutable; null is
     * replaced with a new HashMap.
     */
    protected abstract Map<String, String> getRequestParams();

    /**
     * requestData may add Authorization to the returned map, so it must be mutable; null is
     * replaced with a new HashMap.
     */
    protected abstract Map<String, String> getHeaders();

    protected abstract String getUrl();


}
