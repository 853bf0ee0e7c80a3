/*
 * Collects a winner's name and mobile number in a dialog four fifths of the screen wide, and hands
 * both strings to a listener when the finish button is tapped. The fields are looked up once in
 * initComponents and captured by the click handler, which reads their current text at tap time.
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
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

public class LiveLotteryBingoDialog extends Dialog {

    private Context mContext;
    private View dialogView;
    private OnSubmitClickListener mListener;
    public LiveLotteryBingoDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_lottery_bingo, null);
        initComponents();
    }

    /**
     * Set this before the dialog is shown, because the finish handler calls the listener directly.
     */
    public void setOnSubmitClickListener(OnSubmitClickListener mListener){
        this.mListener = mListener;
    }

    private void initComponents(){
        EditText submitNickname = dialogView.findViewById(R.id.live_lottery_bingo_name);
        EditText submitPhone = dialogView.findViewById(R.id.live_lottery_bingo_mobile);

        Button finishImageView = dialogView.findViewById(R.id.live_lottery_bingo_finish);
        finishImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String submitNicknameStr = submitNickname.getText().toString();
                String submitPhoneStr = submitPhone.getText().toString();
                // The text is passed exactly as typed, untrimmed and possibly empty. The dialog
                // stays open, so checking the input and dismissing are left to the listener.
                mListener.onClick(submitNicknameStr,submitPhoneStr);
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
        // Dividing by 1.25 gives 80 percent of the width, and the cast truncates it: 1080 px gives
        // 864 px.
        lp.width = (int) (screenWidth/1.25);
        window.setAttributes(lp);
    }

    public interface OnSubmitClickListener{
        void onClick(String nickName,String submitPhone);
    }
}
