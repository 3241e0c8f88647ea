/*
 * Backs a picture grid in which the listed images come first and, while there are fewer than
 * selectMax, one add tile follows them. getItemCount and isShowAddItem agree that this tile sits
 * at the index equal to the list size, and getItemViewType turns that into TYPE_CAMERA.
 * onBindViewHolder shows the upload icon there and forwards its clicks to onAddPicClickListener.
 * Image tiles load their path with Glide and carry a delete button that removes the image from the
 * shared list and notifies the grid itself, so the add tile can reappear.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.BreachBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 自定义添加按钮
 */
public class GridPicAdapter extends RecyclerView.Adapter<GridPicAdapter.ViewHolder> {

    /**
     * RecyclerView Item 的类型
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;
    private    Context context;

    private LayoutInflater mInflater;
    /**
     * Starts empty, so the count is 1 (only the add tile) before setList. setList stores the
     * caller's list itself, so deletions here also change that list.
     */
    private List<BreachBean> list = new ArrayList<>();
    private int selectMax = 9;

    /**
     * 添加按钮点击回调
     */
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * 自定义监听器，对外提供的接口
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridPicAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Swaps the reference without notifying the RecyclerView.
     */
    public void setList(List<BreachBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 images give 4 items, the fourth being the add tile; 9 images
        // give 9 items and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @NonNull
    @Override
    public GridPicAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Both view types inflate the same layout, and the type only steers binding. Because
        // RecyclerView pools holders by view type, an add-tile holder is never rebound as an
        // image.
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new GridPicAdapter.ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(GridPicAdapter.ViewHolder viewHolder, int position) {

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.rl_bg.getLayoutParams();
        // Three square tiles share the screen width minus 80 dp; e.g. a screen 1080 px wide at
        // density 3 gives (1080 − 240) / 3 = 280 px per side.
        int w = (ScreenUtils.getScreenWidth() - UIUtil.dip2px(context, 80)) / 3;
        rl.width = w;
        rl.height = w;

        if (getItemViewType(position) == TYPE_CAMERA) {

            RelativeLayout.LayoutParams llRl = (RelativeLayout.LayoutParams) viewHolder.mImg.getLayoutParams();
            llRl.width = w;
            llRl.height = w;

            viewHolder.mImg.setImageResource(R.drawable.release_icon_upload);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });

            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier deletions shift items
                    // without rebinding this holder; NO_POSITION means the item is already gone or
                    // awaiting layout.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        // A full list had no add tile; it comes back after the last image.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds the shifted tiles from the removed index on; e.g. deleting index
                        // 2 of 9 images (max 9) leaves 8, inserts the add tile at 8 and refreshes
                        // a range of 8 items starting at 2.
                        notifyItemRangeChanged(position, list.size());
                    }
                }
            });

            String path = list.get(position).getImg();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6f6f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(viewHolder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(viewHolder.mImg);

            // The item click is wired only if a listener was set before this bind; it reports the
            // holder's current adapter position.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_bg;
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            rl_bg = view.findViewById(R.id.rl_bg);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    /**
     * Set through setOnItemClickListener and used by image tiles only, never by the add tile.
     */
    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
