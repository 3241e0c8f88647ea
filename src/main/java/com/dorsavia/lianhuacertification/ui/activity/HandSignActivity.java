/*
 * Lets the user draw a signature, save it as an image file and hand its path back to the caller.
 * ButterKnife binds the views in initView. Reset clears the drawing, and close finishes with no
 * result. Confirm saves to a fresh createCameraAddress path; half a second later the handler
 * either returns that path under "path" with RESULT_OK, or hides the dialog and toasts a save
 * failure.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.f1reking.signatureview.SignatureView;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;

import java.io.IOException;

public class HandSignActivity extends MyActivity {
    @BindView(R.id.hand_sign_view)
    SignatureView handSignView;
    @BindView(R.id.close_iv)
    AppCompatImageView closeIv;
    @BindView(R.id.act_sign_sure)
    AppCompatTextView actSignSure;
    @BindView(R.id.act_sign_reset)
    AppCompatTextView actSignReset;
    @BindView(R.id.view_header)
    View viewHeader;
    private String signFilePath;
    /**
     * Built on the thread that creates the activity, so its messages run on the main thread where
     * UI work is allowed. Message 0 means the save succeeded and 1 means it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                hideDialog();
                Intent i = new Intent();
                i.putExtra("path", signFilePath);
                setResult(RESULT_OK, i);
                finish();
            } else if (msg.what == 1) {
                hideDialog();
                toast("签名保存失败");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hand_sign;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(actSignSure, actSignReset, closeIv);
        ImmersionBar.setTitleBar(this, viewHeader);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == actSignReset) {
            handSignView.clear();
        } else if (v == actSignSure) {
            // A new path on every confirm; the field holds the latest one for the handler to
            // return.
            signFilePath = FileUtils.createCameraAddress();
            showDialog();
            try {
                handSignView.save(signFilePath, true, 10);
                // Success and failure both reach the handler after 500 ms, so the dialog shown
                // above is hidden in either case.
                mHandler.sendEmptyMessageDelayed(0, 500);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(1, 500);
            }
        } else if (v == closeIv) {
            finish();
        }
    }
}
