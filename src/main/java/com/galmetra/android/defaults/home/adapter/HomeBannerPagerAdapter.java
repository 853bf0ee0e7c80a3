/*
 * Serves a prebuilt list of banner fragments to a ViewPager, one fragment per page, with page
 * titles counted from 1.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.home.ui.HomeBannerBarFragment;

import java.util.ArrayList;

/**
 * 首页Banner的ViewPager适配器，每页一个HomeBannerBarFragment.
 */
public class HomeBannerPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeBannerBarFragment> list;

    public HomeBannerPagerAdapter(FragmentManager fm, ArrayList<HomeBannerBarFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public HomeBannerBarFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives "1", position 2 gives "3".
        return "" + (position + 1);
    }
}
