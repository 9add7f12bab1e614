/*
 * Loads a product's investors straight from the backend in one large page. It then shows the
 * record fragment for the same product and waits until its list holds the same number of rows. The
 * first bound row must carry a header with the served count and the first investor's name in
 * masked form. The user is signed out first, so the backend's reply and the fragment's view are
 * both anonymous.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.InvestPersonBean;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.ListBean;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A product's investors from the backend, counted in the header, other users' names masked. */
@RunWith(RobolectricTestRunner.class)
public class InvestRecordFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void investorsAreCountedAndOthersMasked() throws Exception {
    // With no signed-in user, no row can belong to the viewer, so the first name is expected to be
    // masked.
    JojoApplication.getInstance().clearUserInfo();
    // pRow=100 fetches every investor in one page, so the size is a total that the header count
    // can be compared against.
    List<InvestPersonBean> served = JSON.parseObject(fetch("Bid/BidInvestInfo?bidId=b001&pRow=100&pNo=1"),
        new TypeReference<ListBean<InvestPersonBean>>() {}).getData().getList();
    InvestRecordFragment investors = new InvestRecordFragment();
    Bundle args = new Bundle();
    args.putString("bo_id", "b001");
    investors.setArguments(args);
    show(investors);
    RecyclerView list = investors.getView().findViewById(R.id.swipe_target);
    // Both the adapter and its final size must be present, since the adapter may exist before the
    // reply has filled it.
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == served.size());

    RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
    // The first row is created and bound by hand because the list is never laid out in the test;
    // it holds both the header and the first investor.
    RecyclerView.ViewHolder first = rows.createViewHolder(list, rows.getItemViewType(0));
    rows.bindViewHolder(first, 0);
    // The header sentence embeds the served count.
    assertEquals("共有" + served.size() + "位出借人已出借该标",
        ((TextView) first.itemView.findViewById(R.id.person)).getText().toString());
    String name = served.get(0).getUserName();
    // The mask keeps the first and last characters with three asterisks between them; for example,
    // a name abcd shows as a***d.
    assertEquals(name.charAt(0) + "***" + name.charAt(name.length() - 1),
        ((TextView) first.itemView.findViewById(R.id.invest_record_name)).getText().toString());
  }
}
