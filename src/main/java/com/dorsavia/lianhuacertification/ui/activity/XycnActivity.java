/*
 * Menu screen of six SettingBar entries; each opens SelectDepartmentActivity with its own fixed
 * key string. The title bar's right action opens PromiseHistoryActivity. Views are bound and
 * registered for clicks in initView, and initData has nothing to load.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.widget.layout.SettingBar;

public class XycnActivity extends MyActivity {

    @BindView(R.id.tb_title_contract)
    TitleBar tbTitleContract;
    @BindView(R.id.sb_prove_matter)
    SettingBar sbProveMatter;
    @BindView(R.id.sb_approval_notice)
    SettingBar sbApprovalNotice;
    @BindView(R.id.sb_approval_replace)
    SettingBar sbApprovalReplace;
    @BindView(R.id.sb_business_self)
    SettingBar sbBusinessSelf;
    @BindView(R.id.sb_credit_fix)
    SettingBar sbCreditFix;
    @BindView(R.id.sb_initiative_promise)
    SettingBar sbInitiativePromise;

    @Override
    protected int getLayoutId() {
        return R.layout.xy_cn_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(
                sbApprovalNotice,
                sbApprovalReplace,
                sbBusinessSelf,
                sbCreditFix,
                sbInitiativePromise,
                sbProveMatter
        );
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles the title bar's right-side action by opening the history screen without passing any
     * data.
     */
    @Override
    public void onRightClick(View view) {
        //历史记录
        startActivity(PromiseHistoryActivity.class);
    }

    /**
     * Matching is by view reference, so a bar reaches its branch only if it was registered in
     * initView. Each key string is passed exactly as written.
     */
    @Override
    public void onClick(View view) {
        // 各项进入选择部门界面
        if (view == sbApprovalNotice) {
            SelectDepartmentActivity.startActivity(mInstance, "AuditReplace");
        } else if (view == sbApprovalReplace) {
            SelectDepartmentActivity.startActivity(mInstance, "informAndaccommodate");
        } else if (view == sbBusinessSelf) {
            SelectDepartmentActivity.startActivity(mInstance, "autonomic");
        } else if (view == sbCreditFix) {
            SelectDepartmentActivity.startActivity(mInstance, "repair");
        } else if (view == sbInitiativePromise) {
            SelectDepartmentActivity.startActivity(mInstance, "InitiativePromise");
        } else if (view == sbProveMatter) {
            SelectDepartmentActivity.startActivity(mInstance, "prove");
        }
    }
}
