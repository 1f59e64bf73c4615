/*
 * Feeds a ViewPager from a list of OnRefreshFragment objects, casting each one to Fragment when it
 * is requested, and takes each page title from the same index in titles.
 */
package com.garmefen.maker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmefen.maker.interfaces.OnRefreshFragment;

import java.util.List;

/**
 * 首页标签页适配器：每页是一个可刷新的 Fragment，标题取自 titles
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<OnRefreshFragment> fragments;

    public TabViewPagerAdapter(FragmentManager fm, String[] titles, List<OnRefreshFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Each list element must also be a support Fragment, or this cast throws
        // ClassCastException.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because positions run up to
        // getCount() - 1.
        return titles[position];
    }
}
