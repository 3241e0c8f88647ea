/*
 * Converts dp to pixels.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;

/**
 * desc   : 尺寸转换
 */
public class DisplayUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
