/*
 * Decides at each start command whether to open the gesture login route, then stops itself. The
 * decision reads the signed-in state and the gesture password from JojoApplication, together with
 * the flag and outTime extras of the Intent.
 */
package com.p2p.jojojr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.p2p.jojojr.activitys.RouteKeys;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.hybrid.route.Router;

/**
 * Shows the gesture lock when a signed-in user with a gesture opens the app (flag 2, from
 * MainActivity) or brings it back after some time in the background (flag 1, with outTime in ms,
 * from BaseActivity).
 */
public class GesturesService extends Service {

    /** Flag of a return from the background. */
    public static final int FLAG_FOREGROUND = 1;
    /** Flag of the app start. */
    public static final int FLAG_START = 2;
    /** Time in the background after which the lock is shown again. */
    public static final long LOCK_AFTER_MS = 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra reads as 0, and flag 0 never locks.
        if (intent != null && needsLock(intent.getIntExtra("flag", 0), intent.getLongExtra("outTime", 0))) {
            Bundle bundle = new Bundle();
            bundle.putString("gestures", "service");
            Router.with(this).extras(bundle).open(RouteKeys.ROUTE_LOGIN_GESTURE);
        }
        // Stopping after every command, together with START_NOT_STICKY, keeps the service from
        // running on or being restarted with no Intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private boolean needsLock(int flag, long outTime) {
        JojoApplication app = JojoApplication.getInstance();
        // No lock without a signed-in user or a saved gesture password, whatever the flag says.
        if (!app.hasUserId() || TextUtils.isEmpty(app.getGesturePassword())) {
            return false;
        }
        // For a return from the background the limit is inclusive: 59999 ms gives no lock, 60000
        // ms does.
        return flag == FLAG_START || (flag == FLAG_FOREGROUND && outTime >= LOCK_AFTER_MS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
