package com.galmetra.android.defaults.link.util;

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
import com.galmetra.android.defaults.link.domain.OpenLinkMeeting;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 云会议密码输入框: asks for the meeting room's password and calls the listener only when the input
 * matches it; a wrong input shows the error hint, and the button then returns to the input.
 * Uses the same layout as the live password dialog.
 */
public class LinkPasswordDialog extends Dialog {

    private Context mContext;
    private View dialogView;
    private OnSureBtnClickListener mListener;
    private OpenLinkMeeting mOpenLinkMeeting;

    public LinkPasswordDialog(@NonNull Context context, OpenLinkMeeting openLinkMeeting) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        // Inflated in the constructor so initComponents can wire the views before onCreate sets
        // them as content.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_password_dialog, null);
        mOpenLinkMeeting = openLinkMeeting;
        initComponents();
    }

    public void setOnSureBtnClickListener(OnSureBtnClickListener mListener) {
        this.mListener = mListener;
    }

    private void initComponents() {
        ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.live_password_dialog_close_btn);
        final TextView hintText = (TextView) dialogView.findViewById(R.id.live_password_dialog_hint_text);
        final AppCompatEditText passWordEditText = (AppCompatEditText) dialogView.findViewById(R.id.live_password_dialog_password_et);
        final TextView okBtn = (TextView) dialogView.findViewById(R.id.live_password_dialog_ok_btn);
        final ImageView hintIcon = (ImageView) dialogView.findViewById(R.id.live_password_dialog_hint_icon);
        final LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.live_password_dialog_password_et_ll);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so a cancel listener fires; the sure listener is not
                // called.
                cancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入框可见时校验密码，否则从错误提示切回输入
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    // Leading and trailing spaces are dropped, then the match must be exact and
                    // case-sensitive. A null meeting or null password never matches.
                    String passWordStr = passWordEditText.getText().toString().trim();
                    String password = mOpenLinkMeeting != null ? mOpenLinkMeeting.getPassword() : null;
                    if (password != null && password.equals(passWordStr)) {
                        // The dialog closes before the listener runs.
                        dismiss();
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    } else {
                        // Cleared so the next try starts empty.
                        passWordEditText.setText("");
                        linearLayout.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        okBtn.setText(mContext.getString(R.string.input_again));
                        hintIcon.setImageResource(R.drawable.live_password_dialog_wrong_icon);
                    }
                } else {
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
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // 80% of the screen width, e.g. 1080 px gives 864 px.
        lp.width = (int) (screenWidth / 1.25);
        window.setAttributes(lp);
    }

    public interface OnSureBtnClickListener {
        void onClick();
    }
}
