/*
 * Shows a course's study steps (pretest, course study, evaluation, after-class exam) and its
 * chapter tree in an expandable list, and sends taps to the matching test, evaluation or resource
 * screen. onCreateView asks the chapter presenter to load data for the course set through
 * setElsCourseDetailPresenter. The presenter answers through the ElsDetailChapterView callbacks,
 * where showElsChapter records each step's status, builds the list and then adds click handlers
 * whose presence depends on those statuses. Chapter taps remember the selected group and child
 * positions and text views, and pass the resource id and launch value to the hosting activity's
 * CallBack; changeChapterView later marks that remembered item complete. A single lastClickTime
 * throttles every throttled tap handler to one action per two seconds.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ChapterExpandableListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.presenter.ElsCourseChapterPresenter;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsAfterCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsBeforeCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamQuestionActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamResultActivity;
import com.galmetra.android.defaults.els.view.ElsDetailChapterView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 章
 */
public class ElsDetailChapterFragment extends BaseMVPFragment<ElsCourseChapterPresenter> implements ElsDetailChapterView {

    /**
     * Step type codes compared with ElsCourseStep.getAppType in showElsChapter; getViewType maps
     * the same four strings to fragments of view id names.
     */
    private final static String COURSE_PRETEST = "COURSE_PRETEST";
    private final static String COURSE_COURSE_STUDY = "COURSE_COURSE_STUDY";
    private final static String COURSE_EVALUATE = "COURSE_EVALUATE";
    private final  static String COURSE_EXAM="COURSE_EXAM";
    //微课 变量
    public static String RESOURCE_TITLE = "resourceTitle";
    /**
     * These public keys name the extras that showMicroCourse puts on the micro course intent, so
     * the receiving screen has to read the same names.
     */
    public static String RESOURCE_TYPE = "resourceType";
    public static String LAUNCHFILE_ID = "launchFileId";
    public static String COURSE_ID = "courseId";
    public static String SCO_ID = "scoId";
    public static String CREATE_CORPCODE = "createCorpCode";

    /**
     * Status icons per step; courseStudyArrowStatusImg shows whether the chapter list is open
     * (arrow down) or closed (enter icon).
     */
    private ImageView testBeforeClassStatusImg, courseStudyStatusImg, courseStudyArrowStatusImg, courseEvaluateStatusImg;
    /**
     * videoStatusIV is rebound to the status icon of the last tapped group or child row;
     * changeChapterView treats a non-null value as the sign that some chapter row has been tapped.
     */
    private ImageView testAfterClassStatusImg, videoStatusIV;
    private LinearLayout testBeforeClassLayout, courseStudyLayout, courseEvaluateLayout, testAfterClassLayout;
    private CustomExpandableListView expandableListView;

    /**
     * Copied from the last tapped group row in onGroupClick and forwarded by showMicroCourse.
     */
    private String launchFileId;
    private String resourceTitle;
    private String resourceType;
    public String scoId;

    /**
     * Assigned in onAttach only when the host activity implements CallBack; it stays null
     * otherwise.
     */
    CallBack callBack;
    private ElsCourseDetailPresenter elsCourseDetailPresenter;
    /**
     * Both values must be injected before onCreateView: initData skips loading when the course
     * info is null, and showElsChapter calls the detail presenter without a null check.
     */
    public void setElsCourseDetailPresenter(ElsCourseDetailPresenter elsCourseDetailPresenter,ElsCourseInfo mElsCourseInfo ) {
        this.elsCourseDetailPresenter = elsCourseDetailPresenter;
        this.elsCourseInfo=mElsCourseInfo;
    }
    public static ElsDetailChapterFragment newInstance() {

        return new ElsDetailChapterFragment();
    }

    /**
     * elsCourseChapter holds the last data passed to showElsChapter; fragment is set to this in
     * initData and handed to the list adapter.
     */
    ElsCourseChapter elsCourseChapter;
    View fragmentView;
    Fragment fragment;
    ElsCourseInfo elsCourseInfo;

