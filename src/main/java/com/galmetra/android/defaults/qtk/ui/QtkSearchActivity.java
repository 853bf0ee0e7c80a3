/*
 * Search screen that shows hot keywords and saved search history, filters that history as the user
 * types, runs album searches and lists the results. History is held in mHistoryList, newest first
 * and capped at 10 entries. After every change it is saved as JSON to shared preferences under
 * SEARCH_HISTORY_QTK. The presenter supplies the initial hot and history lists through
 * updateHotSearchList and updateSearchHistory, and search results through updateSearchResult. A
 * search can start from the keyboard search action, a hot keyword tap or a history tap. Typing
 * switches the screen back from the results to the history-and-hot layout. Tapping a result opens
 * QtkAlbumDetailActivity and passes on the isShow flag this screen received.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkHotSearchListAdapter;
import com.galmetra.android.defaults.qtk.adapter.QtkSearchAdapter;
import com.galmetra.android.defaults.qtk.adapter.QtkSearchHistoryListAdapter;
import com.galmetra.android.defaults.qtk.presenter.QtkSearchPresenter;
import com.galmetra.android.defaults.qtk.util.QtkSearchUtil;
import com.galmetra.android.defaults.qtk.view.QtkSearchView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearch;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearchList;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 精品课频道--搜索界面(ximalaya)
 */
