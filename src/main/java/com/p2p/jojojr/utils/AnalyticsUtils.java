/*
 * Wraps the default EventBus. register and unregister add and remove subscribers, and every
 * posting method hands its string to onEvent, which posts it to all registered subscribers.
 */
package com.p2p.jojojr.utils;

import android.app.Activity;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2.x): screens and fragments register here and receive the posted
 * strings in their onEventMainThread(String) methods. The several post names are the same post.
 */
public class AnalyticsUtils {

    public static void register(Object subscriber) {
        // A fragment whose view is rebuilt registers again; the bus refuses a second registration.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Called for a subscriber that was never registered, this only asks the bus to drop it.
        EventBus.getDefault().unregister(subscriber);
    }

    /** Page-tracked activities receive the bus events while they live. */
    public static void trackActivityCreate(Activity activity) {
        register(activity);
    }

    public static void trackActivityDestroy(Activity activity) {
        unregister(activity);
    }

    public static void onEvent(String event) {
        // Every subscriber with a matching String event method receives the same string.
        EventBus.getDefault().post(event);
    }

    public static void sendEvent(String event) {
        onEvent(event);
    }

    public static void trackEvent(String event) {
        onEvent(event);
    }

    public static void logEvent(String event) {
        onEvent(event);
    }

    public static void track(String event) {
        onEvent(event);
    }

    public static void setActionType(String event) {
        onEvent(event);
    }
}
