/*
 * An activity screen that lists events in a TbcListView through a DiscoverListAdapter and offers a
 * drop-down status filter held in a PopupWindow. Tapping an item either opens its page link in
 * AppWebViewActivity, when the type is "act_operational", or passes it to
 * TamUtil.openActivityByState. Each filter row click builds a new adapter with a status string
 * ("ALL", "ENROLLING", "IN_PROGRESS", "NOT_START", "FINISHED"), highlights that row's label, sets
 * the adapter on the list and reloads it. mCurrentState remembers the view id of the chosen row,
 * with 0 meaning no filter, and tapping the same row again goes back to the unfiltered "" adapter.
 * initComponents has to run initListView and initSelector before any menu click, because onClick
 * uses the list, the popup, the overlay image and the five labels they set up.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * tam首页
 */
public class TamMainFragment extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 列表View
     */
    TbcListView activityListView;
    private RelativeLayout tam_offline_tittle_layout;
    private ImageView tam_offline_selector_btn;
    /**
     * Overlay made visible while the menu is open; tapping it hides itself and dismisses the menu.
     */
    private ImageView popImageView;
    private PopupWindow mFunctionMenu;
    /**
     * 活动列表适配器
     */
    DiscoverListAdapter mListAdapter;
    private RelativeLayout allActivityLayout;
    private RelativeLayout applyingLayout;
    private RelativeLayout underwayLayout;
    private RelativeLayout notStartLayout;
    private RelativeLayout finishedLayout;
    private TextView allText;
    private TextView applyingText;
    private TextView underwayText;
    private TextView notStartText;
    private TextView finishedText;
    private Activity mActivity;
    /**
     * View id of the currently chosen filter row, or 0 when none is chosen (also the initial
     * value).
     */
    private int mCurrentState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tam_fragment);
        mActivity = this;
        initComponents();

    }



    /**
     * 完成Activity各组件的加载与初始化
     */
    private void initComponents() {
        initTitle();
        initFinishBtn(R.id.return_btn);
        initListView();
        initCollectionBtn();
        initSelector();
    }



    /**
     * 初始化选择器
     */
    private void initSelector() {
        tam_offline_tittle_layout = (RelativeLayout) findViewById(R.id.tam_offline_tittle_layout);
        tam_offline_selector_btn = (ImageView) findViewById(R.id.tam_offline_selector_btn);
        popImageView = (ImageView) findViewById(R.id.dis_offline_pop_img);
        // initSelectMenu also fills the layout and label fields that onClick and cleanColor use
        // later.
        mFunctionMenu = initSelectMenu();
        tam_offline_selector_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popImageView.setVisibility(View.VISIBLE);
                // The menu opens directly under the title bar layout.
                mFunctionMenu.showAsDropDown(tam_offline_tittle_layout);
            }
        });

        popImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popImageView.setVisibility(View.GONE);
                mFunctionMenu.dismiss();
            }
        });
    }



    private PopupWindow initSelectMenu() {

        View functionView = LayoutInflater.from(this).inflate(R.layout.dis_offine_menu_layout, null);
        // The popup spans the full screen width and is only as tall as its content.
        PopupWindow functionMenu = new PopupWindow(functionView, DensityUtils.getScreenWidth(this),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        functionMenu.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches and focus are turned off, so the menu closes only through the overlay
        // tap or a row click, both of which also hide the overlay.
        functionMenu.setOutsideTouchable(false);
        functionMenu.setFocusable(false);
        allActivityLayout = (RelativeLayout) functionView.findViewById(R.id.dis_offline_all_activity);
        applyingLayout = (RelativeLayout) functionView.findViewById(R.id.dis_offline_applying_activity);
        underwayLayout = (RelativeLayout) functionView.findViewById(R.id.dis_offline_underway_activity);
        notStartLayout = (RelativeLayout) functionView.findViewById(R.id.dis_offline_not_start_activity);
        finishedLayout = (RelativeLayout) functionView.findViewById(R.id.dis_offline_finished_activity);
        allText = (TextView) functionView.findViewById(R.id.dis_offline_all_text);
        applyingText = (TextView) functionView.findViewById(R.id.dis_offline_applying_text);
        underwayText = (TextView) functionView.findViewById(R.id.dis_offline_underway_text);
        notStartText = (TextView) functionView.findViewById(R.id.dis_offline_not_start_text);
        finishedText = (TextView) functionView.findViewById(R.id.dis_offline_finished_text);
        // All five rows share this activity's onClick(View), which tells them apart by view id.
        allActivityLayout.setOnClickListener(this);
        applyingLayout.setOnClickListener(this);
        underwayLayout.setOnClickListener(this);
        notStartLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        return functionMenu;
    }


    // 初始化标题
    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tam_main_title_tv);
        if (titleTv != null) {
            // The title is set only when the view exists in the layout.
            titleTv.setText(ResourcesUtils.getString(R.string.tam_main_title_text));
        }
    }

    /**
     * 初始化列表项
     */
    private void initListView() {
        activityListView = (TbcListView) this.findViewById(R.id.tam_main_listview);

        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked row's adapter item is cast to ActInfo, so the adapter must hold
                // ActInfo objects.
                ActInfo activityInfo = (ActInfo) parent.getItemAtPosition(position);
                // Operational items open a web page only when their link is non-empty; with an
                // empty link the click does nothing.
                if ("act_operational".equals(activityInfo.getActType())) {
                    if (StringUtils.isNotEmpty(activityInfo.getPageLink())) {
                        Intent intent = new Intent(TamMainFragment.this,
                                AppWebViewActivity.class);
                        // The link is passed through LinkUtil.getFormatLink with the tag
                        // "android_discover" before it is handed to the web view.
                        String url = LinkUtil.getFormatLink(activityInfo.getPageLink(), "android_discover");
                        intent.putExtra("url",
                                url);
                        intent.putExtra("channel", "FIND");
                        TamMainFragment.this.startActivity(intent);
                    }
                } else {
                    TamUtil.openActivityByState(activityInfo, TamMainFragment.this);
                }
            }
        });

        if (activityListView != null) {
            // The first load uses an empty filter string; onClick uses this same string to clear a
            // filter.
            mListAdapter = new DiscoverListAdapter(activityListView, this, "");
            activityListView.setAdapter(mListAdapter);
            mListAdapter.updateData(true);
        }
    }

    /**
     * 初始化收藏按钮
     */
    private void initCollectionBtn() {
        TbcImgButton collectionBtn = (TbcImgButton) findViewById(R.id.tam_main_collection_btn);
        if (collectionBtn != null) {
            collectionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(mActivity, TamCollectActivity.class);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The menu and overlay are closed and every label is reset before the tapped row is
        // highlighted.
        mFunctionMenu.dismiss();
        popImageView.setVisibility(View.GONE);
        cleanColor();
        // Tapping the active row again clears the filter, e.g. tap Applying (state = its id,
        // "ENROLLING") and tap it once more (adapter "", state 0, no label highlighted).
        if (mCurrentState == v.getId()) {
            mListAdapter = new DiscoverListAdapter(activityListView, this, "");
            mCurrentState = 0;
        } else {
            switch (v.getId()) {
                case R.id.dis_offline_all_activity:
                    mListAdapter = new DiscoverListAdapter(activityListView, this, "ALL");
                    allText.setTextColor(getResources().getColor(R.color.dis_offline_select_text_color));
                    mCurrentState = R.id.dis_offline_all_activity;
                    break;
                case R.id.dis_offline_applying_activity:
                    mListAdapter = new DiscoverListAdapter(activityListView, this, "ENROLLING");
                    applyingText.setTextColor(getResources().getColor(R.color.dis_offline_select_text_color));
                    mCurrentState = R.id.dis_offline_applying_activity;
                    break;
                case R.id.dis_offline_underway_activity:
                    mListAdapter = new DiscoverListAdapter(activityListView, this, "IN_PROGRESS");
                    underwayText.setTextColor(getResources().getColor(R.color.dis_offline_select_text_color));
                    mCurrentState = R.id.dis_offline_underway_activity;
                    break;
                case R.id.dis_offline_not_start_activity:
                    mListAdapter = new DiscoverListAdapter(activityListView, this, "NOT_START");
                    notStartText.setTextColor(getResources().getColor(R.color.dis_offline_select_text_color));
                    mCurrentState = R.id.dis_offline_not_start_activity;
                    break;
                case R.id.dis_offline_finished_activity:
                    mListAdapter = new DiscoverListAdapter(activityListView, this, "FINISHED");
                    finishedText.setTextColor(getResources().getColor(R.color.dis_offline_select_text_color));
                    mCurrentState = R.id.dis_offline_finished_activity;
                    break;
                // Only the five row ids reach this method, so the default branch keeps the
                // previous adapter, which is then set and reloaded again below.
                default:
                    break;
            }
        }


        // A new adapter is built on every click, so it is attached to the list and told to load
        // each time.
        activityListView.setAdapter(mListAdapter);
        mListAdapter.updateData(true);
    }



    /**
     * Sets all five filter labels to the unselected colour; onClick then recolours only the chosen
     * one.
     */
    private void cleanColor() {
        allText.setTextColor(getResources().getColor(R.color.dis_offline_no_select_text_color));
        applyingText.setTextColor(getResources().getColor(R.color.dis_offline_no_select_text_color));
        underwayText.setTextColor(getResources().getColor(R.color.dis_offline_no_select_text_color));
        notStartText.setTextColor(getResources().getColor(R.color.dis_offline_no_select_text_color));
        finishedText.setTextColor(getResources().getColor(R.color.dis_offline_no_select_text_color));
    }
}
