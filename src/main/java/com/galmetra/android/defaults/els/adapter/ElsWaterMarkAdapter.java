package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;

/**
 * Watermark laid over the course video: a grid of faint, slanted cells showing who is watching
 * (user name and id), so screen recordings can be traced. Cells are built in code.
 */
public class ElsWaterMarkAdapter extends BaseAdapter {

    /** Enough cells to cover the player in either orientation. */
    private static final int CELL_COUNT = 24;
    private static final int CELL_HEIGHT_DP = 80;

    private Context mContext;
    private String mText;

    public ElsWaterMarkAdapter(Context context) {
        mContext = context;
        String userName = MainApplication.getUserName();
        String userId = MainApplication.getUserId_2();
        StringBuilder text = new StringBuilder();
        if (userName != null) {
            text.append(userName);
        }
        if (userId != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(userId);
        }
        mText = text.toString();
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mText;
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
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_HEIGHT_DP,
                    mContext.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Faint white, readable over the video without hiding it.
            textView.setTextColor(Color.argb(60, 255, 255, 255));
            textView.setRotation(-20);
        }
        textView.setText(mText);
        return textView;
    }
}
