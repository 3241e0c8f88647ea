/*
 * Shows the home screen: a city label, shortcut buttons and a short list of contracts waiting for
 * the user's signature. Layout views are bound in initView, the list and adapter are wired in
 * initData, and getSignData reloads the pending list on every onResume and whenever a
 * ContractSignFinishEvent arrives. The request parameters and each returned row are AES-processed
 * with the stored "key", and decrypted rows are parsed with Gson into dataBeanList, the list the
 * adapter displays. The city label follows LocationUtil and is refreshed on Location events and on
 * resume. Shortcuts that need a verified user first check "isReal" and may show a verification
 * dialog instead.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.base.BaseFragmentAdapter;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.event.ContractSignFinishEvent;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.ScreenUtil;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetContractListApi;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractListActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.CreditInquiryActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.InitiateProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.OtherServeActivity;
import com.dorsavia.lianhuacertification.ui.activity.SelectCityActivity;
import com.dorsavia.lianhuacertification.ui.activity.VerifiedActivity;
import com.dorsavia.lianhuacertification.ui.activity.XycnActivity;
import com.dorsavia.lianhuacertification.ui.activity.ZXingViewActivity;
import com.dorsavia.lianhuacertification.ui.adapter.HomeWaitSignAdapter;
import com.dorsavia.lianhuacertification.util.Location;
import com.dorsavia.lianhuacertification.util.LocationUtil;
import com.dorsavia.lianhuacertification.widget.XCollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public final class HomeFragment extends MyFragment<HomeActivity>  {
    private static final String TAG = "HomeFragment";

    private  XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private AppCompatImageView mSearchView;
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private AppCompatTextView  ht_xy,xy_cn,qt_qy,atv_wait_for_me_to_sign,tv_look_more;
    private View tb_title_contract;
    private HomeWaitSignAdapter adapter;
    private RecyclerView rvHomeSign;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Passed to the adapter in initData; getSignData clears and refills this same list in place
     * instead of assigning a new one, and the item click handler reads from it by position, so the
     * field should stay the one list instance.
     */
    private List<ContractInfoBean.ContractInfoDataBean> dataBeanList = new ArrayList<>();
    private RelativeLayout rlFaceNull;

    private AppCompatImageView  ivHomeSearchZxing;

    @Override
    protected void initView() {
        Log.d(TAG, "initView: ");
        ivHomeSearchZxing = findViewById(R.id.iv_home_search_zxing);
        mSearchView = findViewById(R.id.other_serve);
        ht_xy = findViewById(R.id.ht_xy);
        xy_cn = findViewById(R.id.xy_cn);
        qt_qy = findViewById(R.id.qt_qy);
        tb_title_contract  = findViewById(R.id.tb_title_contract);
        atv_wait_for_me_to_sign = findViewById(R.id.atv_wait_for_me_to_sign);
        tv_look_more = findViewById(R.id.tv_look_more);
        rvHomeSign = findViewById(R.id.rv_home_sign);
        ll_city = findViewById(R.id.ll_city);
        tv_city = findViewById(R.id.tv_city);
        // Runs after tv_city is looked up above, because showCity writes to it directly.
        showCity();
        // Only views whose ids are listed here reach onClick, so a new case in onClick also needs
        // its id added to this call.
        setOnClickListener(R.id.iv_home_search_zxing, R.id.other_serve, R.id.ht_xy, R.id.xy_cn, R.id.qt_qy,R.id.tv_look_more,R.id.iv_company_credit,R.id.ll_city);
    }

    @Override
    protected void initData() {
        rvHomeSign.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // Adds a 5dp gap, converted to pixels for the current screen density, between rows, drawn
        // in the window background colour.
        DividerItemDecoration  dividerItemDecoration = new  DividerItemDecoration(getAttachActivity(), LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(getAttachActivity(),5),getResources().getColor(R.color.windowBackground));
        rvHomeSign.addItemDecoration(dividerItemDecoration);

        adapter = new HomeWaitSignAdapter(R.layout.item_home_sign,dataBeanList,getAttachActivity());

        rvHomeSign.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_contract);
        // The position from the adapter is used directly as an index into dataBeanList, and the
        // "waitmesign" tag matches the type sent in getSignData.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            //点击跳转合同详情
            ContractInfoActivity.startActivity(getAttachActivity(),dataBeanList.get(i).getId(),"waitmesign");
        });

        // The cast requires tb_title_contract's parent to be a RelativeLayout; its height is then
        // set to the status bar height in pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tb_title_contract.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(getAttachActivity());
        tb_title_contract.setLayoutParams(layoutParams);


    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times over the fragment's life, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only in onDestroy, so events are still delivered while the
        // fragment is stopped but not yet destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The Location payload is ignored; showCity re-reads the display city from LocationUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(Location location) {
        showCity();
    }

    /**
     * 显示城市
     */
    private void showCity(){
        tv_city.setText(LocationUtil.getShowCity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContractSignFinishEvent event) {
        // Skips the refresh when getAttachActivity returns null, since the stored key is read
        // through that activity.
        if (getAttachActivity() != null){
            getSignData(UserInfoUtils.getStringInfo(getAttachActivity(),"key"));
        }
    }

    /**
     * Loads page 1 of the "waitmesign" contract list with page size 5, state "all" and an empty
     * condition, each value encrypted with key. The response list holds encrypted JSON strings,
     * one per contract, which are decrypted and parsed before being shown.
     */
    public void getSignData(String key) {

        String pageNo = "1";
        String pageSize = "5";
        String condition = "";
        String state = "all";
        String type = "waitmesign";
        // Any field not yet encrypted when an exception is thrown keeps its plaintext default set
        // above, and the request is still sent.
        try {
            condition = AESUtils.encryptToVO("", key);
            type = AESUtils.encryptToVO("waitmesign", key);
            pageNo = AESUtils.encryptToVO("1", key);
            pageSize = AESUtils.encryptToVO("5", key);
            state = AESUtils.encryptToVO("all", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new GetContractListApi().setPageNo(pageNo).setPageSize(pageSize).setType(type).setCondition(condition).setState(state)).request(new HttpCallback<HttpData<ContractInfoBean>>(this) {

            @Override
            public void onSucceed(HttpData<ContractInfoBean> result) {
                // If the result or its body is null, neither the counter label nor the list is
                // touched, so the previous values stay on screen.
                if (result != null && result.getBody() != null) {
                    ContractInfoBean body = result.getBody();
                    if (body != null && !KVUtils.isEmpty(body.getList())) {
                        if (atv_wait_for_me_to_sign != null){

                            // The count comes from body.getNum(), not from the list size: with num
                            // 12 and five rows returned, the label reads "待我签署(12)" above five
                            // items.
                            atv_wait_for_me_to_sign.setText("待我签署("+body.getNum()+")");
                        }
                        if (dataBeanList != null){
                            dataBeanList.clear();
                        }
                        try {
                            // Each entry is decrypted with the same key used for the request;
                            // entries that Gson parses to null are skipped, so the list can end up
                            // shorter than the response.
                            for (int i = 0 ; i <body.getList().size();i++){
                                String s = AESUtils.decryptToVO(body.getList().get(i),key);
                                ContractInfoBean.ContractInfoDataBean bean = new Gson().fromJson(s, ContractInfoBean.ContractInfoDataBean.class);
                                if (bean != null) {
                                    Log.d(TAG, "onSucceed: "+bean.toString());
                                    dataBeanList.add(bean);
                                }
                            }

                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else {

                        if (atv_wait_for_me_to_sign != null){

                            atv_wait_for_me_to_sign.setText("待我签署(0)");
                        }
                        if (dataBeanList != null){
                            dataBeanList.clear();
                        }
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    LinearLayout ll_city;
    AppCompatTextView tv_city;

    @SingleClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_home_search_zxing:
                // Without camera permission the scanner is opened only from the permission
                // callback; with it already granted, the code falls through to the direct start
                // below.
                if (!XXPermissions.isGrantedPermission(getAttachActivity(), "android.permission.CAMERA")) {
                    XXPermissions.with(this)
                            .permission("android.permission.CAMERA")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only part of the requested permissions was
                                    // granted, and then the scanner is not opened.
                                    if (all) {
                                        startActivity(ZXingViewActivity.class);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Only a permanent denial shows the hint and opens the system
                                    // permission settings; an ordinary denial does nothing.
                                    if (never) {
                                        toast("请在设置里面手动授权拍照权限");
                                        XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                                    }
                                }
                            });
                    // Returns so the scanner is not started before the permission result comes
                    // back.
                    return;
                }

                startActivity(ZXingViewActivity.class);
                break;

            case R.id.ht_xy:
                // "0".equals also handles a null stored value, so only the exact string "0" shows
                // the verification dialog and any other value, null included, opens the screen.
                if ("0".equals(UserInfoUtils.getStringInfo(getAttachActivity(),"isReal"))){
                    realDialog();
                }else {
                    startActivity(ContractProtocolActivity.class);
                }
                break;
            case R.id.other_serve:
                startActivity(OtherServeActivity.class);
                break;
            case R.id.xy_cn:
                if ("0".equals(UserInfoUtils.getStringInfo(getAttachActivity(),"isReal"))){
                    realDialog();
                }else {
                    startActivity(XycnActivity.class);
                }
                break;
            case R.id.qt_qy:
                if ("0".equals(UserInfoUtils.getStringInfo(getAttachActivity(),"isReal"))){
                    realDialog();
                }else {
                    InitiateProtocolActivity.startActivity(getAttachActivity(),2,"");
                }
                break;
            case R.id.tv_look_more:
                //待我签署更多
                ContractListActivity.start(getAttachActivity(),"waitmesign", getString(R.string.contract_me_Wait_for_me_to_sign),0);
                break;
            case R.id.iv_company_credit:
                //企业征信
                startActivity(new Intent(getContext(), CreditInquiryActivity.class));
                break;
                case R.id.ll_city:
                //地址更改
                startActivity(new Intent(getContext(), SelectCityActivity.class));
                break;
        }
    }

    private void realDialog() {
        // Builds a two-button dialog: the confirm button opens VerifiedActivity and dismisses the
        // dialog, while cancel only dismisses it.
        new BaseDialog.Builder<>(getAttachActivity())
                .setContentView(R.layout.dialog_real_certificate)
                .setAnimStyle(-1)
                .setOnClickListener(R.id.btn_dialog_real_ok, new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        startActivity(VerifiedActivity.class);
                        dialog.dismiss();
                    }

                }).setOnClickListener(R.id.btn_dialog_real_cancel, (BaseDialog.OnClickListener<TextView>) (dialog, view) -> {
            dialog.dismiss();

        }).show();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on every resume, so coming back from a contract or city screen reloads the pending
        // list and the city label.
        getSignData(UserInfoUtils.getStringInfo(getAttachActivity(),"key"));
        showCity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }
}
