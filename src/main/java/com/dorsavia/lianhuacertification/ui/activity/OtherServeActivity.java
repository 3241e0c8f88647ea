/*
 * Lists local services for a city. getCityCode picks a code, and getServices posts it, fills the
 * list that backs the adapter and toggles the empty view. The request runs once, when the screen's
 * data is initialised.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.OtherServiceApi;
import com.dorsavia.lianhuacertification.http.response.OtherService;
import com.dorsavia.lianhuacertification.http.response.OtherServiceData;
import com.dorsavia.lianhuacertification.ui.adapter.OtherServiceAdapter;
import com.dorsavia.lianhuacertification.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他服务：按首页显示的城市查询当地的服务
 */
public final class OtherServeActivity extends MyActivity {

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private OtherServiceAdapter mAdapter;
    /** 适配器持有这个列表，只在原处修改 */
    private final List<OtherService> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.other_serve_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_other_serve_list);
        mEmptyView = findViewById(R.id.tv_other_serve_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OtherServiceAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getServices(getCityCode());
    }

    /**
     * 城市编码：选择的城市，其次定位的城市，都没有时为空（查全部）
     */
    private String getCityCode() {
        // An empty saved code counts as missing, so the location fallback covers an empty stored
        // value as well as an absent one.
        String code = UserInfoUtils.getStringInfo(this, UserInfoUtils.CITY_CODE);
        if (TextUtils.isEmpty(code) && LocationUtil.getLastLoc() != null) {
            code = LocationUtil.getLastLoc().getAdCode();
        }
        // A null from either source becomes the empty string, so setId always gets a non-null
        // value.
        return code == null ? "" : code;
    }

    /**
     * 查询服务列表
     */
    private void getServices(String code) {
        EasyHttp.post(this)
                .api(new OtherServiceApi().setId(code))
                .request(new HttpCallback<HttpData<OtherServiceData>>(this) {

                    @Override
                    public void onSucceed(HttpData<OtherServiceData> data) {
                        // The list is cleared before the body is checked, so a success without a
                        // map list shows the empty view rather than stale rows.
                        mData.clear();
                        if (data != null && data.getBody() != null && data.getBody().getMapList() != null) {
                            mData.addAll(data.getBody().getMapList());
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, existing rows are kept, and the empty view appears only when
                        // nothing has been loaded yet.
                        super.onFail(e);
                        mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
