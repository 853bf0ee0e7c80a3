/*
 * Runs a paged question screen: the intent supplies a course id and a question paper, and the
 * questions are shown one per page in a pager that cannot be swiped. showPager fills the adapter
 * and wires the previous and next buttons. Each button moves the shared index pos through the
 * presenter, and toNextPager moves the pager to that index and restyles the buttons. Answers
 * arrive through changeAnswers into one shared list. On the last page that list is checked for
 * full coverage, sent to the presenter for submission, and on success passed with the paper to
 * ElsExamResultActivity.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ElsBeforeCourseActivity extends BaseAppCompatActivity implements
        ElsBeforeCourseView {
    private ElsBeforeCoursePresenter presenter;
    private TextView mCurrentProgressTv;
    private TextView mTotalQuesNumTv;
    private NoScrollViewPager pager;
    private ElsPagerAdapter pagerAdapter;
    private TextView els_answer_sheet;
    private ImageView returnBtn;
    private TextView els_before_button;
    private TextView els_next_button;
    private RelativeLayout after_title;
    private int totalPosition;
    private String userId;
    private String courseId;
    private int pos = 0;
    private OpenCoursePaper openCoursePaper;
    /**
     * Holds the latest answers as given to changeAnswers. It is read by getLastQuestion, handed to
     * the answer-sheet dialog and submission, and put into the result intent.
     */
    private List<OpenCourseAnswerItem> openCourseAnswerItems =new ArrayList<>();
    /**
     * Starts empty so updateBtnState and the button handlers can read its size even before a paper
     * is shown.
     */
    private List<OpenCourseQuestion> openCourseQuestions = new ArrayList<>();
    /**
     * Button modes for setNextBtnType. Any value other than NEXT or SUBMIT gives the
     * return-to-result style.
     */
    private final int NEXT = 1;
    private final int SUBMIT = 2;
    private final int RETURN_RESULT = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure window flag is set before the layout is inflated, so the content is covered
        // from its first frame.
        AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");
        setContentView(R.layout.activity_els_before_course);

        // init must run before initData: initData builds the adapter with the presenter, and
        // showPager writes to the views that init looks up.
        init();
        initData();
    }

    private void init() {
        presenter = new ElsBeforeCoursePresenter(this);
        mCurrentProgressTv = (TextView) findViewById(R.id.els_test_current_progress_tv);
        mTotalQuesNumTv = (TextView) findViewById(R.id.els_test_total_ques_num_tv);
        pager = (NoScrollViewPager) findViewById(R.id.els_before_pager);
        // Swiping is disabled, so pages change only through setCurrentItem in toNextPager.
        pager.setNoScroll(true);
        els_answer_sheet = (TextView) findViewById(R.id.right_btn);
        after_title = (RelativeLayout) findViewById(R.id.after_title);
        els_before_button = (TextView) findViewById(R.id.els_before_button);
        els_next_button = (TextView) findViewById(R.id.els_next_button);
        els_answer_sheet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on each tap from the current answer list and questions, so the sheet
                // reflects answers made since it was last opened.
                AnswerSheetDialog answerSheetDialog = new AnswerSheetDialog(ElsBeforeCourseActivity.this, openCourseAnswerItems, presenter,
                        openCourseQuestions, courseId, userId, "BEFORE");
                answerSheetDialog.showAtDropDownLeft(after_title);
            }
        });
        returnBtn = (ImageView) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getString(R.string.els_return_content);
                final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsBeforeCourseActivity.this, content, getString(R.string.ok));
                tbcShowDialog.show();
                // deleteTv is the button labelled with the ok string: it sets result code 510 and
                // closes the screen. canDialog only closes the dialog.
                tbcShowDialog.deleteTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                        setResult(510);
                        finish();
                    }
                });
                tbcShowDialog.canDialog.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                    }
                });

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        openCoursePaper = (OpenCoursePaper) intent.getSerializableExtra("openCoursePaper");
        // The adapter must exist before showPager, which calls setDatas on it.
        pagerAdapter = new ElsPagerAdapter(this, presenter);
        showPager(openCoursePaper);
    }


    /**
     * No-op. Loading and error callbacks from the presenter have no visible effect on this screen.
     */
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
        // A null paper or one with no questions leaves the pager without an adapter and the
        // buttons without listeners, because buttonClick is only reached here.
        if(openCoursePaper != null){
            if (!ListUtil.isEmptyList(openCoursePaper.getQuestions())) {
                openCourseQuestions = openCoursePaper.getQuestions();
                userId = openCoursePaper.getExamUserId();
                pagerAdapter.setDatas(openCoursePaper.getQuestions(), openCoursePaper.getExamUserId(),courseId, "BEFORE");
                pager.setAdapter(pagerAdapter);
                totalPosition = openCoursePaper.getQuestions().size();
                // The counter shows one-based positions, and the first page is index 0.
                mCurrentProgressTv.setText(String.valueOf(1));
                mTotalQuesNumTv.setText(String.valueOf(totalPosition));
                updateBtnState();
                buttonClick();
            }
        }

    }

    @Override
    public void toNextPager(int position) {
        pos = position;
        // position is zero-based. Position 4 shows "5" against a total of, say, 10.
        mCurrentProgressTv.setText(String.valueOf(pos+1));
        pager.setCurrentItem(position);
        updateBtnState();
    }

    @Override
    public void changeAnswers(List<OpenCourseAnswerItem> openCourseAnswerItemList, OpenCourseQuestion question,int circlePosition) {
        for(OpenCourseAnswerItem openCourseAnswerItem:openCourseAnswerItemList){
            LogUtil.debug("openCourseAnswerItem",openCourseAnswerItem.toString());
        }
        // Replaces the contents in place rather than reassigning the field, so every holder of
        // this list object sees the new answers.
        openCourseAnswerItems.clear();
        openCourseAnswerItems.addAll(openCourseAnswerItemList);
        OpenCourseQuestion onQuestion = openCoursePaper.getQuestions().get(circlePosition);
    }



    private void setPreviousBtnEnabled(boolean flag) {
        if (flag) {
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

    /**
     * Counts the questions that have at least one matching answer item. The inner flag i stops a
     * question from being counted twice when several items share its id, as with multi-select
     * answers. Example: questions q1, q2, q3 with answer items q1, q1, q3 give 2. With no answers
     * it returns 0 without looping.
     */
    private int getLastQuestion(){
        int lastQuestion = 0;
        if(ListUtil. isNotEmptyList(openCourseAnswerItems)){
            for(OpenCourseQuestion question : openCourseQuestions){
                int i = 0;
                for (OpenCourseAnswerItem openCourseAnswerItem : openCourseAnswerItems){
                    // getQuestionId is called on the question, so a question with a null id throws
                    // here.
                    if(question.getQuestionId().equals(openCourseAnswerItem.getQuestionId())){
                        if(i==0){
                            lastQuestion++;
                            i++;
                        }
                    }
                }
            }
        }
        return lastQuestion;
    }

    @Override
    public void onBackPressed() {
        // Shows the same leave-confirmation dialog as the return button. Because super is not
        // called, back alone never closes the screen. Only confirming does.
        String content = getString(R.string.els_return_content);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsBeforeCourseActivity.this, content, getString(R.string.ok));
        tbcShowDialog.show();
        tbcShowDialog.deleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
                setResult(510);
                finish();
            }
        });
        tbcShowDialog.canDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
    }

    @Override
    public void submitPager(OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {
        Intent intent = new Intent(ElsBeforeCourseActivity.this, ElsExamResultActivity.class);
        intent.putExtra("openCoursePaperSubmitResult", openCoursePaperSubmitResult);
        intent.putExtra("openCoursePaper", openCoursePaper);
        // The answer list is passed as one serializable extra, together with the paper and the
        // submit result, so the result screen can show each answer against the right answer.
        intent.putExtra("openCourseAnswerItems", (Serializable) openCourseAnswerItems);
        intent.putExtra("isBefore",true);
        intent.putExtra("showRightAnswer",true);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
        // The result code is set before finish so that the caller of this screen receives 510,
        // just as it does after a confirmed leave.
        setResult(510);
        finish();
    }

    @Override
    public void submitFailed(String msg) {
        ActivityUtils.showCenterShortToast(this, msg);
    }

    /**
     * The last-page check comes first, so a paper with one question shows the submit mode with
     * previous disabled. Otherwise the first page disables previous and middle pages enable it.
     * Example: 5 questions give pos 0 → disabled/NEXT, pos 2 → enabled/NEXT, pos 4 →
     * enabled/SUBMIT.
     */
    private void updateBtnState() {
        if (pos == openCourseQuestions.size() - 1) {
            setPreviousBtnEnabled(pos == 0 ? false : true);
            setNextBtnType(SUBMIT);
        } else if(pos == 0){
            setPreviousBtnEnabled(false);
            setNextBtnType(NEXT);
        }else {
            setPreviousBtnEnabled(true);
            setNextBtnType(NEXT);
        }
    }

    private void buttonClick(){
        //测试下一题按钮
        els_next_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the last page the button submits instead of advancing. num is the count of
                // unanswered questions: 5 questions with 3 answered give num 2.
                if (pos == openCourseQuestions.size() - 1) {
                    final int num = openCourseQuestions.size() - getLastQuestion();
                    // If any question is unanswered, the tip dialog's two buttons only dismiss it,
                    // and nothing is submitted.
                    if (num != 0) {
                        String content = ResourcesUtils.getString(R.string.els_test_submit_tip);
                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsBeforeCourseActivity.this, content, ResourcesUtils.getString(R.string.ok));
                        tbcShowDialog.show();
                        tbcShowDialog.canDialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                        tbcShowDialog.deleteTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                    } else {
                        // Every question has an answer, so ask for confirmation before submitting.
                        String content = getString(R.string.els_submit_content);
                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsBeforeCourseActivity.this, content, ResourcesUtils.getString(R.string.ok));
                        tbcShowDialog.show();
                        tbcShowDialog.canDialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                        tbcShowDialog.deleteTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                                //实现防止快速点击
                                if (!TbcFastClickUtil.isFastDoubleClick()) {
                                    // A second tap in quick succession is ignored, so the answers
                                    // are sent at most once per burst of taps. On success the
                                    // presenter's result reaches submitPager, and on failure it
                                    // reaches submitFailed.
                                    presenter.submitBeforePager(courseId, userId, openCourseAnswerItems);
                                }
                            }
                        });
                    }
                } else{
                    // pos is advanced here, and toNextPager then sets it again to the same value
                    // when it moves the pager.
                    pos++;
                    presenter.toNextPager(pos);
                }
            }
        });

        //测试上一题按钮
        els_before_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the presenter is still called with 0, which re-shows page 0
                // and restyles the buttons without moving.
                if(pos > 0){
                    pos--;
                    presenter.toNextPager(pos);
                }else if(pos == 0){
                    presenter.toNextPager(pos);
                }
            }
        });
    }
}
