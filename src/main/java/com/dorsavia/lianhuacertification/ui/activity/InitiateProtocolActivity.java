/*
 * Lets a user start a contract: pick a PDF, DOC or DOCX file, choose a personal or company
 * initiator, fill one or more signer rows, and, when type is not 2, pick a signing deadline and a
 * validity date. On submit, each signer row is checked and turned into a SignUser, each text field
 * and each signer's JSON is encrypted with the stored user key, the file content from
 * AESUtils.getFileBody is written to a new file, and everything is posted through
 * InitiatorContractApi. A successful reply is decrypted, ContractSignFinishEvent is posted, and
 * the screen either finishes or opens ContractSignActivity. Signer rows are children of ll_main,
 * and the lists lsvh and ls_childView are kept at the same index as the child views. The row
 * listeners find their row by walking up from the touched view and matching the row id against
 * ViewHolder.id.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ContractSignFinishEvent;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.PickUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UriUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.model.SignUser;
import com.dorsavia.lianhuacertification.http.request.GetBusinessLicenseInfoApi;
import com.dorsavia.lianhuacertification.http.request.InitiatorContractApi;
import com.dorsavia.lianhuacertification.http.response.GetBusinessLicenseBean;
import com.dorsavia.lianhuacertification.http.response.InitiatorResultBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.DateDialog;
import com.dorsavia.lianhuacertification.util.MyBussinessUtil;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.SwitchButton;
import com.sensetime.liveness.motion.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements BaseActivity.OnActivityCallback; its onActivityResult(int, Intent) below resolves a
 * picked file through PickUtils, next to the framework override that uses UriUtils with the same
 * acceptance checks.
 */
public class InitiateProtocolActivity extends MyActivity implements BaseActivity.OnActivityCallback {
    private static final String TAG = "InitiateProtocolActivit";

