/*
 * A message dialog with confirm and cancel buttons; either button dismisses through autoDismiss
 * and then calls the matching listener method.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

/**
 * desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder
            extends UIDialog.Builder<MessageDialog.Builder> {

        private OnListener mListener;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public MessageDialog.Builder setMessage(CharSequence text) {
            // The text goes straight into the view, so the message can be set at any time before
            // the dialog is shown.
            mMessageView.setText(text);
            return this;
        }

        public MessageDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so a listener only has to implement onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
