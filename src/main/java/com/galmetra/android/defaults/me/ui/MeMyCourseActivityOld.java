/*
 * Shows the user's own courses in a paged list that can be sorted by one dropdown and filtered by
 * progress in a second dropdown. Each pick in either dropdown builds a new MeLastStudyAdapter from
 * the chosen key and the other dropdown's current label, then reloads the list. Tapping a course
 * saves its id and a small ElsCourseInfo and starts a load-permission check. The answer comes back
 * through checkUserCanLoadCourse, which either opens the course with the saved info or shows a
 * no-permission toast. A result with code 513 from a later screen can drop a course from the
 * loaded list.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.me.adapter.MeLastStudyAdapter;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * Acts as the ElsCourseInfoView for its presenter and as the shared click listener for the seven
 * dropdown items.
 */
public class MeMyCourseActivityOld extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView,View.OnClickListener {
	private LinearLayout searchBtn;
	private TextView tvItemRecentStudy;
	private TextView tvItmeRecentAllocation;
	private TextView tvItmeRecentExpire;
	private TextView tvItemAllMyCourse;
	private TextView tvItemCompleteCourse;
	private TextView tvItemNoStudyCourse;
	private TextView tvItemUnderWayCourse;
	private RelativeLayout relativeLayoutRecentStudy;
	private RelativeLayout relativeLayoutStudySchedule;
	private ImageView cursorImvLeft;
	private ImageView cursorImvRight;
	private LinearLayout linearLayoutRecentStudy;
	private LinearLayout linearLayoutStudySchedule;
	private TbcListView listview;
	private TextView tvRecentStudy;
	private TextView tvStudySchedule; 
	private String scheduleStudy;
	private String recentStudy;
 	private MeLastStudyAdapter meLastStudyAdapter;
	private ImageView imageLeft;
	private ImageView imageRight;
	private ImageView imageViewPop;
	private ImageView imageViewPopSchedule;
	/**
	 * Static, so every instance shares it; the shown code never reassigns it, and it is passed to
	 * each permission check started from a list tap.
	 */
	private static boolean isAllow = true;
	/**
	 * Filled on each list tap and read later by the checkUserCanLoadCourse callback, so that
	 * callback relies on a tap having happened first.
	 */
	private ElsCourseInfo elsCourseInfo;
	/**
	 * Written both by list taps and by onActivityResult, so it holds whichever of the two ran
	 * last.
	 */
	private String courseId;
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any layout is set on the window.
		AppCommonUtil.addWindowFlagSecure(getWindow(), "els_mobile_my_course");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_els_main_old);
		// These three setup steps only look up views, so they must come after setContentView or
		// findViewById returns null.
		initBtn();
		initSearchBtn();
		initView();
	}

	@Override protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}
	
	private void initView() {
		relativeLayoutRecentStudy = (RelativeLayout) findViewById(R.id.relative_my_recent_study);
		relativeLayoutStudySchedule = (RelativeLayout) findViewById(R.id.relative_study_schedule);
		linearLayoutRecentStudy = (LinearLayout) findViewById(R.id.my_course_recent_study_linearlayout);
		linearLayoutStudySchedule = (LinearLayout) findViewById(R.id.my_course_study_schedule_linearlayout);
		tvRecentStudy = (TextView) findViewById(R.id.tv_recent_study);
		tvStudySchedule = (TextView) findViewById(R.id.tv_study_scheldue);
		tvItemRecentStudy = (TextView) findViewById(R.id.textview_item_recent_study);
		tvItmeRecentAllocation = (TextView) findViewById(R.id.textview_item_recent_allocation);
		tvItmeRecentExpire = (TextView) findViewById(R.id.textview_item_recent_expire);
		tvItemAllMyCourse = (TextView) findViewById(R.id.textview_item_all_my_course);
		tvItemCompleteCourse = (TextView) findViewById(R.id.textview_item_my_complete_study);
		tvItemNoStudyCourse = (TextView) findViewById(R.id.textview_item_my_no_study_course);
		tvItemUnderWayCourse = (TextView) findViewById(R.id.textview_item_my_underway_course);
		listview = (TbcListView) findViewById(R.id.my_course_listview);

		imageLeft = (ImageView) findViewById(R.id.image_recent_study);
		imageRight = (ImageView) findViewById(R.id.image_study_schedule);
		imageViewPop = (ImageView) findViewById(R.id.image_me_study_pop_img);
		imageViewPopSchedule = (ImageView) findViewById(R.id.image_me_study_pop_schedule);
		cursorImvLeft = (ImageView) findViewById(R.id.view_recent_study);
		cursorImvRight = (ImageView) findViewById(R.id.view_study_scheldue);
		// The list starts in the recent-study sort, so the cursor under the left header is shown
		// first.
		cursorImvLeft.setVisibility(View.VISIBLE);
		tvItemRecentStudy.setOnClickListener(this);
		tvItmeRecentAllocation.setOnClickListener(this);
		tvItmeRecentExpire.setOnClickListener(this);
		tvItemAllMyCourse.setOnClickListener(this);
		tvItemCompleteCourse.setOnClickListener(this);
		tvItemNoStudyCourse.setOnClickListener(this);
		tvItemUnderWayCourse.setOnClickListener(this);

		// Opening the sort panel hides the progress panel so only one dropdown is open at a time,
		// and the left arrow switches to its up image.
		relativeLayoutRecentStudy.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				linearLayoutRecentStudy.setVisibility(View.VISIBLE);
				linearLayoutStudySchedule.setVisibility(View.GONE);
				imageViewPop.setVisibility(View.VISIBLE);
				imageLeft.setImageResource(R.drawable.me_course_up_select_new);
			}
		});

		relativeLayoutStudySchedule.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				linearLayoutRecentStudy.setVisibility(View.GONE);
				linearLayoutStudySchedule.setVisibility(View.VISIBLE);
				imageViewPopSchedule.setVisibility(View.VISIBLE);
				imageRight.setImageResource(R.drawable.me_course_up_select_new);
			}
		});

		// The first adapter sorts by "STUDYTIME" and uses the schedule that
		// MeUtil.getStudySchedule maps from the "全部" (all) label; updateData(true) starts the
		// first load.
		meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "STUDYTIME", MeUtil.getStudySchedule("全部"), "");
		listview.setAdapter(meLastStudyAdapter);
		// This empty view is used only for the first list; after any dropdown pick, onClick sets a
		// different empty layout.
		listview.setEmptyView(View.inflate(this, R.layout.my_course_have_no_data, null));
		meLastStudyAdapter.updateData(true);
		// Tapping the overlay image closes the sort panel without changing the current sort.
		imageViewPop.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				linearLayoutRecentStudy.setVisibility(View.GONE);
			}
		});

		imageViewPopSchedule.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				linearLayoutStudySchedule.setVisibility(View.GONE);
			}
		});
		/*列表点击事件*/
		listview.setOnItemClickListener(new TbcFastClickUtil() {
			// TbcFastClickUtil calls this only for taps it does not treat as a double tap.
			@Override protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				MyCourseStudy myStudy = (MyCourseStudy) parent.getItemAtPosition(position);
					// The id, title and cover are stored in fields because the permission result
					// arrives later through a separate callback that needs them to open the
					// course.
					courseId = myStudy.getCourseId();
					elsCourseInfo = new ElsCourseInfo();
					elsCourseInfo.setId(myStudy.getCourseId());
					elsCourseInfo.setCourseTitle(myStudy.getCourseName());
					elsCourseInfo.setCoverImgUrl(myStudy.getCouserImage());
				if (myStudy != null) {
					// Passes this activity as the view that receives the permission result.
					ElsNativeUtil.checkUserCanLoadCourse(courseId, isAllow, MeMyCourseActivityOld.this);
				}
			}
		});
	}
	private void initBtn() {
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
	}

	private void initSearchBtn() {
		searchBtn = (LinearLayout) findViewById(R.id.els_search_course_ll);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				Intent intent = new Intent(MeMyCourseActivityOld.this, ElsSearchCourseMainActivity.class);
				MeMyCourseActivityOld.this.startActivity(intent);
			}
		});
	}

	@Override public void onClick(View v) {
		// Both header labels are read before the switch because each pick needs the other
		// dropdown's current label. For example, picking "recent allocation" while the progress
		// header shows the complete label builds an adapter with "TASKTIME" and
		// MeUtil.getStudySchedule of that label.
		scheduleStudy = tvStudySchedule.getText().toString();
		recentStudy = tvRecentStudy.getText().toString();
		switch (v.getId()) {
			case R.id.textview_item_recent_study: //按时间
				studyColorClean();
				tvItemRecentStudy.setTextColor(getResources().getColor(R.color.themeColor));
				tvRecentStudy.setText(R.string.recent_study);
				// The header text is set before the adapter is built, but the adapter takes
				// scheduleStudy, the progress label read at the top, so the sort key is the only
				// part that changes.
				recentStudyViewMethod();
				linearLayoutRecentStudy.setVisibility(View.GONE);
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "STUDYTIME", MeUtil.getStudySchedule(scheduleStudy), "");
				break;
			case R.id.textview_item_recent_allocation: //按时间
				studyColorClean();
				tvItmeRecentAllocation.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutRecentStudy.setVisibility(View.GONE);
				tvRecentStudy.setText(R.string.recent_allocation);
				recentStudyViewMethod();
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "TASKTIME", MeUtil.getStudySchedule(scheduleStudy), "");
				break;
			case R.id.textview_item_recent_expire: // 按时间
				studyColorClean();
				tvItmeRecentExpire.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutRecentStudy.setVisibility(View.GONE);
				tvRecentStudy.setText(R.string.recent_expire);
				recentStudyViewMethod();
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "LIMITTIME", MeUtil.getStudySchedule(scheduleStudy), "");
				break;
			case R.id.textview_item_all_my_course:
				colorClean();
				tvItemAllMyCourse.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutStudySchedule.setVisibility(View.GONE);
				tvStudySchedule.setText(R.string.my_all_study_course);
				viewMethod();
				// A progress pick sends a comma-separated status list: "all" sends four statuses,
				// while "underway" sends STUDY and HAS_EXPIRED together.
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, MeUtil.getStudyType(recentStudy), "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED", "");
				break;
			case R.id.textview_item_my_complete_study:
				colorClean();
				tvItemCompleteCourse.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutStudySchedule.setVisibility(View.GONE);
				tvStudySchedule.setText(R.string.my_course_complete);
				viewMethod();
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, MeUtil.getStudyType(recentStudy), "HAS_ENDED", "");
				break;
			case R.id.textview_item_my_no_study_course:
				colorClean();
				tvItemNoStudyCourse.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutStudySchedule.setVisibility(View.GONE);
				tvStudySchedule.setText(R.string.my_course_no_study);
				viewMethod();
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, MeUtil.getStudyType(recentStudy), "NOT_STARTED", "");
				break;
			case R.id.textview_item_my_underway_course:
				colorClean();
				tvItemUnderWayCourse.setTextColor(getResources().getColor(R.color.themeColor));
				linearLayoutStudySchedule.setVisibility(View.GONE);
				tvStudySchedule.setText(R.string.my_course_underway);
				viewMethod();
				meLastStudyAdapter = new MeLastStudyAdapter(listview, this, MeUtil.getStudyType(recentStudy), "STUDY,HAS_EXPIRED", "");
				break;
			default:
				break;
		}
		// Re-reads both labels so the fields hold the header texts that were just set.
		scheduleStudy = tvStudySchedule.getText().toString();
		recentStudy = tvRecentStudy.getText().toString();
		// Every click, including one that reaches the default case, binds the current adapter
		// again and reloads from the start; the old adapter is dropped.
		listview.setAdapter(meLastStudyAdapter);
		listview.setEmptyView(View.inflate(this, R.layout.tmc_main_learning_listview_empty, null));
		meLastStudyAdapter.updateData(true);
	}

	/**
	 * 最近学习滑动条的状态
	 */
	private void recentStudyViewMethod() {
		cursorImvLeft.setVisibility(View.VISIBLE);
		cursorImvRight.setVisibility(View.GONE);
	}

	/**
	 * 学习进度的滑动条状态
	 */
	private void viewMethod() {
		cursorImvLeft.setVisibility(View.GONE);
		cursorImvRight.setVisibility(View.VISIBLE);
	}

	/*清除最近学习的颜色*/
	private void studyColorClean() {
		// The caller sets the picked item to the theme colour after this reset; reversing the
		// order would turn it grey again.
		imageLeft.setImageResource(R.drawable.me_course_down_select_new);
		imageRight.setImageResource(R.drawable.me_course_down_not_select_new);
		tvRecentStudy.setTextColor(getResources().getColor(R.color.themeColor));
		tvStudySchedule.setTextColor(getResources().getColor(R.color.native_els_center));
		tvItemRecentStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
		tvItmeRecentAllocation.setTextColor(getResources().getColor(R.color.app_text_gray));
		tvItmeRecentExpire.setTextColor(getResources().getColor(R.color.app_text_gray));
	}

	/**
	 * 清除学习进度的颜色
	 */
	private void colorClean() {
		// The mirror of studyColorClean for the progress side: the right arrow and header are
		// highlighted and the sort side is dimmed.
		imageRight.setImageResource(R.drawable.me_course_down_select_new);
		imageLeft.setImageResource(R.drawable.me_course_down_not_select_new);
		tvStudySchedule.setTextColor(getResources().getColor(R.color.themeColor));
		tvRecentStudy.setTextColor(getResources().getColor(R.color.native_els_center));
		tvItemAllMyCourse.setTextColor(getResources().getColor(R.color.app_text_gray));
		tvItemCompleteCourse.setTextColor(getResources().getColor(R.color.app_text_gray));
		tvItemNoStudyCourse.setTextColor(getResources().getColor(R.color.app_text_gray));
		tvItemUnderWayCourse.setTextColor(getResources().getColor(R.color.app_text_gray));
	}

	/**
	 * Opens the course detail screen, passing the course as a Serializable extra under the key
	 * "courseinfo".
	 */
	@Override public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
		//开始学习课程
		Intent intent = new Intent();
		intent.setClass(this, ElsDetailNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", elsCourseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// A missing hasAuth value counts as no permission.
		Boolean flag = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
		// The static HomeFragment flag picks the branch. Only when it is set does the auth result
		// decide between the toast and opening the course with the saved elsCourseInfo and the
		// returned resource protocol. Otherwise the check is sent again with a null allow
		// argument.
		if (HomeFragment.checkIsZoDZCorp) {
			if (!flag) {
				ActivityUtils.showShortToast(this, R.string.have_no_permission);
			} else {
				ElsNativeUtil.openElsMainActivity(this, elsCourseInfo, elsCourseVerification.getResourceProtocol());
			}
		} else {
			ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), null, this);
		}
	}

	@Override public void showOpenPhoneCourseStudyRecord(ElsCourseInfo course) {
	}

	@Override public void showApplyCourse() {
	}

	@Override public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// This is matched by a substring of the error code text. Any other error goes to the base
		// class handling.
		if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(this, R.string.have_no_permission);
		} else {
			super.showErrorMessage(appErrorInfo);
		}
	}

	@Override protected void onResume(){
		super.onResume();
	}
	/**
	 * Set from the 513 result and read only inside onActivityResult.
	 */
	private boolean hasSelectCourse;
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Only result code 513 with an Intent is handled here. For example, data with courseId
		// "c1" and hasSelectCourse false removes the entries with id "c1" from the adapter's list.
		// When hasSelectCourse is true, nothing is removed.
		if(resultCode == 513 && data != null){
			hasSelectCourse = data.getBooleanExtra("hasSelectCourse",false);
			courseId = data.getStringExtra("courseId");
			List<MyCourseStudy> items = meLastStudyAdapter.getData();
			for (int i = 0 ; i < items.size(); i ++){
				if(items.get(i).getCourseId().equals(courseId) && !hasSelectCourse){
					items.remove(i);
				}
			}
			// Redraws the list after the entries are removed.
			meLastStudyAdapter.notifyDataSetChanged();
		}
	}
}
