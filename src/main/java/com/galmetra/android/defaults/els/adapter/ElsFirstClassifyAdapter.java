package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;

import java.util.List;

/**
 * Left column of the classification screen: the first-level categories, the chosen one drawn on
 * white in the theme colour, the others on grey. Rows are built in code.
 */
public class ElsFirstClassifyAdapter extends BaseAdapter {

    private Context mContext;
    private List<ElsCategory> mList;
    private int mSelectItem = 0;

    public ElsFirstClassifyAdapter(Context context, List<ElsCategory> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Marks the chosen row; the caller redraws the list.
     */
    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    mContext.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
        }
        textView.setText(mList.get(position).getCategoryName());
        if (position == mSelectItem) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            textView.setTextColor(mContext.getResources().getColor(R.color.themeColor));
        } else {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.app_background_gray));
            textView.setTextColor(mContext.getResources().getColor(R.color.app_content_text_color));
        }
        return textView;
    }
}
