/*
 * Supplies the pages of a tabbed promise view: one page per title, each a PromiseFragment built
 * from the shared type and its own position.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorsavia.lianhuacertification.ui.fragment.PromiseFragment;

/**
 * 描述: 履约的 分页的 adapter
 */
public class PromisePageAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    int type;

    public PromisePageAdapter(@NonNull FragmentManager fm, String[] titles, int type) {
        super(fm);
        this.titles = titles;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call because FragmentStatePagerAdapter calls getItem
        // whenever it must recreate a page it has destroyed.
        return PromiseFragment.newInstance(type, position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
