/*
 * Shows one chat, chosen by the "settingid" extra, and lets the visitor send text or a leave
 * message. onCreate looks up the ChatSession, wires the buttons, fills the function panel and
 * registers the screen with SdkContext. From then on, the ChatManager dispatcher calls
 * onSessionChanged on the main thread whenever the engine updates the session. That method redraws
 * the message list, title, status line and leave form from the session's fields alone. The
 * function buttons start their own screens with the same settingid, and onDestroy undoes the
 * registration and the isActive flag.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaoneng.xnchatui.R;

import java.util.List;

import cn.xiaoneng.adapter.ChatMsgAdapter;
import cn.xiaoneng.api.Listener;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.core.ChatSession;
import cn.xiaoneng.core.SdkContext;
import cn.xiaoneng.uiapi.ChatFunction;

/**
 * The chat screen: the messages of one chat, a text box to send, the "more" panel (picture,
 * camera, rating, video) and, when no agent takes the chat, the leave-message form.
 */
public class ChatActivity extends Activity {

	/** Chat status codes reported by the engine (onChatStatus). */
	private static final int STATUS_NO_NETWORK = 1;
	/**
	 * Waiting is drawn the same as any unknown code, as "connecting"; the switch in
	 * onSessionChanged groups it with default.
	 */
	private static final int STATUS_WAITING = 2;
	private static final int STATUS_AGENT_GONE = 3;
	private static final int STATUS_AGENT_BUSY = 4;

	/**
	 * Read once from the intent; it is passed on unchanged to every screen the function panel
	 * starts.
	 */
	private String settingId;
	/**
	 * Every use checks for null, so the screen still opens, only without content, when no session
	 * is found.
	 */
	private ChatSession session;
	private ChatMsgAdapter adapter;

