/*
 * ListView adapter for picking contacts, where each row shows a round avatar, a name and a check
 * box. Rows are recycled through a ViewHolder kept in the view's tag. The current user's row is
 * always drawn checked in gray and ignores taps on its check area. Tapping another row's check
 * area asks OnUserSelectedChangeListener whether the limit is reached, then flips the contact's
 * selected flag and reports the change. Tapping the contact area calls the optional
 * OnUserClickListener. updateListView swaps the list held by reference and redraws.
 */
package com.galmetra.android.defaults.link.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.util.List;

/**
 * @des 知链终端选择
 */
public class LinkCallAdapter extends BaseAdapter {

    /**
     * Must be set before any check area is tapped, because it is called without a null check.
     */
    private OnUserSelectedChangeListener mOnUserSelectedChangeListener;
    private OnUserClickListener mOnUserClickListener;
    /**
     * Held by reference, so setSelected changes made on taps show up in the caller's list and in
     * getList.
     */
    private List<EimContacts> mContactsList;
    private Context mContext;
    private LayoutInflater mInflater;

    public LinkCallAdapter(List<EimContacts> contactsList, Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mContactsList = contactsList;
    }

    @Override
    public int getCount() {
        return mContactsList == null ? 0 : mContactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.link_create_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, viewHolder);
        return convertView;
    }

    private void setItemView(int position, final ViewHolder viewHolder) {
        final EimContacts contacts = mContactsList.get(position);

        String faceUrl = contacts.getFaceUrl();
        ImageLoader.setRoundImageView(viewHolder.headImg, faceUrl, R.drawable.link_terminal, mContext);
        String userName = contacts.getUserName();
        viewHolder.userName.setText(userName);

        // Read on every bind, so the row follows the current login.
        final String currentUserId = MainApplication.getUserId_2();

        // The current user's row is forced checked. Other rows mirror the contact's own selected
        // flag, so recycled check boxes never keep a stale state.
        if (contacts.getUserId().equals(currentUserId)) {
            viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.app_text_gray));
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.black));
            viewHolder.checkBox.setChecked(contacts.getSelected());
        }

        // The click listeners are set again on every bind, so a recycled row acts on the contact
        // it now shows.
        viewHolder.checkPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contacts.getUserId().equals(currentUserId)) {
                    return;

                    //判断是否到达人数上限,如果到达人数上限,则不能选择
                } else {
                    // At the limit, only unchecking is allowed. For example, when the limit is
                    // reached, tapping an already selected contact still clears it, while an
                    // unselected one stays unchecked.
                    if (mOnUserSelectedChangeListener.onUserSelectedMaxSize() && !contacts.getSelected()) {
                        return;
                    } else {
                        // Sets the box to the inverse of the flag, then copies the box state back
                        // into the flag so both agree before the listener is told.
                        viewHolder.checkBox.setChecked(!contacts.getSelected());
                        boolean isCurrentChecked = viewHolder.checkBox.isChecked();
                        contacts.setSelected(isCurrentChecked);
                        mOnUserSelectedChangeListener.onUserSelectedChanged(isCurrentChecked, contacts);
                    }
                }
            }
        });

        viewHolder.contactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optional listener. Taps do nothing when it is unset.
                if (mOnUserClickListener != null) {
                    mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(), contacts.getFaceUrl());
                }
            }
        });

    }

    public void updateListView(List<EimContacts> list) {
        mContactsList = list;
        // Redraws every visible row from the new list.
        notifyDataSetChanged();
    }

    public List<EimContacts> getList() {
        return mContactsList;
    }

    public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
        mOnUserSelectedChangeListener = onUserSelectedChangeListener;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        mOnUserClickListener = onUserClickListener;
    }

    /**
     * Looks up each row view once per inflated item, so later binds avoid findViewById.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.contactsLayout = (LinearLayout) convertView.findViewById(R.id.link_contacts_contacts_layout);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.link_contacts_check_box);
        viewHolder.checkPlaceHolder = (RelativeLayout) convertView.findViewById(R.id.link_contacts_check_place_holder);
        viewHolder.headImg = (ImageView) convertView.findViewById(R.id.link_contacts_headImg);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.link_contacts_user_name_tv);
        viewHolder.divider = convertView.findViewById(R.id.link_contacts_item_divider);
        return viewHolder;
    }

    private class ViewHolder { //缓存实体类

        /**
         * 终端选择相关Layout-点击事件
         */
        LinearLayout contactsLayout;

        /**
         * 终端选择相关-头像显示
         */
        ImageView headImg;

        /**
         * 终端选择-名字
         */
        TextView userName;
        /**
         * 终端选择-勾选位置
         */
        RelativeLayout checkPlaceHolder;

        /**
         * 是否勾选选择项
         */
        CheckBox checkBox;
        /**
         * 分割线
         */
        View divider;
    }

    /**
     * Receives the tapped contact's id, name and face URL.
     */
    public interface OnUserClickListener {
        void onUserClick(String userId, String userName, String userPic);
    }

    public interface OnUserSelectedChangeListener {
        void onUserSelectedChanged(boolean checked, EimContacts user);

        /**
         * True when no more contacts may be selected, which blocks checking but not unchecking.
         */
        boolean onUserSelectedMaxSize();
    }
}
