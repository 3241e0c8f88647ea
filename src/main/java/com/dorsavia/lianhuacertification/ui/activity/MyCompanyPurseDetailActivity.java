/*
 * Shows the company wallet log as a paged list with pull-to-refresh and load-more. Both gestures
 * adjust page and then call getRequestData, which posts the page number with a page size of 10. On
 * success, page 1 replaces mData and later pages are appended; the adapter redraws from that same
 * list. On failure, a load-more page is rolled back so the next attempt asks for it again.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCompanyPayRecordApi;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;
import com.dorsavia.lianhuacertification.ui.adapter.CompanyPayRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 我的钱包-公司流水记录
 */
public class MyCompanyPurseDetailActivity extends MyActivity {

    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;

    private CompanyPayRecordAdapter adapter;

    /**
     * Page numbers start at 1 and are sent as strings.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance, so it must be changed in place, never reassigned.
     */
    private List<CompanyPayRecordBean.PayData> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse_detail;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);


    }

    @Override
    protected void initData() {
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Allows load-more even when the first page does not fill the screen.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);

        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        DividerItemDecoration decoration = new DividerItemDecoration(mInstance,
                LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance, 1.0F), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(decoration);

        adapter = new CompanyPayRecordAdapter(mData);
        rvList.setAdapter(adapter);

        // Shown whenever mData is empty, for example after a page-1 clear.
        adapter.setEmptyView(R.layout.layout_empty_pay_record);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFail takes it back, so if page 2 fails, page
                // returns to 1.
                page++;
                getRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSucceed clear the old rows before adding new ones.
                page = 1;
                getRequestData();
            }
        });

        getRequestData();
    }

    private void getRequestData() {
        EasyHttp.post(this).api(new GetCompanyPayRecordApi().setPageNo(page + "").setPageSize("10")).request(new HttpCallback<HttpData<CompanyPayRecordBean>>(this) {
            @Override
            public void onSucceed(HttpData<CompanyPayRecordBean> data) {
                // Called before the body is checked, so a null reply or body still stops the
                // spinner.
                finishRefresh();

                if (data != null) {
                    if (data.getBody() != null) {
                        CompanyPayRecordBean bean = data.getBody();

                        // A null log list makes addAll throw. That is caught here, and the list
                        // is redrawn from what mData holds (nothing after a page-1 clear).
                        try {
                            // A refresh replaces the rows, while load-more pages append to them.
                            if (page == 1) {
                                mData.clear();
                            }
                            mData.addAll(bean.getOfficeWalletLogs());
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Page 1 is never decremented, so it cannot fall to 0.
                if (page > 1) {
                    page--;
                }
                finishRefresh();
            }
        });
    }

    /**
     * One listener handles both gestures, so both indicators are stopped no matter which gesture
     * started the request.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }
}
