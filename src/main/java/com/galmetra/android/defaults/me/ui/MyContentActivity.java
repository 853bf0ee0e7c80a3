/*
 * Builds a page in code with a gray background and one white 50dp row per entry in FUNCTION_CODES.
 * Each row's text comes from MeUtil.getFunctionTitle. Tapping a row opens
 * MeFunctionWebViewActivity, passing that function's formatted link and its title. The presenter
 * comes from initPresenter, as the base MVP activity requires.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.presenter.MyContentPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MyContentView;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 我的发布与评论：两个入口，分别以网页打开"我的发布"和"我的评论"。
 */
public class MyContentActivity extends BaseMVPActivity<MyContentPresenter> implements MyContentView {

    /**
     * The array order is the row order on screen, and each code is passed to MeUtil for both the
     * row title and the link.
     */
    private static final String[] FUNCTION_CODES = {"my_publish", "my_comment"};

    @Override
    protected MyContentPresenter initPresenter() {
        return new MyContentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
    }

    private View buildContentView() {
        // The page title is the two function-name strings joined by "与".
        LinearLayout root = buildPage(ResourcesUtils.getString(R.string.me_main_function_my_publish) + "与"
                + ResourcesUtils.getString(R.string.me_main_function_my_comment),
                ResourcesUtils.getColor(R.color.app_background_gray));
        // Horizontal padding inside each row; vertical padding is zero, so the text is centred by
        // gravity within the fixed row height.
        int padding = dp(15);

        for (final String code : FUNCTION_CODES) {
            TextView item = new TextView(this);
            item.setText(MeUtil.getFunctionTitle(code));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
            item.setPadding(padding, 0, padding, 0);
            // code is final, so the anonymous listener captures the value for its own row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFunction(code);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(this, 50));
            // A 1px top margin over the gray root leaves a thin gray line between the white rows,
            // which serves as a divider.
            params.topMargin = 1;
            root.addView(item, params);
        }
        return root;
    }

    private void openFunction(String functionCode) {
        Intent intent = new Intent(this, MeFunctionWebViewActivity.class);
        // The MeUtil link is passed through LinkUtil.getFormatLink with "ME" as the second
        // argument before it is sent in the "url" extra.
        intent.putExtra("url", LinkUtil.getFormatLink(MeUtil.getFunctionLink(functionCode), "ME"));
        intent.putExtra("title", MeUtil.getFunctionTitle(functionCode));
        startActivity(intent);
    }
}
