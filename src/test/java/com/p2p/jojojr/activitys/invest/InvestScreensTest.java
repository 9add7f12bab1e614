/*
 * Robolectric tests that drive the invest screens against MoneyBackend, which is started once per
 * class and logged into before each test. openDetail builds the detail screen for a bid and waits
 * until its title has loaded. invest calls the screen's private invest(String, String) by
 * reflection and returns the toast it raised, or null when it raised none. Most steps are then
 * checked through the route the screen opened next, read with nextRoute.
 */
package com.p2p.jojojr.activitys.invest;

import static com.p2p.jojojr.activitys.amount.MoneyBackend.await;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.click;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.field;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.nextRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.amount.MoneyBackend;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.utils.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

/** A product's detail, the invest checks, the order with a coupon, the receipt and the calculator. */
@RunWith(RobolectricTestRunner.class)
public class InvestScreensTest {

    /**
     * One backend serves every test in the class, so state such as the balance carries over
     * between tests. Tests therefore read the balance fresh rather than expecting fixed numbers.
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
     * Restores uid and token before each test, which the logged-out test clears.
     */
    @Before
    public void login() throws Exception {
        MoneyBackend.login();
    }

    /**
     * Waiting for the title to equal the bid's title means the detail request has returned, and
     * later field reads rely on that.
     */
    private static InvestDetailActivity openDetail(InvestDetailInfo bid) throws Exception {
        InvestDetailActivity screen = Robolectric.buildActivity(InvestDetailActivity.class,
                new Intent().putExtra("BidId", bid.getID())).setup().get();
        await(() -> screen.titleView.getText().toString().equals(bid.getBorrowingTitle()));
        return screen;
    }

