/*
 * Shows a contract PDF and lets the user keep a downloaded copy. With a "contractinfo" extra, the
 * template's title names the file and its pdf address is downloaded to a preview path and shown.
 * Without it, the "localFile" path is opened directly and the download row is hidden.
 * `downloadFile` reuses a file already at the chosen path, otherwise fetches it with `EasyHttp`
 * behind a dialog. `url`, `fileName`, `isLoadSuccess` and `tempDownFile` are shared between
 * `initData`, `onClick` and the download callbacks. `onDestroy` deletes the preview copy.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.response.ContractTemplateBean;

import java.io.File;

import okhttp3.Call;

public class ContractTemplateReviewActivity extends MyActivity {
    private static final String TAG = "ContractTemplateReviewA";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.preview_pdf)
    PDFView previewPdf;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    private ContractTemplateBean.ContractTemplateDataBean contractTemplateDataBean;
    private String url;
    private String fileName;
    /**
     * Becomes true when a file already exists at either download path or a keep-download
     * completes; `onClick` then only reports the folder and closes.
     */
    private boolean isLoadSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_template_review;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(llDownload);
    }

    @Override
    public void onClick(View view) {
        if (view == llDownload) {
            // `url` stays null when the template has no pdf address, because `initData` returns
            // before assigning it.
            if (TextUtils.isEmpty(url)) {
                toast("该合同没有下载地址");
                return;
            }
            if (isLoadSuccess) {
                // `createFileFolderAddress` supplies the folder shown to the user; the file name
                // itself is not included in the message.
                toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                finish();
            } else {
                // `false` selects the keep path, so a completed download sets `isLoadSuccess` and
                // finishes instead of previewing.
                downloadFile(url, fileName, false);
            }
        }
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("contractinfo")) {
            contractTemplateDataBean = getIntent().getParcelableExtra("contractinfo");
            titleBar.setTitle(contractTemplateDataBean.getTitle());
            // The title doubles as the file name, e.g. a title "Lease" gives "Lease.pdf" for both
            // the preview and the kept copy.
            fileName = contractTemplateDataBean.getTitle() + ".pdf";
            if (TextUtils.isEmpty(contractTemplateDataBean.getPdf())) {
                toast("该合同无预览地址");
                return;
            }
            url = StringUtils.isHttp(contractTemplateDataBean.getPdf());
            downloadFile(url, fileName, true);
        } else {
            llDownload.setVisibility(View.GONE);
            // When "contractinfo" is absent, the caller must pass "localFile"; `getStringExtra`
            // returns null otherwise and `new File(null)` throws `NullPointerException`.
            File file = new File(getIntent().getStringExtra("localFile"));
            titleBar.setTitle(file.getName());
            loadPdf(file);
        }
    }

    private void downloadFile(String url, String fileName, final boolean isShowPdf) {
        String downloadPath;
        // A preview goes to `createFileAddress` and a kept copy to `createFileWithoutTimeAddress`,
        // so the two requests use separately built paths.
        if (isShowPdf) {
            downloadPath = FileUtils.createFileAddress(fileName);
        } else {
            downloadPath = FileUtils.createFileWithoutTimeAddress(fileName);
        }
        File downloadFile = new File(downloadPath);
        // 判断文件是否存在
        if (downloadFile.exists()) {
            isLoadSuccess = true;
            loadPdf(downloadFile);
        } else {
            EasyHttp.download(this)
                    .method(HttpMethod.GET)
                    .file(downloadFile)
                    .url(url)
                    .listener(new OnDownloadListener() {
                        @Override
                        public void onStart(Call call) {
                            // The dialog opened here is closed in both `onComplete` and `onError`.
                            showDialog();
                        }

                        @Override
                        public void onComplete(DownloadInfo info) {
                            hideDialog();
                            if (isShowPdf) {
                                // Only downloaded previews are recorded for deletion in
                                // `onDestroy`; a preview reused from the existing-file branch is
                                // not recorded.
                                tempDownFile = info.getFile();
                                loadPdf(info.getFile());
                            } else {
                                // Only a kept download counts as saved; the preview is a
                                // temporary copy.
                                isLoadSuccess = true;
                                toast("文件已经下载到" + FileUtils.createFileFolderAddress());
                                finish();
                            }
                        }

                        @Override
                        public void onError(DownloadInfo info, Exception e) {
                            Log.d(TAG, "onError: " + e.getMessage());
                            // A partial file must not count as downloaded on the next tap.
                            info.getFile().delete();
                            // Without this, a failed download would leave the dialog from
                            // `onStart` on screen.
                            hideDialog();
                            toast("下载失败");
                        }

                        @Override
                        public void onEnd(Call call) {
                            Log.d(TAG, "onEnd: ");
                        }

                        @Override
                        public void onProgress(DownloadInfo info) {

                        }
                    })
                    .start();
        }
    }

    /**
     * Opens the file in the PDF view from page 0 with no password, scrolling vertically and
     * fitting each page to the view width; the listeners are left empty, so load and render errors
     * show nothing to the user.
     */
    private void loadPdf(File file) {
        previewPdf.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                // allows to draw something on the current page, usually visible in the middle of the screen
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                }) // calls after document is loaded and starts to be rendered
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
                .autoSpacing(true)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(true) // fit each page to the view, else smaller pages are scaled relative to largest page.
                .pageSnap(true) // snap pages to screen boundaries
                .pageFling(true) // make a fling change only a single page like ViewPager
                .nightMode(false) // toggle night mode
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {

                    }
                }) // called after document is rendered for the first time
                .load();
    }

    /**
     * Set only by a completed preview download; stays null in local-file mode and when an existing
     * file was reused.
     */
    File tempDownFile;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deleting here removes the preview copy when the screen closes, while a kept download is
        // never stored in this field.
        if (tempDownFile != null) {
            FileUtils.deleteFile(tempDownFile.getAbsolutePath());
        }
    }
}
