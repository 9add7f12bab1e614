/*
 * Loads key/value settings from the apiconfig.properties asset once, into a process-wide
 * singleton, and answers lookups from memory afterwards.
 */
package com.sysaro.base.manager;

import android.content.Context;

import com.sysaro.base.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 随应用发布的设置（assets/apiconfig.properties），如接口地址 test_url_key、网页地址 test_page_url_key。
 */
public class ApiConfig {
    private static final String fileName = "apiconfig.properties";
    private static ApiConfig instance;
    private final Properties properties = new Properties();

    /**
     * A missing or unreadable file is only logged, which leaves properties empty so every getValue
     * returns null.
     */
    private ApiConfig(Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws.
                in.close();
            }
        } catch (IOException e) {
            LogUtil.debug("apiconfig: " + e.getMessage());
        }
    }

    public static synchronized ApiConfig getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one so the singleton does not hold an
            // activity; the first caller's context decides which assets are read, and later
            // callers' contexts are ignored.
            instance = new ApiConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 设置项的值，没有时为 null
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
