/*
 * Shows a full-screen splash for two seconds, then opens HomeActivity when the user is logged in
 * or LoginActivity otherwise, and closes itself. initView posts a delayed message with what 0 to
 * mHandler, which makes that choice. Back presses and swipe-back are turned off, so the wait
 * cannot be skipped.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;

/**
 *  启动页界面
 */
public class SplashChangeActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_change;
    }


    @Override
    protected void initView() {
        // mHandler is created by its field initializer when the activity is constructed, so it
        // already exists when this call posts to it.
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){

                // The login check runs when the message arrives, not at start, so it reflects the
                // state after the delay.
                if (UserInfoUtils.isLogin(mInstance)) {
                    startActivity(HomeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                // finish removes the splash, so going back from the next screen does not return
                // here.
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // 启动页返回功能禁用
    }


}
