/*
 * Shows the reward-success layout as a comment_dialog-styled dialog that closes when its
 * live_reward_success_submit view is tapped.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class LiveRewardSuccessDialog extends Dialog {
    TextView rewardSuccessText;

    public LiveRewardSuccessDialog(Context context) {
        super(context, R.style.comment_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_reward_success_dialog);
        rewardSuccessText = (TextView) findViewById(R.id.live_reward_success_submit);

        // Tapping only dismisses; no result is reported back to the code that showed the dialog.
        rewardSuccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