    private static String invest(InvestDetailActivity screen, String amount) throws Exception {
        // The lookup depends on the exact (String, String) signature, so a change to that method's
        // parameters breaks it.
        Method invest = InvestDetailActivity.class.getDeclaredMethod("invest", String.class, String.class);
        invest.setAccessible(true);
        // Clearing toasts first means a toast left from an earlier step cannot be returned as this
        // call's result.
        ShadowToast.reset();
        invest.invoke(screen, amount, "1.00");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailShowsTheBidWithFourPagesForAnAssetBidAndItsAnnouncement() throws Exception {
        InvestDetailActivity screen = openDetail(MoneyBackend.openBid(3));
        ViewPager pager = screen.pager;
        assertEquals(4, pager.getAdapter().getCount());
        // The announcement link on the detail screen opens the in-app web route.
        click(screen.findViewById(R.id.invest_announce));
        assertEquals("jojo://main/web", nextRoute(screen));
    }

    @Test
    public void investorsAndBundledItemsAreListed() throws Exception {
        InvestRecordActivity investors = Robolectric.buildActivity(InvestRecordActivity.class,
                new Intent().putExtra("bo_id", MoneyBackend.openBid(3).getID())).setup().get();
        TextView count = field(investors, "personView");
        // The count text only starts with "共有" after the investor list has loaded.
        await(() -> count.getText().toString().startsWith("共有"));

        InvestCapacityActivity items = Robolectric.buildActivity(InvestCapacityActivity.class,
                new Intent().putExtra("id", MoneyBackend.openBid(6).getID())).setup().get();
        ListView rows = ((PullToRefreshListView) items.findViewById(R.id.list)).getRefreshableView();
        // Waits until the list holds more rows than headers, so at least one bundled item has
        // loaded.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
    }

    @Test
    public void investChecksTheAmountAgainstTheBalanceLoadedHere() throws Exception {
        InvestDetailInfo bid = MoneyBackend.openBid(3);
        InvestDetailActivity screen = openDetail(bid);
        int balance = (int) MoneyBackend.availableBalance();
        // The screen's balance field must match the backend's before the checks run, or the
        // over-balance case would test an old number. field throws checked exceptions, so they are
        // rethrown as AssertionError inside the lambda.
        await(() -> {
            try {
                return (int) field(screen, "availableBalance") == balance;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The checks run in order: empty input, then non-numeric "1e3", then an amount above the
        // balance.
        assertEquals(screen.getString(R.string.InvestmentNotEmpty), invest(screen, ""));
        assertEquals(screen.getString(R.string.InvestmentOnlyNum), invest(screen, "1e3"));
        // (balance / 100 + 1) * 100 is the next multiple of 100 above the balance. For example,
        // 1234 gives 1300 and 1200 also gives 1300, so the amount is always more than the balance.
        assertEquals(screen.getString(R.string.MoneyDeficiencyPay), invest(screen, String.valueOf((balance / 100 + 1) * 100)));
        // Too little money leads to the recharge screen.
        assertEquals("jojo://pay/recharge", nextRoute(screen));

        int each = (int) bid.getEachAmount();
        // The amount is a multiple of both the bid's step and 100. A step of 200 is used as it is,
        // and a step of 50 becomes 5000.
        int ok = each % 100 == 0 ? each : each * 100;
        // No toast means every check passed.
        assertNull(invest(screen, String.valueOf(ok)));
        assertEquals("jojo://invest/investOrder", nextRoute(screen));
    }

    @Test
    public void investingAfterLoggingInFromTheInvestPromptUsesTheBalanceLoadedThen() throws Exception {
        InvestDetailInfo bid = MoneyBackend.openBid(3);
        // Logged out; the real-name flag stays, as the user centre sets it again on "login".
        JojoApplication.getInstance().setUid(null);
        JojoApplication.getInstance().setToken(null);
        InvestDetailActivity screen = openDetail(bid);
        int each = (int) bid.getEachAmount();
        String amount = String.valueOf(each % 100 == 0 ? each : each * 100);

        // The invest button opens a dialog with its own amount field and button.
        click(screen.idInvestBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invest_edit)).setText(amount);
        click(dialog.findViewById(R.id.invest_btn));
        // While logged out, the dialog's button shows the login toast and starts the login route,
        // not the order.
        assertEquals(screen.getString(R.string.PleaseLogin), ShadowToast.getTextOfLatestToast());
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        assertEquals("jojo://user/login", prompt.getDataString());
        // The login screen is built from the prompt intent itself, the same way the app would open
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, prompt).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(MoneyBackend.PHONE);
        ((EditText) login.findViewById(R.id.login_passwd)).setText(MoneyBackend.PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // The login screen finishes only after a successful login.
        await(login::isFinishing);

        // After the login the detail screen loads the balance again, and the test waits for that
        // new value before investing.
        int balance = (int) MoneyBackend.availableBalance();
        await(() -> {
            try {
                return (int) field(screen, "availableBalance") == balance;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNull(invest(screen, amount));
        assertEquals("jojo://invest/investOrder", nextRoute(screen));
    }

    @Test
    public void experienceBidGoesToTheOrderWithoutAnAmount() throws Exception {
        // Bid 1 is treated as an experience bid here; tapping its button skips the amount checks.
        InvestDetailActivity screen = openDetail(MoneyBackend.openBid(1));
        click(screen.expirenceView);
        assertEquals("jojo://invest/investOrder", nextRoute(screen));
    }

    @Test
    public void orderTakesTheTradePasswordAndACouponThenLowersTheBalance() throws Exception {
        InvestDetailInfo bid = MoneyBackend.openBid(3);
        // Same amount rule as in the earlier invest test.
        int amount = (int) bid.getEachAmount() % 100 == 0 ? (int) bid.getEachAmount() : (int) bid.getEachAmount() * 100;
        Bundle extras = new Bundle();
        extras.putSerializable("invest", bid);
        extras.putInt("type", 3);
        extras.putInt("amount", amount);
        extras.putString("income", "1.00");
        InvestOrderActivity screen = Robolectric.buildActivity(InvestOrderActivity.class, new Intent().putExtras(extras)).setup().get();
        // Waits for the coupon rows to load from the backend.
        await(() -> screen.couponListView.getChildCount() > 0);

        // A tap selects a coupon and shows it beside the amount, a second tap clears it.
        click(screen.couponListView.getChildAt(0));
        // A selected coupon adds a bracketed note, using the full-width "（", after the amount.
        assertTrue(screen.ioLocalAmount.getText().toString().contains("（"));
        click(screen.couponListView.getChildAt(0));
        // After the second tap the text is just the amount; an amount of 5000 shows "¥5000元".
        assertEquals("¥" + amount + "元", screen.ioLocalAmount.getText().toString());

        screen.ioSecret.setText(MoneyBackend.TRADE_PASSWORD);
        // With the agreement unchecked the order is refused even with the right trade password.
        screen.ioBox.setChecked(false);
        click(screen.ioConfirm);
        assertEquals(screen.getString(R.string.PleaseCheckAgreement), ShadowToast.getTextOfLatestToast());

        // The balance is read before any order goes through, so the final check measures only the
        // successful order.
        double before = MoneyBackend.availableBalance();
        screen.ioBox.setChecked(true);
        screen.ioSecret.setText("wrong-password");
        click(screen.ioConfirm);
        // The loading view hides once the wrong-password request returns; no screen is opened.
        await(() -> screen.loadingView.getVisibility() != android.view.View.VISIBLE);
        assertNull(nextRoute(screen));

        screen.ioSecret.setText(MoneyBackend.TRADE_PASSWORD);
        click(screen.ioConfirm);
        // The order screen finishes only after a successful order.
        await(screen::isFinishing);
        assertEquals("jojo://invest/investSuccess", nextRoute(screen));
        // The balance falls by exactly the amount: 10000 before and 5000 invested leaves 5000.
        assertEquals(before - amount, MoneyBackend.availableBalance(), 0.001);
        // The bid is fetched again from the backend. The anonymous TypeReference keeps the generic
        // type so fastjson can build Bean<InvestDetailInfo>.
        Bean<InvestDetailInfo> after = JSON.parseObject(MoneyBackend.call("GET", "bid/Bid?BidId=" + bid.getID(), null),
                new TypeReference<Bean<InvestDetailInfo>>() {});
        assertEquals(bid.getInvestedAmount() + amount, after.getData().getInvestedAmount(), 0.001);
    }

    @Test
    public void receiptShowsTheProductAndTheAmount() throws Exception {
        InvestDetailInfo bid = MoneyBackend.openBid(3);
        Bundle extras = new Bundle();
        extras.putSerializable("investBean", bid);
        extras.putInt("amount", 1000);
        InvestSuccessActivity screen = Robolectric.buildActivity(InvestSuccessActivity.class, new Intent().putExtras(extras)).setup().get();
        await(() -> screen.investName.getText().toString().equals(bid.getBorrowingTitle()));
        // Accepts the amount with or without a thousands separator.
        assertTrue(screen.amountView.getText().toString().contains("1,000") || screen.amountView.getText().toString().contains("1000"));

        // Saving writes the receipt as a picture into the app's image folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.invest_success_save));
        // Exactly one file named tb_*.png must appear in the image folder after one save.
        File[] saved = FileUtils.getDir(screen, "image").listFiles((dir, name) -> name.startsWith("tb_") && name.endsWith(".png"));
        assertEquals(1, saved.length);

        click(screen.findViewById(R.id.invest_success_my_invest));
        assertEquals("jojo://amount/userInvestRecord", nextRoute(screen));
    }

    @Test
    public void calculatorWorksOutProfitAndPointsPerUnit() throws Exception {
        // Rate 6%, period 3 and amount 10000 arrive as extras.
        Intent intent = new Intent().putExtra("rate", 6.0d).putExtra("period", 3).putExtra("amount", "10000");
        InvestCalculatorActivity screen = Robolectric.buildActivity(InvestCalculatorActivity.class, intent).setup().get();
        // Waits until the screen has copied the amount from the intent into its field.
        await(() -> screen.calAmount.getText().length() > 0);
        // The amount field has the focus, as after typing in it.
        shadowOf(screen).setCurrentFocus(screen.calAmount);

        click(screen.findViewById(R.id.cal_cal));
        // With the default unit the expected profit fits months: 10000 × 6% × 3 / 12 = 150.00.
        assertEquals("150.00元", screen.calProfit.getText().toString());
        assertEquals("250分", screen.calPoint.getText().toString());

        java.lang.reflect.Field unit = InvestCalculatorActivity.class.getDeclaredField("periodUnit");
        unit.setAccessible(true);
        // The private periodUnit is set by reflection. With 0 the expected profit fits years:
        // 10000 × 6% × 3 = 1800.00.
        unit.setInt(screen, 0);
        click(screen.findViewById(R.id.cal_cal));
        assertEquals("1800.00元", screen.calProfit.getText().toString());

        unit.setInt(screen, 2);
        // With unit 2 and 30, the expected profit fits days: 10000 × 6% × 30 / 365 ≈ 49.315, shown
        // as "49.32".
        screen.calMount.setText("30");
        click(screen.findViewById(R.id.cal_cal));
        assertEquals("49.32元", screen.calProfit.getText().toString());

        // An empty amount is refused with the amount toast.
        screen.calAmount.setText("");
        click(screen.findViewById(R.id.cal_cal));
        assertEquals(screen.getString(R.string.pinvestment_Num), ShadowToast.getTextOfLatestToast());

        // The amount is restored first, so the amount check passes and the rate check is reached.
        // "." alone then fails as a rate.
        screen.calAmount.setText("10000");
        screen.calRate.setText(".");
        click(screen.findViewById(R.id.cal_cal));
        assertEquals(screen.getString(R.string.pleaseyearRate), ShadowToast.getTextOfLatestToast());
    }
}
