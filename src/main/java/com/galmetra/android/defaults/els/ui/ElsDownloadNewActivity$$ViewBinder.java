/*
 * Binds the views of ElsDownloadNewActivity's layout into the activity's package-visible fields
 * and clears them again. bind creates an InnerUnbinder whose constructor looks up each view by id
 * through the Finder and casts it to the field's type; the description string names the field in
 * the error raised when a view is missing or has another type. The unbinder keeps the target so
 * that unbind can null the same eight fields, and it works only once.
 */
package com.galmetra.android.defaults.els.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;

public class ElsDownloadNewActivity$$ViewBinder<T extends ElsDownloadNewActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target between bind and unbind; a null target means the bindings were already
     * cleared.
     */
    protected static class InnerUnbinder<T extends ElsDownloadNewActivity> implements Unbinder {
        protected T target;

        /**
         * The source must already contain the inflated layout, because every id here is required
         * and a missing one fails at bind time.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mReturnBtn = finder.findRequiredViewAsType(source, R.id.return_btn,
                    "field 'mReturnBtn'", ImageView.class);
            target.mTitleLayout = finder.findRequiredViewAsType(source, R.id.els_download_title_layout,
                    "field 'mTitleLayout'", RelativeLayout.class);
            target.mListview = finder.findRequiredViewAsType(source, R.id.els_download_listview,
                    "field 'mListview'", CustomExpandableListView.class);
            target.mDownloadAllBtn = finder.findRequiredViewAsType(source, R.id.els_download_all,
                    "field 'mDownloadAllBtn'", TextView.class);
            target.mNewsBadgeTv = finder.findRequiredViewAsType(source, R.id.els_news_badge_tv,
                    "field 'mNewsBadgeTv'", TextView.class);
            target.mSeeDownloadBtn = finder.findRequiredViewAsType(source, R.id.els_search_answer,
                    "field 'mSeeDownloadBtn'", LinearLayout.class);
            target.mMemorySize = finder.findRequiredViewAsType(source, R.id.memorySize,
                    "field 'mMemorySize'", TextView.class);
            target.mBottomLayout = finder.findRequiredViewAsType(source, R.id.els_downloaded_bottom_layout,
                    "field 'mBottomLayout'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call to unbind throws instead of doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mReturnBtn = null;
            target.mTitleLayout = null;
            target.mListview = null;
            target.mDownloadAllBtn = null;
            target.mNewsBadgeTv = null;
            target.mSeeDownloadBtn = null;
            target.mMemorySize = null;
            target.mBottomLayout = null;

            // Dropping the reference lets the activity be collected and arms the second-call check
            // above.
            this.target = null;
        }
    }
}
