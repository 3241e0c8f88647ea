/*
 * Logs a user in with a phone number and an SMS code. initView binds the views, routes their
 * clicks to onClick, and makes the commit button depend on both input fields; initData loads the
 * "key" string from user info. The key is used both to encrypt the phone and code with Encode and
 * as a plain field in each request. Tapping the countdown view requests a code. Tapping commit,
 * once the protocol box is ticked, sends the encrypted pair; on success it stores the session
 * tokens, sets the Cookie header and opens HomeActivity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.InputTextHelper;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.request.GetProtocolApi;
import com.dorsavia.lianhuacertification.http.request.RegisterApi;
import com.dorsavia.lianhuacertification.http.response.LoginBean;
import com.dorsavia.lianhuacertification.http.response.ProtocolBean;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.widget.view.CountdownView;

public class PhoneLoginActivity extends MyActivity {


    private EditText mPhoneView;
    private EditText mCodeView;
    private CountdownView mCountdownView;
    private Button mCommitView;

    /**
     * The three protocol text views each open a fixed page in BrowserActivity; the other text
     * views switch to password login, password recovery or registration.
     */
    private AppCompatTextView tvLoginForget, tvLoginPassword, atvRegistered, atvServiceProtocol, atvPrivacyProtocol, atvNumProtocol;

    private String mVerifyCode;
    private AppCompatCheckBox cbProtocol;
    /**
     * Handle on the private "userinfo" preferences file, opened in initView.
     */
    SharedPreferences mContextSp; // 定义全局SharedPreferences


    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {

        mPhoneView = findViewById(R.id.et_login_phone);
        mCodeView = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCommitView = findViewById(R.id.btn_login_commit);
        tvLoginPassword = findViewById(R.id.tv_login_password);
        tvLoginForget = findViewById(R.id.tv_login_forget);
        atvRegistered = findViewById(R.id.atv_registered);
        mContextSp = this.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        atvServiceProtocol = findViewById(R.id.atv_service_protocol);
        atvPrivacyProtocol = findViewById(R.id.atv_privacy_protocol);
        atvNumProtocol = findViewById(R.id.atv_num_protocol);
        cbProtocol = findViewById(R.id.cb_protocol);

        // Every view passed here reaches onClick, so each one needs a branch there to do anything.
        setOnClickListener(mCountdownView, mCommitView, atvRegistered, tvLoginPassword, tvLoginForget, atvServiceProtocol, atvPrivacyProtocol, atvNumProtocol);

        // 设置按钮是否可点击
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .setMain(mCommitView)
                .build();
    }
    /**
     * Filled in initData before any click can use it; encryption and both requests read this same
     * value.
     */
    private String key = "";
    @Override
    protected void initData() {
        mVerifyCode = getString("code");
        key = UserInfoUtils.getStringInfo(mInstance, "key");

    }

    /**
     * onClick dispatches on view identity; the countdown branch and the commit branch each check
     * the phone length themselves.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {

            // Only the character count is checked, so a 10-character entry is rejected but any 11
            // characters pass on to encryption.
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            try {
                String aesKey = key;
                // The phone text's bytes are encrypted with the key's bytes, both from
                // String.getBytes() with the default charset, then Base64-encoded so the cipher
                // bytes can travel as a text field.
                byte[] phoneBt = Encode.encrypt(mPhoneView.getText().toString().getBytes(), aesKey.getBytes());
                String phone = Encode.base64Encode(phoneBt);
                getVerifyCode(phone);
            } catch (Exception e) {
                // If encryption throws, only the stack trace is printed: no request is sent and
                // the countdown does not start.
                e.printStackTrace();
            }

        }
        else if (view == tvLoginPassword) {
            startActivity(LoginActivity.class);
        } else if (view == tvLoginForget) {
            startActivity(PasswordForgetActivity.class);
        } else if (view == mCommitView) {
            // The checks run in order (protocol box, phone length, non-empty code), and only the
            // first failing one shows its toast.
            if (!cbProtocol.isChecked()) {
                toast(getString(R.string.checkbox_select));

                return;
            }
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            if(TextUtils.isEmpty(mCodeView.getText().toString())){
                ToastUtils.show(R.string.common_code_input_hint);
                return;
            }

            try {
                String aesKey = key;
                byte[] phonebt = Encode.encrypt(mPhoneView.getText().toString().getBytes(), aesKey.getBytes());
                String phoneValue = Encode.base64Encode(phonebt);

                // The code is encrypted separately with the same key, so the server gets two
                // independent Base64 strings.
                byte[] codeBt = Encode.encrypt(mCodeView.getText().toString().getBytes(), aesKey.getBytes());
                String codeValue = Encode.base64Encode(codeBt);

                goToPhoneLogin(phoneValue,codeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == atvRegistered) {
            // When registration returns RESULT_OK with data, the returned phone fills the field
            // and onClick(mCommitView) runs the normal commit checks; a blank code field still
            // stops it with the code hint.
            startActivityForResult(RegisterActivity.class, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    mPhoneView.setText(data.getStringExtra("phone"));
                    onClick(mCommitView);
                }
            });
        } else if (view == atvServiceProtocol) {
            // Each protocol link opens a fixed page in BrowserActivity and makes no request.
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=7b98f63ae76d4c87bf18a3b79ff04b3e");
        } else if (view == atvPrivacyProtocol) {
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=4d7c89662268410a9a9879bec7bde74c");
        } else if (view == atvNumProtocol) {
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=f01999ea42b845b3b05044d029826aff");
        }

    }

    /**
     * 协议内容
     */
    private void getProtocolContent(String id) {
        // Fetches one protocol by id and, if it has privacy content, opens that content in
        // BrowserActivity with mode 1 and the privacy title.
        EasyHttp.get(PhoneLoginActivity.this)
                .api(new GetProtocolApi().setId(id))
                .request(new HttpCallback<HttpData<ProtocolBean>>(PhoneLoginActivity.this) {

                    @Override
                    public void onSucceed(HttpData<ProtocolBean> data) {
                        // Nothing opens when the response, its body or the privacy content is
                        // empty.
                        if (data != null && data.getBody() != null && !TextUtils.isEmpty(data.getBody().getPrivacy().getContent())) {

                            BrowserActivity.start(mInstance, data.getBody().getPrivacy().getContent(), 1, data.getBody().getPrivacy().getTitle());
                        }
                    }
                });
    }

    /*
     * 发送验证
     * */
    private void getVerifyCode(String phone) {
        // Sends the already-encrypted phone plus the plain key; the countdown starts only in
        // onSucceed, so after a failed request the view can be tapped again.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setKey(key)
                        .setPhone(phone)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(R.string.common_code_send_hint);
                        // 发送验证码
                        mCountdownView.start();
                    }

                });
    }

    /*
     * 登陆
     * */
    private void goToPhoneLogin(String phoneValue, String codeValue) {
        // Posts the login through RegisterApi with the encrypted phone and code and the plain key.
        EasyHttp.post(this)
                .api(new RegisterApi().setPhone(phoneValue).setCode(codeValue).setKey(key)
                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        // With no body, no toast appears and the screen stays open.
                        if (data != null && data.getBody() != null) {
                            toast(R.string.login_succeed);
                            // The tokens are saved first because the Cookie header below is built
                            // by reading them back through getToken.
                            UserInfoUtils.saveToken(mInstance, data.getBody().getJSESSIONID(), data.getBody().getJeeplussessionid());
                            // 更新 Token 请求头
                            EasyConfig.getInstance()
                                    .addHeader("Cookie", UserInfoUtils.getToken(mInstance));
                            startActivity(HomeActivity.class);
                            // Finishing removes this screen, so Back from the home screen does not
                            // return to login.
                            finish();
                        }

                    }
                });
    }
}
