/*
 * Runs the app as a device would. main starts the backend server, runs the nested Device test with
 * JUnitCore, always stops the server, prints any failures and exits with 0 or 1. Device keeps its
 * own stack of Screen records in place of an activity manager. Each started intent is resolved
 * through the manifest, built with an ActivityController, pushed and pictured, and finished
 * activities are popped with their results handed back to the screen that asked. runUntilQuiet
 * advances the main looper frame by frame and repeats these steps until nothing changes for
 * QUIET_MS.
 */
package com.p2p.jojojr.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.p2p.stub.backend.BackendServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the app the way Android would, with Robolectric as the device: the backend stand-in on
 * 127.0.0.1:18080, then the application class from the manifest, the launcher activity, and every
 * activity (and service) the app itself starts, each resolved through the manifest and brought to
 * the front. Prints the screen it is on and saves a picture of each one to target/screens. It
 * presses nothing: when the app starts nothing more, the user opens the app again from the
 * launcher once (the guide shows only on the first start), and the run ends when the app rests.
 *
 * <p>Run: see README, "Start the app".
 */
public class StartApp {

  public static void main(String[] args) {
    // Set before any Robolectric test runs, so this run does not use the preinstrumented jars.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    BackendServer.start(18080);
    Result result;
    // The finally block stops the server even if the run throws, which frees its port.
    try {
      result = new JUnitCore().run(Device.class);
    } finally {
      BackendServer.stop();
    }
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    // The exit status is 0 only when every test passed.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The device: Robolectric runs the app from its manifest, resources and assets. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public static class Device {

    /** Launches from the launcher this many times. */
    private static final int LAUNCHES = 2;
    /** The app counts as resting after this long with no new screen. */
    private static final long QUIET_MS = 8000;
    /**
     * One frame of simulated time; 16 ms is about 60 frames a second.
     */
    private static final long FRAME_MS = 16;

    private final File screens = new File("target/screens");
    /**
     * Screens shown and not yet closed, bottom first; the last entry is the one in front.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Counts pictures taken, to number the files in order.
     */
    private int shots;
    /**
     * The most recently shown activity, whose for-result list gives the request code of the next
     * start.
     */
    private Activity lastShown;

    @Test
    public void run() throws Exception {
      // Creates the picture folder if needed; screenshot writes into it.
      screens.mkdirs();
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("application: " + app.getClass().getName());
      for (int launch = 1; launch <= LAUNCHES; launch++) {
        System.out.println("launch " + launch + " from the launcher");
        // Built like the home screen's launch: MAIN with LAUNCHER for this package and NEW_TASK,
        // so resolve finds the launcher activity in the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code of -1 means no result is expected; a null opener means no screen started
        // this one.
        show(launcher, -1, null);
        runUntilQuiet();
        // Closing from the top down empties the stack between launches, so the second launch
        // starts fresh, like an app opened again.
        while (!stack.isEmpty()) {
          close(stack.get(stack.size() - 1));
        }
      }
    }

    /** Lets time pass, frame by frame, handling what the app starts and finishes. */
    private void runUntilQuiet() throws Exception {
      // quiet counts simulated milliseconds without change; with QUIET_MS 8000 and 16 ms frames,
      // the loop ends only after 500 frames in a row with nothing new.
      long quiet = 0;
      while (quiet < QUIET_MS) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        // A short real sleep gives other threads time to run between frames.
        Thread.sleep(2);
        // The non-short-circuit | makes all three steps run every frame even when an earlier one
        // already reported a change.
        boolean changed = runStartedServices() | closeFinished() | showStartedActivity();
        quiet = changed ? 0 : quiet + FRAME_MS;
      }
      if (!stack.isEmpty()) {
        System.out.println("resting on: " + stack.get(stack.size() - 1).activity.getClass().getName());
        screenshot(stack.get(stack.size() - 1));
      }
    }

    private boolean runStartedServices() throws Exception {
      boolean any = false;
      Intent intent;
      ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
      // Drains every started service: each is created, given one start command with start id 1,
      // and destroyed at once.
      while ((intent = shadowApp.getNextStartedService()) != null) {
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        System.out.println("service: " + cls.getSimpleName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1).destroy();
        any = true;
      }
      return any;
    }

    /** Every start is logged twice by Robolectric (with and without its request code): both are taken. */
    private boolean showStartedActivity() throws Exception {
      // Reads the application's list of started activities; an empty list means no new screen this
      // frame.
      Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (intent == null) {
        return false;
      }
      // Robolectric keeps one list for the whole app; any activity reads it.
      ShadowActivity.IntentForResult forResult = lastShown == null ? null
          : shadowOf(lastShown).getNextStartedActivityForResult();
      int requestCode = forResult == null ? -1 : forResult.requestCode;
      // The current top of the stack counts as the screen that started this one.
      show(intent, requestCode, stack.isEmpty() ? null : stack.get(stack.size() - 1).activity);
      return true;
    }

