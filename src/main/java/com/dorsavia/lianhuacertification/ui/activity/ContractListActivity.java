/*
 * Shows a paged, searchable list of contracts that the user can filter by state and, outside
 * company mode, select and delete in bulk. Two entry points choose the mode: start passes a list
 * type and position, while startFromCompany passes a company id, and a non-empty id sends every
 * load to getCompanyContractInfo instead of getContractInfo. The fields page, state, type and
 * condition hold the current query; refresh, a new search, clearing the search box and a new
 * filter state reset page to 1, while load-more advances it. Request parameters and returned items
 * go through AESUtils with the user's stored key, and decoded items land in dataBeanList, which
 * selection and deletion also change in place before the adapter is notified. initData relies on
 * the views bound in initView and issues the first load.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.callback.FilterStateSureCallback;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.CompanyContractListApi;
import com.dorsavia.lianhuacertification.http.request.DeleteContractApi;
import com.dorsavia.lianhuacertification.http.request.GetContractListApi;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.ContractAdapter;
import com.dorsavia.lianhuacertification.ui.popup.FilterContractStatePopup;
import com.dorsavia.widget.view.ScaleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

//合同库
public class ContractListActivity extends MyActivity implements FilterStateSureCallback {

    private static final String TAG = "MeInitiatedActivity";
    @BindView(R.id.tb_title_contract)
    TitleBar tbTitleContract;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_search_contract_hint)
    EditText tvSearchContractHint;
    @BindView(R.id.iv_home_filter)
    ScaleImageView ivHomefilter;
    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;
    @BindView(R.id.iv_all_select)
    ImageView ivAllSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_delete_info)
    LinearLayout llDeleteInfo;
    @BindView(R.id.ll_contract_list)
    LinearLayout llContractList;
    /**
     * One-based page number of the current request: load-more adds one, while refresh, a new
     * search, clearing the search and a new filter state set it back to 1, and a failed load-more
     * takes one off again.
     */
    private int page = 1;
    /**
     * User key read in initData; it encrypts every request parameter and decrypts every list item,
     * so it has to be set before the first load.
     */
    private String key;
    private ContractAdapter  adapter;
    /**
     * Current query: state starts as "all" and is replaced by the filter popup, type comes from
     * the launching intent and is also passed to the detail screen, and condition is the submitted
     * search text, empty for no search.
     */
    private String state = "all" , type = "", condition = "";
    /**
     * Items of the list, handed to the adapter at construction; loads, selection toggles and
     * deletes all change this list in place and then notify the adapter, so the field is never
     * pointed at a new list.
     */
    private List<ContractInfoBean.ContractInfoDataBean> dataBeanList = new ArrayList<>();
    /**
     * True while delete mode is on; the title bar's right button flips it.
     */
    private boolean isShowDelete;
    /**
     * State of the select-all icon; entering delete mode resets it to false.
     */
    private boolean isALLSelect;

    /**
     * Created on the first tap of the filter icon and reused afterwards; it reports the chosen
     * state back through getContractStateSure.
     */
    private FilterContractStatePopup filterContractStatePopup;
    /**
     * Company id from startFromCompany; empty or null means the user's own lists, while a
     * non-empty id switches loads to the company request and makes onRightClick do nothing.
     */
    private String companyId;
    /**
     * Position extra from start: 1 sends isofficet as "user", 2 as "office", and any other value
     * leaves it empty.
     */
    int position;
    /**
     * Opens the user's own list of the given type; no id extra is set, so companyId stays empty
     * and delete mode is available.
     */
    public static void start(BaseActivity activity, String type, String title, int position) {
        Intent intent = new Intent(activity, ContractListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Opens a company's contract list; no type or position extra is set, and the non-empty id
     * routes every load to getCompanyContractInfo.
     */
    public static void startFromCompany(BaseActivity activity, String id, String title) {
        Intent intent = new Intent(activity, ContractListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_list;
    }

    @Override
    protected void initView() {
        // Binds the annotated view fields that initData configures, so this has to have run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance,"key");
        type = getString("type");
        // For these four list types the filter icon is hidden, so state stays at "all" for them.
        if ("objection".equals(type) || "waitmesign".equals(type) || "waithesign".equals(type) || "overcontract".equals(type)) {
            ivHomefilter.setVisibility(View.GONE);
        }
        String title = getString("title");
        tbTitleContract.setTitle(title);
        position = getInt("position");
        companyId = getString("id");
        if (TextUtils.isEmpty(companyId)) {
            // Only outside company mode does the title bar get the right-hand label that toggles
            // delete mode.
            tbTitleContract.setRightTitle("管理");
        }
        tbTitleContract.setRightColor(getResources().getColor(R.color.Themecolor));
        tbTitleContract.setChildPadding(20);

        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load-more may fire even when the first page does not fill the screen, so a short first
        // page can still lead to a request for page 2.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        DividerItemDecoration divider = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance, 10), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(divider);

        adapter = new ContractAdapter(mInstance,dataBeanList );
        rvList.setAdapter(adapter);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the call; the failure handlers take it back if the request
                // fails.
                page++;
                if (TextUtils.isEmpty(companyId)) {
                    getContractInfo();
                } else {
                    getCompanyContractInfo();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                if (TextUtils.isEmpty(companyId)) {
                    getContractInfo();
                } else {
                    getCompanyContractInfo();
                }
            }
        });

        // Opens the detail screen with the tapped item's id and the current list type.
        adapter.setOnItemClickListener((adapter, view, position) -> ContractInfoActivity.startActivity(mInstance,dataBeanList.get(position).getId(),type));
        adapter.addChildClickViewIds(R.id.item_select_delete_iv);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_select_delete_iv) {
                    // Flips the tapped item's select flag and redraws only that row; this flag is
                    // what the delete button collects.
                    boolean select = dataBeanList.get(position).isSelect();
                    dataBeanList.get(position).setSelect(!select);
                    adapter.notifyItemChanged(position);
                }
            }
        });

        // Shown while dataBeanList is empty, such as after a first page with no items.
        adapter.setEmptyView(R.layout.layout_empty_contract);

        // First load of page 1 for whichever mode the intent chose.
        if (TextUtils.isEmpty(companyId)) {
            getContractInfo();
        } else {
            getCompanyContractInfo();
        }

        setOnClickListener(ivAllSelect,tvDelete,ivHomefilter);
        tvSearchContractHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone does not search: only when the field becomes empty or whitespace is
                // the keyword dropped and page 1 reloaded, while a non-empty search waits for the
                // Enter key handler below.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    condition = "";
                    page = 1;
                    getContractInfo();
                }
            }
        });

        tvSearchContractHint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key-up only, so one press gives one search; returning false
                // leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (StringUtils.isEmpty(tvSearchContractHint)) {
                        toast("请输入搜索内容");
                        return false;
                    }

                    // The untrimmed text becomes the keyword and the list restarts at page 1.
                    condition = tvSearchContractHint.getText().toString();
                    page = 1;
                    getContractInfo();
                }
                return false;
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        if (!TextUtils.isEmpty(companyId)) return;
        isShowDelete = !isShowDelete;
        adapter.setShowDelete(isShowDelete);
        if (isShowDelete) {
            llDeleteInfo.setVisibility(View.VISIBLE);
            isALLSelect = false;
            ivAllSelect.setSelected(isALLSelect);
        } else {
            llDeleteInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivAllSelect) {
            // Select-all applies the new state to every loaded item, e.g. with 25 items loaded
            // over three pages all 25 are marked, then redraws the whole list.
            isALLSelect = !isALLSelect;
            ivAllSelect.setSelected(isALLSelect);

            for (int i = 0; i < dataBeanList.size(); i++) {
                dataBeanList.get(i).setSelect(isALLSelect);
            }

            adapter.notifyDataSetChanged();
        } else if (v == tvDelete) {

            // Joins the selected ids with a trailing comma each, e.g. ids 3 and 7 give "3,7,", and
            // cutting the last character below yields "3,7".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (dataBeanList.get(i).isSelect()) {
                    stringBuilder.append(dataBeanList.get(i).getId()+",");
                }
            }

            // An empty builder means nothing is selected, so no request is sent.
            if (stringBuilder.length() == 0) {
                toast("请选择要删除的合同");
                return;
            }

            String s = stringBuilder.toString();
            String deleteIds = s.substring(0, s.length() - 1);
            Log.d(TAG, "onClick: " + deleteIds);
            deleteSelectIds(deleteIds);
        } else if (v == ivHomefilter) {
            if (filterContractStatePopup == null) {
                filterContractStatePopup = new FilterContractStatePopup(mInstance, this);
            }
            filterContractStatePopup.setAlignBackground(true);
            filterContractStatePopup.showPopupWindow(titleBar);
        }
    }

    /**
     * Sends the encrypted comma-joined ids to the delete endpoint; if encryption throws or gives
     * an empty result the method returns without a request. On success the matching items are
     * removed from the local list instead of reloading, so page stays as it was.
     */
    private void deleteSelectIds( String deleteIds) {
        String deleteIdsFormat = "";
        try {
            deleteIdsFormat = AESUtils.encryptToVO(deleteIds,key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deleteIdsFormat)) {
            return ;
        }

        EasyHttp.post(this)
                .api(new DeleteContractApi().setContractids(
                      deleteIdsFormat))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        // Splits the plain ids that were encrypted for this request, so the local
                        // removal covers the same items that were sent for deletion.
                        List<String> deletedIdList = Arrays.asList(deleteIds.split(","));
                        Iterator<ContractInfoBean.ContractInfoDataBean> iterator = dataBeanList.iterator();
                        while (iterator.hasNext()) {
                            ContractInfoBean.ContractInfoDataBean next = iterator.next();

                            // Matched against each id of the plain joined string that was sent, so
                            // id 1 is kept when 12 is deleted.
                            if (deletedIdList.contains(next.getId())) {
                                iterator.remove();
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Loads one page of ten for the user's own lists, then either replaces (page 1) or extends
     * (later pages) dataBeanList with the decrypted items.
     */
    private void getContractInfo() {
        // 企业模式（搜索、清空搜索、状态筛选）取企业的合同列表
        if (!TextUtils.isEmpty(companyId)) {
            getCompanyContractInfo();
            return;
        }
        // Page number and size are built as strings so they can be encrypted like the other
        // fields.
        String pageNo = "" + page;
        String pageSize = "10";
        String keyword = condition;
        String states = state;
        String listType = type;

        Log.d(TAG, "getContractInfo: "+pageNo);
        // Stays empty when position is neither 1 nor 2, so no value is encrypted for it.
        String isofficet = "";
        try {
            keyword = AESUtils.encryptToVO(keyword,key);
            listType = AESUtils.encryptToVO(listType,key);
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
            states = AESUtils.encryptToVO(states, key);
            if (position == 1) {
                isofficet = AESUtils.encryptToVO("user",key);
            } else if (position == 2) {
                isofficet = AESUtils.encryptToVO("office",key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetContractListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setType(listType)
                        .setCondition(keyword)
                        .setState(states)
                        .setIsofficet(isofficet)
                )
                .request(new HttpCallback<HttpData<ContractInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ContractInfoBean> data) {
                        finishRefresh();
                        // A null response or body leaves the list and page untouched.
                        if (data != null && data.getBody() != null) {
                            ContractInfoBean body = data.getBody();
                            if (body != null && !KVUtils.isEmpty(body.getList())) {
                                // Page 1 replaces the list; later pages append to it.
                                if (page == 1) {
                                    dataBeanList.clear();
                                }

                                // A decryption or parse failure ends the loop. Items already added
                                // stay in the list and are shown.
                                try {
                                    // Each entry is an encrypted JSON string: it is decrypted with
                                    // key, parsed by Gson into one item, and skipped when parsing
                                    // yields null.
                                    for (int i = 0; i < body.getList().size(); i++) {
                                        String fq_list = body.getList().get(i);
                                        fq_list =  AESUtils.decryptToVO(fq_list,key);

                                        Log.e("fq_list",fq_list);

                                        Gson gson = new Gson();
                                        ContractInfoBean.ContractInfoDataBean jsonBean = gson.fromJson(fq_list, ContractInfoBean.ContractInfoDataBean.class);
                                        if (jsonBean != null) {
                                            Log.d(TAG, "onSucceed: " + jsonBean.toString());

                                            dataBeanList.add(jsonBean);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // No items: on page 1 the list is cleared so the empty view shows;
                                // on later pages the loaded items stay and a no-more-data toast
                                // appears.
                                if (page == 1) {
                                    dataBeanList.clear();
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
                        finishRefresh();
                        // A failed load-more is asked for again by the next one.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Company counterpart of getContractInfo: it sends the state as the flag and the encrypted
     * company id in place of type and position, and handles the response the same way.
     */
    private void getCompanyContractInfo() {
        String pageNo = "" + page;
        String pageSize = "10";
        String keyword = condition;
        String states = state;
        String officeId = companyId;

        try {
            keyword = AESUtils.encryptToVO(keyword,key);
            states = AESUtils.encryptToVO(states,key);
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
            officeId = AESUtils.encryptToVO(officeId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new CompanyContractListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setFlag(states)
                        .setCondition(keyword)
                        .setOfficeid(officeId)
                )
                .request(new HttpCallback<HttpData<ContractInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ContractInfoBean> data) {
                        finishRefresh();
                        if (data != null && data.getBody() != null) {
                            ContractInfoBean body = data.getBody();
                            if (body != null && !KVUtils.isEmpty(body.getList())) {
                                if (page == 1) {
                                    dataBeanList.clear();
                                }

                                try {
                                    for (int i = 0; i < body.getList().size(); i++) {
                                        String fq_list = body.getList().get(i);
                                        fq_list =  AESUtils.decryptToVO(fq_list,key);

                                        Gson gson = new Gson();
                                        ContractInfoBean.ContractInfoDataBean jsonBean = gson.fromJson(fq_list, ContractInfoBean.ContractInfoDataBean.class);
                                        if (jsonBean != null) {
                                            Log.d(TAG, "onSucceed: " + jsonBean.toString());

                                            dataBeanList.add(jsonBean);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                if (page == 1) {
                                    dataBeanList.clear();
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
                        finishRefresh();
                        // A failed load-more is asked for again by the next one.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private String[] getArray(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    /**
     * Ends both the load-more and the refresh indicator, since either gesture may have started the
     * request.
     */
    private void finishRefresh() {
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }

    @Override
    public void getContractStateSure(String state) {
        // Popup callback. An empty state is rejected; a valid one restarts from page 1 of the
        // list.
        if (TextUtils.isEmpty(state)) {
            toast("请选择合同的状态");
            return;
        }
        // getContractInfo forwards to the company request when companyId is set, so the new state
        // applies in either mode.
        this.state = state;
        page = 1;
        getContractInfo();
    }
}
