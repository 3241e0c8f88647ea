/*
 * Downloads a file from a URL given at launch and shows it in a PDFView, with no actions beyond
 * viewing. The starter packs a name and a URL into the intent. initData derives the display name,
 * sets the title and downloads in preview mode on every launch. When the download completes,
 * loadPdf renders the file and deletes the local copy from its draw callback.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;

import java.io.File;

import okhttp3.Call;

public class WatchFileActivity extends MyActivity {
    /**
     * Log lines carry the same tag string as WatchContractActivity, so one logcat filter shows
     * both screens.
     */
    private static final String TAG = "WatchContractActivity";
    @BindView(R.id.act_contract_name)
    AppCompatTextView actContractName;
    @BindView(R.id.watch_pdf)
    PDFView watchPdf;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Both values come from the launch intent. The name loses any trailing .pdf before it is used
     * as display text and as the local file name.
     */
    private String contractUrl;

    private String contractTitle;

    /**
     * Extras use the two keys initData reads; no flags or type are sent.
     */
    public static void startActivity(Context context, String contractName, String downUrl) {
        Intent intent = new Intent(context, WatchFileActivity.class);
        intent.putExtra("title", contractName);
        intent.putExtra("url", downUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_file;
    }

    @Override
    protected void initView() {
        // Only binding is needed here. No click listeners are registered, so onClick has nothing
        // to handle.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        contractTitle = getString("title");
        contractUrl = getString("url");
        //获取值

        if (!TextUtils.isEmpty(contractTitle)) {
            // Cuts a .pdf suffix in any letter case and appends a lowercase one. For example,
            // "Report.Pdf" shows as "Report.pdf". An empty title leaves the text view unchanged.
            if (contractTitle.toUpperCase().endsWith(".PDF")) {
                contractTitle = contractTitle.substring(0, contractTitle.length() - 4);
            }
            actContractName.setText(contractTitle + ".pdf");
        }
        titleBar.setTitle("查看");
        // Always called with isShowPdf true, the only value this class passes.
        downloadFile(contractUrl, contractTitle, true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 下载文件
     *
     * @param contractUrl
     */
    private void downloadFile(String contractUrl, String contractName, boolean isShowPdf) {
        // The local path is the name with the time in front, so each download gets a file of its own.
        File file = new File(FileUtils.createFileAddress(contractName));
        // The dialog shown in onStart is closed in onError or onComplete. A failure only logs and
        // shows a toast, leaving the viewer empty.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(contractUrl)
                .listener(new OnDownloadListener() {

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                    }

                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        hideDialog();
                        toast("下载失败");
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        Log.d(TAG, "onComplete: ");
                        hideDialog();
                        // The only call passes true, so every completed download is rendered; no
                        // completion flag is kept.
                        if (isShowPdf) {
                            loadPdf(info.getFile());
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
    private void loadPdf(final File loadFile) {
        // Same rendering setup as in WatchContractActivity, except the draw listener removes the
        // file. The final parameter lets that anonymous listener capture it.
        Log.d(TAG, "loadPdf: " + loadFile.getAbsolutePath());
        watchPdf.fromFile(loadFile)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        //            加载完成，删除文件
                        loadFile.delete();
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
