/*
 * Drives the app's contract and template screens under Robolectric, with each test first writing
 * users, contracts, companies or templates straight into the server's Store. Each test then logs
 * in, moves from screen to screen with the JobSupport and ContractScreens helpers, and waits with
 * await or settle before asserting on rows, tab counts, toasts and downloaded files. Steps wrapped
 * in failing(...) check the failure toast or a missing file, and the steps after it check that the
 * app recovers. The private helpers at the end open the template hub, clear download targets, read
 * tab counts, press Enter, open the filter popup, add companies and render QR codes to PNG files
 * for the scanner to decode.
 */
package com.dorsavia.lianhuacertification.jobs;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractListActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractTemplateReviewActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.MeInitiatedActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.PromiseTemplatePreviewActivity;
import com.dorsavia.lianhuacertification.ui.activity.SearchContractTemplateActivity;
import com.dorsavia.lianhuacertification.ui.activity.ZXingViewActivity;
import com.dorsavia.lianhuacertification.ui.fragment.SearchContractActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import stubserver.ContractStore;
import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.failing;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.loadMoreAfterAFailure;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.pull;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.settle;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.ContractScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contract browsing J33-J37 and templates J38-J39 (shared/reference/jobs.md §E, §F) through the
 * app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractBrowseJobsTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test in the class, so freshEventBus is called once per test
        // before any screen opens.
        freshEventBus();
    }

    /** J33: Home's waiting list, the Contract tab's counts by scope, a category list and its state filter. */
    @Test
    public void browseContracts() {
        // a is the account that logs in; b appears alongside a in every contract below.
        Store.User a = account("许甲");
        Store.User b = account("何乙");
        ContractStore.Contract mine = contract(a, true, b);
        ContractStore.Contract toMe = contract(b, false, a);
        ContractStore.Contract done = signedByAll(contract(b, true, a));
        ContractStore.Contract back = contract(a, false, b);
        // back gets the WITHDRAW flag so the state filter later has exactly one row to keep; this
        // write comes before any screen has loaded.
        back.flag = ContractStore.WITHDRAW;

        HomeActivity home = login(a);
        // The waiting count must read 2, and the two rows are toMe and mine; done is signed by all
        // and back is withdrawn.
        await("待我签署(2)", () -> "待我签署(2)".equals(text(home, R.id.atv_wait_for_me_to_sign)));
        await("the waiting rows", () -> row(home.findViewById(R.id.rv_home_sign), toMe.title) != null
                && row(home.findViewById(R.id.rv_home_sign), mine.title) != null);

        click(home, R.id.tv_home_tab_contract);
        // Expected figures for a: initiated 2 (mine and back), received 2 (toMe and done), waiting
        // 2, signed 1 (done); the opposition row shows no number, so count() returns "".
        await("the counts", () -> count(home, R.id.sb_me_initiated).equals("2"));
        assertEquals("2", count(home, R.id.sb_me_received));
        assertEquals("2", count(home, R.id.sb_me_Wait_for_me_to_sign));
        assertEquals("1", count(home, R.id.sb_me_signed));
        assertEquals("", count(home, R.id.sb_opposition_contract));
        TabLayout scope = home.findViewById(R.id.tab_device);
        // Tab index 2 switches the counts to the company scope; a has no company in this test, so
        // the initiated count empties, and tab 0 brings back the figures for all.
        scope.getTabAt(2).select();
        await("the company counts", () -> count(home, R.id.sb_me_initiated).isEmpty());
        scope.getTabAt(0).select();
        await("all counts", () -> count(home, R.id.sb_me_initiated).equals("2"));

        click(home, R.id.sb_me_initiated);
        ContractListActivity list = keep(next(home, ContractListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv);
        await("both rows", () -> row(rows, mine.title) != null && row(rows, back.title) != null);
        // Confirming before a state is chosen is refused with a toast, and the same popup is then
        // used for the actual choice.
        PopupWindow filter = filter(list);
        filter.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        assertEquals("请选择合同的状态", lastToast());
        tapIn(filter.getContentView(), R.id.rv_filter_state, "已撤回");
        filter.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        // After filtering by the withdrawn state only back is left; done was never in this list
        // because b, not a, initiated it.
        await("the withdrawn one only", () -> row(rows, mine.title) == null && row(rows, back.title) != null);
        assertNull(row(rows, done.title));
    }

    /**
     * J34: manage mode, nothing chosen is refused, the chosen contract goes from the list and for
     * this user; the one whose id is part of its id (as 1 of 12) stays.
     */
    @Test
    public void deleteContracts() {
        Store.User a = account("吕甲");
        Store.User b = account("施乙");
        ContractStore.Contract gone = contract(a, false, b);
        ContractStore.Contract kept = contract(a, false, b);
        // gone is re-keyed to kept's id plus "2", so kept's id is a prefix of gone's and the
        // delete must touch only the exact id; the remove and put share the store's monitor, so
        // code that also locks it never sees the contract missing.
        synchronized (server().store()) {
            cs().contracts.remove(gone.id);
            gone.id = kept.id + "2";
            cs().contracts.put(gone.id, gone);
        }
        HomeActivity home = login(a);
        click(home, R.id.tv_home_tab_contract);
        click(home, R.id.sb_me_initiated);
        ContractListActivity list = keep(next(home, ContractListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv);
        await("the rows", () -> row(rows, gone.title) != null && row(rows, kept.title) != null);
        // Tapping the title bar's 管理 text enters manage mode, which must show the delete bar.
        withText(list.findViewById(R.id.tb_title_contract), "管理").performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_delete_info).getVisibility());
        // With nothing ticked, the delete is refused with a toast.
        click(list, R.id.tv_delete);
        assertEquals("请选择要删除的合同", lastToast());

        // Ticks only gone's select icon before deleting, so exactly one row should leave the list.
        row(rows, gone.title).findViewById(R.id.item_select_delete_iv).performClick();
        click(list, R.id.tv_delete);
        await("the row gone", () -> row(rows, gone.title) == null);
        assertNotNull(row(rows, kept.title));
        // The store records the delete as hiding: gone is hidden for a alone and kept for no one,
        // so the prefix id did not pull kept along.
        assertTrue(gone.hiddenFor.contains(a.id));
        assertTrue(gone.hiddenFor.size() == 1 && kept.hiddenFor.isEmpty());
    }

    /** J35: search from the Contract tab (an empty query is refused), a result opens its details. */
    @Test
    public void searchContracts() {
        Store.User a = account("张甲");
        Store.User b = account("孔乙");
        ContractStore.Contract wanted = contract(b, false, a);
        ContractStore.Contract other = contract(a, false, b);
        HomeActivity home = login(a);
        click(home, R.id.tv_home_tab_contract);
        click(home, R.id.ll_contract_search);
        SearchContractActivity search = keep(next(home, SearchContractActivity.class));
        EditText query = search.findViewById(R.id.tv_search_contract_hints);
        enter(query);
        assertEquals("请输入搜索的内容", lastToast());

        // The query is the title from its seventh character on, so the match must come from part
        // of the title; the title needs at least six characters or substring throws.
        query.setText(wanted.title.substring(6));
        enter(query);
        RecyclerView rows = search.findViewById(R.id.rv);
        await("the result", () -> row(rows, wanted.title) != null);
        assertNull(row(rows, other.title));
        tapRow(search, R.id.rv, wanted.title);
        // The details screen must show the same title as the row that opened it.
        ContractInfoActivity info = loaded(next(search, ContractInfoActivity.class));
        assertEquals(wanted.title, text(info, R.id.act_contract_title));
    }

    /** J36: My business -> 合同管理: the company's contracts; its search and state filter stay on them. */
    @Test
    public void companyContracts() {
        Store.User a = account("曹法人");
        Store.User b = account("严乙");
        Store.Company company = company(a, "联华测试科技有限公司");
        ContractStore.Contract ofCompany = contract(a, true, b);
        ContractStore.Contract personal = contract(a, true, b);
        // Ties ofCompany to the company by office id, name and credit code under the store's lock;
        // personal gets no office, so it must stay out of company mode.
        synchronized (server().store()) {
            ofCompany.initiatorOfficeId = company.id;
            ofCompany.initiator.officename = company.name;
            ofCompany.initiator.officecode = company.creditCode;
        }
        HomeActivity home = login(a);
        click(home, R.id.tv_home_tab_me);
        click(home, R.id.sb_personal_data_my_business);
        MyBusinessActivity business = keep(next(home, MyBusinessActivity.class));
        // Waits for the company's name on My business before tapping contract management, so the
        // company has loaded first.
        await("the company", () -> texts(business.getWindow().getDecorView()).contains(company.name));
        click(business, R.id.sb_my_business_contract_manage);
        ContractListActivity list = keep(next(business, ContractListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv);
        await("the company's contract", () -> row(rows, ofCompany.title) != null);
        assertNull(row(rows, personal.title));

        // 企业模式下的搜索和筛选仍是企业的合同
        EditText query = list.findViewById(R.id.tv_search_contract_hint);
        // Contracts from contract() match this query, as searchPages shows with eleven of them, so
        // personal would match as well; its absence shows the search keeps to the company's
        // contracts.
        query.setText("房屋租赁");
        enter(query);
        settle();
        assertNotNull(row(rows, ofCompany.title));
        assertNull(row(rows, personal.title));
        PopupWindow filter = filter(list);
        // The state filter is held to the same rule: 待签署 keeps ofCompany and still leaves personal
        // out.
        tapIn(filter.getContentView(), R.id.rv_filter_state, "待签署");
        filter.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        settle();
        assertNotNull(row(rows, ofCompany.title));
        assertNull(row(rows, personal.title));
    }

    /** J37: the PC site's QR code of my contract opens it; a code of another phone's contract is refused. */
    @Test
    public void scanContractCode() throws Exception {
        Store.User a = account("金甲");
        Store.User b = account("魏乙");
        ContractStore.Contract mine = contract(a, true, b);
        ContractStore.Contract theirs = contract(b, true, a);
        HomeActivity home = login(a);
        // CAMERA is granted to the application before the scan screen is opened.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.iv_home_search_zxing);
        ZXingViewActivity scan = keep(next(home, ZXingViewActivity.class));
        QRCodeView camera = scan.findViewById(R.id.zxingview);

        // decodeQRCode reads the PNG at that path instead of a camera frame, and later(600) gives
        // the result time to come through; theirs was initiated by b, so a is told to log in as
        // the initiator.
        camera.decodeQRCode(qr(cs().qrPayload(theirs.id)).getPath());
        later(600);
        assertEquals("请登录该合同的发起人账号进行签署", lastToast());

        // mine was initiated by a, so the same scan path opens its details instead.
        camera.decodeQRCode(qr(cs().qrPayload(mine.id)).getPath());
        later(600);
        ContractInfoActivity info = loaded(next(scan, ContractInfoActivity.class));
        assertEquals(mine.title, text(info, R.id.act_contract_title));
    }

    /** J38: Home -> 合同协议: the system templates; one previewed as PDF and downloaded. */
    @Test
    public void browseTemplates() {
        // The target is deleted first, so a nonzero length later can only come from this download.
        File kept = noDownload("借款合同.pdf");
        ContractProtocolActivity hub = templateHub("钱甲");
        RecyclerView rows = hub.findViewById(R.id.rv);
        await("the templates", () -> row(rows, "借款合同") != null && row(rows, "劳动合同") != null);
        row(rows, "借款合同").findViewById(R.id.tv_item_review).performClick();
        // The review screen is built through an ActivityController from the started intent so the
        // test can pause, stop and destroy it afterwards.
        ActivityController<ContractTemplateReviewActivity> screen = Robolectric.buildActivity(
                ContractTemplateReviewActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        ContractTemplateReviewActivity review = screen.get();
        PDFView pdf = review.findViewById(R.id.preview_pdf);
        await("the PDF", () -> pdf.getPageSize(0).getWidth() > 0);
        click(review, R.id.ll_download);
        await("the kept file", () -> kept.length() > 0);
        assertEquals("文件已经下载到" + FileUtils.createFileFolderAddress(), lastToast());
        // Tearing the screen down must leave the downloaded file in place, which the next assert
        // checks.
        screen.pause().stop().destroy();
        assertTrue(kept.length() > 0);

        // The row's own download button saves the other template straight into the downloads
        // folder, without the preview.
        row(rows, "劳动合同").findViewById(R.id.tv_item_download).performClick();
        await("the download", () -> new File(FileUtils.createFileFolderAddress(), "劳动合同.pdf").length() > 0);
    }

    /** J38: a load-more that fails is asked for again by the next one, and its rows show then. */
    @Test
    public void templatesPageAfterAFailedLoadMore() {
        // Pads the template list to at least eleven entries so it runs past one page; ids and
        // titles take the list's size at that moment, so each added one is distinct, and nothing
        // is added if eleven already exist.
        synchronized (cs().templates) {
            while (cs().templates.size() < 11) {
                ContractStore.Template t = new ContractStore.Template();
                t.id = "page" + cs().templates.size();
                t.title = "分页模板" + cs().templates.size();
                cs().templates.add(t);
            }
        }
        ContractProtocolActivity hub = templateHub("钱乙");
        // The two numbers passed line up with the list before and after the next page: ten rows,
        // then all eleven.
        loadMoreAfterAFailure(hub.findViewById(R.id.refresh), hub.findViewById(R.id.rv), "getcontracttemplate", 10, 11);
    }

    /** J38: a template download that breaks off closes the wait and says so; the next tap fetches the whole file. */
    @Test
    public void templateDownloadBreaksOff() {
        File kept = noDownload("债权转让协议.pdf");
        ContractProtocolActivity hub = templateHub("钱丙");
        RecyclerView rows = hub.findViewById(R.id.rv);
        await("the templates", () -> row(rows, "债权转让协议") != null);
        // A one-slot array carries the review screen out of the lambda, where locals must be
        // effectively final.
        ContractTemplateReviewActivity[] review = new ContractTemplateReviewActivity[1];
        failing(".pdf", () -> {
            // Opening the review starts the PDF fetch, which breaks off inside failing(".pdf");
            // the failure toast must appear and the wait dialog must be closed.
            row(rows, "债权转让协议").findViewById(R.id.tv_item_review).performClick();
            review[0] = next(hub, ContractTemplateReviewActivity.class);
            await("the failure", () -> "下载失败".equals(lastToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Clearing toasts makes the second await see a new failure toast rather than the first
            // one.
            ShadowToast.reset();
            click(review[0], R.id.ll_download);
            await("the failure", () -> "下载失败".equals(lastToast()));
        });
        // After failing ends no partial file may exist, and the next tap must write the file with
        // content.
        assertFalse(kept.exists());
        click(review[0], R.id.ll_download);
        await("the kept file", () -> kept.length() > 16);
    }

    /** J39: template search (an empty query is refused), then clearing shows all again. */
    @Test
    public void searchTemplates() {
        ContractProtocolActivity hub = templateHub("孙甲");
        click(hub, R.id.ll_search_contract_template);
        SearchContractTemplateActivity search = next(hub, SearchContractTemplateActivity.class);
        RecyclerView rows = search.findViewById(R.id.rv);
        // Searching with the field empty is refused with a toast.
        click(search, R.id.tv_search_contract_template);
        assertEquals("请输入搜索内容", lastToast());

        type(search, R.id.et_search_contract_template, "合同");
        click(search, R.id.tv_search_contract_template);
        // 合同 matches 借款合同 but not 保密协议, which has no 合同 in its title.
        await("the matches", () -> row(rows, "借款合同") != null && row(rows, "保密协议") == null);
        // Typing an empty text, with no tap on search, must bring the full list back.
        type(search, R.id.et_search_contract_template, "");
        await("all again", () -> row(rows, "保密协议") != null);
    }

    /** J39: a download from the results that breaks off leaves no file behind, so the next tap fetches it whole. */
    @Test
    public void searchedTemplateDownloadBreaksOff() {
        File kept = noDownload("商品买卖合同.pdf");
        ContractProtocolActivity hub = templateHub("孙丙");
        click(hub, R.id.ll_search_contract_template);
        SearchContractTemplateActivity search = next(hub, SearchContractTemplateActivity.class);
        RecyclerView rows = search.findViewById(R.id.rv);
        type(search, R.id.et_search_contract_template, "买卖");
        click(search, R.id.tv_search_contract_template);
        await("the match", () -> row(rows, "商品买卖合同") != null);
        // Inside failing the PDF request breaks off; settle() runs the pending work before the
        // checks outside.
        failing(".pdf", () -> {
            row(rows, "商品买卖合同").findViewById(R.id.tv_item_download).performClick();
            settle();
        });
        // The broken download left nothing at the target, so the next tap fetches the whole file.
        assertFalse(kept.exists());
        row(rows, "商品买卖合同").findViewById(R.id.tv_item_download).performClick();
        await("the whole file", () -> kept.length() > 16);
    }

    /** J37: a department's code with one template opens its preview under the code's promise type. */
    @Test
    public void scanDepartmentCodeWithOneTemplate() throws Exception {
        HomeActivity home = login(account("金丙"));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.iv_home_search_zxing);
        ZXingViewActivity scan = keep(next(home, ZXingViewActivity.class));
        QRCodeView camera = scan.findViewById(R.id.zxingview);
        // This code carries JSON with type, officeId and promiseType rather than a contract
        // payload; the preview screen must receive promiseType as its "type" extra.
        camera.decodeQRCode(qr("{\"type\":\"CommitmentDw\",\"officeId\":\"d410100sfj\",\"promiseType\":\"prove\"}").getPath());
        later(600);
        PromiseTemplatePreviewActivity preview = next(scan, PromiseTemplatePreviewActivity.class);
        assertEquals("prove", preview.getIntent().getStringExtra("type"));
    }

    /** J33: a failed load-more of the initiated list (and of MeInitiatedActivity) is asked for again by the next one. */
    @Test
    public void initiatedPagesAfterAFailedLoadMore() {
        Store.User a = account("冯甲");
        Store.User b = account("陈乙");
        // Eleven initiated contracts make both lists run past their first page.
        for (int i = 0; i < 11; i++) {
            contract(a, false, b);
        }
        HomeActivity home = login(a);
        click(home, R.id.tv_home_tab_contract);
        click(home, R.id.sb_me_initiated);
        ContractListActivity list = keep(next(home, ContractListActivity.class));
        loadMoreAfterAFailure(list.findViewById(R.id.refresh), list.findViewById(R.id.rv), "getsignforapp", 10, 11);
        // MeInitiatedActivity is opened directly and checked the same way against its own
        // endpoint.
        MeInitiatedActivity initiated = keep(open(MeInitiatedActivity.class));
        loadMoreAfterAFailure(initiated.findViewById(R.id.refresh), initiated.findViewById(R.id.rv), "isponsor", 10, 11);
    }

    /**
     * J35 over two pages: a failed load-more is asked for again, a pull with an empty query lets
     * the list be pulled again, and a new query on Enter starts from its first page.
     */
    @Test
    public void searchPages() {
        Store.User a = account("蒋甲");
        Store.User b = account("沈乙");
        for (int i = 0; i < 11; i++) {
            contract(a, false, b);
        }
        // loan is retitled to 借款合同 plus the first four characters of its id, and fileName follows
        // the title; the other eleven keep titles that 房屋租赁 matches.
        ContractStore.Contract loan = contract(a, false, b);
        synchronized (server().store()) {
            loan.title = "借款合同" + loan.id.substring(0, 4);
            loan.fileName = loan.title + ".pdf";
        }
        HomeActivity home = login(a);
        click(home, R.id.tv_home_tab_contract);
        click(home, R.id.ll_contract_search);
        SearchContractActivity search = keep(next(home, SearchContractActivity.class));
        EditText query = search.findViewById(R.id.tv_search_contract_hints);
        RecyclerView rows = search.findViewById(R.id.rv);
        ViewGroup refresh = search.findViewById(R.id.refresh);
        query.setText("房屋租赁");
        enter(query);
        // Twelve contracts exist and eleven match, so the first page shows ten.
        await("page 1", () -> rows.getAdapter().getItemCount() == 10);
        // pull(refresh, false) asks for the next page (below it takes the list from 10 to 11
        // rows); here it runs while globalSearch fails.
        failing("globalSearch", () -> {
            pull(refresh, false);
            settle();
        });
        // A pull with the query empty is refused with a toast; the following pull with the query
        // restored must still load page 2, so the failed page is asked for again.
        query.setText("");
        pull(refresh, false);
        assertEquals("请输入搜索的内容", lastToast());
        query.setText("房屋租赁");
        pull(refresh, false);
        await("page 2", () -> rows.getAdapter().getItemCount() == 11);

        // A new query on Enter starts from its own first page: only loan matches, so one row.
        query.setText("借款");
        enter(query);
        await("the new query's result", () -> rows.getAdapter().getItemCount() == 1 && row(rows, loan.title) != null);
        query.setText("");
        // pull(refresh, true) reloads from the first page; it is refused while the query is empty,
        // then goes back to ten rows of 房屋租赁.
        pull(refresh, true);
        assertEquals("请输入搜索的内容", lastToast());
        query.setText("房屋租赁");
        pull(refresh, true);
        await("page 1 again", () -> rows.getAdapter().getItemCount() == 10);
    }

    // ---------------------------------------------------------------- steps

    /** Home -> 合同协议: the template hub, for a new account of the name. */
    private static ContractProtocolActivity templateHub(String name) {
        // Each call logs in a fresh account, so tests that use it never share a user; ht_xy on
        // Home leads to the hub.
        HomeActivity home = login(account(name));
        click(home, R.id.ht_xy);
        return keep(next(home, ContractProtocolActivity.class));
    }

    /** The downloads folder's file of that name, removed so a download must make it. */
    private static File noDownload(String name) {
        // delete returns false when the file is absent; the result is ignored because only the
        // file's absence matters.
        File file = new File(FileUtils.createFileFolderAddress(), name);
        file.delete();
        return file;
    }

    /** The right-hand count of a Contract tab row ("" for none). */
    private static String count(HomeActivity home, int id) {
        // Splits the row's texts on "|", keeping trailing empties: "label|2" gives "2", "label|"
        // gives "" and "label" gives one part, so also "".
        String[] parts = texts(home.findViewById(id)).split("\\|", -1);
        return parts.length > 1 ? parts[1] : "";
    }

    /** The user taps the field and presses Enter. */
    private static void enter(EditText edit) {
        // Focus is set on both the view and the activity's shadow so the field receives the key
        // events as a focused input.
        edit.requestFocus();
        shadowOf((Activity) edit.getContext()).setCurrentFocus(edit);
        // A full press, down then up, is sent because listeners may act on either action.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Idling the main looper runs whatever the Enter handler posted before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's state filter popup. */
    private static PopupWindow filter(ContractListActivity list) {
        click(list, R.id.iv_home_filter);
        // The popup is taken as the application's latest one, so it must be the one the filter
        // icon just opened.
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Taps the row showing the text in a popup's list. */
    private static void tapIn(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        // The popup's list may fill after it shows, so the row is awaited before the tap.
        await("a row with " + text, () -> row(list, text) != null);
        row(list, text).performClick();
    }

    /** A company whose legal person is the user (J12 makes one through the screens). */
    private static Store.Company company(Store.User legal, String name) {
        Store store = server().store();
        synchronized (store) {
            Store.Company c = new Store.Company();
            c.id = Store.newId();
            c.name = name;
            // The credit code is a fixed prefix plus the first eight characters of the id in upper
            // case, so each company gets its own; the id needs at least eight characters.
            c.creditCode = "91410100MA" + c.id.substring(0, 8).toUpperCase();
            c.legalUserId = legal.id;
            c.legalName = legal.realName;
            // The legal person is also listed as a member and gets the company as
            // defaultCompanyId, all under the store's lock.
            c.memberIds.add(legal.id);
            store.companies.put(c.id, c);
            legal.defaultCompanyId = c.id;
            return c;
        }
    }

    /** The QR code of the text as a picture on the phone. */
    private static File qr(String text) throws WriterException, IOException {
        // Encodes a 360-by-360 matrix with UTF-8 as the character set, so Chinese text and JSON
        // come through intact.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Each module becomes opaque black when set and opaque white otherwise, one pixel
                // per module.
                bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // nanoTime in the name gives each code its own file, so two scans in one test read
        // different pictures.
        File f = new File(context().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream before the path is returned.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
