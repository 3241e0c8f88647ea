/*
 * Formats millisecond timestamps as date or date-time strings in the device's default locale and
 * time zone.
 */
package com.dorsavia.lianhuacertification.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc   : 时间格式化（参数为毫秒时间戳）
 */
public class DateUtils {

    /**
     * 日期，例如 2021-03-08
     */
    public static String getDay(long millis) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe, so no
        // instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 日期和时间，例如 2021-03-08 14:05:09
     */
    public static String getDayTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
