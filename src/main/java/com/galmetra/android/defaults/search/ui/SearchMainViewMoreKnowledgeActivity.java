/*
 * Lists the knowledge items that match a search keyword and opens a tapped one in a web view.
 * onCreate sets the shared view-more layout and title, attaches a
 * SearchMainViewMoreKnowledgeAdapter built with the keyword from the intent, starts its first load
 * and hooks up the back button.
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
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreKnowledgeAdapter;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreKnowledgeActivity extends BaseAppCompatActivity {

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
        titleTextView.setText(ResourcesUtils.getString(R.string.dm_data));
    }

    private void initListView() {
        // The keyword is read from the intent extra keyWord, the same key the other view-more
        // screens read.
        String keyWord = getIntent().getStringExtra("keyWord");
        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        SearchMainViewMoreKnowledgeAdapter adapter = new SearchMainViewMoreKnowledgeAdapter(listView, this, keyWord);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Knowledge knowledge = (Knowledge) parent.getAdapter().getItem(position);

                // The detail link is built from the km_user app code, the item's knowledge id and
                // its file type, then passed through LinkUtil.getFormatLink with the source tag
                // SEARCH. The page title is that app's default name.
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), knowledge.getFileType()), "SEARCH");
                String title = MobileAppUtil.getAppDefaultName("km_user", null);

                // AppWebViewActivity receives only url and title here, with no appCode extra.
                Intent intent = new Intent(SearchMainViewMoreKnowledgeActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        adapter.updateData(true);

    }
}
