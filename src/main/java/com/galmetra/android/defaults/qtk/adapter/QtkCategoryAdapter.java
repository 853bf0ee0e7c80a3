/*
 * Renders a list of category dimensions, each row showing a name, an icon and a nested grid of
 * that dimension's content values. Picking a grid cell builds a "dimensionId:content" string, logs
 * it as an event, hands it back to the hosting activity as its result and closes that activity.
 * The selected id is passed unchanged to every nested grid adapter.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.LineGridView;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionContent;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;

import java.util.List;

public class QtkCategoryAdapter extends BaseAdapter {

    private List<CategoryDimensionInfo> data;

    /**
     * Passed down to each row's grid adapter and not used by this class itself.
     */
    private String selectedItemId;

    /**
     * Receives the chosen category as its result and is finished after a pick.
     */
    private Activity mActivity;

    public QtkCategoryAdapter(List<CategoryDimensionInfo> data, String selectedItemId, Activity activity) {
        this.data = data;
        this.selectedItemId = selectedItemId;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each bind also
        // creates a fresh grid adapter.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_category_item, parent, false);

        TextView itemCategoryNameView = (TextView) convertView.findViewById(R.id.qtk_category_item_category_name);
        ImageView itemCategoryIconView = (ImageView) convertView.findViewById(R.id.qtk_category_item_category_icon);
        LineGridView gridView = (LineGridView) convertView.findViewById(R.id.qtk_category_item_category_gridview);

        final CategoryDimensionInfo categoryDimensionInfo = data.get(position);

        itemCategoryNameView.setText(categoryDimensionInfo.getDimensionName());

        // The icon is chosen by dimension id; any other id leaves the icon as the layout defines
        // it.
        if ("379".equals(categoryDimensionInfo.getDimensionId())) {
            itemCategoryIconView.setImageResource(R.drawable.qtk_category_education);
        } else if ("381".equals(categoryDimensionInfo.getDimensionId())) {
            itemCategoryIconView.setImageResource(R.drawable.qtk_category_health);
        } else if ("406".equals(categoryDimensionInfo.getDimensionId())) {
            itemCategoryIconView.setImageResource(R.drawable.qtk_category_battery);
        } else if ("380".equals(categoryDimensionInfo.getDimensionId())) {
            itemCategoryIconView.setImageResource(R.drawable.qtk_category_technology);
        }

        QtkCategoryGridViewAdapter qtkCategoryGridViewAdapter = new QtkCategoryGridViewAdapter(categoryDimensionInfo.getContentList(), selectedItemId);
        gridView.setAdapter(qtkCategoryGridViewAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this listener, position refers to the grid cell, not the outer row.
                CategoryDimensionContent categoryDimensionContent = (CategoryDimensionContent) parent.getItemAtPosition(position);

                // For example, dimension id "379" with content "Math" yields "379:Math"; the same
                // string is logged and returned.
                StringBuilder category = new StringBuilder();
                category.append(categoryDimensionInfo.getDimensionId())
                        .append(":")
                        .append(categoryDimensionContent.getDimensionContent());
                //埋点
                new CkEventColectionUtil().qtkSelectCategoryData(category.toString());
                // The result travels under the "category" extra with RESULT_OK, then finish()
                // closes the screen so the caller's onActivityResult receives it.
                Intent intent = new Intent();
                intent.putExtra("category", category.toString());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        return convertView;
    }
}
