/*
 * Shows the company wallet's records ten per page in a pull-to-refresh list, and opens
 * CompanyApplyWithdrawActivity from the withdraw button. initData calls autoRefresh, whose
 * onRefresh resets to page 1, while onLoadMore advances the page. Both then call getRequestData,
 * which fills mData, the list the adapter was built with, and toggles the empty view. The activity
 * registers with EventBus in initView and unregisters in onDestroy. Each ApplyWithdrawEvent
 * delivered on the main thread starts a fresh refresh.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ApplyWithdrawEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCompanyPayRecordApi;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;
import com.dorsavia.lianhuacertification.ui.adapter.WithdrawAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CompanyWithdrawWActivity extends MyActivity implements
        OnRefreshLoadMoreListener{

    @BindView(R.id.sr_layout) SmartRefreshLayout sr_layout;
    @BindView(R.id.rv_list) RecyclerView rv_list;
    @BindView(R.id.ll_empty) LinearLayout ll_empty;
    /**
     * 1-based number of the last requested page. Refresh resets it to 1, load-more advances it
     * before requesting, and a failed load-more steps it back.
     */
    int page = 1;
    WithdrawAdapter mAdapter;
    /**
     * Backing list handed to WithdrawAdapter in initView. getRequestData changes it in place and
     * then notifies the adapter.
     */
    ArrayList<CompanyPayRecordBean.PayData> mData=new ArrayList<>();

    @Override protected int getLayoutId() {
        return R.layout.activity_company_withdraw;
    }

    @Override protected void initView() {

        // Must stay paired with the unregister in onDestroy; a registration left behind keeps this
        // destroyed activity reachable from EventBus.
        EventBus.getDefault().register(this);

        sr_layout.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearlayoutmanager);
        mAdapter = new WithdrawAdapter(mData);
        rv_list.setAdapter(mAdapter);

        // The empty view starts hidden, and showEmpty sets its visibility after each reply,
        // whether it succeeded or failed.
        ll_empty.setVisibility(View.GONE);

    }

    @Override protected void initData() {
        // autoRefresh plays the refresh animation and invokes onRefresh, which loads page 1.
        sr_layout.autoRefresh();
    }

    @OnClick(R.id.tv_withdraw)
    public void onWithDrawClick(){
        startActivity(CompanyApplyWithdrawActivity.class);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyEvent(ApplyWithdrawEvent event){
        sr_layout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getRequestData();
    }

    @Override public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getRequestData();
    }

    private void getRequestData() {
        EasyHttp.post(this)
                .api(new GetCompanyPayRecordApi()
                        .setPageNo(page+"")
                        .setPageSize("10")
                        .setType("2")
                )
                .request(new HttpCallback<HttpData<CompanyPayRecordBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CompanyPayRecordBean> data) {
                        finishRefresh();
                        if (data!=null&&data.getBody()!=null){
                            CompanyPayRecordBean body = data.getBody();
                            try {
                                // Only page 1 clears the list, so a refresh replaces it and a
                                // load-more appends to it. If getOfficeWalletLogs returns null,
                                // addAll throws and the catch still notifies the adapter: page 1
                                // then stays empty, while a load-more keeps its earlier rows. A
                                // success with no body changes neither mData nor page.
                                if (page==1) {
                                    mData.clear();
                                }
                                mData.addAll(body.getOfficeWalletLogs());
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        showEmpty();
                    }

                    @Override public void onFail(Exception e) {
                        super.onFail(e);
                        // For example, a failure while loading page 3 sets page back to 2, so the
                        // next pull-up asks for page 3 again. A failed refresh stays on page 1.
                        if (page > 1) {
                            page--;
                        }
                        finishRefresh();
                        showEmpty();
                    }
                });
    }

    private void showEmpty() {
        if (mData == null || mData.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both the refresh and the load-more animations, because getRequestData serves both
     * gestures and does not track which one started it.
     */
    private void finishRefresh() {
        sr_layout.finishRefresh();
        sr_layout.finishLoadMore();
    }

}
