/*
 * Provides the fragment version of the paged list. initContent builds a StatusLayoutManager around
 * the subclass's content layout and binds the pull-to-refresh list found in the fragment's view,
 * and lazyLoad sends the first request. loadData gathers URL, parameters and headers, always sets
 * pRow to pageSize and pNo to pageNo, and sends a GET or POST through ApiClient. The callback
 * passes rows to onDataLoaded, which appends or replaces adapter items, sets pull modes and status
 * views, and advances pageNo. Unlike the activity version, a widened refresh keeps its larger
 * pageSize for the following pages.
 */
package com.sysaro.base.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.bean.v13.BaseBean;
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

/** 基础列表Fragment */
public abstract class BaseCollectionFragment<T extends BaseBean> extends BaseFragment
{

    /**
     * Sent as pRow on every request; reload may enlarge it and nothing here restores 8. For
     * example, pageSize 24 and pageNo 2 after a refresh request rows 25 to 48.
     */
    protected int pageSize = 8;
    /**
     * Page to request next; onDataLoaded increases it after each response except a failed
     * load-more.
     */
    protected int pageNo = 1;
    /**
     * Cleared only in onDataLoaded, so loadData ignores calls while a response is pending.
     */
    protected boolean loading = false;
    protected boolean refreshing = false;
    /**
     * Only the first request shows the loading view.
     */
    private boolean firstLoad = true;
    protected boolean loadFailed = false;
    protected MultiItemTypeAdapter<T> adapter;
    protected PullToRefreshAdapterViewBase<AbsListView> listView;
    protected StatusLayoutManager statusManager;
    private String requestUrl;
    private Map<String, String> requestParams = null;
    private Map<String, String> requestHeaders = null;

    /** 是否在初始化时自动加载数据 */
    protected boolean isAutoLoad()
    {
        return true;
    }

    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId()
    {
        // Returns 0 so the base inflates no content layout; initListView adds the status manager's
        // root to contentLayout instead.
        return 0;
    }

    /** 默认初始化列表 */
    @Override
    protected void initContent(View contentView)
    {
        // The default content setup is the list alone, and initData adds nothing.
        initListView(contentView);
    }

    @Override
    protected void initData()
    {

    }


    protected void onTotalRowsLoaded(int rows)
    {

    }

    public String getRequestMethod()
    {
        return "GET";
    }

    @Override
    protected void lazyLoad()
    {
        // Besides reload, this is the only caller of loadData in this class.
        loadData();
    }

