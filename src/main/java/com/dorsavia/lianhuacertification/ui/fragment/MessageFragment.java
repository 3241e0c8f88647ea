/*
 * Shows a tabbed message screen inside HomeActivity: initView builds a pager adapter holding four
 * AllNewsFragment pages, each created with its own type string and tab title, attaches it to the
 * ViewPager and links the TabLayout to that pager. Tab order follows the order of the addFragment
 * calls, so the first call becomes the tab shown at start.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.dorsavia.base.BaseFragmentAdapter;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;

public final class MessageFragment extends MyFragment<HomeActivity> {
    private ViewPager vpMayOrderPager;
    private ImageView mImageView;
    private TitleBar tbMyContract;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    private TabLayout tlMayOrderTab;
    private static final String TAG = "MessageFragment";
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private int indexOf = 0;

    @Override
    protected void initView() {
        Log.d(TAG, "initView: ");
        tbMyContract = findViewById(R.id.my_contract);
        tlMayOrderTab = findViewById(R.id.tl_may_order_tab);
        vpMayOrderPager = findViewById(R.id.vp_may_order_pager);

        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(AllNewsFragment.newInstance("all"), "全部消息");
        mPagerAdapter.addFragment(AllNewsFragment.newInstance("contract"), "文件消息");
        mPagerAdapter.addFragment(AllNewsFragment.newInstance("over"), "已完成");
        mPagerAdapter.addFragment(AllNewsFragment.newInstance("xitong"), "系统消息");

        vpMayOrderPager.setAdapter(mPagerAdapter);
        // Must run after setAdapter, because setupWithViewPager reads the adapter's page titles to
        // build the tabs, so tab i shows the title passed with the i-th addFragment call.
        tlMayOrderTab.setupWithViewPager(vpMayOrderPager);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, so this screen flips whatever MyFragment
        // chooses for the status bar.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initData() {
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }
}
