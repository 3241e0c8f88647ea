/*
 * Paged list of company wallet records, requested with type "1" and 10 per page, with pull to
 * refresh and load more. The page field tracks the current page: refresh resets it to 1 and
 * replaces the list when the reply arrives, while load more increments it and appends. Tapping a
 * record whose invoice flag is "0" opens CompanyApplyBillActivity with that record's id.
 * ApplyInviceEvent, delivered through EventBus on the main thread, triggers a reload; registration
 * happens in initView and is removed in onDestroy.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ApplyInviceEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCompanyPayRecordApi;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;
import com.dorsavia.lianhuacertification.ui.adapter.BillAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CompanyBillActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.sr_layout)
    SmartRefreshLayout sr_layout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    /**
     * Backing list shared with the adapter; it is changed only in the success callback, and each
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<CompanyPayRecordBean.PayData> mData = new ArrayList<>();
    BillAdapter mAdapter;
    /**
     * One-based page number, sent to the server as text.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_bill;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        sr_layout.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        mAdapter = new BillAdapter(mData);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only records flagged "0" open the apply screen; taps on other records do nothing.
            if (TextUtils.equals(mData.get(position).getHaveInvoice(), "0")) {
//                未开票
                Intent intent = new Intent(this, CompanyApplyBillActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                startActivity(intent);
            }
        });
        // Hidden until the first reply decides whether the list is empty.
        ll_empty.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // autoRefresh calls back into onRefresh through the listener, so the first load always
        // runs with page 1.
        sr_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyEvent(ApplyInviceEvent event) {
        sr_layout.autoRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; onFail rolls it back, so a failed load more retries the
        // same page.
        page++;
        getRequestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getRequestData();
    }

    private void getRequestData() {
        EasyHttp.post(this)
                .api(new GetCompanyPayRecordApi()
                        .setPageNo(page + "")
                        .setPageSize("10")
                        .setType("1")
                )
                .request(new HttpCallback<HttpData<CompanyPayRecordBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CompanyPayRecordBean> data) {
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            CompanyPayRecordBean body = data.getBody();
                            try {
                                // Clearing waits for the reply, so old rows stay visible while
                                // refreshing; for example, a refresh after page 3 replaces 30 rows
                                // with the new first 10.
                                if (page == 1) {
                                    mData.clear();
                                }
                                mData.addAll(body.getOfficeWalletLogs());
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Evaluated after every successful reply, including one without a body.
                        ll_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Page 1 is never decremented, so the page number cannot drop below 1.
                        if (page > 1) {
                            page--;
                        }
                        finishRefresh();
                    }
                });
    }

    /**
     * Both are ended because the same request serves refresh and load more; ending only one would
     * leave the other indicator running.
     */
    private void finishRefresh() {
        sr_layout.finishRefresh();
        sr_layout.finishLoadMore();
    }
}
