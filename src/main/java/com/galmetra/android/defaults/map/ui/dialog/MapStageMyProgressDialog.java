/*
 * Shows a stage's progress against its requirements in three sections: required courses, elective
 * courses and exams. onCreate inflates the layout, caches each view in a field and attaches an
 * exam list adapter. setData then reads a MapStageDetail and either hides a section or fills it
 * with formatted thresholds and the learner's own values. setData uses those cached views, so it
 * must run after the dialog has been created, for example after show(). Unlike the graduation and
 * upgrade dialogs, this one keeps the default cancelable behaviour.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.map.adapter.MapStageProgressExamListAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 阶段能力路径我的进度详情弹窗
 */
public class MapStageMyProgressDialog extends Dialog {

    /**
     * Kept only to build the exam list adapter in setComponents, which runs later than the
     * constructor.
     */
    private Context mContext;

    private LinearLayout mRequiredCourseLayout;
    private TextView mRequiredCoursePeriodConditionTv;
    private TextView mRequiredCourseScoreConditionTv;
    private TextView mMyRequiredCoursePeriodTv;
    private TextView mMyRequiredCourseScoreTv;

    private LinearLayout mElectiveCourseLayout;
    private TextView mElectiveCoursePeriodConditionTv;
    private TextView mElectiveCourseScoreConditionTv;
    private TextView mMyElectiveCoursePeriodTv;
    private TextView mMyElectiveCourseScoreTv;

    private ListView mExamListView;
    private MapStageProgressExamListAdapter mExamListAdapter;

    public MapStageMyProgressDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_stage_user_progress_dialog);
        setComponents();
    }

    /**
     * Looks up every view once and stores it; setData relies on these fields being non-null.
     */
    private void setComponents() {
        ImageView cancelBtn = (ImageView) findViewById(R.id.map_stage_user_progress_dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRequiredCourseLayout = (LinearLayout) findViewById(R.id.map_stage_user_progress_required_course_layout);
        mRequiredCoursePeriodConditionTv = (TextView) findViewById(R.id.map_stage_user_progress_required_period_condition_tv);
        mRequiredCourseScoreConditionTv = (TextView) findViewById(R.id.map_stage_user_progress_required_score_condition_tv);
        mMyRequiredCoursePeriodTv = (TextView) findViewById(R.id.map_stage_user_progress_my_required_period_tv);
        mMyRequiredCourseScoreTv = (TextView) findViewById(R.id.map_stage_user_progress_my_required_score_tv);

        mElectiveCourseLayout = (LinearLayout) findViewById(R.id.map_stage_user_progress_elective_course_layout);
        mElectiveCoursePeriodConditionTv = (TextView) findViewById(R.id.map_stage_user_progress_elective_period_condition_tv);
        mElectiveCourseScoreConditionTv = (TextView) findViewById(R.id.map_stage_user_progress_elective_score_condition_tv);
        mMyElectiveCoursePeriodTv = (TextView) findViewById(R.id.map_stage_user_progress_my_elective_period_tv);
        mMyElectiveCourseScoreTv = (TextView) findViewById(R.id.map_stage_user_progress_my_elective_score_tv);

        mExamListView = (ListView) findViewById(R.id.map_stage_user_progress_exam_listview);
        // The adapter is created empty here and filled later by setData through updateData, so the
        // list shows nothing until then.
        mExamListAdapter = new MapStageProgressExamListAdapter(mContext);
        mExamListView.setFocusable(false);
        mExamListView.setAdapter(mExamListAdapter);
    }

    /**
     * Each section's visibility is decided anew on every call, so calling it again with another
     * stage both updates the values and can show or hide sections.
     */
    public void setData(MapStageDetail stageDetail) {
        final boolean hadSetMustPeriod = stageDetail.getHadSetMustPeriod();
        final boolean hadSetMustScore = stageDetail.getHadSetMustScore();
        // The required section is hidden only when neither a period nor a score requirement is
        // set. If just one is set, both rows are still filled, so the unset one shows whatever
        // value its getter returns.
        if (!hadSetMustPeriod && !hadSetMustScore) {
            mRequiredCourseLayout.setVisibility(View.GONE);
        } else {
            mRequiredCourseLayout.setVisibility(View.VISIBLE);
            //显示必修进度相关
            //必修学时Condition
            double needMustPeriod = stageDetail.getNeedMustPeriod();
            // One decimal place with at least one integer digit: 12 becomes 12.0, 3.456 becomes
            // 3.5 and 0.04 becomes 0.0.
            String needMustPeriodValue = new DecimalFormat("#0.0").format(needMustPeriod);
            // Threshold labels get a >= prefix, while the learner's own values below are shown
            // bare; for example, a 12 hour need reads >=12.0 next to a learner's 8.5.
            mRequiredCoursePeriodConditionTv.setText(">=" + needMustPeriodValue);

            //必修分数Condition
            double needMustScore = stageDetail.getNeedMustScore();
            String needMustScoreValue = new DecimalFormat("#0.0").format(needMustScore);
            mRequiredCourseScoreConditionTv.setText(">=" + needMustScoreValue);

            //我的必修学时
            double mustPeriod = stageDetail.getMustPeriod();
            String mustPeriodValue = new DecimalFormat("#0.0").format(mustPeriod);
            mMyRequiredCoursePeriodTv.setText(mustPeriodValue);

            //我的必修分数
            double mustScore = stageDetail.getMustScore();
            String mustScoreValue = new DecimalFormat("#0.0").format(mustScore);
            mMyRequiredCourseScoreTv.setText(mustScoreValue);
        }

        final boolean hadSetElectivePeriod = stageDetail.getHadSetElectivePeriod();
        final boolean hadSetElectiveScore = stageDetail.getHadSetElectiveScore();
        // Same rule as the required section, using the elective flags and the selective getters.
        if (!hadSetElectivePeriod && !hadSetElectiveScore) {
            mElectiveCourseLayout.setVisibility(View.GONE);
        } else {
            mElectiveCourseLayout.setVisibility(View.VISIBLE);
            //显示选修进度相关
            //选修学时Condition
            double needSelectivePeriod = stageDetail.getNeedSelectivePeriod();
            String needSelectivePeriodValue = new DecimalFormat("#0.0").format(needSelectivePeriod);
            mElectiveCoursePeriodConditionTv.setText(">=" + needSelectivePeriodValue);

            //选修分数Condition
            double needSelectiveScore = stageDetail.getNeedSelectiveScore();
            String needSelectiveScoreValue = new DecimalFormat("#0.0").format(needSelectiveScore);
            mElectiveCourseScoreConditionTv.setText(">=" + needSelectiveScoreValue);

            //我的选修学时
            double selectivePeriod = stageDetail.getSelectivePeriod();
            String selectivePeriodValue = new DecimalFormat("#0.0").format(selectivePeriod);
            mMyElectiveCoursePeriodTv.setText(selectivePeriodValue);

            //我的选修分数
            double selectiveScore = stageDetail.getSelectiveScore();
            String selectiveScoreValue = new DecimalFormat("#0.0").format(selectiveScore);
            mMyElectiveCourseScoreTv.setText(selectiveScoreValue);
        }

        //显示考试进度相关
        List<ExamInfo> stageExamList = stageDetail.getStageExamList();
        final boolean hadSetExamScore = stageDetail.getHadSetExamScore();
        if (hadSetExamScore) {
            mExamListView.setVisibility(View.VISIBLE);
            mExamListAdapter.updateData(stageExamList);
        } else {
            mExamListView.setVisibility(View.GONE);
        }
    }
}
