/*
 * Builds a list dialog where each row shows one item's text with a check box, allowing a single
 * selection or a capped multiple selection. setList inflates one row per item and routes its click
 * to onItemClick, which edits the position-to-item map mSelectSet. refreshChecks then repaints
 * every check box from that map by child index, so row order must match data order. Confirm passes
 * a copy of the map to OnListener.onSelected and cancel calls onCancel; both call UIDialog's
 * autoDismiss first.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 单选或多选对话框
 */
public final class SelectDialog {

    /** 超过这么多项时列表固定高度，可以滚动 */
    private static final int MAX_SHOW_COUNT = 6;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder
            extends UIDialog.Builder<SelectDialog.Builder> {

        private OnListener mListener;

        private final View mScrollView;
        private final ViewGroup mListLayout;

        // Backing list; a row's child index in mListLayout equals its index here, which
        // onItemClick and refreshChecks both rely on.
        private final List<Object> mData = new ArrayList<>();
        /** 已选中的位置和数据 */
        private final HashMap<Integer, Object> mSelectSet = new HashMap<>();
        /** 最多能选几项 */
        private int mMaxSelect = Integer.MAX_VALUE;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_select);
            mScrollView = findViewById(R.id.sv_select_list);
            mListLayout = findViewById(R.id.ll_select_list);
        }

        public SelectDialog.Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        // Replaces the data and rebuilds every row; each row captures its index, not the object,
        // so mSelectSet keys stay plain positions.
        public SelectDialog.Builder setList(List data) {
            mData.clear();
            mData.addAll(data);
            mListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < mData.size(); i++) {
                View item = inflater.inflate(R.layout.dialog_select_item, mListLayout, false);
                ((TextView) item.findViewById(R.id.tv_select_text)).setText(String.valueOf(mData.get(i)));
                final int position = i;
                item.setOnClickListener(v -> onItemClick(position));
                mListLayout.addView(item);
            }
            // With more than six items, the scroll view gets a fixed height of 50dp times 6, which
            // is 300dp or 900px at density 3.0, and the rest scroll; with six or fewer it keeps
            // its layout height.
            if (mData.size() > MAX_SHOW_COUNT) {
                ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
                params.height = (int) (getResources().getDisplayMetrics().density * 50 * MAX_SHOW_COUNT);
                mScrollView.setLayoutParams(params);
            }
            refreshChecks();
            return this;
        }

        /**
         * 设置默认选中的位置
         */
        public SelectDialog.Builder setSelect(int... positions) {
            // Positions outside the current list are skipped, so setList must come first; once
            // mMaxSelect entries are held, further positions are ignored, so setSingleSelect must
            // also come first for a cap of one to apply here.
            for (int position : positions) {
                if (position >= 0 && position < mData.size() && mSelectSet.size() < mMaxSelect) {
                    mSelectSet.put(position, mData.get(position));
                }
            }
            refreshChecks();
            return this;
        }

        /**
         * 只能单选
         */
        public SelectDialog.Builder setSingleSelect() {
            mMaxSelect = 1;
            return this;
        }

        /**
         * 从底部弹出
         */
        public SelectDialog.Builder setGravityBottom() {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            return this;
        }

        public SelectDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        // A selected row is unselected, except in single mode where it stays selected. An
        // unselected row replaces the selection in single mode, is added while below the cap, and
        // is ignored at the cap: with a cap of 2 and rows 0 and 3 held, tapping row 5 changes
        // nothing.
        private void onItemClick(int position) {
            if (mSelectSet.containsKey(position)) {
                // 单选时不能取消已选的那一项
                if (mMaxSelect != 1) {
                    mSelectSet.remove(position);
                }
            } else if (mMaxSelect == 1) {
                mSelectSet.clear();
                mSelectSet.put(position, mData.get(position));
            } else if (mSelectSet.size() < mMaxSelect) {
                mSelectSet.put(position, mData.get(position));
            }
            refreshChecks();
        }

        private void refreshChecks() {
            for (int i = 0; i < mListLayout.getChildCount(); i++) {
                CheckBox checkBox = mListLayout.getChildAt(i).findViewById(R.id.cb_select_check);
                checkBox.setChecked(mSelectSet.containsKey(i));
            }
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // A copy is passed, so taps made while the dialog stays open don't alter the
                    // map the listener received.
                    mListener.onSelected(getDialog(), new HashMap<>(mSelectSet));
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Builder uses this raw, so onSelected receives the stored Object values as T; T must match
     * the element type given to setList.
     */
    public interface OnListener<T> {

        /**
         * 点击确定时回调
         *
         * @param data 选中的位置和数据
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
