package cn.xiaoneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.uiapi.f;
import com.p2p.stub.chat.AgentDesk;
import com.p2p.stub.chat.ChatServer;
import com.xiaoneng.xnchatui.R;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

/** The chat jobs through the SDK's façade (as the app calls it) against the chat servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobsTest {

  static ChatServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = ChatServer.start();
  }

  @AfterClass
  public static void stopServer() {
    ChatServer.stop();
  }

  /** Runs the main looper in step with the clock until the condition holds. */
  static void await(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
  }

  @Test
  public void initLoginOpenChatSendTextAndSeeTheAgentsReply() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

    assertEquals(0, f.b().a(app, "YOUR_SITE_ID", "YOUR_SDK_KEY"));
    await("flash server", () -> cn.xiaoneng.chat.ChatManager.getInstance().flashServerConfig != null
        && cn.xiaoneng.chat.ChatManager.getInstance().flashServerConfig.tchatMqttServer != null);

    assertEquals(0, f.b().a("alice01", "1001", 0));
    assertEquals("alice01", cn.xiaoneng.b.a_2.a().j);

    cn.xiaoneng.e.c ops = new cn.xiaoneng.e.c();
    ops.a.a = 0;
    ops.a.b = 0;
    assertEquals(0, f.b().a(app, "YOUR_SETTING_ID", "", ops));
    ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();

    await("agent login", () -> server.desk.latestChat() != null && server.desk.latestChat().loggedIn);
    ((EditText) activity.findViewById(R.id.xn_chat_input)).setText("你好，我想问一下提现");
    activity.findViewById(R.id.xn_chat_send).performClick();
    await("visitor text at the agent", () -> !server.desk.received.isEmpty());
    assertEquals("你好，我想问一下提现", server.desk.received.get(0).content);

    server.desk.reply(server.desk.latestChat(), "您好，请问有什么可以帮您？");
    ChatSession session = SdkContext.getInstance().getCurrentSession();
    await("agent reply on screen", () -> {
      for (BaseMessage m : session.snapshot()) {
        if ("您好，请问有什么可以帮您？".equals(m.textMsg)) return true;
      }
      return false;
    });
    ListView list = activity.findViewById(R.id.xn_chat_list);
    assertEquals(2, list.getAdapter().getCount());
  }
}