	private TextView titleView;
	private TextView statusView;
	private EditText input;
	private LinearLayout functionPanel;
	private LinearLayout leavePanel;
	private TextView leaveWordsView;
	private EditText leaveName;
	private EditText leaveTel;
	private EditText leaveEmail;
	private EditText leaveContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_chat_activity);
		settingId = getIntent().getStringExtra("settingid");
		// Looked up by settingId, which is null when the intent carries no "settingid" extra.
		session = SdkContext.getInstance().getOrCreateSession(settingId);

		titleView = findViewById(R.id.xn_chat_title);
		statusView = findViewById(R.id.xn_chat_status);
		input = findViewById(R.id.xn_chat_input);
		functionPanel = findViewById(R.id.xn_chat_functions);
		leavePanel = findViewById(R.id.xn_leave_panel);
		leaveWordsView = findViewById(R.id.xn_leave_words);
		leaveName = findViewById(R.id.xn_leave_name);
		leaveTel = findViewById(R.id.xn_leave_tel);
		leaveEmail = findViewById(R.id.xn_leave_email);
		leaveContent = findViewById(R.id.xn_leave_content);

		adapter = new ChatMsgAdapter(this);
		((ListView) findViewById(R.id.xn_chat_list)).setAdapter(adapter);

		findViewById(R.id.xn_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		findViewById(R.id.xn_chat_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips the panel between shown and gone; a function button also hides
				// it before starting its screen.
				functionPanel.setVisibility(functionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.xn_leave_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLeaveMessage();
			}
		});
		buildFunctions();

		// After this call the dispatcher's refresh can find this screen through
		// getActivityForSession and send it updates.
		SdkContext.getInstance().setChatActivity(this);
		if (session != null) {
			// Cleared again in onDestroy, so the flag is true only while this screen exists.
			session.isActive = true;
		}
		// Draws the state the session already holds, since updates that arrived before the
		// registration above were not delivered to this screen.
		onSessionChanged();
	}

	/**
	 * Adds one equal-weight button per ChatFunction: width 0 with weight 1, so four functions each
	 * get a quarter of the row.
	 */
	private void buildFunctions() {
		List<ChatFunction> functions = SdkContext.getInstance().buildFunctionList(this);
		for (final ChatFunction function : functions) {
			Button button = new Button(this);
			button.setText(function.name);
			button.setCompoundDrawablesWithIntrinsicBounds(0, function.iconRes, 0, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					functionPanel.setVisibility(View.GONE);
					// The intent targets the function's own activity class and carries this chat's
					// settingId, which the started screen can read.
					Intent intent = new Intent(ChatActivity.this, function.activityClass);
					intent.putExtra("settingid", settingId);
					startActivity(intent);
				}
			});
			functionPanel.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void sendText() {
		String text = input.getText().toString();
		// Text that is empty or only whitespace is dropped; anything else is sent as typed,
		// without trimming.
		if (text.trim().length() == 0) {
			return;
		}
		SdkContext.getInstance().sendTextMessage(text);
		// The box is cleared only after the send call returns.
		input.setText("");
	}

	private void sendLeaveMessage() {
		String content = leaveContent.getText().toString();
		// Only the content is required; name, phone and email may be empty strings.
		if (content.trim().length() == 0) {
			leaveContent.setError(getString(R.string.xn_leave_content_required));
			return;
		}
		Listener form = new Listener();
		form.name = leaveName.getText().toString();
		form.tel = leaveTel.getText().toString();
		form.email = leaveEmail.getText().toString();
		form.content = content;
		form.parentPageTitle = getString(R.string.xn_trailtitle_home);
		form.parentPageUrl = "";
		// The answer comes back through the dispatcher's onLeaveMessageResult, which sets
		// session.leaveResult and redraws this screen.
		SessionListener.getInstance().setListener(form);
	}

	/** Called on the main thread whenever the engine changed this chat. */
	public void onSessionChanged() {
		if (session == null) {
			return;
		}
		// The adapter gets a copy, so the engine thread can change session.messages while the list
		// is drawn.
		adapter.setMessages(session.snapshot());
		// Title choice: the agent's name when set and non-empty, else the setting name, else an
		// empty string.
		titleView.setText(session.kefuName != null && session.kefuName.length() != 0 ? session.kefuName
				: (session.settingName == null ? "" : session.settingName));

		// Maps chatStatus to a text: for example, 0 with kfInputting true gives "inputting". The
		// -1 held before any report falls to default and shows "connecting".
		int status;
		switch (session.chatStatus) {
			case 0:
				status = session.kfInputting ? R.string.xn_status_inputting : R.string.xn_status_online;
				break;
			case STATUS_NO_NETWORK:
				status = R.string.xn_status_no_network;
				break;
			case STATUS_AGENT_GONE:
				status = R.string.xn_status_offline;
				break;
			case STATUS_AGENT_BUSY:
				status = R.string.xn_status_busy;
				break;
			case STATUS_WAITING:
			default:
				status = R.string.xn_status_connecting;
		}
		// A pending rating request replaces any status text until ValuationActivity clears the
		// flag.
		if (session.evaluateRequested) {
			status = R.string.xn_status_evaluate;
		}
		statusView.setText(status);

		// the form shows when no agent takes the chat and the server has it on (isopen 0)
		boolean leave = session.chatStatus == STATUS_AGENT_GONE && session.leaveOpen == 0;
		// Example: chatStatus 3 with leaveOpen 0 shows the form; chatStatus 3 with leaveOpen 1, or
		// any other status, hides it.
		leavePanel.setVisibility(leave ? View.VISIBLE : View.GONE);
		// The server's words are set first; a result of 1 or 0 then overwrites them, while -1
		// (none yet) leaves them.
		leaveWordsView.setText(session.leaveWords == null ? "" : session.leaveWords);
		if (session.leaveResult == 1) {
			leaveWordsView.setText(R.string.xn_leave_sent);
			// The typed content is cleared only when the result is 1.
			leaveContent.setText("");
		} else if (session.leaveResult == 0) {
			leaveWordsView.setText(R.string.xn_leave_failed);
		}
	}

	/** The engine reads 1 as the chat window in view, 4 (or 3) as left: its idle countdown then ends the chat. */
	@Override
	protected void onResume() {
		super.onResume();
		SessionListener.getInstance().setPlatform(1);
	}

	@Override
	protected void onPause() {
		// The platform value is set before super.onPause runs.
		SessionListener.getInstance().setPlatform(4);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (session != null) {
			session.isActive = false;
		}
		// Clears the registration only if this instance still holds it, so a newer ChatActivity
		// registered for the same session keeps its updates.
		if (SdkContext.getInstance().getActivityForSession(session) == this) {
			SdkContext.getInstance().setChatActivity(null);
		}
		super.onDestroy();
	}
}
