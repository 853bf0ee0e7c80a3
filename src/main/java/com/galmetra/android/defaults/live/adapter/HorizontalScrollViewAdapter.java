/*
 * Builds one avatar-and-name row per OpenPelvaDorUser in a supplied list, for a caller that asks
 * for the row count and then for each row by position. Each row shows the user's head image,
 * loaded by Glide with a fallback drawable, above the user's name, and the first entry is tinted
 * in a highlight color.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.util.RoundImageView;

import java.util.List;

public class HorizontalScrollViewAdapter {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * The constructor stores this list reference, so getCount and getView read whatever the list
   * holds when they are called.
   */
  private List<OpenPelvaDorUser> mDatas;


  public HorizontalScrollViewAdapter(Context context, List<OpenPelvaDorUser> data) {
    this.mContext = context;
    mInflater = LayoutInflater.from(context);
    this.mDatas = data;
  }

  public int getCount() {
    return mDatas.size();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;

    final View view;

      // A new row is inflated on every call and convertView is not read, so a tint applied to one
      // row never carries over to another position.
      viewHolder = new ViewHolder();
      view = mInflater.inflate(R.layout.live_scroll_item, parent, false);
      viewHolder.mImg = (RoundImageView) view
          .findViewById(R.id.live_anchor_face);
      viewHolder.mText = (TextView) view.findViewById(R.id.live_anchor_name);

    String faceUrl = mDatas.get(position).getHead();
    String wallName = mDatas.get(position).getName();

      Glide.with(mContext).load(faceUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
          .error(R.drawable.tam_photo_wall_head_default)
            .into(viewHolder.mImg);

    viewHolder.mText.setText(wallName);
    // Only position 0 gets the highlight color on its text and border; every other row keeps the
    // colors from the layout.
    if (position == 0) {
      viewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.color_FD3259));
      viewHolder.mImg.setBorderColor(mContext.getResources().getColor(R.color.color_FD3259));
    }
    return view;
  }

  private class ViewHolder {
    public RoundImageView mImg;
    public TextView mText;

  }

}
