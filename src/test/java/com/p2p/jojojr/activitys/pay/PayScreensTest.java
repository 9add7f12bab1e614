/*
 * Runs the bank card, card binding, recharge-by-SMS, withdraw, withdraw-cancel and repayment
 * schedule screens under Robolectric against the local backend server. The server is shared by the
 * whole class and each test logs in first, so balances carry over from test to test. Money tests
 * therefore read the balance at the start and compare against it, instead of using fixed totals.
 * Picker flows are run by hand: the request intent is taken from the calling screen, the picker
 * screen is built from it, and its result is fed back through receiveResult.
 */
package com.p2p.jojojr.activitys.pay;

import static com.p2p.jojojr.activitys.amount.MoneyBackend.await;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.click;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.field;
import static com.p2p.jojojr.activitys.amount.MoneyBackend.nextRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.amount.MoneyBackend;
import com.p2p.jojojr.bean.v13.InvestBean;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.dialog.wheel.WheelView;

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

/** Bank card, recharge by SMS, withdraw and the repayment schedule, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        MoneyBackend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        MoneyBackend.stop();
    }

    /**
     * Toasts are cleared before each test so that one test's last toast cannot match the next
     * test's check.
     */
    @Before
    public void login() throws Exception {
        MoneyBackend.login();
        ShadowToast.reset();
    }

    @Test
    public void cardScreenShowsTheBoundCard() throws Exception {
        CardActivity screen = Robolectric.buildActivity(CardActivity.class).setup().get();
        // More than 4 characters means the server's card number has reached the view, not just an
        // empty or short placeholder.
        await(() -> screen.bankCardNum.getText().length() > 4);
    }

    @Test
    public void bindCardTakesTheBankAndAddressPickedAndChecksTheNumber() throws Exception {
        BundBankCardActivity screen = Robolectric.buildActivity(BundBankCardActivity.class).setup().get();
        // Confirming before picking a bank stops at the bank-choice toast.
        click(screen.findViewById(R.id.confirm));
        assertEquals("请选择要绑定的银行", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.chenge_bank));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("jojo://pay/addCardList", pick.intent.getDataString());

        // The bank list is built from the very intent the bind screen sent, so it answers that
        // request.
        AddCardListActivity banks = Robolectric.buildActivity(AddCardListActivity.class, pick.intent).setup().get();
        ListView list = ((PullToRefreshListView) banks.findViewById(R.id.list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.add_bank_ll));
        // Tapping a bank row closes the list with RESULT_OK and returns the bank in the result
        // intent.
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        Intent bank = shadowOf(banks).getResultIntent();

        // Returns the picked bank to the bind screen the way the framework would, and the screen
        // shows its bankName.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, bank);
        assertEquals(bank.getStringExtra("bankName"), screen.bundBankIconAndName.getText().toString());
        click(screen.findViewById(R.id.opening_address_ll));
        // The address picker is a dialog with two wheels, which are turned to fixed positions
        // below.
        Dialog area = ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.yearwheel)).setCurrentItem(5);
        ((WheelView) area.findViewById(R.id.monthwheel)).setCurrentItem(8);
        click(area.findViewById(R.id.commit_btn));
        // The expected text is the province and city at those wheel positions, joined with a
        // hyphen.
        assertEquals("辽宁-阜新", screen.openingAddressTV.getText().toString());
        // A four-digit number fails the card-length check.
        screen.bankCardNumber.setText("1234");
        click(screen.findViewById(R.id.confirm));
        assertEquals("请输入有效银行卡号位数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeChecksTheAmountThenGoesToTheSmsStep() throws Exception {
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // bankCardNo is filled from the server, and the amount checks need it loaded first.
        await(() -> {
            try {
                return field(screen, "bankCardNo") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        click(screen.findViewById(R.id.recharge_ok));
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        // 99.5 is not empty, so it reaches the minimum-amount check and fails there.
        screen.rechargeBalance.setText("99.5");
        click(screen.findViewById(R.id.recharge_ok));
        assertEquals("充值金额不能少于100元", ShadowToast.getTextOfLatestToast());
        screen.rechargeBalance.setText("200");
        click(screen.findViewById(R.id.recharge_ok));
        assertEquals("jojo://pay/alreadybundcardrecharge", nextRoute(screen));
    }

    /**
     * Opens the SMS step for 200 and asks the server for a code. It returns only once the success
     * toast appears, so the code already exists on the server.
     */
    private static AlreadyBundCardRechargeActivity askForCode() throws Exception {
        Intent intent = new Intent().putExtra("amount", "200").putExtra("bindMobile", MoneyBackend.PHONE);
        AlreadyBundCardRechargeActivity screen = Robolectric.buildActivity(AlreadyBundCardRechargeActivity.class, intent).setup().get();
        await(() -> screen.phoneNumber.getText().length() > 0);
        // Clearing here ensures the wait below matches a toast from this request and not an older
        // one.
        ShadowToast.reset();
        click(screen.rechargeCode.findViewById(R.id.vc_btn));
        await(() -> "短信验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void theSmsCodeConfirmsTheRechargeAndAWrongOneRechargesNothing() throws Exception {
        double before = MoneyBackend.availableBalance();
        AlreadyBundCardRechargeActivity wrong = askForCode();
        // The wrong code changes only its first digit, turning a leading 0 into 1 and anything
        // else into 0. For example, 123456 becomes 023456, so it always differs from the real
        // code.
        String code = BackendServer.lastSmsCode(MoneyBackend.PHONE);
        ((EditText) wrong.rechargeCode.findViewById(R.id.vc_input)).setText((code.startsWith("0") ? "1" : "0") + code.substring(1));
        click(wrong.findViewById(R.id.recharge_ok));
        // The screen closes even on a wrong code, so the balance is checked after it finishes.
        await(wrong::isFinishing);
        assertTrue(MoneyBackend.balanceIs(before));

        AlreadyBundCardRechargeActivity screen = askForCode();
        ((EditText) screen.rechargeCode.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(MoneyBackend.PHONE));
        click(screen.findViewById(R.id.recharge_ok));
        // The recharge posts back asynchronously, so the test polls the server until the balance
        // has risen by exactly 200.
        await(() -> MoneyBackend.balanceIs(before + 200));

        // The recharge records list it.
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
        // At least one data row past the headers shows the recharge was recorded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void withdrawRefusesTooMuchOrTooLittleAndSendsTheRest() throws Exception {
        CashDrawActivity screen = Robolectric.buildActivity(CashDrawActivity.class).setup().get();
        await(() -> !screen.cashWithdrawalAmount.getText().toString().isEmpty());
        double before = MoneyBackend.availableBalance();
        screen.transactionPassword.setText(MoneyBackend.TRADE_PASSWORD);

        // The whole-unit balance plus 100 is always above what can be withdrawn.
        screen.cashAmount.setText(String.valueOf((long) before + 100));
        click(screen.Withdrawals);
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        screen.cashAmount.setText("50");
        click(screen.Withdrawals);
        assertEquals("提现金额不能小于100元！", ShadowToast.getTextOfLatestToast());
        // The same toast text is expected again, so the log is cleared to prove that 50.5 shows it
        // anew.
        ShadowToast.reset();
        screen.cashAmount.setText("50.5");
        click(screen.Withdrawals);
        assertEquals("提现金额不能小于100元！", ShadowToast.getTextOfLatestToast());

        screen.cashAmount.setText("200");
        click(screen.Withdrawals);
        // A valid amount opens a confirm dialog only after a server round trip, so the test waits
        // for it to show.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm_dialog));
        await(screen::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("jojo://pay/presentationRecord", nextRoute(screen));
        // A withdrawal lowers the available balance right away, by the amount asked.
        assertTrue(MoneyBackend.balanceIs(before - 200));
    }

    @Test
    public void aPendingWithdrawalIsCancelledFromTheRecords() throws Exception {
        double before = MoneyBackend.availableBalance();
        // The withdrawal is created through the server directly, so this test does not depend on
        // the withdraw screen.
        MoneyBackend.call("POST", "Capital/DoWithdraw", "{\"amount\":\"100\",\"pwd\":\"" + MoneyBackend.TRADE_PASSWORD + "\"}");
        await(() -> MoneyBackend.balanceIs(before - 100));

        PresentationRecordActivity screen = Robolectric.buildActivity(PresentationRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The first data row is the newest withdrawal, and its cancel label shows it is still
        // pending.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("取消提现", ((TextView) row.findViewById(R.id.cancel)).getText().toString());
        click(row.findViewById(R.id.withdrawals_record));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog));
        // Cancelling gives the 100 back, so the balance returns to its starting value.
        await(() -> MoneyBackend.balanceIs(before));
    }

    @Test
    public void repaymentScheduleShowsReceivedAndPendingInTheirRows() throws Exception {
        // Takes the first paying investment from page 1, which has up to 8 rows; it fails if the
        // list is empty.
        InvestBean paying = JSON.parseObject(MoneyBackend.call("GET", "Investment/PaymentInvestment?pNo=1&pRow=8", null),
                new TypeReference<ListBean<InvestBean>>() {}).getData().getList().get(0);
        // The periods, amounts and term type come from the intent, not from the server, so the
        // expected texts below are fixed.
        Intent intent = new Intent().putExtra("investNo", paying.getID()).putExtra("type", "2")
                .putExtra("totalPeriod", "3").putExtra("receivedPeriod", "1").putExtra("LoanTermType", "2")
                .putExtra("receivedAmount", "10.00").putExtra("receivingAmount", "20.00");
        DetailsCollectionActivity screen = Robolectric.buildActivity(DetailsCollectionActivity.class, intent).setup().get();
        await(() -> screen.detailsCollectionEndDate.getText().length() > 0);
        // Each pair is read from views that share one parent, so a label and amount swapped
        // between rows would fail.
        assertEquals("已收本息：10.00元", row(screen.principalOrDate, screen.detailsCollectionEndDate));
        assertEquals("待收本息：20.00元", row(screen.principalOrDateWait, screen.detailsCollectionEndPaidPrincipal));
    }

    /** A label and the value in the same row, read together. */
    private static String row(TextView label, TextView value) {
        // assertSame compares the parent objects, so both views must sit in the same layout row.
        assertSame(label.getParent(), value.getParent());
        return label.getText().toString() + value.getText();
    }
}
