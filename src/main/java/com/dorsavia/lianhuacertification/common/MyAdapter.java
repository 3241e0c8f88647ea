/*
 * Adapter base that keeps its items in a private list, reports that list's size as the item count,
 * and reads items by position.
 */
package com.dorsavia.lianhuacertification.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorsavia.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 项目中 RecyclerView 适配器基类
 */
public abstract class MyAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> mDataSet = new ArrayList<>();

    public MyAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return mDataSet.get(position);
    }
}
