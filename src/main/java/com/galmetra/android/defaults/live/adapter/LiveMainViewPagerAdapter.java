/*
 * Feeds a ViewPager from a caller-supplied fragment list: page N is fragment N of the list, in
 * list order. The list is kept by reference, and a null list yields zero pages, so getItem is
 * never asked for a position.
 */
package com.galmetra.android.defaults.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 直播首页 tab 页: one page per fragment, in list order.
 */
public class LiveMainViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public LiveMainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
