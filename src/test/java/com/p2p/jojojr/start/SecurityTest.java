/*
 * Exercises the security settings screen of the logged-in demo user, reading back what the backend
 * reports and following the screens it opens. openSecurity builds the screen and waits until the
 * nickname shows the expected user, and only then are other fields checked. The risk assessment is
 * answered by posting straight to the page's URL, and the web view's link handling is called by
 * hand to close the page. The ID card and gesture tests take each intent the screen starts and
 * build the next activity from it.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.CommonWebActivity;
import com.p2p.jojojr.activitys.setting.SecureSettingActivity;
import com.p2p.jojojr.activitys.setting.VerifyInfoActivity;
import com.p2p.jojojr.activitys.user.NewPhoneActivity;
import com.p2p.jojojr.dialog.RiskAssessDialog;
import com.p2p.jojojr.gesturespassword.activity.LoginGesturesLockActivity;
import com.p2p.jojojr.gesturespassword.activity.SetGesturesPassWordActivity;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The security settings: the overview, the risk assessment page, the identity check by ID card
 * before a new phone, and changing and turning off the gesture lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends BackendTest {

  @Before
  public void logIn() throws Exception {
    // Every test starts with demo logged in; a test that needs another user logs in again over it.
    assertTrue(Device.logIn("demo", "demo123"));
  }

  /**
   * Returns the controller, not the activity, so a test can pause and resume the screen to make it
   * load its data again.
   */
  private static ActivityController<SecureSettingActivity> openSecurity(String userName) throws Exception {
    ActivityController<SecureSettingActivity> controller = Robolectric.buildActivity(SecureSettingActivity.class).setup();
    TextView user = controller.get().findViewById(R.id.nick_name);
    // The nickname is the sign the account data has arrived; every other field is read only after
    // it matches.
    assertTrue(Device.waitFor(() -> userName.contentEquals(user.getText()), 5000));
    Device.allowTaps();
    return controller;
  }

  private static String text(SecureSettingActivity security, int id) {
    return ((TextView) security.findViewById(id)).getText().toString();
  }

  @Test
  public void theOverviewShowsTheAccountItsIdentityAndRiskLevel() throws Exception {
    SecureSettingActivity security = openSecurity("demo").get();
    assertEquals("13800000000", text(security, R.id.login_phone_number));
    assertEquals("张三", text(security, R.id.auth_token));
    assertEquals("1101**********1234", text(security, R.id.user_id_card_num));
    // The risk level is waited for on its own, unlike the fields above, which are read right after
    // the nickname matched.
    assertTrue(Device.waitFor(() -> "稳健型".equals(text(security, R.id.risk_assessment_type)), 5000));
    assertTrue(JojoApplication.getInstance().isAuthToken());
  }

  @Test
  public void theRiskAssessmentPageChangesTheLevelShownUntilNoTriesAreLeft() throws Exception {
    assertTrue(Device.logIn("friend01", "friend123"));
    ActivityController<SecureSettingActivity> controller = openSecurity("friend01");
    SecureSettingActivity security = controller.get();
    // friend01 starts with no assessment at all.
    assertTrue(Device.waitFor(() -> "未测评".equals(text(security, R.id.risk_assessment_type)), 5000));
    security.findViewById(R.id.risk_assessment_change).performClick();
    Intent page = shadowOf(security).getNextStartedActivity();
    CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
    WebView webView = ((PullToRefreshWebView) web.findViewById(R.id.web_view)).getRefreshableView();
    String url = shadowOf(webView).getLastLoadedUrl();
    // The URL is passed as the message so a failing check shows what was loaded; answerBoldly
    // posts to this same URL.
    assertTrue(url, url.startsWith("http://127.0.0.1:18080/pages/riskassessment.html?token="));

    answerBoldly(url);
    // Loading the safe center page is how the assessment page ends; the client's override of that
    // load must finish the web activity.
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:18080/pages/safe_center.html");
    assertTrue(web.isFinishing());

    // Pausing and resuming makes the settings screen fetch the level again, which must now show
    // the boldest type.
    controller.pause().resume();
    assertTrue(Device.waitFor(() -> "激进型".equals(text(security, R.id.risk_assessment_type)), 5000));

    // Two more submissions, three in all, must use up the tries.
    answerBoldly(url);
    answerBoldly(url);
    controller.pause().resume();
    // The remaining count is held by the application as a string and read after another reload.
    assertTrue(Device.waitFor(() -> "0".equals(JojoApplication.getInstance().getRemainAssessTimes()), 5000));
    Device.allowTaps();
    security.findViewById(R.id.risk_assessment_change).performClick();
    // With no tries left, the change link must open a RiskAssessDialog instead of starting the
    // page.
    assertTrue(ShadowDialog.getLatestDialog() instanceof RiskAssessDialog);
  }

  /** Sends what the assessment page's form sends when every answer is the boldest one. */
  private static void answerBoldly(String url) throws Exception {
    // Sends five answers q0 to q4, each set to 4, as a form body; with setDoOutput the connection
    // sends a POST.
    HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
    post.setDoOutput(true);
    post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = post.getOutputStream()) {
      out.write("q0=4&q1=4&q2=4&q3=4&q4=4".getBytes(StandardCharsets.UTF_8));
    }
    // getResponseCode sends the request and waits for the reply, which must be 200.
    assertEquals(200, post.getResponseCode());
  }

  @Test
  public void theIdCardCheckLeadsToTheNewPhoneScreen() throws Exception {
    SecureSettingActivity security = openSecurity("demo").get();
    security.findViewById(R.id.band_phone).performClick();
    Intent verifyIntent = shadowOf(security).getNextStartedActivity();
    VerifyInfoActivity verify = Robolectric.buildActivity(VerifyInfoActivity.class, verifyIntent).setup().get();
    ((RadioButton) verify.findViewById(R.id.band_phone_by_real_name)).setChecked(true);
    ((EditText) verify.findViewById(R.id.by_realname_id)).setText("110101199001010000");
    verify.findViewById(R.id.reset_phone).performClick();
    // An ID number that does not match the account is refused with a toast; the accepted one ends
    // in 1234, like the masked number shown in the overview.
    assertTrue(Device.waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));

    Device.allowTaps();
    ((EditText) verify.findViewById(R.id.by_realname_id)).setText("110101199001011234");
    verify.findViewById(R.id.reset_phone).performClick();
    // The array lets the lambda keep the intent: getNextStartedActivity hands each intent out
    // once, so it must be saved the moment it appears.
    Intent[] next = new Intent[1];
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null, 5000));
    assertEquals(NewPhoneActivity.class.getName(), Device.target(next[0]));
    // The new phone screen must get a non-empty ticket from the ID check.
    assertFalse(next[0].getStringExtra("ticket").isEmpty());
  }

  @Test
  public void theGestureIsChangedAfterDrawingTheOldOneThenTurnedOffWithThePassword() throws Exception {
    // Setting a gesture in the application first makes the screen show the lock as on. The pattern
    // lists dot indexes in drawing order, each followed by a comma.
    JojoApplication.getInstance().setGesturePassword("0,1,2,5,8,");
    SecureSettingActivity security = openSecurity("demo").get();
    CheckBox on = security.findViewById(R.id.grestures_password_checkbox);
    assertTrue(on.isChecked());
    security.findViewById(R.id.change_gestures_password).performClick();
    Intent lockIntent = shadowOf(security).getNextStartedActivity();
    // visible() attaches the window so the lock view is laid out before a pattern is drawn on it.
    LoginGesturesLockActivity lock = Robolectric.buildActivity(LoginGesturesLockActivity.class, lockIntent).setup().visible().get();
    Device.waitFor(() -> false, 300);
    // Drawing the stored pattern 0,1,2,5,8 must finish the lock screen and lead on to setting a
    // gesture in edit mode.
    Device.draw(lock.findViewById(R.id.login_gestures_password), 0, 1, 2, 5, 8);
    assertTrue(lock.isFinishing());

    Intent edit = shadowOf(security).getNextStartedActivity();
    assertEquals("edit", edit.getStringExtra("type"));
    SetGesturesPassWordActivity set = Robolectric.buildActivity(SetGesturesPassWordActivity.class, edit).setup().visible().get();
    Device.waitFor(() -> false, 300);
    GesturesLockView setView = set.findViewById(R.id.gestture_lock_view);
    // The new pattern is drawn twice, once to set it and once to confirm; the server must then
    // hold it in the same comma form.
    Device.draw(setView, 6, 3, 0, 4, 8);
    Device.draw(setView, 6, 3, 0, 4, 8);
    assertTrue(Device.waitFor(set::isFinishing, 5000));
    assertEquals("6,3,0,4,8,", BackendServer.store().byPhone("13800000000").gesture());

    Device.allowTaps();
    // Tapping the gesture row while the lock is on asks for the login password in a dialog.
    security.findViewById(R.id.ss_gesture).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.login_password)).setText("demo123");
    dialog.findViewById(R.id.login_password_confirm).performClick();
    assertTrue(Device.waitFor(() -> !on.isChecked(), 5000));
    // Turning the lock off must clear the gesture both in the application and on the server.
    assertNull(JojoApplication.getInstance().getGesturePassword());
    assertNull(BackendServer.store().byPhone("13800000000").gesture());
  }
}
