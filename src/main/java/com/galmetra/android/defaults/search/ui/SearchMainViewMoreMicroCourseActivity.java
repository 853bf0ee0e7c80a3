/*
 * Lists the micro courses that match a search keyword and opens a tapped one in
 * TmcCourseSummaryActivity. onCreate sets the shared view-more layout, titles it, attaches a
 * SearchMainViewMoreMicroCourseAdapter built with the keyword from the intent, and hooks up the
 * back button.
 */
package com.galmetra.android.defaults.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreMicroCourseAdapter;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreMicroCourseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_view_more);
        initTitle();
        initListView();
        initFinishBtn(R.id.return_btn);
    }

    private void initTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.search_main_view_more_type_name);
        titleTextView.setText(ResourcesUtils.getString(R.string.home_task_micro));
    }


    private void initListView() {
        // A missing keyWord extra yields null, which goes to the adapter unchanged.
        String keyWord = getIntent().getStringExtra("keyWord");
        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        SearchMainViewMoreMicroCourseAdapter adapter = new SearchMainViewMoreMicroCourseAdapter(listView, this, keyWord);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row item is expected to be a TimeMicroCourse, and only its id is passed on,
                // under the extra courseId.
                TimeMicroCourse microCourse = (TimeMicroCourse) parent.getAdapter().getItem(position);

                Intent microCourseIntent = new Intent();
                microCourseIntent.setClass(SearchMainViewMoreMicroCourseActivity.this, TmcCourseSummaryActivity.class);
                microCourseIntent.putExtra("courseId", microCourse.getId());
                startActivity(microCourseIntent);
            }
        });
        // Asks the adapter for its data once the adapter and the click listener are in place.
        adapter.updateData(true);

    }

}
