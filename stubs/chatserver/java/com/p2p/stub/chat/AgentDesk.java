package com.p2p.stub.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The agent side of the chat stand-in: hands out the agent (T2D request), plays the chat server's
 * part of the MQTT protocol (route handshake, roomConnect / LoginResult, messages both ways) and
 * keeps what the visitors sent, their ratings and their left messages while it runs.
 */
public class AgentDesk {

	/** Route name the flash server hands out in tchatmqttserver (tcp://host:port/APP_NAME). */
	static final String APP_NAME = "tchat";
	static final String AGENT_NAME = "客服小乔";

	private final ChatServer server;

	/** false: no agent takes chats (the visitor gets the leave-message form). */
	public volatile boolean online = true;

	/** Route requests still to be lost (as on a flaky link) before the server answers again. */
	public volatile int routesToLose = 0;

	public final List<Chat> chats = new CopyOnWriteArrayList<>();
	public final List<Received> received = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> ratings = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> leftMessages = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> trails = new CopyOnWriteArrayList<>();
	public final List<File> uploads = new CopyOnWriteArrayList<>();

	private long nextId = 1;

	AgentDesk(ChatServer server) {
		this.server = server;
	}

	/** One visitor's chat: its MQTT topics and the ids the handshake and login gave it. */
	public static class Chat {
		public final int number;
		public final String deviceKey;
		public final String appId;
		public String userId;
		public String userName;
		public String settingId;
		public String agentId;
		public String sessionId;
		public String sessionKey;
		public String publishTopic;
		public String serverTopic;
		public String replyTopic;
		public volatile boolean loggedIn;
		public volatile boolean closed;

		Chat(int number, String deviceKey, String appId) {
			this.number = number;
			this.deviceKey = deviceKey;
			this.appId = appId;
		}
	}

	/** A message a visitor sent: the chat, its type (1 text, 2 picture, 5 rating ...) and content. */
	public static class Received {
		public final Chat chat;
		public final int type;
		public final String content;
		public final String xml;

		Received(Chat chat, int type, String content, String xml) {
			this.chat = chat;
			this.type = type;
			this.content = content;
			this.xml = xml;
		}

		@Override
		public String toString() {
			return "#" + chat.number + " type " + type + ": " + content;
		}
	}

	static String agentId(String siteId) {
		return (siteId == null || siteId.isEmpty() ? "site" : siteId) + "_ISME9754_T2D_agent01";
	}

	// ------------------------------------------------------------ HTTP side

	/** T2D "requestchat": the agent that takes the chat; status 1 online, 0 offline. */
	String requestChat(Map<String, String> q) {
		try {
			JSONObject agent = new JSONObject();
			agent.put("userid", agentId(q.get("sitid")));
			agent.put("nickname", AGENT_NAME);
			agent.put("externalname", AGENT_NAME);
			agent.put("status", online ? 1 : 0);
			agent.put("state", online ? 1 : 0);
			agent.put("scenemode", 0);
			return agent.toString();
		} catch (Exception e) {
			return "{\"error\":\"" + e + "\"}";
		}
	}

	/** Leave-message form settings. */
	String leaveSettings() {
		return "{\"status\":{\"code\":\"0000001\",\"data\":{\"isopen\":0,\"leavewords\":\"客服暂时不在线，请留言，我们会尽快联系您\","
				+ "\"isannounce\":0,\"lwsetting\":[{\"title\":\"姓名\",\"required\":0,\"show\":1},"
				+ "{\"title\":\"电话\",\"required\":0,\"show\":1},{\"title\":\"邮箱\",\"required\":0,\"show\":1},"
				+ "{\"title\":\"留言内容\",\"required\":1,\"show\":1}]}}}";
	}

	void leaveMessage(Map<String, String> q) {
		leftMessages.add(q);
	}

	void trail(String path, Map<String, String> q) {
		q.put("path", path);
		trails.add(q);
	}

	// ------------------------------------------------------------ MQTT side

	/** Every publish reaching the broker; the chat server reads those on S/ topics. */
	void onPublish(String topic, String payload) {
		try {
			if (topic.startsWith("S/ROUTE/")) {
				route(new JSONObject(payload));
			} else if (topic.startsWith("S/CHAT/")) {
				Chat chat = byPublishTopic(topic);
				if (chat != null) {
					packet(chat, new JSONObject(payload));
				}
			}
		} catch (Exception e) {
			System.err.println("chat stand-in: bad packet on " + topic + ": " + payload);
		}
	}

