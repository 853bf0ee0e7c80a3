/*
 * Binds a paged course list whose data comes from a caller-supplied onLoadListener rather than a
 * fixed service call. updateData runs loadData on a new thread, turns empty results into null, and
 * posts them to the base adapter's load handler with what 1 for a refresh or 0 for the next page.
 * getItemView then binds each row with credit, duration, cover and the selected label.
 * setOnLoadListener must be called before loading, or every load returns null.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * ElsListAdapter.java
 * @Description:	最新列表的adapter
 */
public class ElsListAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;
	/**
	 * Null until setOnLoadListener is called.
	 */
	private onLoadListener onLoadListener;

	public ElsListAdapter(TbcListView listView, Context context) {
		super(listView);
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public void updateData(boolean isSetPage) {
		// A refresh removes the footer and shows the loading state before the worker starts.
		if (isSetPage) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}
		new Thread(new Runnable() {
			public void run() {
				Page<ElsCourseInfo> rs = loadData(getPage(isSetPage));
				// Null, missing or empty rows are all sent as null so the handler treats them as
				// no data.
				if (rs == null || rs.getRows() == null || rs.getRows().size() <= 0) {
					rs = null;
				}
				Message m = Message.obtain();
				m.obj = rs;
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
		try{
			// Without a listener, no data is loaded. Listener exceptions are logged, and null is
			// returned.
			if (onLoadListener == null) return null;
			// The page is passed on unchanged, so paging size is left to the listener.
			result = onLoadListener.onLoad(page);
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.error("\u83b7\u53d6\u6700\u65b0\u8bfe\u7a0b\u5217\u8868\u5931\u8d25\uff0c\u63a5\u53e3\u4e3a\uff1alistMyCanSelectCourse", e);
		}
		return result;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and then reused from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_courses_item_last, parent, false);
			holder = new ViewHolder();
			holder.courseName = convertView.findViewById(R.id.native_course_name);
			holder.coursePeriod = convertView.findViewById(R.id.native_course_item_period);
			holder.courseCredit = convertView.findViewById(R.id.native_course_item_credit);
			holder.courseCover = convertView.findViewById(R.id.native_course_cover);
			holder.imageViewSelect = convertView.findViewById(R.id.els_have_select);
			holder.selectText = convertView.findViewById(R.id.els_have_select_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillHolderWithData(holder, itemList.get(position));
		return convertView;
	}

	private static class ViewHolder {
		TextView courseName;
		TextView coursePeriod; //学习时长
		TextView courseCredit;//课程学分
		ImageView courseCover;
		ImageView imageViewSelect;//已选按钮
		TextView selectText;//已选文字
	}

	private void fillHolderWithData(ViewHolder holder, ElsCourseInfo course) {
		//课程名称
		holder.courseName.setText(course.getCourseTitle());
		//学分
		if(course != null && course.getScore() != null){
			holder.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, String.valueOf(course.getScore())));
		}else{
			holder.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, ResourcesUtils.getString(R.string.els_teacher_null)));
		}
		//课程学习时长
		if(course != null && course.getCoursePeriod() != null){
			holder.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, String.valueOf(course.getCoursePeriod())));
		}else{
			holder.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, ResourcesUtils.getString(R.string.els_teacher_null)));
		}
		//设置课程封面
		ImageLoader.setRoundCornerCoverImage(holder.courseCover, course.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img);
		// Visibility is set in both branches so recycled rows do not keep a stale label.
		if(course.getCourseStatus().equals("SELECTED") || course.getCourseStatus().equals("FINISHED") || course.getCourseStatus().equals("IN_PROGESS")){
			holder.selectText.setVisibility(View.VISIBLE);
		}
		else{
			holder.selectText.setVisibility(View.GONE);
		}
	}

	/**
	 * setOnLoadListener:(设置加载监听事件)
	 * @param loadListener
	 */
	public void setOnLoadListener(onLoadListener loadListener) {
		// This replaces any earlier listener; passing null stops further loads from returning
		// data.
		this.onLoadListener = loadListener;
	}

	/**
	 * 列表数据动态加载接口
	 */
	public interface onLoadListener{
		/**
		 * This is called on the worker thread, so it may block on network work; anything it throws
		 * is caught in loadData.
		 */
		public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception;
	}

}
