/*
 * Shows one contract's details and decides which action its main button offers the current user.
 * initData reads the contract id and the stored key, then getContractDetails posts the
 * AES-encrypted id, decrypts the signContract JSON of the reply into contractInfoDataBean and
 * calls setContent, while each fileStatus entry is decrypted into the timeline list. setContent
 * works out whether the user created the contract or is one of its signers, fills the header views
 * and sets the isCanSign, isCanDownload, isCanWithdraw and isShowDiff flags from the contract
 * flag. onClick reads these flags, plus isCommunityFinish and isLawsuitSuccess set by the two
 * dispute buttons, to choose between signing, viewing, reporting a resolved dispute and uploading
 * lawsuit files. A payment event arriving over EventBus, between registration in initView and
 * removal in onDestroy, updates isPay for later signing.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ContractPaySuccessEvent;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ContractDiffSolveApi;
import com.dorsavia.lianhuacertification.http.request.GetContractDetailsApi;
import com.dorsavia.lianhuacertification.http.response.ContractDetailsBean;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.http.response.FileStatusBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.ContractDetailsTimeLineAdapter;
import com.dorsavia.lianhuacertification.ui.adapter.ContractInfoSignerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合同详情页面
 */
public class ContractInfoActivity extends MyActivity {
    private static final String TAG = "ContractInfoActivity";

