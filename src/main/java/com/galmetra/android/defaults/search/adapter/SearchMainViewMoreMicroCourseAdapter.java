/*
 * Feeds a paged list view with the micro-courses found for one search keyword, and draws each one
 * as a row with a cover, title, period and score. loadData runs the micro-course search request
 * with the page and the keyword, and returns the page only when the response code is 1001 and rows
 * are present; otherwise it returns null. getItemView inflates a new row or reuses one whose tag
 * holds its views, then binds it from itemList by position. This class does not override
 * updateData, so when loadData is called depends on the inherited code.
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
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreMicroCourseAdapter extends BaseListViewAdapter<TimeMicroCourse> {
	private  LayoutInflater mInflater = null;
	private Activity mActivity;
	/**
	 * Search term sent with every page request.
	 */
	private String keyword;
	public SearchMainViewMoreMicroCourseAdapter(TbcListView mListView,Activity context,String mKeyword) {
		super(mListView);
		mInflater = LayoutInflater.from(context);
		mActivity = context;
		keyword = mKeyword;
	}
	@Override
	public Page<TimeMicroCourse> loadData(Page<TimeMicroCourse> page) {
		Page<TimeMicroCourse> timeMicroCoursePage = null;
		// Stays null unless every check passes, so a null body, an exception, a code other than
		// 1001 and an empty page all return null.
		Page<TimeMicroCourse> dataEntity = null;
		// Clears any rows left on the page object before it is passed as the request argument.
		page.setRows(null);
		try {
			SearchService callService = ServiceManager.getCallService(SearchService.class);
			Call<ResponseModel<Page<TimeMicroCourse>>> call =  callService.searchMicroCourseInfoByKeyword(page,keyword);
			// execute() is synchronous; a network failure throws, and the catch below logs it.
			Response<ResponseModel<Page<TimeMicroCourse>>> response = call.execute();
			ResponseModel<Page<TimeMicroCourse>> body = response.body();
			if (body != null) {
				int code = body.getCode();
				// Only code 1001 accepts the result; any other code logs the server message.
				if (code == 1001) {
					timeMicroCoursePage = body.getResult();
					if (timeMicroCoursePage != null && timeMicroCoursePage.getRows() != null && timeMicroCoursePage.getRows().size() > 0) {
						dataEntity = timeMicroCoursePage;
					}
				} else {
					LogUtil.debug("搜索课程失败：searchCourseInfoByKeyword", body.getMsg());
				}
			}
		} catch (Exception e) {
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
		}
		return dataEntity;
	}
	@Override
	protected void updateMainView(Message obj) {
		
	}
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewlHolder;
		// The views are looked up once for each inflated row and stored in its tag; a reused row
		// reads the holder back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_micro_course, parent, false);
			viewlHolder = createViewlHolder(convertView);
			convertView.setTag(viewlHolder);
		} else {
			viewlHolder = (ViewlHolder) convertView.getTag();
		}
		bindViewlHolder(viewlHolder,position);
		return convertView;
	}
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder viewlHolder = new ViewlHolder();
		viewlHolder.coverImageView = (ImageView)convertView.findViewById(R.id.search_main_recycler_view_item_micro_course_cover);
		viewlHolder.microCourseNameTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_micro_course_name);
		viewlHolder.microCoursePeriodTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_micro_course_period);
		viewlHolder.microCourseScoreTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_micro_course_score);
		return viewlHolder;
	}
	private void bindViewlHolder(ViewlHolder viewlHolder, int padding) {
		// padding is the row position passed from getItemView.
		TimeMicroCourse courseInfo = itemList.get(padding);
		// Every row uses the same fixed micro-course drawable as its placeholder.
		ImageLoader.setImageView(viewlHolder.coverImageView, courseInfo.getCoverImgUrl(),R.drawable.study_latest_micro_course_default_cover, mActivity);
		viewlHolder.microCourseNameTextView.setText(courseInfo.getCourseTitle());
		// The period and the score are each formatted into a string resource.
		viewlHolder.microCoursePeriodTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_period,courseInfo.getCoursePeriod()));
		viewlHolder.microCourseScoreTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_score,courseInfo.getScore()));
	}
	private static class ViewlHolder {
		ImageView coverImageView;
		TextView microCourseNameTextView;
		TextView microCoursePeriodTextView;
		TextView microCourseScoreTextView;
	}
}
