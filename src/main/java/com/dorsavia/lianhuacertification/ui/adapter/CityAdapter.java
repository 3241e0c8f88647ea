/*
 * Shows one city name per city_item cell inside a city group grid, highlighting the entry flagged
 * as the current location.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.City;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City,BaseViewHolder> {
    public CityAdapter( List<City> data) {
        super(R.layout.city_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        TextView tv_name=helper.getView(R.id.tv_name);
        ImageView iv_loc=helper.getView(R.id.iv_loc);
        // Both branches set the colour and the icon visibility, so a recycled cell that showed the
        // location marker is reset for a non-location city.
        if (item.isLoc()){
            tv_name.setTextColor(ContextCompat.getColor(helper.itemView.getContext(),R.color.color_46DAB9));
            iv_loc.setVisibility(View.VISIBLE);
        }else{
            tv_name.setTextColor(ContextCompat.getColor(helper.itemView.getContext(),R.color.color_222222));
            iv_loc.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name,item.getName());
    }
}
