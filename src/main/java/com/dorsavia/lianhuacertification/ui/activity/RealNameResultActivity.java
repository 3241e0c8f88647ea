/*
 * Shows the screen that follows real-name verification and sends the user to HomeActivity from
 * each exit it handles: the title bar's left button, the go-to-main button and the system back
 * key. The title bar listener is attached in initData to the view looked up in initView, so that
 * lookup must happen first. The title and right-button callbacks do nothing.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public class RealNameResultActivity extends MyActivity {

    private TitleBar titleBar;
    private AppCompatButton goMain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_result;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.tb_title_real_result);
        goMain = findViewById(R.id.btn_go_to_main);
        setOnClickListener(goMain);
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                startActivity(HomeActivity.class);
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == goMain) {
            startActivity(HomeActivity.class);
        }
    }

    /**
     * super.onBackPressed is not called, so back does not close or pop this screen. Like the other
     * two exits, it starts HomeActivity instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(HomeActivity.class);
    }
}
