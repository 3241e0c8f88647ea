/*
 * Lists a company's members page by page for one seal, and lets the user either pick a member to
 * hand back to the caller or revoke a member's existing authorization. start passes the company
 * and seal ids, initView reads them together with the user's stored key, and initData wires the
 * list, the row buttons and pull-to-refresh before loading page 1. Each id and paging value sent
 * to the server is first passed through AESUtils.encryptToVO with that key. Each member row
 * received is decrypted with the same key and parsed from JSON. The page field and memberBeanList
 * are shared by the refresh, load-more and revoke paths.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.CancelSealImpowerApi;
import com.dorsavia.lianhuacertification.http.request.GetSealMemberApi;
import com.dorsavia.lianhuacertification.http.response.MemberBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.MemberAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SealImpowerSelectPeopleActivity extends MyActivity {

    private static final String TAG = "SealImpowerSelectPeopleActivity";

    /**
     * Opens the picker for a result. initView reads the extras back under the same "companyId" and
     * "sealId" keys, and a confirmed pick finishes with RESULT_OK and the chosen member in the
     * "memberInfo" extra.
     */
    public static void start(BaseActivity     activity,
                             String           companyId,
                             String           sealId,
                             BaseActivity.OnActivityCallback callback) {
        Intent intent = new Intent(activity, SealImpowerSelectPeopleActivity.class);
        intent.putExtra("sealId", sealId);
        intent.putExtra("companyId", companyId);
        activity.startActivityForResult(intent, callback);
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_refresh)
    SmartRefreshLayout rlRefresh;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Rows in the order the server returned them across the loaded pages. This list is handed to
     * the adapter in initData, every change to it is followed by notifyDataSetChanged, and click
     * positions index into it.
     */
    private List<MemberBean.MemberDataBean> memberBeanList = new ArrayList<>();
    private MemberAdapter adapter;
    /**
     * The user's stored key, used both to encrypt request fields and to decrypt member rows. It is
     * set in initView, so any request must come after that.
     */
    private String key;
    private String companyId;
    private String sealId;
    /**
     * One-based page number of the latest member request; getMemberInfo sends it with a fixed page
     * size of 10.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_apply;
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        title_bar.setTitle("公章授权");
        companyId = getString("companyId");
        sealId = getString("sealId");
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @Override
    protected void initData() {
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Lets load-more trigger even when the loaded rows do not fill the screen, so a short
        // first page can still be followed by further pages.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL
                , DisplayUtils.dip2px(mInstance, 1.0F), getResources().getColor(R.color.windowBackground)
                , DisplayUtils.dip2px(mInstance, 15.0F));
        rvList.addItemDecoration(itemDecoration);
        adapter = new MemberAdapter(memberBeanList, 2, mInstance);
        rvList.setAdapter(adapter);
        // Only the two row buttons registered here reach the child-click listener below. Each
        // button opens a confirmation dialog that names the member at the clicked position.
        adapter.addChildClickViewIds(R.id.act_impower, R.id.act_impower_cancel);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.act_impower:
                        new MessageDialog.Builder(mInstance)
                                .setMessage("您确认将公章授权给" + memberBeanList.get(position).getName() + "吗？")
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // The member is sent back to the caller as an Intent
                                        // extra, and finish then closes the picker. Cancelling the
                                        // dialog does nothing, and the user stays on the list.
                                        MemberBean.MemberDataBean memberDataBean = memberBeanList.get(position);
                                        Intent intent = new Intent();
                                        intent.putExtra("memberInfo", memberDataBean);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                        break;


                    case R.id.act_impower_cancel:
                        new MessageDialog.Builder(mInstance)
                                .setMessage("您确定要取消" + memberBeanList.get(position).getName() + "的公章授权吗？")
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // Revocation goes to the server first. The row is changed
                                        // only in actionRequest's success callback, so a failed
                                        // call leaves the list as it was.
                                        actionRequest(memberBeanList.get(position).getId(),
                                                sealId, position);
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                        break;
                }
            }
        });
        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented before the request is sent. A failed request steps
                // it back, and a later refresh sets it back to 1.
                page++;
                getMemberInfo();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getMemberInfo();
            }
        });
        // Initial load of page 1, without the user having to pull.
        getMemberInfo();
    }

    //取消授权
    private void actionRequest(String userId, String sealId, int position) {
        // The parameters are overwritten with their encrypted forms, matching how getMemberInfo
        // encodes its ids.
        try {
            userId = AESUtils.encryptToVO(userId, key);
            sealId = AESUtils.encryptToVO(sealId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new CancelSealImpowerApi()
                        .setUserid(userId)
                        .setSealid(sealId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // On success the member is marked with ishaveseal "0" in place, without
                        // reloading the page, and the whole list is redrawn.
                        MemberBean.MemberDataBean bean = memberBeanList.get(position);
                        bean.setIshaveseal("0");
                        memberBeanList.set(position, bean);
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    private void getMemberInfo() {
        // These locals hold the values to be encrypted and sent. The String page shadows the int
        // field, so the field is reached as this.page.
        String companyId = this.companyId;
        String page = "";
        String pageSize = "10";
        String sealId = this.sealId;
        try {
            companyId = AESUtils.encryptToVO(companyId, key);
            page = AESUtils.encryptToVO("" + this.page, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
            sealId = AESUtils.encryptToVO(sealId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetSealMemberApi()
                        .setOfficeid(companyId)
                        .setPageNo(page)
                        .setPageSize(pageSize)
                        .setSealid(sealId))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> data) {
                        // Both indicators are stopped before the body is checked, whichever of
                        // refresh or load-more started this request; a null body therefore just
                        // ends the spinner.
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            MemberBean body = data.getBody();
                            // An empty list means different things on different pages. On page 1
                            // there are no members, so stale rows are cleared. On a later page the
                            // rows already shown stay, and only a no-more-data toast appears.
                            if (KVUtils.isEmpty(body.getList())) {
                                if (SealImpowerSelectPeopleActivity.this.page == 1) {
                                    memberBeanList.clear();
                                    adapter.notifyDataSetChanged();
                                    toast("咱无企业成员可以授权");
                                } else {
                                    toast(R.string.ssr_footer_no_more_data);
                                }
                                return;
                            }
                            // Page 1 replaces the rows and later pages append to them. For
                            // example, two loads of 10 give 20 rows, and a refresh that returns 10
                            // leaves 10.
                            if (SealImpowerSelectPeopleActivity.this.page == 1) {
                                memberBeanList.clear();
                            }
                            try {
                                for (int i = 0; i < body.getList().size(); i++) {
                                    // Each element is an encrypted JSON string for one member; it
                                    // is decrypted with the user's key and parsed with Gson into a
                                    // MemberDataBean.
                                    String vo = body.getList().get(i);
                                    String memberInfo = AESUtils.decryptToVO(vo, key);
                                    Log.d("123", "onSucceed: " + memberInfo);
                                    MemberBean.MemberDataBean memberDataBean = new Gson().fromJson(memberInfo, MemberBean.MemberDataBean.class);

                                    memberBeanList.add(memberDataBean);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onFail(@androidx.annotation.NonNull Exception e) {
                        super.onFail(e);
                        // The indicators are also stopped on failure; otherwise the refresh or
                        // load-more spinner would keep running. A failed load-more steps the page
                        // back, so the next one asks for the same page again.
                        finishRefresh();
                        if (SealImpowerSelectPeopleActivity.this.page > 1) {
                            SealImpowerSelectPeopleActivity.this.page--;
                        }
                    }

                });

    }

    /**
     * Stops both the refresh and the load-more indicator, because callers do not track which one
     * started the request. It is used by both the success and the failure callbacks.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }
}
