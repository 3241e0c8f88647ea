/*
 * Verifies the signed-in user with an SMS code. The builder fills the phone field from the stored
 * mobile and reads the stored key once. The countdown view requests a code, and confirm sends the
 * code to the server for checking. Phone and code are encrypted with that key before sending.
 * Because auto-dismiss is off, the dialog closes only on cancel or a successful check, which
 * reports the plain phone and code.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.CodeVerifyApi;
import com.dorsavia.lianhuacertification.http.request.GetCodeApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.widget.view.CountdownView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

/**
 * desc   : 身份校验对话框：给手机号发短信验证码，校验通过后回调
 */
public final class SafeDialog {

    public static final class Builder
            extends UIDialog.Builder<SafeDialog.Builder> {

        private OnListener mListener;

        private final EditText mPhoneView;
        private final EditText mCodeView;
        private final CountdownView mCountdownView;

        /** 加密用的 key（登录时保存） */
        private final String mKey;

        public Builder(Context context) {
            super(context);
            setTitle("安全验证");
            setCustomView(R.layout.dialog_safe);
            mPhoneView = findViewById(R.id.et_safe_phone);
            mCodeView = findViewById(R.id.et_safe_code);
            mCountdownView = findViewById(R.id.cv_safe_countdown);
            // The countdown view is registered here; the confirm and cancel views reach the same
            // onClick.
            setOnClickListener(mCountdownView);

            // Read once, so every request from this dialog uses the key stored when the builder
            // was created.
            mKey = UserInfoUtils.getStringInfo(context, "key");
            // 校验的是当前登录的手机号，不可修改
            mPhoneView.setText(UserInfoUtils.getStringInfo(context, "mobile"));
            // 校验通过后才销毁
            setAutoDismiss(false);
        }

        public SafeDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cv_safe_countdown) {
                // Only the length is checked: exactly 11 characters passes, whatever they are.
                if (mPhoneView.getText().toString().length() != 11) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
                // The countdown starts only in sendCode's onSucceed, so a failed send leaves it
                // ready for another try.
                sendCode();
            } else if (id == R.id.tv_ui_confirm) {
                if (mPhoneView.getText().toString().length() != 11) {
                    ToastUtils.show(R.string.common_phone_input_error);
                    return;
                }
                if (mCodeView.getText().toString().isEmpty()) {
                    ToastUtils.show(R.string.common_code_input_hint);
                    return;
                }
                verifyCode();
            } else if (id == R.id.tv_ui_cancel) {
                // Cancel calls dismiss directly, because autoDismiss was switched off in the
                // constructor.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * 发送短信验证码，手机号加密后和 key 一起发
         */
        private void sendCode() {
            // The stored key is sent in the request alongside the encrypted phone.
            EasyHttp.post(getLifecycle())
                    .api(new GetCodeApi()
                            .setKey(mKey)
                            .setPhone(encrypt(mPhoneView.getText().toString())))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            ToastUtils.show(R.string.common_code_send_hint);
                            mCountdownView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /**
         * 校验验证码，通过后回调手机号和验证码
         */
        private void verifyCode() {
            // Phone and code are captured before the request, so the callback reports the values
            // that were sent, even if the fields change in the meantime.
            final String phone = mPhoneView.getText().toString();
            final String code = mCodeView.getText().toString();
            EasyHttp.post(getLifecycle())
                    .api(new CodeVerifyApi()
                            .setPhone(encrypt(phone))
                            .setCode(encrypt(code)))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // Dismissing only on success keeps the dialog open after a failed
                            // check, with the error shown as a toast.
                            dismiss();
                            if (mListener != null) {
                                mListener.onConfirm(getDialog(), phone, code);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /** 加密失败时发原文 */
        private String encrypt(String text) {
            try {
                // On success this returns the AES output of the text with the stored key; on any
                // exception it prints the error and returns the input unchanged.
                return AESUtils.encryptToVO(text, mKey);
            } catch (Exception e) {
                e.printStackTrace();
                return text;
            }
        }

        private LifecycleOwner getLifecycle() {
            // The requests are tied to the context's lifecycle only when the context is a
            // LifecycleOwner.
            return getContext() instanceof LifecycleOwner ? (LifecycleOwner) getContext() : null;
        }
    }

    /**
     * onConfirm receives the phone and code as typed, not the encrypted values sent to the server.
     */
    public interface OnListener {

        /**
         * 校验通过时回调
         */
        void onConfirm(BaseDialog dialog, String phone, String code);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
