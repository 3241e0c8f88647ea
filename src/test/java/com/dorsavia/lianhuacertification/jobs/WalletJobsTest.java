/*
 * Drives the wallet screens end to end under Robolectric. Each test first writes balances, orders
 * or money logs straight into the server's MoneyStore, then walks from the home screen's Me tab to
 * a personal or company wallet as a user would, typing and clicking. It then checks what the
 * screens show and what the store now holds. Two switches decide whether a recharge ends paid or
 * stays unpaid: the static PaidRxPay.paid and MoneyStore.autoConfirm. Tests turn both on only
 * right before a paid recharge, and the @After method turns them off again.
 */
package com.dorsavia.lianhuacertification.jobs;

import com.dorsavia.lianhuacertification.JobSupport;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.ui.activity.CompanyApplyBillActivity;
import com.dorsavia.lianhuacertification.ui.activity.CompanyApplyWithdrawActivity;
import com.dorsavia.lianhuacertification.ui.activity.CompanyBillActivity;
import com.dorsavia.lianhuacertification.ui.activity.CompanyPurseActivity;
import com.dorsavia.lianhuacertification.ui.activity.CompanyRechargeActivity;
import com.dorsavia.lianhuacertification.ui.activity.CompanyWithdrawWActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyCompanyPurseDetailActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyPurseActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyPurseDetailActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyPurseWithdrawActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import stubserver.MoneyStore;
import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.pull;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.settle;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.awaitToast;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickInDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickRight;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickRow;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.company;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.home;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.inDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.pickInDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.realUser;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J40-J46: personal and company wallets, recharges (unpaid through the payment stand-in, or
 * paid when a test plays the provider's notice), withdrawals and invoices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidRxPay.class)
public class WalletJobsTest {

    @Before
    public void newPhone() {
        // Clears the screens JobSupport keeps track of, so that home() and next() in this test
        // start as on a fresh phone and cannot pick up a screen from an earlier test.
        JobSupport.forgetScreens();
    }

    @After
    public void unpaid() {
        // PaidRxPay.paid is static, so without this reset a test that sets it would make every
        // later test's recharges paid as well.
        PaidRxPay.paid = false;
        MoneyStore.of(server()).autoConfirm = false;
    }

    private static MoneyStore money() {
        return MoneyStore.of(server());
    }

    /** Money the user already has: a paid recharge of the amount. */
    private static void hasMoney(Store.User u, String amount) {
        // The balance and its log entry are written inside one lock on the store, so anything else
        // that locks the store sees both or neither.
        synchronized (server().store()) {
            // put replaces the balance rather than adding to it. Ten calls with 10.00 leave a
            // balance of 10.00 but ten log entries, which is what the records paging test relies
            // on.
            money().userBalances.put(u.id, new BigDecimal(amount));
            MoneyStore.MoneyLog log = new MoneyStore.MoneyLog();
            log.userId = u.id;
            // Type "1" together with this message is what the record screen shows as a "+" amount
            // under this title, as j40 checks.
            log.type = "1";
            log.message = "钱包充值（支付宝支付）";
            log.money = new BigDecimal(amount);
            money().moneyLogs.add(log);
        }
    }

    /** A company recharge already paid. */
    private static MoneyStore.OfficeLog companyHasMoney(Store.Company c, String amount) {
        // The log is returned so a test can later read fields the app changes on it, such as
        // haveInvoice in j46.
        synchronized (server().store()) {
            money().companyBalances.put(c.id, new BigDecimal(amount));
            MoneyStore.OfficeLog log = new MoneyStore.OfficeLog();
            log.id = Store.newId();
            log.companyId = c.id;
            // "1" marks a recharge. That is the kind the company records list titles as a company
            // recharge and the invoice list offers for invoicing.
            log.callCondition = "1";
            log.money = new BigDecimal(amount);
            money().officeLogs.add(log);
            return log;
        }
    }

    private static MyPurseActivity purse() {
        // Reaches the personal wallet from the Me tab. next(home, ...) returns the screen that
        // this click started from home.
        HomeActivity home = home(R.id.tv_home_tab_me);
        click(home, R.id.sb_me_personal_data_money);
        return next(home, MyPurseActivity.class);
    }

    private static CompanyPurseActivity companyPurse() {
        // The company wallet is two screens deep: Me tab, then my business, then the company bag
        // entry.
        HomeActivity home = home(R.id.tv_home_tab_me);
        click(home, R.id.sb_personal_data_my_business);
        MyBusinessActivity business = next(home, MyBusinessActivity.class);
        click(business, R.id.sb_my_company_bag);
        return next(business, CompanyPurseActivity.class);
    }

    /** Recharges through the dialog's first (支付宝) or second (微信) way. */
    private static void recharge(Activity screen, String amount, String way) {
        // The amount goes into the same field id on the personal wallet and on the company
        // recharge screen, which is why one helper serves both.
        type(screen, R.id.ret_my_purse_recharge_amount, amount);
        click(screen, R.id.btn_recharge_money);
        // The payment way is picked by its label in the selection dialog before confirming.
        // Whether the order then ends paid depends only on the two switches, not on the way
        // picked.
        pickInDialog(way);
        clickInDialog(R.id.tv_ui_confirm);
    }

    /** Company records of a kind ("1" recharge, "2" withdrawal), as many as asked. */
    private static void companyLogs(Store.Company c, String callCondition, int count) {
        synchronized (server().store()) {
            // Each log gets a fresh id and a fixed 100.00. With count 11 this fills one page of 10
            // and leaves exactly one row for page 2.
            for (int i = 0; i < count; i++) {
                MoneyStore.OfficeLog log = new MoneyStore.OfficeLog();
                log.id = Store.newId();
                log.companyId = c.id;
                log.callCondition = callCondition;
                log.money = new BigDecimal("100.00");
                money().officeLogs.add(log);
            }
        }
    }

    /** Page 1 of a company record list, a load-more that fails on the network, then one that works. */
    private static void loadMoreAfterAFailure(Activity screen, int layoutId, int listId, int rows) {
        // Passes JobSupport the refresh layout, the list, the request name the company lists page
        // with, a page size of 10, and the row count expected once the second load-more works.
        JobSupport.loadMoreAfterAFailure(screen.findViewById(layoutId), screen.findViewById(listId), "getOfficeWalletDetail", 10, rows);
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    private static void returnResult(Activity from, Activity started) {
        // Under Robolectric a finished activity's result is not delivered by itself. So this waits
        // for the started screen to finish and then hands its result code and intent to the
        // starting screen.
        await("the screen to close", started::isFinishing);
        // receiveResult matches the started screen's own intent to the request it was started
        // with, so the starting screen gets its onActivityResult as on a device.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void j40_personalBalanceAndRecords() {
        Store.User u = realUser(false);
        hasMoney(u, "88.50");
        MyPurseActivity purse = purse();
        // The balance is shown with two decimals, so a seeded "88.50" must appear exactly as
        // typed.
        await("the balance", () -> "88.50".equals(text(purse, R.id.atv_my_purse_money)));

        // Opening the records screen is expected from clickRight on the wallet, as the next() call
        // below proves.
        clickRight(purse);
        MyPurseDetailActivity records = next(purse, MyPurseDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        // A paid recharge is listed with a leading "+" and the log's message as its title.
        await("the record", () -> "+88.50".equals(rowText(list, 0, R.id.tv_item_pay_record_money)));
        assertEquals("钱包充值（支付宝支付）", rowText(list, 0, R.id.tv_item_pay_record_title));
    }

    @Test
    public void j41_personalRecharge() {
        Store.User u = realUser(false);
        MyPurseActivity purse = purse();
        await("the balance", () -> "0.00".equals(text(purse, R.id.atv_my_purse_money)));

        // 支付宝不付款：订单留在未付，余额不变
        recharge(purse, "20", "支付宝");
        // Waiting until the newest order belongs to this user shows the 20 recharge reached the
        // server. Only after that can "nothing changed" be checked meaningfully.
        await("the order", () -> money().lastOrderId() != null && u.id.equals(money().orders.get(money().lastOrderId()).userId));
        // Lets pending work run out, so the unpaid checks below cannot pass just because a late
        // reply had not yet arrived.
        settle();
        assertTrue(money().unpaidOrderIds().contains(money().lastOrderId()));
        assertEquals("0.00", text(purse, R.id.atv_my_purse_money));
        assertNotEquals("支付成功", lastToast());

        // 在微信里付款，支付平台通知到账
        PaidRxPay.paid = true;
        money().autoConfirm = true;
        recharge(purse, "30", "微信");
        awaitToast("支付成功");
        await("the new balance", () -> "30.00".equals(text(purse, R.id.atv_my_purse_money)));
        assertEquals(new BigDecimal("30.00"), money().userBalance(u.id));
    }

    @Test
    public void j42_withdrawToAlipay() {
        Store.User u = realUser(false);
        hasMoney(u, "50.00");
        MyPurseActivity purse = purse();
        await("the balance", () -> "50.00".equals(text(purse, R.id.atv_my_purse_money)));

        click(purse, R.id.atv_withdraw);
        MyPurseWithdrawActivity withdraw = next(purse, MyPurseWithdrawActivity.class);
        type(withdraw, R.id.ret_please_enter_withdraw_money, "20");
        type(withdraw, R.id.ret_enter_alipay_account, "13900001111");
        click(withdraw, R.id.acb_my_purse_withdraw);
        // The wallet refreshes its balance only once the withdraw screen's result comes back.
        returnResult(purse, withdraw);
        // A withdrawal of 20 from 50.00 leaves 30.00.
        await("the balance after the withdrawal", () -> "30.00".equals(text(purse, R.id.atv_my_purse_money)));

        clickRight(purse);
        RecyclerView list = next(purse, MyPurseDetailActivity.class).findViewById(R.id.rv);
        await("the withdrawal record", () -> "-20.00".equals(rowText(list, 0, R.id.tv_item_pay_record_money)));
        // The title masks the Alipay account to its first three and last four digits: 13900001111
        // becomes 139****1111.
        assertEquals("提现至支付宝（139****1111）", rowText(list, 0, R.id.tv_item_pay_record_title));
    }

    @Test
    public void personalAmountChecks() {
        Store.User u = realUser(false);
        hasMoney(u, "50.00");
        MyPurseActivity purse = purse();
        await("the balance", () -> "50.00".equals(text(purse, R.id.atv_my_purse_money)));

        // A zero recharge is refused on the phone with a toast, before any dialog opens.
        type(purse, R.id.ret_my_purse_recharge_amount, "0");
        click(purse, R.id.btn_recharge_money);
        awaitToast("充值金额必须大于0");

        click(purse, R.id.atv_withdraw);
        MyPurseWithdrawActivity withdraw = next(purse, MyPurseWithdrawActivity.class);
        // 50.01 is one cent above the 50.00 balance, the smallest amount that must be refused.
        type(withdraw, R.id.ret_please_enter_withdraw_money, "50.01");
        type(withdraw, R.id.ret_enter_alipay_account, "13900001111");
        click(withdraw, R.id.acb_my_purse_withdraw);
        awaitToast("提现金额不能大于账户余额");
        type(withdraw, R.id.ret_please_enter_withdraw_money, "0");
        click(withdraw, R.id.acb_my_purse_withdraw);
        awaitToast("提现金额必须大于0");
        // After both refusals the store balance is still 50.00 and the withdraw screen is still
        // open. This shows neither bad amount reached the server or closed the form.
        settle();
        assertEquals(new BigDecimal("50.00"), money().userBalance(u.id));
        assertTrue(!withdraw.isFinishing());
    }

    @Test
    public void j43_companyBalanceAndRecords() {
        Store.User u = realUser(true);
        companyHasMoney(company(u), "300.00");
        CompanyPurseActivity purse = companyPurse();
        await("the company balance", () -> "300.00".equals(text(purse, R.id.atv_my_purse_money)));
        // realUser(true) gives a user with a company, and for this user the invoice entry is
        // expected to become visible once the wallet has loaded.
        await("the invoice entry of the legal person", () -> purse.findViewById(R.id.sb_fp).isShown());

        clickRight(purse);
        RecyclerView list = next(purse, MyCompanyPurseDetailActivity.class).findViewById(R.id.rv);
        await("the company record", () -> "+300.00".equals(rowText(list, 0, R.id.tv_item_pay_record_money)));
        // Company recharge records carry their own title, not the personal recharge message, even
        // though the amount is shown the same way.
        assertEquals("企业钱包充值", rowText(list, 0, R.id.tv_item_pay_record_title));
    }

    @Test
    public void j44_companyRecharge() {
        Store.User u = realUser(true);
        CompanyPurseActivity purse = companyPurse();
        click(purse, R.id.atv_recharge);
        CompanyRechargeActivity recharge = next(purse, CompanyRechargeActivity.class);
        // The company recharge screen shows the company balance itself, so all balance checks in
        // this test read this screen, not the wallet behind it.
        await("the balance", () -> "0.00".equals(text(recharge, R.id.atv_my_purse_money)));

        recharge(recharge, "200", "支付宝");
        await("the order", () -> money().lastOrderId() != null && u.id.equals(money().orders.get(money().lastOrderId()).userId));
        settle();
        // The unpaid 200 order leaves the company balance at 0.00.
        assertEquals("0.00", text(recharge, R.id.atv_my_purse_money));

        PaidRxPay.paid = true;
        money().autoConfirm = true;
        recharge(recharge, "150", "微信");
        awaitToast("支付成功");
        // Only the paid 150 counts: 150.00, not 350.00.
        await("the new balance", () -> "150.00".equals(text(recharge, R.id.atv_my_purse_money)));
        assertEquals(new BigDecimal("150.00"), money().companyBalance(company(u).id));

        // 提现入口是企业的提现记录，不是个人钱包的提现
        click(recharge, R.id.atv_withdraw);
        // next() fails unless this exact screen was started, which is how the test checks where
        // the withdraw entry leads.
        next(recharge, CompanyWithdrawWActivity.class);
    }

    @Test
    public void j45_companyWithdrawal() {
        Store.User u = realUser(true);
        Store.Company c = company(u);
        companyHasMoney(c, "300.00");
        CompanyPurseActivity purse = companyPurse();
        click(purse, R.id.sb_tx);
        CompanyWithdrawWActivity records = next(purse, CompanyWithdrawWActivity.class);
        // A new company has no withdrawal records yet, so the empty view must show before the
        // first application.
        await("the empty list", () -> records.findViewById(R.id.ll_empty).isShown());

        click(records, R.id.tv_withdraw);
        CompanyApplyWithdrawActivity apply = next(records, CompanyApplyWithdrawActivity.class);
        type(apply, R.id.et_company, c.name);
        type(apply, R.id.et_account, "6222021001122334455");
        type(apply, R.id.et_bank, "中国工商银行郑州分行");
        type(apply, R.id.et_money, "120");
        type(apply, R.id.et_phone, "13900002222");
        click(apply, R.id.tv_confirm);
        // The confirmation dialog stays open while the records screen underneath already lists the
        // new withdrawal.
        inDialog("提现申请已提交，款项将在3个工作日内转入对公账户");

        RecyclerView list = records.findViewById(R.id.rv_list);
        await("the withdrawal listed", () -> "提现金额：120.00元".equals(rowText(list, 0, R.id.tv_dict)));
        assertEquals("待打款", rowText(list, 0, R.id.tv_status));
        // The 120 is taken from the company balance as soon as the application is made, while its
        // status is still awaiting payment: 300.00 − 120 = 180.00.
        assertEquals(new BigDecimal("180.00"), money().companyBalance(c.id));
        clickInDialog(R.id.tv_close);
        // Closing the dialog is what finishes the application screen.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void companyChecks() {
        Store.User u = realUser(true);
        Store.Company c = company(u);
        companyHasMoney(c, "100.00");
        CompanyPurseActivity purse = companyPurse();
        click(purse, R.id.atv_recharge);
        CompanyRechargeActivity recharge = next(purse, CompanyRechargeActivity.class);
        // 99.99 is one cent under the 100 minimum named in the toast.
        type(recharge, R.id.ret_my_purse_recharge_amount, "99.99");
        click(recharge, R.id.btn_recharge_money);
        awaitToast("充值金额必须大于等于100");

        click(purse, R.id.sb_tx);
        CompanyWithdrawWActivity records = next(purse, CompanyWithdrawWActivity.class);
        click(records, R.id.tv_withdraw);
        CompanyApplyWithdrawActivity apply = next(records, CompanyApplyWithdrawActivity.class);
        type(apply, R.id.et_company, c.name);
        type(apply, R.id.et_bank, "中国工商银行郑州分行");
        type(apply, R.id.et_money, "120");
        type(apply, R.id.et_phone, "13900002222");
        // The account field was left empty on purpose, so the form is refused locally before any
        // request.
        click(apply, R.id.tv_confirm);
        awaitToast("请输入对公账号");

        // 金额不在本地检查：超过余额由服务器拒绝
        type(apply, R.id.et_account, "6222021001122334455");
        click(apply, R.id.tv_confirm);
        awaitToast("提现金额不能大于企业钱包余额");
        // 120 is over the 100.00 balance. The server refuses it, and the balance must stay 100.00.
        assertEquals(new BigDecimal("100.00"), money().companyBalance(c.id));
    }

    @Test
    public void j46_invoice() {
        Store.User u = realUser(true);
        Store.Company c = company(u);
        MoneyStore.OfficeLog paid = companyHasMoney(c, "200.00");
        CompanyPurseActivity purse = companyPurse();
        await("the invoice entry", () -> purse.findViewById(R.id.sb_fp).isShown());
        click(purse, R.id.sb_fp);
        CompanyBillActivity bills = next(purse, CompanyBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.rv_list);
        // An uninvoiced paid recharge shows a status that invites an invoice application, and
        // tapping the row opens the form.
        await("the recharge", () -> "申请开票 >".equals(rowText(list, 0, R.id.tv_status)));

        clickRow(list, 0);
        CompanyApplyBillActivity apply = next(bills, CompanyApplyBillActivity.class);
        // The form fills in the company's name by itself, but the receiver fields are left to the
        // user.
        await("the company filled in", () -> c.name.equals(text(apply, R.id.et_company)));
        type(apply, R.id.et_phone, "13900003333");
        click(apply, R.id.tv_confirm);
        // A missing receiver name is refused locally, after the phone number was typed.
        awaitToast("请输入接收人姓名");
        type(apply, R.id.et_name, "王会计");
        click(apply, R.id.tv_confirm);
        inDialog("开票申请已提交，发票将在7个工作日内开具");
        // Applying must flip the row to applied, mark the recharge's log with haveInvoice "1", and
        // store an invoice with the typed receiver as the newest entry.
        await("the recharge invoiced", () -> "已申请".equals(rowText(list, 0, R.id.tv_status)));
        assertEquals("1", paid.haveInvoice);
        assertEquals("王会计", money().invoices.get(money().invoices.size() - 1).receptionName);
    }

    @Test
    public void j40_recordsPageAfterAnEmptyOrFailedLoadMore() {
        Store.User u = realUser(false);
        // Ten logs fill page 1 exactly, and the balance stays 10.00 because hasMoney sets rather
        // than adds.
        for (int i = 0; i < 10; i++) {
            hasMoney(u, "10.00");
        }
        MyPurseDetailActivity records = open(MyPurseDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        await("page 1", () -> list.getAdapter().getItemCount() == 10);
        // 第 2 页还没有记录；之后又多了一条
        pull(records.findViewById(R.id.refresh), false);
        // An empty second page ends in the no-more-data footer message.
        awaitToast(records.getString(R.string.ssr_footer_no_more_data));
        hasMoney(u, "10.00");
        // An eleventh log added after that empty page must still be reachable. A failed load-more,
        // then one that works, must bring the list to 11 rows.
        JobSupport.loadMoreAfterAFailure(records.findViewById(R.id.refresh), list, "getusermoneylogs", 10, 11);
    }

    @Test
    public void companyRecordListsPageAfterAFailedLoadMore() {
        Store.User u = realUser(true);
        // Eleven logs of each kind: one full page of 10 plus one row per kind.
        companyLogs(company(u), "1", 11);
        companyLogs(company(u), "2", 11);
        // The invoice and withdrawal lists each expect 11 rows, matching the 11 logs of one kind.
        loadMoreAfterAFailure(open(CompanyBillActivity.class), R.id.sr_layout, R.id.rv_list, 11);
        loadMoreAfterAFailure(open(CompanyWithdrawWActivity.class), R.id.sr_layout, R.id.rv_list, 11);
        // The detail list holds both kinds, 22 logs. Two pages of 10 give 20 rows after one
        // working load-more.
        loadMoreAfterAFailure(open(MyCompanyPurseDetailActivity.class), R.id.refresh, R.id.rv, 20);
    }
}
