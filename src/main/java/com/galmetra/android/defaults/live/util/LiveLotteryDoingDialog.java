/*
 * Displays a fixed layout in a dialog four fifths of the screen wide, with no buttons or
 * listeners. It closes only when the caller dismisses it or through Dialog's default cancel
 * behavior.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

public class LiveLotteryDoingDialog extends Dialog {

    private Context mContext;
    private View dialogView;
    public LiveLotteryDoingDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_lottery_doing, null);
        initComponents();
    }

    /**
     * Wires nothing, so the inflated layout gets no click handlers.
     */
    private void initComponents(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // For a 1000 px screen this gives 800 px.
        lp.width = (int) (screenWidth/1.25);
        window.setAttributes(lp);
    }
}
