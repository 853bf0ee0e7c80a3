/*
 * Lists the subjects that match a search keyword, loaded page by page through
 * SearchMainViewMoreSubjectAdapter, and opens a tapped subject as a web page in
 * AppWebViewActivity. onCreate sets the shared view-more layout, the title, the list and the back
 * button, in that order.
 */
package com.galmetra.android.defaults.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreSubjectAdapter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreSubjectActivity extends BaseAppCompatActivity {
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
        // The title is a literal string rather than a string resource.
        titleTextView.setText("专题");
    }

    private void initListView() {
        String keyWord = getIntent().getStringExtra("keyWord");
        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        SearchMainViewMoreSubjectAdapter adapter = new SearchMainViewMoreSubjectAdapter(listView, this, keyWord);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row items are the CourseSubjectInfo objects loaded by the adapter.
                CourseSubjectInfo subjectInfo = (CourseSubjectInfo) parent.getAdapter().getItem(position);

                // The link uses the els_subject_manage app code and the subject's getSubjectId
                // value and is tagged SEARCH. The title is that app's default name.
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", subjectInfo.getSubjectId()), "SEARCH");
                String title = MobileAppUtil.getAppDefaultName("els_subject_manage", null);

                // Only url and title are passed to the web view.
                Intent intent = new Intent(SearchMainViewMoreSubjectActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        adapter.updateData(true);

    }
}
