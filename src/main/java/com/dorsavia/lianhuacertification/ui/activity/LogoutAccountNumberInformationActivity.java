/*
 * Runs a two-step account deregistration form. The first panel (llInfo) collects the phone, name
 * and ID number and requests a verification code. When that request succeeds, the first panel is
 * hidden, the second panel (llLogout) is shown and the phone is copied into it. The second panel
 * takes the phone and the code and posts the log-off request. Every value sent is encrypted with
 * key, which initData loads and both requests depend on.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.request.LogOffApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;
import com.dorsavia.widget.view.RegexEditText;

/**
 * 注销账号确认信息
 */
public class LogoutAccountNumberInformationActivity extends MyActivity {
    private AppCompatButton btnCommonCarryOut,btnCommonCodeSend;
    private LinearLayout llInfo,llLogout;
    private RegexEditText ret_my_register_number,ret_my_register_number_2;
    private AppCompatEditText ace_name,ace_id_number,ace_code;
    /**
     * Loaded in initData. It is the AES key for every field, and getVerifyCode also sends it as a
     * request parameter of its own.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_account_number_information;
    }

    @Override
    protected void initView() {
        btnCommonCarryOut = findViewById(R.id.btn_common_carry_out);
        llInfo = findViewById(R.id.ll_info);
        llLogout = findViewById(R.id.ll_logout);
        btnCommonCodeSend = findViewById(R.id.btn_common_code_send);
        setOnClickListener(btnCommonCodeSend,btnCommonCarryOut);
        ret_my_register_number = findViewById(R.id.ret_my_register_number);
        ret_my_register_number_2 = findViewById(R.id.ret_my_register_number_2);
        ace_name = findViewById(R.id.ace_sb_my_verified_name);
        ace_id_number = findViewById(R.id.ace_my_business_corporate_ID_number);
        ace_code = findViewById(R.id.aet_sb_my_code_infor);
        // The form always starts on the first panel. Only a successful getVerifyCode switches to
        // the second one.
        llInfo.setVisibility(View.VISIBLE);
        llLogout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The first-panel fields are checked in the order phone, name, ID number. The first empty
        // one shows its hint and stops the click, so no code request is sent.
        if(v == btnCommonCodeSend){
            if(StringUtils.isEmpty(ret_my_register_number)){
                toast(getString(R.string.common_phone_input_hint));
                return;
            }
            if(StringUtils.isEmpty(ace_name)){
                toast(getString(R.string.verified_name_hint));
                return;
            }
            if(StringUtils.isEmpty(ace_id_number)){
                toast(getString(R.string.my_ID_number_join));
                return;
            }
            String phone = "";
            // If encryption throws, the stack trace is printed and the request still goes out with
            // phone as the empty string.
            try {
                phone = AESUtils.encryptToVO(ret_my_register_number.getText().toString(), key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getVerifyCode(phone);
        }else if(v == btnCommonCarryOut){
            // Only the second panel's phone and code are checked here. Name and ID number are read
            // later from the first-panel fields without another check.
            if(StringUtils.isEmpty(ret_my_register_number_2)){
                toast(getString(R.string.common_phone_input_hint));
                return;
            }

            if(StringUtils.isEmpty(ace_code)){
                toast(getString(R.string.common_code_input_hint));
                return;
            }
            logOff();
        }
    }

    /**
     * Encrypts the four values one after another inside one try block. If one throws, it and every
     * value after it stay as empty strings, and the request is still posted. On success the screen
     * closes. Failure is left to HttpCallback's own onFail.
     */
    private void logOff() {
        String phone = "";
        String name = "";
        String idNumber = "";
        String code = "";
        try {
            phone = AESUtils.encryptToVO(ret_my_register_number_2.getText().toString(), key);
            name = AESUtils.encryptToVO(ace_name.getText().toString(), key);
            idNumber = AESUtils.encryptToVO(ace_id_number.getText().toString(), key);
            code = AESUtils.encryptToVO(ace_code.getText().toString(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new LogOffApi()
                .setPhone(phone)
                .setCode(code)
                .setIdnumber(idNumber)
                .setName(name)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                super.onSucceed(data);
                finish();
            }
        });
    }


    /**
     * The phone arrives already encrypted by onClick, while key is passed unchanged. On failure, a
     * dialog shows the exception message with only a confirm button, and confirming closes this
     * screen. The user then has to start the flow again.
     */
    private void getVerifyCode(String phone){
        EasyHttp.post(this).api(new GetCodeApi()
                .setKey(key)
                .setPhone(phone)
        ).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                toast(R.string.common_code_send_hint);
                llInfo.setVisibility(View.GONE);
                llLogout.setVisibility(View.VISIBLE);
                // Copies the plain text from the first phone field, not the encrypted value, so
                // the user does not retype it.
                ret_my_register_number_2.setText(ret_my_register_number.getText().toString());
            }

            @Override
            public void onFail(Exception e) {
                new MessageDialog.Builder(mInstance)
                        .setMessage(e.getMessage())
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 设置 null 表示不显示取消按钮
                        .setCancel(null)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }
}
