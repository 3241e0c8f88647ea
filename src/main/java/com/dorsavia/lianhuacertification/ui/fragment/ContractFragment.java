/*
 * Contract home tab that shows six contract categories with their counts, a tab row choosing the
 * scope, and the current company with a link to switch companies. The selected tab index,
 * tab_select, is shared state: getContractNum turns it into the scope sent to the server, and the
 * click handler passes it to the list and promise screens. Counts reload on every onResume and
 * every tab change. Business info, fetched in initView and again in onResume, decides whether the
 * company switch row is visible.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetContractNumApi;
import com.dorsavia.lianhuacertification.http.response.GetContractNumBean;
import com.dorsavia.lianhuacertification.ui.activity.ContractListActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.SwitchCompanyActivity;
import com.dorsavia.lianhuacertification.ui.activity.WaitPromiseActivity;
import com.dorsavia.lianhuacertification.util.MyBussinessUtil;
import com.dorsavia.widget.layout.SettingBar;

/**
 * 合同
 */
public final class ContractFragment extends MyFragment<HomeActivity> {

    private static final String TAG = "ContractFragment";

    /**
     * Filled from R.array.promise_tab; the selected position is kept in tab_select.
     */
    TabLayout tab_device;
    private SettingBar sbMeInitiated; //我发起的
    private SettingBar sbMeReceived; //我收到的
    private SettingBar sbOppositionContract; //异议合同
    private SettingBar sbMeWaitFormetoSign; //等我签
    private SettingBar sbMeWaitForOthertoSign; //等他人签
    private SettingBar sbMeSigned; //已签完
    SettingBar sb_company_name;
    LinearLayout ll_change;
    TextView tv_change;
    /**
     * Tab index: 0 means "all", 1 "user" and 2 "office" in getContractNum. It starts at 0,
     * matching the first tab.
     */
    int tab_select = 0;
    private LinearLayout ll_contract_search;
    private String key;

    public static ContractFragment newInstance() {
        return new ContractFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contract_fragemnt;
    }


    @Override
    protected void initView() {
        Log.d(TAG, "initView: ");
        sbMeInitiated = findViewById(R.id.sb_me_initiated);
        sbMeReceived = findViewById(R.id.sb_me_received);
        sbOppositionContract = findViewById(R.id.sb_opposition_contract);
        sbMeWaitFormetoSign = findViewById(R.id.sb_me_Wait_for_me_to_sign);
        sbMeWaitForOthertoSign = findViewById(R.id.sb_me_Wait_for_others_to_sign);
        sbMeSigned = findViewById(R.id.sb_me_signed);
        tab_device = findViewById(R.id.tab_device);
        ll_change = findViewById(R.id.ll_change);
        sb_company_name = findViewById(R.id.sb_company_name);
        tv_change = findViewById(R.id.tv_change);
        // Shows the stored company name right away; the business callback below sets it again once
        // the lookup answers.
        sb_company_name.setLeftText(UserInfoUtils.getStringInfo(getContext(), "companyName"));
        ll_contract_search = findViewById(R.id.ll_contract_search);

        // Only these ids are routed to onClick, so a view whose id is not listed here never
        // reaches the switch.
        setOnClickListener(R.id.sb_me_initiated, R.id.sb_me_received, R.id.sb_opposition_contract,
                R.id.sb_me_Wait_for_me_to_sign, R.id.sb_me_Wait_for_others_to_sign, R.id.sb_me_signed,
                R.id.ll_contract_search, R.id.sb_wait_cn, R.id.sb_over_cn, R.id.tv_change);
        // Tabs are added before the listener is registered, so their initial selection fires no
        // count request; onResume loads the first counts.
        for (String tab : getResources().getStringArray(R.array.promise_tab)) {
            tab_device.addTab(tab_device.newTab().setText(tab));
        }
        tab_device.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new scope first, because getContractNum reads tab_select to build
                // its request.
                tab_select = tab.getPosition();
                getContractNum();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // When the user has a business, the switch row is shown and the company name is read
        // again; otherwise the row is hidden.
        MyBussinessUtil.getBusinessInfo(getContext(), this, this, new MyBussinessUtil.BussinessInterFace() {
            @Override
            public void haveBussiness(boolean bussiness) {
                if (bussiness) {
                    ll_change.setVisibility(View.VISIBLE);
                    sb_company_name.setLeftText(UserInfoUtils.getStringInfo(getContext(), "companyName"));
                } else {
                    ll_change.setVisibility(View.GONE);

                }
            }
        });
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(getAttachActivity(), "key");
    }

