/*
 * Text helpers for display masking, phone and ID number validation, absolute file URLs built from
 * server paths, Base64 of bitmaps and the app version. The masking helpers all route through
 * getStarString2, and both version getters share getPackageInfo.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.other.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * desc   : 字符串工具类
 */
public class StringUtils {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 身份证校验码（按余数取） */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 服务器返回的文件路径转完整地址：http(s) 开头的原样返回，相对路径前面拼上服务器地址，空的原样返回
     */
    public static String isHttp(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return path;
        }
        String ip = AppConfig.getIp();
        if (ip.endsWith("/")) {
            ip = ip.substring(0, ip.length() - 1);
        }
        return path.startsWith("/") ? ip + path : ip + "/" + path;
    }

    /**
     * 输入框内容（去掉首尾空格）是否为空
     */
    public static boolean isEmpty(TextView view) {
        return TextUtils.isEmpty(view.getText().toString().trim());
    }

    /**
     * 保留前 front 位和后 end 位，中间用 * 代替；长度不够时原样返回
     */
    public static String getStarString2(String content, int front, int end) {
        if (content == null) {
            return "";
        }
        // Nothing is hidden when the kept parts cover the string: "A" with front 1 and end 0 stays
        // "A", while "AB" becomes "A*".
        if (front + end >= content.length()) {
            return content;
        }
        StringBuilder builder = new StringBuilder(content.substring(0, front));
        // One star per hidden character: "13812345678" with front 3 and end 4 keeps 138 and 5678
        // and stars the four digits in between.
        for (int i = front; i < content.length() - end; i++) {
            builder.append('*');
        }
        return builder.append(content.substring(content.length() - end)).toString();
    }

    /**
     * 手机号中间隐藏，例如 138****5678
     */
    public static String changeMiddlePassword(String phone) {
        return getStarString2(phone, 3, 4);
    }

    /**
     * 姓名只显示第一个字，例如 张**
     */
    public static String replaceNameX(String name) {
        return getStarString2(name, 1, 0);
    }

    /**
     * 是否为正确的手机号
     */
    public static boolean checkPhoneNum2(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 是否为正确的身份证号（18 位校验末位校验码，15 位只校验数字）
     */
    public static boolean isLegalId(String id) {
        if (id == null) {
            return false;
        }
        if (id.length() == 15) {
            // 15-digit numbers get only a digit check, with no checksum.
            return id.matches("\\d{15}");
        }
        // Only an uppercase X is accepted as the last character.
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weighted sum of the first 17 digits, taken mod 11, indexes ID_CHECK; for
            // example, a sum of 167 gives 167 % 11 = 2, so the last character must be X.
            sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return ID_CHECK[sum % 11] == id.charAt(17);
    }

    /**
     * 图片转 Base64（PNG，保留透明背景）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value and keeps the alpha channel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 当前版本名
     */
    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前版本号
     */
    @SuppressWarnings("deprecation")
    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the deprecated int field, hence the suppression; the result is 0 when the
        // package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra package data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
