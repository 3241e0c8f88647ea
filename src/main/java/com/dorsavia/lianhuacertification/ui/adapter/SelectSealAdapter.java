/*
 * Shows seal images and highlights the one at clickPosition with the select_seal background, while
 * the others get a white bordered background. The starting selection comes from the constructor.
 * setClickPosition moves the selection and rebinds every row, so the old highlight clears.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.response.SealBean;

import java.util.List;

public class SelectSealAdapter extends BaseQuickAdapter<SealBean.SealBeanData, BaseViewHolder> {

    private int clickPosition;
    /**
     * Images load through GlideApp.with(activity), which ties each request to this activity's
     * lifecycle.
     */
    private BaseActivity activity;

    public SelectSealAdapter(BaseActivity activity, int clickPosition, int itemRes, @Nullable List<SealBean.SealBeanData> data) {
        super(itemRes, data);
        this.clickPosition = clickPosition;
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SealBean.SealBeanData item) {
        AppCompatImageView seal = helper.findView(R.id.item_select_seal_iv);
        LinearLayout sealLinear = helper.findView(R.id.item_select_seal_ll);
        if (helper.getAdapterPosition() == clickPosition) {
            sealLinear.setBackgroundResource(R.mipmap.select_seal);
        } else {
            sealLinear.setBackgroundResource(R.drawable.bg_white_border);
        }
        // The seal value is passed through StringUtils.isHttp, and whatever that returns is used
        // as the Glide load source.
        GlideApp.with(activity).load(StringUtils.isHttp(item.getSeal())).into(seal);
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }
}
