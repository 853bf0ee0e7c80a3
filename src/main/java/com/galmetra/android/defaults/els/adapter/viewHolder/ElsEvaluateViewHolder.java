/*
 * Holds the views of one evaluation item for a RecyclerView: question text, answer list, free-text
 * input and question-type label. The constructor looks each one up once, so binding code can set
 * them directly.
 */
package com.galmetra.android.defaults.els.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.AnswerListView;

public class ElsEvaluateViewHolder extends RecyclerView.ViewHolder{
	public TextView els_evaluate_question;
	public AnswerListView els_evaluate_answer;
	public EditText els_evaluate_edit_text;
	public TextView els_evaluate_question_type;
	
	/**
	 * A field stays null if the inflated item layout lacks that id, because findViewById returns
	 * null then.
	 */
	public ElsEvaluateViewHolder(View itemView) {
		super(itemView);
		els_evaluate_question = (TextView) itemView.findViewById(R.id.els_evaluate_question);
		els_evaluate_answer = (AnswerListView) itemView.findViewById(R.id.els_evaluate_answer);
		els_evaluate_edit_text = (EditText) itemView.findViewById(R.id.els_evaluate_edit_text);
		els_evaluate_question_type = (TextView) itemView.findViewById(R.id.els_evaluate_question_type_tv);
	}
}
