/*
 * Runs a live-activity search screen with two states: a keyword page holding saved search-history
 * tags and a hot-live list, and a results page. Keywords come from the keyboard's search action or
 * from tapping a history tag, and both paths go to mPresenter.loadData. The LiveSearchView
 * callbacks showSeacrchLiveList and showSearchLives switch to the results page and clear
 * mIsInKeywordsLayout, and tapping the keyword field switches back. History is kept per user in
 * shared preferences as a Gson JSON list, and mTagLiveList mirrors it in memory.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveHotLiveAdapter;
import com.galmetra.android.defaults.live.adapter.LiveSearchRecyclerViewAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveSearchPresenter;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.live.view.LiveSearchView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveSearchAcitivity extends BaseMVPActivity<LiveSearchPresenter> implements LiveSearchView, View.OnClickListener {
    /**直播搜索历史**/
    private static final String LIVE_SEARCH_HISTORY = "live_search_history";

    private EditTextWithClear mKeywordEditText;
    private TextView mLiveSearchNoresult, mCancelBtn;
    private ImageView mLiveSearchHistoryancelImg;

    private RecyclerView resultsRecyclerView;
    private LinearLayout mainSourceLiveLinearLayout;
    private LinearLayout tagLiveLinearLayout;
    private LinearLayout hotLiveLinearLayout;
    private LinearLayout resultsLiveLinearLayout;

    private TagCloudView liveHistoryTag;

    /**
     * In-memory copy of the history, newest first; getTags replaces it with the stored list and
     * search() edits it before saving.
     */
    private List<String> mTagLiveList = new ArrayList<String>();

    /**是否在关键字推荐页面 **/
    private boolean mIsInKeywordsLayout = true;

    /**直播热门排行列表**/
    private TbcListView hotListView;
    private LiveHotLiveAdapter mLiveHotLiveAdapter;


    @Override
    protected LiveSearchPresenter initPresenter() {
        return new LiveSearchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search);
        initFinishBtn(R.id.return_btn);
        initViews();
    }

    private void initViews() {
        resultsRecyclerView = (RecyclerView) findViewById(R.id.live_results_list_view);
        mainSourceLiveLinearLayout = (LinearLayout) findViewById(R.id.live_main_source_ll);
        tagLiveLinearLayout = (LinearLayout) findViewById(R.id.live_search_history_tag_ll);
        hotLiveLinearLayout = (LinearLayout) findViewById(R.id.live_hot_ll);
        resultsLiveLinearLayout = (LinearLayout) findViewById(R.id.live_results_ll);
        hotListView = (TbcListView) findViewById(R.id.live_hot_list_view);
        mLiveSearchNoresult = (TextView) findViewById(R.id.live_search_noresult);
        liveHistoryTag = (TagCloudView) findViewById(R.id.live_search_history_tag);
        mLiveSearchHistoryancelImg = (ImageView) findViewById(R.id.live_search_history_cancel_img);
        mLiveSearchHistoryancelImg.setOnClickListener(this);

        mKeywordEditText = (EditTextWithClear) findViewById(R.id.live_search_keyword_edittext);
        mKeywordEditText.setOnClickListener(this);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard and searches; returning false leaves
                // the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(LiveSearchAcitivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });

        getTags();
        liveHistoryTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // A tag click searches through the presenter directly and skips search(), so it
                // neither re-saves nor reorders the history.
                String keyWord = mTagLiveList.get(position);
                mKeywordEditText.setText(keyWord);
                mPresenter.loadData(keyWord);
            }
        });

        mLiveHotLiveAdapter = new LiveHotLiveAdapter(hotListView, this);
        hotListView.setAdapter(mLiveHotLiveAdapter);
        // The hot list cannot be pulled down to refresh.
        hotListView.setPullDownRefreshAble(false);
        //热门 列表 点击事件
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated fast taps are ignored so the detail screen is not opened twice; a null
                // item shows an error toast instead.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    //进入直播详情界面
                    PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                    if (activityInfo != null) {
                        CircleToLiveUtil.enterLiveDetailActivity(activityInfo.getRoomId(), LiveSearchAcitivity.this);
                    } else {
                        ActivityUtils.showShortToast(LiveSearchAcitivity.this, "数据源错误");
                    }
                }
            }
        });
        mLiveHotLiveAdapter.updateData(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_search_keyword_edittext) {
            //热门关键字 页面
            if (!mIsInKeywordsLayout) {
                mainSourceLiveLinearLayout.setVisibility(View.VISIBLE);
                resultsLiveLinearLayout.setVisibility(View.GONE);
                mIsInKeywordsLayout = true;
            }
            getTags();
        } else if (id == R.id.live_search_history_cancel_img) {
            // Clearing the history overwrites the stored value, empties the in-memory list and
            // hides the tag area.
            TbcSharedpreferences.save(LIVE_SEARCH_HISTORY + MainApplication.getUserId_2(), "");
            mTagLiveList.clear();
            tagLiveLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索逻辑
     */
    private void search() {
        Editable et = mKeywordEditText.getText();
        if (et != null && !StringUtils.isBlank(et.toString())) {
            // Every space is removed, not just leading and trailing ones: " a b " becomes "ab".
            // Blank input never reaches this point and gets a toast instead.
            String keyWord = et.toString().replace(" ", "");
            //判断是否是重复搜索，如果不是，写入sp
            if (!mTagLiveList.contains(keyWord)) {
                //已有10个及以上时，删除最后一个
                if (mTagLiveList.size() > 9) {
                    mTagLiveList.remove(mTagLiveList.size() - 1);
                }
                mTagLiveList.add(0, keyWord);//添加到第一个
                TbcSharedpreferences.save(LIVE_SEARCH_HISTORY + MainApplication.getUserId_2(), new Gson().toJson(mTagLiveList));
            }
            mPresenter.loadData(keyWord);
        } else {
            ActivityUtils.showShortToast(LiveSearchAcitivity.this, "关键词不能为空");
        }
    }

    /**
     * 获取标签数据
     */
    private void getTags() {
        String value = TbcSharedpreferences.get(LIVE_SEARCH_HISTORY + MainApplication.getUserId_2(), "");
        if (!StringUtils.isBlank(value)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Replaces the list object with the parsed one, so later searches edit what was
            // stored; when nothing is stored the current list is kept and the tag area is hidden.
            mTagLiveList = gson.fromJson(value, type);
            liveHistoryTag.setTags(mTagLiveList);
            tagLiveLinearLayout.setVisibility(View.VISIBLE);
        } else {
            tagLiveLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSeacrchLiveList(List<PelvaDorActivityInfo> list) {
        mIsInKeywordsLayout = false;
        resultsLiveLinearLayout.setVisibility(View.VISIBLE);
        mainSourceLiveLinearLayout.setVisibility(View.GONE);
        // An empty list shows the no-result text; a new adapter, animator and layout manager are
        // set on every call.
        if (list.size() > 0) {
            resultsRecyclerView.setVisibility(View.VISIBLE);
            mLiveSearchNoresult.setVisibility(View.GONE);
        } else {
            resultsRecyclerView.setVisibility(View.GONE);
            mLiveSearchNoresult.setVisibility(View.VISIBLE);
        }
        LiveSearchRecyclerViewAdapter liveSearchRecyclerViewAdapter = new LiveSearchRecyclerViewAdapter(this, list,resultsRecyclerView);
        resultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(liveSearchRecyclerViewAdapter);

    }

    @Override
    public void showSearchLives(boolean noResult) {
        // Makes the same page switch as showSeacrchLiveList, but only toggles visibility from the
        // flag and leaves the results adapter as it was.
        mIsInKeywordsLayout = false;
        resultsLiveLinearLayout.setVisibility(View.VISIBLE);
        mainSourceLiveLinearLayout.setVisibility(View.GONE);
        if (noResult) {
            resultsRecyclerView.setVisibility(View.GONE);
            mLiveSearchNoresult.setVisibility(View.VISIBLE);
        } else {
            resultsRecyclerView.setVisibility(View.VISIBLE);
            mLiveSearchNoresult.setVisibility(View.GONE);
        }
    }
}
