/*
 * Shows a template as a PDF and leads on to the form that fills it in. A caller starts it with the
 * template URL, id, type, title and optionally a display name. initData sets the title bar and the
 * file name label, downloads the file to a path built from the title, and loads it into the PDF
 * view once the download completes. The input button passes id, type and title on to
 * PromiseInputActivity, after a check on the title and the stored company id.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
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
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;

import java.io.File;

import okhttp3.Call;

public class PromiseTemplatePreviewActivity extends MyActivity {
    @BindView(R.id.preview_pdf)
    PDFView previewPdf;
    @BindView(R.id.btn_input_info)
    AppCompatButton btnInputInfo;
    @BindView(R.id.act_contract_name)
    AppCompatTextView actContractName;
    @BindView(R.id.tb_title)
    TitleBar tb_title;
    private String url;
    private String templateId;
    private String templateTitle;
    private String type;

    /**
     * Without a name, the title bar keeps the title its layout gives it.
     */
    public static void startActivity(BaseActivity activity, String url, String promiseId, String type, String title) {
        Intent intent = new Intent(activity, PromiseTemplatePreviewActivity.class);
        intent.putExtra("id", promiseId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Same as the other overload, plus name, which initData puts in the title bar when it is not
     * empty.
     */
    public static void startActivity(BaseActivity activity, String url, String promiseId, String type, String title, String name) {
        Intent intent = new Intent(activity, PromiseTemplatePreviewActivity.class);
        intent.putExtra("id", promiseId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_promise_template_preview;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(btnInputInfo);
    }

    @Override
    protected void initData() {
        url = getString("url");
        templateId = getString("id");
        templateTitle = getString("title");
        String name = getString("name");
        if (!TextUtils.isEmpty(name)) {
            tb_title.setTitle(name);
        }
        type = getString("type");
        // Only the label gets the suffix: a title Lease shows as Lease.pdf, while a title ending
        // in pdf, in any case, shows unchanged. The download below still uses the bare title.
        if (templateTitle.toUpperCase().endsWith("PDF")) {
            actContractName.setText(templateTitle);
        } else {
            actContractName.setText(templateTitle + ".pdf");
        }
        // The URL goes through StringUtils.isHttp before the download starts.
        downloadFile(StringUtils.isHttp(url), templateTitle);
    }

    @Override
    public void onClick(View view) {
        if (view == btnInputInfo) {
            String companyId = UserInfoUtils.getStringInfo(mInstance, "companyId");
            // Unless the title contains the literal checked here, the user must already have a
            // companyId stored; otherwise a toast is shown and the form is not opened.
            if (!templateTitle.contains("个人") && TextUtils.isEmpty(companyId)) {
                toast("请先加入或者创建企业才能使用该功能");
                return;
            }
            PromiseInputActivity.startActivity(mInstance, templateId, type, templateTitle);
        }
    }

    //下载文件
    //请求的文本文件
    private void downloadFile(String url, String templateTitle) {
        // The target file path comes from FileUtils.createFileAddress, built from the title.
        File file = new File(FileUtils.createFileAddress(templateTitle));
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(url)
                .listener(new OnDownloadListener() {

                    @Override
                    public void onStart(Call call) {
                        // The progress dialog opened here is closed in onComplete or onError.
                        showDialog();
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onComplete(DownloadInfo downloadInfo) {
                        hideDialog();
                        // The PDF is loaded only after the whole file has been written.
                        loadPdf(downloadInfo.getFile());
                    }

                    @Override
                    public void onError(DownloadInfo downloadInfo, Exception e) {
                        hideDialog();
                        // On failure the preview stays empty and only a toast is shown.
                        toast("下载失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                })
                .start();
    }

    private void loadPdf(File file) {
        // Pages scroll vertically from page 0 and are fitted to the view's width one at a time,
        // with snapping and single-page flings; the file is opened with no password.
        previewPdf.fromFile(file)
                .enableSwipe(true) // 启用滑动
                .swipeHorizontal(false)// 翻页模式->垂直翻页
                .enableDoubletap(false) //关闭双击缩放
                .defaultPage(0) // 默认页面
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
                .enableAnnotationRendering(true) // 渲染注释
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little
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