    /** 初始化列表 */
    public void initListView(View view)
    {
        adapter = createAdapter();
        statusManager = StatusLayoutManager.builder(context).setContentLayout(getContentLayoutId())
                .setEmptyLayout(R.layout.view_no_data).setErrorLayout(R.layout.view_load_failed)
                .setLoadingLayout(R.layout.view_loading)
                .setNetworkErrorLayout(R.layout.view_load_failed)
                .setRetryViewId(R.id.btnReLoad).setStatusViewListener(new StatusViewListener() {

                    @Override
                    public void onShowView(View view, int current)
                    {
                        handleStatusChanged(view, current);
                    }

                    @Override
                    public void onHideView(View view, int pre)
                    {

                    }
                }).setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry()
                    {
                        // A retry from an error view shows the loading view and reloads from page
                        // 1.
                        statusManager.showLoading();
                        reload();
                    }
                }).build();
        contentLayout.addView(statusManager.getRootView());
        // The list is searched for only inside the passed view, not in the whole window.
        listView = view.findViewById(R.id.list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
    }

    private void handleStatusChanged(View view, int state)
    {
        // Status code 5 goes to onNoNetwork and codes 3 or 4 to onLoadFailed; any other code is
        // ignored.
        if (state == 5) {
            onNoNetwork();
        } else if (state == 4 || state == 3) {
            onLoadFailed();
        }
    }

    protected void onLoadFailed()
    {

    }

    protected void onNoNetwork()
    {

    }

    /** 重新加载 */
    public void reload()
    {
        // For example, pageNo 3 with pageSize 8 means two pages are shown, so the refresh asks for
        // pageSize 16 from page 1.
        if (pageNo > 1) {
            pageSize = (pageNo - 1) * pageSize;
        }
        pageNo = 1;
        refreshing = true;
        loadData();
    }

    /** 获取数据 */
    protected void loadData()
    {
        if (loading) {
            return;
        }
        loading = true;
        requestUrl = getUrl();
        // getRequestParams may return null, in which case a fresh map is used; a returned map is
        // changed in place.
        requestParams = getRequestParams();
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        // Unlike the activity version, pRow is always overwritten with pageSize, even when the
        // subclass supplied one.
        requestParams.put("pRow", pageSize + "");
        requestParams.put("pNo", pageNo + "");
        requestHeaders = getRequestHeaders();
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        if (isLoggedIn()) {
            // Added after getRequestHeaders, so the token overrides any Authorization header the
            // subclass supplied.
            requestHeaders.put("Authorization", getJojoApplication().getToken());
        }
        if (firstLoad) {
            statusManager.showLoading();
            firstLoad = false;
        }
        sendRequest();
    }

    /** 异步请求 */
    public void sendRequest()
    {
        LogUtil.debug("url::" + requestUrl);
        ApiClient client = ApiClientProvider.getClient(this);
        if (TextUtils.equals(getRequestMethod(), "POST")) {
            client.postJson(requestUrl, requestParams, requestHeaders, callback);
        } else {
            client.get(requestUrl, requestParams, requestHeaders, callback);
        }
    }

    /** 数据异步回调 */
    private ResponseCallback<ListBean<T>> callback = new ResponseCallback<ListBean<T>>(
            getActivity(), getBeanType(), false, isAutoLoad()) {

        @Override
        public void onSuccess(final ListBean<T> bean)
        {
            LogUtil.info("投资列表：：：" + bean);
            loadFailed = false;
            // A missing body or data block is handled like an empty page; onTotalRowsLoaded runs
            // only when data is present.
            if (bean != null && bean.getData() != null) {
                onDataLoaded(bean.getData().getList());
                onTotalRowsLoaded(bean.getData().getTotalRow());
            } else {
                onDataLoaded(null);
            }

        }

        @Override
        public void onFailure(ListBean<T> failureBean)
        {
            loadFailed = true;
            onDataLoaded(null);
        }
    };

    /** 解析分页数据 */
    protected void onDataLoaded(List<T> dataList)
    {
        loading = false;
        listView.onRefreshComplete();
        // The content view is shown only when rows arrived; otherwise the status view stays as it
        // was or is switched to error or empty below.
        if (dataList != null && dataList.size() > 0) {
            // 有数据
            statusManager.showContent();
            if (refreshing) {
                adapter.refreshItems(dataList);
            } else {
                adapter.appendItem(dataList);
            }
            // A page shorter than pageSize is taken as the last page, so pulling from the end is
            // switched off; the all-loaded toast is skipped while pageNo is 1.
            if (dataList.size() < pageSize) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (pageNo != 1) {// 非第一页
                    showToast("数据已全部加载");
                }
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        else if (adapter.getCount() > 0 && !refreshing) {
            // A failed load-more while rows are shown shows the failure toast and returns before
            // pageNo moves, so the same page is requested next; the pull mode is left as it was.
            if (loadFailed) {
                showToast("加载失败");
                return;
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            showToast("数据已全部加载");
        } else {
            // 无数据
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // With no rows at all, the adapter is cleared and the error view appears after a
            // failure, otherwise the empty view.
            adapter.refreshItems(null);
            if (loadFailed) {
                statusManager.showError();
            } else {
                statusManager.showEmpty();
            }
        }
        // After a refresh pageNo becomes 2, while pageSize keeps its widened value.
        refreshing = false;
        pageNo++;
    }

    /** 获取请求URL */
    protected abstract String getUrl();

    /** 创建Adapter */
    protected abstract MultiItemTypeAdapter<T> createAdapter();

    /** 自定义参数 */
    protected abstract Map<String, String> getRequestParams();

    /** 设置请求头 */
    protected abstract Map<String, String> getRequestHeaders();

    /** 设置 自定义type */
    protected abstract Type getBeanType();
}
