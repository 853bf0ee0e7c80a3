/*
 * Shows the task list from the intent at once, then reloads it on every onResume through
 * TmcMainLearningPresenter. showMultitaskCourse either redraws the list or, when TmcUtil reports
 * every task complete, opens TmcActionReviewActivity with the course name and id and finishes. A
 * tap on a locked, incomplete task stores it in mUnlockingItem and asks TmcActionReviewPresenter
 * for the available score. The score callback compares the score with the task's credit, asks for
 * confirmation and sends the unlock, after which the course is reloaded. Other taps hand the task
 * id to ElsNativeUtil.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourseItem;
import com.galmetra.android.defaults.tmc.presenter.TmcActionReviewPresenter;
import com.galmetra.android.defaults.tmc.presenter.TmcMainLearningPresenter;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.defaults.tmc.view.TmcActionReviewView;
import com.galmetra.android.defaults.tmc.view.TmcMainLearningView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

/**
 * 微课程多任务及详情: the tasks of a selected micro course (the "TimeMicroCourse" extra) with the
 * user's progress. A tap opens a task's course; a locked task is first unlocked with credits.
 * The course is reloaded on every return, and once every task is complete the review screen
 * takes over. The course can also be removed from the user's selection. The views are built in
 * code.
 */
public class TmcCourseMultitaskAndDetailsActivity extends BaseMVPActivity<TmcMainLearningPresenter>
        implements TmcMainLearningView, TmcActionReviewView {

    /**
     * Starts as the intent's copy and is replaced by each reloaded course. Its id drives reloads,
     * unlocks and removal.
     */
    private TimeMicroCourse mTimeMicroCourse;
    /**
     * Second presenter, for removing the course and unlocking tasks; detached in onDestroy.
     */
    private TmcActionReviewPresenter mActionReviewPresenter;
    /**
     * The locked task waiting for the available score before it can be unlocked.
     */
    private TimeMicroCourseItem mUnlockingItem;

    private TextView mTitleTextView;
    private TextView mProgressTextView;
    private LinearLayout mItemLayout;

    @Override
    protected TmcMainLearningPresenter initPresenter() {
        return new TmcMainLearningPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; the list then stays empty and onResume requests nothing.
        mTimeMicroCourse = (TimeMicroCourse) getIntent().getSerializableExtra("TimeMicroCourse");
        mActionReviewPresenter = new TmcActionReviewPresenter(this);
        initView();
        if (mTimeMicroCourse != null) {
            // Drawn at once from the passed course, so the list is visible before the reload in
            // onResume answers.
            showCourse(mTimeMicroCourse);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent. An intent without a course
        // keeps the current one.
        setIntent(intent);
        TimeMicroCourse timeMicroCourse = (TimeMicroCourse) intent.getSerializableExtra("TimeMicroCourse");
        if (timeMicroCourse != null) {
            mTimeMicroCourse = timeMicroCourse;
            showCourse(timeMicroCourse);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tasks may have been studied meanwhile, so their state is read again.
        if (mTimeMicroCourse != null && StringUtils.isNotEmpty(mTimeMicroCourse.getId())) {
            // This also runs right after onCreate, so a first open both draws the intent's copy
            // and asks for a fresh one.
            mPresenter.getMultitaskCourse(mTimeMicroCourse.getId());
        }
    }

    @Override
    protected void onDestroy() {
        if (mActionReviewPresenter != null) {
            mActionReviewPresenter.detachView();
        }
        super.onDestroy();
    }

    private void initView() {
        LinearLayout root = TmcViews.page(this, "微课学习");
        int padding = TmcViews.dp(this, 16);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(padding, padding, padding, padding);

        mTitleTextView = TmcViews.text(this, "", 18, TmcViews.COLOR_TEXT);
        contentLayout.addView(mTitleTextView, TmcViews.matchWrap());

        mProgressTextView = TmcViews.text(this, "", 13, TmcViews.COLOR_TEXT_LIGHT);
        mProgressTextView.setPadding(0, TmcViews.dp(this, 4), 0, padding);
        contentLayout.addView(mProgressTextView, TmcViews.matchWrap());

        mItemLayout = new LinearLayout(this);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(mItemLayout, TmcViews.matchWrap());

        // Only the title, progress and list scroll; the remove button stays fixed below the scroll
        // view.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(contentLayout);
        root.addView(scrollView, TmcViews.fill());

        Button removeBtn = new Button(this);
        removeBtn.setText("删除课程");
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemoveCourse();
            }
        });
        root.addView(removeBtn, TmcViews.matchWrap());

        setContentView(root);
    }

    private void showCourse(TimeMicroCourse timeMicroCourse) {
        mTitleTextView.setText(timeMicroCourse.getCourseTitle());

        List<TimeMicroCourseItem> courseItems = timeMicroCourse.getCourseItems();
        // A null item list counts as 0 tasks.
        int total = courseItems == null ? 0 : courseItems.size();
        int completed = 0;
        // Old item views are cleared so that repeated redraws after reloads do not stack up.
        mItemLayout.removeAllViews();
        if (courseItems != null) {
            for (int i = 0; i < courseItems.size(); i++) {
                TimeMicroCourseItem courseItem = courseItems.get(i);
                if (courseItem.isComplete()) {
                    completed++;
                }
                mItemLayout.addView(createItemView(i, courseItem), TmcViews.matchWrap());
            }
        }
        // Items that are complete, incomplete and complete give 已完成 2/3.
        mProgressTextView.setText("已完成 " + completed + "/" + total);
    }

    private View createItemView(int index, final TimeMicroCourseItem courseItem) {
        int padding = TmcViews.dp(this, 10);
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(0, padding, 0, padding);

        LinearLayout textLayout = new LinearLayout(this);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // index + 1 numbers the tasks from 1, so index 0 shows as "1. " plus the title.
        TextView titleView = TmcViews.text(this, (index + 1) + ". " + courseItem.getCourseTitle(), 15, TmcViews.COLOR_TEXT);
        TextView periodView = TmcViews.text(this, TmcViews.number(courseItem.getCoursePeriod()) + "学时", 12,
                TmcViews.COLOR_TEXT_LIGHT);
        textLayout.addView(titleView);
        textLayout.addView(periodView);
        itemLayout.addView(textLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        String state;
        int stateColor;
        // Complete is checked before locked, so a finished task shows 已完成 even if its locked flag
        // is set.
        if (courseItem.isComplete()) {
            state = "已完成";
            stateColor = TmcViews.COLOR_TEXT_LIGHT;
        } else if (courseItem.isLocked()) {
            // The label is the credit formatted by TmcViews.number, followed by 积分解锁.
            state = TmcViews.number(courseItem.getUnlockCredit()) + "积分解锁";
            stateColor = TmcViews.COLOR_ACCENT;
        } else {
            state = "去学习";
            stateColor = TmcViews.COLOR_ACCENT;
        }
        itemLayout.addView(TmcViews.text(this, state, 13, stateColor));

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same order as the label. Only a task that is locked and not complete goes to
                // unlocking, and the score is requested first so the credit check can run in
                // getUserAvailableScoreSuccess.
                if (courseItem.isLocked() && !courseItem.isComplete()) {
                    mUnlockingItem = courseItem;
                    mActionReviewPresenter.getUserAvailableScore();
                } else {
                    // Completed and unlocked tasks are passed by item id, with this activity as
                    // the context.
                    ElsNativeUtil.checkUserCanLoadCourse(courseItem.getId(), null, TmcCourseMultitaskAndDetailsActivity.this);
                }
            }
        });
        return itemLayout;
    }

    private void confirmRemoveCourse() {
        if (mTimeMicroCourse == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定删除该课程吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id comes from the latest reloaded course; the outcome returns
                        // through removeSelectMicroCourseSuccess or the error view method.
                        mActionReviewPresenter.removeSelectMicroCourse(mTimeMicroCourse.getId());
                    }
                })
                .show();
    }

    @Override
    public void showMultitaskCourse(TimeMicroCourse timeMicroCourse) {
        // The fresh course replaces the stored one, so later unlocks and removal see the current
        // item states.
        mTimeMicroCourse = timeMicroCourse;
        // When TmcUtil reports the course fully complete, this screen hands over to the review
        // screen instead of drawing the list.
        if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
            Intent intent = new Intent(this, TmcActionReviewActivity.class);
            intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
            intent.putExtra("courseId", timeMicroCourse.getId());
            startActivity(intent);
            // Finishing after startActivity means that going back from the review screen does not
            // return here.
            finish();
            return;
        }
        showCourse(timeMicroCourse);
    }

    @Override
    public void showCourseEmpty() {
        // A null or empty result keeps whatever list is already shown and only raises a toast.
        ActivityUtils.showCenterShortToast(this, "数据获取失败");
    }

    @Override
    public void removeSelectMicroCourseSuccess() {
        ActivityUtils.showCenterShortToast(this, "删除成功");
        finish();
    }

    @Override
    public void getUserAvailableScoreSuccess(Double score) {
        // Copied to a final local so the dialog's click handler unlocks the task that was tapped
        // when the score was requested.
        final TimeMicroCourseItem courseItem = mUnlockingItem;
        // A score that arrives with no pending task or no course is ignored.
        if (courseItem == null || mTimeMicroCourse == null) {
            return;
        }
        // Null credit or score counts as 0. A credit of 20 with a score of 15 gives the
        // insufficient toast, while 20 with 20 passes, because only a strictly smaller score is
        // refused.
        double needCredit = courseItem.getUnlockCredit() == null ? 0 : courseItem.getUnlockCredit();
        double availableScore = score == null ? 0 : score;
        if (availableScore < needCredit) {
            ActivityUtils.showCenterShortToast(this, "可用积分不足，当前可用积分：" + TmcViews.number(score));
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("解锁需要" + TmcViews.number(courseItem.getUnlockCredit()) + "积分，当前可用积分："
                        + TmcViews.number(score) + "。确定解锁吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("解锁", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mUnlockingItem stays set until the unlock succeeds.
                        mActionReviewPresenter.unlockCourseItem(mTimeMicroCourse.getId(),
                                courseItem.getUnlockCredit(), courseItem.getId());
                    }
                })
                .show();
    }

    @Override
    public void unlockCourseItemSuccess(String message) {
        // Clearing the pending task makes any later score callback return early instead of
        // reopening the unlock dialog.
        mUnlockingItem = null;
        // The message from the unlock result is shown as it is.
        ActivityUtils.showCenterShortToast(this, message);
        if (mTimeMicroCourse != null) {
            // Reloads so the unlocked task shows its new state; if every task is now complete,
            // showMultitaskCourse opens the review screen.
            mPresenter.getMultitaskCourse(mTimeMicroCourse.getId());
        }
    }
}
