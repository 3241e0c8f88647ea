/*
 * Lists credit records in a pull-to-refresh list inside CopyActivity and opens a detail screen for
 * a tapped row. newInstance stores type and index as arguments, and initView reads them, wires the
 * RecyclerView to PromiseAdapter over the shared mData list, and registers this fragment as the
 * refresh and load-more listener. A refresh sets page to 1 and calls getCredit, and each load-more
 * raises page and calls it again. getCredit picks its request by type and merges the returned page
 * into mData, which the click handler reads by position.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.CreditNoApi;
import com.dorsavia.lianhuacertification.http.request.CreditYesApi;
import com.dorsavia.lianhuacertification.http.response.PromiseBody;
import com.dorsavia.lianhuacertification.http.response.PromiseData;
import com.dorsavia.lianhuacertification.ui.activity.AboutBreachActivity;
import com.dorsavia.lianhuacertification.ui.activity.CopyActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchFileActivity;
import com.dorsavia.lianhuacertification.ui.adapter.PromiseAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public final class PromiseFragment extends MyFragment<CopyActivity> implements OnRefreshLoadMoreListener {
    RecyclerView rv_list;
    /**
     * Shared by the refresh callbacks and getCredit's result handler; page 1 marks a fresh list,
     * so a refresh must set it before the request goes out.
     */
    int page = 0;
    PromiseAdapter mAdapter;
    ArrayList<PromiseData> mData = new ArrayList<>();
    /**
     * getCredit sends index minus one as the user office, so index 1 sends 0.
     */
    int index;
    SmartRefreshLayout sr_layout;
    /**
     * 0 selects CreditNoApi and any other value CreditYesApi; item clicks only react when it is 1.
     */
    int type;

    public static PromiseFragment newInstance(int type, int index) {
        PromiseFragment fragment = new PromiseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.promise_fragment;
    }

    @Override
    protected void initView() {
        // Arguments are read without a null check, so the fragment is expected to come from
        // newInstance.
        type = getArguments().getInt("type");
        index = getArguments().getInt("index");
        sr_layout = findViewById(R.id.sr_layout);
        rv_list = findViewById(R.id.rv_list);
        mAdapter = new PromiseAdapter(mData);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLinearLayoutManager);
        rv_list.setAdapter(mAdapter);
        sr_layout.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (type == 1) {
                PromiseData model = mData.get(position);
                switch (model.getCreditFlag()) {
                    case "default":
                        // A record flagged default opens AboutBreachActivity with its id and yjh
                        // text only for xfType 1 or 4; any other xfType gets a dialog whose
                        // listeners do nothing, so confirming just closes it.
                        if (model.getXfType() == 1 || model.getXfType() == 4) {
                            Intent intent = new Intent(getActivity(), AboutBreachActivity.class);
                            intent.putExtra("id", model.getId());
                            intent.putExtra("content", model.getYjh());
                            startActivity(intent);
                        } else {
                            new MessageDialog.Builder(getContext())
                                    .setMessage("未过公示期不能进行修复")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                        }
                                    })
                                    .show();
                        }
                        break;
                    default:
                        // Any other credit flag opens WatchFileActivity with the record's title
                        // and its body as passed through StringUtils.isHttp.
                        WatchFileActivity.startActivity(getActivity(), mData.get(position).getTitle(), StringUtils.isHttp(mData.get(position).getBody()));
                        break;

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first request goes out with page 1 rather than the
        // initial 0.
        sr_layout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getCredit();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getCredit();
    }

    private void getCredit() {
        EasyHttp.get(this).api(type == 0 ? new CreditNoApi().setUserOffice((index - 1)).setPageNo(page).setPageSize(10) : new CreditYesApi().setUserOffice((index - 1)).setPageNo(page).setPageSize(10))
                .request(new OnHttpListener<HttpData<PromiseBody>>() {
                             @Override
                             public void onSucceed(HttpData<PromiseBody> result) {
                                 // Both indicators are ended on every response, as the listener
                                 // does not know whether a refresh or a load-more started it.
                                 sr_layout.finishRefresh();
                                 sr_layout.finishLoadMore();
                                 if (result == null || result.getBody() == null) {
                                     return;
                                 }
                                 // Page 1 replaces the list and later pages append, so after pages
                                 // 1 to 3 of 10 rows each the list holds 30 rows.
                                 if (page == 1) {
                                     mData.clear();
                                 }
                                 if (result.getBody().getList() != null) {
                                     mData.addAll(result.getBody().getList());
                                 }
                                 mAdapter.notifyDataSetChanged();
                             }

                             @Override
                             public void onFail(Exception e) {
                                 sr_layout.finishRefresh();
                                 sr_layout.finishLoadMore();
                             }
                         }
                );
    }
}
