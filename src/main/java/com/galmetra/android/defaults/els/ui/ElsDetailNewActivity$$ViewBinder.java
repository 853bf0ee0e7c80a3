/*
 * Looks up each view of the detail screen by resource id in a given source, stores it into a
 * matching field of the activity, and clears those fields on request. bind hands all the work to a
 * new InnerUnbinder, whose constructor does every lookup at once and is returned to the caller for
 * later use. The unbinder's only state is the target. unbind nulls the same 45 fields that were
 * assigned, then drops the target, so a second unbind is rejected.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.widget.IjkVideoView;

/**
 * T may be the activity or any subclass of it. Every field is written through T, so the bound
 * fields must be visible from this package.
 */
public class ElsDetailNewActivity$$ViewBinder<T extends ElsDetailNewActivity> implements ViewBinder<T>
{
    /**
     * The returned unbinder already holds a fully populated target. If any lookup throws, no
     * unbinder is returned, and fields assigned before the failure stay set on the target.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        // Each call builds a fresh unbinder, so binding the same target twice gives two
        // independent unbinders over the same fields.
        return new ElsDetailNewActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    /**
     * Static, so it keeps no reference to the binder instance; its only link is to the target.
     */
    protected static class InnerUnbinder<T extends ElsDetailNewActivity> implements Unbinder
    {
        /**
         * Stays non-null from construction until unbind. Null afterwards marks that the bindings
         * are already cleared.
         */
        protected T target;

