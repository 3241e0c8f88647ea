/*
 * Lets the user drag an image inside its parent by moving the view with layout() rather than with
 * a translation, so getLeft and getTop report where it sits. ACTION_DOWN records the raw touch
 * point and the start position. Each ACTION_MOVE adds the raw finger delta, and moveTo clamps the
 * result into the bound area and lays the view out there. Once a drag has happened, the layout
 * override keeps that origin, so a parent layout pass does not move the view back.
 */
package com.dorsavia.lianhuacertification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc   : 可拖动的签名 / 印章图片。拖动改变的是控件在父布局中的位置（getLeft / getTop），
 *          页面按这个位置换算签章坐标；拖动范围由 {@link #setViewSize(int, int)} 限定
 */
public final class DragView extends AppCompatImageView {

    /** 拖动范围（0 表示用父布局的大小） */
    private int mBoundWidth;
    /**
     * A value of 0 or less means moveTo falls back to the parent's size.
     */
    private int mBoundHeight;

    /** 按下时的触摸点和控件位置 */
    private float mDownX;
    private float mDownY;
    /**
     * The view's position at ACTION_DOWN, which every move offsets from.
     */
    private int mDownLeft;
    private int mDownTop;

    /** 拖动过后，重新布局时保持拖动的位置 */
    private boolean mDragged;
    /**
     * The last clamped origin, which layout and setViewSize reuse.
     */
    private int mDragLeft;
    private int mDragTop;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置拖动范围（从父布局左上角算起的宽和高）
     */
    public void setViewSize(int width, int height) {
        mBoundWidth = width;
        mBoundHeight = height;
        // Before any drag there is no stored position to clamp, so the view stays where its parent
        // places it.
        if (mDragged) {
            // 范围变小了，把控件拉回范围内
            moveTo(mDragLeft, mDragTop);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they do not shift as the view
                // moves under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDownLeft = getLeft();
                mDownTop = getTop();
                // Returning true on down is what makes the move and up events of this gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw x 100 with left 40, then a move to raw x 130.4, gives 40 +
                // round(30.4) = 70 before clamping.
                moveTo(mDownLeft + Math.round(event.getRawX() - mDownX),
                        mDownTop + Math.round(event.getRawY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consumed without calling super, so the image view's own click handling does not
                // run on release.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 移到父布局中的 (left, top)，不超出拖动范围
     */
    private void moveTo(int left, int top) {
        int width = getWidth();
        int height = getHeight();
        int boundWidth = mBoundWidth;
        int boundHeight = mBoundHeight;
        // If the parent is not a View, a bound of 0 stays 0 and clamping pins the view to 0.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            if (boundWidth <= 0) {
                boundWidth = parent.getWidth();
            }
            if (boundHeight <= 0) {
                boundHeight = parent.getHeight();
            }
        }
        // Example: bound width 300 and view width 100 allow left values from 0 to 200, so 250
        // becomes 200 and -20 becomes 0. A view wider than the bound ends at 0.
        mDragLeft = Math.max(0, Math.min(left, boundWidth - width));
        mDragTop = Math.max(0, Math.min(top, boundHeight - height));
        mDragged = true;
        // Passes through the layout override below with mDragged already set, so the clamped
        // origin is used.
        layout(mDragLeft, mDragTop, mDragLeft + width, mDragTop + height);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Keeps the width and height from the parent's pass but replaces the origin with the
        // dragged one.
        if (mDragged) {
            // 父布局重新布局时也保持拖动后的位置
            super.layout(mDragLeft, mDragTop, mDragLeft + (r - l), mDragTop + (b - t));
        } else {
            super.layout(l, t, r, b);
        }
    }
}
