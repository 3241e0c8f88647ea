/*
 * Builds a confirm/cancel dialog on the UIDialog builder, with a custom body holding a message and
 * a confirm label. When onClick gets the confirm or cancel view, it runs autoDismiss first and
 * then passes the dialog to the matching callback on the listener set through setListener. The
 * builder also registers itself as a show listener, and that hook does nothing.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

public final class CheckPayDialog {

    /**
     * onCancel has an empty default, so callers that only care about confirmation need to
     * implement only onConfirm.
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

    public static final class Builder
            extends UIDialog.Builder<CheckPayDialog.Builder>
            implements BaseDialog.OnShowListener {

        private CheckPayDialog.OnListener mListener;
        TextView tv_msg;
        AppCompatTextView tv_confirm;

        public Builder(Context context) {
            super(context);
            // The custom layout is set before the lookups below so that the message and confirm
            // views can be found.
            setCustomView(R.layout.check_pay_dialog);
            tv_msg = findViewById(R.id.tv_msg);
            tv_confirm = findViewById(R.id.tv_ui_confirm);
            addOnShowListener(this);
        }

        public CheckPayDialog.Builder setMsg(CharSequence text){
            tv_msg.setText(text);
            return this;
        }
        public CheckPayDialog.Builder setListener(CheckPayDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Overrides the base setConfirm and writes the label directly to the confirm view found in
         * the constructor.
         */
        @Override
        public CheckPayDialog.Builder setConfirm(CharSequence text){
            tv_confirm.setText(text);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids other than confirm and cancel are ignored, and a null listener still lets
            // autoDismiss run for either button.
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

        @Override
        public void onShow(BaseDialog dialog) {

        }
    }
}
