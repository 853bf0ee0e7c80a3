/*
 * Loads pages of excellent courses from ElsService on a background thread, works out each course's
 * cover display size, and binds the rows. updateData starts the worker, which calls loadData (a
 * blocking Retrofit call with page size 10) and then handleCourseData, which downloads every
 * cover. The worker then posts the page to the base adapter's load handler. getItemView recycles
 * rows through ViewHolder, and fillHolderWithData binds the text, the cover and the selected
 * label.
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

/**
 * ElsExcellentAdapter.java
 * @Description:	精品课程listview 的adapter
 */
public class ElsExcellentAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;
	private Fragment mFragment;

	public ElsExcellentAdapter(TbcListView listView, Fragment fragment) {
		super(listView);
		this.mInflater = LayoutInflater.from(fragment.getActivity());
		this.mFragment = fragment;
	}

	//处理封面图数据
	private void handleCourseData(List<ElsCourseInfo> rows) {
		// Target box in dp. Example with a real cover of 270x150: the ratio is 1.8, giving height
		// 135/1.8 = 75 and width 135, which stays 135x75. With a ratio of 3.0, the height becomes
		// 45 and is then scaled to 75, giving width 225. With a ratio of 1.2, the size stays
		// 135x112.
		int maxHeight = 75;
		int maxWidth = 135;
		for (ElsCourseInfo elsCourse : rows) {
			// Each course has its own try, so a bad URL, a network error or an undecodable image
			// is logged and only that course is skipped; the rest are still sized.
			try{
				// This runs on the worker thread started by updateData, so the blocking network
				// I/O stays off the main thread.
				URL url = new URL(elsCourse.getCoverImgUrl());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitamp = BitmapFactory.decodeStream(is);
				//真实宽高之px 转 dp
				float realHeight = ElsNativeUtil.px2dip(mFragment.getContext(), bitamp.getHeight());
				float realWidth = ElsNativeUtil.px2dip(mFragment.getContext(), bitamp.getWidth());
				elsCourse.setCoverRealHeight(realHeight);
				elsCourse.setCoverRealWidth(realWidth);

				// The zero check keeps the ratio from dividing by zero.
				if(realHeight != 0 && realWidth != 0){
					float ratio = (float) realWidth / realHeight;

					// Square or landscape covers fit to width 135; portrait covers fit to height
					// 75.
					if(ratio >= 1){
						realHeight = maxWidth / ratio;
						realWidth = maxWidth;
					}else{
						realHeight = maxHeight;
						realWidth = maxHeight * ratio;
					}
					// 高度不足时按该高度等比放大
					if(realHeight <= maxHeight){
						realWidth = realWidth * (maxHeight / realHeight);
						realHeight = maxHeight;
					}
					// The int cast truncates, for example 37.5 becomes 37.
					elsCourse.setCoverHeight((int) realHeight);
					elsCourse.setCoverWidth((int) realWidth);
					is.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateData(boolean isSetPage) {
		// true means a refresh: the footer is removed and the list shows its loading state.
		if (isSetPage) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}
		new Thread(new Runnable() {
			public void run() {
				Page<ElsCourseInfo> rs = loadData(getPage(isSetPage));
				// An empty or failed page is sent as a null obj, so the handler sees no data
				// instead of an empty page.
				if (rs != null && rs.getRows() != null && rs.getRows().size() > 0) {
					List<ElsCourseInfo> rows = rs.getRows();
					handleCourseData(rows);
				} else {
					rs = null;
				}
				Message m = Message.obtain();
				m.obj = rs;
				// what tells the handler whether this is a refresh (1) or the next page (0).
				m.what = isSetPage ? 1 : 0;
				getLoadDataHandler().sendMessage(m);
			}
		}).start();

	}

	@Override
	protected void updateMainView(Message msg) {
		//空实现
	}

	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		Page<ElsCourseInfo> result = null;
		// Rows are cleared so earlier items are not sent with the request, and the page size is
		// fixed at 10 whatever the caller set.
		page.setRows(null);
		page.setPageSize(10);
		try{
			ElsService elsService = ServiceManager.getCallService(ElsService.class);
			Call<ResponseModel<Page<ElsCourseInfo>>> call = elsService.listExcellentCourse(page);
			// execute() is synchronous, so this must run off the main thread.
			ResponseModel<Page<ElsCourseInfo>> responseModel = call.execute().body();
			if(responseModel != null){
				// Only code 1001 with at least one row yields a result. Other codes are logged
				// with the server message, and exceptions are logged too; both cases return null.
				if(responseModel.getCode() == 1001){
					if(responseModel.getResult() != null
							&& responseModel.getResult().getRows() != null
							&& responseModel.getResult().getRows().size()>0){
						result = responseModel.getResult();
					}
				}else{
					LogUtil.debug("\u83b7\u53d6\u7cbe\u54c1\u8bfe\u7a0b\u5217\u8868\u5931\u8d25\uff0c\u63a5\u53e3\u4e3a\uff1alistExcellentCourse", responseModel.getMsg());
				}
			}
		}catch (Exception e){
			LogUtil.error("\u83b7\u53d6\u7cbe\u54c1\u8bfe\u7a0b\u5217\u8868\u5931\u8d25\uff0c\u63a5\u53e3\u4e3a\uff1alistExcellentCourse", e);
		}
		return result;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in a ViewHolder tag; recycled
		// rows reuse the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_courses_item_new, parent, false);
			holder = new ViewHolder();
			holder.courseName = convertView.findViewById(R.id.native_course_name);
			holder.courseAuthor = convertView.findViewById(R.id.native_course_author);
			holder.studyNumber = convertView.findViewById(R.id.els_study_number);
			holder.courseCover = convertView.findViewById(R.id.native_course_cover);
			holder.imageViewSelect = convertView.findViewById(R.id.els_have_select);
			holder.selectedText = convertView.findViewById(R.id.els_have_select_text);
			holder.praiseCount = convertView.findViewById(R.id.els_praise_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillHolderWithData(holder, itemList.get(position));
		return convertView;
	}

	private static class ViewHolder {
		TextView courseName;
		TextView courseAuthor;//授课老师
		TextView studyNumber;//学习人数
		TextView praiseCount;//点赞数量
		ImageView courseCover;
		ImageView imageViewSelect;//已选按钮
		TextView selectedText;//已选文字
	}

	private void fillHolderWithData(ViewHolder holder, ElsCourseInfo course) {
		holder.courseName.setText(course.getCourseTitle());

		// An empty teacher name falls back to a placeholder string.
		if(StringUtils.isEmpty(course.getTeacher())){
			holder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));
		}else{
			holder.courseAuthor.setText(course.getTeacher());
		}

		//学习人数
		holder.studyNumber.setText(String.valueOf(course.getSelectCount()));
		//点赞数量
		if(course.getPraiseCount() != null) {
			holder.praiseCount.setText(String.valueOf(course.getPraiseCount()));
		}else{
			holder.praiseCount.setText("0");
		}
		//设置课程封面
		ImageLoader.setRoundCornerCoverImage(holder.courseCover, course.getCoverImgUrl(), R.drawable.els_cover_default_img);

		// The label is shown for three status values and hidden otherwise. Both branches set
		// visibility because recycled rows keep their old state.
		if(course.getCourseStatus().equals("SELECTED") || course.getCourseStatus().equals("FINISHED") || course.getCourseStatus().equals("IN_PROGESS")){
			holder.selectedText.setVisibility(View.VISIBLE);
		}
		else{
			holder.selectedText.setVisibility(View.GONE);
		}
	}

}
