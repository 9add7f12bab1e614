/*
 * Stand-in for the payment gateway that the embedded pay SDK (com.talvatia.pay) talks to.
 * It listens on 127.0.0.1 (port 18090 by default) and answers:
 *   POST /orderAction.pay      the SDK's order request (form fields); creates the order and answers
 *                              with XML signed the way PayManager checks it (CryptoUtil.md5Hex over the
 *                              fields and KeyCodec.hashHex(KeyCodec.hashHex("02")), the SDK's own code);
 *   POST /orderAction.confirm  the page's encrypted post (form field DATA = Base64(DES part + RSA part),
 *                              as PayJsBridge.encry builds it); decrypts it with this gateway's own RSA
 *                              key pair, checks it against the order and records the payment;
 *   POST / (Action=upgradeVer) the SDK bundle's upgrade check;
 *   GET  /download/mobilepaysdk.zip  the bundle named by the upgrade answer.
 * The SDK gets this gateway's public key through the setting HttpEnvironment.KEY_RSA_PUBLIC_KEY.
 * Start by hand: mvn exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.p2p.stub.paygateway.PayGatewayServer
 */
package com.p2p.stub.paygateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvatia.pay.util.CryptoUtil;
import com.talvatia.pay.util.DesUtil;
import com.talvatia.pay.util.KeyCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public final class PayGatewayServer {

  public static final int DEFAULT_PORT = 18090;
  /** Latest bundle version this gateway offers in its upgrade answer. */
  public static final String BUNDLE_VERSION = "1.0.0";
  private static final Path BUNDLE = Paths.get("src/main/assets/mobilepaysdk.zip");
  private static final String INSTITUTION = "08A9999999";

  /** An order placed through orderAction.pay. */
  public static final class Order {
    public final String orderId, type, version, mchntCd, mchntOrderId, userId, amt, cardNo, backUrl;
    public volatile boolean paid;

    Order(String orderId, Map<String, String> f) {
      this.orderId = orderId;
      type = f.get("TYPE");
      version = f.get("VERSION");
      mchntCd = f.get("MCHNTCD");
      mchntOrderId = f.get("MCHNTORDERID");
      userId = f.get("USERID");
      amt = f.get("AMT");
      cardNo = f.get("BANKCARD");
      backUrl = f.get("BACKURL");
    }
  }

  /** A payment recorded from the page's post. */
  public static final class Payment {
    public final String orderId, amt, cardNo, devInfo;

    Payment(String orderId, String amt, String cardNo, String devInfo) {
      this.orderId = orderId;
      this.amt = amt;
      this.cardNo = cardNo;
      this.devInfo = devInfo;
    }
  }

  private static HttpServer server;
  private static KeyPair keyPair;
  private static final Map<String, Order> orders = new LinkedHashMap<>();
  private static final List<Payment> payments = Collections.synchronizedList(new ArrayList<>());
  private static final AtomicLong sequence = new AtomicLong(100000);

  public static synchronized void start(int port) throws Exception {
    if (server != null) {
      return;
    }
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    keyPair = generator.generateKeyPair();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", PayGatewayServer::handle);
    server.start();
  }

  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
      synchronized (orders) {
        orders.clear();
      }
      payments.clear();
    }
  }

  /** This gateway's RSA public key (X.509, Base64): the value of the SDK's public-key setting. */
  public static String publicKey() {
    return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
  }

  public static List<Payment> payments() {
    return new ArrayList<>(payments);
  }

  public static Order order(String orderId) {
    synchronized (orders) {
      return orders.get(orderId);
    }
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    start(port);
    System.out.println("Pay gateway on http://127.0.0.1:" + port + "/");
    System.out.println("SDK setting: -Dtalvatia.pay.rsa_public_key=" + publicKey());
  }

  private static void handle(HttpExchange exchange) throws IOException {
    try {
      exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
      exchange.getResponseHeaders().add("Access-Control-Allow-Headers", "Content-Type");
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      if ("OPTIONS".equals(method)) {
        reply(exchange, 204, null, null);
      } else if ("GET".equals(method) && path.equals("/download/mobilepaysdk.zip") && Files.exists(BUNDLE)) {
        reply(exchange, 200, "application/zip", Files.readAllBytes(BUNDLE));
      } else if (!"POST".equals(method)) {
        reply(exchange, 404, null, null);
      } else {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        Map<String, String> answer;
        if (path.equals("/orderAction.pay")) {
          answer = placeOrder(form);
        } else if (path.equals("/orderAction.confirm")) {
          answer = confirm(form.get("DATA"));
        } else if (path.equals("/") && "upgradeVer".equals(form.get("Action"))) {
          answer = upgrade(exchange);
        } else {
          reply(exchange, 404, null, null);
          return;
        }
        reply(exchange, 200, "text/xml; charset=UTF-8", toXml(answer).getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      reply(exchange, 500, null, null);
    }
  }

  private static Map<String, String> placeOrder(Map<String, String> f) {
    for (String name : Arrays.asList("VERSION", "MCHNTCD", "MCHNTORDERID", "USERID", "AMT", "TYPE", "BANKCARD")) {
      if (f.getOrDefault(name, "").trim().isEmpty()) {
        return error("1001", "缺少参数" + name);
      }
    }
    if (!f.get("AMT").matches("[1-9][0-9]*")) {
      return error("1002", "金额有误");
    }
    Order order;
    synchronized (orders) {
      for (Order o : orders.values()) {
        if (o.mchntCd.equals(f.get("MCHNTCD")) && o.mchntOrderId.equals(f.get("MCHNTORDERID"))) {
          return error("1003", "商户订单号重复");
        }
      }
      order = new Order(String.valueOf(sequence.incrementAndGet()), f);
      orders.put(order.orderId, order);
    }
    Map<String, String> r = new LinkedHashMap<>();
    r.put("RESPONSECODE", "0000");
    r.put("RESPONSEMSG", "成功");
    r.put("TYPE", order.type);
    r.put("VERSION", order.version);
    r.put("MCHNTCD", order.mchntCd);
    r.put("MCHNTORDERID", order.mchntOrderId);
    r.put("USERID", order.userId);
    r.put("ORDERID", order.orderId);
    r.put("CTP", "01");
    r.put("CNM", "借记卡(" + order.cardNo.substring(Math.max(0, order.cardNo.length() - 4)) + ")");
    r.put("INSCD", INSTITUTION);
    r.put("SIGN", sign(r));
    return r;
  }

  /** The reply signature as PayManager checks it, computed by the SDK's own code. */
  static String sign(Map<String, String> r) {
    StringBuilder sb = new StringBuilder();
    for (String name : Arrays.asList("TYPE", "VERSION", "RESPONSECODE", "MCHNTCD", "MCHNTORDERID", "USERID",
        "ORDERID", "CTP", "CNM", "INSCD")) {
      sb.append(r.get(name).trim()).append('|');
    }
    sb.append(KeyCodec.hashHex(KeyCodec.hashHex("02")).trim());
    return CryptoUtil.md5Hex(sb.toString()).toLowerCase();
  }

  private static Map<String, String> confirm(String data) {
    JSONObject plain;
    try {
      byte[] blob = Base64.getDecoder().decode(data);
      int rsaLength = 1024 / 8;
      Cipher rsa = Cipher.getInstance(CryptoUtil.RSA_TRANSFORMATION);
      rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
      byte[] desKey = rsa.doFinal(blob, blob.length - rsaLength, rsaLength);
      Cipher des = Cipher.getInstance(DesUtil.TRANSFORMATION);
      des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)));
      plain = new JSONObject(new String(des.doFinal(blob, 0, blob.length - rsaLength), StandardCharsets.UTF_8));
    } catch (Exception e) {
      return error("2001", "报文解密失败");
    }
    Order order = order(plain.optString("orderNo"));
    if (order == null || !order.mchntCd.equals(plain.optString("mchntCd"))) {
      return error("2002", "订单不存在");
    }
    if (!order.amt.equals(plain.optString("amt")) || !order.cardNo.equals(plain.optString("cardNo"))) {
      return error("2003", "订单信息不符");
    }
    if (!plain.optString("pwd").matches("[0-9]{6}")) {
      return error("2004", "密码有误");
    }
    synchronized (order) {
      if (order.paid) {
        return error("2005", "订单已支付");
      }
      order.paid = true;
    }
    payments.add(new Payment(order.orderId, order.amt, order.cardNo, plain.optString("devInfo")));
    Map<String, String> r = new LinkedHashMap<>();
    r.put("RESPONSECODE", "0000");
    r.put("RESPONSEMSG", "支付成功");
    r.put("ORDERID", order.orderId);
    r.put("MCHNTORDERID", order.mchntOrderId);
    r.put("AMT", order.amt);
    return r;
  }

  private static Map<String, String> upgrade(HttpExchange exchange) {
    Map<String, String> r = new LinkedHashMap<>();
    r.put("RESPONSECODE", "0000");
    r.put("VERSION", BUNDLE_VERSION);
    r.put("Url", "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort()
        + "/download/mobilepaysdk.zip");
    return r;
  }

  private static Map<String, String> error(String code, String msg) {
    Map<String, String> r = new LinkedHashMap<>();
    r.put("RESPONSECODE", code);
    r.put("RESPONSEMSG", msg);
    return r;
  }

  private static String toXml(Map<String, String> fields) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE>");
    for (Map.Entry<String, String> e : fields.entrySet()) {
      String v = e.getValue() == null ? "" : e.getValue();
      sb.append('<').append(e.getKey()).append('>')
          .append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
          .append("</").append(e.getKey()).append('>');
    }
    return sb.append("</RESPONSE>").toString();
  }

  private static Map<String, String> parseForm(String body) {
    Map<String, String> form = new LinkedHashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq >= 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  private static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toString(StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    if (type != null) {
      exchange.getResponseHeaders().set("Content-Type", type);
    }
    exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
    if (body != null) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }
}
