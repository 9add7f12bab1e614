/*
 * Base for agents and visitors: subclasses fill the common fields from JSON with read and fold
 * updates in with mergeFrom.
 */
package cn.xiaoneng.model;

import org.json.JSONObject;

/**
 * 会话中的用户(客服或访客)
 */
public class UserInfo {

	public String userId;
	public String nickname;
	public String iconUrl;
	public int status;

	/** 从用户json读出公共字段; userid为空时返回false */
	protected boolean read(JSONObject obj) {
		userId = obj.optString("userid", "");
		// The display name is the first non-empty value among externalname, nickname and username;
		// for example, externalname "" and nickname "A" give "A".
		nickname = obj.optString("externalname", "");
		if (nickname.length() == 0) {
			nickname = obj.optString("nickname", "");
		}
		if (nickname.length() == 0) {
			nickname = obj.optString("username", "");
		}
		iconUrl = obj.optString("usericon", "");
		status = obj.optInt("status", 0);
		return userId.trim().length() != 0;
	}

	/** 把update里有值的公共字段合并进来,有变化时返回true */
	protected boolean mergeFrom(UserInfo update) {
		boolean changed = false;
		// An empty or null name or icon in the update keeps the old value, but a differing status
		// is always copied, even 0.
		if (update.nickname != null && update.nickname.length() != 0 && !update.nickname.equals(nickname)) {
			nickname = update.nickname;
			changed = true;
		}
		if (update.iconUrl != null && update.iconUrl.length() != 0 && !update.iconUrl.equals(iconUrl)) {
			iconUrl = update.iconUrl;
			changed = true;
		}
		if (update.status != status) {
			status = update.status;
			changed = true;
		}
		return changed;
	}
}
