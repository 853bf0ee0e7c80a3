/*
 * Loads the newest courses the user can select into a TbcListView, one page of ten at a time.
 * updateData resets the list on a refresh, then on a background thread calls loadData and
 * handleCourseData. loadData fetches a page sorted by publishDate through a blocking Retrofit
 * call. handleCourseData downloads every cover image to work out its display size. The page, or
 * null when nothing came back, is posted to the handler from getLoadDataHandler, and getItemView
 * later binds each course in itemList to a row through ViewHolder.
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

public class ElsNewestAdapter extends BaseListViewAdapter<ElsCourseInfo> {
	private LayoutInflater mInflater;
	/**
	 * mFragment supplies the Context that handleCourseData needs for the pixel to dp conversion.
	 */
	private Fragment mFragment;

	/**
	 * 构造方法
	 * @param listView  要绑定的listView
	 * @param fragment  所在的fragment
	 */
	public ElsNewestAdapter(TbcListView listView, Fragment fragment) {
		super(listView);
		// The fragment must already be attached when the adapter is built, since the inflater
		// comes from getActivity().
		mInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
	}

	/**
	 * Feature: 发送网络请求
	 * @param isRefresh
	 */
	@Override
	public void updateData(boolean isRefresh) {
		if(isRefresh){
			//重置listview
			if(listView.getFooterViewsCount() > 0){
				// A footer left over from earlier loads is taken off before the list goes back to
				// the loading state.
				listView.removeFooterView(listView.footerView);
			}
			// 更新ListView的状态
			listView.updateState(TbcListView.State.LOADING);
		}
		// Both loadData and handleCourseData do blocking network I/O, which Android does not allow
		// on the main thread, so the whole load runs on a new thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				// 从网络加载数据
				Page<ElsCourseInfo> page = loadData(getPage(isRefresh));

				//网络加载成功时
				if(page != null && page.getRows() != null && page.getRows().size()>0){
					List<ElsCourseInfo> courseInfoList = page.getRows();

					//获取课程封面图片，计算缩放比
					handleCourseData(courseInfoList);

				}
				else page = null;
				//发送消息到主线程更新主界面
				Message msg = Message.obtain();
				// A failed load and an empty one both end up as a null obj, so the handler sees
				// one value for either case.
				msg.obj = page;
				// what is 1 for a refresh and 0 for a further page, telling the handler which kind
				// of load finished.
				msg.what = isRefresh ? 1 : 0;
				getLoadDataHandler().sendMessage(msg);
			}

		}).start();
	}

	/**
	 * 建立连接获取课程封面图片，计算缩放比
	 * @param courseInfoList
     */
	private void handleCourseData(List<ElsCourseInfo> courseInfoList) {
		// Each course costs one synchronous download. Any exception for one course, such as a bad
		// URL, a failed connection or an image that does not decode, is printed and the loop moves
		// on, leaving that course's size fields untouched.
		for (ElsCourseInfo info : courseInfoList) {
			URL url = null;
			try {
				url = new URL(info.getCoverImgUrl());
				InputStream is = null;
				HttpURLConnection conn =
						null;
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// Both sides go through ElsNativeUtil.px2dip before any scaling, so the limits
				// below apply to the converted values.
				float coverImgHeight = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getHeight());
				float coverImgWidth = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getWidth());

				info.setCoverRealHeight(coverImgHeight);
				info.setCoverRealWidth(coverImgWidth);

				//宽或高为0时不计算，使用默认值
				if (coverImgHeight != 0 && coverImgWidth != 0) {
					// Landscape covers are fitted to a width of 135: a 300x200 cover gives
					// proportion 1.5 and becomes 135x90.
					float proportion = coverImgWidth / coverImgHeight;
					float maxWidth = 135;
					float minHight = 75;

					//横屏
					if (proportion >= 1) {
						coverImgHeight = maxWidth / proportion;
						coverImgWidth = maxWidth;
					} else {    //竖屏
						coverImgHeight = minHight;
						coverImgWidth = minHight / proportion;
					}
					// Any height at or below 75 is raised to 75, with the width scaled by the same
					// factor: a 400x100 cover first becomes 135x33.75, then 300x75.
					if (coverImgHeight <= minHight) {
						float w = coverImgWidth * (minHight / coverImgHeight);
						coverImgWidth = w;
						coverImgHeight = minHight;
					}

					// The int casts drop the fraction rather than round it.
					info.setCoverHeight((int) coverImgHeight);
					info.setCoverWidth((int) coverImgWidth);
					is.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Feature: 获取服务端最新课程信息列表
	 * @param page 要获取的页
	 */
	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		Page<ElsCourseInfo> result = null;
		// Every request asks for ten rows sorted by publishDate, whatever page settings the caller
		// passed.
		page.setPageSize(10);
		page.setSortName("publishDate");
		try {
			Call<ResponseModel<Page<ElsCourseInfo>>> allCourse = ServiceManager
					.getCallService(ElsService.class).listMyCanSelectCourse(page,null,null);
			ResponseModel<Page<ElsCourseInfo>> response = allCourse.execute().body();
			if (response != null) {
				// Only code 1001 with at least one row yields a page. Any other code is logged
				// with the server message and, like an exception, leaves result null.
				if (response.getCode() == 1001) {
					Page<ElsCourseInfo> values = response.getResult();
					if (values != null && values.getRows() != null
							&& values.getRows().size() > 0) {
						result = values;
					}
				} else {
					LogUtil.debug("查询课程中心最新课程，接口为：course/listMyCanSelectCourse", response.getMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取最新课程列表失败，接口为：listMyCanSelectCourse", e);
		}
		return result;

	}

	@Override
	protected void updateMainView(Message msg) {


	}

	/**
	 * 获取Item view
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views cached in the tag only when there is no view to
		// recycle; recycled rows reuse the cached holder.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.els_courses_item_new,parent,false);
			viewHolder = new ViewHolder();

			viewHolder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
			viewHolder.courseAuthor = (TextView)convertView.findViewById(R.id.native_course_author);
			viewHolder.studyNumber = (TextView)convertView.findViewById(R.id.els_study_number);
			viewHolder.courseCover=(ImageView)convertView.findViewById(R.id.native_course_cover);
			viewHolder.imageViewSelect = (ImageView)convertView.findViewById(R.id.els_have_select);
			viewHolder.selectText = (TextView) convertView.findViewById(R.id.els_have_select_text);
			viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.els_praise_number);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ElsCourseInfo info =  itemList.get(position);
		fillHolderWithData(viewHolder, info);
		return convertView;
	}

	/**
	 * 向holder填充数据
	 * @param viewHolder holder
	 * @param info 最新课程ElsCourseInfo
     */
    private void fillHolderWithData(ViewHolder viewHolder, ElsCourseInfo info) {
        viewHolder.courseName.setText(info.getCourseTitle());
        if (StringUtils.isBlank(info.getTeacher())) {
            viewHolder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        } else {
            viewHolder.courseAuthor.setText(info.getTeacher());
        }
        viewHolder.studyNumber.setText(String.valueOf(info.getSelectCount()));
		if(info.getPraiseCount()!=null){
			viewHolder.praiseCount.setText(String.valueOf(info.getPraiseCount()));
		}else {
			viewHolder.praiseCount.setText("0");
		}
		ImageLoader.setRoundCornerCoverImage(viewHolder.courseCover, info.getCoverImgUrl(),R.drawable.els_cover_default_transverse_img);

        if (info.getCourseStatus().equals("SELECTED")
				|| info.getCourseStatus().equals("FINISHED") || info.getCourseStatus().equals("IN_PROGESS")) {
			viewHolder.selectText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectText.setVisibility(View.GONE);
		}
    }

	private static class ViewHolder{
		TextView courseName;
		TextView courseAuthor;
		TextView studyNumber;
		ImageView courseCover;
		ImageView imageViewSelect;
		TextView selectText;
		TextView praiseCount;
	}


}
