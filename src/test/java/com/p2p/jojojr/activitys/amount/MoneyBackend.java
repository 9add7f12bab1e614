/*
 * Holds the helpers the money screen tests share. start and stop run the backend server on a fixed
 * local port. login gets a token for the seeded user and stores it in JojoApplication, and call
 * then sends that token with every request it makes. openBid, pcLoginCode and availableBalance use
 * call to read server data that tests set up screens with or check afterwards. await, click,
 * nextRoute and field drive Robolectric screens. Each of them runs the main looper, because the
 * app posts server answers and re-enables clicks on that looper.
 */
package com.p2p.jojojr.activitys.amount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.HttpUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the money tests share: the backend stand-in, its seeded user, and waiting for answers. */
public final class MoneyBackend {
    /** The seeded user of the backend stand-in (see its README). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "demo123";
    public static final String TRADE_PASSWORD = "123456";
    /**
     * Has to name the same port that start opens.
     */
    private static final String BASE = "http://127.0.0.1:18080/";

    /**
     * Blocks the caller only as long as BackendServer.start does; the tests call it once per
     * class.
     */
    public static void start() throws Exception {
        BackendServer.start(18080);
    }

    public static void stop() throws Exception {
        BackendServer.stop();
    }

    /** Logs in the way LoginActivity does and keeps the token in the app. */
    public static void login() throws Exception {
        // Builds the same JSON body the app's login sends. Map.of gives no field order, which a
        // JSON body does not need.
        String body = JSON.toJSONString(Map.of("userName", PHONE, "pwd", PASSWORD, "channel", "0", "channelContent", "0"));
        Bean<LoginModel> bean = JSON.parseObject(call("POST", "User/Login", body), new TypeReference<Bean<LoginModel>>() {});
        JojoApplication app = JojoApplication.getInstance();
        app.setToken(bean.getData().getJwt());
        // The uid comes from the token itself, so the app sees the same user id that the server
        // put in the jwt.
        app.setUid(HttpUtils.getUniqueNameFromToken(bean.getData().getJwt()));
        app.setBindCard(bean.getData().getIsBindCard());
        app.setAuthToken(true);
    }

    /** The first open bid (status 3) of a type, from the list the invest tab shows. */
    public static InvestDetailInfo openBid(int bidTypeId) throws Exception {
        // Asks for one page of up to 50 rows. A matching bid beyond the first 50 is never found.
        JSONArray rows = JSON.parseObject(call("GET", "Bid/NewAvailableBid?pNo=1&pRow=50&type=0", null))
                .getJSONObject("Data").getJSONObject("List").getJSONArray("BorrowInfo");
        for (int i = 0; i < rows.size(); i++) {
            Bean<InvestDetailInfo> bid = JSON.parseObject(call("GET", "bid/Bid?BidId=" + rows.getJSONObject(i).getString("ID"), null),
                    new TypeReference<Bean<InvestDetailInfo>>() {});
            // Each candidate needs a second request for its full detail, because the type and
            // status ids are checked on the detail, not on the list row.
            if (bid.getData().getBidTypeId() == bidTypeId && bid.getData().getStatusId() == 3) {
                return bid.getData();
            }
        }
        // Fails the test straight away when the server's data has no open bid of that type.
        throw new AssertionError("no open bid of type " + bidTypeId);
    }

    /** The code a PC login page shows in its QR picture ("toubei_pc" + code). */
    public static String pcLoginCode() throws Exception {
        // Only the first match is used. \w+ stops at the first character that is not a letter,
        // digit or underscore.
        Matcher m = Pattern.compile("toubei_pc(\\w+)").matcher(call("GET", "pages/pclogin.html", null));
        assertTrue(m.find());
        return m.group(1);
    }

    public static double availableBalance() throws Exception {
        return JSON.parseObject(call("POST", "Capital/GetUserAccountInfo", "{}"))
                .getJSONObject("Data").getDoubleValue("AvailableBalance");
    }

    public static boolean balanceIs(double expected) {
        try {
            // The 0.001 tolerance absorbs double rounding. With an expected 200.0, a balance of
            // 200.0004 counts as equal.
            return Math.abs(availableBalance() - expected) < 0.001;
        } catch (Exception e) {
            // Wrapped as an AssertionError so that BooleanSupplier lambdas, which cannot throw
            // checked exceptions, can call this.
            throw new AssertionError(e);
        }
    }

    /** One request with the logged-in user's token; returns the body. */
    public static String call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        String token = JojoApplication.getInstance().getToken();
        // With no token stored, for example after a test logs out, the request goes out without an
        // Authorization header.
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        // A null body sends nothing and sets no content type. A GET passes null for that reason.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // For a status of 400 or more the body is read from the error stream, so an error answer
        // is returned as text and not thrown as an IOException.
        byte[] bytes = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Percent-encodes text as UTF-8 so it can go into a query string.
     */
    public static String q(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Runs the main looper until the condition holds (the app's answers arrive there), or fails. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 8 seconds of wall-clock time, checking about every 20 ms.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Queued main-looper messages run before each check, so answers that arrived since the
            // last check reach the views first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep gives the HTTP threads time to post their answers to the looper before the
            // next pass.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    /**
     * Taps a view and lets the main looper run: ButterKnife's click debouncing turns clicks back on
     * from a posted message, so a second tap before the looper runs would be dropped.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address of the screen the last tap on this screen opened. */
    public static String nextRoute(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    /** A screen's own field, for what only it holds (a list header view, a loaded value). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object screen, String name) throws Exception {
        // Walks up from the runtime class, so a field declared in a base screen class is also
        // found. The first class that declares the name wins.
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(screen);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    private MoneyBackend() {
    }
}
