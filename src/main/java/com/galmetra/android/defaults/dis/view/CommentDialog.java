/*
 * An untitled dialog, 70% of the screen width, listing "复制" and, when the comment carries a "mine"
 * value, a delete row. Copy puts the comment text on the clipboard and shows a toast. Delete asks
 * the presenter to remove the comment by its id from the post at mCirclePosition. Every tap on a
 * row closes the dialog.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * 点击自己的评论时弹出：复制评论内容、删除评论.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    /**
     * View ids of the two rows, compared in onClick.
     */
    private static final int ID_COPY = 1;
    private static final int ID_DELETE = 2;

    private final Context mContext;
    private final CirclePresenter<?> mPresenter;
    private final ColleagueComment mCommentItem;
    /**
     * Index of the post that holds the comment, passed on to deleteComment.
     */
    private final int mCirclePosition;

    public CommentDialog(Context context, CirclePresenter<?> presenter, ColleagueComment commentItem,
                         int circlePosition) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mCommentItem = commentItem;
        this.mCirclePosition = circlePosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features can no
        // longer be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(createItem("复制", ID_COPY));
        // Only checks that getCommentIsMy is non-null; its value is not examined.
        if (mCommentItem != null && mCommentItem.getCommentIsMy() != null) {
            content.addView(createItem(mContext.getString(R.string.delete), ID_DELETE));
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // On a 1080 px wide screen the dialog is 756 px wide.
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.7f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItem(String text, int id) {
        TextView item = new TextView(mContext);
        item.setId(id);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(mContext.getResources().getColor(R.color.color_111111));
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ID_COPY) {
            if (mCommentItem != null) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // A null content is copied as an empty string.
                    clipboard.setPrimaryClip(ClipData.newPlainText("comment",
                            mCommentItem.getContent() == null ? "" : mCommentItem.getContent()));
                    ActivityUtils.showShortToast(mContext, "已复制");
                }
            }
        } else if (v.getId() == ID_DELETE) {
            if (mPresenter != null && mCommentItem != null) {
                mPresenter.deleteComment(mCirclePosition, mCommentItem.getCommentId());
            }
        }
        // The dialog closes after any row tap, even when nothing was copied or deleted.
        dismiss();
    }
}
