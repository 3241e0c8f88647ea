/*
 * Builds a success notice dialog that shows one line of text and a close view. Tapping close first
 * calls the optional SuccessInterface callback and then dismisses, so the callback runs while the
 * dialog is still showing.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

public final class CheckSuccessDialog {

    public static final class Builder
            extends BaseDialog.Builder<CheckSuccessDialog.Builder>  {

        /**
         * Single-method callback that is fired only from the close view's click handler.
         */
        public interface SuccessInterface{
            void onClose();
        }

        TextView tv_txt;

        public SuccessInterface successInterface;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.check_success_dialog);
            tv_txt = findViewById(R.id.tv_txt);
            findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is optional; when none is set, the tap only dismisses.
                    if(successInterface != null){
                        successInterface.onClose();
                    }
                    dismiss();
                }
            });
        }




        public CheckSuccessDialog.Builder setTxt(String msg){
            tv_txt.setText(msg);

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            v.getId();

        }

        /**
         * This can be called after construction, because the close handler reads the field at
         * click time rather than when the handler is attached.
         */
        public Builder setSuccessInterface(SuccessInterface successInterface) {
            this.successInterface = successInterface;
            return this;
        }
    }
}
