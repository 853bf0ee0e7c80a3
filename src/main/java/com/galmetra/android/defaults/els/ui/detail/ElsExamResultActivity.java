/*
 * Shows the outcome of a course exam: the score, how many questions were answered correctly out of
 * the total, a comment line, and buttons to leave, retake or review answers. onCreate runs
 * initData, initView and init in that order, and the "isBefore" extra picks the mode. In pre-test
 * mode everything comes from the paper passed in the intent. In post-test mode the paper is
 * fetched with "examine_answer" and forAfter then sets the pass or fail styling and the makeup
 * flow. The makeup confirmation fetches a fresh paper with "examine_paper", clears its answer
 * flags and hands it to ElsAfterCourseActivity.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.ElsExamSheetAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class ElsExamResultActivity extends BaseAppCompatActivity {

    private TextView els_exam_score;//考试分数
    private TextView els_true_question;//正确问题数量
    private TextView els_total_question;//全部问题数量
    private GridView answer_sheet_grid;//答案
    private TextView els_start_course;//开始课程（补考）
    private TextView els_discuss_user;
    private ElsExamSheetAdapter examSheetAdapter;
    /**
     * Questions that are counted and given to the grid adapter; in pre-test mode they come from
     * the intent paper, in post-test mode from the fetched paper, and loadExamPaperSuccess
     * replaces them again.
     */
    private List<OpenCourseQuestion> openCourseQuestions;
    private ImageView dis_return_btn;
    private TextView els_search_answer;
    /**
     * Paper received in the intent; initData dereferences it at once, so the extra must be
     * present. loadExamPaperSuccess later replaces it with the freshly loaded makeup paper.
     */
    private OpenCoursePaper openCoursePaper;
    private Boolean isBefore;//前测还是后测
    /**
     * Paper fetched with "examine_answer" in post-test mode; it stays null in pre-test mode and is
     * the source of the pass flag, makeup percent, makeup count and remaining makeup count.
     */
    private OpenCoursePaper openCoursePaperSubmit;
    private List<OpenCourseQuestion> openCourseQuestionList;
    private boolean showRightAnswer;//是否显示标准答案
    /**
     * Sent back to the caller as "passCount"; it stays 10 unless setAfterDialog overwrites it with
     * the remaining makeup count.
     */
    private int passCount = 10;
    private String id;
    /**
     * Score from the intent; it is multiplied by percent for the reward dialog and forwarded
     * unchanged to ElsAfterCourseActivity.
     */
    private double score;
    private String userId;
    private TextView els_exam_title;
    /**
     * Holds the "COURSE_EXAM" extra; the reward dialog and the forwarded extra depend on it
     * equalling "COURSE_EXAM".
     */
    private String isStepToGetScore;
    /**
     * Makeup percent as a fraction, for example "80" gives 0.8; an empty value gives 1, so the
     * full score is used.
     */
    private double percent;
    /**
     * Optional submit result from the intent; when present, its score, comment and pass flag are
     * preferred over the paper's.
     */
    private OpenCoursePaperSubmitResult openCoursePaperSubmitResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");

        setContentView(R.layout.activity_els_exam_result);

        // initData must run first, because init reads isBefore, id and the papers that it fills
        // in.
        initData();

        initView();

        init();
    }

    private void initData() {
        Intent intent = getIntent();
        openCoursePaperSubmitResult = (OpenCoursePaperSubmitResult) intent.getSerializableExtra("openCoursePaperSubmitResult");
        openCoursePaper = (OpenCoursePaper) intent.getSerializableExtra("openCoursePaper");
        showRightAnswer = intent.getBooleanExtra("showRightAnswer", true);

        if (StringUtils.isEmpty(openCoursePaper.getMakeupPercent())) {
            percent = 1;
        } else {
            // parseDouble throws on a non-numeric percent, so the string must hold a plain number
            // such as "80".
            percent = Double.parseDouble(openCoursePaper.getMakeupPercent()) / 100;
        }
        isBefore = intent.getBooleanExtra("isBefore", false);
        id = intent.getStringExtra("courseId");
        score = intent.getDoubleExtra("score", 0);
        isStepToGetScore = intent.getStringExtra("COURSE_EXAM");
        // In post-test mode the question list stays null until the network response arrives in
        // init.
        if (isBefore) {
            openCourseQuestions = openCoursePaper.getQuestions();
        }
    }


    private void initView() {
        els_exam_score = (TextView) findViewById(R.id.els_exam_score);
        els_true_question = (TextView) findViewById(R.id.els_true_question);
        els_total_question = (TextView) findViewById(R.id.els_total_question);
        answer_sheet_grid = (GridView) findViewById(R.id.answer_sheet_grid);
        // INVISIBLE hides the grid but keeps its space in the layout; no later step in this class
        // changes its visibility.
        answer_sheet_grid.setVisibility(View.INVISIBLE);
        els_start_course = (TextView) findViewById(R.id.els_start_course);
        els_discuss_user = (TextView) findViewById(R.id.els_discuss_user);
        dis_return_btn = (ImageView) findViewById(R.id.return_btn);
        els_search_answer = (TextView) findViewById(R.id.els_search_answer);
        els_exam_title = (TextView) findViewById(R.id.els_exam_title);

    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Result code 510 carries passCount, so the caller can read the remaining makeup count, or 10
     * if no failed post-test was shown.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("passCount", passCount);
        setResult(510, intent);
        finish();
    }

    private void init() {
        dis_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        if (isBefore) {

            // Without a submit result, the comment and score come from the intent paper. Otherwise
            // they come from the result, and the result's score is copied into the paper, so the
            // paper sent to the question screen carries it.
            if (openCoursePaperSubmitResult == null) {
                els_discuss_user.setText(openCoursePaper.getPretestComment());
                els_exam_score.setText(getScore("" + ElsNativeUtil.getScore(String.valueOf(openCoursePaper.getScore()))));
            } else {
                els_discuss_user.setText(openCoursePaperSubmitResult.getPretestComment());
                els_exam_score.setText(getScore("" + ElsNativeUtil.getScore(String.valueOf(openCoursePaperSubmitResult.getScore()))));
                // The score is converted to a Float through its string form.
                openCoursePaper.setScore(Float.valueOf(String.valueOf(openCoursePaperSubmitResult.getScore())));
            }
            els_start_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            // In pre-test mode, tapping a grid cell reopens the question screen at that position
            // with the same paper and closes this screen.
            answer_sheet_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ElsExamResultActivity.this, ElsExamQuestionActivity.class);
                    intent.putExtra("openCoursePaper", openCoursePaper);
                    intent.putExtra("pos", position);
                    intent.putExtra("isBefore", true);
                    startActivity(intent);
                    ElsExamResultActivity.this.finish();
                }
            });
            els_start_course.setVisibility(View.VISIBLE);
            // This replaces the listener set just above; both only call finishActivity.
            els_start_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finishActivity();
                }
            });
            // Only the correct count is always written; the total is set only when the question
            // list is non-null.
            els_true_question.setText("" + getTureAnswer());
            if (openCourseQuestions != null) {
                els_total_question.setText(getString(R.string.total_exam, openCourseQuestions.size()));
            }

            examSheetAdapter = new ElsExamSheetAdapter(ElsExamResultActivity.this, openCourseQuestions);
            answer_sheet_grid.setAdapter(examSheetAdapter);

        } else {
            //请求后测数据
            ElsService elsService = ServiceManager.getService(ElsService.class);
            // Post-test data is requested from the server; the views are filled in onNext after
            // the schedulers from RxJavaUtil deliver it.
            Observable<ResponseModel<OpenCoursePaper>> observable = elsService.loadExamPaper(id, "examine_answer");
            observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaper>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the error goes to ThrowableUtil, and the count, grid and score
                    // views keep their layout defaults.
                    ThrowableUtil.throwableToAppErrorInfo(e);
                }

                @Override
                public void onNext(OpenCoursePaper openCoursePaper) {
                    // The parameter shadows the openCoursePaper field, so the field keeps the
                    // intent paper here.
                    openCoursePaperSubmit = openCoursePaper;
                    openCourseQuestions = openCoursePaperSubmit.getQuestions();
                    openCourseQuestionList = openCoursePaperSubmit.getQuestions();
                    // The server's standard-answer flag overrides the intent extra; forAfter reads
                    // it to show or hide the answer button.
                    showRightAnswer = openCoursePaperSubmit.getStandardAnswer();
                    els_true_question.setText("" + getTureAnswer());
                    if (openCourseQuestions != null) {
                        els_total_question.setText(getString(R.string.total_exam, openCourseQuestions.size()));
                    }

                    examSheetAdapter = new ElsExamSheetAdapter(ElsExamResultActivity.this, openCourseQuestions);
                    answer_sheet_grid.setAdapter(examSheetAdapter);
                    // forAfter reads openCoursePaperSubmit, so it can only run after this
                    // assignment.
                    forAfter();
                }
            });
        }
    }

    private void forAfter() {
        els_exam_title.setText(R.string.exam_result);
        // In post-test mode the grid cells get a listener that does nothing.
        answer_sheet_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // With a submit result, the score and pass flag come from it. A null pass flag is treated
        // as a fail.
        if (openCoursePaperSubmitResult != null) {
            els_exam_score.setText(getScore("" + openCoursePaperSubmitResult.getScore()));
            if (openCoursePaperSubmitResult.getPassed() != null && openCoursePaperSubmitResult.getPassed()) {
                els_start_course.setVisibility(View.GONE);
                els_exam_score.setTextColor(getResources().getColor(R.color.color_679FE4));
                els_discuss_user.setText(R.string.pass_exam_content);
                if (StringUtils.isNotEmpty(isStepToGetScore) && isStepToGetScore.equals("COURSE_EXAM")) {
                    // The reward amount is score times percent, for example 50 with percent 0.8
                    // gives 40.
                    final ElsSuccessDialog tbcShowDialog = new ElsSuccessDialog(ElsExamResultActivity.this, score * percent, openCoursePaperSubmitResult.getTransAmount(), openCoursePaperSubmitResult.getCoinAmount(), ResourcesUtils.getString(R.string.i_know_that));
                    tbcShowDialog.show();
                    tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                }

            } else {
                setAfterDialog();
                els_exam_score.setTextColor(getResources().getColor(R.color.color_FD3259));
            }
        } else {
            // Without a submit result, the score shown is the intent paper's, while the pass flag
            // comes from the fetched post-test paper.
            els_exam_score.setText(getScore("" + openCoursePaper.getScore()));
            if (openCoursePaperSubmit.getPassed() != null && openCoursePaperSubmit.getPassed()) {
                els_start_course.setVisibility(View.GONE);
                els_exam_score.setTextColor(getResources().getColor(R.color.color_679FE4));
                els_discuss_user.setText(R.string.pass_exam_content);
            } else {
                els_exam_score.setTextColor(getResources().getColor(R.color.color_FD3259));
                setAfterDialog();
            }
        }
        els_start_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The percent text defaults to "100" when the fetched paper has none, and is
                // inserted into the make_up_precent string for the confirmation dialog.
                String precent = openCoursePaperSubmit.getMakeupPercent();
                if (StringUtils.isEmpty(openCoursePaperSubmit.getMakeupPercent())) {
                    precent = "100";
                }
                String content = ResourcesUtils.getString(R.string.make_up_precent, precent);
                final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsExamResultActivity.this, content, getString(R.string.ok));
                tbcShowDialog.show();
                tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                    }
                });
                // Confirming closes the dialog and requests the makeup paper; request errors are
                // ignored, so the screen simply stays as it is.
                tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        tbcShowDialog.dismiss();

                        ElsService elsService = ServiceManager.getService(ElsService.class);
                        Observable<ResponseModel<OpenCoursePaper>> observable = elsService.loadExamPaper(id, "examine_paper");
                        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaper>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(OpenCoursePaper openCoursePaper) {
                                loadExamPaperSuccess(openCoursePaper);
                            }
                        });
                    }
                });

            }
        });
        // The answer button appears only when the server's standard-answer flag is true.
        if (showRightAnswer) {
            els_search_answer.setVisibility(View.VISIBLE);
            els_search_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The review opens at question 0 with the openCoursePaper field and without
                    // the isBefore extra.
                    Intent intent = new Intent(ElsExamResultActivity.this, ElsExamQuestionActivity.class);
                    intent.putExtra("openCoursePaper", openCoursePaper);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                }
            });
        } else {
            els_search_answer.setVisibility(View.GONE);
        }
    }

    /**
     * 针对处理分数
     *
     * @param score
     */
    private String getScore(String score) {
        // Only strings containing a dot are reformatted to two decimals: "85.5" becomes "85.50"
        // and "0.0" becomes "0.00", then "0". Whole numbers such as "90" pass through unchanged.
        if (score.contains(".")) {
            DecimalFormat df = new DecimalFormat("0.00");
            score = df.format(Double.valueOf(score));
            if (score.equals("0.00")) {
                score = "0";
            }
        }

        return score;
    }

    /**
     * 请求后测数据成功
     * @param openCoursePaper
     */
    private void loadExamPaperSuccess(OpenCoursePaper openCoursePaper) {
        // The fresh paper takes the makeup percent and count from the post-test paper, because the
        // next screen reads them from the paper it receives.
        this.openCoursePaper = openCoursePaper;
        openCourseQuestions = openCoursePaper.getQuestions();
        openCoursePaper.setMakeupPercent(openCoursePaperSubmit.getMakeupPercent());
        openCoursePaper.setMakeupCount(openCoursePaperSubmit.getMakeupCount());
        // Only flags that are true are reset to null; false flags stay false. Each question's item
        // list must be non-null for this loop.
        for (int i = 0; i < openCourseQuestions.size(); i++) {
            if (openCourseQuestions.get(i).getCorrect() != null && openCourseQuestions.get(i).getCorrect()) {
                openCourseQuestions.get(i).setCorrect(null);
            }
            for (int j = 0; j < openCourseQuestions.get(i).getQuestionItems().size(); j++) {
                OpenCourseQuestionItem openCourseQuestionItem = openCourseQuestions.get(i).getQuestionItems().get(j);
                if (openCourseQuestionItem.getSelected() != null && openCourseQuestionItem.getSelected()) {
                    openCourseQuestionItem.setSelected(null);
                }
            }
        }
        // The makeup screen gets the course id, the makeup count, the original score and the
        // cleaned paper, and this screen closes so that back does not return here.
        Intent intent = new Intent(ElsExamResultActivity.this, ElsAfterCourseActivity.class);
        intent.putExtra("courseId", id);
        if (StringUtils.isNotEmpty(isStepToGetScore) && isStepToGetScore.equals("COURSE_EXAM")) {
            intent.putExtra("COURSE_EXAM", isStepToGetScore);
        }
        intent.putExtra("makeUp", openCoursePaper.getMakeupCount());
        intent.putExtra("score", score);
        intent.putExtra("openCoursePaper", openCoursePaper);
        startActivity(intent);
        ElsExamResultActivity.this.finish();
    }

    private void setAfterDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The remaining makeup count from the post-test paper also becomes the value returned to
        // the caller.
        passCount = openCoursePaperSubmit.getLeftMakeupCount();
        // A value of -1 shows the generic can-make-up text with no count. Any other value is
        // inserted into make_up_count and coloured red.
        if (passCount == -1) {
            els_discuss_user.setText(getString(R.string.exam_not_passed) + "\n" + getString(R.string.can_make_up));
        } else {
            SpannableString spannableString = new SpannableString(getString(R.string.make_up_count, String.valueOf(passCount)));
            // The red span starts at the first occurrence of the count's digits in the formatted
            // text. For example, a count of 3 colours one character starting at indexOf("3").
            spannableString.setSpan(redSpan, spannableString.toString().indexOf("" + passCount), spannableString.toString().indexOf("" + passCount) + String.valueOf(passCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(getString(R.string.exam_not_passed) + "\n");
            builder.append(spannableString);
            els_discuss_user.setText(builder);
        }
        els_start_course.setVisibility(View.VISIBLE);
        // The makeup button is hidden only when no attempts remain; -1 and positive counts keep it
        // visible.
        if (passCount == 0) {
            els_start_course.setVisibility(View.GONE);
        }
        els_start_course.setText(R.string.into_make_up);
    }

    /**
     * 获取正确的问题数量
     *
     * @return
     */
    private int getTureAnswer() {
        // A question counts as correct only when every right item is selected and no wrong item is
        // selected. For example, with right answers A and C, selecting A and C gives n=2, j=2, i=0
        // and counts. Selecting only A gives n=1, which does not count, and selecting A, B and C
        // gives i=1, which does not count.
        int trueAnswer = 0;
        if (ListUtil.isNotEmptyList(openCourseQuestions)) {
            for (OpenCourseQuestion openCourseQuestion : openCourseQuestions) {
                //记录错误答案
                int i = 0;
                //正确答案
                int n = 0;
                //记录正确答案长度
                int j = 0;
                for (OpenCourseQuestionItem openCourseQuestionItem : openCourseQuestion.getQuestionItems()) {
                    if (openCourseQuestionItem.getRightAnswer() != null && openCourseQuestionItem.getRightAnswer()) {
                        if (openCourseQuestionItem.getSelected() != null && openCourseQuestionItem.getSelected()) {
                            n++;
                        }
                        j++;
                    } else {
                        if (openCourseQuestionItem.getSelected() != null && openCourseQuestionItem.getSelected()) {
                            i++;
                        }
                    }
                }
                // A question with no right items and nothing selected also passes, since 0 equals
                // 0; an empty or null list returns 0.
                if ((i == 0) && (n == j)) {
                    trueAnswer++;
                }
            }
        }
        return trueAnswer;
    }

}
