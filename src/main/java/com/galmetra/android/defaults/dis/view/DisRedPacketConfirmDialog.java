/*
 * Shows the final confirmation for a reward built by one of the picker dialogs, displaying its
 * reward amount. Confirming pushes an analytics event, asks the presenter to send the reward
 * through imReward with the RewardInfo and the list position, then closes. Cancel only closes.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

public class DisRedPacketConfirmDialog extends Dialog implements View.OnClickListener {

    private ImageView confirmCancelImg;
    private TextView confirmCoinNum;
    private Button reward_btn;
    private Context mContext;
    private CirclePresenter presenter;
    private int position;

    RewardInfo rewardInfo;

    /**
     * presenter and position are stored only when presenter is non-null. rewardInfo is stored as
     * given and read in onCreate, so callers pass a built instance.
     */
    public DisRedPacketConfirmDialog(Context c, CirclePresenter presenter,
            RewardInfo rewardInfo, int position) {
        super(c, R.style.comment_dialog);
        mContext = c;
        if (presenter != null) {
            this.presenter = presenter;
            this.position = position;
        }
        this.rewardInfo = rewardInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_reward_confirm_layout);
        reward_btn = (Button) findViewById(R.id.dis_confirm_dialog_reward_btn);
        confirmCancelImg = (ImageView) findViewById(R.id.dis_reward_confirm_cancel);
        confirmCoinNum = (TextView) findViewById(R.id.dis_work_red_packet_confirm_coin_num);
        // Displays the amount that was chosen in the previous dialog.
        confirmCoinNum.setText(String.valueOf(rewardInfo.getRewardAmount()));
        reward_btn.setOnClickListener(this);
        confirmCancelImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dis_reward_confirm_cancel:
                dismiss();
                break;
            case R.id.dis_confirm_dialog_reward_btn:
                // The event is pushed before the presenter check, so it is recorded even when no
                // reward request follows. The integer amount is cast to float for this call.
                new CkEventColectionUtil().pushRewardConfirm(rewardInfo.getReferId(),
                        (float) rewardInfo.getRewardAmount(), rewardInfo.getToUserId());
                // The reward request needs a presenter and a non-blank refer id, which the picker
                // dialogs set to the circle id.
                if (presenter != null && StringUtils.isNotBlank(rewardInfo.getReferId())) {
                    presenter.imReward(rewardInfo, position);
                }
                // Closes in both cases, whether or not a request was sent.
                dismiss();
                break;

            default:
                break;
        }
    }

}
