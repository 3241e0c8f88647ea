/*
 * Shows the areas under one city in a four-column grid; tapping one stores it as the selected
 * city, posts a SelectAreaEvent on EventBus and closes the screen. The parent code comes from the
 * "id" intent extra, which SelectCityActivity fills with the tapped city's id, and is sent as the
 * code of the area request. SelectCityActivity subscribes to that event and finishes too, so one
 * tap closes both pickers.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.SelectAreaEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.AreaApi;
import com.dorsavia.lianhuacertification.http.response.AreaData;
import com.dorsavia.lianhuacertification.http.response.City;
import com.dorsavia.lianhuacertification.ui.adapter.CityAdapter;
import com.dorsavia.lianhuacertification.util.LocationUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class SelectAreaActivity extends MyActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    CityAdapter mAdapter;
    /**
     * Filled only by getData and shared with the adapter, so the position in a click callback
     * indexes straight into it.
     */
    ArrayList<City> mData = new ArrayList<>();
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_list.setLayoutManager(layoutManager);

        mAdapter =  new CityAdapter(mData);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The choice is saved before the event is posted and before finish, so it is stored by
            // the time the city screen closes.
            LocationUtil.saveSelectCity(mData.get(position));
            EventBus.getDefault().post(new SelectAreaEvent());
            finish();
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        EasyHttp.get(this)
                .api(new AreaApi().setCode(id))
                .request(new HttpCallback<HttpData<AreaData>>(this) {

                    @Override
                    public void onSucceed(HttpData<AreaData> result) {
                        if (result != null && result.getBody() != null) {
                            // Appends rather than replaces; getData runs once from initData, so
                            // the list starts empty, and a null result or body leaves the grid
                            // empty.
                            mData.addAll(result.getBody().getMapList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
