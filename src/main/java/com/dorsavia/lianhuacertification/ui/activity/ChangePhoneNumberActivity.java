/*
 * Checks the user's current phone number by SMS code before opening PhoneResetActivity to set a
 * new one. initData loads mobile and key from UserInfoUtils, and both click paths depend on them.
 * The countdown button encrypts mobile with Encode and asks GetCodeApi to send a code. The commit
 * button encrypts mobile and the typed code with AESUtils and posts them through PhoneApi. On
 * success it opens PhoneResetActivity for a result, and this screen closes when that activity
 * returns RESULT_OK.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.request.PhoneApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.widget.view.CountdownView;

public class ChangePhoneNumberActivity extends MyActivity implements
        BaseActivity. OnActivityCallback {

    private EditText mCodeView;
    private AppCompatTextView mPhoneView;
    private AppCompatButton btnPhoneResetCommit;
    private CountdownView mCountdownView;
    /**
     * Stays empty until initData copies the stored values; both request paths encrypt with these.
     */
    String mobile="";
    String key="";
    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.act_phone_reset_phone);
               mCodeView = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_phone_reset_countdown);
        btnPhoneResetCommit=findViewById(R.id.btn_phone_reset_commit);
        setOnClickListener(mCountdownView, btnPhoneResetCommit);

    }

    @Override
    protected void initData() {
        mobile=UserInfoUtils.getStringInfo(mInstance,"mobile");
        key=UserInfoUtils.getStringInfo(mInstance,"key");
        // The view shows the result of StringUtils.changeMiddlePassword, not the raw number.
        mPhoneView.setText(StringUtils.changeMiddlePassword(mobile));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        String oldPhone = "";
        String code = "";
        if (v == mCountdownView) {
            // 判断一下手机号是否合法
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            //获取验证码
            try{
                // The code request uses Encode for the phone, while the commit path below uses
                // AESUtils.
                oldPhone=Encode.base64Encode(Encode.encrypt(mobile.getBytes(),key.getBytes()));
                getVerifyCode(oldPhone);
            }catch (Exception e){
                // If encryption throws, only the stack trace is printed and no code is requested.
                e.printStackTrace();
            }

        }else if (v == btnPhoneResetCommit) {
            // The code is checked first; the phone check after it tests the displayed text only.
            if (TextUtils.isEmpty(mCodeView.getText().toString())) {
                toast(getString(R.string.common_code_input_hint));
                return;
            }

            if (TextUtils.isEmpty(mPhoneView.getText().toString())) {
                toast(getString(R.string.common_phone_input_hint));
                return;
            }
            //校验验证码对不对
            try{
                // If either call throws, the trace is printed and oldPhone and code keep their
                // empty initial values, with the PhoneApi request still sent.
                oldPhone=AESUtils.base64Encode(AESUtils.encryptToVO(mobile,key.getBytes()));
                code=AESUtils.base64Encode(AESUtils.encryptToVO(mCodeView.getText().toString(),key.getBytes()));
            }catch (Exception e){
                e.printStackTrace();
            }
            EasyHttp.post(this)
                    .api(new PhoneApi().setOldphone(oldPhone).setCode(code))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            super.onSucceed(result);
                            // The outcome comes back through onActivityResult below.
                            startActivityForResult(PhoneResetActivity.class, ChangePhoneNumberActivity.this);
                        }
                    });
        }
    }

    private void getVerifyCode(String phone){
        EasyHttp.post(this)
                .api(new GetCodeApi().setKey(key).setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(R.string.common_code_send_hint);
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button usable.
                        mCountdownView.start();
                    }
                });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Any other result code keeps this screen open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_number;
    }
}
