/*
 * Drives the app's real-name verification and company flows end to end under Robolectric, going
 * through the screens much as a user would. Most tests seed users and companies in the stub
 * server's Store with the person and company helpers, sign in as one of them, and tap from screen
 * to screen with the JobSupport and RealNameSupport helpers. Each test then checks both the
 * on-screen text and the Store records, which the server changes in place. Replies arrive
 * asynchronously, so every step that waits on the server goes through await, which polls a
 * condition under a label. setUp runs before each test, and readCard is the shared step that fills
 * the ID-card screen.
 */
package com.dorsavia.lianhuacertification.jobs;

import com.dorsavia.lianhuacertification.JobSupport;
import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.CompanyMemberActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.FaceRecognitionActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.IDCardVerifiedActivity;
import com.dorsavia.lianhuacertification.ui.activity.InputLegalPhoneActivity;
import com.dorsavia.lianhuacertification.ui.activity.JoinCompanyActivity;
import com.dorsavia.lianhuacertification.ui.activity.MemberApplyActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessCompanyInformationActivity;
import com.dorsavia.lianhuacertification.ui.activity.RealNameResultActivity;
import com.dorsavia.lianhuacertification.ui.activity.SwitchCompanyActivity;
import com.dorsavia.lianhuacertification.ui.activity.VerifiedActivity;
import com.dorsavia.lianhuacertification.ui.adapter.MyCompanyInfoAdapter;
import com.sensetime.liveness.motion.ImageManager;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.loadMoreAfterAFailure;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.pull;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.signIn;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.badId;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.clickText;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.company;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.companyName;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.creditCode;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.dialogClick;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.dialogText;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.faceCheck;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.findText;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.giveBack;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.idCard;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.idNumber;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.meTab;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.menu;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.myBusiness;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.person;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.persons;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.pick;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.row;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.signInAs;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J11-J19: real-name verification, and creating, editing, joining, switching, reviewing,
 * removing, leaving and unbinding a company, through the app's screens against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameCompanyJobsTest {

    @Before
    public void setUp() {
        // JobSupport's helpers are static, so any screen state they hold would outlive a test;
        // clearing it here keeps next and started from seeing activities left over from an earlier
        // test.
        JobSupport.forgetScreens();
    }

    /** ID-card screen with both sides of the card read by the stand-in. */
    private static IDCardVerifiedActivity readCard(IDCardVerifiedActivity screen, File front, File back) {
        // Each side follows the same steps: tap the slot, choose menu entry 1, hand over the image
        // file, then wait for the preview. The front must finish before the back slot is tapped,
        // so the two reads never overlap. The screen is returned so the call can wrap next(...)
        // inline.
        click(screen, R.id.rl_add_before);
        menu(1);
        pick(screen, front);
        // iv_before turns visible only after the read reply has filled the form, so the name and
        // number fields are usable once this returns.
        await("the front read", () -> screen.findViewById(R.id.iv_before).getVisibility() == View.VISIBLE);
        click(screen, R.id.rl_add_end);
        menu(1);
        pick(screen, back);
        await("the back read", () -> screen.findViewById(R.id.iv_end).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void j11RealNameVerificationOpensGatedEntries() {
        // The returned Store.User is the server's own record, so later checks on user.real and
        // user.idnum see what the verification reply wrote.
        Store.User user = signIn();
        HomeActivity home = open(HomeActivity.class);
        // Waits until the stored details mark the user as not verified ("0"). Without this, the
        // gated tap below could run before the details load and take another branch.
        await("the user's details", () -> "0".equals(UserInfoUtils.getStringInfo(home, "isReal")));
        // For an unverified user the gated entry opens a dialog instead of its screen; confirming
        // it leads to VerifiedActivity.
        click(home, R.id.ht_xy);
        dialogClick(R.id.btn_dialog_real_ok);
        VerifiedActivity verified = next(home, VerifiedActivity.class);
        // Granted before the tap below, so the camera and storage checks on the way to the ID-card
        // screen pass without a prompt.
        shadowOf(verified.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(verified, R.id.btn_go_to_verified);
        String id = idNumber();
        // The same generated card image serves as both the front and the back.
        File card = idCard("赵敏", id, "2015.06.01", "2035.06.01");
        IDCardVerifiedActivity idCard = readCard(next(verified, IDCardVerifiedActivity.class), card, card);
        assertEquals("赵敏", text(idCard, R.id.ace_verified_name));
        assertEquals(id, text(idCard, R.id.ace_verified_num));
        assertEquals("2015.06.01", text(idCard, R.id.act_verified_Date));

        click(idCard, R.id.btn_commit_next);
        faceCheck(next(idCard, FaceRecognitionActivity.class));
        // The result screen is started from the ID-card screen, not from the face screen, so next
        // is asked of idCard.
        RealNameResultActivity result = next(idCard, RealNameResultActivity.class);
        assertTrue(user.real);
        assertEquals(id, user.idnum);
        // Verification is recorded twice: on the server (real, idnum) and in the app's stored
        // details, where isReal becomes "1".
        assertEquals("1", UserInfoUtils.getStringInfo(context(), "isReal"));

        click(result, R.id.btn_go_to_main);
        HomeActivity again = next(result, HomeActivity.class);
        // Now that the user is verified, the same entry opens ContractProtocolActivity directly,
        // with no dialog.
        click(again, R.id.ht_xy);
        next(again, ContractProtocolActivity.class);
    }

    @Test
    public void j11CardChecksEmptyNameIllegalIdMissingDate() {
        signIn();
        IDCardVerifiedActivity screen = open(IDCardVerifiedActivity.class);
        String id = idNumber();
        // The front carries an issue date but the back does not, and the later missing-date toast
        // shows that the form takes its issue date from the back read.
        readCard(screen, idCard("钱多多", id, "2016.01.01", "2036.01.01"), idCard("钱多多", id, "", "2036.01.01"));
        // The checks run in order: name, then ID number, then date. Each one is fixed before the
        // next commit so that the following check is reached.
        type(screen, R.id.ace_verified_name, "");
        click(screen, R.id.btn_commit_next);
        assertEquals(context().getString(R.string.verified_name_hint), lastToast());
        type(screen, R.id.ace_verified_name, "钱多多");
        // badId gives a number the app rejects as illegal; the matching toast comes from the
        // true_ID_number_hint string.
        type(screen, R.id.ace_verified_num, badId(id));
        click(screen, R.id.btn_commit_next);
        assertEquals(context().getString(R.string.true_ID_number_hint), lastToast());
        type(screen, R.id.ace_verified_num, id);
        click(screen, R.id.btn_commit_next);
        assertEquals("未获取您的发证日期", lastToast());
        // No commit may have started the face screen. assertNotStarted consumes the whole queue of
        // started intents.
        assertNotStarted(screen, FaceRecognitionActivity.class);
    }

    @Test
    public void j11DatesChosenInTheDialogWhenTheCardGivesNone() {
        signIn();
        IDCardVerifiedActivity screen = open(IDCardVerifiedActivity.class);
        String id = idNumber();
        // 国徽面读不出发证日期：两个日期都在对话框里选
        readCard(screen, idCard("孙丽", id, "", ""), idCard("孙丽", id, "", "2036.01.01"));
        click(screen, R.id.act_verified_Date);
        // Confirms the dialog with its initial choice; the test does not care which date, only
        // that one is written.
        dialogClick(R.id.tv_ui_confirm);
        click(screen, R.id.act_Effective_date);
        dialogClick(R.id.tv_ui_confirm);
        click(screen, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(screen, FaceRecognitionActivity.class);
        // The face screen gets the displayed text unchanged as idStartTime and idEndTime, whatever
        // format the dialog wrote.
        assertEquals(text(screen, R.id.act_verified_Date), face.getIntent().getStringExtra("idStartTime"));
        assertEquals(text(screen, R.id.act_Effective_date), face.getIntent().getStringExtra("idEndTime"));
    }

    @Test
    public void j11RefusedReplyShowsTheReason() {
        Store.User user = signIn();
        IDCardVerifiedActivity screen = open(IDCardVerifiedActivity.class);
        File card = idCard("卫东", idNumber(), "2016.01.01", "2036.01.01");
        readCard(screen, card, card);
        // The typed name differs by one character from the card, so the form passes its checks but
        // the server refuses the match after the face check.
        type(screen, R.id.ace_verified_name, "卫冬");
        click(screen, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(screen, FaceRecognitionActivity.class);
        faceCheck(face);
        // A refusal is shown on the face screen itself through the rl_face_null panel, with no
        // other screen started. The user stays unverified.
        await("the refusal", () -> face.findViewById(R.id.rl_face_null).getVisibility() == View.VISIBLE);
        assertEquals("身份信息与证件照片不一致", text(face, R.id.atv_null));
        assertFalse(user.real);
    }

    @Test
    public void j12CreateCompanyFromItsLicence() {
        Store.User user = person("陈静");
        MyBusinessActivity business = myBusiness(signInAs(user));
        // menu(0) on this button leads to the company information form for creating a company.
        click(business, R.id.btn_go_to_Join_the_company);
        menu(0);
        MyBusinessCompanyInformationActivity info = next(business, MyBusinessCompanyInformationActivity.class);
        type(info, R.id.ace_company_name, "深圳南山智能设备有限公司");
        // The search fills the credit code and the legal person's name from the licence lookup.
        // The wait is on the credit-code field because it is filled by the reply.
        click(info, R.id.btn_search);
        await("the licence", () -> text(info, R.id.ace_join_company_number).equals("91440300MA5G2T8K4Y"));
        assertEquals("陈静", text(info, R.id.ace_my_business_corporate_name));
        // The legal person's ID number must be typed by hand and match the signed-in user's, which
        // lets the commit go on to the face check.
        type(info, R.id.ace_my_business_corporate_ID_number, user.idnum);
        click(info, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(info, FaceRecognitionActivity.class);
        faceCheck(face);
        // giveBack returns the face screen's result to the form, which then finishes.
        // MyBusinessActivity reloads and shows the new company, owned on the server by this user
        // as legal person.
        giveBack(info, face);
        assertTrue(info.isFinishing());
        await("the new company", () -> text(business, R.id.act_my_business_name).equals("深圳南山智能设备有限公司"));
        assertEquals(user.id, server().store().currentCompany(user).legalUserId);
    }

    @Test
    public void j12FormChecksEmptyNameIllegalIdOtherLegalPerson() {
        Store.User user = person("孙丽");
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.btn_go_to_Join_the_company);
        menu(0);
        MyBusinessCompanyInformationActivity info = next(business, MyBusinessCompanyInformationActivity.class);
        // With an empty form the first check to fail is the company name.
        click(info, R.id.btn_commit_next);
        assertEquals(context().getString(R.string.my_business_join_company_name), lastToast());
        type(info, R.id.ace_company_name, companyName("孙氏"));
        type(info, R.id.ace_join_company_number, creditCode());
        type(info, R.id.ace_my_business_corporate_name, "孙丽");
        type(info, R.id.ace_my_business_corporate_ID_number, badId(user.idnum));
        click(info, R.id.btn_commit_next);
        assertEquals(context().getString(R.string.true_my_business_join_corporate_ID_number), lastToast());
        // The ID number is now valid but belongs to a different person than the signed-in user, so
        // the form refuses it with legal_Info_error before any face check.
        type(info, R.id.ace_my_business_corporate_name, "周杰");
        type(info, R.id.ace_my_business_corporate_ID_number, idNumber());
        click(info, R.id.btn_commit_next);
        assertEquals(context().getString(R.string.legal_Info_error), lastToast());
        assertNotStarted(info, FaceRecognitionActivity.class);
        // None of the three refused commits created a company for the user on the server.
        assertNull(server().store().currentCompany(user));
    }

    @Test
    public void j13EditDetailsAndChangeLegalPerson() {
        Store.User user = person("钱勇");
        Store.User heir = person("吴昊");
        Store.Company c = company(companyName("钱氏"), user);
        MyBusinessActivity business = myBusiness(signInAs(user));
        // "修改资料" is a toolbar item found by its text, not by an id.
        clickText(business.findViewById(R.id.tb_title_my_business), "修改资料");
        MyBusinessCompanyInformationActivity info = next(business, MyBusinessCompanyInformationActivity.class);
        // The form opens filled with the company's current details.
        assertEquals(c.name, text(info, R.id.ace_company_name));
        String name = companyName("钱吴");
        type(info, R.id.ace_company_name, name);
        // Naming another user as legal person sends the commit to InputLegalPhoneActivity for that
        // person's mobile, not straight to the face check.
        type(info, R.id.ace_my_business_corporate_name, "吴昊");
        type(info, R.id.ace_my_business_corporate_ID_number, heir.idnum);
        click(info, R.id.btn_commit_next);
        InputLegalPhoneActivity phone = next(info, InputLegalPhoneActivity.class);
        type(phone, R.id.ace_my_business_change_phone, heir.mobile);
        click(phone, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(phone, FaceRecognitionActivity.class);
        faceCheck(face);
        // Results pass back in reverse order, face to phone and then phone to form. The form
        // finishes only after both.
        giveBack(phone, face);
        giveBack(info, phone);
        assertTrue(info.isFinishing());
        // c is read directly, so this expects company() to hand back the Store's own record, which
        // the server updated.
        assertEquals(name, c.name);
        assertEquals(heir.id, c.legalUserId);
        await("the new details", () -> text(business, R.id.act_my_business_legal_name).equals("法人姓名：吴昊"));
        assertEquals(name, text(business, R.id.act_my_business_name));
        // The former legal person is now a plain member, so the unbind entry reads as leaving the
        // company.
        assertEquals("退出企业", text(business, R.id.tv_unbind));
    }

    @Test
    public void j14JoinCompany() {
        Store.Company c = company(companyName("郑氏"), person("郑强"));
        Store.User user = person("冯雪");
        HomeActivity home = meTab(signInAs(user));
        click(home, R.id.act_join_company);
        // menu(1) on the join entry opens JoinCompanyActivity.
        menu(1);
        JoinCompanyActivity join = next(home, JoinCompanyActivity.class);
        type(join, R.id.ace_company_name, c.name);
        // The credit code is typed in lower case, so the join must still match the company's
        // upper-case code.
        type(join, R.id.ace_company_number, c.creditCode.toLowerCase());
        click(join, R.id.btn_commit);
        // The join screen finishes once the request is accepted, and the user then waits in
        // pendingIds rather than memberIds.
        await("the request", join::isFinishing);
        assertTrue(c.pendingIds.contains(user.id));
    }

    @Test
    public void j15ViewMyCompanyAsLegalPerson() {
        Store.User user = person("何平");
        // The first user passed to company is the legal person and the rest are members.
        Store.Company c = company(companyName("何氏"), user, person("韩梅"));
        MyBusinessActivity business = myBusiness(signInAs(user));
        assertEquals(c.name, text(business, R.id.act_my_business_name));
        assertEquals("法人姓名：何平", text(business, R.id.act_my_business_legal_name));
        // Both the member list and the applications entries are visible only to a legal person;
        // compare j19, where a member sees them as GONE.
        assertEquals(View.VISIBLE, business.findViewById(R.id.sb_my_business_company_member).getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.sb_my_business_member_apply).getVisibility());
        assertNotNull(findText(business.findViewById(R.id.tb_title_my_business), "修改资料"));
        // Opening My Business stores the company id and the legal-person flag ("1") in the app's
        // stored details.
        assertEquals(c.id, UserInfoUtils.getStringInfo(business, "companyId"));
        assertEquals("1", UserInfoUtils.getStringInfo(business, "isLegalPerson"));
    }

    @Test
    public void j16SwitchDefaultCompany() {
        Store.User user = person("吕芳");
        company(companyName("吕氏"), user);
        // The user is legal person of the first company and a member of the second. The second
        // company is the target of the switch.
        Store.Company second = company(companyName("施氏"), person("施强"), user);
        HomeActivity home = meTab(signInAs(user));
        await("the switch entry", () -> home.findViewById(R.id.sb_change_business).getVisibility() == View.VISIBLE);
        click(home, R.id.sb_change_business);
        SwitchCompanyActivity switcher = next(home, SwitchCompanyActivity.class);
        // Row 1 holds the second company, as the name check below confirms. Fetching it first
        // means the list has loaded before the default button is tried.
        View row = row(switcher, R.id.rv, 1);
        // Pressing the button with no row tapped only shows a toast asking the user to pick a
        // company.
        click(switcher, R.id.tv_setting_default);
        assertEquals("请选择默认的公司", lastToast());
        assertEquals(second.name, ((TextView) row.findViewById(R.id.item_switch_company_name)).getText().toString());
        row.performClick();
        click(switcher, R.id.tv_setting_default);
        await("the switch", switcher::isFinishing);
        assertEquals(second.id, user.defaultCompanyId);
        // After the switch the Me tab reloads and shows the new default company.
        await("the Me tab's company", () -> text(home, R.id.atv_enterprise).equals(second.name));
    }

    @Test
    public void j17ApproveAndRejectApplications() {
        Store.User user = person("罗军");
        Store.User first = person("梁静");
        Store.User second = person("宋涛");
        Store.Company c = company(companyName("罗氏"), user);
        // Applications are seeded straight into the Store's pending list, in the order first and
        // then second.
        c.pendingIds.add(first.id);
        c.pendingIds.add(second.id);
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.sb_my_business_member_apply);
        MemberApplyActivity apply = next(business, MemberApplyActivity.class);
        // Row 1 is fetched first so both applications are listed before row 0 is acted on.
        row(apply, R.id.rv_list, 1);
        row(apply, R.id.rv_list, 0).findViewById(R.id.act_agree).performClick();
        dialogClick(R.id.tv_ui_confirm);
        // Approval moves first from pending to members and drops its row, leaving one.
        await("the approval", () -> c.memberIds.contains(first.id) && listSize(apply, R.id.rv_list) == 1);
        // After the approval the second applicant's row has moved up to position 0.
        row(apply, R.id.rv_list, 0).findViewById(R.id.act_reject).performClick();
        dialogClick(R.id.tv_ui_confirm);
        await("the rejection", () -> c.pendingIds.isEmpty() && listSize(apply, R.id.rv_list) == 0);
        assertFalse(c.memberIds.contains(second.id));
    }

    @Test
    public void j18ViewAndRemoveMember() {
        Store.User user = person("孔明");
        Store.User member = person("曹丽");
        Store.Company c = company(companyName("孔氏"), user, member);
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.sb_my_business_company_member);
        CompanyMemberActivity members = next(business, CompanyMemberActivity.class);
        // The list has a header row, then the legal person, then the member, so the member is at
        // position 2 and the list holds 3 rows until the removal leaves 2.
        View row = row(members, R.id.rv_list, 2);
        assertEquals(member.mobile, ((TextView) row.findViewById(R.id.act_member_mobile)).getText().toString());
        row.findViewById(R.id.act_remove_member).performClick();
        dialogClick(R.id.tv_ui_confirm);
        await("the removal", () -> !c.memberIds.contains(member.id) && listSize(members, R.id.rv_list) == 2);
    }

    @Test
    public void j19MemberLeavesCompany() {
        Store.User member = person("许晴");
        Store.Company c = company(companyName("邓氏"), person("邓超"), member);
        MyBusinessActivity business = myBusiness(signInAs(member));
        // A plain member does not see the member list entry.
        assertEquals(View.GONE, business.findViewById(R.id.sb_my_business_company_member).getVisibility());
        assertEquals("退出企业", text(business, R.id.tv_unbind));
        click(business, R.id.tv_unbind);
        dialogClick(R.id.tv_ui_confirm);
        await("leaving", business::isFinishing);
        assertEquals("退出企业成功", lastToast());
        assertFalse(c.memberIds.contains(member.id));
    }

    @Test
    public void j19LegalPersonUnbindsCompany() {
        Store.User user = person("谢娜");
        Store.Company c = company(companyName("谢氏"), user);
        MyBusinessActivity business = myBusiness(signInAs(user));
        // With no members left, unbinding asks twice; each dialogText is read before its confirm.
        click(business, R.id.tv_unbind);
        assertEquals("您是否要解绑该企业？", dialogText(R.id.tv_msg));
        dialogClick(R.id.tv_ui_confirm);
        assertEquals("真的要解绑该企业？", dialogText(R.id.tv_msg));
        dialogClick(R.id.tv_ui_confirm);
        await("unbinding", business::isFinishing);
        // Unbinding deletes the company from the Store, not just the user's tie to it.
        assertNull(server().store().company(c.id));
    }

    @Test
    public void j19UnbindRefusedWhileMembersRemain() {
        Store.User user = person("唐嫣");
        Store.Company c = company(companyName("唐氏"), user, person("罗晋"));
        MyBusinessActivity business = myBusiness(signInAs(user));
        // A remaining member blocks unbinding: the dialog asks the user to remove members first,
        // and confirming it opens the member list instead.
        click(business, R.id.tv_unbind);
        assertEquals("请先移除所有成员，再进行企业解绑", dialogText(R.id.tv_msg));
        dialogClick(R.id.tv_ui_confirm);
        next(business, CompanyMemberActivity.class);
        // Both the legal person and the member are still on record.
        assertEquals(2, server().store().company(c.id).memberIds.size());
    }

    /** J16: a row tapped before a refresh is no choice after it; a failed load-more is asked again. */
    @Test
    public void j16RefreshClearsTheChoiceAndFailedLoadMoreIsAskedAgain() {
        Store.User user = person("龚平");
        Store.Company first = company(companyName("龚氏"), user);
        // Eleven companies in all, so the first page shows 10 and load-more adds the 11th, which
        // are the 10 and 11 passed below.
        for (int i = 0; i < 10; i++) {
            company(companyName("龚氏"), user);
        }
        HomeActivity home = meTab(signInAs(user));
        await("the switch entry", () -> home.findViewById(R.id.sb_change_business).getVisibility() == View.VISIBLE);
        click(home, R.id.sb_change_business);
        SwitchCompanyActivity switcher = next(home, SwitchCompanyActivity.class);
        MyCompanyInfoAdapter rows = (MyCompanyInfoAdapter) ((RecyclerView) switcher.findViewById(R.id.rv)).getAdapter();
        // Tapping row 1 makes a choice that the refresh below must discard.
        row(switcher, R.id.rv, 1).performClick();
        pull(switcher.findViewById(R.id.refresh), true);
        // Item 0 being marked selected after the refresh is the sign that the list was rebuilt.
        // The default button still asks for a choice, so that mark is not a chosen row.
        await("the refresh", () -> rows.getItem(0).isSelect());
        click(switcher, R.id.tv_setting_default);
        assertEquals("请选择默认的公司", lastToast());
        // The default stays on the first company because the tap made before the refresh was
        // dropped.
        assertEquals(first.id, user.defaultCompanyId);
        // The "getAllMyOffice" load-more is made to fail once, then asked again. The row count
        // must go from 10 to 11.
        loadMoreAfterAFailure(switcher.findViewById(R.id.refresh), switcher.findViewById(R.id.rv), "getAllMyOffice", 10, 11);
    }

    /** J17: a failed load-more of the applications is asked again. */
    @Test
    public void j17FailedLoadMoreIsAskedAgain() {
        Store.User user = person("江涛");
        Store.Company c = company(companyName("江氏"), user);
        // Eleven applicants give a first page of 10 and one more row after the retried load-more.
        for (Store.User applicant : persons("申请人", 11)) {
            c.pendingIds.add(applicant.id);
        }
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.sb_my_business_member_apply);
        MemberApplyActivity apply = next(business, MemberApplyActivity.class);
        loadMoreAfterAFailure(apply.findViewById(R.id.rl_refresh), apply.findViewById(R.id.rv_list), "getmyofficeper", 10, 11);
    }

    /** J18: a failed load-more of the members is asked again (the list has a header row). */
    @Test
    public void j18FailedLoadMoreIsAskedAgain() {
        Store.User user = person("邹强");
        // Ten members plus the legal person plus the header row make 11 rows on the first page and
        // 12 after load-more.
        company(companyName("邹氏"), user, persons("成员", 10));
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.sb_my_business_company_member);
        CompanyMemberActivity list = next(business, CompanyMemberActivity.class);
        loadMoreAfterAFailure(list.findViewById(R.id.rl_refresh), list.findViewById(R.id.rv_list), "getmyofficeper", 11, 12);
    }

    /** J11: a tap on a date row's label opens the date dialog too. */
    @Test
    public void j11DateRowsOpenTheDialog() {
        signIn();
        IDCardVerifiedActivity screen = open(IDCardVerifiedActivity.class);
        // The blank issue date makes the issue row open an empty dialog; the effective date is
        // read as "2036.01.01" but gets replaced.
        File card = idCard("柳青", idNumber(), "", "2036.01.01");
        readCard(screen, card, card);
        // 点日期所在的整行（行名处）也打开日期对话框
        for (int row : new int[]{R.id.sb_verified_Date_of_issue, R.id.sb_verified_Effective_date}) {
            // Taps the whole row (its label), not the date field, so both row ids must open the
            // dialog too.
            click(screen, row);
            dialogClick(R.id.tv_ui_confirm);
        }
        // Dialog-written dates end in "日", unlike the dotted form read from the card, which shows
        // that both values came from the dialog.
        assertTrue(text(screen, R.id.act_verified_Date).endsWith("日"));
        assertTrue(text(screen, R.id.act_Effective_date).endsWith("日"));
    }

    /** J11: a face frame too small to compress is sent as it is. */
    @Test
    public void j11SmallFaceFrameIsSentAsItIs() {
        Store.User user = signIn();
        IDCardVerifiedActivity screen = open(IDCardVerifiedActivity.class);
        File card = idCard("韩梅", idNumber(), "2016.01.01", "2036.01.01");
        readCard(screen, card, card);
        click(screen, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(screen, FaceRecognitionActivity.class);
        // Starts MotionLivenessActivity from the face screen. That activity is then built from the
        // very intent the face screen sent.
        click(face, R.id.btn_commit_next);
        MotionLivenessActivity liveness = Robolectric.buildActivity(MotionLivenessActivity.class,
                started(face, MotionLivenessActivity.class)).setup().get();
        // 抓拍的照片不到 100 KB，压缩时原样返回
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.RGB_565);
        frame.eraseColor(0xFFB4B4B4);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Puts the frame at index 0 of ImageManager's shared result list, where the face screen
        // reads it once the liveness screen returns.
        ImageManager.getInstance().getImageResult().set(0, jpeg.toByteArray());
        giveBack(face, liveness);
        // Verification succeeds with the uncompressed frame, so the server marks the user as
        // verified.
        await("the verification", () -> user.real);
    }

    private static int listSize(android.app.Activity activity, int id) {
        // Counts adapter items, header rows included, so for the member list it is one more than
        // the people listed.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static void assertNotStarted(android.app.Activity activity, Class<?> screen) {
        android.content.Intent i;
        // Takes every queued start request in turn, so none is left for a later next call. It
        // fails if any request names the given class.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(screen.getName().equals(i.getComponent().getClassName()));
        }
    }
}
