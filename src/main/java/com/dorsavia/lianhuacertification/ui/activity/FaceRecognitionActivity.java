/*
 * Runs a liveness check and then submits the captured face together with identity data. The
 * integer extra "type" picks one of two flows: 0 is a personal real-name check with ID card images
 * and dates, and 1 creates or changes a company record. A caller starts the page through one of
 * the two startActivity overloads, and initView reads the extras. The submit button opens
 * MotionLivenessActivity, and onActivityResult either toasts the failure or hands the first
 * captured frame to dealFaceData, which saves and compresses it. realAuthRequest or
 * businessLicenseRequest then encrypt the fields with the stored "key" value, write an encoded
 * face body file and post it; a failed post swaps the page to its error panel.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.AddBusinessEvent;
import com.dorsavia.lianhuacertification.event.NewBusinessEvent;
import com.dorsavia.lianhuacertification.event.UserInfoChangeEvent;
import com.dorsavia.lianhuacertification.helper.CloudInternalCodeHelper;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.PreferenceUtil;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ChangeCompanyInfoApi;
import com.dorsavia.lianhuacertification.http.request.CreateBusinessApi;
import com.dorsavia.lianhuacertification.http.request.RealNameApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.sensetime.liveness.motion.ImageManager;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * desc   : 活体检测页面
 */
public class FaceRecognitionActivity extends MyActivity implements BaseActivity.OnActivityCallback {
    private TitleBar tb_title_verified;
    private RelativeLayout rlFaceNull;
    private RelativeLayout rlFaceData;
    private AppCompatTextView atv_name;
    private AppCompatTextView atv_null;
    private AppCompatTextView atv_authentication_id;
    private AppCompatButton btnCommitNext;
    private AppCompatButton btnToVerified;

    public static final String EXTRA_RESULT_CODE = "extra_result_code";
    public static final String ARG_SDK_RESULT_CODE = "arg_sdk_result_code";
    public static final String ARG_CLOUD_INTERNAL_CODE = "arg_cloud_internal_code";

    /**
     * Personal-flow values. The address, both image paths and the two dates are read from extras
     * only when type is 0; name and idNum are read for both flows.
     */
    private String beforeImg,endImg,name,idNum,address,startTime,endTime;
    /**
     * Company-flow values, read from extras only when type is 1.
     */
    private String companyName,companyNum;
    /**
     * type chooses the flow and the request made after compression; companyType chooses between
     * the change and create company requests and which event is posted afterwards.
     */
    private int type,companyType;
    /**
     * Starts as an empty string, so a missing or empty "phone" extra still leaves a non-null value
     * to encrypt and send in the change-company request.
     */
    private String legalPhone="";

