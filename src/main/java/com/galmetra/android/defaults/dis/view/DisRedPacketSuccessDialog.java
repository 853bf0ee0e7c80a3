/*
 * Shows a dialog with the shared comment dialog style whose content is inflated in onCreate;
 * tapping the image view found there dismisses it, so that lookup has to follow setContentView or
 * it would return null.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;

public class DisRedPacketSuccessDialog extends Dialog {
	ImageView rewardSuccessImg;
	public DisRedPacketSuccessDialog(Context context) {
		super(context, R.style.comment_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_work_reward_success_layout);
		rewardSuccessImg= (ImageView) findViewById(R.id.dis_reward_success_cancel);
		rewardSuccessImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}
}
