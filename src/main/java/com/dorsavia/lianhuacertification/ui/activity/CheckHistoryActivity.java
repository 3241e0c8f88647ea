/*
 * Shows the credit-check application history in a pull-to-refresh list and sends each tapped
 * record to a result screen chosen by its status code. initView registers with EventBus, sets up
 * the refresh layout with load-more turned off, gives the adapter the data list and starts an
 * automatic refresh. onRefresh then calls getData, whose callback refills that same list, stops
 * the refresh animation and shows or hides the empty view. A CheckEvent posted on the bus starts
 * another refresh, and onDestroy unregisters so the bus no longer delivers to a finished activity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CheckEvent;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ApplyCheckHistoryApi;
import com.dorsavia.lianhuacertification.http.response.CheckHistoryBean;
import com.dorsavia.lianhuacertification.ui.adapter.CheckHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CheckHistoryActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.titlebar)TitleBar titleBar;
    @BindView(R.id.sr_layout)SmartRefreshLayout sr_layout;
    @BindView(R.id.rv_list)RecyclerView rv_list;
    @BindView(R.id.ll_empty)LinearLayout ll_empty;
    CheckHistoryAdapter mAdapter;
    /**
     * The adapter is built from this list, and the click handler reads rows from it by position.
     * getData refills it in place with clear and addAll, then calls notifyDataSetChanged.
     */
    ArrayList<CheckHistoryBean.CheckHistoryDataBean> data=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.check_history_activity;
    }

    @Override
    protected void initView() {
        // The check is there because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        titleBar.setRightColor(getResources().getColor(R.color.Themecolor));
        titleBar.setChildPadding(20);
        titleBar.setTitle("企业信用核查申请记录");
        sr_layout.setOnRefreshLoadMoreListener(this);
        // Only refresh is used, since getData fetches the whole history in one unpaged request. So
        // load-more stays off and onLoadMore is left empty.
        sr_layout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        mAdapter=new CheckHistoryAdapter(this.data);
        rv_list.setAdapter(mAdapter);
        // Routes by the record's status string. "1" does nothing. "2" opens CheckSuccessActivity
        // with the PDF path and record id. Any other value opens CheckFailActivity with the back
        // cause and record id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (this.data.get(position).getInspectStatecode()) {
                case "1":
                    break;
                case "2":
                    Intent successIntent = new Intent(this, CheckSuccessActivity.class);
                    successIntent.putExtra("path", this.data.get(position).getBackFilePDF());
                    successIntent.putExtra("id", this.data.get(position).getId());
                    startActivity(successIntent);
                    break;
                default:
                    Intent failIntent = new Intent(this, CheckFailActivity.class);
                    failIntent.putExtra("msg", this.data.get(position).getBackCause());
                    failIntent.putExtra("id", this.data.get(position).getId());
                    startActivity(failIntent);
                    break;
            }
        });
        // Fires onRefresh, and so the first getData, with the refresh header showing. initData
        // stays empty because loading starts here.
        sr_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }
    @OnClick({R.id.tv_submit})
    public void onSubmitClick(){
        startActivity(ApplyCheckActivity.class);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * The refresh layout calls this for a pull-down and for every autoRefresh, including the ones
     * from onCheckEvent. Each call reloads the full list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }
    /**
     * Posts ApplyCheckHistoryApi and replaces the rows with the returned credit checks. Both
     * finish calls come first, so the spinner stops whatever the payload holds.
     */
    private void getData(){
        EasyHttp.post(this).api(new ApplyCheckHistoryApi()).request(new HttpCallback<HttpData<CheckHistoryBean>>(this) {
            @Override
            public void onSucceed(HttpData<CheckHistoryBean> data) {
                sr_layout.finishLoadMore();
                sr_layout.finishRefresh();
                if (data!=null&&data.getBody()!=null){
                    CheckHistoryBean bean=data.getBody();
                    // If the body or its list is null, the earlier rows are kept rather than
                    // cleared, and showEmpty decides visibility from them.
                    if (bean!=null&&bean.getCreditChecks()!=null){
                        CheckHistoryActivity.this.data.clear();
                        CheckHistoryActivity.this.data.addAll(bean.getCreditChecks());
                        CheckHistoryActivity.this.mAdapter.notifyDataSetChanged();
                    }
                }
                showEmpty();
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail runs HttpCallback's own failure handling before the layout is
                // reset. Rows from an earlier successful load stay on screen.
                super.onFail(e);
                sr_layout.finishLoadMore();
                sr_layout.finishRefresh();
                showEmpty();
            }
        });
    }

    /**
     * Shows the placeholder only when there are no rows, for example when the first load returns
     * zero credit checks. Otherwise the placeholder is hidden.
     */
    private void showEmpty() {
        if (data==null||data.size()==0){
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it touches the refresh layout. Any CheckEvent posted
     * while this activity is registered reloads the history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEvent(CheckEvent checkEvent){
        sr_layout.autoRefresh();
    }
}
