/*
 * Steps through a course paper's questions one per page, with previous and next buttons and a
 * "current / total" counter. The single index pos drives it all. The buttons change pos, move the
 * pager with setCurrentItem, and changeButton restyles both buttons from it. On the last question,
 * the next button either opens the result page, when isBefore is set, or finishes with result code
 * 510. The return button also finishes with 510.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsExamPagerAdapter;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.defaults.els.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程试题页面
 * 
 */
public class ElsExamQuestionActivity extends BaseAppCompatActivity {
	private String userId;
	private ElsExamPagerAdapter adapter;
	private TextView els_next_button;
	private TextView els_before_button;
	private ImageView returnBtn;
	private int pos;
	private List<OpenCourseQuestion> openCourseQuestions = new ArrayList<OpenCourseQuestion>();
	private boolean showRightAnswer;
	private ElsBeforeCoursePresenter presenter;
	private OpenCoursePaper openCoursePaper;
	private Boolean isBefore;
	private NoScrollViewPager els_exam_pager;
	private String mCourseId;
	private TextView mCurrentProgressTv;
	private TextView mTotalQuesNumTv;
	/**
	 * Choose the look of the next button in setNextBtnType. Any value other than NEXT or SUBMIT
	 * gets the return-to-result style.
	 */
	private final int  NEXT = 1, SUBMIT = 2, RETURN_RESULT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");//禁止截屏
		setContentView(R.layout.activity_els_exam_question);
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		pos = intent.getIntExtra("pos", 0);
		// If the extra is absent, right answers are shown by default.
		showRightAnswer = intent.getBooleanExtra("showRightAnswer", true);
		isBefore = intent.getBooleanExtra("isBefore", false);
		openCoursePaper = (OpenCoursePaper) intent.getSerializableExtra("openCoursePaper");
		// The "openCoursePaper" extra is required here, because its question list replaces the
		// empty list the field starts with.
		openCourseQuestions = openCoursePaper.getQuestions();
		mCourseId = intent.getStringExtra("courseId");
	}

	private void initView() {
		//将当前是第几题放入显示
		mCurrentProgressTv = (TextView) findViewById(R.id.els_test_current_progress_tv);
		mTotalQuesNumTv = (TextView) findViewById(R.id.els_test_total_ques_num_tv);
		els_exam_pager = (NoScrollViewPager) this.findViewById(R.id.els_exam_pager);
		els_before_button = (TextView) this.findViewById(R.id.els_before_button);
		els_next_button = (TextView) this.findViewById(R.id.els_next_button);
		returnBtn = (ImageView) this.findViewById(R.id.return_btn);
		// Reports 510 to the caller, the same code the next button returns on the last question
		// when isBefore is false.
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ElsExamQuestionActivity.this.setResult(510);
				ElsExamQuestionActivity.this.finish();
			}
		});

		adapter = new ElsExamPagerAdapter(this, presenter);
		adapter.setDatas(openCourseQuestions);
		els_exam_pager.setAdapter(adapter);
		els_exam_pager.setNoScroll(true);
		//在这里将第几题赋正确的值
		mCurrentProgressTv.setText(String.valueOf(pos + 1));

		// A null question list shows a total of 0 instead of failing here.
		int size = (openCourseQuestions != null) ? openCourseQuestions.size() : 0;
		mTotalQuesNumTv.setText(String.valueOf(size));
		// Styles the buttons for the starting pos before the pager moves to it.
		changeButton();
		els_exam_pager.setCurrentItem(pos);
		els_exam_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				//这里对数据进行处理，显示第几条
				mCurrentProgressTv.setText(String.valueOf(position + 1));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		els_next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// With 5 questions, pos 4 is the last. For isBefore, the click opens the result
				// page with the whole paper, then finishes this screen. Otherwise it just returns
				// 510.
				if (pos == openCourseQuestions.size() - 1) {
					if (isBefore != null && isBefore) {
						Intent intent = new Intent(ElsExamQuestionActivity.this, ElsExamResultActivity.class);
						intent.putExtra("openCoursePaper", openCoursePaper);
						intent.putExtra("isBefore", true);
						// 结果页始终显示正确答案
						intent.putExtra("showRightAnswer", true);
						intent.putExtra("courseId", mCourseId);
						ElsExamQuestionActivity.this.startActivityForResult(intent, 510);
						ElsExamQuestionActivity.this.finish();
					} else {
						ElsExamQuestionActivity.this.setResult(510);
						ElsExamQuestionActivity.this.finish();
					}
				} else {
					// Advances pos and the pager together, so the counter listener and
					// changeButton see the same index.
					pos++;
					els_exam_pager.setCurrentItem(pos);
				}
				changeButton();
			}
		});
		els_before_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// At the first question the click changes nothing but still restyles the buttons.
				if (pos != 0) {
					pos--;
					els_exam_pager.setCurrentItem(pos);
				}
				changeButton();
			}
		});
	}

	/**
	 * Only changes the button's look. The click handler itself ignores presses at pos 0.
	 */
	private void setPreviousBtnEnabled(boolean enabled) {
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
		}  else {
			els_next_button.setBackground(getResources().getDrawable(R.drawable.els_select_course_btn_shape));
			els_next_button.setTextColor(getResources().getColor(R.color.white));
			els_next_button.setText(R.string.return_to_result);
		}
	}

	private void changeButton() {
		// A single-question paper is both first and last (pos 0 == size - 1). It gets a disabled
		// previous button and the return-to-result next button.
		if (pos == openCourseQuestions.size() - 1) {
			setPreviousBtnEnabled(pos == 0 ? false : true);
			setNextBtnType(RETURN_RESULT);
		} else {
			if (pos == 0) {
				setPreviousBtnEnabled(false);
				setNextBtnType(NEXT);
			} else {
				setPreviousBtnEnabled(true);
				setNextBtnType(NEXT);
			}
		}
	}
}
