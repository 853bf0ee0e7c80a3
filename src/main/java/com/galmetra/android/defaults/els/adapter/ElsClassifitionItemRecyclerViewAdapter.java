/*
 * Shows a list of categories by name in a RecyclerView. Tapping a name opens
 * ElsCategoriesActivity, passing that category's name, its id and, when present, its child
 * categories as intent extras.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.ElsCategoriesActivity;

import java.io.Serializable;
import java.util.List;

public class ElsClassifitionItemRecyclerViewAdapter
        extends RecyclerView.Adapter<ElsClassifitionItemRecyclerViewAdapter.ElsCategoryViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    List<ElsCategory> list;
    Context mContext;

    public ElsClassifitionItemRecyclerViewAdapter(List<ElsCategory> list, Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public ElsCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the item layout's parameters follow the
        // RecyclerView.
        View my = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elscategory_recycleview_item, parent, false);
        ElsCategoryViewHolder holder = new ElsCategoryViewHolder(my);
        return holder;
    }

    @Override
    public void onBindViewHolder(ElsCategoryViewHolder holder, final int position) {
        ElsCategory category = list.get(position);
        holder.textView.setText(category.getCategoryName());
        // A new listener is set on each bind, capturing the bound position; the category data is
        // read again from the list at click time.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("categorytitle", list.get(position).getCategoryName());
                // The "childcategories" extra is left out when the list is null, so the receiving
                // activity must handle it being absent.
                if (list.get(position).getChildCategories() != null) {
                    // The cast succeeds at runtime only if the list object actually implements
                    // Serializable; otherwise it throws ClassCastException.
                    intent.putExtra("childcategories", (Serializable) list.get(position).getChildCategories());
                }
                intent.putExtra("categoryId", list.get(position).getCategoryId());
                intent.setClass(mContext, ElsCategoriesActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ElsCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ElsCategoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.elscategory_item_recycleview_item);
        }
    }
}
