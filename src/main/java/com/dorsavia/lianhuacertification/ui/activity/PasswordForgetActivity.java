/*
 * Resets a password from a phone number, an SMS code and a new password typed twice. A key string
 * stored under "key", fetched from the server when absent, is the AES key for every field. The
 * countdown button sends the encrypted phone to request an SMS code. The commit button checks the
 * inputs locally, encrypts phone, code and password separately, posts them with the key and
 * finishes on success. Encryption uses whatever value key holds at the moment of the tap.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.InputTextHelper;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.GetKey;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.request.GetKeyApi;
import com.dorsavia.lianhuacertification.http.request.PasswordApi;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.widget.view.CountdownView;

/**
 * 忘记密码：手机号 + 短信验证码，设置新密码，成功后回到登录界面
 */
public final class PasswordForgetActivity extends MyActivity {

    private EditText mPhoneView;
    private CountdownView mCountdownView;
    private EditText mCodeView;
    private EditText mPasswordView1;
    private EditText mPasswordView2;
    private Button mCommitView;

    /** 加密用的key */
    private String key = "";

    @Override
    protected int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_password_forget_phone);
        mCountdownView = findViewById(R.id.cv_password_forget_countdown);
        mCodeView = findViewById(R.id.et_password_forget_code);
        mPasswordView1 = findViewById(R.id.et_password_forget_password1);
        mPasswordView2 = findViewById(R.id.et_password_forget_password2);
        mCommitView = findViewById(R.id.btn_password_forget_commit);
        setOnClickListener(mCountdownView, mCommitView);

        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .addView(mPasswordView1)
                .addView(mPasswordView2)
                .setMain(mCommitView)
                .build();
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        //如果没有key，申请一个新的
        if (TextUtils.isEmpty(key)) {
            // getKey answers asynchronously, so key changes only when its reply arrives, and a tap
            // before then uses the value held at that moment.
            getKey();
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mCountdownView) {
            // Only the character count is checked, and it must be exactly 11.
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            try {
                // If encryption fails, the error is printed and no request is sent.
                getVerifyCode(Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(), key.getBytes())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == mCommitView) {
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            if (TextUtils.isEmpty(mCodeView.getText().toString())) {
                toast(R.string.common_code_input_hint);
                return;
            }
            // The check order decides which toast appears: phone, code, match, then length.
            // Example: "abc" and "abd" report a mismatch rather than too short. Length is checked
            // on the first field only, which equals the second once the match check has passed.
            if (!mPasswordView1.getText().toString().equals(mPasswordView2.getText().toString())) {
                toast(R.string.common_password_input_unlike);
                return;
            }
            if (mPasswordView1.getText().toString().length() < 8) {
                toast(R.string.password_input_error);
                return;
            }
            // 手机号、验证码、新密码分别加密，key 明文一起发送（和注册相同）
            try {
                String phoneStr = Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(), key.getBytes()));
                String codeStr = Encode.base64Encode(Encode.encrypt(mCodeView.getText().toString().getBytes(), key.getBytes()));
                String passwordStr = Encode.base64Encode(Encode.encrypt(mPasswordView1.getText().toString().getBytes(), key.getBytes()));
                resetPassword(phoneStr, codeStr, passwordStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setKey(key)
                        .setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(R.string.common_code_send_hint);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send does not start it.
                        mCountdownView.start();
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String code, String password) {
        EasyHttp.post(this)
                .api(new PasswordApi()
                        .setPhone(phone)
                        .setSmsCode(code)
                        .setNewpassword(password)
                        .setKey(key))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // The base callback's handling runs before the screen closes back to the
                        // caller.
                        super.onSucceed(result);
                        // 回到登录界面
                        finish();
                    }
                });
    }

    /**
     * 获取key
     */
    private void getKey() {
        // Asks for a key of type "login". A successful reply is saved under "key", so other
        // screens reading that entry, such as HomeActivity when it decrypts user info, use the
        // same value.
        EasyHttp.post(this)
                .api(new GetKeyApi()
                        .setType("login"))
                .request(new HttpCallback<HttpData<GetKey>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetKey> result) {
                        // A failed or empty reply leaves key unchanged, so later taps encrypt with
                        // the previous value.
                        if (result != null && result.isSuccess() && result.getBody() != null) {
                            key = result.getBody().getKey();
                            UserInfoUtils.saveStringInfo(mInstance, "key", key);
                        }
                    }
                });
    }
}
