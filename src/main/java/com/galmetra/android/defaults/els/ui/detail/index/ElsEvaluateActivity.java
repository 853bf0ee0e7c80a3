/*
 * Builds the evaluation page in code, reads the course id and the optional score-earning course
 * from the intent, and asks the presenter to load the paper for that id. The ElsEvaluateView
 * callbacks then drive the page. showRecycleViewList creates the adapter, which reads the stars
 * through getEls_rating_bar when it submits. submitSuccess or submitFailed close that flow.
 * mAdapter stays null and the submit button stays hidden until a paper arrives. After a successful
 * submit, the result dialog appears only for a score-earning evaluation with a positive score;
 * otherwise the activity finishes at once.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ElsEvaluateAdapter;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.presenter.ElsEvaluatePresenter;
import com.galmetra.android.defaults.els.view.ElsEvaluateView;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;

/**
 * 课程评估: a star rating for the course plus the evaluation questions; the adapter checks the
 * answers and submits them with the rating. The views are built in code.
 * <p>
 * Extras: "courseId", and "COURSE_EVALUATE" (the course) when the evaluation is the step that
 * earns the course score, in which case the score and rewards are shown after submitting. A
 * successful submit answers RESULT_OK.
 */
public class ElsEvaluateActivity extends BaseMVPActivity<ElsEvaluatePresenter> implements ElsEvaluateView {

    /**
     * Intent extra keys read in onCreate; callers must use these exact strings.
     */
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_COURSE_EVALUATE = "COURSE_EVALUATE";

    /**
     * Passed both to the presenter's load and to the adapter, which uses it when submitting.
     */
    private String mCourseId;
    /** Set when the evaluation earns the course score. */
    private ElsCourseInfo mScoreCourseInfo;

    private RatingBar mRatingBar;
    private RecyclerView mRecyclerView;
    private Button mSubmitBtn;
    /**
     * Null until showRecycleViewList receives a paper, which is why the submit click checks it.
     */
    private ElsEvaluateAdapter mAdapter;

    @Override
    protected ElsEvaluatePresenter initPresenter() {
        // The presenter is given this activity as its view.
        return new ElsEvaluatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra(EXTRA_COURSE_ID);
        // getSerializableExtra gives null when the extra is absent, and a null value turns off the
        // score dialog in submitSuccess.
        mScoreCourseInfo = (ElsCourseInfo) intent.getSerializableExtra(EXTRA_COURSE_EVALUATE);
        // The views must exist before loading starts, because showRecycleViewList writes to
        // mRecyclerView, mSubmitBtn and mRatingBar without null checks.
        setContentView(buildContentView());
        mPresenter.loadData(mCourseId);
    }

    /**
     * 评分: the stars given, 0 when none; read by the adapter when submitting.
     */
    public float getEls_rating_bar() {
        // The guard covers a call made before buildContentView has created the bar.
        return mRatingBar != null ? mRatingBar.getRating() : 0;
    }

    private View buildContentView() {
        LinearLayout root = buildPage(getString(R.string.evaluation), getResources().getColor(R.color.white));

        LinearLayout ratingLayout = new LinearLayout(this);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setPadding(dp(15), dp(10), dp(15), dp(10));
        TextView ratingTv = new TextView(this);
        ratingTv.setText(R.string.course_evaluate);
        ratingTv.setTextColor(getResources().getColor(R.color.app_content_text_color));
        ratingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ratingLayout.addView(ratingTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRatingBar = new RatingBar(this);
        mRatingBar.setNumStars(5);
        // With five stars and a step of 1, the rating is always a whole number from 0 to 5.
        mRatingBar.setStepSize(1);
        mRatingBar.setRating(0);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.leftMargin = dp(10);
        ratingLayout.addView(mRatingBar, ratingParams);
        root.addView(ratingLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A height of 0 with weight 1 gives the list all space left between the rating row and the
        // button, which keeps the button at the bottom.
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mSubmitBtn = new Button(this);
        mSubmitBtn.setText(R.string.submit);
        mSubmitBtn.setTextColor(Color.WHITE);
        mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.themeColor));
        // Hidden until a paper is shown; showRecycleViewList decides whether it appears.
        mSubmitBtn.setVisibility(View.GONE);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.checkAndsubmitEvaluate();
                }
            }
        });
        root.addView(mSubmitBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    /**
     * An evaluation already answered shows the answers without a way to submit again.
     */
    @Override
    public void showRecycleViewList(OpenCoursePaper openCoursePaper) {
        if (openCoursePaper == null) {
            return;
        }
        // This one flag sets three things: the adapter mode, the button visibility and whether the
        // rating bar can be changed.
        boolean hasAnswers = openCoursePaper.getHasAnswers();
        mAdapter = new ElsEvaluateAdapter(mPresenter, mCourseId, this, hasAnswers);
        mAdapter.setDatas(openCoursePaper.getQuestions());
        mRecyclerView.setAdapter(mAdapter);
        mSubmitBtn.setVisibility(hasAnswers ? View.GONE : View.VISIBLE);
        // An indicator bar only displays its rating and cannot be changed by touch.
        mRatingBar.setIsIndicator(hasAnswers);
    }

    @Override
    public void loadDataFailed(String errorMsg) {
        hideProgress();
        // A null or empty message gives no toast, so no blank popup appears.
        if (!TextUtils.isEmpty(errorMsg)) {
            ActivityUtils.showCenterShortToast(this, errorMsg);
        }
    }

    @Override
    public void submitSuccess(OpenCoursePaperSubmitResult submitResult) {
        // A null result fails with a null message, so no toast is shown. A null getSubmitSuccess
        // counts as success; only an explicit false fails. For example, a success flag of null, a
        // score of 3.5 and a set mScoreCourseInfo lead to the dialog.
        if (submitResult == null || (submitResult.getSubmitSuccess() != null && !submitResult.getSubmitSuccess())) {
            submitFailed(submitResult != null ? submitResult.getSubmitError() : null);
            return;
        }
        // The result is set before any dialog, so the caller receives RESULT_OK however the page
        // is closed.
        setResult(RESULT_OK);
        // A missing score becomes 0, which skips the dialog and finishes directly.
        double score = submitResult.getScore() != null ? submitResult.getScore() : 0;
        if (mScoreCourseInfo != null && score > 0) {
            final ElsSuccessDialog dialog = new ElsSuccessDialog(this, score, submitResult.getTransAmount(),
                    submitResult.getCoinAmount(), getString(R.string.i_know_that));
            // Every dismissal of the dialog ends the activity, including the close text below.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
            // The close text only dismisses the dialog; finishing happens through the dismiss
            // listener.
            if (dialog.deleteTv != null) {
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            finish();
        }
    }

    @Override
    public void submitFailed(String errorMsg) {
        // The page stays open on failure, so the user can submit again.
        if (!TextUtils.isEmpty(errorMsg)) {
            ActivityUtils.showCenterShortToast(this, errorMsg);
        }
    }
}
