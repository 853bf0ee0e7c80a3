/*
 * Shows a confirmation dialog half the screen wide. Its cancel icon just closes it, and its
 * confirm button closes it and then notifies a listener supplied by the caller. The view is
 * inflated once in the constructor, so its click handlers are wired before onCreate attaches it as
 * the content view.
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
import android.widget.Button;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

public class LiveBroadcastQuitDialog extends Dialog{
    private Context mContext;
    private View dialogView;
    private OnSubmitClickListener mListener;
    public LiveBroadcastQuitDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        // Inflated with a null parent, so the root's layout size attributes are not applied; the
        // window width set in onCreate decides the size.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_broadcast_close_dialog, null);
        initComponents();
    }

    /**
     * Must be called before the confirm button can be tapped, because that handler calls the
     * listener directly.
     */
    public void setOnSubmitClickListener(OnSubmitClickListener mListener){
        this.mListener = mListener;
    }

    private void initComponents(){
        ImageView cancelImageView = dialogView.findViewById(R.id.live_broadcast_close_dialog_cancel_btn);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button sureButton = dialogView.findViewById(R.id.live_broadcast_close_dialog_sure_btn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs while the dialog is already closing.
                dismiss();
                mListener.onClick();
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
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Integer division: a 1080 px screen gives a 540 px window.
        lp.width = screenWidth/2;
        window.setAttributes(lp);
    }

    public interface OnSubmitClickListener{
        void onClick();
    }
}