    /**
     * Starts the personal flow without a result callback. No "type" extra is put, and initView
     * takes the personal branch when type reads as 0.
     */
    public static void startActivity(BaseActivity activity, String name, String idnum, String address,String beforeimg, String endimg, String idStartTime, String idEndTime) {
        Intent intent = new Intent(activity, FaceRecognitionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idnum", idnum);
        intent.putExtra("address",address);
        intent.putExtra("beforeImg",beforeimg);
        intent.putExtra("endImg",endimg);
        intent.putExtra("idStartTime",idStartTime);
        intent.putExtra("idEndTime",idEndTime);
        activity.startActivity(intent);
    }

    /**
     * Starts the company flow for a result. The callback learns of success through
     * setResult(RESULT_OK), which runs just before finish in both company request callbacks.
     */
    public static void startActivity(BaseActivity activity,int type, String name, String idnum, String companyName,String companyNumber,String phone,int companyType,OnActivityCallback callback) {
        Intent intent = new Intent(activity, FaceRecognitionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idnum", idnum);
        intent.putExtra("companyName", companyName);
        intent.putExtra("companyNum",companyNumber);
        intent.putExtra("type",type);
        intent.putExtra("phone", phone);
        intent.putExtra("companyType", companyType);
        activity.startActivityForResult(intent, callback);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    protected void initView() {
        tb_title_verified = findViewById(R.id.tb_title_verified);
        // Read first because its value decides which further extras are read below.
        type = getInt("type");
        name = getString("name");
        idNum = getString("idnum");
        // Preferences are set up here, before startDetectionActivity reads difficulty, voice and
        // sequence from PreferenceUtil.
        PreferenceUtil.init(mInstance);
        companyType  = getInt("companyType");
        if(type==0) {
            address = getString("address");
            beforeImg = getString("beforeImg");
            endImg = getString("endImg");
            startTime = getString("idStartTime");
            endTime = getString("idEndTime");
            tb_title_verified.setTitle(R.string.personal_data_verified);

        }else if(type ==1){
            companyName = getString("companyName");
            companyNum = getString("companyNum");
            tb_title_verified.setTitle(R.string.company_data_verified);
            // A null or empty phone extra keeps the empty default instead of overwriting it.
            if(!TextUtils.isEmpty(getString("phone"))){
                legalPhone = getString("phone");
            }
        }
        rlFaceNull = findViewById(R.id.rl_face_null);
        rlFaceData = findViewById(R.id.rl_face_data);
        atv_name = findViewById(R.id.atv_name);
        atv_null = findViewById(R.id.atv_null);
        btnToVerified = findViewById(R.id.btn_go_to_verified);
        atv_authentication_id = findViewById(R.id.atv_authentication_id);
        // Names longer than one character are masked through StringUtils.getStarString2 with
        // arguments 1 and 0; a one-character name is shown as it is.
        if(name.length()>1){
            atv_name.setText("姓名："+ StringUtils.getStarString2(name,1,0));
        }else {
            atv_name.setText("姓名："+name);
        }
        atv_authentication_id.setText("身份证号："+StringUtils.getStarString2(idNum,2,2));
        // btnCommitNext is assigned inside the call, so both buttons get this activity as their
        // click listener in one step.
        setOnClickListener(btnCommitNext = findViewById(R.id.btn_commit_next),btnToVerified);
    }

    @Override
    protected void initData() {

    }


    @SingleClick
    @Override
    public void onClick(View v) {
       // Submit starts the liveness capture. The go-to-verified button reverses the error panel
       // that a failed request shows, making the data panel and the submit button visible again so
       // the user can retry.
       if(v == btnCommitNext){
           startDetectionActivity();
       }else if(v == btnToVerified){
            rlFaceNull.setVisibility(View.GONE);
            rlFaceData.setVisibility(View.VISIBLE);
            btnCommitNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the liveness SDK result. Any code other than RESULT_OK builds a toast from the
     * failure label and the SDK error code; when a cloud code is present it also adds that code
     * and its text from CloudInternalCodeHelper. With cloud code 0 the toast is the label plus
     * "ResultCode:" plus the SDK code.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            String resultCodeMsg = data.getStringExtra("result_sdk_error_code");
            // 0 is the default when the extra is absent, and the branch below treats 0 as no cloud
            // code.
            int cloudInternalCode = data.getIntExtra("result_cloud_internal_error", 0);
            String errorMsg = "";
            if (cloudInternalCode == 0) {
                String errorCodeMsg = getResources().getString(R.string.label_interactive_liveness_fail);
                errorMsg = errorCodeMsg + "ResultCode:" + resultCodeMsg;
            } else {
                String errorCodeMsg = getResources().getString(R.string.label_interactive_liveness_fail);
                String cloudCodeMsg = "CloudInternalCode:" + cloudInternalCode;
                cloudCodeMsg += CloudInternalCodeHelper.getCloudInternalCodeMessage(getContext(), cloudInternalCode);
                errorMsg = errorCodeMsg + "ResultCode:" + resultCodeMsg + cloudCodeMsg;
            }
            toast(errorMsg);
        } else {
            dealFaceData();
        }
    }

    /**
     * Uses only the first frame stored in the ImageManager singleton. An empty list, empty bytes,
     * an image that fails to decode or a failed save all end here with no message and no request.
     */
    private void dealFaceData(){
        List<byte[]> resultList = ImageManager.getInstance().getImageResult();
        if (resultList.size() >0) {
            byte[] image = (byte[]) ImageManager.getInstance().getImageResult().get(0);


            if (image != null && image.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bitmap != null) {
                    // Saves the decoded bitmap to a fresh path from createCameraAddress; this file
                    // is the uncompressed copy that the callbacks below delete.
                    final File faceFile = FileUtils.saveBitmapFile(bitmap, FileUtils.createCameraAddress());
                    if (faceFile != null) {
                        //压缩图片
                        Luban.with(mInstance).load(faceFile.getAbsoluteFile())
                                .ignoreBy(100)
                                .setTargetDir(FileUtils.createCameraDirsAddress())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Lets through every non-empty path except GIFs. Luban's
                                        // ignoreBy(100) leaves files below about 100 KB
                                        // uncompressed, which is why onSuccess can get faceFile
                                        // itself back.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // The dialog shown here is hidden again in onSuccess or in
                                        // onError.
                                        showDialog();
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The uncompressed copy is no longer needed, unless a
                                        // small frame came back as it is. The file sent is
                                        // deleted later in the request's onEnd.
                                        if (!faceFile.equals(file)) {
                                            FileUtils.deleteFile(faceFile.getAbsolutePath());
                                        }
                                        hideDialog();
                                        // type decides which request is sent; a type other than 0
                                        // or 1 sends nothing.
                                        if(file!=null) {
                                            if (type == 0) {
                                                realAuthRequest(file);
                                            } else if (type == 1) {
                                                businessLicenseRequest(file);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On a compression failure the saved frame is removed and
                                        // no request is made.
                                        FileUtils.deleteFile(faceFile.getAbsolutePath());
                                        hideDialog();
                                    }
                                }).launch();
                    }
                }
            }
        }
    }

    //创建或修改企业信息
    private void businessLicenseRequest(File file){
        // The same stored "key" value encrypts every text field and the face body below.
        String privateKey = UserInfoUtils.getStringInfo(mInstance,"key");
        // The plain company name is kept for local storage and the change event after success,
        // because the enc copies are overwritten with ciphertext.
        String plainCompanyName = companyName;
        String legalPhoneNum = legalPhone;
        // Each enc value starts as plain text and is overwritten in turn by encryptToVO. If one
        // call throws, the exception is printed, and that value and the ones after it stay as
        // first assigned.
        String encName = name;
        String encIdNum = idNum;
        String encCompanyName = companyName;
        String encCompanyNum = companyNum;
        try {
            encName = AESUtils.encryptToVO(name,privateKey);
            encIdNum = AESUtils.encryptToVO(idNum,privateKey);
            encCompanyName = AESUtils.encryptToVO(companyName,privateKey);
            encCompanyNum = AESUtils.encryptToVO(companyNum,privateKey);
            legalPhoneNum = AESUtils.encryptToVO(legalPhone,privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getFileBody turns the compressed face image into a list of strings using the key. The
        // list's text form, minus its first character, is written to a new file at a fresh
        // createCameraAddress path, and that file is uploaded instead of the image.
        List<String> fileBody = AESUtils.getFileBody(privateKey,file);
        File bodyFile = new File(FileUtils.createCameraAddress());
        boolean written = FileUtils.string2File(fileBody.toString().substring(1,fileBody.toString().length()), bodyFile.getAbsolutePath());
        // When the body file cannot be written, no request is made.
        if(written){
            // companyType 1 edits the existing company and is the only branch that sends the
            // encrypted legal phone. Every other value goes to the create request.
            if(companyType == 1){
                EasyHttp.post(this)
                        .api(new ChangeCompanyInfoApi()
                                .setFaceImg(bodyFile)
                                .setLegalperson(encName)
                                .setIdnum(encIdNum)
                                .setEntName(encCompanyName)
                                .setRegNo(encCompanyNum)
                                .setLegalphone(legalPhoneNum))
                        .request(new HttpCallback<HttpData<Void>>(this) {
                            @Override
                            public void onSucceed(HttpData<Void> data) {
                                // On success stores the plain company name and posts
                                // UserInfoChangeEvent with code 3 and a NewBusinessEvent. It then
                                // returns RESULT_OK to the caller's callback and closes the page.
                                UserInfoUtils.saveStringInfo(mInstance,"companyName",plainCompanyName);
                                EventBus.getDefault().post(new UserInfoChangeEvent(3,plainCompanyName));
                                EventBus.getDefault().post(new NewBusinessEvent());
                                setResult(RESULT_OK);
                                finish();
                            }
                            @Override
                            public void onEnd(Call call) {
                                super.onEnd(call);
                                // onEnd runs after either success or failure and removes both the
                                // compressed image and the encoded body file.
                                FileUtils.deleteFile(file.getAbsolutePath());
                                FileUtils.deleteFile(bodyFile.getAbsolutePath());
                            }

                            @Override
                            public void onFail(Exception e) {
                                // The error panel shows the exception message with a reason prefix
                                // when there is one; otherwise it keeps its previous text.
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    atv_null.setText("失败原因：" + e.getMessage());
                                }
                                rlFaceNull.setVisibility(View.VISIBLE);
                                rlFaceData.setVisibility(View.GONE);
                                btnCommitNext.setVisibility(View.GONE);
                            }
                        });
            }else{
                EasyHttp.post(this)
                        .api(new CreateBusinessApi()
                                .setFaceImg(bodyFile)
                                .setLegalperson(encName)
                                .setIdnum(encIdNum)
                                .setEntName(encCompanyName)
                                .setRegNo(encCompanyNum))
                        .request(new HttpCallback<HttpData<Void>>(this) {
                            @Override
                            public void onSucceed(HttpData<Void> data) {
                                // Only companyType 0 and 2 post an event; any other value just
                                // returns RESULT_OK and closes.
                                if(companyType == 0){
                                    EventBus.getDefault().post(new NewBusinessEvent());
                                }else if(companyType == 2){
                                    EventBus.getDefault().post(new AddBusinessEvent());
                                }
                                setResult(RESULT_OK);
                                finish();
                            }
                            @Override
                            public void onEnd(Call call) {
                                super.onEnd(call);
                                FileUtils.deleteFile(file.getAbsolutePath());
                                FileUtils.deleteFile(bodyFile.getAbsolutePath());
                            }

                            @Override
                            public void onFail(Exception e) {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    atv_null.setText("失败原因：" + e.getMessage());
                                }
                                rlFaceNull.setVisibility(View.VISIBLE);
                                rlFaceData.setVisibility(View.GONE);
                                btnCommitNext.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    private void realAuthRequest(File file){
        // Same key lookup and encryption pattern as the company flow.
        String privateKey = UserInfoUtils.getStringInfo(mInstance,"key");
        // Plain name and ID number are kept for local storage after success, since the enc copies
        // become ciphertext.
        String plainName = name;
        String plainIdNum = idNum;
        String encName = name;
        String encIdNum = idNum;
        String encAddress = address;
        String encStartTime = startTime;
        String encEndTime = endTime;
        try {
            encName = AESUtils.encryptToVO(plainName,privateKey);
            encIdNum = AESUtils.encryptToVO(idNum,privateKey);
            encAddress = AESUtils.encryptToVO(address,privateKey);
            encStartTime = AESUtils.encryptToVO(startTime,privateKey);
            encEndTime = AESUtils.encryptToVO(endTime,privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> fileBody = AESUtils.getFileBody(privateKey,file);
        File bodyFile = new File(FileUtils.createCameraAddress());
        boolean written = FileUtils.string2File(fileBody.toString().substring(1,fileBody.toString().length()), bodyFile.getAbsolutePath());
        if(written){
            // Uploads the encoded face body and the two ID card image files named by the start
            // extras as they are; the five text fields go encrypted.
            EasyHttp.post(this)
                    .api(new RealNameApi()
                            .setFaceimg(bodyFile)
                            .setFrontimg(new File(beforeImg))
                            .setReverseimg(new File(endImg))
                            .setName(encName)
                            .setIdnum(encIdNum)
                            .setAddress(encAddress)
                            .setIssuedatestart(encStartTime)
                            .setIssuedateend(encEndTime))
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            // On success marks the user as real-named, stores the name under both
                            // "name" and "realName", and stores the ID number. It then posts
                            // UserInfoChangeEvent with code 2 and opens RealNameResultActivity;
                            // unlike the company flow, this page is not finished.
                            UserInfoUtils.saveStringInfo(mInstance, "isReal", "1");
                            UserInfoUtils.saveStringInfo(mInstance,"name",plainName);
                            UserInfoUtils.saveStringInfo(mInstance,"realName",plainName);
                            UserInfoUtils.saveStringInfo(mInstance,"idnum",plainIdNum);
                            EventBus.getDefault().post(new UserInfoChangeEvent(2,plainName));
                            startActivity(RealNameResultActivity.class);
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            FileUtils.deleteFile(file.getAbsolutePath());
                            FileUtils.deleteFile(bodyFile.getAbsolutePath());
                        }
                        @Override
                        public void onFail(Exception e) {
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                // Unlike the company flow, the message is shown without the reason
                                // prefix.
                                atv_null.setText(e.getMessage());
                            }
                            rlFaceNull.setVisibility(View.VISIBLE);
                            rlFaceData.setVisibility(View.GONE);
                            btnCommitNext.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * 开启录制活体视频
     */
    private void startDetectionActivity() {
        // Launches the liveness SDK screen with difficulty, voice and action sequence taken from
        // PreferenceUtil. Passing this activity as the callback routes the result to
        // onActivityResult.
        Intent intent = new Intent(mInstance, MotionLivenessActivity.class);
        // 可配置参数
        intent.putExtra("extra_difficulty", PreferenceUtil.getDifficulty());
        intent.putExtra("extra_voice", PreferenceUtil.isInteractiveLivenessVoiceOn());
        intent.putExtra("extra_sequences", PreferenceUtil.getSequence());
        startActivityForResult(intent, this);
    }
}
