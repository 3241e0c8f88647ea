/*
 * Full-screen popup that stacks one grid per FiltModel and writes the clicked option back into
 * that model as its picked tab. The Builder collects the context, the column count (3 by default)
 * and the group list; build() only copies them, and createPop() must then be called to inflate the
 * content and set the window properties before the popup is shown. Picking an option or tapping
 * the mask view dismisses the popup, and callers read the result from the models afterwards.
 */
package com.dorsavia.lianhuacertification.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 筛选弹窗：每组选项排成网格，点一项就设为这一组选中的选项
 */
public class FiltPopuWindow extends PopupWindow {

    private final Context mContext;
    private final int mColumnCount;
    private final List<FiltModel> mDataSource;

    /**
     * Private, so instances come only from Builder.build().
     */
    private FiltPopuWindow(Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mColumnCount = builder.mColumnCount;
        // The list is stored by reference, so the models the caller holds are the ones that clicks
        // update.
        mDataSource = builder.mDataSource;
    }

    /**
     * 创建弹窗内容
     */
    public FiltPopuWindow createPop() {
        // Inflated without a root because the popup content has no parent until setContentView.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filt_window, null);
        LinearLayout groupLayout = contentView.findViewById(R.id.ll_filt_group);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (FiltModel model : mDataSource) {
            GridLayout gridLayout = new GridLayout(mContext);
            gridLayout.setColumnCount(mColumnCount);
            List<TextView> items = new ArrayList<>();
            // A group with null tabs still adds an empty grid.
            List<FiltModel.TableMode> tabs = model.getTabs() == null ? new ArrayList<>() : model.getTabs();
            for (FiltModel.TableMode tab : tabs) {
                View item = inflater.inflate(R.layout.popup_filter_contract_state_item, gridLayout, false);
                TextView textView = item.findViewById(R.id.act_item_contract_state);
                textView.setText(tab.name);
                // Reference comparison: only the exact object stored by setTab shows as selected.
                textView.setSelected(tab == model.getTab());
                items.add(textView);
                // The items list is per group, so a click clears the selection only among its own
                // group's options.
                textView.setOnClickListener(v -> {
                    model.setTab(tab);
                    for (TextView view : items) {
                        view.setSelected(view == v);
                    }
                    // The popup closes after a single pick, even when several groups are shown.
                    dismiss();
                });
                // 每列等宽
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                gridLayout.addView(item, params);
            }
            groupLayout.addView(gridLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Tapping the mask closes the popup without changing any model.
        contentView.findViewById(R.id.v_filt_mask).setOnClickListener(v -> dismiss());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Outside-touchable together with a non-null background lets touches outside the window
        // dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public static class Builder {

        private final Context mContext;
        /**
         * Used when setColumnCount is never called.
         */
        private int mColumnCount = 3;
        private List<FiltModel> mDataSource = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 每行几项
         */
        public Builder setColumnCount(int count) {
            mColumnCount = count;
            return this;
        }

        /**
         * 筛选数据
         */
        public Builder setDataSource(List<FiltModel> data) {
            // Must not be null, because createPop iterates it directly.
            mDataSource = data;
            return this;
        }

        public FiltPopuWindow build() {
            return new FiltPopuWindow(this);
        }
    }
}
