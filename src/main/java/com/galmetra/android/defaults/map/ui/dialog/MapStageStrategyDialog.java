/*
 * Shows the rules for advancing past a stage: required-course, elective-course and final-exam
 * conditions built from string resources with one-decimal numbers, plus an optional study goal and
 * a free-text path rule. onCreate caches the views and setData fills them from a MapStageDetail,
 * so setData must follow creation of the dialog. Each part is shown or hidden by its own flag, or
 * by whether its text is empty.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.mc.character.StringUtils;

import java.text.DecimalFormat;

/**
 * 阶段能力路径进阶规则弹窗
 */
public class MapStageStrategyDialog extends Dialog {

    private TextView mRequiredCourseConditionTv;
    private TextView mElectiveCourseConditionTv;
    private TextView mExamConditionTv;

    private LinearLayout mStudyGoalLayout;
    private TextView mStudyGoalTv;

    private LinearLayout mPathRuleLayout;
    private TextView mPathRuleTv;

    public MapStageStrategyDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_stage_strategy_dialog);
        setComponents();
    }

    private void setComponents() {
        ImageView cancelBtn = (ImageView) findViewById(R.id.map_stage_strategy_dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Three condition lines, each a single TextView whose whole text comes from a formatted
        // resource string.
        mRequiredCourseConditionTv = (TextView) findViewById(R.id.map_stage_strategy_upgrade_condition_required_course_tv);
        mElectiveCourseConditionTv = (TextView) findViewById(R.id.map_stage_strategy_upgrade_condition_elective_course_tv);
        mExamConditionTv = (TextView) findViewById(R.id.map_stage_strategy_upgrade_condition_exam_tv);

        mStudyGoalLayout = (LinearLayout) findViewById(R.id.map_stage_study_goal_layout);
        mStudyGoalTv = (TextView) findViewById(R.id.map_stage_study_goal_tv);

        mPathRuleLayout = (LinearLayout) findViewById(R.id.map_stage_path_rule_layout);
        mPathRuleTv = (TextView) findViewById(R.id.map_stage_path_rule_tv);
    }

    /**
     * Visibility and text of every part are recomputed on each call from the given detail alone.
     */
    public void setData(MapStageDetail stageDetail) {
        final boolean hadSetMustPeriod = stageDetail.getHadSetMustPeriod();
        final boolean hadSetMustScore = stageDetail.getHadSetMustScore();
        // Hidden only when neither required-course requirement is set; otherwise the line shows
        // both score and period.
        if (!hadSetMustPeriod && !hadSetMustScore) {
            mRequiredCourseConditionTv.setVisibility(View.GONE);
        } else {
            mRequiredCourseConditionTv.setVisibility(View.VISIBLE);
            //显示必修升级条件
            //必修分数
            double needMustScoreDouble = stageDetail.getNeedMustScore();
            String needMustScore = new DecimalFormat("#0.0").format(needMustScoreDouble);
            //必修学时
            double needMustPeriodDouble = stageDetail.getNeedMustPeriod();
            String needMustPeriod = new DecimalFormat("#0.0").format(needMustPeriodDouble);

            // Score comes before period in the arguments, so the resource's placeholders must keep
            // that order; for example, score 60 and period 12 are passed as 60.0 and 12.0.
            mRequiredCourseConditionTv.setText(ResourcesUtils.getString(R.string.map_stage_strategy_reuired_course_condition, needMustScore,
                                                                       needMustPeriod));

        }

        final boolean hadSetElectivePeriod = stageDetail.getHadSetElectivePeriod();
        final boolean hadSetElectiveScore = stageDetail.getHadSetElectiveScore();
        // Unlike the required block, only visibility sits inside this branch; the elective text
        // below is formatted and set in either case.
        if (!hadSetElectivePeriod && !hadSetElectiveScore) {
            mElectiveCourseConditionTv.setVisibility(View.GONE);
        } else {
            mElectiveCourseConditionTv.setVisibility(View.VISIBLE);
        }
        //显示选修升级条件
        //选修分数
        double needSelectiveScoreDouble = stageDetail.getNeedSelectiveScore();
        String needSelectiveScore = new DecimalFormat("#0.0").format(needSelectiveScoreDouble);
        //选修学时
        double needSelectivePeriodDouble = stageDetail.getNeedSelectivePeriod();
        String needSelectivePeriod = new DecimalFormat("#0.0").format(needSelectivePeriodDouble);

        // Score then period again, matching the required-course call.
        mElectiveCourseConditionTv.setText(ResourcesUtils.getString(R.string.map_stage_strategy_elective_course_condition,
                                                                   needSelectiveScore,
                                                                   needSelectivePeriod));

        //显示结业考试条件
        final boolean hadSetExamScore = stageDetail.getHadSetExamScore();
        // Only visibility depends on the exam flag; the pass score text below is set in either
        // case.
        if (hadSetExamScore) {
            mExamConditionTv.setVisibility(View.VISIBLE);
        } else {
            mExamConditionTv.setVisibility(View.GONE);
        }

        double examPassScoreDouble = stageDetail.getExamPassScore();
        // Same one-decimal format; for example, a pass score of 80 is shown as 80.0.
        String examPassScore = new DecimalFormat("#0.0").format(examPassScoreDouble);

        mExamConditionTv.setText(ResourcesUtils.getString(R.string.map_stage_strategy_exam_condition,
                                                         examPassScore));

        //显示学习目标
        String studyObjective = stageDetail.getStudyObjective();
        // An objective that StringUtils.isEmpty rejects hides the whole goal layout, not only its
        // TextView.
        if (StringUtils.isEmpty(studyObjective)) {
            mStudyGoalLayout.setVisibility(View.GONE);
        } else {
            mStudyGoalLayout.setVisibility(View.VISIBLE);
            mStudyGoalTv.setText(studyObjective);
        }

        //显示进阶规则
        String pathRule = stageDetail.getComments();
        // The path rule text comes from the detail's comments field and follows the same empty
        // check as the study goal.
        if (StringUtils.isEmpty(pathRule)) {
            mPathRuleLayout.setVisibility(View.GONE);
        } else {
            mPathRuleLayout.setVisibility(View.VISIBLE);
            mPathRuleTv.setText(pathRule);
        }
    }
}
