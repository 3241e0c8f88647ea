/*
 * Changes the account's phone number. Tapping the countdown view checks the length, encrypts the
 * new number with AESUtils and the "key" value read in initView, and requests a code. Tapping
 * commit encrypts both the number and the code and sends them with PhoneApi. On success it stores
 * the plain number under "mobile", posts a UserInfoChangeEvent, returns RESULT_OK and finishes.
 * newMobile is shared by both paths.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.UserInfoChangeEvent;
import com.dorsavia.lianhuacertification.helper.InputTextHelper;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.request.PhoneApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.widget.view.CountdownView;

import org.greenrobot.eventbus.EventBus;

public final class PhoneResetActivity extends MyActivity {

    private EditText mPhoneView;
    private EditText mCodeView;
    private CountdownView mCountdownView;
    /**
     * Holds the typed number, then its encrypted Base64 form after either tap; the commit path
     * encrypts again from the field instead of reusing the earlier value.
     */
    private String newMobile = "";
    private Button mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_phone_reset_phone);
        mCodeView = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_phone_reset_countdown);
        mCommitView = findViewById(R.id.btn_phone_reset_commit);

        setOnClickListener(mCountdownView, mCommitView);
        // The key is read here in initView, so it is set before any click handler runs.
        key = UserInfoUtils.getStringInfo(mInstance, "key");

        // 设置按钮是否可点击
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .setMain(mCommitView)
                .build();

    }

    @Override
    protected void initData() {

    }
    private String key = "";
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {
            newMobile = mPhoneView.getText().toString();
            if (newMobile.length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            try {
                // encryptToVO uses the key's bytes, and its result is Base64-encoded into a text
                // field.
                newMobile = AESUtils.base64Encode(AESUtils.encryptToVO(newMobile, key.getBytes()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // GetCodeApi carries the encrypted number and the plain key; the countdown starts only
            // when the request succeeds.
            EasyHttp.post(this)
                    .api(new GetCodeApi()
                            .setPhone(newMobile)
                            .setKey(key)

                    )
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            // 发送验证码
                            mCountdownView.start();
                        }

                    });
        } else if (view == mCommitView) {
            // Same order of checks as on the login screen: an 11-character phone, then a non-empty
            // code.
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            if(TextUtils.isEmpty(mCodeView.getText().toString())){
                ToastUtils.show(R.string.common_code_input_hint);
                return;
            }
            String codeValue = "";
            try {
                codeValue = AESUtils.base64Encode(AESUtils.encryptToVO(mCodeView.getText().toString(), key.getBytes()));
                newMobile = AESUtils.base64Encode(AESUtils.encryptToVO(mPhoneView.getText().toString(), key.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PhoneApi sends only the encrypted number and code, with no key field.
            EasyHttp.post(this)
                    .api(new PhoneApi()
                            .setNewphone(newMobile)
                            .setCode(codeValue)
                    )
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            super.onSucceed(data);
                            // The plain number from the field is stored, not the encrypted form
                            // sent to the server.
                            UserInfoUtils.saveStringInfo(mInstance, "mobile",mPhoneView.getText().toString());
                            // Subscribers get the plain number together with the value 1 in the
                            // event.
                            EventBus.getDefault().post(new UserInfoChangeEvent(1,mPhoneView.getText().toString()));
                            // The result is set before finish so the calling screen receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }

                    });
        }
    }
}
