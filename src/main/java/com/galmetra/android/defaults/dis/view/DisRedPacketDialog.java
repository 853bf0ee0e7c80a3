/*
 * Main reward picker: it offers six preset amounts as tiles, highlights one at a time, and has a
 * link to the custom-amount dialog. coin_count holds the selected preset. The reward button turns
 * gray whenever that amount is more than presenter.getCanUseCoinAmount(). On creation the
 * presenter is asked to refresh the user's score info. A background thread then compares the
 * balance once with the snapshot taken in initView and, if they differ, posts the new value
 * through handler, which updates the label and the button. Submitting builds a RewardInfo and
 * opens DisRedPacketConfirmDialog; the "another amount" view opens DisRedPacketAnotherCoinDialog
 * instead.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

public class DisRedPacketDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private String circleId;

    private int position;

    private String fromUserId;

    private String toUserId;

    /**
     * Each tile has a layout and two texts. coin_text_X is bound to the coin_num_X id and
     * coin_X_text to the coin_text_X id, so field names and view ids are crossed.
     */
    LinearLayout coin_linear_one;
    TextView coin_text_one;
    TextView coin_one_text;
    LinearLayout coin_linear_two;
    TextView coin_text_two;
    TextView coin_two_text;
    LinearLayout coin_linear_five;
    TextView coin_text_five;
    TextView coin_five_text;
    LinearLayout coin_linear_eight;
    TextView coin_text_eight;
    TextView coin_eight_text;
    LinearLayout coin_linear_ten;
    TextView coin_text_ten;
    TextView coin_ten_text;
    LinearLayout coin_linear_twelve;
    TextView coin_text_twelve;
    TextView coin_twelve_text;
    TextView another_coin_num;
    Button rewardBtn;

    /**
     * Preset amounts passed by onClick to setCoinCountBg, one for each tile.
     */
    private static final int COIN_ONE = 1;
    private static final int COIN_TWO = 2;
    private static final int COIN_FIVE = 5;
    private static final int COIN_EIGHT = 8;
    private static final int COIN_TEN = 10;
    private static final int COIN_TWELVE = 12;

    /**
     * Starts at 1 to match tile one, which initView highlights.
     */
    private int coin_count = 1;
    /**
     * Balance snapshot taken in initView; the background thread compares the presenter's value
     * against it.
     */
    private int totalCoin;
    TextView all_coin_num;

    /**
     * Created with no looper argument, so messages are handled on the thread that built the
     * dialog. msg.what carries the new balance, and the button state is checked again against the
     * current selection.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            all_coin_num.setText("当前可用光华币：" + String.valueOf(msg.what));
            setRewardBtnBg(coin_count);
        }

    };

    private CirclePresenter presenter;

    /**
     * Same storing rule as the other dialogs: circleId, presenter and position are kept only when
     * circleId is non-blank and presenter is non-null.
     */
    public DisRedPacketDialog(Context c, String circleId, CirclePresenter presenter,
            String fromUserId, String toUserId, int position) {
        super(c, R.style.comment_dialog);
        context = c;
        if (StringUtils.isNotBlank(circleId) && presenter != null) {
            this.circleId = circleId;
            this.presenter = presenter;
            this.position = position;
        }
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 在创建界面的时候去请求最新的接口数据
        presenter.getUserScoreInfo();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_reward_layout);
        Window window = getWindow();
        // Applies the reward appear animation and centers the window.
        window.setWindowAnimations(R.style.dis_reward_appear_anim);
        window.setGravity(Gravity.CENTER);

        initView();

    }

    /**
     * Binds and wires all tiles, the "another amount" link and the reward button, then preselects
     * tile one.
     */
    private void initView() {
        ImageView cancelImg = (ImageView) findViewById(R.id.dis_reward_cancel);
        cancelImg.setOnClickListener(this);

        coin_linear_one = (LinearLayout) findViewById(R.id.coin_linear_one);
        coin_text_one = (TextView) findViewById(R.id.coin_num_one);
        coin_one_text = (TextView) findViewById(R.id.coin_text_one);
        coin_linear_one.setOnClickListener(this);

        coin_linear_two = (LinearLayout) findViewById(R.id.coin_linear_two);
        coin_text_two = (TextView) findViewById(R.id.coin_num_two);
        coin_two_text = (TextView) findViewById(R.id.coin_text_two);
        coin_linear_two.setOnClickListener(this);

        coin_linear_five = (LinearLayout) findViewById(R.id.coin_linear_five);
        coin_text_five = (TextView) findViewById(R.id.coin_num_five);
        coin_five_text = (TextView) findViewById(R.id.coin_text_five);
        coin_linear_five.setOnClickListener(this);

        coin_linear_eight = (LinearLayout) findViewById(R.id.coin_linear_eight);
        coin_text_eight = (TextView) findViewById(R.id.coin_num_eight);
        coin_eight_text = (TextView) findViewById(R.id.coin_text_eight);
        coin_linear_eight.setOnClickListener(this);

        coin_linear_ten = (LinearLayout) findViewById(R.id.coin_linear_ten);
        coin_text_ten = (TextView) findViewById(R.id.coin_num_ten);
        coin_ten_text = (TextView) findViewById(R.id.coin_text_ten);
        coin_linear_ten.setOnClickListener(this);

        coin_linear_twelve = (LinearLayout) findViewById(R.id.coin_linear_twelve);
        coin_text_twelve = (TextView) findViewById(R.id.coin_num_twelve);
        coin_twelve_text = (TextView) findViewById(R.id.coin_text_twelve);
        coin_linear_twelve.setOnClickListener(this);

        another_coin_num = (TextView) findViewById(R.id.another_coin_num);
        another_coin_num.setOnClickListener(this);

        rewardBtn = (Button) findViewById(R.id.reward_btn);
        rewardBtn.setOnClickListener(this);
        all_coin_num = (TextView) findViewById(R.id.dis_red_packet_all_coin_num);
        // Snapshot taken right after the refresh request in onCreate. If that refresh has already
        // changed the presenter's balance, the thread below catches the difference.
        totalCoin = presenter.getCanUseCoinAmount();
        all_coin_num.setOnClickListener(this);
        all_coin_num.setText("当前可用光华币：" + String.valueOf(totalCoin));

        // Tile one is highlighted directly here, without calling setCoinCountBg, because
        // coin_count is already 1.
        coin_text_one.setTextColor(context.getResources().getColor(R.color.white));
        coin_one_text.setTextColor(context.getResources().getColor(R.color.white));
        coin_linear_one
                .setBackground(context.getResources().getDrawable(
                        R.drawable.dis_work_red_packet_item_pressed_bg));
        setRewardBtnBg(coin_count);

        // Makes a single comparison with no loop or delay. For example, with a snapshot of 10 and
        // the presenter now reporting 6, it stores 6 and posts a message with what = 6; the label
        // then shows 6 and the button is re-evaluated.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (totalCoin != presenter.getCanUseCoinAmount()) {
                    totalCoin = presenter.getCanUseCoinAmount();
                    Message msg = new Message();
                    msg.what = totalCoin;
                    handler.sendMessage(msg);
                }

            }
        });
        thread.start();

    }

    /**
     * Puts all six tiles back in the unselected colors and background.
     */
    private void initViewBackGround() {
        coin_text_one.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_one_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_one
                .setBackground(context.getResources().getDrawable(
                        R.drawable.dis_work_red_packet_item_bg));

        coin_text_two.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_two_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_two
                .setBackground(context.getResources()
                        .getDrawable(R.drawable.dis_work_red_packet_item_bg));

        coin_text_five.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_five_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_five
                .setBackground(context.getResources()
                        .getDrawable(R.drawable.dis_work_red_packet_item_bg));

        coin_eight_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_text_eight.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_eight
                .setBackground(context.getResources().getDrawable(
                        R.drawable.dis_work_red_packet_item_bg));

        coin_text_ten.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_ten_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_ten
                .setBackground(context.getResources()
                        .getDrawable(R.drawable.dis_work_red_packet_item_bg));

        coin_twelve_text.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_text_twelve.setTextColor(context.getResources().getColor(R.color.praise_item));
        coin_linear_twelve
                .setBackground(context.getResources().getDrawable(
                        R.drawable.dis_work_red_packet_item_bg));
    }

    /**
     * 比较点击的金额数比总金额是否大：大的话返回false，否则返回true
     */
    private boolean compareCoin(int coin_count) {
        // An amount equal to the balance counts as affordable. With a balance of 5, amount 5
        // returns true and amount 8 returns false.
        if (presenter.getCanUseCoinAmount() >= coin_count) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置打赏数量选中框背景
     */
    private void setCoinCountBg(TextView tv, TextView text, LinearLayout layout, int count) {
        // Every tile is cleared first, so only the tile passed in stays highlighted.
        initViewBackGround();

        tv.setTextColor(context.getResources().getColor(R.color.white));
        text.setTextColor(context.getResources().getColor(R.color.white));
        layout.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
        // The stored selection is what rewardSubmit later sends.
        coin_count = count;

        setRewardBtnBg(coin_count);
    }

    /**
     * Changes only the background: an unaffordable amount grays the button, but the click still
     * reaches rewardSubmit, which checks again.
     */
    private void setRewardBtnBg(int coin_count) {
        if (!compareCoin(coin_count)) {
            rewardBtn
                    .setBackground(context.getResources().getDrawable(
                            R.drawable.dis_work_red_packet_reward_btn_gray_item_bg));

        } else {
            rewardBtn
                    .setBackground(context.getResources().getDrawable(
                            R.drawable.dis_work_red_packet_item_pressed_bg));
        }
    }

    private void anotherCoinNumClick() {

        // The event is pushed before the balance check, so it is also recorded when the toast is
        // shown.
        new CkEventColectionUtil().pushAnotherCoinReward(circleId,null,toUserId);
        // With no coins the toast appears and this dialog stays open.
        if (presenter.getCanUseCoinAmount() == 0) {
            ActivityUtils.showShortToast(getContext(), "暂无可用光华币");
        } else {
            DisRedPacketAnotherCoinDialog disRedPacketAnotherCoinDialog = new DisRedPacketAnotherCoinDialog(
                    context, circleId, presenter, fromUserId, toUserId, position);
            disRedPacketAnotherCoinDialog.show();
            // The custom-amount dialog is shown first, then this one is dismissed.
            dismiss();
        }
    }

    private void rewardSubmit() {
        // An unaffordable selection does nothing and leaves the dialog open.
        if (compareCoin(coin_count)) {
            RewardInfo rewardInfo = new RewardInfo();
            rewardInfo.setFromUserId(fromUserId);
            rewardInfo.setReferId(circleId);
            rewardInfo.setToUserId(toUserId);
            rewardInfo.setRewardAmount(coin_count);
            rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
            // Closes before the confirmation opens. Confirmation is skipped when the constructor
            // did not keep a circleId or the amount is 0.
            dismiss();
            if (StringUtils.isEmpty(rewardInfo.getReferId()) || rewardInfo.getRewardAmount() == 0) {
                return;
            }
            DisRedPacketConfirmDialog disRedPacketConfirmDialog = new DisRedPacketConfirmDialog(
                    context, presenter, rewardInfo, position);
            disRedPacketConfirmDialog.show();
        }
    }

    /**
     * Dispatches on view id. Each tile passes its own views and preset amount to setCoinCountBg.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dis_reward_cancel:
                dismiss();
                break;
            case R.id.coin_linear_one:
                setCoinCountBg(coin_text_one, coin_one_text, coin_linear_one, COIN_ONE);
                break;
            case R.id.coin_linear_two:
                setCoinCountBg(coin_text_two, coin_two_text, coin_linear_two, COIN_TWO);
                break;
            case R.id.coin_linear_five:
                setCoinCountBg(coin_text_five, coin_five_text, coin_linear_five, COIN_FIVE);
                break;
            case R.id.coin_linear_eight:
                setCoinCountBg(coin_text_eight, coin_eight_text, coin_linear_eight, COIN_EIGHT);
                break;
            case R.id.coin_linear_ten:
                setCoinCountBg(coin_text_ten, coin_ten_text, coin_linear_ten, COIN_TEN);
                break;
            case R.id.coin_linear_twelve:
                setCoinCountBg(coin_text_twelve, coin_twelve_text, coin_linear_twelve, COIN_TWELVE);
                break;
            case R.id.another_coin_num:
                anotherCoinNumClick();
                break;
            case R.id.reward_btn:
                rewardSubmit();
                break;
            default:
                break;
        }
    }

}
