/*
 * Collects a company's name, credit number, legal representative name and ID number, checks them,
 * and hands them on to a face recognition screen or a legal-phone input screen. initData chooses
 * edit mode from a "companyInfo" parcelable extra and prefills the form. The search button
 * encrypts the company name with the stored "key" and fills the credit code, legal person and
 * company type from the reply. The drag view holds one license photo, taken or picked, then
 * compressed with Luban. When a launched screen returns RESULT_OK, this activity finishes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetBusinessLicenseInfoApi;
import com.dorsavia.lianhuacertification.http.response.GetBusinessLicenseBean;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.dorsavia.lianhuacertification.widget.DragLinearView;
import com.dorsavia.widget.layout.SettingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implementing OnActivityCallback lets this::onActivityResult be passed to the next screens, so
 * their result code comes back here.
 */
public class MyBusinessCompanyInformationActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    @BindView(R.id.business_info_ll)
    LinearLayout businessInfoLl;
    @BindView(R.id.tb_title_my_business)
    TitleBar tabTitle;
    @BindView(R.id.atv_my_business_cue)
    AppCompatTextView atvMyBusinessCue;
    @BindView(R.id.ace_company_name)
    AppCompatEditText aceCompanyName;
    @BindView(R.id.sb_company_name)
    SettingBar sbCompanyName;
    @BindView(R.id.ace_join_company_number)
    AppCompatEditText aceJoinCompanyNumber;
    @BindView(R.id.sb_join_company_number)
    SettingBar sbJoinCompanyNumber;
    @BindView(R.id.atv_my_business_corporate_information)
    AppCompatTextView atvMyBusinessCorporateInformation;
    @BindView(R.id.ace_my_business_corporate_name)
    AppCompatEditText aceMyBusinessCorporateName;
    @BindView(R.id.sb_my_business_corporate_name)
    SettingBar sbMyBusinessCorporateName;
    @BindView(R.id.ace_my_business_join_corporate_number)
    AppCompatEditText aceMyBusinessJoinCorporateNumber;
    @BindView(R.id.sb_my_business_join_corporate_number)
    SettingBar sbMyBusinessJoinCorporateNumber;
    @BindView(R.id.ace_my_business_corporate_ID_number)
    AppCompatEditText aceMyBusinessCorporateIDNumber;
    @BindView(R.id.sb_my_business_corporate_ID_number)
    SettingBar sbMyBusinessCorporateIDNumber;
    @BindView(R.id.drag_lv)
    DragLinearView dragLv;
    @BindView(R.id.btn_commit_next)
    AppCompatButton btnCommitNext;
    /**
     * True only when a "companyInfo" extra arrived. In onClick it selects the trimmed comparison
     * and lets a different legal person continue through InputLegalPhoneActivity instead of
     * failing.
     */
    private boolean isEdit = false;
    private MyBusinessBean.OfficialBean officialBean;
    /**
     * AES key read from stored user info in initData; getBusinessInfo and getBusinessLicense both
     * use it, so they depend on initData having run.
     */
    private String key;
    /**
     * Starts at 0, becomes 1 in edit mode and 2 when the "companyType" int is 2; it is passed
     * unchanged to whichever screen onClick starts.
     */
    private int companyType;
    /**
     * 营业执照
     */
    private String businessLicenseImg;
    /**
     * Filled only from the search reply's enttype; onClick does not check it.
     */
    @BindView(R.id.ace_join_company_type)
    AppCompatEditText actCompanyType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_business_company_information;
    }

    @Override
    protected void initView() {
        // Binding must come before setOnClickListener, or btnCommitNext would still be null; it
        // also wires btn_search to onSearchClick.
        ButterKnife.bind(this);
        setOnClickListener(btnCommitNext);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");

        // Only the presence of the extra switches to edit mode; the bean is then read a second
        // time to fill the fields.
        if (getIntent().getParcelableExtra("companyInfo") != null) {
            isEdit = true;
            companyType = 1;
            tabTitle.setTitle("修改企业资料");

            officialBean = getIntent().getParcelableExtra("companyInfo");
            aceCompanyName.setText(officialBean.getName());
            aceJoinCompanyNumber.setText(officialBean.getCreditNum());

            // Name and ID come from the stored account info, not from the bean, so an edited form
            // starts out matching the account holder and onClick takes its first branch unless the
            // user changes them.
            aceMyBusinessCorporateName.setText(UserInfoUtils.getStringInfo(mInstance, "name")); // id 开户的信息
            aceMyBusinessCorporateIDNumber.setText(UserInfoUtils.getStringInfo(mInstance, "idnum")); // id 开户的信息
        }

        // Runs after the edit block, so a value of 2 overrides the 1 set there; any other value
        // leaves companyType as it was.
        if (getInt("companyType") == 2) {
            companyType = 2;
        }

        dragLv.setMaxRowsItemCount(3);
        // Tapping the add cell opens the camera-or-album menu.
        dragLv.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                selectPhotoDialog();
            }
        });


        // Any delete clears the stored path and brings the add cell back; PhotoSize is not
        // consulted. Together with onSuccess hiding the add cell, at most one license image is
        // shown.
        dragLv.setOnListenerr(new DragLinearView.OnListener() {
            @Override
            public void ondelect(int PhotoSize) {
                businessLicenseImg = "";
                dragLv.setShowAddImg(true);
                dragLv.showAddImg();
            }
        });

    }

    @OnClick(R.id.btn_search)
    public void onSearchClick() {
        // An empty company name sends no request at all.
        if (!TextUtils.isEmpty(aceCompanyName.getText().toString())) {
            getBusinessInfo(aceCompanyName.getText().toString());
        }
    }

    /**
     * 获取营业执照信息
     *
     * @param name 公司名称
     */
    private void getBusinessInfo(String name) {
        String param = name;

        // If encryption throws, the exception is printed and param keeps the plain name, so the
        // request is still sent.
        try {
            param = AESUtils.encryptToVO(param, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this).api(new GetBusinessLicenseInfoApi().setName(param)).request(new HttpCallback<HttpData<GetBusinessLicenseBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetBusinessLicenseBean> data) {
                // A null reply or body leaves the fields as they are; each empty or null value in
                // the body clears its own field to "".
                if (data != null) {
                    if (data.getBody() != null) {
                        GetBusinessLicenseBean license = data.getBody();

                        aceJoinCompanyNumber.setText(!TextUtils.isEmpty(license.getCreditCode()) ? license.getCreditCode() : "");
                        aceMyBusinessCorporateName.setText(!TextUtils.isEmpty(license.getLegalPerson()) ? license.getLegalPerson() : "");
                        actCompanyType.setText(!TextUtils.isEmpty(license.getEnttype()) ? license.getEnttype() : "");
                    }
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Checks run in form order (name, credit number, legal name, ID, ID format); the first
        // failure shows its toast and stops.
        if (view == btnCommitNext) {
            if (StringUtils.isEmpty(aceCompanyName)) {
                toast(getString(R.string.my_business_join_company_name));
                return;
            }

            if (StringUtils.isEmpty(aceJoinCompanyNumber)) {
                toast(getString(R.string.my_business_join_company_number));
                return;
            }

            if (StringUtils.isEmpty(aceMyBusinessCorporateName)) {
                toast(getString(R.string.my_business_join_corporate_name));
                return;
            }

            if (StringUtils.isEmpty(aceMyBusinessCorporateIDNumber)) {
                toast(getString(R.string.my_business_join_corporate_ID_number));
                return;
            }

            // The ID is upper-cased before the format check, so a lowercase letter is judged in
            // its uppercase form.
            if (!StringUtils.isLegalId(aceMyBusinessCorporateIDNumber.getText().toString().toUpperCase())) {
                toast(getString(R.string.true_my_business_join_corporate_ID_number));
                return;
            }

            String legalName = UserInfoUtils.getStringInfo(mInstance, "name");
            String legalNum = UserInfoUtils.getStringInfo(mInstance, "idnum");
            // In edit mode the typed values are upper-cased and trimmed before comparing;
            // otherwise only the ID is upper-cased. With stored ID "AB1" and typed "ab1 ", edit
            // mode matches and goes to face recognition, while a new entry fails on the trailing
            // space and shows legal_Info_error. In edit mode a mismatch is not an error: the typed
            // legal person goes on to InputLegalPhoneActivity.
            if (isEdit) {
                if (legalName.equals(aceMyBusinessCorporateName.getText().toString().trim()) && legalNum.equals(aceMyBusinessCorporateIDNumber.getText().toString().toUpperCase().trim())) {
                    // 与本人一致
                    FaceRecognitionActivity.startActivity(mInstance, 1, legalName, legalNum, aceCompanyName.getText().toString(), aceJoinCompanyNumber.getText().toString().toUpperCase(), "", companyType, this::onActivityResult);
                } else {
                    InputLegalPhoneActivity.startActivity(mInstance, 1, aceMyBusinessCorporateName.getText().toString(), aceMyBusinessCorporateIDNumber.getText().toString().toUpperCase(), aceCompanyName.getText().toString(), aceJoinCompanyNumber.getText().toString().toUpperCase(), companyType, this::onActivityResult);
                }
            } else {
                // 校验名称、身份证与本人信息是否一致
                if (legalName.equals(aceMyBusinessCorporateName.getText().toString()) && legalNum.equals(aceMyBusinessCorporateIDNumber.getText().toString().toUpperCase())) {
                    // 与本人一致
                    FaceRecognitionActivity.startActivity(mInstance, 1, legalName, legalNum, aceCompanyName.getText().toString(), aceJoinCompanyNumber.getText().toString().toUpperCase(), "", companyType, this::onActivityResult);
                } else {
                    // 与本人不一致-提示错误
                    toast(getString(R.string.legal_Info_error));
                }
            }

        }
    }

    /**
     * 进入相机拍照
     */
    private void gotoPhoto() {

        // The captured file goes through the same Luban pipeline as selectAndCompressPic: files
        // under 100 KB are kept as they are, and empty or .gif paths are filtered out of
        // compression.
        CameraActivity.start(mInstance, false, new CameraActivity.OnCameraListener() {
            @Override
            public void onSelected(File file) {
                //对文件压缩处理
                Luban.with(mInstance)
                        .load(file.getAbsoluteFile())
                        .ignoreBy(100)
                        .setTargetDir(FileUtils.createCameraDirsAddress())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The progress dialog stays up from compression start until success or
                        // error.
                        showDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        hideDialog();
                        // The compressed path replaces any earlier one, and the add cell is hidden
                        // so that a second image cannot be added.
                        businessLicenseImg = file.getAbsolutePath();

                        dragLv.setShowAddImg(false);
                        dragLv.addItemView(FileUtils.getFileBitmap(businessLicenseImg), "businessLic");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is added and businessLicenseImg keeps its earlier
                        // value.
                        hideDialog();
                    }
                }).launch();
            }
        });
    }

    /**
     * 选择并压缩图片
     */
    private void selectAndCompressPic() {
        // Only the first selected image is compressed; a null or empty selection and a cancel both
        // do nothing.
        ImageSelectActivity.start(mInstance, new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                // 压缩选中的第一张图片
                if (data != null && data.size() > 0) {

                    Luban.with(mInstance)
                            .load(data.get(0))
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.createCameraDirsAddress())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                }
                            }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            hideDialog();
                            businessLicenseImg = file.getAbsolutePath();

                            dragLv.setShowAddImg(false);
                            dragLv.addItemView(FileUtils.getFileBitmap(businessLicenseImg), "businessLic");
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
     * 将营业执照文件内容写入本地文件
     *
     * @param file 营业执照图片
     */
    private void getBusinessLicense(File file) {
        // Reads the file through AESUtils with the stored key and writes the joined text of the
        // returned list to a new camera-directory file.
        List<String> fileBody = AESUtils.getFileBody(key, file);
        File target = new File(FileUtils.createCameraAddress());
        FileUtils.string2File(fileBody.toString().substring(1, fileBody.toString().length()), target.getAbsolutePath());
    }

    private void selectPhotoDialog() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("选择相册");
        // Menu position 0 opens the camera and position 1 opens the album; cancelling does
        // nothing.
        new MenuDialog.Builder(this)
                .setList(list)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String data) {
                        if (position==0){
                            gotoPhoto();
                        }else if (position==1){
                            selectAndCompressPic();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Only RESULT_OK closes this form; any other code leaves it open so the user can try
        // again.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
