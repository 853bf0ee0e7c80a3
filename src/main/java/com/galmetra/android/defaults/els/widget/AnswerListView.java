/*
 * Renders answer options as rows stacked in this LinearLayout, rebuilding every row from the data
 * list whenever it is set or refreshed. setDatas stores the list and calls notifyDataSetChanged,
 * which removes all children and adds one row per item built by getView. Each row shows a capital
 * letter from the item's identifier, or from its position when the identifier is empty, along with
 * the item's content and a selected or unselected background. Tapping a row passes the row view,
 * its position and the identifier to the registered listener.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerListView extends LinearLayout {


    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Every row view built by notifyDataSetChanged is appended here, and removeAllViews does not
     * empty it.
     */
    private List<View> viewList = new ArrayList<>();


    public int viewType = 0;

    // 点击监听事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String identifier);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public AnswerListView(Context context) {
        super(context);
    }

    public AnswerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private List<OpenCourseQuestionItem> mDatas;

    /**
     * 设置数据源
     */
    public void setDatas(List<OpenCourseQuestionItem> datas) {
        // A null list becomes an empty one, so the refresh below just clears all rows.
        mDatas = datas == null ? new ArrayList<OpenCourseQuestionItem>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 更新UI
     */
    public void notifyDataSetChanged() {
        // All rows are discarded and rebuilt on each call, so a change to one item, such as its
        // selected flag, shows only after a full refresh.
        removeAllViews();
        if (null == mDatas || mDatas.size() == 0) return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int index = 0; index < mDatas.size(); index++) {
            final int i = index;
            final View view = this.getView(i);
            viewList.add(view);
            if (null == view) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            addView(view, i, layoutParams);
        }
    }

    private LayoutInflater inflater;

    // 获取每一个Item的View
    private View getView(final int index) {
        if (null == inflater) {
            inflater = LayoutInflater.from(getContext());
        }
        final View convertView = inflater.inflate(R.layout.els_evaluation_choice_item, null, false);
        final TextView indexTv = (TextView) convertView.findViewById(R.id.els_evaluate_choice_item_index_tv);
        final OpenCourseQuestionItem bean = mDatas.get(index);
        StringBuilder builder = new StringBuilder();
        if(StringUtils.isNotEmpty(bean.getIdentifier())) {
            // 小写标识转为大写字母显示
            builder.append(Character.toChars(bean.getIdentifier().charAt(0) - 32));
        }else {
            // Without an identifier, the position picks the letter: index 2 shows "C" (2+65) and
            // the item is given identifier "c" (2+97), which later clicks report.
            builder.append(Character.toChars(index + 65));
            bean.setIdentifier(String.valueOf(Character.toChars(index + 97)));
        }
        indexTv.setText(builder.toString());

        final TextView commentTv = (TextView) convertView.findViewById(R.id.commentTv);
        String contentBodyStr = bean.getContent();
        commentTv.setText(contentBodyStr);

        final RelativeLayout itemLayout = (RelativeLayout)convertView.findViewById(R.id.els_evaluate_choice_item_layout);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null ) {
                    // index is the position captured when this row was built, so it matches the
                    // item's place in mDatas as of the last refresh.
                    onItemClickListener.onItemClick(v, index, bean.getIdentifier());
                }
            }
        });


        // A null selected flag counts as not selected.
        if (null != bean.getSelected() && bean.getSelected()) {
            ElsNativeUtil.checkElsEvaluateChoiceBg(convertView, indexTv, true);
        } else {
            ElsNativeUtil.checkElsEvaluateChoiceBg(convertView, indexTv, false);
        }
        return convertView;
    }
}
