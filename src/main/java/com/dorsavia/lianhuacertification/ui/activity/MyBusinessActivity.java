/*
 * Shows the user's current company and lets them manage, switch, join or leave it. getBusinessInfo
 * posts MyBusinessApi, decrypts the office payload with the stored key, and parses it into
 * myBusinessBean. It then switches between the empty layout and the content layout and writes the
 * company fields to user info. myBusinessBean and isLegal are set by that load and read by the
 * click, edit and unbind handlers. A legal person's unbind goes getMemberInfo, then two
 * confirmations, then unBind; anyone else gets one confirmation and then outBind. A
 * NewBusinessEvent reloads the screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.NewBusinessEvent;
import com.dorsavia.lianhuacertification.event.UnBIndEvent;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetMemberInfoApi;
import com.dorsavia.lianhuacertification.http.request.MyBusinessApi;
import com.dorsavia.lianhuacertification.http.request.OutBusinessApi;
import com.dorsavia.lianhuacertification.http.request.UnBindBusinessApi;
import com.dorsavia.lianhuacertification.http.response.MemberBean;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.CheckPayDialog;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.dorsavia.widget.layout.SettingBar;
import com.sensetime.liveness.motion.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnActivityCallback lets startActivityForResult(JoinCompanyActivity.class, this)
 * deliver its result to onActivityResult(int, Intent) below.
 */
