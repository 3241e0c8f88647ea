/*
 * Draws a switch as a rounded track in the checked or unchecked color, with a white round thumb at
 * the right or left end. The checked state is read from android:checked at creation and flips on
 * each click through performClick. setChecked redraws and notifies the listener only when the
 * value changes. The default size is 50 by 30 dp unless the parent's measure spec sets it.
 */
package com.dorsavia.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * desc   : 开关按钮，点击切换选中状态
 */
public final class SwitchButton extends View {

    private static final int COLOR_CHECKED = 0xFF22D4A9;
    private static final int COLOR_UNCHECKED = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // 布局里的 android:checked 为初始状态
        mChecked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact parent size, caps the default at an AT_MOST limit, and
        // otherwise uses the default.
        int width = resolveSize(dp2px(50), widthMeasureSpec);
        int height = resolveSize(dp2px(30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the inner height makes both ends fully round.
        float radius = height / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(mChecked ? COLOR_CHECKED : COLOR_UNCHECKED);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 滑块
        float thumbRadius = radius - dp2px(2);
        // Placing the center one track radius from the edge keeps the thumb inside the end cap.
        // Example: a 60 px high track has radius 30, and at density 2 the thumb radius is 30 − 4 =
        // 26.
        float cx = mChecked ? mRect.right - radius : mRect.left + radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, mRect.centerY(), thumbRadius, mPaint);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so any click listener already sees the new
        // value.
        setChecked(!mChecked);
        return super.performClick();
    }

    /**
     * 设置选中状态，状态改变时回调监听器
     */
    public void setChecked(boolean checked) {
        // Setting the current value does nothing: no redraw and no callback.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        // The listener is called after invalidate, on the thread that called setChecked.
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 选中监听器
     */
    public interface OnCheckedChangeListener {

        /**
         * 选中状态改变
         *
         * @param button  开关按钮
         * @param checked 是否选中
         */
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
