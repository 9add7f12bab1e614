package com.p2p.jojojr.activitys.amount;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.HttpUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the money tests share: the backend stand-in, its seeded user, and waiting for answers. */
public final class MoneyBackend {
    /** The seeded user of the backend stand-in (see its README). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "a123456";
    public static final String TRADE_PASSWORD = "123456";
    private static final String BASE = "http://127.0.0.1:18080/";

    public static void start() throws Exception {
        BackendServer.start(18080);
    }

    public static void stop() throws Exception {
        BackendServer.stop();
    }

    /** Logs in the way LoginActivity does and keeps the token in the app. */
    public static void login() throws Exception {
        String body = JSON.toJSONString(Map.of("userName", PHONE, "pwd", PASSWORD, "channel", "0", "channelContent", "0"));
        Bean<LoginModel> bean = JSON.parseObject(call("POST", "User/Login", body), new TypeReference<Bean<LoginModel>>() {});
        JojoApplication app = JojoApplication.getInstance();
        app.setToken(bean.getData().getJwt());
        app.setUserId(HttpUtils.getUniqueNameFromToken(bean.getData().getJwt()));
        app.setBindCard(bean.getData().getIsBindCard());
        app.setRealNameAuthed(true);
    }

    /** The first open bid (status 3) of a type, read from the list the invest tab shows. */
    public static InvestDetailInfo openBid(int bidTypeId) throws Exception {
        for (String type : new String[]{"0", "1", "2", "3"}) {
            ListBean<InvestDetailInfo> list = JSON.parseObject(call("GET", "Bid/NewAvailableBid?pNo=1&pRow=50&type=" + type, null),
                    new TypeReference<ListBean<InvestDetailInfo>>() {});
            for (InvestDetailInfo bid : list.getData().getList()) {
                if (bid.getBidTypeId() == bidTypeId && bid.getStatusId() == 3) {
                    return bid;
                }
            }
        }
        throw new AssertionError("no open bid of type " + bidTypeId);
    }

    public static double availableBalance() throws Exception {
        return JSON.parseObject(call("POST", "Capital/GetUserAccountInfo", "{}"))
                .getJSONObject("Data").getDoubleValue("AvailableBalance");
    }

    public static boolean balanceIs(double expected) {
        try {
            return Math.abs(availableBalance() - expected) < 0.001;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One request with the logged-in user's token; returns the body. */
    public static String call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        String token = JojoApplication.getInstance().getToken();
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        byte[] bytes = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String q(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Runs the main looper until the condition holds (the app's answers arrive there), or fails. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    /** The address of the screen the last tap opened. */
    public static String nextRoute() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    /** A screen's own field, for what only it holds (a list header view, a loaded value). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object screen, String name) throws Exception {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(screen);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private MoneyBackend() {
    }
}
