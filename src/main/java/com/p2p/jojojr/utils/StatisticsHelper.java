/*
 * Forwards each app analytics call (lifecycle pause and resume, page start and end, profile
 * sign-in and sign-off, error reporting, events) to a single static MobclickAgent call, so the
 * rest of the app depends only on these wrappers. Each method passes its arguments through
 * unchanged and returns nothing.
 */
package com.p2p.jojojr.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsHelper {

    public static void disableDebugMode() {
        MobclickAgent.d(false);
    }

    public static void onPause(Context context) {
        MobclickAgent.b(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.a(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.a(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.b(pageName);
    }

    public static void onProfileSignIn(String username) {
        MobclickAgent.c(username);
    }

    public static void onProfileSignOff() {
        MobclickAgent.b();
    }

    public static void enableErrorReporting() {
        MobclickAgent.b(true);
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.b(context, eventId);
    }

    public static void trackLabelEvent(Context context, String eventId) {
        MobclickAgent.c(context, eventId);
    }

    /**
     * The map goes to the agent as given; the banner carousel, for example, sends bannerName and
     * bannerUrl under the event id home_page_banner_event.
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.a(context, eventId, params);
    }
}
