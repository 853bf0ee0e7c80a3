/*
 * Connects the views of a DmDownloadingActivity to its view fields and later releases them. bind
 * hands the finder, target and source to InnerUnbinder, whose constructor looks up each of the
 * eight views by resource id and assigns it, and whose unbind nulls the same eight fields.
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

public class DmDownloadingActivity$$ViewBinder<T extends DmDownloadingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DmDownloadingActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required and cast to the field's type, and the quoted field name is the text
     * used to describe that field if its lookup fails.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mReturnBtn = finder.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
      target.mManageBtn = finder.findRequiredViewAsType(source, R.id.dm_downloading_manage_btn, "field 'mManageBtn'", TextView.class);
      target.mPauseAllBtn = finder.findRequiredViewAsType(source, R.id.dm_downloading_pause_all_btn, "field 'mPauseAllBtn'", TextView.class);
      target.mListview = finder.findRequiredViewAsType(source, R.id.dm_downloading_listview, "field 'mListview'", RecyclerView.class);
      target.mAllSelectBtn = finder.findRequiredViewAsType(source, R.id.dm_downloading_select_btn, "field 'mAllSelectBtn'", TextView.class);
      target.mDeleteBtn = finder.findRequiredViewAsType(source, R.id.dm_index_delete_btn, "field 'mDeleteBtn'", TextView.class);
      target.mSelectBottomLayout = finder.findRequiredViewAsType(source, R.id.dm_downloading_select_bottom_layout, "field 'mSelectBottomLayout'", RelativeLayout.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.dm_downloading_empty_view, "field 'mEmptyView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, since target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnBtn = null;
      target.mManageBtn = null;
      target.mPauseAllBtn = null;
      target.mListview = null;
      target.mAllSelectBtn = null;
      target.mDeleteBtn = null;
      target.mSelectBottomLayout = null;
      target.mEmptyView = null;

      // Dropping the reference lets the activity be collected and marks this unbinder as used.
      this.target = null;
    }
  }
}
