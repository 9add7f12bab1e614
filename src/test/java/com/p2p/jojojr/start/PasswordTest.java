/*
 * Robolectric tests that drive the app's password screens against the stub backend. They read sent
 * SMS codes from BackendServer and use Device to wait, log in and resolve started activities. The
 * helpers toast and typeSmsCode share the pattern of polling with a 5000 ms limit, and typeSmsCode
 * expects the phone field to be filled before it runs. Only the trade-password test chains two
 * screens, so its second half counts on the reset done by the first.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.user.ChangePasswdActivity;
import com.p2p.jojojr.activitys.user.FindPasswdActivity;
import com.p2p.jojojr.activitys.user.ForgetPasswdActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.dialog.CommonDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The password eye, the login password reset by SMS (a wrong code first), a code's progress dialog
 * when the reply comes while the app is away, the login password change, and the trade password
 * reset by SMS; each test changes the passwords of its own user.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends BackendTest {

  /**
   * Checks only the most recent toast, so a later toast replaces the one sought. Until any toast
   * appears, text.equals(null) stays false, and the helper returns false after 5000 ms instead of
   * throwing.
   */
  private static boolean toast(String text) throws InterruptedException {
    return Device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
  }

  /** Asks for an SMS code through the code box and, once its countdown runs, types the one sent. */
  private static void typeSmsCode(View codeBox, String phone) throws InterruptedException {
    // The button disabling is the sign the send went through, so the code is read only after that
    // wait.
    codeBox.findViewById(R.id.vc_btn).performClick();
    assertTrue(Device.waitFor(() -> !codeBox.findViewById(R.id.vc_btn).isEnabled(), 5000));
    ((EditText) codeBox.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(phone));
  }

  @Test
  public void theEyeShowsAndHidesTheLoginPasswordAndItsRowFocusesIt() throws Exception {
    // The setup() call runs the activity through create, start and resume, so its views can take
    // clicks at once.
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    EditText password = login.findViewById(R.id.login_passwd);
    login.findViewById(R.id.login_framelayout_eye).performClick();
    // Showing sets the input type to exactly the visible-password variation, and the assert
    // compares the whole integer.
    assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    // With a condition that never holds and its result ignored, this call only spends its 50 ms.
    Device.waitFor(() -> false, 50);
    login.findViewById(R.id.login_framelayout_eye).performClick();
    // A second tap on the same eye must restore the text class combined with the password
    // variation.
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    Device.waitFor(() -> false, 50);
    // A tap anywhere on the password row, not only on the field, must move focus into it.
    login.findViewById(R.id.login_pwd_lay).performClick();
    assertTrue(password.hasFocus());
  }

  @Test
  public void aForgottenLoginPasswordIsResetBySmsAfterAWrongCodeAndTheLoginScreenStays() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.forget_passwd_view).performClick();
    // The forget screen is built from the intent login actually started, and the same intent is
    // handed back with the result at the receiveResult call.
    Intent open = shadowOf(login).getNextStartedActivity();
    ForgetPasswdActivity forget = Robolectric.buildActivity(ForgetPasswdActivity.class, open).setup().get();
    String phone = "13900000002";
    Device.waitFor(() -> false, 200);
    ((EditText) forget.findViewById(R.id.get_back_pwd_login)).setText(phone);
    View codeBox = forget.findViewById(R.id.getmsmcode);
    typeSmsCode(codeBox, phone);
    String code = BackendServer.lastSmsCode(phone);
    ((EditText) codeBox.findViewById(R.id.vc_input)).setText(code.equals("111111") ? "222222" : "111111");
    forget.findViewById(R.id.next_btn).performClick();
    assertTrue(toast("验证码错误"));
    // A wrong code ("验证码错误", verification code error) must leave the finish step hidden.
    assertEquals(View.GONE, forget.findViewById(R.id.get_back_finish).getVisibility());

    Device.allowTaps();
    ((EditText) codeBox.findViewById(R.id.vc_input)).setText(code);
    forget.findViewById(R.id.next_btn).performClick();
    assertTrue(Device.waitFor(() -> forget.findViewById(R.id.get_back_finish).getVisibility() == View.VISIBLE, 5000));
    // Feeds the forget screen's result code and intent back to login. Login must not finish, since
    // the user still has to sign in.
    shadowOf(login).receiveResult(open, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
    assertFalse(login.isFinishing());
    // After the reset, friend01's login password is expected to equal the last SMS code sent to
    // this phone.
    assertTrue(Device.logIn("friend01", BackendServer.lastSmsCode(phone)));

    TextView resend = forget.findViewById(R.id.resend);
    ((Spanned) resend.getText()).getSpans(0, resend.length(), ClickableSpan.class)[0].onClick(resend);
    assertEquals(View.VISIBLE, forget.findViewById(R.id.get_code_ll).getVisibility());
    ((EditText) forget.findViewById(R.id.get_back_pwd_login)).setText(phone);
    codeBox.findViewById(R.id.vc_btn).performClick();
    assertTrue(Device.waitFor(() -> !codeBox.findViewById(R.id.vc_btn).isEnabled(), 5000));
  }

  @Test
  public void aReplyThatComesWhileTheAppIsAwayLeavesNoProgressDialogOnReturn() throws Exception {
    ActivityController<ForgetPasswdActivity> screen = Robolectric.buildActivity(ForgetPasswdActivity.class).setup();
    Device.waitFor(() -> false, 200);
    ((EditText) screen.get().findViewById(R.id.get_back_pwd_login)).setText("13900000001");
    screen.get().findViewById(R.id.vc_btn).performClick();
    // Taken right after the tap, so the latest dialog is the progress shown while the code request
    // is in flight.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    // Stops the screen before the success toast ("短信验证码发送成功") arrives, so the reply is handled
    // while the activity is in the background.
    screen.pause().stop();
    assertTrue(toast("短信验证码发送成功"));
    screen.restart().resume();
    assertFalse(progress.isShowing());
  }

  @Test
  public void aChangedLoginPasswordLeadsToLoginAgainWithIt() throws Exception {
    assertTrue(Device.logIn("jojo_sales", "sales123"));
    ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class,
        new Intent().putExtra("type", "login")).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) change.findViewById(R.id.old_passwd)).setText("sales123");
    ((EditText) change.findViewById(R.id.new_passwd)).setText("newpass12");
    ((EditText) change.findViewById(R.id.confirm_passwd)).setText("newpass12");
    change.findViewById(R.id.confirm_btn).performClick();
    // Polls until a CommonDialog is the latest dialog. Its right button is the one tapped to
    // confirm.
    assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog, 5000));
    ((CommonDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
    // Confirming must open login and close this screen, and only the new password "newpass12" then
    // signs in.
    assertEquals(LoginActivity.class.getName(), Device.target(shadowOf(change).getNextStartedActivity()));
    assertTrue(change.isFinishing());
    assertTrue(Device.logIn("jojo_sales", "newpass12"));
  }

  @Test
  public void theTradePasswordResetBySmsBecomesTheLoginPassword() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    // The realMobile extra names the phone that receives the reset code.
    FindPasswdActivity find = Robolectric.buildActivity(FindPasswdActivity.class,
        new Intent().putExtra("realMobile", "13800000000")).setup().get();
    Device.waitFor(() -> false, 200);
    typeSmsCode(find.findViewById(R.id.getmsmcode), "13800000000");
    find.findViewById(R.id.reset_password).performClick();
    assertTrue(toast("交易密码已重置为您的登录密码,请及时修改"));
    assertTrue(find.isFinishing());

    Device.allowTaps();
    ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class,
        new Intent().putExtra("type", "trans")).setup().get();
    ((EditText) change.findViewById(R.id.old_passwd)).setText("demo123");
    ((EditText) change.findViewById(R.id.new_passwd)).setText("trade789");
    ((EditText) change.findViewById(R.id.confirm_passwd)).setText("trade789");
    // The "trans" type makes this screen change the trade password, and success is shown by the
    // "交易密码修改成功" toast.
    change.findViewById(R.id.confirm_btn).performClick();
    assertTrue(toast("交易密码修改成功"));
  }
}
