package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * 照片墙多图网格：每格显示一张图片的小图（地址后加 "/small"）
 */
public class GridviewImageAdapter extends BaseAdapter {

    private List<String> mPicUrls;
    private Activity mActivity;

    public GridviewImageAdapter(List<String> picUrls, Activity activity) {
        this.mPicUrls = picUrls;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPicUrls != null ? mPicUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPicUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mActivity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Square cells: the height follows the column width.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Glide.with(mActivity)
                .load(mPicUrls.get(position) + "/small")
                .placeholder(R.drawable.graph_cover_default_img)
                .error(R.drawable.graph_cover_default_img)
                .centerCrop()
                .into(imageView);
        return imageView;
    }
}
