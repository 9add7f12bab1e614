/*
 * Runs the chat from the app's own entry point. The application has started the SDK, a user is set
 * as logged in to the app, and the home screen's menu opens the chat. The test then checks the
 * chat login at the desk and that a typed text arrives there. It reuses ChatJobsTest's server
 * start, with its port retry, and ChatJobsTest.await for timing. With no @Config, Robolectric uses
 * the manifest's application class.
 */
package cn.xiaoneng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.core.SdkContext;
import com.p2p.jojojr.activitys.MainActivity;
import com.p2p.stub.chat.ChatServer;
import com.sysaro.base.JojoApplication;
import com.xiaoneng.xnchatui.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat as the app runs it: the SDK started by the application, the logged-in user logged in
 * to the chat from the home tab's menu ("在线客服"), a chat with an agent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuChatTest {

  @BeforeClass
  public static void startServer() throws Exception {
    // The same retry loop as ChatJobsTest; it fills ChatJobsTest.server, which this test reads.
    ChatJobsTest.startServer();
  }

  @AfterClass
  public static void stopServer() {
    ChatServer.stop();
  }

  @Test
  public void theHomeMenusOnlineServiceOpensAChatWithAnAgent() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Permissions are granted before MainActivity is built, so checks made while the screens are
    // set up find them granted.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA);
    // The application has started the chat SDK. Robolectric's network has no type name,
    // which the SDK takes for none: give it Wi-Fi.
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

    // a user logged in to the app (the menu logs them in to the chat, "-" left out)
    JojoApplication.getInstance().setUid("1001");
    // The chat login takes this account with the dashes removed, giving shortId 13800000001.
    JojoApplication.getInstance().setUserAccount("138-0000-0001");

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // right_lay opens the menu popup, and its second child is the online service entry.
    main.findViewById(com.p2p.jojojr.R.id.right_lay).performClick();
    PopupWindow menu = shadowOf(app).getLatestPopupWindow();
    ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();

    // The menu must start ChatActivity, which the test then builds from that intent.
    Intent chat = shadowOf(main).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
    // No chat count is taken beforehand, so the wait is on the latest chat being logged in and on
    // engine state 1.
    ChatJobsTest.await("the chat at the agent", () -> ChatJobsTest.server.desk.latestChat() != null
        && ChatJobsTest.server.desk.latestChat().loggedIn && SdkContext.getInstance().getEngineState() == 1);
    assertEquals("13800000001", ChatManager.getInstance().shortId);
    // The desk sees the user id as the site id, then ISME9754, then the short id, joined by
    // underscores.
    assertEquals("YOUR_SITE_ID_ISME9754_13800000001", ChatJobsTest.server.desk.latestChat().userId);
    ((EditText) activity.findViewById(R.id.xn_chat_input)).setText("首页菜单进来的");
    activity.findViewById(R.id.xn_chat_send).performClick();
    // The text typed on the screen must arrive at the desk unchanged.
    ChatJobsTest.await("the text at the agent", () -> ChatJobsTest.server.desk.received.stream()
        .anyMatch(r -> "首页菜单进来的".equals(r.content)));
  }
}
