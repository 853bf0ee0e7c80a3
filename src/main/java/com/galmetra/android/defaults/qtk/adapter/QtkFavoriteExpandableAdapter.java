/*
 * Shows a user's liked tracks and liked albums as two expandable groups in a list. The constructor
 * labels each group with its item count and stores each list in a map keyed by that label, so
 * every group lookup goes through the group array and then the map. Child rows reuse a view holder
 * and are filled differently for Track and Album items, and the fragment, which must implement
 * ItemClickListener, receives the item whose more icon is tapped.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtkFavoriteExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group labels, also used as map keys; each instance gets its own array, and the constructor
     * appends the counts in place.
     */
    private String[] group = {"我喜欢的音频", "我喜欢的专辑"};
    private Map<String, List> data = new HashMap<>();

    private List<Album> mAlbumList;
    private List<Track> mTrackList;

    private Fragment mFragment;

    /**
     * Either list may be null; its group then shows a count of 0 and no children.
     */
    public QtkFavoriteExpandableAdapter(List<Track> trackList, List<Album> albumList, Fragment fragment) {
        this.mAlbumList = albumList;
        this.mTrackList = trackList;
        this.mFragment = fragment;

        int trackCount = 0;
        if (trackList != null) {
            trackCount = trackList.size();
        }

        int albumCount = 0;
        if (albumList != null) {
            albumCount = albumList.size();
        }

        group[0] = group[0] + "(" + trackCount + ")";
        group[1] = group[1] + "(" + albumCount + ")";

        // Keys must be the labels after the counts were appended, e.g. "我喜欢的音频(3)", because every
        // later lookup reads group[i] again.
        data.put(group[0], trackList);
        data.put(group[1], albumList);
    }

    @Override
    public int getGroupCount() {
        //组的总个数
        return group.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //组所拥有的子类的总个数
        List list = data.get(group[groupPosition]);
        // A null list from the constructor counts as an empty group.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        //根据组的position获取当前组的数据
        return group[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //根据当前组的position和子类中当前值的position 获取子类的值
        return data.get(group[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        //获取组的id
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //获取当前子类的id
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        //组的id和子类的id是否稳定，返回false表示id不稳定
        return false;
    }

    /**
     * The group header is inflated anew on each call; the labelled title, count included, is its
     * only content.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //获取组的视图布局
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_group, parent, false);

        TextView groupNameView = (TextView) convertView.findViewById(R.id.qtk_favorite_group_name);

        groupNameView.setText(group[groupPosition]);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder pattern: views are looked up once per inflated row and cached in the tag for
        // recycled rows.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setItemView(groupPosition, childPosition, viewHolder);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //子类视图布局是否可选
        return true;
    }

    private void setItemView(int groupPosition, int childPosition, ViewHolder viewHolder) {

        // Final so the click listener below reports the item bound at this moment.
        final Object data = getChild(groupPosition, childPosition);

        // Rebound every time, so a recycled row never reports its previous item; the cast fails if
        // the fragment does not implement ItemClickListener.
        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemClickListener listener = (ItemClickListener)mFragment;
                listener.onClick(data);
            }
        });

        // Tracks show play count and duration and hide track count; albums do the reverse, and any
        // other type leaves the row as last bound.
        if (data instanceof Track) {
            Track track = (Track)data;

            viewHolder.itemTrackCount.setVisibility(View.GONE);
            viewHolder.itemPlayCount.setVisibility(View.VISIBLE);
            viewHolder.itemTotalTime.setVisibility(View.VISIBLE);

            ImageLoader.setRoundImageView(viewHolder.itemCover, track.getCoverUrlMiddle(), R.drawable.qtk_album_default_cover, mFragment);
            viewHolder.itemTitle.setText(track.getTrackTitle());
            // The summary is the owning album's title with a label prefix.
            viewHolder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());

            String totalTime = TimeFormatUtil.stringForTime(track.getDuration());
            viewHolder.itemTotalTime.setText(totalTime);

            int playCount = track.getPlayCount();
            String playCountString = String.valueOf(playCount);
            // From 10000 plays the count is divided by 10000 and rounded to one decimal half-up,
            // e.g. 12345 gives 1.2 in the first resource; below that the raw count goes into the
            // second resource.
            if(playCount >= 10000) {
                float count = RoundTool.roundFloat(playCount / 10000.0F, 1, BigDecimal.ROUND_HALF_UP);
                playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(count));

            }else {
                playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(playCountString));
            }
            viewHolder.itemPlayCount.setText(playCountString);

        }else if (data instanceof Album){
            // Album rows use a different ImageLoader call than tracks and show the album's intro
            // and track count.
            Album album = (Album)data;

            viewHolder.itemTrackCount.setVisibility(View.VISIBLE);
            viewHolder.itemPlayCount.setVisibility(View.GONE);
            viewHolder.itemTotalTime.setVisibility(View.GONE);

            ImageLoader.setImageView(viewHolder.itemCover, album.getCoverUrlMiddle(), R.drawable.qtk_album_default_cover, mFragment);
            viewHolder.itemTitle.setText(album.getAlbumTitle());
            viewHolder.itemSummary.setText(album.getAlbumIntro());

            String trackCount = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            viewHolder.itemTrackCount.setText(trackCount);
        }
    }

    /**
     * Resolves every child-row view once, for the holder cached in the row's tag.
     */
    private ViewHolder initViewHolder(View convertView){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemCover = (ImageView) convertView.findViewById(R.id.qtk_favorite_item_cover);
        viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.qtk_favorite_item_title);
        viewHolder.itemSummary = (TextView) convertView.findViewById(R.id.qtk_favorite_item_summary);
        viewHolder.itemPlayCount = (TextView) convertView.findViewById(R.id.qtk_favorite_item_play_count);
        viewHolder.itemTotalTime = (TextView) convertView.findViewById(R.id.qtk_favorite_item_total_time);
        viewHolder.itemTrackCount = (TextView) convertView.findViewById(R.id.qtk_favorite_item_track_count);
        viewHolder.moreImageView = (ImageView) convertView.findViewById(R.id.qtk_favorite_item_more_view);
        return viewHolder;
    }

    /**
     * Plain holder cached via setTag, one per inflated child row.
     */
    private class ViewHolder{
        ImageView itemCover;
        TextView itemTitle;
        TextView itemSummary;
        TextView itemPlayCount;
        TextView itemTotalTime;
        TextView itemTrackCount;
        ImageView moreImageView;
    }

    /**
     * Implemented by the owning fragment; data is whatever getChild returned, a Track or an Album
     * depending on the group.
     */
    public interface ItemClickListener {
        void onClick(Object data);
    }
}
