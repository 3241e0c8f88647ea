/*
 * Plain View with no custom drawing; its look comes entirely from layout attributes.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * desc   : 分割线（时间轴的竖线），颜色和粗细在布局里设置
 */
public class DividerView extends View {

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