    /**
     * Puts the contract id under "id" and the type under "type"; initData reads both keys back, so
     * the names must match on both sides.
     */
    public static void startActivity(BaseActivity context, String contractid, String type) {
        Intent intent = new Intent(context, ContractInfoActivity.class);
        intent.putExtra("id", contractid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    // 合同标题
    @BindView(R.id.act_contract_title)
    AppCompatTextView actContractTitle;
    //pdf图标
    @BindView(R.id.iv_contract_file_icon)
    AppCompatImageView ivContractFileIcon;
    //文件名称
    @BindView(R.id.act_contract_file_name)
    AppCompatTextView actContractFileName;
    // 合同状态
    @BindView(R.id.act_contract_status)
    AppCompatTextView actContractStatus;
    // 发起人名称
    @BindView(R.id.act_contract_initiator_name)
    AppCompatTextView actContractInitiatorName;
    // 发起人状态  不是待签名时不显示
    @BindView(R.id.act_contract_initiator_status)
    AppCompatTextView actContractInitiatorStatus;
    /**
     * Lists every entry of getContractOfficeUserList through ContractInfoSignerAdapter, whose
     * adapter is set at the end of setContent.
     */
    @BindView(R.id.rv_signer)
    RecyclerView rvSigner;
    /**
     * Timeline of the decrypted fileStatus entries; its adapter is attached only when every entry
     * decrypts and parses without an exception.
     */
    @BindView(R.id.rv_flow)
    RecyclerView rvFlow;
    /**
     * Main action button: setContent sets its label and onClick picks its action from the flags;
     * it is hidden while the dispute choice panel is shown.
     */
    @BindView(R.id.act_look_contract)
    AppCompatTextView actLookContract;
    /**
     * Panel holding the two dispute buttons, made visible by setContent only for a "dispute"
     * contract the user has not yet resolved.
     */
    @BindView(R.id.ll_have_diff_solve)
    LinearLayout llHaveDiffSolve;
    /**
     * Tapping it hides the panel and turns actLookContract into the report-resolved button by
     * setting isCommunityFinish.
     */
    @BindView(R.id.act_communicate_solve)
    AppCompatTextView actCommunicateSolve;
    /**
     * Tapping it sets isLawsuitSuccess, so the next tap on actLookContract opens
     * DiffInputActivity.
     */
    @BindView(R.id.act_lawsuit_solve)
    AppCompatTextView actLawsuitSolve;
    private ContractInfoSignerAdapter contractInfoSignerAdapter;
    /**
     * Collects each decrypted FileStatusBean in response order; this same list object is handed to
     * the timeline adapter.
     */
    private List<FileStatusBean> fileStatusBeanList = new ArrayList<>();

    /**
     * Decrypted contract, null until the details reply decrypts and parses; the signing branch of
     * onClick reads it only after setContent has set isCanSign, while the view branch checks it
     * for null.
     */
    private ContractInfoBean.ContractInfoDataBean contractInfoDataBean;

    // 区分直接签约和其他签约
    private String type;
    // 签署人是企业还是本人
    private String signerIsCompany;
    // 发起人是企业还是本人
    private String initiateIsCompany;
    // 是否是本人发起
    private boolean isSelfInitiate;

    /**
     * Set from the signer entry whose phone matches the user's mobile, true when getWhether,
     * getAffirm and getSolve are "1" respectively; they stay false when the user created the
     * contract or has no matching entry.
     */
    private boolean selfAsSignerIsSign;
    private boolean selfAsSignerIsAffirm;
    private boolean selfAsSignerIsSolve;

    // 是否可以下载
    private boolean isCanDownload;
    // 是否可以签署
    private boolean isCanSign;
    // 是否可以撤回
    private boolean isCanWithdraw;
    // 是否有异议
    private boolean isShowDiff;
    // 是否沟通解决
    private boolean isCommunityFinish;
    // 是否胜诉上传相关文件
    private boolean isLawsuitSuccess;

    /**
     * Payment flag passed to ContractSignActivity; taken from the matching signer entry or, for
     * the creator, from the contract itself, and forced to "1" by onMessageEvent.
     */
    private String isPay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_info;
    }

    /**
     * Binding must come first because setOnClickListener needs the bound views; the isRegistered
     * check keeps EventBus from registering this activity twice, which EventBus rejects with an
     * exception.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(ContractInfoActivity.this)) {
            EventBus.getDefault().register(ContractInfoActivity.this);
        }

        setOnClickListener(actLookContract, actCommunicateSolve, actLawsuitSolve);
    }


    /**
     * contractId and key must be set before getContractDetails, which encrypts the id with the key
     * and decrypts the reply with it.
     */
    @Override
    protected void initData() {
        contractId = getIntent().getStringExtra("id");
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        type = getIntent().getStringExtra("type");

        rvFlow.setNestedScrollingEnabled(false);
        rvSigner.setNestedScrollingEnabled(false);

        rvFlow.setLayoutManager(new LinearLayoutManager(mInstance, RecyclerView.VERTICAL, false));
        rvSigner.setLayoutManager(new LinearLayoutManager(mInstance, RecyclerView.VERTICAL, false));
        getContractDetails();
    }

    /**
     * Derives the user's role and every button flag from contractInfoDataBean; it only ever sets
     * flags to true and never clears them, and runs once per successful details reply.
     */
    private void setContent() {
        if (TextUtils.equals(contractInfoDataBean.getContractType(), "othercontract")) {
            titleBar.setTitle("其他签约信息");
        } else {
            titleBar.setTitle("合同信息");
        }

        // 设置文件名称和标题
        actContractTitle.setText(contractInfoDataBean.getTitle());

        // Upper-casing makes the check ignore case: a body ending in "file.pdf" becomes
        // "FILE.PDF", so the PDF icon is shown and the name becomes the title plus ".pdf"; other
        // bodies keep the layout's icon and name.
        if (contractInfoDataBean.getBody().toUpperCase().endsWith("PDF")) {
            ivContractFileIcon.setImageResource(R.mipmap.icon_pdf);
            actContractFileName.setText(contractInfoDataBean.getTitle() + ".pdf");
        }

        // 设置发起人姓名
        actContractInitiatorName.setText(contractInfoDataBean.getCreateBy().getName());
        // 设置操作按钮及状态
        if (contractInfoDataBean.getCreateBy().getId().equals(UserInfoUtils.getUserId(mInstance))) {
            // The user counts as creator when the creator id equals the stored user id; creators
            // skip the signer scan below, so the selfAsSigner flags and signerIsCompany stay unset
            // for them.
            isSelfInitiate = true;
        }
        //查询签名用户列表判断是否有本人
        if (!isSelfInitiate) {
            // Signers are matched by comparing the stored mobile with each entry's getPhnoe; the
            // break makes the first match win, and with no match all signer flags stay false and
            // isPay stays null.
            List<ContractInfoBean.ContractInfoDataBean.ContractOfficeUserListBean> contractOfficeUserLists = contractInfoDataBean.getContractOfficeUserList();
            for (ContractInfoBean.ContractInfoDataBean.ContractOfficeUserListBean bean : contractOfficeUserLists) {
                if (UserInfoUtils.getUserInfo(mInstance,"mobile").equals(bean.getPhnoe())) {
                    selfAsSignerIsSign = bean.getWhether().equals("1");
                    selfAsSignerIsAffirm = bean.getAffirm().equals("1");
                    selfAsSignerIsSolve = "1".equals(bean.getSolve());

                    // signerIsCompany becomes "1" when the entry has no office code and "0" when
                    // it has one; the value is passed on unchanged to ContractSignActivity.
                    if (TextUtils.isEmpty(bean.getOfficecode())) {
                        signerIsCompany = "1";
                    } else {
                        signerIsCompany = "0";
                    }

                    isPay = bean.getIsPay();
                    break;
                }
            }
        } else {
            // 判断发起人是否是个人
            if (contractInfoDataBean.getInitiatorOffice() == null) {
                // Same encoding as signerIsCompany: "1" when the contract has no initiator office,
                // "0" otherwise.
                initiateIsCompany = "1";
            } else {
                initiateIsCompany = "0";
            }
            isPay = contractInfoDataBean.getIsPay();
        }

        // 设置发起人状态
        if ("0".equals(contractInfoDataBean.getWhetherSign())) {
            // When getWhetherSign is "0" the badge is hidden but INVISIBLE keeps its space; the
            // same value makes the creator only a viewer in the ToBeSigned branch below.
            actContractInitiatorStatus.setVisibility(View.INVISIBLE);
        } else {
            actContractInitiatorStatus.setVisibility(View.VISIBLE);
            // A getWhether value other than "0" or "1" leaves the badge visible with whatever text
            // and style the layout gave it.
            if ("0".equals(contractInfoDataBean.getWhether())) {
                actContractInitiatorStatus.setText("待签署");
                actContractInitiatorStatus.setBackgroundResource(R.drawable.bg_orange_border);
                actContractInitiatorStatus.setTextColor(getResources().getColor(R.color.color_wait_sign));
            } else if ("1".equals(contractInfoDataBean.getWhether())) {
                actContractInitiatorStatus.setText("已签署");
                actContractInitiatorStatus.setBackgroundResource(R.drawable.bg_theme_border);
            }
        }


        // Each known flag maps to a label and a colour; an unknown flag leaves the status view,
        // and below the button label, as the layout set them.
        String contract_status = contractInfoDataBean.getFlag();
        if ("withdraw".equals(contract_status)) {
            actContractStatus.setText("已撤回");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_have_return));
        } else if ("ToBeSigned".equals(contract_status)) {
            actContractStatus.setText("待签署");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_wait_sign));
        } else if ("ServiceIng".equals(contract_status)) {
            actContractStatus.setText("履约中");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_have_sign));
        } else if ("waitaffirm".equals(contract_status)) {
            actContractStatus.setText("待确认");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_wait_sure));
        } else if ("completed".equals(contract_status)) {
            actContractStatus.setText("已完成");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_finish));
        } else if ("dispute".equals(contract_status)) {
            actContractStatus.setText("有异议");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_have_diff));
        } else if ("expired".equals(contract_status)) {
            actContractStatus.setText("已过期");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_have_return));
        } else if ("auditing".equals(contract_status)) {
            actContractStatus.setText("审核中");
            actContractStatus.setTextColor(getResources().getColor(R.color.color_have_diff));
        }

        // 设置文件操作按钮及显示
        if ("ToBeSigned".equals(contract_status)) {
            // For a ToBeSigned contract, a creator who must sign and has not gets the sign action,
            // while one who has signed may view, download and withdraw; a signer is offered
            // signing until their entry's getWhether is "1".
            if (isSelfInitiate) {
                if ("0".equals(contractInfoDataBean.getWhetherSign())) {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                } else {
                    if ("0".equals(contractInfoDataBean.getWhether())) {
                        actLookContract.setText("查看并签署");
                        isCanSign = true;
                    } else if ("1".equals(contractInfoDataBean.getWhether())) {
                        actLookContract.setText("查看");
                        isCanDownload = true;
                        isCanWithdraw = true;
                    }
                }
            } else {
                // 该用户已签署
                if (selfAsSignerIsSign) {
                    isCanDownload = true;
                    actLookContract.setText("查看");
                } else {
                    actLookContract.setText("查看并签署");
                    isCanSign = true;
                }
            }
        } else if ("withdraw".equals(contract_status)) {
            actLookContract.setText("查看");
        } else if ("ServiceIng".equals(contract_status)) {
            actLookContract.setText("查看");
            isCanDownload = true;
        } else if ("waitaffirm".equals(contract_status)) {
            // Worked case: flag "waitaffirm", the user is a signer whose getAffirm is "0", so
            // selfAsSignerIsAffirm is false; the button offers viewing, isCanDownload and
            // isShowDiff become true, and both reach WatchContractActivity on tap.
            if (isSelfInitiate) {
                if ("0".equals(contractInfoDataBean.getAffirm())) {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                    isShowDiff = true;
                } else if ("1".equals(contractInfoDataBean.getAffirm())) {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                }
            } else {
                if (selfAsSignerIsAffirm) {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                } else {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                    isShowDiff = true;
                }
            }
        } else if ("completed".equals(contract_status)) {
            // 已完成
            actLookContract.setText("查看");
            isCanDownload = true;
        } else if ("dispute".equals(contract_status)) {
            // 有异议
            if (isSelfInitiate) {
                // An unresolved dispute (creator's getSolve is "0", or the signer's getSolve is
                // not "1") hides actLookContract and shows the two dispute buttons instead;
                // onClick shows it again once one of them is tapped.
                if ("0".equals(contractInfoDataBean.getSolve())) {
                    llHaveDiffSolve.setVisibility(View.VISIBLE);
                    actLookContract.setVisibility(View.GONE);
                } else {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                }
            } else {
                if (selfAsSignerIsSolve) {
                    actLookContract.setText("查看");
                    isCanDownload = true;
                } else {
                    llHaveDiffSolve.setVisibility(View.VISIBLE);
                    actLookContract.setVisibility(View.GONE);
                }
            }
        } else if ("expired".equals(contract_status)) {
            // 已过期
            actLookContract.setText("查看");
        } else if ("auditing".equals(contract_status)) {
            // 审核中
            actLookContract.setText("查看");
        }

        // 设置签署人列表
        contractInfoSignerAdapter = new ContractInfoSignerAdapter(mInstance, contractInfoDataBean.getContractOfficeUserList());
        // The signer adapter is built from the full signer list each time setContent runs, the
        // user's own entry included.
        rvSigner.setAdapter(contractInfoSignerAdapter);
    }


    /**
     * contractId is the plain id from the intent; key is the stored user value used for every AES
     * call in this screen.
     */
    private String contractId;
    private String key;

    /**
     * A failed encryption is only logged and the plain id is sent instead, because
     * contractidEncode starts out as contractId.
     */
    private void getContractDetails() {
        String contractidEncode = contractId;
        try {
            contractidEncode = AESUtils.encryptToVO(contractidEncode, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetContractDetailsApi()
                        .setContractid(contractidEncode))
                .request(new HttpCallback<HttpData<ContractDetailsBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ContractDetailsBean> result) {
                        // 数据转换
                        // 1.合同详情
                        if (result != null) {
                            if (result.getBody() != null) {
                                ContractDetailsBean contractDetailsBean = result.getBody();
                                // Any decryption or JSON failure is logged and setContent is
                                // skipped, leaving contractInfoDataBean null and every button flag
                                // false, so a tap on actLookContract then does nothing.
                                if (!TextUtils.isEmpty(contractDetailsBean.getSignContract())) {
                                    String base64SignContractStr = contractDetailsBean.getSignContract();
                                    try {
                                        String str = AESUtils.decryptToVO(base64SignContractStr, key);
                                        Log.d(TAG, "onSucceed: " + str);
                                        Gson gson = new Gson();
                                        try {
                                            // The plaintext is parsed straight into the inner
                                            // ContractInfoDataBean, not into its ContractInfoBean
                                            // wrapper.
                                            contractInfoDataBean = gson.fromJson(str, ContractInfoBean.ContractInfoDataBean.class);
                                            Log.d(TAG, "onSucceed: " + contractInfoDataBean.toString());
                                            setContent();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Each fileStatus entry is its own encrypted string. Entries
                                // that parse to null are skipped. An exception abandons the
                                // remaining entries, and the timeline adapter is then never set.
                                if (!KVUtils.isEmpty(contractDetailsBean.getFileStatus())) {
                                    try {
                                        for (int i = 0; i < contractDetailsBean.getFileStatus().size(); i++) {
                                            String str = AESUtils.decryptToVO(contractDetailsBean.getFileStatus().get(i), key);
                                            Gson gson = new Gson();
                                            FileStatusBean fileStatusBean = gson.fromJson(str, FileStatusBean.class);
                                            Log.d(TAG, "onSucceed: " + fileStatusBean);
                                            if (fileStatusBean != null) {
                                                fileStatusBeanList.add(fileStatusBean);
                                            }
                                        }
                                        ContractDetailsTimeLineAdapter contractDetailsTimeLineAdapter = new ContractDetailsTimeLineAdapter(mInstance, fileStatusBeanList);
                                        rvFlow.setAdapter(contractDetailsTimeLineAdapter);
                                        rvFlow.setNestedScrollingEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        }
                    }
                });
    }


    /**
     * For actLookContract the branch order matters: signing wins over the two dispute states,
     * which win over viewing. The two dispute buttons only change the button and a flag; nothing
     * is sent until actLookContract is tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == actLookContract) {
            if (isCanSign) {
                // The four sign launches differ only in the role value (initiateIsCompany for the
                // creator, signerIsCompany for a signer) and the seventh argument, "1" for
                // "othercontract" and "0" otherwise.
                if ("othercontract".equals(contractInfoDataBean.getContractType())) {
                    // 其他签约
                    if (isSelfInitiate) {
                        ContractSignActivity.startActivity(
                                mInstance,
                                StringUtils.isHttp(contractInfoDataBean.getBody()),
                                contractInfoDataBean.getId(),
                                "",
                                contractInfoDataBean.getTitle(),
                                initiateIsCompany,
                                "1",
                                isPay,
                                contractInfoDataBean.getMoneynum(),
                                contractInfoDataBean.getWidth(),
                                contractInfoDataBean.getHeight()
                        );
                    } else {
                        ContractSignActivity.startActivity(
                                mInstance,
                                StringUtils.isHttp(contractInfoDataBean.getBody()),
                                contractInfoDataBean.getId(),
                                "",
                                contractInfoDataBean.getTitle(),
                                signerIsCompany,
                                "1",
                                isPay,
                                contractInfoDataBean.getMoneynum(),
                                contractInfoDataBean.getWidth(),
                                contractInfoDataBean.getHeight()
                        );
                    }
                } else {
                    // 直接签约
                    if (isSelfInitiate) {
                        ContractSignActivity.startActivity(
                                mInstance, StringUtils.isHttp(contractInfoDataBean.getBody()),
                                contractInfoDataBean.getId(),
                                "",
                                contractInfoDataBean.getTitle(),
                                initiateIsCompany,
                                "0",
                                isPay,
                                contractInfoDataBean.getMoneynum(),
                                contractInfoDataBean.getWidth(),
                                contractInfoDataBean.getHeight()
                        );
                    } else {
                        ContractSignActivity.startActivity(
                                mInstance, StringUtils.isHttp(contractInfoDataBean.getBody()),
                                contractInfoDataBean.getId(),
                                "",
                                contractInfoDataBean.getTitle(),
                                signerIsCompany,
                                "0",
                                isPay,
                                contractInfoDataBean.getMoneynum(),
                                contractInfoDataBean.getWidth(),
                                contractInfoDataBean.getHeight()
                        );
                    }
                }
            } else if (isCommunityFinish) {
                // Reachable only after actCommunicateSolve was tapped, since isCommunityFinish is
                // set nowhere else.
                requestCommunityFinish();
            } else if (isLawsuitSuccess) {
                // 胜诉上传相关文件
                DiffInputActivity.startActivity(mInstance, contractId, "1");
            } else {
                // Null when the details failed to load; the tap is then ignored.
                if (contractInfoDataBean != null) {
                    WatchContractActivity.startActivity(
                            mInstance,
                            contractId,
                            contractInfoDataBean.getTitle(),
                            StringUtils.isHttp(contractInfoDataBean.getBody()),
                            isCanDownload,
                            isCanWithdraw,
                            isShowDiff);
                }
            }
        } else if (v == actCommunicateSolve) {
            // Swapping the panel for the main button turns the next tap on actLookContract into
            // the report; isCanSign is never set in the dispute state, so onClick reaches the new
            // flag.
            llHaveDiffSolve.setVisibility(View.GONE);
            actLookContract.setVisibility(View.VISIBLE);
            actLookContract.setText("我已经沟通解决");
            isCommunityFinish = true;
        } else if (v == actLawsuitSolve) {
            llHaveDiffSolve.setVisibility(View.GONE);
            actLookContract.setVisibility(View.VISIBLE);
            actLookContract.setText("我已胜诉上传相关文件");
            isLawsuitSuccess = true;
        }
    }

    /**
     * 请求沟通完成
     */
    private void requestCommunityFinish() {
        // Sends the plain, unencrypted contractId with type "communication", unlike the encrypted
        // id used by getContractDetails; on success the user is taken to HomeActivity.
        EasyHttp.post(this)
                .api(new ContractDiffSolveApi()
                        .setType("communication")
                        .setContractid(contractId))
                .request(new HttpCallback<HttpData<Void>>(this) {


                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        startActivity(HomeActivity.class);
                    }
                });
    }


    /**
     * Delivered on the main thread while registered; it sets isPay to "1" so a later sign launch
     * passes the paid state, without reloading the contract.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContractPaySuccessEvent event) {
        // 合同支付回调
        isPay = "1";
    }

    /**
     * Unregistering here ends event delivery to this destroyed activity; the check skips the call
     * when the activity was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(ContractInfoActivity.this)) {
            EventBus.getDefault().unregister(ContractInfoActivity.this);
        }
    }
}
