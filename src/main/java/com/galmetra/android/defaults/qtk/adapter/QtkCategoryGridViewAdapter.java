/*
 * Grid adapter for one dimension's tags, with each cell built as a plain centered TextView.
 * getView reuses any TextView passed in as convertView and otherwise builds a new one. It then
 * sets the text and highlights the cell when the tag text equals the selected id given at
 * construction. Both the data and the selection are fixed after construction.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionContent;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.List;

/**
 * 分类页中一个维度的标签宫格adapter：当前选中的标签（与selectedItemId相同）高亮显示，
 * getItem返回该格的CategoryDimensionContent。
 */
public class QtkCategoryGridViewAdapter extends BaseAdapter {

    private final List<CategoryDimensionContent> mData;
    /**
     * This is compared with each tag's dimensionContent, not with an id field, and a null tag text
     * never matches.
     */
    private final String mSelectedItemId;

    public QtkCategoryGridViewAdapter(List<CategoryDimensionContent> data, String selectedItemId) {
        this.mData = data;
        this.mSelectedItemId = selectedItemId;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // instanceof is false for null, so a new view is built whenever there is nothing to
        // recycle.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            Context context = parent.getContext();
            int padding = DensityUtils.dpToPx(context, 10);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Horizontal padding is half the vertical padding: 5 dp on the sides and 10 dp on top
            // and bottom.
            textView.setPadding(padding / 2, padding, padding / 2, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String content = mData.get(position).getDimensionContent();
        textView.setText(content);
        boolean selected = content != null && content.equals(mSelectedItemId);
        // The color is set on every call, so a recycled view never keeps a stale highlight.
        textView.setTextColor(ResourcesUtils.getColor(selected ? R.color.qtk_index_title : R.color.app_text_black));
        return textView;
    }
}
