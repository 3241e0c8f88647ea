/*
 * Shows the corporate credit inquiry entry screen. Its one wired button opens the check history
 * list, where new applications are submitted. initData loads nothing, so the screen is static.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;

/**
 * 企业征信：企业信用核查的入口（申请记录、提交申请、下载核查报告）
 */
public final class CreditInquiryActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.credit_inquiry_activity;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.sb_credit_inquiry_check);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sb_credit_inquiry_check) {
            // 企业信用核查申请记录，在那里提交新的申请
            startActivity(CheckHistoryActivity.class);
        }
    }
}
