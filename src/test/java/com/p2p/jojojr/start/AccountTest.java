/*
 * Runs the login, registration, real-name verification and ID-card trade-password reset screens
 * end to end against the BackendServer that the base class starts. Each flow builds the activity,
 * fills its EditTexts and taps its button. It then uses Device.waitFor to advance the main looper
 * while the backend answers, and checks whether the screen finished, the result code, the latest
 * toast and the session kept by JojoApplication. The register helper reads back the SMS code the
 * backend recorded for the phone, so the code request has to reach the backend before the code is
 * typed in.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.user.AuthActivity;
import com.p2p.jojojr.activitys.user.FindPasswdActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.activitys.user.RegisterActivity;
import com.p2p.jojojr.activitys.user.RegisterSuccessActivity;
import com.p2p.jojojr.widget.RegisterVerifyCodeView;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, its input checks and a wrong password, registration, real-name verification and the trade
 * password reset by ID card, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

  /**
   * Builds the login screen and lets 200 ms of looper time pass; the condition is never true, so
   * this is a fixed wait that lets start-up tasks run before the fields are filled. It returns
   * right after the tap, so each caller decides what to wait for.
   */
  private static LoginActivity typeLogin(String account, String password) throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) login.findViewById(R.id.login_account)).setText(account);
    ((EditText) login.findViewById(R.id.login_passwd)).setText(password);
    login.findViewById(R.id.login_btn).performClick();
    return login;
  }

  @Test
  public void logInStoresTheSessionAndReturnsOk() throws Exception {
    LoginActivity login = typeLogin("demo", "demo123");
    // Finishing depends on the backend's reply, so the test polls for up to 5000 ms instead of
    // asserting at once.
    assertTrue(Device.waitFor(login::isFinishing, 5000));
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    // A successful login leaves both a non-empty token and a user id on the application.
    assertFalse(TextUtils.isEmpty(JojoApplication.getInstance().getToken()));
    assertTrue(JojoApplication.getInstance().hasUserId());
  }

  @Test
  public void emptyFieldsAndAWrongPasswordKeepTheUserOut() throws Exception {
    // An empty account is rejected before any request is sent: the toast is checked at once, with
    // no wait, and the screen stays open.
    LoginActivity empty = typeLogin("", "demo123");
    assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    assertFalse(empty.isFinishing());

    LoginActivity wrong = typeLogin("demo", "wrong-pass");
    // The wrong-password reply comes later. A toast other than the empty-account one is the sign
    // that the backend has answered.
    assertTrue(Device.waitFor(() -> !"请输入用户名".equals(ShadowToast.getTextOfLatestToast()), 5000));
    assertFalse(wrong.isFinishing());
    assertFalse(JojoApplication.getInstance().hasUserId());
  }

  /** Registers through the screen with the SMS code the backend sent. */
  private static RegisterActivity register(String phone) throws Exception {
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) register.findViewById(R.id.register_phone)).setText(phone);
    ((EditText) register.findViewById(R.id.register_password)).setText("abc12345");
    // The code widget's own button asks the backend to send the SMS. lastSmsCode is polled until
    // the backend has a code for this phone.
    RegisterVerifyCodeView code = register.findViewById(R.id.reg_code);
    code.findViewById(R.id.vc_btn).performClick();
    assertTrue(Device.waitFor(() -> BackendServer.lastSmsCode(phone) != null, 5000));
    ((EditText) code.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(phone));
    // The register screen finishes only on success, so finishing within 5000 ms is the success
    // check.
    register.findViewById(R.id.register_btn).performClick();
    assertTrue(Device.waitFor(register::isFinishing, 5000));
    return register;
  }

  @Test
  public void registerWithAnSmsCodeLogsTheNewUserIn() throws Exception {
    // Each test registers a different number, because one backend serves the whole class.
    RegisterActivity register = register("13700000009");
    assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    // Besides returning RESULT_OK, registration opens the success screen. Device.target resolves
    // which activity the started intent names.
    assertEquals(RegisterSuccessActivity.class.getName(), Device.target(shadowOf(register).getNextStartedActivity()));
    assertTrue(JojoApplication.getInstance().hasUserId());
  }

  @Test
  public void aNewUserVerifiesTheRealNameThenResetsTheTradePasswordByIdCard() throws Exception {
    register("13700000008");
    // The last tap in register leaves the click debounce on, so it is lifted before the auth
    // screen is tapped.
    Device.allowTaps();
    AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    String id = "110101199203034567";
    ((EditText) auth.findViewById(R.id.real_name_et)).setText("李四");
    ((EditText) auth.findViewById(R.id.id_card_num_et)).setText(id);
    ((EditText) auth.findViewById(R.id.reconfirm_et)).setText("110101199203034568");
    auth.findViewById(R.id.auth_btn).performClick();
    assertEquals("身份证号确认有误", ShadowToast.getTextOfLatestToast());
    // 100 ms of looper time lets the debounce lift before the second tap.
    Device.waitFor(() -> false, 100);
    ((EditText) auth.findViewById(R.id.reconfirm_et)).setText(id);
    auth.findViewById(R.id.auth_btn).performClick();
    assertTrue(Device.waitFor(auth::isFinishing, 5000));
    // After verification the application reports a real-name authenticated session.
    assertTrue(JojoApplication.getInstance().isAuthToken());

    FindPasswdActivity find = Robolectric.buildActivity(FindPasswdActivity.class,
        new Intent().putExtra("realMobile", "13700000008").putExtra("raelName", id)).setup().get();
    Device.waitFor(() -> false, 200);
    ((RadioButton) find.findViewById(R.id.find_pwd_by_real_name)).setChecked(true);
    ((EditText) find.findViewById(R.id.by_realname_authentication)).setText(id);
    find.findViewById(R.id.reset_password).performClick();
    // Success is known only from the toast shown for the backend's reply, so the test waits for
    // that exact text.
    assertTrue(Device.waitFor(() -> "交易密码已重置为您的登录密码,请及时修改".equals(ShadowToast.getTextOfLatestToast()), 5000));
  }
}
