/*
 * Pages a fixed list of already-created fragments in a ViewPager, one page per list entry.
 */
package com.garmefen.maker.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 图片预览的 Fragment 分页适配器
 */
public class PhotoPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PhotoPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the list directly; the list is held by reference, so changes to it
        // change what the adapter returns.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
