/*
 * Renders one answer-sheet cell per question, showing the question number and an icon for whether
 * the question was answered correctly. getView counts each question's options, compares the
 * selected options with the right ones, and writes the verdict back onto the question through
 * setCorrect. Drawing the cells therefore changes the shared question list. A question already
 * flagged correct is kept as correct.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ElsExamSheetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context		   mContext;
	private List<OpenCourseQuestion> questions;

	public  ElsExamSheetAdapter(Context context,List<OpenCourseQuestion> questions){

		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.questions = questions;
	}


	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so the adapter can be attached before questions arrive.
		return questions!=null?questions.size():0;
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.els_exam_sheet_item, parent, false);
		}

		//答题结果图标
		ImageView answer_sheet_im = convertView.findViewById(R.id.answer_sheet_im);
		//对应题目的题号
		TextView  answer_sheet_number = convertView.findViewById(R.id.answer_sheet_text);

		// Numbers are 1-based, so position 0 shows "1".
		answer_sheet_number.setText(String.valueOf(position+1));
		// 题目对应的答案选项图标
		if (ListUtil.isNotEmptyList(questions)) {

			// total only ever ends at 0 or 1 and acts as a flag for "answered fully right".
			int total = 0;
			int wrongTotal = 0;
			int rightTotal = 0;
			int everTotal = 0;

			if(ListUtil.isNotEmptyList(questions)){
				List<OpenCourseQuestionItem> questionItems = questions.get(position).getQuestionItems();
				OpenCourseQuestionItem questionItem = null;
				// Example: A is right and selected, B is right but not selected, C is wrong and
				// not selected. That gives rightTotal 1, everTotal 2 and wrongTotal 0, so the
				// question is not counted as right.
				for(int i = 0;i<questionItems.size();i++){
					questionItem = questionItems.get(i);
					if(questionItem.getRightAnswer() != null && questionItem.getRightAnswer()){
						if(questionItem.getSelected()!= null&&questionItem.getSelected()){
							rightTotal++;
						}
						everTotal++;
					}else{
						if(questionItem.getSelected()!=null&&questionItem.getSelected()){
							wrongTotal++;
						}
					}
				}

			}
			// A question counts as right only when no wrong option is selected and every right
			// option is selected. With no right options and nothing selected, 0 == 0 passes.
			if (wrongTotal == 0 && rightTotal == everTotal) {
				total++;
			}


			// The stored flag is OR-ed in, so once a question is marked correct it keeps the
			// complete icon even if a later recount fails.
			if (total > 0 || (questions.get(position) != null && questions.get(position).getCorrect() != null && questions.get(position).getCorrect())) {
				Glide.with(mContext).load(R.drawable.els_sheet_complete).into(answer_sheet_im);
				questions.get(position).setCorrect(true);
			}else{
				Glide.with(mContext).load(R.drawable.els_sheet_wrong).into(answer_sheet_im);
				questions.get(position).setCorrect(false);
			}
		}

		return convertView;
	}
}
