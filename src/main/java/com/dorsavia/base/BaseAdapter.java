/*
 * Base RecyclerView adapter whose view holders inflate their own item layouts. Binding is handed
 * to each holder's onBindView. The adapter tracks the RecyclerView it is attached to, so holders
 * can inflate against it.
 */
package com.dorsavia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : RecyclerView 适配器基类
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 上下文对象 */
    private final Context mContext;

    /** RecyclerView 对象 */
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Held only while attached: it is the parent for inflating item layouts and becomes null
        // again on detach.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * 条目 ViewHolder，构造时加载条目布局
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            // Inflating with the RecyclerView as parent and attachToRoot false applies the root's
            // layout params without adding the view. If a holder is built while the adapter is
            // detached, the parent is null and those params are not applied.
            super(LayoutInflater.from(mContext).inflate(id, mRecyclerView, false));
        }

        /**
         * 绑定数据
         */
        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}
