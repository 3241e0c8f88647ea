/*
 * Keeps the signed-in user's profile, session string and assorted flags in one private
 * SharedPreferences file, with public key constants so callers read and write the same entries.
 * Every read and write goes through getSharedPreferences, and each write method commits
 * synchronously on its own editor. saveToken stores the session pair that isLogin and getToken
 * later read. saveUserInfo merges a server profile into the file, and resetUserInfo either clears
 * everything or blanks one key. String reads return "" for a missing key, so callers can't tell an
 * absent value from a blanked one.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorsavia.lianhuacertification.http.response.UserInfoBean;

public class UserInfoUtils {

    /* 存储用户信息的sp文件名字 **(切勿与实际的key名字相同) */
    private static final String CONFIG_NAME = "contractConfig";

    public static final String KEY = "key";
    /* 已登录过的手机号 */
    public static final String MOBILELOGIN = "mobileLogin";
    /* token */
    public static final String Token = "token";
    /* session */
    public static final String JSESSIONID = "session";
    /* 用户ID */
    public static final String USERID = "id";
    /* 用户名 */
    public static final String USERNAME = "username";
    /* 头像 */
    public static final String USERICON = "userIcon";
    /* 真实姓名 */
    public static final String REALNAME = "realName";
    /* 身份证号 */
    public static final String IDNUM = "idnum";
    /* 联系方式 */
    public static final String MOBILE = "mobile";
    /* 是否实名认证 */
    public static final String ISREAL = "isReal";
    /* 证件照 */
    public static final String PORTRAIT = "portrait";
    /* 公司名称 */
    public static final String COMPANYNAME = "companyName";
    /* 公司法人 */
    public static final String LEGALNAME = "legalName";
    /* 公司统一社会信用代码 */
    public static final String COMPANYNUM = "companyNum";
    /* 账户余额 */
    public static final String Balance = "money";
    /* 公司id */
    public static final String COMPANYID = "companyId";
    /* 经纬度 */
    public static final String LAT = "lat";
    public static final String LON = "lon";

    /**
     * Filled by saveUserInfo from the bean's name; USERNAME is a separate key that saveUserInfo
     * never writes.
     */
    public static final String NAME = "name";


    /* 定位城市 */
    public static final String CITY = "city";
    /* 城市code */
    public static final String CITY_CODE = "cityCode";

    /* 安全码加密 */
    public static final String SafeMa = "safe_ma";

    /* 企业法人标识 */
    public static final String ISLEGALPERSON = "isLegalPerson";

    /* 会员过期时间 */
    public static final String VipEndTime = "vip_end_time";

    /* 人像面 */
    public static final String FIRST = "first";

    /* 国徽面 */
    public static final String BackImg = "back_image";

    /* 可查看次数 */
    public static final String MaxLookTimes = "max_look_times";

    /* 是否成功发送短信 */
    public static final String SENDMSG = "sendMsg";


    /* 累计分享的条数 */
    public static final String ShareCount = "share_count";

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every accessor here opens the
        // same CONFIG_NAME file, so keys from all callers share one namespace.
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        // Each call returns a new editor; nothing put on it is stored until the caller invokes
        // commit or apply.
        return getSharedPreferences(context).edit();
    }

    /***
     * 用户是否登录
     */
    public static boolean isLogin(Context context) {
        String token = getToken(context);
        // Login state is just whether a token string is stored; saveToken writes one only when
        // both parts are non-empty, and resetUserInfo(context) removes it.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 根据key获取用户信息
     */
    public static String getUserInfo(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing key reads as ""; a key last written by saveIntInfo makes getString throw
        // ClassCastException.
        return sp.getString(key, "");
    }

    /**
     * 保存用户属性
     */
    public static void saveUserInfo(Context context, UserInfoBean.UserBean data) {
        SharedPreferences.Editor editor = getEditor(context);
        // A null bean writes and commits nothing.
        if (data != null) {
            // Empty fields are skipped, so a partial profile leaves the previously stored values
            // for those keys in place rather than blanking them.
            if (!TextUtils.isEmpty(data.getId())) {
                editor.putString(USERID, data.getId());
            }
            if (!TextUtils.isEmpty(data.getRealname())) {
                editor.putString(REALNAME, data.getRealname());
            }
            if (!TextUtils.isEmpty(data.getName())) {
                editor.putString(NAME, data.getName());
            }

            if (!TextUtils.isEmpty(data.getIdnum())) {
                editor.putString(IDNUM, data.getIdnum());
            }
            if (!TextUtils.isEmpty(data.getMobile())) {
                editor.putString(MOBILE, data.getMobile());
            }
            if (!TextUtils.isEmpty(data.getIsrealname())) {
                editor.putString(ISREAL, data.getIsrealname());
            }
            if (!TextUtils.isEmpty(data.getPhoto())) {
                editor.putString(PORTRAIT, data.getPhoto());
            }
            // With no company object, all company keys including the legal-person flag are
            // blanked, so values from an earlier profile that had a company don't linger.
            if (data.getCompany() != null) {
                if (!TextUtils.isEmpty(data.getCompany().getName())) {
                    editor.putString(COMPANYNAME, data.getCompany().getName());
                }
                if (!TextUtils.isEmpty(data.getCompany().getId())) {
                    editor.putString(COMPANYID, data.getCompany().getId());
                }
                if (!TextUtils.isEmpty(data.getCompany().getMaster())) {
                    // The credit-code key is filled from getMaster.
                    editor.putString(COMPANYNUM, data.getCompany().getMaster());
                }
                if (!TextUtils.isEmpty(data.getCompany().getLegalPerson())) {
                    editor.putString(LEGALNAME, data.getCompany().getLegalPerson());
                }
                // The legal-person flag comes from the user bean, not the company, but it is only
                // stored when a company is present.
                if (!TextUtils.isEmpty(data.getLegalFlag())) {
                    editor.putString(ISLEGALPERSON, data.getLegalFlag());
                }
            } else {
                editor.putString(COMPANYNAME, "");
                editor.putString(COMPANYID, "");
                editor.putString(COMPANYNUM, "");
                editor.putString(LEGALNAME, "");
                editor.putString(ISLEGALPERSON, "");
            }

            // commit writes to disk synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * 保存token
     */
    public static void saveToken(Context context, String sessionId, String token) {
        SharedPreferences.Editor editor = getEditor(context);
        // If either part is empty nothing is written, so any earlier token stays and isLogin keeps
        // its previous answer.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token)) {
            // Both parts are joined into one cookie-style string: token "abc" with session "123"
            // is stored as "jeeplus.session.id=abc;JSESSIONID=123".
            editor.putString(Token, "jeeplus.session.id=" + token + ";JSESSIONID=" + sessionId);
            editor.commit();
        }
    }

    /**
     * 保存String数据
     */
    public static void saveStringInfo(Context context, String key, String data) {
        SharedPreferences.Editor editor = getEditor(context);
        // An empty value is ignored, so this can't clear a key; resetUserInfo(context, key) does
        // that.
        if (!TextUtils.isEmpty(data)) {
            editor.putString(key, data);
            editor.commit();
        }
    }

    public static void saveIntInfo(Context context, String key, int data) {
        SharedPreferences.Editor editor = getEditor(context);
        // Unlike saveStringInfo, every value is written, including 0.
        editor.putInt(key, data);
        editor.commit();
    }

    public static String getStringInfo(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, "");
    }

    /**
     * 重置用户信息
     */
    public static void resetUserInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        // clear drops every key in the file, not only the user fields, so the token goes too and
        // isLogin returns false afterwards; MOBILELOGIN and the other keys kept here are lost as
        // well.
        editor.clear();
        editor.commit();
    }

    /**
     * 重置用户某个信息
     */
    public static void resetUserInfo(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        // The key is overwritten with "" rather than removed; the string readers here treat that
        // the same as a missing key.
        editor.putString(key, "");
        editor.commit();
    }

    /**
     * 获取token
     */
    public static String getToken(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String token = sp.getString(Token, "");
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }

    /**
     * 获取userId
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String id = sp.getString(USERID, "");
        if (TextUtils.isEmpty(id)) {
            // A missing or empty id reads as "0" instead of "".
            return "0";
        }
        return id;
    }

    public static int getMsg(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Defaults to 1 when SENDMSG was never saved with saveIntInfo.
        return sp.getInt(SENDMSG, 1);
    }

}
