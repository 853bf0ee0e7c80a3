/*
 * Lets the viewer pick a recipient from a horizontal list and choose a whole-coin amount from 0 to
 * the presenter's totalCoin, using the minus and plus buttons or the soft keyboard. onCreate sets
 * the layout, turns the window into a full-width bottom panel, and then wires the views in
 * initView. The amount is held both in input_coin_num and in the EditText: each button press
 * rewrites the text, and a TextWatcher re-parses, clamps and re-renders it, using the count field
 * to skip its own setText calls. Submit passes the sender, the selected recipient, id and the
 * amount to LiveRewardConfirmDialog and closes this dialog.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.live.adapter.HorizontalScrollViewAdapter;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.watch.CustomWatchLivePresenter;
import com.galmetra.android.defaults.live.uilibs.watch.WatchPlaybackPresenter;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class LiveRewardAnotherDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private HorizontalScrollViewAdapter mAdapter;
	/**
	 * Starts at 1 and drops to totalCoin in initView when fewer coins are available; after that
	 * the TextWatcher caps it at totalCoin and the minus button keeps it at 0 or above.
	 */
	private int input_coin_num = 1; // 输入的金额
	/**
	 * Re-entrancy toggle for the TextWatcher: 0 means the next text change came from the user, and
	 * non-zero means it is the echo of the watcher's own setText, which is skipped and resets this
	 * back to 0.
	 */
	private int count = 0;
	private CustomWatchLivePresenter customWatchLivePresenter;
	private WatchPlaybackPresenter watchPlaybackPresenter;
	/**
	 * Copied once from the active presenter in initView, so later changes on the presenter do not
	 * reach this dialog.
	 */
	private int totalCoin; //总金额
	private LinearLayout live_another_coin_ll, live_reward_submit, live_reward_select_another_ll;
	private TextView live_reward_surplus_coin;
	private EditText live_another_coin_input;
	private ImageView live_another_coin_minus_img, live_another_coin_plus_img;
	private TbcHorizontalScrollView live_reward_select_scrollView;
	/**
	 * Recipient passed on at submit; it starts as item 0 and is replaced whenever a list item is
	 * clicked.
	 */
	private OpenPelvaDorUser openPelvaDorUser;
	private List<OpenPelvaDorUser> openPelvaDorUsers;
	private String id;

	/**
	 * Exactly one presenter is expected to be non-null; customWatchLivePresenter wins if both are
	 * given, and initView fails if both are null. openPelvaDorUsers must not be empty, since item 0
	 * is selected by default.
	 */
	public LiveRewardAnotherDialog(WatchPlaybackPresenter watchPlaybackPresenter, CustomWatchLivePresenter customWatchLivePresenter, Context context,
			List<OpenPelvaDorUser> openPelvaDorUsers, String id) {
		super(context, R.style.comment_dialog);
		mContext = context;
		this.openPelvaDorUsers = openPelvaDorUsers;
		this.id = id;
		this.customWatchLivePresenter = customWatchLivePresenter;
		this.watchPlaybackPresenter = watchPlaybackPresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_reward_another_dialog);
		initWindowParams();
		initView();
	}

	/**
	 * Stretches the dialog to the display's full width and pins it to the bottom edge by rewriting
	 * the window's current layout attributes.
	 */
	private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}

	private boolean isWatchLive() {
		return customWatchLivePresenter != null;
	}

	/**
	 * Order matters: totalCoin is read first because the initial clamp and the surplus label
	 * depend on it. The first setText runs before the TextWatcher is attached, so that value is
	 * not parsed or clamped.
	 */
	private void initView() {
		if (isWatchLive()) {
			totalCoin = customWatchLivePresenter.totalCoin;
		} else {
			totalCoin = watchPlaybackPresenter.totalCoin;
		}
		mAdapter = new HorizontalScrollViewAdapter(mContext, openPelvaDorUsers);
		live_another_coin_input = (EditText) findViewById(R.id.live_another_coin_input);
		live_another_coin_minus_img = (ImageView) findViewById(R.id.live_another_coin_minus_img);
		live_another_coin_plus_img = (ImageView) findViewById(R.id.live_another_coin_plus_img);
		live_reward_submit = (LinearLayout) findViewById(R.id.live_reward_submit);
		live_another_coin_ll = (LinearLayout) findViewById(R.id.live_another_coin_ll);
		live_reward_surplus_coin = (TextView) findViewById(R.id.live_reward_surplus_coin);
		live_reward_select_another_ll = (LinearLayout) findViewById(R.id.live_reward_select_another_ll);
		live_reward_select_scrollView = (TbcHorizontalScrollView) findViewById(R.id.live_reward_select_scrollView);
		live_reward_select_scrollView.setOnItemClickListener(new TbcHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				//改变被选中的用户图标
				RoundImageView live_anchor_face = (RoundImageView) view.findViewById(R.id.live_anchor_face);
				TextView live_anchor_name = (TextView) view.findViewById(R.id.live_anchor_name);
				live_anchor_name.setTextColor(mContext.getResources().getColor(R.color.color_FD3259));
				live_anchor_face.setBorderColor(mContext.getResources().getColor(R.color.color_FD3259));
				//取出被选中的用户
				openPelvaDorUser =new OpenPelvaDorUser();
				openPelvaDorUser = openPelvaDorUsers.get(position);
			}
		});
		//获得第一个数据
		openPelvaDorUser = new OpenPelvaDorUser();
		openPelvaDorUser = openPelvaDorUsers.get(0);
		live_reward_select_scrollView.initDatas(mAdapter);
		live_reward_submit.setOnClickListener(this);
		live_another_coin_input.setOnClickListener(this);
		live_another_coin_minus_img.setOnClickListener(this);
		live_another_coin_plus_img.setOnClickListener(this);
		live_another_coin_ll.setOnClickListener(this);
		// With totalCoin 0, the starting amount of 1 drops to 0; otherwise the minus icon is shown
		// in its active state, because the amount is 1.
		if(input_coin_num > totalCoin){
			input_coin_num = totalCoin;
		}else{
			live_another_coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus);
		}
		live_reward_surplus_coin.setText("" + totalCoin);
		live_another_coin_input.setText(String.valueOf(input_coin_num));
		live_another_coin_input.setCursorVisible(false);//设置输入框中的光标不可见
		live_another_coin_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Normalises every edit: strips a leading zero, clamps the value to totalCoin, writes
			// the result back and refreshes both icons; a field left empty becomes 0.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isNotEmpty(s.toString())) {
					String str = s.toString();
					//如果字符串长度大于1后，第一个字符为0，切割掉
					if (str.startsWith("0") && str.length() > 1) {
						str = str.substring(1, str.length());
					}
					LogUtil.debug("++++++++++++", str);
					// Example with totalCoin 10: typing "25" sets the amount to 10 and the text to
					// "10". That setText re-enters this method with count 1, so the nested call
					// only resets count to 0 and refreshes the icons.
					if (count == 0) {
						if (Integer.parseInt(str) > totalCoin) {
							count++;
							input_coin_num = totalCoin;
							live_another_coin_input.setText(String.valueOf(input_coin_num));
							live_another_coin_input.setSelection(String.valueOf(input_coin_num).length());
						} else {
							count++;
							input_coin_num = Integer.parseInt(str);
							live_another_coin_input.setText(str);
							live_another_coin_input.setSelection(String.valueOf(input_coin_num).length());
						}
					} else {
						count=0;
					}
					if (input_coin_num == 0) {
						live_another_coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
					} else {
						live_another_coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus);
					}
					if (input_coin_num == totalCoin) {
						live_another_coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
					} else {
						live_another_coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus);
					}
				}else{
					// Clearing the field turns it into "0"; count is raised first, so the
					// re-entrant call for "0" only resets count and greys the minus icon.
					input_coin_num =0;
					count++;
					live_another_coin_input.setText(String.valueOf(input_coin_num));
					live_another_coin_input.setSelection(String.valueOf(input_coin_num).length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_another_coin_minus_img:
			// 减
			CommonUtils.hideSoftInput(live_another_coin_input.getContext(),live_another_coin_input);
			live_another_coin_input.setCursorVisible(false);
			// Stops at 0; the setText below also runs the TextWatcher, which re-renders the value
			// and both icons.
			input_coin_num--;
			if (input_coin_num < 0) {
				input_coin_num = 0;
            }
			live_another_coin_input.setText(String.valueOf(input_coin_num));
			if (input_coin_num == 0) {
				live_another_coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
			}
			break;
			case R.id.live_another_coin_ll:
				//点击弹出软键盘，且光标可见
				live_another_coin_input.setCursorVisible(true);
				// Puts the caret after the digits of the current amount before the keyboard opens.
				live_another_coin_input.setSelection(String.valueOf(input_coin_num).length());
				CommonUtils.showSoftInput(live_another_coin_input.getContext(),live_another_coin_input);
				break;
		case R.id.live_another_coin_plus_img:
			// 加
			CommonUtils.hideSoftInput(live_another_coin_input.getContext(),live_another_coin_input);
			live_another_coin_input.setCursorVisible(false);
			// There is no cap here: with totalCoin 10 and an amount of 10, this makes 11, and the
			// TextWatcher triggered by setText clamps it back to 10.
			input_coin_num++;
			live_another_coin_input.setText(String.valueOf(input_coin_num));
			if (input_coin_num >= totalCoin) {
				live_another_coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
			}
			break;
		case R.id.live_reward_submit:
			// 点击打赏
			if(StringUtils.isNotEmpty(live_another_coin_input.getText().toString()) && input_coin_num!=0){
					input_coin_num = Integer.parseInt(live_another_coin_input.getText().toString());
					// Sender id and name come from MainApplication's user info, and recipient id
					// and name from openPelvaDorUser. Both presenters are passed through, so the
					// confirm dialog uses the same one this dialog used.
					LiveRewardConfirmDialog liveRewardConfirmDialog = new LiveRewardConfirmDialog(watchPlaybackPresenter, customWatchLivePresenter, mContext,
							MainApplication.getUserInfo().getUserId(), openPelvaDorUser.getUserId(), id, input_coin_num, MainApplication.getCorpCode(),
							MainApplication.getUserInfo().getUserName(), openPelvaDorUser.getName());
					liveRewardConfirmDialog.show();
					// This dialog closes as soon as the confirm dialog is shown; cancelling the
					// confirm dialog does not reopen it.
					dismiss();
				}else{
				ActivityUtils.showShortToast(getContext(), R.string.dis_reward_input_coin_null);

			}
			break;
		}
	}
}
