/*
 * Lays out image items plus an optional add button as rows of equal-width cells inside a vertical
 * LinearLayout. mItemViews holds the items in display order and is the only item state refresh
 * reads. Every change, whether an add, delete, drag or setting, edits that list or a flag and then
 * calls refresh, which rebuilds all rows from scratch. Each item receives its delete, long-press
 * drag and drop listeners in addElement.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.view.ViewCompat;

import com.dorsavia.lianhuacertification.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * desc   : 图片网格：每行 maxRowsItemCount 张，最多 maxRows 行，末尾是添加按钮；
 *          每张图可以删除，没有禁止拖动时长按可以拖到别的位置
 */
public class DragLinearView extends LinearLayout {

    /** 图片项（顺序即显示顺序） */
    protected final List<View> mItemViews = new ArrayList<>();
    /** 添加按钮 */
    private final View mAddView;

    /** 每行几项 */
    private int mMaxRowsItemCount = 3;
    /** 最多几行 */
    private int mMaxRows = 1;
    /** 是否显示添加按钮 */
    private boolean mShowAddImg = true;
    /** 是否禁止拖动 */
    private boolean mDisableDrag;

    private OnAddClickListener mOnAddClickListener;
    private OnListener mOnListener;

    public DragLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAddView = LayoutInflater.from(context).inflate(R.layout.drag_linear_add, this, false);
        mAddView.setOnClickListener(v -> {
            if (mOnAddClickListener != null) {
                mOnAddClickListener.onAddClick();
            }
        });
        refresh();
    }

    public void setMaxRowsItemCount(int count) {
        // Values below 1 are raised to 1, which keeps the modulo in refresh from dividing by zero.
        mMaxRowsItemCount = Math.max(1, count);
        refresh();
    }

    public void setMaxRows(int rows) {
        mMaxRows = Math.max(1, rows);
        refresh();
    }

    public void setDisableDrag(boolean disable) {
        // Needs no refresh, because the long-click listener reads this flag on each press.
        mDisableDrag = disable;
    }

    public void setShowAddImg(boolean show) {
        mShowAddImg = show;
        refresh();
    }

    /**
     * 按设置重新显示添加按钮
     */
    public void showAddImg() {
        refresh();
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    public void setOnListenerr(OnListener listener) {
        mOnListener = listener;
    }

    /**
     * 添加一张图片，tag 为它的标记
     */
    public void addItemView(Bitmap bitmap, String tag) {
        addElement(new ImageTagElement(bitmap, tag));
        refresh();
    }

    /**
     * 一次添加多张图片
     */
    public void addMutilItemView(LinkedList<? extends ImageTagElement> elements) {
        for (ImageTagElement element : elements) {
            addElement(element);
        }
        refresh();
    }

    /**
     * 建一个图片项放到末尾（不刷新）
     */
    protected View addElement(ImageTagElement element) {
        View item = createItemView(element);
        item.setTag(element.tag);
        item.findViewById(R.id.tv_drag_item_del).setOnClickListener(v -> {
            // The index is looked up at tap time because drags and earlier deletes shift
            // positions; the listener gets the index the item had before removal, after the rows
            // are rebuilt.
            int position = mItemViews.indexOf(item);
            if (position < 0) {
                return;
            }
            mItemViews.remove(position);
            refresh();
            if (mOnListener != null) {
                mOnListener.ondelect(position);
            }
        });
        item.setOnLongClickListener(v -> {
            if (mDisableDrag) {
                return false;
            }
            // The dragged view itself is the local state, which onItemDrag uses to find the source
            // index; the clip data is empty.
            return ViewCompat.startDragAndDrop(v, ClipData.newPlainText("", ""), new DragShadowBuilder(v), v, 0);
        });
        item.setOnDragListener(this::onItemDrag);
        mItemViews.add(item);
        return item;
    }

    /**
     * 创建图片项的视图，子类可以换布局（布局里要有 tv_drag_item_del）
     */
    protected View createItemView(ImageTagElement element) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.drag_linear_item, this, false);
        ((ImageView) item.findViewById(R.id.iv_drag_item_image)).setImageBitmap(element.bitmap);
        return item;
    }

    /**
     * 拖到别的项上松手，就移到那一项的位置
     */
    private boolean onItemDrag(View target, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            Object source = event.getLocalState();
            int from = mItemViews.indexOf(source);
            int to = mItemViews.indexOf(target);
            if (from >= 0 && to >= 0 && from != to) {
                // Removes the item, then reinserts it at the target index; for example, in
                // [A,B,C], dropping A onto C gives [B,C,A], and dropping C onto A gives [C,A,B].
                mItemViews.add(to, mItemViews.remove(from));
                refresh();
            }
        }
        // Returning true for every event, including drag start, keeps this view receiving the
        // drop.
        return true;
    }

    /**
     * 按顺序把图片项和添加按钮排成行
     */
    protected void refresh() {
        // Item views are still children of the old rows, and a view with a parent can't be added
        // elsewhere, so each row is emptied before the rows themselves are removed.
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
        removeAllViews();

        List<View> cells = new ArrayList<>(mItemViews);
        // The add button takes a cell only while there is room; with 1 row of 3, two images show
        // the button and a third hides it.
        if (mShowAddImg && mItemViews.size() < mMaxRows * mMaxRowsItemCount) {
            cells.add(mAddView);
        }
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % mMaxRowsItemCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 gives each cell an equal share of the row.
            row.addView(cells.get(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行补空位，保持每项一样宽
        if (row != null) {
            // Pads a partial last row with Spaces up to full length; for example, 5 cells at 3 per
            // row start at 2 and add one Space, while a full row starts at 0 and adds none.
            for (int i = cells.size() % mMaxRowsItemCount; i > 0 && i < mMaxRowsItemCount; i++) {
                row.addView(new Space(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    /**
     * 一张图片和它的标记
     */
    public static class ImageTagElement {

        final Bitmap bitmap;
        final Object tag;

        public ImageTagElement(Bitmap bitmap, int index) {
            // The int index is boxed and becomes the item's view tag.
            this(bitmap, (Object) index);
        }

        ImageTagElement(Bitmap bitmap, Object tag) {
            this.bitmap = bitmap;
            this.tag = tag;
        }
    }

    /**
     * 点击添加按钮
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * 删除了一张图片
     */
    public interface OnListener {

        /**
         * @param position 被删除的图片原来的位置
         */
        void ondelect(int position);
    }
}
