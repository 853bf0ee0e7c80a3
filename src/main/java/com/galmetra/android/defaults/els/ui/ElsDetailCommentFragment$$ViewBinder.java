/*
 * Binds seven views from the comment fragment's layout into its fields and clears them again. bind
 * does no lookups itself; it creates an InnerUnbinder whose constructor finds each view by id and
 * casts it to the field's type. unbind sets the same fields to null and then drops its own target,
 * so a second unbind throws.
 */
package com.galmetra.android.defaults.els.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;

public class ElsDetailCommentFragment$$ViewBinder<T extends ElsDetailCommentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object does the lookups as it is built and later reverses them, so the caller
    // keeps it for unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ElsDetailCommentFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: if a view is absent or of another type, the quoted field name
      // appears in the error thrown.
      target.mCommentListView = finder.findRequiredViewAsType(source, R.id.els_detail_comment_listView, "field 'mCommentListView'", ElsTbcListView.class);
      target.mCommentEditLayout = finder.findRequiredViewAsType(source, R.id.els_detail_comment_edit_layout, "field 'mCommentEditLayout'", RelativeLayout.class);
      target.mCommentsEt = finder.findRequiredViewAsType(source, R.id.els_detail_comments_et, "field 'mCommentsEt'", EditText.class);
      target.mCommentSendLayout = finder.findRequiredViewAsType(source, R.id.els_detail_comment_send_layout, "field 'mCommentSendLayout'", LinearLayout.class);
      target.mSendMaxText = finder.findRequiredViewAsType(source, R.id.send_max_text, "field 'mSendMaxText'", TextView.class);
      target.mCommentSendBtn = finder.findRequiredViewAsType(source, R.id.els_detail_comment_send_btn, "field 'mCommentSendBtn'", TextView.class);
      target.mRootLayout = finder.findRequiredViewAsType(source, R.id.els_detail_comment_root_layout, "field 'mRootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCommentListView = null;
      target.mCommentEditLayout = null;
      target.mCommentsEt = null;
      target.mCommentSendLayout = null;
      target.mSendMaxText = null;
      target.mCommentSendBtn = null;
      target.mRootLayout = null;

      // Dropping the reference lets the fragment be collected and arms the guard above.
      this.target = null;
    }
  }
}
