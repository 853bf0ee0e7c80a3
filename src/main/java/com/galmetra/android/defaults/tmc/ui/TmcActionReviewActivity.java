/*
 * Builds the review screen in code, asks TmcEvaluatePresenter for the user's earlier vote, and
 * redraws the two vote buttons from mUserPraiseRecord whenever a record arrives. A vote sends a
 * fresh record that carries the current counts and the chosen status, and the success callback
 * stores whatever record comes back. Removal goes through a second presenter,
 * TmcActionReviewPresenter, after a confirm dialog, and the screen closes once removal succeeds.
 * The activity implements both view interfaces so both presenters can call back into it.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.tmc.presenter.TmcActionReviewPresenter;
import com.galmetra.android.defaults.tmc.presenter.TmcEvaluatePresenter;
import com.galmetra.android.defaults.tmc.view.TmcActionReviewView;
import com.galmetra.android.defaults.tmc.view.TmcEvaluateView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

/**
 * 行动回顾: shown once every task of a micro course ("courseId" and "courseName" extras) is
 * complete. The user rates the course as useful or not (once), and may remove it from the
 * selection. The views are built in code.
 */
public class TmcActionReviewActivity extends BaseMVPActivity<TmcEvaluatePresenter>
        implements TmcEvaluateView, TmcActionReviewView {

    /**
     * These status strings are sent with a vote and compared with the stored status to mark the
     * chosen button.
     */
    private static final String USEFUL = "USEFUL";
    private static final String USELESS = "USELESS";

    /**
     * Read from the "courseId" extra. When it is empty, no record is loaded, and both voting and
     * removal return at once.
     */
    private String mCourseId;
    /**
     * Null until a record arrives; until then both counts show 0 and both buttons stay enabled.
     */
    private UserPraiseRecord mUserPraiseRecord;
    /**
     * Second presenter, for removing the course; detached in onDestroy.
     */
    private TmcActionReviewPresenter mActionReviewPresenter;

    private Button mUsefulBtn;
    private Button mUselessBtn;
    private TextView mEvaluateHintTextView;

    @Override
    protected TmcEvaluatePresenter initPresenter() {
        return new TmcEvaluatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseId = getIntent().getStringExtra("courseId");
        // Passing this to the constructor attaches the activity as this presenter's view.
        mActionReviewPresenter = new TmcActionReviewPresenter(this);
        initView(getIntent().getStringExtra("courseName"));
        // Without a course id the buttons keep their initial unvoted state with zero counts.
        if (StringUtils.isNotEmpty(mCourseId)) {
            mPresenter.getUserIsEvaluated(mCourseId);
        }
    }

    @Override
    protected void onDestroy() {
        if (mActionReviewPresenter != null) {
            mActionReviewPresenter.detachView();
        }
        super.onDestroy();
    }

    private void initView(String courseName) {
        // The page root holds the content first and the remove button below it.
        LinearLayout root = TmcViews.page(this, "行动回顾");
        int padding = TmcViews.dp(this, 16);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding is doubled: with the 16dp unit, 32dp sits above the course name.
        contentLayout.setPadding(padding, padding * 2, padding, padding);

        // A missing courseName extra shows an empty title instead of passing null.
        TextView courseNameView = TmcViews.text(this, courseName == null ? "" : courseName, 18, TmcViews.COLOR_TEXT);
        courseNameView.setGravity(Gravity.CENTER);
        contentLayout.addView(courseNameView, TmcViews.matchWrap());

        TextView completeView = TmcViews.text(this, "恭喜你，已完成全部学习任务！", 15, TmcViews.COLOR_ACCENT);
        completeView.setGravity(Gravity.CENTER);
        completeView.setPadding(0, padding, 0, padding * 2);
        contentLayout.addView(completeView, TmcViews.matchWrap());

        mEvaluateHintTextView = TmcViews.text(this, "这门课程对你有用吗？", 14, TmcViews.COLOR_TEXT_LIGHT);
        mEvaluateHintTextView.setGravity(Gravity.CENTER);
        contentLayout.addView(mEvaluateHintTextView, TmcViews.matchWrap());

        LinearLayout evaluateLayout = new LinearLayout(this);
        evaluateLayout.setOrientation(LinearLayout.HORIZONTAL);
        evaluateLayout.setPadding(0, padding, 0, 0);
        mUsefulBtn = new Button(this);
        mUselessBtn = new Button(this);
        mUsefulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(USEFUL);
            }
        });
        mUselessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(USELESS);
            }
        });
        // Width 0 with weight 1 on each button splits the row evenly between them.
        evaluateLayout.addView(mUsefulBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        evaluateLayout.addView(mUselessBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentLayout.addView(evaluateLayout, TmcViews.matchWrap());
        root.addView(contentLayout, TmcViews.fill());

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
        // Runs before any record arrives, so both buttons start as 有用 (0) and 没用 (0) and are
        // enabled.
        showEvaluateButtons();
    }

    private void evaluate(String status) {
        // Fast double taps are dropped so one tap sends one vote.
        if (TbcFastClickUtil.isFastDoubleClick() || StringUtils.isEmpty(mCourseId)) {
            return;
        }
        // A new record is sent, so a failed vote leaves the shown one unchanged; the model adds
        // the vote to its counts on success.
        UserPraiseRecord record = new UserPraiseRecord();
        record.setPraiseCount(0);
        record.setUnPraiseCount(0);
        if (mUserPraiseRecord != null) {
            // Null counts on the stored record stay 0. For example, a stored praiseCount of 5 with
            // a null unPraiseCount sends 5 and 0.
            if (mUserPraiseRecord.getPraiseCount() != null) {
                record.setPraiseCount(mUserPraiseRecord.getPraiseCount());
            }
            if (mUserPraiseRecord.getUnPraiseCount() != null) {
                record.setUnPraiseCount(mUserPraiseRecord.getUnPraiseCount());
            }
        }
        record.setCourseId(mCourseId);
        record.setStatus(status);
        // Progress and the result come back through showEvaluateRecord's sibling callbacks below.
        mPresenter.evaluateCourse(record);
    }

    /**
     * Shows the counts on the two buttons; both are disabled once the user has voted.
     */
    private void showEvaluateButtons() {
        int praiseCount = 0;
        int unPraiseCount = 0;
        String status = null;
        if (mUserPraiseRecord != null) {
            // Null counts are shown as 0.
            praiseCount = mUserPraiseRecord.getPraiseCount() == null ? 0 : mUserPraiseRecord.getPraiseCount();
            unPraiseCount = mUserPraiseRecord.getUnPraiseCount() == null ? 0 : mUserPraiseRecord.getUnPraiseCount();
            status = mUserPraiseRecord.getStatus();
        }
        // Any non-empty status counts as voted, not only USEFUL or USELESS.
        boolean evaluated = StringUtils.isNotEmpty(status);
        // With status USEFUL and praiseCount 3, this button reads as the mark plus 有用 (3), and the
        // other button gets no mark.
        mUsefulBtn.setText((USEFUL.equals(status) ? "\u2713 " : "") + "有用 (" + praiseCount + ")");
        mUselessBtn.setText((USELESS.equals(status) ? "\u2713 " : "") + "没用 (" + unPraiseCount + ")");
        // Both buttons are disabled together, so after a vote neither can be pressed again on this
        // screen.
        mUsefulBtn.setEnabled(!evaluated);
        mUselessBtn.setEnabled(!evaluated);
        mEvaluateHintTextView.setText(evaluated ? "感谢你的评价" : "这门课程对你有用吗？");
    }

    private void confirmRemoveCourse() {
        // With no course id there is nothing to remove, so no dialog opens.
        if (StringUtils.isEmpty(mCourseId)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定删除该课程吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Progress and the outcome come back through this activity's
                        // TmcActionReviewView methods.
                        mActionReviewPresenter.removeSelectMicroCourse(mCourseId);
                    }
                })
                .show();
    }

    @Override
    public void showEvaluateRecord(UserPraiseRecord userPraiseRecord) {
        // The record replaces the stored one as a whole; a null record resets the buttons to
        // unvoted with zero counts.
        mUserPraiseRecord = userPraiseRecord;
        showEvaluateButtons();
    }

    @Override
    public void evaluateCourseSuccess(UserPraiseRecord userPraiseRecord) {
        // The returned record, not the one sent, decides the shown counts and the check mark.
        mUserPraiseRecord = userPraiseRecord;
        showEvaluateButtons();
        ActivityUtils.showCenterShortToast(this, "评价成功");
    }

    @Override
    public void removeSelectMicroCourseSuccess() {
        ActivityUtils.showCenterShortToast(this, "删除成功");
        // The screen closes after the course is removed.
        finish();
    }

    @Override
    public void getUserAvailableScoreSuccess(Double score) {
        // Nothing is unlocked from this screen: every task is already complete.
    }

    @Override
    public void unlockCourseItemSuccess(String message) {
        // Nothing is unlocked from this screen: every task is already complete.
    }
}
