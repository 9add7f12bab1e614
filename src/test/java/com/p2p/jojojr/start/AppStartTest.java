/*
 * Covers the launch path. WelcomeActivity compares a saved version code to choose between the
 * guide and MainActivity, and reads a cached login back into the application. MainActivity shows a
 * four-page pager whose selected page is set by tab taps, by an analytics event and by the login
 * result. saveVersionCode stores the current version beforehand so Welcome goes straight to Main.
 * nextStarted polls for the next started intent because Welcome may start it from a posted task
 * rather than during setup.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.MainActivity;
import com.p2p.jojojr.activitys.splash.GuideActivity;
import com.p2p.jojojr.activitys.splash.WelcomeActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.utils.AppUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start path: launcher, guide on a new version, Main and its tabs, the saved login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {

  private static void saveVersionCode() {
    Context app = RuntimeEnvironment.getApplication();
    // commit() writes synchronously, so the value is stored before Welcome reads it.
    app.getSharedPreferences("version_code", Context.MODE_PRIVATE).edit()
        .putInt("version_code", AppUtil.getVersionCode(app)).commit();
  }

  private static Intent nextStarted(Activity activity) throws InterruptedException {
    // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
    // removes each intent as it returns it, so the match must be saved at the moment it is seen.
    Intent[] next = new Intent[1];
    Device.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
    return next[0];
  }

  @Test
  public void launcherGoesToMainWhichShowsItsFourTabs() throws Exception {
    saveVersionCode();
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    Intent next = nextStarted(welcome);
    assertEquals(MainActivity.class.getName(), Device.target(next));
    // Welcome closes itself after handing off to Main.
    assertTrue(welcome.isFinishing());

    // Main is built with the very intent Welcome started, extras included.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    Device.waitFor(() -> false, 500);
    ViewPager pager = main.findViewById(R.id.viewpage);
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals(0, pager.getCurrentItem());
    // The first tab's text in the pressed colour shows that it is the selected tab.
    assertEquals(main.getResources().getColor(R.color.home_tab_text_pressed),
        ((TextView) main.findViewById(R.id.tab_1_txt)).getCurrentTextColor());

    // Firing the invest-tab analytics event moves the pager to page 1, so the event alone drives
    // this tab switch.
    AnalyticsUtils.onEvent(MainActivity.EVENT_TAB_INVEST);
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  public void aNewVersionCodeShowsTheGuideOnceAndKeepsTheCode() throws Exception {
    // No version code is saved, so Welcome opens the guide and stores the current code; the stored
    // code is what skips the guide on a later launch.
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    assertEquals(GuideActivity.class.getName(), Device.target(nextStarted(welcome)));
    Context app = RuntimeEnvironment.getApplication();
    assertEquals(AppUtil.getVersionCode(app),
        app.getSharedPreferences("version_code", Context.MODE_PRIVATE).getInt("version_code", 0));
  }

  @Test
  public void theSavedLoginIsReadBackWhenTheLauncherResumes() throws Exception {
    saveVersionCode();
    // Welcome reads these cached "uid" and "token" entries back into JojoApplication during setup.
    CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("uid", "u-1");
    CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("token", "t-1");
    Robolectric.buildActivity(WelcomeActivity.class).setup();
    assertEquals("u-1", JojoApplication.getInstance().getUid());
    assertEquals("t-1", JojoApplication.getInstance().getToken());
  }

  @Test
  public void theMineTabAsksForLoginAndOpensOnceLoggedIn() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Device.waitFor(() -> false, 300);
    // This test never logs in, so tapping the fourth tab starts the login screen for a result and
    // the pager stays on page 0.
    main.findViewById(R.id.tab_4_lay).performClick();
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(LoginActivity.class.getName(), Device.target(login.intent));
    assertEquals(MainActivity.REQUEST_LOGIN, login.requestCode);
    ViewPager pager = main.findViewById(R.id.viewpage);
    assertEquals(0, pager.getCurrentItem());

    // A RESULT_OK for REQUEST_LOGIN switches the pager to page 3, the fourth tab.
    shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
    assertEquals(3, pager.getCurrentItem());
  }
}
