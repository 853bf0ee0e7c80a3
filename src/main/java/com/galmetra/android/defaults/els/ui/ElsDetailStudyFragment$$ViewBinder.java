/*
 * Connects the fragment's thirteen view fields to views in its layout and clears them again later.
 * bind hands the target, finder and source to InnerUnbinder, whose constructor looks up each field
 * by its resource ID. The returned Unbinder's unbind nulls the same fields and drops the target,
 * so it may be called only once per bind.
 */
package com.galmetra.android.defaults.els.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;

public class ElsDetailStudyFragment$$ViewBinder<T extends ElsDetailStudyFragment> implements ViewBinder<T> {
  /**
   * The source is whatever the finder searches for the IDs; the fragment passes its inflated root
   * view. All lookups run eagerly in the InnerUnbinder constructor, so the fields are set before
   * bind returns.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ElsDetailStudyFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as already
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing ID, or a view of another class, makes the finder fail
      // here instead of leaving a null field. The quoted string names the field in that error
      // message.
      target.mPretestStatusImg = finder.findRequiredViewAsType(source, R.id.els_detail_study_pretest_status_img, "field 'mPretestStatusImg'", ImageView.class);
      target.mPretestArrow = finder.findRequiredViewAsType(source, R.id.els_detail_study_pretest_arrow, "field 'mPretestArrow'", ImageView.class);
      target.mPretestLayout = finder.findRequiredViewAsType(source, R.id.els_detail_study_pretest_layout, "field 'mPretestLayout'", LinearLayout.class);
      target.mCourseStudyStatusImg = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_study_status_img, "field 'mCourseStudyStatusImg'", ImageView.class);
      target.mCourseStudyArrow = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_study_arrow, "field 'mCourseStudyArrow'", ImageView.class);
      target.mCourseStudyLayout = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_study_layout, "field 'mCourseStudyLayout'", LinearLayout.class);
      target.mChapterExpandableLv = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_study_chapter_expandable_list, "field 'mChapterExpandableLv'", CustomExpandableListView.class);
      target.mCourseEvaluateStatusImg = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_status_img, "field 'mCourseEvaluateStatusImg'", ImageView.class);
      target.mCourseEvaluateArrow = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_arrow, "field 'mCourseEvaluateArrow'", ImageView.class);
      target.mCourseEvaluateLayout = finder.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_layout, "field 'mCourseEvaluateLayout'", LinearLayout.class);
      target.mPosttestStatusImg = finder.findRequiredViewAsType(source, R.id.els_detail_study_posttest_status_img, "field 'mPosttestStatusImg'", ImageView.class);
      target.mPosttestArrow = finder.findRequiredViewAsType(source, R.id.els_detail_study_posttest_arrow, "field 'mPosttestArrow'", ImageView.class);
      target.mPosttestLayout = finder.findRequiredViewAsType(source, R.id.els_detail_study_posttest_layout, "field 'mPosttestLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same object lands here, because the first one cleared the target at
      // its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the destroyed view tree be released while the fragment instance
      // lives on.
      target.mPretestStatusImg = null;
      target.mPretestArrow = null;
      target.mPretestLayout = null;
      target.mCourseStudyStatusImg = null;
      target.mCourseStudyArrow = null;
      target.mCourseStudyLayout = null;
      target.mChapterExpandableLv = null;
      target.mCourseEvaluateStatusImg = null;
      target.mCourseEvaluateArrow = null;
      target.mCourseEvaluateLayout = null;
      target.mPosttestStatusImg = null;
      target.mPosttestArrow = null;
      target.mPosttestLayout = null;

      this.target = null;
    }
  }
}
