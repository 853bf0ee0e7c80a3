/*
 * Shows the posted images full screen on black in a swipeable pager, starting at the "position"
 * extra. Each page is an ImageView loaded with Glide, and tapping it closes the screen. An
 * "n/total" indicator near the bottom follows the selected page and is hidden when there is one
 * image or none. The thumbnail size extra only decides whether a placeholder color is shown while
 * an image loads.
 */
package com.galmetra.android.defaults.dis.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片大图浏览：左右滑动查看，点击图片关闭.
 * <p>
 * Extras: "imgurls" (the image urls), "position" (the first image shown), "imagesize" (an
 * {@link ImageSize}, the size of the tapped thumbnail, used as the placeholder size), and
 * "locationX"/"locationY"/"width"/"height" of the thumbnail on screen.
 * The screen is built in code.
 */
public class ImagePagerActivity extends BaseAppCompatActivity {

    /**
     * Intent extra keys read in onCreate.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Copied from the "imgurls" extra. When that extra is absent the list stays empty and the
     * pager has no pages.
     */
    private final List<String> imgUrls = new ArrayList<>();
    /**
     * Null when the extra is missing or is not an ImageSize.
     */
    private ImageSize imageSize;
    private TextView indicatorTv;

    /**
     * 缩略图的大小.
     */
    public static class ImageSize implements Serializable {

        private static final long serialVersionUID = 1L;

        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        if (urls != null) {
            imgUrls.addAll(urls);
        }
        int startPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        Serializable size = getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // The instanceof test also rejects a null extra.
        if (size instanceof ImageSize) {
            imageSize = (ImageSize) size;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new ImageAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorTv = new TextView(this);
        indicatorTv.setTextColor(Color.WHITE);
        indicatorTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorLp.bottomMargin = margin;
        root.addView(indicatorTv, indicatorLp);

        setContentView(root);

        // Keeps the indicator in step as the user swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // A start outside the list is reset to the first image; for example, position 5 with 3
        // urls shows image 1.
        if (startPosition < 0 || startPosition >= imgUrls.size()) {
            startPosition = 0;
        }
        viewPager.setCurrentItem(startPosition);
        // Setting item 0 on a fresh pager does not change the selected item, so no page-selected
        // callback can be relied on. The indicator is therefore set directly.
        updateIndicator(startPosition);
    }

    private void updateIndicator(int position) {
        // Position 1 of 3 shows "2/3". A single image hides the indicator.
        if (imgUrls.size() > 1) {
            indicatorTv.setVisibility(View.VISIBLE);
            indicatorTv.setText((position + 1) + "/" + imgUrls.size());
        } else {
            indicatorTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each page's view is its own key, which is why isViewFromObject is a plain identity test.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The bg_no_photo color is used as a placeholder only when a positive thumbnail size
            // was passed; otherwise the page stays blank until loading finishes. Both branches
            // cache everything on disk and show bg_no_photo on error.
            if (imageSize != null && imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                Glide.with(ImagePagerActivity.this).load(imgUrls.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.bg_no_photo)
                        .error(R.color.bg_no_photo)
                        .into(imageView);
            } else {
                Glide.with(ImagePagerActivity.this).load(imgUrls.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.bg_no_photo)
                        .into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
