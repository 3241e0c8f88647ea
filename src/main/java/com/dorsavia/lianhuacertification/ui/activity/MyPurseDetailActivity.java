/*
 * Lists the user's payment records in pages of ten, with pull-to-refresh and load-more. The page
 * number and page size are AES-encrypted with the per-user key before being sent. Each returned
 * row is decrypted and parsed from JSON into the list the adapter shows. The page counter is reset
 * by refresh, advanced by load-more, and stepped back when a later page fails or comes back empty.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetPayRecordApi;
import com.dorsavia.lianhuacertification.http.response.PayRecordBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.PayRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyPurseDetailActivity extends MyActivity {
    private static final String TAG = "MyPurseDetailActivity";
    /**
     * 1-based page counter shared by the listener and the response callback.
     */
    private int page = 1;
    @BindView(R.id.rv)
    RecyclerView rvList;
    private PayRecordAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<PayRecordBean.PayRecordBeanData> payRecordBeanDataList = new ArrayList<>();
    int type = 0;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse_detail;
    }

    @Override
    protected void initView() {
        // Fills rvList and rlRefresh; initData uses both, so binding has to come first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The key must be loaded before the first request, which encrypts its parameters with it.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load-more can fire even when the rows do not fill the screen, so a short first page
        // still lets the user request the next one.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);

        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance, 1.0F), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(itemDecoration);
        adapter = new PayRecordAdapter(payRecordBeanDataList);

        rvList.setAdapter(adapter);
        //设置空布局
        adapter.setEmptyView(R.layout.layout_empty_pay_record);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request; a failed or empty response steps it
                // back.
                page++;
                getRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, which replaces the list rather than appending to
                // it.
                page = 1;
                getRequestData();
            }
        });

        // First load of page 1 when the screen opens.
        getRequestData();

    }

    private void getRequestData() {
        String pageNoStr = page + "";
        // Fixed page size of 10 rows.
        String pageSizeStr = 10 + "";
        // If encryption throws, the plain numbers are sent, because the variables still hold their
        // original text; for example, page 3 would go out as "3".
        try {
            pageNoStr = AESUtils.encryptToVO(pageNoStr, key);
            pageSizeStr = AESUtils.encryptToVO(pageSizeStr, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp
                .post(this)
                .api(new GetPayRecordApi().setPageNo(pageNoStr).setPageSize(pageSizeStr))
                .request(new HttpCallback<HttpData<PayRecordBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PayRecordBean> data) {
                        // Both spinners are stopped before the body is examined, so they end
                        // whatever the response contains.
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            PayRecordBean body = data.getBody();
                            Gson gson = new Gson();
                            //vo集合
                            List<String> list = body.getList();
                            // An empty page 1 clears the rows so the empty layout shows. An empty
                            // later page means there is no more data: the page steps back, so the
                            // next load-more asks for it again, and a toast shows.
                            if (KVUtils.isEmpty(list)) {
                                if (page == 1) {
                                    payRecordBeanDataList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    page--;
                                    toast(getString(R.string.ssr_footer_no_more_data));
                                }
                            } else {
                                try {
                                    if (page == 1) {
                                        // Page 1 replaces the old rows; later pages append to
                                        // them.
                                        payRecordBeanDataList.clear();
                                    }
                                    //加密的数据
                                    for (int i = 0; i < body.getList().size(); i++) {
                                        // Each entry is a separately encrypted JSON record. An
                                        // exception stops the rest of the page, but rows already
                                        // added stay in the list and the catch shows them.
                                        String decodeStr = AESUtils.decryptToVO(list.get(i), key);
                                        PayRecordBean.PayRecordBeanData payRecordBeanData = gson.fromJson(decodeStr, PayRecordBean.PayRecordBeanData.class);
                                        Log.d(TAG, "onSucceed: "+payRecordBeanData.toString());
                                        if (body != null) {
                                            payRecordBeanDataList.add(payRecordBeanData);
                                        }
                                    }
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
                        // A failed load-more steps the counter back so the next attempt asks for
                        // the same page; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        finishRefresh();
                    }
                });
    }

    /**
     * Stops both the refresh header and the load-more footer, since either one may be the request
     * in progress.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }
}
