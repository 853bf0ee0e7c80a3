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
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesMainActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-categories of a category page as tags; tapping one opens the category page of that
 * sub-category, with its own children, or for a category without children its result page
 * (recent update, best rated and most studied tabs).
 */
public class ElsCategoriesRecyclerAdapter
        extends RecyclerView.Adapter<ElsCategoriesRecyclerAdapter.CategoryViewHolder> {

    private List<ElsCategory> mList;
    /** Starts the next page, so it must be able to start activities. */
    private Context mContext;

    public ElsCategoriesRecyclerAdapter(List<ElsCategory> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elscategory_recycleview_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final ElsCategory category = mList.get(position);
        holder.textView.setText(category.getCategoryName());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean leaf = category.getChildCategories() == null || category.getChildCategories().isEmpty();
                Intent intent = new Intent(mContext, leaf ? ElsCategoriesResultMainActivity.class : ElsCategoriesMainActivity.class);
                intent.putExtra("categorytitle", category.getCategoryName());
                intent.putExtra("categoryId", category.getCategoryId());
                if (!leaf) {
                    intent.putExtra("childcategories", (Serializable) category.getChildCategories());
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.elscategory_item_recycleview_item);
        }
    }
}
