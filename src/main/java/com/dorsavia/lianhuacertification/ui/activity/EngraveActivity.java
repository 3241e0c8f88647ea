/*
 * Shows the engrave_activity layout with two bound text views and a clickable iv_change view; its
 * setup, data-loading and click methods hold no statements, so the screen only displays the
 * layout.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public final class EngraveActivity extends MyActivity{


    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_code)
    TextView tv_code;

    @Override
    protected int getLayoutId() {
        return R.layout.engrave_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_change)
    public void onChangeClick() {

    }
}
