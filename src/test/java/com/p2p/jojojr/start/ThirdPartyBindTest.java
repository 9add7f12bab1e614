/*
 * Walks the screens a third-party login reaches when its open id has no account, against the
 * backend BackendTest serves. checkPhone starts ThirdNotBundActivity with the channel and open id
 * as extras, types a phone and returns the intent the check starts. Each test builds the next
 * activity from that intent, fills its fields, waits for it to finish with RESULT_OK and checks
 * the user JojoApplication now holds. Device.allowTaps() follows each screen's clicks before the
 * next screen is driven.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.user.ActivateSuccessActivity;
import com.p2p.jojojr.activitys.user.AlreadyNumberActrivity;
import com.p2p.jojojr.activitys.user.AuthActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.activitys.user.RegisterSuccessActivity;
import com.p2p.jojojr.activitys.user.ThirdNotBundActivity;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A third-party account with no bound account: bound to an existing phone by its password, or
 * activated on a new phone (sign-up with an SMS code), then the registration success page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest extends BackendTest {

  /** Types the phone on the "not bound" screen and returns the screen it opens. */
  private static Intent checkPhone(String channel, String openId, String phone) throws Exception {
    Intent extras = new Intent().putExtra("channel", channel).putExtra("channelContent", openId);
    ThirdNotBundActivity notBound = Robolectric.buildActivity(ThirdNotBundActivity.class, extras).setup().get();
    // The supplier is always false, so this call returns only after its 200 ms limit, which gives
    // the new screen time to settle before the phone is typed.
    Device.waitFor(() -> false, 200);
    ((EditText) notBound.findViewById(R.id.activation_username)).setText(phone);
    notBound.findViewById(R.id.activation).performClick();
    // A one-slot array lets the lambda keep the intent, because getNextStartedActivity hands each
    // started intent out only once.
    Intent[] next = new Intent[1];
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(notBound).getNextStartedActivity()) != null, 5000));
    Device.allowTaps();
    return next[0];
  }

  @Test
  public void aQqAccountBoundToAnExistingPhoneLogsInDirectlyNextTime() throws Exception {
    // Built without extras and clicked with the phone empty, the check stops at a toast and starts
    // no screen.
    ThirdNotBundActivity empty = Robolectric.buildActivity(ThirdNotBundActivity.class).setup().get();
    empty.findViewById(R.id.activation).performClick();
    assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
    Device.allowTaps();

    // This phone already has an account on the backend, so the check opens the bind-by-password
    // screen rather than activation.
    Intent next = checkPhone("1", "qq-open-id-2", "13800000000");
    assertEquals(AlreadyNumberActrivity.class.getName(), Device.target(next));
    AlreadyNumberActrivity bind = Robolectric.buildActivity(AlreadyNumberActrivity.class, next).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) bind.findViewById(R.id.login_password)).setText("demo123");
    bind.findViewById(R.id.third_login_btn).performClick();
    assertTrue(Device.waitFor(bind::isFinishing, 5000));
    assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

    // Logging out and dropping the cached QQ account make the next QQ tap authorize again, and
    // setUserId gives that authorization the open id bound above.
    JojoApplication.getInstance().clearUserInfo();
    Device.allowTaps();
    ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
    ShareSDK.setUserId("qq-open-id-2");
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    login.findViewById(R.id.qq_login).performClick();
    // Logging in as demo without any bind screen shows that the open id now leads to the existing
    // account.
    assertTrue(Device.waitFor(() -> JojoApplication.getInstance().hasUserId(), 5000));
    assertEquals("demo", JojoApplication.getInstance().getUserAccount());
  }

  @Test
  public void aWechatAccountOnANewPhoneIsActivatedAndWelcomed() throws Exception {
    String phone = "13700000007";
    // An unknown phone leads to the activation screen, which signs up with a password and an SMS
    // code.
    Intent next = checkPhone("3", "wx-open-id-3", phone);
    assertEquals(ActivateSuccessActivity.class.getName(), Device.target(next));
    ActivateSuccessActivity activate = Robolectric.buildActivity(ActivateSuccessActivity.class, next).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) activate.findViewById(R.id.register_password)).setText("abc12345");
    View code = activate.findViewById(R.id.reg_code);
    code.findViewById(R.id.vc_btn).performClick();
    // The code button turns disabled once a code has been sent, so the backend has recorded the
    // code before it is read.
    assertTrue(Device.waitFor(() -> !code.findViewById(R.id.vc_btn).isEnabled(), 5000));
    ((EditText) code.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(phone));
    activate.findViewById(R.id.register_btn).performClick();
    assertTrue(Device.waitFor(activate::isFinishing, 5000));
    assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
    assertTrue(JojoApplication.getInstance().hasUserId());

    // Finishing activation also started the welcome screen, which is read here from the finished
    // activity.
    Intent welcome = shadowOf(activate).getNextStartedActivity();
    assertEquals(RegisterSuccessActivity.class.getName(), Device.target(welcome));
    Device.allowTaps();
    RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, welcome).setup().get();
    assertEquals(phone + "，恭喜您注册成功", ((TextView) success.findViewById(R.id.rs_name)).getText().toString());
    success.findViewById(R.id.auth_btn).performClick();
    // The auth button opens AuthActivity and closes the welcome page in the same tap.
    assertEquals(AuthActivity.class.getName(), Device.target(shadowOf(success).getNextStartedActivity()));
    assertTrue(success.isFinishing());
  }
}
