/*
 * Shows a course's introduction details in a fragment. The course info must arrive through
 * setElsCourseDetailPresenter before the view is created, because onCreateView runs initData,
 * initView and initCourseStatus once, and initView reads it then, using placeholder text for any
 * field that is null or absent. Tapping the name row toggles between a collapsed name with the
 * introduction hidden and a full name with the introduction shown; mIntroduceExpanded carries that
 * state between calls. A posted layout check on the course name then decides whether the expand
 * icon is shown. When the course has teachers, their series courses are listed in a RecyclerView.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.view.FullyLinearLayoutManager;
import com.galmetra.android.defaults.els.adapter.ElsTeacherSeriesCourseAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * Uses ElsCourseInfoPresenter as its MVP presenter and takes that presenter's callbacks through
 * ElsCourseInfoView; only showOpenPhoneCourseStudyRecord among them touches state here.
 */
public class ElsDetailIntroduceFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    /**
     * Root view inflated in onCreateView; every findViewById in initView goes through it, so
     * initView can only run after inflation.
     */
    View fragmentView;
    private TextView courseNameText;
    private TextView creditText;
    private TbcRatingBar ratingBar;
    private TextView courseTeacherText;
    private TextView learnTimeText;
    private TextView studyNumberText;
    private TextView termOfCompletionText;
    private LinearLayout mIntroduceLayout;
    private ImageView mExpandBtn;
    private LinearLayout courseSenseLayout;
    private LinearLayout courseObjectLayout;
    private LinearLayout courseTargetLayout;
    private TextView senseContentText;
    private TextView objectContentText;
    private TextView targetContentText;
    private LinearLayout mTeacherCoursesLayout;
    private RecyclerView recyclerView;
    private TextView praiseCount;
    Fragment fragment;
    private TextView mEvaluateScoreTv;
    /**
     * Starts true so that the setIntroduceExpandState call at the end of initView takes the
     * collapse branch; after each call it matches what is on screen.
     */
    private boolean mIntroduceExpanded = true;
    /**
     * Holds 1 for a one-line name and 2 for anything longer, not the real line count.
     */
    private int mCourseNameTvHeight = 0;
    private ElsCourseDetailPresenter elsCourseDetailPresenter;
    ElsTeacherSeriesCourseAdapter adapter;
    List<TeacherListInfo> listInfo;
    ElsCourseInfo elsCourseInfo;
    View top_course_view;

    /**
     * Call this before the fragment's view is created: initView reads elsCourseInfo only once, and
     * a null value makes every field show its fallback text.
     */
    public void setElsCourseDetailPresenter(ElsCourseDetailPresenter elsCourseDetailPresenter, ElsCourseInfo mElsCourseInfo) {
        this.elsCourseDetailPresenter = elsCourseDetailPresenter;
        this.elsCourseInfo = mElsCourseInfo;
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        // The presenter gets this fragment as its view, so its results come back through the
        // ElsCourseInfoView methods below.
        return new ElsCourseInfoPresenter(this);
    }

    public static ElsDetailIntroduceFragment newInstance() {
        ElsDetailIntroduceFragment fragment = new ElsDetailIntroduceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.els_intro_fragment_new2, container, false);
        initComponents();
        return fragmentView;
    }

    private void initComponents() {
        // initData runs first so that fragment is set before any view is bound.
        initData();
        initView();
        initCourseStatus();
    }

    private void initView() {
        RelativeLayout nameLayout = (RelativeLayout) fragmentView.findViewById(R.id.els_introduce_name_layout);
        // Each tap on the name row flips between the collapsed and expanded states.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntroduceExpandState();
            }
        });
        courseNameText = (TextView) fragmentView.findViewById(R.id.els_introduce_course_name);
        mExpandBtn = (ImageView) fragmentView.findViewById(R.id.els_introduce_expand_icon_iv);
        mIntroduceLayout = (LinearLayout) fragmentView.findViewById(R.id.els_intro_introduction_layout);
        creditText = (TextView) fragmentView.findViewById(R.id.els_introduce_credit);
        ratingBar = (TbcRatingBar) fragmentView.findViewById(R.id.els_introduce_course_ratingBar);
        mEvaluateScoreTv = (TextView) fragmentView.findViewById(R.id.els_introduce_evaluated_score_tv);
        courseTeacherText = (TextView) fragmentView.findViewById(R.id.els_introduce_teacher);
        learnTimeText = (TextView) fragmentView.findViewById(R.id.els_introduce_learn_time);
        studyNumberText = (TextView) fragmentView.findViewById(R.id.els_introduce_study_number);
        termOfCompletionText = (TextView) fragmentView.findViewById(R.id.els_introduce_term_of_completion);
        praiseCount = (TextView) fragmentView.findViewById(R.id.els_introduce_term_of_praise_count);
        mTeacherCoursesLayout = (LinearLayout) fragmentView.findViewById(R.id.els_introduce_teacher_courses_layout);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.els_introduce_lecturer_series_recyclerView);
        // The title is only set when it is non-empty; otherwise the name view keeps whatever text
        // the layout gives it.
        if (elsCourseInfo != null) {
            if (StringUtils.isNotEmpty(elsCourseInfo.getCourseTitle())) {
                courseNameText.setText(elsCourseInfo.getCourseTitle());
            }
        }
        LinearLayout courseSenseLayout = (LinearLayout) fragmentView.findViewById(R.id.els_intro_course_sense_layout);
        TextView courseSenseTv = (TextView) fragmentView.findViewById(R.id.els_introduce_course_sense_tv);
        // Starts empty so that a null info object or an empty meaning both hide the section, and
        // the same value is reused below to decide hasNotIntroduce.
        String meaning = "";
        if (elsCourseInfo != null) {
            if (StringUtils.isNotEmpty(elsCourseInfo.getMeaning())) {
                meaning = elsCourseInfo.getMeaning();
            }
        }
        if (StringUtils.isNotEmpty(meaning)) {
            courseSenseLayout.setVisibility(View.VISIBLE);
            courseSenseTv.setText(meaning);
        } else {
            courseSenseLayout.setVisibility(View.GONE);
        }
        LinearLayout courseObjectLayout = (LinearLayout) fragmentView.findViewById(R.id.els_intro_course_object_layout);
        TextView courseObjectTv = (TextView) fragmentView.findViewById(R.id.els_introduce_course_object_tv);
        String object = elsCourseInfo != null ? elsCourseInfo.getOrientObj() : "";
        if (StringUtils.isNotEmpty(object)) {
            courseObjectLayout.setVisibility(View.VISIBLE);
            courseObjectTv.setText(object);
        } else {
            courseObjectLayout.setVisibility(View.GONE);
        }
        LinearLayout courseTargetLayout = (LinearLayout) fragmentView.findViewById(R.id.els_intro_course_target_layout);
        TextView courseTargetTv = (TextView) fragmentView.findViewById(R.id.els_introduce_course_target_tv);
        String target = elsCourseInfo != null ? elsCourseInfo.getObjectives() : "";
        if (StringUtils.isNotEmpty(target)) {
            courseTargetLayout.setVisibility(View.VISIBLE);
            courseTargetTv.setText(target);
        } else {
            courseTargetLayout.setVisibility(View.GONE);
        }
        // Ends true only when meaning, object and target are all empty. For example, an empty
        // meaning with a non-empty target falls through to the third branch and leaves it false.
        boolean hasNotIntroduce = false;
        if (StringUtils.isNotEmpty(meaning)) {

        } else if (StringUtils.isNotEmpty(object)) {

        } else if (StringUtils.isNotEmpty(target)) {

        } else {
            hasNotIntroduce = true;
        }
        // Queues the line check now, but it runs after this method has finished, so it sees the
        // name after the collapse at the end of initView.
        measureLineCount(courseNameText, hasNotIntroduce);
        if (elsCourseInfo != null) {
            if (elsCourseInfo.getAvgPoint() != null) {
                Float avgPoint = elsCourseInfo.getAvgPoint();
                // Scores above 5.00 are capped so the bar and the label agree. For example, 5.3
                // becomes 5.0, and the label reads "5.0" from String.valueOf.
                if (avgPoint > 5.00f) {
                    avgPoint = 5.00f;
                }
                ratingBar.setRating(avgPoint);
                mEvaluateScoreTv.setText(String.valueOf(avgPoint));
            } else {
                // A missing average shows an empty bar and the label "0".
                ratingBar.setRating(0.00f);
                mEvaluateScoreTv.setText("0");
            }
        } else {
            ratingBar.setRating(0.00f);
            mEvaluateScoreTv.setText("0");
        }
        if (elsCourseInfo != null) {
            if (StringUtils.isNotEmpty(elsCourseInfo.getTeacher())) {
                // The teacher name is placed into the els_lecturer format string; when it is
                // missing, the els_teacher_null text takes its place in the same format.
                courseTeacherText.setText(ResourcesUtils.getString(R.string.els_lecturer, elsCourseInfo.getTeacher()));
            } else {
                courseTeacherText.setText(ResourcesUtils.getString(R.string.els_lecturer, getString(R.string.els_teacher_null)));
            }
        } else {
            courseTeacherText.setText(ResourcesUtils.getString(R.string.els_lecturer, getString(R.string.els_teacher_null)));
        }
        if (elsCourseInfo != null) {
            if (elsCourseInfo.getCoursePeriod() != null) {
                // The course period is turned into text with String.valueOf and placed in the
                // learning time format; a null period uses the els_teacher_null text instead.
                learnTimeText.setText(getString(R.string.els_course_detail_learning_time_old, String.valueOf(elsCourseInfo.getCoursePeriod())));
            } else {
                learnTimeText.setText(getString(R.string.els_course_detail_learning_time_old, getString(R.string.els_teacher_null)));
            }
        } else {
            learnTimeText.setText(getString(R.string.els_course_detail_learning_time_old, getString(R.string.els_teacher_null)));
        }

        if (elsCourseInfo != null) {
            // A count of zero shows the els_zero string resource instead of the digit, and a
            // missing info object does the same.
            if (elsCourseInfo.getSelectCount() != 0) {
                studyNumberText.setText(String.valueOf(elsCourseInfo.getSelectCount()));
            } else {
                studyNumberText.setText(getString(R.string.els_zero));
            }
        } else {
            studyNumberText.setText(getString(R.string.els_zero));
        }
        if (elsCourseInfo != null) {
            if (elsCourseInfo.getScore() != null) {
                creditText.setText(getString(R.string.els_course_detail_credit_old, String.valueOf(elsCourseInfo.getScore())));
            } else {
                creditText.setText(getString(R.string.els_course_detail_credit_old, getString(R.string.els_teacher_null)));
            }
        } else {
            creditText.setText(getString(R.string.els_course_detail_credit_old, getString(R.string.els_teacher_null)));
        }
        if (elsCourseInfo != null) {
            if (elsCourseInfo.getPraiseCount() != null) {
                // A null praise count shows "0"; otherwise the count is shown as plain digits.
                praiseCount.setText(String.valueOf(elsCourseInfo.getPraiseCount()));
            } else {
                praiseCount.setText("0");
            }
        } else {
            praiseCount.setText("0");
        }
        if (elsCourseInfo != null) {
            if (StringUtils.isNotEmpty(elsCourseInfo.getStepToGetScore())) {
                // Three known step codes are mapped to localized labels, each placed in the
                // els_complete_condition format string.
                if ("COURSE_COURSE_STUDY".equals(elsCourseInfo.getStepToGetScore())) {
                    termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.course_study)));
                } else if ("COURSE_EVALUATE".equals(elsCourseInfo.getStepToGetScore())) {
                    termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.course_evaluate)));
                } else if ("COURSE_EXAM".equals(elsCourseInfo.getStepToGetScore())) {
                    termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.test_after_class)));
                } else {
                    // Any other non-empty step code is shown as its raw value inside the same
                    // format.
                    termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, elsCourseInfo.getStepToGetScore()));
                }
            } else {
                termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.els_teacher_null)));
            }
        } else {
            termOfCompletionText.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.els_teacher_null)));
        }
        if (elsCourseInfo != null) {
            // The teacher section is made visible and filled only for a non-null, non-empty list.
            // Otherwise its visibility is left as the inflated layout sets it.
            if (elsCourseInfo.getTeacherList() != null && elsCourseInfo.getTeacherList().size() > 0) {
                mTeacherCoursesLayout.setVisibility(View.VISIBLE);
                listInfo = elsCourseInfo.getTeacherList();
                // Keeps the list from taking focus.
                recyclerView.setFocusable(false);
                LinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                // The adapter gets this fragment and the same list kept in listInfo.
                adapter = new ElsTeacherSeriesCourseAdapter(this, listInfo);
                recyclerView.setAdapter(adapter);
            }
        }
        // The first call collapses the view: the introduction is hidden, the name is held to one
        // line, and mIntroduceExpanded becomes false.
        setIntroduceExpandState();
    }

    // Hides the expand icon when the course name fits on one line and there is no introduction to show
    private void measureLineCount(TextView courseNameText, boolean hasNotIntroduce) {
        final boolean finalHasNotIntroduce = hasNotIntroduce;
        final TextView content = courseNameText;
        // getLineCount is only meaningful after layout, so the check runs in a posted Runnable
        // once the TextView has been laid out. It runs after initView has already collapsed the
        // name to one line, so the full text is laid out again at the view's width without that
        // limit to count its lines.
        courseNameText.post(new Runnable() {
            @Override
            public void run() {
                // The usable text width is the view width minus the left and right compound
                // padding. For example, 600 minus 20 and 20 gives 580; Math.max keeps it at 0 when
                // the view has not yet been measured.
                int textWidth = Math.max(0, content.getWidth() - content.getCompoundPaddingLeft() - content.getCompoundPaddingRight());
                int currentLineCount = new StaticLayout(content.getText(), content.getPaint(), textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
                // Any name that wraps past one line is recorded as 2.
                if (currentLineCount > 1) {
                    mCourseNameTvHeight = 2;
                } else {
                    mCourseNameTvHeight = 1;
                }
                // The icon is hidden only when the name fits on one line and there is no
                // introduction, because toggling would then change nothing visible. A long name
                // alone keeps it, because expanding still removes the one-line limit.
                if (mCourseNameTvHeight == 1 && finalHasNotIntroduce) {
                    mExpandBtn.setVisibility(View.GONE);
                } else {
                    mExpandBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Expands when the flag is false, showing the introduction with no line limit on the name.
     * Collapses when it is true, hiding the introduction with a one-line name. The flag is then
     * inverted so the next call goes the other way.
     */
    private void setIntroduceExpandState() {
        if (!mIntroduceExpanded) {
            mIntroduceLayout.setVisibility(View.VISIBLE);
            courseNameText.setMaxLines(Integer.MAX_VALUE);
        } else {
            mIntroduceLayout.setVisibility(View.GONE);
            courseNameText.setMaxLines(1);
        }
        mIntroduceExpanded = !mIntroduceExpanded;
    }

    private void initData() {
        // Stores this fragment in the fragment field.
        fragment = this;
    }

    private void initCourseStatus() {
    }


    private void unSelectedCourse() {
    }

    @Override
    public void showCourseInfo(ElsCourseInfo mElsCourseInfo) {
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification whetherLoadCourse) {
    }

    @Override
    public void showApplyCourse() {
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {
        // Replaces the info that initView reads; the views bound in initView are only rebuilt when
        // onCreateView runs again.
        this.elsCourseInfo = openPhoneCourseStudyRecord;
        initCourseStatus();
    }


}
