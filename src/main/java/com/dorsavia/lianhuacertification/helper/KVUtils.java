/*
 * Null-or-empty checks for collections and text fields; the text check delegates to
 * StringUtils.isEmpty, which trims first.
 */
package com.dorsavia.lianhuacertification.helper;

import android.widget.TextView;

import java.util.Collection;

/**
 * desc   : 判空工具类
 */
public class KVUtils {

    /**
     * 集合为 null 或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 输入框内容（去掉首尾空格）为空
     */
    public static boolean isEmpty(TextView view) {
        return StringUtils.isEmpty(view);
    }
}
