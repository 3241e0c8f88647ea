/*
 * An activity that shows the `copy_activity` layout and does nothing in `initView` or `initData`.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public final class CopyActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
    }
}
