/*
 * Wraps one named private SharedPreferences file. A missing key reads as null, false or 0 unless a
 * default is given, and every write commits synchronously before it returns.
 */
package cn.xiaoneng.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * SharedPreferences的简单封装; 没有的键返回null
 */
public class PrefsStore {

	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * getString(key), getStringOrNull and readString all do the same read.
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public String getStringOrNull(String key) {
		return prefs.getString(key, null);
	}

	public String readString(String key) {
		return prefs.getString(key, null);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	/** 该名字的配置文件是否已经存在 */
	public boolean hasStore(Context context, String name) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		// True when name.xml exists in the app's shared_prefs folder, or when this store already
		// holds entries; name is given without ".xml".
		return new File(dir, name + ".xml").exists() || prefs.getAll().size() != 0;
	}

	public void put(String key, String value) {
		// commit writes to disk on the calling thread; its boolean result is not passed on.
		prefs.edit().putString(key, value).commit();
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
