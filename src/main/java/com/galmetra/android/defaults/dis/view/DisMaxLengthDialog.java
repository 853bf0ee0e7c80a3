/*
 * A single-button notice that shows disContent with a button labelled disSure, which only
 * dismisses. It reuses the dis_delete_dialog layout, so the dis_cancel image in that layout is
 * neither changed nor given a listener here. Views are looked up after setContentView in onCreate.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 提示对话框，只有一个确认按钮
 */
public class DisMaxLengthDialog extends Dialog implements View.OnClickListener
{
    private Context mContext;
    
    private String disContent;
    
    private String disSure;
    
    public DisMaxLengthDialog(Context context, String disContent, String disSure)
    {
        super(context, R.style.comment_dialog);
        mContext = context;
        this.disContent = disContent;
        this.disSure = disSure;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_delete_dialog);
        //初始化界面数据
        initView();
    }
    
    private void initView()
    {
        TextView disContentI = findViewById(R.id.dis_content_content);
        TextView sureTv = findViewById(R.id.dis_content_del);
        disContentI.setText(disContent);
        sureTv.setText(disSure);
        sureTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The only click handled here; it closes the dialog without calling back to the
            // caller.
            case R.id.dis_content_del:
            {
                dismiss();
                break;
            }
            default:
                break;
        }
    }
    
}
