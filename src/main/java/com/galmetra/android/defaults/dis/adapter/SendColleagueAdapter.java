/*
 * Shows the chosen image paths as grid cells, plus one trailing cell with an add icon while there
 * are fewer than 9 paths. Each image cell has a cancel icon whose click removes that path from the
 * adapter's list and from the static photo and camera path lists of DisColleagueSendActivity. It
 * then stores the list in that activity's gridImgPathList, so both refer to the same list, adjusts
 * the post control's alpha and refreshes the grid.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendColleagueAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;//动态布局映射
    private List<String> list;  //图片数据源，存放图片本地路径，相机、图片路径

    public SendColleagueAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.list = list;
    }

    //不足9张时多出一项用于添加图片
    @Override
    public int getCount() {
        // With 3 paths the grid has 4 cells, the last being the add cell; with 9 it has 9 cells
        // and no add cell; a null list gives 0.
        return list != null ? (list.size() < 9 && list.size() >= 0 ? list.size() + 1 : list.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //创建视图view
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //绑定布局
            convertView = inflater.inflate(R.layout.comm_item_grid_image, parent, false);
        }
        //加载部件
        ImageView itemImageView = (ImageView) convertView.findViewById(R.id.comm_item_grid_image_imageview);
        ImageView cancelImageView = (ImageView) convertView.findViewById(R.id.comm_item_grid_image_cancel);
        //最后一项显示添加图片
        if (position == list.size()) {
            // An index equal to the list size exists only as the add cell, which hides its cancel
            // icon.
            Glide.with(mContext)
                    .load(R.drawable.tam_add_image)
                    .into(itemImageView);
            cancelImageView.setVisibility(View.GONE);
        } else {
            //设置取消图标
            cancelImageView.setVisibility(View.VISIBLE);
            File file = new File(list.get(position));
            Glide.with(mContext)
                    .load(file)
                    .into(itemImageView);
        }
        cancelImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (ListUtil.isNotEmptyList(DisColleagueSendActivity.photoImgPathList)) {
                    List<String> save = new ArrayList<>();
                    for (String photoUrl : DisColleagueSendActivity.photoImgPathList) {
                        // Paths are compared with ==, so only the same String instance as this
                        // cell's path is collected for removal.
                        if (list.get(position) == photoUrl) {
                            save.add(photoUrl);
                        }
                    }
                    DisColleagueSendActivity.photoImgPathList.removeAll(save);
                }
                /*相机存放素材删除*/
                if (ListUtil.isNotEmptyList(DisColleagueSendActivity.cameraImgPathList)) {
                    List<String> save = new ArrayList<>();
                    for (String photoUrl : DisColleagueSendActivity.cameraImgPathList) {
                        if (list.get(position) == photoUrl) {
                            save.add(photoUrl);
                        }
                    }
                    DisColleagueSendActivity.cameraImgPathList.removeAll(save);
                }
                // position is the one captured when this view was bound; notifyDataSetChanged
                // below rebinds all cells with current positions.
                list.remove(position);
                // The cast needs the list to be an ArrayList at runtime, otherwise a
                // ClassCastException is thrown.
                DisColleagueSendActivity.gridImgPathList = (ArrayList<String>)list;
                // Once no images remain, the post control is dimmed to 0.6 if the text box is
                // empty and kept at full alpha otherwise.
                if (ListUtil.isEmptyList(DisColleagueSendActivity.gridImgPathList)){
                    if (DisColleagueSendActivity.contentEditText.getText().length() ==0){
                        DisColleagueSendActivity.PostTx.setAlpha(0.6f);
                    }else{
                        DisColleagueSendActivity.PostTx.setAlpha(1f);
                    }
                }
                SendColleagueAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
