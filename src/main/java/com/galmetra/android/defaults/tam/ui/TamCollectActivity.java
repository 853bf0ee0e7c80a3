/*
 * Shows the user's collected micro-lessons in a list whose data the adapter loads itself, with a
 * search box above it. A search sets the adapter's keyword and reloads. A tap opens the lesson URL
 * in the in-app web view, and a long press asks before cancelling the collection through the
 * presenter. After a successful cancel, showCancelCollectSuccess reloads the list.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.tam.adapter.TamCollectAdapter;
import com.galmetra.android.defaults.tam.presenter.TamCollectPresenter;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.view.TamCollectView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 线下活动-我的收藏：收藏的微课列表，可按关键字搜索；点击打开微课，长按取消收藏
 */
public class TamCollectActivity extends BaseAppCompatActivity implements TamCollectView {

    private TamCollectPresenter mPresenter;
    private TamCollectAdapter mAdapter;
    private EditText mSearchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new TamCollectPresenter(this);
        initComponents();
    }

    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, getString(R.string.me_main_function_my_collection));

        // A single line with the search IME action, so the keyboard offers a search key instead of
        // a newline.
        mSearchEt = new EditText(this);
        mSearchEt.setHint("搜索收藏");
        mSearchEt.setSingleLine(true);
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEt.setBackgroundColor(Color.WHITE);
        int padding = TamPageUtil.dp(this, 10);
        mSearchEt.setPadding(padding, padding, padding, padding);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search action and a hardware Enter trigger the search; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    // Returning true consumes the action so no further handling runs.
                    return true;
                }
                return false;
            }
        });
        page.addView(mSearchEt);

        TbcListView listView = new TbcListView(this);
        mAdapter = new TamCollectAdapter(listView, this);
        // Long press and tap arrive here with the lesson's id or URL, plus its title.
        mAdapter.setMaterialSelectedListener(new TamCollectAdapter.OnMaterialSelectedListener() {
            @Override
            public void OnMaterialLongClick(String materialId, String materialTitle) {
                showCancelCollectDialog(materialId, materialTitle);
            }

            @Override
            public void OnMaterialClick(String url, String materialTitle) {
                Intent intent = new Intent(TamCollectActivity.this, TamWebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("web_title", materialTitle);
                startActivity(intent);
            }
        });
        listView.setAdapter(mAdapter);
        TamPageUtil.addContent(page, listView);
        setContentView(page);
        // The first load runs once the page is set, with no keyword.
        mAdapter.updateData(true);
    }

    /**
     * 按输入的关键字重新加载；关键字为空时显示全部收藏
     */
    private void search() {
        String keyword = mSearchEt.getText().toString().trim();
        // Surrounding spaces are trimmed first, so a blank entry also clears the keyword.
        mAdapter.setKeyword(keyword.length() > 0 ? keyword : null);
        mAdapter.updateData(true);
        // The keyboard is hidden after each search; a missing input service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
        }
    }

    private void showCancelCollectDialog(final String materialId, String materialTitle) {
        TbcDialog dialog = new TbcDialog.Builder().context(this)
                .setContent("取消收藏《" + (materialTitle != null ? materialTitle : "") + "》？")
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int pos, Dialog dialog) {
                        // Index 1 is app_ok; cancel only closes the dialog.
                        if (pos == 1) {
                            mPresenter.cancelCollect(materialId);
                        }
                        dialog.dismiss();
                    }
                })
                .setShadow(true).build();
        dialog.show();
    }

    @Override
    public void showCancelCollectSuccess() {
        showToast("已取消收藏");
        // Reloads the list after the cancel succeeds.
        mAdapter.updateData(true);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
