/*
 * Connects a LinkConnectionActivity's views to its fields and clears them again, through Butter
 * Knife's ViewBinder and Unbinder interfaces. bind hands the finder, target and source to
 * InnerUnbinder. Its constructor looks up five views by id and assigns them, and its unbind nulls
 * the same five fields and drops the target, so one binding can be undone only once.
 */
package com.galmetra.android.defaults.link.ui;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class LinkConnectionActivity$$ViewBinder<T extends com.galmetra.android.defaults.link.ui.LinkConnectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.galmetra.android.defaults.link.ui.LinkConnectionActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup searches source for the id and casts the view to the given class; the quoted
     * field name is the description Butter Knife puts in its error when the view is absent.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mReturnBtn = finder.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
      target.mLinkTitle = finder.findRequiredViewAsType(source, R.id.link_title, "field 'mLinkTitle'", RelativeLayout.class);
      target.mLinkConnectionEt = finder.findRequiredViewAsType(source, R.id.link_connection_et, "field 'mLinkConnectionEt'", EditText.class);
      target.mLinkConnectionTv = finder.findRequiredViewAsType(source, R.id.link_connection_tv, "field 'mLinkConnectionTv'", TextView.class);
      target.mLinkConnectionFl = finder.findRequiredViewAsType(source, R.id.link_connection_fl, "field 'mLinkConnectionFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared as the last step, so a second unbind reaches this check and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnBtn = null;
      target.mLinkTitle = null;
      target.mLinkConnectionEt = null;
      target.mLinkConnectionTv = null;
      target.mLinkConnectionFl = null;

      this.target = null;
    }
  }
}