	/** requestServer: hands the client its topics (on C/deviceKey). */
	private void route(JSONObject packet) throws Exception {
		if (!"requestServer".equals(packet.optString("method"))) {
			return;
		}
		if (routesToLose > 0) {
			routesToLose--;
			return;
		}
		JSONArray p = packet.getJSONArray("params");
		String userId = p.getString(0);
		String deviceKey = p.getString(1);
		String appId = p.get(2).toString();
		String sessionId = p.getString(4);
		Chat chat = byDeviceKey(deviceKey);
		if (chat == null || !chat.appId.equals(appId)) {
			chat = new Chat(chats.size() + 1, deviceKey, appId);
			chat.publishTopic = "S/CHAT/" + deviceKey + "/" + appId;
			chat.serverTopic = "C/CHAT/" + deviceKey + "/" + appId;
			chat.replyTopic = "C/REPLY/" + deviceKey + "/" + appId;
			chats.add(chat);
		}
		chat.userId = userId;
		chat.sessionId = sessionId;
		JSONArray params = new JSONArray();
		params.put(chat.publishTopic).put(chat.replyTopic).put(chat.serverTopic).put(appId).put(sessionId);
		server.publish("C/" + deviceKey, new JSONObject().put("method", "responseserver").put("params", params).toString());
	}

	private void packet(Chat chat, JSONObject packet) throws Exception {
		String method = packet.optString("method");
		JSONArray p = packet.getJSONArray("params");
		if ("roomConnect".equals(method)) {
			chat.userId = p.getString(0);
			chat.userName = p.optString(8, "");
			chat.settingId = p.optString(10, "");
			String target = p.optString(3, "");
			chat.agentId = target.contains("_ISME9754_T2D_") ? target : agentId(siteOf(chat.settingId));
			chat.sessionKey = "sk" + (nextId++);
			if (chat.sessionId == null || chat.sessionId.isEmpty()) {
				chat.sessionId = "vs" + (nextId++);
			}
			chat.loggedIn = true;
			chat.closed = false;
			JSONArray params = new JSONArray();
			params.put(true).put(chat.sessionKey).put("{\"connectable\":true}").put(chat.sessionId).put("")
					.put(System.currentTimeMillis());
			send(chat, "LoginResult", params);
			JSONObject agent = new JSONObject().put("userid", chat.agentId)
					.put("externalname", AGENT_NAME).put("nickname", AGENT_NAME).put("status", 1).put("state", 1);
			send(chat, "remoteNotifyUserEnter", new JSONArray().put("").put(agent.toString()));
		} else if ("remoteSendMessage".equals(method)) {
			String xml = p.getString(3);
			received.add(parse(chat, xml));
		} else if ("remoteEndConnection".equals(method)) {
			chat.closed = true;
			chat.loggedIn = false;
		}
		// remoteKeepAlive, onPredictMessage and the rest need no answer
	}

	private static final Pattern TYPE = Pattern.compile("<msg[^>]*\\btype=\"(\\d+)\"");
	private static final Pattern TEXT = Pattern.compile("<msg[^>]*>(.*)</msg>", Pattern.DOTALL);
	private static final Pattern URL = Pattern.compile("\\burl=\"([^\"]*)\"");
	private static final Pattern MSGTYPE = Pattern.compile("<msgtype>(\\d+)</msgtype>");
	private static final Pattern EVALUATE = Pattern.compile("<evaluate>(.*)</evaluate>", Pattern.DOTALL);

