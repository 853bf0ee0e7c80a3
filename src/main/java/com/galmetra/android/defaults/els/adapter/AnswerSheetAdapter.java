/*
 * Backs the answer sheet dialog with one numbered cell per question and highlights each cell whose
 * question already has an answer in the answer list. Tapping a cell asks the presenter to move its
 * pager to that question, then dismisses the dialog that owns the sheet.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.AnswerSheetDialog;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter {
    /*上下文*/
    private Context mContext;
    /*LayoutInflater*/
    private LayoutInflater inflater;
    /*保存已答题答案的集合*/
    private List<OpenCourseAnswerItem> list;
    /*保存全部习题编号的集合*/
    private List<OpenCourseQuestion> questions;
    /**
     * Receives the zero-based question index when a cell is tapped.
     */
    private ElsBeforeCoursePresenter presenter;
    AnswerSheetDialog answerSheetDialog;

    public AnswerSheetAdapter(Context mContext, List<OpenCourseAnswerItem> list, List<OpenCourseQuestion> questions, ElsBeforeCoursePresenter presenter, AnswerSheetDialog answerSheetDialog) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.list = list;
        this.presenter = presenter;
        this.questions = questions;
        this.answerSheetDialog = answerSheetDialog;
    }

    @Override
    public int getCount() {
        // The cell count follows the questions list, but a null answer list yields an empty sheet.
        return list != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.els_answer_sheet_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.answer_sheet_text);
        // Cells are numbered from one, so position 0 shows "1".
        String s = String.valueOf(position+1);
        textView.setText(s);
        // Highlights the cell if any answer's question id matches this position's question; the
        // answer's question id must be non-null. A recycled view is reset to unhighlighted first.
        ElsNativeUtil.checkElsEvaluateChoiceBg(convertView, textView, false);
        if (ListUtil.isNotEmptyList(list)) {
            for (OpenCourseAnswerItem openCourseAnswerItem : list) {
                if (openCourseAnswerItem.getQuestionId().equals(questions.get(position).getQuestionId())) {
                    ElsNativeUtil.checkElsEvaluateChoiceBg(convertView, textView, true);
                }
            }
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index is the zero-based position, one less than the number shown in
                // the cell.
                presenter.changePager(position);
                // Dismissal follows the page change, so the dialog closes after the jump has been
                // requested.
                answerSheetDialog.dismiss();
            }
        });
        return convertView;
    }
}
