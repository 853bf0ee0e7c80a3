/*
 * Shows a bottom-anchored sheet where the user picks a live host and a coin amount to reward, then
 * hands that choice to a confirmation dialog or a custom-amount dialog. The balance comes from the
 * live presenter when it is non-null, otherwise from the playback presenter. A background thread
 * polls that presenter's totalCoin once a second and posts each change to the handler, which
 * updates the balance text and re-checks whether the chosen amount is affordable. Tile clicks go
 * through setUpBgColor, which records the amount in coin; submit reads coin and the selected host.
 * dismiss interrupts the poller, so closing through dismiss is what stops polling.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.HorizontalScrollViewAdapter;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.watch.CustomWatchLivePresenter;
import com.galmetra.android.defaults.live.uilibs.watch.WatchPlaybackPresenter;

import java.util.List;

/**
 * Handles clicks on the six preset amount tiles, the custom-amount tile and the submit button;
 * host selection uses a separate item listener on the scroll view.
 */
public class LiveRewardDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TbcHorizontalScrollView live_reward_select_scrollView;
    private TextView live_reward_surplus_coin;
    private LinearLayout live_reward_submit, live_reward_select_one, live_reward_select_two, live_reward_select_five, live_reward_select_eight,
            live_reward_select_ten, live_reward_select_twelve, live_reward_select_another;
    private TextView live_reward_select_one_tv, live_reward_select_two_tv,
            live_reward_select_five_tv, live_reward_select_eight_tv, live_reward_select_ten_tv, live_reward_select_twelve_tv,
            live_reward_select_one_text, live_reward_select_two_text,
            live_reward_select_five_text, live_reward_select_eight_text, live_reward_select_ten_text, live_reward_select_twelve_text;
    private HorizontalScrollViewAdapter mAdapter;
    /**
     * Currently chosen reward amount. It starts at 1, which initView checks against the balance
     * before any tile is tapped, and is replaced by the preset value of each tapped tile.
     */
    private int coin = 1;
    /**
     * Coin balance shown to the user; read from the presenter on open and refreshed by the
     * background thread while the dialog is open.
     */
    private int totalCoin = 0;
    /**
     * Hosts that can be rewarded, in the order the scroll view shows them; positions from item
     * clicks index into this list.
     */
    private List<OpenPelvaDorUser> openPelvaDorUsers;
    /**
     * Host that submit rewards; it starts as the first entry and changes on each item click.
     */
    private OpenPelvaDorUser openPelvaDorUser;
    /**
     * Passed unchanged to the custom-amount and confirmation dialogs.
     */
    private String id;
    /**
     * Non-null means the live case; see isWatchLive.
     */
    private CustomWatchLivePresenter customWatchLivePresenter;
    private WatchPlaybackPresenter watchPlaybackPresenter;

    /**
     * Only stores its arguments; views and the balance are not touched until onCreate. If the live
     * presenter is null, every balance read goes to the playback presenter, so that one must then
     * be non-null.
     */
    public LiveRewardDialog(Context context, List<OpenPelvaDorUser> openPelvaDorUsers, String id, CustomWatchLivePresenter customWatchLivePresenter, WatchPlaybackPresenter watchPlaybackPresenter) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.openPelvaDorUsers = openPelvaDorUsers;
        this.id = id;
        this.customWatchLivePresenter = customWatchLivePresenter;
        this.watchPlaybackPresenter = watchPlaybackPresenter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.live_reward_dialog);
        initWindowParams();
        initView();
    }

    /**
     * Stretches the dialog to the full display width and pins it to the bottom edge with a slide
     * animation; the height keeps whatever the window already has.
     */
    private void initWindowParams() {
        // 获得dialog的window窗口
        Window dialogWindow = this.getWindow();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth(); // 设置宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在屏幕底部
        dialogWindow.setAttributes(lp); // 将新的属性设置给dialogWindow
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim); // 添加动画
    }

    /**
     * Chooses the balance source: false sends all reads in initView and in the polling thread to
     * watchPlaybackPresenter.
     */
    private boolean isWatchLive() {
        if (customWatchLivePresenter != null) {
            return true;
        }
        return false;
    }

    private void initView() {
        if (isWatchLive()) {
            // The statistics request may finish after this returns, so the balance read next can
            // still be stale; the thread below re-reads it every second.
            customWatchLivePresenter.getUserStatisticsNew();
            totalCoin = customWatchLivePresenter.totalCoin;
        } else {
            watchPlaybackPresenter.getUserStatisticsNew();
            totalCoin = watchPlaybackPresenter.totalCoin;
        }
        openPelvaDorUser = new OpenPelvaDorUser();
        // Preselects the first host, so openPelvaDorUsers must hold at least one entry or get(0)
        // throws.
        openPelvaDorUser = this.openPelvaDorUsers.get(0);
        mAdapter = new HorizontalScrollViewAdapter(mContext, this.openPelvaDorUsers);
        live_reward_select_scrollView = (TbcHorizontalScrollView) findViewById(R.id.live_reward_select_scrollView);
        // Highlights the tapped item's name and face in the accent color and makes that host the
        // reward target; position indexes openPelvaDorUsers, so it relies on the adapter showing
        // that same list.
        live_reward_select_scrollView.setOnItemClickListener(new TbcHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                RoundImageView live_anchor_face = (RoundImageView) view.findViewById(R.id.live_anchor_face);
                TextView live_anchor_name = (TextView) view.findViewById(R.id.live_anchor_name);
                live_anchor_name.setTextColor(mContext.getResources().getColor(R.color.color_FD3259));
                live_anchor_face.setBorderColor(mContext.getResources().getColor(R.color.color_FD3259));
                openPelvaDorUser = openPelvaDorUsers.get(position);
            }
        });
        live_reward_select_scrollView.initDatas(mAdapter);
        live_reward_surplus_coin = (TextView) findViewById(R.id.live_reward_surplus_coin);
        live_reward_submit = (LinearLayout) findViewById(R.id.live_reward_submit);
        live_reward_select_one = (LinearLayout) findViewById(R.id.live_reward_select_one);
        live_reward_select_two = (LinearLayout) findViewById(R.id.live_reward_select_two);
        live_reward_select_five = (LinearLayout) findViewById(R.id.live_reward_select_five);
        live_reward_select_eight = (LinearLayout) findViewById(R.id.live_reward_select_eight);
        live_reward_select_ten = (LinearLayout) findViewById(R.id.live_reward_select_ten);
        live_reward_select_twelve = (LinearLayout) findViewById(R.id.live_reward_select_twelve);
        live_reward_select_another = (LinearLayout) findViewById(R.id.live_reward_select_another);

        live_reward_select_one_tv = (TextView) findViewById(R.id.live_reward_select_one_tv);
        live_reward_select_two_tv = (TextView) findViewById(R.id.live_reward_select_two_tv);
        live_reward_select_five_tv = (TextView) findViewById(R.id.live_reward_select_five_tv);
        live_reward_select_eight_tv = (TextView) findViewById(R.id.live_reward_select_eight_tv);
        live_reward_select_ten_tv = (TextView) findViewById(R.id.live_reward_select_ten_tv);
        live_reward_select_twelve_tv = (TextView) findViewById(R.id.live_reward_select_twelve_tv);

        live_reward_select_one_text = (TextView) findViewById(R.id.live_reward_select_one_text);
        live_reward_select_two_text = (TextView) findViewById(R.id.live_reward_select_two_text);
        live_reward_select_five_text = (TextView) findViewById(R.id.live_reward_select_five_text);
        live_reward_select_eight_text = (TextView) findViewById(R.id.live_reward_select_eight_text);
        live_reward_select_ten_text = (TextView) findViewById(R.id.live_reward_select_ten_text);
        live_reward_select_twelve_text = (TextView) findViewById(R.id.live_reward_select_twelve_text);
        // Every tile and the submit button share this dialog's onClick, which tells them apart by
        // view id.
        live_reward_select_one.setOnClickListener(this);
        live_reward_select_two.setOnClickListener(this);
        live_reward_select_five.setOnClickListener(this);
        live_reward_select_eight.setOnClickListener(this);
        live_reward_select_ten.setOnClickListener(this);
        live_reward_select_twelve.setOnClickListener(this);
        live_reward_select_another.setOnClickListener(this);
        live_reward_submit.setOnClickListener(this);
        // Shows the balance as read so far; the handler overwrites it if a later check sees a new
        // value.
        live_reward_surplus_coin.setText("" + totalCoin);  // 剩余活跃币
        // With a balance of 0 this shows the insufficient-coin toast as soon as the dialog opens,
        // since 0 is below the default of 1.
        setRewardBtnBg(coin);  // 默认打赏1枚活跃币，按钮变色处理
        // Polls the presenter every second until the dialog is dismissed.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop has no exit condition of its own; it ends only when an interrupt
                    // makes sleep throw, after which the thread finishes.
                    while (true) {
                        Thread.sleep(1000);
                        if (isWatchLive()) {
                            if (totalCoin != customWatchLivePresenter.totalCoin) {
                                totalCoin = customWatchLivePresenter.totalCoin;
                                Message msg = new Message();
                                // The new balance travels in msg.what; for example, a balance
                                // going from 3 to 10 sends what = 10.
                                msg.what = totalCoin;
                                handler.sendMessage(msg);
                            }
                        } else {
                            if (totalCoin != watchPlaybackPresenter.totalCoin) {
                                totalCoin = watchPlaybackPresenter.totalCoin;
                                Message msg = new Message();
                                msg.what = totalCoin;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private Thread thread;
    /**
     * Created with the no-argument constructor while the dialog is constructed, so its messages
     * run on the constructing thread's looper rather than on the polling thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            live_reward_surplus_coin.setText("" + String.valueOf(msg.what));
            // Re-evaluates the current choice against the new balance, which can gray the submit
            // button and show the toast again on each change while the choice exceeds the balance.
            setRewardBtnBg(coin);
        }
    };

    /**
     * Shows the toast and the gray background when totalCoin is below coin, and the active
     * background otherwise. For example, with 3 coins, choosing 5 grays the button and choosing 2
     * restores it. Only the look changes; the submit branch in onClick repeats the check itself.
     */
    private void setRewardBtnBg(int coin) {
        if (!compareCoin(coin)) {
            ActivityUtils.showShortToast(mContext, mContext.getString(R.string.live_coin_insufficient));
            live_reward_submit.setBackground(mContext.getResources().getDrawable(R.drawable.dis_work_red_packet_reward_btn_gray_item_bg));
        } else {
            live_reward_submit.setBackground(mContext.getResources().getDrawable(R.drawable.dis_shape_reward_btn));
        }
    }

    /**
     * 判断活跃币总数是否充足
     */
    private boolean compareCoin(int coin_count) {
        // Equal amounts count as enough: 5 coins against a choice of 5 returns true.
        if (totalCoin >= coin_count) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the six preset tiles and both text views of each to the unselected background and
     * grey text; the custom-amount tile is not touched.
     */
    private void initBgColor() {
        live_reward_select_one.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));
        live_reward_select_two.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));
        live_reward_select_five.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));
        live_reward_select_eight.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));
        live_reward_select_ten.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));
        live_reward_select_twelve.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward));

        live_reward_select_one_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_two_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_five_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_eight_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_ten_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_twelve_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));

        live_reward_select_one_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_two_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_five_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_eight_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_ten_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        live_reward_select_twelve_text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
    }

    /**
     * Resets every tile first so that only this one stays highlighted, stores the amount for
     * submit, re-checks affordability, then gives this tile the selected background with white
     * labels.
     */
    private void setUpBgColor(LinearLayout linearLayout, TextView linearLayout_text, TextView linearLayout_text2, int coin) {
        initBgColor();
        this.coin = coin;
        setRewardBtnBg(coin);
        linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.live_shape_reward_yes));
        linearLayout_text.setTextColor(mContext.getResources().getColor(R.color.white));
        linearLayout_text2.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public void dismiss() {
        if (thread != null) {
            thread.interrupt();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Preset tiles pass the fixed amounts 1, 2, 5, 8, 10 and 12 to setUpBgColor; for example,
        // tapping the eight tile sets coin to 8.
        switch (v.getId()) {
            case R.id.live_reward_select_one:
                setUpBgColor(live_reward_select_one, live_reward_select_one_tv, live_reward_select_one_text, 1);
                break;
            case R.id.live_reward_select_two:
                setUpBgColor(live_reward_select_two, live_reward_select_two_tv, live_reward_select_two_text, 2);
                break;
            case R.id.live_reward_select_five:
                setUpBgColor(live_reward_select_five, live_reward_select_five_tv, live_reward_select_five_text, 5);
                break;
            case R.id.live_reward_select_eight:
                setUpBgColor(live_reward_select_eight, live_reward_select_eight_tv, live_reward_select_eight_text, 8);
                break;
            case R.id.live_reward_select_ten:
                setUpBgColor(live_reward_select_ten, live_reward_select_ten_tv, live_reward_select_ten_text, 10);
                break;
            case R.id.live_reward_select_twelve:
                setUpBgColor(live_reward_select_twelve, live_reward_select_twelve_tv, live_reward_select_twelve_text, 12);
                break;
            case R.id.live_reward_select_another:
                // 活跃币不为0
                if(totalCoin != 0){
                    // Requires only a non-zero balance rather than one that covers coin, and
                    // passes the whole host list rather than the selected host; this dialog closes
                    // once the next one is shown.
                    LiveRewardAnotherDialog liveRewardAnotherDialog = new LiveRewardAnotherDialog(watchPlaybackPresenter, customWatchLivePresenter, mContext, openPelvaDorUsers, id);
                    liveRewardAnotherDialog.show();
                    dismiss();
                } else {
                    ActivityUtils.showShortToast(getContext(), mContext.getString(R.string.live_coin_insufficient));

                }
                break;
            case R.id.live_reward_submit:
                // An insufficient balance does nothing here; the gray button and the earlier toast
                // are the only feedback. The confirm dialog gets the user from
                // MainApplication.getUserInfo(), the selected host's id and name, id, the chosen
                // amount and the corp code. For example, coin 8 with 10 coins passes 8.
                if (totalCoin >= coin) {
                    LiveRewardConfirmDialog liveRewardConfirmDialog = new LiveRewardConfirmDialog(watchPlaybackPresenter, customWatchLivePresenter, mContext,
                            MainApplication.getUserInfo().getUserId(), openPelvaDorUser.getUserId(),
                            id, coin, MainApplication.getCorpCode(), MainApplication.getUserInfo().getUserName(), openPelvaDorUser.getName());
                    liveRewardConfirmDialog.show();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
