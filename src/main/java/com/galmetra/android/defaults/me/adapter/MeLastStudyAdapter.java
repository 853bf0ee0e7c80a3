/*
 * Pages through the user's studied courses, filtered by the study status and study type given at
 * construction and sorted by the type field. updateData starts a background thread that calls
 * loadData. It turns an empty page into null and posts the result to the base class's load
 * handler, with what set to 1 for a reload and 0 for an append. loadData blocks on a synchronous
 * Retrofit call, so it must stay off the main thread. getItemView reuses rows through a ViewHolder
 * and fills each one from the base class's itemList.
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
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

@SuppressWarnings("unchecked")
public class MeLastStudyAdapter extends BaseListViewAdapter<MyCourseStudy> {

	private LayoutInflater mLayoutInflater;
	private Context context;
	private String studySchedule;
	private String courseStudyType;
	/**
	 * Sent as the page's sort name on every request.
	 */
	private String type;
	public MeLastStudyAdapter(TbcListView listView, Context context, String type, String studySchedule, String courseStudyType) {
		super(listView);
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
		this.studySchedule = studySchedule;
		this.courseStudyType=courseStudyType;

	}

	/**
	 * Intentionally empty; results reach the list through the base class's load handler instead.
	 */
	@Override
	protected void updateMainView(Message msg) {

	}

	@Override
	public void updateData(final boolean reload) {
		if (reload) {
			// On reload the footer is removed and the list shows its loading state before the
			// request starts.
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Page<MyCourseStudy> page = loadData(getPage(reload));
				// Null, missing rows and zero rows all become null, so the handler sees a single
				// "no data" case.
				if (page == null || page.getRows() == null || page.getRows().size() <= 0) {
					page = null;
				}
				Message msg = Message.obtain();
				msg.obj = page;
				// 1 marks a reload and 0 marks loading the next page, for the base handler to tell
				// them apart.
				msg.what = reload ? 1 : 0;
				getLoadDataHandler().sendMessage(msg);
			}
		}).start();
	}

	@Override
	public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
		Page<MyCourseStudy> dataPage = null;
		// Each request asks for 10 rows. Clearing rows keeps the previous page's items out of the
		// request body.
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(this.type);
		MeQueryCondition condition = new MeQueryCondition();
		condition.setCourseStatus(studySchedule);
		condition.setCourseStudyType(courseStudyType);
		try {
			// execute() blocks the calling thread until the response arrives; updateData runs this
			// on its worker thread.
			Call<ResponseModel<Page<MyCourseStudy>>> call = ServiceManager.getCallService(MeService.class).myStudyCourseList(page, condition,"");
			ResponseModel<Page<MyCourseStudy>> responseModel = call.execute().body();
			if (responseModel != null) {
				// Only code 1001 counts as success. Any other code is logged at debug level with
				// the server's message, and the method returns null.
				if (responseModel.getCode() == 1001) {
					dataPage = responseModel.getResult();

					if (dataPage == null || dataPage.getRows() == null || dataPage.getRows().size() <= 0) {
						dataPage = null;
					}

				} else {
					LogUtil.debug("\u83b7\u53d6\u6211\u7684\u5b66\u4e60\u8bfe\u7a0b\u5217\u8868\u5931\u8d25\uff0c\u63a5\u53e3\u4e3a\uff1amyStudyCourseList", responseModel.getMsg());
				}
			}
		} catch (Exception ex) {
			// Network and parsing failures are caught here too, so the caller only ever sees null
			// rather than an exception.
			LogUtil.error("\u83b7\u53d6\u6211\u7684\u5b66\u4e60\u8bfe\u7a0b\u5217\u8868\u5931\u8d25\uff0c\u63a5\u53e3\u4e3a\uff1amyStudyCourseList", ex);
		}
		return dataPage;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.els_my_courses_item, parent, false);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
			holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
			holder.selectText = (TextView) convertView.findViewById(R.id.els_have_select_text);
			holder.currentStep = (TextView)convertView.findViewById(R.id.els_course_step);
			holder.finishCondition = (TextView)convertView.findViewById(R.id.els_course_condition);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// itemList is the base class's accumulated list, so position indexes rows from all pages
		// loaded so far.
		fillHolderWithData(holder, itemList.get(position));
		return convertView;
	}

	private void fillHolderWithData(ViewHolder holder, MyCourseStudy item) {

		holder.courseName.setText(item.getCourseName());
		ImageLoader.setRoundCornerCoverImage(holder.courseCover, item.getCouserImage(),R.drawable.els_cover_default_transverse_img);
		// The step, condition and type label are written only when course info is present;
		// otherwise only the name and cover are set.
		if (item.getCourseInfo() != null) {
			// A non-null score time means the course is complete, so the step line shows the
			// completion text instead of the current step.
			if (item.getGetScoreTime() != null) {
				holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, ResourcesUtils.getString(R.string.my_course_complete)));

			} else {
				holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, MeCourseUtil.getCourseStep("" + item.getCurrentStep())));
			}
			holder.finishCondition.setText(ResourcesUtils.getString(R.string.els_complete_condition, MeCourseUtil.getCourseStep("" + item.getFinishCondition())));
			// A null or unknown type leaves the label as it was in the recycled view.
			if ("SELECTIVE".equals(item.getCourseStudyType())) {
				holder.selectText.setBackgroundResource(R.drawable.els_course_selective_selected_bg);
				holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_elective));
			} else if ("MUST".equals(item.getCourseStudyType())) {
				holder.selectText.setBackgroundResource(R.drawable.els_course_must_selected_bg);
				holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_required));
			} else if ("SELF".equals(item.getCourseStudyType())) {
				holder.selectText.setBackgroundResource(R.drawable.els_course_self_selected_bg);
				holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_optional));
			}

		}

	}

	private static class ViewHolder {
		TextView courseName;
		ImageView courseCover;
		TextView selectText;
		TextView currentStep;
		TextView finishCondition;
	}
}
