/*
 * Shows a screen with three setting rows, which initView finds by id and registers for clicks with
 * setOnClickListener. initData loads no data, and onClick has an empty body, so a tap on any of
 * the three rows changes nothing on this screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.widget.layout.SettingBar;

public class QCActivity extends MyActivity {
    private SettingBar sbSettingCreditSignBusinessLicense;
    private SettingBar sbSettingICPCertificate;
    private SettingBar sbSettingInternetCultureBusinessLicense;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_q_c;
    }

    @Override
    protected void initView() {
        sbSettingCreditSignBusinessLicense = findViewById(R.id.sb_setting_credit_sign_business_license);
        sbSettingICPCertificate = findViewById(R.id.sb_setting_ICP_certificate);
        sbSettingInternetCultureBusinessLicense = findViewById(R.id.sb_setting_Internet_culture_business_license);

        setOnClickListener(sbSettingCreditSignBusinessLicense, sbSettingICPCertificate, sbSettingInternetCultureBusinessLicense);

    }

    @Override
    protected void initData() {

    }

    /**
     * Taps on all three rows arrive here, and no row is told apart from the others.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
    }

}
