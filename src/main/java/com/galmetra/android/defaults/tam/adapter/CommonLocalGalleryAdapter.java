package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.io.File;
import java.util.List;

/**
 * 本地相册网格：每格一张本地图片，右上角的标记（id为comm_album_item_select_logo）显示是否选中
 */
public class CommonLocalGalleryAdapter extends BaseAdapter {

    private List<ImageAlbum> mAlbumList;
    private Context mContext;

    public CommonLocalGalleryAdapter(List<ImageAlbum> albumList, Context context) {
        this.mAlbumList = albumList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mAlbumList != null ? mAlbumList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageAlbum album = mAlbumList.get(position);
        Glide.with(mContext)
                .load(new File(album.getImagePath()))
                .placeholder(R.drawable.graph_cover_default_img)
                .error(R.drawable.graph_cover_default_img)
                .centerCrop()
                .into(holder.imageView);
        // The activity also flips this logo in place when an item is tapped, so it is reset here
        // from the model on every bind.
        holder.selectLogo.setImageResource(album.isSelected() ? R.drawable.pic_isselected : R.drawable.pic_isselected_not);
        return convertView;
    }

    /**
     * 构建一个方形的格子：图片铺满，选中标记在右上角
     */
    private View createItemView(ViewHolder holder) {
        FrameLayout layout = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Square cells: the height follows the column width.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.parseColor("#EEEEEE"));

        holder.imageView = new ImageView(mContext);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        holder.selectLogo = new ImageView(mContext);
        holder.selectLogo.setId(R.id.comm_album_item_select_logo);
        int size = dp(24);
        int margin = dp(4);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        logoParams.setMargins(margin, margin, margin, margin);
        layout.addView(holder.selectLogo, logoParams);
        return layout;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView selectLogo;
    }
}
