/*
 * Hosts the four main tabs in a ViewPager and keeps the bottom tab labels in step with the page
 * both ways. A tab click sets the page without animation, and a swipe selects the matching label.
 * On creation it closes the other screens so this one becomes the root after flows such as login.
 * It then fetches the user profile, decrypts it with the stored key and saves it locally for the
 * tabs to read.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseFragmentAdapter;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.common.MyFragment;
import com.dorsavia.lianhuacertification.helper.ActivityStackManager;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.UserInfoApi;
import com.dorsavia.lianhuacertification.http.response.UserInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.fragment.ContractFragment;
import com.dorsavia.lianhuacertification.ui.fragment.HomeFragment;
import com.dorsavia.lianhuacertification.ui.fragment.MeFragment;
import com.dorsavia.lianhuacertification.ui.fragment.MessageFragment;

/**
 * 主页界面：首页 / 合同 / 消息 / 我的 四个 Tab
 * 登录、签署、撤回、异议、实名完成后都回到这里
 */
public final class HomeActivity extends MyActivity {
    private static final String TAG = "HomeActivity";

    private ViewPager mViewPager;
    private TextView[] mTabViews;
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        // The array order must match the order of fragments added in initData, because the array
        // index is used as the page index in onClick and selectTab.
        mTabViews = new TextView[]{
                findViewById(R.id.tv_home_tab_home),
                findViewById(R.id.tv_home_tab_contract),
                findViewById(R.id.tv_home_tab_message),
                findViewById(R.id.tv_home_tab_me)};
        setOnClickListener(mTabViews);

        // 回到主页时关闭其它界面，登录、签署等流程结束后返回键不再回到那些界面
        ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance(), "首页");
        mPagerAdapter.addFragment(ContractFragment.newInstance(), "合同");
        mPagerAdapter.addFragment(MessageFragment.newInstance(), "消息");
        mPagerAdapter.addFragment(MeFragment.newInstance(), "我的");
        mViewPager.setAdapter(mPagerAdapter);
        // Swipes reach selectTab only through this listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener does not fire for the initial page, so the first tab is highlighted by
        // hand.
        selectTab(0);

        // 登录后加载用户信息（实名状态、姓名、手机号、企业），各个 Tab 从本地读取
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                // selectTab is also called directly, because setCurrentItem on the page already
                // shown does not fire onPageSelected.
                mViewPager.setCurrentItem(i, false);
                selectTab(i);
                break;
            }
        }
    }

    /**
     * 底部导航选中第 index 个 Tab
     */
    private void selectTab(int index) {
        // Exactly one label is selected, and any index outside 0–3 clears them all.
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
    }

    /**
     * 用户信息
     */
    private void getUserInfo() {
        // 返回的用户信息是加密的，用本地保存的 key 解密
        String key = UserInfoUtils.getStringInfo(this, "key");
        // The key is read once, before the request. If it is missing or wrong, decryption throws
        // below and the saved user info stays as it was.
        EasyHttp.post(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        // The body's user field is AES ciphertext of a JSON object, which is
                        // parsed into UserBean and saved.
                        if (data == null || data.getBody() == null) {
                            return;
                        }
                        try {
                            String userJson = AESUtils.decryptToVO(data.getBody().getUser(), key);
                            Log.d(TAG, "onSucceed: " + userJson);
                            UserInfoUtils.saveUserInfo(getContext(), new Gson().fromJson(userJson, UserInfoBean.UserBean.class));
                        } catch (Exception e) {
                            // Decryption and JSON errors are only printed, and the tabs keep
                            // whatever user info was stored before.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