	/** Reads a visitor's msg XML: text, picture URL, or a rating (kept in ratings). */
	private Received parse(Chat chat, String xml) throws Exception {
		Matcher m = TYPE.matcher(xml);
		int type = m.find() ? Integer.parseInt(m.group(1)) : 0;
		String content = xml;
		if (type == 1) {
			Matcher t = TEXT.matcher(xml);
			// the SDK escapes text twice: & < > (MessageCallback), then the XML entities (MessageXmlBuilder)
			content = t.find() ? unescape(t.group(1)).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
		} else if (type == 2 || type == 4 || type == 6 || type == 8) {
			Matcher u = URL.matcher(xml);
			content = u.find() ? unescape(u.group(1)) : "";
		} else if (type == 5) {
			Matcher mt = MSGTYPE.matcher(xml);
			Matcher ev = EVALUATE.matcher(xml);
			if (mt.find() && "3".equals(mt.group(1)) && ev.find()) {
				JSONArray items = new JSONArray(unescape(ev.group(1)));
				Map<String, String> rating = new java.util.LinkedHashMap<>();
				rating.put("chat", String.valueOf(chat.number));
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					Object value = item.get("value");
					rating.put(item.getString("name"),
							value instanceof JSONObject ? ((JSONObject) value).optString("value") : value.toString());
				}
				ratings.add(rating);
				content = rating.toString();
			}
		}
		return new Received(chat, type, content, xml);
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String siteOf(String settingId) {
		if (settingId == null) {
			return null;
		}
		String[] parts = settingId.split("_");
		return parts.length >= 2 ? parts[0] + "_" + parts[1] : parts[0];
	}

	private void send(Chat chat, String method, JSONArray params) throws Exception {
		server.publish(chat.serverTopic, new JSONObject().put("method", method).put("params", params).toString());
	}

	// ------------------------------------------------------------ the agent's actions

	/** The agent's text reply to a chat. */
	public void reply(Chat chat, String text) {
		try {
			String msgId = "agent" + System.currentTimeMillis() + "_" + (nextId++);
			String xml = "<msg type=\"1\" msgid=\"" + msgId + "\" color=\"0x000000\" italic=\"false\" bold=\"false\""
					+ " underline=\"false\">" + escape(text) + "</msg>";
			JSONObject sender = new JSONObject().put("userid", chat.agentId)
					.put("externalname", AGENT_NAME).put("usericon", "");
			JSONArray params = new JSONArray().put(System.currentTimeMillis()).put(msgId).put(sender.toString()).put(xml);
			send(chat, "remoteSendMessage", params);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The agent asks the visitor to rate the chat. */
	public void inviteRating(Chat chat) {
		try {
			send(chat, "remoteRequestEvalute", new JSONArray().put(chat.sessionId).put(chat.agentId));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Chat latestChat() {
		return chats.isEmpty() ? null : chats.get(chats.size() - 1);
	}

	Chat byDeviceKey(String deviceKey) {
		List<Chat> list = new ArrayList<>(chats);
		Collections.reverse(list);
		for (Chat c : list) {
			if (c.deviceKey.equals(deviceKey)) {
				return c;
			}
		}
		return null;
	}

	private Chat byPublishTopic(String topic) {
		for (Chat c : chats) {
			if (topic.equals(c.publishTopic)) {
				return c;
			}
		}
		return null;
	}

	/** A console line; returns what to print, or null to quit. */
	String command(String line) {
		String[] w = line.split("\\s+", 2);
		switch (w[0]) {
			case "quit":
				return null;
			case "online":
				online = true;
				return "agent online";
			case "offline":
				online = false;
				return "agent offline (new chats get the leave-message form)";
			case "chats": {
				StringBuilder sb = new StringBuilder();
				for (Chat c : chats) {
					sb.append('#').append(c.number).append(' ').append(c.userName).append(" (").append(c.userId).append(')')
							.append(c.loggedIn ? " in chat" : c.closed ? " closed" : " connecting").append('\n');
				}
				for (Received r : received) {
					sb.append("  ").append(r).append('\n');
				}
				return sb.length() == 0 ? "no chats" : sb.toString();
			}
			case "ratings":
				return ratings.toString();
			case "messages":
				return leftMessages.toString();
			case "invite":
			case "reply": {
				String rest = w.length > 1 ? w[1] : "";
				Chat chat = latestChat();
				Matcher num = Pattern.compile("^(\\d+)\\s*(.*)$", Pattern.DOTALL).matcher(rest);
				if (num.matches()) {
					int n = Integer.parseInt(num.group(1));
					chat = n >= 1 && n <= chats.size() ? chats.get(n - 1) : null;
					rest = num.group(2);
				}
				if (chat == null || !chat.loggedIn) {
					return "no chat to answer";
				}
				if (w[0].equals("invite")) {
					inviteRating(chat);
					return "rating asked of #" + chat.number;
				}
				reply(chat, rest);
				return "sent to #" + chat.number;
			}
			default:
				return "commands: reply [n] <text> | chats | online | offline | invite [n] | ratings | messages | quit";
		}
	}
}
