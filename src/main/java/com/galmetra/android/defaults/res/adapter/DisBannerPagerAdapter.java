/*
 * Feeds a ViewPager with a prebuilt list of DisBannerBarFragment pages, returning each by its
 * position, counting a null list as zero pages, and titling each page with its 1-based position.
 */
package com.galmetra.android.defaults.res.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.res.ui.DisBannerBarFragment;

import java.util.ArrayList;

public class DisBannerPagerAdapter extends FragmentPagerAdapter{

    private ArrayList<DisBannerBarFragment> list;

    public DisBannerPagerAdapter(FragmentManager fm, ArrayList<DisBannerBarFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public DisBannerBarFragment getItem(int position) {
        DisBannerBarFragment entity = list.get(position);
        return entity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Page 0 is titled "1" and page 4 is titled "5".
        return "" + (position + 1);
    }
}
