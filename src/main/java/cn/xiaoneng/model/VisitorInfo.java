/*
 * Builds a visitor from JSON with the common UserInfo fields and returns null for bad JSON or a
 * blank userid; merge folds updates in through mergeFrom.
 */
package cn.xiaoneng.model;

import org.json.JSONObject;

/**
 * 访客信息
 */
public class VisitorInfo extends UserInfo {

	public static VisitorInfo parse(String json) {
		try {
			VisitorInfo info = new VisitorInfo();
			return info.read(new JSONObject(json)) ? info : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean merge(VisitorInfo old, VisitorInfo update) {
		if (old == null || update == null) {
			return false;
		}
		return old.mergeFrom(update);
	}
}
