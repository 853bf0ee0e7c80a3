/*
 * A help screen that pages through the guide images HelpUtil.getWelcomeImageRes returns, with the
 * views built in code. If the array is empty, a centred text view closes the screen on tap.
 * Otherwise a ViewPager with an inner adapter makes one full-screen image view per page, and only
 * the last page closes the screen on tap.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.util.HelpUtil;

/**
 * 帮助页面: pages through the guide images (new_guide_1, new_guide_2, ...); a tap on the last page
 * closes it. Opened from the settings screen when no help URL is stored. Its views are built in
 * code.
 */
public class HelpActivity extends BaseAppCompatActivity {

    /**
     * Set once in onCreate and read by the adapter for the page count and for each page's
     * drawable.
     */
    private Integer[] mHelpImgRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelpImgRes = HelpUtil.getWelcomeImageRes();

        // Returning here means no pager or adapter is ever created for an empty array.
        if (mHelpImgRes.length == 0) {
            // No guide image in this build: a plain page that closes on tap.
            TextView emptyView = new TextView(this);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText("暂无帮助内容");
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setContentView(emptyView);
            return;
        }

        ViewPager viewPager = new ViewPager(this);
        // The pager is made in code and has no id of its own, so it is given a fresh unique one.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new HelpPagerAdapter());
        setContentView(viewPager);
    }

    private class HelpPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per image, so an array of three images gives positions 0 to 2.
            return mHelpImgRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(HelpActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mHelpImgRes[position]);
            // Only the image at the last index gets a click listener; with three images that is
            // position 2, and taps on the earlier pages do nothing.
            if (position == mHelpImgRes.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // The adapter adds the page to the container itself and returns the same view as its
            // key, which is why isViewFromObject compares by identity.
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the page the pager has dropped, so the container holds only the pages
            // the pager keeps.
            container.removeView((View) object);
        }
    }
}
