/*
 * A menu of tappable rows built from string resources or any list of objects, each row showing
 * String.valueOf of its item. Tapping a row dismisses the dialog and reports the position and the
 * item; the cancel view dismisses and reports a cancel.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 菜单选择框
 */
public final class MenuDialog {

    /**
     * The list and the listener are raw so that items of any type can be passed and handed back
     * unchanged.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder
            extends BaseDialog.Builder<MenuDialog.Builder> {

        private OnListener mListener;
        private final ViewGroup mListLayout;
        // The builder's own copy of the items; each row reads its item back from here by position
        // when tapped.
        private final List<Object> mData = new ArrayList<>();

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            mListLayout = findViewById(R.id.ll_menu_list);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public MenuDialog.Builder setList(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                // Each id is resolved to its string before the list overload builds the rows.
                data.add(getString(id));
            }
            return setList(data);
        }

        public MenuDialog.Builder setList(List data) {
            // Replaces the previous items and rows, so calling setList twice does not append; a
            // null item shows as the text "null".
            mData.clear();
            mData.addAll(data);
            mListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < mData.size(); i++) {
                View item = inflater.inflate(R.layout.dialog_menu_item, mListLayout, false);
                ((TextView) item.findViewById(R.id.tv_menu_text)).setText(String.valueOf(mData.get(i)));
                // 最后一项不要分割线
                item.findViewById(R.id.v_menu_line).setVisibility(i == mData.size() - 1 ? View.GONE : View.VISIBLE);
                // A final copy of the index for the lambda; the item itself is read from mData
                // when the row is tapped.
                final int position = i;
                item.setOnClickListener(v -> {
                    // Rows dismiss unconditionally and then report.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), position, mData.get(position));
                    }
                });
                mListLayout.addView(item);
            }
            return this;
        }

        public MenuDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_menu_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
