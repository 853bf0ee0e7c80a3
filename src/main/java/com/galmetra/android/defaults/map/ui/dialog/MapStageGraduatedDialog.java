/*
 * Shows a non-cancelable congratulation dialog with its own layout. Its close image and OK button
 * both simply dismiss it, and no data or callback is passed in or out.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;

/**
 * 毕业弹窗
 */
public class MapStageGraduatedDialog extends Dialog {

    public MapStageGraduatedDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_congratulate_graduation_dialog);
        // Back key and outside taps no longer close it, so the two buttons wired in setComponents
        // are the only way out.
        setCancelable(false);
        setComponents();
    }

    private void setComponents() {
        ImageView cancelBtn = (ImageView) findViewById(R.id.map_stage_congratulate_gradution_dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Same action as the close image: OK carries no result, it only dismisses.
        Button okBtn = (Button) findViewById(R.id.map_stage_congratulate_gradution_dialog_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
