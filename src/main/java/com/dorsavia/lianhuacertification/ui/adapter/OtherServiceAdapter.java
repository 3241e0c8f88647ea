/*
 * Shows service entries with title and name text plus a photo. The photo is passed through
 * StringUtils.isHttp and loaded circle-cropped into iv_img by GlideApp.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.response.OtherService;

import java.util.List;

public class OtherServiceAdapter extends BaseQuickAdapter<OtherService,BaseViewHolder> {

    public OtherServiceAdapter(List<OtherService> data){
        super(R.layout.service_item,data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, OtherService item) {
        // setText returns the holder, so the two calls chain.
        helper.setText(R.id.tv_title,item.getTitle()).
                setText(R.id.tv_name,item.getName());
        ImageView imageView = helper.getView(R.id.iv_img);

        // The request uses the row view's context, so the adapter needs no activity of its own.
        GlideApp.with(helper.itemView.getContext()).load(StringUtils.isHttp(item.getPhoto())).circleCrop().into(imageView);

    }
}
