/*
 * Shows the signed-in user's profile tab: avatar, masked name and phone, real-name status and
 * company. initData fills these from locally stored user info, and EventBus events and onResume
 * keep them current. A UserInfoChangeEvent patches one cached field and its view in place. Other
 * events call getUserInfo, which fetches the user from the server, decrypts it with the stored
 * key, saves it and reruns initData. Clicks open other screens or bottom menu dialogs, and My
 * Business and the performance report require isReal to be "1", otherwise showing the verification
 * prompt.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.event.NewBusinessEvent;
import com.dorsavia.lianhuacertification.event.UnBIndEvent;
import com.dorsavia.lianhuacertification.event.UserInfoChangeEvent;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.UserInfoApi;
import com.dorsavia.lianhuacertification.http.response.UserInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.other.AppConfig;
import com.dorsavia.lianhuacertification.ui.activity.BrowserActivity;
import com.dorsavia.lianhuacertification.ui.activity.DiffInputActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.JoinCompanyActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessCompanyInformationActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyPurseActivity;
import com.dorsavia.lianhuacertification.ui.activity.PersonalDataActivity;
import com.dorsavia.lianhuacertification.ui.activity.SettingsActivity;
import com.dorsavia.lianhuacertification.ui.activity.SwitchCompanyActivity;
import com.dorsavia.lianhuacertification.ui.activity.VerifiedActivity;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.dorsavia.lianhuacertification.util.MyBussinessUtil;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.AllRoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted by HomeActivity; it implements OnActivityCallback so the startActivityForResult call in
 * onClick can hand its result back to this fragment.
 */
public final class MeFragment extends MyFragment<HomeActivity> implements BaseActivity.OnActivityCallback {
    private  final static  String  TAG= "MeFragment";
    public static MeFragment newInstance() {
        return new MeFragment();
    }
    private AppCompatTextView act_join_company;
    private AppCompatTextView  atv_enterprise;
    /**
     * Set from stored info in initData and forced to "1" by a real-name change event; the My
     * Business and performance report clicks read it to decide whether to proceed.
     */
    private  String isReal;
    private  String portrait;
    private  String companyName;
    private  AppCompatTextView atv_name_phone;//用户名和手机号
    /**
     * name and mobile are cached so either event case can rebuild the combined label when only the
     * other part changes.
     */
    private String name;
    private  String  mobile;
    private AllRoundImageView  aivPic;
    private AppCompatTextView act_real_status;//是否实名
    SettingBar sb_change_business;

    @Override
    protected int getLayoutId() {

        return R.layout.me_fragment;
    }

