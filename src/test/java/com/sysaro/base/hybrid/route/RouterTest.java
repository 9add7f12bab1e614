package com.sysaro.base.hybrid.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** jojo://host/path resolves through the manifest's intent filters; unknown addresses are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Test
    public void opensTheScreenRegisteredForThePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("web_url", "x");
        assertTrue(Router.with(activity).extras(extras).requestCode(7).open("jojo://main/home"));
        // Setting a request code makes the router start the screen for a result, so the intent is
        // read from the for-result list.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals("com.p2p.jojojr.activitys.MainActivity", forResult.intent.getComponent().getClassName());
        assertEquals("x", forResult.intent.getStringExtra("web_url"));
        // This is cleared so that the check after the refused address sees only what that call
        // started.
        shadowOf(activity).clearNextStartedActivities();

        assertFalse(Router.with(activity).open("jojo://main/nowhere"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
