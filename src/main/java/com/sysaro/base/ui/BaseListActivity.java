/*
 * Sets up the list version of the collection activity: it uses common_list_layout and can add a
 * header layout to the inner ListView. Pull-down is wired to reload() and pull-up to loadData().
 */
package com.sysaro.base.ui;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.p2p.jojojr.R;

public abstract class BaseListActivity<T> extends BaseCollectionActivity {

    @Override
    public void initListView() {
        super.initListView();
        // Subclasses opt in by returning a layout id above 0; the header is inflated with no
        // parent and added once, during initListView.
        if (getHeaderLayoutId() > 0) {
            addHeaderView(getLayoutInflater().inflate(getHeaderLayoutId(), null));
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up restores the 8-row page size and clears refreshing before it loads.
                pageSize = 8;
                refreshing = false;
                loadData();
            }
        });
    }

    public void addHeaderView(View headerView) {
        // The cast requires listView to be a PullToRefreshListView; the header goes on the
        // ListView it wraps, not on the pull-to-refresh container.
        ListView list = ((PullToRefreshListView) listView).getRefreshableView();
        list.addHeaderView(headerView);
    }

    /**
     * 列表头部布局（随列表滚动），0 为没有
     */
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.common_list_layout;
    }
}
