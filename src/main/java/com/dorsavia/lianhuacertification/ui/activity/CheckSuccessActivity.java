/*
 * Shows a successful credit-check result and lets the user view or download its PDF. initData
 * keeps the record id and file path from the intent. Tapping look opens WatchFileActivity on the
 * file name. Tapping download first asks the server through GetApplyCheckApi whether the record is
 * paid. A paid record downloads to a local file unless one already exists there, and an unpaid one
 * shows CheckPayDialog, whose confirm starts CheckPayActivity with the server's amount and this
 * id.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetApplyCheckApi;
import com.dorsavia.lianhuacertification.http.response.GetApplyCheckBean;
import com.dorsavia.lianhuacertification.ui.dialog.CheckPayDialog;

import java.io.File;

import okhttp3.Call;

public final class CheckSuccessActivity extends MyActivity {
    @BindView(R.id.titlebar)TitleBar titleBar;
    /**
     * Set from the "path" extra, which CheckHistoryActivity fills with the record's back-file PDF.
     * Its last path segment serves as the file name on disk and in the viewer.
     */
    String path;
    String id;
    @Override
    protected int getLayoutId() {
        return R.layout.check_success_activity;
    }

    @Override
    protected void initView() {
        titleBar.setRightColor(getResources().getColor(R.color.Themecolor));
        titleBar.setChildPadding(20);
        titleBar.setTitle("申请成功");
    }

    @Override
    protected void initData() {
        id=getIntent().getStringExtra("id");
        path=getIntent().getStringExtra("path");
    }

    @OnClick(R.id.tv_down)
    public void onDownClick(){
        getData();
    }
    @OnClick(R.id.ll_look)
    public void onLookClick(){
        // The name is everything after the last '/'; for example, "a/b/report.pdf" gives
        // "report.pdf". With no '/', lastIndexOf returns -1 and the whole path is used.
        String name=path.substring(path.lastIndexOf("/")+1);
        WatchFileActivity.startActivity(mInstance,name,StringUtils.isHttp(path));
    }

    private void getData(){
        EasyHttp.post(this).api(new GetApplyCheckApi().setCreditCheckId(id)).request(new HttpCallback<HttpData<GetApplyCheckBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetApplyCheckBean> data) {
                if (data!=null&&data.getBody()!=null){
                    GetApplyCheckBean.CheckData bean=data.getBody().getCreditCheck();
                    // Payment status is fetched again on every tap rather than cached. After
                    // paying in CheckPayActivity, the next tap downloads without the dialog.
                    if (TextUtils.equals(bean.getIsPay(),"1")){
                        // isHttp's result is used as the download URL, while the local name still
                        // comes from the raw path.
                        String path_url= StringUtils.isHttp(path);
                        String name=path.substring(path.lastIndexOf("/")+1);
                        downloadFile(path_url,name);
                    }else {
                        new CheckPayDialog.Builder(CheckSuccessActivity.this)
                                .setMsg("下载需要支付"+bean.getMoney()+"元，后续该文件下载不需要支付费用，仅支付一次")
                                .setListener(new CheckPayDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // The amount in the dialog message and the amount sent to
                                        // CheckPayActivity are the same server value.
                                        CheckPayActivity.start(CheckSuccessActivity.this.mInstance,bean.getMoney(),CheckSuccessActivity.this.id);
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    private void downloadFile(String url,String name){
        // The target path depends only on the file name. If a file with that name was downloaded
        // before, this returns early with the folder toast and sends no request.
        File file=new File(FileUtils.createFileWithoutTimeAddress(name));
        if (file.exists()) {
            toast("文件已经下载到"+FileUtils.createFileFolderAddress());
            return;
        }
        // The progress dialog is shown in onStart and hidden in onComplete or onError.
        EasyHttp.download(this)
                .method(HttpMethod.GET).file(file).url(url).listener(new OnDownloadListener() {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onComplete(DownloadInfo downloadInfo) {
                hideDialog();
                toast("文件已经下载到"+FileUtils.createFileFolderAddress());
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onError(DownloadInfo downloadInfo, Exception e) {
                // The partial file goes, so a later tap downloads again.
                downloadInfo.getFile().delete();
                hideDialog();
                toast("下载失败");
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {

            }
        }).start();
    }
}
