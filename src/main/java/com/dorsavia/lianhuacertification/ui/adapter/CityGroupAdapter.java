/*
 * Shows city groups, each a title over a nested four-column CityAdapter grid, and forwards a city
 * tap to ItemClick with the group and city indexes.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.CityGroup;

import java.util.List;

public class CityGroupAdapter extends BaseQuickAdapter<CityGroup, BaseViewHolder> {
    ItemClick itemClick;
    public CityGroupAdapter(List<CityGroup> data, ItemClick itemClick) {
        super(R.layout.city_group_item, data);
        this.itemClick=itemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityGroup item) {
        // A group titled "#" is shown under the hot-cities heading instead of the raw symbol.
        helper.setText(R.id.tv_name,item.getTitle().equals("#")?"热门城市":item.getTitle());
        RecyclerView rv_city=helper.getView(R.id.rv_city);
        rv_city.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(),4));
        CityAdapter cityAdapter=new CityAdapter(item.getCitys());
        rv_city.setAdapter(cityAdapter);
        // A new layout manager and CityAdapter are built on every bind; the lambda reads
        // helper.getPosition() at tap time, so tapping the third city of the second group reports
        // (1, 2).
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            itemClick.onItemClick(helper.getPosition(),position);
        });
    }

    public interface ItemClick{
        void onItemClick(int groupPosition,int childPosition);
    }
}
