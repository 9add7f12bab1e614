/*
 * Feeds the chat screen's ListView. ChatActivity hands it a fresh copy of the session's messages
 * through setMessages on every update. getView fills a recycled row with sender name, a text form
 * of the content, a bubble background and a send-state note. A row counts as the visitor's own
 * when the message's isSelf flag is set, or when its uid matches the current user id.
 */
package cn.xiaoneng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaoneng.xnchatui.R;

import java.util.ArrayList;
import java.util.List;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.EvaluateMessage;
import cn.xiaoneng.message.PictureMessage;

/**
 * The chat screen's message list: one row a message, with its sender, its content and, for the
 * visitor's own messages, whether it was sent.
 */
public class ChatMsgAdapter extends BaseAdapter {

	/** The visitor's own head icon, set through the UI API (configUserIcon). */
	public static Bitmap icon = null;

	private final Context context;
	/**
	 * The adapter's own list, replaced as a whole on each setMessages call, so the caller's list
	 * can change afterwards without effect.
	 */
	private final List<BaseMessage> messages = new ArrayList<BaseMessage>();

	public ChatMsgAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list must not be null, because addAll on null throws.
	 */
	public void setMessages(List<BaseMessage> list) {
		messages.clear();
		messages.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public BaseMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever messages are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, so every field below is set on every call, including the empty state
		// text.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.xn_chat_item, parent, false);
		}
		BaseMessage msg = getItem(position);
		boolean self = isSelf(msg);
		TextView name = view.findViewById(R.id.xn_item_name);
		TextView content = view.findViewById(R.id.xn_item_content);
		TextView state = view.findViewById(R.id.xn_item_state);
		name.setText(self ? context.getString(R.string.xn_me) : (msg.uname == null ? "" : msg.uname));
		content.setText(contentOf(msg));
		content.setBackgroundResource(self ? R.drawable.xn_bubble_self : R.drawable.xn_bubble_other);
		// Only the visitor's own messages show a state: failed, or "sending" for any status other
		// than sent. Others' messages and sent ones show none.
		if (self && msg.sendStatus == BaseMessage.STATE_FAILED) {
			state.setText(R.string.xn_send_failed);
		} else if (self && msg.sendStatus != BaseMessage.STATE_SENT) {
			state.setText(R.string.xn_sending);
		} else {
			state.setText("");
		}
		return view;
	}

	/**
	 * With no current user id, only the message's isSelf flag decides.
	 */
	private boolean isSelf(BaseMessage msg) {
		String me = ChatManager.getInstance().userId;
		return msg.isSelf || (me != null && me.equals(msg.uid));
	}

	/**
	 * Turns a message into display text by msgType. Type 2 must be a PictureMessage, because of
	 * the cast. A picture shows the label plus its source URL, or the local path when there is no
	 * URL: a null URL and local "/a.jpg" give "<label> /a.jpg".
	 */
	private String contentOf(BaseMessage msg) {
		switch (msg.msgType) {
			case 2: {
				PictureMessage p = (PictureMessage) msg;
				String where = p.pictureSourceUrl != null ? p.pictureSourceUrl : p.pictureLocal;
				return context.getString(R.string.xn_msg_picture) + " " + (where == null ? "" : where);
			}
			case 5: {
				// Flag 53 is the value ValuationActivity sends as a rating; such messages show the
				// rated label and score, and other type-5 messages show their text.
				if (msg instanceof EvaluateMessage && msg.flags == 53) {
					return context.getString(R.string.xn_msg_rated) + " " + ((EvaluateMessage) msg).score;
				}
				return msg.textMsg == null ? "" : msg.textMsg;
			}
			case 6:
				return context.getString(R.string.xn_msg_voice);
			case 8:
				return context.getString(R.string.xn_msg_video);
			default:
				return msg.textMsg == null ? "" : msg.textMsg;
		}
	}
}
