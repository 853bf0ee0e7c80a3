/*
 * Shows a two-level course category picker: a first-level list and a secondary panel showing the
 * children of the selected entry. initData asks the presenter to load the category tree, and
 * showElsCategoryData fills the first list and preselects index 0. Clicking a first-level row
 * swaps the secondary adapter and rebinds the secondary header, whose click opens
 * ElsCategoriesActivity with that row's name and id. mElsCategory holds the loaded tree that both
 * click paths index into.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsFirstClassifyAdapter;
import com.galmetra.android.defaults.els.adapter.ElsSecondaryClassifyAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsClassifyPresenter;
import com.galmetra.android.defaults.els.view.ElsClassifyView;

/**
 * @Description: 课程分类界面（包含一级和二级目录）
 */

public class ElsClassifyActivity extends BaseMVPActivity<ElsClassifyPresenter> implements ElsClassifyView {
    private LinearLayout els_classify_secondary_ll;
    private ListView els_classify_first_class;
    private ListView els_classify_secondary;
    private TextView els_classify_secondary_text;
    public static final String CLASSIFY = "CLASSIFY";
    /**
     * Set in showElsCategoryData; the first list has no adapter before then, so its item clicks
     * cannot arrive while this is still null.
     */
    public ElsCategory mElsCategory;
    private ElsFirstClassifyAdapter mElsFirstClassifyAdapter;

    private ElsSecondaryClassifyAdapter mElsSecondaryClassifyAdapter;

    @Override
    protected ElsClassifyPresenter initPresenter() {
        return new ElsClassifyPresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_classify_activity);
        initData();
        initView();
    }

    private void initView() {
        //获取这个id，然后在里面增加findViewById与onclick方法
        initFinishBtn(R.id.return_btn);
        els_classify_secondary_ll = (LinearLayout) findViewById(R.id.els_classify_secondary_ll);
        els_classify_first_class = (ListView) findViewById(R.id.els_classify_first_class);
        els_classify_secondary = (ListView) findViewById(R.id.els_classify_secondary);
        els_classify_secondary_text = (TextView) findViewById(R.id.els_classify_secondary_text);
        itemOnclick();

    }

    public void itemOnclick() {
        els_classify_first_class.setVerticalScrollBarEnabled(false);
        els_classify_first_class.setFastScrollEnabled(false);
        els_classify_first_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                mElsFirstClassifyAdapter.setSelectItem(position);
                // Invalidating redraws the first list so the new selection shows; the secondary
                // header is then rebound to this position.
                mElsFirstClassifyAdapter.notifyDataSetInvalidated();
                showSecondText(mElsCategory, position);
                // For example, a click on position 2 shows the children of
                // mElsCategory.getChildCategories().get(2) and makes the header open that
                // category.
                mElsSecondaryClassifyAdapter = new ElsSecondaryClassifyAdapter(ElsClassifyActivity.this,
                        mElsCategory.getChildCategories().get(position).getChildCategories());
                els_classify_secondary.setAdapter(mElsSecondaryClassifyAdapter);
            }
        });

    }

    private void initData() {
        mPresenter.loadData();
    }

    /**
     * Each call replaces the previous listener, so the header opens whichever first-level category
     * was selected most recently.
     */
    public void showSecondText(final ElsCategory elsCategory, final int position) {
        els_classify_secondary_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent();
                // Only the title and id are sent; ElsCategoriesActivity shows the title and passes
                // the id to its list adapter.
                intent.putExtra("categorytitle", elsCategory.getChildCategories().get(position).getCategoryName());
                intent.putExtra("categoryId", elsCategory.getChildCategories().get(position).getCategoryId());
                intent.setClass(ElsClassifyActivity.this, ElsCategoriesActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void showElsCategoryData(final ElsCategory elsCategory) {
        mElsFirstClassifyAdapter = new ElsFirstClassifyAdapter(this, elsCategory.getChildCategories());
        els_classify_first_class.setAdapter(mElsFirstClassifyAdapter);
        mElsCategory = elsCategory;
        mElsSecondaryClassifyAdapter = new ElsSecondaryClassifyAdapter(this,
                elsCategory.getChildCategories().get(0).getChildCategories());
        els_classify_secondary.setAdapter(mElsSecondaryClassifyAdapter);
        showSecondText(elsCategory, 0);
    }

}
