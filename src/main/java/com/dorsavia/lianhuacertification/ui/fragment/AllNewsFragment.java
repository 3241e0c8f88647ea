/*
 * Shows a paged list of messages of one type, loaded from the server ten at a time.
 * Pull-to-refresh sets the page back to 1 and load-more raises it, and both then call getNewsInfo.
 * Its callback either replaces or extends the shared list behind the adapter, depending on the
 * page. Tapping an item opens a screen chosen by the item's contractOrCredit value. The fragment
 * needs a "type" argument, as newInstance sets, because initView reads it from getArguments().
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.MessageApi;
import com.dorsavia.lianhuacertification.http.response.MessageBean;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.MemberApplyActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyPurseActivity;
import com.dorsavia.lianhuacertification.ui.activity.SealManageActivity;
import com.dorsavia.lianhuacertification.ui.activity.WatchContractActivity;
import com.dorsavia.lianhuacertification.ui.adapter.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AllNewsFragment extends MyFragment {

    /**
     * One-based page number sent with each request. onRefresh sets it to 1, onLoadMore raises it
     * before the request, and onFail steps it back.
     */
    private int page = 1;
    private RecyclerView rvList;
    private SmartRefreshLayout rlRefresh;

    private String type;
    private String key;
    /**
     * Backing list shared by the adapter and the click handler. The click handler looks items up
     * by adapter position, so positions and indices here must stay in step.
     */
    private List<MessageBean.MessageDataBean> messageDataBeanList = new ArrayList<>();

    /**
     * Stores the type under the "type" key, which initView reads back to pick the message category
     * requested.
     */
    public static AllNewsFragment newInstance(String type) {
        AllNewsFragment newsFragment = new AllNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_news_fragemnt;
    }

    @Override
    protected void initView() {
        rvList = findViewById(R.id.rv);
        rlRefresh = findViewById(R.id.refresh);
        type = getArguments().getString("type");
        key = UserInfoUtils.getStringInfo(getAttachActivity(), "key");
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load-more stays available when the content doesn't fill the screen, so a short first
        // page can still lead to further pages.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // One-pixel-dp divider, converted to pixels and drawn in the window background colour
        // between rows.
        DividerItemDecoration divider = new DividerItemDecoration(getAttachActivity(), LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(getAttachActivity(),1), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(divider);
        adapter = new MessageAdapter(messageDataBeanList);

        rvList.setAdapter(adapter);
        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getNewsInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getNewsInfo();
            }
        });
        // Chooses a target screen by contractOrCredit; values not matched below do nothing. For
        // example, "Requesttojoin" opens MemberApplyActivity with type "2" and the item's contract
        // field as companyId, while "contract" passes that same field as "id".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            MessageBean.MessageDataBean dataBean = messageDataBeanList.get(position);
            if ("contract".equals(dataBean.getContractOrCredit())) {
                intent.setClass(getAttachActivity(), ContractInfoActivity.class);
                intent.putExtra("id",dataBean.getContract());
                startActivity(intent);
            } else if ("contractdelete".equals(dataBean.getContractOrCredit())) {
                toast("该合同已经删除");
            } else if ("sealimpower".equals(dataBean.getContractOrCredit())) {
                intent.setClass(getAttachActivity(), SealManageActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            } else if ("membervariation".equals(dataBean.getContractOrCredit()) || "officemessvariation".equals(dataBean.getContractOrCredit())) {
                intent.setClass(getAttachActivity(), MyBusinessActivity.class);
                startActivity(intent);
            } else if ("Requesttojoin".equals(dataBean.getContractOrCredit())) {
                intent.setClass(getAttachActivity(), MemberApplyActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("companyId",dataBean.getContract());
                startActivity(intent);
            } else if ("pay".equals(dataBean.getContractOrCredit())) {
                intent.setClass(getAttachActivity(), MyPurseActivity.class);
                startActivity(intent);
            } else if ("credit".equals(dataBean.getContractOrCredit())) {
                // Credit items open the viewer with the item id, its big title and the file source
                // as passed through StringUtils.isHttp, followed by three fixed flags.
                WatchContractActivity.startActivity(getContext(), dataBean.getId(), dataBean.getBigTitle(), StringUtils.isHttp(dataBean.getFileSrc()), true, false, false);
            }

        });
        // Layout shown while the list is empty, including after a first page that returns no
        // items.
        adapter.setEmptyView(R.layout.layout_empty_message);
        // First load, with page still at 1.
        getNewsInfo();
    }

    @Override
    protected void initData() {

    }

    /**
     * Created in initView, and must exist before any getNewsInfo callback calls
     * notifyDataSetChanged.
     */
    MessageAdapter adapter;

    private void getNewsInfo() {
        // Sends the type, a fixed page size of "10" and the current page as a string. The callback
        // is bound to this fragment.
        EasyHttp.get(this).api(new MessageApi().setType(type).setPageSize("10").setPageNo(page + "")).request(new HttpCallback<HttpData<MessageBean>>(this) {
            @Override
            public void onSucceed(HttpData<MessageBean> result) {
                // Stops the indicators before the result is checked, so they also stop when the
                // body is null.
                finishRefresh();
                if (result != null && result.getBody() != null) {
                    MessageBean messageBean = result.getBody();
                    if (messageBean != null && !KVUtils.isEmpty(messageBean.getList())) {
                        // A first page replaces the old items and later pages append. For example,
                        // a refresh after three full pages leaves 10 items, not 40.
                        if (page == 1) {
                            messageDataBeanList.clear();
                        }
                        messageDataBeanList.addAll(messageBean.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list so the empty view appears; an empty
                        // later page only shows the no-more-data toast.
                        if (page == 1) {
                            messageDataBeanList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(R.string.ssr_footer_no_more_data);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure the list is left unchanged, a failed later page is asked for again
                // on the next load-more, and the loading indicators are stopped.
                if (page > 1) {
                    page--;
                }
                finishRefresh();
            }
        });
    }

    /**
     * Ends both the load-more and the refresh animation, whichever one started the request. The
     * null check covers calls made before initView has assigned the layout.
     */
    private void finishRefresh() {
        if (rlRefresh != null) {
            rlRefresh.finishLoadMore();
            rlRefresh.finishRefresh();
        }
    }
}
