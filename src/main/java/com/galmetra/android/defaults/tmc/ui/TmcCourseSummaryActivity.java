/*
 * Displays one micro course fetched by its id and lets the user select it or continue studying it.
 * onCreate reads the id from the intent and builds every view in code. It asks the presenter for
 * the course only when the id is non-empty. Results arrive through showCourseSummary, which stores
 * the course, fills the views and enables the button. A tap either asks the presenter to select
 * the course or calls navigationToStudy directly; the view interface names navigationToStudy as
 * the step after selection succeeds. The stored course is the state shared by the display
 * callback, the click handler and the navigation.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourseItem;
import com.galmetra.android.defaults.tmc.presenter.TmcCourseSummaryPresenter;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.defaults.tmc.view.TmcCourseSummaryView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

/**
 * 专栏摘要: the cover, credits, summary and task list of a micro course, looked up by the
 * "courseId" extra. The button selects the course (or continues it when already selected) and
 * opens the study screen, or the review screen once every task is complete. The views are built
 * in code.
 */
public class TmcCourseSummaryActivity extends BaseMVPActivity<TmcCourseSummaryPresenter> implements TmcCourseSummaryView {

    /**
     * Taken from the "courseId" extra and may be null or empty; in that case onCreate makes no
     * request.
     */
    private String mCourseId;
    /**
     * Null until showCourseSummary receives a non-null course. The click handler ignores taps
     * while it is null, and navigationToStudy replaces it with the course it was given.
     */
    private TimeMicroCourse mTimeMicroCourse;

    private ImageView mCoverImageView;
    private TextView mTitleTextView;
    private TextView mInfoTextView;
    private TextView mSummaryTextView;
    private LinearLayout mItemLayout;
    private Button mActionBtn;

    @Override
    protected TmcCourseSummaryPresenter initPresenter() {
        return new TmcCourseSummaryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseId = getIntent().getStringExtra("courseId");
        initView();
        // With no id there is nothing to fetch, so the page keeps its empty views and the disabled
        // button.
        if (StringUtils.isNotEmpty(mCourseId)) {
            mPresenter.getMultitaskCourse(mCourseId);
        }
    }

    private void initView() {
        // The returned root already holds the title bar as its first child, so the content below
        // is added after it.
        LinearLayout root = TmcViews.page(this, "微课详情");
        int padding = TmcViews.dp(this, 16);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(padding, padding, padding, padding);

        mCoverImageView = new ImageView(this);
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover has a fixed height of 180dp and full width; CENTER_CROP fills that box by
        // cutting off the overflow.
        contentLayout.addView(mCoverImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, TmcViews.dp(this, 180)));

        mTitleTextView = TmcViews.text(this, "", 18, TmcViews.COLOR_TEXT);
        mTitleTextView.setPadding(0, padding, 0, 0);
        contentLayout.addView(mTitleTextView, TmcViews.matchWrap());

        mInfoTextView = TmcViews.text(this, "", 13, TmcViews.COLOR_TEXT_LIGHT);
        contentLayout.addView(mInfoTextView, TmcViews.matchWrap());

        mSummaryTextView = TmcViews.text(this, "", 14, TmcViews.COLOR_TEXT);
        mSummaryTextView.setPadding(0, padding, 0, 0);
        contentLayout.addView(mSummaryTextView, TmcViews.matchWrap());

        // One text row per course item goes here; showCourseSummary clears and rebuilds it each
        // time.
        mItemLayout = new LinearLayout(this);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        mItemLayout.setPadding(0, padding, 0, 0);
        contentLayout.addView(mItemLayout, TmcViews.matchWrap());

        // Only the content scrolls. The scroll view takes the height left over through fill(), so
        // the button added after it stays visible at the bottom.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(contentLayout);
        root.addView(scrollView, TmcViews.fill());

        mActionBtn = new Button(this);
        mActionBtn.setText("选课学习");
        // The button stays disabled until a course has arrived.
        mActionBtn.setEnabled(false);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check also covers a tap made before any course is stored.
                if (TbcFastClickUtil.isFastDoubleClick() || mTimeMicroCourse == null) {
                    return;
                }
                // An already selected course opens study at once; otherwise selection goes to the
                // presenter, and its success is expected to come back through navigationToStudy.
                if (mTimeMicroCourse.isSelected()) {
                    navigationToStudy(mTimeMicroCourse);
                } else {
                    mPresenter.selectCourse(mCourseId);
                }
            }
        });
        root.addView(mActionBtn, TmcViews.matchWrap());

        setContentView(root);
    }

    @Override
    public void showCourseSummary(TimeMicroCourse timeMicroCourse) {
        // A null course is treated as a failed fetch: a toast is shown, and the previous course,
        // views and button state are kept.
        if (timeMicroCourse == null) {
            ActivityUtils.showCenterShortToast(this, "数据获取失败");
            return;
        }
        mTimeMicroCourse = timeMicroCourse;
        ImageLoader.setImageView(mCoverImageView, timeMicroCourse.getCoverImgUrl(),
                R.drawable.study_latest_micro_course_default_cover, this);
        mTitleTextView.setText(timeMicroCourse.getCourseTitle());
        // For example, period 1.5 and score 2.0 give "1.5学时  2学分"; a null value prints as "0".
        mInfoTextView.setText(TmcViews.number(timeMicroCourse.getCoursePeriod()) + "学时  "
                + TmcViews.number(timeMicroCourse.getScore()) + "学分");
        mSummaryTextView.setText(timeMicroCourse.getCourseSummary());

        // Clearing first lets repeated calls replace the rows instead of appending duplicates.
        mItemLayout.removeAllViews();
        if (timeMicroCourse.getCourseItems() != null) {
            // Rows are numbered from 1, so the first item reads "1. " followed by its title.
            int index = 1;
            for (TimeMicroCourseItem courseItem : timeMicroCourse.getCourseItems()) {
                TextView itemView = TmcViews.text(this, index + ". " + courseItem.getCourseTitle(),
                        14, TmcViews.COLOR_TEXT);
                itemView.setPadding(0, TmcViews.dp(this, 6), 0, TmcViews.dp(this, 6));
                mItemLayout.addView(itemView, TmcViews.matchWrap());
                index++;
            }
        }

        mActionBtn.setEnabled(true);
        // The label follows the selection flag: "继续学习" when the course is selected, "选课学习"
        // otherwise.
        mActionBtn.setText(timeMicroCourse.isSelected() ? "继续学习" : "选课学习");
    }

    @Override
    public void navigationToStudy(TimeMicroCourse timeMicroCourse) {
        if (timeMicroCourse == null) {
            return;
        }
        // The course is marked selected and stored locally, so a later tap on the button goes
        // straight to study instead of selecting again.
        timeMicroCourse.setSelected(true);
        mTimeMicroCourse = timeMicroCourse;
        mActionBtn.setText("继续学习");

        Intent intent = new Intent();
        // TmcUtil returns false for a course with no items, so such a course goes to the study
        // screen, not the review screen.
        if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
            // The review screen gets only the title and id, while the study screen gets the whole
            // course object as an extra.
            intent.setClass(this, TmcActionReviewActivity.class);
            intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
            intent.putExtra("courseId", timeMicroCourse.getId());
        } else {
            intent.setClass(this, TmcCourseMultitaskAndDetailsActivity.class);
            intent.putExtra("TimeMicroCourse", timeMicroCourse);
            // If the study screen is already in the task, the activities above it are cleared
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }
}
