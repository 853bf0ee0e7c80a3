/*
 * Lists this month's hot-ranking courses in a TbcListView, one row per course, through the load
 * flow of BaseListViewAdapter. On refresh, updateData removes any footer and puts the list in the
 * LOADING state. A background thread then calls loadData with the page from getPage; loadData
 * makes a blocking Retrofit call and stores the returned rows. A failed or empty result becomes a
 * null page, and the page reaches the base class's load handler through a Message. getItemView
 * binds each row through a recycled ViewHolder.
 */
package com.galmetra.android.defaults.els.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;

public class ElsTopRankingAdapter extends BaseListViewAdapter<ElsCourseInfo> {

    private LayoutInflater mInflater;
    private Fragment mFragment;

    /**
     * The fragment's activity is read immediately for the inflater, so the fragment needs to be
     * attached when the adapter is built.
     */
    public ElsTopRankingAdapter(TbcListView listView, Fragment fragment) {
        super(listView);
        mInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    private void handleCourseData(List<ElsCourseInfo> infoList){
        for (ElsCourseInfo elsCourseInfo : infoList) {
            try {
                URL url = new URL(elsCourseInfo.getCoverImgUrl());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                float coverHeight = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getHeight());
                float coverWidth = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getWidth());
                elsCourseInfo.setCoverRealHeight(coverHeight);
                elsCourseInfo.setCoverRealWidth(coverWidth);

                if (coverHeight != 0 && coverWidth != 0) {
                    float x = coverWidth / coverHeight;
                    if (x >= 1) {
                        coverHeight = 135 / x;
                        coverWidth = 135;
                    } else {
                        coverHeight = 75;
                        coverWidth = 75 / x;
                    }
                    if (coverHeight <= 75) {
                        float y = 75 / coverHeight;
                        coverHeight = 75;
                        coverWidth = coverWidth * y;
                    }
                    elsCourseInfo.setCoverHeight((int) coverHeight);
                    elsCourseInfo.setCoverWidth((int) coverWidth);
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void updateData(final boolean isRefresh) {
        // Only a refresh clears the footer and shows the loading state; a load-more call leaves
        // the current list state as it is.
        if (isRefresh) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // The load runs on its own thread because loadData blocks on the network; the result goes
        // back to the handler from getLoadDataHandler instead of touching views here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<ElsCourseInfo> page = loadData(getPage(isRefresh));
                // A null page, null rows and zero rows all collapse into a null page, so the
                // handler sees a single empty case.
                if (page == null || page.getRows() == null || page.getRows().size() <= 0) {
                    page = null;
                }
                Message message = Message.obtain();
                message.obj = page;
                // The handler can tell the two calls apart by what: 1 for a refresh, 0 for loading
                // more.
                message.what = isRefresh ? 1 : 0;
                getLoadDataHandler().sendMessage(message);
            }
        }).start();
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        List<ElsCourseInfo> elsCourseInfos = null;

        // Every load asks for a page size of 10. The request below passes only the period string,
        // not this page's number or size, so the rows are whatever the service returns.
        page.setPageSize(10);

        //获取本月热点排行课程
        try {
            ElsService loadHotRankCourseService = ServiceManager.getCallService(ElsService.class);
            String processType = "MONTH";
            Call<ResponseModel<List<ElsCourseInfo>>> loadHotRankCoursesCall = loadHotRankCourseService.loadHotRankCourseList(processType);
            // execute() is synchronous and runs on the worker thread started in updateData.
            // Retrofit's body() gives null for an unsuccessful HTTP response, which the null check
            // below covers.
            ResponseModel<List<ElsCourseInfo>> responseModel = loadHotRankCoursesCall.execute().body();
            if (responseModel != null) {
                // Rows are taken only when the response code is 1001; any other code logs the
                // server message and leaves the rows null.
                if (responseModel.getCode() == 1001) {
                    elsCourseInfos = responseModel.getResult();
                } else {
                    LogUtil.debug("获取热门排行课程列表接口为：loadHotRankCourseList", responseModel.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取热门排行课程列表接口为：loadHotRankCourseList", e);
        }

        // Null rows are still set on the page; updateData turns that page into null before sending
        // it.
        page.setRows(elsCourseInfos);
        return page;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated with the parent but not attached, and its holder is kept as the
        // tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.els_courses_item_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            viewHolder.courseAuthor = (TextView) convertView.findViewById(R.id.native_course_author);
            viewHolder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
            viewHolder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            viewHolder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
            viewHolder.selectedText = (TextView) convertView.findViewById(R.id.els_have_select_text);
            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.els_praise_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // itemList is the base adapter's data, and position indexes it directly.
        fillHolderWithData(viewHolder, itemList.get(position));

        return convertView;
    }

    private void fillHolderWithData(ViewHolder viewHolder, ElsCourseInfo courseInfo) {
        viewHolder.courseName.setText(courseInfo.getCourseTitle());
        // A missing or empty teacher name shows the placeholder string from resources instead of a
        // blank.
        if (StringUtils.isEmpty(courseInfo.getTeacher())) {
            viewHolder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        } else {
            viewHolder.courseAuthor.setText(String.valueOf(courseInfo.getTeacher()));
        }
        viewHolder.studyNumber.setText(String.valueOf(courseInfo.getSelectCount()));
        // A null praise count is shown as "0".
        if (courseInfo.getPraiseCount() != null) {
            viewHolder.praiseCount.setText(String.valueOf(courseInfo.getPraiseCount()));
        } else {
            viewHolder.praiseCount.setText("0");
        }
        ImageLoader.setRoundCornerCoverImage(viewHolder.courseCover, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_img);

        // The "selected" label shows for the three status values SELECTED, FINISHED and
        // IN_PROGESS, and is hidden for any other status. Calling equals on the status means it
        // must be non-null.
        if (courseInfo.getCourseStatus().equals("SELECTED") || courseInfo.getCourseStatus().equals("FINISHED")||courseInfo.getCourseStatus().equals("IN_PROGESS")) {
            viewHolder.selectedText.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selectedText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's seven child views so that findViewById runs once per inflated row.
     */
    private static class ViewHolder{
        TextView courseName;
        TextView courseAuthor;
        TextView studyNumber;
        ImageView courseCover;
        ImageView imageViewSelect;
        TextView selectedText;
        TextView praiseCount;
    }
}
