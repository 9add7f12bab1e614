package com.p2p.jojojr.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Hosts a tab fragment the way MainActivity's pager does and waits for its replies. */
final class Screens {

  private Screens() {}

  static <F extends Fragment> F show(F fragment) {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    idle();
    return fragment;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds; replies from the backend come on it. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      idle();
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** The next screen the fragment opened (null when it opened none). */
  static Intent next(Fragment fragment) {
    idle();
    return shadowOf(fragment.getActivity()).getNextStartedActivity();
  }
}
