/*
 * Generated Butter Knife binder for MapStageDetailActivity. bind hands the activity to an
 * InnerUnbinder, whose constructor looks up each of the 25 annotated views by resource id and
 * assigns it straight into the activity's package-private field. Its unbind sets those same fields
 * back to null. Lookup happens once per bind, so the content view must already be set when bind
 * runs, and the returned Unbinder is the only handle for clearing the fields again.
 */
package com.galmetra.android.defaults.map.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

/**
 * The type parameter is bounded by the activity so the constructor can write its fields directly;
 * this works only because binder and activity share a package and the fields are not private.
 */
public class MapStageDetailActivity$$ViewBinder<T extends com.galmetra.android.defaults.map.ui.MapStageDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All work happens in the InnerUnbinder constructor, so the views are resolved before bind
    // returns; source is the object the finder searches and is passed through untouched.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind; being static, it carries no reference to the outer
   * binder.
   */
  protected static class InnerUnbinder<T extends com.galmetra.android.defaults.map.ui.MapStageDetailActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as the marker that the fields were already cleared.
     */
    protected T target;

    /**
     * The target is stored first so that unbind can reach it later, then each view is resolved in
     * turn.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception when the id is absent from source or the
      // view is not of the given class; the quoted string names the field in that error, so a
      // layout change surfaces at bind time instead of as a later null pointer.
      target.mTitleTv = finder.findRequiredViewAsType(source, R.id.map_stage_detail_title_tv, "field 'mTitleTv'", TextView.class);
      target.mHeadLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
      target.mActionBtn = finder.findRequiredViewAsType(source, R.id.map_stage_detail_action_btn, "field 'mActionBtn'", Button.class);
      target.mActionBtnMaskLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_action_btn_mask_layout, "field 'mActionBtnMaskLayout'", RelativeLayout.class);
      target.mStrategyBtn = finder.findRequiredViewAsType(source, R.id.map_stage_detail_strategy_btn, "field 'mStrategyBtn'", LinearLayout.class);
      target.mMyProgressBtn = finder.findRequiredViewAsType(source, R.id.map_stage_detail_my_progress_btn, "field 'mMyProgressBtn'", LinearLayout.class);
      target.mRequiredCourseArrow = finder.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_arrow, "field 'mRequiredCourseArrow'", ImageView.class);
      target.mRequiredCourseLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_layout, "field 'mRequiredCourseLayout'", LinearLayout.class);
      target.mRequiredCourseTitleLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_title_layout, "field 'mRequiredCourseTitleLayout'", LinearLayout.class);
      target.mRequiredCourseLv = finder.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_listview, "field 'mRequiredCourseLv'", ListView.class);
      target.mElectiveCourseStatusImg = finder.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_status_img, "field 'mElectiveCourseStatusImg'", ImageView.class);
      target.mElectiveCourseArrow = finder.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_arrow, "field 'mElectiveCourseArrow'", ImageView.class);
      target.mElectiveCourseLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_layout, "field 'mElectiveCourseLayout'", LinearLayout.class);
      target.mElectiveCourseTitleLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_title_layout, "field 'mElectiveCourseTitleLayout'", LinearLayout.class);
      target.mElectiveCourseLv = finder.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_listview, "field 'mElectiveCourseLv'", ListView.class);
      target.mExamStatusImg = finder.findRequiredViewAsType(source, R.id.map_stage_detail_exam_status_img, "field 'mExamStatusImg'", ImageView.class);
      target.mExamArrow = finder.findRequiredViewAsType(source, R.id.map_stage_detail_exam_arrow, "field 'mExamArrow'", ImageView.class);
      target.mExamLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_exam_layout, "field 'mExamLayout'", LinearLayout.class);
      target.mExamTitleLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_exam_title_layout, "field 'mExamTitleLayout'", LinearLayout.class);
      target.mExamLv = finder.findRequiredViewAsType(source, R.id.map_stage_detail_exam_listview, "field 'mExamLv'", ListView.class);
      target.mKnowledgeStatusImg = finder.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_status_img, "field 'mKnowledgeStatusImg'", ImageView.class);
      target.mKnowledgeArrow = finder.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_arrow, "field 'mKnowledgeArrow'", ImageView.class);
      target.mKnowledgeLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_layout, "field 'mKnowledgeLayout'", LinearLayout.class);
      target.mKnowledgeTitleLayout = finder.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_title_layout, "field 'mKnowledgeTitleLayout'", LinearLayout.class);
      target.mKnowledgeResourceLv = finder.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_resource_listview, "field 'mKnowledgeResourceLv'", ListView.class);
    }

    @Override
    public void unbind() {
      // Read into a local so the null check and every field write below act on the same reference.
      T target = this.target;
      // A second unbind without a new bind throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each view reference drops the activity's hold on the view tree; every field set in
      // the constructor is cleared here, so a field added there needs a matching line in this
      // list.
      target.mTitleTv = null;
      target.mHeadLayout = null;
      target.mActionBtn = null;
      target.mActionBtnMaskLayout = null;
      target.mStrategyBtn = null;
      target.mMyProgressBtn = null;
      target.mRequiredCourseArrow = null;
      target.mRequiredCourseLayout = null;
      target.mRequiredCourseTitleLayout = null;
      target.mRequiredCourseLv = null;
      target.mElectiveCourseStatusImg = null;
      target.mElectiveCourseArrow = null;
      target.mElectiveCourseLayout = null;
      target.mElectiveCourseTitleLayout = null;
      target.mElectiveCourseLv = null;
      target.mExamStatusImg = null;
      target.mExamArrow = null;
      target.mExamLayout = null;
      target.mExamTitleLayout = null;
      target.mExamLv = null;
      target.mKnowledgeStatusImg = null;
      target.mKnowledgeArrow = null;
      target.mKnowledgeLayout = null;
      target.mKnowledgeTitleLayout = null;
      target.mKnowledgeResourceLv = null;

      // Clearing target last arms the guard above for any repeated call.
      this.target = null;
    }
  }
}
