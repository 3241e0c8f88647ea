/*
 * Collects a text statement and up to nine compressed images for one of three submission kinds,
 * picked by the "type" extra: "0" objection, "1" lawsuit, "2" opinion feedback. initData labels
 * the screen for that kind and wires the image grid, whose add and delete callbacks keep
 * haveCompressList in step with the shown thumbnails. selectAndCompressPic gathers a batch in
 * tempCompressList, and initImgData appends it to haveCompressList. onClick checks the input and
 * sends haveCompressList with the text through the request that matches the type.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ContractDiffSolveApi;
import com.dorsavia.lianhuacertification.http.request.OpinionFeedbackApi;
import com.dorsavia.lianhuacertification.http.request.UploadDiffDataApi;
import com.dorsavia.lianhuacertification.widget.DragLinearView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DiffInputActivity extends MyActivity {
    private static final String TAG = "DiffInputActivity";

    /**
     * Opens this screen with the contract id and kind code that initData reads back under the keys
     * "id" and "type".
     */
    public static void startActivity(BaseActivity act, String id, String type) {
        Intent intent = new Intent(act, DiffInputActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }

    @BindView(R.id.tb_personal_data_feedback_title)
    TitleBar titleBar;
    @BindView(R.id.atv_personal_data_feedback_content)
    AppCompatTextView actInputIntro;
    @BindView(R.id.atv_personal_data_feedback_image)
    AppCompatTextView actImgInfo;
    @BindView(R.id.et_diff_input)
    AppCompatEditText etDiffInput;
    @BindView(R.id.imgs_diff)
    DragLinearView dragLv;
    @BindView(R.id.btn_save_commit)
    AppCompatButton btnSaveCommit;


    /**
     * Sent only by the objection and lawsuit requests; feedback sends no contract id.
     */
    private String contractId;
    private String key;
    /**
     * Every image accepted so far, in grid order, so a grid delete position is also an index into
     * this list.
     */
    private List<File> haveCompressList = new ArrayList<>();
    /**
     * Holds only the batch now being compressed; it is cleared before each new selection.
     */
    private List<File> tempCompressList = new ArrayList<>();
    private List<File> havePwdList = new ArrayList<>();
    /**
     * Replaced in initData by the "type" extra, so this "0" default matters only until then.
     */
    private String type = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diff_input;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(btnSaveCommit);
    }

    @Override
    protected void initData() {
        contractId = getString("id");
        // Any value other than "0", "1" or "2" leaves the default labels, and onClick then checks
        // the input but sends nothing.
        type = getString("type");
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        if ("1".equals(type)) {   //诉讼
            titleBar.setTitle("诉讼说明");
            actInputIntro.setText("诉讼内容");
            etDiffInput.setHint("请填写诉讼内容");
        } else if ("0".equals(type)) {  //异议
            titleBar.setTitle("异议说明");
            actInputIntro.setText("异议内容");
            etDiffInput.setHint("请填写异议内容");
        } else if ("2".equals(type)) {    //意见反馈
            titleBar.setTitle("意见反馈");
            actInputIntro.setText("意见反馈");
            etDiffInput.setHint("请填写意见反馈内容");
            actImgInfo.setText("上传图片");
        }
        // Three rows of three allows nine images, the same cap selectAndCompressPic counts
        // against.
        dragLv.setMaxRowsItemCount(3);
        dragLv.setMaxRows(3);
        dragLv.setDisableDrag(true);
        dragLv.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                selectAndCompressPic();
            }
        });
        dragLv.setOnListenerr(new DragLinearView.OnListener() {
            @Override
            public void ondelect(int position) {
                // Walks the list to the deleted position and removes that one file; a position
                // past the end removes nothing.
                int number = 0;
                Iterator<File> it = haveCompressList.iterator();
                while (it.hasNext()) {
                    File file = it.next();
                    if (position == number) {
                        it.remove();
                        break;
                    }
                    number++;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == btnSaveCommit) {
            // All three kinds need non-empty text and at least one image before any request is
            // built.
            if (StringUtils.isEmpty(etDiffInput)) {
                if ("0".equals(type)) {
                    toast("请填写异议内容");
                } else if ("1".equals(type)) {
                    toast("请填写诉讼内容");
                } else if ("2".equals(type)) {
                    toast("请填写意见反馈内容");
                }
                return;
            }
            if (haveCompressList.size() == 0) {
                toast("请上传图片信息");
                return;
            }
            if ("0".equals(type)) {   //异议
                uploadData();
            } else if ("1".equals(type)) {    //诉讼
                uploadLawsuitData();
            } else if ("2".equals(type)) {  //意见反馈
                uploadOpinion();
            }
        }
    }

    /**
     * Feedback goes through OpinionFeedbackApi and closes this screen on success, so the user
     * returns to the previous screen instead of HomeActivity.
     */
    private void uploadOpinion() {
        String cause = etDiffInput.getText().toString();
        EasyHttp.post(this)
                .api(new OpinionFeedbackApi()
                        .setBackcause(cause)
                        .setBackdata(haveCompressList))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        finish();
                    }
                });

    }

    /**
     * Shares ContractDiffSolveApi with a fixed "lawsuit" type and opens HomeActivity on success.
     */
    private void uploadLawsuitData() {
        String evidence = etDiffInput.getText().toString();
        EasyHttp.post(this)
                .api(new ContractDiffSolveApi()
                        .setType("lawsuit")
                        .setContractid(contractId)
                        .setState(evidence)
                        .setBodys(haveCompressList))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        startActivity(HomeActivity.class);
                    }
                });
    }

    private void selectAndCompressPic() {
        // Limits the picker to the slots left out of nine; with four images already held, five
        // more can be picked.
        int canSelectCount = 9 - haveCompressList.size();
        ImageSelectActivity.start(mInstance, canSelectCount, new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                if (data != null && data.size() > 0) {
                    Log.d(TAG, "onSelected: " + data.size());
                    // Clearing first means the size check in onSuccess counts only files from this
                    // batch.
                    tempCompressList.clear();
                    // The progress dialog stays up until initImgData or onError hides it.
                    showDialog();

                    Luban.with(mInstance)
                            .load(data).ignoreBy(100).setTargetDir(FileUtils.createCameraDirsAddress())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Returns false for empty paths and paths ending in ".gif", in
                                    // any letter case, so Luban does not compress those.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    tempCompressList.add(file);
                                    // Callbacks arrive one file at a time, so the grid is filled
                                    // only once as many files have arrived as were picked; with
                                    // three picked, the third success triggers initImgData.
                                    if (tempCompressList.size() == data.size()) {
                                        initImgData();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideDialog();
                                }
                            }).launch();

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Appends the finished batch to the accepted list, then adds one thumbnail per batch file to
     * the grid, so list order and grid order stay aligned.
     */
    private void initImgData() {
        hideDialog();
        haveCompressList.addAll(tempCompressList);
        LinkedList<DragLinearView.ImageTagElement> showData = new LinkedList<>();
        for (int i = 0; i < tempCompressList.size(); i++) {
            // The tag is the file's index within this batch, counting from zero, not its place in
            // haveCompressList.
            DragLinearView.ImageTagElement item = new DragLinearView.ImageTagElement(FileUtils.getFileBitmap(tempCompressList.get(i).getAbsolutePath()), i);
            showData.add(item);
        }
        dragLv.addMutilItemView(showData);
    }

    /**
     * Objections go through UploadDiffDataApi with the text, every accepted image and the contract
     * id, then open HomeActivity on success.
     */
    private void uploadData() {
        String evidence = etDiffInput.getText().toString();
        EasyHttp.post(this).api(new UploadDiffDataApi().setState(evidence).setBody(haveCompressList).setContractid(contractId))
                .request(new HttpCallback<HttpData<Void>>(DiffInputActivity.this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        startActivity(HomeActivity.class);
                    }
                });
    }
}
