/*
 * Drives the payment SDK end to end from PayExampleActivity against PayGatewayServer, with the
 * test playing the web page. It calls the PayJsBridge methods the page would call and reads back
 * the javascript: URLs the bridge loads into the WebView. setUp starts the gateway, publishes its
 * RSA public key through a system property and gives the app a Wi-Fi connection. openWebFlow leads
 * from the example's start to a running FyWebActivity, and resultText reads what the example shows
 * once the SDK reports back.
 */
package com.talvatia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.p2p.stub.paygateway.PayGatewayServer;
import com.sun.net.httpserver.HttpServer;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bridge.PayJsBridge;
import com.talvatia.pay.example.PayExampleActivity;
import com.talvatia.pay.http.HttpEnvironment;
import com.talvatia.pay.util.PayFileUtils;
import com.talvatia.pay.util.PayNavigator;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The SDK's jobs driven by its caller example against the gateway stand-in; the test plays the page's script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayFlowTest {

  private ActivityController<PayExampleActivity> example;

  @Before
  public void setUp() throws Exception {
    PayGatewayServer.start(PayGatewayServer.DEFAULT_PORT);
    // The SDK reads this key from a system property, so it has to match the running gateway's key
    // pair.
    System.setProperty(HttpEnvironment.KEY_RSA_PUBLIC_KEY, PayGatewayServer.publicKey());
    // Wi-Fi is enabled and reports a connection with network id 1, so code that reads the
    // connection finds one.
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(true);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setNetworkId(1);
    shadowOf(wifi).setConnectionInfo(info);
  }

  @After
  public void tearDown() {
    PayGatewayServer.stop();
    // Only tamperedReplyIsRefused sets this URL, and clearing it sends later tests back to the
    // SDK's own address.
    System.clearProperty(HttpEnvironment.KEY_URL);
  }

  @Test
  public void acceptedOrderOpensTheWebFlowWithTheOrder() throws Exception {
    FyWebActivity web = openWebFlow();
    // The bridge answers by loading javascript:onOrderInfo('<json>') into the WebView, and jsArg
    // pulls the JSON back out.
    bridge(web).getOrderBaseInfo("onOrderInfo");
    JSONObject order = new JSONObject(jsArg(web, "onOrderInfo\\('(.*)'\\)"));
    // The order number is looked up on the gateway, which shows the page's order is the one the
    // example actually placed.
    PayGatewayServer.Order placed = PayGatewayServer.order(order.getString("orderNo"));
    assertEquals(placed.mchntOrderId, order.getString("mchntOrderId"));
    assertEquals("100", order.getString("money"));
    assertEquals("6222020200112233445", order.getString("cardno"));
  }

  @Test
  public void paymentPostedByThePageReachesTheGatewayAndTheCaller() throws Exception {
    FyWebActivity web = openWebFlow();
    PayJsBridge fypay = bridge(web);
    fypay.getOrderBaseInfo("onOrderInfo");
    JSONObject order = new JSONObject(jsArg(web, "onOrderInfo\\('(.*)'\\)"));
    // With the commit info requested, the bridge calls payOrder.payWithBankCard. Its first
    // argument is the device description, matched lazily so the match stops at the first
    // quote-comma.
    fypay.getCmtInfo("{}");
    String device = jsArg(web, "payOrder.payWithBankCard\\('(.*?)',");
    assertTrue(device, device.startsWith("DeviceBean [devSn="));

    // This is the plaintext the page would build from the order and a typed password. The bridge
    // hands it back through payOrder.sendPost together with the target URL.
    String plain = new JSONObject().put("orderNo", order.getString("orderNo")).put("mchntCd", order.getString("mchntCd"))
        .put("amt", order.getString("money")).put("cardNo", order.getString("cardno")).put("pwd", "123456")
        .put("devInfo", device).toString();
    fypay.encry("http://127.0.0.1:18090/orderAction.confirm", plain);
    Matcher post = Pattern.compile("javascript:payOrder.sendPost\\('(.*)','(.*)'\\)").matcher(loaded(web));
    assertTrue(post.matches());
    // Posts as the page would, with the data URL-encoded in a DATA form field. The gateway answers
    // with XML carrying RESPONSECODE 0000 and records the payment under the order number.
    String reply = postForm(post.group(1), "DATA=" + URLEncoder.encode(post.group(2), "UTF-8"));
    assertTrue(reply, reply.contains("<RESPONSECODE>0000</RESPONSECODE>"));
    assertEquals(order.getString("orderNo"), PayGatewayServer.payments().get(0).orderId);

    // Reporting success finishes the web screen and hands the page's JSON to the example
    // unchanged.
    fypay.paySuccess("{\"code\":\"0000\"}");
    idle();
    assertTrue(web.isFinishing());
    assertEquals("{\"code\":\"0000\"}", resultText());
  }

  @Test
  public void keyboardHandsTheTypedDigitsToThePage() throws Exception {
    FyWebActivity web = openWebFlow();
    View keyboard = showKeyboard(web);
    press(keyboard, "2580");
    // Confirm loads the callback named in showKeyBoard, with the typed digits as its argument.
    keyboard.findViewWithTag("confirm").performClick();
    assertEquals("javascript:onPwd('2580')", loaded(web));
  }

  @Test
  public void aDigitTypedBeforeTheCursorShowsWhereItIsSent() throws Exception {
    FyWebActivity web = openWebFlow();
    View keyboard = showKeyboard(web);
    EditText field = keyboard.findViewWithTag("showEdit");
    press(keyboard, "25");
    // Moving the cursor to the start shows that a key inserts at the selection instead of
    // appending: typing 25 and then 8 at position 0 gives 825, and confirm sends the field's text
    // as shown.
    field.setSelection(0);
    press(keyboard, "8");
    assertEquals("825", field.getText().toString());
    keyboard.findViewWithTag("confirm").performClick();
    assertEquals("javascript:onPwd('825')", loaded(web));
  }

  /** Opens the SDK's keyboard as the page does, and gives its popup's content. */
  static View showKeyboard(FyWebActivity web) throws Exception {
    // The looper is drained so the popup is up before the application's latest popup is read.
    bridge(web).showKeyBoard("onPwd");
    idle();
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** Taps the keys that show these digits, in order. */
  static void press(View keyboard, String digits) {
    // Keys are found by their label, not by position, so this works whatever order the grid lays
    // the digits out in. A digit with no matching key is skipped without failing.
    GridView grid = keyboard.findViewWithTag("grid");
    for (char digit : digits.toCharArray()) {
      for (int i = 0; i < grid.getAdapter().getCount(); i++) {
        View key = grid.getAdapter().getView(i, null, grid);
        if (((TextView) key.findViewWithTag("keyboardItemBtn")).getText().toString().equals(String.valueOf(digit))) {
          grid.performItemClick(key, i, i);
        }
      }
    }
  }

  @Test
  public void givingUpReachesTheCallerWithTheCancelCode() throws Exception {
    FyWebActivity web = openWebFlow();
    // Giving up asks first. Only the positive button finishes the screen and passes the cancel
    // code and message, joined by a space, to the example.
    bridge(web).giveUpPay();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(web.isFinishing());
    assertEquals(PayManager.CODE_USER_CANCEL + " " + PayManager.MSG_USER_CANCEL, resultText());
  }

  @Test
  public void tamperedReplyIsRefused() throws Exception {
    // Port 0 lets the system pick a free port. The proxy forwards each request to the gateway and
    // changes CTP from 01 to 02 in the reply, so the reply no longer matches what the gateway
    // sent.
    HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    proxy.createContext("/", exchange -> {
      String reply = postForm("http://127.0.0.1:18090" + exchange.getRequestURI(),
          new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] body = reply.replace("<CTP>01</CTP>", "<CTP>02</CTP>").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    proxy.start();
    try {
      // The SDK is pointed at the proxy here, and tearDown clears this setting again.
      System.setProperty(HttpEnvironment.KEY_URL, "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
      example = Robolectric.buildActivity(PayExampleActivity.class).setup();
      waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
      assertEquals("数据被篡改", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      assertNull(shadowOf(example.get()).getNextStartedActivity());
    } finally {
      proxy.stop(0);
    }
  }

  @Test
  public void refusedOrderAndUnreachableGatewayAreShownToTheUser() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Built without setup, because the example is needed only as the callback object.
    PayCallback callback = Robolectric.buildActivity(PayExampleActivity.class).get();
    // RESULT_OK means only that the request was started; the gateway's refusal of the empty bundle
    // arrives later as a dialog.
    assertEquals(PayManager.RESULT_OK, PayManager.startPayRequest(host, new Bundle(), callback));
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("缺少参数VERSION", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    PayGatewayServer.stop();
    // The dialogs are reset so the next wait sees only the network failure's dialog, not the
    // earlier one.
    ShadowAlertDialog.reset();
    PayManager.startPayRequest(host, new Bundle(), callback);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("请求失败,请检查网络!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(shadowOf(host).getNextStartedActivity());
  }

  @Test
  public void cardSetupInstallsTheBundleThenReloadsItsVersion() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PayManager.showCardSetup(host);
    idle();
    assertTrue(new java.io.File(PayFileUtils.getSdkDirPath(host) + "card_setup_debit.html").isFile());
    // With the cached version dropped, the second call has to read it again from the bundle the
    // first call installed.
    PayNavigator.versionJson = null;
    PayManager.showCardSetup(host);
    idle();
    assertEquals("{\"version\":\"1.0.0\"}", PayNavigator.versionJson);
  }

  @Test
  public void cardManagerOpensItsPageOnlyWithAMerchantBundle() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // A null bundle is refused at once with its own result code and starts nothing. Any bundle,
    // even an empty one, opens the card manager page.
    assertEquals(PayManager.RESULT_NULL_BUNDLE, PayManager.startCardManager(host, null));
    assertNull(shadowOf(host).getNextStartedActivity());
    assertEquals(PayManager.RESULT_OK, PayManager.startCardManager(host, new Bundle()));
    String url = shadowOf(host).getNextStartedActivity().getStringExtra(FyWebActivity.KEY_URL);
    assertTrue(url, url.endsWith("/mobilepaysdk/card_manager.html"));
  }

  private FyWebActivity openWebFlow() throws Exception {
    example = Robolectric.buildActivity(PayExampleActivity.class).setup();
    // The example starts the payment by itself when created, and peek leaves the intent in place
    // so the next line can take it.
    assertTrue(waitFor(() -> shadowOf(example.get()).peekNextStartedActivity() != null));
    Intent started = shadowOf(example.get()).getNextStartedActivity();
    assertEquals(FyWebActivity.class.getName(), started.getComponent().getClassName());
    String url = started.getStringExtra(FyWebActivity.KEY_URL);
    assertTrue(url, url.endsWith("/mobilepaysdk/card_setup_debit.html"));
    assertTrue(new java.io.File(url.substring("file://".length())).isFile());
    FyWebActivity web = Robolectric.buildActivity(FyWebActivity.class, started).setup().get();
    assertFalse(web.isFinishing());
    return web;
  }

  private static PayJsBridge bridge(FyWebActivity web) {
    return (PayJsBridge) shadowOf(webView(web)).getJavascriptInterface("fypay");
  }

  private static WebView webView(FyWebActivity web) {
    ViewGroup content = web.findViewById(android.R.id.content);
    // This assumes the content view holds a group whose first child is the WebView, so a change to
    // that layout breaks every test.
    return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
  }

  private static String loaded(FyWebActivity web) {
    // The looper is drained first so that a load posted by the bridge is counted.
    idle();
    return shadowOf(webView(web)).getLastLoadedUrl();
  }

  private static String jsArg(FyWebActivity web, String call) {
    // matches() needs the whole URL to match, and group(1) is the first capture group in call. The
    // failure message is the loaded URL.
    Matcher m = Pattern.compile("javascript:" + call + ".*").matcher(loaded(web));
    assertTrue(loaded(web), m.matches());
    return m.group(1);
  }

  private String resultText() {
    ViewGroup content = example.get().findViewById(android.R.id.content);
    // The example shows the SDK's result as the text of its first content view.
    return ((TextView) content.getChildAt(0)).getText().toString();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    // This waits for up to 500 rounds of 10 ms, about five seconds, draining the main looper each
    // round. The result is the condition's last value rather than a timeout error.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle();
    }
    return done.getAsBoolean();
  }

  private static String postForm(String url, String form) throws java.io.IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    // getInputStream throws IOException for an HTTP error status, so a refused request fails the
    // calling test.
    conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
    try (InputStream in = conn.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString(StandardCharsets.UTF_8);
    }
  }
}
