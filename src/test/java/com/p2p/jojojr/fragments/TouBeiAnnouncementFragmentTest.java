/*
 * Reads the first page of announcements straight from the backend, then shows the announcement
 * list and waits for rows. It binds the first row by hand, clicks it, and expects a web screen
 * whose URL ends with that announcement's id.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.next;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.AnnouneementBean;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.bean.v13.ListBean;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The announcements from the backend, each opening its detail page. */
@RunWith(RobolectricTestRunner.class)
public class TouBeiAnnouncementFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void aRowOpensItsAnnouncement() throws Exception {
    // The test assumes this is the same query as the list's first page, so served.get(0) is the
    // first row shown.
    List<AnnouneementBean> served = JSON.parseObject(fetch("News/GetArticleList?category=1&clientType=2&pNo=1&pRow=8"),
        new TypeReference<ListBean<AnnouneementBean>>() {}).getData().getList();
    TouBeiAnnouncementFragment news = show(new TouBeiAnnouncementFragment());
    RecyclerView list = news.getView().findViewById(R.id.swipe_target);
    // Waits for rows rather than only an adapter, since the adapter may be set before the reply
    // fills it.
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

    RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
    // Created and bound by hand because the list is never laid out in the test.
    RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
    rows.bindViewHolder(row, 0);
    row.itemView.findViewById(R.id.toubei_anno).performClick();
    Intent page = next(news);
    assertEquals("jojo://main/web", page.getDataString());
    // Only the suffix is checked, so the test does not depend on the detail page's base URL.
    assertTrue(page.getStringExtra("web_url").endsWith("no=" + served.get(0).getID()));
  }
}
