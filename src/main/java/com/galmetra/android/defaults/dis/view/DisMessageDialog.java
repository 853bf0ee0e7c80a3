/*
 * A bottom action dialog for a comment, with a delete entry and a cancel entry. The delete entry
 * is shown only when a comment item was passed in; cancel is always shown. Pressing delete calls
 * CirclePresenter.deleteCircle with the literal "all" when both the presenter and the comment are
 * set, then closes; cancel only closes. Unlike the menu dialogs, the window is sized and placed at
 * the bottom but gets no enter animation.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

public class DisMessageDialog extends Dialog implements View.OnClickListener
{
    private Context mContext;
    
    private CirclePresenter mPresenter;
    
    /**
     * Only checked for null here; none of its fields are read.
     */
    private ColleagueComment mCommentItem;

    private int mCirclePosition;
    
    public DisMessageDialog(Context context, CirclePresenter presenter, ColleagueComment commentItem,
            int circlePosition)
    {
        super(context, R.style.comment_dialog);
        mContext = context;
        mPresenter = presenter;
        mCommentItem = commentItem;
        this.mCirclePosition = circlePosition;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_message_dialog);
        // 初始化窗体大小与参数
        initWindowParams();
        initView();
    }
    
    @SuppressWarnings("deprecation")
    private void initWindowParams()
    {
        Window dialogWindow = getWindow();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth(); // 宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
    }
    
    private void initView()
    {
        TextView deleteTv = findViewById(R.id.deleteTv);
        TextView cancelTv = findViewById(R.id.cancel);
        
        // For a null comment, delete is set to GONE and takes no space, leaving cancel as the only
        // entry.
        if (mCommentItem != null)
        {
            deleteTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
        }
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.deleteTv:
            {
                if (mPresenter != null && mCommentItem != null)
                {
                    // The argument is the fixed string "all", not an id taken from mCommentItem.
                    mPresenter.deleteCircle("all");
                }
                // The dialog is dismissed in both cases, so a tap still closes it when the
                // presenter or comment is missing.
                dismiss();
                break;
            }
            case R.id.cancel:
            {
                dismiss();
                break;
            }
            default:
                break;
        }
    }
}
