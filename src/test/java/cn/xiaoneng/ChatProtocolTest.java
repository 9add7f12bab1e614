/*
 * Tests of the chat packet layer with no server. Each test gets a fresh ChatSession registered
 * under SETTING in SdkContext and a TchatSession for the same setting. It feeds JSON packets built
 * by packet into onReceiveMessage and reads the results from the screen session. Outgoing packets
 * are built with PacketBuilder and parsed back with XmlMapParser. A packet names a method and
 * carries positional params, and message bodies are msg XML with type and id attributes and the
 * text as element content.
 */
package cn.xiaoneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.chatui.AppConfig;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.PacketBuilder;
import cn.xiaoneng.message.TextMessage;
import cn.xiaoneng.session.TchatSession;
import cn.xiaoneng.uiapi.ChatUiFacade;
import cn.xiaoneng.util.StringCodec;
import cn.xiaoneng.util.XmlMapParser;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The chat packets: JSON envelopes with msg XML bodies, built for the server and read from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatProtocolTest {

  /**
   * The setting id ties the TchatSession to the screen session registered under it.
   */
  static final String SETTING = "kf_9001_123";
  /**
   * The agent id, sent as the sender of incoming messages and in typing and rating notices.
   */
  static final String AGENT = "kf_9001_ISME9754_T2D_agent01";

  TchatSession chat;
  ChatSession screen;

  @Before
  public void openChat() {
    ChatManager.getInstance().context = RuntimeEnvironment.getApplication();
    AppConfig.initDefaultConfig(RuntimeEnvironment.getApplication());
    ChatManager.getInstance().userId = "kf_9001_ISME9754_visitor1";
    screen = new ChatSession(SdkContext.getInstance(), "k1", SETTING, "在线客服", null, null, null);
    // Registering the screen session under SETTING lets messages the TchatSession handles for that
    // setting reach it.
    SdkContext.getInstance().sessions.put(SETTING, screen);
    chat = new TchatSession(SessionListener.getInstance(), true, "k1",
        cn.xiaoneng.core.ChatManager.getInstance().getListenerDispatcher(), SETTING, "在线客服", "", "");
  }

  /**
   * Builds {"method": m, "params": [...]} with the params in the order given, matching the
   * positional layout the session reads.
   */
  static String packet(String method, Object... params) throws Exception {
    JSONArray array = new JSONArray();
    for (Object p : params) array.put(p);
    return new JSONObject().put("method", method).put("params", array).toString();
  }

  /**
   * The sender is a JSON string embedded as one param, holding the agent id and display name.
   */
  static String sender() throws Exception {
    return new JSONObject().put("userid", AGENT).put("externalname", "客服小乔").toString();
  }

  List<BaseMessage> shown() {
    // Idles the main looper first, because incoming messages reach the screen session through it.
    ShadowLooper.idleMainLooper();
    return screen.snapshot();
  }

  @Test
  public void aTextTheVisitorTypesGoesOutAsARemoteSendMessageWithItsXmlIntact() throws Exception {
    TextMessage text = new TextMessage();
    text.msgId = "m1";
    text.msgType = 1;
    text.textMsg = "利率 <5% & \"保本\"";
    text.color = "0x000000";
    String xml = PacketBuilder.buildMessageXml(RuntimeEnvironment.getApplication(), text);
    // Param order, checked below: user id, session key, session id, message XML, then 42 at index
    // 4.
    JSONObject out = new JSONObject(PacketBuilder.buildSendMessage("uid1", "sk1", "sid1", xml, 42L));

    assertEquals("remoteSendMessage", out.getString("method"));
    JSONArray p = out.getJSONArray("params");
    assertEquals("uid1", p.getString(0));
    assertEquals("sk1", p.getString(1));
    assertEquals("sid1", p.getString(2));
    assertEquals(42L, p.getLong(4));
    // Parsing the XML back must return <, & and quotes unchanged, so building has to escape them
    // and parsing has to unescape them.
    Map<String, String> body = XmlMapParser.parseXmlToMap(p.getString(3), null);
    assertEquals("1", body.get("type"));
    assertEquals("m1", body.get("msgid"));
    assertEquals("利率 <5% & \"保本\"", body.get("msg"));
  }

  @Test
  public void theAgentsMessagesReachTheScreenWithTheirSenderAndText() throws Exception {
    // Incoming params are time, message id, sender JSON, then msg XML; the escaped &lt; and &amp;
    // must show unescaped on screen.
    chat.onReceiveMessage(packet("remoteSendMessage", 1000L, "a1", sender(),
        "<msg type=\"1\" msgid=\"a1\">价格 &lt;100 &amp; 包邮</msg>"));
    // A self-closing type 2 msg that carries its file details as attributes.
    chat.onReceiveMessage(packet("remoteSendMessage", 2000L, "a2", sender(),
        "<msg type=\"2\" msgid=\"a2\" url=\"http://127.0.0.1/x.jpg\" sourceurl=\"http://127.0.0.1/x.jpg\" oldfile=\"x.jpg\" size=\"3\" extension=\"jpg\"/>"));

    List<BaseMessage> messages = shown();
    assertEquals(2, messages.size());
    assertEquals("价格 <100 & 包邮", messages.get(0).textMsg);
    assertEquals(AGENT, messages.get(0).uid);
    assertEquals("客服小乔", messages.get(0).uname);
    assertEquals(2, messages.get(1).msgType);
    // Agent messages are not marked as the visitor's own.
    assertFalse(messages.get(0).isSelf);
  }

  @Test
  public void historyArrivesGzippedAndIsDecodedIntoTheChat() throws Exception {
    // History is one array: a count of 2, then four items per message (time, id, sender, XML).
    JSONArray history = new JSONArray().put(2)
        .put(1000L).put("h1").put(sender()).put("<msg type=\"1\" msgid=\"h1\">第一条</msg>")
        .put(2000L).put("h2").put(sender()).put("<msg type=\"1\" msgid=\"h2\">第二条</msg>");
    // The whole array is gzipped by StringCodec and sent as the only param, under the method name
    // spelled as the session expects.
    chat.onReceiveMessage(packet("remoteHistroyMessage", StringCodec.gzipCompressString(history.toString())));

    List<BaseMessage> messages = shown();
    assertEquals(2, messages.size());
    assertEquals("第一条", messages.get(0).textMsg);
    assertEquals("第二条", messages.get(1).textMsg);
  }

  @Test
  public void aPageAskingForAChatWithoutJsonIsToldTheChatCannotOpen() {
    // openChat with a plain query string and no JSON returns 604, not 0.
    assertEquals(604, ChatUiFacade.getChatApi().openChat(RuntimeEnvironment.getApplication(), "settingid=1", null));
  }

  @Test
  public void theAgentsTypingAndRatingRequestsCountOnlyForThisChatAfterLogin() throws Exception {
    // LoginResult params are success flag, session key, JSON with connectable, session id, an
    // empty string and a number; a failed login leaves the session unconnected with no extraInfo.
    chat.onReceiveMessage(packet("LoginResult", false, "sk1", "{\"connectable\":false}", "sid1", "", 0L));
    assertFalse(chat.isConnected());
    assertNull(chat.getChatState().extraInfo);

    // A successful login connects and stores the session key sk1 as extraInfo.
    chat.onReceiveMessage(packet("LoginResult", true, "sk1", "{\"connectable\":true}", "sid1", "", 1L));
    assertTrue(chat.isConnected());
    assertEquals("sk1", chat.getChatState().extraInfo);
    chat.onReceiveMessage(packet("remoteNotifyUserEnter", "", sender()));
    // A typing notice for another session id is ignored, so kfInputting stays false.
    chat.onReceiveMessage(packet("remoteNotifyUserInputing", "another", AGENT));
    shown();
    assertFalse(screen.kfInputting);

    // Only notices for sid1, the id from login, set typing and the rating request.
    chat.onReceiveMessage(packet("remoteNotifyUserInputing", "sid1", AGENT));
    chat.onReceiveMessage(packet("remoteRequestEvalute", "sid1", AGENT));
    shown();
    assertTrue(screen.kfInputting);
    assertTrue(screen.evaluateRequested);
  }
}
