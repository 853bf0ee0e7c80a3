/*
 * Shows the to-do task list and sends a tapped task to a screen that depends on its type. Micro
 * courses go to the presenter, regular courses go to a course permission check, and every other
 * type opens a web detail page through TaskUtil. The verification result comes back into
 * checkUserCanLoadCourse. The two navigation methods take a TimeMicroCourse and open its review
 * screen or its study screen. The adapter is created once in onCreate and reloaded on every
 * onResume, so the list is refreshed whenever the user comes back to this screen.
 */
package com.galmetra.android.defaults.tdlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.tdlist.adapter.TaskListAdapter;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.defaults.tdlist.view.TaskMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * <p>Title:TaskMainActivity</p>
 * <p>Description: 待办任务列表显示类</p>
 */
public class TaskMainActivity extends BaseMVPActivity<TaskMainPresenter> implements TaskMainView{

	/**
	 * Stays null when the layout has no task list view, which is why onResume checks it before
	 * use.
	 */
	private TaskListAdapter mAdapter ;
	/**
	 * Read by checkUserCanLoadCourse, both for the course id and for the course opened after a
	 * successful check.
	 */
	private ElsCourseInfo  mElsCourseInfo;//当前要加载的课程信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_main_activity);
		initComponent();
	}
	
	private void initComponent(){
		initFinishBtn(R.id.return_btn);

		TbcListView mTaskList = (TbcListView)findViewById(R.id.task_main_listview);
		if(mTaskList != null){
			// The adapter is given both the list view and this activity, and it loads its own data
			// through updateData.
			mAdapter = new TaskListAdapter(mTaskList, this);
			mTaskList.setAdapter(mAdapter);
			
			// Item taps are handled in onNoDoubleClick of TbcFastClickUtil instead of a plain
			// onItemClick.
			mTaskList.setOnItemClickListener(new TbcFastClickUtil() {
				
				@Override
				protected void onNoDoubleClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					
					// The item comes from the adapter through getItemAtPosition; a null item is
					// ignored.
					TodayTaskInfo todayTaskInfo = (TodayTaskInfo) adapterView.getItemAtPosition(position);
					if(todayTaskInfo != null){
						// The constant comes first in each comparison, so a null task type does
						// not throw and falls through to the web detail branch.
						if("ELS_MICRO_COURSE".equals(todayTaskInfo.getTaskType())){//微课程资源
							mPresenter.getMultitaskCourseInfo(todayTaskInfo.getTaskId());
						}else if("ELS_COURSE".equals(todayTaskInfo.getTaskType())){//正文课程资源
							// The second argument is passed as null, and this activity is handed
							// over as the receiver of the check.
							ElsNativeUtil.checkUserCanLoadCourse(todayTaskInfo.getTaskId(),null,TaskMainActivity.this);
						}else{
							// "TASK" is the reportFrom value that TaskUtil folds into the detail
							// link.
							TaskUtil.navigateToTaskDetail(todayTaskInfo.getTaskType(), todayTaskInfo.getTaskId(), "TASK", todayTaskInfo.getTaskName(), TaskMainActivity.this);
						}
					}
				}
			});
		}
	}
	
	@Override
	protected TaskMainPresenter initPresenter() {
		return new TaskMainPresenter(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(mAdapter != null){
			// This is called with true on every resume, so the list is reloaded after the user
			// returns from a task screen.
			mAdapter.updateData(true);
		}
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification courseVerification) {
		boolean hasAuth = false;
		// A missing hasAuth value counts as no permission, which also avoids unboxing a null
		// Boolean.
		if(courseVerification.getHasAuth() == null){
			hasAuth = false;	
		}else{
			hasAuth = courseVerification.getHasAuth();
		}
		//根据学习资源或者课程的学习策略进行相关验证
		if(HomeFragment.checkIsZoDZCorp){
			if(!hasAuth){
				//无权限处理
				ActivityUtils.showShortToast(TaskMainActivity.this, R.string.have_no_permission);
			}else{	
				//资源协议
				ElsNativeUtil.openElsMainActivity(TaskMainActivity.this, mElsCourseInfo,courseVerification.getResourceProtocol());
			}
		}else{
			// The same activity is passed again as the receiver, so this branch runs through the
			// same check flow as a fresh tap.
			ElsNativeUtil.checkUserCanLoadCourse(mElsCourseInfo.getId(), null, this);
		}
	}

	@Override
	public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
			Intent intent = new Intent(TaskMainActivity.this,TmcActionReviewActivity.class);
			// This screen gets the title and id as two separate extras, while the multitask screen
			// below gets the whole object.
			intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
			intent.putExtra("courseId", timeMicroCourse.getId());
			startActivity(intent);
	}
	
	@Override
	public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
		Intent intent = new Intent();
		intent.setClass(TaskMainActivity.this,TmcCourseMultitaskAndDetailsActivity.class);
		// Passing the object itself as an extra requires TimeMicroCourse to be Serializable or
		// Parcelable.
		intent.putExtra("TimeMicroCourse", timeMicroCourse);
		// If an instance of the target screen is already in the task, the activities above it are
		// finished instead of another copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
	}
	
}
