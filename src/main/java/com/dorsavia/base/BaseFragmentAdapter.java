/*
 * Pager adapter that holds fragments and their tab titles in two parallel lists, which addFragment
 * fills together, so position i in getItem and getPageTitle refers to the same page. Both
 * constructors pass BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, which keeps only the selected page
 * resumed.
 */
package com.dorsavia.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : FragmentPagerAdapter 基类，页面标题给 TabLayout 使用
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();
    /** Fragment 标题 */
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    public BaseFragmentAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BaseFragmentAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    public void addFragment(F fragment, CharSequence title) {
        // Adding to both lists in one call keeps their sizes equal. getCount reads the size live,
        // so pages added after the adapter is attached need notifyDataSetChanged.
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }
}
