/*
 * Shows a course summary from the course data that newInstance stores as a serializable argument
 * and onCreate reads back. onCreateView inflates the layout, binds the view fields and calls
 * initComponents. initComponents fills each view from that data, putting placeholder or zero text
 * where values are missing and hiding empty intro sections. Tapping the title row toggles between
 * a collapsed state (intro hidden, title on one line) and an expanded one. A posted measurement of
 * the full title decides whether the toggle icon is shown. onDestroyView releases the bindings.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.view.FullyLinearLayoutManager;
import com.galmetra.android.defaults.els.adapter.ElsTeacherSeriesCourseAdapter;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;
import com.galmetra.android.defaults.els.presenter.ElsDetailSummaryPresenter;
import com.galmetra.android.defaults.els.view.ElsDetailSummaryView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ElsDetailSummaryFragment extends BaseMVPFragment<ElsDetailSummaryPresenter>
        implements ElsDetailSummaryView {

    @BindView(R.id.els_introduce_name_layout)
    RelativeLayout mNameLayout;
    @BindView(R.id.els_introduce_course_name)
    TextView mCourseNameTv;
    @BindView(R.id.els_introduce_expand_icon_iv)
    ImageView mExpandIcon;
    @BindView(R.id.els_intro_course_sense_layout)
    LinearLayout mCourseSenseLayout;
    @BindView(R.id.els_introduce_course_sense_tv)
    TextView mCourseSenseTv;
    @BindView(R.id.els_intro_course_object_layout)
    LinearLayout mCourseObjectLayout;
    @BindView(R.id.els_introduce_course_object_tv)
    TextView mCourseObjectTv;
    @BindView(R.id.els_intro_course_target_layout)
    LinearLayout mCourseTargetLayout;
    @BindView(R.id.els_introduce_course_target_tv)
    TextView mCourseTargetTv;
    @BindView(R.id.els_intro_introduction_layout)
    LinearLayout mIntroductionLayout;
    @BindView(R.id.els_introduce_course_ratingBar)
    TbcRatingBar mRatingBar;
    @BindView(R.id.els_introduce_evaluated_score_tv)
    TextView mEvaluateScoreTv;
    @BindView(R.id.els_introduce_study_number)
    TextView mStudyNumberTv;
    @BindView(R.id.els_introduce_term_of_praise_count)
    TextView mPraiseCountTv;
    @BindView(R.id.els_introduce_learn_time)
    TextView mLearnTimeTv;
    @BindView(R.id.els_introduce_teacher)
    TextView mTeacherTv;
    @BindView(R.id.els_introduce_credit)
    TextView mCreditTv;
    @BindView(R.id.els_introduce_term_of_completion)
    TextView mCompletionTv;
    /**
     * Set in onCreateView and used in onDestroyView; unbinding twice throws, so each view creation
     * must pair with one destruction.
     */
    Unbinder unbinder;
    @BindView(R.id.els_introduce_lecturer_series_recyclerView)
    RecyclerView mTeacherSeriesRecyclerView;
    @BindView(R.id.els_introduce_teacher_courses_layout)
    LinearLayout mTeacherCoursesLayout;
    /**
     * Holds 1 when the full title fits on one line and 2 when it needs more. It is set only inside
     * the runnable posted by measureLineCount.
     */
    private int mCourseNameTvHeight = 0;//课程名称TextView行数
    /**
     * Read by setIntroduceExpandState: true makes the next call collapse, false makes it expand,
     * and each call flips it.
     */
    private boolean mIntroduceExpanded = true;//课程介绍，非收起状态

    private ElsCourseInfo mCourseInfo;//课程信息
    private View mFragmentView;
    private ElsTeacherSeriesCourseAdapter mTeacherCourseAdapter;//系列课程适配器
    private List<TeacherListInfo> mTeacherListInfo;//讲师系列课程列表

    @Override
    protected ElsDetailSummaryPresenter initPresenter() {
        return new ElsDetailSummaryPresenter(this);
    }

    /**
     * The arguments bundle is kept when the system re-creates the fragment, which is why onCreate
     * reads the course from there and not from a field set here.
     */
    public static ElsDetailSummaryFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailSummaryFragment fragment = new ElsDetailSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", courseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires that the fragment was created with arguments, as newInstance does; otherwise
        // getArguments() returns null here.
        mCourseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.els_intro_fragment_new2, container, false);
        // Binding must come before initComponents, which writes to the bound views.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initComponents();
        return mFragmentView;
    }

    /**
     * 初始化控件方法
     */
    private void initComponents() {
        // Without a title, the name view keeps whatever text the layout gives it.
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getCourseTitle())) {
            mCourseNameTv.setText(mCourseInfo.getCourseTitle());
        }

        //设置课程名称点击监听，点击事件为收起和展开课程介绍
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntroduceExpandState();//设置课程介绍展开状态
            }
        });

        //课程信息处理和绘制
        String meaning = "";//课程含义
        String object = "";//课程适用对象
        String target = "";//课程目标

        //1.课程意义
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getMeaning())) {
            meaning = mCourseInfo.getMeaning();
        }

        // Each of the three intro sections is shown only when its text is non-empty; otherwise it
        // is set to GONE so it takes no space.
        if (StringUtils.isNotEmpty(meaning)) {
            mCourseSenseLayout.setVisibility(View.VISIBLE);
            mCourseSenseTv.setText(meaning);
        } else {
            mCourseSenseLayout.setVisibility(View.GONE);
        }

        //2.课程适用对象
        if (mCourseInfo != null) {
            object = mCourseInfo.getOrientObj();
        }
        if (StringUtils.isNotEmpty(object)) {
            mCourseObjectLayout.setVisibility(View.VISIBLE);
            mCourseObjectTv.setText(object);
        } else {
            mCourseObjectLayout.setVisibility(View.GONE);
        }
        //3.课程目标
        if (mCourseInfo != null) {
            target = mCourseInfo.getObjectives();
        }
        if (StringUtils.isNotEmpty(target)) {
            mCourseTargetLayout.setVisibility(View.VISIBLE);
            mCourseTargetTv.setText(target);
        } else {
            mCourseTargetLayout.setVisibility(View.GONE);
        }

        // True only when all three section texts count as empty to StringUtils.
        boolean hasNotIntroduce = StringUtils.isEmpty(meaning) && StringUtils.isEmpty(object)
                && StringUtils.isEmpty(target);//是否没有课程介绍
        // Called before the collapse at the end of this method, but the measurement itself runs
        // later, after layout.
        measureLineCount(mCourseNameTv, hasNotIntroduce);

        //课程标星
        if (mCourseInfo != null && mCourseInfo.getAvgPoint() != null) {
            Float stars = mCourseInfo.getAvgPoint();
            // Ratings above 5 are capped for both the bar and the label; for example 5.8 displays
            // as 5.0, while 4.25 displays unchanged.
            if (stars > 5) {
                stars = 5f;
            }
            mRatingBar.setRating(stars);
            mEvaluateScoreTv.setText(String.valueOf(stars));
        } else {
            mRatingBar.setRating(0);
            mEvaluateScoreTv.setText("0");
        }

        //讲师信息
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getTeacher())) {
            mTeacherTv.setText(ResourcesUtils.getString(R.string.els_lecturer, mCourseInfo
                    .getTeacher()));
        } else {
            mTeacherTv.setText(ResourcesUtils.getString(R.string.els_lecturer, getString(R.string
                    .els_teacher_null)));
        }

        //学习时长
        if (mCourseInfo != null && mCourseInfo.getCoursePeriod() != null) {
            // Missing teacher, period, credit and completion step all reuse the els_teacher_null
            // string inside their label's format.
            mLearnTimeTv.setText(getString(R.string.els_course_detail_learning_time, String
                    .valueOf(mCourseInfo.getCoursePeriod())));
        } else {
            mLearnTimeTv.setText(getString(R.string.els_course_detail_learning_time, getString(R
                    .string.els_teacher_null)));
        }

        //学习人数
        if (mCourseInfo != null && mCourseInfo.getSelectCount() != 0) {
            // A zero count and a missing course both end up printing 0.
            mStudyNumberTv.setText(String.valueOf(mCourseInfo.getSelectCount()));
        } else {
            mStudyNumberTv.setText("0");
        }

        //学分
        if (mCourseInfo != null && mCourseInfo.getScore() != null) {
            mCreditTv.setText(getString(R.string.els_course_detail_credit, String.valueOf
                    (mCourseInfo.getScore())));
        } else {
            mCreditTv.setText(getString(R.string.els_course_detail_credit, getString(R.string
                    .els_teacher_null)));
        }

        //点赞人数
        if (mCourseInfo != null && mCourseInfo.getPraiseCount() != null) {
            mPraiseCountTv.setText(String.valueOf(mCourseInfo.getPraiseCount()));
        } else {
            mPraiseCountTv.setText("0");
        }

        //完成条件
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getStepToGetScore())) {
            // Three known step codes map to localized labels; any other non-empty code is inserted
            // raw into the condition text.
            if ("COURSE_COURSE_STUDY".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                        getString(R.string.course_study)));
            } else if ("COURSE_EVALUATE".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                        getString(R.string.course_evaluate)));
            } else if ("COURSE_EXAM".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                        getString(R.string.test_after_class)));
            } else {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                        mCourseInfo.getStepToGetScore()));
            }
        } else {
            mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                    getString(R.string.els_teacher_null)));
        }

        //系列课程
        if (mCourseInfo != null && mCourseInfo.getTeacherList() != null && mCourseInfo
                .getTeacherList().size() > 0) {
            // Reached only for a non-empty teacher list; otherwise the section keeps its
            // visibility from the layout, and no adapter is attached.
            mTeacherCoursesLayout.setVisibility(View.VISIBLE);
            mTeacherListInfo = mCourseInfo.getTeacherList();
            mTeacherSeriesRecyclerView.setFocusable(false);
            LinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
            mTeacherSeriesRecyclerView.setLayoutManager(layoutManager);
            // The adapter receives this fragment and the same list object held in
            // mTeacherListInfo.
            mTeacherCourseAdapter = new ElsTeacherSeriesCourseAdapter(this, mTeacherListInfo);
            mTeacherSeriesRecyclerView.setAdapter(mTeacherCourseAdapter);
        }
        // Because mIntroduceExpanded starts true, this first call collapses the intro and the
        // title to one line and leaves the flag false, so the first tap expands.
        setIntroduceExpandState();//设置课程介绍展开状态
    }

    /**
     * 根据课程名称行数设置展开图标是否显示
     *
     * @param content          显示的TextView
     * @param hasNotIntroduce  是否没有课程介绍
     */
    private void measureLineCount(final TextView content, final boolean hasNotIntroduce) {
        // Posted because the view's width is only known after layout. By then initComponents has
        // collapsed the name to one line, so the full text is laid out again at that width without
        // the limit to count its lines.
        content.post(new Runnable() {
            @Override
            public void run() {
                // The space for text is the view width minus the compound paddings, floored at 0
                // so StaticLayout never gets a negative width.
                int textWidth = Math.max(0, content.getWidth() - content.getCompoundPaddingLeft() - content.getCompoundPaddingRight());
                // Laid out with no line limit. For example, a title needing three lines at this
                // width gives 3, which maps to 2 below, because any count above one means the
                // title wraps.
                final int currentLineCount = new StaticLayout(content.getText(), content.getPaint(), textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
                if (currentLineCount > 1) {
                    mCourseNameTvHeight = 2;
                } else {
                    mCourseNameTvHeight = 1;
                }
                // The icon is hidden only when the title fits on one line and there are no intro
                // sections, since toggling would then change nothing visible.
                if (mCourseNameTvHeight == 1 && hasNotIntroduce) {
                    mExpandIcon.setVisibility(View.GONE);
                } else {
                    mExpandIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置课程介绍展开状态
     */
    private void setIntroduceExpandState() {
        // A false flag means the view is currently collapsed, so this branch shows the intro, lets
        // the title use unlimited lines and switches to the up arrow.
        if (!mIntroduceExpanded) {//展开课程介绍
            mIntroductionLayout.setVisibility(View.VISIBLE);
            mCourseNameTv.setMaxLines(Integer.MAX_VALUE);
            mExpandIcon.setImageResource(R.drawable.els_introduce_expand_icon_up);
        } else {//收起课程介绍
            mIntroductionLayout.setVisibility(View.GONE);
            mCourseNameTv.setMaxLines(1);
            mExpandIcon.setImageResource(R.drawable.els_introduce_expand_icon_down);
        }
        // Flipped after the state is applied, so the flag records which action the next tap will
        // take.
        mIntroduceExpanded = !mIntroduceExpanded;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; calling unbind a second time for the
        // same binding would throw.
        unbinder.unbind();
    }
}