    @Override
    protected ElsCourseChapterPresenter initPresenter() {
        // The presenter gets this fragment as its view, so results return through showElsChapter,
        // loadBeforeData, loadAfterData and changeChapterView.
        return new ElsCourseChapterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loading is requested before initView looks up the view fields; showElsChapter relies on
        // those fields, so its result must not be delivered before initView has run.
        fragmentView = inflater.inflate(R.layout.els_chapter_fragment_new,
                container, false);
        initData(false);
        initView(fragmentView);
        initCourseStatus();
        return fragmentView;
    }

    /**
     * The step icon ids follow the pattern els_chapter_<type>_status_img, the same names that
     * showStepStatus builds and resolves by reflection.
     */
    private void initView(View view) {
        testBeforeClassStatusImg = (ImageView) view.findViewById(R.id.els_chapter_course_pretest_status_img);
        courseStudyStatusImg = (ImageView) view.findViewById(R.id.els_chapter_course_study_status_img);
        courseStudyArrowStatusImg = (ImageView) view.findViewById(R.id.course_study_status_arrow_img);
        courseEvaluateStatusImg = (ImageView) view.findViewById(R.id.els_chapter_course_evaluate_status_img);
        testAfterClassStatusImg = (ImageView) view.findViewById(R.id.els_chapter_course_exam_status_img);
        testBeforeClassLayout = (LinearLayout) view.findViewById(R.id.test_before_class_layout);
        courseStudyLayout = (LinearLayout) view.findViewById(R.id.course_study_layout);
        courseEvaluateLayout = (LinearLayout) view.findViewById(R.id.course_evaluate_layout);
        testAfterClassLayout = (LinearLayout) view.findViewById(R.id.test_after_class_layout);
        expandableListView = (CustomExpandableListView) view.findViewById(R.id.els_chapter_expandable_list);

    }

    /**
     * Requests chapter data for the current course and passes isFinish through; the presenter
     * returns it to showElsChapter. Nothing happens when the presenter or the course info is
     * missing.
     */
    private void initData(boolean isFinish) {
        if (mPresenter != null && elsCourseInfo!= null) {
            mPresenter.loadData(elsCourseInfo.getId(), isFinish);
            fragment = this;
        }
    }

    //双击屏蔽
    private long lastClickTime = 0L;
    /**
     * One timestamp is shared by the pretest, evaluation, exam, group and child handlers, so a tap
     * in any of them blocks the others. Example: a pretest tap at 10000 ms followed by a chapter
     * tap at 11500 ms gives 1500 < 2000, so the chapter tap is ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;

    // 课程中测试、课后测试可以查看的状态
    private final static String STATUS_FINISH = "COMPLETE";
    /**
     * These are step statuses; chapter items use "COMPLETED" instead, as compared in the click
     * handlers and changeChapterView.
     */
    private final static String STATUS_DOING = "DOING";

    private Boolean expandableClickStatus = true;
    /**
     * Positions of the last tapped group and child, with -1 meaning none. After a tap on a leaf
     * group the child position is reset to -1, which tells changeChapterView to update the group
     * itself.
     */
    private int groupChapterPosition = -1;
    private int childChapterPosition = -1;

