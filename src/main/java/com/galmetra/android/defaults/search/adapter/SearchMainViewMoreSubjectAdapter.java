/*
 * Supplies the paged list of subjects that match a search keyword and draws each one as a list
 * row. The list view base class calls loadData with a Page, and the adapter fetches that page
 * synchronously through SearchService. It returns the page, or null when the call fails, the
 * server reports an error or no rows come back. getItemView inflates a new row or reuses a
 * recycled one, keeps its child views in a ViewlHolder stored as the view tag, and fills them from
 * itemList in bindViewlHolder.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

public class SearchMainViewMoreSubjectAdapter extends BaseListViewAdapter<CourseSubjectInfo> {
    private LayoutInflater mInflater;

    /**
     * Search term set at construction and sent with every page request, so a different search
     * needs a new adapter.
     */
    private String keyword;
    private Activity mActivity;

    public SearchMainViewMoreSubjectAdapter(TbcListView target, Activity activity, String keyword) {
        super(target);
        mInflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.keyword = keyword;
    }


    /**
     * Returns the requested page of matching subjects, or null whenever there is nothing to show,
     * so a caller cannot tell an empty result from a failed request.
     */
    @Override
    public Page<CourseSubjectInfo> loadData(Page<CourseSubjectInfo> page) {
        Page<CourseSubjectInfo> courseSubjectLists = null;
        // Clears any rows left on the incoming page before the page is sent as the request's
        // paging argument.
        page.setRows(null);
        try {
            //获得网络请求服务类管理
            SearchService courseService = ServiceManager.getCallService(SearchService.class);
            Call<ResponseModel<Page<CourseSubjectInfo>>> searchCall = courseService.searchSubjectByKeyword(page, keyword);
            //同步请求数据
            ResponseModel<Page<CourseSubjectInfo>> searchCourseResult = searchCall.execute().body();
            if (searchCourseResult != null) {
                // Only result code 1001 is accepted; any other code is logged with the server
                // message and null is returned.
                if (searchCourseResult.getCode() == 1001) {
                    courseSubjectLists = searchCourseResult.getResult();
                    // A page whose rows are null or empty is also turned into null.
                    if (courseSubjectLists == null || courseSubjectLists.getRows() == null || courseSubjectLists.getRows().size() <= 0) {
                        courseSubjectLists = null;
                    }
                } else {
                    LogUtil.debug("搜索课程失败：searchCourseInfoByKeyword", searchCourseResult.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
        }
        return courseSubjectLists;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewlHolder viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder attached as the tag; a recycled row already carries its holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_subject, parent, false);
            viewHolder = createViewlHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewlHolder) convertView.getTag();
        }
        bindViewlHolder(viewHolder, position);
        return convertView;
    }

    private ViewlHolder createViewlHolder(View convertView) {
        ViewlHolder viewlHolder = new ViewlHolder();

        viewlHolder.coverImageView = (ImageView) convertView.findViewById(R.id.search_main_recycler_view_item_subject_cover);
        viewlHolder.subjectNameTextView = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_subject_name);
        viewlHolder.courseCountTextView = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_subject_course_count);
        viewlHolder.accessNumberTextView = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_subject_access_number);

        return viewlHolder;
    }

    private void bindViewlHolder(final ViewlHolder viewlHolder, final int position) {
        final CourseSubjectInfo subjectInfo = itemList.get(position);

        ImageLoader.setImageView(viewlHolder.coverImageView, subjectInfo.getCoverImgMiddleUrl(), R.drawable.study_latest_subject_default_cover, mActivity);
        viewlHolder.subjectNameTextView.setText(subjectInfo.getSubjectName());
        viewlHolder.courseCountTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_course_count, subjectInfo.getCourseCount()));
        // The view count label shows the count as is, 0 when the count is null, and 999+ once it
        // exceeds 999. For example, 1500 shows 999+ and returns early, 999 shows 999, and null
        // shows 0.
        int viewCount = 0;
        if (subjectInfo.getViewCount() == null) {
            viewCount = 0;
        } else {
            viewCount = subjectInfo.getViewCount().intValue();
            if (subjectInfo.getViewCount() > 999) {
                viewlHolder.accessNumberTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_access_number, "999+"));
                return;
            }
        }

        viewlHolder.accessNumberTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_access_number, viewCount));
    }

    private static class ViewlHolder {
        ImageView coverImageView;
        TextView subjectNameTextView;
        TextView courseCountTextView;
        TextView accessNumberTextView;
    }
}