public class MyBusinessActivity extends MyActivity implements BaseActivity.OnActivityCallback {
    @BindView(R.id.tb_title_my_business)
    TitleBar tbTitleMyBusiness;
    @BindView(R.id.aiv_null)
    AppCompatImageView aivNull;
    @BindView(R.id.atv_null)
    AppCompatTextView atvNull;
    @BindView(R.id.btn_go_to_Join_the_company)
    AppCompatButton btnGoToJoinTheCompany;
    @BindView(R.id.rl_my_business_null)
    RelativeLayout rlMyBusinessNull;
    @BindView(R.id.icon_my_business_iv)
    ImageView iconMyBusinessIv;
    @BindView(R.id.act_my_business_name)
    AppCompatTextView actMyBusinessName;
    @BindView(R.id.act_my_business_legal_name)
    AppCompatTextView actMyBusinessLegalName;
    @BindView(R.id.sb_my_business_contract_manage)
    SettingBar sbMyBusinessContractManage;
    @BindView(R.id.sb_my_business_seal_manage)
    SettingBar sbMyBusinessSealManage;
    @BindView(R.id.sb_my_business_company_member)
    SettingBar sbMyBusinessCompanyMember;
    @BindView(R.id.sb_my_business_member_apply)
    SettingBar sbMyBusinessMemberApply;
    @BindView(R.id.my_business_content_ll)
    LinearLayout myBusinessContentLl;
    @BindView(R.id.act_switch_company)
    AppCompatTextView tvSwitchCompany;
    @BindView(R.id.sb_my_company_bag)
    SettingBar companyBag;
    @BindView(R.id.tv_unbind)
    TextView tv_unbind;
    private static final String TAG = "MyBusinessActivity";
    /**
     * Read from user info in initView; the same key decrypts the company payload and encrypts the
     * member-query parameters.
     */
    private String key;
    /**
     * Last record parsed from a decrypted response; it stays null until a load decrypts and
     * parses, and a failed request leaves the previous value in place.
     */
    private MyBusinessBean.OfficialBean myBusinessBean;
    /**
     * Set true when the record's islegalperson flag is anything but "0"; it gates the edit action
     * and picks which unbind path runs.
     */
    private boolean isLegal=false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_business;
    }

    @Override
    protected void initView() {
        // Binding must come first, because the view fields used by the next lines are null until
        // then.
        ButterKnife.bind(this);
        setOnClickListener(btnGoToJoinTheCompany,
                sbMyBusinessContractManage,
                sbMyBusinessSealManage,
                sbMyBusinessCompanyMember,
                sbMyBusinessMemberApply,
                tvSwitchCompany);
        // Loaded here so it is already set when initData starts the first request that needs it.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        // Needed for onMessageEvent to receive NewBusinessEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        tbTitleMyBusiness.setRightColor(getResources().getColor(R.color.Themecolor));
        tbTitleMyBusiness.setChildPadding(20);
        // Stays hidden until a loaded record has an id; getBusinessInfo then shows it for both
        // roles.
        tv_unbind.setVisibility(View.GONE);
    }

    @Override
    public void onRightClick(View v) {
        // The right title gets text only in the legal branch, but the guard also checks the record
        // and role, so a tap does nothing until a company with an id has loaded for a legal
        // person.
        if (myBusinessBean != null && !TextUtils.isEmpty(myBusinessBean.getId())) {
            if (isLegal){
                Intent intent = new Intent(mInstance, MyBusinessCompanyInformationActivity.class);
                intent.putExtra("companyInfo", myBusinessBean);
                startActivity(intent);
            }

        }
    }

    @OnClick(R.id.tv_unbind)
    public void onUnbindClick(){
        // A legal person may unbind only after the member check in getMemberInfo; anyone else
        // leaves the company after a single confirmation.
        if (isLegal){
            getMemberInfo();
        }else {
            new CheckPayDialog.Builder(this)
                    .setMsg("您是否要退出该企业？")
                    .setConfirm("退出")
                    .setListener(new CheckPayDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    outBind();
                }
            }).show();
        }

    }
    /**
     * Called from initData and from onMessageEvent, so each call redraws the screen and rewrites
     * the stored company values from the newest response.
     */
    private void getBusinessInfo() {
        EasyHttp.post(this).api(new MyBusinessApi())
                .request(new HttpCallback<HttpData<MyBusinessBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBusinessBean> data) {
                        if (data != null && data.getBody() != null) {
                            MyBusinessBean body = data.getBody();
                            String responseBody = null;
                            try {
                                // A failure is only logged and leaves responseBody null, which the
                                // null check after parsing handles.
                                responseBody = AESUtils.decryptToVO(body.getOffice(), key);
                                Log.d(TAG, "onSucceed: " + responseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            myBusinessBean = new Gson().fromJson(responseBody,MyBusinessBean.OfficialBean.class);
                            // A payload that does not decrypt is taken as onFail takes a failure:
                            // the empty layout shows and the stored company keys stay.
                            if (myBusinessBean == null) {
                                myBusinessContentLl.setVisibility(View.GONE);
                                rlMyBusinessNull.setVisibility(View.VISIBLE);
                                return;
                            }
                            // An empty id means the user has no company: the empty layout shows,
                            // and the right title is blanked so the edit action disappears.
                            if (TextUtils.isEmpty(myBusinessBean.getId())) {
                                rlMyBusinessNull.setVisibility(View.VISIBLE);
                                myBusinessContentLl.setVisibility(View.GONE);
                                tbTitleMyBusiness.setRightTitle("");
                                tvSwitchCompany.setVisibility(View.GONE);
                            }else {
                                rlMyBusinessNull.setVisibility(View.GONE);
                                myBusinessContentLl.setVisibility(View.VISIBLE);
                                tvSwitchCompany.setVisibility(View.VISIBLE);
                                actMyBusinessName.setText(myBusinessBean.getName());
                                actMyBusinessLegalName.setText("法人姓名："+myBusinessBean.getLegalPerson());
                                // Only the exact string "0" takes this branch and hides the member
                                // rows; "1", any other value or null fall into the legal branch.
                                // For example, a null flag gives "0".equals(null) == false, so
                                // isLegal becomes true.
                                if ("0".equals(myBusinessBean.getIslegalperson())){
                                    sbMyBusinessCompanyMember.setVisibility(View.GONE);
                                    sbMyBusinessMemberApply.setVisibility(View.GONE);
                                    tv_unbind.setVisibility(View.VISIBLE);
                                    tv_unbind.setText("退出企业");
                                    isLegal=false;
                                }else {
                                    sbMyBusinessCompanyMember.setVisibility(View.VISIBLE);
                                    sbMyBusinessMemberApply.setVisibility(View.VISIBLE);
                                    tbTitleMyBusiness.setRightTitle("修改资料");
                                    tv_unbind.setVisibility(View.VISIBLE);
                                    isLegal=true;
                                }

                            }
                            // Runs for both the empty and the filled result, so the stored company
                            // keys always match the last response that decrypted.
                            saveUserCompanyInfo(myBusinessBean);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The previous myBusinessBean, isLegal and stored company values are left
                        // as they were.
                        myBusinessContentLl.setVisibility(View.GONE);
                        rlMyBusinessNull.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Writes the same five user-info keys in both branches, so a user without a company ends with
     * all five set to "" rather than keeping values from an earlier company.
     */
    private void saveUserCompanyInfo(MyBusinessBean.OfficialBean body) {
        if (TextUtils.isEmpty(body.getId())) {
            UserInfoUtils.saveStringInfo(mInstance, "companyId", "");
            UserInfoUtils.saveStringInfo(mInstance, "companyNum", "");
            UserInfoUtils.saveStringInfo(mInstance, "companyName", "");
            UserInfoUtils.saveStringInfo(mInstance, "isLegalPerson", "");
            UserInfoUtils.saveStringInfo(mInstance, "legalName", "");
        } else {
            UserInfoUtils.saveStringInfo(mInstance, "companyId", body.getId());
            UserInfoUtils.saveStringInfo(mInstance, "companyNum", body.getCreditNum());
            UserInfoUtils.saveStringInfo(mInstance, "companyName", body.getName());
            UserInfoUtils.saveStringInfo(mInstance, "isLegalPerson", body.getIslegalperson());
            UserInfoUtils.saveStringInfo(mInstance, "legalName", body.getLegalPerson());
        }
    }

    @Override
    protected void initData() {
        // The first load starts when the screen opens; later reloads come only from
        // NewBusinessEvent.
        getBusinessInfo();

    }

    @SingleClick
    @Override
    public void onClick(View view) {

        // Menu position 0 opens the company information screen with no extra, which is the create
        // path. Position 1 opens JoinCompanyActivity for a result, and RESULT_OK then closes this
        // screen.
        if (view == btnGoToJoinTheCompany) {
            new MenuDialog.Builder(MyBusinessActivity.this)
                    .setList(R.string.my_business_create_a_business,R.string.my_business_join_the_company)
                    .setListener((MenuDialog.OnListener<String>) (dialog, position, data) -> {
                        if (position == 0) {
                            startActivity(MyBusinessCompanyInformationActivity.class);
                        } else if (position == 1) {
                            startActivityForResult(JoinCompanyActivity.class, this);
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                    .show();

        } else if (view == sbMyBusinessContractManage) {
            // This branch and the ones after it take the company id from myBusinessBean, so they
            // depend on a record having been loaded.
            ContractListActivity.startFromCompany(mInstance,myBusinessBean.getId(),"合同管理");
        } else if (view == sbMyBusinessSealManage) {
            Intent intent = new Intent(mInstance, SealManageActivity.class);
            intent.putExtra("companyId", myBusinessBean.getId());
            // The raw islegalperson string is passed on unchanged, so the seal screen gets "0",
            // "1" or whatever the server sent.
            intent.putExtra("islegal", myBusinessBean.getIslegalperson());
            startActivity(intent);
        } else if (view == sbMyBusinessCompanyMember) {
            CompanyMemberActivity.start(mInstance, myBusinessBean.getId(),"1");

        } else if (view == sbMyBusinessMemberApply) {
            MemberApplyActivity.start(mInstance, myBusinessBean.getId(), "2");

        }else if (view == tvSwitchCompany){
            startActivity(SwitchCompanyActivity.class);
        }
    }
    @OnClick(R.id.sb_my_company_bag)
    public void onBagClick(){
        startActivity(CompanyPurseActivity.class);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewBusinessEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the view changes that
        // getBusinessInfo makes run there.
        getBusinessInfo();
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
        // Only a successful join closes this screen; a cancelled or failed join leaves it open as
        // it was.
        if (resultCode==Activity.RESULT_OK){
            //加入企业成功 关闭本页面
            finish();
        }
    }
    /**
     * Each of the four values starts as a plain default. If encryption throws partway through, the
     * values already encrypted are kept and the rest go out as these defaults.
     */
    private void getMemberInfo() {
        String id = myBusinessBean.getId();
        String flag = "1";
        String pageNo = "";
        String pageSize = "10";
        try {
            id = AESUtils.encryptToVO(myBusinessBean.getId(), key);
            flag = AESUtils.encryptToVO("1", key);
            pageNo = AESUtils.encryptToVO("1", key);
            pageSize = AESUtils.encryptToVO("10", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new GetMemberInfoApi().setOfficeid(id)
                .setFlag(flag)
                .setPageNo(pageNo)
                .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> data) {
                        if (data != null && data.getBody() != null) {

                            // Only the first page of at most ten members is fetched, which is
                            // enough to tell one from many. A size of 2 or more blocks unbinding
                            // and offers member removal. A size of 1 (the user alone) or 0 leads
                            // to the unbind confirmation.
                            if (data.getBody().getList().size() > 1) {
                                //弹窗提示 成员大于一人 不能执行解绑操作
                                new CheckPayDialog.Builder(MyBusinessActivity.this)
                                        .setMsg("请先移除所有成员，再进行企业解绑")
                                        .setConfirm("去移除")
                                        .setListener(new CheckPayDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // The confirm action opens the company member screen
                                                // with the same "1" flag that the member row in
                                                // onClick uses.
                                                CompanyMemberActivity.start(mInstance,myBusinessBean.getId(), "1");
                                            }
                                        })
                                        .show();

                            } else {
                                //弹窗提示 成员只有一人 可以解绑
                                new CheckPayDialog.Builder(MyBusinessActivity.this)
                                        .setMsg("您是否要解绑该企业？")
                                        .setConfirm("解绑")
                                        .setListener(new CheckPayDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // The first dialog is dismissed before the second
                                                // opens, so unbinding needs two separate
                                                // confirmations.
                                                dialog.dismiss();
                                                showUnbindDialog();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * Second confirmation step; unBind runs only from its confirm button, and dismissing the
     * dialog changes nothing.
     */
    private void showUnbindDialog() {
        new CheckPayDialog.Builder(this)
                .setMsg("真的要解绑该企业？")
                .setConfirm("解绑")
                .setListener(new CheckPayDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        unBind();
                    }
                }).show();
    }

    /**
     * Sends the company id as plain text, unlike getMemberInfo, which encrypts it with key.
     */
    private void unBind() {
        String id = myBusinessBean.getId();
        EasyHttp.post(this).api(new UnBindBusinessApi()
                .setCompanyId(id))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> data) {
                        // The response body is not read. Posting UnBIndEvent before finishing
                        // tells subscribers that the company was unbound.
                        EventBus.getDefault().post(new UnBIndEvent());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen stays open and no event is posted.
                        super.onFail(e);
                    }
                });
    }
    private void outBind() {
        // A GET request keyed only by the current user id from user info; no company id is sent.
        EasyHttp.get(this).api(new OutBusinessApi()
                .setUserid(UserInfoUtils.getUserId(this)))
                .request(new HttpCallback<HttpData<MemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberBean> data) {
                        // On success the user sees a toast and the screen closes; on failure it
                        // stays open.
                        ToastUtil.show(MyBusinessActivity.this,"退出企业成功");
                            finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
