/*
 * Builds the micro course center from two data sets: a horizontal strip of hot tags above a list
 * of the latest micro courses. onCreate builds the views first and then asks the presenter for
 * both sets. The results come back through showHotTags, hideHotTags and showLatestMicroCourses,
 * which write into the views built here. The tag strip starts hidden and shows only when at least
 * one non-blank tag was added. Tapping a tag starts a micro course search with the tag as
 * "keyWord"; tapping a list row opens the course summary with the course id as "courseId".
 */
package com.galmetra.android.defaults.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreMicroCourseActivity;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.presenter.TmcCourseSearchPresenter;
import com.galmetra.android.defaults.tmc.view.TmcCourseSearchView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课程中心: hot tags (a tap searches micro courses by the tag) and the latest micro courses (a
 * tap opens the course summary). Opened from the app square as "els_course_center". The views
 * are built in code.
 */
public class TmcMainActivity extends BaseMVPActivity<TmcCourseSearchPresenter> implements TmcCourseSearchView {

    /**
     * Shown or hidden as a whole; mHotTagLayout inside it holds one view per tag.
     */
    private HorizontalScrollView mHotTagScrollView;
    private LinearLayout mHotTagLayout;
    /**
     * Owns its own copy of the course list, replaced on each showLatestMicroCourses call.
     */
    private MicroCourseListAdapter mAdapter;

    @Override
    protected TmcCourseSearchPresenter initPresenter() {
        return new TmcCourseSearchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before the requests, because the presenter callbacks write into
        // them.
        initView();
        mPresenter.getHotTags();
        mPresenter.getLatestMicroCourses();
    }

