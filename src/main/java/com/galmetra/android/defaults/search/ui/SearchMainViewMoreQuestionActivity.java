/*
 * Lists the questions that match a search keyword and opens a tapped one as a web page. It uses
 * the shared view-more layout, a SearchMainViewMoreQuestionAdapter built with the intent's keyWord
 * extra, and AppWebViewActivity for the detail page.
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
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreQuestionAdapter;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreQuestionActivity extends BaseAppCompatActivity {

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
        titleTextView.setText(ResourcesUtils.getString(R.string.home_common_model_qa));
    }

    private void initListView() {
        String keyWord = getIntent().getStringExtra("keyWord");
        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        SearchMainViewMoreQuestionAdapter adapter = new SearchMainViewMoreQuestionAdapter(listView, this, keyWord);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row items are expected to be QuestionVO; an item of another type would fail this
                // cast.
                QuestionVO questionVO = (QuestionVO) parent.getAdapter().getItem(position);

                // The link is built from the qa_wenda app code and the question id alone, with no
                // file type as on the knowledge screen, and LinkUtil.getFormatLink tags it with
                // SEARCH.
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("qa_wenda", questionVO.getQuestionId()), "SEARCH");
                String title = MobileAppUtil.getAppDefaultName("qa_wenda", null);

                // Besides url and title, this screen also passes appCode qa_wenda to the web view.
                Intent mIntent = new Intent(SearchMainViewMoreQuestionActivity.this, AppWebViewActivity.class);
                mIntent.putExtra("url", url);
                mIntent.putExtra("title", title);
                mIntent.putExtra("appCode", "qa_wenda");
                startActivity(mIntent);
            }
        });
        // Asks the adapter for its data once the adapter and the click listener are in place.
        adapter.updateData(true);

    }
}
