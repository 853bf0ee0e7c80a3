/*
 * Shows a course's study steps (pretest, content study with a chapter and SCO tree, evaluation,
 * post-test) and starts whichever one the user taps or the next unfinished one. onCreateView binds
 * the views, sets click handlers and then asks the presenter for chapter data. Results come back
 * through the overridden view methods such as showChapterList, showStepLayouts,
 * checkIfAllCompleted, loadPretestData and loadPosttestData. SCO playback is handed to the host
 * activity through StudyFragmentListener, while tests and evaluation open their own activities for
 * result. Chapter positions saved when an SCO is chosen are later used by changeChapterView to
 * mark items completed.
 */
package com.galmetra.android.defaults.els.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.adapter.ElsChapterExpandableListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.presenter.ElsDetailStudyPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsAfterCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsBeforeCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamQuestionActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamResultActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.els.view.ElsDetailStudyView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ElsDetailStudyFragment extends BaseMVPFragment<ElsDetailStudyPresenter> implements ElsDetailStudyView {
    @BindView(R.id.els_detail_study_pretest_status_img)
    ImageView mPretestStatusImg;
    @BindView(R.id.els_detail_study_pretest_arrow)
    ImageView mPretestArrow;
    @BindView(R.id.els_detail_study_pretest_layout)
    LinearLayout mPretestLayout;

    @BindView(R.id.els_detail_study_course_study_status_img)
    ImageView mCourseStudyStatusImg;
    @BindView(R.id.els_detail_study_course_study_arrow)
    ImageView mCourseStudyArrow;
    @BindView(R.id.els_detail_study_course_study_layout)
    LinearLayout mCourseStudyLayout;

    @BindView(R.id.els_detail_study_course_study_chapter_expandable_list)
    CustomExpandableListView mChapterExpandableLv;
    @BindView(R.id.els_detail_study_course_evaluate_status_img)
    ImageView mCourseEvaluateStatusImg;
    @BindView(R.id.els_detail_study_course_evaluate_arrow)
    ImageView mCourseEvaluateArrow;
    @BindView(R.id.els_detail_study_course_evaluate_layout)
    LinearLayout mCourseEvaluateLayout;

    @BindView(R.id.els_detail_study_posttest_status_img)
    ImageView mPosttestStatusImg;
    @BindView(R.id.els_detail_study_posttest_arrow)
    ImageView mPosttestArrow;
    @BindView(R.id.els_detail_study_posttest_layout)
    LinearLayout mPosttestLayout;

    /**
     * Holds the chapter tree shown in the list; saveChapterPosition and changeChapterView read the
     * items back from it, so saved positions index its list.
     */
    private ElsChapterExpandableListAdapter mChapterListAdapter;
    private ElsCourseInfo mCourseInfo;
    private String mCourseId;
    private String mCourseStandard;

    private List<ElsCourseChapterItem> mChapterItemList;
    private List<ElsCourseStep> mStepList;
    private int mCurrentSelectGroupPosition;
    private int mCurrentSelectChildPosition;
    private boolean mIsCourseSelected; // 课程是否已选
    private boolean mIsCourstudyFinished; // 内容学习是否完成
    private boolean mIsCourstudyOpened; // 内容学习是否开启

    /**
     * Filled by checkUnCompleteSco with the group and child index of the first unfinished SCO and
     * read straight after by startCurrentStep; they keep their old values when no such SCO exists.
     */
    private int mUncompleteScoGroupPosition;
    private int mUncompleteScoChildPosition;

    private StudyFragmentListener mStudyFragmentListener; // 通知studyActivity消息的Listener
    /**
     * Intent extra keys for the micro-course activity started by showMicroCourse.
     */
    public static String RESOURCE_TITLE = "resourceTitle";
    public static String RESOURCE_TYPE = "resourceType";
    public static String LAUNCHFILE_ID = "launchFileId";
    public static String COURSE_ID = "courseId";
    public static String SCO_ID = "scoId";
    public static String CREATE_CORPCODE = "createCorpCode";
    /**
     * Details of the SCO last clicked or auto-started, kept so showMicroCourse can pass them on.
     */
    private String resourceTitle;
    private String resourceType;
    private String launchFileId;
    /**
     * Root of the inflated layout; setStepsLockAndFinishStatus searches it for views by reflected
     * ID.
     */
    private View mFragmentView;

    /**
     * The value -1 means no chapter or SCO is selected. They are set when an SCO is clicked or
     * auto-started, and changeChapterView acts on them.
     */
    private int groupChapterPosition = -1;
    /**
     * A group index together with child -1 means a chapter entry itself matched, not one of its
     * children.
     */
    private int childChapterPosition = -1;
    Unbinder unbinder;

    @Override
    protected ElsDetailStudyPresenter initPresenter() {
        return new ElsDetailStudyPresenter(this);
    }

    /**
     * Callbacks to the host activity: SCO launches, video SCOs, course completion with or without
     * a data refresh, and resetting a video-clicked flag before a non-video step opens.
     */
    public interface StudyFragmentListener {
        void onScoClick(String scoId, String launchUrl);

        void onVideoScoClick(ElsCourseInfo elsCourseInfo,
                             ElsCourseChapterItem elsCourseScoInfo,
                             ElsCourseStudyRecord elsCourseStudyRecord);

        void onCourseCompleted(boolean refreshData);

        void setHasVideoClicked(boolean hasVideoClicked);
    }

    /**
     * The course goes into the arguments as a Serializable so onCreate can read it back, also when
     * the system recreates the fragment.
     */
    public static ElsDetailStudyFragment newInstance(ElsCourseInfo elsCourseInfo) {
        ElsDetailStudyFragment fragment = new ElsDetailStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", elsCourseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a null course is still allowed, and initData
        // handles it.
        mCourseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement StudyFragmentListener, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        mStudyFragmentListener = (StudyFragmentListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.els_detail_study_fragment, container, false);
        // Order matters here: views must be bound before initComponents sets listeners, initData
        // must come before initComponents because the adapter takes mCourseStandard, and loadData
        // needs both.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initData();
        initComponents();
        loadData(false);
        return mFragmentView;
    }

    private void initData() {
        // A null course gives an empty id and standard and counts as not selected; any non-empty
        // status other than UNCHECKED counts as selected.
        mCourseId = mCourseInfo != null ? mCourseInfo.getId() : "";
        mIsCourseSelected = mCourseInfo != null &&
                StringUtils.isNotEmpty(mCourseInfo.getCourseStatus()) &&
                !mCourseInfo.getCourseStatus().equals("UNCHECKED");  //未选课不显示学习内容
        mCourseStandard = mCourseInfo != null ? mCourseInfo.getCourseStandard() : "";
        // Emptied on every call, so until showStepLayouts runs again startCurrentStep finds no
        // steps.
        mStepList = new ArrayList<>();
    }

    private void initComponents() {
        mChapterListAdapter = new ElsChapterExpandableListAdapter(mCourseStandard, this);
        mChapterExpandableLv.setAdapter(mChapterListAdapter);

        mPretestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored, so one tap starts one request; the host's video
                // flag is cleared before the pretest opens.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                    }
                    mPresenter.loadPretestData(mCourseId);
                }
            }
        });

        mCourseStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the chapter list between shown and gone; it starts no activity or
                // request.
                mChapterExpandableLv.setVisibility(mChapterExpandableLv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        mCourseEvaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                    }
                    Intent intent = new Intent(getActivity(), ElsEvaluateActivity.class);
                    intent.putExtra("courseId", mCourseId);
                    // Requires mCourseInfo and its score step to be non-null. The course is passed
                    // only when the evaluation is the step that yields the score.
                    if (mCourseInfo.getStepToGetScore().equals("COURSE_EVALUATE")) {
                        intent.putExtra("COURSE_EVALUATE", mCourseInfo);
                    }
                    // Request code 510 is shared by the tests, the evaluation and their result
                    // screens; showMicroCourse uses 511.
                    startActivityForResult(intent, 510);
                }
            }
        });

        mPosttestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                    }
                    mPresenter.loadPosttestData(mCourseId);
                }
            }
        });
    }

    private void loadData(boolean refreshData) {
        // Called with false from onCreateView and with its own flag from updateStepsAndItems; the
        // flag is passed to the presenter as refreshData.
        mPresenter.getChapterListData(mCourseInfo, refreshData);
    }

    /**
     * Swaps in fresh course data and recomputes the derived fields (id, selected state, standard,
     * empty step list) before reloading.
     */
    public void updateStepsAndItems(ElsCourseInfo elscourseinfo, boolean directStartStep) {
        this.mCourseInfo = elscourseinfo;
        initData();
        loadData(directStartStep);
    }

    public boolean isChapterFinished() {
        return mIsCourstudyFinished;
    }

    public boolean isChapterOpened() {
        return mIsCourstudyOpened;
    }

    @Override
    public void showChapterList(List<ElsCourseChapterItem> itemList) {
        // Kept for checkUnCompleteSco, which walks it to find the next SCO to start.
        mChapterItemList = itemList;
        mChapterListAdapter.updateData(itemList);
        if (itemList != null) {
            // Every chapter group is expanded up front; the group-click handler below consumes
            // clicks by returning true, so no group ever collapses.
            for (int i = 0; i < itemList.size(); i++) {
                mChapterExpandableLv.expandGroup(i);
            }
        }
        mChapterExpandableLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //章节节点无法点击收起或者展开，永远都是展开状态。
                return true;
            }
        });

        mChapterListAdapter.setOnScoItemClickListener(new ElsChapterExpandableListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(ElsCourseChapterItem elsCourseScoInfo) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    resourceType = elsCourseScoInfo.getResourceType();
                    launchFileId = elsCourseScoInfo.getLaunchFileId();
                    resourceTitle = elsCourseScoInfo.getResourceTitle();
                    // Records the item's group and child index before the host is told, so a later
                    // changeChapterView marks the right entry.
                    saveChapterPosition(elsCourseScoInfo);
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.onScoClick(elsCourseScoInfo.getResourceId(), elsCourseScoInfo.getLaunch());
                    }

                }
            }
        });
    }

    @Override
    public void showStepLayouts(List<ElsCourseStep> stepList) {
        mStepList = stepList;
        // Each listed step shows its layout; layouts for step types missing from the list are not
        // touched here.
        for (ElsCourseStep elsCourseStep : stepList) {
            String appType = elsCourseStep.getAppType();
            String status = elsCourseStep.getFinishStatus();
            if ("COURSE_PRETEST".equals(appType)) {
                mPretestLayout.setVisibility(View.VISIBLE);
            } else if ("COURSE_COURSE_STUDY".equals(appType)) {
                mCourseStudyLayout.setVisibility(View.VISIBLE);
                // The chapter list starts shown only while content study is DOING; other statuses
                // hide it, though the study layout can still toggle it.
                if (status != null && "DOING".equals(status)) {
                    mChapterExpandableLv.setVisibility(View.VISIBLE);
                } else {
                    mChapterExpandableLv.setVisibility(View.GONE);
                }
                // Example: DOING gives finished false and opened true; NOT_START gives false and
                // false; a null status gives false and true.
                mIsCourstudyFinished = "COMPLETE".equals(status);
                mIsCourstudyOpened = !"NOT_START".equals(status);
            } else if ("COURSE_EVALUATE".equals(appType)) {
                mCourseEvaluateLayout.setVisibility(View.VISIBLE);
            } else if ("COURSE_EXAM".equals(appType)) {
                mPosttestLayout.setVisibility(View.VISIBLE);
            }
            // Runs for every step, including unknown types, where the reflective lookup fails and
            // the error is caught.
            setStepsLockAndFinishStatus(appType, status);
        }
    }

    @Override
    public void checkIfAllCompleted(List<ElsCourseStep> stepList, boolean directStartStep) {
        boolean allCompleted = false;
        // Requires a non-null score step. The course counts as complete as soon as that step is
        // COMPLETE, whatever the others say; e.g. score step COURSE_EXAM with the exam COMPLETE
        // and the evaluation DOING is complete.
        String stepForGetScore = mCourseInfo.getStepToGetScore();
        // Scans mStepList as last set by showStepLayouts, so that call must come first for the
        // result to reflect new data.
        for (ElsCourseStep elsCourseStepBean : mStepList) {
            String appType = elsCourseStepBean.getAppType();
            String status = elsCourseStepBean.getFinishStatus();
            if (stepForGetScore.equals(appType) &&
                    "COMPLETE".equals(status)) {
                allCompleted = true;
                break;
            }
        }

        // Three outcomes: complete tells the host to refresh; incomplete with directStartStep
        // opens the next step; otherwise the host is told the course is not complete, without a
        // refresh.
        if (allCompleted) {
            if (mStudyFragmentListener != null) {
                mStudyFragmentListener.onCourseCompleted(true);
            }
        } else {
            if (directStartStep) {
                startCurrentStep();
            } else {
                if (mStudyFragmentListener != null) {
                    mStudyFragmentListener.onCourseCompleted(false);
                }
            }
        }
    }

    public void startCurrentStep() {
        // Only the first step in list order that is not COMPLETE is started, and each branch
        // breaks the loop. Example: pretest COMPLETE, study DOING, exam NOT_START starts the study
        // step.
        for (ElsCourseStep elsCourseStep : mStepList) {
            String appType = elsCourseStep.getAppType();
            String status = elsCourseStep.getFinishStatus();
            if ("COURSE_PRETEST".equals(appType) &&
                    !"COMPLETE".equals(status)) {
                mPresenter.loadPretestData(mCourseId);
                break;
            }
            if ("COURSE_COURSE_STUDY".equals(appType) &&
                    !"COMPLETE".equals(status)) {
                // If every SCO is COMPLETED nothing is launched, yet the loop still stops here, so
                // later steps are not reached.
                ElsCourseChapterItem elsCourseScoInfoBean = checkUnCompleteSco();
                if (elsCourseScoInfoBean != null) {
                    // Marks the SCO as selected in the list before launching it; the adapter takes
                    // the child index first, then the group.
                    mChapterListAdapter.setSelected(mUncompleteScoChildPosition, mUncompleteScoGroupPosition);
                    mChapterListAdapter.notifyDataSetChanged();
                    // Also sets groupChapterPosition and childChapterPosition, which
                    // changeChapterView later marks as done.
                    saveCurrentSelectChapterPosition(mUncompleteScoChildPosition, mUncompleteScoGroupPosition);
                    resourceType = elsCourseScoInfoBean.getResourceType();
                    launchFileId = elsCourseScoInfoBean.getLaunchFileId();
                    resourceTitle =elsCourseScoInfoBean.getResourceTitle();
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.onScoClick(elsCourseScoInfoBean.getResourceId(), elsCourseScoInfoBean.getLaunch());
                    }
                }
                break;
            }
            if ("COURSE_EVALUATE".equals(appType) &&
                    !"COMPLETE".equals(status)) {
                Intent intent = new Intent(getActivity(), ElsEvaluateActivity.class);
                intent.putExtra("courseId", mCourseId);
                if (mCourseInfo.getStepToGetScore().equals("COURSE_EVALUATE")) {
                    intent.putExtra("COURSE_EVALUATE", mCourseInfo);
                }
                startActivityForResult(intent, 510);
                break;
            }
            if ("COURSE_EXAM".equals(appType) &&
                    !"COMPLETE".equals(status)) {
                mPresenter.loadPosttestData(mCourseId);
                break;
            }
        }
    }

    /**
     * Returns the first SCO in group-then-child order whose status is not COMPLETED (the SCO word,
     * unlike the step word COMPLETE) and stores its indexes. A null status counts as unfinished; a
     * null list or null children are skipped.
     */
    private ElsCourseChapterItem checkUnCompleteSco() {
        if (mChapterItemList != null) {
            for (int i = 0; i < mChapterItemList.size(); i++) {
                ElsCourseChapterItem elsCourseChapterInfoBean = mChapterItemList.get(i);
                List<ElsCourseChapterItem> elsCourseScoInfos = elsCourseChapterInfoBean.getChildren();
                if (elsCourseScoInfos != null) {
                    for (int j = 0; j < elsCourseScoInfos.size(); j++) {
                        ElsCourseChapterItem elsCourseScoInfoBean = elsCourseScoInfos.get(j);
                        if (!"COMPLETED".equals(elsCourseScoInfoBean.getFinishStatus())) {
                            mUncompleteScoGroupPosition = i;
                            mUncompleteScoChildPosition = j;
                            return elsCourseScoInfoBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void saveCurrentSelectChapterPosition(int childPosition, int groupPosition) {
        mCurrentSelectChildPosition = childPosition;
        mCurrentSelectGroupPosition = groupPosition;
        childChapterPosition = childPosition;
        groupChapterPosition = groupPosition;
    }

    private void saveChapterPosition(ElsCourseChapterItem item) {
        // Reset first, so a miss leaves both at -1 and changeChapterView then changes no item.
        groupChapterPosition = -1;
        childChapterPosition = -1;
        List<ElsCourseChapterItem> groups = mChapterListAdapter.getItems();
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            List<ElsCourseChapterItem> children = groups.get(i).getChildren();
            // indexOf compares with equals, and null children give -1. Example: the third child of
            // the second group gives group 1, child 2; a matched group itself gives group i, child
            // -1.
            int j = children != null ? children.indexOf(item) : -1;
            if (groups.get(i) == item || j != -1) {
                groupChapterPosition = i;
                childChapterPosition = j;
                return;
            }
        }
    }

    public void clearSelectChapterPostion() {
        // Only the mCurrentSelect pair is cleared; groupChapterPosition and childChapterPosition
        // keep their values.
        mCurrentSelectChildPosition = -1;
        mCurrentSelectGroupPosition = -1;
        if (mChapterListAdapter != null) {
            mChapterListAdapter.setSelected(mCurrentSelectChildPosition, mCurrentSelectGroupPosition);
            mChapterListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPretestData(OpenCoursePaper openCoursePaper) {
        // A paper that already has answers opens the question screen with right answers shown;
        // otherwise the pre-course screen opens it.
        if (openCoursePaper.getHasAnswers()) {
            Intent intent = new Intent(getActivity(), ElsExamQuestionActivity.class);
            intent.putExtra("openCoursePaper", openCoursePaper);
            intent.putExtra("isBefore", true);
            intent.putExtra("courseId", mCourseId);
            intent.putExtra("showRightAnswer", true);
            startActivityForResult(intent, 510);
        } else {
            Intent intent = new Intent(getActivity(), ElsBeforeCourseActivity.class);
            intent.putExtra("openCoursePaper", openCoursePaper);
            intent.putExtra("courseId", mCourseId);
            startActivityForResult(intent, 510);
        }

    }

    @Override
    public void showNoExamDialog() {
        // Reloads without auto-start. OK then starts the next step from whatever mStepList holds
        // at that moment, which initData empties until showStepLayouts runs again.
        updateStepsAndItems(mCourseInfo, false);
        TbcDialog dialog = new TbcDialog.Builder()
                .context(getActivity())
                .setContent(R.string.els_no_pretest_hint)
                .setBtnList(new String[]{getString(R.string.ok)})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int index, Dialog dialog) {
                        // Index 0 is the only button, OK.
                        if (index == 0) {
                            dialog.dismiss();
                            startCurrentStep();
                        }
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void loadPosttestData(OpenCoursePaper openCoursePaper) {
        if (openCoursePaper.getHasAnswers()) {
            Intent intent = new Intent(getActivity(), ElsExamResultActivity.class);
            intent.putExtra("openCoursePaper", openCoursePaper);
            intent.putExtra("isBefore", false);
            // The paper decides whether right answers appear; the COURSE_EXAM extra is added only
            // when the exam is the score step.
            intent.putExtra("showRightAnswer", openCoursePaper.getLookExamResult());
            intent.putExtra("courseId", mCourseId);
            if (mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                intent.putExtra("COURSE_EXAM", mCourseInfo.getStepToGetScore());
            }
            intent.putExtra("score", mCourseInfo.getScore());
            startActivityForResult(intent, 510);
        } else {
            Intent intent = new Intent(getActivity(), ElsAfterCourseActivity.class);
            intent.putExtra("courseId", mCourseId);
            if (mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                intent.putExtra("COURSE_EXAM", mCourseInfo.getStepToGetScore());
            }
            intent.putExtra("score", mCourseInfo.getScore());
            intent.putExtra("openCoursePaper", openCoursePaper);
            startActivityForResult(intent, 510);
        }
    }
    /**
     * Uses the title, type and launch file saved at the last SCO click or auto-start, so it must
     * follow one of them; request code 511 tells this result apart.
     */
    public void showMicroCourse(ElsPlayerResult result) {
        Intent intent = new Intent(getActivity(), ElsMicroActivity.class);
        intent.putExtra(RESOURCE_TITLE, resourceTitle);
        intent.putExtra(COURSE_ID,result.getElsCourseInfo().getId());
        intent.putExtra(SCO_ID,result.getElsScoInfo().getScoId());
        intent.putExtra(CREATE_CORPCODE,result.getElsCourseInfo().getCreateCorpCode());
        intent.putExtra(RESOURCE_TYPE,resourceType);
        intent.putExtra(LAUNCHFILE_ID,launchFileId);
        startActivityForResult(intent, 511);
    }
    public void changeChapterView(boolean isComplete,boolean isEnd){
        // The saved positions must still index the adapter's current items; a reload that changes
        // the tree in between would make them point at other entries.
        List<ElsCourseChapterItem> elsCourseChapterItems = mChapterListAdapter.getItems();
        // A child index means an SCO was chosen: it is marked COMPLETED, and its chapter follows
        // only once every sibling is COMPLETED. Example: children COMPLETED, null, COMPLETED leave
        // the chapter unchanged.
        if (childChapterPosition!=-1){
            elsCourseChapterItems.get(groupChapterPosition).
                    getChildren().get(childChapterPosition).setFinishStatus("COMPLETED");
            List<ElsCourseChapterItem> elsCourseChapterItemList = elsCourseChapterItems.get(groupChapterPosition).getChildren();
            boolean isAllFinish = true;
            for (ElsCourseChapterItem elsCourseChapterItem : elsCourseChapterItemList) {
                if (StringUtils.isEmpty(elsCourseChapterItem.getFinishStatus()) || !elsCourseChapterItem.getFinishStatus().equals("COMPLETED")) {
                    isAllFinish = false;
                }
            }
            if (isAllFinish) {
                elsCourseChapterItems.get(groupChapterPosition).setFinishStatus("COMPLETED");
            }
            // isEnd also clears the item's selected state; the saved positions themselves are
            // kept.
            if (isEnd) {
                elsCourseChapterItems.get(groupChapterPosition).
                        getChildren().get(childChapterPosition).setSelected(false);
            }

        } else if (groupChapterPosition!=-1){
            // A group-only selection marks the chapter entry itself.
            elsCourseChapterItems.get(groupChapterPosition).setFinishStatus("COMPLETED");
            if (isEnd) {
                elsCourseChapterItems.get(groupChapterPosition).setSelected(false);
            }
        }

        mChapterListAdapter.notifyDataSetChanged();
        // A completed item reloads the chapter data without auto-start.
        if (isComplete){
            loadData(false);
        }
    }

    @Override
    public void startStudy(ElsCourseStudyRecord courseStudyRecord, ElsCourseChapterItem elsCourseScoInfoBean) {
        // The document, URL and package standards go straight to their own path; for the rest, a
        // non-empty video URL wins first, then the micro-course standard. That path requires
        // getScoInfo to be non-null.
        if ("ONLINEDOC".equals(mCourseStandard)
                || "OLINEURL".equals(mCourseStandard)
                || "ONLINEPACKAGE".equals(mCourseStandard)) {
            playNoVideoUrlCourse(courseStudyRecord);
        } else {
            if (StringUtils.isNotEmpty(elsCourseScoInfoBean.getScoInfo().getVideoUrl())) {
                playVideoSco(courseStudyRecord, elsCourseScoInfoBean);
            } else if ("MOBILEMICROCOURSE".equals(mCourseStandard)) {
                playMicroCourse(courseStudyRecord);
            } else {
                playNoVideoUrlScoCourse(courseStudyRecord);
            }
        }
    }

    private void playVideoSco(ElsCourseStudyRecord courseStudyRecord, ElsCourseChapterItem elsCourseScoInfoBean) {
        if (mStudyFragmentListener != null) {
            mStudyFragmentListener.onVideoScoClick(mCourseInfo, elsCourseScoInfoBean, courseStudyRecord);
        }
    }

    private void playNoVideoUrlCourse(ElsCourseStudyRecord elsCourseStudyRecord) {
    }

    private void playNoVideoUrlScoCourse(ElsCourseStudyRecord elsCourseStudyRecord) {
    }

    private void playMicroCourse(ElsCourseStudyRecord elsCourseStudyRecord) {
    }

    private void setStepsLockAndFinishStatus(String appType, String status) {
        try {
            // step views are looked up by name: els_detail_study_<type>_status_img / _layout
            Class clazz = R.id.class;
            // Example: COURSE_EXAM maps to posttest, giving els_detail_study_posttest_status_img
            // and els_detail_study_posttest_layout. An unknown type maps to an empty string,
            // getField throws, and the catch below only logs it.
            String type = getViewType(appType);
            Field statusImgField = clazz.getField("els_detail_study_" + type + "_status_img");
            int statusImgId = statusImgField.getInt(null);
            ImageView statusImg = (ImageView) mFragmentView.findViewById(statusImgId);

            Field layoutField = R.id.class.getField("els_detail_study_" + type + "_layout");
            int layoutId = layoutField.getInt(null);
            LinearLayout layout = (LinearLayout) mFragmentView.findViewById(layoutId);
            // An unselected course locks every step whatever its status. Otherwise COMPLETE shows
            // the tick and stays clickable, DOING hides the icon, NOT_START locks, and any other
            // status leaves the views unchanged. setClickable(false) holds because the listeners
            // were set earlier, and setting a listener makes a view clickable again.
            if (!mIsCourseSelected) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setBackground(getResources().getDrawable(R.drawable.els_lock));
                layout.setClickable(false);
            } else {
                if ("COMPLETE".equals(status)) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setBackground(getResources().getDrawable(R.drawable.els_ok));
                    layout.setClickable(true);
                } else if ("DOING".equals(status)) {
                    statusImg.setVisibility(View.GONE);
                    layout.setClickable(true);
                } else if ("NOT_START".equals(status)) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setBackground(getResources().getDrawable(R.drawable.els_lock));
                    layout.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getViewType(String appType) {
        String type = "";
        // A switch on a null String throws NullPointerException, which the caller's catch absorbs.
        switch (appType) {
            case "COURSE_PRETEST":
                type = "pretest";
                break;
            case "COURSE_COURSE_STUDY":
                type = "course_study";
                break;
            case "COURSE_EVALUATE":
                type = "course_evaluate";
                break;
            case "COURSE_EXAM":
                type = "posttest";
                break;
            default:
                break;

        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, since the fragment can outlive its view; a second call
        // would throw.
        unbinder.unbind();
    }
}
