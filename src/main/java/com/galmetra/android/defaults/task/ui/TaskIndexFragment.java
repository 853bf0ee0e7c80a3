/*
 * Shows a task home screen with five sections (surveys, OEM projects, learning maps, courses and
 * exams), each holding a list and a "more" button. Each time the fragment resumes or is unhidden,
 * loadData clears the completion flags and asks the presenter for all five lists. Results come
 * back through the TaskIndexView callbacks below: they show or hide sections, refill the adapters
 * and add one completion flag per model. Once exactly five flags are recorded,
 * checkAndShowAllCompletedLayout decides on the all-done banner, and checkAndShowEmptyLayout shows
 * a recommendations view when the sections are gone.
 */
package com.galmetra.android.defaults.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.adapter.TaskCourseListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskExmListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskMapListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskOemListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskSurveyListAdapter;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;
import com.galmetra.android.defaults.task.view.TaskIndexView;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskIndexFragment extends BaseMVPFragment<TaskIndexPresenter> implements TaskIndexView {
    /**
     * Holds the see-recommends button. Only checkAndShowEmptyLayout makes it visible, and
     * hideEmptyLayout hides it.
     */
    private RelativeLayout mEmptyView;
    /**
     * All-done banner. It is visible only after five flags have been recorded and none is false;
     * tapping it opens ElsIndexActivity.
     */
    private RelativeLayout mCompleteLayout;
    private View mFragmentView;
    /**
     * Intent extra key, set to true on both routes into ElsIndexActivity: the all-done banner and
     * the see-recommends button.
     */
    public static final String ISFROMRES = "isfromres";

    /**
     * One completion flag per task model for the current load. It is cleared at the start of each
     * loadData and holds no model identity, so only the count and whether any entry is false
     * matter.
     */
    private List<Boolean> mModelCompletedStatus;

    /**
     * Section containers. The show and hide callbacks toggle them between VISIBLE and GONE, and
     * checkAndShowEmptyLayout reads their visibility.
     */
    private RelativeLayout mSurveyTaskLayout, mMapTaskLayout, mExmTaskLayout, mOemTaskLayout, mCourseTaskLayout;

    /**
     * Each adapter is built with null data in initComponents and receives its list later through
     * updateData in the matching show callback.
     */
    private TaskSurveyListAdapter mSurveyListAdapter;
    private TaskOemListAdapter mOemListAdapter;
    private TaskMapListAdapter mMapListAdapter;
    private TaskCourseListAdapter mCourseListAdapter;
    private TaskExmListAdapter mExmListAdapter;

    /**
     * Takes no arguments bundle; all content is fetched from the presenter when the fragment
     * resumes.
     */
    public static TaskIndexFragment newInstance(){
        TaskIndexFragment fragment = new TaskIndexFragment();
        return fragment;
    }

    @Override
    protected TaskIndexPresenter initPresenter() {
        // The presenter receives this fragment as its TaskIndexView, which lets it call the show,
        // hide and flag methods below.
        return new TaskIndexPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        mFragmentView = inflater.inflate(R.layout.task_index_fragment, container, false);

        // Both init steps run here so the flag list and every view field exist before onResume
        // triggers loadData, which clears the list and whose callbacks touch the layouts.
        initData();
        initComponents();

        return mFragmentView;
    }

    private void initComponents() {
        TextView userNameTv = (TextView) mFragmentView.findViewById(R.id.task_welcome_user_tv);
        // Fake bold thickens the glyphs through the Paint, so the welcome line looks bold without
        // a bold typeface.
        userNameTv.getPaint().setFakeBoldText(true);
        // The current user's name is formatted into the welcome string resource.
        userNameTv.setText(ResourcesUtils.getString(R.string.task_user_welcome_text,
                MainApplication.getUserName()));
        TextView currentDateTv = (TextView) mFragmentView.findViewById(R.id.task_welcome_date_tv);
        // Today's date, formatted as yyyy-MM-dd, is placed into the date string resource.
        String date = DateUtil.getCurrentDate("yyyy-MM-dd");
        currentDateTv.setText(ResourcesUtils.getString(R.string.task_user_welcome_date, date));

        LinearLayout searchBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_index_search_ll);
        // Only the search button is null-checked; every other view below is used directly, so the
        // layout must contain all of them.
        if(searchBtn!=null){
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click handler in this class is gated on isFastDoubleClick, so a rapid
                    // second tap does not start a second activity.
                    if(!TbcFastClickUtil.isFastDoubleClick()){
                        Intent intent = new Intent(getActivity(), SearchMainActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }


        mCompleteLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_all_complete_whole_layout);
        mCompleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ElsIndexActivity.class);
                    intent.putExtra(ISFROMRES, true);
                    startActivity(intent);
                }
            }
        });

        mEmptyView = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_empty_layout);
        // The button is looked up inside mEmptyView rather than the whole fragment view.
        Button seeRecommendsBtn = (Button) mEmptyView.findViewById(R.id.task_index_empty_see_recommends_btn);
        seeRecommendsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ElsIndexActivity.class);
                    intent.putExtra(ISFROMRES, true);
                    startActivity(intent);
                }
            }
        });

        //问卷
        mSurveyTaskLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_survey_whole_layout);
        RecyclerView surveyListview = (RecyclerView) mFragmentView.findViewById(R.id.task_survey_listview);
        // Turning focus off stops the nested list from taking focus from its surrounding layout.
        surveyListview.setFocusable(false);
        LinearLayoutManager surveyLayoutmg = new LinearLayoutManager(getContext());
        surveyLayoutmg.setOrientation(LinearLayoutManager.VERTICAL);
        surveyListview.setLayoutManager(surveyLayoutmg);
        // Starts with null data; showSurveyTask supplies the real list.
        mSurveyListAdapter = new TaskSurveyListAdapter(null);
        surveyListview.setAdapter(mSurveyListAdapter);
        mSurveyListAdapter.setOnSurveyTaskClickListener(new TaskSurveyListAdapter.OnSurveyTaskClickListener() {
            @Override
            public void onItemClick(SurveyInfo surveyInfo) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // The survey window is compared with the current time to pick a status. With
                    // start 1000, end 5000 and now 3000, the survey is inside the window, giving
                    // ACCOMPLISH if joined and ENTER if not. At now 6000 the result is EXPIRE, and
                    // at now 500 it is NO_START. The three branches cover every case, so status is
                    // always set before navigation.
                    long mNow = System.currentTimeMillis();
                    long mStart = surveyInfo.getStartTime();
                    long mEnd = surveyInfo.getEndTime();
                    String status = null;
                    if(mStart <= mNow && mEnd >= mNow){
                        if(surveyInfo.getJoined()){
                            //已作答
                            status = "ACCOMPLISH";
                        }else {
                            //未作答
                            status = "ENTER";
                        }
                    }else if(mEnd < mNow){
                        //已过期
                        status = "EXPIRE";
                    }else if(mStart > mNow){
                        status = "NO_START";
                    }
                    // The derived status, survey id, source tag "TASK" and survey name all go to
                    // the survey detail navigation.
                    TaskUtil.navigateToQSMTaskDetail(status, surveyInfo.getSurveyId(), "TASK", surveyInfo.getSurveyName(), getActivity());
                }
            }
        });
        LinearLayout surveyMoreBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_survey_more_btn);
        surveyMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // Opens the app registered under code "qsm_user", using the display name
                    // MobileAppUtil returns for that code, with source "TASK".
                    MobileAppUtil.openDefaultApp(getActivity(), "qsm_user", MobileAppUtil.getAppDefaultName("qsm_user", null), "TASK");
                }
            }
        });

        //OEM
        mOemTaskLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_oem_whole_layout);
        RecyclerView oemListview = (RecyclerView) mFragmentView.findViewById(R.id.task_oem_listview);
        oemListview.setFocusable(false);
        LinearLayoutManager oemLayoutmg = new LinearLayoutManager(getContext());
        oemLayoutmg.setOrientation(LinearLayoutManager.VERTICAL);
        oemListview.setLayoutManager(oemLayoutmg);
        mOemListAdapter = new TaskOemListAdapter(null);
        oemListview.setAdapter(mOemListAdapter);
        mOemListAdapter.setOnOemTaskClickListener(new TaskOemListAdapter.OnOemTaskClickListener() {
            @Override
            public void onItemClick(OemInfo oemInfo) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // OEM items use the generic task-detail route with type "OEM_PROJECT", keyed
                    // by project id.
                    TaskUtil.navigateToTaskDetail("OEM_PROJECT", oemInfo.getProjectId(), "TASK"
                            , oemInfo.getProjectName(), getActivity());
                }
            }
        });
        LinearLayout oemMoreBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_oem_more_btn);
        oemMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    MobileAppUtil.openDefaultApp(getActivity(), "oem_user", MobileAppUtil.getAppDefaultName("oem_user", null), "TASK");
                }
            }
        });

        //学习地图
        mMapTaskLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_map_whole_layout);
        RecyclerView mapListview = (RecyclerView) mFragmentView.findViewById(R.id.task_map_listview);
        mapListview.setFocusable(false);
        LinearLayoutManager mapLayoutmg = new LinearLayoutManager(getContext());
        mapLayoutmg.setOrientation(LinearLayoutManager.VERTICAL);
        mapListview.setLayoutManager(mapLayoutmg);
        mMapListAdapter = new TaskMapListAdapter(null);
        mapListview.setAdapter(mMapListAdapter);
        mMapListAdapter.setOnMapTaskClickListener(new TaskMapListAdapter.OnMapTaskClickListener() {
            @Override
            public void onItemClick(RoadMapProjectInfo mapInfo) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // Map items go straight to map detail by project id, with no status or source
                    // tag.
                    MapUtil.navigateToMapDetail(mapInfo.getProjectId(), getActivity());
                }
            }
        });
        LinearLayout mapMoreBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_map_more_btn);
        mapMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // Unlike the survey, OEM and exam sections, the map "more" button opens
                    // MapIndexActivity directly instead of going through MobileAppUtil.
                    Intent intent = new Intent(getActivity(), MapIndexActivity.class);
                    startActivity(intent);
                }
            }
        });

        //课程
        mCourseTaskLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_course_whole_layout);
        RecyclerView courseListview = (RecyclerView) mFragmentView.findViewById(R.id.task_course_listview);
        courseListview.setFocusable(false);
        LinearLayoutManager courseLayoutmg = new LinearLayoutManager(getContext());
        courseLayoutmg.setOrientation(LinearLayoutManager.VERTICAL);
        courseListview.setLayoutManager(courseLayoutmg);
        // Unlike the other adapters, the course adapter is also given the activity.
        mCourseListAdapter = new TaskCourseListAdapter(null, getActivity());
        courseListview.setAdapter(mCourseListAdapter);
        mCourseListAdapter.setOnCourseTaskClickListener(new TaskCourseListAdapter.OnCourseTaskClickListener() {
            @Override
            public void onItemClick(MyCourseStudy courseInfo) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // A course tap does not start an activity here. It passes the course id and
                    // true to ElsNativeUtil.checkUserCanLoadCourse.
                    ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getCourseId(), true, getActivity());
                }
            }
        });
        LinearLayout courseMoreBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_course_more_btn);
        courseMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MeMyCourseActivity.class);
                    startActivity(intent);
                }
            }
        });

        //考试
        mExmTaskLayout = (RelativeLayout) mFragmentView.findViewById(R.id.task_index_exm_whole_layout);
        RecyclerView exmListview = (RecyclerView) mFragmentView.findViewById(R.id.task_exm_listview);
        exmListview.setFocusable(false);
        LinearLayoutManager exmLayoutmg = new LinearLayoutManager(getContext());
        exmLayoutmg.setOrientation(LinearLayoutManager.VERTICAL);
        exmListview.setLayoutManager(exmLayoutmg);
        mExmListAdapter = new TaskExmListAdapter(null);
        exmListview.setAdapter(mExmListAdapter);
        mExmListAdapter.setOnExamTaskClickListener(new TaskExmListAdapter.OnExamTaskClickListener() {
            @Override
            public void onItemClick(ExamInfo examInfo) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // Exam items use the same generic task-detail route as OEM, with type
                    // "EMS_EXAM", keyed by exam id.
                    TaskUtil.navigateToTaskDetail("EMS_EXAM", examInfo.getExamId(), "TASK", examInfo.getExamName(), getActivity());
                }
            }
        });
        LinearLayout examMoreBtn = (LinearLayout) mFragmentView.findViewById(R.id.task_exm_more_btn);
        examMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    // 跳转到考试列表页面
                    MobileAppUtil.openDefaultApp(getActivity(), "ems_my_exam", MobileAppUtil.getAppDefaultName("ems_my_exam",null), "TASK");
                }
            }
        });
    }

    private void initData() {
        // Created once for each view creation; later loads only clear it.
        mModelCompletedStatus = new ArrayList<>();
    }

    /**
     * Resets the flags and then fires all five requests. The five status entries that
     * checkAndShowAllCompletedLayout waits for have to come from these requests.
     */
    private void loadData() {
        //清除原有数据
        mModelCompletedStatus.clear();

        //请求各个类型任务的数据
        mPresenter.getSurveyTaskList();
        // The request order does not fix the order of the flags, because the flags carry no model
        // identity.
        mPresenter.getOemTaskList();
        mPresenter.getMapTaskList();
        mPresenter.getCourseTaskList();
        mPresenter.getExamTaskList();
    }

    @Override
    public void addModelCompletedStatus(boolean isCompleted) {
        // Appends without any check, so a repeated call for one model also counts toward the five.
        mModelCompletedStatus.add(isCompleted);
    }

    @Override
    public void checkAndShowAllCompletedLayout() {
        // With any count other than five, the banner keeps its current visibility. For example,
        // after four responses nothing changes. The null check covers calls made before initData
        // has run.
        if(mModelCompletedStatus ==null|| mModelCompletedStatus.size()!=5){
            return;
        }
        boolean isAllCompleted = true;
        // The loop stops at the first false entry. For [true, true, false, true, true] it breaks
        // at index 2 and the banner is set to GONE.
        for(int i=0; i< mModelCompletedStatus.size(); i++){
            if(!mModelCompletedStatus.get(i)){
                isAllCompleted = false;
                break;
            }
        }
        // Five true entries are the only case that shows the banner.
        if(isAllCompleted){
            mCompleteLayout.setVisibility(View.VISIBLE);
        }else {
            mCompleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAllCompletedLayout() {
        mCompleteLayout.setVisibility(View.GONE);
    }

    @Override
    public void checkAndShowEmptyLayout() {
        // The empty view appears only when the survey, map, course and exam sections are all GONE.
        // A section in any other state, such as INVISIBLE, keeps the empty view hidden.
        if(mSurveyTaskLayout.getVisibility()==View.GONE
                &&mMapTaskLayout.getVisibility()==View.GONE
                && mCourseTaskLayout.getVisibility()==View.GONE
                &&mExmTaskLayout.getVisibility() ==View.GONE){
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmptyLayout() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showSurveyTask(List<SurveyInfo> surveyInfos) {
        // Only GONE is switched to VISIBLE, so a section left in another state keeps it. The
        // adapter data is replaced on every call either way.
        if(mSurveyTaskLayout.getVisibility()==View.GONE){
            mSurveyTaskLayout.setVisibility(View.VISIBLE);
        }
        mSurveyListAdapter.updateData(surveyInfos);
    }

    @Override
    public void hideSurveyTask() {
        // Sets GONE, the state that checkAndShowEmptyLayout tests.
        mSurveyTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOemTask(List<OemInfo> oemInfoList) {
        // Same pattern as the survey section: reveal the section if it is gone, then replace the
        // adapter data.
        if(mOemTaskLayout.getVisibility()==View.GONE){
            mOemTaskLayout.setVisibility(View.VISIBLE);
        }
        mOemListAdapter.updateData(oemInfoList);
    }

    @Override
    public void hideOemTask() {
        mOemTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMapTask(List<RoadMapProjectInfo> mapInfoList) {
        // Same reveal-then-update pattern for the map section.
        if(mMapTaskLayout.getVisibility() == View.GONE){
            mMapTaskLayout.setVisibility(View.VISIBLE);
        }
        mMapListAdapter.updateData(mapInfoList);
    }

    @Override
    public void hideMapTask() {
        mMapTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCourseTask(List<MyCourseStudy> courseInfos) {
        // Same reveal-then-update pattern for the course section.
        if(mCourseTaskLayout.getVisibility()==View.GONE){
            mCourseTaskLayout.setVisibility(View.VISIBLE);
        }
        mCourseListAdapter.updateData(courseInfos);
    }

    @Override
    public void hideCourseTask() {
        mCourseTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showExamTask(List<ExamInfo> examInfoList) {
        // Same reveal-then-update pattern for the exam section.
        if(mExmTaskLayout.getVisibility() == View.GONE){
            mExmTaskLayout.setVisibility(View.VISIBLE);
        }
        mExmListAdapter.updateData(examInfoList);
    }

    @Override
    public void hideExamTask() {
        mExmTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment through a show/hide transaction does not call onResume.
        // Calling it here makes an unhide reload the data just as a real resume does, including
        // super.onResume.
        if(!hidden){
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads all five task lists and resets the completion flags.
        loadData();
    }
}
