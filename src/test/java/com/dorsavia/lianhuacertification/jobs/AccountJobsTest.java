/*
 * Runs the account jobs as a user would, through the app's screens against the local server. Each
 * outcome is checked on both sides: what UserInfoUtils stored, the Cookie header in EasyConfig,
 * and the users and sessions in the server's Store. Users are created directly in the store with a
 * fresh phone from newPhone, and SMS codes are read back from StubServer. Robolectric only records
 * activities started for a result, so returnResult passes each result back by hand. Refusal cases
 * install a counting interceptor first and assert that no request left the app, no session was
 * stored and no home screen was started.
 */
package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.BindPhoneActivity;
import com.dorsavia.lianhuacertification.ui.activity.BrowserActivity;
import com.dorsavia.lianhuacertification.ui.activity.ChangePhoneNumberActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.ImageSelectActivity;
import com.dorsavia.lianhuacertification.ui.activity.LoginActivity;
import com.dorsavia.lianhuacertification.ui.activity.LogoutAccountNumberActivity;
import com.dorsavia.lianhuacertification.ui.activity.LogoutAccountNumberInformationActivity;
import com.dorsavia.lianhuacertification.ui.activity.PasswordForgetActivity;
import com.dorsavia.lianhuacertification.ui.activity.PersonalDataActivity;
import com.dorsavia.lianhuacertification.ui.activity.PhoneLoginActivity;
import com.dorsavia.lianhuacertification.ui.activity.PhoneResetActivity;
import com.dorsavia.lianhuacertification.ui.activity.RegisterActivity;
import com.dorsavia.lianhuacertification.ui.activity.SettingsActivity;
import com.dorsavia.lianhuacertification.ui.activity.SplashChangeActivity;
import com.dorsavia.lianhuacertification.ui.fragment.MeFragment;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;
import stubserver.StubServer;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.newPhone;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.settle;
import static com.dorsavia.lianhuacertification.JobSupport.signIn;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and login jobs J01-J10 (shared/reference/jobs.md §A) through the app's own screens,
 * against the backend stand-in; then the checks these screens make and a refused login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Eight characters long. loginChecks cuts it to seven to trip the length rule,
     * wrongPasswordRefused changes its last digit, and registerPasswordsDiffer appends a digit.
     */
    private static final String PASSWORD = "abc12345";
    private static final String REAL_NAME = "张三";
    /**
     * Stored on the user in the store and typed again on the cancel screen, so both uses must hold
     * the same value.
     */
    private static final String ID_NUMBER = "110101199003074514";

    /** J01: launcher -> login (first-run notice agreed) -> password login -> home with the session. */
    @Test
    public void passwordLogin() {
        String phone = newPhone();
        Store.User user = newUser(phone, PASSWORD);
        SplashChangeActivity splash = open(SplashChangeActivity.class);
        // The splash's timed hand-off runs only once the paused main looper's clock moves forward
        // by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = next(splash, LoginActivity.class);
        Dialog notice = null;
        // Every dialog shown so far is scanned, and the last one holding a tv_sure button is kept
        // as the first-run notice; the test fails on the next line if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_sure) != null) {
                notice = d;
            }
        }
        notice.findViewById(R.id.tv_sure).performClick();
        assertFalse(notice.isShowing());
        // Waits until the login screen's key is stored, so the login is not submitted before that
        // request has finished.
        await("the key", () -> !UserInfoUtils.getStringInfo(login, UserInfoUtils.KEY).isEmpty());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, PASSWORD);
        tick(login);
        click(login, R.id.btn_login_commit);
        // A successful login starts home and finishes the login screen, with the success toast as
        // the last one shown.
        HomeActivity home = next(login, HomeActivity.class);

        assertEquals(login.getString(R.string.login_succeed), lastToast());
        assertTrue(login.isFinishing());
        assertSignedIn(login, user);
        // 带着 Cookie 取到了用户资料
        await("the user's data", () -> phone.equals(UserInfoUtils.getStringInfo(home, UserInfoUtils.MOBILE)));
    }

    /** J02: login -> code login: SMS code for the phone, then home. */
    @Test
    public void codeLogin() {
        String phone = newPhone();
        Store.User user = newUser(phone, PASSWORD);
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_phone);
        PhoneLoginActivity screen = next(login, PhoneLoginActivity.class);

        type(screen, R.id.et_login_phone, phone);
        click(screen, R.id.cv_register_countdown);
        // awaitCode blocks until the server has recorded a code for this phone, then types that
        // code.
        type(screen, R.id.et_phone_reset_code, awaitCode(phone));
        tick(screen);
        click(screen, R.id.btn_login_commit);
        next(screen, HomeActivity.class);

        assertSignedIn(screen, user);
    }

    /** J03: login -> register (code, password twice) -> "to login" returns the account -> home. */
    @Test
    public void registerThenLogin() {
        String phone = newPhone();
        LoginActivity login = openLogin();
        tick(login);
        click(login, R.id.atv_registered);
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.et_register_phone, phone);
        click(register, R.id.cv_register_countdown);
        type(register, R.id.et_register_code, awaitCode(phone));
        type(register, R.id.et_register_password1, PASSWORD);
        type(register, R.id.et_register_password2, PASSWORD);
        click(register, R.id.btn_register_commit);
        View success = register.findViewById(R.id.register_success_rl);
        await("the registered panel", () -> success.getVisibility() == View.VISIBLE);
        // The account exists in the store only after the commit, and its password is stored
        // exactly as typed.
        Store.User user = server().store().userByMobile(phone);
        assertEquals(PASSWORD, user.password);

        click(register, R.id.goto_login_btn);
        // The go-to-login click finished register with a result; handing that result to login
        // makes login sign in the new account and go on to home.
        returnResult(register, login);
        next(login, HomeActivity.class);
        assertSignedIn(login, user);
    }

    /** J04: WeChat sign-in is cancelled (nothing happens); the bind-phone screen binds and logs in. */
    @Test
    public void wechatLoginAndBindPhone() {
        String phone = newPhone();
        LoginActivity login = openLogin();
        // Counting starts after openLogin, so the key request made while opening is not counted.
        AtomicInteger sent = countRequests();
        tick(login);
        click(login, R.id.iv_login_wechat);
        settle();
        // No request sent and no screen started show the cancelled sign-in left everything as it
        // was.
        assertEquals(0, sent.get());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // 首次微信登录时 LoginActivity 这样打开绑定手机号
        String openid = "wx-" + phone;
        // The openid and token extras are what the bind screen sends along with the phone and
        // code.
        Intent intent = new Intent(login, BindPhoneActivity.class)
                .putExtra("openid", openid)
                .putExtra("token", "token-" + phone);
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        type(bind, R.id.et_login_phone, phone);
        click(bind, R.id.cv_register_countdown);
        type(bind, R.id.et_phone_reset_code, awaitCode(phone));
        click(bind, R.id.btn_login_commit);
        next(bind, HomeActivity.class);

        Store.User user = server().store().userByMobile(phone);
        // Binding stores the openid on the account found by the new phone, and that same account
        // is the one signed in.
        assertEquals(openid, user.openid);
        assertSignedIn(bind, user);
    }

    /** J05: the Alipay sign-in answers cancelled; nothing is sent and no screen opens. */
    @Test
    public void alipayLoginCancelled() {
        LoginActivity login = openLogin();
        AtomicInteger sent = countRequests();
        tick(login);
        click(login, R.id.iv_login_zfb);
        settle();
        assertEquals(0, sent.get());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // No session is stored either, so the cancelled sign-in leaves the user logged out.
        assertFalse(UserInfoUtils.isLogin(login));
    }

    /** J06: login -> forgot password: code, new password twice; then a login with it. */
    @Test
    public void forgotPassword() {
        String phone = newPhone();
        Store.User user = newUser(phone, PASSWORD);
        String changed = "xyz98765";
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forget);
        PasswordForgetActivity forget = next(login, PasswordForgetActivity.class);

        type(forget, R.id.et_password_forget_phone, phone);
        click(forget, R.id.cv_password_forget_countdown);
        type(forget, R.id.et_password_forget_code, awaitCode(phone));
        type(forget, R.id.et_password_forget_password1, changed);
        type(forget, R.id.et_password_forget_password2, changed);
        click(forget, R.id.btn_password_forget_commit);
        // The reset screen finishing marks the server's acceptance. The store hands out the same
        // User object, so its password field already shows the change.
        await("the reset screen to close", forget::isFinishing);
        assertEquals(changed, user.password);

        // The login screen stays open underneath the reset screen, so the new password is tried
        // there.
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, changed);
        tick(login);
        click(login, R.id.btn_login_commit);
        next(login, HomeActivity.class);
        assertSignedIn(login, user);
    }

    /** J07: the three protocol links open the browser screen at their addresses. */
    @Test
    public void protocolLinks() {
        LoginActivity login = open(LoginActivity.class);
        // All three links share this base address; only the id after it differs between links.
        String base = "http://www.portal.example/h5/?id=";
        int[] links = {R.id.atv_service_protocol, R.id.atv_privacy_protocol, R.id.atv_num_protocol};
        String[] ids = {"7b98f63ae76d4c87bf18a3b79ff04b3e", "4d7c89662268410a9a9879bec7bde74c",
                "f01999ea42b845b3b05044d029826aff"};
        Intent started = null;
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            started = shadowOf(login).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(base + ids[i], started.getStringExtra("url"));
        }
        // The third link's intent is opened as the browser, which loads its url into the WebView.
        BrowserActivity browser = open(BrowserActivity.class, started);
        WebView web = browser.findViewById(R.id.wv_browser_view);
        assertEquals(base + ids[2], shadowOf(web).getLastLoadedUrl());
    }

    /** J08: home -> me -> personal data -> phone: old phone's code, then the new phone's. */
    @Test
    public void changePhone() {
        Store.User user = signIn();
        HomeActivity home = openHome();
        PersonalDataActivity personal = personalData(home);
        click(personal, R.id.sb_personal_data_phone);
        ChangePhoneNumberActivity change = next(personal, ChangePhoneNumberActivity.class);
        // The change screen shows the current phone masked the same way
        // StringUtils.changeMiddlePassword masks it.
        assertEquals(StringUtils.changeMiddlePassword(user.mobile), text(change, R.id.act_phone_reset_phone));

        click(change, R.id.cv_phone_reset_countdown);
        // The first code goes to the old phone, and the server must accept it before the new-phone
        // screen opens.
        type(change, R.id.et_phone_reset_code, awaitCode(user.mobile));
        click(change, R.id.btn_phone_reset_commit);
        PhoneResetActivity reset = next(change, PhoneResetActivity.class);
        String phone = newPhone();
        type(reset, R.id.et_phone_reset_phone, phone);
        click(reset, R.id.cv_phone_reset_countdown);
        type(reset, R.id.et_phone_reset_code, awaitCode(phone));
        click(reset, R.id.btn_phone_reset_commit);
        // The reset screen finishing marks the server's acceptance, after which the same User
        // object holds the new mobile.
        await("the new phone", reset::isFinishing);

        assertEquals(phone, user.mobile);
        assertEquals(phone, UserInfoUtils.getStringInfo(reset, UserInfoUtils.MOBILE));
        // Results go back up the chain one screen at a time: reset to change, which then finishes,
        // then change to personal data, which reloads its details.
        returnResult(reset, change);
        assertTrue(change.isFinishing());
        returnResult(change, personal);
        String masked = StringUtils.changeMiddlePassword(phone);
        // 未实名的用户，姓名一栏就是手机号
        await("the new details", () -> allText(personal).contains(masked) && allText(personal).contains(phone));
        // The Me tab also shows the masked new phone.
        assertTrue(allText(meTab(home).getView()).contains(masked));
    }

    /** J09: home -> me -> personal data shows the user's details; a picked picture becomes the avatar. */
    @Test
    public void personalDataAndAvatar() throws IOException {
        String phone = newPhone();
        Store.User user = newUser(phone, PASSWORD);
        // These fields are set on the store's user before signing in, so the profile the app loads
        // reports the user as verified with this name.
        user.real = true;
        user.realName = REAL_NAME;
        user.idnum = ID_NUMBER;
        signIn(phone, PASSWORD);
        HomeActivity home = openHome();
        PersonalDataActivity personal = personalData(home);
        await("the details", () -> allText(personal).contains(REAL_NAME));
        String shown = allText(personal);
        assertTrue(shown, shown.contains(StringUtils.changeMiddlePassword(phone)));
        assertTrue(shown, shown.contains("已实名"));
        assertTrue(shown, shown.contains("未加入企业"));

        click(personal, R.id.rl_personal_data_avatar);
        Intent pick = shadowOf(personal).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // 相册（ImageSelectActivity）选中一张图片返回
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // The picked image is written to the app's cache folder, and its path goes back in the
        // imageList extra, in the form the picture picker returns it.
        File file = new File(personal.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("imageList", new ArrayList<>(Collections.singletonList(file.getPath()))));
        // The stored portrait becoming non-empty marks the end of the upload and profile update.
        await("the avatar", () -> !UserInfoUtils.getStringInfo(personal, UserInfoUtils.PORTRAIT).isEmpty());

        assertFalse(user.photo.isEmpty());
        // The server holds exactly the bytes written above under the user's photo path, and the
        // stored portrait address ends with that path.
        assertArrayEquals(png, server().readFile(user.photo));
        assertTrue(UserInfoUtils.getStringInfo(personal, UserInfoUtils.PORTRAIT).endsWith(user.photo));
    }

    /** J10: me -> settings -> cancel the account (confirm, code, name, ID number); a later login is refused. */
    @Test
    public void cancelAccount() {
        String phone = newPhone();
        Store.User user = newUser(phone, PASSWORD);
        user.real = true;
        user.realName = REAL_NAME;
        user.idnum = ID_NUMBER;
        signIn(phone, PASSWORD);
        HomeActivity home = openHome();
        MeFragment me = meTab(home);
        // Child 2 of the Me tab's title bar is its right view, which opens settings.
        titleBarChild(me.getView(), 2).performClick();
        SettingsActivity settings = next(home, SettingsActivity.class);
        click(settings, R.id.sb_person_logout_left_right);
        LogoutAccountNumberActivity confirm = next(settings, LogoutAccountNumberActivity.class);
        click(confirm, R.id.btn_logout_account_number);
        // The newest dialog is the cancel confirmation; its confirm button leads on to the
        // information screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        LogoutAccountNumberInformationActivity info = next(confirm, LogoutAccountNumberInformationActivity.class);

        type(info, R.id.ret_my_register_number, phone);
        type(info, R.id.ace_sb_my_verified_name, REAL_NAME);
        type(info, R.id.ace_my_business_corporate_ID_number, ID_NUMBER);
        click(info, R.id.btn_common_code_send);
        type(info, R.id.aet_sb_my_code_infor, awaitCode(phone));
        // A second phone field on this screen shows the same number that was typed.
        assertEquals(phone, text(info, R.id.ret_my_register_number_2));
        click(info, R.id.btn_common_carry_out);
        await("the account to be cancelled", info::isFinishing);
        // The same User object is flagged deleted once the information screen finishes.
        assertTrue(user.deleted);

        LoginActivity login = openLogin();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, PASSWORD);
        tick(login);
        click(login, R.id.btn_login_commit);
        // The refusal toast carries the server's message for a cancelled account.
        await("the refusal", () -> "该账号已注销".equals(lastToast()));
        settle();
        assertNoHomeStarted(login);
        // After the refused login, the cancelled account is no longer found by its mobile, and no
        // stored session points to its id.
        assertNull(server().store().userByMobile(phone));
        assertFalse(server().store().sessions.values().stream().anyMatch(s -> user.id.equals(s.userId)));
    }

    /** Login checks: box not ticked, a 10-digit phone, a 7-character password; nothing is sent. */
    @Test
    public void loginChecks() {
        String phone = newPhone();
        newUser(phone, PASSWORD);
        LoginActivity login = openLogin();
        AtomicInteger sent = countRequests();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login_commit);
        // With the box not ticked, the first check to fail is the protocol one, even though phone
        // and password are valid.
        assertEquals(login.getString(R.string.checkbox_select), lastToast());

        tick(login);
        // The phone is cut to its first ten characters, which the phone rule refuses.
        type(login, R.id.et_login_phone, phone.substring(0, 10));
        click(login, R.id.btn_login_commit);
        assertEquals(login.getString(R.string.common_phone_input_error), lastToast());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, PASSWORD.substring(0, 7));
        click(login, R.id.btn_login_commit);
        assertEquals(login.getString(R.string.password_input_error), lastToast());
        // Settling first lets any queued work run, so a request sent late would still be counted
        // before the assertion.
        settle();
        assertEquals(0, sent.get());
        assertNoHome(login);
    }

    /** Register check: the two passwords differ; nothing is sent, no account made. */
    @Test
    public void registerPasswordsDiffer() {
        String phone = newPhone();
        LoginActivity login = openLogin();
        click(login, R.id.atv_registered);
        RegisterActivity register = next(login, RegisterActivity.class);
        // Counting starts after the register screen is open, so only what the commit would send is
        // counted.
        AtomicInteger sent = countRequests();
        type(register, R.id.et_register_phone, phone);
        // A made-up code; the password comparison refuses the form before the code would ever be
        // checked.
        type(register, R.id.et_register_code, "123456");
        type(register, R.id.et_register_password1, PASSWORD);
        type(register, R.id.et_register_password2, PASSWORD + "9");
        click(register, R.id.btn_register_commit);
        assertEquals(register.getString(R.string.common_password_input_unlike), lastToast());
        settle();
        assertEquals(0, sent.get());
        assertNull(server().store().userByMobile(phone));
    }

    /** Change-phone check: an empty code; nothing is sent, the screen stays. */
    @Test
    public void changePhoneEmptyCode() {
        signIn();
        PersonalDataActivity personal = personalData(openHome());
        click(personal, R.id.sb_personal_data_phone);
        ChangePhoneNumberActivity change = next(personal, ChangePhoneNumberActivity.class);
        AtomicInteger sent = countRequests();
        click(change, R.id.btn_phone_reset_commit);
        assertEquals(change.getString(R.string.common_code_input_hint), lastToast());
        settle();
        assertEquals(0, sent.get());
        assertFalse(change.isFinishing());
        // The server session's oldPhoneVerified flag stays false, showing the old-phone step was
        // never passed.
        assertFalse(server().store().sessionFromCookie(UserInfoUtils.getToken(change)).oldPhoneVerified);
    }

    /** A reply whose success is false: a wrong password shows the server's msg; nothing is stored. */
    @Test
    public void wrongPasswordRefused() {
        String phone = newPhone();
        newUser(phone, PASSWORD);
        LoginActivity login = openLogin();
        type(login, R.id.et_login_phone, phone);
        // Differs from PASSWORD only in its last digit, so the length and format checks pass and
        // the server refuses it.
        type(login, R.id.et_login_password, "abc12346");
        tick(login);
        click(login, R.id.btn_login_commit);
        await("the refusal", () -> "账号或密码错误".equals(lastToast()));
        assertNoHome(login);
    }

    // ------------------------------------------------------------------ helpers

    private static Store.User newUser(String phone, String password) {
        // The user is created and given its password under the store's monitor, so code that also
        // synchronizes on the store sees both steps at once.
        synchronized (server().store()) {
            Store.User user = server().store().newUser(phone);
            user.password = password;
            return user;
        }
    }

    /** The login screen with its key fetched. */
    private static LoginActivity openLogin() {
        server();
        LoginActivity login = open(LoginActivity.class);
        // Every job that starts from login waits for this key first.
        await("the key", () -> !UserInfoUtils.getStringInfo(login, UserInfoUtils.KEY).isEmpty());
        return login;
    }

    /** Home after a login, with the user's data loaded. */
    private static HomeActivity openHome() {
        HomeActivity home = open(HomeActivity.class);
        // The stored mobile becoming non-empty marks home's profile request as done.
        await("the user's data", () -> !UserInfoUtils.getStringInfo(home, UserInfoUtils.MOBILE).isEmpty());
        return home;
    }

    private static MeFragment meTab(HomeActivity home) {
        // Clicks the Me tab, then returns the first MeFragment that has a view; an attached
        // fragment without a view is skipped.
        click(home, R.id.tv_home_tab_me);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && f.getView() != null) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static PersonalDataActivity personalData(HomeActivity home) {
        // The user info row of the Me tab opens the personal data screen.
        meTab(home).getView().findViewById(R.id.rl_user_base_info).performClick();
        return next(home, PersonalDataActivity.class);
    }

    /** A child of the title bar: 0 left, 1 title, 2 right. */
    private static View titleBarChild(View root, int index) {
        // Depth-first search that returns the child at index in the first TitleBar found; gives
        // null when the tree holds no TitleBar.
        if (root instanceof TitleBar) {
            return ((TitleBar) root).getChildAt(index);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = titleBarChild(((ViewGroup) root).getChildAt(i), index);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private static void tick(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
    }

    private static String awaitCode(String phone) {
        await("the SMS code for " + phone, () -> StubServer.smsCode(phone) != null);
        // The code is read again after the wait, which already showed it is not null.
        return StubServer.smsCode(phone);
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // A screen's result is final only once it is finishing, so returning one from a screen
        // still open is refused.
        assertTrue(from.isFinishing());
        // The request is the finished screen's own starting intent, and idling the main looper
        // runs whatever the receiver's callback posted.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session stored and sent as the Cookie belongs to the user. */
    private static void assertSignedIn(Activity activity, Store.User user) {
        await("the session", () -> UserInfoUtils.isLogin(activity));
        String cookie = UserInfoUtils.getToken(activity);
        // The session must be both stored and set as the default Cookie header of the HTTP config,
        // so every later request carries it.
        assertEquals(cookie, EasyConfig.getInstance().getHeaders().get("Cookie"));
        Store.Session session = server().store().sessionFromCookie(cookie);
        assertNotNull(session);
        assertEquals(user.id, session.userId);
    }

    private static void assertNoHome(Activity activity) {
        settle();
        assertFalse(UserInfoUtils.isLogin(activity));
        // No Cookie header at all must be set, not even an empty one.
        assertNull(EasyConfig.getInstance().getHeaders().get("Cookie"));
        assertNoHomeStarted(activity);
    }

    private static void assertNoHomeStarted(Activity activity) {
        assertFalse(activity.isFinishing());
        Intent i;
        // Drains every recorded start and fails if any of them is home.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(HomeActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** Counts the requests the app sends from now on (the app's HTTP client, rebuilt with a counter). */
    private static AtomicInteger countRequests() {
        EasyConfig old = EasyConfig.getInstance();
        AtomicInteger count = new AtomicInteger();
        // Builds a new EasyConfig on a copy of the current OkHttp client with one more
        // interceptor, keeping the server, handler, log setting and every header; into() then
        // makes it the current config. Only requests made after this call are counted.
        EasyConfig config = EasyConfig.with(old.getClient().newBuilder().addInterceptor(chain -> {
            count.incrementAndGet();
            // The request passes on unchanged; the interceptor only counts it.
            return chain.proceed(chain.request());
        }).build()).setServer(old.getServer()).setHandler(old.getHandler()).setLogEnabled(old.isLogEnabled());
        old.getHeaders().forEach(config::addHeader);
        config.into();
        return count;
    }

    /** All text shown in a view tree. */
    private static String allText(Activity activity) {
        return allText(activity.getWindow().getDecorView());
    }

    private static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        // Collects the text of every TextView, depth first, each followed by a newline; hidden
        // views are included because visibility is not checked.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
