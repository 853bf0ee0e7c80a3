/*
 * Gates entry to a live activity behind the password held in the PelvaDorActivityInfo passed to
 * the constructor. The ok button switches between two states, input and error hint, and the
 * visibility of the input row is the only record of which state it is in. A match dismisses the
 * dialog and calls the listener; a mismatch switches to the hint, and the next tap returns to
 * input. The close icon cancels without notifying the listener.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.util.DensityUtils;

public class LivePasswordDialog extends Dialog {

    private Context mContext;
    private View dialogView;
    private OnSureBtnClickListener mListener;
    private PelvaDorActivityInfo mPelvaDorActivityInfo;

    /**
     * The info object must be non-null and carry a password, because the ok handler compares
     * against it on every check.
     */
    public LivePasswordDialog(@NonNull Context context, PelvaDorActivityInfo pelvaDorActivityInfo) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_password_dialog, null);
        mPelvaDorActivityInfo = pelvaDorActivityInfo;
        initComponents();
    }

    /**
     * Needed before a correct password can be entered, because a match calls the listener
     * directly.
     */
    public void setOnSureBtnClickListener(OnSureBtnClickListener mListener){
        this.mListener = mListener;
    }

    private void initComponents(){

        ImageView closeBtn = dialogView.findViewById(R.id.live_password_dialog_close_btn);
        TextView hintText = dialogView.findViewById(R.id.live_password_dialog_hint_text);
        AppCompatEditText passWordEditText = dialogView.findViewById(R.id.live_password_dialog_password_et);
        TextView okBtn = dialogView.findViewById(R.id.live_password_dialog_ok_btn);
        ImageView hintIcon = dialogView.findViewById(R.id.live_password_dialog_hint_icon);

        LinearLayout linearLayout = dialogView.findViewById(R.id.live_password_dialog_password_et_ll);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input visible: check the password; otherwise switch back from the error hint to the input
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    // Surrounding spaces are dropped, so "  1234 " matches a stored "1234". The
                    // stored password is not trimmed, and the comparison is case-sensitive.
                    String passWordStr = passWordEditText.getText().toString().trim();
                    if (mPelvaDorActivityInfo.getPassword().equals(passWordStr)){
                        dismiss();
                        mListener.onClick();
                    }
                    else {
                        // Clearing the field means the next attempt starts empty when the input
                        // row comes back.
                        passWordEditText.setText("");
                        linearLayout.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        // The retry label is read through the dialog's own context, while the
                        // input branch reads the ok label through ResourcesUtils.
                        okBtn.setText(mContext.getString(R.string.input_again));
                        hintIcon.setImageResource(R.drawable.live_password_dialog_wrong_icon);
                    }
                }
                else {
                    // This tap only restores the input row, the label and the icon; no password is
                    // checked.
                    hintText.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    okBtn.setText(ResourcesUtils.getString(R.string.ok));
                    hintIcon.setImageResource(R.drawable.live_password_dialog_enter_icon);
                }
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
        // This is 80 percent of the width, truncated: 1080 px gives 864 px.
        lp.width = (int) (screenWidth/1.25);
        window.setAttributes(lp);
    }

    public interface OnSureBtnClickListener{
        void onClick();
    }
}
