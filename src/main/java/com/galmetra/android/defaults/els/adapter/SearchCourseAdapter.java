/*
 * Supplies the list view with pages of courses matching a keyword and category. updateData starts
 * a background thread that calls loadData, a blocking network call. The thread then downloads each
 * course cover to work out its display size and posts the page to the base class's load handler.
 * The message uses what=1 for a pull-to-refresh and 0 for a next-page load. getItemView binds each
 * row through a ViewHolder cached in the row's tag.
 */
package com.galmetra.android.defaults.els.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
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
import com.galmetra.android.defaults.els.domain.QueryCondition;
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

public class SearchCourseAdapter extends BaseListViewAdapter<ElsCourseInfo> {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private String keyword;
	private String categoryId;
	
	public SearchCourseAdapter(TbcListView tbcListView, Activity activity, String keyword, String categoryId) {
		super(tbcListView);
		this.mInflater = LayoutInflater.from(activity);
		this.mActivity = activity;
		this.keyword = keyword;
		this.categoryId = categoryId;
	}

	@Override
	protected void updateMainView(Message msg) {
		
	}

	@Override
	public void updateData(final boolean isPullToRefresh){
		// A pull-to-refresh starts over, so the load-more footer is dropped and the list shows its
		// loading state before the fetch begins.
		if(isPullToRefresh){
			if(listView.getFooterViewsCount() > 0){
				listView.removeFooterView(listView.footerView);
			}
			
			listView.updateState(TbcListView.State.LOADING);
		}
	
		// The network request and the cover downloads both block, so they run here off the UI
		// thread, and the result reaches the UI only through the handler message.
		new Thread(new Runnable() {
		
			
			public void run() {
				Page<ElsCourseInfo> result = loadData(getPage(isPullToRefresh));
				if(result != null && result.getRows() != null && result.getRows().size() > 0){
					List<ElsCourseInfo> eci = result.getRows();
					handleCourseData(eci);
				}else {
					// An empty page is turned into null, so the handler gets a single "no data"
					// value whether the request failed or found nothing.
					result = null;
				}
				
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = isPullToRefresh ? 1:0;
				getLoadDataHandler().sendMessage(msg);

			}
		}).start();

	}
	
	/**
	 * For each course, downloads the cover, converts its pixel size to dip, and stores that as the
	 * real size. It then fits the display size: wide images to width 135, tall ones to height 75,
	 * and any result under 75 high is scaled up to height 75 with the same ratio. Example: 200x100
	 * dip gives rate 2, so 135x67.5, then 150x75. 50x100 dip gives 37.5x75, stored as 37x75 after
	 * the int cast.
	 */
	private void handleCourseData(List<ElsCourseInfo> eci){
		for(ElsCourseInfo elsCourseInfo:eci){
			URL url;
			try {
				url = new URL(elsCourseInfo.getCoverImgUrl());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    conn.setDoInput(true);
			    conn.connect();
			    InputStream is = conn.getInputStream();
			    Bitmap src = BitmapFactory.decodeStream(is);
				float coverHeight = ElsNativeUtil.px2dip(mActivity, src.getHeight());
				float coverWidth = ElsNativeUtil.px2dip(mActivity, src.getWidth());
				elsCourseInfo.setCoverRealHeight(coverHeight);
				elsCourseInfo.setCoverRealWidth(coverWidth);
				if(coverHeight != 0 && coverWidth != 0){
					float rate = coverWidth/coverHeight;
					if(rate >= 1){
						coverHeight = 135/rate;
						coverWidth = 135;
					}else{
						coverHeight = 75;
						coverWidth = 75*rate;
					}
					if(coverHeight <= 75){
						coverWidth = coverWidth * (75/coverHeight);
						coverHeight = 75;
					}
					elsCourseInfo.setCoverHeight((int)coverHeight);
					elsCourseInfo.setCoverWidth((int)coverWidth);	
					is.close();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
	}
	
	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		Page<ElsCourseInfo> resultPage = null;
		// The page object itself is sent as the request, so its rows from the previous load are
		// cleared before sending.
		page.setRows(null);
		QueryCondition queryCondition=new QueryCondition();
		queryCondition.setCategoryId(categoryId);
		try {
			ElsService nativeService = ServiceManager.getCallService(ElsService.class);
			Call<ResponseModel<Page<ElsCourseInfo>>> searchCourseByKeywordRest = nativeService.listMyCanSelectCourse(page, queryCondition,keyword);
			ResponseModel<Page<ElsCourseInfo>> response = searchCourseByKeywordRest.execute().body();
			if(response != null){
				if(response.getCode() == 1001){
					resultPage = response.getResult(); 
					if(resultPage == null || resultPage.getRows() == null || resultPage.getRows().size() <= 0)
						resultPage = null;
				}else{
					LogUtil.debug("搜索课程失败：searchCourseInfoByKeyword",response.getMsg());
				}
			}
			
		} catch (Exception e) {
			// Errors are logged, not thrown, and the caller sees null just as for an empty result.
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
		}
		
		return resultPage;
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups run once per inflated row and are reused through the tag when the row is
		// recycled.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.els_courses_item_new, null, false);
			holder = new ViewHolder();	
			holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
			holder.courseAuthor = (TextView) convertView.findViewById(R.id.native_course_author);
			holder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
			holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
			holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
			holder.selectedText = (TextView)convertView.findViewById(R.id.els_have_select_text);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.els_praise_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// itemList is the base class's accumulated list, and position indexes into it.
		ElsCourseInfo elsCourse = itemList.get(position);

		fillHolderWithData(holder, elsCourse);
		return convertView;
	}
	
	/**
	 * Count, cover and selected state are set for every item, so recycled views always show
	 * the current course.
	 */
	private void fillHolderWithData(ViewHolder holder, ElsCourseInfo nativeCourse){
		holder.courseName.setText(nativeCourse.getCourseTitle());
		//老师为空时显示默认文字
		if(StringUtils.isEmpty(nativeCourse.getTeacher())){
			holder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));
		}else{
			holder.courseAuthor.setText(nativeCourse.getTeacher());
		}
		holder.studyNumber.setText(String.valueOf(nativeCourse.getSelectCount()));
		if(null != nativeCourse.getPraiseCount()){
			holder.studyNumber.setText(String.valueOf(nativeCourse.getSelectCount()));
		}
			// A missing praise count is shown as 0 rather than leaving a recycled row's old value.
			if(null != nativeCourse.getPraiseCount())
				holder.praiseCount.setText(String.valueOf(nativeCourse.getPraiseCount()));
			else 
				holder.praiseCount.setText("0");
			//图片加载
			ImageLoader.setRoundCornerCoverImage(holder.courseCover, nativeCourse.getCoverImgUrl(), R.drawable.els_cover_default_img);
			// The status must be non-null here because equals is called on it. The "selected"
			// label shows for three status values and is hidden for all others.
			if(nativeCourse.getCourseStatus().equals("SELECTED")||nativeCourse.getCourseStatus().equals("FINISHED")
					||nativeCourse.getCourseStatus().equals("IN_PROGESS")){
				holder.selectedText.setVisibility(View.VISIBLE);
			}else{
				holder.selectedText.setVisibility(View.GONE);
			}
	}

	/**
	 * Caches the row's child views so binding does not repeat findViewById.
	 */
	private static class ViewHolder{
		ImageView courseCover;
		TextView courseName;
		TextView courseAuthor;
		TextView studyNumber;
		TextView praiseCount;
		ImageView imageViewSelect;
		TextView selectedText;
	}
	

}
