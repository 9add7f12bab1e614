/*
 * Stand-in for the lending platform's own API server (the app's `ApiPaths` endpoints and its
 * `WebPageUrls` web pages), which can't be had. It does the server's work for real while it runs:
 * accounts, SMS codes (written to this log instead of sent), tokens, balances, bids, investments,
 * repayments, coupons, points, messages, withdrawals and recharges, all kept in memory and seeded
 * from seed.json. Replies use the app's envelope {"Code","Message","Data"} (Code 1 = success).
 * Listens on 127.0.0.1:18080 by default; API paths at "/", web pages under "/pages/".
 */
package com.p2p.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String RUNNING_KEY = "com.p2p.stub.backend.running.";

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static final Map<String, Api.Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private BackendServer() {
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        start(port);
        log("backend stand-in listening on http://127.0.0.1:" + port + "/ (pages under /pages/)");
    }

    /** Starts a fresh server (state seeded again from seed.json) on 127.0.0.1:port. */
    public static synchronized void start(int port) {
        stop();
        // A server left running by this class under another class loader (each Robolectric
        // sandbox loads its own copy) would still hold the port: the JDK's HttpServer type is
        // shared, so it is found through the system properties and stopped.
        Object left = System.getProperties().remove(RUNNING_KEY + port);
        if (left instanceof HttpServer) {
            ((HttpServer) left).stop(0);
        }
        try {
            store = Store.load();
            routes.clear();
            Api.register(routes, store);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::handle);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.start();
            System.getProperties().put(RUNNING_KEY + port, server);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in can't listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            System.getProperties().remove(RUNNING_KEY + server.getAddress().getPort(), server);
            server.stop(0);
            server = null;
            executor.shutdown();
        }
    }

    /** The state of the running server (for tests that set up or check data). */
    public static Store store() {
        return store;
    }

    /** The last SMS code (or reset password) "sent" to a phone number, or null. */
    public static String lastSmsCode(String phone) {
        return store == null ? null : store.lastSms(phone);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Req req = new Req(ex, store);
            if (path.startsWith("pages/") || path.equals("pages")) {
                Pages.Reply page;
                synchronized (store) {
                    page = Pages.serve(path.substring(Math.min(path.length(), 6)), req, store);
                }
                send(ex, page.status, page.type, page.body);
                return;
            }
            Api.Handler h = routes.get(path);
            Map<String, Object> env = new LinkedHashMap<>();
            String json;
            synchronized (store) {
                if (h == null) {
                    env.put("Code", 404);
                    env.put("Message", "接口不存在: " + path);
                } else {
                    try {
                        Object data = h.handle(req);
                        env.put("Code", 1);
                        env.put("Message", req.message == null ? "成功" : req.message);
                        env.put("Data", data);
                    } catch (ApiError e) {
                        env.put("Code", e.code);
                        env.put("Message", e.getMessage());
                    }
                }
                json = JSON.toJSONString(env);
            }
            log(ex.getRequestMethod() + " /" + path + " " + req.params + " -> " + shorten(json));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String json = "{\"Code\":500,\"Message\":\"服务器错误\"}";
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A business error: the envelope carries this Code (never 1) and Message. */
    public static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError fail(String message) {
        return new ApiError(0, message);
    }

    /** One request: query parameters and the JSON (or form) body merged, keys case-insensitive. */
    public static final class Req {
        final String method;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String authorization;
        final String clientType;
        final String host;
        final Headers headers;
        final Store store;
        String message;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            authorization = headers.getFirst("Authorization");
            clientType = ex.getRequestHeaders().getFirst("TB-ClientType");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
            parseForm(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody()).trim();
            if (body.startsWith("{")) {
                JSONObject o = JSON.parseObject(body);
                for (Map.Entry<String, Object> e : o.entrySet()) {
                    if (e.getValue() != null) {
                        params.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            } else if (!body.isEmpty() && !body.equals("null")) {
                parseForm(body);
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            }
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }

        /** A seed path such as "img/icbc.png" as a full URL under this server's /pages/. */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) {
                return path;
            }
            return "http://" + host + "/pages/" + path;
        }

        /** A parameter, or else a request header of that name (some screens send ids as headers). */
        String str(String key) {
            String v = params.containsKey(key) ? params.get(key) : headers.getFirst(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String messageWhenEmpty) {
            String v = str(key);
            if (v.isEmpty()) {
                throw fail(messageWhenEmpty);
            }
            return v;
        }

        double num(String key, String messageWhenBad) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                throw fail(messageWhenBad);
            }
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user named by the Authorization header (raw token or "Bearer " + token). */
        Store.User user() {
            Store.User u = optionalUser();
            if (u == null) {
                throw new ApiError(401, "请先登录");
            }
            return u;
        }

        Store.User optionalUser() {
            return Tokens.userOf(authorization, store);
        }

        /** A paged reply {TotalRow, PRow, PNo, List} from pRow/pNo (defaults 8 and 1). */
        Map<String, Object> page(List<?> all) {
            int row = Math.max(1, intParam("pRow", 8));
            int no = Math.max(1, intParam("pNo", 1));
            int from = Math.min(all.size(), (no - 1) * row);
            int to = Math.min(all.size(), from + row);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalRow", all.size());
            m.put("PRow", row);
            m.put("PNo", no);
            m.put("List", all.subList(from, to));
            return m;
        }
    }

    /**
     * JWT-shaped tokens "header.payload.signature" (HS256 over the first two parts with the key in
     * seed.json); the payload carries the user id in "unique_name", as HttpUtils reads it.
     */
    public static final class Tokens {
        private Tokens() {
        }

        static String issue(Store.User u, Store store) {
            String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
            String payload = null;
            // HttpUtils decodes with plain Base64, so pad the claims until the base64url text
            // needs no '=' padding. The claims are plain ASCII without '>', '?' or '~', so their
            // base64url text never holds '-' or '_' (where the two alphabets differ).
            for (StringBuilder pad = new StringBuilder(); payload == null || payload.length() % 4 != 0; pad.append(' ')) {
                payload = b64("{\"unique_name\":\"" + u.id + "\",\"iat\":" + Store.now() + pad + "}");
            }
            return header + "." + payload + "." + sign(header + "." + payload, store.tokenKey);
        }

        static Store.User userOf(String authorization, Store store) {
            if (authorization == null) {
                return null;
            }
            String token = authorization.trim();
            if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = token.substring(7).trim();
            }
            String[] parts = token.split("\\.");
            if (parts.length != 3 || !sign(parts[0] + "." + parts[1], store.tokenKey).equals(parts[2])) {
                return null;
            }
            JSONObject claims = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return store.users.get(claims.getString("unique_name"));
        }

        private static String b64(String s) {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
        }

        private static String sign(String data, String key) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
