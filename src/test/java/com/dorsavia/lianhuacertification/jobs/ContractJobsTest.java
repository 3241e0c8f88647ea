/*
 * Drives the contract screens end to end under Robolectric and checks both what the screens show
 * and the contract records held by `server().store()`. Each test creates accounts, logs one in,
 * taps through activities with `click`, `next` and `keep`, and then asserts on toasts, view state,
 * the contract's `flag`, its signer entries or its stored PDF bytes. The private steps at the
 * bottom chain these screen transitions so that tests can reach a state such as a signing screen
 * with its PDF loaded. Some tests edit contract fields directly, often inside `synchronized
 * (server().store())`, to set up a fee, dispute or contract type before driving the UI.
 */
package com.dorsavia.lianhuacertification.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractPayActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractReturnActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.DiffInputActivity;
import com.dorsavia.lianhuacertification.ui.activity.HandSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.InitiateProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealManageActivity;
import com.dorsavia.lianhuacertification.ui.activity.SignSuccessActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchContractActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.hnca.com.securecoreapi.SecureCoreApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ContractStore;
import stubserver.MoneyStore;
import stubserver.Pdf;
import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.failing;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.settle;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.ContractScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contract jobs J24-J32 (shared/reference/jobs.md §E) through the app's screens against the
 * backend stand-in; a second account takes part where the contract has another signer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractJobsTest {

    /**
     * Runs before each test, so every test starts after `freshEventBus()` has been called.
     */
    @Before
    public void setUp() {
        freshEventBus();
    }

    /** J24: Home -> contract hub -> 一般合同: PDF, signer, deadline, validity -> the signing screen. */
    @Test
    public void initiateContract() {
        // Account `a` initiates the contract and account `b` is the one other signer.
        Store.User a = account("王发起");
        Store.User b = account("赵签署");
        InitiateProtocolActivity form = form(login(a));
        // Row 0 of the signer list is filled without adding a row first, so the form must already
        // hold one row when it opens.
        signer(form, 0, "赵签署", b.mobile);
        byte[] pdf = pdf("借款协议");
        choose(form, file("借款协议.pdf", pdf));
        // Zero years keeps the deadline in the current year, while the validity date is one year
        // later; this gives `validity > deadline` as asserted below.
        date(form, R.id.act_sign_deadline, 0);
        date(form, R.id.act_contract_valid, 1);
        click(form, R.id.btn_initiate);

        ContractSignActivity sign = next(form, ContractSignActivity.class);
        // The new contract is found by its initiator; `a` initiated nothing else, so it is the
        // only match.
        ContractStore.Contract c = latest(a);
        // The signing screen must be opened for this same contract, identified by the `id` extra.
        assertEquals(c.id, sign.getIntent().getStringExtra("id"));
        assertEquals("借款协议", c.title);
        assertEquals("GeneralContract", c.contractType);
        assertEquals(b.mobile, c.signers.get(0).phone);
        assertTrue(c.initiator.mustSign && c.deadline > 0 && c.validity > c.deadline);
        assertEquals(ContractStore.TO_BE_SIGNED, c.flag);
        // The stored PDF must be byte-for-byte the uploaded file, so an uploaded PDF is kept as it
        // is.
        assertArrayEquals(pdf, readPdf(c));
    }

    /** J24 checks: a signer's phone in the wrong form, a file of another type, no file, no deadline; a refused reply. */
    @Test
    public void initiateChecksAndRefusal() {
        Store.User a = account("钱发起");
        InitiateProtocolActivity form = form(login(a));
        // Ten digits form a malformed phone number, so the local check stops the submission before
        // any request.
        signer(form, 0, "孙签署", "1380013800");
        click(form, R.id.btn_initiate);
        assertEquals("请输入正确的手机号", lastToast());

        // The initiator's own number passes the local phone check and is refused only by the
        // server, at the end of this test.
        signer(form, 0, "孙签署", a.mobile);
        // A `.txt` file is rejected as soon as it is chosen, so the toast is checked before any
        // click on initiate.
        choose(form, file("合同说明.txt", "不是合同文件".getBytes(StandardCharsets.UTF_8)));
        assertEquals("请上传PDF或者DOC或者DOCX格式的文件", lastToast());
        // The text file was never accepted, so the form still has no file.
        click(form, R.id.btn_initiate);
        assertEquals("请您选择合同文件", lastToast());

        choose(form, file("买卖合同.pdf", pdf("买卖合同")));
        click(form, R.id.btn_initiate);
        assertEquals("请选择签署截止日期", lastToast());

        // 签署人填成了自己的手机号：服务器拒绝，表单留着
        date(form, R.id.act_sign_deadline, 0);
        date(form, R.id.act_contract_valid, 1);
        click(form, R.id.btn_initiate);
        // The refusal comes from a server reply, so the test waits for the toast rather than
        // checking it at once.
        await("the refusal", () -> "签署人不能是发起人本人".equals(lastToast()));
        // A null result means no contract with `a` as initiator was stored.
        assertNull(latest(a));
        assertFalse(started(form, ContractSignActivity.class));
        assertFalse(form.isFinishing());
    }

    /** J25: Home -> 其他签约: DOCX, two signers, not signing now; a signer then signs it as an "other signing". */
    @Test
    public void initiateOtherSigning() throws IOException {
        Store.User a = account("孙发起");
        Store.User b = account("周签署");
        Store.User d = account("吴签署");
        HomeActivity home = login(a);
        // This path opens the form straight from Home through `qt_qy`, without passing through the
        // contract hub.
        click(home, R.id.qt_qy);
        InitiateProtocolActivity form = keep(next(home, InitiateProtocolActivity.class));
        // Adds a second row so that row 1 exists for the second signer.
        click(form, R.id.ll_add_else_signer);
        signer(form, 0, "周签署", b.mobile);
        signer(form, 1, "吴签署", d.mobile);
        choose(form, file("合作协议.docx", docx("甲乙双方合作开展业务。")));
        // Toggling the switch turns off signing by the initiator, which is checked as `mustSign ==
        // false`.
        click(form, R.id.sb_setting_sign_switch);
        click(form, R.id.btn_initiate);
        await("发起成功", () -> "发起成功".equals(lastToast()));
        // A successful other signing closes the form instead of opening a signing screen.
        assertTrue(form.isFinishing());

        ContractStore.Contract c = latest(a);
        assertEquals(ContractStore.OTHER, c.contractType);
        assertFalse(c.initiator.mustSign);
        assertEquals(2, c.signers.size());
        // The current document is checked to be a PDF even though a DOCX was uploaded.
        assertTrue(Pdf.isPdf(cs().currentPdf(c.id)));

        signOnScreen(fromHome(b, c.title));
        assertTrue(c.signers.get(0).signed);
        // Only one of the two signers has signed, so the contract stays waiting for signatures.
        assertEquals(ContractStore.TO_BE_SIGNED, c.flag);
    }

    /** J24 other signing: after the middle of three signer rows is deleted, a new row answers its own radio. */
    @Test
    public void otherSigningRowsAfterADelete() {
        HomeActivity home = login(account("杨发起"));
        click(home, R.id.qt_qy);
        InitiateProtocolActivity form = keep(next(home, InitiateProtocolActivity.class));
        ViewGroup rows = form.findViewById(R.id.ll_signer_list);
        // One default row plus two added rows gives rows 0, 1 and 2.
        click(form, R.id.ll_add_else_signer);
        click(form, R.id.ll_add_else_signer);
        // Deleting the middle row leaves two rows; the old row 2 moves to index 1.
        rows.getChildAt(1).findViewById(R.id.iv_delete_signer).performClick();
        // The newly added row becomes index 2, which gives three rows again.
        click(form, R.id.ll_add_else_signer);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).findViewById(R.id.rb_signatory_company).performClick();
        // The new row's company panel opens from its own radio, and the shifted row at index 1
        // stays hidden; this shows that each radio is bound to its own row rather than to a stale
        // index.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.ll_signatory_company).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ll_signatory_company).getVisibility());
    }

    /** J26, J28: a contract PDF whose download breaks off closes the wait and says so. */
    @Test
    public void pdfDownloadBreaksOff() {
        Store.User a = account("沈发起");
        Store.User b = account("韩签署");
        // `b` reaches the contract from the Home tab of contracts waiting for their signature.
        ContractStore.Contract c = contract(a, false, b);
        HomeActivity home = login(b);
        tapRow(home, R.id.rv_home_sign, c.title);
        ContractInfoActivity info = loaded(keep(next(home, ContractInfoActivity.class)));
        // Runs the look step with `.pdf` passed to `failing`; the screen must still open and show
        // the 下载失败 toast.
        failing(".pdf", () -> {
            click(info, R.id.act_look_contract);
            next(info, ContractSignActivity.class);
            await("the failure", () -> "下载失败".equals(lastToast()));
        });
        // The wait dialog must be closed after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The same failure is checked from the initiator's side, where the look button leads to
        // the watch screen instead of the signing screen.
        ContractInfoActivity mine = details(login(a), R.id.sb_me_initiated, c.title);
        // Clears the earlier 下载失败 toast so that the next wait cannot be satisfied by it.
        ShadowToast.reset();
        failing(".pdf", () -> {
            click(mine, R.id.act_look_contract);
            next(mine, WatchContractActivity.class);
            await("the failure", () -> "下载失败".equals(lastToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J26: the signer signs first; the initiator then sees it waiting and signs; then all have signed. */
    @Test
    public void signContract() {
        Store.User a = account("张发起");
        Store.User b = account("李签署");
        ContractStore.Contract c = contract(a, true, b);

        // The signer signs first; the initiator has not signed yet, so the flag stays at waiting
        // for signatures.
        signOnScreen(fromHome(b, c.title));
        assertTrue(c.signers.get(0).signed);
        assertEquals(ContractStore.TO_BE_SIGNED, c.flag);

        signOnScreen(fromHome(a, c.title));
        assertTrue(c.initiator.signed);
        // Once both parties have signed, the contract moves to waiting for affirmation.
        assertEquals(ContractStore.WAIT_AFFIRM, c.flag);
        // ISO-8859-1 maps each byte to one character, so the search for `Signature2` works on
        // binary PDF bytes without decoding errors.
        assertTrue(new String(readPdf(c), StandardCharsets.ISO_8859_1).contains("Signature2"));
    }

    /** J26 error path: the key device fails to sign the digest: told, nothing signed. */
    @Test
    public void keyDeviceFailsToSign() throws ReflectiveOperationException {
        Store.User a = account("何发起");
        Store.User b = account("吕签署");
        ContractStore.Contract c = contract(a, false, b);
        ContractSignActivity sign = fromHome(b, c.title);
        // Replaces the private `_SecureCoreApi` field through reflection, because the sign screen
        // gives no other way to swap the key device.
        Field device = ContractSignActivity.class.getDeclaredField("_SecureCoreApi");
        device.setAccessible(true);
        device.set(sign, new SecureCoreApi() {
            @Override
            public String EccSignWithSM3(byte[] data, String pin) {
                // Returns `"1"` for any digest and PIN, so the signing step gets a value it must
                // treat as a failure.
                return "1";
            }
        });
        // Follows the same order as `signOnScreen`: signature, payment screen, then identity
        // check.
        handSign(sign);
        pay(sign);
        identityCheck();
        await("the failure", () -> "获取签名值失败".equals(lastToast()));
        // Lets remaining work run, so that a late start of the success screen would be caught by
        // the next assertion.
        settle();
        assertFalse(started(sign, SignSuccessActivity.class));
        assertFalse(c.signers.get(0).signed);
        assertEquals(ContractStore.TO_BE_SIGNED, c.flag);
    }

    /** J26 with the company seal: a legal person whose company has no seal yet is told to make one. */
    @Test
    public void companySealPickerHintsTheLegalPerson() {
        Store.User a = account("孙发起");
        Store.User b = account("钱法人");
        // Makes `b` the legal person of a company that has no seal yet.
        RealNameSupport.company(RealNameSupport.companyName("钱氏"), b);
        ContractStore.Contract c = contract(a, false, b);
        ContractSignActivity sign = fromHome(b, c.title);
        // The `gz` button opens the seal screen, which reports the empty seal list with a toast.
        click(sign, R.id.gz);
        next(sign, SealManageActivity.class);
        await("the hint", () -> "暂无公章，请到公章管理界面添加公章".equals(lastToast()));
    }

    /** J26, an other signing with the company seal alone: it reaches the success screen. */
    @Test
    public void otherSigningWithTheSealAlone() {
        Store.User a = account("孙发起");
        Store.User b = account("钱法人");
        Store.Company company = RealNameSupport.company(RealNameSupport.companyName("钱氏"), b);
        // The company gets one seal named 合同专用章, which the seal list must show.
        SealJobsTest.seal(company, "合同专用章");
        ContractStore.Contract c = contract(a, false, b);
        // The contract's type and the signer's company fields are edited under the store's lock,
        // the same monitor the tests hold elsewhere when changing server data.
        synchronized (server().store()) {
            c.contractType = ContractStore.OTHER;
            // The signer's office name and code are set to the company's, so the signing is tied
            // to that company.
            c.signers.get(0).officename = company.name;
            c.signers.get(0).officecode = company.creditCode;
        }
        ContractSignActivity sign = fromHome(b, c.title);
        click(sign, R.id.gz);
        // The seal screen is started for a result; the test opens it by hand from the same intent
        // and later feeds its result back.
        ShadowActivity.IntentForResult asked = shadowOf(sign).getNextStartedActivityForResult();
        SealManageActivity manage = open(SealManageActivity.class, asked.intent);
        // Waits for the seal list to fill, then clicks the view two levels above the seal's text,
        // which is taken to be the row itself.
        await("the seal", () -> withText(manage.findViewById(R.id.drag_lv), "合同专用章") != null);
        ((View) withText(manage.findViewById(R.id.drag_lv), "合同专用章").getParent().getParent()).performClick();
        // Returns the seal screen's result code and intent to the signing screen, as if the seal
        // screen had finished normally.
        shadowOf(sign).receiveResult(asked.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        ShadowDialog.getLatestDialog().dismiss();
        // The chosen seal appears as a draggable image. No handwritten signature is added, so the
        // seal alone must be enough to sign.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_seal_drag).getVisibility());
        pay(sign);
        identityCheck();
        next(sign, SignSuccessActivity.class);
        assertTrue(c.signers.get(0).signed);
    }

    /** J27: WeChat and Alipay answer unpaid and the contract stays unpaid; the balance pays, then it is signed. */
    @Test
    public void payTheSigningFee() {
        Store.User a = account("郑发起");
        Store.User b = account("冯签署");
        ContractStore.Contract c = contract(a, false, b);
        MoneyStore money = MoneyStore.of(server());
        synchronized (server().store()) {
            // A fee of 5.00 against a balance of 8.00 lets the balance payment succeed and leaves
            // a known remainder.
            c.fee = "5.00";
            money.userBalances.put(b.id, new BigDecimal("8.00"));
        }
        ContractSignActivity sign = fromHome(b, c.title);
        handSign(sign);
        ContractPayActivity pay = pay(sign);
        assertEquals("￥5.00", text(pay, R.id.tv_pay_money));
        assertEquals("本次签署您需要支付", text(pay, R.id.tv_pay_prompt));
        // WeChat and Alipay each create a new order, yet neither marks the contract as paid, and
        // the payment screen stays open.
        for (String mode : new String[]{"微信支付", "支付宝支付"}) {
            // The last order id before the tap lets the wait tell a new order apart from an old
            // one.
            String before = money.lastOrderId();
            tapRow(pay, R.id.rv_pay_mode, mode);
            click(pay, R.id.btn_pay);
            identityCheck();
            await(mode + " order", () -> money.lastOrderId() != null && !money.lastOrderId().equals(before));
            settle();
            assertFalse(pay.isFinishing());
            assertFalse(cs().isPaid(c.id, b));
        }
        // Balance payment is the only mode here that completes the signing.
        tapRow(pay, R.id.rv_pay_mode, "余额支付");
        click(pay, R.id.btn_pay);
        identityCheck();
        next(sign, SignSuccessActivity.class);
        assertTrue(cs().isPaid(c.id, b) && c.signers.get(0).signed);
        // 8.00 − 5.00 = 3.00; `BigDecimal.equals` also compares scale, so the balance must keep
        // two decimal places.
        assertEquals(new BigDecimal("3.00"), money.userBalance(b.id));
    }

    /** J28: 我发起的 -> details (status, signers, timeline) -> the PDF -> download. */
    @Test
    public void viewContractAndDownload() {
        Store.User a = account("陈发起");
        Store.User b = account("褚签署");
        ContractStore.Contract c = contract(a, false, b);
        // The initiator opens the contract from the 我发起的 list.
        ContractInfoActivity info = details(login(a), R.id.sb_me_initiated, c.title);
        assertEquals(c.title, text(info, R.id.act_contract_title));
        assertEquals("待签署", text(info, R.id.act_contract_status));
        assertEquals("陈发起", text(info, R.id.act_contract_initiator_name));
        // The signer list and the timeline fill after separate loads, so both are awaited
        // together.
        await("the signer and the timeline", () -> texts(info.findViewById(R.id.rv_signer)).contains("褚签署")
                && texts(info.findViewById(R.id.rv_flow)).contains("发起合同《" + c.title + "》"));

        // The initiator does not sign this contract, so the button reads 查看 rather than 查看并签署.
        assertEquals("查看", text(info, R.id.act_look_contract));
        click(info, R.id.act_look_contract);
        WatchContractActivity watch = next(info, WatchContractActivity.class);
        PDFView pdf = watch.findViewById(R.id.watch_pdf);
        // A first page with a positive width shows that the PDF has been rendered.
        await("the PDF", () -> pdf.getPageSize(0).getWidth() > 0);
        click(watch, R.id.tv_download);
        assertTrue(lastToast().startsWith("文件已经下载到"));
        // Download both reports the saved location and closes the viewer.
        assertTrue(watch.isFinishing());
    }

    /** J29: the initiator, having signed, withdraws with a reason (an empty reason is refused first). */
    @Test
    public void withdrawContract() {
        Store.User a = account("卫发起");
        Store.User b = account("蒋签署");
        ContractStore.Contract c = contract(a, true, b);
        // The initiator's signature is set directly, which puts the contract in a state where a
        // withdrawal is possible.
        c.initiator.signed = true;
        ContractInfoActivity info = details(login(a), R.id.sb_me_initiated, c.title);
        click(info, R.id.act_look_contract);
        WatchContractActivity watch = next(info, WatchContractActivity.class);
        click(watch, R.id.tv_withdraw);
        ContractReturnActivity back = next(watch, ContractReturnActivity.class);
        // An empty reason is refused with a toast, and the flag stays unchanged.
        click(back, R.id.btn_save_commit);
        assertEquals("请输入撤回原因", lastToast());
        assertEquals(ContractStore.TO_BE_SIGNED, c.flag);

        type(back, R.id.et_return_input, "双方协商一致取消");
        click(back, R.id.btn_save_commit);
        // After a successful withdrawal the app returns to Home.
        next(back, HomeActivity.class);
        assertEquals(ContractStore.WITHDRAW, c.flag);
        assertEquals("双方协商一致取消", c.withdrawReason);
    }

    /** J30: all signed, the signer confirms "no objection". */
    @Test
    public void confirmNoObjection() {
        Store.User a = account("沈发起");
        Store.User b = account("韩签署");
        // Both parties have signed before the signer views the contract.
        ContractStore.Contract c = signedByAll(contract(a, true, b));
        WatchContractActivity watch = watch(login(b), c);
        click(watch, R.id.tv_no_diff);
        next(watch, HomeActivity.class);
        // Only the signer has affirmed; the initiator has not, so the flag stays at waiting for
        // affirmation.
        assertTrue(c.signers.get(0).affirmed);
        assertFalse(c.initiator.affirmed);
        assertEquals(ContractStore.WAIT_AFFIRM, c.flag);
    }

    /** J31: an objection with text and an evidence picture (without a picture it is refused first). */
    @Test
    public void raiseObjection() {
        Store.User a = account("杨发起");
        Store.User b = account("朱签署");
        ContractStore.Contract c = signedByAll(contract(a, true, b));
        WatchContractActivity watch = watch(login(b), c);
        click(watch, R.id.tv_have_diff);
        DiffInputActivity diff = next(watch, DiffInputActivity.class);
        // Text alone is entered first, which the screen must refuse for lack of a picture.
        type(diff, R.id.et_diff_input, "付款金额与约定不符");
        click(diff, R.id.btn_save_commit);
        assertEquals("请上传图片信息", lastToast());

        evidence(diff);
        click(diff, R.id.btn_save_commit);
        next(diff, HomeActivity.class);
        // The objection moves the contract into dispute and records the text and one evidence
        // picture on the signer.
        assertEquals(ContractStore.DISPUTE, c.flag);
        assertEquals("付款金额与约定不符", c.signers.get(0).controversy);
        assertEquals(1, c.signers.get(0).evidence.size());
    }

    /** J32: a dispute resolved by communication, another by the lawsuit's result. */
    @Test
    public void resolveDisputes() {
        Store.User a = account("秦发起");
        Store.User b = account("尤签署");
        // Two separate disputed contracts are set up so that each way of resolving a dispute acts
        // on its own record.
        ContractStore.Contract talked = disputed(contract(a, true, b));
        ContractStore.Contract sued = disputed(contract(a, true, b));
        HomeActivity home = login(a);

        ContractInfoActivity info = details(home, R.id.sb_opposition_contract, talked.title);
        // The initiator's details show the panel with the two ways to resolve the dispute.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_have_diff_solve).getVisibility());
        // Choosing communication changes the look button's label to 我已经沟通解决.
        click(info, R.id.act_communicate_solve);
        assertEquals("我已经沟通解决", text(info, R.id.act_look_contract));
        click(info, R.id.act_look_contract);
        next(info, HomeActivity.class);
        // Resolving by communication moves the contract to `SERVICE_ING` and changes `solve` from
        // `"0"`, set by `disputed`, to `"1"`.
        assertEquals(ContractStore.SERVICE_ING, talked.flag);
        assertEquals("1", talked.solve);

        // The same Home screen is reused to open the second disputed contract.
        info = details(home, R.id.sb_opposition_contract, sued.title);
        click(info, R.id.act_lawsuit_solve);
        // After choosing the lawsuit, the look button leads to a text and picture screen for the
        // court's result.
        click(info, R.id.act_look_contract);
        DiffInputActivity diff = next(info, DiffInputActivity.class);
        type(diff, R.id.et_diff_input, "法院判决按合同履行");
        evidence(diff);
        click(diff, R.id.btn_save_commit);
        next(diff, HomeActivity.class);
        // Submitting the lawsuit's result completes the contract and stores the text as its
        // resolution.
        assertEquals(ContractStore.COMPLETED, sued.flag);
        assertEquals("法院判决按合同履行", sued.resolution);
    }

    /** J32: a signer whose side of a dispute is resolved sees 查看, not the two ways to resolve it. */
    @Test
    public void disputeResolvedBySigner() {
        Store.User a = account("许发起");
        Store.User b = account("何签署");
        ContractStore.Contract c = disputed(contract(a, true, b));
        // Marks the signer's side as solved, which hides the resolve panel for that signer.
        c.signers.get(0).solved = true;
        ContractInfoActivity info = details(login(b), R.id.sb_opposition_contract, c.title);
        assertEquals(View.GONE, info.findViewById(R.id.ll_have_diff_solve).getVisibility());
        assertEquals("查看", text(info, R.id.act_look_contract));
    }

    // ---------------------------------------------------------------- steps

    /** Home -> 合同协议 (the hub) -> 一般合同 */
    private static InitiateProtocolActivity form(HomeActivity home) {
        // The same id `ht_xy` is clicked first on Home, which opens the hub, and then on the hub,
        // which picks 一般合同.
        click(home, R.id.ht_xy);
        ContractProtocolActivity hub = keep(next(home, ContractProtocolActivity.class));
        click(hub, R.id.ht_xy);
        return keep(next(hub, InitiateProtocolActivity.class));
    }

    /**
     * Requires that row `row` already exists in the signer list; otherwise `getChildAt` returns
     * null and the calls below fail.
     */
    private static void signer(InitiateProtocolActivity form, int row, String name, String phone) {
        View r = ((ViewGroup) form.findViewById(R.id.ll_signer_list)).getChildAt(row);
        ((TextView) r.findViewById(R.id.ace_signatory_people_name)).setText(name);
        ((TextView) r.findViewById(R.id.ace_signatory_people_phone)).setText(phone);
    }

    /** The file chooser answers with the file. */
    private static void choose(InitiateProtocolActivity form, java.io.File f) {
        click(form, R.id.iv_add_file);
        // The chooser's result carries the file only as its data URI.
        answer(form, new Intent().setData(Uri.fromFile(f)));
    }

    /** The date dialog, today moved on by some years. */
    private static void date(InitiateProtocolActivity form, int field, int years) {
        // Opens the date dialog for the given field; the dialog is then taken as the latest dialog
        // shown.
        click(form, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.np_date_year);
        // Adds `years` to the picker's current year, so 0 keeps the year and 1 moves it one year
        // on.
        year.setValue(year.getValue() + years);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    /**
     * Scans every contract and keeps the last one whose initiator is this user. With several
     * matches, the one found last wins; with none, it returns null, which
     * `initiateChecksAndRefusal` relies on.
     */
    private static ContractStore.Contract latest(Store.User initiator) {
        ContractStore.Contract last = null;
        for (ContractStore.Contract c : cs().contracts()) {
            if (initiator.id.equals(c.initiator.userId)) {
                last = c;
            }
        }
        return last;
    }

    /** Home tab "待我签署" row -> details -> 查看并签署 -> the signing screen with its PDF. */
    private static ContractSignActivity fromHome(Store.User u, String title) {
        HomeActivity home = login(u);
        tapRow(home, R.id.rv_home_sign, title);
        ContractInfoActivity info = loaded(keep(next(home, ContractInfoActivity.class)));
        // The label 查看并签署 confirms that the contract is one the user still has to sign.
        assertEquals("查看并签署", text(info, R.id.act_look_contract));
        click(info, R.id.act_look_contract);
        ContractSignActivity sign = keep(next(info, ContractSignActivity.class));
        PDFView pdf = sign.findViewById(R.id.pdfview);
        // The signing screen is returned only after its PDF has a rendered first page.
        await("the PDF", () -> pdf.getPageSize(0).getWidth() > 0);
        return sign;
    }

    /** Details -> 查看 -> the PDF with the objection buttons. */
    private static WatchContractActivity watch(HomeActivity home, ContractStore.Contract c) {
        // The contract is opened from the 我签署的 list.
        ContractInfoActivity info = details(home, R.id.sb_me_signed, c.title);
        click(info, R.id.act_look_contract);
        WatchContractActivity watch = keep(next(info, WatchContractActivity.class));
        // The objection buttons must be visible before the caller taps either one.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.ll_is_have_diff).getVisibility());
        return watch;
    }

    /** 签名: the signature drawn on the pad and placed on the page. */
    private static void handSign(ContractSignActivity sign) {
        click(sign, R.id.qm);
        // The signature pad is started for a result, opened by hand with the same intent, and its
        // result is fed back below.
        ShadowActivity.IntentForResult asked = shadowOf(sign).getNextStartedActivityForResult();
        HandSignActivity hand = open(HandSignActivity.class, asked.intent);
        View pad = hand.findViewById(R.id.hand_sign_view);
        // Every event shares this down time as its base, so the moves form one gesture.
        long t = SystemClock.uptimeMillis();
        // The stroke starts at (40, 60).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart: x goes from 55 to 190 in steps of 15, while y cycles through
            // 72, 84 and 60 as `i % 3` goes 1, 2, 0.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 15, 60 + (i % 3) * 12, 0));
        }
        // The stroke ends at (200, 70), 120 ms after it began.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 70, 0));
        click(hand, R.id.act_sign_sure);
        // Gives the pad screen 600 ms through `later` before it is expected to be finishing.
        later(600);
        assertTrue(hand.isFinishing());
        shadowOf(sign).receiveResult(asked.intent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        Dialog hint = ShadowDialog.getLatestDialog();
        // The returned signature brings up a hint dialog asking the user to drag the signature
        // into place.
        assertTrue(texts(hint.getWindow().getDecorView()).contains("请将签名拖动到签名处"));
        hint.dismiss();
        // The signature image is then visible and ready to drag.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_sign_drag).getVisibility());
    }

    /** 完成 -> the payment screen -> its button (the identity check dialog opens). */
    private static ContractPayActivity pay(ContractSignActivity sign) {
        click(sign, R.id.btn_success);
        ContractPayActivity pay = keep(next(sign, ContractPayActivity.class));
        // Clicking the pay button opens the identity check that the caller goes on to complete.
        click(pay, R.id.btn_pay);
        return pay;
    }

    /** Signature, identity check (nothing to pay), signed: the success screen. */
    private static void signOnScreen(ContractSignActivity sign) {
        handSign(sign);
        ContractPayActivity pay = pay(sign);
        // The button reads 身份校验 when there is nothing to pay.
        assertEquals("身份校验", text(pay, R.id.btn_pay));
        identityCheck();
        next(sign, SignSuccessActivity.class);
    }

    /** The gallery gives one picture; it shows in the grid. */
    private static void evidence(DiffInputActivity diff) {
        ((View) diff.findViewById(R.id.tv_drag_add).getParent()).performClick();
        // The picker's reply carries one file path in the `imageList` string list extra.
        answer(diff, new Intent().putStringArrayListExtra("imageList",
                new ArrayList<>(Collections.singletonList(picture("evidence.png").getPath()))));
        ViewGroup grid = diff.findViewById(R.id.imgs_diff);
        // Waits until at least one image with a drawable appears in the grid.
        await("the picture", () -> images(grid) > 0);
    }

    private static int images(View v) {
        // Counts this view if it is an ImageView holding a drawable, then adds the counts of its
        // children; for example, a grid with one filled and one empty image gives 1.
        int n = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += images(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    private static ContractStore.Contract disputed(ContractStore.Contract c) {
        // Both parties are marked as signed first, and then the dispute state is written over the
        // result under the store lock.
        signedByAll(c);
        synchronized (server().store()) {
            c.flag = ContractStore.DISPUTE;
            c.solve = "0";
            c.signers.get(0).controversy = "金额不符";
        }
        // Returns the same contract so that calls can be chained.
        return c;
    }

    private static byte[] readPdf(ContractStore.Contract c) {
        try {
            return cs().currentPdf(c.id);
        } catch (IOException e) {
            // Wraps the checked `IOException` so that the helper can be used in assertions without
            // a `throws` clause.
            throw new IllegalStateException(e);
        }
    }

    /** A one-paragraph DOCX. */
    private static byte[] docx(String paragraph) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only `word/document.xml` is written, holding one paragraph with one run of text.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>" + paragraph + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // The try-with-resources block has already closed the zip, which writes the archive's
        // central directory, so these bytes form a complete archive.
        return out.toByteArray();
    }
}
