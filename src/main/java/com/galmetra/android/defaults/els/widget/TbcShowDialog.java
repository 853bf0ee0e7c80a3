/*
 * Shows a styled dialog with a message text, an action text and a close image, with both texts
 * taken from the constructor. The views are looked up only in onCreate, so the public view fields
 * and setNoviceConfirmBg are usable only after the dialog has been created, which happens when it
 * is first shown.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

@SuppressWarnings("all")
public class TbcShowDialog extends Dialog {

    public TextView disContentI;
    public TextView deleteTv;
    public ImageView canDialog;

    private Context mContext;
    private String disContent;
    private String disCancel;

    public TbcShowDialog(Context context,
                         String disContent, String disCancel) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.disContent = disContent;
        this.disCancel = disCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_delete_dialog);
        initView();
    }

    /**
     * The ids must exist in the dis_delete_dialog layout, or the setText calls fail on a null
     * view.
     */
    private void initView() {
        disContentI = (TextView) findViewById(R.id.dis_content_content);
        deleteTv = (TextView) findViewById(R.id.dis_content_del);
        canDialog = (ImageView) findViewById(R.id.dis_cancel);
        deleteTv.setText(disCancel);
        disContentI.setText(disContent);
    }


    public void setNoviceConfirmBg() {
        deleteTv.setBackgroundResource(R.drawable.dis_shape_edit_text_in_novice);
    }
}
