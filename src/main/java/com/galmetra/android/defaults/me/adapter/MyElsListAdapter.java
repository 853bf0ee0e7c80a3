/*
 * Loads course-study records page by page and turns each into a list row. updateData starts a
 * background thread that calls loadData, which hands the requested page to the listener set by
 * setOnLoadListener. The result goes back to the base class through getLoadDataHandler as a
 * Message. Its what is 1 when update is true and 0 otherwise, and its obj is the page, or null
 * when the page is empty or loading failed. getItemView reuses row views through a ViewHolder kept
 * in the view tag, and fillHolderWithData binds one record to it.
 */
package com.galmetra.android.defaults.me.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * my course
 * 
 */
public class MyElsListAdapter extends BaseListViewAdapter<MyCourseStudy> {
	private LayoutInflater mInflater;
	/**
	 * Holds the interface type's own name. It is null until setOnLoadListener runs, and while it
	 * is null every load yields null.
	 */
	private onLoadListener onLoadListener;
	/**
	 * Gives back the rows for the requested page. Any exception it throws is caught in loadData,
	 * which then returns null.
	 */
	public interface onLoadListener {

        public Page<MyCourseStudy> onLoad(
            Page<MyCourseStudy> pageToLoad) throws Exception;
        
    }

	public MyElsListAdapter(TbcListView listView, Context context) {
		super(listView);
		// Built once from the context and reused for every new row view.
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public void updateData(final boolean update) {
		// Removing the footer and setting LOADING happen on the calling thread, before the worker
		// starts, and only for an update.
		if (update) {
			if (listView.getFooterViewsCount() > 0){
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}

		// The load runs off the calling thread. Its result reaches the list only as a handler
		// message, never by touching views from here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Page<MyCourseStudy> page = loadData(getPage(update));
				// A page with null or zero rows is sent exactly like a failed load, with obj null;
				// the two branches differ only in obj.
				if (page != null && page.getRows() != null
						&& page.getRows().size() > 0) {
					Message msg = Message.obtain();
					msg.obj = page;
					msg.what = update ? 1 : 0;
					getLoadDataHandler().sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.obj = null;
					msg.what = update ? 1 : 0;
					getLoadDataHandler().sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public Page<MyCourseStudy> loadData(Page<MyCourseStudy> pageToLoad) {
		Page<MyCourseStudy> page = null;
		try {
			// Without a listener nothing is requested and null is returned.
			if (onLoadListener == null) {
				return page;
			}

			page = onLoadListener.onLoad(pageToLoad);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取最新课程列表失败，接口为：listMyCanSelectCourse", e);
		}

		return page;
	}

	/**
	 * Nothing extra is done here when the main view is updated.
	 */
	@Override
	protected void updateMainView(Message msg) {
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// inflate with attachToRoot false uses the parent's layout params but leaves attaching the
		// row to the list.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_my_courses_item, parent,
					false);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView
					.findViewById(R.id.native_course_name);
			holder.courseCover = (ImageView) convertView
					.findViewById(R.id.native_course_cover);
			holder.imageViewSelect = (ImageView) convertView
					.findViewById(R.id.els_have_select);
			holder.selectText = (TextView) convertView
					.findViewById(R.id.els_have_select_text);
			holder.currentStep = (TextView) convertView
					.findViewById(R.id.els_course_step);
			holder.finishCondition = (TextView) convertView
					.findViewById(R.id.els_course_condition);

			// The tag keeps the holder so a recycled row skips every findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position must be within itemList.
		MyCourseStudy course = itemList.get(position);
		fillHolderWithData(holder, course);

		return convertView;
	}

	/**
	 * Caches the six child views of one row.
	 */
	private static class ViewHolder {
		TextView courseName;
		ImageView courseCover;
		ImageView imageViewSelect;
		TextView selectText;
		TextView currentStep;
		TextView finishCondition;
	}

	/**
	 * Display data on screen
	 * 
	 * @param holder
	 * @param myCourseStudy
	 */
	private void fillHolderWithData(ViewHolder holder,
			MyCourseStudy myCourseStudy) {

		holder.courseName.setText(myCourseStudy.getCourseName());

		ImageLoader.setRoundCornerCoverImage(holder.courseCover, myCourseStudy.getCouserImage(), R.drawable.els_cover_default_transverse_img);

		// With courseInfo null, only the name and cover are set; the step, condition and badge
		// views keep whatever a recycled row held.
		if (myCourseStudy.getCourseInfo() != null) {
			// Any non-null score time shows the complete text, whatever currentStep holds.
			if (myCourseStudy.getGetScoreTime() != null) {
				holder.currentStep.setText(ResourcesUtils
						.getString(R.string.els_course_step, ResourcesUtils
								.getString(R.string.my_course_complete)));
			} else {
				// currentStep + "" turns a null step into the text "null". A step of "2" is passed
				// on as "2".
				holder.currentStep.setText(ResourcesUtils
						.getString(R.string.els_course_step,
								MeCourseUtil.getCourseStep(myCourseStudy
										.getCurrentStep() + "")));
			}
			// finishCondition gets the same + "" conversion before getCourseStep.
			holder.finishCondition
					.setText(ResourcesUtils.getString(
							R.string.els_complete_condition,
							MeCourseUtil.getCourseStep(myCourseStudy
									.getFinishCondition() + "")));

			// A study type other than SELECTIVE, MUST or SELF leaves the badge as it was; a null
			// type does too.
			if ("SELECTIVE".equals(myCourseStudy.getCourseStudyType())) {
				holder.selectText
						.setBackgroundResource(R.drawable.els_course_selective_selected_bg);
				holder.selectText.setText(ResourcesUtils
						.getString(R.string.els_course_elective));
			} else if ("MUST".equals(myCourseStudy.getCourseStudyType())) {
				holder.selectText
						.setBackgroundResource(R.drawable.els_course_must_selected_bg);
				holder.selectText.setText(ResourcesUtils
						.getString(R.string.els_course_required));
			} else if ("SELF".equals(myCourseStudy.getCourseStudyType())) {
				holder.selectText
						.setBackgroundResource(R.drawable.els_course_self_selected_bg);
				holder.selectText.setText(ResourcesUtils
						.getString(R.string.els_course_optional));
			}

		}

	}

    public void setOnLoadListener(onLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

}
