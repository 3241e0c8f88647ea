/*
 * Pins the stored-session and profile rules of UserInfoUtils, using the Robolectric application as
 * context. A token is stored only when both its parts are non-empty, and it is written as a cookie
 * string. Saving a later profile keeps earlier non-empty values but clears the company fields when
 * the profile has none. Unset values read as fixed defaults. Robolectric gives each test a fresh
 * application, so each test starts with nothing stored.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;

import com.dorsavia.lianhuacertification.http.response.UserInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session and profile rules the login and company jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tokenIsBuiltFromBothPartsOrNotStored() {
        assertFalse(UserInfoUtils.isLogin(context));
        // Either part empty or null leaves nothing stored, so the token still reads as empty and
        // the user is not logged in.
        UserInfoUtils.saveToken(context, "", "abc");
        UserInfoUtils.saveToken(context, "x1", null);
        assertEquals("", UserInfoUtils.getToken(context));
        UserInfoUtils.saveToken(context, "x1", "abc");
        // The second argument becomes the session.id value and the first the JSESSIONID value, so
        // the pair (x1, abc) gives this cookie.
        assertEquals("jeeplus.session.id=abc;JSESSIONID=x1", UserInfoUtils.getToken(context));
        assertTrue(UserInfoUtils.isLogin(context));
        UserInfoUtils.saveToken(context, "x2", "");
        // A later save with an empty part does not replace or clear the token already stored.
        assertEquals("jeeplus.session.id=abc;JSESSIONID=x1", UserInfoUtils.getToken(context));
        // Resetting removes the token, so isLogin goes back to false.
        UserInfoUtils.resetUserInfo(context);
        assertFalse(UserInfoUtils.isLogin(context));
    }

    @Test
    public void saveUserInfoKeepsEarlierValuesAndBlanksCompanyWhenThereIsNone() {
        UserInfoBean.UserBean user = new Gson().fromJson("{\"id\":\"7\",\"mobile\":\"13800000001\",\"legalFlag\":\"1\","
                + "\"company\":{\"id\":\"c1\",\"name\":\"测试公司\"}}", UserInfoBean.UserBean.class);
        UserInfoUtils.saveUserInfo(context, user);
        assertEquals("c1", UserInfoUtils.getUserInfo(context, UserInfoUtils.COMPANYID));
        assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.ISLEGALPERSON));

        UserInfoBean.UserBean later = new Gson().fromJson("{\"mobile\":\"\"}", UserInfoBean.UserBean.class);
        // The later profile has an empty mobile and no id, so both earlier values are kept. It has
        // no company either, so the company id, company name and legal-person flag are all
        // blanked.
        UserInfoUtils.saveUserInfo(context, later);
        assertEquals("13800000001", UserInfoUtils.getUserInfo(context, UserInfoUtils.MOBILE));
        assertEquals("7", UserInfoUtils.getUserId(context));
        assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.COMPANYID));
        assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.COMPANYNAME));
        assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.ISLEGALPERSON));
    }

    @Test
    public void defaultsForUserIdAndMessageSwitch() {
        // With nothing stored, the user id reads "0" and the message switch reads 1.
        assertEquals("0", UserInfoUtils.getUserId(context));
        assertEquals(1, UserInfoUtils.getMsg(context));
        UserInfoUtils.saveIntInfo(context, UserInfoUtils.SENDMSG, 0);
        assertEquals(0, UserInfoUtils.getMsg(context));
        UserInfoUtils.saveStringInfo(context, UserInfoUtils.KEY, "");
        // An empty string is stored and read back as empty.
        assertEquals("", UserInfoUtils.getStringInfo(context, UserInfoUtils.KEY));
    }
}
