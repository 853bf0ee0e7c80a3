/*
 * Connects the activity's view fields to the views of its layout and later clears them again. bind
 * creates an InnerUnbinder, whose constructor looks up each view by resource id and assigns it to
 * the matching field on the target. The returned Unbinder's unbind sets every one of those fields
 * back to null, and it may run only once per bind.
 */
package com.galmetra.android.defaults.dm.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class DmIndexActivity$$ViewBinder<T extends DmIndexActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder does all its work in its constructor, so every listed field on the target is
    // already set by the time bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DmIndexActivity> implements Unbinder {
    /**
     * Kept so unbind knows which instance to clear. It is set to null after unbinding, which is
     * how a second unbind call is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: if the id is absent from source or the view is not of the given
      // class, Butter Knife throws, and the quoted field description appears in that error. A new
      // field needs its @BindView, a line here and a null-out in unbind.
      target.mListview = finder.findRequiredViewAsType(source, R.id.dm_main_listview, "field 'mListview'", RecyclerView.class);
      target.mSelectBottomLayout = finder.findRequiredViewAsType(source, R.id.dm_main_select_bottom_layout, "field 'mSelectBottomLayout'", RelativeLayout.class);
      target.mEditBtn = finder.findRequiredViewAsType(source, R.id.right_btn, "field 'mEditBtn'", TextView.class);
      target.mDownloadingItemCheckBtn = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_check_btn, "field 'mDownloadingItemCheckBtn'", ImageView.class);
      target.mDeleteBtn = finder.findRequiredViewAsType(source, R.id.dm_index_delete_btn, "field 'mDeleteBtn'", TextView.class);
      target.mAllSelectBtn = finder.findRequiredViewAsType(source, R.id.dm_index_all_select_btn, "field 'mAllSelectBtn'", TextView.class);
      target.mDownloadingLayout = finder.findRequiredViewAsType(source, R.id.dm_index_list_downloading_layout, "field 'mDownloadingLayout'", LinearLayout.class);
      target.mDownloadingTaskCountTv = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_downloading_count_iv, "field 'mDownloadingTaskCountTv'", TextView.class);
      target.mFirstDownloadingTaskNameTv = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_downloading_name_tv, "field 'mFirstDownloadingTaskNameTv'", TextView.class);
      target.mDownloadingTaskProgressBar = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_downloading_progressbar, "field 'mDownloadingTaskProgressBar'", ProgressBar.class);
      target.mDownloadingTaskProgressTv = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_progress_tv, "field 'mDownloadingTaskProgressTv'", TextView.class);
      target.mDownloadingTaskStateTv = finder.findRequiredViewAsType(source, R.id.dm_index_list_item_downloading_state_tv, "field 'mDownloadingTaskStateTv'", TextView.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.dm_index_empty_view, "field 'mEmptyView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind target is null, so a second call fails here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListview = null;
      target.mSelectBottomLayout = null;
      target.mEditBtn = null;
      target.mDownloadingItemCheckBtn = null;
      target.mDeleteBtn = null;
      target.mAllSelectBtn = null;
      target.mDownloadingLayout = null;
      target.mDownloadingTaskCountTv = null;
      target.mFirstDownloadingTaskNameTv = null;
      target.mDownloadingTaskProgressBar = null;
      target.mDownloadingTaskProgressTv = null;
      target.mDownloadingTaskStateTv = null;
      target.mEmptyView = null;

      // Dropping the reference lets the activity be collected and marks this unbinder as used.
      this.target = null;
    }
  }
}
