/*
 * Robolectric tests drive the company seal screens, from 我的企业 through 公章管理 to creating, uploading,
 * deleting and granting seals, and check the screens, toasts and server store afterwards. Each
 * test first puts its users, company and seals straight into the server store, then signs the
 * legal person in and walks the screens. Screen changes and server answers come later, so steps
 * wait with await before reading the result. The private helpers find seal tiles by walking the
 * view tree from drag_lv, and read names, pictures and marks from those tiles.
 */
package com.dorsavia.lianhuacertification.jobs;

import com.dorsavia.lianhuacertification.JobSupport;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealCreatActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealImpowerActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealImpowerSelectPeopleActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealManageActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealRuleActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.SealRoutes;
import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.company;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.companyName;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.dialogClick;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.giveBack;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.menu;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.myBusiness;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.person;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.persons;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.pick;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.row;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J20-J23: the company's seals (view, delete), online seals, uploaded seal pictures and
 * grants of a seal to a member, from 我的企业 -> 公章管理, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealJobsTest {

    @Before
    public void setUp() {
        JobSupport.forgetScreens();
    }

    /** A usable online seal of the company on the stand-in. */
    static Store.Seal seal(Store.Company c, String name) {
        // Takes the same store lock as RealNameSupport.person and company, so the seal is filled
        // in completely before anything else holding that lock can see it in seals.
        synchronized (server().store()) {
            Store.Seal s = new Store.Seal();
            s.id = Store.newId();
            s.companyId = c.id;
            s.sealName = name;
            // The picture is drawn from the company and seal names and saved as a PNG; the seal
            // keeps the path saveFile returns, which the app later loads.
            s.image = server().saveFile(SealRoutes.drawSeal(c.name, name, "", ""), "png");
            // 1 is what j21CreateDedicatedSealOnline finds on a seal made online, while j22 finds
            // 0 on an uploaded picture.
            s.isOnOff = 1;
            server().store().seals.put(s.id, s);
            return s;
        }
    }

    /** The legal person signed in, on 公章管理. */
    private static SealManageActivity sealManage(Store.User legal) {
        // myBusiness returns only once the page shows either its unbind button or its empty view,
        // so the 公章管理 entry is there to tap.
        MyBusinessActivity business = myBusiness(signInAs(legal));
        click(business, R.id.sb_my_business_seal_manage);
        return next(business, SealManageActivity.class);
    }

    /** The seal tiles shown: each one's name view. */
    private static List<TextView> tiles(SealManageActivity manage) {
        // Tiles come out in depth-first order, which is the order they sit on screen; names() and
        // the index passed to tile() both rely on this. Before the list loads the result is empty,
        // which the awaits below poll for.
        List<TextView> tiles = new ArrayList<>();
        collect(manage.findViewById(R.id.drag_lv), tiles);
        return tiles;
    }

    private static void collect(View view, List<TextView> tiles) {
        // A name view is collected and not searched further; other views that are not groups end
        // the walk there.
        if (view.getId() == R.id.tv_drag_seal_name) {
            tiles.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    /** A whole seal tile (picture, name, review mark, delete button). */
    private static View tile(SealManageActivity manage, int index) {
        // The tile root sits two parents above its name view; if the tile layout nests
        // differently, this returns the wrong view and the lookups of delete button, state mark
        // and picture fail.
        return (View) tiles(manage).get(index).getParent().getParent();
    }

    /** The "+" tile. */
    private static void tapAdd(SealManageActivity manage) {
        ((View) manage.findViewById(R.id.tv_drag_add).getParent()).performClick();
    }

    /**
     * Texts of the name views, in screen order.
     */
    private static List<String> names(SealManageActivity manage) {
        List<String> names = new ArrayList<>();
        for (TextView tile : tiles(manage)) {
            names.add(tile.getText().toString());
        }
        return names;
    }

    /** Picks a date in the date dialog on screen: today plus some years. */
    private static void pickDate(int yearsFromNow) {
        // Only the year wheel is set; month and day keep what the dialog shows. With 0 the year is
        // the current one, with 1 the next one, so 0 then 1 gives a start before the end.
        NumberPicker year = ShadowDialog.getLatestDialog().findViewById(R.id.np_date_year);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsFromNow);
        dialogClick(R.id.tv_ui_confirm);
    }

    /** 公章管理, once its seals show -> 授权管理. */
    private static SealImpowerActivity impowerManage(SealManageActivity manage) {
        // Opening grants before the seals have loaded would leave the grant screen without a seal
        // to grant.
        await("the seals", () -> !tiles(manage).isEmpty());
        click(manage, R.id.btn_impower_manage);
        return next(manage, SealImpowerActivity.class);
    }

    /** A blank PNG picture of this size, stored on the stand-in; its server-relative path. */
    private static String picture(int width, int height) {
        // The bitmap is blank; only its width and height matter, and shown() reads the width back
        // so j20PicturesStayWithTheirSeals can tell pictures apart (120 against 200).
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return server().saveFile(out.toByteArray(), "png");
    }

    /** The picture a seal tile shows (null for none). */
    private static Bitmap shown(SealManageActivity manage, int index) {
        // The cast expects the tile picture to be a BitmapDrawable; for a picture that could not
        // be loaded the test expects a null bitmap.
        ImageView image = tile(manage, index).findViewById(R.id.iv_drag_item_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void j20ViewSealsAndDeleteOne() {
        Store.User user = person("高峰");
        Store.Company c = company(companyName("高氏"), user);
        Store.Seal gone = seal(c, "合同专用章");
        seal(c, "财务专用章");
        SealManageActivity manage = sealManage(user);
        // Both seals were stored before the screen opened, and the list is expected in the order
        // they were stored.
        await("the seals", () -> names(manage).equals(Arrays.asList("合同专用章", "财务专用章")));
        // Deletes the first tile, the 合同专用章 seal kept as gone.
        tile(manage, 0).findViewById(R.id.tv_drag_item_del).performClick();
        // Waits until the server has dropped the seal before checking the list, so a list that has
        // not yet updated is not read too early.
        await("the deletion", () -> !server().store().seals.containsKey(gone.id));
        assertEquals(Arrays.asList("财务专用章"), names(manage));
    }

    @Test
    public void j21CreateDedicatedSealOnline() {
        Store.User user = person("林峰");
        Store.Company c = company(companyName("林氏"), user);
        SealManageActivity manage = sealManage(user);
        // With no seals the screen shows this toast; waiting for it shows the empty list has
        // loaded before the "+" tile is tapped.
        await("the empty list", () -> "暂无公章，请到公章管理界面添加公章".equals(lastToast()));
        tapAdd(manage);
        // Entry 0 of the add menu leads to making a seal online; j22 takes entry 1 to upload a
        // picture.
        menu(0);
        SealRuleActivity rule = next(manage, SealRuleActivity.class);
        ((CheckBox) rule.findViewById(R.id.cb_protocol)).setChecked(true);
        click(rule, R.id.tv_next);
        SealSelectActivity select = next(rule, SealSelectActivity.class);
        click(select, R.id.rl_module_2);
        click(select, R.id.tv_next);
        SealCreatActivity create = next(select, SealCreatActivity.class);
        // The company name is filled in by the screen itself; typing before it arrives could race
        // with that fill.
        await("the company name", () -> text(create, R.id.et_name).equals(c.name));
        type(create, R.id.et_seal_name, "合同专用章");
        type(create, R.id.et_vertical, "合同专用");
        type(create, R.id.et_number, "4101000012345");
        click(create, R.id.tv_next);
        await("the seal", create::isFinishing);
        assertEquals("制作成功", lastToast());
        // A successful make closes the rule and style screens too, returning straight to 公章管理.
        assertTrue(rule.isFinishing() && select.isFinishing());
        await("the new seal listed", () -> names(manage).equals(Arrays.asList("合同专用章")));
        // The company had no seals, so the made seal is the only one.
        Store.Seal made = server().store().sealsOf(c.id).get(0);
        assertEquals("合同专用", made.midText);
        assertEquals(1, made.isOnOff);
    }

    @Test
    public void j21ChecksAgreementSealNameDedicatedText() {
        Store.User user = person("黄磊");
        Store.Company c = company(companyName("黄氏"), user);
        SealManageActivity manage = sealManage(user);
        tapAdd(manage);
        menu(0);
        SealRuleActivity rule = next(manage, SealRuleActivity.class);
        click(rule, R.id.tv_next);
        assertEquals("请阅读并同意上述须知内容", lastToast());
        // No screen was started, so the unticked agreement blocked the step and not just showed a
        // message.
        assertNull(shadowOf(rule).getNextStartedActivity());
        ((CheckBox) rule.findViewById(R.id.cb_protocol)).setChecked(true);
        click(rule, R.id.tv_next);
        SealSelectActivity select = next(rule, SealSelectActivity.class);
        click(select, R.id.rl_module_2);
        click(select, R.id.tv_next);
        SealCreatActivity create = next(select, SealCreatActivity.class);
        // Seal name is checked before the horizontal text: with the name empty the name message
        // comes first, and only once it is filled does the empty horizontal text get reported.
        type(create, R.id.et_vertical, "合同专用");
        click(create, R.id.tv_next);
        assertEquals("请输入印章名称", lastToast());
        type(create, R.id.et_seal_name, "合同专用章");
        type(create, R.id.et_vertical, "");
        click(create, R.id.tv_next);
        assertEquals("请输入横排文字", lastToast());
        assertFalse(create.isFinishing());
        // Neither refused attempt left a seal on the server.
        assertTrue(server().store().sealsOf(c.id).isEmpty());
    }

    @Test
    public void j22UploadSealPicture() throws IOException {
        Store.User user = person("郭涛");
        Store.Company c = company(companyName("郭氏"), user);
        // The picker answer needs a real file, so the drawn seal bytes are written to the cache
        // directory.
        File picture = new File(context().getCacheDir(), "seal.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(SealRoutes.drawSeal(c.name, "公章", "", ""));
        }
        SealManageActivity manage = sealManage(user);
        tapAdd(manage);
        menu(1);
        // Answers the picture picker the upload opened with this file, as the picker screen does.
        pick(manage, picture);
        await("the uploaded seal listed", () -> tiles(manage).size() == 1);
        View tile = tile(manage, 0);
        // An uploaded seal shows its review mark, and the server keeps it at isOnOff 0, unlike a
        // seal made online.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tv_drag_seal_state).getVisibility());
        List<Store.Seal> seals = server().store().sealsOf(c.id);
        assertEquals(1, seals.size());
        assertEquals(0, seals.get(0).isOnOff);
    }

    @Test
    public void j23GrantSealForPeriodThenRevoke() {
        Store.User user = person("马丽");
        Store.User member = person("沈腾");
        Store.Company c = company(companyName("马氏"), user, member);
        Store.Seal s = seal(c, "合同专用章");
        SealManageActivity manage = sealManage(user);
        await("the seals", () -> tiles(manage).size() == 1);
        click(manage, R.id.btn_impower_manage);
        SealImpowerActivity impower = next(manage, SealImpowerActivity.class);
        click(impower, R.id.add_iv);
        SealImpowerSelectPeopleActivity people = next(impower, SealImpowerSelectPeopleActivity.class);
        // Row 0 is expected to be the member 沈腾, as the check after the result confirms.
        row(people, R.id.rv_list, 0).findViewById(R.id.act_impower).performClick();
        dialogClick(R.id.tv_ui_confirm);
        // Hands the chosen person back from the people list to the grant screen.
        giveBack(impower, people);
        assertEquals("沈腾", text(impower, R.id.select_people_tv));
        // After this switch is tapped the grant is stored with longTerm false and a start and end
        // taken from the dates picked below.
        click(impower, R.id.sb_find_switch);
        click(impower, R.id.act_seal_impower_start_time);
        pickDate(0);
        click(impower, R.id.act_seal_impower_end_time);
        // Start this year and end next year make grant.start smaller than grant.end.
        pickDate(1);
        click(impower, R.id.btn_commit);
        await("the grant", impower::isFinishing);
        Store.SealGrant grant = server().store().grant(s.id, member.id);
        assertFalse(grant.longTerm);
        assertTrue(grant.start < grant.end);

        // Opening grants again checks that the list now marks the member as granted.
        click(manage, R.id.btn_impower_manage);
        SealImpowerActivity again = next(manage, SealImpowerActivity.class);
        click(again, R.id.add_iv);
        SealImpowerSelectPeopleActivity list = next(again, SealImpowerSelectPeopleActivity.class);
        View row = row(list, R.id.rv_list, 0);
        // The cancel mark appears only once the list knows of the grant, so the test waits for it
        // before tapping.
        await("the granted mark", () -> row.findViewById(R.id.act_impower_cancel).getVisibility() == View.VISIBLE);
        row.findViewById(R.id.act_impower_cancel).performClick();
        dialogClick(R.id.tv_ui_confirm);
        await("the revocation", () -> server().store().grant(s.id, member.id) == null);
        // The row is looked up again on each poll, since the list may bind a new view for position
        // 0 after the revocation.
        await("the row", () -> row(list, R.id.rv_list, 0).findViewById(R.id.act_impower).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j23ChecksStartDateAfterEndDate() {
        Store.User user = person("秦岚");
        Store.Company c = company(companyName("秦氏"), user, person("魏晨"));
        seal(c, "合同专用章");
        SealManageActivity manage = sealManage(user);
        await("the seals", () -> tiles(manage).size() == 1);
        click(manage, R.id.btn_impower_manage);
        SealImpowerActivity impower = next(manage, SealImpowerActivity.class);
        // The same switch and dates as the grant test, but with the start a year after the end.
        click(impower, R.id.sb_find_switch);
        click(impower, R.id.act_seal_impower_start_time);
        pickDate(1);
        click(impower, R.id.act_seal_impower_end_time);
        pickDate(0);
        click(impower, R.id.btn_commit);
        assertEquals("开始日期不能比结束日期晚", lastToast());
        assertFalse(impower.isFinishing());
        // No grant exists for the company's one seal, so the refused commit reached nothing on the
        // server.
        assertTrue(server().store().grants.stream().noneMatch(g -> g.sealId.equals(server().store().sealsOf(c.id).get(0).id)));
    }

    /**
     * J20: each picture stays with its own seal whatever order the pictures come in (one already
     * in memory comes at once, ahead of one listed before it), and one that cannot be had hides
     * none of the seals.
     */
    @Test
    public void j20PicturesStayWithTheirSeals() {
        Store.User user = person("伍佳");
        Store.Company c = company(companyName("伍氏"), user);
        Store.Seal seen = seal(c, "财务专用章");
        // This seal gets a 120-wide picture, shown once by the first visit so it is already in
        // memory when the second list loads.
        seen.image = picture(120, 60);
        MyBusinessActivity business = myBusiness(signInAs(user));
        click(business, R.id.sb_my_business_seal_manage);
        SealManageActivity first = next(business, SealManageActivity.class);
        await("the first seal", () -> tiles(first).size() == 1);
        // Under the store lock, seen is taken out and put back after the new 合同专用章 seal, so the
        // list is expected to name 合同专用章 first and 财务专用章 second.
        synchronized (server().store()) {
            server().store().seals.remove(seen.id);
            seal(c, "合同专用章").image = picture(200, 100);
            server().store().seals.put(seen.id, seen);
            // This path points at no stored file, so this seal's picture cannot be had.
            seal(c, "发票专用章").image = "files/missing.png";
        }
        click(business, R.id.sb_my_business_seal_manage);
        SealManageActivity manage = next(business, SealManageActivity.class);
        await("the seals", () -> tiles(manage).size() == 3);
        assertEquals(Arrays.asList("合同专用章", "财务专用章", "发票专用章"), names(manage));
        // Widths tie each picture to its seal: 200 belongs to 合同专用章 and 120 to 财务专用章, even though
        // the one in memory can arrive first.
        assertEquals(200, shown(manage, 0).getWidth());
        assertEquals(120, shown(manage, 1).getWidth());
        // The seal without a picture still gets its tile, only with no bitmap.
        assertNull(shown(manage, 2));
    }

    /** J23: a failed load-more of the members to grant to is asked again. */
    @Test
    public void j23FailedLoadMoreOfMembersIsAskedAgain() {
        Store.User user = person("韦东");
        // Eleven members are made besides the legal person, each with the same name.
        seal(company(companyName("韦氏"), user, persons("成员", 11)), "合同专用章");
        SealImpowerActivity impower = impowerManage(sealManage(user));
        click(impower, R.id.add_iv);
        SealImpowerSelectPeopleActivity people = next(impower, SealImpowerSelectPeopleActivity.class);
        // Hands the refresh layout, the list and the route name to
        // JobSupport.loadMoreAfterAFailure with 10 and 11; the 11 matches the members made above.
        JobSupport.loadMoreAfterAFailure(people.findViewById(R.id.rl_refresh), people.findViewById(R.id.rv_list), "getMyOfficePerbyseal", 10, 11);
    }
}
