package com.sysaro.base.hybrid.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.p2p.jojojr.activitys.MainActivity", started.getComponent().getClassName());
        assertEquals("x", started.getStringExtra("web_url"));

        assertFalse(Router.with(activity).open("jojo://main/nowhere"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
