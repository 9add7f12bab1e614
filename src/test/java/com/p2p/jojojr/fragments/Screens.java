package com.p2p.jojojr.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.HttpUtils;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/**
 * Hosts a tab fragment the way MainActivity's pager does, waits for its replies, and reads the
 * backend stand-in directly for what a screen should show.
 */
final class Screens {

  private Screens() {}

  static <F extends Fragment> F show(F fragment) {
    // A new host activity per call, so fragments from earlier steps never share a fragment
    // manager.
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // commitNow attaches the fragment synchronously, so getView is non-null on return; idle then
    // runs whatever the fragment posted while starting.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    idle();
    return fragment;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds; replies from the backend come on it. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // Ten-second limit; the final assertTrue then fails the test rather than letting it loop
    // forever.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      idle();
      // The sleep gives background threads time to post their replies before the next drain.
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** The next screen the fragment opened (null when it opened none). */
  static Intent next(Fragment fragment) {
    idle();
    // Takes and removes the oldest started intent, so each call sees the next screen only once.
    return shadowOf(fragment.getActivity()).getNextStartedActivity();
  }

  /** Signs the backend's seeded user in the way LoginActivity stores a login. */
  static void signIn() throws Exception {
    // Posts the seeded user's credentials and keeps the jwt from the reply.
    String jwt = JSON.parseObject(request("User/Login",
        "{\"userName\":\"demo\",\"pwd\":\"demo123\",\"channel\":\"0\",\"channelContent\":\"0\"}"),
        new TypeReference<Bean<LoginModel>>() {}).getData().getJwt();
    JojoApplication.getInstance().setToken(jwt);
    // The uid comes from the jwt through HttpUtils, so the app and later requests agree on the
    // user.
    JojoApplication.getInstance().setUid(HttpUtils.getUniqueNameFromToken(jwt));
  }

  /** A GET of the backend as the signed-in user, if any. */
  static String fetch(String path) throws Exception {
    return request(path, null);
  }

  private static String request(String path, String json) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
    String token = JojoApplication.getInstance().getToken();
    // Without a token no Authorization header is sent, which makes the request anonymous.
    if (token != null) {
      connection.setRequestProperty("Authorization", token);
    }
    if (json != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      // Writing the body before reading the response makes HttpURLConnection send a POST.
      connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
    }
    // A non-2xx status makes getInputStream throw IOException, which reaches the calling test as
    // an error.
    try (InputStream in = connection.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