        /**
         * source is whatever object the Finder knows how to search for views. The id constants
         * come from the app's R class, so the layout backing source must define all of them.
         */
        protected InnerUnbinder(T target, Finder finder, Object source)
        {
            // Stored before the lookups, so the unbinder refers to the target even while fields
            // are still being filled.
            this.target = target;

            // Each call finds the view with the given id inside source and casts it to the given
            // class. Per the library, a missing id or a view of another type throws
            // IllegalStateException whose message quotes the field description in the string
            // argument.
            target.mRootLayout = finder.findRequiredViewAsType(source, R.id.els_detail_comment_root_layout, "field 'mRootLayout'", LinearLayout.class);
            target.mVideoView = finder.findRequiredViewAsType(source, R.id.els_detail_video_view_player, "field 'mVideoView'", IjkVideoView.class);
            target.mWaterMark = finder.findRequiredViewAsType(source, R.id.els_detail_water_mark, "field 'mWaterMark'", GridView.class);
            target.mLandscapeScoName = finder.findRequiredViewAsType(source, R.id.els_detail_landscape_sco_name, "field 'mLandscapeScoName'", TextView.class);
            target.mLandscapeBackBtn = finder.findRequiredViewAsType(source, R.id.els_detail_landscape_back_btn, "field 'mLandscapeBackBtn'", ImageView.class);
            target.mLandscapeShareBtn = finder.findRequiredViewAsType(source, R.id.els_detail_landscape_share_btn, "field 'mLandscapeShareBtn'", ImageView.class);
            target.mLandscapeTitleLayout = finder.findRequiredViewAsType(source, R.id.els_detail_landscape_title_layout, "field 'mLandscapeTitleLayout'", RelativeLayout.class);
            target.mPlayerLoadingView = finder.findRequiredViewAsType(source, R.id.els_detail_player_loading_view, "field 'mPlayerLoadingView'", TextView.class);
            target.mVideoPlayBtn = finder.findRequiredViewAsType(source, R.id.els_detail_video_player_pause_btn, "field 'mVideoPlayBtn'", ImageView.class);
            target.mPlayTimeText = finder.findRequiredViewAsType(source, R.id.els_detail_play_time_text, "field 'mPlayTimeText'", TextView.class);
            target.mVideoPlayerProgressSeekBar = finder.findRequiredViewAsType(source, R.id.els_detail_video_player_progress_seekBar, "field 'mVideoPlayerProgressSeekBar'", SeekBar.class);
            target.mPlayTotalTimeText = finder.findRequiredViewAsType(source, R.id.els_detail_play_total_time_text, "field 'mPlayTotalTimeText'", TextView.class);
            target.mFullScreenBtn = finder.findRequiredViewAsType(source, R.id.els_detail_full_screen_btn, "field 'mFullScreenBtn'", ImageView.class);
            target.mVideoPlayerLl = finder.findRequiredViewAsType(source, R.id.els_detail_video_player_ll, "field 'mVideoPlayerLl'", LinearLayout.class);
            target.mCourseCoverImg = finder.findRequiredViewAsType(source, R.id.els_detail_course_cover_img, "field 'mCourseCoverImg'", ImageView.class);
            // Field names and id names do not always match; here an id ending in img fills
            // mBackBtn. The quoted description follows the field, so error messages name the field
            // rather than the id.
            target.mBackBtn = finder.findRequiredViewAsType(source, R.id.els_detail_back_img, "field 'mBackBtn'", ImageView.class);
            target.mLookHandout = finder.findRequiredViewAsType(source, R.id.els_detail_look_handout, "field 'mLookHandout'", TextView.class);
            target.mLookHandoutLayout = finder.findRequiredViewAsType(source, R.id.els_detail_look_handout_layout, "field 'mLookHandoutLayout'", RelativeLayout.class);
            target.mMenuBtn = finder.findRequiredViewAsType(source, R.id.els_detail_menu_btn, "field 'mMenuBtn'", ImageView.class);
            target.mHeadLayout = finder.findRequiredViewAsType(source, R.id.els_detail_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
            target.mIntroduceTitle = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_title, "field 'mIntroduceTitle'", TextView.class);
            target.mIntroduceCursor = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_cursor, "field 'mIntroduceCursor'", ImageView.class);
            target.mIntroduceLayout = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_layout, "field 'mIntroduceLayout'", LinearLayout.class);
            target.mChapterTitle = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_title, "field 'mChapterTitle'", TextView.class);
            target.mChapterCursor = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_cursor, "field 'mChapterCursor'", ImageView.class);
            target.mChapterLayout = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_layout, "field 'mChapterLayout'", LinearLayout.class);
            target.mDiscussTitle = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_title, "field 'mDiscussTitle'", TextView.class);
            target.mDiscussCursor = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_cursor, "field 'mDiscussCursor'", ImageView.class);
            // The id uses discuss while the field is mCommentLayout. A maintainer renaming either
            // one must keep this line pointing at the right pair.
            target.mCommentLayout = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_layout, "field 'mCommentLayout'", LinearLayout.class);
            target.mIntroduceLl = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_ll, "field 'mIntroduceLl'", LinearLayout.class);
            target.mTabLayout = finder.findRequiredViewAsType(source, R.id.els_detail_tab_layout, "field 'mTabLayout'", LinearLayout.class);
            target.mLectureTitle = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_title, "field 'mLectureTitle'", TextView.class);
            target.mLectureLl = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_ll, "field 'mLectureLl'", LinearLayout.class);
            // The lecture content must be an X5WebView in the layout, as the video view must be an
            // IjkVideoView. A plain WebView or VideoView with the same id would fail the cast and
            // throw.
            target.mLectureWebview = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_content, "field 'mLectureWebview'", X5WebView.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.els_detail_view_pager, "field 'mViewPager'", ViewPager.class);
            target.mFragmentContentLayout = finder.findRequiredViewAsType(source, R.id.els_detail_fragment_content_layout, "field 'mFragmentContentLayout'", LinearLayout.class);
            // mActionLayout is filled from the id containing mask_layout, and the Button beneath
            // it from a separate id. Each declared class must match the widget type in the layout.
            target.mActionLayout = finder.findRequiredViewAsType(source, R.id.els_detail_action_btn_mask_layout, "field 'mActionLayout'", RelativeLayout.class);
            target.mActionBtn = finder.findRequiredViewAsType(source, R.id.els_detail_action_btn, "field 'mActionBtn'", Button.class);
            target.mAudioLayout = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_layout, "field 'mAudioLayout'", RelativeLayout.class);
            target.mAudioAnimIv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_anim_iv, "field 'mAudioAnimIv'", ImageView.class);
            target.mAudioControlLayout = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_control_ll, "field 'mAudioControlLayout'", LinearLayout.class);
            target.mAudioPlayBtn = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_pause_btn, "field 'mAudioPlayBtn'", ImageView.class);
            target.mAudioCurrentTimeTv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_time_text, "field 'mAudioCurrentTimeTv'", TextView.class);
            target.mAudioTotalTimeTv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_total_time_text, "field 'mAudioTotalTimeTv'", TextView.class);
            // Lookups run top to bottom, so when several ids are missing, the first one in this
            // order is the one reported.
            target.mAudioSeekBar = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_progress_seekBar, "field 'mAudioSeekBar'", SeekBar.class);
        }

        /**
         * Clears every field assigned in the constructor and then forgets the target. After this,
         * any activity code reading these fields sees null.
         */
        @Override
        public void unbind()
        {
            // A local copy lets the guard check and the field clearing use one read of the field.
            T target = this.target;
            // A second unbind on the same unbinder reaches here with null and throws rather than
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // This list must stay in step with the assignments in the constructor. A field added
            // there but not here would keep holding its view after unbind.
            target.mRootLayout = null;
            target.mVideoView = null;
            target.mWaterMark = null;
            target.mLandscapeScoName = null;
            target.mLandscapeBackBtn = null;
            target.mLandscapeShareBtn = null;
            target.mLandscapeTitleLayout = null;
            target.mPlayerLoadingView = null;
            target.mVideoPlayBtn = null;
            target.mPlayTimeText = null;
            target.mVideoPlayerProgressSeekBar = null;
            target.mPlayTotalTimeText = null;
            target.mFullScreenBtn = null;
            target.mVideoPlayerLl = null;
            target.mCourseCoverImg = null;
            target.mBackBtn = null;
            target.mLookHandout = null;
            target.mLookHandoutLayout = null;
            target.mMenuBtn = null;
            target.mHeadLayout = null;
            target.mIntroduceTitle = null;
            target.mIntroduceCursor = null;
            target.mIntroduceLayout = null;
            target.mChapterTitle = null;
            target.mChapterCursor = null;
            target.mChapterLayout = null;
            target.mDiscussTitle = null;
            target.mDiscussCursor = null;
            target.mCommentLayout = null;
            target.mIntroduceLl = null;
            target.mTabLayout = null;
            target.mLectureTitle = null;
            target.mLectureLl = null;
            target.mLectureWebview = null;
            target.mViewPager = null;
            target.mFragmentContentLayout = null;
            target.mActionLayout = null;
            target.mActionBtn = null;
            target.mAudioLayout = null;
            target.mAudioAnimIv = null;
            target.mAudioControlLayout = null;
            target.mAudioPlayBtn = null;
            target.mAudioCurrentTimeTv = null;
            target.mAudioTotalTimeTv = null;
            target.mAudioSeekBar = null;

            // Cleared last, after every field is nulled, so the guard at the top of unbind rejects
            // any later call.
            this.target = null;
        }
    }
}