public class QtkSearchActivity extends BaseMVPActivity<QtkSearchPresenter> implements QtkSearchView,
        QtkSearchAdapter.RecyclerViewItemClickListener {
    EditText mKeywordEditText;
    private RecyclerView mHotSearchListview;
    private QtkHotSearchListAdapter mHotSearchListAdapter;
    private ListView mHistoryListview;
    private QtkSearchHistoryListAdapter mHistoryListAdapter;

    private RecyclerView mResultListview;
    private QtkSearchAdapter mResultListAdapter;
    private LinearLayout mHistoryAndHotLayout;
    private RelativeLayout mNoResultView;
    private TextView mClearAllHistoryBtn;
    /**
     * Starts empty and is replaced by the presenter's list in updateSearchHistory. Every later
     * edit and save acts on whichever list is current.
     */
    private List<String> mHistoryList = new ArrayList<>();
    //标识是否显示悬浮播放界面
    boolean isShow;
    /**
     * Shared-preferences key for the history JSON; it is also the key the presenter is asked to
     * read the history from.
     */
    private final static String SEARCH_HISTORY_QTK = "search_history_qtk";

    public QtkSearchActivity(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_search);
        initData();
        initViews();
        // loadData runs after initViews, because the presenter's callbacks write into the adapters
        // created there.
        loadData();
    }

    private void loadData() {
        mPresenter.listHotSearch();
        mPresenter.getUserSearchHistory(SEARCH_HISTORY_QTK);
    }

    private void initData() {
        isShow = getIntent().getBooleanExtra(QtkRecentPlayActivity.ISSHOW, false);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        TextView cancelBtn = (TextView)findViewById(R.id.qtk_search_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mKeywordEditText = (EditText) findViewById(R.id.qtk_search_keyword_edittext);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the default editor-action handling in place after the
                // search starts.
                return false;
            }
        });

        mKeywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including the setText calls made by hot-keyword and history
                // taps just before search(), brings back the history and hot layout and hides the
                // results.
                if (mHistoryAndHotLayout.getVisibility() != View.VISIBLE) {
                    setHotAndHistoryLayoutVisibility(true);
                    setSearchResultVisibility(false);
                    setNoResultViewVisibility(false);
                }

                // History rows are filtered against the typed text, and the clear button follows
                // the filtered list rather than the full one.
                List<String> datas = QtkSearchUtil.filterHistoryData(s.toString(), mHistoryList);
                mHistoryListAdapter.updateData(datas);
                setClearBtnVisibility(datas);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mHotSearchListview = (RecyclerView) findViewById(R.id.qtk_search_hot_key_recycler_view);
        mHotSearchListview.setFocusable(false);
        // Hot keywords are laid out four per row.
        mHotSearchListview.setLayoutManager(new GridLayoutManager(this, 4));
        mHotSearchListAdapter = new QtkHotSearchListAdapter();
        mHotSearchListview.setAdapter(mHotSearchListAdapter);
        mHotSearchListAdapter.setItemClickListener(new QtkHotSearchListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String keyWord) {
                mKeywordEditText.setText(keyWord);
                search();
            }
        });

        mHistoryListview = (ListView) findViewById(R.id.qtk_search_history_listview);
        mHistoryListview.setFocusable(false);
        // The clear-history footer is added before setAdapter, because older Android releases
        // reject addFooterView after an adapter is set.
        View footerView = LayoutInflater.from(this).inflate(R.layout.qtk_search_clear_history_footer_view, null);
        mHistoryListview.addFooterView(footerView);
        mHistoryListAdapter = new QtkSearchHistoryListAdapter(this);
        mHistoryListview.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setHistoryClickListener(new QtkSearchHistoryListAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(String content) {
                mKeywordEditText.setText(content);
                search();
            }

            @Override
            public void onDeleteBtnClick(int position) {
                // The position indexes the rows shown, which are filtered against the typed text.
                List<String> shown = QtkSearchUtil.filterHistoryData(mKeywordEditText.getText().toString(), mHistoryList);
                // Removing by value rather than by index deletes the right entry from the full
                // list even when the shown rows are a filtered subset.
                mHistoryList.remove(shown.get(position));
                // The shrunken list is saved straight away, and the rows are then filtered again
                // against the current text.
                TbcSharedpreferences.save(SEARCH_HISTORY_QTK, new Gson().toJson(mHistoryList));
                List<String> datas = QtkSearchUtil.filterHistoryData(mKeywordEditText.getText().toString(), mHistoryList);
                mHistoryListAdapter.updateData(datas);
                setClearBtnVisibility(datas);
            }
        });

        mClearAllHistoryBtn = (TextView) findViewById(R.id.qtk_search_history_clear_item_layout);
        mClearAllHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing saves an empty JSON array, so a later history load gets an empty list
                // rather than the old entries.
                mHistoryList.clear();
                TbcSharedpreferences.save(SEARCH_HISTORY_QTK, new Gson().toJson(mHistoryList));
                mHistoryListAdapter.updateData(mHistoryList);
                setClearBtnVisibility(mHistoryList);
            }
        });

        mResultListview = (RecyclerView) findViewById(R.id.qtk_search_recycler_view);

        // These two views are only looked up here, and onTextChanged relies on them.
        mHistoryAndHotLayout = (LinearLayout) findViewById(R.id.qtk_history_hot_layout);
        mNoResultView = (RelativeLayout) findViewById(R.id.qtk_search_no_result_layout);
    }


    @Override
    protected QtkSearchPresenter initPresenter() {
        return new QtkSearchPresenter(this);
    }

    private void search() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden before every search attempt, including blank ones.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                .HIDE_NOT_ALWAYS);
        Editable editable = mKeywordEditText.getText();
        // A blank keyword only shows a toast; it is neither saved to history nor searched.
        if(editable == null || StringUtils.isBlank(editable.toString())) {
            ActivityUtils.showShortToast(this, "关键词不能为空");
        } else {
            String keyWord = editable.toString();
            // A repeated keyword moves to the front instead of being duplicated. For example,
            // history [x, y, z] becomes [y, x, z] after searching y.
            if(mHistoryList.contains(keyWord)) {
                mHistoryList.remove(keyWord);
            }

            mHistoryList.add(0, keyWord);
            // Adding an 11th entry drops the last, oldest one, so the history never holds more
            // than 10 entries.
            if(mHistoryList.size() > 10) {
                mHistoryList.remove(mHistoryList.size() - 1);
            }
            TbcSharedpreferences.save(SEARCH_HISTORY_QTK, new Gson().toJson(mHistoryList));
            // Results come back asynchronously through updateSearchResult.
            mPresenter.searchAlbumByKeyWord(keyWord);
        }
    }


    @Override
    public void updateSearchResult(CustomizedSearchList customizedSearchList) {
        // A new adapter is built for every result set. If the result list is null, the search
        // report sends a count of 0.
        List<CustomizedSearch> result = customizedSearchList.getCustomizedSearches();
        mResultListAdapter = new QtkSearchAdapter(this, mResultListview);
        mResultListview.setLayoutManager(new LinearLayoutManager(this));
        mResultListview.setAdapter(mResultListAdapter);
        mResultListAdapter.setData(result);
        mResultListAdapter.notifyDataSetChanged();
        //搜索结果上报
        new CkEventColectionUtil().qtkSearchKeyWordData("XM_ABLUM",mKeywordEditText.getText().toString(),result!=null? result.size():0L);
    }

    @Override
    public void updateHotSearchList(List<String> result) {
        mHotSearchListAdapter.updateData(result);
    }

    @Override
    public void updateSearchHistory(List<String> historyList) {
        // The presenter's list is kept by reference, so later adds and removes change that same
        // list object.
        mHistoryList = historyList;
        mHistoryListAdapter.updateData(historyList);
    }

    @Override
    public void setClearBtnVisibility(List<String> showHistoryList) {
        // The clear-all footer is hidden whenever the list given to it is empty.
        if(ListUtil.isEmptyList(showHistoryList)) {
            mClearAllHistoryBtn.setVisibility(View.GONE);
        } else {
            mClearAllHistoryBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHotAndHistoryLayoutVisibility(boolean visibility) {
        mHistoryAndHotLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchResultVisibility(boolean visibility) {
        mResultListview.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNoResultViewVisibility(boolean visibility) {
        mNoResultView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(CustomizedSearch customizedSearch) {
        Intent intent = new Intent();
        intent.putExtra("album_id", String.valueOf(customizedSearch.getId()));
        intent.putExtra("dimension", "");
        intent.putExtra(QtkRecentPlayActivity.ISSHOW, isShow);
        intent.setClass(this, QtkAlbumDetailActivity.class);
        startActivity(intent);
    }

}
