/*
 * Runs the "AFTER" course test. It reads an OpenCoursePaper and its extras from the launching
 * intent and shows one question per page. Page moves go through presenter.toNextPager, which calls
 * back toNextPager to update pos, the progress label and the button styles. Answers arrive through
 * changeAnswers into openCourseAnswerItems, which the answer sheet, the timer and the submit
 * button all read. Submission happens from the last page after confirmation, or automatically when
 * the optional countdown ends. A successful result opens ElsExamResultActivity and closes this
 * screen with result code 510.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.ElsPagerAdapter;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.defaults.els.view.ElsBeforeCourseView;
import com.galmetra.android.defaults.els.widget.AnswerSheetDialog;
import com.galmetra.android.defaults.els.widget.NoScrollViewPager;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ElsAfterCourseActivity extends BaseAppCompatActivity implements ElsBeforeCourseView {

    /**
     * Zero-based index of the shown question. The buttons, toNextPager and updateBtnState all
     * share it.
     */
    private int pos = 0;
    private TextView mCurrentProgressTv;
    private TextView mTotalQuesNumTv;
    private NoScrollViewPager pager;
    private ElsPagerAdapter pagerAdapter;
    private ElsBeforeCoursePresenter presenter;
    private TextView els_answer_sheet;
    private RelativeLayout after_title;
    private ImageView dis_return_btn;
    private String courseId;
    private int totalPosition;
    /**
     * Answer items for the whole paper. The field is never reassigned; changeAnswers swaps its
     * contents, and the timer may append blank items.
     */
    private List<OpenCourseAnswerItem> openCourseAnswerItems = new ArrayList<>();
    private List<OpenCourseQuestion> openCourseQuestions = new ArrayList<>();
    private TextView els_before_button;
    private TextView els_next_button;
    /**
     * NEXT and SUBMIT pick the next-button look in setNextBtnType. Any other value gets the
     * return-to-result look.
     */
    private final int NEXT = 1;
    private final int SUBMIT = 2;
    private final int RETURN_RESULT = 3;
    private String userId;
    private TextView els_timer;
    /**
     * Exam length in minutes; the timer multiplies it by 60 * 1000 to get milliseconds.
     */
    private int time;
    private CountDownTimer timer;
    private String isStepToGetScore;
    private double score;
    private int makeUpCount = 0;
    private OpenCoursePaper openCoursePaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.activity_els_after_course);
        // init must run first: initData builds the pager adapter with the presenter, and showPager
        // writes into views that init looks up.
        init();

        initData();
    }

    private void init() {
        presenter = new ElsBeforeCoursePresenter(this);


        mCurrentProgressTv = (TextView) findViewById(R.id.els_test_current_progress_tv);
        mTotalQuesNumTv = (TextView) findViewById(R.id.els_test_total_ques_num_tv);
        pager = (NoScrollViewPager) findViewById(R.id.els_before_pager);
        els_answer_sheet = (TextView) findViewById(R.id.right_btn);
        after_title = (RelativeLayout) findViewById(R.id.after_title);
        dis_return_btn = (ImageView) findViewById(R.id.return_btn);
        els_before_button = (TextView) findViewById(R.id.els_before_button);
        els_next_button = (TextView) findViewById(R.id.els_next_button);
        // In the code here, pages change only through setCurrentItem in toNextPager.
        pager.setNoScroll(true);

        els_answer_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, with the current answer and question lists,
                // the ids and the "AFTER" tag.
                AnswerSheetDialog answerSheetDialog = new AnswerSheetDialog(ElsAfterCourseActivity.this, openCourseAnswerItems, presenter, openCourseQuestions, courseId, userId, "AFTER");
                answerSheetDialog.showAtDropDownLeft(after_title);
            }
        });

        els_timer = (TextView) findViewById(R.id.els_timer);

        dis_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getString(R.string.els_return_content);
                final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsAfterCourseActivity.this, content, getString(R.string.ok));
                tbcShowDialog.show();
                tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                        // The same result code 510 is set here and after a successful submit.
                        setResult(510);
                        finish();
                    }
                });
                tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Counts the questions that have at least one answer item. The length1 guard counts a question
     * once even if several items carry its id. Example: questions q1, q2, q3 and items q1, q1, q3
     * give 2. With no answer items it returns 0.
     */
    private int getLastQuestion() {
        int length = 0;
        if (ListUtil.isNotEmptyList(openCourseAnswerItems)) {
            for (OpenCourseQuestion openCourseQuestion1 : openCourseQuestions) {
                int length1 = 0;
                for (OpenCourseAnswerItem openCourseAnswerItem : openCourseAnswerItems) {
                    if (openCourseQuestion1.getQuestionId().equals(openCourseAnswerItem.getQuestionId()) && length1 == 0) {
                        length++;
                        length1++;
                    }
                }
            }
        }
        return length;
    }

    @Override
    public void onBackPressed() {
        String content = getString(R.string.els_return_content);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsAfterCourseActivity.this, content, getString(R.string.ok));
        tbcShowDialog.show();
        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
                setResult(510);
                finish();
            }
        });
        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        isStepToGetScore = intent.getStringExtra("COURSE_EXAM");
        pagerAdapter = new ElsPagerAdapter(this, presenter);
        // A missing score defaults to 0, and a missing make-up count defaults to 0, which skips
        // the notice below.
        score = intent.getDoubleExtra("score", 0);
        makeUpCount = intent.getIntExtra("makeUp", 0);
        // The intent must carry the paper, because showPager dereferences it at once.
        openCoursePaper = (OpenCoursePaper) intent.getSerializableExtra("openCoursePaper");
        showPager(openCoursePaper);
        // 补考提示
        if (makeUpCount > 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            SpannableString ss = new SpannableString(ResourcesUtils.getString(R.string.els_make_up_exam, makeUpCount));
            // Colours the first place where the count's digits appear in the text. Example: a
            // count of 12 colours two characters starting at the first "12".
            ss.setSpan(span, ss.toString().indexOf(makeUpCount + ""), ss.toString().indexOf(makeUpCount + "") + String.valueOf(makeUpCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The dialog is built with empty content; the styled text is set after show.
            final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsAfterCourseActivity.this, "", getString(R.string.ok));
            tbcShowDialog.show();
            tbcShowDialog.disContentI.setText(ss);
            // Both buttons only dismiss the dialog; it is a notice only.
            tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tbcShowDialog.dismiss();
                }
            });
            tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tbcShowDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {

    }

    @Override
    public void showPager(OpenCoursePaper openCoursePaper) {
        userId = openCoursePaper.getExamUserId();
        openCourseQuestions = openCoursePaper.getQuestions();
        pagerAdapter.setDatas(openCourseQuestions, openCoursePaper.getExamUserId(), courseId, "AFTER");
        pager.setAdapter(pagerAdapter);
        List<OpenCourseQuestion> questions = openCoursePaper.getQuestions();
        // A null question list gives a total of 0.
        totalPosition = questions != null ? questions.size() : 0;
        mCurrentProgressTv.setText(String.valueOf(1));
        mTotalQuesNumTv.setText(String.valueOf(totalPosition));
        updateBtnState();
        // The listeners read pos and openCourseQuestions when clicked, not when they are attached.
        buttonClick();

        // Without an exam time no countdown starts, and the test is never submitted automatically.
        if (openCoursePaper.getExamTime() != null) {
            time = openCoursePaper.getExamTime();

            // Example: 30 minutes gives 1,800,000 ms, and the label refreshes each second.
            timer = new CountDownTimer(time * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    els_timer.setText(getTimer(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Adds an empty answer item carrying the question id for each unanswered
                    // question, so the automatic submit covers every question. Example: 5
                    // questions with 3 answered append 2 blanks.
                    for (OpenCourseQuestion openCourseQuestion : openCourseQuestions) {
                        int length = 0;
                        if (ListUtil.isNotEmptyList(openCourseAnswerItems)) {
                            for (OpenCourseAnswerItem openCourseAnswerItem : openCourseAnswerItems) {
                                if (openCourseQuestion.getQuestionId().equals(openCourseAnswerItem.getQuestionId()) && length == 0) {
                                    length++;
                                }
                            }
                        }
                        if (length == 0) {
                            OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                            openCourseAnswerItem.setQuestionId(openCourseQuestion.getQuestionId());
                            openCourseAnswerItems.add(openCourseAnswerItem);
                        }
                    }
                    // Submits with no confirmation dialog, unlike the submit button.
                    presenter.submitAfterPager(courseId, userId, openCourseAnswerItems);

                }
            };

            timer.start();
        }
    }

    /**
     * 翻页
     *
     * @param position 题目下标
     */
    @Override
    public void toNextPager(int position) {
        // The presenter calls this back, so the label, the page and the buttons are all set from
        // the same position.
        pos = position;
        mCurrentProgressTv.setText(String.valueOf(pos + 1));
        pager.setCurrentItem(position);
        updateBtnState();
    }

    @Override
    public void changeAnswers(List<OpenCourseAnswerItem> openCourseAnswerItems1, OpenCourseQuestion openCourseQuestion, int circlePosition) {
        for (OpenCourseAnswerItem openCourseAnswerItem : openCourseAnswerItems1) {
            LogUtil.debug("openCourseAnswerItem", openCourseAnswerItem.toString());
        }
        // clear plus addAll replaces the contents but keeps the same list object that other code
        // refers to.
        openCourseAnswerItems.clear();
        openCourseAnswerItems.addAll(openCourseAnswerItems1);
        OpenCourseQuestion openCourseQuestion1 = openCoursePaper.getQuestions().get(circlePosition);
    }

    private void setPreviousBtnEnabled(boolean enabled) {
        // Only the look changes here. Clicks still reach the listener, which checks pos itself.
        if (enabled) {
            els_before_button.setBackground(getResources().getDrawable(R.drawable.els_test_next_ques_btn_bg_normal));
            els_before_button.setTextColor(getResources().getColor(R.color.app_text_black));
        } else {
            els_before_button.setBackground(getResources().getDrawable(R.drawable.els_test_next_ques_btn_bg_disable));
            els_before_button.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        }
    }

    private void setNextBtnType(int type) {
        if (type == NEXT) {
            els_next_button.setBackground(getResources().getDrawable(R.drawable.els_test_next_ques_btn_bg_normal));
            els_next_button.setTextColor(getResources().getColor(R.color.app_text_black));
            els_next_button.setText(getString(R.string.next_course));
        } else if (type == SUBMIT) {
            els_next_button.setBackground(getResources().getDrawable(R.drawable.els_select_course_btn_shape));
            els_next_button.setTextColor(getResources().getColor(R.color.white));
            els_next_button.setText(getString(R.string.submit));
        } else {
            els_next_button.setBackground(getResources().getDrawable(R.drawable.els_select_course_btn_shape));
            els_next_button.setTextColor(getResources().getColor(R.color.white));
            els_next_button.setText(R.string.return_to_result);
        }
    }

    @Override
    public void submitPager(final OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {
        // 提交成功，跳转到考试结果界面
        if (openCoursePaperSubmitResult.getSubmitSuccess()) {
            Intent intent = new Intent(this, ElsExamResultActivity.class);
            intent.putExtra("openCoursePaperSubmitResult", openCoursePaperSubmitResult);
            intent.putExtra("openCoursePaper", openCoursePaper);
            // The cast holds because the field is always the ArrayList created at declaration, and
            // ArrayList implements Serializable.
            intent.putExtra("openCourseAnswerItems", (Serializable) openCourseAnswerItems);
            intent.putExtra("isBefore", false);
            intent.putExtra("showRightAnswer", openCoursePaper.getShowRightAnswer());
            intent.putExtra("courseId", courseId);
            intent.putExtra("COURSE_EXAM", isStepToGetScore);
            intent.putExtra("score", score);
            // Opens the result screen, then sets result 510 and closes this one.
            startActivityForResult(intent, 510);
            setResult(510);
            finish();
        }
    }

    @Override
    public void submitFailed(String string) {
        ActivityUtils.showCenterShortToast(this, string);
    }

    private String getTimer(long millisUntilFinished) {
        // A GMT formatter turns the remaining milliseconds into a duration. Example: 125000 ms
        // gives 00:02:05. HH runs only from 0 to 23.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String times = formatter.format(millisUntilFinished);
        return times;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from submitting after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 根据下标索引更新按钮状态
     */
    private void updateBtnState() {
        // Example with 5 questions: pos 0 shows a disabled previous button and Next, pos 4 shows
        // Submit. With 1 question, pos 0 counts as last, so it shows Submit with previous
        // disabled.
        if (openCourseQuestions != null) {
            if (pos == (openCourseQuestions.size() - 1)) {
                setPreviousBtnEnabled(pos == 0 ? false : true);
                setNextBtnType(SUBMIT);
            } else if (pos == 0) {
                setPreviousBtnEnabled(false);
                setNextBtnType(NEXT);
            } else {
                setPreviousBtnEnabled(true);
                setNextBtnType(NEXT);
            }
        }
    }

    private void buttonClick() {
        els_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question the button submits; otherwise it moves forward one page.
                if (pos == openCourseQuestions.size() - 1) {

                    // Number of unanswered questions. Example: 10 questions with 8 answered gives
                    // 2, which only shows a tip and submits nothing.
                    int subLength = openCourseQuestions.size() - getLastQuestion();

                    if (subLength != 0) {
                        String content = ResourcesUtils.getString(R.string.els_test_submit_tip);
                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsAfterCourseActivity.this, content, ResourcesUtils.getString(R.string.ok));
                        tbcShowDialog.show();
                        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                    } else {
                        String content = getString(R.string.els_submit_content);
                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsAfterCourseActivity.this, content, ResourcesUtils.getString(R.string.ok));
                        tbcShowDialog.show();
                        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                                // Submits only after the user confirms.
                                presenter.submitAfterPager(courseId, userId, openCourseAnswerItems);
                            }
                        });
                    }

                } else {
                    // pos moves forward here, and toNextPager sets it again from the callback.
                    pos++;
                    presenter.toNextPager(pos);
                }
            }
        });

        els_before_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first question, page 0 is requested again, so nothing moves.
                if (pos > 0) {
                    pos--;
                    presenter.toNextPager(pos);
                } else if (pos == 0) {
                    presenter.toNextPager(pos);
                }
            }
        });
    }
}
