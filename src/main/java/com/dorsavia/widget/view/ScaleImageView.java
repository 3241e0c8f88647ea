/*
 * Behaves exactly as AppCompatImageView, since it adds no fields or overrides.
 */
package com.dorsavia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc   : 图片按钮
 */
public final class ScaleImageView extends AppCompatImageView {

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor, so the view is built from
     * XML.
     */
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
