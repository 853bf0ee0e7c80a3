/*
 * Shows a list of categories to pick from and marks the one the caller passed in. onCreate reads
 * the selected id from the launching intent before building views, because initViews compares
 * against it to mark the "all" row. It then asks the presenter to load, and the presenter calls
 * back showCategory, which hands the list and the same selected id to QtkCategoryAdapter. Tapping
 * the "all" row records an event and returns RESULT_OK to the caller with extra "category" set to
 * "ALL".
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkCategoryAdapter;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkCategoryPresenter;
import com.galmetra.android.defaults.qtk.util.XimalayaInitUtil;
import com.galmetra.android.defaults.qtk.view.QtkCategoryView;

import java.util.List;

public class QtkCategoryActivity extends BaseMVPActivity<QtkCategoryPresenter> implements QtkCategoryView {
    private ListView mListView;
    private TextView allCategoryTextView;
    /**
     * Set once in initData and read by both initViews and showCategory, so it must be filled
     * before either runs.
     */
    private String selectedItemId; //被选中的分类ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_category);
        // initData must come before initViews, since initViews calls equals on selectedItemId and
        // would fail on an unset value.
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        selectedItemId = intent.getStringExtra("selected_catagory_id");
    }

    private void loadData() {
        mPresenter.loadData();
    }

    private void initViews() {
        initFinishBtn(R.id.return_btn);

        mListView = (ListView) findViewById(R.id.qtk_category_listview);
        allCategoryTextView = (TextView) findViewById(R.id.qtk_category_all);
        // Picking "all" skips the list entirely: it logs the choice, returns "ALL" under the
        // "category" key and closes the screen.
        allCategoryTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CkEventColectionUtil ckCollect = new CkEventColectionUtil();
                ckCollect.qtkSelectCategoryData("ALL");

                Intent in = new Intent();
                in.putExtra("category", "ALL");
                setResult(RESULT_OK, in);
                finish();
            }
        });

        //初始化选中分类
        ImageView allCategorySelectedShape = (ImageView)findViewById(R.id.qtk_category_selected_shape);
        ImageView allCategorySelectedFlag = (ImageView)findViewById(R.id.qtk_category_selected_flag);

        // The two marker images become visible only when the passed id equals the qtk_all_category
        // string resource; for any other id they keep whatever visibility the layout gives them.
        if (selectedItemId.equals(ResourcesUtils.getString(R.string.qtk_all_category))) {
            allCategorySelectedShape.setVisibility(View.VISIBLE);
            allCategorySelectedFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected QtkCategoryPresenter initPresenter() {
        return new QtkCategoryPresenter(this);
    }

    @Override
    public void showCategory(List<CategoryDimensionInfo> categoryList) {
        // A new adapter is built on every callback, so each reload replaces the whole list and
        // keeps the same selection id.
        QtkCategoryAdapter mAdapter = new QtkCategoryAdapter(categoryList, selectedItemId, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs XimalayaInitUtil.init on every return to the foreground, not just on first
        // creation.
        XimalayaInitUtil.init(this);
    }
}
