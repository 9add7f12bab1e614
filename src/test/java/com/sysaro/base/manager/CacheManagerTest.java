/*
 * Writes login values through one CacheManager and reads them back through getInstance(null),
 * which shows that both return the same store once it has been created with a context. clear()
 * through either handle removes the values for all callers.
 */
package com.sysaro.base.manager;

import static org.junit.Assert.*;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a login writes is what the app reads back at start (one store for every caller). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void loginStateRoundTripsAndClears() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager login = CacheManager.getInstance(app);
        login.put("uid", "u-1");
        login.put("isBindCard", true);
        login.putFloat("balance", 12.5f);
        login.putInt("couponcount", 3);
        // Writing a null string is accepted, and the key later reads back as null.
        login.put("gesturespassword", (String) null);

        CacheManager start = CacheManager.getInstance(null);
        assertEquals("u-1", start.getString("uid", null));
        assertTrue(start.getBoolean("isBindCard", false));
        // The float compare allows no difference, and that holds because 12.5 is exact in binary.
        assertEquals(12.5f, start.getFloat("balance", 0f), 0f);
        assertEquals(3, start.getInt("couponcount", 0));
        assertNull(start.get("gesturespassword"));

        start.clear();
        assertNull(CacheManager.getInstance(app).get("uid"));
    }
}
