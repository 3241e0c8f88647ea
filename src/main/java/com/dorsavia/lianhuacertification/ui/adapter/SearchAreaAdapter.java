/*
 * Renders each City as one line of text in a search_area_item row.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.City;

import java.util.List;

public class SearchAreaAdapter extends BaseQuickAdapter<City,BaseViewHolder> {
    public SearchAreaAdapter(@Nullable List<City> data) {
        super(R.layout.search_area_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        TextView textView = helper.getView(R.id.tv_name);
        // Joins four name parts as first-second,third,fourth, so parts A, B, C and D read
        // "A-B,C,D". A null part shows as "null" through string concatenation.
        String text = item.getXname() + "-" + item.getDname() + "," + item.getSname() + "," + item.getConuntry();
        helper.setText(R.id.tv_name,text);
    }
}
