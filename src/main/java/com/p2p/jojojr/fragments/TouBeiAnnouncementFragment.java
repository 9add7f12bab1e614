/*
 * Shows a paged list of announcements fetched from News/GetArticleList with category 1 and
 * clientType 2. The base recycler fragment gets the request from getUrl, getParams, getHeaders and
 * getResponseType, and uses createAdapter to render rows. Each row shows the title and the
 * formatted prerelease time, and tapping it opens the announcement detail page in the in-app web
 * route. Every row bind also rewires the back_top button to scroll the list to the top.
 */
package com.p2p.jojojr.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseRecyclerFragment;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.AnnouneementBean;
import com.p2p.jojojr.utils.RecyclerUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TouBeiAnnouncementFragment extends BaseRecyclerFragment<AnnouneementBean> {

    /**
     * Overwritten on every row bind, so it holds the date of the most recently bound row, not of
     * any tapped row.
     */
    String announceDate;

    @Override
    protected MultiItemTypeAdapter<AnnouneementBean> createAdapter() {
        return new CommonAdapter<AnnouneementBean>(context, R.layout.toubei_announcement) {
            @Override
            protected void convert(ViewHolder holder, final AnnouneementBean bean, final int position) {
                // swipe_target comes from the status manager's content view; the back_top listener
                // below captures it.
                final RecyclerView recyclerView = statusManager.getContentView().findViewById(R.id.swipe_target);
                holder.setText(R.id.anno_title, bean.getTitle());
                announceDate = DateUtils.formatDate(bean.getPrereleaseTime());
                holder.setText(R.id.anno_date, announceDate);
                // Set again on each bind, so the last listener wins; every one of them scrolls the
                // same list to position 0.
                statusManager.getContentView().findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击按钮回到列表顶部
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        RecyclerUtils.scrollToPositionSmart(linearLayoutManager, recyclerView, 0);
                    }
                });
                holder.setOnClickListener(R.id.toubei_anno, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail URL is publicDetailLegacy with the row's ID added as query
                        // parameter no, so ID 42 gives ...?no=42, encoded by Uri.Builder.
                        Uri.Builder builder = Uri.parse(WebPageUrls.publicDetailLegacy).buildUpon();
                        builder.appendQueryParameter("no", bean.getID());
                        String url = builder.build().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putString("web_title", "公告详情");
                        // Router opens the web route with the URL and the page title carried in
                        // the bundle extras.
                        Router.with(mContext).extras(bundle).open("jojo://main/web");
                    }
                });
            }
        };
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("category", "1");
        params.put("clientType", "2");
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // No extra request headers are supplied for this list.
        return null;
    }

    @Override
    protected String getUrl() {
        return HttpUtils.formatUrl("News/GetArticleList");
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeReference subclass keeps the generic ListBean<AnnouneementBean> type
        // so fastjson can parse the response into it.
        return new TypeReference<ListBean<AnnouneementBean>>() {
        }.getType();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.jojorAnnouncement);
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // After the base reload runs, the empty state is shown with the notice icon and the
        // no-new-message text.
        statusManager.showEmpty(R.drawable.default_notice_anno,getString(R.string.NotNewMessage));
    }

    @Override
    protected int getRecyclerLayoutId() {
        return R.layout.announcement_fragment;
    }
}
