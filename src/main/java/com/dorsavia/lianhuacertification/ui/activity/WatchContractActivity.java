/*
 * Shows one contract as a PDF and offers only the actions the caller allowed for it. A static
 * starter packs the contract id, name, download URL and three flags into the intent, and initData
 * reads them back under the same keys. initData then tidies the displayed name, starts a preview
 * download and shows or hides the withdraw, download and objection controls. A finished download
 * sets isLoadSuccess, which the download button checks later. The details request and the
 * no-objection request both send the contract id AES-encrypted with the key stored in user info.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ContractNoDiffApi;
import com.dorsavia.lianhuacertification.http.request.GetContractDetailsApi;
import com.dorsavia.lianhuacertification.http.response.ContractDetailsBean;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;

import java.io.File;

import okhttp3.Call;

public class WatchContractActivity extends MyActivity {
    private static final String TAG = "WatchContractActivity";
    @BindView(R.id.act_contract_name)
    AppCompatTextView actContractName;
    @BindView(R.id.watch_pdf)
    PDFView watchPdf;
    @BindView(R.id.tv_have_diff)
    TextView tvHaveDiff;
    @BindView(R.id.tv_no_diff)
    TextView tvNoDiff;
    @BindView(R.id.ll_is_have_diff)
    LinearLayout llIsHaveDiff;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Remote address of the contract file. When it is empty, no preview download starts and the
     * download button only shows a toast.
     */
    private String contractUrl;

    /**
     * Per-user key read from UserInfoUtils in initData. It encrypts the outgoing contract id and
     * decrypts the details payload, so it must be loaded before either request runs.
     */
    private String key;
    private String contractId;
    /**
     * Flags copied from the launch intent. initData uses them to decide which controls are
     * visible; nothing changes them afterwards.
     */
    private boolean isHaveDiff;
    private boolean isCanWithdraw;
    private boolean isCanLoad;
    /**
     * Contract name with any trailing .pdf removed. It serves both as the shown name, with .pdf
     * added back, and as the name handed to FileUtils for the local file.
     */
    private String contractTitle;

    /**
     * Set when any download of the file completes, in either mode, and never reset. Once it is
     * true, a tap on the download button skips a second download.
     */
    private boolean isLoadSuccess;

    /**
     * 跳转到合同详情界面
     *
     * @param mInstance
     * @param contractId
     */
    public static void startActivity(BaseActivity mInstance, String contractId, String contractName, String downUrl, boolean isCanLoad, boolean isCanWithdraw, boolean isHadDiff) {
        // The extras are written under exactly the keys initData reads. No type extra is put here,
        // so initData's type check sees whatever getInt yields for an absent key.
        Intent intent = new Intent(mInstance, WatchContractActivity.class);
        intent.putExtra("download", isCanLoad);
        intent.putExtra("withdraw", isCanWithdraw);
        intent.putExtra("have_diff", isHadDiff);
        intent.putExtra("id", contractId);
        intent.putExtra("title", contractName);
        intent.putExtra("url", downUrl);
        mInstance.startActivity(intent);
    }

    /**
     * 查看合同
     *
     * @param context
     * @param contractId
     * @param contractName
     * @param downUrl
     * @param isCanLoad
     * @param isCanWithdraw
     * @param isHadDiff
     */
    public static void startActivity(Context context, String contractId, String contractName, String downUrl, boolean isCanLoad, boolean isCanWithdraw, boolean isHadDiff) {
        // Puts the same extras as the overload above, but starts the screen from any Context
        // instead of a BaseActivity.
        Intent intent = new Intent(context, WatchContractActivity.class);
        intent.putExtra("download", isCanLoad);
        intent.putExtra("withdraw", isCanWithdraw);
        intent.putExtra("have_diff", isHadDiff);
        intent.putExtra("id", contractId);
        intent.putExtra("title", contractName);
        intent.putExtra("url", downUrl);
        context.startActivity(intent);
    }

    /**
     * 跳转到合同详情界面
     *
     * @param mInstance
     * @param contractId
     */
    public static void startPromiseActivity(BaseActivity mInstance, String contractId, String contractName, String downUrl, boolean isCanLoad, boolean isCanWithdraw, boolean isHadDiff) {
        // Differs from startActivity only by storing type -1. Since -1 is not 0, initData never
        // sends the contract-details request for these launches, and the title bar keeps the title
        // set by its layout.
        Intent intent = new Intent(mInstance, WatchContractActivity.class);
        intent.putExtra("download", isCanLoad);
        intent.putExtra("withdraw", isCanWithdraw);
        intent.putExtra("have_diff", isHadDiff);
        intent.putExtra("id", contractId);
        intent.putExtra("title", contractName);
        intent.putExtra("url", downUrl);
        intent.putExtra("type", -1);
        mInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_contract;
    }

    @Override
    protected void initView() {
        // Binding must come first because setOnClickListener and initData both use the bound
        // fields. All four registered views are handled in onClick, which tells them apart by
        // identity.
        ButterKnife.bind(this);
        setOnClickListener(
                tvWithdraw, tvDownload, tvHaveDiff, tvNoDiff
        );
    }

    @Override
    protected void initData() {
        // One stored key serves both encryption of the id and decryption of the details payload.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        contractId = getString("id");
        contractTitle = getString("title");
        contractUrl = getString("url");
        isCanLoad = getBoolean("download");
        isCanWithdraw = getBoolean("withdraw");
        isHaveDiff = getBoolean("have_diff");
        //获取值
        int type = getInt("type");

        // A trailing .pdf in any letter case is cut off and a lowercase one is added back. For
        // example, "Lease.PDF" becomes contractTitle "Lease" and shows "Lease.pdf", and "Lease"
        // also shows "Lease.pdf". An empty or null title leaves the text view as it is and is
        // passed on unchanged.
        if (!TextUtils.isEmpty(contractTitle)) {
            if (contractTitle.toUpperCase().endsWith(".PDF")) {
                contractTitle = contractTitle.substring(0, contractTitle.length() - 4);
            }
            actContractName.setText(contractTitle + ".pdf");
        }
        // The preview download starts here for every launch with a URL, before the buttons are set
        // up. It runs even when the download button will be hidden.
        if (!TextUtils.isEmpty(contractUrl)) {
            downloadFile(contractUrl, contractTitle, true);
        }
        // Visibility follows the intent flags one to one. GONE is used rather than INVISIBLE, so
        // hidden controls take no space.
        if (isCanWithdraw) {
            tvWithdraw.setVisibility(View.VISIBLE);
        } else {
            tvWithdraw.setVisibility(View.GONE);
        }
        if (isCanLoad) {
            tvDownload.setVisibility(View.VISIBLE);
        } else {
            tvDownload.setVisibility(View.GONE);
        }
        if (isHaveDiff) {
            llIsHaveDiff.setVisibility(View.VISIBLE);
        } else {
            llIsHaveDiff.setVisibility(View.GONE);
        }
        // The bar is hidden only when both buttons are hidden. It is never set VISIBLE here, so
        // its shown state comes from the layout.
        if (!isCanLoad && !isCanWithdraw) {
            llDownload.setVisibility(View.GONE);
        }
        // Only type 0 asks the server for details, and the response affects nothing but the title
        // bar text.
        if (type == 0) {
            getContractDetails();
        }
    }

    /**
     * 加载合同详情，为了获取title
     */
    private void getContractDetails() {
        // Encrypts a local copy, so the contractId field stays plain for the screens it is later
        // passed to. If encryption throws, the trace is printed and the local keeps the
        // unencrypted id.
        String contractId = this.contractId;
        try {
            contractId = AESUtils.encryptToVO(contractId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetContractDetailsApi()
                        .setContractid(contractId)
                )
                .request(new HttpCallback<HttpData<ContractDetailsBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ContractDetailsBean> data) {
                        // A null body or an empty signContract leaves the title bar untouched.
                        // Otherwise the payload is AES-decrypted with the same key and parsed by
                        // Gson into ContractInfoDataBean. A failure in either step is printed and
                        // also leaves the title as it was.
                        if (data != null && data.getBody() != null) {
                            ContractDetailsBean body = data.getBody();
                            String signContract = body.getSignContract();
                            if (!TextUtils.isEmpty(signContract)) {
                                try {
                                    signContract = AESUtils.decryptToVO(signContract, key);
                                    Log.d(TAG, "onSucceed: " + signContract);
                                    ContractInfoBean.ContractInfoDataBean contractInfoData = new Gson().fromJson(signContract, ContractInfoBean.ContractInfoDataBean.class);
                                    Log.d(TAG, "onSucceed: " + contractInfoData.toString());
                                    // TextUtils.equals accepts null, so a missing contractType
                                    // simply selects the second title rather than throwing.
                                    if (TextUtils.equals(contractInfoData.getContractType(), "othercontract")) {
                                        titleBar.setTitle("其他签约信息");
                                    } else {
                                        titleBar.setTitle("合同信息");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }


                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one of the four views registered in initView, compared by reference.
        if (view == tvWithdraw) {
            ContractReturnActivity.startActivity(mInstance, contractId);
        } else if (view == tvDownload) {
            // With no URL, only a toast appears. If the preview download already finished, the
            // saved folder is reported and the screen closes without fetching again. Otherwise a
            // non-preview download runs, and its completion does the report and the close.
            if (TextUtils.isEmpty(contractUrl)) {
                toast("该合同没有下载地址");
            } else {
                if (isLoadSuccess) {
                    toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                    finish();
                } else {
                    downloadFile(contractUrl, contractTitle, false);
                }
            }

        } else if (view == tvHaveDiff) {
            //有异议的界面
            DiffInputActivity.startActivity(mInstance, contractId, "0");
        } else if (view == tvNoDiff) {
            // Here encryption and the request share one try block, so if encryption throws,
            // nothing is sent and only the trace is printed. On success HomeActivity is opened,
            // but this screen is not finished.
            String contractId = this.contractId;
            try {
                contractId = AESUtils.encryptToVO(contractId, UserInfoUtils.getStringInfo(mInstance, "key"));
                EasyHttp.post(this)
                        .api(new ContractNoDiffApi()
                                .setContractid(contractId)
                        )
                        .request(new HttpCallback<HttpData<Void>>(this) {

                            @Override
                            public void onSucceed(HttpData<Void> data) {
                                super.onSucceed(data);
                                startActivity(HomeActivity.class);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文件
     *
     * @param contractUrl
     */
    private void downloadFile(String contractUrl, String contractName, boolean isShowPdf) {
        // Saves to the path FileUtils derives from the name. isShowPdf chooses between rendering
        // the result in place (preview) and reporting the folder and then finishing (explicit
        // download).
        File file = new File(FileUtils.createFileAddress(contractName));
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(contractUrl)
                .listener(new OnDownloadListener() {

                    // The dialog opened here is closed in onError and in onComplete. onEnd only
                    // logs.
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                    }

                    // On failure isLoadSuccess stays false, so a later download tap tries again.
                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        hideDialog();
                        toast("下载失败");
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        Log.d(TAG, "onComplete: ");
                        // Set before the branch, so either mode marks the file as present for
                        // onClick.
                        isLoadSuccess = true;
                        hideDialog();
                        if (isShowPdf) {
                            loadPdf(info.getFile());
                        } else {
                            toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                            finish();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        Log.d(TAG, "onEnd: ");
                    }
                }).start();
    }

    /**
     * 加载pdf
     *
     * @param loadFile
     */
    private void loadPdf(File loadFile) {
        // Renders from page 0 with vertical scrolling, width fitting, page snap and single-page
        // fling. Every listener passed here is a no-op, so loading and page errors have no handler
        // of their own.
        Log.d(TAG, "loadPdf: " + loadFile.getAbsolutePath());
        watchPdf.fromFile(loadFile)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                    }
                })
                .onLoad(new OnLoadCompleteListener() {

                    @Override
                    public void loadComplete(int nbPages) {
                    }
                })
                .onPageChange(new OnPageChangeListener() {

                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .onPageScroll(new OnPageScrollListener() {

                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                    }
                })
                .onError(new OnErrorListener() {

                    @Override
                    public void onError(Throwable t) {
                    }
                })
                .onPageError(new OnPageErrorListener() {

                    @Override
                    public void onPageError(int page, Throwable t) {
                    }
                })
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .autoSpacing(true) // add dynamic spacing to fit each page on its own on the screen
                .pageFitPolicy(FitPolicy.WIDTH) // mode to fit pages in the view
                .fitEachPage(true) // fit each page to the view, else smaller pages are scaled relative to largest page.
                .pageSnap(true) // snap pages to screen boundaries
                .pageFling(true) // make a fling change only a single page like ViewPager
                .nightMode(false) // toggle night mode
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {
                    }
                })
                .load();
    }

}
