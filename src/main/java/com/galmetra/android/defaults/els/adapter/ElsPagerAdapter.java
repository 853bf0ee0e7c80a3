/*
 * Shows questions one per ViewPager page and collects the user's answers. instantiateItem builds
 * each page from the question at its position and labels it by the type from getItemType. The page
 * then shows either a free-text box or an AnswerListView of options. Every answer, whether a
 * tapped option or typed text, goes into the single answerItems list shared by all pages. Each
 * change hands that whole list, the question and the page position to presenter.changeAnswers.
 * setDatas must supply the questions before any page can be built.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.AnswerListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ElsPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OpenCourseQuestion> datas;
    /**
     * These view fields are overwritten by every instantiateItem call. ViewPager also builds the
     * pages next to the one shown, so they hold the views of whichever page was built last.
     */
    private TextView els_pager_question;
    private LinearLayout els_pager_edit_ll;
    private EditText els_pager_edit_text;
    /**
     * Keyed by questionId as the code below maintains it: a text or single-answer question keeps
     * one entry, and a multiple-choice question keeps one entry per chosen option.
     */
    private List<OpenCourseAnswerItem> answerItems = new ArrayList<>();
    private ElsBeforeCoursePresenter presenter;
    private String examUserId;
    private String courseId;
    private String types;

    public ElsPagerAdapter(Context context,ElsBeforeCoursePresenter presenter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    /**
     * A null list keeps whatever list was set before, while the three ids are overwritten either
     * way.
     */
    public void setDatas(List<OpenCourseQuestion> datas, String examUserId, String courseId, String types) {
        if (datas != null)
            this.datas = datas;
        this.examUserId = examUserId;
        this.courseId = courseId;
        this.types = types;
    }


    @Override
    public int getCount() {
        // This stays zero until setDatas gives a list, so ViewPager builds no page before then.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for a page is its own view, which is also what destroyItem removes.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.els_pager_item, container, false);
        final int circlePosition = position;
        final OpenCourseQuestion question = datas.get(circlePosition);
        final List<OpenCourseQuestionItem> questionItems = question.getQuestionItems();
        int type = getItemType(question);
        TextView els_test_type = (TextView) view.findViewById(R.id.els_test_question_type_tv);
        els_pager_question = (TextView) view.findViewById(R.id.els_pager_question);
        final AnswerListView els_pager_answer = (AnswerListView) view.findViewById(R.id.els_pager_answer);
        els_pager_answer.setDatas(datas.get(position).getQuestionItems());
        els_pager_edit_ll = (LinearLayout) view.findViewById(R.id.els_pager_edit_ll);
        els_pager_edit_text = (EditText) view.findViewById(R.id.els_pager_edit_text);
        // destroyItem removes a page's view, so a page built again for a question answered earlier
        // takes back the answer already recorded, instead of adding a second one for it.
        OpenCourseAnswerItem recordedAnswer = new OpenCourseAnswerItem();
        // With no break, the last entry carrying this question id wins. With none, a new object is
        // used, and for a text question it enters answerItems only on the first non-empty edit.
        for (OpenCourseAnswerItem answerItem : answerItems) {
            if (answerItem.getQuestionId().equals(question.getQuestionId())) {
                recordedAnswer = answerItem;
            }
        }
        final OpenCourseAnswerItem openCourseAnswerItem = recordedAnswer;
        final EditChangedListener editChangedListener = new EditChangedListener(openCourseAnswerItem, question, circlePosition);
        els_pager_edit_text.removeTextChangedListener(editChangedListener);
        String questionType = "";
        // Types map to labels: 1 text answer, 2 single, 3 multiple, 4 true/false. For type 3 the
        // label is "[", the multi_exam string and "]" plus two spaces; type 0 leaves the label
        // empty.
        if(type ==1){
            questionType = "[" + ResourcesUtils.getString(R.string.els_evaluate_answer)+"]  ";
            els_test_type.setText(ResourcesUtils.getString(R.string.els_evaluate_answer));
        }

        else if (type == 2) {
            els_test_type.setText(ResourcesUtils.getString(R.string.single_exam));
            questionType = "[" + ResourcesUtils.getString(R.string.single_exam)+"]  ";
        } else if (type == 3) {
            els_test_type.setText(ResourcesUtils.getString(R.string.multi_exam));
            questionType = "[" + ResourcesUtils.getString(R.string.multi_exam)+"]  ";
        } else if (type == 4) {
            els_test_type.setText(ResourcesUtils.getString(R.string.true_false_exam));
            questionType = "["+ResourcesUtils.getString(R.string.true_false_exam)+"]  ";
        }
        // The separate type view stays hidden; the label appears instead at the head of the
        // question text.
        els_test_type.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        SpannableString text = new SpannableString(questionType);
        // The red span covers only the label, so the question content appended after it keeps the
        // default colour; an empty label gets a zero-length span.
        text.setSpan(colorSpan,0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        builder.append(question.getContent());
        els_pager_question.setText(builder);
        if(type ==1){
            // The question id is set now so that the object the listener records already points at
            // this question.
            openCourseAnswerItem.setQuestionId(question.getQuestionId());
            els_pager_answer.setVisibility(View.GONE);
            els_pager_edit_ll.setVisibility(View.VISIBLE);
            els_pager_edit_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.findViewById(R.id.els_pager_edit_text).requestFocus();
                }
            });
            // Set before the listener is added, so the restored text is not recorded again.
            els_pager_edit_text.setText(openCourseAnswerItem.getAnswer());
            els_pager_edit_text.addTextChangedListener(editChangedListener);
        }
        else

        {
            // Every type other than 1, including the unknown type 0, is answered by tapping
            // options.
            els_pager_answer.setDatas(question.getQuestionItems());
            els_pager_answer.setVisibility(View.VISIBLE);
            els_pager_edit_ll.setVisibility(View.GONE);
            final int finalType = type;
            els_pager_answer.setOnItemClickListener(new AnswerListView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, String indentify) {
                    final TextView indexTv = (TextView) view.findViewById(R.id.els_evaluate_choice_item_index_tv);
                    final OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                    openCourseAnswerItem.setQuestionId(question.getQuestionId());
                    // Multiple choice toggles. The tapped option is highlighted first; if this
                    // question already has an entry with the same identifier, that entry is
                    // removed and the highlight cleared, so a second tap on option b undoes the
                    // first.
                    if (finalType == 3) {
                        int count = 0;
                        ElsNativeUtil.checkElsEvaluateChoiceBg(view, indexTv, true);
                        if (ListUtil.isNotEmptyList(answerItems)) {
                            for (int i = 0; i < answerItems.size(); i++) {
                                if(answerItems.get(i).getQuestionId().equals(question.getQuestionId())){
                                    if(answerItems.get(i).getIndentify().equals(indentify)){
                                        answerItems.remove(i);
                                        ElsNativeUtil.checkElsEvaluateChoiceBg(view, indexTv, false);
                                        count = count +1;
                                        break;
                                    }
                                }
                            }
                        }
                        if(count ==0){
                            // Here position is the option's index in questionItems, not the page
                            // position, and the new entry copies that option's rightAnswer and
                            // itemId.
                            openCourseAnswerItem.setIstrue(questionItems.get(position).getRightAnswer());
                            openCourseAnswerItem.setAnswer(questionItems.get(position).getItemId());
                            openCourseAnswerItem.setIndentify(indentify);
                            // The shared question item itself is marked, so selection state stays
                            // on the data.
                            OpenCourseQuestionItem openCourseQuestionItem = questionItems.get(position);
                            openCourseQuestionItem.setSelected(true);
                            answerItems.add(openCourseAnswerItem);
                        }else {
                            OpenCourseQuestionItem openCourseQuestionItem = questionItems.get(position);
                            openCourseQuestionItem.setSelected(null);
                        }
                        // The presenter always receives the whole list for all questions, not just
                        // this question's entries.
                        presenter.changeAnswers(answerItems,question,circlePosition);
                    } else {
                        // Single-choice and true/false keep one answer. The first entry already
                        // recorded for this question has its option un-highlighted and is removed
                        // before the new one is added.
                        if (ListUtil.isNotEmptyList(answerItems)) {
                            for (int i = 0; i < answerItems.size(); i++) {
                                if(answerItems.get(i).getQuestionId().equals(question.getQuestionId())){
                                    // The identifier's first character minus 97, the code of 'a',
                                    // gives the option's child index, so "a" is child 0 and "c" is
                                    // child 2. Identifiers must therefore start with a lowercase
                                    // letter in option order.
                                    int index = Integer.valueOf(answerItems.get(i).getIndentify().charAt(0)) - 97;
                                    LogUtil.debug("index----------->",answerItems.get(i).getIndentify() + index);
                                    View view1 = els_pager_answer.getChildAt(index);
                                    TextView indexOrder = (TextView) view1.findViewById(R.id.els_evaluate_choice_item_index_tv);
                                    ElsNativeUtil.checkElsEvaluateChoiceBg(view1, indexOrder,false);
                                    answerItems.remove(i);
                                    break;
                                }
                            }
                        }
                        ElsNativeUtil.checkElsEvaluateChoiceBg(view, indexTv , true);
                        openCourseAnswerItem.setIstrue(questionItems.get(position).getRightAnswer());
                        openCourseAnswerItem.setAnswer(questionItems.get(position).getItemId());
                        openCourseAnswerItem.setIndentify(indentify);
                        // Every option's selected flag is cleared before the tapped one is marked,
                        // so the data shows a single choice.
                        for (OpenCourseQuestionItem openCourseQuestionItem : questionItems) {
                            openCourseQuestionItem.setSelected(null);
                        }
                        OpenCourseQuestionItem openCourseQuestionItem = questionItems.get(position);
                        openCourseQuestionItem.setSelected(true);
                        answerItems.add(openCourseAnswerItem);
                        presenter.changeAnswers(answerItems,question,circlePosition);
                    }
                }
            });
        }
        // The page view is attached to the container and returned as this page's key.
        container.addView(view, 0);
        return view;
    }

    /**
     * Unknown strings map to 0. getItemType() must not return null, since equals is called on it.
     */
    private int getItemType(OpenCourseQuestion openCourseQuestion) {
        return openCourseQuestion.getItemType().equals("QUESTION_ANSWER") ? 1 :
                openCourseQuestion.getItemType().equals("SINGLE") ? 2 :
                        openCourseQuestion.getItemType().equals("MULTIPLE") ? 3 :
                                openCourseQuestion.getItemType().equals("TRUE_FALSE") ? 4 : 0;
    }

    /**
     * One instance per text-question page, holding that page's answer object, question and
     * position.
     */
    class EditChangedListener implements TextWatcher {

        private OpenCourseAnswerItem openCourseAnswerItem;
        private OpenCourseQuestion question;
        private int circlePosition;

        public EditChangedListener(OpenCourseAnswerItem openCourseAnswerItem, OpenCourseQuestion question, int circlePosition) {
            this.openCourseAnswerItem = openCourseAnswerItem;
            this.question = question;
            this.circlePosition = circlePosition;
        }


        @Override

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The answer object is added once on the first non-empty edit and updated in place
            // afterwards. Clearing the text leaves the last answer in place.
            if (StringUtils.isNotEmpty(s.toString())) {
                openCourseAnswerItem.setAnswer(s.toString());
                if (!answerItems.contains(openCourseAnswerItem)) {
                    answerItems.add(openCourseAnswerItem);
                }
                // The question also keeps the latest text as its user answer.
                question.setUserAnswer(s.toString());
                presenter.changeAnswers(answerItems,question,circlePosition);
            }

        }


    }
}
