/*
 * Shows only the feedback layout; both setup hooks are empty, so the page does nothing beyond what
 * the layout defines.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

/**
 * desc   : 意见反馈
 */
public class FeedBackActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
