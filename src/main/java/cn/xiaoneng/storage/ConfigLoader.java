/*
 * Copies ten fixed keys from the PrefsStore named "xnsdkconfig" into a map, storing each value
 * under its own key name. Nothing is parsed or checked here; callers read the returned map by the
 * same keys.
 */
package cn.xiaoneng.storage;

import android.content.Context;

import cn.xiaoneng.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置加载
 */
public class ConfigLoader {

    /**
     * 读取 xnsdkconfig 中的 SDK 配置
     *
     * @param context Android 上下文
     * @return 配置项 Map
     */
    public static Map<String, String> loadSdkConfig(Context context) {
        // The map is created before the try, so a failure partway returns the keys copied so far
        // and never null.
        Map<String, String> config = new HashMap<String, String>();
        try {
            PrefsStore prefs = new PrefsStore(context, "xnsdkconfig");
            // Each value is whatever PrefsStore.getString returns for that key.
            config.put("xn_flashserver_url_online", prefs.getString("xn_flashserver_url_online"));
            config.put("xn_flashserver_url_rd", prefs.getString("xn_flashserver_url_rd"));
            config.put("xn_flashserver_url_test", prefs.getString("xn_flashserver_url_test"));
            config.put("xn_spname", prefs.getString("xn_spname"));
            config.put("xn_trailsessionrefreshtime", prefs.getString("xn_trailsessionrefreshtime"));
            config.put("xn_pic_dir", prefs.getString("xn_pic_dir"));
            config.put("xn_pic_thumb_dir", prefs.getString("xn_pic_thumb_dir"));
            config.put("xn_audio_dir", prefs.getString("xn_audio_dir"));
            config.put("xn_file_dir", prefs.getString("xn_file_dir"));
            config.put("xn_pic_user_manage_dir", prefs.getString("xn_pic_user_manage_dir"));
        } catch (Exception e) {
            // Errors are printed and not rethrown.
            e.printStackTrace();
        }
        return config;
    }
}
