/*
 * Shows the seal creation terms and opens SealSelectActivity from the next button only once the
 * agreement checkbox is ticked. It stays registered on the EventBus while alive and closes when a
 * CreateSealEvent arrives, so it leaves the back stack once the creation flow finishes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CreateSealEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SealRuleActivity extends MyActivity {

    AppCompatCheckBox cb_protocol;

    @Override
    protected int getLayoutId() {
        return R.layout.seal_rule_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        cb_protocol = findViewById(R.id.cb_protocol);

        // Registration is checked first so a second initView call cannot register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 指定在主线程接收事件
     *
     * @param event 创建公章事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreateSealEvent event) {
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // Without the ticked checkbox a toast asks the user to read and agree, and the
                // next screen is not opened.
                if (!cb_protocol.isChecked()){
                    toast("请阅读并同意上述须知内容");
                    return;
                }
                startActivity(new Intent(this,SealSelectActivity.class));
                break;
        }
    }
}
