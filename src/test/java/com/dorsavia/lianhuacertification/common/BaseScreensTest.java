/*
 * Exercises behaviour shared by the app's screens through three real screens. A register result
 * reaches the phone-login screen's result callback, the title bar's left view finishes a screen,
 * and a screen with no bind call of its own still gets its views and click bound. Screens are
 * opened, typed into and clicked with JobSupport helpers against the local server, and SMS codes
 * are read back from StubServer. Robolectric only records activities started for a result, so the
 * result is handed back by hand through shadows and the main looper is then idled.
 */
package com.dorsavia.lianhuacertification.common;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.ApplyCheckActivity;
import com.dorsavia.lianhuacertification.ui.activity.CheckFailActivity;
import com.dorsavia.lianhuacertification.ui.activity.LoginActivity;
import com.dorsavia.lianhuacertification.ui.activity.PhoneLoginActivity;
import com.dorsavia.lianhuacertification.ui.activity.RegisterActivity;
import com.dorsavia.lianhuacertification.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.lastToast;
import static com.dorsavia.lianhuacertification.JobSupport.newPhone;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.JobSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base behaviour the jobs rest on (BaseActivity, MyActivity), through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** PhoneLoginActivity's startActivityForResult callback gets RegisterActivity's result. */
    @Test
    public void resultReachesCallback() {
        server();
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        // The login screen fetches a key when it starts; waiting until it is stored keeps the
        // following steps from racing that request.
        await("the key", () -> !UserInfoUtils.getStringInfo(login, UserInfoUtils.KEY).isEmpty());
        click(login, R.id.tv_login_phone);
        PhoneLoginActivity phoneLogin = next(login, PhoneLoginActivity.class);
        ((CheckBox) phoneLogin.findViewById(R.id.cb_protocol)).setChecked(true);
        click(phoneLogin, R.id.atv_registered);
        RegisterActivity register = next(phoneLogin, RegisterActivity.class);

        type(register, R.id.et_register_phone, phone);
        click(register, R.id.cv_register_countdown);
        // The code is read from the server's record, and the wait covers the asynchronous send
        // triggered by the countdown click.
        await("the SMS code", () -> StubServer.smsCode(phone) != null);
        type(register, R.id.et_register_code, StubServer.smsCode(phone));
        type(register, R.id.et_register_password1, "abc12345");
        type(register, R.id.et_register_password2, "abc12345");
        click(register, R.id.btn_register_commit);
        View success = register.findViewById(R.id.register_success_rl);
        await("the registered panel", () -> success.getVisibility() == View.VISIBLE);
        click(register, R.id.goto_login_btn);
        // The go-to-login click finishes the register screen, so its result code and result intent
        // are final and can be read through its shadow.
        assertTrue(register.isFinishing());

        // The result is delivered under the register screen's own starting intent as the request,
        // and idling the main looper then runs whatever the callback posted.
        shadowOf(phoneLogin).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // 回调填入手机号并提交，验证码为空时停下
        assertEquals(phone, text(phoneLogin, R.id.et_login_phone));
        assertEquals(phoneLogin.getString(R.string.common_code_input_hint), lastToast());
    }

    /** The title bar's left (back) click closes a screen that does not handle it itself. */
    @Test
    public void titleBarBackClosesScreen() {
        SettingsActivity settings = open(SettingsActivity.class);
        assertFalse(settings.isFinishing());
        // Child 0 of the title bar is its left view; this screen has no handler of its own, so the
        // shared behaviour finishes it.
        settings.getTitleBar().getChildAt(0).performClick();
        assertTrue(settings.isFinishing());
    }

    /** CheckFailActivity never calls ButterKnife.bind: MyActivity binds its views and its click. */
    @Test
    public void boundScreenWithoutBind() {
        // The msg extra is shown after a fixed prefix, and the id extra is passed on by the edit
        // click.
        Intent intent = new Intent(context(), CheckFailActivity.class)
                .putExtra("msg", "营业执照不清晰")
                .putExtra("id", "A1");
        CheckFailActivity screen = open(CheckFailActivity.class, intent);
        assertEquals("驳回原因：营业执照不清晰", text(screen, R.id.tv_msg));
        // Child 1 of the title bar is the title text, here set by the screen itself.
        assertEquals("企业信用核查申请失败", ((TextView) screen.getTitleBar().getChildAt(1)).getText().toString());

        click(screen, R.id.tv_edit);
        // The edit click starts ApplyCheckActivity with the same id, then finishes this screen.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyCheckActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A1", started.getStringExtra("id"));
        assertTrue(screen.isFinishing());
    }
}
