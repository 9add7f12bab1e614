package com.p2p.jojojr.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.utils.LogUtil;

public class UrlRouter {

    public static void openUrl(Context context, String url, String title) {
        // Uses theme 0 when the caller gives none.
        openUrl(context, url, title, 0);
    }


    public static void openUrl(Context context, String url, String title, int web_theme) {
        // A null or empty URL does nothing, not even a log entry.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("www.")) {
                url = "http://" + url;
            }
            if (!isValidUrl(url)) {
                // A rejected URL is only logged; no page opens and the caller is not told.
                LogUtil.debug("valid url");
            } else {
                if (url.startsWith("jojo://")) {
                    Bundle bundle = HttpUtils.parseQueryToBundle(url);
                    url = HttpUtils.stripQuery(url);
                    Router.with(context).extras(bundle).open(url);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_title", title);
                    bundle.putString("web_url", url);
                    bundle.putInt("web_theme", web_theme);
                    Router.with(context).extras(bundle).open("jojo://main/web");
                }
            }
        }
    }

    public static void openRecharge(Context context) {
        // The current session token from the application is added to the charge page address as a
        // query parameter.
        openUrl(context, WebPageUrls.charge + "?token=" + JojoApplication.getInstance().getToken(), "充值", 1);

    }

    public static void openTestPage(Context context) {
        openUrl(context, "file:///android_asset/test.html", "测试");
    }

    public static void openFaq(Context context) {
        openUrl(context, WebPageUrls.settingFaq, "常见问题", 1);
    }

    public static void openContactUs(Context context) {
        openUrl(context, WebPageUrls.contactUs, "联系我们", 1);
    }

    public static void openAnnouncement(Context context) {
        openUrl(context, WebPageUrls.baseUrlPrefix, "公告");
    }

    /**
     * Accepts http and https URLs, app asset file URLs, and strings that begin with a doctype
     * declaration.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url) ||
                URLUtil.isAssetUrl(url) ||
                url.startsWith("<!DOCTYPE html>");
    }
}
