/*
 * Lists contract templates ten per page with pull-to-refresh and load-more, and links to starting
 * three kinds of protocol or searching templates. getContractInfo AES-encrypts the paging fields
 * with the user's key and decrypts each returned item before parsing it with Gson. The page
 * counter is shared between the refresh listener and the HTTP callbacks: refresh resets it,
 * load-more increments it first, and a failed later page rolls it back. In each row, review opens
 * ContractTemplateReviewActivity and download saves the PDF unless a file with that name already
 * exists.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ContractProtocolActivity extends MyActivity {
    /**
     * The page number starts at 1. Load-more increments it before the request and onFail rolls it
     * back; refresh resets it to 1.
     */
    private int page = 1;
    private SystemContractTemplateAdapter adapter;
    private AppCompatTextView ht_xy;
    private AppCompatTextView xy_cn;
    private AppCompatTextView qt_qy;
    private RecyclerView rvList;
    private String key;
    private SmartRefreshLayout rlRefresh;
    /**
     * The adapter holds this same list, so rows are added and cleared in place and the adapter is
     * then notified.
     */
    private List<ContractTemplateBean.ContractTemplateDataBean> dataBeanList = new ArrayList<>();
    private LinearLayout ll_search_contract_template;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_protocol;
    }

    @Override
    protected void initView() {
        ht_xy = findViewById(R.id.ht_xy);
        xy_cn = findViewById(R.id.xy_cn);
        qt_qy = findViewById(R.id.qt_qy);
        rvList = findViewById(R.id.rv);
        rlRefresh = findViewById(R.id.refresh);
        ll_search_contract_template = findViewById(R.id.ll_search_contract_template);

        setOnClickListener(ht_xy, xy_cn, qt_qy,ll_search_contract_template);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");

        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load-more may fire even when the rows don't fill the screen, so a short first page can
        // trigger a second request.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);


        rvList.setLayoutManager(new LinearLayoutManager(mInstance));
        adapter = new SystemContractTemplateAdapter(R.layout.item_contract_template, dataBeanList);
        rvList.setAdapter(adapter);


        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getContractInfo();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                page = 1;
                getContractInfo();
            }

        });
        // This layout is shown when the list has no rows, for example after a failed or empty
        // first page.
        adapter.setEmptyView(R.layout.layout_empty_contract);

        //设置item子点击事件
        adapter.addChildClickViewIds(R.id.tv_item_review, R.id.tv_item_download);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.tv_item_review) {
                    //预览合同
                    Intent intent = new Intent(mInstance, ContractTemplateReviewActivity.class);
                    // The whole row object is passed under "contractinfo"; the URL or title is not
                    // passed on its own.
                    intent.putExtra("contractinfo", dataBeanList.get(position));
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_item_download) {
                    //下载合同
                    String pdfUrl = StringUtils.isHttp(dataBeanList.get(position).getPdf());
                    // Path separators in the title are replaced, so "A/B" becomes "A_B.pdf".
                    String pdfName = toFileName(dataBeanList.get(position).getTitle() + ".pdf");

                    if (TextUtils.isEmpty(dataBeanList.get(position).getPdf())) {
                        toast("该合同无下载地址");
                    } else {
                        downloadFile(pdfUrl, pdfName);
                    }


                }

            }
        });


        //获取合同信息
        getContractInfo();


    }

    /**
     * 获取合同信息
     */
    private void getContractInfo() {

        // An empty title sends no title filter. page 3, for example, becomes "3", and all three
        // values are encrypted before sending.
        String title = "";
        String pageNo = "" + page;
        String pageSize = "10";
        try {
            title = AESUtils.encryptToVO(title, key);
            pageNo = AESUtils.encryptToVO(pageNo, key);
            pageSize = AESUtils.encryptToVO(pageSize, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetContractTemplateApi()
                        .setTitle(title)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<ContractTemplateBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ContractTemplateBean> data) {
                        // Both indicators are stopped, because this callback can't tell whether
                        // refresh or load-more started it.
                        finishRefresh();
                        if (data != null) {
                            if (data.getBody() != null) {

                                ContractTemplateBean contractTemplateBean = data.getBody();
                                // For an empty later page, page keeps its incremented value, so
                                // the next load-more asks for the page after it.
                                if (!KVUtils.isEmpty(contractTemplateBean.getList())) {
                                    // Only the first page clears the list, so refresh replaces the
                                    // rows and load-more appends to them.
                                    if (page == 1) {
                                        dataBeanList.clear();
                                    }
                                    try {
                                        for (int i = 0; i < contractTemplateBean.getList().size(); i++) {
                                            //解密
                                            String contractData = AESUtils.decryptToVO(contractTemplateBean.getList().get(i), key);
                                            ContractTemplateBean.ContractTemplateDataBean contractTemplateDataBean = new Gson().fromJson(contractData, ContractTemplateBean.ContractTemplateDataBean.class);
                                            if (contractTemplateDataBean != null) {
                                                dataBeanList.add(contractTemplateDataBean);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishRefresh();
                        // A failed first page clears the rows, while failures on later pages keep
                        // the rows already shown and step back, so the next load-more asks again.
                        if (page == 1) {
                            dataBeanList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == ht_xy) {
            //一般合同
            InitiateProtocolActivity.startActivity(mInstance, 0, "GeneralContract");
        }
        if (v == xy_cn) {
            //借钱协议
            InitiateProtocolActivity.startActivity(mInstance, 0, "borrowmoney");
        }

        if (v == qt_qy) {
            //其他债务
            InitiateProtocolActivity.startActivity(mInstance, 0, "debt");
        }
        if(v == ll_search_contract_template){
            startActivity(SearchContractTemplateActivity.class);
        }
    }

    /**
     * Stops both the refresh and the load-more indicators together.
     */
    private void finishRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }

    /**
     * Replaces forward and back slashes so a title can't add folder levels to the saved file's
     * path.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * 下载文件
     */
    private void downloadFile(String url, String pdfName) {

        // The target path depends only on pdfName, so any existing file with that name counts as
        // already downloaded and no request is made.
        File file = new File(FileUtils.createFileWithoutTimeAddress(pdfName));

        if (file.exists()) {
            toast("文件已经下载到" + FileUtils.createFileFolderAddress());
        } else {
            // A GET download writes straight into the target file. The dialog opens in onStart and
            // closes on completion or error.
            EasyHttp.download(this)
                    .method(HttpMethod.GET)
                    .file(file)
                    .url(url)
                    .listener(new OnDownloadListener() {
                        @Override
                        public void onStart(Call call) {
                            showDialog();
                        }

                        @Override
                        public void onProgress(DownloadInfo info) {

                        }

                        @Override
                        public void onComplete(DownloadInfo info) {
                            // On success the dialog closes and a toast shows the folder the file
                            // was saved in.
                            hideDialog();
                            toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                        }

                        // Errors close the dialog and drop the partial file. No message is shown.
                        @Override
                        public void onError(DownloadInfo info, Exception e) {
                            info.getFile().delete();
                            hideDialog();
                        }

                        @Override
                        public void onEnd(Call call) {

                        }
                    })
                    .start();
        }
    }

}
