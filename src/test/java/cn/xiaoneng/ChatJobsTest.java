/*
 * Robolectric tests that drive the chat SDK through ChatUiFacade and its screens while ChatServer
 * answers locally as the chat servers, then check what reached server.desk. Each test calls
 * openChatAs, which sets up Wi-Fi, inits the SDK, logs in and opens ChatActivity, then waits until
 * the desk sees the login. One ChatServer and its desk serve every test in the class, so a test
 * that changes desk or singleton state puts it back. await is how the tests let time pass: it
 * alternates real sleeps with running the main looper, so posted work runs while network threads
 * move on.
 */
package cn.xiaoneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.activity.ShowAlbumActivity;
import cn.xiaoneng.activity.ValuationActivity;
import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.xpush.PushUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.uiapi.ChatUiFacade;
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

  /**
   * Static so that HomeMenuChatTest can reuse the running server and await.
   */
  static ChatServer server;
  /**
   * Time of the last SDK init, kept across tests so openChatAs can space inits more than a second
   * apart.
   */
  static long lastInit;
  /**
   * The chat screen opened last; the idle-time test drives its lifecycle through to destroy.
   */
  static ActivityController<ChatActivity> chatScreen;

  @BeforeClass
  public static void startServer() throws Exception {
    // the ports are fixed (the shipped config names them): wait while another build holds them
    long end = System.currentTimeMillis() + 120000;
    // Retries every second for up to two minutes while start throws IOException; once the deadline
    // passes, the last IOException is rethrown.
    while (true) {
      try {
        server = ChatServer.start();
        return;
      } catch (java.io.IOException busy) {
        if (System.currentTimeMillis() > end) throw busy;
        Thread.sleep(1000);
      }
    }
  }

  @AfterClass
  public static void stopServer() {
    ChatServer.stop();
  }

  /** Runs the main looper in step with the clock until the condition holds. */
  static void await(String what, BooleanSupplier condition) throws InterruptedException {
    // A 30 s deadline per wait; the condition is checked before each step, so a condition that
    // already holds returns without running the looper.
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(50);
      // Advances the looper clock by the same 50 ms that really passed, so delayed posts and
      // timers fire at about real time.
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
  }

  /** The SDK's init and push set-up at start, the chat login and opening a chat, as the app runs them. */
  static ChatActivity openChatAs(String user) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    // A connected Wi-Fi NetworkInfo gets the type name WIFI by reflection, because without one the
    // SDK sees no network.
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

    // the SDK ignores an init within a second of the last one
    Thread.sleep(Math.max(0, lastInit + 1100 - System.currentTimeMillis()));
    // Recorded after the sleep, so the next call counts from this init; for example, an init at
    // t=10000 ms makes the next one wait until t=11100.
    lastInit = System.currentTimeMillis();
    // Zero is the success code that init, login and startChat are all expected to return here.
    assertEquals(0, ChatUiFacade.getInstance().init(app, "YOUR_SITE_ID", "YOUR_SDK_KEY"));
    // Push set-up: notifications open ChatActivity, with icon 0 and no sound.
    PushUtil.notificationActivity = ChatActivity.class;
    PushUtil.notificationIcon = 0;
    PushUtil.notificationSound = null;
    // Login is attempted only after the fetched server configuration carries an MQTT server.
    await("flash server", () -> cn.xiaoneng.chat.ChatManager.getInstance().flashServerConfig != null
        && cn.xiaoneng.chat.ChatManager.getInstance().flashServerConfig.tchatMqttServer != null);

    assertEquals(0, ChatUiFacade.getInstance().login(user, "1001", 0));
    // Login must leave shortId equal to the user name passed in.
    assertEquals(user, ChatManager.getInstance().shortId);

    ChatOptions ops = new ChatOptions();
    ops.goodsInfo.appGoodsInfoType = 0;
    ops.goodsInfo.clientGoodsInfoType = 0;
    // The chat count is taken before opening, so the wait below can tell a new chat from chats
    // left by earlier tests.
    int chatsBefore = server.desk.chats.size();
    assertEquals(0, ChatUiFacade.getInstance().startChat(app, "YOUR_SETTING_ID", "", ops));
    // startChat only requests ChatActivity; Robolectric records that intent, and setup creates,
    // starts and resumes the screen from it.
    chatScreen = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    ChatActivity activity = chatScreen.get();
    // With the desk offline no chat reaches an agent, so the caller does its own waiting instead.
    if (server.desk.online) {
      // The chat must be new, logged in and for this user (the desk's userId ends with the user
      // name), with engine state 1 reached.
      await("the chat at the agent", () -> server.desk.chats.size() > chatsBefore
          && server.desk.latestChat().loggedIn && server.desk.latestChat().userId.endsWith(user)
          && SdkContext.getInstance().getEngineState() == 1);
    }
    return activity;
  }

  static boolean shows(ChatSession session, String text) {
    // Checks the session's message snapshot, not the ListView, so the result doesn't depend on the
    // adapter having refreshed.
    for (BaseMessage m : session.snapshot()) {
      if (text.equals(m.textMsg)) return true;
    }
    return false;
  }

  /** Taps the "more" panel's entry with that name; returns the screen it starts. */
  static Intent fromMorePanel(ChatActivity chat, int name) {
    // Entries are matched by their label text against the string resource, and every child of the
    // panel is cast to Button.
    chat.findViewById(R.id.xn_chat_more).performClick();
    ViewGroup panel = chat.findViewById(R.id.xn_chat_functions);
    for (int i = 0; i < panel.getChildCount(); i++) {
      Button entry = (Button) panel.getChildAt(i);
      if (entry.getText().toString().equals(chat.getString(name))) {
        entry.performClick();
        // The clicked entry starts an activity, and its intent is returned so the test can build
        // that screen.
        return shadowOf(chat).getNextStartedActivity();
      }
    }
    throw new AssertionError("no entry " + chat.getString(name));
  }

  @Test
  public void initLoginOpenChatSendTextAndSeeTheAgentsReply() throws Exception {
    ChatActivity activity = openChatAs("alice01");
    ((EditText) activity.findViewById(R.id.xn_chat_input)).setText("你好，<8%> & 保本吗？");
    activity.findViewById(R.id.xn_chat_send).performClick();
    await("visitor text at the agent", () -> !server.desk.received.isEmpty());
    // The last item received must equal the typed text exactly, so markup characters and
    // full-width punctuation survive the trip.
    assertEquals("你好，<8%> & 保本吗？", server.desk.received.get(server.desk.received.size() - 1).content);

    // The reply goes to the newest chat, the one openChatAs just made.
    server.desk.reply(server.desk.latestChat(), "您好，请问有什么可以帮您？");
    ChatSession session = SdkContext.getInstance().getCurrentSession();
    await("agent reply on screen", () -> shows(session, "您好，请问有什么可以帮您？"));
    // The session can hold the reply before the list is notified, so one more idle lets pending
    // posts update the ListView.
    ShadowLooper.idleMainLooper();
    ListView list = activity.findViewById(R.id.xn_chat_list);
    // Two rows: the visitor's text and the agent's reply.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals(activity.getString(R.string.xn_status_online),
        ((TextView) activity.findViewById(R.id.xn_chat_status)).getText().toString());
  }

  @Test
  public void sendsAPictureFromTheAlbumAndRatesTheAgent() throws Exception {
    ChatActivity chat = openChatAs("bob02");
    File picture = File.createTempFile("photo", ".jpg");
    // An 8-byte temp .jpg whose length is later compared with the upload the desk stores.
    Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
    ActivityController<ShowAlbumActivity> album = Robolectric.buildActivity(ShowAlbumActivity.class,
        fromMorePanel(chat, R.string.xn_function_picture)).setup();
    // The album screen starts a picker itself; handing that request RESULT_OK with the file's Uri
    // plays the user's choice.
    shadowOf(album.get()).receiveResult(shadowOf(album.get()).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(picture)));
    // Desk items of type 2 carry the picture, and their content is the uploaded file's URL on the
    // local HTTP port.
    await("picture at the agent", () -> server.desk.received.stream().anyMatch(r -> r.type == 2));
    String url = server.desk.received.stream().filter(r -> r.type == 2).findFirst().get().content;
    assertTrue(url, url.startsWith("http://127.0.0.1:" + ChatServer.HTTP_PORT + "/files/"));
    // The stored upload must be as long as the file, 8 bytes here.
    assertEquals(picture.length(), server.desk.uploads.get(0).length());

    // The agent's rating invitation must set evaluateRequested and switch the status line.
    server.desk.inviteRating(server.desk.latestChat());
    ChatSession session = SdkContext.getInstance().getCurrentSession();
    await("the agent's invitation on screen", () -> session.evaluateRequested);
    ShadowLooper.idleMainLooper();
    assertEquals(chat.getString(R.string.xn_status_evaluate),
        ((TextView) chat.findViewById(R.id.xn_chat_status)).getText().toString());
    ValuationActivity rate = Robolectric.buildActivity(ValuationActivity.class,
        fromMorePanel(chat, R.string.xn_function_evaluate)).setup().get();
    ((RadioGroup) rate.findViewById(R.id.xn_valuation_score)).check(R.id.xn_score_4);
    ((EditText) rate.findViewById(R.id.xn_valuation_proposal)).setText("回复\"很快\"");
    // The desk records the form's fields by name: score button 4 arrives as "4", and the proposal
    // keeps its quotes.
    rate.findViewById(R.id.xn_valuation_submit).performClick();
    await("rating at the agent", () -> !server.desk.ratings.isEmpty());
    assertEquals("4", server.desk.ratings.get(0).get("evaluation"));
    assertEquals("30", server.desk.ratings.get(0).get("problem"));
    assertEquals("回复\"很快\"", server.desk.ratings.get(0).get("proposal"));
    // Submitting closes the rating screen and clears the session's pending invitation.
    assertTrue(rate.isFinishing());
    assertFalse(session.evaluateRequested);
  }

  @Test
  public void leavesAMessageWhenNoAgentTakesTheChat() throws Exception {
    // Takes the desk offline for this test only; finally restores it because later tests share the
    // server.
    server.desk.online = false;
    try {
      ChatActivity activity = openChatAs("carol03");
      ChatSession session = SdkContext.getInstance().getCurrentSession();
      // The wait labels chatStatus 3 as the agent being offline, after which the leave-message
      // panel must be visible.
      await("agent offline on screen", () -> session.chatStatus == 3);
      assertEquals(View.VISIBLE, activity.findViewById(R.id.xn_leave_panel).getVisibility());
      ((EditText) activity.findViewById(R.id.xn_leave_name)).setText("Carol");
      ((EditText) activity.findViewById(R.id.xn_leave_tel)).setText("13800000000");
      ((EditText) activity.findViewById(R.id.xn_leave_content)).setText("请回电话");
      activity.findViewById(R.id.xn_leave_submit).performClick();
      await("left message at the agent", () -> !server.desk.leftMessages.isEmpty());
      // Left messages arrive as a field map keyed by names such as msg_content and msg_tel.
      Map<String, String> left = server.desk.leftMessages.get(0);
      assertEquals("请回电话", left.get("msg_content"));
      assertEquals("13800000000", left.get("msg_tel"));
      // leaveResult 1 is checked last, after the desk already holds the message.
      await("sent shown", () -> session.leaveResult == 1);
    } finally {
      server.desk.online = true;
    }
  }

  @Test
  public void logoutEndsTheChatAndLeavesAGuest() throws Exception {
    openChatAs("dave04");
    // Captured before logout so the closed flag is read on this chat, even if later chats are
    // added.
    AgentDesk.Chat chat = server.desk.latestChat();
    // Logout must end the chat at the desk and reset shortId to empty.
    assertEquals(0, ChatUiFacade.getInstance().logout());
    await("chat closed at the agent", () -> chat.closed);
    assertEquals("", ChatManager.getInstance().shortId);
  }

  @Test
  public void leavingTheChatScreenEndsTheChatAtTheAgentAfterTheIdleTime() throws Exception {
    ChatActivity activity = openChatAs("gus07");
    AgentDesk.Chat chat = server.desk.latestChat();
    ChatManager manager = ChatManager.getInstance();
    // A 1 s poll interval lets the idle close happen well within await's 30 s; the old value is
    // restored in finally because the ChatManager instance is shared by later tests.
    long idle = manager.pollIntervalMillis;
    manager.pollIntervalMillis = 1000;
    try {
      // A back press, then pause, stop and destroy, plays the user leaving the screen.
      activity.onBackPressed();
      chatScreen.pause().stop().destroy();
      await("chat closed at the agent", () -> chat.closed);
    } finally {
      manager.pollIntervalMillis = idle;
    }
  }

  @Test
  public void aTextSentWhileTheBrokerIsDownArrivesAfterTheReconnect() throws Exception {
    openChatAs("erin05");
    // The broker restart runs on its own thread so the test can send while it is under way; an
    // exception there is thrown on that thread, not in the test.
    Thread restart = new Thread(() -> {
      try {
        server.restartBroker(3000);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    restart.start();
    // The 500 ms head start aims to send the text while the broker is down.
    Thread.sleep(500);
    // Sent straight through SdkContext rather than the screen; the wait passes only once the text
    // reaches the desk after the reconnect.
    SdkContext.getInstance().sendTextMessage("断线时发的");
    await("resent text at the agent", () -> server.desk.received.stream()
        .anyMatch(r -> "断线时发的".equals(r.content)));
  }

  @Test
  public void aRouteRequestTheServerNeverAnsweredIsMadeAgain() throws Exception {
    // The desk drops one route request; openChatAs returns only after the chat reaches the agent,
    // so the request must have been sent again, and a counter of 0 shows the dropped one was used
    // up.
    server.desk.routesToLose = 1;
    openChatAs("fay06");
    assertEquals(0, server.desk.routesToLose);
  }
}
