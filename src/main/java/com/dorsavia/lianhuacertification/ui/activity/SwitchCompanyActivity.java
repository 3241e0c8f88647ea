/*
 * Lists the user's companies in pages, lets the user pick one, and sends that choice to the server
 * as the default company. getAllCompanyInfo sends an encrypted page number and page size, then
 * decrypts each returned entry into a row. It either replaces (page 1) or extends the shared
 * dataBeanList that the adapter displays. Pull-to-refresh, load-more and AddBusinessEvent all
 * drive it through the page field. The set-default button sends the tapped row's id, encrypted
 * with the same key, then posts NewBusinessEvent and closes the screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.AddBusinessEvent;
import com.dorsavia.lianhuacertification.event.NewBusinessEvent;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.MyCompanyInfoApi;
import com.dorsavia.lianhuacertification.http.request.SettingDefaultCompanyApi;
import com.dorsavia.lianhuacertification.http.response.MyCompanyInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.MyCompanyInfoAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  切换公司
 */
public class SwitchCompanyActivity extends MyActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;
    @BindView(R.id.tv_setting_default)
    TextView tvSettingDefault;

    /**
     * The adapter is given dataBeanList itself, so a list change followed by notifyDataSetChanged
     * is what the user sees. selectPosi indexes into the same list.
     */
    private MyCompanyInfoAdapter adapter;
    /**
     * Page numbers start at 1. Refresh and AddBusinessEvent reset to 1, and load-more increments
     * before requesting and steps back when the request fails.
     */
    private int page = 1;
    private List<MyCompanyInfoBean.MyCompanyInfoDataBean> dataBeanList = new ArrayList<>();
    /**
     * Read once in initView; it encrypts request values and decrypts each returned entry, so it
     * has to be loaded before the first request.
     */
    private String key;
    //选中的position
    private int selectPosi = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_company;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Registering only when not already registered avoids registering the activity with
        // EventBus twice; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        titlebar.setRightColor(getResources().getColor(R.color.Themecolor));

        titlebar.setChildPadding(20);
        setOnClickListener(tvSettingDefault);
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Allows load-more even when the rows do not fill the screen, so a short first page can
        // still trigger a request for page 2.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mInstance,LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance,1.0F),getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(dividerItemDecoration);

        adapter = new MyCompanyInfoAdapter(dataBeanList);

        rvList.setAdapter(adapter);


        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After page 1 has loaded, a load-more requests page 2; if that request fails,
                // onFail steps page back to 1.
                page++;
                getAllCompanyInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getAllCompanyInfo();
            }
        });


        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosi = position;
            // Exactly one row ends up selected, the tapped one, and this clears the server's
            // preselected default. selectPosi keeps the index for the set-default button.
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (position==i){
                    dataBeanList.get(i).setSelect(true);
                }else{
                    dataBeanList.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();

        });


        // The first page is requested straight away with page still at 1.
        getAllCompanyInfo();
    }

    @Override
    protected void initData() {

    }


    private void getAllCompanyInfo() {
        // pageNo carries the page number and pageSize the page size (10). Both are sent
        // encrypted. If encryption throws, the plain values are sent.
        String pageNo = "" + page;
        String pageSize = "10";
        try {
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new MyCompanyInfoApi().setPageSize(pageSize).setPageNo(pageNo))
                .request(new HttpCallback<HttpData<MyCompanyInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyCompanyInfoBean> data) {
                        // Stopping the indicators first means they stop on every successful
                        // response, including the empty and early-return cases.
                        SwitchCompanyActivity.this.finishRefresh();
                        if (data != null && data.getBody() != null) {
                            MyCompanyInfoBean body = data.getBody();
                            // An empty list on page 1 empties the screen and clears the choice. On
                            // a later page it only shows the no-more-data toast and leaves page at
                            // its incremented value.
                            if (body == null || KVUtils.isEmpty(body.getList())) {
                                if (page == 1) {
                                    dataBeanList.clear();
                                    selectPosi = -1;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    toast(R.string.ssr_footer_no_more_data);
                                }
                                return;
                            }
                            // Page 1 replaces the list, and a row tapped in the old list no longer
                            // counts as a choice; later pages append to it.
                            if (page == 1) {
                                dataBeanList.clear();
                                selectPosi = -1;
                            }
                            try {
                                // Each entry is an encrypted JSON string for one company; it is
                                // decrypted with key and parsed by Gson, and entries that parse to
                                // null are skipped. For example, page 2 with 10 entries added to
                                // 10 existing rows gives 20 rows.
                                for (int i = 0; i < body.getList().size(); i++) {
                                    //解密返回json字符串
                                    String response = AESUtils.decryptToVO(body.getList().get(i), key);
                                    MyCompanyInfoBean.MyCompanyInfoDataBean dataBean = new Gson().fromJson(response, MyCompanyInfoBean.MyCompanyInfoDataBean.class);

                                    if (dataBean == null)
                                        continue;
                                    //默认公司设为选中
                                    if ("1".equals(dataBean.getIsAcquiescent())){
                                        // Only isAcquiescent equal to "1" marks a row selected;
                                        // any other value, including null, leaves it unselected.
                                        // selectPosi is not touched here.
                                        dataBean.setSelect(true);
                                    }else{
                                        dataBean.setSelect(false);
                                    }
                                    dataBeanList.add(dataBean);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure stops the indicators too, and a failed load-more steps the
                        // page back so the next one asks for the same page again.
                        SwitchCompanyActivity.this.finishRefresh();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    //新增公司后重新刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddBusinessEvent event) {
        // A newly added company triggers a reload from page 1, which replaces the list and clears
        // selectPosi.
        page = 1;
        getAllCompanyInfo();
    }

    private void finishRefresh() {
        // Both indicators are stopped because the same callback serves refresh and load-more, and
        // it cannot tell which one started the request.
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }

    @Override
    public void onRightClick(View view) {
        // The menu opens from the bottom. Position 0 opens MyBusinessCompanyInformationActivity
        // with companyType 2; position 1 opens JoinCompanyActivity.
        new MenuDialog.Builder(this)
                .setList(new int[]{R.string.my_business_create_a_business, R.string.my_business_join_the_company})
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                    if (position == 0) {//创建商户
                        Intent intent = new Intent(mInstance, MyBusinessCompanyInformationActivity.class);
                        intent.putExtra("companyType", 2);
                        startActivity(intent);
                    } else if (position == 1) {//加入公司
                        startActivity(JoinCompanyActivity.class);
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v == tvSettingDefault){
            // selectPosi is set only by a row tap (and cleared when page 1 reloads), so a preselected
            // default alone does not count as a choice.
            if (-1==selectPosi){
                toast("请选择默认的公司");
                return;
            }
            // The chosen row's zhuid is the id that gets sent. It is encrypted with key, as in the
            // list request, and if encryption throws it is sent unencrypted.
            String officeId = dataBeanList.get(selectPosi).getZhuid();
            try {
                officeId = AESUtils.encryptToVO(officeId, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EasyHttp.post(this)
                    .api(new SettingDefaultCompanyApi().setOfficeId(officeId))
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            super.onSucceed(data);
                            //通知默认商户已变更
                            EventBus.getDefault().post(new NewBusinessEvent());
                            // The event is posted and the screen closed only in onSucceed, so
                            // other screens are told of a new default only after the server
                            // accepts it.
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops AddBusinessEvent from reaching this activity
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
