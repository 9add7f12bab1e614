/*
 * Drives a paged RecyclerView screen inside a BaseFragment. initContent builds the status-managed
 * layout and the list, and the first request waits for BaseFragment's one-time lazyLoad.
 * requestData gathers the URL, params and headers from subclass hooks, fills in the paging keys
 * and the login token, and sends a GET or POST through ApiClient. The callback hands the rows to
 * onDataReceived. That method updates the adapter, the swipe gestures and the status view, and
 * uses refreshPages to restore paging after a refresh. isLoading keeps requests from overlapping.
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
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerFragment<T extends Bean> extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    public static final int LAYOUT_LINEAR = 0;
    public static final int LAYOUT_GRID = 1;
    public static final int LAYOUT_STAGGERED = 2;
    protected StatusLayoutManager statusManager;
    private String url;
    protected int pageSize = 8;
    protected int pageNo = 1;
    protected boolean isLoading = false;
    protected boolean isRefresh = false;
    private boolean isFirstLoad = true;
    /**
     * How many pages the current refresh covers, so onDataReceived can divide the enlarged
     * pageSize back and restore pageNo.
     */
    private int refreshPages = 1;
    protected boolean loadFailed = false;
    private Map<String, String> params = null;
    private Map<String, String> headers = null;
    private MultiItemTypeAdapter<T> adapter;
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;

    public String getRequestMethod() {
        return "GET";
    }

    public int getLayoutType() {
        return LAYOUT_LINEAR;
    }

    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Returning 0 makes BaseFragment add no content layout, so the status manager root added
        // in initRecyclerView is the only content below the optional title bar.
        return 0;
    }

    protected int getRecyclerLayoutId() {
        return R.layout.common_recyclerview_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initContent(View rootView) {
        // Called from BaseFragment.onCreateView before the first lazyLoad, so the views exist when
        // requestData needs them.
        initRecyclerView();
    }

    @Override
    protected void lazyLoad() {
        // BaseFragment calls this once, when the fragment is both visible and has its view; later
        // loads come from swipe gestures, retry or refreshData.
        requestData();
    }

    public void initRecyclerView() {
        adapter = createAdapter();
        statusManager = StatusLayoutManager.builder(context)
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

        // Unlike the activity version, no header layout is inflated above the status root.
        contentLayout.addView(statusManager.getRootView());

        // Looked up within contentLayout after the status root is attached; a custom recycler
        // layout must keep both ids.
        swipeLayout = contentLayout.findViewById(R.id.swipeToLoadLayout);
        //采用自定义布局 设置ID
        recyclerView = contentLayout.findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager layoutManager = null;
        // LAYOUT_GRID and LAYOUT_STAGGERED both use 2 columns; any other value leaves the
        // RecyclerView without a layout manager.
        if (getLayoutType() == LAYOUT_LINEAR)
            layoutManager = new LinearLayoutManager(context);
        else if (getLayoutType() == LAYOUT_GRID)
            layoutManager = new GridLayoutManager(context, 2);
        else if (getLayoutType() == LAYOUT_STAGGERED)
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    private void handleStatusClick(View view, int status) {
        // Status 5 calls onReloadData and status 3 or 4 calls onRefreshData; any other status is
        // ignored.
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
        // Load more always asks for 8 rows, and the rows are appended because isRefresh is false.
        pageSize = 8;
        isRefresh = false;
        requestData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        // With pageNo 4 and pageSize 8: refreshPages becomes 3, pageSize becomes 24, and the
        // request sends pNo 1 and pRow 24. From pageNo 1: refreshPages is 1 and pageSize stays 8.
        refreshPages = pageNo > 1 ? pageNo - 1 : 1;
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
            params = getParams();
            if (params == null)
                params = new HashMap<>();
            // Unlike the activity version, pRow or pNo returned by getParams win over the paging
            // fields, so a subclass that sets them takes over paging for that request.
            if (!params.containsKey("pRow"))
                params.put("pRow", "" + pageSize);
            if (!params.containsKey("pNo"))
                params.put("pNo", "" + pageNo);

            headers = getHeaders();
            if (headers == null)
                headers = new HashMap<>();
            // The token is added only for a logged-in user and replaces any Authorization header
            // from getHeaders.
            if (isLoggedIn())
                headers.put("Authorization", getJojoApplication().getToken());

            if (isFirstLoad) {
                statusManager.showLoading();
                isFirstLoad = false;
            }
            executeRequest();
        }
    }

    public void executeRequest() {
        ApiClient apiClient = ApiClientProvider.getClient(BaseRecyclerFragment.this);
        // Only the exact string "POST" uses postJson; every other value is sent with get.
        if (TextUtils.equals(getRequestMethod(), "POST")) {
            apiClient.postJson(url, params, headers, callback);
        } else {
            apiClient.get(url, params, headers, callback);
        }
    }

    /**
     * Created during construction, so the getResponseType and shouldShowLoading overrides run
     * before the subclass's own fields are initialised and must not depend on them.
     */
    private ResponseCallback<ListBean<T>> callback = new ResponseCallback<ListBean<T>>(getActivity(), getResponseType(), false, shouldShowLoading()) {
        @Override
        public void onSuccess(ListBean<T> response) {
            LogUtil.info("数据：：：" + response);
            loadFailed = false;
            // A success without a data object is treated as an empty page.
            if (response != null && response.getData() != null) {
                onDataReceived(response.getData().getList());
            } else {
                onDataReceived(null);
            }
        }

        @Override
        public void onFailure(ListBean<T> msg) {
            // loadFailed lets onDataReceived choose the error view over the empty view and keep
            // pageNo unchanged.
            loadFailed = true;
            onDataReceived(null);
        }
    };

    protected void onDataReceived(List<T> nodes) {
        isLoading = false;
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
        // The content view is shown only when rows arrived; otherwise the branch below either
        // keeps the current list or switches to the empty or error view.
        if (nodes != null && nodes.size() > 0) {
            statusManager.showContent();
            if (isRefresh)
                adapter.setData(nodes);
            else
                adapter.addData(nodes);
            // Compared with the size just requested, which is the enlarged one during a refresh.
            // The toast is skipped on page 1, so a short first page or a refresh gives no message.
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
            log("count : " + adapter.getItemCount() + ", isPullToRefresh : " + isRefresh);
            // Rows already listed and no refresh: the list stays. Load more stays on only after a
            // failure, so the page can be asked for again, while an empty success ends paging with
            // a toast.
            if (adapter.getItemCount() > 0 && !isRefresh) {
                swipeLayout.setLoadMoreEnabled(loadFailed);
                swipeLayout.setRefreshEnabled(true);
                if (!loadFailed)
                    showToast("数据已全部加载");
            } else {
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshEnabled(true);
                // A refresh or first load that returned nothing clears the list, then shows the
                // error view after a failure or the empty view otherwise.
                adapter.setData(null);
                if (loadFailed)
                    statusManager.showError();
                else
                    statusManager.showEmpty();
            }
        }
        if (isRefresh) {
            // Restores paging after a refresh: refreshPages 3 and pageSize 24 give pageNo 3 and
            // pageSize 8. The increment below then makes pageNo 4, the first page not yet fetched.
            // This also runs after a failed refresh.
            pageNo = refreshPages;
            pageSize = pageSize / refreshPages;
        }
        // pageNo advances even on an empty result, so the next load more asks for the page after
        // it; a failed load more keeps it so the same page is asked again.
        if (!loadFailed || isRefresh)
            pageNo++;
        isRefresh = false;
    }

    protected abstract MultiItemTypeAdapter<T> createAdapter();

    /**
     * requestData may add pRow and pNo to the returned map, so it must be mutable; null is
     * replaced with a new HashMap.
     */
    protected abstract Map<String, String> getParams();

    /**
     * requestData may add Authorization to the returned map, so it must be mutable; null is
     * replaced with a new HashMap.
     */
    protected abstract Map<String, String> getHeaders();

    protected abstract String getUrl();

    /**
     * @return 返回数据类型
     */
    protected abstract Type getResponseType();
}
