/*
 * Builds a GradientDrawable with fill, stroke and rounded corners, and sets it as a view's
 * background.
 */
package com.dorsavia.lianhuacertification.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dorsavia.lianhuacertification.helper.DisplayUtils;

/**
 * desc   : 代码设置控件背景（填充色、边框、圆角）
 */
public class ViewBgUtils {

    /**
     * @param solidColor  填充色，如 "#ffffff"
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度（dp）
     * @param radius      圆角（dp）
     */
    public static void setBg(View view, String solidColor, String strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it can't parse; the dp
        // sizes are converted through DisplayUtils.dip2px.
        drawable.setColor(Color.parseColor(solidColor));
        drawable.setStroke(DisplayUtils.dip2px(view.getContext(), strokeWidth), Color.parseColor(strokeColor));
        drawable.setCornerRadius(DisplayUtils.dip2px(view.getContext(), radius));
        view.setBackground(drawable);
    }
}
