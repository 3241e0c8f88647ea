/*
 * Builds a horizontal row in code from two text views: a left label that takes the leftover width
 * and a right value sized to its text and aligned to the end. The constructor creates both views
 * first and only then reads bar_leftText and bar_rightText through the setters, which need the
 * views to exist. Setters return the bar so calls can be chained.
 */
package com.dorsavia.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;

/**
 * desc   : 设置条：左边文本和右边文本
 * 布局属性：bar_leftText、bar_rightText
 */
public final class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Both texts get 15 dp horizontal and 12 dp vertical padding; at density 2, that is 30 px
        // and 24 px.
        int horizontal = dp2px(15);
        int vertical = dp2px(12);

        mLeftView = new TextView(context);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setTextColor(0xFF333333);
        mLeftView.setSingleLine(true);
        mLeftView.setPadding(horizontal, vertical, horizontal, vertical);
        // Width 0 with weight 1 gives the left text whatever space remains after the right text is
        // measured.
        addView(mLeftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightView = new TextView(context);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setTextColor(0xFF999999);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setPadding(horizontal, vertical, horizontal, vertical);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // An attribute missing from the layout yields null, which the text view shows as empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        setLeftText(array.getText(R.styleable.SettingBar_bar_leftText));
        setRightText(array.getText(R.styleable.SettingBar_bar_rightText));
        // Recycled only after both values have been passed to the setters.
        array.recycle();
    }

    /**
     * 设置左边的文本
     */
    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    /**
     * 设置右边的文本
     */
    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    /**
     * The cast truncates: 15 dp at density 1.5 is 22.5, which becomes 22 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
