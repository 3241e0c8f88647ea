/*
 * Hosts a tabbed pager whose tab titles come from R.array.promise_tab. The "type" intent extra is
 * passed to PromisePageAdapter, and a value of 1 also replaces the title. A "position" value, 0 by
 * default, picks the starting tab.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.ui.adapter.PromisePageAdapter;

public final class WaitPromiseActivity extends MyActivity {
    @BindView(R.id.tb_title)        TitleBar tb_title;
    @BindView(R.id.tab_device)      TabLayout tab_device;
    @BindView(R.id.vp_device)       ViewPager vp_device;
    int type,position;

    @Override
    protected int getLayoutId() { return R.layout.activity_wait_promise;}

    @Override
    protected void initView() {
        // A missing extra gives type 0, which keeps the title set in the layout.
        type=getIntent().getIntExtra("type",0);
        position= getInt("position",0);
        if(type==1){
            tb_title.setTitle("已完成签署");
        }
        String [] tabList=getResources().getStringArray(R.array.promise_tab);
        // A limit one less than the tab count keeps every page alive once it has been created, so
        // switching tabs does not rebuild pages.
        vp_device.setOffscreenPageLimit(tabList.length-1);
        vp_device.setAdapter(new PromisePageAdapter(getSupportFragmentManager(),tabList,type));
        tab_device.setupWithViewPager(vp_device);
        vp_device.setCurrentItem(position);
    }

    @Override
    protected void initData() {
    }
}
