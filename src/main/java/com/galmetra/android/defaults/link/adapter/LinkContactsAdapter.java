/*
 * Binds a list of EimContacts to a read-only contact list whose rows are grouped under letter
 * headers taken from each contact's pinyin. getView inflates or recycles a row and keeps its child
 * views in a ViewHolder tag, and setItemView fills the header, divider, avatar and name while
 * hiding the selection area. Tapping a row passes the contact's id, name and face URL to
 * OnUserClickListener if one is set. The current user's name is shown in gray.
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
import java.util.Locale;

public class LinkContactsAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<EimContacts> mContactsList;

	private OnUserSelectedChangeListener mOnUserSelectedChangeListener;
	
	private OnUserClickListener mOnUserClickListener;

	public LinkContactsAdapter(List<EimContacts> list, Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mContactsList = list;
	}

	@Override
	public int getCount() {
		// A null list makes this throw; updateListView replaces the list.
		return mContactsList.size();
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
		// A row is inflated only when no recycled view is offered, and its ViewHolder rides along
		// as the tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.link_contacts_list_item, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setItemView(position, viewHolder);
		return convertView;
	}


	/**
	 * The holder may belong to a recycled row, so each shown state is set explicitly for the
	 * current contact.
	 */
	private void setItemView(final int position, final ViewHolder viewHolder)
	{
		final EimContacts contacts = mContactsList.get(position);

		// Uses the first pinyin character upper-cased in the default locale, so each contact needs
		// a non-empty pinyin. The header and its two line views show at row 0 and wherever the
		// letter differs from the row above; for wang, wu, xu they show at rows 0 and 2.
		final String catalog = contacts.getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
		// 如果是是第一个数据，或者此字母和上一个字母不同，就显示出来，否则不显示
		if (position == 0) {
			viewHolder.link_contacts_letter_tv_line.setVisibility(View.VISIBLE);
			viewHolder.link_contacts_letter_tv_line1.setVisibility(View.VISIBLE);
			viewHolder.letterCatalog.setVisibility(View.VISIBLE);
			viewHolder.letterCatalog.setText(catalog);
		} else {
			String lastCatalog = mContactsList.get(position - 1).getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
			if (catalog.equals(lastCatalog)) {
				viewHolder.link_contacts_letter_tv_line.setVisibility(View.GONE);
				viewHolder.link_contacts_letter_tv_line1.setVisibility(View.GONE);
				viewHolder.letterCatalog.setVisibility(View.GONE);
			} else {
				viewHolder.link_contacts_letter_tv_line.setVisibility(View.VISIBLE);
				viewHolder.link_contacts_letter_tv_line1.setVisibility(View.VISIBLE);
				viewHolder.letterCatalog.setVisibility(View.VISIBLE);
				viewHolder.letterCatalog.setText(catalog);
			}
		}

		// The divider shows when the next row keeps the same letter, so in wang, wu, xu only row 0
		// gets one. The last row skips this block.
		if (position != getCount() - 1) {
			String nextCatalog = mContactsList.get(position + 1).getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
			if (nextCatalog.equals(catalog)) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}
		}

		String faceUrl = contacts.getFaceUrl();
		ImageLoader.setRoundImageView(viewHolder.headImg, faceUrl,
                R.drawable.link_terminal, mContext);

		String userName = contacts.getUserName();
		viewHolder.userName.setText(userName);

		// Each contact's user id must be non-null, because equals is called on it to compare with
		// the current user's id.
		String currentUserId = MainApplication.getUserId_2();

		//当前用户的名字显示为灰色
		if (contacts.getUserId().equals(currentUserId)) {
			viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.app_text_gray));
		} else {
			viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.black));
		}

		contacts.getUserName();
		// With the check area hidden, rows here cannot be selected, and only the row click is
		// wired.
		viewHolder.checkPlaceHolder.setVisibility(View.GONE);
		// The listener is attached again on every bind so that a recycled row reports the contact
		// it now shows.
		viewHolder.contactsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnUserClickListener != null) {
					mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(),contacts.getFaceUrl());
				}
			}
		});

	}

	/**
	 * 刷新列表
	 * @param list
	 */
	public void updateListView(List<EimContacts> list){
		// Keeps the caller's list reference and redraws every row.
		mContactsList = list;
		notifyDataSetChanged();
	}

	public List<EimContacts> getList(){
		// Returns the live list, so changes made to it show after the next notifyDataSetChanged.
		return mContactsList;
	}

	public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
		this.mOnUserSelectedChangeListener = onUserSelectedChangeListener;
	}

	public interface OnUserSelectedChangeListener {
		void onUserSelectedChanged(boolean isChecked, EimContacts selectUser);
	}

	public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
		this.mOnUserClickListener = onUserClickListener;
	}

	public interface OnUserClickListener {
		void onUserClick(String trueName, String userName, String faceURl);
	}

	/**
	 * Child views are looked up once per inflated row. The two line views frame the letter header
	 * and follow its visibility.
	 */
	private class ViewHolder {
		TextView letterCatalog;
		LinearLayout contactsLayout;
		CheckBox checkBox;
		RelativeLayout checkPlaceHolder;
		ImageView headImg;
		TextView userName;
		View divider;
		View link_contacts_letter_tv_line;
		View link_contacts_letter_tv_line1;
	}

	/**
	 * Each id must exist in link_contacts_list_item; otherwise findViewById leaves the field null
	 * and setItemView fails on it.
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
		viewHolder.link_contacts_letter_tv_line = convertView.findViewById(R.id.link_contacts_letter_tv_line);
		viewHolder.link_contacts_letter_tv_line1 = convertView.findViewById(R.id.link_contacts_letter_tv_line1);
		return viewHolder;
	}
}
