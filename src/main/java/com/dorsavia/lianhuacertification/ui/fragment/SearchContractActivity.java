/*
 * Searches contracts by a typed query and pages through encrypted results. initView binds the
 * views through ButterKnife before initData reads the user's key, sets up the refresh layout,
 * list, empty view and click handling, then focuses the query box with the keyboard shown.
 * Pressing Enter, pulling to refresh or reaching the end calls search, which encrypts the query
 * and paging values with the key, posts them, then decrypts and parses each returned row into
 * dataBeanList. The page field is shared by these callers and the response handlers, which set,
 * advance or roll it back.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import com.dorsavia.lianhuacertification.http.request.SearchContractApi;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.adapter.ContractAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public  class SearchContractActivity extends MyActivity {


    @BindView(R.id.tv_search_contract_hints)
    EditText tvSearchContractHints;

    @BindView(R.id.rv)
    RecyclerView rvList;

    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;

    /**
     * Next page to request; 1 means the list is replaced rather than extended.
     */
    private int page = 1;

    private ContractAdapter adapter;

    private List<ContractInfoBean.ContractInfoDataBean> dataBeanList = new ArrayList<>();
    /**
     * Read once in initData and used both to encrypt request values and to decrypt returned rows.
     */
    private String key;
    private String searchTitle = "";

    @Override protected void initView() {
        // Must run before initData touches the bound views; ButterKnife finds
        // SearchContractActivity_ViewBinding by its name and fills the three annotated fields.
        ButterKnife.bind(this);
    }

    @Override protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Lets load-more fire even when the results do not fill the screen, so a short list can
        // still ask for its next page.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);
        rvList.setLayoutManager(new LinearLayoutManager(mInstance));

        DividerItemDecoration decoration = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL,
                                                                     DisplayUtils.dip2px(mInstance, 10), getResources().getColor(R.color.windowBackground));
        rvList.addItemDecoration(decoration);
        adapter = new ContractAdapter(mInstance, dataBeanList);
        rvList.setAdapter(adapter);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                search();
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                search();
            }
        });
        // Opens the tapped contract by its id; the position indexes dataBeanList because the
        // adapter was built on that same list.
        adapter.setOnItemClickListener((adapter1, view, position) -> ContractInfoActivity.startActivity(mInstance, dataBeanList.get(position).getId(), ""));

        // Shown by the adapter while dataBeanList is empty, such as after a first page that
        // returned no rows.
        adapter.setEmptyView(R.layout.layout_empty_search);
        tvSearchContractHints.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release counts, so one Enter press runs one search instead of two;
                // returning false leaves the event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new query starts from its first page.
                    page = 1;
                    search();
                }
                return false;
            }
        });
        showSoftInputFromWindow(mInstance, tvSearchContractHints);
    }

    private void search() {

        // With an empty query, a toast is shown and no request is sent; the pull that asked for it
        // ends, and a load-more takes its page step back.
        if (StringUtils.isEmpty(tvSearchContractHints)) {
            toast("请输入搜索的内容");
            finishRefresh();
            if (page > 1) {
                page--;
            }
            return;
        }
        // All three values go out as strings because each is encrypted the same way, so page 2
        // becomes the text 2 before encryption.
        String pageNo = page + "";
        String pageSize = "10";
        String condition = tvSearchContractHints.getText().toString();

        try {
            condition = AESUtils.encryptToVO(condition, key);
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback extends HttpCallback tied to this activity, and onFail still calls the base
        // handling before the local cleanup.
        EasyHttp.post(this).api(new SearchContractApi().setPageNo(pageNo).setPageSize(pageSize).setCondition(condition)).request(new HttpCallback<HttpData<ContractInfoBean>>(this) {
            @Override public void onSucceed(HttpData<ContractInfoBean> result) {
                finishRefresh();
                // A null result or body only ends the indicators; the list and page counter stay
                // as they were.
                if (result != null && result.getBody() != null) {
                    ContractInfoBean body = result.getBody();
                    if (body != null && !KVUtils.isEmpty(body.getList())) {
                        if (page == 1) {
                            dataBeanList.clear();
                        }
                        // A decrypt or parse error ends processing for the rest of this page; the
                        // rows parsed so far are shown.
                        try {
                            // Each entry is an encrypted JSON string that is decrypted with the
                            // key, parsed with Gson, and kept only if parsing gives a non-null
                            // bean.
                            for (int i = 0; i < body.getList().size(); i++) {
                                String data = AESUtils.decryptToVO(body.getList().get(i), key);
                                ContractInfoBean.ContractInfoDataBean dataBean = new Gson().fromJson(data, ContractInfoBean.ContractInfoDataBean.class);
                                if (dataBean != null) {
                                    dataBeanList.add(dataBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page 1 clears the list so the empty view appears, while an
                        // empty later page keeps the rows and shows the library's no-more-data
                        // text.
                        if (page == 1) {
                            dataBeanList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(com.scwang.smartrefresh.layout.R.string.ssr_footer_no_more_data);
                        }

                    }
                }
            }

            @Override public void onFail(Exception e) {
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
     * Ends both indicators, since search does not track which gesture started it.
     */
    private void finishRefresh() {
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }

    /**
     * 打开软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText et) {
        // The field is made focusable in both touch and non-touch mode before requestFocus, and
        // the window mode then asks for the keyboard to stay visible.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override protected int getLayoutId() {
        return R.layout.contract_search_fragment;
    }
}
