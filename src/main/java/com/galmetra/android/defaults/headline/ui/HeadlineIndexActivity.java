/*
 * Builds the daily headline screen in code: a 44dp horizontally scrolling strip of channel labels
 * above a list of headlines. On creation it asks the presenter for channels. When
 * showHeadlineChannels receives them, it rebuilds the labels and selects the first. Each selection
 * recolors the labels and gives the list a fresh adapter for that channel. Tapping a headline
 * opens its detail page unless its type is "ANSWER_TYPE".
 */
package com.galmetra.android.defaults.headline.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.headline.adapter.HeadlineNewsListAdapter;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.headline.presenter.HeadlineIndexPresenter;
import com.galmetra.android.defaults.headline.util.HeadlineUtil;
import com.galmetra.android.defaults.headline.view.HeadlineIndexView;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日头条首页：上方为栏目，下方为当前栏目的资讯列表，点击资讯打开头条详情.
 * 界面在代码中构建.
 */
public class HeadlineIndexActivity extends BaseMVPActivity<HeadlineIndexPresenter> implements HeadlineIndexView {

    private LinearLayout mChannelLayout;
    private TbcListView mNewsListView;
    /**
     * Filled in the same order as mChannels, so index i of one matches index i of the other;
     * selectChannel depends on that.
     */
    private final List<TextView> mChannelViews = new ArrayList<>();
    private List<HeadlineChannel> mChannels = new ArrayList<>();
    /**
     * Id of the channel the list currently shows; null before the first selection.
     */
    private String mCurrentChannelId;

    @Override
    protected HeadlineIndexPresenter initPresenter() {
        return new HeadlineIndexPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built before the request, because showHeadlineChannels writes into
        // mChannelLayout.
        setContentView(buildContentView());
        mPresenter.getHeadlineCategorys();
    }

    private View buildContentView() {
        LinearLayout root = buildPage("每日头条", Color.WHITE);

        // 栏目
        HorizontalScrollView channelScrollView = new HorizontalScrollView(this);
        channelScrollView.setHorizontalScrollBarEnabled(false);
        mChannelLayout = new LinearLayout(this);
        mChannelLayout.setOrientation(LinearLayout.HORIZONTAL);
        channelScrollView.addView(mChannelLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(channelScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        // 资讯列表
        mNewsListView = new TbcListView(this);
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check ignores any row whose item is not a DailyHeadline,
                // including a null item.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DailyHeadline) {
                    DailyHeadline headline = (DailyHeadline) item;
                    // Daily-answer items stay in the list, but a tap on them does nothing.
                    if (!"ANSWER_TYPE".equals(headline.getType())) {
                        HeadlineUtil.navigateToHeadlineDetail(headline.getContentId(), headline.getTitle(),
                                HeadlineIndexActivity.this);
                    }
                }
            }
        });
        // Height 0 with weight 1 gives the list all the height left under the channel strip.
        root.addView(mNewsListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void showHeadlineChannels(List<HeadlineChannel> headlineChannels) {
        mChannels = headlineChannels == null ? new ArrayList<HeadlineChannel>() : headlineChannels;
        mChannelLayout.removeAllViews();
        mChannelViews.clear();
        for (int i = 0; i < mChannels.size(); i++) {
            final HeadlineChannel channel = mChannels.get(i);
            TextView channelTv = new TextView(this);
            channelTv.setText(channel.getChannelName());
            channelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            channelTv.setGravity(Gravity.CENTER);
            channelTv.setPadding(dp(14), 0, dp(14), 0);
            // Each listener captures its own final channel, so a tap selects the channel that
            // label was built for.
            channelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel(channel.getChannelId());
                }
            });
            mChannelLayout.addView(channelTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mChannelViews.add(channelTv);
        }
        if (!mChannels.isEmpty()) {
            // The first channel is selected automatically: with channels A and B, A is colored as
            // selected and its headlines load. With no channels nothing is selected, and the list
            // keeps whatever adapter it had.
            selectChannel(mChannels.get(0).getChannelId());
        }
    }

    /**
     * 切换栏目：高亮栏目并用该栏目的数据重新加载列表.
     */
    private void selectChannel(String channelId) {
        // Tapping the channel already shown does nothing; a null id never passes this check, so it
        // always reloads.
        if (channelId != null && channelId.equals(mCurrentChannelId)) {
            return;
        }
        mCurrentChannelId = channelId;
        int selectedColor = ResourcesUtils.getColor(R.color.themeColor);
        int normalColor = ResourcesUtils.getColor(R.color.app_title_text_color);
        for (int i = 0; i < mChannelViews.size(); i++) {
            // Only the label whose channel id equals channelId gets selectedColor. Every other
            // label gets normalColor, and so do all labels when channelId is null.
            boolean selected = channelId != null && channelId.equals(mChannels.get(i).getChannelId());
            mChannelViews.get(i).setTextColor(selected ? selectedColor : normalColor);
        }
        // A new adapter per switch replaces the previous channel's adapter, and it is set on the
        // list before updateData(true) is called on it.
        HeadlineNewsListAdapter adapter = new HeadlineNewsListAdapter(channelId, mNewsListView, this);
        mNewsListView.setAdapter(adapter);
        adapter.updateData(true);
    }
}
