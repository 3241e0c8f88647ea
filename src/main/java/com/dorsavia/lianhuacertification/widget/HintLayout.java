/*
 * Lays a single full-size white TextView over the layout's children to show a hint, and hides it
 * again with hide(). show() creates that view on first use and brings it to the front each time,
 * so children added later still sit beneath it. setHint calls show() only while the view does not
 * exist yet.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * desc   : 提示布局：盖在内容上面显示加载中、出错等提示（点击交给本布局的点击监听）
 */
public final class HintLayout extends FrameLayout {

    /** 提示视图 */
    private TextView mHintView;

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示提示
     */
    public void show() {
        // Created lazily, so a layout that never shows a hint adds no extra child.
        if (mHintView == null) {
            mHintView = new TextView(getContext());
            mHintView.setGravity(Gravity.CENTER);
            mHintView.setBackgroundColor(Color.WHITE);
            mHintView.setTextColor(0xFF999999);
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 盖在内容上面
        mHintView.bringToFront();
        mHintView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏提示
     */
    public void hide() {
        // Before the first show this does nothing, because there is no hint view yet.
        if (mHintView != null) {
            mHintView.setVisibility(GONE);
        }
    }

    /**
     * 设置提示文本
     */
    public void setHint(CharSequence text) {
        // After hide(), setHint changes the text but leaves the view hidden until show() is
        // called.
        if (mHintView == null) {
            show();
        }
        mHintView.setText(text);
    }
}
