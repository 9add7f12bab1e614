/*
 * Turns an image path into a sized url.
 */
package com.p2p.jojojr.utils;

import android.text.TextUtils;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.manager.ApiConfig;

/**
 * Builds the url of a server image at the size it is shown: paths relative to the server get the
 * server address, and the wanted size goes in the query.
 */
public class ImageUrlUtils {

    public static String resizeImageUrl(String url, int width, int height) {
        // A null, empty or blank url gives the empty string.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("/")) {
            String base = ApiConfig.getInstance(JojoApplication.getInstance()).getValue("test_url_key");
            // Takes one slash off the end of the base so that base and path join with exactly one
            // slash.
            url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url;
        }
        // Urls that don't start with http, even after the base is prefixed, are returned without
        // size parameters.
        if (!url.startsWith("http")) {
            return url;
        }
        // Appends with & when a query already exists: a url ending in "?id=3" gets
        // "&width=100&height=80" for 100 x 80.
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }
}
