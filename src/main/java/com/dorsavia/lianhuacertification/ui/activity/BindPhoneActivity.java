/*
 * Binds a phone number to the account given by an "openid" intent extra. The user requests a code
 * for an 11-character number, then submits the number and code. Before each request the values are
 * encrypted with the stored "key" through Encode.encrypt and Base64-encoded. A successful bind
 * saves the two session ids from LoginBean, adds them as the Cookie header on the global EasyHttp
 * config, opens HomeActivity and finishes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.InputTextHelper;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.BindPhoneApi;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.http.response.LoginBean;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.widget.view.CountdownView;

public class BindPhoneActivity extends MyActivity {
    private EditText mPhoneView;
    private EditText mCodeView;
    private Button mCommitView;
    private CountdownView mCountdownView;
    SharedPreferences mContextSp;
    /**
     * Starts empty and is replaced in initData by the stored "key" value. It serves as the
     * encryption key and is also sent as a plain request field.
     */
    private String key = "";
    /**
     * Sent encrypted with the bind request.
     */
    String openid;
    String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        openid=getIntent().getStringExtra("openid");
        token=getIntent().getStringExtra("token");
        mPhoneView = findViewById(R.id.et_login_phone);
        mCodeView = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCommitView = findViewById(R.id.btn_login_commit);
        mContextSp = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        setOnClickListener(mCountdownView, mCommitView);
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .setMain(mCommitView)
                .build();
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    /**
     * One handler serves both views registered in initView, telling them apart by reference.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {
            // The number is checked by length only; exactly 11 characters are required.
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            // If encryption throws, the stack trace is printed and no code is requested.
            try {
                String phone = Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(), key.getBytes()));

                getVerifyCode(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == mCommitView) {
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            // Codes shorter than 4 characters are rejected; longer ones pass unchanged.
            if (mCodeView.getText().toString().length() < 4) {
                toast(R.string.common_code_input_hint);
                return;
            }
            // The raw values are passed here; bindPhone does the encryption itself.
            bindPhone(mPhoneView.getText().toString(), mCodeView.getText().toString());
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {

        // The key goes out in plain form next to the encrypted phone.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setKey(key)
                        .setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The countdown starts only after the request succeeds.
                        toast(R.string.common_code_send_hint);
                        mCountdownView.start();
                    }
                });

    }

    /**
     * Encrypts the phone, code and openid with key, Base64-encodes each, and sends them along with
     * key.
     */
    private void bindPhone(String phone, String code) {

        String phones = phone;
        String verifyCode = code;
        String openids = "";
        try {
            phones = Encode.base64Encode(Encode.encrypt(phone.getBytes(), key.getBytes()));

            verifyCode = Encode.base64Encode(Encode.encrypt(code.getBytes(), key.getBytes()));

            openids= Encode.base64Encode(Encode.encrypt(openid.getBytes(), key.getBytes()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new BindPhoneApi()
                        .setPhone(phones)
                        .setCode(verifyCode)
                        .setOpenid(openids)
                        .setKey(key)

                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        if (data != null && data.getBody() != null) {
                            toast(R.string.login_succeed);
                            // The two session ids are stored first and then read back through
                            // getToken to build the Cookie header. Later requests through the
                            // global config then carry this session.
                            UserInfoUtils.saveToken(mInstance, data.getBody().getJSESSIONID(),
                                    data.getBody().getJeeplussessionid() );
                            //设置请求头
                            EasyConfig.getInstance().addHeader("Cookie", UserInfoUtils.getToken(mInstance));

                            // HomeActivity opens before this page finishes; a null response or
                            // body shows nothing and keeps the user here.
                            startActivity(HomeActivity.class);
                            finish();
                        }
                    }
                });
    }

}
