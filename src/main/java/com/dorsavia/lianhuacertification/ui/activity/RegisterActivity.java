/*
 * Runs phone registration. The user requests an SMS code, then submits phone, code and a repeated
 * password. On success the form is swapped for a success panel, whose button hands phone and
 * password back to the caller as the activity result. Phone, code and password are each encrypted
 * with the key field and Base64-encoded before sending. The key is read from stored user info in
 * initData, or fetched through getKey when it is empty. Clicks that happen before getKey returns
 * encrypt with whatever the key field holds at that moment.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.gyf.immersionbar.ImmersionBar;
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
import com.dorsavia.lianhuacertification.http.request.RegisterApi;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.widget.view.CountdownView;

/**
 *  注册界面
 */
public final class RegisterActivity extends MyActivity {

    private EditText mPhoneView;
    private CountdownView mCountdownView;
    private EditText mCodeView;
    private EditText mPasswordView1;
    private EditText mPasswordView2;
    private Button mCommitView;
    private LinearLayout register_show_ll;
    private RelativeLayout register_success_rl;
    private AppCompatButton goto_login_btn;

    /**加密用的key*/
    private String key="";

    SharedPreferences mContextSp;
    //去登录按钮
    private AppCompatTextView atvRegisteredAndLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_register_phone);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCodeView = findViewById(R.id.et_register_code);
        mPasswordView1 = findViewById(R.id.et_register_password1);
        mPasswordView2 = findViewById(R.id.et_register_password2);
        mCommitView = findViewById(R.id.btn_register_commit);
        register_show_ll = findViewById(R.id.register_show_ll);
        register_success_rl = findViewById(R.id.register_success_rl);
        goto_login_btn = findViewById(R.id.goto_login_btn);
        atvRegisteredAndLogin = findViewById(R.id.atv_registered_and_login);
        setOnClickListener(mCountdownView, mCommitView,atvRegisteredAndLogin,goto_login_btn);

        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));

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
        // Reads the entry that getKey saves under "key". The seal screens in this document read
        // the same stored entry.
        key  = UserInfoUtils.getStringInfo(mInstance,"key");
        //如果没有key，申请一个新的
        if (TextUtils.isEmpty(key)){
            getKey();
        }
    }

    /**
     * The phone check requires exactly 11 characters. A 3-character entry such as "138" or a
     * 12-digit entry is rejected with a toast before any request is made.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mCountdownView) {
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            String phoneStr = "";
            try {
                // getBytes uses the platform default charset. If encryption throws, the exception
                // is only printed and no code request is sent.
                phoneStr = Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(), key.getBytes()));
                getVerifyCode(phoneStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (v == atvRegisteredAndLogin) {
            startActivity(LoginActivity.class);
            finish();
        }  else if (v == mCommitView) {
            // Checks run in this order: phone length, password match, then password length. Typing
            // "abc" and "abcd" therefore reports the mismatch, not the short length.
            if (mPhoneView.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            if (!mPasswordView1.getText().toString().equals(mPasswordView2.getText().toString())) {
                toast(R.string.common_password_input_unlike);
                return;
            }
            // Both passwords are equal by this point, so testing the first covers both. A
            // 7-character password is rejected and an 8-character one passes.
            if (TextUtils.isEmpty(mPasswordView1.getText().toString()) || mPasswordView1.getText().toString().length() < 8) {
                toast(R.string.password_input_error);
                return;
            }
            try {
                // Each field is encrypted separately with the same key. The key itself is passed
                // to goToRegister unencrypted as the fourth argument.
                String phoneStr = Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(), key.getBytes()));
                String codeStr = Encode.base64Encode(Encode.encrypt(mCodeView.getText().toString().getBytes(), key.getBytes()));
                String passwordStr = Encode.base64Encode(Encode.encrypt(mPasswordView1.getText().toString().getBytes(), key.getBytes()));
                goToRegister(phoneStr,codeStr,passwordStr,key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == goto_login_btn) {
            // Returns the typed phone and the plain first password to the activity that started
            // this one for a result. The fields still hold them because the form was only hidden,
            // not cleared.
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("phone", mPhoneView.getText().toString())
                    .putExtra("password", mPasswordView1.getText().toString()));
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {
        // The plain key is sent next to the encrypted phone. The countdown starts only after the
        // server reports success, so a failed request does not start it.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setKey(key)
                        .setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result){
                        toast(R.string.common_code_send_hint);
                        mCountdownView.start();
                    }
                });
    }

    //去注册
    private void goToRegister(String phone, String code, String password,String key) {
        // On success the input section is hidden and the success panel is shown. The activity
        // stays open until goto_login_btn or the login link is tapped.
        EasyHttp.post(this)
                .api(new RegisterApi()
                        .setPhone(phone)
                        .setCode(code)
                        .setPassword(password)
                        .setKey(key))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result){
                        register_show_ll.setVisibility(View.GONE);
                        register_success_rl.setVisibility(View.VISIBLE);
                    }
                });
    }



    @Override
    protected ImmersionBar createStatusBarConfig() {
        // keyboardEnable(true) makes ImmersionBar adjust the layout when the soft keyboard opens,
        // so the lower inputs stay reachable.
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * 获取key
     */

    private void getKey(){
        // Requests a key of type "login". State changes only when the response is non-null,
        // successful and has a body. The new key is then stored both in the field and in saved
        // user info, so later screens and later launches reuse it.
        EasyHttp.post(this)
                .api(new GetKeyApi()
                        .setType("login"))
                .request(new HttpCallback<HttpData<GetKey>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetKey> result) {
                        super.onSucceed(result);
                        if (result != null && result.isSuccess() && result.getBody() != null) {
                            String key = result.getBody().getKey();
                            RegisterActivity.this.key = key;
                            UserInfoUtils.saveStringInfo(mInstance,"key",key);
                        }
                    }


                });

    }

}
