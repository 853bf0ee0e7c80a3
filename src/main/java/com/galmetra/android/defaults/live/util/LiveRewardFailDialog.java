/*
 * Shows the reward-failure layout in the comment_dialog style and closes when its
 * live_reward_success_submit view is tapped.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class LiveRewardFailDialog extends Dialog {

    TextView rewardSuccessText;

    public LiveRewardFailDialog(Context context) {
        super(context, R.style.comment_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_reward_fail_dialog);
        // This id must exist in live_reward_fail_dialog, since a null result would throw on
        // setOnClickListener.
        rewardSuccessText = (TextView) findViewById(R.id.live_reward_success_submit);
        rewardSuccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