    private void initView() {
        LinearLayout root = TmcViews.page(this, "微课");
        int padding = TmcViews.dp(this, 12);

        mHotTagLayout = new LinearLayout(this);
        mHotTagLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHotTagLayout.setPadding(padding, padding, padding, padding);
        mHotTagScrollView = new HorizontalScrollView(this);
        mHotTagScrollView.setHorizontalScrollBarEnabled(false);
        mHotTagScrollView.addView(mHotTagLayout);
        // Hidden until showHotTags adds at least one tag.
        mHotTagScrollView.setVisibility(View.GONE);
        root.addView(mHotTagScrollView, TmcViews.matchWrap());

        TextView latestTitle = TmcViews.text(this, "最新微课", 16, TmcViews.COLOR_TEXT);
        // The bottom padding is half the others, 6dp instead of 12dp, so the title sits closer to
        // the list.
        latestTitle.setPadding(padding, padding, padding, padding / 2);
        root.addView(latestTitle, TmcViews.matchWrap());

        FrameLayout listLayout = new FrameLayout(this);
        ListView listView = new ListView(this);
        mAdapter = new MicroCourseListAdapter();
        listView.setAdapter(mAdapter);
        // Taps reach onNoDoubleClick through TbcFastClickUtil instead of a plain item listener.
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the position maps straight to the adapter's
                // getItem.
                TimeMicroCourse microCourse = (TimeMicroCourse) parent.getItemAtPosition(position);
                if (microCourse != null) {
                    Intent intent = new Intent(TmcMainActivity.this, TmcCourseSummaryActivity.class);
                    intent.putExtra("courseId", microCourse.getId());
                    startActivity(intent);
                }
            }
        });
        // The empty text and the list share one FrameLayout. setEmptyView makes the ListView show
        // the text in its place while the adapter count is 0.
        TextView emptyView = TmcViews.text(this, "暂无微课程", 14, TmcViews.COLOR_TEXT_LIGHT);
        emptyView.setGravity(Gravity.CENTER);
        listLayout.addView(listView);
        listLayout.addView(emptyView);
        listView.setEmptyView(emptyView);
        root.addView(listLayout, TmcViews.fill());

        setContentView(root);
    }

    @Override
    public void showHotTags(List<String> hotTags) {
        // Old tags are removed so each call replaces the strip rather than appending to it.
        mHotTagLayout.removeAllViews();
        int padding = TmcViews.dp(this, 6);
        // hotTags must be non-null; blank entries are skipped and get no view.
        for (final String hotTag : hotTags) {
            if (StringUtils.isBlank(hotTag)) {
                continue;
            }
            TextView tagView = TmcViews.text(this, hotTag, 13, TmcViews.COLOR_ACCENT);
            // With padding at 6dp, each tag gets 12dp left and right and 6dp top and bottom.
            tagView.setPadding(padding * 2, padding, padding * 2, padding);
            tagView.setBackgroundColor(TmcViews.COLOR_DIVIDER);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TmcMainActivity.this, SearchMainViewMoreMicroCourseActivity.class);
                    // The final loop variable is captured, so each tag view searches for its own
                    // text.
                    intent.putExtra("keyWord", hotTag);
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin spaces the tags apart, including a trailing gap after the last one.
            params.rightMargin = padding;
            mHotTagLayout.addView(tagView, params);
        }
        // A list made only of blank strings leaves no child views, so the strip stays hidden.
        mHotTagScrollView.setVisibility(mHotTagLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideHotTags() {
        mHotTagScrollView.setVisibility(View.GONE);
    }

    @Override
    public void showLatestMicroCourses(List<TimeMicroCourse> microCourses) {
        // A null list clears the adapter, so the empty text shows.
        mAdapter.setData(microCourses);
    }

    /**
     * 微课程列表: cover, title, and period and score of each micro course.
     */
    private class MicroCourseListAdapter extends BaseAdapter {

        /**
         * The adapter keeps a copy of the elements it was given, so later changes to the caller's
         * list do not reach the ListView.
         */
        private final List<TimeMicroCourse> mMicroCourses = new ArrayList<TimeMicroCourse>();

        /**
         * Clears, refills and then notifies, so the list redraws from the new contents even when
         * the input is null.
         */
        void setData(List<TimeMicroCourse> microCourses) {
            mMicroCourses.clear();
            if (microCourses != null) {
                mMicroCourses.addAll(microCourses);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMicroCourses.size();
        }

        @Override
        public TimeMicroCourse getItem(int position) {
            return mMicroCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever setData reorders or replaces
            // the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is built once and tagged with its holder; recycled rows reuse that holder and
            // only get new content.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createItemView(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TimeMicroCourse microCourse = getItem(position);
            // The default cover drawable is the placeholder image; each bind sets all three
            // fields, so recycled rows never show stale content.
            ImageLoader.setImageView(holder.cover, microCourse.getCoverImgUrl(),
                    R.drawable.study_latest_micro_course_default_cover, TmcMainActivity.this);
            holder.title.setText(microCourse.getCourseTitle());
            holder.info.setText(TmcViews.number(microCourse.getCoursePeriod()) + "学时  "
                    + TmcViews.number(microCourse.getScore()) + "学分");
            return convertView;
        }

        private View createItemView(ViewHolder holder) {
            int padding = TmcViews.dp(TmcMainActivity.this, 12);
            LinearLayout itemLayout = new LinearLayout(TmcMainActivity.this);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(padding, padding / 2, padding, padding / 2);

            holder.cover = new ImageView(TmcMainActivity.this);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails are a fixed 96 by 64 dp, cropped to fill that box.
            itemLayout.addView(holder.cover, new LinearLayout.LayoutParams(
                    TmcViews.dp(TmcMainActivity.this, 96), TmcViews.dp(TmcMainActivity.this, 64)));

            LinearLayout textLayout = new LinearLayout(TmcMainActivity.this);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(padding, 0, 0, 0);
            holder.title = TmcViews.text(TmcMainActivity.this, "", 15, TmcViews.COLOR_TEXT);
            holder.title.setMaxLines(2);
            holder.info = TmcViews.text(TmcMainActivity.this, "", 12, TmcViews.COLOR_TEXT_LIGHT);
            textLayout.addView(holder.title);
            textLayout.addView(holder.info);
            // Width 0 with weight 1 gives the text column all the row width left after the
            // thumbnail.
            itemLayout.addView(textLayout, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return itemLayout;
        }
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView info;
    }
}