    @Override
    public void onClick(View v) {

        // Each category entry opens ContractListActivity with its server category key, its own
        // label as the title and the current tab. For example, tapping the initiated entry on tab
        // 2 passes "isponsor" with scope index 2.
        switch (v.getId()) {
            case R.id.ll_contract_search:
                startActivity(SearchContractActivity.class);
                break;
            case R.id.sb_me_initiated:
                ContractListActivity.start(getAttachActivity(), "isponsor", sbMeInitiated.getLeftText().toString(), tab_select);
                break;
            case R.id.sb_me_received:
                ContractListActivity.start(getAttachActivity(), "ireception", sbMeReceived.getLeftText().toString(), tab_select);
                break;
            case R.id.sb_me_Wait_for_me_to_sign:
                ContractListActivity.start(getAttachActivity(), "waitmesign", sbMeWaitFormetoSign.getLeftText().toString(), tab_select);
                break;
            case R.id.sb_me_Wait_for_others_to_sign:
                ContractListActivity.start(getAttachActivity(), "waithesign", sbMeWaitForOthertoSign.getLeftText().toString(), tab_select);
                break;
            case R.id.sb_me_signed:
                ContractListActivity.start(getAttachActivity(), "overcontract", sbMeSigned.getLeftText().toString(), tab_select);
                break;
            case R.id.sb_opposition_contract:
                ContractListActivity.start(getAttachActivity(), "objection", sbOppositionContract.getLeftText().toString(), tab_select);
                break;
            // Pending promises open WaitPromiseActivity with only the tab position; the finished
            // entry below adds type 1 to the same screen.
            case R.id.sb_wait_cn:
                Intent intent = new Intent(getContext(), WaitPromiseActivity.class);
                intent.putExtra("position",tab_select);
                startActivity(intent);
                break;
            case R.id.sb_over_cn:
                Intent signedPromiseIntent = new Intent(getContext(), WaitPromiseActivity.class);
                signedPromiseIntent.putExtra("type", 1);
                signedPromiseIntent.putExtra("position",tab_select);
                startActivity(signedPromiseIntent);
                break;
            case R.id.tv_change:
                startActivity(SwitchCompanyActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Repeats the business lookup from initView on every resume, so a company switched in
        // SwitchCompanyActivity shows on return. Each view is null-checked before use.
        MyBussinessUtil.getBusinessInfo(getContext(), this, this, new MyBussinessUtil.BussinessInterFace() {
            @Override
            public void haveBussiness(boolean bussiness) {
                if (bussiness) {
                    if (ll_change != null) {
                        ll_change.setVisibility(View.VISIBLE);
                    }
                    if (sb_company_name != null) {
                        sb_company_name.setLeftText(UserInfoUtils.getStringInfo(getContext(), "companyName"));
                    }
                } else {
                    if (ll_change != null) {
                        ll_change.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Counts are reloaded for the current tab before the base onResume runs.
        getContractNum();
        super.onResume();
    }

    /**
     * Maps the tab index to the request scope: 1 gives "user", 2 gives "office", and any other
     * value stays "all".
     */
    private void getContractNum() {
        String selectType = "all";
        if (tab_select == 1) {
            selectType = "user";
        } else if (tab_select == 2) {
            selectType = "office";
        }
        // Posts the scope and fills the right-hand counts of the six entries from the response
        // body.
        EasyHttp.post(this)
                .api(new GetContractNumApi().setSelectType(selectType))
                .request(new OnHttpListener<HttpData<GetContractNumBean>>() {

                    @Override
                    public void onSucceed(HttpData<GetContractNumBean> result) {
                        if (result != null && result.getBody() != null) {
                            GetContractNumBean bean = result.getBody();
                            String ireception = bean.getIreception();
                            String isponsor = bean.getIsponsor();
                            String overcontract = bean.getOvercontract();
                            String waithesign = bean.getWaithesign();
                            String waitmesign = bean.getWaitmesign();
                            String objection = bean.getObjection();
                            // A count of "0" is shown as blank, so only nonzero counts appear. For
                            // example, isponsor "3" shows "3", while "0" shows nothing.
                            sbMeInitiated.setRightText("0".equals(isponsor) ? "" : isponsor);
                            sbMeReceived.setRightText("0".equals(ireception) ? "" : ireception);
                            sbOppositionContract.setRightText("0".equals(objection) ? "" : objection);
                            sbMeWaitFormetoSign.setRightText("0".equals(waitmesign) ? "" : waitmesign);
                            sbMeWaitForOthertoSign.setRightText("0".equals(waithesign) ? "" : waithesign);
                            sbMeSigned.setRightText("0".equals(overcontract) ? "" : overcontract);
                        }
                    }

                    // Failures are ignored, which leaves the previously shown counts in place.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
