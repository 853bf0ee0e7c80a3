/*
 * Builds one ViewPager page per reviewed exam question, showing the type-labelled question, the
 * learner's answer, a right or wrong icon, the correct answer and any analysis. setDatas supplies
 * the questions. instantiateItem inflates a page, fills it from the question and its options, and
 * adds it to the container. destroyItem removes it again. Correctness is worked out from each
 * option's rightAnswer and selected flags and written back onto the question with setCorrect, so
 * later pages for the same question start from that result.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.defaults.els.widget.PagerAnswerListView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ElsExamPagerAdapter extends PagerAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setDatas is given a non-null list, which makes getCount return 0.
     */
    private List<OpenCourseQuestion> datas;
    private List<OpenCourseAnswerItem> answerItems  = new ArrayList<OpenCourseAnswerItem>();
    private ElsBeforeCoursePresenter presenter ;

    public ElsExamPagerAdapter(Context context  , ElsBeforeCoursePresenter presenter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    /**
     * A null argument is ignored and the earlier list is kept.
     */
    public void setDatas(List<OpenCourseQuestion> datas) {
        if(datas != null){
            this.datas = datas;
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(final View view, Object object) {
        // Each page object is the inflated view itself, so identity comparison matches page to
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int circlePosition) {
        final View view = inflater.inflate(R.layout.els_exam_pager_item,container ,false);
        final int position = circlePosition;
        //题目
        final OpenCourseQuestion question = datas.get(position);
        question.getQuestionItems();

        int type = getItemType(question);

        //问题
        TextView els_pager_question;
        //正确图标
        ImageView els_exam_pager_im;
        //单选和多选答案
        PagerAnswerListView els_pager_answer;
        //问答题答案
        TextView els_pager_edit_text;
        //正确答案
        TextView els_exam_pager_answer;
        //题目解析
        TextView els_exam_pager_discuss;

        //初始化控件
        els_pager_question = (TextView)view.findViewById(R.id.els_pager_question);

        els_exam_pager_im = (ImageView)view.findViewById(R.id.els_exam_pager_im);

        els_pager_answer  = (PagerAnswerListView)view.findViewById(R.id.els_pager_answer);

        els_pager_edit_text = (TextView)view.findViewById(R.id.els_exam_pager_text);

        els_exam_pager_answer = (TextView)view.findViewById(R.id.els_exam_pager_answer);

        els_exam_pager_discuss = (TextView)view.findViewById(R.id.els_exam_pager_discuss);

        //设置解析
        if(StringUtils.isNotEmpty(question.getQuestionAnalysis())){
            els_exam_pager_discuss.setText(context.getString(R.string.answer_analysis)+question.getQuestionAnalysis());
        }

        String questionType = "";
        if(type == 1){
           questionType = "[" +ResourcesUtils.getString(R.string.els_evaluate_answer) +"]  ";
        }else if(type == 2){
            questionType = "[" +ResourcesUtils.getString(R.string.single_exam) +"]  ";
        }else if(type == 3){
            questionType = "[" +ResourcesUtils.getString(R.string.multi_exam) +"]  ";
        }else if(type == 4){
            questionType = "[" +ResourcesUtils.getString(R.string.true_false_exam) +"]  ";
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        //set string color
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableString spannableString = new SpannableString(questionType);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);

        // Unlike the evaluation list, the question text here carries no number prefix.
        stringBuilder.append(question.getContent());

        els_pager_question.setText(stringBuilder);

        // Counts: rightTrueAnswers counts correct options, rightAnswers counts correct options
        // that were selected, and selectAnswers counts wrong options that were selected. For a
        // (right, selected), b (right), c (wrong, selected), the counts are 1, 2 and 1, so the
        // question is wrong.
        int selectAnswers = 0;
        int rightAnswers = 0;
        int rightTrueAnswers = 0;
        for (OpenCourseQuestionItem openCourseQuestionItem :question.getQuestionItems()){
            if(openCourseQuestionItem.getRightAnswer() != null && openCourseQuestionItem.getRightAnswer()){
                if(openCourseQuestionItem.getSelected() != null &&openCourseQuestionItem.getSelected() ){
                    rightAnswers++;
                }
                rightTrueAnswers++;
            }else {
                if(openCourseQuestionItem.getSelected() != null &&openCourseQuestionItem.getSelected() ){
                    selectAnswers++;
                }
            }
        }

        //设置对错图标
        if(question.getCorrect() != null && question.getCorrect() || ( selectAnswers == 0 && rightAnswers == rightTrueAnswers)){
            Glide.with(context).load(R.drawable.els_pager_right).into(els_exam_pager_im);

            // The result is written back, so a question judged right stays right when its page is
            // built again.
            question.setCorrect(true);
        }else {
            Glide.with(context).load(R.drawable.els_pager_wrong).into(els_exam_pager_im);

            question.setCorrect(false);
        }


        if(type == 1){
            els_pager_answer.setVisibility(View.GONE);
            if(StringUtils.isNotEmpty(question.getUserAnswer())){
                els_pager_edit_text.setText(question.getUserAnswer());
            }

        }else {
            // Options are shown together with the question's correctness, which was settled just
            // above.
            els_pager_answer.setDatas(question.getQuestionItems() , question.getCorrect());
            els_pager_answer.setVisibility(View.VISIBLE);
        }

        //设置正确答案
        String trueAnswer = context.getString(R.string.els_true_answer);
        for (int i = 0;i<els_pager_answer.trueAnswers.size();i++){
            trueAnswer = trueAnswer + els_pager_answer.trueAnswers.get(i);
        }
        els_exam_pager_answer.setText(trueAnswer);


        // Inserted at index 0 of the container; destroyItem removes it again.
        container.addView(view, 0);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }


    /**
     * 显示具体类型 1:问答题 2：单选 3:多选 4:是非
     */
    private int getItemType(OpenCourseQuestion openCourseQuestion){
        // Same mapping as the evaluation adapter: exact string matches give 1 to 4, and anything
        // else gives 0. A null item type throws NullPointerException.
        return openCourseQuestion.getItemType().equals("QUESTION_ANSWER") ? 1 : openCourseQuestion.getItemType().equals("SINGLE") ? 2 :
               openCourseQuestion.getItemType().equals("MULTIPLE") ? 3 : openCourseQuestion.getItemType().equals("TRUE_FALSE") ? 4 : 0;
    }


}
