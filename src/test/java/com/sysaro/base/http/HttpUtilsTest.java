/*
 * Builds a token whose middle segment is unpadded base64url JSON and checks that
 * getUniqueNameFromToken returns its unique_name value.
 */
package com.sysaro.base.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The uid every login derives from the token: a JWT payload is base64url without padding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {

    @Test
    public void uidComesFromAUrlSafeTokenPayload() {
        // "??>" makes the base64url payload carry a '_', which plain Base64 refuses.
        String json = "{\"unique_name\":\"a1-b2\",\"x\":\"??>\"}";
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // Only the middle segment matters here, and the two outer segments are arbitrary text.
        assertEquals("a1-b2", HttpUtils.getUniqueNameFromToken("h." + payload + ".s"));
    }
}
