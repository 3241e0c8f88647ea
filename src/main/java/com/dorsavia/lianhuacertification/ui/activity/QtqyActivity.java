/*
 * Shows a single next button, found by id in initView; tapping it opens ContractSignActivity
 * without any extras, and initData loads nothing.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public class QtqyActivity extends MyActivity {
    private AppCompatButton bNext;

    @Override
    protected int getLayoutId() {
        return R.layout.qt_qy_activity;
    }

    @Override
    protected void initView() {
        bNext = findViewById(R.id.btn_login_next);

        setOnClickListener(bNext);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == bNext) {
            startActivity(ContractSignActivity.class);
        }
    }
}
