/*
 * Shows the courses of one category in three swipeable tabs (recent updates, top rated and most
 * studied), each a fragment in a ViewPager. onCreate reads the title and category id from the
 * launching intent before the pager is built, and each tab fragment reads that static category id
 * when it creates its list. Taps on the tab headers and page swipes both end in onPageSelected,
 * which slides a cursor image under the headers and recolours the header texts. The tab fragments
 * store their list adapter in the public adapter field when a course is tapped, so
 * onActivityResult can pass that adapter on with the returned course state.
 */
package com.galmetra.android.defaults.els.ui.category;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.els.ui.category.index.ElsGoodCommentFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsMostStudyFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsRecentUpdateFragment;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级分类课程
 */
public class ElsCategoriesResultMainActivity extends BaseAppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private TextView tvTitle;
    private TextView tvRecentUpdate;
    private TextView tvGoodComment;
    private TextView tvMostStudy;
    private List<Fragment> fragmentList;
    /**
     * Set from outside by the tab fragments on each course tap; it stays null until a course is
     * tapped and then holds the adapter of the tab tapped last.
     */
    public ElsCategoriesAdapter adapter;
    private ViewPager viewPager;
    private ImageView imageView;
    /**
     * Pixel width of the cursor drawable; together with gapWidth it is set in setImageStartMove
     * and reused by onPageSelected to compute cursor offsets.
     */
    private int bmWidth;
    /**
     * Margin that centres the cursor within one third of the screen width.
     */
    private int gapWidth;
    private RelativeLayout relativeRecentUpdate;
    private RelativeLayout relativeGoodComment;
    private RelativeLayout relativeMostStudy;
    private ImageView searchBtn;
    /**
     * Tab indices; they match the order in which fragments are added to fragmentList, so a pager
     * position equals its tab constant.
     */
    public static final int TAB_RECENT_UPDATE = 0;
    public static final int TAB_GOOD_COMMENT = 1;
    public static final int TAB_MOST_STUDY = 2;
    /**
     * Tab shown before the current change, used to pick where the cursor animation starts; it
     * begins at the first tab to match setCurrentItem(0).
     */
    private int beforeItem = TAB_RECENT_UPDATE;
    private String title = "";
    /**
     * Created once with the activity, so these same instances are handed to the pager adapter in
     * initView.
     */
    ElsRecentUpdateFragment recentUpdateFragment = ElsRecentUpdateFragment.newInstance();
    ElsGoodCommentFragment goodCommentFragment = ElsGoodCommentFragment.newInstance();
    ElsMostStudyFragment mostStudyFragment = ElsMostStudyFragment.newInstance();
    /**
     * Static so the tab fragments can read it through getCategoryId without a reference to this
     * activity; each launch of this screen overwrites it.
     */
    public static String categoryId;
    private boolean hasSelectCourse;
    private String courseId = "";


    public static String getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(String categoryId) {
        ElsCategoriesResultMainActivity.categoryId = categoryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");
        setContentView(R.layout.activity_three_child_categories_main);
        // initData runs first so that title and categoryId are set before initView shows the title
        // and hands the fragments to the pager.
        initData();
        initbtn();
        initSearchBtn();
        initView();

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_three_child_categories_title);
        tvTitle.setText(title);
        viewPager = (ViewPager) findViewById(R.id.three_child_viewpager_course);
        tvRecentUpdate = (TextView) findViewById(R.id.els_recent_update);
        tvGoodComment = (TextView) findViewById(R.id.els_good_comment);
        tvMostStudy = (TextView) findViewById(R.id.els_most_study);
        imageView = (ImageView) findViewById(R.id.view_main_scope_cursor);
        setImageStartMove(imageView);
        relativeRecentUpdate = (RelativeLayout) findViewById(R.id.relative_recent_update);
        relativeGoodComment = (RelativeLayout) findViewById(R.id.relative_good_comment);
        relativeMostStudy = (RelativeLayout) findViewById(R.id.relative_most_study);
        relativeRecentUpdate.setOnClickListener(this);
        relativeGoodComment.setOnClickListener(this);
        relativeMostStudy.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(recentUpdateFragment);
        fragmentList.add(goodCommentFragment);
        fragmentList.add(mostStudyFragment);
        // This local adapter is separate from the adapter field, which only the fragments assign.
        ElsViewPagerAdapter adapter = new ElsViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves title or categoryId null.
        title = intent.getStringExtra("categorytitle");
        categoryId = intent.getStringExtra("categoryId");
        setCategoryId(categoryId);
    }

    private void initSearchBtn() {
        searchBtn = (ImageView) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("categoryId", categoryId);
                // Tells the search screen which screen opened it, alongside the category to search
                // within.
                intent.putExtra("navigateType", "ElsCategoriesResultMainActivity");
                intent.setClass(ElsCategoriesResultMainActivity.this, ElsSearchCourseMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置切换图片实时移动
     */
    public void setImageStartMove(final ImageView imageStartMove) {

        // The drawable is decoded only to measure its width.
        bmWidth = BitmapFactory.decodeResource(getResources(), R.drawable.native_course_view).getWidth();
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        // Splits each third of the screen evenly around the cursor; for a 1080 px screen and a 120
        // px bitmap, (360 - 120) / 2 = 120 px on each side.
        gapWidth = (widthPixels / 3 - bmWidth) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin centres the cursor under the first tab; the animations in onPageSelected
        // shift it from there.
        params.setMargins(gapWidth, 0, gapWidth, 0);
        imageStartMove.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Header taps only move the pager; the cursor and colours change in onPageSelected, which
        // the pager calls back.
        switch (v.getId()) {
            case R.id.relative_recent_update:
                viewPager.setCurrentItem(TAB_RECENT_UPDATE);
                break;

            case R.id.relative_good_comment:
                viewPager.setCurrentItem(TAB_GOOD_COMMENT);
                break;
            case R.id.relative_most_study:
                viewPager.setCurrentItem(TAB_MOST_STUDY);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // One tab slot, made of margin, bitmap and margin; with the numbers above this is 120 * 2
        // + 120 = 360 px, so the second tab's offset is 360 and the third's is 720.
        int width = gapWidth * 2 + bmWidth;
        Animation animation = null;
        // Each case starts the translation at the offset of the previous tab (beforeItem) and ends
        // at the offset of the new one; starts from the first tab use gapWidth as the start
        // offset.
        switch (position) {
            case TAB_RECENT_UPDATE:
                if (beforeItem == TAB_GOOD_COMMENT) {
                    animation = new TranslateAnimation(width, 0, 0, 0);
                } else {
                    animation = new TranslateAnimation(2 * width, 0, 0, 0);
                }
                break;
            case TAB_GOOD_COMMENT:
                if (beforeItem == 0) {
                    animation = new TranslateAnimation(gapWidth, width, 0, 0);
                } else {
                    animation = new TranslateAnimation(2 * width, width, 0, 0);
                }
                break;
            case TAB_MOST_STUDY:
                if (beforeItem == 0) {
                    animation = new TranslateAnimation(gapWidth, 2 * width, 0, 0);
                } else {
                    animation = new TranslateAnimation(width, 2 * width, 0, 0);
                }
                break;
            default:
                break;
        }
        animation.setDuration(200);
        // Keeps the cursor at its end offset after the 200 ms run, because a view animation does
        // not move the view's layout position.
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
        // Recorded after the animation is built so that the next change starts from this tab.
        beforeItem = position;
        // The selected header gets the theme colour and the other two get the neutral colour.
        switch (position) {
            case TAB_RECENT_UPDATE:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.themeColor));
                tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
                tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));
                break;
            case TAB_GOOD_COMMENT:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
                tvGoodComment.setTextColor(getResources().getColor(R.color.themeColor));
                tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));
                break;
            case TAB_MOST_STUDY:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
                tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
                tvMostStudy.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 513 with a non-null intent is handled; the flag defaults to false, and
        // courseId is null when that extra is missing.
        if (resultCode == 513 && data != null) {
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            // adapter is the one stored by the fragment tapped last, or null if no course has been
            // tapped yet.
            ElsNativeUtil.changeStatus(hasSelectCourse, courseId, adapter);
        }
    }
}
