/*
 * Shows one stage of a learning road map: a header card, an action button whose meaning depends on
 * the stage's apply status, and four collapsible lists of required courses, elective courses,
 * exams and knowledge resources. The presenter loads a MapStageDetail for the project and stage
 * ids from the launching intent and pushes it back through the MapStageDetailView callbacks, which
 * rebuild the header, retag the button and refill the adapters. mStageId, mNextStageId and
 * mMapStageDetail are shared state: each load replaces them, and the button, dialogs and later
 * reloads read them. Loading starts in onResume, and dialog results re-enter the same path through
 * refreshData or loadNextStage.
 */
package com.galmetra.android.defaults.map.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.map.adapter.MapStageElectiveCourseListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageExamListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageKnowledgeListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageRequiredCourseListAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.domain.RmCourseInfo;
import com.galmetra.android.defaults.map.presenter.MapStageDetailPresenter;
import com.galmetra.android.defaults.map.ui.dialog.MapStageGraduatedDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageMyProgressDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageStrategyDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageUpgradedDialog;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.map.view.MapStageDetailView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MapStageDetailActivity extends BaseMVPActivity<MapStageDetailPresenter>
        implements MapStageDetailView {

    @BindView(R.id.map_stage_detail_head_layout)
    RelativeLayout mHeadLayout;

    @BindView(R.id.map_stage_detail_title_tv)
    TextView mTitleTv;

    @BindView(R.id.map_stage_detail_action_btn)
    Button mActionBtn;
    @BindView(R.id.map_stage_detail_action_btn_mask_layout)
    RelativeLayout mActionBtnMaskLayout;
    @BindView(R.id.map_stage_detail_strategy_btn)
    LinearLayout mStrategyBtn;
    @BindView(R.id.map_stage_detail_my_progress_btn)
    LinearLayout mMyProgressBtn;

    @BindView(R.id.map_stage_detail_required_course_layout)
    LinearLayout mRequiredCourseLayout;
    @BindView(R.id.map_stage_detail_required_course_title_layout)
    LinearLayout mRequiredCourseTitleLayout;
    @BindView(R.id.map_stage_detail_required_course_listview)
    ListView mRequiredCourseLv;
    @BindView(R.id.map_stage_detail_required_course_arrow)
    ImageView mRequiredCourseArrow;
    /**
     * Each section pairs a container layout, a tappable title row, a list, an arrow image and an
     * adapter; the container is hidden when its list is empty, and the title row toggles the list.
     */
    private MapStageRequiredCourseListAdapter mRequiredCourseListAdapter;

    @BindView(R.id.map_stage_detail_elective_course_layout)
    LinearLayout mElectiveCourseLayout;
    @BindView(R.id.map_stage_detail_elective_course_title_layout)
    LinearLayout mElectiveCourseTitleLayout;
    @BindView(R.id.map_stage_detail_elective_course_listview)
    ListView mElectiveCourseLv;
    @BindView(R.id.map_stage_detail_elective_course_arrow)
    ImageView mElectiveCourseArrow;
    @BindView(R.id.map_stage_detail_elective_course_status_img)
    ImageView mElectiveCourseStatusImg;
    private MapStageElectiveCourseListAdapter mElectiveCourseListAdapter;

    @BindView(R.id.map_stage_detail_exam_layout)
    LinearLayout mExamLayout;
    @BindView(R.id.map_stage_detail_exam_title_layout)
    LinearLayout mExamTitleLayout;
    @BindView(R.id.map_stage_detail_exam_listview)
    ListView mExamLv;
    @BindView(R.id.map_stage_detail_exam_arrow)
    ImageView mExamArrow;
    @BindView(R.id.map_stage_detail_exam_status_img)
    ImageView mExamStatusImg;
    private MapStageExamListAdapter mExamListAdapter;

    @BindView(R.id.map_stage_detail_knowledge_layout)
    LinearLayout mKnowledgeLayout;
    @BindView(R.id.map_stage_detail_knowledge_title_layout)
    LinearLayout mKnowledgeTitleLayout;
    @BindView(R.id.map_stage_detail_knowledge_resource_listview)
    ListView mKnowledgeResourceLv;
    @BindView(R.id.map_stage_detail_knowledge_arrow)
    ImageView mKnowledgeArrow;
    @BindView(R.id.map_stage_detail_knowledge_status_img)
    ImageView mKnowledgeStatusImg;
    private MapStageKnowledgeListAdapter mKnowledgeListAdapter;


    /**
     * Header views are not bound by annotation: they are looked up again from a freshly inflated
     * layout on every load, so they point at whichever header was inflated last.
     */
    private ImageView mStageIconIv;
    private TextView mStageNumTv;
    private TextView mStageNameTv;
    private TbcRatingBar mRatingBar;
    private TextView mFinishTimeTv;
    private RelativeLayout mUserImgLayout;

    private LayoutInflater mInflater;
    /**
     * Starts as the intent's STAGE_ID and is replaced by the id of each loaded stage, so after
     * moving to the next stage, later reloads stay on it.
     */
    private String mStageId;
    private String mProjectId;
    /**
     * Set from the last loaded stage and used by loadNextStage, so it only has a value after a
     * load has completed.
     */
    private String mNextStageId;
    /**
     * The last loaded detail, handed to the strategy and progress dialogs; it is null until the
     * first load returns.
     */
    private MapStageDetail mMapStageDetail;

    /**
     * The base class calls this to create mPresenter, which the click handlers and load methods
     * use.
     */
    @Override protected MapStageDetailPresenter initPresenter() {
        return new MapStageDetailPresenter(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, because the bound view fields are used
        // there.
        setContentView(R.layout.map_stage_detail_activity);
        initData();
        // No load is started here; the first fetch comes from onResume, which runs after onCreate.
        initComponents();
    }

    private void initData() {
        mInflater = LayoutInflater.from(MapStageDetailActivity.this);

        Intent intent = getIntent();
        // Both ids come from the launching intent and go to the presenter as they are; either is
        // null if its extra is missing.
        mProjectId = intent.getStringExtra("PROJECT_ID");
        mStageId = intent.getStringExtra("STAGE_ID");
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);

        // One button serves several actions; its tag, set in showActionBtnByStatus, decides which
        // one runs.
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The tap is dropped when isFastDoubleClick reports a quick repeat, so a fast
                // double tap is ignored.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Upgrade and graduation both send the same promotion request for the current
                // stage. The tags IS_APPLYING and GRADUATED, and the null tag before the first
                // load, match no branch and do nothing.
                if ("APPLY_UPGRADE".equals(mActionBtn.getTag()) || "APPLY_GRADUATE"
                        .equals(mActionBtn.getTag())) {
                    mPresenter.applyPromotion(mProjectId, mStageId);
                } else if ("NEXT_STAGE".equals(mActionBtn.getTag())) {
                    loadNextStage();
                }
            }
        });

        mStrategyBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                showStrategyDialog();
            }
        });

        mMyProgressBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                showMyProgressDialog();

            }
        });

        // The title row toggles its list: a GONE list becomes VISIBLE with the els_down arrow, and
        // any other state becomes GONE with the els_enter arrow. The other three sections repeat
        // this pattern.
        mRequiredCourseTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mRequiredCourseLv.getVisibility() == View.GONE) {
                    mRequiredCourseLv.setVisibility(View.VISIBLE);
                    mRequiredCourseArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mRequiredCourseLv.setVisibility(View.GONE);
                    mRequiredCourseArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        // Adapters are created once and reused; each load only swaps their data through
        // updateData.
        mRequiredCourseListAdapter = new MapStageRequiredCourseListAdapter(this);
        mRequiredCourseLv.setAdapter(mRequiredCourseListAdapter);
        mRequiredCourseListAdapter
                .setOnItemClickListener(new MapStageRequiredCourseListAdapter.OnItemClickListener() {
                    @Override public void onItemClicked(String courseId) {
                        // Course taps are delegated to ElsNativeUtil with the course id and this
                        // activity as context.
                        ElsNativeUtil.checkUserCanLoadCourse(courseId, true, MapStageDetailActivity.
                                this);
                    }

                    // The adapter reports taps on expired items separately; they only show a toast
                    // and open nothing.
                    @Override public void onExpiredItemClicked() {
                        showToast(ResourcesUtils.getString(R.string.map_stage_expired_tip));
                    }
                });

        mElectiveCourseTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mElectiveCourseLv.getVisibility() == View.GONE) {
                    mElectiveCourseLv.setVisibility(View.VISIBLE);
                    mElectiveCourseArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mElectiveCourseLv.setVisibility(View.GONE);
                    mElectiveCourseArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        // Elective courses use the same listener shape as required courses, so both kinds open a
        // course the same way.
        mElectiveCourseListAdapter = new MapStageElectiveCourseListAdapter(this);
        mElectiveCourseLv.setAdapter(mElectiveCourseListAdapter);
        mElectiveCourseListAdapter
                .setOnItemClickListener(new MapStageElectiveCourseListAdapter.OnItemClickListener()
                {
                    @Override public void onItemClicked(String courseId) {
                        ElsNativeUtil.checkUserCanLoadCourse(courseId, true,
                                MapStageDetailActivity.this);
                    }

                    @Override public void onExpiredItemClicked() {
                        showToast(ResourcesUtils.getString(R.string.map_stage_expired_tip));
                    }
                });

        mExamTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mExamLv.getVisibility() == View.GONE) {
                    mExamLv.setVisibility(View.VISIBLE);
                    mExamArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mExamLv.setVisibility(View.GONE);
                    mExamArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        mExamListAdapter = new MapStageExamListAdapter(this);
        mExamLv.setAdapter(mExamListAdapter);
        // Exam taps open the web view on a detail link built for the ems_my_exam app code and
        // formatted with the ROAD_MAP marker.
        mExamListAdapter.setOnItemClickListener(new MapStageExamListAdapter.OnItemClickListener() {
            @Override public void onItemClicked(String examId) {
                String url = MobileAppUtil.getModelDetailLink("ems_my_exam", examId);
                Intent intent = new Intent(MapStageDetailActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", LinkUtil.getFormatLink(url, "ROAD_MAP"));
                startActivity(intent);
            }
        });

        mKnowledgeTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mKnowledgeResourceLv.getVisibility() == View.GONE) {
                    mKnowledgeResourceLv.setVisibility(View.VISIBLE);
                    mKnowledgeArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mKnowledgeResourceLv.setVisibility(View.GONE);
                    mKnowledgeArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        mKnowledgeListAdapter = new MapStageKnowledgeListAdapter(MapStageDetailActivity.this);
        mKnowledgeResourceLv.setAdapter(mKnowledgeListAdapter);
        // Knowledge taps pass the file type into the detail link and format it with SEARCH instead
        // of ROAD_MAP; they also pass the title and app code to the web view.
        mKnowledgeListAdapter.setOnItemClickListener(
                new MapStageKnowledgeListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(String knowledgeId, String fileType) {
                        String url = LinkUtil.getFormatLink(
                                MobileAppUtil.getModelDetailLink("km_user", knowledgeId, fileType),
                                "SEARCH");
                        String title = MobileAppUtil.getAppDefaultName("km_user", null);
                        Intent intent = new Intent(MapStageDetailActivity.this,
                                AppWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("appCode", "km_user");
                        startActivity(intent);
                    }
                });
    }

    /**
     * Rebuilds the header card and reassigns all six header fields from it. Odd indexes inflate
     * the jishu layout and even ones the oushu layout, each with its own view ids except the user
     * image layout. For index 3, 3 % 2 is 1, so jishu is used; for 4 it is oushu. Negative odd
     * values also take the first branch, since -3 % 2 is -1.
     */
    private void initHeadLayoutByStageIndex(int index) {
        RelativeLayout stageItemContainer;
        if (index % 2 != 0) {
            stageItemContainer = (RelativeLayout) mInflater
                    .inflate(R.layout.map_stage_item_jishu_activity, null, false);
            mStageIconIv = stageItemContainer.findViewById(R.id.map_level_icon_jishu);
            mStageNumTv = stageItemContainer.findViewById(R.id.map_level_img_jishu);
            mStageNameTv = stageItemContainer.findViewById(R.id.map_stage_name_jishu);
            mRatingBar = stageItemContainer.findViewById(R.id.map_jishu_ratingBar);
            mFinishTimeTv = stageItemContainer.findViewById(R.id.map_finishtime_jishu);
            mUserImgLayout = stageItemContainer.findViewById(R.id.map_stage_user_rl);
        } else {
            stageItemContainer = (RelativeLayout) mInflater
                    .inflate(R.layout.map_stage_item_oushu_activity, null, false);
            mStageIconIv = stageItemContainer.findViewById(R.id.map_level_icon);
            mStageNumTv = stageItemContainer.findViewById(R.id.map_level_img);
            mStageNameTv = stageItemContainer.findViewById(R.id.map_stage_name);
            mRatingBar = stageItemContainer.findViewById(R.id.map_oushu_ratingBar);
            mFinishTimeTv = stageItemContainer.findViewById(R.id.map_finishtime);
            mUserImgLayout = stageItemContainer.findViewById(R.id.map_stage_user_rl);
        }
        // The old header is removed first, so repeated loads replace the card instead of stacking
        // copies.
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(stageItemContainer);
    }

    /**
     * Reloads whichever stage mStageId names at the moment, which may differ from the one in the
     * intent.
     */
    private void loadCurrentStage() {
        mPresenter.loadRoadMapStageDetail(mProjectId, mStageId);
    }

    /**
     * Asks for the stage after the one last loaded; the result comes back through the same view
     * callbacks and replaces mStageId.
     */
    private void loadNextStage() {
        mPresenter.loadRoadMapStageDetail(mProjectId, mNextStageId);
    }

    /**
     * Stores the loaded stage and rebuilds the header from it; the header views must be
     * re-inflated before any of them is written.
     */
    @Override public void showStageBaseInfo(MapStageDetail stageDetail) {
        mMapStageDetail = stageDetail;
        // Taking the ids from the response keeps refreshes and next-stage moves relative to the
        // stage now on screen.
        mStageId = stageDetail.getStageId();
        mNextStageId = stageDetail.getNextStageId();
        double order = stageDetail.getShowOrder();
        // The show order arrives as a double. Pattern 0 drops the fraction with DecimalFormat's
        // default half-even rounding, so 3.0 gives "3" and 2.5 gives "2". The string is parsed
        // back to an int for the layout choice, the label and the icon.
        DecimalFormat df = new DecimalFormat("0");
        String showOrder = df.format(order);

        // This must run before the header setters below, which write to the views it assigns.
        initHeadLayoutByStageIndex(Integer.parseInt(showOrder));

        mTitleTv.setText(stageDetail.getProjectName());
        // The label uses the same whole number, for example Level 3.
        mStageNumTv.setText("Level " + Integer.parseInt(showOrder));
        mStageNameTv.setText(stageDetail.getStageName());
        // The icon depends on both the index and whether this is the last stage.
        mStageIconIv.setImageResource(
                MapUtil.getStageFinishedIconByIndex(Integer.parseInt(showOrder),
                        stageDetail.isLastStage(), this));
        mRatingBar.setStarNum(stageDetail.getTotalStar());
        mRatingBar.setRating(stageDetail.getGainStar());

        long endTime = stageDetail.getEndDate();
        // A non-positive end date leaves the finish-time text as it is in the freshly inflated
        // layout.
        if (endTime > 0) {
            String date = DateUtil.formatDate(endTime, "yyyy/MM/dd");
            // isForceTime picks map_must_date over map_recommend_date; both take the formatted
            // date.
            if (stageDetail.isForceTime()) {
                mFinishTimeTv.setText(getString(R.string.map_must_date, date));
            } else {
                mFinishTimeTv.setText(getString(R.string.map_recommend_date, date));
            }
        }
        // The user image area is hidden on every load of this screen.
        mUserImgLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the apply status, compared ignoring case, to the action button's text, style and tag.
     * The last stage uses graduation wording and tags, and other stages use upgrade and next-stage
     * ones. The click listener reads the tag written here.
     */
    @Override public void showActionBtnByStatus(MapStageDetail stageDetail) {
        String applyStatus = stageDetail.getApplyStatus();

        if (!stageDetail.isLastStage()) {
            if ("CAN_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_apply_upgrade);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag("APPLY_UPGRADE");
            } else if ("IS_APPLYING".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_in_audit);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                mActionBtn.setTag("IS_APPLYING");
            } else if ("NO_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_next_step);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag("NEXT_STAGE");
            } else {
                mActionBtnMaskLayout.setVisibility(View.GONE);
            }
        } else {
            if ("CAN_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_apply_graduate);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag("APPLY_GRADUATE");
            } else if ("IS_APPLYING".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_in_audit);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                mActionBtn.setTag("IS_APPLYING");
            } else if ("NO_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtnMaskLayout.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_graduated);
                mActionBtn
                        .setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                mActionBtn.setTag("GRADUATED");
            } else {
                mActionBtnMaskLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refills all four lists from the detail and shows each section only when its list has
     * entries.
     */
    @Override public void showSteps(MapStageDetail stageDetail) {
        List<RmCourseInfo> requiredCourseList = stageDetail.getStageMustCourseList();
        boolean stageOverTime;
        // Courses count as over time only for a forced-time stage whose isAfterNow is false; a
        // stage without forced time is never over time here. The flag goes to both course
        // adapters.
        if (stageDetail.isForceTime() && !stageDetail.isAfterNow()) {
            stageOverTime = true;
        } else {
            stageOverTime = false;
        }
        // Required courses also receive isForceOrder; the list is passed as returned, before
        // visibility is decided.
        mRequiredCourseListAdapter
                .updateData(requiredCourseList, stageDetail.isForceOrder(), stageOverTime);
        // isNotEmptyList decides visibility; hiding the container hides the section's title row
        // along with its list.
        if (ListUtil.isNotEmptyList(requiredCourseList)) {
            mRequiredCourseLayout.setVisibility(View.VISIBLE);
        } else {
            mRequiredCourseLayout.setVisibility(View.GONE);
        }

        List<RmCourseInfo> electiveCourseList = stageDetail.getStageSelectiveCourseList();
        mElectiveCourseListAdapter.updateData(electiveCourseList, stageOverTime);
        if (ListUtil.isNotEmptyList(electiveCourseList)) {
            mElectiveCourseLayout.setVisibility(View.VISIBLE);
        } else {
            mElectiveCourseLayout.setVisibility(View.GONE);
        }

        List<ExamInfo> examInfoList = stageDetail.getStageExamList();
        mExamListAdapter.updateData(examInfoList);
        if (ListUtil.isNotEmptyList(examInfoList)) {
            mExamLayout.setVisibility(View.VISIBLE);
        } else {
            mExamLayout.setVisibility(View.GONE);
        }

        List<KmKnowledgeDetail> knowlegeList = stageDetail.getStageKnowledgeList();
        mKnowledgeListAdapter.updateData(knowlegeList);
        if (ListUtil.isNotEmptyList(knowlegeList)) {
            mKnowledgeLayout.setVisibility(View.VISIBLE);
        } else {
            mKnowledgeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * CAN_LEVEL_UP sends a promotion request without any tap and tells the presenter whether this
     * is the last stage; other statuses do nothing here.
     */
    @Override public void checkAutoPromotion(MapStageDetail stageDetail) {
        String applyStatus = stageDetail.getApplyStatus();
        if ("CAN_LEVEL_UP".equalsIgnoreCase(applyStatus)) {
            mPresenter.autoApplyPromotion(mProjectId, mStageId, stageDetail.isLastStage());
        }
    }

    /**
     * Reloads from the presenter, the dialogs and onResume all come through here, and each reloads
     * the current stage.
     */
    @Override public void refreshData() {
        loadCurrentStage();
    }

    /**
     * Reloads the stage when the graduation dialog closes, however it was closed.
     */
    @Override public void showGraduationDialog() {
        MapStageGraduatedDialog dialog = new MapStageGraduatedDialog(this);
        dialog.show();
        // The listener is attached after show(); it still fires because dismissal happens later.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
                refreshData();
            }
        });
    }

    /**
     * Confirm moves to the next stage, and cancel reloads the current one so the button reflects
     * the new status.
     */
    @Override public void showUpgradeDialog() {
        MapStageUpgradedDialog dialog = new MapStageUpgradedDialog(this);
        dialog.show();
        dialog.setOnConfirmBtnClick(new MapStageUpgradedDialog.OnConfirmBtnClick() {
            @Override public void onConfirmBtnClick() {
                loadNextStage();
            }

            @Override public void onCancelsBtnClick() {
                refreshData();
            }
        });
    }

    /**
     * Both info dialogs receive the last loaded detail after being shown; before the first load,
     * that detail is null.
     */
    private void showMyProgressDialog() {
        MapStageMyProgressDialog dialog = new MapStageMyProgressDialog(this);
        dialog.show();
        dialog.setData(mMapStageDetail);
    }

    private void showStrategyDialog() {
        MapStageStrategyDialog dialog = new MapStageStrategyDialog(this);
        dialog.show();
        dialog.setData(mMapStageDetail);
    }

    /**
     * Runs after onCreate and on every return to the screen, so each visit fetches fresh stage
     * data.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshData();
    }
}
