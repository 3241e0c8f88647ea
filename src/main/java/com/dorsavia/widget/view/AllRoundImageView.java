/*
 * Plain AppCompatImageView subtype with only the XML constructor; it adds no drawing or behavior
 * of its own.
 */
package com.dorsavia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc   : 头像图片
 */
public final class AllRoundImageView extends AppCompatImageView {

    public AllRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
