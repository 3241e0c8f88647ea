/*
 * Screen helpers: dp conversion delegated to DisplayUtils, and the status bar height read from the
 * platform dimen resource.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;

/**
 * desc   : 屏幕相关
 */
public class ScreenUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.dip2px(context, dpValue);
    }

    /**
     * 状态栏高度（取系统资源，没有时为 0）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