    /** Resolves the intent through the manifest and brings its activity to the front. */
    private void show(Intent intent, int requestCode, Activity from) throws Exception {
      ActivityInfo info = resolve(intent);
      if (info == null) {
        System.out.println("nothing in the manifest takes " + intent);
        return;
      }
      // The old top is paused and stopped before the new screen starts, unless it is already
      // finishing.
      if (!stack.isEmpty()) {
        Screen top = stack.get(stack.size() - 1);
        if (!top.activity.isFinishing()) {
          top.controller.pause().stop();
        }
      }
      // The intent is made explicit with the resolved component, so the built activity receives an
      // intent that names itself.
      Intent explicit = new Intent(intent).setComponent(new ComponentName(info.packageName, info.name));
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit);
      // Takes the new activity through the usual lifecycle order up to a visible window.
      controller.create().start().postCreate(null).resume().visible();
      Screen screen = new Screen(controller, explicit, requestCode, from);
      lastShown = screen.activity;
      stack.add(screen);
      System.out.println("screen: " + cls.getName() + (intent.getData() != null ? " (" + intent.getData() + ")" : ""));
      // 1500 ms, about 94 frames, lets the new screen load before its picture is taken.
      runFor(1500);
      screenshot(screen);
    }

    private ActivityInfo resolve(Intent intent) {
      PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
      if (intent.getComponent() != null) {
        try {
          // MATCH_DISABLED_COMPONENTS also finds activities that are disabled in the manifest.
          return pm.getActivityInfo(intent.getComponent(), PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {
          return null;
        }
      }
      // Without a component the intent is resolved by its action and categories; null when nothing
      // matches.
      ResolveInfo resolved = pm.resolveActivity(intent, 0);
      return resolved == null ? null : resolved.activityInfo;
    }

    /** Takes the finished activities off the stack, handing their results back. */
    private boolean closeFinished() {
      boolean any = false;
      // Walking from the top down keeps the remaining indexes valid while close removes entries.
      for (int i = stack.size() - 1; i >= 0; i--) {
        Screen screen = stack.get(i);
        if (screen.activity.isFinishing()) {
          close(screen);
          any = true;
        }
      }
      return any;
    }

    private void close(Screen screen) {
      // Only a closed top screen needs the one below brought back to the front.
      boolean wasTop = stack.get(stack.size() - 1) == screen;
      ShadowActivity shadow = shadowOf(screen.activity);
      // A screen that is already finishing is not paused again here.
      if (wasTop && !screen.activity.isFinishing()) {
        screen.controller.pause();
      }
      screen.controller.stop().destroy();
      stack.remove(screen);
      System.out.println("closed: " + screen.activity.getClass().getName());
      // A result goes back only if the screen was started for one and its opener is still on the
      // stack; screenOf returns null otherwise, so contains fails.
      if (screen.requestCode >= 0 && screen.from != null && stack.contains(screenOf(screen.from))) {
        shadowOf(screen.from).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
      }
      if (wasTop && !stack.isEmpty()) {
        Screen top = stack.get(stack.size() - 1);
        if (!top.activity.isFinishing()) {
          // The screen now on top goes through restart and resume, as when returning to it.
          top.controller.restart().resume();
          System.out.println("screen: " + top.activity.getClass().getName());
        }
      }
    }

    private Screen screenOf(Activity activity) {
      for (Screen screen : stack) {
        if (screen.activity == activity) {
          return screen;
        }
      }
      return null;
    }

    private void runFor(long ms) throws Exception {
      for (long t = 0; t < ms; t += FRAME_MS) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        Thread.sleep(2);
      }
    }

    private void screenshot(Screen screen) throws Exception {
      View decor = screen.activity.getWindow().getDecorView();
      // A window not laid out yet has zero size and cannot back a bitmap, so no picture is taken.
      if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
        return;
      }
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      // Files are numbered in the order taken, e.g. the third picture, on LoginActivity, is
      // 03-LoginActivity.png.
      File file = new File(screens, String.format("%02d-%s.png", ++shots, screen.activity.getClass().getSimpleName()));
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("picture: " + file.getPath());
    }

    /**
     * One shown activity with its controller, the explicit intent it was built from, its request
     * code (-1 when no result is expected) and the activity that started it.
     */
    private static final class Screen {
      final ActivityController<? extends Activity> controller;
      final Activity activity;
      final Intent intent;
      final int requestCode;
      final Activity from;

      Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity from) {
        this.controller = controller;
        this.activity = controller.get();
        this.intent = intent;
        this.requestCode = requestCode;
        this.from = from;
      }
    }
  }
}
