/*
 * Wires the views of an inflated ElsDetailSummaryFragment layout into the fragment's
 * package-private view fields, and later clears them again. bind creates an InnerUnbinder. Its
 * constructor looks up each view in source by resource id through the given Finder and assigns it
 * to the matching field on the target. The returned Unbinder's unbind sets those same fields to
 * null and drops its own reference to the target. The fragment must call bind after inflating its
 * layout and call unbind once, when its view is torn down.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;

/**
 * The bound T extends the fragment type, so a subclass of the fragment can be passed as target and
 * still get these fields filled.
 */
public class ElsDetailSummaryFragment$$ViewBinder<T extends ElsDetailSummaryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen eagerly in the InnerUnbinder constructor, so by the time bind returns,
    // every field below has been set.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ElsDetailSummaryFragment> implements Unbinder {
    /**
     * Held only until unbind runs; null afterwards marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires a view with this id in source that is an instance of the given class.
      // The quoted string names the field in the error raised when that requirement fails.
      target.mCourseNameTv = finder.findRequiredViewAsType(source, R.id.els_introduce_course_name, "field 'mCourseNameTv'", TextView.class);
      target.mExpandIcon = finder.findRequiredViewAsType(source, R.id.els_introduce_expand_icon_iv, "field 'mExpandIcon'", ImageView.class);
      target.mNameLayout = finder.findRequiredViewAsType(source, R.id.els_introduce_name_layout, "field 'mNameLayout'", RelativeLayout.class);
      target.mCourseSenseTv = finder.findRequiredViewAsType(source, R.id.els_introduce_course_sense_tv, "field 'mCourseSenseTv'", TextView.class);
      target.mCourseSenseLayout = finder.findRequiredViewAsType(source, R.id.els_intro_course_sense_layout, "field 'mCourseSenseLayout'", LinearLayout.class);
      target.mCourseObjectTv = finder.findRequiredViewAsType(source, R.id.els_introduce_course_object_tv, "field 'mCourseObjectTv'", TextView.class);
      target.mCourseObjectLayout = finder.findRequiredViewAsType(source, R.id.els_intro_course_object_layout, "field 'mCourseObjectLayout'", LinearLayout.class);
      target.mCourseTargetTv = finder.findRequiredViewAsType(source, R.id.els_introduce_course_target_tv, "field 'mCourseTargetTv'", TextView.class);
      target.mCourseTargetLayout = finder.findRequiredViewAsType(source, R.id.els_intro_course_target_layout, "field 'mCourseTargetLayout'", LinearLayout.class);
      target.mIntroductionLayout = finder.findRequiredViewAsType(source, R.id.els_intro_introduction_layout, "field 'mIntroductionLayout'", LinearLayout.class);
      target.mRatingBar = finder.findRequiredViewAsType(source, R.id.els_introduce_course_ratingBar, "field 'mRatingBar'", TbcRatingBar.class);
      target.mEvaluateScoreTv = finder.findRequiredViewAsType(source, R.id.els_introduce_evaluated_score_tv, "field 'mEvaluateScoreTv'", TextView.class);
      target.mStudyNumberTv = finder.findRequiredViewAsType(source, R.id.els_introduce_study_number, "field 'mStudyNumberTv'", TextView.class);
      target.mPraiseCountTv = finder.findRequiredViewAsType(source, R.id.els_introduce_term_of_praise_count, "field 'mPraiseCountTv'", TextView.class);
      target.mLearnTimeTv = finder.findRequiredViewAsType(source, R.id.els_introduce_learn_time, "field 'mLearnTimeTv'", TextView.class);
      target.mCreditTv = finder.findRequiredViewAsType(source, R.id.els_introduce_credit, "field 'mCreditTv'", TextView.class);
      target.mTeacherTv = finder.findRequiredViewAsType(source, R.id.els_introduce_teacher, "field 'mTeacherTv'", TextView.class);
      target.mCompletionTv = finder.findRequiredViewAsType(source, R.id.els_introduce_term_of_completion, "field 'mCompletionTv'", TextView.class);
      target.mTeacherSeriesRecyclerView = finder.findRequiredViewAsType(source, R.id.els_introduce_lecturer_series_recyclerView, "field 'mTeacherSeriesRecyclerView'", RecyclerView.class);
      target.mTeacherCoursesLayout = finder.findRequiredViewAsType(source, R.id.els_introduce_teacher_courses_layout, "field 'mTeacherCoursesLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each bind must be paired with
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field drops the fragment's references to the old view hierarchy, while
      // the fragment object itself may stay alive after its view is destroyed.
      target.mCourseNameTv = null;
      target.mExpandIcon = null;
      target.mNameLayout = null;
      target.mCourseSenseTv = null;
      target.mCourseSenseLayout = null;
      target.mCourseObjectTv = null;
      target.mCourseObjectLayout = null;
      target.mCourseTargetTv = null;
      target.mCourseTargetLayout = null;
      target.mIntroductionLayout = null;
      target.mRatingBar = null;
      target.mEvaluateScoreTv = null;
      target.mStudyNumberTv = null;
      target.mPraiseCountTv = null;
      target.mLearnTimeTv = null;
      target.mCreditTv = null;
      target.mTeacherTv = null;
      target.mCompletionTv = null;
      target.mTeacherSeriesRecyclerView = null;
      target.mTeacherCoursesLayout = null;

      // Cleared last, after all the fields, so the null check above rejects any repeat call.
      this.target = null;
    }
  }
}
