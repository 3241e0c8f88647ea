/*
 * Behaves exactly as AppCompatEditText, since it adds no fields or overrides.
 */
package com.dorsavia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * desc   : 输入框
 */
public final class RegexEditText extends AppCompatEditText {

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor, so the view is built from
     * XML.
     */
    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
