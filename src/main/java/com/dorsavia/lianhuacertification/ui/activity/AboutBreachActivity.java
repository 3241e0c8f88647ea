/*
 * Displays text passed in by the caller and leads on to EditBreachActivity. The "id" and "content"
 * intent extras are read in initView: content is shown at once, and id is forwarded when the next
 * button is clicked. The activity is registered with the default EventBus while its views are set
 * up and unregistered in onDestroy, and a BreachEvent posted in between closes it.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.BreachEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AboutBreachActivity extends MyActivity  {
    @BindView(R.id.tv_content)
    TextView tv_content;
      String id;
      String content;
    @Override
    protected int getLayoutId() {
        return R.layout.about_breach_activity;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Either extra may be null, and a null id is forwarded unchanged to the next screen.
        id=getIntent().getStringExtra("id");
        content=getIntent().getStringExtra("content");
        tv_content.setText(content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBreachEvent(BreachEvent event) {
        finish();

    }

    @OnClick(R.id.tv_next)
    public void onNextClick(){
            Intent intent=new Intent(this,EditBreachActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
    }
}
