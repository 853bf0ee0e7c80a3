/*
 * Binds a list of EimContacts to the rows of a selectable contact list, grouping rows under letter
 * headers taken from each contact's pinyin. getView inflates or recycles a row and keeps its child
 * views in a ViewHolder tag, and setItemView then fills the row. Users whose ids are in the id
 * list given to the constructor are shown gray and checked, and their rows ignore toggles. Other
 * users toggle their selection through the check area or the whole row, up to a maximum reported
 * by OnUserSelectedChangeListener. That listener must be set before any row is clicked.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinkCallContactAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<EimContacts> mContactsList;
	
	private OnUserSelectedChangeListener mOnUserSelectedChangeListener;

	private OnUserClickListener mOnUserClickListener;
	
	/**
	 * Ids of users shown as already chosen; the constructor replaces this list with the caller's
	 * list itself, so ids added during binding also appear in the caller's list.
	 */
	private List<String> userIds = new ArrayList<>();
	
	public LinkCallContactAdapter(List<EimContacts> list, Context context, List<String> listId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mContactsList = list;
		this.userIds = listId;
	}
	@Override
	public int getCount() {
		// A null list makes this throw; updateListView can replace the list at any time.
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
		// A row is inflated only when no recycled view is offered; its ViewHolder is stored as the
		// tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.link_call_contact_item, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setItemView(position, viewHolder);
		return convertView;
	}


	/**
	 * Each branch below sets visibility, text or checked state explicitly, because the holder may
	 * come from a recycled row that still shows another contact's values.
	 */
	private void setItemView(final int position, final ViewHolder viewHolder)
	{
		final EimContacts contacts = mContactsList.get(position);

		// Uses the first pinyin character upper-cased in the default locale, so an empty pinyin
		// throws here. Only neighbouring rows are compared: for zhang, zhao, li the header Z shows
		// at row 0, hides at row 1, and L shows at row 2.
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

		// The divider shows only when the next row has the same letter, so with zhang, zhao, li
		// row 0 gets a divider and row 1 does not. The last row has no next row and skips this
		// block.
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
		// The current user's id is added to userIds when the first row binds, so from then on that
		// user is handled like the preset ids.
		String currentUserId = MainApplication.getUserId_2();
		if (userIds != null && !userIds.contains(currentUserId)) {
			userIds.add(currentUserId);
		}

		// Preset users are gray and forced checked, whatever their selected flag says.
		if (hasId(position)) {
			viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.app_text_gray));
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.userName.setTextColor(ResourcesUtils.getColor(R.color.black));
			viewHolder.checkBox.setChecked(contacts.getSelected());
		}

		contacts.getUserName();
		// Listeners are attached again on every bind so that a recycled row acts on the contact it
		// now shows, which is captured as final together with the holder.
		viewHolder.checkPlaceHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A preset user's check area does nothing. The limit refuses only new selections,
				// so an already selected contact can still be cleared when the maximum is reached.
				if (hasId(position)) {
					return;
				}

				//达到最大选择数时提示
				if (mOnUserSelectedChangeListener.onUserSelectedMaxSize() && !contacts.getSelected()) {
					ActivityUtils.showCenterShortToast(mContext, "企业并发数超最大限制");
					return;
				}

				// The new state is the inverse of the contact's stored flag, not of the box; it is
				// read back and saved so the flag, the box and the listener agree.
				viewHolder.checkBox.setChecked(!contacts.getSelected());
				boolean isChecked = viewHolder.checkBox.isChecked();
				contacts.setSelected(isChecked);
				mOnUserSelectedChangeListener.onUserSelectedChanged(isChecked, contacts);
			}
		});

		viewHolder.contactsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A row click reports the contact first, with the user id as the first argument,
				// even for preset users whose selection then stays unchanged.
				if (mOnUserClickListener != null) {
					mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(),contacts.getFaceUrl());
				}

				if (hasId(position)) {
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

	}

	/**
	 * 刷新列表
	 * @param list
	 */
	public void updateListView(List<EimContacts> list){
		// Keeps the caller's list reference rather than a copy and redraws every row.
		mContactsList = list;
		notifyDataSetChanged();
	}

	public List<EimContacts> getList(){
		return mContactsList;
	}

	public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
		this.mOnUserSelectedChangeListener = onUserSelectedChangeListener;
	}

	/**
	 * onUserSelectedMaxSize is asked before each new selection, and true refuses that selection
	 * with a toast. onUserSelectedChanged receives the new state after each toggle.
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


	/**
	 * Scans userIds in order for the row's user id. A null list means there are no preset users,
	 * and the scan runs on every bind and click.
	 */
	private boolean hasId(int position){
		boolean isHas =false;
		if (userIds != null) {
			for (String userId : userIds){
				if (userId.equals(mContactsList.get(position).getUserId())){
					isHas = true;
					break;
				}
			}
		}
		return isHas;
	}
}
