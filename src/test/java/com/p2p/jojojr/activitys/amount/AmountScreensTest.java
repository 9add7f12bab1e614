/*
 * Runs the fund-detail, points, gift-reward, invest-record, reward-hub and PC-login screens under
 * Robolectric against a local backend server that holds the seeded user. The server starts once
 * for the class, and each test logs in again before it runs. Each test then builds a screen and
 * uses MoneyBackend.await to run the main looper until the server's answers have filled its views.
 * Taps go through MoneyBackend.click, and each opened screen is read back through nextRoute or the
 * shadow activity.
 */
package com.p2p.jojojr.activitys.amount;

import static com.p2p.jojojr.activitys.amount.MoneyBackend.await;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.click;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.field;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.nextRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.p2p.jojojr.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Fund details, points, the reward hub and the PC-login confirm, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AmountScreensTest {

    /**
     * One server serves every test in the class, so data a test changes is still there for the
     * tests after it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        MoneyBackend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        MoneyBackend.stop();
    }

    /**
     * The token, uid and bind-card flag live in the JojoApplication singleton, and a test may
     * clear them. Setting them before each test means every screen starts logged in.
     */
    @Before
    public void login() throws Exception {
        MoneyBackend.login();
    }

    @Test
    public void fundDetailsListTheUsersMovementsWithTheirSign() throws Exception {
        AmountDetailActivity screen = Robolectric.buildActivity(AmountDetailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        // The list may already show header rows before any data arrives, so the wait needs at
        // least one row past the headers, not just a non-null adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        ListAdapter rows = list.getAdapter();
        TextView money = rows.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.money);
        // The pattern needs a leading + or -, then digits with dots or commas, then 元. A value
        // such as "+1,000.00元" passes, but an amount with no sign fails.
        assertTrue(money.getText().toString(), money.getText().toString().matches("[+-][0-9.,]+元"));
    }

    @Test
    public void fundDetailsFilterKeepsOnlyThePickedType() throws Exception {
        AmountDetailActivity screen = Robolectric.buildActivity(AmountDetailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // screenView is a private field, so it is read by reflection; the lookup also searches
        // superclasses.
        TextView filter = field(screen, "screenView");
        click(filter);
        // The filter opens its picker for a result, so the request is read from the result queue,
        // not from the plain started-activity queue.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("jojo://user/searchFundType", pick.intent.getDataString());

        // The picker hands back category 16 (投标) as the fund-type screen does.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("category", "[\"16\"]"));
        // Every data row must show the picked type. The final check also fails an empty list,
        // which would otherwise pass the loop with nothing to check.
        await(() -> {
            ListAdapter rows = list.getAdapter();
            for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) {
                TextView type = rows.getView(i, null, list).findViewById(R.id.handle_type);
                if (!"投标".equals(type.getText().toString())) {
                    return false;
                }
            }
            return rows.getCount() > list.getHeaderViewsCount();
        });
    }

    @Test
    public void pointsHeaderShowsThePointsAndLevelAndTheRules() throws Exception {
        PointActivity screen = Robolectric.buildActivity(PointActivity.class).setup().get();
        TextView points = field(screen, "availableIntegralView");
        // Its text ends in 分 only after the server's answer has been written into the view.
        await(() -> points != null && points.getText().toString().endsWith("分"));
        // Calling showPointRule directly opens the rules dialog without tapping the header.
        screen.showPointRule();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        click(rules.findViewById(R.id.close));
        assertFalse(rules.isShowing());
    }

    @Test
    public void giftRewardsAreListed() throws Exception {
        GiftAwardActivity screen = Robolectric.buildActivity(GiftAwardActivity.class).setup().get();
        await(() -> {
            RecyclerView rows = screen.findViewById(R.id.swipe_target);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void investRecordsHaveATabPerStatusWithItsCount() throws Exception {
        UserInvestRecordActivity screen = Robolectric.buildActivity(UserInvestRecordActivity.class).setup().get();
        // The pager's adapter is set only after the server answers, so the page titles can carry
        // their counts.
        await(() -> screen.pager.getAdapter() != null);
        assertEquals(3, screen.pager.getAdapter().getCount());
        // Page 1 is the middle of the three tabs, and its title starts with its status name and an
        // opening parenthesis before the count.
        assertTrue(screen.pager.getAdapter().getPageTitle(1).toString().startsWith("回款中("));
    }

    @Test
    public void rewardHubOpensEachRewardList() {
        RewardActivity screen = Robolectric.buildActivity(RewardActivity.class).setup().get();
        // The hub loads nothing from the server, so one idle pass of the main looper is enough
        // here.
        await0();
        click(screen.findViewById(R.id.reward_gift));
        // nextRoute takes the newest started intent off the queue, so each check only sees the tap
        // just before it.
        assertEquals("jojo://amount/giftAward", nextRoute(screen));
        click(screen.findViewById(R.id.reward_recommend));
        assertEquals("jojo://amount/recomreward", nextRoute(screen));
        click(screen.findViewById(R.id.reward_invest));
        assertEquals("jojo://amount/investIncent", nextRoute(screen));
    }

    @Test
    public void pcLoginIsConfirmedOrSentToLogin() throws Exception {
        // The "notLogin" state sends the tap to the login screen, so any result string will do
        // here.
        Intent notLogin = new Intent().putExtra("islogin", "notLogin").putExtra("result", "toubei_pcA1");
        SweepLoginActivity loggedOut = Robolectric.buildActivity(SweepLoginActivity.class, notLogin).setup().get();
        await0();
        click(loggedOut.isLoginBtn);
        assertEquals("jojo://user/login", nextRoute(loggedOut));

        // The code is scraped from the server's PC login page, so the server knows it as a pending
        // code.
        String code = MoneyBackend.pcLoginCode();
        Intent nearly = new Intent().putExtra("islogin", "nearlyLogin").putExtra("result", code);
        SweepLoginActivity screen = Robolectric.buildActivity(SweepLoginActivity.class, nearly).setup().get();
        await0();
        click(screen.isLoginBtn);
        // The screen closes itself once the server confirms the login, so waiting for isFinishing
        // waits for that answer.
        await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Asking the server for the same login page shows that the code is now marked as logged in
        // there too.
        assertTrue(MoneyBackend.call("GET", "pages/pclogin.html?code=" + code, null).contains("已登录"));
    }

    /**
     * Runs only the messages already queued on the main looper, with no polling and no timeout.
     */
    private static void await0() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
