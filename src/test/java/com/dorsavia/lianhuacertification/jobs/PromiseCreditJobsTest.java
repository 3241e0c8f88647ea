/*
 * Robolectric tests that drive the app's credit-promise and company-credit-check screens against
 * the in-process server and its stores, then check what the screens show and what the stores hold.
 * Each test first seeds a signed-in user through realUser and, where it needs one, a promise
 * written straight into PromiseStore. It then walks from the home screen through activities with
 * click and next and asserts on row texts, toasts, dialogs and store fields. The private helpers
 * build on each other: promiseMenu opens the menu, promiseForm goes on to the input form, and fill
 * and pickDate complete it. Robolectric does not run a started activity's result back by itself,
 * so returnResult and returnFromGallery deliver results by hand. Changes to store objects are made
 * under the store's own lock, as realUser does.
 */
package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.JobSupport;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.ui.activity.AboutBreachActivity;
import com.dorsavia.lianhuacertification.ui.activity.ApplyCheckActivity;
import com.dorsavia.lianhuacertification.ui.activity.BrowserActivity;
import com.dorsavia.lianhuacertification.ui.activity.CheckFailActivity;
import com.dorsavia.lianhuacertification.ui.activity.CheckHistoryActivity;
import com.dorsavia.lianhuacertification.ui.activity.CheckPayActivity;
import com.dorsavia.lianhuacertification.ui.activity.CheckSuccessActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractPayActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.CreditInquiryActivity;
import com.dorsavia.lianhuacertification.ui.activity.EditBreachActivity;
import com.dorsavia.lianhuacertification.ui.activity.HandSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.ImageSelectActivity;
import com.dorsavia.lianhuacertification.ui.activity.OtherServeActivity;
import com.dorsavia.lianhuacertification.ui.activity.PromiseHistoryActivity;
import com.dorsavia.lianhuacertification.ui.activity.PromiseInputActivity;
import com.dorsavia.lianhuacertification.ui.activity.PromiseTemplatePreviewActivity;
import com.dorsavia.lianhuacertification.ui.activity.SelectDepartmentActivity;
import com.dorsavia.lianhuacertification.ui.activity.SignSuccessActivity;
import com.dorsavia.lianhuacertification.ui.activity.WaitPromiseActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchContractActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchFileActivity;
import com.dorsavia.lianhuacertification.ui.activity.XycnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import stubserver.MoneyStore;
import stubserver.PromiseStore;
import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.failing;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.pull;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.awaitToast;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickInDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickRight;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.clickRow;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.company;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.dialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.home;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.inDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.pickInDialog;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.realUser;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.row;
import static com.dorsavia.lianhuacertification.jobs.MoneyCreditScreens.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J47-J54: credit promises (make, history, pending and completed, breach repair, the
 * performance report), the company credit check with its report fee, and other services.
 */
@RunWith(RobolectricTestRunner.class)
public class PromiseCreditJobsTest {

    /**
     * Runs before each test and only clears the screens JobSupport remembers, so next() in one
     * test cannot pick up an activity left over from an earlier test.
     */
    @Before
    public void newPhone() {
        JobSupport.forgetScreens();
    }

    /**
     * DAY is a long, so expressions such as 300 * DAY (25,920,000,000 ms) stay in long arithmetic;
     * an int would overflow past about 2.1 billion.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Looked up again on every call rather than cached, so it always reads the current server's
     * promise store.
     */
    private static PromiseStore promises() {
        return PromiseStore.of(server());
    }

    /** A promise the user made from the template, signed or not, ending at endDate. */
    private static PromiseStore.Promise promise(Store.User u, String templateId, boolean signed, long endDate) {
        // Holds the same store lock that realUser takes, so the new promise is only added to the
        // map after every field is set.
        synchronized (server().store()) {
            PromiseStore.Promise p = new PromiseStore.Promise();
            p.id = Store.newId();
            p.userId = u.id;
            p.templateId = templateId;
            // Title and department come from the template itself, which is why the tests can match
            // list rows against p.title.
            p.title = promises().template(templateId).get("title").getAsString();
            p.department = promises().departmentOf(templateId);
            p.category = "InitiativePromise";
            p.body = promises().templateFile(promises().template(templateId));
            // A zero fee with paid already true lets seeded promises skip the pay step and appear
            // straight in the history and completed lists.
            p.fee = MoneyStore.scale(BigDecimal.ZERO);
            p.paid = true;
            p.signed = signed;
            p.signTime = Store.now();
            // The tests use endDate to choose the status: now + 300 days shows 履约中, and now − 2
            // days shows 违约 together with breachReason.
            p.endDate = endDate;
            promises().promises.put(p.id, p);
            return p;
        }
    }

