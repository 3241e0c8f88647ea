/*
 * Shows pending member entries for one company and lets the user agree to or reject each one.
 * start passes the company id and a type flag; initView reads them together with the stored key.
 * initData wires the list, its item buttons and refresh and load-more, then fetches page 1.
 * getMemberInfo encrypts its parameters with key, posts them, and decrypts each returned entry
 * into memberBeanList for the adapter. An agree or reject tap goes through dialogSure to
 * actionRequest, which posts the encrypted choice and drops that member from the list once the
 * server answers with success.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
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
import com.dorsavia.lianhuacertification.http.request.GetMemberInfoApi;
import com.dorsavia.lianhuacertification.http.request.MemberApplyActionApi;
import com.dorsavia.lianhuacertification.http.response.MemberBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.MemberAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 申请列表
 */
public class MemberApplyActivity extends MyActivity {

    private static final String TAG = "MemberApplyActivity";

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_refresh)
    SmartRefreshLayout rlRefresh;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * memberBeanList is passed to the adapter at setup and is changed in place by the request
     * callbacks, each change followed by notifyDataSetChanged.
     */
    private MemberAdapter adapter;
    private List<MemberBean.MemberDataBean> memberBeanList = new ArrayList<>();
    /**
     * page is the 1-based page for the next request: refresh sets it to 1, load more adds 1, and a
     * failed request above page 1 takes 1 back.
     */
    private int page = 1;
    //密钥
    private String key;
    //企业id
    private String companyId;
    //接收的标示
    private String type;


    /**
     * Starts the screen with the two extras that initView reads back under the keys companyId and
     * type.
     */
    public static void start(BaseActivity activity, String companyId,String type) {
        Intent intent = new Intent(activity, MemberApplyActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_apply;
    }

    @Override
    protected void initView() {
        // bind must run before titleBar is used, since it fills the three @BindView fields.
        ButterKnife.bind(this);
        titleBar.setTitle(getString(R.string.member_apply));
        companyId = getString("companyId");
        type = getString("type");
        // key is passed to every AESUtils call in this class.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @Override
    protected void initData() {
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load more stays possible when the rows do not fill the screen, so a short first page can
        // still be followed by page 2.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        DividerItemDecoration divider = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL,
                DisplayUtils.dip2px(mInstance, 1),
                getResources().getColor(R.color.windowBackground),
                DisplayUtils.dip2px(mInstance, 15));
        rvList.addItemDecoration(divider);
        adapter = new MemberAdapter(memberBeanList, 0, mInstance);
        rvList.setAdapter(adapter);
        // Only taps on these two child views reach the listener below.
        adapter.addChildClickViewIds(R.id.act_agree, R.id.act_reject);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes memberBeanList directly, both for the name in the prompt and
                // for the member id sent on confirm.
                switch (view.getId()) {
                    case R.id.act_agree:
                        // 0 拒绝 1 同意
                        dialogSure(1, "确定同意" + memberBeanList.get(position).getName() + "加入企业吗？", memberBeanList.get(position).getId(), position);
                        break;
                    case R.id.act_reject:
                        dialogSure(0, "确定拒绝" + memberBeanList.get(position).getName() + "加入企业吗？", memberBeanList.get(position).getId(), position);
                        break;
                    default:
                        break;
                }

            }
        });

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the success handler clears the old rows before adding new
                // ones.
                page = 1;
                getMemberInfo();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page's rows are appended to those already shown.
                page++;
                getMemberInfo();
            }
        });
        getMemberInfo();

    }

    /**
     * type 1 becomes "yes" and 0 becomes "no"; any other value leaves an empty string. Both the id
     * and the choice are encrypted with key before posting. If encryption throws, whatever was
     * assigned so far is sent: a failure on the id sends both values plain, a failure on the
     * choice sends only the id encrypted.
     */
    private void actionRequest(int type, String id, int position) {
        String yesorno = "";
        switch (type) {
            case 0:
                yesorno = "no";
                break;
            case 1:
                yesorno = "yes";
                break;
        }
        String encryptedId = id;
        try {
            encryptedId = AESUtils.encryptToVO(id, key);
            yesorno = AESUtils.encryptToVO(yesorno, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new MemberApplyActionApi().setUserid(encryptedId).setYesorno(yesorno))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        // The match uses the plain id, not the encrypted one, and stops at the
                        // first entry with that id, so any duplicate entries stay in the list.
                        for(Iterator<MemberBean.MemberDataBean> it = memberBeanList.iterator();it.hasNext();){
                            if(id.equals(it.next().getId())){
                                it.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Asks for one page of 10 entries for companyId and type at the current page. Every value is
     * encrypted with key. If encryption throws partway, the values not yet encrypted are sent as
     * they were, and page goes out as an empty string if the failure comes before it.
     */
    private void getMemberInfo() {
        String companyId_str = this.companyId;
        String page_str = "";
        String type_str = this.type;
        String pagesize_str = "10";
        try {
            companyId_str = AESUtils.encryptToVO(companyId_str, key);
            type_str = AESUtils.encryptToVO(type, key);
            page_str = AESUtils.encryptToVO(page + "", key);
            pagesize_str = AESUtils.encryptToVO(pagesize_str, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetMemberInfoApi()
                        .setOfficeid(companyId_str)
                        .setFlag(type_str)
                        .setPageNo(page_str)
                        .setPageSize(pagesize_str))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> data) {
                        // Both indicators are stopped before the body is checked, so they also
                        // stop when the body is null.
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            MemberBean body = data.getBody();
                            if (!KVUtils.isEmpty(body.getList())) {
                                // Example: after a refresh page is 1 and the old rows are cleared;
                                // a later load more with page 3 appends its 10 rows after the 20
                                // already shown.
                                if (page == 1) {
                                    memberBeanList.clear();
                                }
                                try {
                                    for (int i = 0; i < body.getList().size(); i++) {
                                        // A decrypt or parse failure ends the loop: entries
                                        // already added stay and the catch shows them.
                                        String memberInfo = AESUtils.decryptToVO(body.getList().get(i), key);
                                        // Each entry arrives as an encrypted JSON string; it is
                                        // decrypted with key and parsed into one MemberDataBean.
                                        MemberBean.MemberDataBean bean = new Gson().fromJson(memberInfo, MemberBean.MemberDataBean.class);
                                        memberBeanList.add(bean);
                                    }
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty first page empties the screen; an empty later page only
                                // shows the no-more-data toast, and page keeps its incremented
                                // value.
                                if (page == 1) {
                                    memberBeanList.clear();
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
                        // Otherwise the refresh header or load-more footer keeps spinning after an
                        // error. A failed load-more steps the page back, so the next one asks for
                        // the same page again.
                        finishRefresh();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Stops both the refresh header and the load-more footer, because callers do not record which
     * of the two started the request.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }


    /**
     * Shows a confirm and cancel prompt with the given text. Only confirm calls actionRequest,
     * with the same type, id and position; cancel does nothing here.
     */
    private void dialogSure(int type, String info, String userid, int position) {
        new MessageDialog.Builder(mInstance)
                .setMessage(info)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        actionRequest(type, userid, position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }
}
