/*
 * Builds a simple message dialog: the builder inflates its layout, shows the text passed to
 * setMsg, and dismisses itself when the close view is tapped.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

public final class CheckAreaDialog {

    public static final class Builder
            extends BaseDialog.Builder<CheckAreaDialog.Builder>  {

        TextView tv_msg;

        String msg;

        public Builder(Context context) {
            super(context);
            // The layout has to be set before the findViewById calls below, because they look the
            // views up inside it.
            setContentView(R.layout.check_area_dialog);
            tv_msg = findViewById(R.id.tv_msg);
            findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }




        /**
         * The text goes straight into the message view and is also kept in the msg field, so calls
         * can be chained before show.
         */
        public CheckAreaDialog.Builder setMsg(String msg){
            tv_msg.setText(msg);
            this.msg = msg;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
