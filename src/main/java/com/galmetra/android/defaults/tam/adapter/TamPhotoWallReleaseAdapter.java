package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;

import java.io.File;
import java.util.List;

/**
 * 发布照片墙的小图网格：已选图片之后多一格"添加图片"，满9张时不再显示添加格。
 * 删除图片在大图浏览中进行，所以格子上不显示删除图标。
 */
public class TamPhotoWallReleaseAdapter extends BaseAdapter {

    private static final int MAX_IMAGE_COUNT = 9;

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<String> mPathList;

    public TamPhotoWallReleaseAdapter(Activity activity, List<String> pathList) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mPathList = pathList;
    }

    @Override
    public int getCount() {
        if (mPathList == null) {
            return 1;
        }
        // The extra cell at position == size is the "add image" cell.
        return mPathList.size() < MAX_IMAGE_COUNT ? mPathList.size() + 1 : mPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < size() ? mPathList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comm_item_grid_image, parent, false);
        }
        ImageView itemImageView = (ImageView) convertView.findViewById(R.id.comm_item_grid_image_imageview);
        ImageView cancelImageView = (ImageView) convertView.findViewById(R.id.comm_item_grid_image_cancel);
        if (cancelImageView != null) {
            cancelImageView.setVisibility(View.GONE);
        }
        if (position == size()) {
            Glide.with(mActivity).load(R.drawable.tam_add_image).into(itemImageView);
        } else {
            Glide.with(mActivity)
                    .load(new File(mPathList.get(position)))
                    .placeholder(R.drawable.graph_cover_default_img)
                    .centerCrop()
                    .into(itemImageView);
        }
        return convertView;
    }

    private int size() {
        return mPathList != null ? mPathList.size() : 0;
    }
}
