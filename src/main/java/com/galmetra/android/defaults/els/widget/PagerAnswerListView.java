/*
 * Renders each answer option of a question as one inflated text row, labelled with an upper-case
 * letter, and colours the chosen option by whether the answer was correct. setDatas stores the
 * items and the correctness flag, then notifyDataSetChanged removes every child and calls getView
 * once per item in order, adding each row at its index. getView also fills trueAnswers with the
 * letters of the right options, so that list is only current after a refresh.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerAnswerListView extends LinearLayout {

    /**
     * Option items for the current question; never null after setDatas, which swaps a null
     * argument for an empty list.
     */
    private List<OpenCourseQuestionItem> mDatas;
    private LayoutInflater inflater;
    private List<View> viewList = new ArrayList<View>();
    private AnswerListView.OnItemClickListener onItemClickListener;
    public int viewType = 0;
    public int j = 0;

    public List<String> trueAnswers = new ArrayList<String>();
    /**
     * Whether the submitted answer was right; starts false and keeps its previous value when
     * setDatas receives a null flag.
     */
    private boolean correct;

    public PagerAnswerListView(Context context) {
        super(context);
    }

    public PagerAnswerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerAnswerListView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public AnswerListView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AnswerListView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 填充数据，刷新界面
     *
     * @param datas 数据源
     * @param correct 是否回答正确
     */
    public void setDatas(List<OpenCourseQuestionItem> datas, Boolean correct) {
        this.mDatas = datas == null ? new ArrayList<OpenCourseQuestionItem>() : datas;
        if (correct != null) {
            this.correct = correct;
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        int dataCount = 0;
        // Rows are rebuilt from scratch; viewList is not cleared here and keeps growing across
        // refreshes, while trueAnswers is emptied and refilled.
        removeAllViews();
        trueAnswers.clear();
        if (mDatas != null) {
            dataCount = mDatas.size();
        }
        // With no items the view is left empty and trueAnswers stays cleared.
        if (dataCount == 0) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < dataCount; i++) {
            final int index = i;
            View view = getView(index);

            viewList.add(view);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            addView(view, index, layoutParams);
        }
    }

    private View getView(final int position) {
        // The inflater is created lazily on first use and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View convertView = inflater.inflate(R.layout.els_exam_pager_choice_item, null, false);
        TextView commentTv = (TextView) convertView.findViewById(R.id.commentTv);
        OpenCourseQuestionItem bean = mDatas.get(position);
        StringBuilder builder = new StringBuilder();

        // Worked example: identifier "b" gives char 98 - 32 = 66, label "B"; the identifier is
        // expected to start with a lower-case letter.
        if (StringUtils.isNotEmpty(bean.getIdentifier())) {
            builder.append(Character.toChars(bean.getIdentifier().charAt(0)-32));// A/a的Unicode码值相差32
        } else {
            // With no identifier, position 2 gives label 65 + 2 = 'C' and stores identifier 99 =
            // "c" on the item, so later refreshes take the branch above and keep the same letter.
            builder.append(Character.toChars(65+position));
            bean.setIdentifier(String.valueOf(Character.toChars(97+position)));
        }
        builder.append(". ");
        String contentBodyStr = bean.getContent();
        builder.append(contentBodyStr);
        commentTv.setText(builder);


        // The default colour is set first on every row; a selected item then gets one colour when
        // correct and another when not.
        commentTv.setTextColor(getResources().getColor(R.color.praise_item_default));
        if(bean.getSelected()!=null && bean.getSelected()){
            if (correct){
                commentTv.setTextColor(getResources().getColor(R.color.color_679FE4));
            }else{
                commentTv.setTextColor(getResources().getColor(R.color.color_FD3259));
            }
        }
        if (bean.getRightAnswer()!=null && bean.getRightAnswer()){
            // Collects the upper-case letter of each right option; the list is refilled on each
            // refresh.
            trueAnswers.add(String.valueOf(Character.toChars(bean.getIdentifier().charAt(0)-32)));
        }
        return convertView;
    }

    public interface OnItemClickListener {
        /**
         * 选项卡点击监听
         *
         * @param view     view
         * @param position index
         * @param content  选区内容
         */
        void onItemClick(View view, int position, String content);
    }


}