    private static final int CHOOSE_FILE_CODE = 0;//选择文件
    /**
     * Request code that chooseFile passes to startActivityForResult and that onActivityResult
     * checks, so both places must use this field.
     */
    private static int FILEREQUESTCODE=2021;

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.iv_add_file)
    AppCompatImageView ivAddFile;
    @BindView(R.id.act_sign_deadline)
    AppCompatTextView actSignDeadline;
    @BindView(R.id.sb_setting_sign)
    SettingBar sbSettingSign;
    @BindView(R.id.atv_prompt)
    AppCompatTextView atv_prompt;
    @BindView(R.id.btn_initiate)
    AppCompatButton btnInitiate;
    @BindView(R.id.rg_initiator)
    RadioGroup rgInitiator;
    @BindView(R.id.ll_add_else_signer)
    LinearLayout llAddElseSigner;
    @BindView(R.id.ll_initiator_person)
    LinearLayout llInitiatorPerson;
    @BindView(R.id.ll_initiator_company)
    LinearLayout llInitiatorCompany;
    @BindView(R.id.sb_initiator_people_name)
    SettingBar sbInitiatorPeopleName;
    @BindView(R.id.sb_initiator_company_name)
    SettingBar sbInitiatorCompanyName;
    @BindView(R.id.sb_initiator_company_num)
    SettingBar sbInitiatorCompanyNum;

    @BindView(R.id.act_title)
    AppCompatTextView act_title;
    @BindView(R.id.act_select_file)
    AppCompatTextView actSelectFile;
    @BindView(R.id.act_contract_name)
    AppCompatTextView actContractName;
    @BindView(R.id.act_contract_valid)
    AppCompatTextView actContractValid;

    @BindView(R.id.act_initiator_type)
    AppCompatTextView actInitiatorType;

    @BindView(R.id.sb_initiator_person_phone)
    SettingBar sbInitiatorPersonPhone;
    @BindView(R.id.tv_open_file)
    TextView tvOpenFile;
    @BindView(R.id.img_close)
    AppCompatImageView imgClose;
    @BindView(R.id.cs_file_layout)
    ConstraintLayout cs_file_layout;
    @BindView(R.id.ll_file_base_info)
    LinearLayout llFileBaseInfo;
    @BindView(R.id.ll_other_setting)
    LinearLayout ll_other_setting;
    /**
     * Holds the signer rows; child i must match lsvh.get(i) and ls_childView.get(i), because
     * submit and every row listener index all three with the same i.
     */
    @BindView(R.id.ll_signer_list)
    LinearLayout ll_main;
    @BindView(R.id.ll_viewgroup_add_else_signer)
    LinearLayout llViewgroupAddElseSigner;
    /**
     * Shown only when MyBussinessUtil reports a business in onResume; tapping it opens
     * SwitchCompanyActivity.
     */
    @BindView(R.id.tv_change)
    TextView tv_change;
    private LayoutInflater inflater;

    @BindView(R.id.sb_initiator_phone)
    SettingBar sbInitiatorPhone;
    @BindView(R.id.sb_personal_initiator_person_name)
    SettingBar sbInitiatorPersonName;

    /**
     * Read from the "type" extra; 2 selects the mode with the sign switch and the add-signer
     * group, and only other values require the deadline and validity dates on submit.
     */
    private int type;
    /**
     * Upper-cased extension set by setTextIcon; "PDF" routes preview to the in-app viewer and
     * makes the signing screen get the local path rather than the server URL. It is null until a
     * file is accepted.
     */
    private String uploadFileType;
    /**
     * Selected contract file; null until onActivityResult accepts one and again after the close
     * icon, and submit stops with a toast while it is null.
     */
    private File file;
    /**
     * Per-user key from UserInfoUtils, used by AESUtils to encrypt every request field and the
     * file body and to decrypt the reply.
     */
    private String key;
    private String deadlineDate;
    /**
     * Epoch milliseconds from the date dialog; 0 means not chosen, which submit rejects when type
     * is not 2. It is sent as contractStartTime.
     */
    private long deadlineMillDate;
    private String validDate;
    /**
     * Epoch milliseconds of the validity date, sent as contractEndTime; 0 means not chosen.
     */
    private long validMillDate;

    /**
     * Either "1" or "0", following signSwitch; it is sent encrypted, and "0" makes a successful
     * submit finish without opening the signing screen.
     */
    private String whetherSign="1";

    /**
     * Cached profile values; the three company values are read again in onResume so a company
     * switched elsewhere shows on return.
     */
    private String userName,companyId,companyName,companyNum,phone;


    private final String[][] MIME_MapTable = {
            //{后缀名， MIME类型}
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"", "*/*"}
    };

    /**
     * Delete icon handler shared by all rows. It removes the matching row from ll_main and from
     * both lists at the same index, but never removes the last remaining row. It also lowers mark
     * so the next added row is again inserted at the end: with three rows and mark 2, deleting one
     * leaves mark 1 and the next row goes in at index 2.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete icon sits two levels below the row root in layout_add_signer, so this
            // reaches the view whose id was stored in ViewHolder.id.
            View v1 = (View) v.getParent().getParent();
            for (int i = 0; i < ll_main.getChildCount(); i++) {
                if (v1.getId() == lsvh.get(i).id) {
                    ViewHolder viewHolder = lsvh.get(i);
                    // Keeps at least one signer row, so submit always has a row to check.
                    if (ll_main.getChildCount()>1){
                        ll_main.removeViewAt(i);
                        lsvh.remove(i);
                        ls_childView.remove(i);
                        mark--;
                    }
                    break;
                }
            }
        }
    };



    /**
     * Child index of the last signer row; starts at 0 for the row added in initData and moves with
     * each add and delete.
     */
    private int mark=0;
    /**
     * Row views kept in the same order as lsvh and the children of ll_main.
     */
    private List<View> ls_childView;
    private View childView;
    /**
     * One holder per signer row, in child order, filled by getViewInstance.
     */
    private List<ViewHolder> lsvh;

    /**
     * When a row's company-name field loses focus with text in it, looks up that name through
     * getBusinessInfo and writes the returned credit code into the same row's number field.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The name field is three levels below the row root, one deeper than the delete
                // icon, hence the extra getParent.
                View v1 = (View) v.getParent().getParent().getParent();
                for (int i = 0; i < ll_main.getChildCount(); i++) {
                    if (v1.getId() == lsvh.get(i).id) {
                        ViewHolder viewHolder = lsvh.get(i);
                        if (!TextUtils.isEmpty(viewHolder.add_ace_signatory_company_name.getText().toString())){
                            getBusinessInfo(viewHolder.add_ace_signatory_company_name.getText().toString(),viewHolder.add_ace_signatory_company_num);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Per-row person/company switch. Besides toggling the two sections, it writes the row's type
     * label, and submit reads that label text, not the radio state, to choose which fields to
     * check.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            View v = (View) group.getParent().getParent();
            for (int i = 0; i < ll_main.getChildCount(); i++) {
                if (v.getId() == lsvh.get(i).id) {
                    ViewHolder viewHolder = lsvh.get(i);
                    if (viewHolder.add_rb_signatory_person.getId()==checkedId){
                        viewHolder.add_ll_signatory_person.setVisibility(View.VISIBLE);
                        viewHolder.add_ll_signatory_company.setVisibility(View.GONE);
                        // This label text is compared literally in the submit branch; both places
                        // must change together.
                        viewHolder.add_act_signatory_type.setText("个人");
                    }else if (viewHolder.add_rb_signatory_company.getId()==checkedId){
                        viewHolder.add_ll_signatory_person.setVisibility(View.GONE);
                        viewHolder.add_ll_signatory_company.setVisibility(View.VISIBLE);
                        viewHolder.add_act_signatory_type.setText("企业");
                    }
                    break;
                }
            }
        }
    };
    @BindView(R.id.sb_setting_sign_switch)
    SwitchButton signSwitch;
    /**
     * True by default; it becomes false only when the company radio is chosen and companyId is not
     * empty. False sends the company number and name as creator office fields and passes "0"
     * instead of "1" to ContractSignActivity.
     */
    private boolean isPersonInitiator=true;
    private boolean isPersonSign=true;
    /**
     * Value of the "contract_type" extra, sent encrypted as the contract type.
     */
    private String contractType;

    /**
     * 启动
     */
    public static void startActivity(BaseActivity activity, int type,String contractType) {
        // Both extras are read back in initData through getInt("type") and
        // getString("contract_type").
        Intent intent = new Intent(activity, InitiateProtocolActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("contract_type", contractType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initiate_protocol;
    }

    @Override
    protected void initView() {
        // Binding must come first, since the fields passed on the next line are null until
        // ButterKnife fills them; clicks on these views are handled in onClick below.
        ButterKnife.bind(this);
        setOnClickListener(ivAddFile, btnInitiate, actSignDeadline, actContractValid, llAddElseSigner,tvOpenFile,imgClose);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // The type decides titles, the prompt and the sign switch row here, and which setting
        // groups show further down.
        type = getInt("type");
        if (type == 2) {
            act_title.setText("上传文件");
            atv_prompt.setVisibility(View.VISIBLE);
            titlebar.setTitle("其他签约");
            sbSettingSign.setVisibility(View.VISIBLE);
        }else{
            act_title.setText("上传合同文件");
            atv_prompt.setVisibility(View.GONE);
            sbSettingSign.setVisibility(View.GONE);
        }
        //contract_type
        contractType = getString("contract_type");
        // Profile values saved earlier under these keys; the key value is needed for every
        // encrypted call on this screen.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        userName = UserInfoUtils.getStringInfo(mInstance, "name");
        companyId = UserInfoUtils.getStringInfo(mInstance, "companyId");
        companyName = UserInfoUtils.getStringInfo(mInstance, "companyName");
        companyNum = UserInfoUtils.getStringInfo(mInstance, "companyNum");
        phone = UserInfoUtils.getStringInfo(mInstance, "mobile");

        sbInitiatorPersonName.setRightText(userName);
        sbInitiatorPeopleName.setRightText(userName);
        sbInitiatorPhone.setRightText(phone);
        sbInitiatorPersonPhone.setRightText(phone);
        sbInitiatorCompanyName.setRightText(!TextUtils.isEmpty(companyName) ? companyName : "");
        sbInitiatorCompanyNum.setRightText(!TextUtils.isEmpty(companyNum) ? companyNum : "");


        // Initiator choice. Picking company without a companyId shows a toast and checks the
        // person radio again, which calls this listener with the person id and restores the
        // personal layout.
        rgInitiator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_initiator_person:
                        isPersonInitiator = true;
                        llInitiatorPerson.setVisibility(View.VISIBLE);
                        llInitiatorCompany.setVisibility(View.GONE);
                        actInitiatorType.setText(getString(R.string.personal));
                        break;
                    case R.id.rb_initiator_company:
                        if (TextUtils.isEmpty(companyId)){
                            toast("您还没有加入任何企业");
                            group.check(R.id.rb_initiator_person);
                        }else{
                            isPersonInitiator = false;
                            llInitiatorPerson.setVisibility(View.GONE);
                            llInitiatorCompany.setVisibility(View.VISIBLE);
                            actInitiatorType.setText(getString(R.string.company));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Mirrors the switch into whetherSign, the string sent to the server and tested on
        // success.
        signSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                if (checked){
                    whetherSign="1";
                }else{
                    whetherSign="0";
                }
            }
        });



        // Type 2 shows the add-signer group and hides the other settings group; other types do the
        // reverse.
        if (type == 2) {
            llViewgroupAddElseSigner.setVisibility(View.VISIBLE);
            ll_other_setting.setVisibility(View.GONE);
        } else {
            llViewgroupAddElseSigner.setVisibility(View.GONE);
            ll_other_setting.setVisibility(View.VISIBLE);
        }
        // The lists must exist before getViewInstance appends the first row's holder.
        lsvh = new ArrayList<>();
        ls_childView = new ArrayList<>();
        inflater = LayoutInflater.from(this.getApplicationContext());

        // The first row gets id 0 (mark's start value) and child index 0; getViewInstance then
        // registers its holder at list index 0.
        childView = inflater.inflate(R.layout.layout_add_signer, null);
        childView.setId(mark);
        ll_main.addView(childView,mark);
        getViewInstance(childView);

    }


    /**
     * Opens the company switch screen; the chosen company is read back in onResume.
     */
    @OnClick(R.id.tv_change)
    public void onChangeClick(){
        startActivity(SwitchCompanyActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows or hides the switch-company link depending on whether MyBussinessUtil finds a
        // business for the user.
        MyBussinessUtil.getBusinessInfo(getContext(), this, this, new MyBussinessUtil.BussinessInterFace() {
            @Override
            public void haveBussiness(boolean b) {
                if (b) {
                    tv_change.setVisibility(View.VISIBLE);
                } else {
                    tv_change.setVisibility(View.GONE);
                }
            }
        });

        // Reads the company values again on every resume, so after SwitchCompanyActivity the
        // initiator fields and the companyId check use the new company.
        companyId = UserInfoUtils.getStringInfo(mInstance, "companyId");
        companyName = UserInfoUtils.getStringInfo(mInstance, "companyName");
        companyNum = UserInfoUtils.getStringInfo(mInstance, "companyNum");
        sbInitiatorCompanyName.setRightText(!TextUtils.isEmpty(companyName) ? companyName : "");
        sbInitiatorCompanyNum.setRightText(!TextUtils.isEmpty(companyNum) ? companyNum : "");
    }

    /**
     * Views of one signer row plus the row's view id, which is how the shared listeners find the
     * holder for a touched view.
     */
    static class ViewHolder{
        private int id;
        private AppCompatTextView add_act_signatory_type;
        private RadioGroup add_rg_signatory;
        private RadioButton add_rb_signatory_person;
        private RadioButton add_rb_signatory_company;
        private LinearLayout add_ll_signatory_person;
        private LinearLayout add_ll_signatory_company;
        private AppCompatEditText add_ace_signatory_people_name;
        private AppCompatEditText add_ace_signatory_people_phone;

        private AppCompatEditText add_ace_signatory_company_phone;
        private AppCompatEditText add_ace_signatory_company_name;
        private AppCompatEditText add_ace_signatory_company_people_name;
        private AppCompatEditText add_ace_signatory_company_num;
        private ImageView iv_delete_signer;

        /**
         * -1 marks a holder not yet tied to a row; getViewInstance replaces it with the row view's
         * id.
         */
        ViewHolder(){
            id=-1;
        }
    }

    /**
     * Collects one row's views into a new holder, attaches the three shared listeners, and appends
     * the holder and view to the lists. It must run right after the row is added at the end of
     * ll_main so list order matches child order.
     */
    private void getViewInstance(View view) {
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.id = view.getId();

        viewHolder.add_act_signatory_type = view.findViewById(R.id.act_signatory_type);
        viewHolder.add_rg_signatory = view.findViewById(R.id.rg_signatory);
        viewHolder.add_rb_signatory_person = view.findViewById(R.id.rb_signatory_person);
        viewHolder.add_rb_signatory_company = view.findViewById(R.id.rb_signatory_company);
        viewHolder.add_ll_signatory_person = view.findViewById(R.id.ll_signatory_person);
        viewHolder.add_ll_signatory_company = view.findViewById(R.id.ll_signatory_company);
        viewHolder.add_ace_signatory_people_name = view.findViewById(R.id.ace_signatory_people_name);
        viewHolder.add_ace_signatory_people_phone = view.findViewById(R.id.ace_signatory_people_phone);
        viewHolder.add_ace_signatory_company_phone = view.findViewById(R.id.ace_signatory_company_phone);
        viewHolder.add_ace_signatory_company_name = view.findViewById(R.id.ace_signatory_company_name);
        viewHolder.add_ace_signatory_company_people_name = view.findViewById(R.id.ace_signatory_company_people_name);
        viewHolder.add_ace_signatory_company_num = view.findViewById(R.id.ace_signatory_company_num);
        viewHolder.iv_delete_signer = view.findViewById(R.id.iv_delete_signer);

        viewHolder.add_rg_signatory.setOnCheckedChangeListener(onCheckedChangeListener);
        viewHolder.iv_delete_signer.setOnClickListener(onClickListener);
        viewHolder.add_ace_signatory_company_name.setOnFocusChangeListener(onFocusChangeListener);

        lsvh.add(viewHolder);
        ls_childView.add(view);
        // The delete icon shows only in type 2 and only from the second row on; INVISIBLE keeps
        // its space in the first row. Rows already present keep the visibility they got when
        // created.
        if (type==2&&lsvh.size()>1) {
            viewHolder.iv_delete_signer.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_delete_signer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a DOC or DOCX file in an external app through ACTION_VIEW, using the MIME type from
     * getMIMEType.
     */
    private void openFile(File file){
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = getMIMEType(file);
        //设置intent的data和Type属性。
        Uri uri;
        // From API 24 a content URI from FileProvider with a read grant is used; older versions
        // get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this,"com.dorsavia.lianhuacertification.provider",file);
        }else{
            uri = Uri.parse("file://" + file.toString());
        }
        intent.setDataAndType(uri, type);
        //跳转
        startActivity(intent);
    }

    /**
     * 判断文件MIME类型
     */
    private String getMIMEType(File f) {
        String type = "*/*";
        String fName = f.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();

        if (end == "") return type;
        //按后缀名的类型去MIME_MapTable中找到类型
        for (int i = 0; i < MIME_MapTable.length; i++) {
            // Matching is exact on the lower-cased extension including its dot.
            if (end.equals(MIME_MapTable[i][0]))
                type = MIME_MapTable[i][1];
        }
        return type;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Closing drops the selected file and hides its panel, so submit will ask for a file
        // again.
        if (view == imgClose) {
            file=null;
            cs_file_layout.setVisibility(View.GONE);
        }else if (view==tvOpenFile){
            // PDFs open in the in-app review screen using the local absolute path; other accepted
            // types go to an external viewer.
            if (uploadFileType.endsWith("PDF")) {
                Intent intent = new Intent(mInstance, ContractTemplateReviewActivity.class);
                intent.putExtra("localFile", file.getAbsolutePath());
                startActivity(intent);
            } else {
                openFile(file);
            }
        } else if (view == actSignDeadline) { //指定日期选择框
            selectData(actSignDeadline);
        } else if (view == actContractValid) {
            selectData(actContractValid);
        } else if (view == btnInitiate) {
            // Submit. Rows are checked in child order, and the first missing or malformed field
            // shows a toast and returns before anything is sent.
            List<SignUser> signUsers=new ArrayList<>();
            for (int i = 0; i < ll_main.getChildCount(); i++) {
                SignUser signUser = new SignUser();
                ViewHolder viewHolder = lsvh.get(i);
                // A person row needs a name and a phone that passes checkPhoneNum2; its office
                // code and name are sent as empty strings.
                if (("个人").equals(viewHolder.add_act_signatory_type.getText().toString())){
                    if (KVUtils.isEmpty(viewHolder.add_ace_signatory_people_name)){
                        toast(getString(R.string.please_input_signatory_name));
                        return;
                    }else if (KVUtils.isEmpty(viewHolder.add_ace_signatory_people_phone)){
                        toast(getString(R.string.please_input_signatory_phone));
                        return;
                    }else if (!StringUtils.checkPhoneNum2(viewHolder.add_ace_signatory_people_phone.getText().toString())){
                        toast("请输入正确的手机号");
                        return;
                    }
                    signUser.setName(viewHolder.add_ace_signatory_people_name.getText().toString());
                    signUser.setPhone(viewHolder.add_ace_signatory_people_phone.getText().toString());
                    signUser.setOfficecode("");
                    signUser.setOfficename("");
                }else if (("企业").equals(viewHolder.add_act_signatory_type.getText().toString())){
                    // A company row needs the contact name, a valid phone, the company name and
                    // the company number, checked in that order.
                    if (KVUtils.isEmpty(viewHolder.add_ace_signatory_company_people_name)){
                        toast(getString(R.string.please_input_signatory_name));
                        return;
                    }else if (KVUtils.isEmpty(viewHolder.add_ace_signatory_company_phone)){
                        toast(getString(R.string.please_input_signatory_phone));
                        return;
                    }else if (!StringUtils.checkPhoneNum2(viewHolder.add_ace_signatory_company_phone.getText().toString())){
                        toast("请输入正确的手机号");
                        return;
                    }else if (KVUtils.isEmpty(viewHolder.add_ace_signatory_company_name)){
                        toast(getString(R.string.please_input_signatory_company_name));
                        return;
                    }else if (KVUtils.isEmpty(viewHolder.add_ace_signatory_company_num)){
                        toast(getString(R.string.please_input_signatory_company_num));
                        return;
                    }
                    // A row whose label is neither text is added as an empty SignUser.
                    signUser.setName(viewHolder.add_ace_signatory_company_people_name.getText().toString());
                    signUser.setPhone(viewHolder.add_ace_signatory_company_phone.getText().toString());
                    signUser.setOfficecode(viewHolder.add_ace_signatory_company_num.getText().toString());
                    signUser.setOfficename(viewHolder.add_ace_signatory_company_name.getText().toString());
                }
                Log.d(TAG, "onClick: "+signUser.toString());
                signUsers.add(signUser);
            }

            // Checked after the signer rows, so signer errors are reported before a missing file.
            if (file==null){
                toast("请您选择合同文件");
                return;
            }

            // Dates are required only outside type 2; in type 2 unset dates are sent as "0".
            if (type != 2) {
                if (deadlineMillDate<=0){
                    toast("请选择签署截止日期");
                    return;
                }else if (validMillDate<=0){
                    toast("请选择合同有效期");
                    return;
                }
            }


            String title = actContractName.getText().toString();
            String contractType = this.contractType;
            String creatofficecode,creatofficename,creatusername,creatuserphone;
            creatofficecode="";
            creatofficename="";
            String signUserInfo="";
            // A personal initiator sends empty creator office fields; only the company initiator
            // sends the stored number and name.
            if (!isPersonInitiator){
                creatofficecode=companyNum;
                creatofficename=companyName;
            }
            creatusername=userName;
            creatuserphone=phone;
            // The millisecond values are sent as decimal strings before encryption.
            String contractStartTime = deadlineMillDate + "";
            String contractEndTime = validMillDate + "";
            String fileName = file.getName();
            SignUser signUser=new SignUser();
            StringBuilder stringBuilder=new StringBuilder();
            String encode_whether_sign=whetherSign;

            // Each field is replaced by its AESUtils encryption with the user key. If one call
            // throws, the trace is printed, the following fields stay unencrypted and the request
            // still goes out.
            try {
                title=AESUtils.encryptToVO(title, key);
                contractType=AESUtils.encryptToVO(contractType, key);
                creatusername=AESUtils.encryptToVO(creatusername, key);
                creatuserphone=AESUtils.encryptToVO(creatuserphone, key);
                creatofficecode=AESUtils.encryptToVO(creatofficecode, key);
                creatofficename=AESUtils.encryptToVO(creatofficename, key);
                contractEndTime=AESUtils.encryptToVO(contractEndTime, key);
                contractStartTime=AESUtils.encryptToVO(contractStartTime, key);
                fileName=AESUtils.encryptToVO(fileName, key);
                encode_whether_sign=AESUtils.encryptToVO(encode_whether_sign, key);
                // Each SignUser is turned into JSON with Gson and encrypted on its own, then the
                // results are joined with commas and no trailing comma; three signers give
                // "e1,e2,e3".
                for (int i = 0; i < signUsers.size(); i++) {
                    Gson gson = new Gson();
                    signUser=signUsers.get(i);
                    String string = gson.toJson(signUser).toString();
                    signUserInfo=AESUtils.encryptToVO(string, key);
                    if (i == signUsers.size()-1) {
                        stringBuilder.append(signUserInfo);
                    } else {
                        stringBuilder.append(signUserInfo + ",");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // AESUtils.getFileBody turns the file into a list of strings using the key; its string
            // form, minus the first character, becomes the uploaded body.
            List<String> fileBody = AESUtils.getFileBody(key, file);
            // The body file's path comes from FileUtils using the original file name, and the file
            // is deleted after a reply.
            File newFile = new File(FileUtils.createFileAddressContainType(file.getName()));
            String content = fileBody.toString().substring(1, fileBody.toString().length());
            // If the body cannot be written, nothing is sent and no message is shown.
            if (FileUtils.string2File(content, newFile.getAbsolutePath())){
                EasyHttp.post(this)
                        .api(new InitiatorContractApi()
                        .setTitle(title)
                        .setBody(newFile)
                        .setContractEndTime(contractEndTime)
                        .setContractStartTime(contractStartTime)
                        .setContractType(contractType)
                        .setCreatofficecode(creatofficecode)
                        .setCreatofficename(creatofficename)
                        .setCreatusername(creatusername)
                        .setCreatuserphone(creatuserphone)
                        .setFileName(fileName)
                        .setWhetherSign(encode_whether_sign)
                        .setSignusers(stringBuilder.toString()))
                        .request(new HttpCallback<HttpData<InitiatorResultBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<InitiatorResultBean> response) {
                                // A reply counts only when it has a body with a non-empty id; any
                                // other reply leaves the screen open and the body file on disk.
                                if (response!=null&&response.getBody()!=null){
                                    InitiatorResultBean body = response.getBody();
                                    if (!TextUtils.isEmpty(body.getId())){
                                        String id,fileurl,width,height,moneynum;
                                        try {
                                            // Every returned field is encrypted with the same key.
                                            // If a decrypt call throws, the trace is printed, the
                                            // body file is kept and the screen stays open.
                                            id = AESUtils.decryptToVO(body.getId(), key);
                                            fileurl = AESUtils.decryptToVO(body.getFileurl(), key);
                                            width = AESUtils.decryptToVO(body.getWidth(), key);
                                            height = AESUtils.decryptToVO(body.getHeight(), key);
                                            moneynum = AESUtils.decryptToVO(body.getMoneynum(), key);
                                            body.setId(id);
                                            // The file URL goes through StringUtils.isHttp before
                                            // being stored back, and the non-PDF branches pass
                                            // that stored value on.
                                            body.setFileurl(StringUtils.isHttp(fileurl));
                                            Log.d(TAG, "onSucceed: "+body.toString());
                                            // Subscribers to ContractSignFinishEvent are told a
                                            // contract was created before this screen leaves.
                                            EventBus.getDefault().post(new ContractSignFinishEvent());
                                            // With signing turned off the user only sees a
                                            // confirmation; otherwise the signing screen opens for
                                            // the new contract id.
                                            if ("0".equals(whetherSign)){
                                                ToastUtil.show(InitiateProtocolActivity.this,"发起成功");
                                                finish();
                                            }else{
                                                // PDFs are signed from the local file and other
                                                // types from the server URL; the sixth argument is
                                                // "1" in type 2 and "0" otherwise.
                                                if ("PDF".equals(uploadFileType)){
                                                    if (type == 2) {
                                                        ContractSignActivity.startActivity(mInstance, file.getAbsolutePath(), id, uploadFileType, actContractName.getText().toString(),
                                                                !isPersonInitiator?"0":"1", "1", "0",moneynum,width,height);
                                                    } else {
                                                        ContractSignActivity.startActivity(mInstance, file.getAbsolutePath(), id, uploadFileType, actContractName.getText().toString(), !isPersonInitiator?"0":"1", "0", "0",moneynum,width,height);
                                                    }
                                                } else {
                                                    if (type == 2) {
                                                        ContractSignActivity.startActivity(mInstance, body.getFileurl(), id, uploadFileType, actContractName.getText().toString(), !isPersonInitiator?"0":"1","1","0",moneynum,width,height);
                                                    } else {
                                                        ContractSignActivity.startActivity(mInstance, body.getFileurl(), id, uploadFileType, actContractName.getText().toString(), !isPersonInitiator?"0":"1", "0", "0",moneynum,width,height);
                                                    }
                                                }
                                            }
                                            //删除文件
                                            FileUtils.deleteFile(newFile.getAbsolutePath());
                                            finish();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // The body file is removed on failure too, so a retry writes a
                                // fresh one.
                                super.onFail(e);
                                //删除文件
                                FileUtils.deleteFile(newFile.getAbsolutePath());
                            }
                        });
            }
        } else if (view == ivAddFile) {
            chooseFile();
        } else if (view == llAddElseSigner) {
            // A new row gets the next mark as its child index and an id no other row has.
            mark++;
            // Rows are inflated without a parent and then added to ll_main at index mark, which is
            // the end of the list after the increment.
            childView = inflater.inflate(R.layout.layout_add_signer, null);
            childView.setId(View.generateViewId());
            ll_main.addView(childView,mark);
            getViewInstance(childView);

        }
    }

    /**
     * 选择合同文件
     */
    private void chooseFile() {
        // Requests openable content limited by EXTRA_MIME_TYPES to Word and PDF; the result
        // returns with FILEREQUESTCODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf"};
        intent.setType("application/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Choose File"), FILEREQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only for this request code and RESULT_OK; an empty resolved path is
        // ignored with no message.
        if (requestCode == FILEREQUESTCODE && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            String path = UriUtils.getFileAbsolutePath(mInstance, uri);
            Log.d(TAG, "onActivityResult: "+path);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // Names without a dot, or with an extension other than PDF, DOC or DOCX in any
                // case, get the format toast. For "Lease.v2.Docx" the contract name becomes
                // "Lease.v2" and the type "DOCX".
                if (file.getName().contains(".")) {
                    int dot = file.getName().lastIndexOf(".");
                    String fName = file.getName().substring(0, dot);
                    String fEnd = file.getName().substring(dot + 1, file.getName().length());
                    if ("PDF".equals(fEnd.toUpperCase()) || "DOC".equals(fEnd.toUpperCase()) || "DOCX".equals(fEnd.toUpperCase())) {
                        // Assigns the activity field rather than the local variable, so submit and
                        // preview see the new file.
                        InitiateProtocolActivity.this.file = file;
                        llFileBaseInfo.setVisibility(View.VISIBLE);
                        actContractName.setText(fName);
                        cs_file_layout.setVisibility(View.VISIBLE);
                        actSelectFile.setText(InitiateProtocolActivity.this.file.getName());
                        setTextIcon(fEnd.toUpperCase());
                    } else {
                        toast("请上传PDF或者DOC或者DOCX格式的文件");
                    }
                } else {
                    toast("请上传PDF或者DOC或者DOCX格式的文件");
                }
            }

        }
    }

    /**
     * Same acceptance rules as the override above, but the path is resolved through PickUtils and
     * there is no request code check.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            String path = PickUtils.getPath(mInstance, uri);
            Log.d(TAG, "onActivityResult: "+path);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.getName().contains(".")) {
                    int dot = file.getName().lastIndexOf(".");
                    String fName = file.getName().substring(0, dot);
                    String fEnd = file.getName().substring(dot + 1, file.getName().length());
                    if ("PDF".equals(fEnd.toUpperCase()) || "DOC".equals(fEnd.toUpperCase()) || "DOCX".equals(fEnd.toUpperCase())) {
                        InitiateProtocolActivity.this.file = file;
                        llFileBaseInfo.setVisibility(View.VISIBLE);
                        actContractName.setText(fName);
                        cs_file_layout.setVisibility(View.VISIBLE);
                        actSelectFile.setText(InitiateProtocolActivity.this.file.getName());
                        setTextIcon(fEnd.toUpperCase());
                    } else {
                        toast("请上传PDF或者DOC或者DOCX格式的文件");
                    }
                } else {
                    toast("请上传PDF或者DOC或者DOCX格式的文件");
                }
            }
        }
    }

    /**
     * Records the upper-cased type used by preview and submit and shows its icon above the file
     * name. Any other value leaves the drawable null, which clears the icon.
     */
    private void setTextIcon(String end) {
        uploadFileType=end;
        Drawable drawable = null;
        if ("PDF".equals(end)) {
            drawable = getResources().getDrawable(R.mipmap.icon_pdf);
        }
        if ("DOC".equals(end)) {
            drawable = getResources().getDrawable(R.mipmap.doc);
        }
        if ("DOCX".equals(end)) {
            drawable = getResources().getDrawable(R.mipmap.icon_docx);
        }
        actSelectFile.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        actSelectFile.setCompoundDrawablePadding(DisplayUtils.dip2px(mInstance, 5));
    }

    /**
     * 选择日期
     */
    private void selectData(AppCompatTextView atv) {
        // One dialog serves both date fields; which field is updated depends on the view passed
        // in.
        DateDialog.Builder dateDialog = new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new DateDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // The label joins year, month and day with the unit strings from
                        // resources, using the dialog's month as given.
                        String date = year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day);
                        atv.setText(date);
                        // The calendar starts at the current moment, so the stored milliseconds
                        // keep the time of day when the date was picked.
                        Calendar instance = Calendar.getInstance();
                        instance.set(Calendar.YEAR, year);
                        // Calendar months start at 0, so a dialog month of 3 is stored as 2.
                        instance.set(Calendar.MONTH, month - 1);
                        instance.set(Calendar.DAY_OF_MONTH, day);
                        // Compared by reference to the two bound views; any other view only gets
                        // its label set.
                        if (atv == actSignDeadline) {
                            deadlineDate = date;
                            deadlineMillDate = instance.getTimeInMillis();
                        } else if (atv == actContractValid) {
                            validDate = date;
                            validMillDate = instance.getTimeInMillis();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                });
        dateDialog.show();
    }

    /**
     * Looks up the registered credit code for a company name and writes it into the given row's
     * number field.
     */
    private void getBusinessInfo(String name, AppCompatEditText et_company_num) {
        // If encryption fails, the trace is printed and the name is sent as typed.
        try {
            name = AESUtils.encryptToVO(name, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new GetBusinessLicenseInfoApi()
                .setName(name))
                .request(new HttpCallback<HttpData<GetBusinessLicenseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetBusinessLicenseBean> data) {
                        if (data != null && data.getBody() != null) {
                            GetBusinessLicenseBean body = data.getBody();
                            // A reply without a credit code clears the field instead of leaving
                            // older text in it.
                            et_company_num.setText(!TextUtils.isEmpty(body.getCreditCode()) ? body.getCreditCode() : "");
                        }
                    }
                });
    }
}
