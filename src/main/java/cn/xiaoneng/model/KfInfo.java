/*
 * Parses a service agent's user JSON into the shared UserInfo fields plus state and scenemode, and
 * merges later updates into a kept record.
 */
package cn.xiaoneng.model;

import org.json.JSONObject;

/**
 * 客服信息(T2D请求客服的应答和用户信息推送)
 */
public class KfInfo extends UserInfo {

	public int state;
	public int sceneMode;

	public static KfInfo parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			KfInfo info = new KfInfo();
			// A blank userid gives null, the same result as malformed JSON.
			if (!info.read(obj)) {
				return null;
			}
			info.state = obj.optInt("state", 0);
			info.sceneMode = obj.optInt("scenemode", 0);
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean merge(KfInfo old, KfInfo update) {
		if (old == null || update == null) {
			return false;
		}
		boolean changed = old.mergeFrom(update);
		if (old.state != update.state) {
			old.state = update.state;
			changed = true;
		}
		return changed;
	}
}
