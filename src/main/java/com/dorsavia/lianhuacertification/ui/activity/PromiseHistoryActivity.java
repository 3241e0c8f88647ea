/*
 * Shows a paged list of promise records. initData reads the key, sets up pull-to-refresh and
 * load-more, attaches the adapter over promiseDataBeanList, and loads page 1. Each request
 * encrypts the page number, a page size of 10 and the type "all" with the key. Each returned entry
 * is an encrypted string that is decrypted and parsed by Gson into a PromiseDataBean. page is
 * shared state: refresh sets it to 1, load-more raises it before the request, and an empty or
 * failed later page lowers it again.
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
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetPromiseHistoryApi;
import com.dorsavia.lianhuacertification.http.response.PromiseBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.PromiseHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PromiseHistoryActivity extends MyActivity {

    private static final String TAG = "PromiseHistoryActivity";
    /**
     * Both views are filled by ButterKnife.bind in initView, which must run before initData uses
     * them.
     */
    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;

    /**
     * 1-based page number of the most recently requested page.
     */
    private int page = 1;
    private PromiseHistoryAdapter adapter;
    /**
     * The adapter is given this list, so every change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<PromiseBean.PromiseDataBean> promiseDataBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promise_history;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        // Load-more stays active even when the content does not fill the screen, so a short first
        // page can still trigger page 2.
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);

        rvList.setLayoutManager(new LinearLayoutManager(mInstance));

        // Draws a 10dp gap, converted to pixels, in the window background colour between rows.
        DividerItemDecoration divider = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL,
                DisplayUtils.dip2px(mInstance, 10), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(divider);

        adapter = new PromiseHistoryAdapter(promiseDataBeanList);
        rvList.setAdapter(adapter);
        // The empty layout shows whenever the list has no items, for example after an empty page 1
        // clears it.
        adapter.setEmptyView(R.layout.layout_empty_promise);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; onSucceed and onFail lower it again on an
                // empty result or an error.
                page++;
                getRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getRequestData();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the tapped record with its id, its title, StringUtils.isHttp applied to its
            // body, and the fixed flags true, false, false.
            WatchContractActivity.startPromiseActivity(mInstance, promiseDataBeanList.get(position).getId(),
                    promiseDataBeanList.get(position).getTitle(),
                    StringUtils.isHttp(promiseDataBeanList.get(position).getBody()),
                    true,
                    false,
                    false);
        });

        getRequestData();
    }

    /**
     * Read in initData before the first request, and used both to encrypt request values and to
     * decrypt each response entry.
     */
    private String key;

    private void getRequestData() {
        // The page becomes a string before encryption, e.g. page 3 is sent as the encrypted form
        // of "3".
        String pageNo = page + "";
        String pageSize = "10";
        String type = "all";
        try {
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
            type = AESUtils.encryptToVO(type, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetPromiseHistoryApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setType(type)
                )
                .request(new HttpCallback<HttpData<PromiseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PromiseBean> data) {
                        // Both indicators are stopped first, because this one callback serves
                        // refresh and load-more alike.
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            PromiseBean body = data.getBody();
                            // An empty result on page 1 clears the list so the empty view appears.
                            // On a later page it steps the page back and shows a "no more data"
                            // toast, so the next load-more asks for that page again.
                            if (KVUtils.isEmpty(body.getList())) {
                                if (page == 1) {
                                    promiseDataBeanList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    page--;
                                    toast(R.string.ssr_footer_no_more_data);
                                }

                            } else {
                                // Page 1 replaces the list and later pages append. For example,
                                // after page 1 shows 10 rows, page 2 with 4 entries gives 14 rows.
                                if (page == 1) {
                                    promiseDataBeanList.clear();
                                }
                                try {
                                    for (int i = 0; i < body.getList().size(); i++) {
                                        // Entries are decrypted and parsed one at a time, and an
                                        // entry that Gson returns as null is skipped.
                                        String decodeStr = AESUtils.decryptToVO(body.getList().get(i), key);
                                        PromiseBean.PromiseDataBean promiseDataBean = new Gson().fromJson(decodeStr, PromiseBean.PromiseDataBean.class);
                                        if (promiseDataBean != null) {
                                            Log.d(TAG, "onSucceed: "+promiseDataBean.toString());
                                            promiseDataBeanList.add(promiseDataBean);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    // An exception stops the loop; entries already added stay, and
                                    // the list is still refreshed.
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishRefresh();
                        // A failed load-more asks for the same page next time.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Stopping both indicators is harmless when only one of them is running.
     */
    private void finishRefresh() {
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }
}