    @Override
    protected void initView() {
        // Views are looked up here before initData or any event handler touches them, and every id
        // passed to setOnClickListener below is routed to onClick.
        aivPic = findViewById(R.id.aiv_pic);
        atv_name_phone = findViewById(R.id.atv_name_phone);
        act_join_company = findViewById(R.id.act_join_company);
        atv_enterprise = findViewById(R.id.atv_enterprise);
        sb_change_business=findViewById(R.id.sb_change_business);
        act_real_status=findViewById(R.id.act_real_status);
        setOnClickListener(
                R.id.rl_user_base_info,
                R.id.sb_me_personal_data_money,
                R.id.sb_personal_data_my_business,
                R.id.sb_personal_data_performance_report,
                R.id.sb_personal_data_feedback,
                R.id.sb_personal_data_contact_us,
                R.id.act_join_company,
                R.id.sb_change_business);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment is started again, and EventBus throws if the same
        // subscriber registers twice, so the check lets repeated starts pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from being called on a subscriber EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(NewBusinessEvent event) {
        // A new business changes the user record on the server, so the whole profile is fetched
        // again rather than patched locally.
        getUserInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangeEvent event) {
        // Each type patches one cached field and its view; empty change content is ignored, and
        // any type other than 1 to 4 has no effect.
        switch (event.getType()) {
            case 1://手机号变更
                if (!TextUtils.isEmpty(event.getChangeContent())) {
                    mobile=event.getChangeContent();
                    // Rebuilds the label from the new mobile and the name cached by initData, both
                    // passed through the StringUtils masking helpers.
                    atv_name_phone.
                            setText(StringUtils.replaceNameX(name) + "(" + StringUtils.changeMiddlePassword(mobile) + ")");
                }
                break;
            case 2://实名
                if (!TextUtils.isEmpty(event.getChangeContent())) {
                    // Marks the user verified locally so the gated clicks open at once, without
                    // waiting for a refetch.
                    isReal="1";
                    name=event.getChangeContent();
                    atv_name_phone.
                            setText(StringUtils.replaceNameX(name) + "(" + StringUtils.changeMiddlePassword(mobile) + ")");
act_real_status.setText("已实名");
act_real_status.setTextColor(getColor(R.color.Themecolor));

                }
                break;
            case 3://加入企业
                if (!TextUtils.isEmpty(event.getChangeContent())) {
                    companyName = event.getChangeContent();
                    atv_enterprise.setText(companyName);
                    // Once a company name is known the join link is hidden.
                    act_join_company.setVisibility(View.GONE);
                }
                break;
            case 4://头像变更
                if (!TextUtils.isEmpty(event.getChangeContent())) {
                    portrait = StringUtils.isHttp(event.getChangeContent());
                    GlideApp.with(getAttachActivity())
                            .load(portrait)
                            .placeholder(R.drawable.avatar_placeholder_ic)
                            .error(R.drawable.avatar_placeholder_ic)
                            .circleCrop()
                            .into(aivPic);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBindEvent(UnBIndEvent event) {
           // Unbinding also changes the server-side record, so the profile is refetched the same
           // way as for a new business.
           getUserInfo();
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: ");
        // Every value comes from the local user store; because getUserInfo saves before calling
        // this method again, a rerun redraws all views from the fresh record.
        name=UserInfoUtils.getStringInfo(getAttachActivity(),"name");
        mobile=UserInfoUtils.getStringInfo(getAttachActivity(),"mobile");
        isReal=UserInfoUtils.getStringInfo(getAttachActivity(),"isReal");
        portrait=StringUtils.isHttp(UserInfoUtils.getStringInfo(getAttachActivity(),"portrait"));
        companyName=UserInfoUtils.getStringInfo(getAttachActivity(),"companyName");
        // With no portrait no load is started, so the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(portrait)) {

            GlideApp.with(getAttachActivity())
                    .load(portrait)
                    .placeholder(R.drawable.avatar_placeholder_ic)
                    .error(R.drawable.avatar_placeholder_ic)
                    .circleCrop()
                    .into(aivPic);
        }
// The label is written only when both name and mobile are present; otherwise it keeps its previous
// text.
if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(mobile)){
    // An 11-character name is cut to its last four characters, indexes 7 to 10; for example
    // abcdefg1234 becomes 1234 before masking.
    if (name.length() == 11) {
        name = name.substring(7, name.length());
    }
    atv_name_phone.
            setText(StringUtils.replaceNameX(name) + "(" + StringUtils.changeMiddlePassword(mobile) + ")");
}
// Only "1" shows the verified label, as the click handlers require.
if ("1".equals(isReal)){
    act_real_status.setText("已实名");
    act_real_status.setTextColor(getColor(R.color.Themecolor));
}else {
    act_real_status.setText("未实名");
    act_real_status.setTextColor(getColor(R.color.textColorHint));
}

        // An empty or missing companyName shows the not-joined text and keeps the join link; any
        // name hides the link.
        if (TextUtils.isEmpty(companyName)) {
            atv_enterprise.setText("未加入企业");
            act_join_company.setText("（加入企业）");
        } else {
            atv_enterprise.setText(companyName);
            act_join_company.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class default for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onRightClick(View view) {

        // The title bar's right action opens the settings screen.
        startActivity(SettingsActivity.class);
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sb_change_business:
                startActivity(SwitchCompanyActivity.class);
                break;
            case R.id.rl_user_base_info:
                // Started for a result with this fragment as the callback, which is what the
                // OnActivityCallback interface is for.
                startActivityForResult(PersonalDataActivity.class, this);
                break;
            case R.id.sb_me_personal_data_money:
                startActivity(MyPurseActivity.class);
                break;
            case R.id.sb_personal_data_feedback:
                DiffInputActivity.startActivity(getAttachActivity(),"","2");
                break;
            case   R.id.sb_personal_data_contact_us:
                new MenuDialog.Builder(getContext())
                        .setList(R.string.dialog_time,R.string.dialog_phone,R.string.dialog_next_phone)
                        .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {

                            // Position 0 is the first list entry and has no action; positions 1
                            // and 2 open the dialer with a number filled in, and ACTION_DIAL only
                            // prefills it, leaving the user to place the call.
                            if (position==1){
                                Intent intent=new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "0100-5550001");
                                intent.setData(data);
                                startActivity(intent);
                            }else if (position==2){
                                Intent intent=new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "0100-5550002");
                                intent.setData(data);
                                startActivity(intent);
                            }

                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                        .show();

                break;
            case R.id.act_join_company:

                new MenuDialog.Builder(getContext())
                        .setList(R.string.my_business_create_a_business, R.string.my_business_join_the_company)
                        .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                            // Position 0 creates a company, passing companyType 2 to the
                            // information screen; position 1 opens the screen for joining an
                            // existing company.
                            if (position == 0) {
                                Intent intent = new Intent(getContext(), MyBusinessCompanyInformationActivity.class);
                                intent.putExtra("companyType", 2);
                                startActivity(intent);
                            } else if (position == 1) {
                                startActivity(JoinCompanyActivity.class);
                            }

                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                        .show();

                break;
            case R.id.sb_personal_data_my_business:
                // Unverified users get the verification prompt instead of the business screen.
                if ("1".equals(isReal)){
                    startActivity(MyBusinessActivity.class);
                }else {
                    realDialog();
                }
                break;
            case R.id.sb_personal_data_performance_report:
                if ("1".equals(isReal)){
                    // Only an isLegalPerson value of "1" selects the office report; everyone else
                    // gets the user report, for example user id 42 as a legal person opens the
                    // report URL followed by ?id=42&type=office&isShowTitle=1.
                    if ("1".equals(UserInfoUtils.getStringInfo(getAttachActivity(),"isLegalPerson"))){
                        BrowserActivity.start( getAttachActivity(),AppConfig.getReportUrl()+"?id="+UserInfoUtils.getUserId(getAttachActivity())+"&type=office&isShowTitle=1",2,"履约报告");
                    }else {
                        BrowserActivity.start( getAttachActivity(),AppConfig.getReportUrl()+"?id="+UserInfoUtils.getUserId(getAttachActivity())+"&type=user&isShowTitle=1",2,"履约报告");
                    }

                }else {
                    realDialog();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Shared prompt for unverified users: OK opens VerifiedActivity and then dismisses, Cancel
     * only dismisses, and the animation style -1 is passed to the builder unchanged.
     */
    private void realDialog(){
        new BaseDialog.Builder<>(getAttachActivity())
                .setContentView(R.layout.dialog_real_certificate)
                .setAnimStyle(-1)
                .setOnClickListener(R.id.btn_dialog_real_ok,
                        (dialog, view) -> {
                            startActivity(VerifiedActivity.class);

                            dialog.dismiss();
                        }).setOnClickListener(R.id.btn_dialog_real_cancel,
                (BaseDialog.OnClickListener<TextView>) (dialog, view) -> dialog.dismiss()).show();
    }
    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The switch-company bar is shown only when the MyBussinessUtil callback reports true and
        // hidden otherwise, so it follows the server answer on each resume.
        MyBussinessUtil.getBusinessInfo(getContext(), this, this,  isBusiness -> {
            if (isBusiness) {
                sb_change_business.setVisibility(View.VISIBLE);
            } else {
                sb_change_business.setVisibility(View.GONE);
            }
        });

        // Unlike initData, company state here is judged by the stored companyId, so the enterprise
        // line is refreshed from the store every time the fragment resumes.
        if (!TextUtils.isEmpty(UserInfoUtils.getStringInfo(getAttachActivity(),"companyId"))){
            companyName=UserInfoUtils.getStringInfo(getAttachActivity(),"companyName");
            atv_enterprise.setText(companyName);
            act_join_company.setVisibility(View.GONE);
        }else {
            atv_enterprise.setText("未加入企业");
            act_join_company.setText("（加入企业）");
        }
    }


    /**
     * 用户信息
     */
    private void getUserInfo() {
        // The decryption key is read from the store before the request, so the response is
        // decrypted with the key held when the call was made.
        String key = UserInfoUtils.getStringInfo(getAttachActivity(), "key");
        EasyHttp.post(this)
                .api(new UserInfoApi().getApi())
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        // A null wrapper or body leaves the screen unchanged.
                        if (data != null && data.getBody() != null) {
                            UserInfoBean body = data.getBody();
                            String userJson = null;
                            try {
                                // A failed decryption is only logged; userJson stays null, and
                                // Gson returns null for null input, which the check below catches.
                                userJson = AESUtils.decryptToVO(body.getUser(), key);
                                Log.d(TAG, "onSucceed: "+userJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserInfoBean.UserBean  userBean = new Gson().fromJson(userJson, UserInfoBean.UserBean.class);
                            // A payload that did not decrypt leaves no bean; the stored info stays.
                            if (userBean == null) {
                                return;
                            }
                            Log.d(TAG, "onSucceed: "+userBean.toString());
                            // Saving must come before initData, because initData reads only from
                            // the store and would otherwise redraw the old record.
                            UserInfoUtils.saveUserInfo(getContext(),userBean);

                            initData();
                        }
                    }
                });
    }

}