    /**
     * Filled from the steps in showElsChapter. A step that is absent leaves its string empty, and
     * stepAndItem treats empty as unlocked.
     */
    private String testBeforeStatus = "";
    private String courseStudyStatus = "";
    private String courseEvaluateStatus = "";
    private String examAfterStatus="";
    private boolean isCourseStudyFinish;
    /**
     * Adds step row listeners in a gated order. Pretest is always wired. Course study is wired
     * only when the pretest status is empty or COMPLETE. Evaluation and exam are wired only when
     * the study status is also empty or COMPLETE, and each only when its own status is empty,
     * COMPLETE or DOING. Example: a pretest at DOING leaves the study, evaluation and exam rows
     * without listeners. Listeners are only added here and never removed.
     */
    private void stepAndItem() {
        testBeforeClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击开始做培前测试, 二次点击间隔应大于一定时间
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    // Courses with status UNCHECKED ignore every step tap. getCourseStatus is
                    // dereferenced directly, so it must be non-null here.
                    if(!elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                        ((ElsCourseChapterPresenter) mPresenter).loadBeforeData(elsCourseInfo.getId());
                    }
                }
            }
        });

        // Syncs the arrow with the list visibility chosen in showElsChapter.
        if (expandableListView.getVisibility() == View.GONE) {
            courseStudyArrowStatusImg.setBackground(getResources().getDrawable(R.drawable.els_enter));
        } else if (expandableListView.getVisibility() == View.VISIBLE) {
            courseStudyArrowStatusImg.setBackground(getResources().getDrawable(R.drawable.app_arrow_down));
        }
        if(StringUtils.isEmpty(testBeforeStatus) || testBeforeStatus.equals(STATUS_FINISH)) {
            courseStudyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the chapter list and the arrow together; unlike the other step rows,
                    // this handler is not throttled by lastClickTime.
                    if(!elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                        if (expandableListView.getVisibility() == View.GONE) {
                            expandableListView.setVisibility(View.VISIBLE);
                            courseStudyArrowStatusImg.setBackground(getResources().getDrawable(R.drawable.app_arrow_down));
                        } else if (expandableListView.getVisibility() == View.VISIBLE) {
                            courseStudyArrowStatusImg.setBackground(getResources().getDrawable(R.drawable.els_enter));
                            expandableListView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            if (StringUtils.isEmpty(courseStudyStatus) || courseStudyStatus.equals(STATUS_FINISH)) {
                if (StringUtils.isEmpty(courseEvaluateStatus) || courseEvaluateStatus.equals(STATUS_FINISH) || courseEvaluateStatus.equals(STATUS_DOING)) {
                    courseEvaluateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击开始课程评估, 二次点击间隔应大于一定时间
                            if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                                lastClickTime = System.currentTimeMillis();
                                if(!elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                    Intent intent = new Intent(getActivity(), ElsEvaluateActivity.class);
                                    intent.putExtra("courseId", elsCourseInfo.getId());
                                    // The course info extra is attached only when evaluation is
                                    // the step that earns the score; getStepToGetScore must be
                                    // non-null.
                                    if(elsCourseInfo.getStepToGetScore().equals(COURSE_EVALUATE)) {
                                        intent.putExtra(COURSE_EVALUATE, elsCourseInfo);
                                    }
                                    // Request code 510 is also used by the pretest and after-class
                                    // exam screens.
                                    startActivityForResult(intent, 510);
                                }
                            }
                        }
                    });
                }
                if (StringUtils.isEmpty(examAfterStatus) || examAfterStatus.equals(STATUS_FINISH) || examAfterStatus.equals(STATUS_DOING)) {
                    testAfterClassLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击开始做课后测试, 二次点击间隔应大于一定时间
                            if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                                lastClickTime = System.currentTimeMillis();
                                if(!elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                    ((ElsCourseChapterPresenter) mPresenter).loadAfterData(elsCourseInfo.getId());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private ChapterExpandableListAdapter mChapterExpandableListAdapter;

    /**
     * Binds the adapter to the loaded items and fixes the list height. It then expands every group
     * and installs the group and child tap handlers. It needs elsCourseChapter to be set and the
     * host activity to be an ElsDetailActivity, because of the cast.
     */
    private void initExpandableList(final boolean isFinish) { //页面数据显示
        //绑定适配器
        mChapterExpandableListAdapter = new ChapterExpandableListAdapter(elsCourseChapter.getItems(), fragment, (ElsDetailActivity) getActivity(), mPresenter, elsCourseInfo.getCourseStandard(), isCourseStudyFinish);
        expandableListView.setAdapter(mChapterExpandableListAdapter);
        // The height is computed before the groups are expanded and counts only group rows.
        setListViewHeight(expandableListView);
        //展开所有组
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Locked groups of MOBILEMICROCOURSE courses show a toast; returning true consumes
                // the click so the group does not toggle.
                boolean state = mChapterExpandableListAdapter.getItems().get(groupPosition).getCanStudy();
                if(elsCourseInfo.getCourseStandard().equals("MOBILEMICROCOURSE") && state==false){
                    ActivityUtils.showCenterShortToast(getActivity(),getString(R.string.els_locked_click));
                    return true;
                }
                // 二次点击间隔应大于一定时间
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    return false;
                }
                // These are copied before the children check, so showMicroCourse uses the last
                // tapped group even when that group has children.
                resourceType = mChapterExpandableListAdapter.getItems().get(groupPosition).getResourceType();
                launchFileId = mChapterExpandableListAdapter.getItems().get(groupPosition).getLaunchFileId();
                resourceTitle = mChapterExpandableListAdapter.getItems().get(groupPosition).getResourceTitle();
                // Restores the previously selected group row's colour: praise_item if it is
                // COMPLETED, color_666666 otherwise. These text views are only non-null after a
                // leaf group tap has also set groupChapterPosition.
                if(groupChapterTextView !=null && groupChapterNumberText !=null) {
                    String chapterStatus = mChapterExpandableListAdapter.getItems().get(groupChapterPosition).getFinishStatus();
                    if(StringUtils.isNotEmpty(chapterStatus)) {
                        if (chapterStatus.equals("COMPLETED")) {
                            groupChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                            groupChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                        } else {
                            groupChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                            groupChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                        }
                    }else{
                        groupChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                        groupChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                    }
                }

                // The tapped row starts grey and its divider line is hidden before deciding
                // whether it becomes the selection.
                TextView groupChapterText = (TextView) v.findViewById(R.id.els_expandable_parent_chapter_name);
                groupChapterText.setTextColor(getResources().getColor(R.color.color_666666));
                TextView groupChapterNumber = (TextView) v.findViewById(R.id.els_expandable_parent_chapter_number);
                groupChapterNumber.setTextColor(getResources().getColor(R.color.color_666666));
                videoStatusIV = (ImageView) v.findViewById(R.id.els_expandable_parent_chapter_status);
                View view = v.findViewById(R.id.els_expandable_parent_chapter_line);
                view.setVisibility(View.GONE);
                ElsCourseChapterItem elsCourseChapterItem = mChapterExpandableListAdapter.getItems().get(groupPosition);
                List<ElsCourseChapterItem> elsCourseChapterItemList = elsCourseChapterItem.getChildren();
                // A group without children becomes the selection. The previous group is
                // unselected, the row turns to the theme colour, the host gets the resource id and
                // launch value, and the child position is cleared. Returning true stops the list
                // from toggling the group.
                if (ListUtil.isEmptyList(elsCourseChapterItemList)) {
                    if(groupChapterPosition != -1 ) {
                        mChapterExpandableListAdapter.getItems().get(groupChapterPosition).setSelected(false);
                    }
                    mChapterExpandableListAdapter.getItems().get(groupPosition).setSelected(true);
                    groupChapterText.setTextColor(getResources().getColor(R.color.themeColor));
                    groupChapterNumber.setTextColor(getResources().getColor(R.color.themeColor));
                    callBack.getScoId(elsCourseChapterItem.getResourceId(),elsCourseChapterItem.getLaunch());
                    groupChapterTextView = groupChapterText;
                    groupChapterNumberText = groupChapterNumber;
                    groupChapterPosition = groupPosition;
                    childChapterPosition = -1;
                    return true;
                }
                // Groups with children return false so the list expands or collapses them; the
                // selection state is unchanged.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 二次点击间隔应大于一定时间
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    // Throttled taps return false, so the list treats the click as unhandled.
                    return false;
                }
                // Restores the previously selected child's colour using the stored positions,
                // which must still index the current adapter items.
                if(childChapterTextView != null && childChapterNumberText != null && childChapterPosition != -1) {
                    String chapterStatus = mChapterExpandableListAdapter.getItems().get(groupChapterPosition).getChildren().get(childChapterPosition).getFinishStatus();
                    if(StringUtils.isNotEmpty(chapterStatus)) {
                        if (chapterStatus.equals("COMPLETED")) {
                            childChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                            childChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                        } else {
                            childChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                            childChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                        }
                    }else{
                        childChapterTextView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                        childChapterNumberText.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                    }
                }
                TextView childChapterText = (TextView) v.findViewById(R.id.els_expandable_child_chapter_name);
                TextView childChapterNumber = (TextView) v.findViewById(R.id.els_expandable_child_chapter_number);
                videoStatusIV = (ImageView) v.findViewById(R.id.els_expandable_child_chapter_status);
                ElsCourseChapterItem elsCourseChapterItem = mChapterExpandableListAdapter.getItems().get(groupPosition);
                List<ElsCourseChapterItem> elsCourseChapterItemList = elsCourseChapterItem.getChildren();
                // The host is called for every child tap, including children that have their own
                // children.
                if (ListUtil.isNotEmptyList(elsCourseChapterItemList)) {
                    callBack.getScoId(elsCourseChapterItemList.get(childPosition).getResourceId(),elsCourseChapterItemList.get(childPosition).getLaunch());
                }
                // A child click implies a non-empty children list, so this get runs without the
                // emptiness guard above.
                List<ElsCourseChapterItem> NextElsCourseChapterItemList = elsCourseChapterItemList.get(childPosition).getChildren();
                // Only leaf children are highlighted and marked selected. The child stored by the
                // previous positions is unselected first.
                if (ListUtil.isEmptyList(NextElsCourseChapterItemList)) {
                    if(groupChapterPosition != -1 && childChapterPosition != -1) {
                        mChapterExpandableListAdapter.getItems().get(groupChapterPosition).getChildren().get(childChapterPosition).setSelected(false);
                    }
                    childChapterText.setTextColor(getResources().getColor(R.color.themeColor));
                    childChapterNumber.setTextColor(getResources().getColor(R.color.themeColor));
                    elsCourseChapterItemList.get(childPosition).setSelected(true);
                }

                // Stored for every child tap, leaf or not, for use by changeChapterView and the
                // next colour restore.
                childChapterTextView = childChapterText;
                childChapterNumberText = childChapterNumber;
                childChapterPosition = childPosition;
                groupChapterPosition = groupPosition;
                // Returning false leaves the list's default child click handling in place.
                return false;
            }


        });
    }

    @Override
    public void showElsChapter(ElsCourseChapter elsChapter, boolean isFinish) {
        elsCourseChapter = elsChapter;
        if (elsChapter!= null) {
            // Each known step shows its row and icon. The pretest and study steps both decide the
            // chapter list visibility, and whichever comes later in the list wins. Example:
            // pretest COMPLETE makes the list visible, then study COMPLETE hides it again.
            for (ElsCourseStep step : elsChapter.getStep()) {
                if (step.getAppType().equals(COURSE_PRETEST)) {
                    testBeforeClassLayout.setVisibility(View.VISIBLE);
                    showStepStatus(step.getFinishStatus(), step.getAppType());
                    testBeforeStatus = step.getFinishStatus();
                    if (StringUtils.isNotEmpty(testBeforeStatus) && testBeforeStatus.equals(STATUS_FINISH)) {
                        expandableListView.setVisibility(View.VISIBLE);
                        elsCourseDetailPresenter.showDetailDownBtn();
                    } else {
                        expandableListView.setVisibility(View.GONE);
                    }
                } else if (step.getAppType().equals(COURSE_COURSE_STUDY)) {
                    courseStudyLayout.setVisibility(View.VISIBLE);
                    showStepStatus(step.getFinishStatus(), step.getAppType());
                    // Passed to the adapter constructor in initExpandableList; it is only ever set
                    // to true, never reset.
                    if( StringUtils.isNotEmpty(step.getFinishStatus()) && step.getFinishStatus().equals(STATUS_FINISH)){
                        isCourseStudyFinish =true;
                    }
                    courseStudyStatus = step.getFinishStatus();

                    if(StringUtils.isNotEmpty(courseStudyStatus)) {
                        // Trace: DOING shows the download button and the list. COMPLETE shows the
                        // button, sets the list visible, then the next check sets it GONE, so a
                        // finished study step starts with the list closed.
                        if (courseStudyStatus.equals(STATUS_FINISH) || courseStudyStatus.equals(STATUS_DOING)) {
                            elsCourseDetailPresenter.showDetailDownBtn();
                            expandableListView.setVisibility(View.VISIBLE);
                        }
                        if (courseStudyStatus.equals(STATUS_FINISH)) {
                            expandableListView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        expandableListView.setVisibility(View.GONE);
                    }
                } else if (step.getAppType().equals(COURSE_EVALUATE)) {
                    courseEvaluateLayout.setVisibility(View.VISIBLE);
                    showStepStatus(step.getFinishStatus(), step.getAppType());
                    courseEvaluateStatus = step.getFinishStatus();
                } else if(step.getAppType().equals(COURSE_EXAM)){
                    testAfterClassLayout.setVisibility(View.VISIBLE);
                    showStepStatus(step.getFinishStatus(), step.getAppType());
                    examAfterStatus = step.getFinishStatus();
                }
            }
            // Called with the chapter data only when it is non-null. The list setup below is
            // likewise skipped without chapter data.
            elsCourseDetailPresenter.hasCollection(elsChapter);
        }

        if (elsChapter != null) {
            initExpandableList(isFinish);
        }
        // Runs even when elsChapter is null, using whatever step statuses earlier calls left
        // behind.
        stepAndItem();

    }

    /**
     * An empty paper reloads the chapter data with isFinish true instead of opening a screen. A
     * paper with answers opens the question screen with answers shown. Otherwise the before-course
     * screen opens. The paper itself must be non-null.
     */
    @Override
    public void loadBeforeData(OpenCoursePaper openCoursePaper) {
        if (ListUtil.isEmptyList(openCoursePaper.getQuestions())) {
            initData(true);
        } else {
            if (openCoursePaper.getHasAnswers()) {
                Intent intent = new Intent(getActivity(), ElsExamQuestionActivity.class);
                intent.putExtra("openCoursePaper", (OpenCoursePaper) openCoursePaper);
                // isBefore tells the receiving screen this is the pretest rather than the
                // after-class exam.
                intent.putExtra("isBefore", true);
                // 课程培前、课后测试考题中，需要考虑是否展示答案
                intent.putExtra("showRightAnswer", true);
                startActivityForResult(intent, 510);
            } else {
                Intent intent = new Intent(getActivity(), ElsBeforeCourseActivity.class);
                intent.putExtra("openCoursePaper", (OpenCoursePaper) openCoursePaper);
                intent.putExtra("courseId", elsCourseInfo.getId());
                startActivityForResult(intent, 510);
            }
        }
    }

    /**
     * Mirrors loadBeforeData for the after-class exam. A paper with answers opens the result
     * screen, showing right answers only if getLookExamResult allows it; otherwise the
     * after-course screen opens. The COURSE_EXAM extra, whose value is the scoring step string, is
     * added only when the exam is the scoring step.
     */
    @Override
    public void loadAfterData(OpenCoursePaper openCoursePaper) {
        if (ListUtil.isEmptyList(openCoursePaper.getQuestions())) {
            initData(true);
        } else {
            if (openCoursePaper.getHasAnswers()) {
                Intent intent = new Intent(getActivity(), ElsExamResultActivity.class);
                intent.putExtra("openCoursePaper", (OpenCoursePaper) openCoursePaper);
                intent.putExtra("isBefore", false);
                intent.putExtra("showRightAnswer", openCoursePaper.getLookExamResult());
                intent.putExtra("courseId", elsCourseInfo.getId());
                if(elsCourseInfo.getStepToGetScore().equals(COURSE_EXAM)) {
                    intent.putExtra(COURSE_EXAM, elsCourseInfo.getStepToGetScore());
                }
                intent.putExtra("score", elsCourseInfo.getScore());
                startActivityForResult(intent, 510);
            } else {
                Intent intent = new Intent(getActivity(), ElsAfterCourseActivity.class);
                intent.putExtra("courseId", elsCourseInfo.getId());
                if(elsCourseInfo.getStepToGetScore().equals(COURSE_EXAM)) {
                    intent.putExtra(COURSE_EXAM, elsCourseInfo.getStepToGetScore());
                }
                intent.putExtra("score", elsCourseInfo.getScore());
                intent.putExtra("openCoursePaper", (OpenCoursePaper) openCoursePaper);
                startActivityForResult(intent, 510);
            }
        }
    }

    private TextView groupChapterTextView, groupChapterNumberText, childChapterTextView, childChapterNumberText;

    /**
     * Marks the remembered selection COMPLETED. For a child, its group also becomes COMPLETED once
     * every child is COMPLETED. Example: three children, two already COMPLETED; marking the third
     * sets the group too. isFinish also clears the selection flag. isComplete triggers a reload.
     * Nothing in the list changes until some row has been tapped.
     */
    @Override
    public void changeChapterView(boolean isComplete, boolean isFinish) {
        if (videoStatusIV != null) {
            List<ElsCourseChapterItem> elsCourseChapterItems = mChapterExpandableListAdapter.getItems();
            if (childChapterPosition != -1) {
                elsCourseChapterItems.get(groupChapterPosition).getChildren().get(childChapterPosition).setFinishStatus("COMPLETED");
                List<ElsCourseChapterItem> elsCourseChapterItemList = elsCourseChapterItems.get(groupChapterPosition).getChildren();
                boolean isAllFinish = true;
                for (ElsCourseChapterItem elsCourseChapterItem : elsCourseChapterItemList) {
                    // Any child with an empty or different status sets the flag false; the loop
                    // still visits the rest but the result cannot change back.
                    if(!StringUtils.isEmpty(elsCourseChapterItem.getFinishStatus()) && elsCourseChapterItem.getFinishStatus().equals("COMPLETED")) {
                        continue;
                    } else {
                        isAllFinish = false;
                    }
                }
                if(isAllFinish) {
                    elsCourseChapterItems.get(groupChapterPosition).setFinishStatus("COMPLETED");
                }
                if(isFinish) {
                    elsCourseChapterItems.get(groupChapterPosition).getChildren().get(childChapterPosition).setSelected(false);
                }
            } else if(groupChapterPosition != -1) {
                elsCourseChapterItems.get(groupChapterPosition).setFinishStatus("COMPLETED");
                if(isFinish) {
                    elsCourseChapterItems.get(groupChapterPosition).setSelected(false);
                }
            }
            // The adapter shares the item objects changed above, so a redraw shows the new
            // statuses.
            mChapterExpandableListAdapter.notifyDataSetChanged();
        }
        if (isComplete) {
            initData(isFinish);
        }
    }

    @Override
    public void ChangeChapterFragmentView() {
        // Reloads chapter data with isFinish true.
        initData(true);
    }


    @Override
    public void showApplyCourse() {

    }

    /**
     * Course and sco ids come from the player result, while title, type and launch file come from
     * the last tapped group row. The request code is 511, distinct from the test screens, and the
     * result is kept in a field.
     */
    @Override
    public void showMicroCourse(ElsPlayerResult elsPlayerResult) { //跳转到微课页面
        Intent intent = new Intent(getActivity(), ElsMicroActivity.class);
        intent.putExtra(RESOURCE_TITLE, resourceTitle);
        intent.putExtra(COURSE_ID, elsPlayerResult.getElsCourseInfo().getId());
        intent.putExtra(SCO_ID, elsPlayerResult.getElsScoInfo().getScoId());
        intent.putExtra(CREATE_CORPCODE, elsPlayerResult.getElsCourseInfo().getCreateCorpCode());
        intent.putExtra(RESOURCE_TYPE, resourceType);
        intent.putExtra(LAUNCHFILE_ID, launchFileId);
        startActivityForResult(intent,511);
        result=elsPlayerResult;
    }

    private ElsPlayerResult result;
    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {
        this.elsCourseInfo = elsCourseInfo;
        initCourseStatus();
    }

    @Override
    public void showRemoveSelectedCourse(boolean isRemove) {
        unSelectedCourse();
    }

    private void initCourseStatus() {
    }

    private void unSelectedCourse() {
    }


    /**
     * 重新计算listview的高度 使listview在scrollview中完全展示
     */
    private void setListViewHeight(CustomExpandableListView listView) {
        // Sums the measured heights of the group rows plus one divider between each pair. Example:
        // 4 groups of 120 px with a 2 px divider give 480 + 2 * 3 = 486 px.
        int totalHeight = 0;
        mChapterExpandableListAdapter.getGroupCount();
        for (int i = 0; i < mChapterExpandableListAdapter.getGroupCount(); i++) {
            View listItem = mChapterExpandableListAdapter.getGroupView(i, true, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mChapterExpandableListAdapter
                .getGroupCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Builds the icon's field name from the step type and reads its id from R.id by reflection.
     * Example: COURSE_EXAM resolves to els_chapter_course_exam_status_img. An unknown type yields
     * els_chapter__status_img; getField throws, the exception is printed and the icon is left
     * unchanged. An UNCHECKED course always shows the lock.
     */
    private void showStepStatus(String status, String appType) {
        try {
            Class c = R.id.class;
            String name = "els_chapter_" + getViewType(appType) + "_status_img";
            Field f = c.getField(name);
            int result = f.getInt(null);
            ImageView imageView = (ImageView) fragmentView.findViewById(result);

            if (StringUtils.isNotEmpty(elsCourseInfo.getCourseStatus()) && elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                imageView.setBackground(getResources().getDrawable(R.drawable.els_lock));
            } else {
                // NOT_START and any unrecognised value show the lock, DOING hides the icon, and
                // COMPLETE shows the tick. A null status throws in the switch and is caught below.
                switch (status) {
                    case "NOT_START":
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setBackground(getResources().getDrawable(R.drawable.els_lock));
                        break;
                    case "DOING":
                        imageView.setVisibility(View.GONE);
                        break;
                    case "COMPLETE":
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setBackground(getResources().getDrawable(R.drawable.els_ok));
                        break;
                    default:
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setBackground(getResources().getDrawable(R.drawable.els_lock));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown types map to the empty string, which leaves showStepStatus with no matching id
     * field.
     */
    private String getViewType(String appType) {
        String type = "";
        switch (appType) {
            case "COURSE_PRETEST":
                type = "course_pretest";
                break;
            case "COURSE_COURSE_STUDY":
                type = "course_study";
                break;
            case "COURSE_EVALUATE":
                type = "course_evaluate";
                break;
            case "COURSE_EXAM":
                type = "course_exam";
                break;
             default:
                type = "";
        }
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If the host does not implement CallBack, a toast is shown and callBack stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callBack = (CallBack) activity;
        } catch (ClassCastException e) {
            ActivityUtils.showShortToast(activity, R.string.can_not_play_course);
        }
    }

    /**
     * The host gets the resource id and launch value of a tapped leaf group or of any tapped
     * child.
     */
    public interface CallBack {
        void getScoId(String resourceId, String launch);
    }
}
