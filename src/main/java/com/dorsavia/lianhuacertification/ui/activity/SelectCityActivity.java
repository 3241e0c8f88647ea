/*
 * Lists cities in a four-column grid with a located-city entry on top; a tap opens
 * SelectAreaActivity with the city's id or, for a located entry that has no code yet, asks for
 * location permission first. The activity registers with EventBus in initView and unregisters in
 * onDestroy. A Location event rebuilds the top entry from LocationUtil's last location, and a
 * SelectAreaEvent from the area screen closes this one too. The search row opens
 * SearchAreaActivity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.SelectAreaEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.CityApi;
import com.dorsavia.lianhuacertification.http.response.City;
import com.dorsavia.lianhuacertification.http.response.CityMap;
import com.dorsavia.lianhuacertification.ui.adapter.CityAdapter;
import com.dorsavia.lianhuacertification.util.Location;
import com.dorsavia.lianhuacertification.util.LocationUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SelectCityActivity extends MyActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    CityAdapter cityAdapter;
    RxPermissions rxPermissions;

    ArrayList<City> citys = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_list.setLayoutManager(layoutManager);

        cityAdapter = new CityAdapter(citys);
        rv_list.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            City city = citys.get(position);

            // A located entry without a code means no location was known when the entry was built,
            // so instead of opening areas the tap requests permission and starts locating;
            // onLocationEvent is where a Location event then updates the entry.
            if (city.isLoc() && TextUtils.isEmpty(city.getCode())) {
                getGpsPermission();
            } else {
                Intent intent = new Intent(SelectCityActivity.this, SelectAreaActivity.class);
                // For the located entry the id equals the trimmed code set in getData or
                // onLocationEvent.
                intent.putExtra("id", citys.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests coarse and fine location together; RxPermissions emits one combined result, on
     * which onNext starts locating, and an error only shows a toast.
     */
    private void getGpsPermission() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LocationUtil.startLocation(SelectCityActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                toast("部分权限未正常授予");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView, so no event reaches this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        EasyHttp.get(this)
                .api(new CityApi())
                .request(new HttpCallback<HttpData<CityMap>>(this) {

                    @Override
                    public void onSucceed(HttpData<CityMap> result) {
                        if (result != null && result.getBody() != null) {
                            CityMap cityMap = result.getBody();
                            // The fetched cities are appended first and the located entry is then
                            // inserted at index 0, so after a successful load position 0 holds it.
                            citys.addAll(cityMap.getMapList());
                            City city = new City();
                            city.setLoc(true);
                            if (LocationUtil.getLastLoc() != null) {
                                city.setName(LocationUtil.getLastLoc().getCity());
                                String code = LocationUtil.getLastLoc().getAdCode();
                                // Replaces the last two characters of the ad code with "00", e.g.
                                // "123456" becomes "123400"; the result serves as both code and
                                // id, so a tap sends it to the area screen.
                                code = code.substring(0, code.length() - 2) + "00";
                                city.setCode(code);
                                city.setId(code);
                            } else {
                                // With no last location the entry gets no code, and that empty
                                // code is what routes a tap to getGpsPermission.
                                city.setName("定位");
                            }
                            citys.add(0, city);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Bound through the ViewBinding class, which attaches a debouncing click listener to
     * ll_search.
     */
    @OnClick({ R.id.ll_search })
    public void onSearchClick() {
        startActivity(new Intent(SelectCityActivity.this, SearchAreaActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(Location location) {
        // The event is ignored unless LocationUtil has a last location; the top entry is then
        // built the same way getData builds it.
        if (LocationUtil.getLastLoc() != null) {
            City city = new City();
            city.setLoc(true);
            if (LocationUtil.getLastLoc() != null) {
                city.setName(LocationUtil.getLastLoc().getCity());
                String code = LocationUtil.getLastLoc().getAdCode();
                code = code.substring(0, code.length() - 2) + "00";
                city.setCode(code);
                city.setId(code);
            } else {
                city.setName("定位");
            }
            // Index 0 is where getData puts the located entry, so removing it replaces that entry;
            // the size check avoids removing from an empty list before the cities have loaded.
            if (citys.size() > 0) {
                citys.remove(0);
            }
            citys.add(0, city);
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(SelectAreaEvent selectAreaEvent) {
        // Closes this screen when an area is picked in SelectAreaActivity, so both pickers leave
        // together.
        finish();
    }
}
