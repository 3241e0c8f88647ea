/*
 * Collects identity details from photos of both sides of a document. For each side the user picks
 * camera or gallery from a menu; the image is compressed with Luban, passed through AESUtils with
 * a stored key, written to a new file and posted to a recognition API. A front response fills the
 * name, number and address fields, and a back response fills the issue and expiry dates. The two
 * image paths and two date strings are shared state: the submit button checks all four before
 * handing them to FaceRecognitionActivity. Dates can also be set by hand through a date dialog.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetIdBeforeInfoApi;
import com.dorsavia.lianhuacertification.http.request.GetIdEndInfoApi;
import com.dorsavia.lianhuacertification.http.response.BeforeImgInfoBean;
import com.dorsavia.lianhuacertification.http.response.EndImgInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.DateDialog;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.dorsavia.widget.layout.SettingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IDCardVerifiedActivity extends MyActivity {

    private static final String TAG = "IDCardVerifiedActivity";
    private AppCompatEditText ace_verified_name;
    private AppCompatEditText ace_verified_num;
    private AppCompatEditText ace_verified_address;

    private ImageView iv_before;
    private ImageView iv_end;

    /**
     * Screen mode read from the intent: 0 shows ID-card texts and 1 shows passport texts. Any
     * other value leaves the layout's own texts in place.
     */
    private int type;
    private LinearLayout llAddBefore;
    private LinearLayout llAddEnd;

    private RelativeLayout rlAddBefore;
    private RelativeLayout rlAddEnd;
    /**
     * Absolute path of the written file for the front side. It is assigned only when front
     * recognition returns a body, so it stays null until then and blocks submission.
     */
    private String beforeImg;
    /**
     * Absolute path of the written file for the back side. It is assigned in every success
     * callback of the back request.
     */
    private String endImg;
    private SettingBar sbVerifiedName;
    private SettingBar sbAddress;
    private SettingBar sbVerifiedIDNumber;
    private SettingBar sbVerifiedDateOfIssue;
    private SettingBar sbVerifiedEffectiveDate;
    private AppCompatButton btnCommitNext;
    private AppCompatTextView act_verified_Date;
    private AppCompatTextView act_Effective_date;
    /**
     * Both start as empty strings so the submit check treats them as unset. They are filled either
     * by the date dialog or by back-side recognition.
     */
    private String startDate = "";
    private String endDate = "";
    private AppCompatTextView Credit_sign_login;
    /**
     * Millisecond forms of the dates, written only by the date dialog in selectData.
     */
    private long startMillDate;
    private long endMillDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_i_d_card_verified;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to 0, the ID-card mode.
        type = getIntent().getIntExtra("type", 0);

        llAddBefore = findViewById(R.id.ll_add_before);
        llAddEnd = findViewById(R.id.ll_add_end);
        rlAddBefore = findViewById(R.id.rl_add_before);
        rlAddEnd = findViewById(R.id.rl_add_end);

        sbVerifiedName = findViewById(R.id.sb_verified_name);
        sbAddress = findViewById(R.id.sb_verified_address);
        sbVerifiedIDNumber = findViewById(R.id.sb_verified_ID_number);
        sbVerifiedDateOfIssue = findViewById(R.id.sb_verified_Date_of_issue);
        sbVerifiedEffectiveDate = findViewById(R.id.sb_verified_Effective_date);

        btnCommitNext = findViewById(R.id.btn_commit_next);
        act_verified_Date = findViewById(R.id.act_verified_Date);
        act_Effective_date = findViewById(R.id.act_Effective_date);
        Credit_sign_login = findViewById(R.id.Credit_sign_login);

        ace_verified_name = findViewById(R.id.ace_verified_name);
        ace_verified_num = findViewById(R.id.ace_verified_num);
        ace_verified_address = findViewById(R.id.ace_verified_address);

        iv_before = findViewById(R.id.iv_before);
        iv_end = findViewById(R.id.iv_end);

        if (type == 0) {
            Credit_sign_login.setText(getString(R.string.upload_ID_img));
            ace_verified_num.setHint(R.string.verified_ID_number_hint);
        } else if (type == 1) {
            Credit_sign_login.setText(getString(R.string.upload_passport_img));
            ace_verified_num.setHint(R.string.verified_passport_number_hint);
        }

        // Only these views get click handling; the address row and the three edit fields are not
        // registered.
        setOnClickListener(rlAddBefore, rlAddEnd, sbVerifiedName, sbVerifiedIDNumber,
                sbVerifiedDateOfIssue,
                sbVerifiedEffectiveDate, btnCommitNext, act_verified_Date, act_Effective_date);
    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The int passed on selects the side, with 0 for the front image and 1 for the back. The
        // handlers that finally use it see the parameter, not the field of the same name.
        if (view == rlAddBefore) {
            selectPhotoDialog(0);
        } else if (view == rlAddEnd) {
            selectPhotoDialog(1);
        } else if (view == sbVerifiedName) {

        } else if (view == sbVerifiedIDNumber) {

        } else if (view == sbVerifiedDateOfIssue) {
            // The row and its text view open the same picker aimed at the same text view.
            // selectData decides which date variable to store by comparing that view's identity.
            selectData(act_verified_Date);
        } else if (view == sbVerifiedEffectiveDate) {
            selectData(act_Effective_date);
        } else if (view == act_verified_Date || view == act_Effective_date) {
            selectData((AppCompatTextView) view);
        } else if (view == btnCommitNext) {
            // Checks run in a fixed order: both images, name, number, address, number validity,
            // issue date, then expiry date. The first failure shows a toast and stops, so nothing
            // is launched.
            if (TextUtils.isEmpty(beforeImg) || TextUtils.isEmpty(endImg)) {
                toast("请选择图片");
                return;
            }
            if (TextUtils.isEmpty(ace_verified_name.getText().toString())) {
                toast(getString(R.string.verified_name_hint));
                return;
            }
            // Upper-casing does not change emptiness. The number is upper-cased again for the
            // validity check and the launch, so lowercase letters the user typed are checked and
            // sent in upper case.
            if (TextUtils.isEmpty(ace_verified_num.getText().toString().toUpperCase())) {
                toast(getString(R.string.verified_ID_number_hint));
                return;
            }
            if (TextUtils.isEmpty(ace_verified_address.getText().toString())) {
                toast(getString(R.string.ID_address_hint));
                return;
            }

            if (!StringUtils.isLegalId(ace_verified_num.getText().toString().toUpperCase())) {
                toast(getString(R.string.true_ID_number_hint));
                return;
            }
            if (TextUtils.isEmpty(startDate)) {
                toast("未获取您的发证日期");
                return;
            }
            if (TextUtils.isEmpty(endDate)) {
                toast("未获取您的有效日期");
                return;
            }

            // Dates are passed in their display form, as built by selectData or as returned by the
            // server, not as milliseconds.
            FaceRecognitionActivity.startActivity(mInstance,
                    ace_verified_name.getText().toString(),
                    ace_verified_num.getText().toString().toUpperCase(),
                    ace_verified_address.getText().toString(),
                    beforeImg, endImg, startDate, endDate);
        }
    }

    /**
     * Front-side pipeline: encode the compressed image, write the result to a fresh file, upload
     * it, and fill the text fields from the response.
     */
    private void getIDBeforeInfo(File file) {

        Log.d("TAG", "getIDBeforeInfo: " + file.getAbsolutePath());
        // The key is read from stored user info under "key". The result is a list of strings built
        // from the file's content.
        List<String> body = AESUtils.getFileBody(UserInfoUtils.getStringInfo(mInstance, "key"),
                file);

        File imageFile = new File(FileUtils.createCameraAddress());
        // The list's string form, minus its first character, is written to a new path from
        // createCameraAddress. The request is sent only if the write reports success; otherwise
        // the method ends without any message.
        boolean written = FileUtils.string2File(body.toString().substring(1, body.toString().length()),
                imageFile.getAbsolutePath());
        if (written) {
            EasyHttp.post(this)
                    .api(new GetIdBeforeInfoApi().setFrontimg(imageFile).setFileName(imageFile.getName()))
                    .request(new HttpCallback<HttpData<BeforeImgInfoBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<BeforeImgInfoBean> result) {
                            // Without a response body nothing changes: the placeholder stays,
                            // beforeImg keeps its old value and submission stays blocked until a
                            // front image succeeds.
                            if (result != null && result.getBody() != null) {
                                llAddBefore.setVisibility(View.GONE);
                                iv_before.setVisibility(View.VISIBLE);
                                // beforeImg holds the path of the written file that was uploaded.
                                // The preview, by contrast, is loaded from the compressed image.
                                beforeImg = imageFile.getAbsolutePath();
                                GlideApp.with(mInstance)
                                        .load(file)
                                        .into(iv_before);

                                // The name, number and address rows are revealed here. Each field
                                // receives the recognized value or an empty string, and the user
                                // can edit it before submitting.
                                sbVerifiedName.setVisibility(View.VISIBLE);
                                sbVerifiedIDNumber.setVisibility(View.VISIBLE);
                                sbAddress.setVisibility(View.VISIBLE);
                                ace_verified_name.setText(!TextUtils.isEmpty(result.getBody().getName()) ? result.getBody().getName() : "");
                                ace_verified_num.setText(!TextUtils.isEmpty(result.getBody().getCardNum()) ? result.getBody().getCardNum() : "");
                                ace_verified_address.setText(!TextUtils.isEmpty(result.getBody().getAddress()) ? result.getBody().getAddress() : "");
                            }
                        }
                    });


        }
    }

    /**
     * The parameter shadows the field: here 0 means front and 1 means back. List position 0 opens
     * the camera and position 1 opens the gallery; cancelling does nothing.
     */
    private void selectPhotoDialog(int type) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("选择相册");
        new MenuDialog.Builder(this)
                .setList(list)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        if (position == 0) {
                            gotoPhoto(type);
                        } else if (position == 1) {
                            selectAndCompressPic(type);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Captures a photo, compresses it, and routes the result to the front or back recognizer by
     * the side value.
     */
    private void gotoPhoto(int type) {
        CameraActivity.start(mInstance, false, new CameraActivity.OnCameraListener() {
            @Override
            public void onSelected(File file) {

                Luban.with(mInstance)
                        .load(file.getAbsoluteFile())
                        .ignoreBy(100)
                        .setTargetDir(FileUtils.createCameraDirsAddress())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are excluded from compression, so only
                                // other image paths are compressed.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // A progress dialog covers compression and is hidden on both
                                // success and error.
                                showDialog();
                            }

                            @Override
                            public void onSuccess(File file) {
                                hideDialog();
                                // A null result or a side other than 0 or 1 is silently dropped.
                                if (file != null) {
                                    if (type == 0) {
                                        getIDBeforeInfo(file);
                                    } else if (type == 1) {
                                        getIDEndInfo(file);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure only closes the progress dialog; no
                                // message is shown and no upload happens.
                                hideDialog();
                            }
                        }).launch();
            }
        });
    }

    /**
     * Opens a date picker and writes the chosen date into the given text view. If that view is one
     * of the two date views, the date is also stored in the matching variables.
     */
    private void selectData(AppCompatTextView textView) {

        new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new DateDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // The date is built without zero padding. For example, month 3 and day 5
                        // become the year, the year unit, "3", the month unit, "5" and the day
                        // unit.
                        String format = year + getString(R.string.common_year) + month
                                + getString(R.string.common_month) + day + getString(R.string.common_day);

                        textView.setText(format);

                        Calendar instance = Calendar.getInstance();
                        instance.set(Calendar.YEAR, year);
                        // Calendar months count from 0, so the dialog's month 3 is stored as 2.
                        // The hour, minute and second keep the current time of day because only
                        // year, month and day are set.
                        instance.set(Calendar.MONTH, month - 1);
                        instance.set(Calendar.DAY_OF_MONTH, day);
                        // A text view that matches neither date field only has its text updated.
                        if (textView == act_Effective_date) {
                            endDate = format;
                            endMillDate = instance.getTimeInMillis();
                        } else if (textView == act_verified_Date) {
                            startDate = format;
                            startMillDate = instance.getTimeInMillis();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


    /**
     * Gallery path: only the first selected image is compressed and recognized. A null or empty
     * selection and a cancel both do nothing.
     */
    private void selectAndCompressPic(int type) {
        ImageSelectActivity.start(mInstance, new ImageSelectActivity.OnPhotoSelectListener() {

            @Override
            public void onSelected(List<String> data) {
                if (data != null && data.size() > 0) {
                    Luban.with(mInstance)
                            .load(data.get(0))
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.createCameraDirsAddress())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showDialog();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    hideDialog();
                                    if (file != null) {
                                        if (type == 0) {
                                            getIDBeforeInfo(file);
                                        } else if (type == 1) {
                                            getIDEndInfo(file);
                                        }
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
     * Back-side pipeline, the same as the front except for the API used and the fields filled from
     * the response.
     */
    private void getIDEndInfo(File file) {
        List<String> body = AESUtils.getFileBody(UserInfoUtils.getStringInfo(mInstance, "key"),
                file);


        File imageFile = new File(FileUtils.createCameraAddress());
        boolean written = FileUtils.string2File(body.toString().substring(1, body.toString().length()),
                imageFile.getAbsolutePath());
        if (written) {
            EasyHttp.post(this)
                    .api(new GetIdEndInfoApi().setFileName(imageFile.getName()).setFrontimg(imageFile))
                    .request(new HttpCallback<HttpData<EndImgInfoBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<EndImgInfoBean> result) {
                            // Unlike the front side, the preview, the endImg path and the date
                            // rows are updated before the body is checked. Any success callback
                            // therefore counts as a back upload.
                            llAddEnd.setVisibility(View.GONE);
                            iv_end.setVisibility(View.VISIBLE);
                            endImg = imageFile.getAbsolutePath();
                            Glide.with(mInstance)
                                    .load(file)
                                    .into(iv_end);

                            sbVerifiedDateOfIssue.setVisibility(View.VISIBLE);
                            sbVerifiedEffectiveDate.setVisibility(View.VISIBLE);
                            if (result != null && result.getBody() != null) {
                                EndImgInfoBean body = result.getBody();
                                // Server dates replace the current ones only when non-empty.
                                // Otherwise earlier values, possibly empty strings, are kept, and
                                // the text views are refreshed from them.
                                if (!TextUtils.isEmpty(body.getCreattime())) {
                                    startDate = body.getCreattime();
                                }
                                if (!TextUtils.isEmpty(body.getEndtime())) {
                                    endDate = body.getEndtime();
                                }

                                act_verified_Date.setText(startDate);
                                act_Effective_date.setText(endDate);
                            }
                        }
                    });

        }
    }
}