    /** Home → 信用承诺 → the category → 河南省郑州市金水区 → the first department (→ the template) → 填写信息. */
    private static PromiseInputActivity promiseForm(int category, String template) {
        XycnActivity menu = promiseMenu();
        click(menu, category);
        SelectDepartmentActivity departments = next(menu, SelectDepartmentActivity.class);
        // The department list only loads after an area is picked, so the area dialog has to come
        // before the first row is awaited.
        click(departments, R.id.tv_select_area);
        pickArea();
        RecyclerView list = departments.findViewById(R.id.rv);
        // rowText returns null until the adapter has bound row 0, so this wait ends once the first
        // department has arrived from the server.
        await("the departments", () -> rowText(list, 0, R.id.item_department_name) != null);
        clickRow(list, 0);
        // With null, no template dialog is handled; promiseFormChecks uses this for the
        // prove-matter category and goes straight to the preview.
        if (template != null) {
            pickInDialog(template);
            clickInDialog(R.id.tv_ui_confirm);
        }
        PromiseTemplatePreviewActivity preview = next(departments, PromiseTemplatePreviewActivity.class);
        click(preview, R.id.btn_input_info);
        PromiseInputActivity form = next(preview, PromiseInputActivity.class);
        LinearLayout rows = form.findViewById(R.id.ll_input_list);
        // The form rows are built after the screen loads, and fill and pickDate index into them by
        // position, so they must exist first.
        await("the form", () -> rows.getChildCount() > 0);
        return form;
    }

    /** Home → 信用承诺. */
    private static XycnActivity promiseMenu() {
        // Opens home on its home tab, where the 信用承诺 entry is found.
        HomeActivity home = home(R.id.tv_home_tab_home);
        click(home, R.id.xy_cn);
        return next(home, XycnActivity.class);
    }

    private static void pickArea() {
        // The order is province, then city, then district; each pickInDialog waits for its text to
        // show before clicking, so each level's list must load before the next pick.
        pickInDialog("河南省");
        pickInDialog("郑州市");
        pickInDialog("金水区");
    }

    /**
     * Rows follow the template's field order: j47 fills rows 0–3 and picks the date at 4, while
     * the prove-matter form fills 0–2 and picks the date at 3.
     */
    private static View formRow(PromiseInputActivity form, int i) {
        return ((LinearLayout) form.findViewById(R.id.ll_input_list)).getChildAt(i);
    }

