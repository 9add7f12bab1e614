package cn.xiaoneng.b;

import cn.xiaoneng.chat.ChatManager;

/**
 * The app's short view of {@link ChatManager}: j is the logged-in user's id (empty for a guest).
 */
public class a_2 {

	public String j;

	public static a_2 a() {
		a_2 view = new a_2();
		view.j = ChatManager.getInstance().shortId;
		return view;
	}
}
