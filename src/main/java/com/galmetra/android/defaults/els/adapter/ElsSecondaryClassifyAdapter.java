/*
 * Lists top-level course categories, each row showing the category name above its child
 * categories, laid out in a RecyclerView with a FlowLayoutManager. Tapping a row opens
 * ElsCategoriesActivity with the category's children, name and id as intent extras.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.ElsCategoriesActivity;
import com.galmetra.android.defaults.els.util.FlowLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ElsSecondaryClassifyAdapter extends BaseAdapter {
	List<ElsCategory> list;
	private LayoutInflater mInflater;
	private Context mContext;


	public ElsSecondaryClassifyAdapter(Context mContext, List<ElsCategory> list) {
		super();
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
		this.mContext=mContext;
		// A null list is swapped for an empty one, so getCount returns 0 and no method below needs
		// a null check.
		if(this.list==null){
			this.list=new ArrayList<ElsCategory>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.els_category_list_item, null,false);

			viewHolder.els_category_list_item_ll= (LinearLayout) convertView.findViewById(R.id.els_category_list_item_ll);
			viewHolder.categoryNameTv = (TextView)convertView.findViewById(R.id.els_category_list_item_text);

			viewHolder.recyclerView= (RecyclerView) convertView.findViewById(R.id.els_category_list_item_recyclerview);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.categoryNameTv.setText(list.get(position).getCategoryName());
		// A recycled row may have shown another category, so each bind gives the nested
		// RecyclerView a fresh layout manager and an adapter over this category's children.
		if (viewHolder.recyclerView != null) {

			viewHolder.recyclerView.setFocusable(false);
			viewHolder.recyclerView.setLayoutManager(new FlowLayoutManager());
			ElsClassifitionItemRecyclerViewAdapter adapter=new ElsClassifitionItemRecyclerViewAdapter(list.get(position).getChildCategories(),mContext);
			viewHolder.recyclerView.setAdapter(adapter);

		}

		// The listener is replaced on every bind so it captures the current position.
		viewHolder.els_category_list_item_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The cast throws ClassCastException at tap time if the child list's runtime class
				// is not Serializable. The extra names must match the keys the started activity
				// reads.
				intent.putExtra("childcategories",(Serializable)list.get(position).getChildCategories());
				intent.putExtra("categorytitle",list.get(position).getCategoryName());
				intent.putExtra("categoryId",list.get(position).getCategoryId());
				intent.setClass(mContext,ElsCategoriesActivity.class);
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	private static class ViewHolder{
		TextView categoryNameTv;
		RecyclerView recyclerView;
		LinearLayout els_category_list_item_ll;
	}

}