    /**
     * Text i goes into row i, so passing more texts than the form has rows would reach a row that
     * does not exist.
     */
    private static void fill(PromiseInputActivity form, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            ((EditText) formRow(form, i).findViewById(R.id.ace_title_content)).setText(texts[i]);
        }
    }

    /** Picks today in the date row's dialog. */
    private static void pickDate(PromiseInputActivity form, int i) {
        // The click opens the date dialog, and confirming it without changes keeps its preset day.
        formRow(form, i).findViewById(R.id.act_title_content).performClick();
        clickInDialog(R.id.tv_ui_confirm);
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    private static void returnResult(Activity from, Activity started) {
        // The started screen must have finished and set its result before that result code and
        // intent can be replayed into the caller's onActivityResult.
        await("the screen to close", started::isFinishing);
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The gallery (ImageSelectActivity) the screen opened returns the picture. */
    private static void returnFromGallery(Activity screen, String path) {
        // A one-element array so the await lambda can hand back the matching intent.
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        await("the gallery", () -> {
            ShadowActivity.IntentForResult r;
            // Drains the recorded started-for-result intents until the gallery one turns up; any
            // other intents taken on the way are dropped.
            while ((r = shadowOf(screen).getNextStartedActivityForResult()) != null) {
                if (ImageSelectActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                    gallery[0] = r;
                    return true;
                }
            }
            return false;
        });
        // The screens read the chosen pictures from the "imageList" string-list extra; here it
        // holds a single path.
        Intent data = new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(path)));
        // Reusing the recorded request code makes the screen treat the result as the answer to its
        // own gallery request.
        shadowOf(screen).callOnActivityResult(gallery[0].requestCode, Activity.RESULT_OK, data);
        // Runs the main looper so the screen handles the result before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the phone's gallery. */
    private static String picture(String name) throws IOException {
        File file = new File(JobSupport.context().getCacheDir(), name + ".png");
        // A 60×40 RGB image with one filled rectangle; j50 later compares the uploaded copy with
        // these exact bytes.
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(10, 10, 40, 20);
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** The phone-code check of the pay screens. */
    private static void safeCheck(Store.User u) {
        // Clicking the countdown asks the server for an SMS code. The wait ends once the server
        // has recorded a code for the user's mobile, and that same code is typed in before
        // confirming.
        clickInDialog(R.id.cv_safe_countdown);
        await("the SMS code", () -> server().lastSmsCode(u.mobile) != null);
        ((EditText) dialog(R.id.et_safe_code).findViewById(R.id.et_safe_code)).setText(server().lastSmsCode(u.mobile));
        clickInDialog(R.id.tv_ui_confirm);
    }

    @Test
    public void j47_makePromise() {
        Store.User u = realUser(true);
        // Starts the user with 20.00 so that the 10.00 fee checked below leaves 10.00, as the last
        // assertion expects.
        MoneyStore.of(server()).userBalances.put(u.id, new BigDecimal("20.00"));
        // The four filled texts go into the company name, credit code, signer and content rows, in
        // that order.
        PromiseInputActivity form = promiseForm(R.id.sb_initiative_promise, "企业主动型信用承诺书");
        fill(form, company(u).name, company(u).creditCode, "李明", "按时履行合同义务");
        pickDate(form, 4);
        click(form, R.id.btn_next);

        ContractSignActivity sign = next(form, ContractSignActivity.class);
        click(sign, R.id.qm);
        HandSignActivity hand = next(sign, HandSignActivity.class);
        View pad = hand.findViewById(R.id.hand_sign_view);
        long t = SystemClock.uptimeMillis();
        // A down, move and up stroke across the pad, each 50 ms apart, leaves a drawn line, so the
        // signature is not empty.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 90, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 30, 0));
        click(hand, R.id.act_sign_sure);
        // Idling for a second lets delayed main-thread tasks queued by the confirm click run
        // before the result is collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clears earlier toasts so that awaitToast only matches a toast raised after the signature
        // is returned.
        ShadowToast.reset();
        returnResult(sign, hand);
        // 签名上传并合成到承诺书里
        awaitToast("操作成功");

        click(sign, R.id.btn_success);
        ContractPayActivity pay = next(sign, ContractPayActivity.class);
        // The fee shown before paying; it matches the 10.00 taken from the balance.
        assertEquals("￥10.00", text(pay, R.id.tv_pay_money));
        click(pay, R.id.btn_pay);
        safeCheck(u);
        next(sign, SignSuccessActivity.class);

        // The user has no other promises, so the only one is the one just made.
        PromiseStore.Promise made = promises().promisesOf(u).get(0);
        assertEquals("企业主动型信用承诺书", made.title);
        assertEquals(company(u).id, made.companyId);
        assertTrue(made.paid && made.signed);
        // A paid and signed promise whose end date is still ahead reports ServiceIng.
        assertEquals("ServiceIng", made.creditFlag());
        assertEquals(new BigDecimal("10.00"), MoneyStore.of(server()).userBalance(u.id));
    }

    @Test
    public void promiseFormChecks() {
        realUser(false);
        PromiseInputActivity form = promiseForm(R.id.sb_prove_matter, null);
        // Pressing next on an empty form fails the first check, the text rows, with 请输入.
        click(form, R.id.btn_next);
        awaitToast("请输入");
        fill(form, "李明", "410105199001011234", "办理个体工商户登记");
        // The toast text changes, but clearing still stops awaitToast from reading an older toast.
        ShadowToast.reset();
        click(form, R.id.btn_next);
        // With all text rows filled, the remaining required field, the date row at index 3, raises
        // 请选择.
        awaitToast("请选择");
        // 到期日期可以不选
        pickDate(form, 3);
        click(form, R.id.btn_next);
        next(form, ContractSignActivity.class);
    }

    @Test
    public void j48_promiseHistory() {
        Store.User u = realUser(false);
        // A signed promise ending in 300 days, so its history row exists and the file can be
        // downloaded.
        PromiseStore.Promise p = promise(u, "t-personal-initiative", true, Store.now() + 300 * DAY);
        XycnActivity menu = promiseMenu();
        // The history is reached through the title bar's right text on the promise menu, not
        // through a row.
        clickRight(menu);
        PromiseHistoryActivity history = next(menu, PromiseHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        await("the promise", () -> p.title.equals(rowText(list, 0, R.id.act_item_promise_title)));
        assertEquals("签署人:李明", rowText(list, 0, R.id.act_item_promise_singer));

        clickRow(list, 0);
        WatchContractActivity file = next(history, WatchContractActivity.class);
        click(file, R.id.tv_download);
        await("the download", file::isFinishing);
        // The downloaded file's name ends with "_" plus the promise title; at least one such file
        // in the folder counts as success.
        assertTrue(new File(FileUtils.createFileFolderAddress()).list((dir, name) -> name.endsWith("_" + p.title)).length > 0);
    }

    @Test
    public void j49_pendingAndCompletedPromises() {
        Store.User u = realUser(false);
        // The unsigned promise should appear only in the pending list as 未签署, and the signed one
        // in the completed list as 履约中.
        PromiseStore.Promise pending = promise(u, "t-personal-prove", false, Store.now() + 300 * DAY);
        PromiseStore.Promise signed = promise(u, "t-personal-initiative", true, Store.now() + 300 * DAY);
        HomeActivity home = home(R.id.tv_home_tab_contract);
        click(home, R.id.sb_wait_cn);
        RecyclerView waiting = next(home, WaitPromiseActivity.class).findViewById(R.id.rv_list);
        await("the pending promise", () -> pending.title.equals(rowText(waiting, 0, R.id.tv_title)));
        assertEquals("未签署", rowText(waiting, 0, R.id.tv_status));

        click(home, R.id.sb_over_cn);
        WaitPromiseActivity done = next(home, WaitPromiseActivity.class);
        RecyclerView over = done.findViewById(R.id.rv_list);
        await("the signed promise", () -> signed.title.equals(rowText(over, 0, R.id.tv_title)));
        assertEquals("履约中", rowText(over, 0, R.id.tv_status));
        clickRow(over, 0);
        next(done, WatchFileActivity.class);

        // a download that breaks off closes the wait and says so
        failing(".pdf", () -> {
            clickRow(over, 0);
            next(done, WatchFileActivity.class);
            awaitToast("下载失败");
        });
        // The latest dialog, the wait dialog, must be closed after the failed download and not
        // left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j50_repairBreach() throws IOException {
        Store.User u = realUser(false);
        // An end date two days past makes the completed list show 违约, and opening the row leads to
        // the breach details.
        PromiseStore.Promise p = promise(u, "t-personal-initiative", true, Store.now() - 2 * DAY);
        HomeActivity home = home(R.id.tv_home_tab_contract);
        click(home, R.id.sb_over_cn);
        WaitPromiseActivity done = next(home, WaitPromiseActivity.class);
        RecyclerView over = done.findViewById(R.id.rv_list);
        await("the breach", () -> "违约".equals(rowText(over, 0, R.id.tv_status)));
        clickRow(over, 0);
        AboutBreachActivity about = next(done, AboutBreachActivity.class);
        assertEquals(p.breachReason, text(about, R.id.tv_content));

        click(about, R.id.tv_next);
        EditBreachActivity edit = next(about, EditBreachActivity.class);
        // Submitting with no picture chosen is refused with 请选择图片.
        click(edit, R.id.tv_submit);
        awaitToast("请选择图片");
        RecyclerView pictures = edit.findViewById(R.id.rv_img);
        // The first row's fiv view of the picture grid opens the gallery, which returnFromGallery
        // then answers.
        row(pictures, 0).findViewById(R.id.fiv).performClick();
        String evidence = picture("evidence");
        returnFromGallery(edit, evidence);
        click(edit, R.id.tv_submit);
        // Closing the success dialog finishes both the edit screen and the breach details screen
        // underneath it.
        clickInDialog(R.id.tv_close);
        assertTrue(about.isFinishing());
        assertTrue(edit.isFinishing());
        assertEquals(2, p.xfType);
        // The first stored repair evidence must hold exactly the bytes of the picture that was
        // picked.
        assertArrayEquals(Files.readAllBytes(Paths.get(evidence)), Files.readAllBytes(server().fileOf(p.repairEvidence.get(0)).toPath()));
    }

    @Test
    public void j51_performanceReport() throws IOException {
        Store.User u = realUser(false);
        // One promise still in progress, which the report summarises as 1 made and 1 in progress.
        promise(u, "t-personal-initiative", true, Store.now() + 300 * DAY);
        HomeActivity home = home(R.id.tv_home_tab_me);
        click(home, R.id.sb_personal_data_performance_report);
        BrowserActivity report = next(home, BrowserActivity.class);
        // The report page is opened by URL, with the user's id and type=user in the query.
        assertTrue(report.getIntent().getStringExtra("url").endsWith("report/h5?id=" + u.id + "&type=user&isShowTitle=1"));

        clickRight(report);
        awaitToast("文件已经下载到" + FileUtils.createReportFolderAddress());
        File docx = new File(FileUtils.createReportFolderAddress(), "履约报告-" + u.displayName() + ".docx");
        // A .docx is a zip archive; its word/document.xml holds the body text that is checked for
        // the summary line.
        try (ZipFile zip = new ZipFile(docx)) {
            String body = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("信用承诺：共 1 份，履约中 1 份"));
        }
    }

    /** Home → 企业征信 → 企业信用核查 (the application history). */
    private static CheckHistoryActivity checkHistory() {
        // Home, then company credit, then the check entry, which opens the application history
        // first.
        HomeActivity home = home(R.id.tv_home_tab_home);
        click(home, R.id.iv_company_credit);
        CreditInquiryActivity inquiry = next(home, CreditInquiryActivity.class);
        click(inquiry, R.id.sb_credit_inquiry_check);
        return next(inquiry, CheckHistoryActivity.class);
    }

    /**
     * Fills the name and code, picks the ID-card and licence pictures through the gallery, picks
     * the area and submits; the caller closes the result dialog.
     */
    private static void applyFor(ApplyCheckActivity apply, String name, String code) throws IOException {
        type(apply, R.id.et_name, name);
        type(apply, R.id.et_code, code);
        click(apply, R.id.iv_sfz);
        returnFromGallery(apply, picture("idcard"));
        click(apply, R.id.iv_yyzz);
        returnFromGallery(apply, picture("licence"));
        click(apply, R.id.ll_area);
        pickArea();
        click(apply, R.id.tv_submit);
    }

    /**
     * Returns the resource id the status background was made from, which Robolectric's drawable
     * shadow records, so the badge can be compared with R.mipmap ids.
     */
    private static int badge(RecyclerView list, int position) {
        Drawable background = row(list, position).findViewById(R.id.tv_status).getBackground();
        return shadowOf(background).getCreatedFromResId();
    }

    @Test
    public void j52_j53_creditCheckAndReport() throws IOException {
        Store.User u = realUser(false);
        CheckHistoryActivity history = checkHistory();
        // A new user has no applications, so the empty view must be shown before applying.
        await("the empty history", () -> history.findViewById(R.id.ll_empty).isShown());
        click(history, R.id.tv_submit);
        ApplyCheckActivity apply = next(history, ApplyCheckActivity.class);
        applyFor(apply, "北京华信合同服务有限公司", "91110108MA01R3LX2B");
        // Closing the result dialog finishes the apply screen and returns to the history, which
        // then lists the new application.
        clickInDialog(R.id.tv_close);
        assertTrue(apply.isFinishing());

        RecyclerView list = history.findViewById(R.id.rv_list);
        await("the application", () -> "审核通过".equals(rowText(list, 0, R.id.tv_status)));
        assertEquals(R.mipmap.check_success, badge(list, 0));
        clickRow(list, 0);
        CheckSuccessActivity passed = next(history, CheckSuccessActivity.class);

        // 报告费：微信没有付款，仍未支付
        click(passed, R.id.tv_down);
        // The fee dialog has to appear before the first download; its text states the 50.00
        // amount.
        inDialog("下载需要支付50.00元，后续该文件下载不需要支付费用，仅支付一次");
        clickInDialog(R.id.tv_ui_confirm);
        CheckPayActivity pay = next(passed, CheckPayActivity.class);
        // Picks the pay mode in row 1 of the mode list before paying.
        clickRow(pay.findViewById(R.id.rv_pay_mode), 1);
        click(pay, R.id.btn_pay);
        safeCheck(u);
        MoneyStore money = MoneyStore.of(server());
        // Waits until the newest order belongs to this user, so the checks below look at the order
        // this payment created.
        await("the order", () -> money.lastOrderId() != null && u.id.equals(money.orders.get(money.lastOrderId()).userId));
        JobSupport.settle();
        // Once pending work has settled with the order still unpaid, the pay screen stays open.
        assertFalse(pay.isFinishing());
        assertTrue(money.unpaidOrderIds().contains(money.lastOrderId()));

        // 支付平台的通知到了以后直接下载
        money.confirmPayment(money.lastOrderId());
        String report = passed.getIntent().getStringExtra("path");
        // The part after the last '/' is the file name; for a path ending "/r/x.pdf" that is
        // "x.pdf", and requests for that name fail inside this block.
        failing(report.substring(report.lastIndexOf('/') + 1), () -> {
            click(passed, R.id.tv_down);
            awaitToast("下载失败");
        });
        // No wait dialog may remain after the failed download.
        assertNull(dialog(R.id.tv_base_wait_message));
        click(passed, R.id.tv_down);
        awaitToast("文件已经下载到" + FileUtils.createFileFolderAddress());
        // The saved report is looked up by the same file name under the folder
        // createFileWithoutTimeAddress uses.
        assertTrue(new File(FileUtils.createFileWithoutTimeAddress(report.substring(report.lastIndexOf('/') + 1))).exists());
    }

    @Test
    public void creditCheckErrors() throws IOException {
        realUser(false);
        CheckHistoryActivity history = checkHistory();
        click(history, R.id.tv_submit);
        ApplyCheckActivity apply = next(history, ApplyCheckActivity.class);
        type(apply, R.id.et_name, "北京华信合同服务有限公司");
        type(apply, R.id.et_code, "91110108MA01R3LX2B");
        // Submitting with only the name and code is refused, asking first for the legal person's
        // ID-card copy.
        click(apply, R.id.tv_submit);
        awaitToast("请选择法人身份证复印件");

        // 信用代码不一致：驳回，修改后再提交
        applyFor(apply, "北京华信合同服务有限公司", "91110108MA01R3LX2C");
        clickInDialog(R.id.tv_close);
        RecyclerView list = history.findViewById(R.id.rv_list);
        await("the rejection", () -> "审核驳回".equals(rowText(list, 0, R.id.tv_status)));
        assertEquals(R.mipmap.check_fail, badge(list, 0));
        clickRow(list, 0);
        CheckFailActivity failed = next(history, CheckFailActivity.class);
        assertEquals("驳回原因：企业名称与统一社会信用代码不一致，未查询到该企业的工商登记信息", text(failed, R.id.tv_msg));
        click(failed, R.id.tv_edit);
        ApplyCheckActivity edit = next(failed, ApplyCheckActivity.class);
        // The edit screen opens filled in with the rejected application, so the wait ends once the
        // old code shows.
        await("the application filled in", () -> "91110108MA01R3LX2C".equals(text(edit, R.id.et_code)));
        type(edit, R.id.et_code, "91110108MA01R3LX2B");
        click(edit, R.id.tv_submit);
        clickInDialog(R.id.tv_close);
        await("the application passed", () -> "审核通过".equals(rowText(list, 0, R.id.tv_status)));
        // One row only: resubmitting updates the rejected application instead of adding a second
        // one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void j54_otherServices() {
        realUser(false);
        HomeActivity home = home(R.id.tv_home_tab_home);
        click(home, R.id.other_serve);
        OtherServeActivity services = next(home, OtherServeActivity.class);
        RecyclerView list = services.findViewById(R.id.rv_other_serve_list);
        // The first row is 法律咨询, provided by 郑州市公共法律服务中心, and there are four services in all.
        await("the services", () -> "法律咨询".equals(rowText(list, 0, R.id.tv_title)));
        assertEquals("郑州市公共法律服务中心", rowText(list, 0, R.id.tv_name));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void departmentsOfANewAreaAndAFailedPreview() {
        realUser(false);
        XycnActivity menu = promiseMenu();
        click(menu, R.id.sb_initiative_promise);
        SelectDepartmentActivity departments = next(menu, SelectDepartmentActivity.class);
        click(departments, R.id.tv_select_area);
        pickArea();
        RecyclerView list = departments.findViewById(R.id.rv);
        // The first department for the picked district has to load before anything else is tried.
        await("the departments", () -> "郑州市市场监督管理局".equals(rowText(list, 0, R.id.item_department_name)));
        // Here pull with false is followed by the no-more-data toast, so the single page of
        // departments is all there is.
        pull(departments.findViewById(R.id.refresh), false);
        awaitToast("没有更多数据了");

        // 模板下载失败：关掉加载框并提示
        failing(".pdf", () -> {
            clickRow(list, 0);
            pickInDialog("个人主动型信用承诺书");
            clickInDialog(R.id.tv_ui_confirm);
            next(departments, PromiseTemplatePreviewActivity.class);
            awaitToast("下载失败");
        });
        // The failed template download must not leave a wait dialog open.
        assertNull(dialog(R.id.tv_base_wait_message));

        // 换一个地区从第一页查起
        click(departments, R.id.tv_area_name);
        inDialog("金水区");
        clickInDialog(R.id.tv_address_city);
        pickInDialog("洛阳市");
        pickInDialog("西工区");
        // The new area has no departments, so the toast shows and the list is emptied instead of
        // keeping the old area's rows.
        awaitToast("没有查到该地区下的部门信息");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void promiseHistoryPages() {
        Store.User u = realUser(false);
        // Ten promises make exactly one full page, so asking for more afterwards brings no new
        // rows.
        for (int i = 0; i < 10; i++) {
            promise(u, "t-personal-initiative", true, Store.now() + 300 * DAY);
        }
        XycnActivity menu = promiseMenu();
        clickRight(menu);
        PromiseHistoryActivity history = next(menu, PromiseHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        await("page 1", () -> list.getAdapter().getItemCount() == 10);
        pull(history.findViewById(R.id.refresh), false);
        awaitToast("没有更多数据了");

        // 又有了第 11 份承诺：第二页加载失败后再加载，仍是第二页
        promise(u, "t-personal-prove", true, Store.now() + 300 * DAY);
        JobSupport.loadMoreAfterAFailure(history.findViewById(R.id.refresh), list, "credit/getcredit", 10, 11);
    }

    @Test
    public void breachReasonShownAfterARefresh() {
        Store.User u = realUser(false);
        PromiseStore.Promise p = promise(u, "t-personal-initiative", true, Store.now() + 300 * DAY);
        HomeActivity home = home(R.id.tv_home_tab_contract);
        click(home, R.id.sb_over_cn);
        RecyclerView over = next(home, WaitPromiseActivity.class).findViewById(R.id.rv_list);
        await("the signed promise", () -> "履约中".equals(rowText(over, 0, R.id.tv_status)));

        // 到期未履约：下拉刷新后同一行显示违约和原因
        synchronized (server().store()) {
            // Moves the end date two days back under the store lock, which turns the same promise
            // into a breach at the next load.
            p.endDate = Store.now() - 2 * DAY;
        }
        // Pull with true on the list's parent reloads the list in place, without leaving the
        // screen.
        pull((ViewGroup) over.getParent(), true);
        await("the breach", () -> "违约".equals(rowText(over, 0, R.id.tv_status)));
        // After the reload, row 0's reason view is visible and shows the promise's breachReason.
        View reason = row(over, 0).findViewById(R.id.tv_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals(p.breachReason, ((TextView) reason).getText().toString());
    }

    @Test
    public void repairTemplateDownloadFails() {
        Store.User u = realUser(false);
        PromiseStore.Promise p = promise(u, "t-personal-initiative", true, Store.now() - 2 * DAY);
        // Opens the repair screen directly with the promise id in the "id" extra, skipping the
        // list and breach screens.
        Intent intent = new Intent(JobSupport.context(), EditBreachActivity.class).putExtra("id", p.id);
        EditBreachActivity edit = JobSupport.open(EditBreachActivity.class, intent);
        // 模板下载失败：关掉加载框并提示，再点一次重新下载
        failing(".pdf", () -> {
            click(edit, R.id.tv_down);
            awaitToast("下载失败");
        });
        // The failed download closes its wait dialog, and the second tap below then saves the
        // template.
        assertNull(dialog(R.id.tv_base_wait_message));
        click(edit, R.id.tv_down);
        awaitToast("文件已经下载到" + FileUtils.createFileFolderAddress());
    }
}
