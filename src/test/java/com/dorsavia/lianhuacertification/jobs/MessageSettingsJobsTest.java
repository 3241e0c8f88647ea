/*
 * Robolectric tests that sign in, build the Home screen and then walk its message tabs, settings,
 * feedback, contact and city-picking flows, checking started intents, toasts and what reached the
 * stub server's store. Server data is written under the store's lock before Home is built, so the
 * first loads already see it; `signIn()` therefore comes before `home()` in every test. The
 * helpers at the end reach fragment pages through the pager's adapter, and force a `RecyclerView`
 * to lay out so that a row can be read or tapped. After each test, `forgetTheFix` clears the
 * location that `LocationUtil` keeps in a static field.
 */
package com.dorsavia.lianhuacertification.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsavia.base.BaseFragmentAdapter;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.AboutActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.DiffInputActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.ImageSelectActivity;
import com.dorsavia.lianhuacertification.ui.activity.MemberApplyActivity;
import com.dorsavia.lianhuacertification.ui.activity.QCActivity;
import com.dorsavia.lianhuacertification.ui.activity.SearchAreaActivity;
import com.dorsavia.lianhuacertification.ui.activity.SelectAreaActivity;
import com.dorsavia.lianhuacertification.ui.activity.SelectCityActivity;
import com.dorsavia.lianhuacertification.ui.activity.SettingsActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchContractActivity;
import com.dorsavia.lianhuacertification.util.LocationUtil;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.SwitchButton;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.loadMoreAfterAFailure;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.settle;
import static com.dorsavia.lianhuacertification.JobSupport.signIn;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J55-J61: messages, settings and support, from the Home screen after a login. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsJobsTest {

    // ---------------------------------------------------------------- J55

    @Test
    public void j55MessagesShowInTheirTabsAndOpenTheirItem() {
        // The messages need the signed-in user's id, and they must exist before `home()` builds
        // the screen, whose message tabs load on creation.
        Store.User user = signIn();
        Store store = server().store();
        // Every store access in these tests is made while holding the store's monitor, so these
        // adds do not interleave with other code that holds that lock.
        synchronized (store) {
            // The second argument is a category: "contract", "over" and "xitong" land in tabs 1, 2
            // and 3, as the assertions below show. The fifth argument picks what a tap does, the
            // sixth is the id passed on, and the last is a file path.
            store.addMessage(user.id, "contract", "待签署合同", "邀请您签署《租赁合同》", "contract", "c55", "");
            store.addMessage(user.id, "over", "信用承诺", "您已完成信用承诺的签署", "credit", "p55", "/files/p55.pdf");
            store.addMessage(user.id, "xitong", "加入企业申请", "张三申请加入企业", "Requesttojoin", "o55", "");
            store.addMessage(user.id, "xitong", "合同已删除", "《旧合同》已删除", "contractdelete", "c0", "");
        }
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_message);

        // Tab 0 holds every message, newest first, which is the reverse of the order added above.
        // Each of the other tabs keeps only its own category.
        assertEquals(list("合同已删除", "加入企业申请", "信用承诺", "待签署合同"), names(messageTab(home, 0)));
        assertEquals(list("待签署合同"), names(messageTab(home, 1)));
        assertEquals(list("信用承诺"), names(messageTab(home, 2)));
        assertEquals(list("合同已删除", "加入企业申请"), names(messageTab(home, 3)));

        // A "contract"-type message starts the contract details, passing the message's id "c55" as
        // the "id" extra.
        row(messageTab(home, 1), 0).performClick();
        Intent contract = started(home, ContractInfoActivity.class);
        assertEquals("c55", contract.getStringExtra("id"));

        row(messageTab(home, 2), 0).performClick();
        Intent credit = started(home, WatchContractActivity.class);
        assertEquals("信用承诺", credit.getStringExtra("title"));
        // The regex fixes only the scheme and the path suffix, so the server's host and port may
        // vary. The relative path from the message comes out as an absolute URL.
        assertTrue(credit.getStringExtra("url"), credit.getStringExtra("url").matches("http://.*/files/p55\\.pdf"));
        assertTrue(credit.getBooleanExtra("download", false));

        // Row 1, not row 0: tab 3 is newest first, so the deleted-contract message sits at 0 and
        // the join request at 1. The join request starts `MemberApplyActivity` with type "2" and
        // the message's id as companyId.
        row(messageTab(home, 3), 1).performClick();
        Intent join = started(home, MemberApplyActivity.class);
        assertEquals("2", join.getStringExtra("type"));
        assertEquals("o55", join.getStringExtra("companyId"));

        row(messageTab(home, 3), 0).performClick();
        assertEquals("该合同已经删除", lastToast());
        // The three intents started earlier were each taken by `started`, so a null here shows
        // that the deleted-contract tap started nothing and only toasted.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** J55: a credit message with no file opens its screen, which says there is nothing to download. */
    @Test
    public void j55CreditMessageWithoutAFile() {
        Store.User user = signIn();
        synchronized (server().store()) {
            server().store().addMessage(user.id, "over", "信用承诺", "您已完成信用承诺的签署", "credit", "p56", "");
        }
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_message);
        row(messageTab(home, 2), 0).performClick();
        // The screen is built from the exact intent the tap started, so it gets the same extras
        // the app would give it, with an empty url.
        WatchContractActivity watch = open(WatchContractActivity.class, started(home, WatchContractActivity.class));
        click(watch, R.id.tv_download);
        assertEquals("该合同没有下载地址", lastToast());
    }

    /** J55: a failed load-more of the messages is asked for again by the next one. */
    @Test
    public void j55MessagesPageAfterAFailedLoadMore() {
        Store.User user = signIn();
        Store store = server().store();
        synchronized (store) {
            // Eleven messages are one more than the page size of 10 passed below, so a second page
            // exists for the load-more to fetch.
            for (int i = 0; i < 11; i++) {
                store.addMessage(user.id, "xitong", "系统消息" + i, "余额变动", "pay", "", "");
            }
        }
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_message);
        RecyclerView list = messageTab(home, 0);
        ViewGroup refresh = pageView(home.findViewById(R.id.vp_may_order_pager), 0).findViewById(R.id.refresh);
        // The helper is given the refresh layout around the list, the endpoint name, the page size
        // 10 and the total 11.
        loadMoreAfterAFailure(refresh, list, "getcontractnews", 10, 11);
    }

    // ---------------------------------------------------------------- J56 - J58

    @Test
    public void j56UpdateDialogOnlyForANewerVersionAndItInstallsTheDownload() {
        SettingsActivity settings = settings();
        // Child 1 of the version `SettingBar` is its right-hand text, which shows the app's own
        // version.
        assertEquals("当前版本：V1.0.0", ((TextView) ((SettingBar) settings.findViewById(R.id.sb_setting_upade)).getChildAt(1)).getText().toString());
        // The finally block puts the server back to version code 1, so later tests that share the
        // server do not see an update.
        try {
            click(settings, R.id.sb_setting_upade);
            // With the server at the app's version, a check only toasts and shows no dialog.
            await("the latest-version toast", () -> "当前是最新版本".equals(lastToast()));
            assertNull(updateDialog());

            // Raising the version code to 2 makes the server's release newer than the app, so the
            // next check shows the dialog.
            server().setAppVersion(2, "1.1.0", "新增合同模板");
            click(settings, R.id.sb_setting_upade);
            await("the update dialog", () -> updateDialog() != null);
            Dialog dialog = updateDialog();
            assertEquals("v1.1.0", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
            assertEquals("新增合同模板", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
            dialog.findViewById(R.id.tv_ui_confirm).performClick();
            // A one-element array lets the lambda store its find. Each poll drains one started
            // intent and keeps the first `ACTION_VIEW` one, so other screens started before the
            // installer are passed over.
            Intent[] install = new Intent[1];
            await("the installer", () -> {
                Intent i = shadowOf(settings).getNextStartedActivity();
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
                return install[0] != null;
            });
            // This is the standard MIME type of an Android package, so the intent asks the
            // platform to install the downloaded file.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            server().setAppVersion(1, "1.0.0", "1. 优化签约流程\n2. 修复已知问题");
        }
    }

    @Test
    public void j57AboutUsAndQualifications() {
        SettingsActivity settings = settings();
        click(settings, R.id.sb_setting_about);
        AboutActivity about = next(settings, AboutActivity.class);
        // The about text comes from the server after the screen opens, hence the wait before
        // reading the other fields.
        await("about us", () -> text(about, R.id.act_content).contains("电子合同"));
        assertEquals("官方网站：http://www.portal.example", text(about, R.id.act_website));
        assertEquals("客服电话：0100-5550001", text(about, R.id.act_phone));

        click(settings, R.id.sb_setting_QC);
        QCActivity qc = next(settings, QCActivity.class);
        int[] ids = {R.id.sb_setting_credit_sign_business_license, R.id.sb_setting_ICP_certificate,
                R.id.sb_setting_Internet_culture_business_license};
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            labels.add(((SettingBar) qc.findViewById(id)).getLeftText().toString());
            // Each label is read before its bar is tapped; the `assertNull` below shows that none
            // of the three taps starts a screen.
            click(qc, id);
        }
        assertEquals(list("营业执照", "ICP备案", "网络文化经营许可证"), labels);
        assertNull(shadowOf(qc).getNextStartedActivity());
    }

    @Test
    public void j58NotificationSwitchIsKeptAcrossARestart() {
        SettingsActivity settings = settings();
        SwitchButton button = settings.findViewById(R.id.sb_setting_switch);
        // The switch starts on for a fresh account; turning it off stores 0 through
        // `UserInfoUtils.getMsg`.
        assertTrue(button.isChecked());
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(0, UserInfoUtils.getMsg(context()));

        // A newly built `SettingsActivity` has only the stored value to go on, so this models a
        // restart. The second rebuild checks that switching back on is kept as well.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchButton restored = again.findViewById(R.id.sb_setting_switch);
        assertFalse(restored.isChecked());
        restored.performClick();
        assertTrue(Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .<SwitchButton>findViewById(R.id.sb_setting_switch).isChecked());
    }

    // ---------------------------------------------------------------- J59, J60

    @Test
    public void j59FeedbackNeedsTextAndAPictureThenIsSent() throws Exception {
        Store.User user = signIn();
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_me);
        click(home, R.id.sb_personal_data_feedback);
        DiffInputActivity feedback = next(home, DiffInputActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.atv_personal_data_feedback_content));

        // The checks run in order: an empty text is refused first, and only then a missing
        // picture.
        click(feedback, R.id.btn_save_commit);
        assertEquals("请填写意见反馈内容", lastToast());
        type(feedback, R.id.et_diff_input, "希望增加合同模板");
        click(feedback, R.id.btn_save_commit);
        assertEquals("请上传图片信息", lastToast());

        // 相册里选一张图片
        ((View) feedback.findViewById(R.id.tv_drag_add).getParent()).performClick();
        // Tapping the parent of the add label starts the picker for a result, and the assertion
        // checks that it is `ImageSelectActivity`.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(feedback.getCacheDir(), "shot.png");
        // A real 40 by 30 PNG is written with the JVM's ImageIO, so the path returned by the
        // picker names an existing file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picker's answer carries the paths under "imageList", here a list with one entry.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("imageList", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // An item image view appears only once the screen has added the picked picture.
        await("the picture", () -> feedback.findViewById(R.id.iv_drag_item_image) != null);

        click(feedback, R.id.btn_save_commit);
        // A successful submit closes the screen, so waiting for `isFinishing` also waits for the
        // upload.
        await("the screen to close", feedback::isFinishing);
        synchronized (server().store()) {
            // Feedback is appended to the store, so the last entry is the one this submit
            // produced.
            Store.Feedback sent = server().store().feedbacks.get(server().store().feedbacks.size() - 1);
            assertEquals(user.id, sent.userId);
            assertEquals("希望增加合同模板", sent.text);
            assertEquals(1, sent.pictures.size());
        }
    }

    @Test
    public void j60ContactUsOpensTheDiallerWithTheNumber() {
        signIn();
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_me);
        click(home, R.id.sb_personal_data_contact_us);
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.ll_menu_list);
        // The menu has three entries, and the middle one dials. The tap starts `ACTION_DIAL` with
        // a tel: URI and dismisses the menu.
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100-5550001", dial.getDataString());
        assertFalse(menu.isShowing());
    }

    // ---------------------------------------------------------------- J61

    @Test
    public void j61PickACityAndAreaOrSearchForOne() {
        signIn();
        // The controller is kept so that Home can be paused and resumed before `tv_city` is read;
        // the assertions check the city shown after that resume.
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();

        // 热门城市 -> 区域
        SelectCityActivity cities = openCities(home);
        RecyclerView cityList = cities.findViewById(R.id.rv_list);
        await("the hot cities", () -> names(cityList).contains("郑州市"));
        rowWith(cityList, "郑州市").performClick();
        SelectAreaActivity areas = next(cities, SelectAreaActivity.class);
        RecyclerView areaList = areas.findViewById(R.id.rv_list);
        await("the areas", () -> names(areaList).contains("金水区"));
        // The picked city is expected to list exactly seven areas.
        assertEquals(7, names(areaList).size());
        rowWith(areaList, "金水区").performClick();
        // Picking an area finishes both the area screen and the city list beneath it.
        assertTrue(areas.isFinishing());
        assertTrue(cities.isFinishing());
        controller.pause().resume();
        assertEquals("金水区", text(home, R.id.tv_city));

        // 搜索：空的、没有结果的、有结果的
        cities = openCities(home);
        click(cities, R.id.ll_search);
        SearchAreaActivity search = next(cities, SearchAreaActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_list);
        // Searching with an empty field only toasts.
        click(search, R.id.tv_search);
        assertEquals("请输入搜索内容", lastToast());
        type(search, R.id.et_name, "不存在的地方");
        click(search, R.id.tv_search);
        // Nothing is expected to appear, so the test settles instead of awaiting, then checks that
        // the result list is still empty.
        settle();
        assertTrue(names(results).isEmpty());
        type(search, R.id.et_name, "海淀");
        click(search, R.id.tv_search);
        await("the search results", () -> !names(results).isEmpty());
        // A match shows as "area-city,province,country"; tapping it closes both the search and the
        // city screens.
        assertEquals(list("海淀区-北京市,北京市,中国"), names(results));
        row(results, 0).performClick();
        assertTrue(search.isFinishing());
        assertTrue(cities.isFinishing());
        controller.pause().resume();
        assertEquals("海淀区", text(home, R.id.tv_city));
    }

    @Test
    @Config(shadows = MessageSettingsJobsTest.CityGeocoder.class)
    public void j61LocationEntryAsksForPermissionAndUsesTheFix() {
        signIn();
        HomeActivity home = home().get();

        // 拒绝定位权限：没有定位结果，入口还是“定位”
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SelectCityActivity cities = openCities(home);
        RecyclerView cityList = cities.findViewById(R.id.rv_list);
        await("the hot cities", () -> names(cityList).size() > 1);
        // Row 0 of the city list is the location entry; tapping it asks for the location
        // permissions.
        row(cityList, 0).performClick();
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(cities).getLastRequestedPermission();
        assertNotNull("no permission request", asked);
        assertTrue(list(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied by calling `onRequestPermissionsResult`
        // directly, as the system dialog would.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        cities.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        settle();
        assertEquals("定位", names(cityList).get(0));
        // `startedNext` passes over any other started intents, so this proves only that no area
        // screen was opened.
        assertNull(startedNext(cities, SelectAreaActivity.class));

        // 允许定位权限：有定位结果，入口换成所在城市，点它看该城市的区域
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The permissions are now granted, the GPS provider is enabled and it holds a last-known
        // fix, so the next tap can read a location without waiting for updates.
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        row(cityList, 0).performClick();
        settle();
        // The locality from `CityGeocoder` becomes the entry's label, and tapping the entry again
        // opens that city's areas.
        assertEquals("北京市", names(cityList).get(0));
        row(cityList, 0).performClick();
        SelectAreaActivity areas = next(cities, SelectAreaActivity.class);
        // The area screen receives the city code in its "id" extra, and it lists areas only for
        // that code.
        assertEquals("110100", areas.getIntent().getStringExtra("id"));
        RecyclerView areaList = areas.findViewById(R.id.rv_list);
        await("the areas", () -> names(areaList).contains("朝阳区"));
    }

    /** The fix is kept in a static field, which outlives the test in this sandbox. */
    @After
    public void forgetTheFix() throws ReflectiveOperationException {
        // The field is private and static, so reflection is used to reach it, and null is passed
        // as the target.
        Field last = LocationUtil.class.getDeclaredField("sLastLoc");
        last.setAccessible(true);
        last.set(null, null);
    }

    /** The platform geocoder for the fix above (Robolectric's answers nothing). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Robolectric calls this in place of the platform method. It ignores the coordinates and
         * `maxResults`, and returns one address with a locality and a postal code.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setPostalCode("110105");
            return Collections.singletonList(address);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static ActivityController<HomeActivity> home() {
        // `setup()` drives Home through create, start and resume, and `settle` lets the first
        // loads finish before any test reads the screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return controller;
    }

    /** Me tab -> title bar right (设置) */
    private static SettingsActivity settings() {
        signIn();
        HomeActivity home = home().get();
        click(home, R.id.tv_home_tab_me);
        // The Me tab is page 3 of the home pager. Child 2 of its `TitleBar` is the right-hand
        // view, which opens the settings.
        View me = pageView(home.findViewById(R.id.vp_home_pager), 3);
        TitleBar bar = find(me, TitleBar.class);
        bar.getChildAt(2).performClick();
        SettingsActivity settings = next(home, SettingsActivity.class);
        settle();
        return settings;
    }

    /** Home tab -> 城市 */
    private static SelectCityActivity openCities(HomeActivity home) {
        // The Home tab is selected first because the city entry is on that page, and after a
        // previous flow another tab may be showing.
        click(home, R.id.tv_home_tab_home);
        click(home, R.id.ll_city);
        return next(home, SelectCityActivity.class);
    }

    /**
     * Selecting the tab and settling lets its page load. The wait needs at least one row, so an
     * empty tab ends in an await failure rather than an empty list.
     */
    private static RecyclerView messageTab(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tl_may_order_tab);
        tabs.getTabAt(index).select();
        settle();
        RecyclerView list = pageView(home.findViewById(R.id.vp_may_order_pager), index).findViewById(R.id.rv);
        await("the messages of tab " + index, () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View pageView(ViewPager pager, int index) {
        // The adapter returns the page's fragment. A null view means the fragment was never
        // created, which the assertion reports with the page's index.
        Fragment page = ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(index);
        assertNotNull("page " + index + " has no view", page.getView());
        return page.getView();
    }

    /**
     * A depth-first, pre-order search: the view itself first, then each child in order. It returns
     * the first match, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at a position, scrolled into view and laid out so it can be tapped. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then measuring and laying out at the list's current size makes
        // `RecyclerView` bind a holder for the position now, without waiting for a frame.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The texts the rows show (list items have tv_name, messages item_tv_message_title); empty view left out. */
    private static List<String> names(RecyclerView list) {
        // Every position is scrolled to and laid out in turn. A row with neither text view, such
        // as an empty view, is skipped, so the result can be shorter than the item count.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView name = row.findViewById(R.id.tv_name);
            if (name == null) {
                name = row.findViewById(R.id.item_tv_message_title);
            }
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View rowWith(RecyclerView list, String name) {
        // The index in `names` is used as an adapter position; the two agree only while no earlier
        // row was skipped.
        int index = names(list).indexOf(name);
        if (index < 0) {
            fail("no row " + name);
        }
        return row(list, index);
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and contains the update name view counts, so another
        // dialog, or one already dismissed, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_update_name) != null ? dialog : null;
    }

    /** The next started screen of this class, if any (others are passed over). */
    private static Intent startedNext(Activity from, Class<? extends Activity> screen) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Unlike `startedNext`, this takes only the next intent and fails if nothing was started or
     * the intent is for another screen.
     */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        // `Arrays.asList` gives a fixed-size list over the array, which is all that equality
        // checks and `contains` need.
        return Arrays.asList(items);
    }
}
