/*
 * Home screen of the course catalogue: a ViewPager holding four fragments (newest, excellent, top
 * ranking, classification), a tab row above it, a search entry and a tips image shown until
 * dismissed. Tapping one of the first three tabs moves the pager, while the classification tab
 * opens ElsClassifyActivity instead. Each page change resets the tab colours and shows only the
 * selected tab's indicator image. onCreate must call initbtn before initView, because the start
 * page depends on the isfromres extra that initbtn reads. A returned result with code 513 passes
 * the selected-course flag and id to ElsNativeUtil together with listAdapter.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.els.ui.index.ElsClassificationFragment;
import com.galmetra.android.defaults.els.ui.index.ElsExcellentFragment;
import com.galmetra.android.defaults.els.ui.index.ElsNewestFragment;
import com.galmetra.android.defaults.els.ui.index.ElsTopRankingFragment;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

public class ElsIndexActivity extends BaseAppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ElsListAdapter listAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private ElsNewestFragment elsNewestFragment;
    private ElsExcellentFragment elsExcellentFragment;
    private ElsTopRankingFragment elsTopRankingFragment;
    private TextView tv_topranking, tv_excellent_couse, tv_newest_course;
    private ImageView imageView_fenlei, imageViewNewestCourse, imageViewExcellentCourse, imageViewTopRanking;
    private ImageView imgeViewTips;
    private RelativeLayout relative_newest_course, relative_excellent_couse, relative_topranking, relative_classification;
    /**
     * Read from the isfromres extra; when true the pager opens on the excellent tab instead of the
     * newest.
     */
    private boolean isFromRes;
    /**
     * Together with courseId, holds the last values taken from a result with code 513.
     */
    private boolean hasSelectCourse;
    private String courseId = "";
    private EditTextWithClear searchBtn;
    public LinearLayout els_search_course_ll;
    /**
     * Pager positions, which match the order in which initView adds the fragments.
     */
    public static final int TAB_NEWEST_COURSE = 0;
    public static final int TAB_EXCELLENT_COURSE = 1;
    public static final int TAB_TOPRANKING = 2;
    public static final int TAB_CLASSIFICATION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_index);
        initbtn();
        initView();
        initSearchBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.getInstance().setConfiguration();
    }

    /**
     * 初始化搜索按钮
     */
    private void initSearchBtn() {
        // Both the search container and the edit field open the search screen instead of taking
        // input here, and pass this activity's name as navigateType.
        els_search_course_ll = (LinearLayout) findViewById(R.id.els_search_course_ll);
        els_search_course_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElsIndexActivity.this, ElsSearchCourseMainActivity.class);
                intent.putExtra("navigateType", "ElsIndexActivity");
                startActivity(intent);
            }
        });
        searchBtn = (EditTextWithClear) findViewById(R.id.els_search_course);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElsIndexActivity.this, ElsSearchCourseMainActivity.class);
                intent.putExtra("navigateType", "ElsIndexActivity");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_course);
        tv_newest_course = (TextView) findViewById(R.id.newest_couse);
        tv_excellent_couse = (TextView) findViewById(R.id.excellent_couse);
        tv_topranking = (TextView) findViewById(R.id.topranking_couse);
        imageView_fenlei = (ImageView) findViewById(R.id.image_fenlei);
        imageViewNewestCourse = (ImageView) findViewById(R.id.img_newest_course);
        imageViewExcellentCourse = (ImageView) findViewById(R.id.img_excellent_course);
        imageViewTopRanking = (ImageView) findViewById(R.id.img_topranking_couse);
        imgeViewTips = (ImageView) findViewById(R.id.els_index_tips_imageView);
        relative_newest_course = (RelativeLayout) findViewById(R.id.relative_newest_course);
        relative_excellent_couse = (RelativeLayout) findViewById(R.id.relative_excellent_course);
        relative_topranking = (RelativeLayout) findViewById(R.id.relative_topranking_course);
        relative_classification = (RelativeLayout) findViewById(R.id.relative_classification_course);
        relative_newest_course.setOnClickListener(this);
        relative_excellent_couse.setOnClickListener(this);
        relative_topranking.setOnClickListener(this);
        relative_classification.setOnClickListener(this);

        // The list order fixes pager positions 0 to 3. The classification fragment comes last and
        // is reached only by swiping, because its tab opens another activity.
        fragmentList = new ArrayList<>();
        elsNewestFragment = ElsNewestFragment.newInstance();
        elsExcellentFragment = ElsExcellentFragment.newInstance();
        elsTopRankingFragment = ElsTopRankingFragment.newInstance();
        fragmentList.add(elsNewestFragment);
        fragmentList.add(elsExcellentFragment);
        fragmentList.add(elsTopRankingFragment);
        fragmentList.add(ElsClassificationFragment.newInstance());
        viewPager.setOnPageChangeListener(this);
        ElsViewPagerAdapter adapter = new ElsViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // isFromRes is already set here because onCreate calls initbtn first.
        if (isFromRes) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        // The tips image is shown by default; tapping it stores false so that it stays hidden on
        // later visits.
        Boolean isShow = TbcSharedpreferences.get("els_index_tips_imageview", true);
        if (isShow) {
            imgeViewTips.setVisibility(View.VISIBLE);
        } else {
            imgeViewTips.setVisibility(View.GONE);
        }
        imgeViewTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TbcSharedpreferences.save("els_index_tips_imageview", false);
                imgeViewTips.setVisibility(View.GONE);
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
        // Read here, before initView, because initView uses it to choose the first page.
        isFromRes = getIntent().getBooleanExtra("isfromres", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The classification tab starts a separate screen and leaves the pager where it is;
            // the other three tabs map to pages 0, 1 and 2.
            case R.id.relative_classification_course:
                Intent intent = new Intent();
                intent.setClass(this, ElsClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_newest_course:
                viewPager.setCurrentItem(0);
                break;
            case R.id.relative_excellent_course:
                viewPager.setCurrentItem(1);
                break;
            case R.id.relative_topranking_course:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // All three labels are reset and all indicators hidden before the selected one is shown,
        // so position 3 (classification) leaves every indicator hidden.
        cleanColor();
        imgIndicator();
        switch (position) {
            case TAB_NEWEST_COURSE:
                imageViewNewestCourse.setVisibility(View.VISIBLE);
                break;
            case TAB_EXCELLENT_COURSE:
                imageViewExcellentCourse.setVisibility(View.VISIBLE);
                break;
            case TAB_TOPRANKING:
                imageViewTopRanking.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the three indicator images; the classification tab has none.
     */
    private void imgIndicator() {
        imageViewNewestCourse.setVisibility(View.GONE);
        imageViewExcellentCourse.setVisibility(View.GONE);
        imageViewTopRanking.setVisibility(View.GONE);
    }

    /**
     * Puts the three tab labels back to one shared colour; it runs before the indicator switch on
     * each page change.
     */
    private void cleanColor() {
        tv_newest_course.setTextColor(getResources().getColor(R.color.native_els_center));
        tv_excellent_couse.setTextColor(getResources().getColor(R.color.native_els_center));
        tv_topranking.setTextColor(getResources().getColor(R.color.native_els_center));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 513 with data is handled; courseId is null when the extra is absent and
        // is passed on as it is.
        if (resultCode == 513 && data != null) {
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            ElsNativeUtil.changeStatus(hasSelectCourse,courseId,listAdapter); //调用修改状态接口
        }
    }
}
