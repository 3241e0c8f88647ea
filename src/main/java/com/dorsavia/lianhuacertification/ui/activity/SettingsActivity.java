/*
 * Shows the settings screen, with a switch that stores a 0/1 "sendMsg" preference and broadcasts
 * each change, a version row that asks the server for the newest release, and rows that open the
 * about, agreement, web-page, QC and account-logout screens. initView sets the switch state before
 * it attaches the switch listener. onClick then handles each tap by comparing the clicked view
 * with the stored row fields.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.OpenSendMsgEvent;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.UpdateAppApi;
import com.dorsavia.lianhuacertification.http.response.UpdateAppBean;
import com.dorsavia.lianhuacertification.ui.dialog.UpdateDialog;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends MyActivity {

    private SettingBar sbSettingAgreement;
    private SettingBar sbSettingUpade;
    private SettingBar sbSettingAbout;
    private SettingBar sbPersonLogoutLeftRight;
    private SettingBar sb_setting_ys,sbSettingQC;
    private SwitchButton sb_setting_switch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        sbSettingAgreement = findViewById(R.id.sb_setting_agreement);
        sb_setting_ys = findViewById(R.id.sb_setting_ys);
        sbSettingQC = findViewById(R.id.sb_setting_QC);
        sbSettingUpade = findViewById(R.id.sb_setting_upade);
        // The right text shows the installed version name with a "V" prefix, so a version name of
        // 1.2.0 reads "当前版本：V1.2.0".
        sbSettingUpade.setRightText("当前版本：V"+ StringUtils.getLocalVersionName(this));
        sbSettingAbout = findViewById(R.id.sb_setting_about);
        sbPersonLogoutLeftRight = findViewById(R.id.sb_person_logout_left_right);
        sb_setting_switch = findViewById(R.id.sb_setting_switch);
        // Only a stored value of exactly 1 turns the switch on; any other value shows it off. This
        // runs before the listener below is attached, so restoring the state neither writes the
        // preference nor posts an event.
        if(UserInfoUtils.getMsg(mInstance)==1)
        {
            sb_setting_switch.setChecked(true);
        }else{
            sb_setting_switch.setChecked(false);
        }
        sb_setting_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                // Each toggle stores 1 (on) or 0 (off) under "sendMsg" and posts an
                // OpenSendMsgEvent carrying the same number. Subscribers elsewhere learn of the
                // change without reading storage again.
                if(checked){
                    UserInfoUtils.saveIntInfo(mInstance,"sendMsg",1);
                    EventBus.getDefault().post( new OpenSendMsgEvent(1));
                }else{
                    UserInfoUtils.saveIntInfo(mInstance,"sendMsg",0);
                    EventBus.getDefault().post( new OpenSendMsgEvent(0));
                }
            }
        });

        // All six rows share this activity's onClick, which tells them apart by comparing view
        // references.
        setOnClickListener(sbPersonLogoutLeftRight, sbSettingAbout, sbSettingUpade, sbSettingAgreement, sb_setting_ys,sbSettingQC);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == sbSettingAbout) {//关于我们
            startActivity(AboutActivity.class);
        } else if (view == sbSettingUpade) {//更新
            // Every tap on the version row sends a fresh request; the answer is handled in
            // onSucceed below.
            EasyHttp.get(this)
                    .api(new UpdateAppApi())
                    .request(new HttpCallback<HttpData<UpdateAppBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UpdateAppBean> data) {
                            // When the response or its body is null, nothing is shown at all,
                            // neither a dialog nor a toast.
                            if (data != null && data.getBody() != null) {
                                UpdateAppBean.VersionBean version = data.getBody().getVersion();
                                // Compares integer version codes, not names. A local code of 12
                                // against a server code of 13 opens the dialog, while 13 against
                                // 13, or a lower server code, shows the up-to-date toast.
                                if (StringUtils.getLocalVersion(mInstance) < version.getVersionCode()) {
                                    // setForceUpdate(false) makes the update optional; the dialog
                                    // receives the server's version name, change log and download
                                    // URL.
                                    new UpdateDialog.Builder(mInstance)
                                            .setVersionName(version.getVersionName())
                                            .setForceUpdate(false)
                                            .setUpdateLog(version.getContent())
                                            .setDownloadUrl(version.getUrl()).show();
                                } else {
                                    toast("当前是最新版本");
                                }
                            }
                        }
                    });
        } else if (view == sbSettingAgreement) {//协议
            // This row and the next each open a fixed hosted page in BrowserActivity, differing
            // only in the id query value.
            BrowserActivity.start(mInstance, "http://www.service-host.example/h5/?id=7b98f63ae76d4c87bf18a3b79ff04b3e");
        } else if(view == sb_setting_ys){
            BrowserActivity.start(mInstance, "http://www.service-host.example/h5/?id=4d7c89662268410a9a9879bec7bde74c");
        } else if(view == sbSettingQC){
            startActivity(QCActivity.class);
        } else if (view == sbPersonLogoutLeftRight) {//注销账号
            startActivity(LogoutAccountNumberActivity.class);
        }
    }

}
