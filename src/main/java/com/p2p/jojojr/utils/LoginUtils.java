/*
 * Opens the login route through the router for the given context.
 */
package com.p2p.jojojr.utils;

import android.content.Context;

import com.p2p.jojojr.activitys.RouteKeys;
import com.sysaro.base.hybrid.route.Router;

/**
 * Opens the login screen.
 */
public class LoginUtils {

    public static void goToLogin(Context context) {
        Router.with(context).open(RouteKeys.ROUTE_LOGIN);
    }
}
