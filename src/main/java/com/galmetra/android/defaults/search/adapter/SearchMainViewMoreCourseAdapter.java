/*
 * Feeds a paged list view with the courses found for one search keyword, and draws each course as
 * a row with a cover, title, teacher and category. updateData starts a worker thread that calls
 * loadData, which runs the course search request and returns a page only when it has rows. The
 * result goes to the inherited load-data handler as a Message whose what field marks a first load.
 * getItemView inflates a new row or reuses one, then binds it from itemList, choosing the wide or
 * the tall cover view from the course's stored cover size. handleCourseData can fill in that size
 * by downloading each cover and scaling it.
 */
package com.galmetra.android.defaults.search.adapter;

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
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreCourseAdapter extends BaseListViewAdapter<ElsCourseInfo> {
	private  LayoutInflater mInflater = null;
	/**
	 * Serves as the context for dip conversion and for image loading.
	 */
	private Activity mActivity;
	/**
	 * Search term sent with every page request that loadData builds.
	 */
	private String keyword;
	public SearchMainViewMoreCourseAdapter(TbcListView mListView,Activity context,String mKeyword) {
		super(mListView);
		mInflater = LayoutInflater.from(context);
		mActivity = context;
		keyword = mKeyword;
	}
	@Override
	public void updateData(boolean isFirstLoad) {
		// Only a first load removes an existing footer and shows the loading state; a later page
		// leaves the footer where it is.
		if (isFirstLoad) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}

		// loadData blocks on the network, so it runs on a worker thread; only a Message is passed
		// back to the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Page<ElsCourseInfo> loadData = loadData(getPage(isFirstLoad));
				Page<ElsCourseInfo> resultPage = null;
				// A null or empty page is sent as a null obj, so the handler gets the same value
				// for a failed request and for no results.
				if (loadData != null && loadData.getRows() != null && loadData.getRows().size() > 0) {
					List<ElsCourseInfo> rows = loadData.getRows();
					resultPage = loadData;
				}

				Message obtain = Message.obtain();
				obtain.obj = resultPage;
				// what is 1 for a first load and 0 for a following page.
				obtain.what = isFirstLoad ? 1 : 0;
				getLoadDataHandler().sendMessage(obtain);
			}
		}).start();
	}
	/**
	 * For each course, downloads the cover, stores its real size in dip, then works out a display
	 * size based on a width of 135 or a height of 75. Each course has its own try, so an exception
	 * for one course, such as a bad URL or a stream that BitmapFactory cannot decode, skips only
	 * that course, which keeps its earlier sizes. This does blocking network I/O.
	 */
	private void handleCourseData(List<ElsCourseInfo> resultPage) {
		// 计算课程图片宽高
		for(ElsCourseInfo elsCourseInfo:resultPage){
			try {
				URL urlpic = new URL(elsCourseInfo.getCoverImgUrl());    
				HttpURLConnection conn = (HttpURLConnection) urlpic.openConnection();
			    conn.setDoInput(true); 
			    conn.connect(); 
			    InputStream is = conn.getInputStream();
			    Bitmap bitmap = BitmapFactory.decodeStream(is);
			    float realPixelsHeight = ElsNativeUtil.px2dip(mActivity, bitmap.getHeight());
			    float realPixelsWidth = ElsNativeUtil.px2dip(mActivity, bitmap.getWidth());
			    elsCourseInfo.setCoverRealHeight(realPixelsHeight);
			    elsCourseInfo.setCoverRealWidth(realPixelsWidth);
			    // A zero dip dimension would leave the ratio undefined, so in that case only the
			    // real sizes are stored.
			    if(realPixelsHeight==0||realPixelsWidth==0){;
				}else{
					float realImgRatio = realPixelsWidth/realPixelsHeight;
					float actualHeight = 0f;
					float actualWidth = 0f;
					// A wide or square image gets width 135 and the matching height; a tall image
					// gets height 75 and the matching width.
					if(realImgRatio>=1f){
						actualWidth = 135f;
						actualHeight = actualWidth/realImgRatio;
					}else{
						actualHeight = 75f;
						actualWidth = actualHeight/realImgRatio;
					}
					
					// Raises a height of 75 or less to exactly 75 and scales the width by the same
					// factor; for example, a 300x100 dip cover has ratio 3, which gives 135x45,
					// and a zoom of 75/45 then gives 225x75.
					if(actualHeight<=75f){
						float zoomRatio = 75f/actualHeight;
						actualHeight = 75f;
						actualWidth = actualWidth*zoomRatio;
					}
					// The int cast truncates, so a height of 112.5 is stored as 112.
					elsCourseInfo.setCoverHeight((int)actualHeight);
					elsCourseInfo.setCoverWidth((int)actualWidth);
					is.close();
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Both stay null unless every check passes, so a null body, an exception, a code other
		// than 1001 and an empty page all return null.
		Page<ElsCourseInfo> courseInfoPage = null;
		Page<ElsCourseInfo> dataEntity = null;
		// Clears any rows left on the page object before it is passed as the request argument.
		page.setRows(null);
		try {
			SearchService callService = ServiceManager.getCallService(SearchService.class);
			Call<ResponseModel<Page<ElsCourseInfo>>> call =  callService.searchCourseInfoByKeyword(page,keyword);
			// execute() is synchronous and throws on a network failure; the catch below logs the
			// error and leaves the result null.
			Response<ResponseModel<Page<ElsCourseInfo>>> response = call.execute();
			ResponseModel<Page<ElsCourseInfo>> body = response.body();
			if (body != null) {
				int code = body.getCode();
				// Only code 1001 accepts the result; any other code logs the server message.
				if (code == 1001) {
					courseInfoPage = body.getResult();
					if (courseInfoPage != null && courseInfoPage.getRows() != null && courseInfoPage.getRows().size() > 0) {
						dataEntity = courseInfoPage;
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
		// A recycled row already holds its holder in its tag, so the findViewById lookups run once
		// for each inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_course_new, parent, false);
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
		viewlHolder.coverImageView = (ImageView)convertView.findViewById(R.id.search_main_recycler_view_item_course_cover);
		viewlHolder.coverVerticalImageView = (ImageView)convertView.findViewById(R.id.search_main_recycler_view_item_course_vertical_cover);
		viewlHolder.courseNameTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_course_name);
		viewlHolder.teacherTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_course_teacher);
		viewlHolder.categoryTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_course_category);
		return viewlHolder;
	}
	private void bindViewlHolder(ViewlHolder viewlHolder, int padding) {
		// padding is the row position passed from getItemView, used as the index into itemList.
		ElsCourseInfo courseInfo = itemList.get(padding);
		Integer coverWidth = 0;
		Integer coverHeight = 0;
		// A missing size falls back to 135x75, which takes the wide branch below.
		if(courseInfo.getCoverWidth() == null){
			coverWidth = 135;
		}else{
			coverWidth = courseInfo.getCoverWidth();
		}
		if(courseInfo.getCoverHeight() == null){
			coverHeight = 75;
		}else{
			coverHeight = courseInfo.getCoverHeight();
		}
		// Only a cover that is strictly wider uses the horizontal view; an equal or taller size
		// uses the vertical one. The other view is set to GONE, so a recycled row never shows two
		// covers.
		if(coverWidth > coverHeight){
			viewlHolder.coverImageView.setVisibility(View.VISIBLE);
			viewlHolder.coverVerticalImageView.setVisibility(View.GONE);
			ImageLoader.setImageView(viewlHolder.coverImageView, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img, mActivity);
		}else{
			viewlHolder.coverVerticalImageView.setVisibility(View.VISIBLE);
			viewlHolder.coverImageView.setVisibility(View.GONE);
			ImageLoader.setImageView(viewlHolder.coverVerticalImageView, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img, mActivity);
		}
		viewlHolder.courseNameTextView.setText(courseInfo.getCourseTitle());
		if(StringUtils.isNotEmpty(courseInfo.getTeacher())){//无老师默认显示“暂无”
			viewlHolder.teacherTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_teacher,courseInfo.getTeacher()));
		}else{
			viewlHolder.teacherTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_teacher,"暂无"));
		}
		viewlHolder.categoryTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_category,courseInfo.getCategoryName()));
	}
	private static class ViewlHolder {
		ImageView coverImageView;
		ImageView coverVerticalImageView;
		TextView courseNameTextView;
		TextView teacherTextView;
		TextView periodTextView;
		TextView scoreTextView;
		TextView categoryTextView;
	}
}
