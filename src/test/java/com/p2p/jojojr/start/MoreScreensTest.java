package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.CommonWebActivity;
import com.p2p.jojojr.activitys.amount.AmountDetailActivity;
import com.p2p.jojojr.activitys.amount.PointRuleActivity;
import com.p2p.jojojr.activitys.pay.AddCardListActivity;
import com.p2p.jojojr.activitys.setting.SettingActivity;
import com.p2p.jojojr.activitys.user.AddBankActivity;
import com.p2p.jojojr.activitys.user.IntelligentActivity;
import com.p2p.jojojr.activitys.user.MessageCenterActivity;
import com.p2p.jojojr.activitys.user.SearchFundType;
import com.p2p.jojojr.activitys.user.TouBeiAnnouncementActivity;
import com.p2p.jojojr.bean.v13.CapitalDetailBean;
import com.p2p.jojojr.fragments.PersonalMessageFragment;
import com.p2p.jojojr.fragments.TouBeiAnnouncementFragment;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.hybrid.HybridBridge;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The manual update check, the message centre, the fund-type picker, the loan project list, the
 * no-card prompt, the static announcement page and the in-app web page, with the result of a screen
 * that the page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends BackendTest {

  @Before
  public void logIn() throws Exception {
    // logIn returns true on success, so a failed login stops the test here.
    assertTrue(Device.logIn("demo", "demo123"));
  }

  /**
   * The token is sent as the raw Authorization header; null sends none, as for static pages.
   * HttpURLConnection throws on an error status, and try-with-resources closes the stream.
   */
  private static String get(String url, String token) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    if (token != null) {
      c.setRequestProperty("Authorization", token);
    }
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Takes the first added fragment of the given type and returns its swipe_target list. If none is
   * found it fails with the type's simple name.
   */
  private static RecyclerView listOf(MessageCenterActivity center, Class<?> type) {
    for (Fragment f : center.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView().findViewById(R.id.swipe_target);
      }
    }
    throw new AssertionError(type.getSimpleName());
  }

  /**
   * Waits up to 5 s for the list to get at least one row.
   */
  private static View firstRow(RecyclerView list) throws Exception {
    assertTrue(Device.waitFor(() -> list.getChildCount() > 0, 5000));
    return list.getChildAt(0);
  }

  @Test
  public void theUpdateCheckSaysCurrentThenDownloadsANewerVersion() throws Exception {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    settings.findViewById(R.id.setting_update).performClick();
    // With no newer version on the server, the check shows a dialog whose left button reads "确定".
    assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog, 5000));
    CommonDialog current = (CommonDialog) ShadowDialog.getLatestDialog();
    assertEquals("确定", current.getLeftButton().getText().toString());
    current.getLeftButton().performClick();

    // Publishes version 28, "2.4.0", not forced, so the next check offers it.
    BackendServer.store().publishVersion(28, "2.4.0", false, "新功能");
    Device.allowTaps();
    settings.findViewById(R.id.setting_update).performClick();
    // Requiring a dialog other than the first one means the second check actually produced its own
    // dialog.
    assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog() != current, 5000));
    CommonDialog offer = (CommonDialog) ShadowDialog.getLatestDialog();
    assertEquals("现在升级", offer.getRightButton().getText().toString());
    // Accepting the upgrade queues exactly one download, for the apk under /pages/download.
    offer.getRightButton().performClick();
    DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
    assertEquals(1, shadowOf(downloads).getRequestCount());
    try (Cursor c = downloads.query(new DownloadManager.Query())) {
      assertTrue(c.moveToFirst());
      assertEquals("http://127.0.0.1:18080/pages/download/toubei.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
    }
  }

  @Test
  public void anOpenedPersonalMessageIsReadAndAnAnnouncementOpensItsPage() throws Exception {
    String unreadUrl = "http://127.0.0.1:18080/Message/GetMessageList?status=1&pNo=1&pRow=30";
    String token = JojoApplication.getInstance().getToken();
    // The unread total is read from the server first, so the drop can be checked after opening one
    // message.
    int unread = JSON.parseObject(get(unreadUrl, token)).getJSONObject("Data").getIntValue("TotalRow");
    // The "UserInfoFragment" page extra opens the centre on tab 1, the personal messages.
    MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
        new Intent().putExtra("page", "UserInfoFragment")).setup().get();
    assertEquals(1, ((ViewPager) center.findViewById(R.id.message_center_viewpager)).getCurrentItem());
    firstRow(listOf(center, PersonalMessageFragment.class)).findViewById(R.id.msg_lay).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // Opening a message must lower the server's unread total by exactly one. Request errors return
    // false so polling keeps going until the 5 s limit.
    assertTrue(Device.waitFor(() -> {
      try {
        return JSON.parseObject(get(unreadUrl, token)).getJSONObject("Data").getIntValue("TotalRow") == unread - 1;
      } catch (Exception e) {
        return false;
      }
    }, 5000));

    // The announcement tab is page 0.
    center.findViewById(R.id.announcement).performClick();
    assertEquals(0, ((ViewPager) center.findViewById(R.id.message_center_viewpager)).getCurrentItem());
    View row = firstRow(listOf(center, TouBeiAnnouncementFragment.class));
    assertEquals("关于春节期间提现安排的公告", ((TextView) row.findViewById(R.id.anno_title)).getText().toString());
    row.findViewById(R.id.toubei_anno).performClick();
    // An announcement opens the common web screen on its detail page, keyed by its number.
    Intent page = shadowOf(center).getNextStartedActivity();
    assertEquals(CommonWebActivity.class.getName(), Device.target(page));
    assertEquals("http://127.0.0.1:18080/pages/public_detail.html?no=a001", page.getStringExtra("web_url"));
  }

  @Test
  public void theFundTypePickerFiltersTheFundDetails() throws Exception {
    AmountDetailActivity details = Robolectric.buildActivity(AmountDetailActivity.class).setup().get();
    ListView list = ((PullToRefreshListView) details.findViewById(R.id.list)).getRefreshableView();
    // A comma means rows of at least two kinds have loaded, so the later filter has something to
    // remove.
    assertTrue(Device.waitFor(() -> kinds(list).contains(","), 5000));
    details.findViewById(R.id.screen).performClick();
    Intent pick = shadowOf(details).getNextStartedActivity();
    assertEquals(SearchFundType.class.getName(), Device.target(pick));
    SearchFundType picker = Robolectric.buildActivity(SearchFundType.class, pick).setup().get();
    // Choosing recharge ends the picker with RESULT_OK. Its result intent is handed back to the
    // details screen the same way the system would.
    picker.findViewById(R.id.recharge).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    // After filtering, every row is of the one recharge kind.
    assertTrue(Device.waitFor(() -> kinds(list).equals("充值"), 5000));
  }

  /** The kinds of fund rows the list holds, joined (its header row left out). */
  private static String kinds(ListView list) {
    // A TreeSet sorts and removes duplicates, so a list of a single kind joins to one word with no
    // comma.
    java.util.Set<String> kinds = new java.util.TreeSet<>();
    for (int i = 0; i < list.getCount(); i++) {
      if (list.getItemAtPosition(i) instanceof CapitalDetailBean) {
        kinds.add(((CapitalDetailBean) list.getItemAtPosition(i)).getTradingCategory());
      }
    }
    return String.join(",", kinds);
  }

  @Test
  public void theLoanProjectListShowsTheLoansAndOpensOne() throws Exception {
    IntelligentActivity projects = Robolectric.buildActivity(IntelligentActivity.class,
        new Intent().putExtra("id", "b003")).setup().get();
    // A one-slot array lets the lambda store the view it found. Waiting for a non-null view waits
    // for the loan rows to be inflated.
    TextView[] no = new TextView[1];
    assertTrue(Device.waitFor(() -> (no[0] = projects.findViewById(R.id.intelligent_no)) != null, 5000));
    assertEquals("JK001", no[0].getText().toString());
    projects.findViewById(R.id.intelligent_detail).performClick();
    Intent page = shadowOf(projects).getNextStartedActivity();
    // The detail button opens the project's web page with its cid and record number.
    assertEquals("http://127.0.0.1:18080/pages/project_detail1.html?cid=c001&record=1", page.getStringExtra("web_url"));
  }

  @Test
  public void theNoCardPromptLeadsToAddingACard() throws Exception {
    AddBankActivity prompt = Robolectric.buildActivity(AddBankActivity.class).setup().get();
    prompt.findViewById(R.id.add_card).performClick();
    assertEquals(AddCardListActivity.class.getName(), Device.target(shadowOf(prompt).getNextStartedActivity()));
  }

  @Test
  public void theAnnouncementPageShowsItsTitle() {
    TouBeiAnnouncementActivity page = Robolectric.buildActivity(TouBeiAnnouncementActivity.class).setup().get();
    assertEquals("投呗公告", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
  }

  @Test
  public void theWebPageLoadsTheServedPageAndFollowsItsLinksInside() throws Exception {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    // Contact-us opens the common web screen, which is then built from that same intent.
    settings.findViewById(R.id.setting_contact).performClick();
    Intent open = shadowOf(settings).getNextStartedActivity();
    CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
    assertEquals("联系我们", ((TextView) web.findViewById(R.id.center_txt)).getText().toString());
    WebView webView = ((PullToRefreshWebView) web.findViewById(R.id.web_view)).getRefreshableView();
    String url = shadowOf(webView).getLastLoadedUrl();
    assertEquals("http://127.0.0.1:18080/pages/contact_us.html", url);
    // The page is also read directly from the server to check what was served.
    assertTrue(get(url, null).contains("400-000-0000"));
    String faq = "http://127.0.0.1:18080/pages/settingFaq.html";
    // Passing a same-server link to the page's WebViewClient loads it in this WebView rather than
    // leaving the screen.
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, faq);
    assertEquals(faq, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void aScreenThatTheWebPageOpensHandsItsResultBackToThatPage() {
    Intent open = new Intent().putExtra(CommonWebActivity.URL_EXTRA, "http://127.0.0.1:18080/pages/contact_us.html");
    CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
    WebView webView = ((PullToRefreshWebView) web.findViewById(R.id.web_view)).getRefreshableView();
    // The web screen registers a HybridBridge on its WebView under jsName.
    HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface(HybridBridge.jsName);
    // Request code 7 is passed back unchanged. True means the route resolved and the web screen
    // had set the starter.
    assertTrue(bridge.open("jojo://amount/pointRule", 7));
    ShadowActivity.IntentForResult rule = shadowOf(web).getNextStartedActivityForResult();
    // The target screen is built from the started intent to check that it opens.
    Robolectric.buildActivity(PointRuleActivity.class, rule.intent).setup();
    // A canceled result, 0, with no data is enough; only the two codes reach the page, as "(7,0)".
    shadowOf(web).receiveResult(rule.intent, Activity.RESULT_CANCELED, null);
    assertEquals("javascript:window.onActivityResult && window.onActivityResult(7,0)",
        shadowOf(webView).getLastLoadedUrl());
  }
}
