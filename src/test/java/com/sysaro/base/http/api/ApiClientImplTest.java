/*
 * Runs ApiClientImpl against a local HttpServer bound to the port of the test_url_key setting,
 * with JojoApplication.testUrl set to that same setting. The handler records each request into
 * seen and answers with the current status and reply, which tests change between calls. call()
 * starts one request and pumps the main looper until the callback fills its result, and tearDown
 * stops the server and clears testUrl again.
 */
package com.sysaro.base.http.api;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sun.net.httpserver.HttpServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.manager.ApiConfig;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

/** The request path: base URL from the shipped setting, headers, JSON body, envelope and error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientImplTest {
    private HttpServer server;
    /**
     * A capacity of 4 covers the three requests the longest test makes. add() would throw on a
     * fifth request left unread.
     */
    private final BlockingQueue<Map<String, Object>> seen = new ArrayBlockingQueue<>(4);
    /**
     * These are volatile because the handler reads them on the server's thread while the test
     * writes them.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        URI base = URI.create(ApiConfig.getInstance(RuntimeEnvironment.getApplication()).getValue("test_url_key"));
        JojoApplication.testUrl = base.toString();
        // Only the setting's port is reused. The server listens on loopback, so the setting has to
        // name this machine.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", ex -> {
            Map<String, Object> r = new HashMap<>();
            r.put("method", ex.getRequestMethod());
            r.put("uri", ex.getRequestURI().toString());
            r.put("headers", ex.getRequestHeaders());
            r.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seen.add(r);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent with length -1, which HttpServer takes to mean no response
            // body.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        JojoApplication.testUrl = null;
    }

    /** Runs one request and returns what the callback got: the bean, and whether it was a success. */
    private Object[] call(boolean post, Map<String, String> params, Map<String, String> headers) throws Exception {
        final Object[] got = new Object[2];
        // The TypeReference keeps Bean's generic argument, so Data is parsed as a String.
        ResponseCallback<Bean<String>> cb = new ResponseCallback<Bean<String>>(null,
                new TypeReference<Bean<String>>() {}.getType(), false) {
            @Override public void onSuccess(Bean<String> b) { got[0] = b; got[1] = true; }
            @Override public void onFailure(Bean<String> b) { got[0] = b; got[1] = false; }
        };
        ApiClientImpl client = new ApiClientImpl(this);
        if (post) client.postJson("User/Login", params, headers, cb);
        else client.get("Bid/NewAvailableBid", params, headers, cb);
        // This polls for at most 200 rounds of 10 ms, about two seconds, idling the looper so a
        // callback posted to the main thread can run. If nothing arrives, both slots stay null.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void postSendsJsonToSettingUrlWithHeadersAndDeliversData() throws Exception {
        // Code 1 is the success envelope, and its Data becomes the bean's data.
        reply = "{\"Code\":1,\"Message\":\"ok\",\"Data\":\"jwt\"}";
        Map<String, String> params = new HashMap<>();
        params.put("userName", "13800000000");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "tok");
        Object[] got = call(true, params, headers);
        Map<String, Object> req = seen.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", req.get("method"));
        assertEquals("/User/Login", req.get("uri"));
        // HttpServer stores header names with only the first letter capitalised, hence
        // Tb-clienttype and Content-type. The client-type header comes from the client itself,
        // because the test passes only Authorization.
        Map<String, List<String>> h = (Map<String, List<String>>) req.get("headers");
        assertEquals("4", h.get("Tb-clienttype").get(0));
        assertEquals("tok", h.get("Authorization").get(0));
        assertTrue(h.get("Content-type").get(0).startsWith("application/json"));
        assertEquals("13800000000", JSON.parseObject((String) req.get("body")).getString("userName"));
        assertEquals(true, got[1]);
        assertEquals("jwt", ((Bean<String>) got[0]).getData());

        // A GET's params go in the query.
        Map<String, String> query = new HashMap<>();
        query.put("pNo", "1");
        call(false, query, new HashMap<String, String>());
        Map<String, Object> next = seen.poll(5, TimeUnit.SECONDS);
        assertEquals("/Bid/NewAvailableBid?pNo=1", next.get("uri"));
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        // Code 0 goes to onFailure, carrying the server's code and message unchanged.
        reply = "{\"Code\":0,\"Message\":\"密码错误\"}";
        Object[] got = call(true, null, new HashMap<String, String>());
        assertEquals(false, got[1]);
        assertEquals(0, ((Bean<String>) got[0]).getCode());
        assertEquals("密码错误", ((Bean<String>) got[0]).getMessage());

        // With no body at all, the client reports emptyResponseCode.
        reply = "";
        got = call(true, null, new HashMap<String, String>());
        assertEquals(ErrorCodes.emptyResponseCode, ((Bean<String>) got[0]).getCode());

        // A 500 status, with the reply still empty, is reported as timeoutCode rather than as a
        // code of its own.
        status = 500;
        got = call(true, null, new HashMap<String, String>());
        assertEquals(ErrorCodes.timeoutCode, ((Bean<String>) got[0]).getCode());
    }
}
