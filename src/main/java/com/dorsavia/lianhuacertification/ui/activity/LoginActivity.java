/*
 * Login screen offering password login, WeChat and Alipay authorization, registration, password
 * reset, phone login and three agreement pages. On creation it fetches a login key through
 * GetKeyApi and stores it under "key". Password login encrypts the phone number and password with
 * that key, fetching the key first if none is stored, and posts them to LoginApi. Password login
 * and WeChat login with a bound phone both save the session ids, add them as a global Cookie
 * header in EasyConfig and open HomeActivity. Every login path first requires the protocol
 * checkbox to be ticked. A first-run privacy dialog, remembered in SharedPreferences, and
 * keyboard-driven body and logo animations complete the screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.AuthTask;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.DebugLog;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.InputTextHelper;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.GetKey;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetKeyApi;
import com.dorsavia.lianhuacertification.http.request.LoginApi;
import com.dorsavia.lianhuacertification.http.request.WechatLoginApi;
import com.dorsavia.lianhuacertification.http.response.LoginBean;
import com.dorsavia.lianhuacertification.other.Encode;
import com.dorsavia.lianhuacertification.other.KeyboardWatcher;
import com.dorsavia.lianhuacertification.util.UMengUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class LoginActivity extends MyActivity implements
        KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * 启动登录
     */
    @DebugLog
    public static void start(Context context, String phone, String password) {

        // initData reads the "phone" and "password" extras back to prefill the two input fields.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    private ImageView mLogoView;
    private ViewGroup mBodyLayout;
    private EditText mPhoneView;
    private EditText mPasswordView;
    private View mForgetView;
    private Button mCommitView;
    private View mBlankView;
    private View mOtherView;
    private ImageView mZfbView;
    private ImageView mWeChatView;
    /**
     * Each of the three protocol views opens its own fixed page in BrowserActivity.
     */
    private AppCompatTextView atvServiceProtocol,atvPrivacyProtocol,atvNumProtocol;
    private AppCompatCheckBox cbProtocol;
    private AppCompatTextView atvRegistered;
    private AppCompatTextView tvLoginPhone;
    SharedPreferences mContextSp;
    /**
     * Assigned in initData from the "save_first_run" file before showNewDialog runs; the dialog's
     * confirm button writes through it.
     */
    private SharedPreferences preferences;

    @Override
    protected int getLayoutId() {

        return R.layout.login_activity;
    }

    /**
     * The logo shrinks to 80% of its size while the keyboard covers the body and grows back to
     * 100% when the keyboard closes.
     */
    private final float mLogoScale = 0.8f;
    /**
     * Duration in milliseconds shared by every body and logo animation.
     */
    private final int mAnimTime = 300;

    @Override
    protected void initView() {

        mLogoView = findViewById(R.id.iv_login_logo);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        mForgetView = findViewById(R.id.tv_login_forget);
        mCommitView = findViewById(R.id.btn_login_commit);
        mBlankView = findViewById(R.id.v_login_blank);
        mOtherView = findViewById(R.id.ll_login_other);
        mZfbView = findViewById(R.id.iv_login_zfb);
        mWeChatView = findViewById(R.id.iv_login_wechat);
        atvServiceProtocol=findViewById(R.id.atv_service_protocol);
        atvPrivacyProtocol=findViewById(R.id.atv_privacy_protocol);
        atvNumProtocol=findViewById(R.id.atv_num_protocol);
        cbProtocol=findViewById(R.id.cb_protocol);
        atvRegistered=findViewById(R.id.atv_registered);
        tvLoginPhone=findViewById(R.id.tv_login_phone);

        setOnClickListener(mForgetView, mCommitView,mZfbView,mWeChatView,tvLoginPhone,atvRegistered,
                atvServiceProtocol,atvPrivacyProtocol,atvNumProtocol);

        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mPasswordView)
                .setMain(mCommitView)
                .build();
        // Fetching the key at startup lets a later commit tap usually find it stored and skip a
        // second key request.
        getKey();
    }

    @Override
    protected void initData() {

        // 延迟执行，等待布局测量完成
        postDelayed(() -> {
            // 空白区域比主体高时才监听软键盘
            if (mBlankView.getHeight() > mBodyLayout.getHeight()) {
                // Runs 500 ms after initData so the layout has been measured. The listener is
                // registered only when the blank view is taller than the body; otherwise neither
                // keyboard callback fires and no animation runs.
                KeyboardWatcher.with(LoginActivity.this)
                        .setListener(LoginActivity.this);
            }
        }, 500);
        mPhoneView.setText(getString("phone"));
        mPasswordView.setText(getString("password"));
        //第一次进入提示
        preferences = getSharedPreferences("save_first_run", Context.MODE_PRIVATE);
        // The default of true makes the dialog appear on a fresh install; only the dialog's
        // confirm button stores false.
        if (preferences.getBoolean("isNewApp",true)) {
            showNewDialog();
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        if (view == mForgetView) {

            startActivity(PasswordForgetActivity.class);

        }else if (view == atvRegistered) {
            // On a successful registration the returned phone and password fill the fields and the
            // cursor moves to the password's end. Calling onClick(mCommitView) directly then runs
            // the usual checkbox, phone and password checks before logging in.
            startActivityForResult(RegisterActivity.class, (resultCode, data) ->{

                if(resultCode== RESULT_OK && data!=null){

                    mPhoneView.setText(data.getStringExtra("phone"));
                    mPasswordView.setText(data.getStringExtra("password"));
                    mPasswordView.setSelection(mPasswordView.getText().length());
                    onClick(mCommitView);
                }

            });
        }
        else if (view == mCommitView) {
            // The checks run in order: checkbox, phone length exactly 11 characters (length only,
            // digits are not checked), password at least 8 characters. The first failing check
            // shows a toast and stops.
            if(!cbProtocol.isChecked()){
                toast(getString(R.string.checkbox_select));
                return;
            }

            if(mPhoneView.getText().toString().length()!=11){
                toast(R.string.common_phone_input_error);
                return;
            }

            // A 7-character password such as "abc1234" is rejected and "abc12345" is accepted; the
            // empty check is already covered by the length test.
            if (TextUtils.isEmpty(mPasswordView.getText().toString())||mPasswordView.getText().toString().length()<8) {
                toast(R.string.password_input_error);
                return;
            }
            // getKey stores this at startup; if that request has not finished or did not succeed,
            // the value is empty and the key is fetched here first.
            String key=UserInfoUtils.getStringInfo(mInstance, "key");
            if(TextUtils.isEmpty(key)){
                // Same request as getKey, but chained: on success it stores the key and then
                // encrypts and logs in, so one tap still completes the login.
                EasyHttp.post(this)
                        .api(new GetKeyApi().setType("login"))
                        .request(new HttpCallback<HttpData<GetKey>>(this) {

                            @Override
                            public void onSucceed(HttpData<GetKey> data) {
                                if(data!=null&&data.isSuccess()&&data.getBody()!=null){
                                    String key=data.getBody().getKey();
                                    UserInfoUtils.saveStringInfo(mInstance,"key",key);
                                    String username="";
                                    String  pwd="";
                                    try {
                                        // Each value is encrypted as bytes with the key's bytes
                                        // through Encode.encrypt and then base64-encoded; getBytes
                                        // uses the platform default charset.
                                        username=Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(),key.getBytes()));
                                        pwd=Encode.base64Encode(Encode.encrypt(mPasswordView.getText().toString().getBytes(),key.getBytes()));
                                        // goToLogin takes the password before the username, the
                                        // reverse of the order they are computed in here.
                                        goToLogin(pwd,username,key);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }else {


                String username="";
                String  pwd="";
                try {
                    // Same encoding as the fetch path above, using the key already stored.
                    username=Encode.base64Encode(Encode.encrypt(mPhoneView.getText().toString().getBytes(),key.getBytes()));
                    pwd=Encode.base64Encode(Encode.encrypt(mPasswordView.getText().toString().getBytes(),key.getBytes()));
                    goToLogin(pwd,username,key);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (view == tvLoginPhone){
            startActivity(PhoneLoginActivity.class);
        }else if (view == atvServiceProtocol){
            // Opens the same page as the first clickable span in the first-run dialog.
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=7b98f63ae76d4c87bf18a3b79ff04b3e");
        }else if (view == atvPrivacyProtocol){
            // Opens the same page as the second clickable span in the first-run dialog.
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=4d7c89662268410a9a9879bec7bde74c");
        }else if (view == atvNumProtocol){
            BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=f01999ea42b845b3b05044d029826aff");
        }else if (view ==mWeChatView){
            if(!cbProtocol.isChecked()){
                toast(getString(R.string.checkbox_select));
                return;
            }
            // UMeng is initialized on every WeChat tap, just before authorization starts.
            UMengUtil.init(this);
            //微信登录
            UMengUtil.wxAuth(this, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Log.e("onComplete", data.toString());
                    // The "openid" and "accessToken" entries of the authorization result are
                    // passed to wechatLogin. onError and onCancel are empty, so a failed or
                    // cancelled authorization leaves the screen unchanged without a message.
                    String openId=data.get("openid");
                    String token=data.get("accessToken");
                    wechatLogin(openId,token);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        }else if (view == mZfbView){
            if(!cbProtocol.isChecked()){
                toast(getString(R.string.checkbox_select));
                return;
            }

            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(LoginActivity.this);
                    // 调用授权接口
                    authTask.authV2("serverGeneratedAuthInfo", true);
                }
            };
            // 在子线程中调用
            Thread authThread = new Thread(authRunnable);
            // authV2 is called on a newly started thread rather than on the main thread.
            authThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the WeChat openid and token as a GET request. An empty mobile in the response opens
     * BindPhoneActivity with the "openid" and "token" extras and keeps this screen open. Otherwise
     * the session is saved and HomeActivity opens.
     */
    private void wechatLogin( String openid,String accessToken){
        EasyHttp.get(this)
                .api( new WechatLoginApi().setOpenid(openid).setAccessToken(accessToken))
                .request(new HttpCallback<HttpData<LoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        if(data!=null&&data.isSuccess()&&data.getBody()!=null){
                            //需要绑定手机号
                            if(TextUtils.isEmpty(data.getBody().getMobile())){
                                Intent intent=new Intent(LoginActivity.this,BindPhoneActivity.class);
                                intent.putExtra("openid",openid);
                                intent.putExtra("token",accessToken);
                                startActivity(intent);

                            }else {
                                // The session must be saved before the header is built, because
                                // getToken reads the cookie value back from storage.
                                UserInfoUtils.saveToken(mInstance,data.getBody().getJSESSIONID(),data.getBody().getJeeplussessionid());
                                EasyConfig. getInstance()
                                        // 设置请求头
                                        .addHeader("Cookie", UserInfoUtils.getToken(mInstance));
                                startActivity(HomeActivity.class);
                                // Finishing the activity means Back from HomeActivity does not
                                // return to the login screen.
                                finish();
                            }
                        }

                    }
                });
    }

    @Override
    public boolean isSwipeEnable() {

        // 不使用滑动返回
        return false;
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

        // 计算 Body 底部到屏幕底部的距离
        int[] location = new int[2];
        mBodyLayout.getLocationOnScreen(location);
        // Space between the body's bottom edge and the screen bottom. Example: screen 2000 px,
        // body top 900 and height 700 give a bottom of 1600 and a space of 400; a 600 px keyboard
        // then moves body and logo up by 200.
        int bodyBottomSpace = getResources().getDisplayMetrics().heightPixels
                - (location[1] + mBodyLayout.getHeight());

        // 判断软键盘是否遮挡了 Body
        if (keyboardHeight > bodyBottomSpace) {

            // 执行 Body 上移动画
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    mBodyLayout,
                    "translationY", 0,-(keyboardHeight - bodyBottomSpace));
            objectAnimator.setDuration(mAnimTime);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();

            // 执行 Logo 动画
            mLogoView.setPivotX(mLogoView.getWidth() / 2f);
            mLogoView.setPivotY(mLogoView.getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1f, mLogoScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1f, mLogoScale);
            ObjectAnimator translation = ObjectAnimator.ofFloat(mLogoView, "translationY", 0, -(keyboardHeight - bodyBottomSpace));
            animatorSet.play(translation).with(scaleX).with(scaleY);
            animatorSet.setDuration(mAnimTime);
            animatorSet.start();
        }
    }

    @Override
    public void onSoftKeyboardClosed() {

        // 执行 Body 下移动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        objectAnimator.setDuration(mAnimTime);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();

        // A logo offset of 0 means the opening animation never ran; skipping here avoids a jump
        // from 0.8 scale on a logo still at full size.
        if (mLogoView.getTranslationY() == 0) {
            return;
        }

        // 执行 Logo 动画
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLogoView, "scaleX", mLogoScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLogoView, "scaleY", mLogoScale, 1f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mLogoView, "translationY", mLogoView.getTranslationY(), 0);
        animatorSet.play(translation).with(scaleX).with(scaleY);
        animatorSet.setDuration(mAnimTime);
        animatorSet.start();
    }

    /**
     * Stores the key only on a successful response with a body; otherwise "key" stays unset and
     * the commit path fetches it again.
     */
    private void getKey() {
        EasyHttp.post(this)
                .api(new GetKeyApi().setType("login"))
                .request(new HttpCallback<HttpData<GetKey>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetKey> data) {
                        if(data!=null&&data.isSuccess()&&data.getBody()!=null){
                            String key=data.getBody().getKey();
                            UserInfoUtils.saveStringInfo(mInstance,"key",key);

                        }
                    }
                });
    }

    /**
     * A success toast, session save, Cookie header and move to HomeActivity happen only when the
     * response succeeds and carries a body; any other outcome leaves this screen open.
     */
    private void goToLogin(String pwd,String username,String key){
        EasyHttp.post(this)
                .api(new LoginApi()
                .setKey(key)
                .setUsername(username)
                .setPassword(pwd)
                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        if(data!=null&&data.isSuccess()&&data.getBody()!=null){
                            toast(R.string.login_succeed);
                            UserInfoUtils.saveToken(mInstance,data.getBody().getJSESSIONID(),data.getBody().getJeeplussessionid());
                            EasyConfig. getInstance()
                                    // 设置请求头
                                    .addHeader("Cookie", UserInfoUtils.getToken(mInstance));
                            startActivity(HomeActivity.class);
                            finish();
                        }

                    }
                });
    }

    /**
     * 显示用户隐私使用提示
     */
    private void showNewDialog() {
        // The dialog ignores Back and outside touches, so the user must choose cancel or confirm.
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        //设置布局
        dialog.setContentView(R.layout.dialog_show_new);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvContent = dialog.findViewById(R.id.tv_content);

        // 设置提示内容
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供交易相关基本功能，我们会收集、使用必要的信息。你可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”接受我们的服务。");
        // Spans use fixed character offsets into the appended text (start inclusive, end
        // exclusive, flags 0). Changing the text means updating 70/76 and 77/83, or the links will
        // cover the wrong characters.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //“用户协议”监听事件处理
                BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=7b98f63ae76d4c87bf18a3b79ff04b3e");
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.color_22d4a9));  //设置文本颜色
                // 去除下划线
                paint.setUnderlineText(false);
            }
        }, 70, 76, 0);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //“隐私政策”监听事件处理
                BrowserActivity.start(mInstance, "http://www.portal.example/h5/?id=4d7c89662268410a9a9879bec7bde74c");
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                //设置文本颜色
                paint.setColor(getResources().getColor(R.color.color_22d4a9));
                // 去除下划线
                paint.setUnderlineText(false);
            }
        }, 77, 83, 0);
        // ClickableSpan receives taps only with LinkMovementMethod set; the transparent highlight
        // stops a tapped link from being shaded.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
        tvContent.setHighlightColor(ContextCompat.getColor(this,R.color.transparent));
        // Cancel closes both the dialog and the login screen without saving the flag, so the
        // dialog appears again on the next launch.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener((view -> {
            dialog.dismiss();
            finish();
        }));
        // Confirm stores isNewApp=false with apply, which writes in the background, so later
        // launches skip the dialog.
        dialog.findViewById(R.id.tv_sure).setOnClickListener((view -> {
            dialog.dismiss();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isNewApp", false);
            editor.apply();
        }));
    }

}
