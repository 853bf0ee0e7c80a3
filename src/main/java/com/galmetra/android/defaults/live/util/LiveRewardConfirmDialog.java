/*
 * Asks the user to confirm a reward of a fixed amount and shows that amount. On confirm it
 * forwards the sender, recipient, activity id, amount and corp code to rewardLive on the active
 * presenter, then closes.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.watch.CustomWatchLivePresenter;
import com.galmetra.android.defaults.live.uilibs.watch.WatchPlaybackPresenter;

import java.util.List;

public class LiveRewardConfirmDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private String corpCode;
	private int amount; //价值多少金额
	private CustomWatchLivePresenter customWatchLivePresenter;
	private WatchPlaybackPresenter watchPlaybackPresenter;
	private String toUserName, formUserId, toUserId, activityId, fromUserName;
	private Button live_reward_confirm;
	private ImageView live_reward_confirm_cancel;
	private TextView live_red_packet_confirm_coin_num;

	private List<OpenPelvaDorUser> openPelvaDorUsers;

	/**
	 * Every argument is stored unchanged and passed as-is to rewardLive. customWatchLivePresenter
	 * takes precedence when it is non-null, so confirm only works if at least one presenter is
	 * non-null.
	 */
	public LiveRewardConfirmDialog(WatchPlaybackPresenter watchPlaybackPresenter, CustomWatchLivePresenter customWatchLivePresenter, Context context,String formUserId, String toUserId, String activityId, int amount, String corpCode, String fromUserName, String toUserName) {
		super(context, R.style.comment_dialog);
		mContext = context;
		this.formUserId = formUserId;
		this.toUserId = toUserId;
		this.activityId = activityId;
		this.amount = amount;
		this.corpCode = corpCode;
		this.fromUserName = fromUserName;
		this.customWatchLivePresenter = customWatchLivePresenter;
		this.toUserName = toUserName;
		this.watchPlaybackPresenter = watchPlaybackPresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_reward_comfirm);
		initView();
	}

	private boolean isWatchLive() {
		return customWatchLivePresenter != null;
	}

	private void initView() {
		live_reward_confirm_cancel = (ImageView) findViewById(R.id.live_reward_confirm_cancel);
		live_red_packet_confirm_coin_num = (TextView)findViewById(R.id.live_red_packet_confirm_coin_num);
		live_reward_confirm = (Button) findViewById(R.id.live_reward_confirm);
		live_reward_confirm.setOnClickListener(this);
		live_reward_confirm_cancel.setOnClickListener(this);
		// Shows the amount exactly as received; this dialog does not check it against the
		// remaining coins.
		live_red_packet_confirm_coin_num.setText(""+amount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel only dismisses the dialog and makes no reward call.
		case R.id.live_reward_confirm_cancel:
			// 取消
			dismiss();
			break;
		case R.id.live_reward_confirm:
			// 确认
			//点击确认则调用打赏function
			if (isWatchLive()) {
				customWatchLivePresenter.rewardLive(mContext, formUserId, toUserId, activityId, amount, corpCode, fromUserName, toUserName);
			}else{
				watchPlaybackPresenter.rewardLive(mContext, formUserId, toUserId, activityId, amount, corpCode, fromUserName, toUserName);
			}
			// dismiss runs as soon as rewardLive returns, and this dialog reports no outcome
			// itself.
			dismiss();
			break;
		}
	}
}
