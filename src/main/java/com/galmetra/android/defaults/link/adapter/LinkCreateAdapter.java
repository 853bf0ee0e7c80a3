/*
 * Binds a list of EimContacts to a contact list that either lets the user pick contacts or only
 * reports taps, chosen by the boolean passed to the constructor. getView inflates or recycles a
 * row and keeps its views in a ViewHolder tag. setItemView wires the click handlers for that mode,
 * then fills the letter header, avatar, name and check state. In picking mode the current user's
 * row stays checked and cannot be toggled. Other rows toggle through the check area or the whole
 * row, limited by OnUserSelectedChangeListener, which must be set before any click.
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
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.util.List;
import java.util.Locale;

public class LinkCreateAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<EimContacts> mContactsList;

    private OnUserSelectedChangeListener mOnUserSelectedChangeListener;

    /**
     * True shows the check area and enables selection; false hides it and keeps only the tap
     * callback. The value is fixed at construction.
     */
    private boolean type;

    private OnUserClickListener mOnUserClickListener;

    public LinkCreateAdapter(List<EimContacts> list, Context context, boolean t) {
        mContext = context;
        type = t;
        mInflater = LayoutInflater.from(mContext);
        mContactsList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row.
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
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered, and its ViewHolder is stored as
        // the tag for reuse.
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

    /**
     * The current user's id is read once per bind and captured by both click handlers and by the
     * check-state step at the end.
     */
    private void setItemView(final int position, final ViewHolder viewHolder) {
        final EimContacts contacts = mContactsList.get(position);
        final String currentUserId = MainApplication.getUserId_2();
        // Visibility and listeners are set on every bind so that a recycled row acts on the
        // contact it now shows.
        if (type) {
            viewHolder.checkPlaceHolder.setVisibility(View.VISIBLE);
            // Tapping the check area skips the current user. Once onUserSelectedMaxSize returns
            // true, a new selection is refused with a toast, but clearing a selection is still
            // allowed.
            viewHolder.checkPlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //自己不能选择自己
                    if (contacts.getUserId().equals(currentUserId)) {
                        return;
                    }
                    //达到最大选择数时提示
                    if (mOnUserSelectedChangeListener.onUserSelectedMaxSize() && !contacts.getSelected()) {
                        ActivityUtils.showCenterShortToast(mContext, "企业并发数超最大限制");
                        return;
                    }

                    // The new state is the inverse of the stored flag, not of the box; it is read
                    // back into the contact and passed on so the flag, the box and the listener
                    // agree.
                    viewHolder.checkBox.setChecked(!contacts.getSelected());
                    boolean isChecked = viewHolder.checkBox.isChecked();
                    contacts.setSelected(isChecked);
                    mOnUserSelectedChangeListener.onUserSelectedChanged(isChecked, contacts);
                }
            });

            viewHolder.contactsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row click reports the contact first, with the user id as the first
                    // argument, even for the current user, whose selection then stays unchanged.
                    if (mOnUserClickListener != null) {
                        mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(), contacts.getFaceUrl());
                    }

                    //自己不能选择自己
                    if (contacts.getUserId().equals(currentUserId)) {
                        return;
                    }

                    //达到最大选择数时提示
                    if (mOnUserSelectedChangeListener.onUserSelectedMaxSize() && !contacts.getSelected()) {
                        ActivityUtils.showCenterShortToast(mContext, "企业并发数超最大限制");
                        return;
                    }

                    viewHolder.checkBox.setChecked(!contacts.getSelected());

                    boolean isChecked = viewHolder.checkBox.isChecked();
                    contacts.setSelected(isChecked);
                    mOnUserSelectedChangeListener.onUserSelectedChanged(isChecked, contacts);
                }
            });
        } else {
            // In tap-only mode the check area is hidden and the row only reports the contact.
            viewHolder.checkPlaceHolder.setVisibility(View.GONE);
            viewHolder.contactsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnUserClickListener != null) {
                        mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(), contacts.getFaceUrl());
                    }
                }
            });
        }


        // Uses the first pinyin character upper-cased in the default locale, so pinyin must be
        // non-empty. Only neighbours are compared: for chen, cui, ding the header C shows at row
        // 0, hides at row 1, and D shows at row 2.
        final String catalog = contacts.getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
        // 如果是是第一个数据，或者此字母和上一个字母不同，就显示出来，否则不显示
        if (position == 0) {
            viewHolder.letterCatalog.setVisibility(View.VISIBLE);
            viewHolder.letterCatalog.setText(catalog);
        } else {
            String lastCatalog = mContactsList.get(position - 1).getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
            if (catalog.equals(lastCatalog)) {
                viewHolder.letterCatalog.setVisibility(View.GONE);
            } else {
                viewHolder.letterCatalog.setVisibility(View.VISIBLE);
                viewHolder.letterCatalog.setText(catalog);
            }
        }

        String faceUrl = contacts.getFaceUrl();
        ImageLoader.setRoundImageView(viewHolder.headImg, faceUrl,
                R.drawable.link_terminal, mContext);

        String userName = contacts.getUserName();
        viewHolder.userName.setText(userName);

        //自己不能选择自己
        if (contacts.getUserId().equals(currentUserId)) {
            // The check state is set on every bind in either mode. The current user is forced gray
            // and checked, while others show their stored selected flag.
            viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.app_text_gray));
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.black));
            viewHolder.checkBox.setChecked(contacts.getSelected());
        }
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void updateListView(List<EimContacts> list) {
        // Keeps the caller's list reference and redraws; passing null empties the view through
        // getCount.
        mContactsList = list;
        notifyDataSetChanged();
    }

    public List<EimContacts> getList() {
        return mContactsList;
    }

    public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
        this.mOnUserSelectedChangeListener = onUserSelectedChangeListener;
    }

    /**
     * onUserSelectedMaxSize is asked before each new selection in picking mode, and
     * onUserSelectedChanged receives the new state and the contact after each toggle.
     */
    public interface OnUserSelectedChangeListener {
        void onUserSelectedChanged(boolean isChecked, EimContacts selectUser);

        boolean onUserSelectedMaxSize();
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.mOnUserClickListener = onUserClickListener;
    }

    public interface OnUserClickListener {
        void onUserClick(String trueName, String userName, String faceURl);
    }

    private class ViewHolder {
        TextView letterCatalog;
        LinearLayout contactsLayout;
        CheckBox checkBox;
        RelativeLayout checkPlaceHolder;
        ImageView headImg;
        TextView userName;
        View divider;
    }

    /**
     * Runs only for newly inflated rows. Each id must exist in link_create_list_item, or its field
     * stays null.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.letterCatalog = (TextView) convertView.findViewById(R.id.link_contacts_letter_tv);
        viewHolder.contactsLayout = (LinearLayout) convertView.findViewById(R.id.link_contacts_contacts_layout);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.link_contacts_check_box);
        viewHolder.checkPlaceHolder = (RelativeLayout) convertView.findViewById(R.id.link_contacts_check_place_holder);
        viewHolder.headImg = (ImageView) convertView.findViewById(R.id.link_contacts_headImg);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.link_contacts_user_name_tv);
        viewHolder.divider = (View) convertView.findViewById(R.id.link_contacts_item_divider);
        return viewHolder;
    }
}
