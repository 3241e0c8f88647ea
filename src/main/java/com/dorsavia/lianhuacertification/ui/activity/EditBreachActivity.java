/*
 * Lets the user pick up to two images, upload them against a credit application ID, and download a
 * file whose address the server supplies. initData asks the server for that address and stores it
 * in url; the download button later fetches it into a local file named after the last part of the
 * address. Picked images collect in mData, which also feeds the grid adapter. Submit sends the
 * first image as the photo and the second, if any, as an optional copy, then posts a BreachEvent;
 * closing the success dialog ends the screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.BreachEvent;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.BreachDownApi;
import com.dorsavia.lianhuacertification.http.request.SaveBreachApi;
import com.dorsavia.lianhuacertification.http.response.BreachBean;
import com.dorsavia.lianhuacertification.http.response.BreachFile;
import com.dorsavia.lianhuacertification.http.response.LoginBean;
import com.dorsavia.lianhuacertification.other.AppConfig;
import com.dorsavia.lianhuacertification.ui.adapter.GridPicAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.CheckSuccessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class EditBreachActivity extends MyActivity implements GridPicAdapter.onAddPicClickListener{

    /**
     * Log tag for the download callbacks.
     */
    String TAG = "EditBreachActivity";

    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    GridPicAdapter mAdapter;
    /**
     * Selected images in pick order; save uploads index 0 as the photo file and index 1, when
     * present, as the copy file, and reads no further entries.
     */
    ArrayList<BreachBean> mData = new ArrayList<>();

    /**
     * Full download address, set by getFile's success callback; it stays null until that response
     * arrives, and getFileName then falls back to its default name.
     */
    String url;
    /**
     * Credit application ID read from the launching intent's "id" extra and sent with the upload.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_breach_activity;
    }

    @Override
    protected void initView() {
        this.id = getIntent().getStringExtra("id");
        GridLayoutManager mManager = new GridLayoutManager(this, 3);

        rv_img.setLayoutManager(mManager);

        // The activity is passed as the add-picture listener, so tapping the adapter's add cell
        // calls onAddPicClick.
        mAdapter = new GridPicAdapter(this, this);
        // Matches the two slots counted in onAddPicClick and read by save.
        mAdapter.setSelectMax(2);

        mAdapter.setList(mData);
        rv_img.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        getFile();

    }

    @OnClick(R.id.tv_submit)
    public void onSubmitClick() {
        // Guards save, which reads mData.get(0) without checking.
        if (mData.size() == 0) {
            toast("请选择图片");
            return;
        }
        save();
    }

    @OnClick(R.id.tv_down)
    public void onDownClick() {
        downloadFile(url,getFileName(url));
    }

    @Override
    public void onAddPicClick() {

        // Asks only for the slots still free: with one image already picked, 2 - 1 = 1 more can be
        // chosen.
        ImageSelectActivity.start(this, 2 - mData.size(), new ImageSelectActivity.OnPhotoSelectListener() {

            @Override
            public void onSelected(List<String> data) {
                // Each returned path becomes a BreachBean appended after the existing ones,
                // keeping pick order.
                for (String path : data) {
                    BreachBean breachBean = new BreachBean();
                    breachBean.setImg(path);
                    mData.add(breachBean);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 获取不带扩展名的图片文件名称
     * @param pathandname 文件路径
     * @return 文件名
     */
    public static String getFileName(String pathandname) {

        // Worked example: for "/files/docs/report.pdf", start is the index of the last '/' and end
        // the index of ".pdf", giving "report". With no '/' at all, lastIndexOf returns -1, so the
        // name starts at index 0.
        int start = 0;
        int end = 0;
        // An empty or null path yields a fixed default name instead of an exception.
        if (TextUtils.isEmpty(pathandname)) {
            return "tupian";
        }

        //去除空格
        pathandname = pathandname.trim();

        start = pathandname.lastIndexOf("/");
        end = pathandname.lastIndexOf(".");
        // A last part with no dot (the dots are in the host or a folder) keeps its whole name.
        if (end <= start) {
            end = pathandname.length();
        }
        return pathandname.substring(start + 1, end);
    }

    // 获取文件
    private void getFile(){
        EasyHttp.get(this)
                .api(new BreachDownApi())
                .request(new HttpCallback<HttpData<BreachFile>>(this) {
                    @Override
                    public void onSucceed(HttpData<BreachFile> data) {
                     // The body's URL is relative; prefixing the configured server address makes
                     // it usable for the download.
                     url = AppConfig.getIp()+data.getBody().getUrl();

                    }
                });
    }

    // 保存违约通知
    private void save(){
        // The first pick is the required photo. The copy stays null when only one image was chosen
        // and is passed to setXyong as null.
        File photoFile = new File(mData.get(0).getImg());
        File copyFile = null;
        if(mData.size() == 2){
            copyFile =  new File(mData.get(1).getImg());

        }
        EasyHttp.post(this)
                .api(new SaveBreachApi()
                        .setFile(photoFile)   //照片文件
                        .setXyong(copyFile)//副本文件（可选）
                        .setCreditId(id)  //征信申请ID
                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean>  data) {
                        // Posted before the dialog opens, so subscribers hear of the save even if
                        // the user never closes the dialog.
                        EventBus.getDefault().post(new BreachEvent());
                        new CheckSuccessDialog.Builder(EditBreachActivity.this)
                                .setSuccessInterface(new CheckSuccessDialog.Builder.SuccessInterface() {
                                    @Override
                                    public void onClose() {
                                        // Closing the success dialog finishes this screen.
                                        finish();
                                    }
                                }).show();
                    }
                });

    }

    /**
     * 下载文件
     * @param url 下载地址
     * @param name 文件名
     */
    private void downloadFile(String url,String name){

        // The local path comes from the file name. If a file already exists there, the method
        // shows a toast and returns without starting a request.
        File file = new File(FileUtils.createFileWithoutTimeAddress(name));
        if(file.exists()){
            toast("文件已经存在");
            return;
        }

        EasyHttp.download(this)
                .method(HttpMethod.GET)  //使用 GET 请求文件
                .file(file)  //直接传入文件路径
                .url(url)   //下载地址
                .listener(new OnDownloadListener() {
                    @Override
                    public void onStart(Call call) {
                        // The progress dialog opened here is closed in both onComplete and
                        // onError.
                        showDialog();
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        Log.d(TAG, "onComplete: ");
                        hideDialog();
                        // The message names the folder the file was saved into.
                        toast("文件已经下载到"+FileUtils.createFileFolderAddress());
                    }

                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        Log.d(TAG, "onError: "+e.getMessage());
                        // The partial file goes, so a later tap downloads again.
                        info.getFile().delete();
                        hideDialog();
                        toast("下载失败");
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        Log.d(TAG, "onEnd: ");
                    }
                })  //设置监听器
                .start();  //开始下载
    }

}
