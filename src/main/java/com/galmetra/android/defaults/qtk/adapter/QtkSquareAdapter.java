/*
 * Grid adapter for square albums, where each cell is a vertical layout with a square cover and a
 * title of up to two lines. getView builds the cell and its ViewHolder once, stores the holder as
 * the view's tag, and reads it back on reuse. It then loads the cover through ImageLoader with a
 * default image and sets the title. Item ids come from each album's own id.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.customized.ColumnAlbumItem;

import java.util.List;

/**
 * 广场宫格adapter：每格显示专辑封面与名称，getItem返回该格的ColumnAlbumItem。
 */
public class QtkSquareAdapter extends BaseAdapter {

    private final List<ColumnAlbumItem> mData;
    /**
     * Passed to ImageLoader with each cover request.
     */
    private final Activity mActivity;

    public QtkSquareAdapter(List<ColumnAlbumItem> data, Activity activity) {
        this.mData = data;
        this.mActivity = activity;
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
        // The album id is used instead of the position, so an id stays with its album if the list
        // order changes.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView builds a new cell. Any non-null one is expected to carry the
        // ViewHolder tag set below.
        if (convertView == null) {
            Context context = parent.getContext();
            int padding = DensityUtils.dpToPx(context, 6);
            // The cover is fixed at 96 dp square and cropped to fill it.
            int coverSize = DensityUtils.dpToPx(context, 96);

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            itemLayout.setPadding(padding, padding, padding, padding);
            itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemLayout.addView(holder.cover, new LinearLayout.LayoutParams(coverSize, coverSize));

            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.title.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.title.setPadding(0, padding, 0, 0);
            itemLayout.addView(holder.title);

            convertView = itemLayout;
            // The tag lets later calls reuse the child views instead of rebuilding them.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColumnAlbumItem item = mData.get(position);
        // Cover and title are set on every call because a recycled cell may still hold another
        // album. qtk_album_default_cover is passed as the default image.
        ImageLoader.setImageView(holder.cover, item.getCoverUrlMiddle(), R.drawable.qtk_album_default_cover, mActivity);
        holder.title.setText(item.getAlbumTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
    }
}
