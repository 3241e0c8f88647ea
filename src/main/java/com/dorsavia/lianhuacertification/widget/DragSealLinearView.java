/*
 * Extends the drag image grid so each item also shows a seal name and, when its review flag is 0,
 * a pending-review marker. addItemView wraps its arguments in the nested element type, adds it
 * through the addElement override, which reports the new view to the listener, and then calls
 * refresh. createItemView inflates each item from drag_seal_item and reads mShowDelBtn, so
 * setShowDelBtn covers views made later as well as those already in mItemViews. Clicking an item
 * passes that element's tag to the listener.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;

/**
 * desc   : 印章网格：在图片网格的基础上显示印章名和审核状态，点击印章回调它的 id
 */
public class DragSealLinearView extends DragLinearView {

    /** 是否显示删除按钮 */
    private boolean mShowDelBtn = true;

    /**
     * May be null; each callback path checks it first, so items work without a listener.
     */
    private OnItemViewListener mOnItemViewListener;

    public DragSealLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一个印章
     *
     * @param id      印章 id
     * @param name    印章名
     * @param isOnOff 0 为审核中
     */
    public void addItemView(Bitmap bitmap, String id, String name, int isOnOff) {
        // isOnOff is stored as given: only 0 shows the pending marker, and any other value such as
        // 1 hides it.
        addElement(new ImageTagElement(bitmap, id, name, isOnOff));
        refresh();
    }

    /**
     * 清空所有印章
     */
    public void removeAllItemView() {
        // Only the views are cleared before refresh; the listener is not told about removals.
        mItemViews.clear();
        refresh();
    }

    public void setShowDelBtn(boolean show) {
        // The stored flag applies to views created later; the loop updates views that already
        // exist.
        mShowDelBtn = show;
        for (View item : mItemViews) {
            item.findViewById(R.id.tv_drag_item_del).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setOnItemViewListener(OnItemViewListener listener) {
        mOnItemViewListener = listener;
    }

    @Override
    protected View addElement(DragLinearView.ImageTagElement element) {
        View item = super.addElement(element);
        // Runs after the base class has produced the view, so the listener receives the finished
        // item together with the element's tag.
        if (mOnItemViewListener != null) {
            mOnItemViewListener.onAddItem(item, element.tag);
        }
        return item;
    }

    @Override
    protected View createItemView(DragLinearView.ImageTagElement element) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.drag_seal_item, this, false);
        ((ImageView) item.findViewById(R.id.iv_drag_item_image)).setImageBitmap(element.bitmap);
        // Uses the flag current at creation time; a later setShowDelBtn call reaches this view
        // through mItemViews.
        item.findViewById(R.id.tv_drag_item_del).setVisibility(mShowDelBtn ? VISIBLE : GONE);
        // Base-class elements get only the image and the delete button; their name and state views
        // keep their layout defaults.
        if (element instanceof ImageTagElement) {
            ImageTagElement seal = (ImageTagElement) element;
            ((TextView) item.findViewById(R.id.tv_drag_seal_name)).setText(seal.sealName);
            // Example: isOnOff 0 makes the state view VISIBLE, and isOnOff 1 makes it GONE.
            item.findViewById(R.id.tv_drag_seal_state).setVisibility(seal.isOnOff == 0 ? VISIBLE : GONE);
        }
        // The listener field is read at click time, so a listener set after items were added still
        // receives their clicks.
        item.setOnClickListener(v -> {
            if (mOnItemViewListener != null) {
                mOnItemViewListener.onItemClick(v, element.tag);
            }
        });
        return item;
    }

    /**
     * 一个印章：图片、id、名称、审核状态
     */
    public static class ImageTagElement extends DragLinearView.ImageTagElement {

        /**
         * Both fields are fixed at construction and are read only by createItemView.
         */
        final String sealName;
        final int isOnOff;

        public ImageTagElement(Bitmap bitmap, String id, String sealName, int isOnOff) {
            super(bitmap, id);
            this.sealName = sealName;
            this.isOnOff = isOnOff;
        }
    }

    /**
     * 印章的点击和添加
     */
    public interface OnItemViewListener {

        /**
         * 点击了印章
         *
         * @param obj 印章 id
         */
        void onItemClick(View view, Object obj);

        /**
         * 添加了印章
         *
         * @param obj 印章 id
         */
        void onAddItem(View view, Object obj);
    }
}
