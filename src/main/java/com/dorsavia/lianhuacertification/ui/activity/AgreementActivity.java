/*
 * Shows the agreement layout as a static page; both setup hooks are empty, so no views are looked
 * up and no request is made.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public class AgreementActivity extends MyActivity {



    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }


}
