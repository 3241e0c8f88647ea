/*
 * Draws a solid line after each RecyclerView item. getItemOffsets reserves mDividerHeight pixels
 * below each child in vertical mode, or to its right otherwise. onDraw paints a rectangle in
 * exactly that gap for every attached child, starting mPadding pixels in from the parent's leading
 * padding.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 列表分割线（纯色，可设置起始缩进）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 方向：LinearLayoutManager.VERTICAL 或 HORIZONTAL */
    private final int mOrientation;
    /** 分割线粗细（px） */
    private final int mDividerHeight;
    /** 分割线起始缩进（px） */
    private final int mPadding;

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        // Same as the five-argument constructor with no start indent.
        this(context, orientation, dividerHeight, dividerColor, 0);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor, int padding) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPadding = padding;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one included; any orientation other than VERTICAL
            // is handled as horizontal.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The gap sits just past the child's bottom margin: a child with bottom 200,
                // bottomMargin 8 and a 2 px divider gets a line from y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                // Only the start side is indented by mPadding; the end stops at the parent's right
                // padding.
                canvas.drawRect(parent.getPaddingLeft() + mPadding, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop() + mPadding,
                        left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
