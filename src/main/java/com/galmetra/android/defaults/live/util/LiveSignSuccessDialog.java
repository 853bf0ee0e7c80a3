/*
 * Shows a sign-in success layout in a dialog that is 80% of the screen wide and closes when its
 * content is tapped anywhere.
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

public class LiveSignSuccessDialog extends Dialog {

    private Context mContext;
    private View dialogView;

    public LiveSignSuccessDialog(@NonNull Context context) {
        super(context,R.style.app_dialog_with_shadow_theme);
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_sign_success,null);
        initComponents();
    }

    private void initComponents() {
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any OnCancelListener set by the caller also
                // fires.
                cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = DensityUtils.getScreenWidth(mContext);
        // Dividing by 1.25 gives 80% of the width. For example, a 1080 px screen gives 864 px, and
        // the cast truncates any fraction.
        lp.width = (int) (width/1.25);
        window.setAttributes(lp);
    }
}
