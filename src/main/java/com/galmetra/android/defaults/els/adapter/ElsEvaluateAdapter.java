/*
 * Renders course-evaluation questions as RecyclerView rows and collects the learner's answers into
 * the shared answerItems list, which checkAndsubmitEvaluate then checks and sends to the
 * presenter. onBindViewHolder fills each row with a red type label and the numbered question text.
 * Open-answer questions get an edit text, and every other type gets an AnswerListView of options.
 * Unless hasAnswers is set, an EditChangedListener or an option click listener adds and removes
 * entries in answerItems and moves the subCount and objectCount counters. On submit, the rating
 * must be non-zero and objective questions must all have a chosen option, or a dialog stops
 * submission. Missing open answers bring up a dialog that can still submit.
 */
package com.galmetra.android.defaults.els.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.els.adapter.viewHolder.ElsEvaluateViewHolder;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.presenter.ElsEvaluatePresenter;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.AnswerListView;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ElsEvaluateAdapter extends BaseRecycleViewAdapter<OpenCourseQuestion, RecyclerView.ViewHolder>{

    private List<TextView> textViews = new ArrayList<>();

    /**
     * 正在选中的item
     */

    private List<OpenCourseAnswerItem> answerItems = new ArrayList<OpenCourseAnswerItem>();


    private List<OpenCourseAnswerItem> answers = new ArrayList<OpenCourseAnswerItem>();

    /**
     * When true, rows show the stored user answer read-only and no text or option listeners are
     * attached, so answerItems is not changed by rows in that mode.
     */
    private boolean hasAnswers;

    /**
     * Passed unchanged to presenter.submit.
     */
    private String courseId;

    private ElsEvaluatePresenter presenter;

    /**
     * Overwritten from the activity's rating bar on each submit attempt; a value of zero blocks
     * submission with a toast.
     */
    private float score = 0;

    /**
     * Supplies the rating value, the strings, and the context for the toast and the dialogs.
     */
    private ElsEvaluateActivity activity;

    /**
     * Number of open-answer questions whose text is currently non-empty, kept by
     * EditChangedListener and compared with getTotalSubCount before submitting.
     */
    private int subCount = 0;

    /**
     * Raised by one on each single-choice or true/false click and lowered by one when that click
     * replaces an earlier choice for the same question, so replacing a choice leaves it unchanged.
     */
    private int objectCount = 0;

    /**
     * Raised on every bind of a multiple-choice row, so a row that is scrolled away and bound
     * again is counted again.
     */
    private int multiCountr = 0;

    /**
     * hasAnswers is unboxed into the primitive field, so a null argument throws
     * NullPointerException.
     */
    public ElsEvaluateAdapter(ElsEvaluatePresenter presenter, String courseId,ElsEvaluateActivity activity,Boolean hasAnswers) {
        this.presenter = presenter;
        this.courseId = courseId;
        this.activity = activity;
        this.hasAnswers = hasAnswers;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * There is a single view type: every row inflates the same layout and is wrapped in
     * ElsEvaluateViewHolder, which onBindViewHolder casts back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_evaluation_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ElsEvaluateViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int circlePosition) {
        final ElsEvaluateViewHolder viewHolder = (ElsEvaluateViewHolder) holder;
        final int position = circlePosition;
        // datas is the list held by the base adapter, indexed by the adapter position.
        final OpenCourseQuestion question = datas.get(circlePosition);
        final List<OpenCourseQuestionItem> questionItems = question.getQuestionItems();

        // Codes: 1 open answer, 2 single, 3 multiple, 4 true/false. An unknown type gives 0, which
        // leaves the label empty and falls through to the option-list branch below.
        int type = getItemType(question);

        String questionType = "";
        if(type == 1){
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.els_evaluate_answer));
            questionType = "[" +ResourcesUtils.getString(R.string.els_evaluate_answer) +"]  ";
        }else if(type == 2){
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.single_exam));
            questionType = "[" +ResourcesUtils.getString(R.string.single_exam) +"]  ";
        }else if(type == 3){
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.multi_exam));
            questionType = "[" +ResourcesUtils.getString(R.string.multi_exam) +"]  ";
            multiCountr++;
        }else if(type == 4){
            questionType = "[" +ResourcesUtils.getString(R.string.true_false_exam) +"]  ";
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.true_false_exam));
        }
        // The separate type view is hidden; the label is shown instead as a prefix inside the
        // question text.
        viewHolder.els_evaluate_question_type.setVisibility(View.GONE);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        //set string color
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Only the bracketed prefix is coloured red; the numbered content appended after it keeps
        // the default colour.
        SpannableString spannableString = new SpannableString(questionType);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);

        // Numbering is one-based: the row at position 2 shows "3." followed by the content.
        stringBuilder.append(position+1+"."+question.getContent());

        viewHolder.els_evaluate_question.setText(stringBuilder);

        // A fresh answer object is made for each bind; for open-answer rows it carries only the
        // question id until EditChangedListener sets the typed text on it.
        final OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
        EditChangedListener editChangedListener = new EditChangedListener(openCourseAnswerItem);
        // Each bind creates a new listener; the one attached at the row's last bind is kept in the
        // edit text's tag and removed here, so a recycled row records only its current question.
        viewHolder.els_evaluate_edit_text.removeTextChangedListener((TextWatcher) viewHolder.els_evaluate_edit_text.getTag());
        viewHolder.els_evaluate_edit_text.setTag(editChangedListener);
        if(type == 1){
            openCourseAnswerItem.setQuestionId(question.getQuestionId());
            viewHolder.els_evaluate_answer.setVisibility(View.GONE);
            viewHolder.els_evaluate_edit_text.setVisibility(View.VISIBLE);
            // Editable mode: a click requests focus, and the watcher records each change into
            // answerItems.
            if(!hasAnswers){
                viewHolder.els_evaluate_edit_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.els_evaluate_edit_text.requestFocus();
                    }
                });
                viewHolder.els_evaluate_edit_text.addTextChangedListener(editChangedListener);
            }else{
                // Review mode shows the stored answer and turns focus off so it cannot be edited;
                // no watcher is attached, so nothing is recorded.
                viewHolder.els_evaluate_edit_text.setText(question.getUserAnswer());
                viewHolder.els_evaluate_edit_text.setFocusable(false);
            }

        }else{

            // Choice questions, and questions of unknown type, show their options through the
            // AnswerListView.
            viewHolder.els_evaluate_answer.setDatas(question.getQuestionItems());
            viewHolder.els_evaluate_answer.setVisibility(View.VISIBLE);
            viewHolder.els_evaluate_edit_text.setVisibility(View.GONE);

            if(!hasAnswers){
                // The position parameter of this callback is the index of the clicked option and
                // shadows the row position; circlePosition still identifies the row.
                viewHolder.els_evaluate_answer.setOnItemClickListener(new AnswerListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, String indentify) {
                        boolean isChoice = true;

                        /*选项序号*/
                        TextView indexTv = ((TextView) v.findViewById(R.id.els_evaluate_choice_item_index_tv));

                        /*新的答案*/
                        OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                        openCourseAnswerItem.setQuestionId(question.getQuestionId());

                        // Multiple choice works as a toggle. The option is marked first, and if
                        // this question already has an entry with the same indentify, that entry
                        // is removed and the option unmarked. isChoice is then false, so nothing
                        // is added. Clicking b twice leaves no entry for b.
                        if (type == 3) {//多选
                            ElsNativeUtil.checkElsEvaluateChoiceBg(v, indexTv, true);

                            if(ListUtil.isNotEmptyList(answerItems)){
                                for(int i = 0 ;  i <answerItems.size() ; i++){
                                    if(answerItems.get(i).getQuestionId().equals(question.getQuestionId())){

                                        if(answerItems.get(i).getIndentify().equals(indentify)){

                                            answerItems.remove(i);

                                            ElsNativeUtil.checkElsEvaluateChoiceBg(v,indexTv,false);

                                            isChoice = false;
                                            break;
                                        }
                                    }
                                }
                            }

                        }else{
                            // 如果有选中直接去掉之前选中的并变更背景
                            if(ListUtil.isNotEmptyList(answerItems)){
                                for(int i = 0 ;  i <answerItems.size() ; i++){
                                    if(answerItems.get(i).getQuestionId().equals(question.getQuestionId())){

                                        // The row of the earlier choice comes from its indentify's
                                        // first character minus 97, so "a" maps to child 0 and "c"
                                        // to child 2. That child is unmarked before the new option
                                        // is marked.
                                        int index = answerItems.get(i).getIndentify().charAt(0) - 97;
                                        LogUtil.debug("index----------->",answerItems.get(i).getIndentify() + index);
                                        View view = viewHolder.els_evaluate_answer.getChildAt(index);
                                        TextView indexOrder = (TextView) view.findViewById(R.id.els_evaluate_choice_item_index_tv);
                                        ElsNativeUtil.checkElsEvaluateChoiceBg(view,indexOrder,false);

                                        answerItems.remove(i);
                                        objectCount--;
                                        break;
                                    }
                                }
                            }

                            // After a replacement the decrement above and this increment cancel
                            // out. Clicking the option that is already chosen unmarks it and marks
                            // it again, so a single choice cannot be cleared this way.
                            objectCount++;

                            ElsNativeUtil.checkElsEvaluateChoiceBg(v, indexTv, true);
                        }

                        // isChoice is false only for a multiple-choice deselection; every other
                        // click records a new entry.
                        if(isChoice) {
                            // The stored answer is the item id of the option at the clicked index,
                            // and the same index marks that option as selected in the row's data.
                            openCourseAnswerItem.setAnswer(questionItems.get(position).getItemId());
                            openCourseAnswerItem.setIndentify(indentify);
                            OpenCourseQuestionItem openCourseQuestionItem = datas.get(circlePosition).getQuestionItems().get(position);
                            openCourseQuestionItem.setSelected(true);

                            // For multiple choice, several entries with the same question id can
                            // sit side by side, one per selected option.
                            answerItems.add(openCourseAnswerItem);
                        }
                    }
                });
            }
        }

    }

    /**
     * Steps: ignore a fast double click, require a non-zero rating, then warn about unanswered
     * objective questions, and only if none remain, about open questions. Answers are submitted
     * directly only when both checks pass.
     */
    public void checkAndsubmitEvaluate() {
        if (!TbcFastClickUtil.isFastDoubleClick()) {
            //先要检查
            score = activity.getEls_rating_bar();

            if (score == 0) {
                ActivityUtils.showMiddleLongToast(activity, activity.getString(R.string.reward_rating));
            } else {

                int count = getTotalObjectCount();

                // Only entries carrying an indentify, which the option click listener sets, are
                // counted. The set folds several multiple-choice entries of one question into one:
                // five objective questions with answers to three distinct ids leave 2 unanswered.
                Set<String> sets = new HashSet<>();

                if(ListUtil.isNotEmptyList(answerItems)){
                    for(int i = 0 ; i<answerItems.size() ; i++){
                        if(answerItems.get(i).getIndentify()!=null){
                             sets.add(answerItems.get(i).getQuestionId());
                        }
                    }
                }

                // Unanswered objective questions only bring up a warning; both dialog buttons just
                // dismiss it, and nothing is submitted.
                if(count-sets.size()>0){
                    //有客观题没有做  提醒客观题

                    count = count-sets.size();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    //set string color
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                    SpannableString spannableString = new SpannableString(activity.getString(R.string.els_no_answer_objective,String.valueOf(count)));
                    // The red span covers the first place the count's digits appear in the
                    // formatted message, e.g. the first "2" when two are missing.
                    spannableString.setSpan(foregroundColorSpan,spannableString.toString().indexOf(String.valueOf(count)),spannableString.toString().indexOf(String.valueOf(count))+String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(spannableString);

                    final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity,stringBuilder.toString(),activity.getString(R.string.ok));

                    tbcShowDialog.show();

                    // The dialog is built with a plain string, and after show() its content view
                    // is given the spanned text so the red count appears.
                    tbcShowDialog.disContentI.setText(stringBuilder);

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
                }else{
                    int subTotalCount = getTotalSubCount();
                    // Missing open answers are only a warning: the deleteTv button dismisses and
                    // submits anyway, while canDialog just dismisses.
                    if(subTotalCount - subCount>0){
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        //set string color
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                        int submitCount = subTotalCount - subCount;
                        SpannableString spannableString = new SpannableString(activity.getString(R.string.els_no_answer_subjective,String.valueOf(submitCount)));
                        spannableString.setSpan(foregroundColorSpan,spannableString.toString().indexOf(String.valueOf(submitCount)),spannableString.toString().indexOf(String.valueOf(submitCount))+String.valueOf(submitCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(spannableString);

                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity,stringBuilder.toString(),activity.getString(R.string.ok));

                        tbcShowDialog.show();

                        tbcShowDialog.disContentI.setText(stringBuilder);

                        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();

                                // When nothing was answered at all, one empty answer per question
                                // is added so the submission still lists every question. Three
                                // unanswered open questions give three entries with answer "".
                                if(ListUtil.isEmptyList(answerItems)){
                                    for(OpenCourseQuestion openCourseQuestion:datas){
                                        OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                                        openCourseAnswerItem.setAnswer("");
                                        openCourseAnswerItem.setQuestionId(openCourseQuestion.getQuestionId());
                                        answerItems.add(openCourseAnswerItem);
                                    }
                                }

                                presenter.submit(courseId, score, answerItems);
                            }
                        });

                        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                    }else{
                        // Every question has an answer, so submission happens with no dialog.
                        presenter.submit(courseId, score, answerItems);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list through a HashSet. Elements equal by equals/hashCode are dropped, order
     * becomes the set's iteration order, and the same list instance is emptied, refilled and
     * returned.
     */
    public static List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * 得到主观题个数
     */
    public int getTotalSubCount(){
        // Recounted from datas on each call, so it reflects the current question list rather than
        // any cached total.
        int totalSubCount = 0;
        List<OpenCourseQuestion> openCourseQuestions = datas;
        for(OpenCourseQuestion question:openCourseQuestions){
            if(getItemType(question) == 1){
                totalSubCount++;
            }
        }
        return totalSubCount;
    }

    /**
     * 得到客观题个数
     */
    public int getTotalObjectCount(){
        // Every question that is not open-answer counts as objective, including those of unknown
        // type.
        int totalObjectCount = 0;
        List<OpenCourseQuestion> openCourseQuestions = datas;
        for(OpenCourseQuestion question:openCourseQuestions){
            if(getItemType(question) != 1){
                totalObjectCount++;
            }
        }
        return totalObjectCount;
    }

    /**
     * 显示具体类型 1:问答题 2：单选 3:多选 4:是非
     */
    private int getItemType(OpenCourseQuestion openCourseQuestion){
        // Exact string matches: "MULTIPLE" gives 3 and any unmatched value gives 0. equals is
        // called on the item type, so a null type throws NullPointerException.
        return openCourseQuestion.getItemType().equals("QUESTION_ANSWER") ? 1 : openCourseQuestion.getItemType().equals("SINGLE") ? 2 :
                openCourseQuestion.getItemType().equals("MULTIPLE") ? 3 : openCourseQuestion.getItemType().equals("TRUE_FALSE") ? 4:0;
    }


    @Override
    public int getItemCount() {
        // A null data list is shown as an empty list.
        return datas == null ? 0 : datas.size();
    }

    /**
     * One instance per bind, tied to that row's answer object; only afterTextChanged does any
     * work.
     */
    class EditChangedListener implements TextWatcher{
        /**
         * The same object is put back into answerItems on each change with its answer text
         * replaced, so the list never holds two entries from one listener.
         */
        OpenCourseAnswerItem openCourseAnswerItem;

        public EditChangedListener(OpenCourseAnswerItem openCourseAnswerItem){
            this.openCourseAnswerItem = openCourseAnswerItem;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If this question already has an answer in the list, that answer is taken out and
            // subCount lowered first, so the increment below leaves it unchanged; the count goes up
            // only on the first non-empty text.
            if(ListUtil.isNotEmptyList(answerItems)){
                for(int i = 0;i<answerItems.size() ; i++){
                    if(answerItems.get(i).getQuestionId().equals(openCourseAnswerItem.getQuestionId())){
                        answerItems.remove(i);
                        subCount--;
                        break;
                    }
                }
            }

            // Cleared text stops here, after its earlier answer was taken out, so the question
            // counts as unanswered again.
            if(!StringUtils.isNotEmpty(s.toString())){
                return;
            }

            // The answer text is copied as a String on every change, so the entry holds the full
            // text as of the last edit.
            openCourseAnswerItem.setAnswer(s.toString());
            answerItems.add(openCourseAnswerItem);
            // The question's earlier answer was taken out above, so the list holds one answer per
            // question; collapsing through a HashSet leaves the list order to whatever the set yields.
            removeDuplicate(answerItems);

            subCount++;
        }
    }
}
