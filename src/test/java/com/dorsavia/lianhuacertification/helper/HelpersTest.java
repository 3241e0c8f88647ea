/*
 * Checks three helpers on their own. StringUtils.isHttp joins server paths onto the server_url
 * resource, and InputTextHelper enables a main button only while every watched field holds text.
 * DateUtils turns epoch milliseconds into day and day-time text. The date test pins the default
 * time zone, and the @After method puts back the zone captured when the test instance was made.
 */
package com.dorsavia.lianhuacertification.helper;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dorsavia.lianhuacertification.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Helper rules the jobs rest on: file addresses, the input-gated main button, the date texts. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * JUnit makes a new instance for each test, so this captures the zone before that test changes
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void isHttpMakesServerPathsFullAndLeavesFullAddresses() {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // The server address ends in a slash, so a path's leading slash has to be dropped; with or
        // without it, both forms give the same full address.
        assertTrue(server.endsWith("/"));
        assertEquals(server + "files/a1.png", StringUtils.isHttp("/files/a1.png"));
        assertEquals(server + "files/a1.png", StringUtils.isHttp("files/a1.png"));
        assertEquals("https://cdn.example/x/a1.png", StringUtils.isHttp("https://cdn.example/x/a1.png"));
        assertEquals("http://127.0.0.1:9/a.pdf", StringUtils.isHttp("http://127.0.0.1:9/a.pdf"));
        // Empty input comes back empty and null stays null, rather than either being joined to the
        // server.
        assertEquals("", StringUtils.isHttp(""));
        assertNull(StringUtils.isHttp(null));
    }

    @Test
    public void mainButtonIsEnabledOnlyWhileEveryFieldHoldsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText phone = new EditText(activity);
        EditText password = new EditText(activity);
        Button login = new Button(activity);
        InputTextHelper.with(activity).addView(phone).addView(password).setMain(login).build();
        // Right after build, with both fields empty, the button is already disabled.
        assertFalse(login.isEnabled());
        phone.setText("13800138000");
        assertFalse(login.isEnabled());
        password.setText("abc12345");
        assertTrue(login.isEnabled());
        phone.setText("");
        assertFalse(login.isEnabled());
    }

    @Test
    public void dateTextsFromTheEpochMillisTheServerSends() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // 调用处先 Long.parseLong(timestr)
        long millis = Long.parseLong("1615183509000");
        assertEquals("2021-03-08", DateUtils.getDay(millis));
        assertEquals("2021-03-08 14:05:09", DateUtils.getDayTime(millis));
        // 1615219200000 is 16:00 UTC on 8 March, which is midnight of 9 March at UTC+8. The day
        // therefore follows the default zone's calendar, not UTC's.
        assertEquals("2021-03-09", DateUtils.getDay(Long.parseLong("1615219200000")));
    }
}
