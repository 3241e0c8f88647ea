/*
 * Adds no behavior to the Material CollapsingToolbarLayout; its only constructor takes the context
 * and attribute set used when inflating from XML.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * desc   : 首页的折叠布局
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
