/*
 * Shows a company's members as a paged list and lets the user remove one after confirming in a
 * dialog. Callers open it through start, which puts the company id and type into the intent.
 * initView reads them back along with the stored key, and initData wires the refresh layout,
 * adapter and click handlers before loading the first page. Every request parameter is
 * AES-encrypted with key, and each member in a response arrives as an encrypted JSON string that
 * is decrypted and parsed. The refresh listener, getMemberInfo and its failure path share the page
 * field, while memberBeanList is the adapter's backing list and is changed in place before each
 * notify.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.dorsavia.lianhuacertification.http.request.RemoveMemberApi;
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

public class CompanyMemberActivity extends MyActivity {

    private static final String TAG = "MemberApplyActivity";

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private MemberAdapter adapter;
    /**
     * Passed to the adapter in initData, so the adapter reads this same list. It is cleared or
     * appended to rather than replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<MemberBean.MemberDataBean> memberBeanList = new ArrayList<>();
    private String type;
    private String companyId;

    @BindView(R.id.rl_refresh)
    SmartRefreshLayout rlRefresh;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    /**
     * 1-based page number sent as pageNo. It is reset to 1 on refresh, raised by load-more and
     * lowered again when that load fails.
     */
    private int page = 1;
    /**
     * AES key taken from the stored user info and used both to encrypt request parameters and to
     * decrypt member entries.
     */
    private String key;

    /**
     * Both values travel as string extras and are read back by initView, so this is the way to
     * open the screen with a company selected.
     */
    public static void start(BaseActivity activity, String companyId,  String type) {
        Intent intent = new Intent(activity, CompanyMemberActivity.class);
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
        ButterKnife.bind(this);
        title_bar.setTitle(getString(R.string.company_member));
        companyId = getString("companyId");
        type = getString("type");
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @Override
    protected void initData() {
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Lets load-more fire even when the first page does not fill the screen, so a first page
        // of 3 members can still lead to a request for page 2.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        DividerItemDecoration divider = new DividerItemDecoration(mInstance, RecyclerView.VERTICAL, 1,
                getResources().getColor(R.color.windowBackground), DisplayUtils.dip2px(mInstance, 15));
        rvList.addItemDecoration(divider);
        adapter = new MemberAdapter(memberBeanList, 1, mInstance);
        rvList.setAdapter(adapter);
        // The header is a separate adapter view placed above the member rows.
        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.layout_head_comany_member, null));
        adapter.addChildClickViewIds(R.id.act_remove_member);
        adapter.setOnItemChildClickListener(( adapter1, view, position) -> {
            if (view.getId() == R.id.act_remove_member){
                // Removal only runs on confirm; cancel closes the dialog without any request.
                new MessageDialog.Builder(mInstance)
                        .setMessage("您确认将该成员移除企业吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                actionRequest(memberBeanList.get(position).getId(), position);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            }
        });
        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request (and stepped back if it fails), and
                // getMemberInfo sends whatever page holds at that moment.
                page++;
                getMemberInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getMemberInfo();
            }
        });
        getMemberInfo();
    }

    /**
     * Sends the removal for one member id, encrypted with key; if encryption throws, the plain id
     * is sent instead. On success the list is searched by id, not by position, and only the first
     * match is removed, so the entry with that id goes away wherever it sits now, and nothing
     * changes if it is no longer there.
     */
    private void actionRequest(String handleid, int position) {
        String uid;
        try {
            uid = AESUtils.encryptToVO(handleid, key);
        } catch (Exception e) {
            e.printStackTrace();
            uid = handleid;
        }
        EasyHttp.post(this)
                .api(new RemoveMemberApi().setUserid(uid))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        Iterator<MemberBean.MemberDataBean> iterator = memberBeanList.iterator();
                        while (iterator.hasNext()){
                            MemberBean.MemberDataBean bean = iterator.next();
                            if (handleid.equals(bean.getId())) {
                                iterator.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Requests the current page with a fixed size of 10. If one of the encryptions throws, the
     * parameters encrypted before it keep their encrypted values and the rest keep their starting
     * values, and the request is still sent.
     */
    private void getMemberInfo() {
        String oid = companyId;
        String flag = type;
        String pageNo = "";
        String pageSize = "10";
        try {
            oid = AESUtils.encryptToVO(companyId, key);
            flag = AESUtils.encryptToVO(type, key);
            pageNo = AESUtils.encryptToVO(page + "", key);
            pageSize = AESUtils.encryptToVO("10", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetMemberInfoApi().setOfficeid(oid).setFlag(flag).setPageNo(pageNo).setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> result) {
                        // Stops both indicators first, so they end even when the body is missing
                        // or the page is empty.
                        finishRefresh();
                        if (result == null || result.getBody() == null)
                            return;
                        MemberBean bean = result.getBody();
                        // An empty page 1 clears the list so the screen shows no members. An empty
                        // later page leaves the list as it is and only shows the no-more-data
                        // message.
                        if (KVUtils.isEmpty(bean.getList())) {
                            if (page == 1) {
                                memberBeanList.clear();
                                adapter.notifyDataSetChanged();
                            } else
                                toast(R.string.ssr_footer_no_more_data);
                            return;
                        }
                        try {
                            // Page 1 replaces the current rows and a later page appends, so 10
                            // rows plus a page 2 of 4 gives 14.
                            if (page == 1) {
                                memberBeanList.clear();
                            }
                            for (int i = 0; i < bean.getList().size(); i++) {
                                // Each entry is an encrypted JSON string, decrypted and parsed
                                // into one member. An exception stops the loop, and entries added
                                // before it stay in the list and are shown.
                                String memberInfo = AESUtils.decryptToVO(bean.getList().get(i), key);
                                MemberBean.MemberDataBean member = new Gson().fromJson(memberInfo, MemberBean.MemberDataBean.class);
                                memberBeanList.add(member);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishRefresh();
                        // A failed load-more steps the page back, so the next one asks for the
                        // same page again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Ends both the refresh and the load-more indicator, since the same callbacks serve both and
     * the request does not record which one started it.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }
}
