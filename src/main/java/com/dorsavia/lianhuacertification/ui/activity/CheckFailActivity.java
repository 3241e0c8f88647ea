/*
 * Shows why an enterprise credit-check application was rejected, taking the reason from the "msg"
 * extra. The edit button reopens ApplyCheckActivity with the same "id" extra and closes this
 * screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;

public final class CheckFailActivity extends MyActivity {

    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    String msg ;
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.check_fail_activity;
    }

    @Override
    protected void initView() {

       titleBar.setRightColor(getResources().getColor(R.color.Themecolor));
       titleBar.setChildPadding(20);
       titleBar.setTitle("企业信用核查申请失败");
    }

    @Override
    protected void initData() {
        msg=getIntent().getStringExtra("msg");
        id=getIntent().getStringExtra("id");
        // A missing "msg" extra is concatenated as the text "null".
        tv_msg.setText("驳回原因："+msg);
    }

    @OnClick(R.id.tv_edit)
    public void onEditClick(){
        Intent intent=new Intent(this,ApplyCheckActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
        // Finishing here means back from the edit form does not return to this rejection screen.
        finish();
    }
}
