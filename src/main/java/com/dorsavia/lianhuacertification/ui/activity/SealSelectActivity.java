/*
 * Lets the user choose one of two seal templates and opens SealCreatActivity with the choice.
 * select holds the chosen index, and showModule redraws both cards from it after every click: it
 * resets both to the plain background, then marks only the chosen one. Like SealRuleActivity, it
 * finishes on a CreateSealEvent so the flow's screens close once a seal has been created.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CreateSealEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SealSelectActivity extends MyActivity {

    RelativeLayout rl_module_1;
    RelativeLayout rl_module_2;
    ImageView iv_jian_1;
    ImageView iv_jian_2;
    /**
     * Chosen template index, 0 for the first card and 1 for the second; it is passed to
     * SealCreatActivity as "type".
     */
    int select = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.seal_select_activity;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.tv_next).setOnClickListener(this);
        rl_module_1 = findViewById(R.id.rl_module_1);
        rl_module_2 = findViewById(R.id.rl_module_2);
        iv_jian_1 = findViewById(R.id.iv_jian_1);
        iv_jian_2 = findViewById(R.id.iv_jian_2);
        rl_module_1.setOnClickListener(this);
        rl_module_2.setOnClickListener(this);
        // Draws the initial state, with template 0 highlighted, before any click.
        showModule();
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
        // Closes this step of the creation flow once a seal has been created.
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_module_1:
                select = 0;
                showModule();
                break;
            case R.id.rl_module_2:
                select = 1;
                showModule();
                break;
            case R.id.tv_next:
                // Whatever select holds is sent; with no card tapped that is 0.
                Intent intent = new Intent(this,SealCreatActivity.class);
                intent.putExtra("type",select);
                startActivity(intent);
                break;
        }
    }
    /**
     * Both cards are reset first, so only the selected card keeps the highlight and check icon. A
     * select value other than 0 or 1 would leave both cards plain.
     */
    private void showModule(){
        rl_module_1.setBackgroundResource(R.drawable.bg_white_5);
        rl_module_2.setBackgroundResource(R.drawable.bg_white_5);
        iv_jian_1.setVisibility(View.GONE);
        iv_jian_2.setVisibility(View.GONE);
        switch (select){
            case 0:
                iv_jian_1.setVisibility(View.VISIBLE);
                rl_module_1.setBackgroundResource(R.drawable.seal_module_select);
                break;
            case 1:
                iv_jian_2.setVisibility(View.VISIBLE);
                rl_module_2.setBackgroundResource(R.drawable.seal_module_select);
                break;
        }
    }
}
