/*
 * A confirmation dialog for deleting a post. It shows a message and a button labelled with
 * disCancel, and that button calls CirclePresenter.deleteCircle with the stored circleId before
 * closing. The close icon is made visible only when the label equals the dm_action_delete string.
 * Views are looked up in onCreate after setContentView, because they exist only once the layout is
 * set.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 删除朋友圈
 */
public class DisDeleteDialog extends Dialog implements View.OnClickListener
{
    private Context mContext;
    
    private String disContent;
    
    private String disCancel;
    
    private String circleId;
    
    private CirclePresenter presenter;
    
    public DisDeleteDialog(Context context, String circleId,CirclePresenter presenter, String disContent,
        String disCancel)
    {
        super(context, R.style.comment_dialog);
        mContext = context;
        // circleId and presenter are stored only together. A blank id or a null presenter leaves
        // both null, and the delete button then just dismisses.
        if (StringUtils.isNotBlank(circleId) && presenter != null)
        {
            this.circleId = circleId;
            this.presenter = presenter;
        }
        this.disContent = disContent;
        this.disCancel = disCancel;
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
        TextView deleteTv = findViewById(R.id.dis_content_del);
        ImageView cancelTv = findViewById(R.id.dis_cancel);
        // The close icon is made visible only when the label text equals the delete string;
        // otherwise it keeps the visibility set in the layout.
        if(disCancel.equals(mContext.getString(R.string.dm_action_delete))){
            cancelTv.setVisibility(View.VISIBLE);
        }
        deleteTv.setText(disCancel);
        disContentI.setText(disContent);
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dis_cancel:
            {
                dismiss();
                break;
            }
            case R.id.dis_content_del:
            {
                // The dialog is dismissed whether or not a delete was requested.
                if (presenter != null && StringUtils.isNotBlank(circleId))
                {
                    presenter.deleteCircle(circleId);
                }
                dismiss();
                break;
            }
            default:
                break;
        }
    }

}
