/*
 * Grants a chosen member the right to use one of the seals passed in through the "sealBean" extra,
 * either long-term or for a date range. The user picks a seal in a three-column grid, then picks a
 * member in SealImpowerSelectPeopleActivity; that choice comes back through onActivityResult.
 * Start and end dates can be picked with DateDialog. On commit the ids, the long-term flag and the
 * two millisecond dates are each encrypted with the stored key and posted with
 * SealImpowerPeopleApi, and the dates are included only when the range option is active.
 * clickPosi, memberDataBean, islongtime and the date fields carry state between these steps.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.SealImpowerPeopleApi;
import com.dorsavia.lianhuacertification.http.response.MemberBean;
import com.dorsavia.lianhuacertification.http.response.SealBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.SelectSealAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.DateDialog;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.AllRoundImageView;
import com.dorsavia.widget.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 印章授权界面
 */
public class SealImpowerActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    @BindView(R.id.iv_delete_select_people)
    AppCompatImageView iv_delete_select_people;
    @BindView(R.id.add_iv)
    AppCompatImageView addIv;
    @BindView(R.id.select_people_iv)
    AllRoundImageView selectPeopleIv;
    @BindView(R.id.select_people_tv)
    AppCompatTextView selectPeopleTv;
    @BindView(R.id.select_people_ll)
    RelativeLayout selectPeopleLl;
    @BindView(R.id.rv_select_seal)
    RecyclerView rvSelectSeal;
    @BindView(R.id.sb_find_switch)
    SwitchButton sb_find_switch;
    @BindView(R.id.ss_seal_impower_start_time)
    SettingBar ssSealImpowerStartTime;
    @BindView(R.id.ss_seal_impower_end_time)
    SettingBar ssSealImpowerEndTime;
    @BindView(R.id.act_seal_impower_start_time)
    AppCompatTextView actSealImpowerStartTime;
    @BindView(R.id.act_seal_impower_end_time)
    AppCompatTextView actSealImpowerEndTime;
    @BindView(R.id.btn_commit)
    AppCompatButton btn_commit;
    /**印章列表*/
    private ArrayList<SealBean.SealBeanData> sealBeanArrayList = new ArrayList<>();
    private SelectSealAdapter adapter;

    /**
     * Index into sealBeanArrayList of the selected seal. It starts at 0, so the first seal counts
     * as selected until another is tapped. Opening the picker and committing both index the list
     * with it, so the list must hold at least one seal.
     */
    private int clickPosi;
    /**
     * Set from the member-picker result, and commit reads its id. The delete button leaves it
     * unchanged, but commit refuses to proceed while the name text is empty, so a cleared member
     * is not sent.
     */
    private MemberBean.MemberDataBean memberDataBean;
    private String companyId;
    private String key;
    /**
     * "1" means long-term and matches the switch being on; "0" means a date range. After
     * encryption it is sent as the islongtime parameter.
     */
    private String islongtime = "1";
    /**
     * startDate and endDate hold the display labels of the picked dates. Commit uses them only to
     * check that both dates were picked.
     */
    private String startDate;
    private String endDate;
    /**开始时间的毫秒时间*/
    private long startMillDate;
    /**结束时间的毫秒时间*/
    private long endMillDate;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_seal_impower;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);



    }

    @Override
    protected void initData() {
        companyId = getString("companyId");
        key = UserInfoUtils.getStringInfo(mInstance,"key");
        // Replaces the empty list created at the declaration. If the extra is absent,
        // getParcelableArrayListExtra returns null.
        sealBeanArrayList   = getIntent().getParcelableArrayListExtra("sealBean");
        rvSelectSeal.setNestedScrollingEnabled(false);
        rvSelectSeal.setLayoutManager(new GridLayoutManager(mInstance, 3));
        // clickPosi is still 0 here, so the adapter starts with the first seal highlighted.
        adapter = new SelectSealAdapter(mInstance,clickPosi,R.layout.item_select_seal,sealBeanArrayList);
        rvSelectSeal.setAdapter(adapter);

        // A tap updates both this activity's index and the adapter's highlight, keeping the two in
        // step.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            clickPosi = position;
            adapter.setClickPosition(clickPosi);
        });

        setOnClickListener(addIv,iv_delete_select_people,btn_commit,actSealImpowerStartTime,actSealImpowerEndTime);
        // Only this listener writes islongtime. Turning the switch off shows the two date rows and
        // enables the range checks on commit. Turning it back on hides the rows but keeps any
        // dates already picked; those dates are then not sent.
        sb_find_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                if (checked) {
                    islongtime = "1";
                    ssSealImpowerStartTime.setVisibility(View.GONE);
                    ssSealImpowerEndTime.setVisibility(View.GONE);
                }else {
                    islongtime = "0";
                    ssSealImpowerStartTime.setVisibility(View.VISIBLE);
                    ssSealImpowerEndTime.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v==addIv){
            // The currently selected seal's id and companyId are passed to the picker. The chosen
            // member arrives in onActivityResult.
            SealImpowerSelectPeopleActivity.start(mInstance, companyId,sealBeanArrayList.get(clickPosi).getId(),this::onActivityResult);
        }else if (v==iv_delete_select_people){
            // Resets the member area to its empty state. The emptied name text is what blocks
            // commit afterwards.
            addIv.setVisibility(View.VISIBLE);
            selectPeopleLl.setVisibility(View.GONE);
            selectPeopleTv.setText("");
        }else if (v==btn_commit){
            // With the range option active, both dates are required and the start must not be
            // later than the end. For example, a start on day 5 and an end on day 4 of the same
            // month is rejected. Equal days pass, because both hold the start of that day.
            if ("0".equals(islongtime)){
                //否
                if (TextUtils.isEmpty(startDate)){
                    toast("请选择授权的开始日期");
                    return ;
                }
                if (TextUtils.isEmpty(endDate)){
                    toast("请选择授权的结束日期");
                    return ;
                }

                if (startMillDate>endMillDate){
                    toast("开始日期不能比结束日期晚");
                    return ;
                }
            }

            if (TextUtils.isEmpty(selectPeopleTv.getText().toString())){
                toast("请选择授权人员");
                return ;
            }
            String userid = memberDataBean.getId();
            String officialSealid = sealBeanArrayList.get(clickPosi).getId();
            String officeId = companyId;



            String longTime = islongtime;
            // Dates are sent as decimal strings of epoch milliseconds. When long-term they stay 0
            // unless dates were picked earlier, but in that case they are not sent.
            String startTime =startMillDate+"";
            String endTime = endMillDate+"";
            try {
                userid = AESUtils.encryptToVO(userid,key);
                officialSealid = AESUtils.encryptToVO(officialSealid,key);
                officeId = AESUtils.encryptToVO(officeId,key);
                longTime = AESUtils.encryptToVO(longTime,key);
                startTime = AESUtils.encryptToVO(startTime,key);
                endTime = AESUtils.encryptToVO(endTime,key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The branch tests the plain islongtime, because longTime now holds ciphertext.
            if ("0".equals(islongtime)){
                EasyHttp.post(this)
                        .api(new SealImpowerPeopleApi()
                                .setUserid(userid)
                                .setOfficeid(officeId)
                                .setOfficialSealid(officialSealid)
                                .setStartdate(startTime)
                                .setEnddate(endTime)
                                .setIslongtime(longTime)
                                )
                        .request(new HttpCallback<HttpData<Void>>(this) {

                            @Override
                            public void onSucceed(HttpData<Void> result) {
                                super.onSucceed(result);

                                // The activity closes only on success, and no result is set for
                                // the caller.
                                finish();
                                //授权成功
                            }
                        });
            }else if ("1".equals(islongtime)){
                EasyHttp.post(this)
                        .api(new SealImpowerPeopleApi()
                                .setUserid(userid)
                                .setOfficeid(officeId)
                                .setOfficialSealid(officialSealid)
                                .setIslongtime(longTime)
                                )
                        .request(new HttpCallback<HttpData<Void>>(this) {

                            @Override
                            public void onSucceed(HttpData<Void> result) {
                                super.onSucceed(result);

                                finish();
                                //授权成功
                            }
                        });
            }

        }else if (v==actSealImpowerStartTime){
            selectData(actSealImpowerStartTime);
        }else if (v==actSealImpowerEndTime){
            selectData(actSealImpowerEndTime);
        }
    }

    /**
     * Receives the member picker's result. A cancelled pick, missing data or a null member leaves
     * the current selection as it was.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        /**
         * 选择人员回调
         */
        if (resultCode==RESULT_OK && data != null){

            memberDataBean = (MemberBean.MemberDataBean) data.getSerializableExtra("memberInfo");

            if (memberDataBean!= null){
                addIv.setVisibility(View.GONE);
                selectPeopleLl.setVisibility(View.VISIBLE);
                // The photo is drawn cropped to a circle in the member area that replaces the add
                // button.
                GlideApp.with(mInstance).load(StringUtils.isHttp(memberDataBean.getPhoto())).circleCrop().into(selectPeopleIv);
                selectPeopleTv.setText(memberDataBean.getName());

            }
        }
    }


    /**
     * Writes both the label and the state for whichever of the two date views is passed in. The
     * stored label also serves as the "was picked" flag that commit checks.
     */
    private void selectData(AppCompatTextView atv) {
        new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new DateDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // The label is built from the picker's numbers plus the year, month and
                        // day suffix resources. Month is treated as 1-based, so month 3 is shown
                        // as 3 and stored in Calendar as 2.
                        String selectData = year + getString(R.string.common_year) +
                                month + getString(R.string.common_month) +
                                day + getString(R.string.common_day);
                        atv.setText(selectData);

                        // The time of day is cleared, so the millisecond value is the start of the
                        // picked day and the same day picked twice gives equal values.
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(Calendar.YEAR,year);
                        //0代表一月
                        calendar.set(Calendar.MONTH,month-1);
                        calendar.set(Calendar.DAY_OF_MONTH,day);

                        if (atv == actSealImpowerStartTime) {
                            startDate = selectData;

                            // Calendar.getInstance uses the device's default time zone, so the
                            // millisecond value marks the start of the day in that zone.
                            startMillDate = calendar.getTimeInMillis();
                        } else if (atv == actSealImpowerEndTime) {
                            endDate = selectData;


                            endMillDate = calendar.getTimeInMillis();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

}
