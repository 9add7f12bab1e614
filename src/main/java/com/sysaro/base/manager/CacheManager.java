/*
 * Process-wide wrapper over one private SharedPreferences file. Typed put methods write through an
 * editor that is applied asynchronously, get methods read with caller-supplied defaults, and
 * clear() wipes the whole file. The first getInstance call fixes the context, preferring the
 * application context, so later callers share the same preferences whatever context they pass.
 */
package com.sysaro.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.base.JojoApplication;

/**
 * 应用唯一的本地存储：登录状态、用户设置以及接口的缓存数据都存在同一个 SharedPreferences 文件里。
 * context 可以为空（列表页在构造时取到的 getActivity()），此时用应用的 context。
 */
public class CacheManager {
    private static final String prefsName = "jojo_prefs";
    /**
     * Guarded by the synchronized getInstance; created once and never reset, even by clear().
     */
    private static CacheManager instance;
    private final SharedPreferences prefs;

    private CacheManager(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            // A null context falls back to JojoApplication.getInstance(); using the application
            // context keeps the singleton from holding an activity.
            Context app = context != null ? context.getApplicationContext() : JojoApplication.getInstance();
            instance = new CacheManager(app != null ? app : context);
        }
        return instance;
    }

    /**
     * 存字符串，value 为 null 时删除该项
     */
    public void put(String key, String value) {
        // Storing null removes the key, so a later get(key) returns null as if it had never been
        // set.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            // apply() updates the in-memory values at once and writes the file in the background,
            // so a read right after sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * 取字符串，没有时为 null
     */
    public String get(String key) {
        // Same as getString with a null default.
        return getString(key, null);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, for
     * example one stored with putInt.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    /**
     * 清空全部（退出登录时）
     */
    public void clear() {
        // Removes every key, settings and cached data included, not only the login state.
        prefs.edit().clear().apply();
    }
}
