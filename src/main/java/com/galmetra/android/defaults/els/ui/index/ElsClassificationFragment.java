/*
 * Shows the course category tree in a ListView built in onCreateView, which also starts the load.
 * showElsCategoryData fills the list with an ElsSecondaryClassifyAdapter over the root's children.
 * mListView exists only between onCreateView and onDestroyView. The check in showElsCategoryData
 * drops results that arrive when the view is gone or the fragment has no activity.
 */
package com.galmetra.android.defaults.els.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.els.adapter.ElsSecondaryClassifyAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsClassifitionPresenter;
import com.galmetra.android.defaults.els.view.ElsClassifyView;

/**
 * e-learning
 * 课程分类页: each first-level category with its sub-categories as tags; a tap opens that
 * category's courses. The list is built in code.
 */
public class ElsClassificationFragment extends BaseMVPFragment<ElsClassifitionPresenter> implements ElsClassifyView {

    private ListView mListView;

    public static ElsClassificationFragment newInstance() {
        return new ElsClassificationFragment();
    }

    @Override
    protected ElsClassifitionPresenter initPresenter() {
        return new ElsClassifitionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Created in code, so there is no layout file to change.
        mListView = new ListView(getContext());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setBackgroundColor(getResources().getColor(R.color.app_background_gray));
        mListView.setVerticalScrollBarEnabled(false);
        // Loading starts only after mListView is set, so a result delivered during this call still
        // finds the list.
        mPresenter.loadData();
        return mListView;
    }

    @Override
    public void showElsCategoryData(ElsCategory elsCategory) {
        if (mListView == null || getActivity() == null) {
            return;
        }
        // The root itself is not shown; its children are the first level.
        mListView.setAdapter(new ElsSecondaryClassifyAdapter(getActivity(),
                elsCategory != null ? elsCategory.getChildCategories() : null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later results are dropped by the check in showElsCategoryData, and the
        // destroyed view is not held.
        mListView = null;
    }
}
