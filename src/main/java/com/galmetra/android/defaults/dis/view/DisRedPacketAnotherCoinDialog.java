/*
 * Lets the user pick a custom whole-number reward amount, kept between zero and the presenter's
 * available coin count, and passes it on to the confirmation dialog. The input field's text
 * watcher and the minus and plus handlers all write both input_coin_num and the field text. Each
 * setText inside the watcher fires the watcher again, so the count field alternates between 0 and
 * 1 so that every write made by the code passes through once without being processed a second
 * time. The minus and plus icons switch to gray versions at the ends of the range. Pressing reward
 * closes this dialog and opens DisRedPacketConfirmDialog with a RewardInfo.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.mc.character.StringUtils;

public class DisRedPacketAnotherCoinDialog extends Dialog implements View.OnClickListener {

    private ImageView anotherCoinCancelImg;

    private TextView anotherAllCoin;
    private EditText input_coin;
    private Button reward_btn;
    private LinearLayout dis_reward_ll;
    private ImageView coin_minus_img;
    private ImageView coin_plus_img;
    /**
     * Starting amount of 1, lowered in onCreate when the balance is smaller.
     */
    private int input_coin_num = 1;
    /**
     * Re-entry flag for the text watcher: 0 means the next text change is processed, and 1 means
     * the change came from the watcher's own setText and only resets the flag.
     */
    int count = 0;

    private Context mContext;

    private CirclePresenter presenter;

    private String circleId;

    private int position;

    private String fromUserId;

    private String toUserId;

    /**
     * circleId, presenter and position are stored only when circleId is non-blank and presenter is
     * non-null; otherwise they keep their defaults. The two user ids are stored in every case.
     */
    public DisRedPacketAnotherCoinDialog(Context c, String circleId, CirclePresenter presenter,
            String fromUserId, String toUserId, int position) {
        super(c, R.style.comment_dialog);
        mContext = c;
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_reward_another_coin_layout);

        // Pushes an analytics event with the circle id and recipient id each time the dialog is
        // created.
        new CkEventColectionUtil().pushAnotherCoinReward(circleId,null,toUserId);
        reward_btn = (Button) findViewById(R.id.dis_another_coin_dialog_reward_btn);
        anotherCoinCancelImg = (ImageView) findViewById(R.id.dis_reward_another_coin_cancel);
        input_coin = (EditText) findViewById(R.id.dis_work_another_coin_input);
        coin_minus_img = (ImageView) findViewById(R.id.dis_another_coin_minus_img);
        coin_plus_img = (ImageView) findViewById(R.id.dis_another_coin_plus_img);
        anotherAllCoin = (TextView) findViewById(R.id.all_coin_num);
        dis_reward_ll = (LinearLayout) findViewById(R.id.dis_reward_ll);
        anotherAllCoin.setText("当前可用光华币：" + String.valueOf(presenter.getCanUseCoinAmount()));
        reward_btn.setOnClickListener(this);
        coin_minus_img.setOnClickListener(this);
        coin_plus_img.setOnClickListener(this);
        anotherCoinCancelImg.setOnClickListener(this);
        dis_reward_ll.setOnClickListener(this);
        input_coin.setOnClickListener(this);

        // With a balance of 0, the starting amount drops from 1 to 0, the field shows "0" and plus
        // is grayed at once.
        if (input_coin_num >= presenter.getCanUseCoinAmount()) {
            input_coin_num = presenter.getCanUseCoinAmount();
            coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
        }
        input_coin.setText(String.valueOf(input_coin_num));
        // The cursor stays hidden until the field itself is tapped, which the onClick handler
        // handles.
        input_coin.setCursorVisible(false);

        input_coin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Runs after every change, whether typed by the user or made by a setText from this
            // class, including its own.
            @Override
            public void afterTextChanged(Editable editable) {
                // 判断edittext是否有数字，防止空字符串解析出错
                if (StringUtils.isNotEmpty(editable.toString())) {
                    String str = editable.toString();

                    // Drops a single leading zero, so "05" becomes "5"; "0" alone is kept.
                    if (str.startsWith("0") && str.length() > 1) {
                        str = str.substring(1, str.length());
                    }
                    LogUtil.debug("++++++++++++", str);

                    // 加count属性，防止setText后执行第二遍

                    if (count == 0) {
                        // First pass: the value is capped at the balance and written back with the
                        // cursor at the end. For example, with a balance of 12, typing "30" stores
                        // 12 and shows "12". That setText calls this method again with count at 1,
                        // which only resets count.
                        if (Integer.parseInt(str) > presenter.getCanUseCoinAmount()) {
                            count++;
                            input_coin_num = presenter.getCanUseCoinAmount();
                            input_coin.setText(String.valueOf(input_coin_num));
                            input_coin.setSelection((String.valueOf(input_coin_num).length()));
                        } else {
                            count++;
                            input_coin_num = Integer.parseInt(str);
                            input_coin.setText(str);
                            input_coin.setSelection((String.valueOf(input_coin_num).length()));
                        }
                    } else {
                        // 重置count
                        count = 0;
                    }

                    // The icon updates run on both passes, so they always match the latest
                    // input_coin_num.
                    if (input_coin_num == 0) {
                        coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
                    } else {
                        coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus);
                    }

                    // Plus is grayed only when the amount equals the balance exactly; the cap in
                    // the first pass keeps it from going higher.
                    if (input_coin_num == presenter.getCanUseCoinAmount()) {
                        coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
                    } else {
                        coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus);
                    }
                    // 无数字的时候
                } else {
                    // An emptied field becomes "0". The count++ makes the nested call started by
                    // this setText reset the flag instead of parsing again.
                    input_coin_num = 0;
                    count++;
                    input_coin.setText(String.valueOf(input_coin_num));
                    input_coin.setSelection(String.valueOf(input_coin_num).length());

                }
            }
        });
    }

    /**
     * Handles every clickable view wired in onCreate, dispatching on the view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dis_reward_another_coin_cancel:
                dismiss();
                break;
            // 关闭键盘，隐藏光标
            case R.id.dis_reward_ll:
                CommonUtils.hideSoftInput(input_coin.getContext(), input_coin);
                input_coin.setCursorVisible(false);
                break;
            case R.id.dis_work_another_coin_input:
                // Tapping the field shows the cursor; tapping the background or either step button
                // hides it again.
                input_coin.setCursorVisible(true);
                break;
            case R.id.dis_another_coin_minus_img:
                CommonUtils.hideSoftInput(input_coin.getContext(), input_coin);
                input_coin.setCursorVisible(false);
                // Decrements with a floor of 0. The setText below also runs the text watcher,
                // which brings both icons up to date.
                input_coin_num--;
                if (input_coin_num < 0) {
                    input_coin_num = 0;
                }
                input_coin.setText(String.valueOf(input_coin_num));
                if (input_coin_num == 0) {
                    coin_minus_img
                            .setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
                }
                break;
            case R.id.dis_another_coin_plus_img:
                CommonUtils.hideSoftInput(input_coin.getContext(), input_coin);
                input_coin.setCursorVisible(false);
                // The increment has no cap of its own. The watcher started by setText pulls any
                // overshoot back down: with a balance of 3, going from 3 to 4 is rewritten as 3.
                input_coin_num++;
                input_coin.setText(String.valueOf(input_coin_num));
                if (input_coin_num >= presenter.getCanUseCoinAmount()) {
                    coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
                }
                break;
            case R.id.dis_another_coin_dialog_reward_btn:
                //判断数字输入是否合理
                if (!(StringUtils.isNotEmpty(input_coin.getText().toString())
                        && input_coin_num != 0)) {
                    // Shown when the field is empty or the amount is 0, and the dialog stays open.
                    ActivityUtils.showShortToast(getContext(), R.string.dis_reward_input_coin_null);
                    break;
                }
                // Reads the amount again from the displayed text, so the reward uses exactly what
                // the field shows.
                input_coin_num = Integer.parseInt(input_coin.getText().toString());
                //生成打赏实体，跳转打赏confirm页面
                RewardInfo rewardInfo = new RewardInfo();
                rewardInfo.setFromUserId(fromUserId);
                rewardInfo.setReferId(circleId);
                rewardInfo.setToUserId(toUserId);
                rewardInfo.setRewardAmount(input_coin_num);
                // The available balance travels with the reward amount to the confirmation step.
                rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
                // This dialog closes whether or not confirmation follows. The confirmation dialog
                // opens only when the constructor kept a non-empty circleId and the amount is
                // non-zero.
                dismiss();
                if (StringUtils.isEmpty(rewardInfo.getReferId()) || rewardInfo.getRewardAmount() == 0) {
                    break;
                }
                DisRedPacketConfirmDialog disRedPacketConfirmDialog = new DisRedPacketConfirmDialog(
                        mContext, presenter, rewardInfo, position);
                disRedPacketConfirmDialog.show();
                break;

            default:
                break;
        }
    }

}
