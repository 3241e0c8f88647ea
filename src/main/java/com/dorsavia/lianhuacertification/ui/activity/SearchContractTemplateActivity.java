/*
 * Shows a paged, searchable list of contract templates and lets the user open or download each one
 * as a PDF, with every request parameter and every returned entry passed through AESUtils using
 * the key stored under "key". initData reads that key, wires the refresh layout and adapter, and
 * loads page one. The search button, clearing the search box, pull-to-refresh and load-more only
 * change searchTitle and page, then call getContractInfo. Its callbacks rebuild or extend
 * dataBeanList, which the adapter shows directly, and step page back when a later page brings
 * nothing. Downloads go to a path built from the template title and are skipped if a file is
 * already there.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetContractTemplateApi;
import com.dorsavia.lianhuacertification.http.response.ContractTemplateBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.SystemContractTemplateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchContractTemplateActivity extends MyActivity {
    @BindView(R.id.et_search_contract_template)
    EditText etSearchContractTemplate;
    @BindView(R.id.tv_search_contract_template)
    TextView tvSearchContractTemplate;
    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;
    private SystemContractTemplateAdapter adapter;
    /**
     * One-based page number: reset to 1 by any new search, cleared search box or refresh, and
     * raised by one per load-more.
     */
    private int page = 1;
    /**
     * Set in initData and used by getContractInfo both to encrypt the request values and to
     * decrypt each returned entry.
     */
    private String key;
    /**
     * Starts empty and goes back to empty when the search box is cleared, so the reload then sends
     * an empty title.
     */
    private String searchTitle = "";

    /**
     * Owned here and handed to the adapter, which reads it directly, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private List<ContractTemplateBean.ContractTemplateDataBean> dataBeanList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_contract_template;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The button is routed through this activity's onClick below rather than through a
        // ButterKnife click binding.
        setOnClickListener(tvSearchContractTemplate);

        etSearchContractTemplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box triggers a reload; typed text does nothing until the search
                // button is pressed.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchTitle = "";
                    page = 1;

                    getContractInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == tvSearchContractTemplate) {
            if (StringUtils.isEmpty(etSearchContractTemplate)) {
                toast("请输入搜索内容");
            } else {
                // The text is taken as typed, without trimming, and the search restarts at page 1
                // so the reply replaces the list instead of appending to it.
                searchTitle = etSearchContractTemplate.getText().toString();
                page = 1;

                getContractInfo();
            }
        }
    }


    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");

        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // With auto load-more and load-more on an unfilled screen both enabled, a short first page
        // can ask for page 2 right away; an empty reply then steps page back in getContractInfo.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);


        rvList.setLayoutManager(new LinearLayoutManager(mInstance));

        adapter = new SystemContractTemplateAdapter(R.layout.item_contract_template, dataBeanList);
        rvList.setAdapter(adapter);


        // Both gestures only adjust page and keep searchTitle, so paging and refreshing stay
        // within the current search.
        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                getContractInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                page = 1;
                getContractInfo();
            }
        });

        // Shown by the adapter whenever dataBeanList is empty, including after an empty or failed
        // first page clears it.
        adapter.setEmptyView(R.layout.layout_empty_search);


        // Only these two child ids reach the listener below, which tells them apart by view id.
        adapter.addChildClickViewIds(R.id.tv_item_review, R.id.tv_item_download);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_item_review) {
                    //点击查看
                    Intent intent = new Intent(mInstance, ContractTemplateReviewActivity.class);
                    // The bean itself goes into the extra, so the review screen receives the whole
                    // decrypted entry rather than an id.
                    intent.putExtra("contractinfo", dataBeanList.get(position));
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_item_download) {
                    //点击下载
                    String pdf = dataBeanList.get(position).getPdf();
                    // The title becomes the file name, e.g. a title "Lease" gives "Lease.pdf";
                    // downloadFile turns that into the local path.
                    String fileName = dataBeanList.get(position).getTitle() + ".pdf";
                    if (TextUtils.isEmpty(pdf)) {
                        toast("该合同无下载地址");
                    } else {
                        downloadFile(pdf, fileName);
                    }
                }
            }
        });

        getContractInfo();
    }

    /**
     * Encrypts the title, the page number and the fixed page size of 10 separately with key, posts
     * them through GetContractTemplateApi, and decrypts each returned string into a
     * ContractTemplateDataBean. Page 1 replaces the list and later pages append to it, so callers
     * only set page and searchTitle before calling.
     */
    private void getContractInfo() {
        //获得合同列表
        String titleEncode = searchTitle;
        // The page number is turned into text because encryptToVO takes strings, e.g. page 3
        // becomes "3" before it is encrypted.
        String pageNoEncode = "" + page;
        String pageSizeEncode = "10";


        try {
            titleEncode = AESUtils.encryptToVO(searchTitle, key);
            pageNoEncode = AESUtils.encryptToVO(pageNoEncode, key);
            pageSizeEncode = AESUtils.encryptToVO(pageSizeEncode, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetContractTemplateApi()
                        .setTitle(titleEncode)
                        .setPageNo(pageNoEncode)
                        .setPageSize(pageSizeEncode))
                .request(new HttpCallback<HttpData<ContractTemplateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ContractTemplateBean> result) {
                        // Stops both the refresh and the load-more indicator, since this one
                        // callback serves every way of starting the request.
                        finishRefresh();

                        // A null result or body leaves both the list and page unchanged.
                        if (result != null && result.getBody() != null) {

                            ContractTemplateBean contractTemplateBean = result.getBody();

                            if (!KVUtils.isEmpty(contractTemplateBean.getList())) {
                                // The old rows are cleared only once a non-empty first page has
                                // arrived, so they stay visible until then.
                                if (page == 1) {
                                    dataBeanList.clear();
                                }

                                // An exception on any entry stops the loop, and entries already
                                // added stay in the list and are shown.
                                try {
                                    for (int i=0; i<contractTemplateBean.getList().size(); i++) {
                                        String s = AESUtils.decryptToVO(contractTemplateBean.getList().get(i), key);

                                        // Each decrypted string is parsed as one template object,
                                        // and an entry that parses to null is skipped.
                                        ContractTemplateBean.ContractTemplateDataBean dataBean = new Gson().fromJson(s, ContractTemplateBean.ContractTemplateDataBean.class);

                                        if (dataBean != null) {
                                            dataBeanList.add(dataBean);
                                        }
                                    }

                                    // The adapter is notified once after the loop rather than once
                                    // per added entry.
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }



                            } else {
                                // An empty list on a later page means there is nothing more:
                                // load-more from page 3 to 4 that returns nothing sets page back
                                // to 3, so the next load-more asks for 4 again.
                                if (page == 1) {
                                    // 如果第一页就为null的话，需要清空之前加载的数据
                                    dataBeanList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    page--;
                                    toast(R.string.ssr_footer_no_more_data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishRefresh();

                        // A failed first page also clears the list, while a failed later page
                        // keeps what is shown and steps back, so the next load-more asks again.
                        if (page == 1) {
                            // 如果第一页就为null的话，需要清空之前加载的数据
                            dataBeanList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                        }
                    }
                });
    }


    /**
     * Builds the local path from contractName and, if a file already exists there, only tells the
     * user the folder; otherwise it fetches downloadFileUrl with GET into that file, showing the
     * dialog while it runs.
     */
    private void downloadFile(String downloadFileUrl, String contractName) {
        File file = new File(FileUtils.createFileWithoutTimeAddress(contractName));

        // The existence check uses the same path the download writes to, so a file already at that
        // path stops a new download.
        if (file.exists()) {
            toast("文件已经下载到" + FileUtils.createFileFolderAddress());
            return;
        }

        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(downloadFileUrl)
                .listener(new OnDownloadListener() {
                    @Override
                    public void onStart(Call call) {
                        // 文件下载开始
                        showDialog();

                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                        // 下载进度
                    }

                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        // 文件下载异常，删除不完整的文件
                        info.getFile().delete();
                        hideDialog();
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        // hideDialog pairs with the showDialog in onStart; both the error and the
                        // completion path call it.
                        hideDialog();


                        // 文件下载完成
                        toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // 文件下载结束

                    }
                })
                .start();
    }



    /**
     * Ends both the refresh and the load-more state, because the same request serves
     * pull-to-refresh, load-more, searches and the first load.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }
}
