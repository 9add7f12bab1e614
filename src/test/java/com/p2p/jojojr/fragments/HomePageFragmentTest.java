/*
 * Robolectric tests of HomePageFragment against BackendServer on port 18080. Each test starts
 * logged out with the ad date set to today, so the once-a-day ad stays hidden unless a test moves
 * that date back. Where possible, expected values come from the same backend through
 * Screens.fetch, and Screens.next returns the intent the fragment started. One test serves its own
 * ad image from a second local HTTP server to count downloads.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.next;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.HomeInvestBean;
import com.p2p.jojojr.bean.v13.HomePageSettingInfo;
import com.p2p.jojojr.bean.v13.LinkSourceBean;
import com.p2p.jojojr.widget.BannerloopView;
import com.p2p.stub.backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.ActiveBean;
import com.sysaro.base.bean.v13.ListBeamEx;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.WebPageUrls;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Home content from the backend, the once-a-day ad, and what a scan result opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageFragmentTest {

  /**
   * Same yyyy/MM/dd form that the app's current time is compared against below, taken once when
   * the class loads.
   */
  private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Before
  public void loggedOutAdSeenToday() {
    JojoApplication.getInstance().clearUserInfo();
    JojoApplication.getInstance().setCurrentTime(TODAY);
  }

  @Test
  public void bannersAndNavRowShowWhatTheBackendServes() throws Exception {
    List<ActiveBean> banners = JSON.parseObject(fetch("SystemSetting/LinkSource?linkTypeId=1"),
        new TypeReference<ListBean<ActiveBean>>() {}).getData().getList();
    HomePageSettingInfo data = null;
    // Keeps the config entry whose funcEntry is 1; if several match, the last one wins.
    for (HomePageSettingInfo info : JSON.parseObject(fetch("SystemSetting/HomePageConfig"),
        new TypeReference<ListBeamEx<HomePageSettingInfo>>() {}).getData()) {
      if (info.getFuncEntry() == 1) data = info;
    }
    HomePageFragment page = show(new HomePageFragment());
    View home = page.getView();

    BannerloopView bannerView = home.findViewById(R.id.home_banner);
    waitUntil(() -> bannerView.getChildCount() > 0);
    // The banner's first child is a ring holding one view per banner from the backend.
    assertEquals(banners.size(), ((ViewGroup) bannerView.getChildAt(0)).getChildCount());
    waitUntil(() -> home.findViewById(R.id.home_nav_1).getVisibility() == View.VISIBLE);
    // The data row is shown and the plain nav row stays hidden.
    assertEquals(View.GONE, home.findViewById(R.id.home_nav).getVisibility());
    assertEquals(data.getIconName(), ((TextView) home.findViewById(R.id.home_data_tv_1)).getText().toString());
    home.findViewById(R.id.home_data_1).performClick();
    // An entry with flag 1 opens the platform data page; any other flag opens the entry's own
    // jumpRoute.
    assertEquals(data.getFlag() == 1 ? WebPageUrls.platformData : data.getJumpRoute(),
        next(page).getStringExtra("web_url"));

    // A tap on the front banner opens its link.
    bannerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
    bannerView.layout(0, 0, 1080, 480);
    ViewGroup ring = (ViewGroup) bannerView.getChildAt(0);
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same point 50 ms apart make a tap at the middle of the ring.
    ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, ring.getHeight() / 2f, 0));
    ring.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 540, ring.getHeight() / 2f, 0));
    assertEquals(banners.get(0).getLinkUrl(), next(page).getStringExtra("web_url"));
  }

  @Test
  public void aSignedInHomeFetchesTheMallUrlPointsAndFeaturedBids() throws Exception {
    Screens.signIn();
    JojoApplication app = JojoApplication.getInstance();
    int featured = JSON.parseObject(fetch("Bid/RecommendBids?Count=3"),
        new TypeReference<ListBean<HomeInvestBean>>() {}).getData().getList().size();
    View home = show(new HomePageFragment()).getView();

    // Signing in starts requests for the mall URL and the user's level; both must arrive.
    waitUntil(() -> app.getMallUrl() != null && app.getUserLevelPoint().getUserLevelName() != null);
    RecyclerView prefectures = home.findViewById(R.id.home_prefecture_con);
    waitUntil(() -> prefectures.getAdapter() != null);
    RecyclerView.Adapter<RecyclerView.ViewHolder> rows = prefectures.getAdapter();
    // One prefecture row is created and bound by hand. Its looper ring must hold one child per
    // featured bid.
    assertEquals(1, rows.getItemCount());
    RecyclerView.ViewHolder row = rows.createViewHolder(prefectures, rows.getItemViewType(0));
    rows.bindViewHolder(row, 0);
    ViewGroup ring = row.itemView.findViewById(R.id.looper_circle);
    assertEquals(featured, ring.getChildCount());
  }

  @Test
  public void theFullScreenAdShowsAtMostOnceADay() throws Exception {
    // Atomic because the image server thread increments it while the test thread reads it.
    AtomicInteger downloads = new AtomicInteger();
    byte[] png = redPng();
    // Port 0 lets the system pick a free port, which is read back for the picture URL.
    HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    images.createContext("/ad.png", exchange -> {
      // The app's own download; the image view may fetch the same picture again through OkHttp.
      if (!String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")).startsWith("okhttp")) {
        downloads.incrementAndGet();
      }
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      exchange.close();
    });
    images.start();
    try {
      HomePageFragment home = show(new HomePageFragment());
      LinkSourceBean.LinkItem ad = new LinkSourceBean.LinkItem();
      ad.setLinkTypeId("6");
      ad.setLinkUrl("http://127.0.0.1:18080/pages/offer.html");
      ad.setPicUrl("http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png");
      List<LinkSourceBean.LinkItem> list = Collections.singletonList(ad);

      // The ad date is already today, so nothing is downloaded within 300 ms.
      home.handleLinkSource(list);
      Thread.sleep(300);
      assertEquals(0, downloads.get());

      // An older date lets the ad show once, and the date is set to today once it has been shown.
      JojoApplication.getInstance().setCurrentTime("2000/01/01");
      home.handleLinkSource(list);
      waitUntil(() -> TODAY.equals(JojoApplication.getInstance().getCurrentTime()));
      assertEquals(1, downloads.get());
      // A second call on the same day downloads nothing more.
      home.handleLinkSource(list);
      Thread.sleep(300);
      assertEquals(1, downloads.get());

      // Leaving home while the ad downloads shows nothing and leaves it for the next time.
      JojoApplication.getInstance().setCurrentTime("2000/01/01");
      home.handleLinkSource(list);
      // The fragment is removed at once. The download still finishes as the second one, but the
      // date stays old so the ad is due again.
      home.getFragmentManager().beginTransaction().remove(home).commitNow();
      waitUntil(() -> downloads.get() == 2);
      Thread.sleep(300);
      Screens.idle();
      assertEquals("2000/01/01", JojoApplication.getInstance().getCurrentTime());
    } finally {
      images.stop(0);
    }
  }

  @Test
  public void aScanResultOpensTheScreenOfItsKind() throws Exception {
    HomePageFragment home = show(new HomePageFragment());

    // A joinUs link opens registration with its recommander value passed on.
    Intent register = scan(home, WebPageUrls.joinUs + "?recommander=13800000000");
    assertEquals("jojo://user/register", register.getDataString());
    assertEquals("13800000000", register.getStringExtra("recommander"));

    // Text with the toubei_pc prefix opens the PC login route. While logged out the whole text is
    // passed on with "notLogin".
    Intent pcLogin = scan(home, "toubei_pc5e1f");
    assertEquals("jojo://amount/sweeplogin", pcLogin.getDataString());
    assertEquals("notLogin", pcLogin.getStringExtra("islogin"));
    assertEquals("toubei_pc5e1f", pcLogin.getStringExtra("result"));
    JojoApplication.getInstance().setUid("1");
    JojoApplication.getInstance().setToken("token");
    // Once logged in, the prefix is stripped to "5e1f" and islogin becomes "nearlyLogin".
    pcLogin = scan(home, "toubei_pc5e1f");
    assertEquals("nearlyLogin", pcLogin.getStringExtra("islogin"));
    assertEquals("5e1f", pcLogin.getStringExtra("result"));

    // Any other text opens the skip route with the raw result.
    Intent skip = scan(home, "plain words");
    assertEquals("jojo://scanqrcode/skip", skip.getDataString());
    assertEquals("plain words", skip.getStringExtra("result"));
  }

  /**
   * Feeds the fragment the result a scanner would return, then takes the intent the fragment
   * started in response.
   */
  private static Intent scan(HomePageFragment home, String result) {
    home.onActivityResult(HomePageFragment.scanRequestCode, Activity.RESULT_OK, new Intent().putExtra("result", result));
    return next(home);
  }

  /**
   * A real 40×20 red PNG, so the image loader has a decodable picture. PNG ignores the quality
   * value.
   */
  private static byte[] redPng() {
    Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
