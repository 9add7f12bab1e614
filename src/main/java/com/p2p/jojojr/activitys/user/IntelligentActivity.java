/*
 * Shows a paged list of loan items for the id passed in the intent's "id" extra, fetched from
 * bid/BorrowDetails with the app token and client type headers. Each row shows a number, an amount
 * in yuan and a detail control that opens the project detail page. onDataLoaded uses the size of
 * each page to decide whether pull-up loading stays enabled and which status view to show.
 */
package com.p2p.jojojr.activitys.user;

import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.ui.BaseListActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.IntelligentBean;
import com.p2p.jojojr.utils.UrlRouter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 出借项目明细页面
 */
public class IntelligentActivity extends BaseListActivity<IntelligentBean> {

  @Override
  protected MultiItemTypeAdapter<IntelligentBean> createAdapter() {
    return new CommonAdapter<IntelligentBean>(activityContext, R.layout.intelligent_tabulation_activity, null) {
      @Override
      protected void convert(ViewHolder holder, final IntelligentBean bean, int position) {
        // position is zero-based, so the first row (0) is white and the second (1) gets
        // record_color; the trailing comments count rows from one.
        if (position % 2 == 1) {
          holder.setBackgroundColor(R.id.intelligent_ll, getResources().getColor(R.color.record_color));//偶行
        } else {
          holder.setBackgroundColor(R.id.intelligent_ll, getResources().getColor(R.color.white));//奇行
        }
        holder.setText(R.id.intelligent_no, bean.getC_NO());
        holder.setText(R.id.intelligent_invest_account, bean.getC_BORROWAMOUNT() + "元");
        holder.setOnClickListener(R.id.intelligent_detail, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            bean.getC_ID();
            // For a C_ID of 57 this gives projectDetail1 followed by "?cid=57&record=1".
            String url = WebPageUrls.projectDetail1 + "?cid=" + bean.getC_ID() + "&record=1";
            UrlRouter.openUrl(mContext, url, "", 1);
          }
        });
      }
    };
  }

  @Override
  protected Map<String, String> getExtraParams() {
    Map<String, String> map = new HashMap<>();
    map.put("pNo", "1");
    // Page size 12 is also the threshold onDataLoaded uses to detect the last page, so the two
    // must change together.
    map.put("pRow", "12");
    map.put("id",getIntent().getStringExtra("id"));
    return map;
  }

    @Override
    protected void onDataLoaded(List list) {
        loading = false;
        listView.onRefreshComplete();
        statusManager.showContent();
        if (list != null && list.size() > 0) {
            if (refreshing) {
                adapter.refreshItems(list);
            } else {
                adapter.appendItem(list);
            }
            // A short page means no more data: with 12 items both pull directions stay on (BOTH),
            // while with 7 only pull-down remains and, past page 1, the end toast is shown.
            if (list.size() < 12){
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (pageNo != 1) {
                    showToast("数据已全部加载");
                }
            }else{
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // An empty result while rows are already shown is a finished load-more; after a failed
            // load pull-up is left on so it can be retried, otherwise loading ends with the toast.
            if (adapter.getCount() > 0 && !refreshing) {
                if (loadFailed) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    return;
                }
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                statusManager.showContent();
                showToast("数据已全部加载");
            } else {
                // Either nothing has loaded yet or a refresh came back empty, so the rows are
                // cleared and the error view is shown if the load failed, or the empty view if
                // not.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.refreshItems(null);
                if (loadFailed) {
                    statusManager.showError();
                } else {
                    statusManager.showEmpty();
                }
            }
        }
        refreshing = false;
        // pageNo goes up after every load except a failed load-more, which can be retried.
        pageNo++;
    }

  @Override
  protected Map<String, String> getRequestHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", getJojoApp().getToken());
    headers.put("TB-ClientType", "4");
    return headers;
  }

  @Override
  protected String getUrl() {
    return "bid/BorrowDetails";
  }

  @Override
  protected Type getBeanType() {
    return new TypeReference<ListBean<IntelligentBean>>() {
    }.getType();
  }

  @Override
  public String getTitleText() {
    return "出借项目明细";
  }

  @Override
  public void onPageReady() {
    super.onPageReady();
    // The column header layout is inflated without a parent and added above the rows.
    View headerView = View.inflate(activityContext, R.layout.intelligent_list, null);
    addHeaderView(headerView);
  }


}
