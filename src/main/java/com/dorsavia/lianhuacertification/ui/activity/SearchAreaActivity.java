/*
 * Searches cities by name and lists the results. The search runs from the keyboard's search action
 * or the search button, both of which reject empty input with a toast. Tapping a result stores
 * that city through LocationUtil, posts a SelectAreaEvent and closes the screen. mData is shared
 * with the adapter, so each search refills it in place and then notifies the adapter.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.SelectAreaEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.SearchCityApi;
import com.dorsavia.lianhuacertification.http.response.City;
import com.dorsavia.lianhuacertification.http.response.CityMap;
import com.dorsavia.lianhuacertification.ui.adapter.SearchAreaAdapter;
import com.dorsavia.lianhuacertification.util.LocationUtil;
import com.sensetime.liveness.motion.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class SearchAreaActivity extends MyActivity {

    /**
     * Backing list owned by this activity and shared with mAdapter; it is refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    ArrayList<City> mData = new ArrayList<>();
    SearchAreaAdapter mAdapter;
    @BindView(R.id.rv_list)RecyclerView rv_list;
    @BindView(R.id.tv_search)TextView tv_search;
    @BindView(R.id.et_name)
    EditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.search_area_activity;
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);

        mAdapter = new SearchAreaAdapter(mData);
        rv_list.setAdapter(mAdapter);

        // The city's name is set from its xname before saving, so the stored city carries the
        // display name shown in the search results.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            City city = mData.get(position);
            city.setName(city.getXname());
            LocationUtil.saveSelectCity(city);

            // Listeners for SelectAreaEvent are expected to reread the saved city from
            // LocationUtil, since the event itself carries no data.
            EventBus.getDefault().post(new SelectAreaEvent());
            finish();
        });

        //搜索
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search IME action is consumed. Any other action returns false and is
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = et_name.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(SearchAreaActivity.this, "请输入搜索内容");
                        return false;
                    }
                    getData(name);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick(){
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(SearchAreaActivity.this, "请输入搜索内容");
            return;
        }
        getData(name);
    }


    /**
     * Results replace the whole list on each successful search. A null result or body leaves the
     * previous results on screen.
     */
    private void getData(String searchName) {

        EasyHttp.get(this)
                .api(new SearchCityApi().setSearchName(searchName))
                .request(new HttpCallback<HttpData<CityMap>>(this) {

                    @Override
                    public void onSucceed(HttpData<CityMap> result) {
                        if (result == null || result.getBody() == null)return;

                        CityMap entity = result.getBody();

                        mData.clear();
                        mData.addAll(entity.getMapList());
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected void initData() {
    }

}
