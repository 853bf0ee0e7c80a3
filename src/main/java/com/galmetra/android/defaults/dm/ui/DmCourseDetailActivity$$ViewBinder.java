/*
 * Connects the course detail screen's views to its fields, and disconnects them again. bind hands
 * the finder, target and source to a new InnerUnbinder. Its constructor looks up twelve views by
 * resource id and stores each in the matching field of the target. The returned Unbinder's unbind
 * later sets those same fields to null and drops its own reference to the target. So bind must run
 * before the fields are used, and unbind may run only once.
 */
package com.galmetra.android.defaults.dm.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class DmCourseDetailActivity$$ViewBinder<T extends DmCourseDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // A fresh unbinder is made per call, so each bind gets its own one-shot unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DmCourseDetailActivity> implements Unbinder {
    /**
     * Held only so unbind knows which object to clear; it is null once unbind has run.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: binding fails if the id is missing from source or the view has
      // another class, and the quoted field name labels that failure.
      target.mReturnBtn = finder.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
      target.mTitleTv = finder.findRequiredViewAsType(source, R.id.dm_course_detail_title_tv, "field 'mTitleTv'", TextView.class);
      target.mManageBtn = finder.findRequiredViewAsType(source, R.id.dm_course_detail_manage_btn, "field 'mManageBtn'", TextView.class);
      target.mCourseCover = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_cover, "field 'mCourseCover'", ImageView.class);
      target.mCourseName = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_name, "field 'mCourseName'", TextView.class);
      target.mScoTotalCount = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_sco_total_count, "field 'mScoTotalCount'", TextView.class);
      target.mScoDownloadedCount = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_sco_downloaded_count, "field 'mScoDownloadedCount'", TextView.class);
      target.mDownloadMoreBtn = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_download_more_btn, "field 'mDownloadMoreBtn'", TextView.class);
      target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
      target.mAllSelectBtn = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_all_select_btn, "field 'mAllSelectBtn'", TextView.class);
      target.mDeleteBtn = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_delete_btn, "field 'mDeleteBtn'", TextView.class);
      target.mBottomLayout = finder.findRequiredViewAsType(source, R.id.dm_course_detail_course_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnBtn = null;
      target.mTitleTv = null;
      target.mManageBtn = null;
      target.mCourseCover = null;
      target.mCourseName = null;
      target.mScoTotalCount = null;
      target.mScoDownloadedCount = null;
      target.mDownloadMoreBtn = null;
      target.mRecyclerview = null;
      target.mAllSelectBtn = null;
      target.mDeleteBtn = null;
      target.mBottomLayout = null;

      // Cleared last, so the null check above catches repeated calls and this unbinder no longer
      // keeps the activity reachable.
      this.target = null;
    }
  }
}
