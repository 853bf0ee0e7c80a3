/*
 * Shows one comment and its replies in a RecyclerView above a reply bar and sends replies through
 * ElsDiscussDetailPresenter. onCreate reads the extras first, so mCourseId, mPosition and
 * mFromCommentList are set before the views are built and before any request uses them. The
 * adapter holds a one-row list whose row is mCommentReply itself, so replies added to or removed
 * from that object's discussion list show after notifyDataSetChanged. Answers come back through
 * the view methods commentReplySuccess and deleteReplySuccess, and answerChanged sets the result
 * the caller reads.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.adapter.DiscussDetailRecyclerAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDiscussDetailPresenter;
import com.galmetra.android.defaults.els.view.ElsDiscussDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情: one course comment with all of its replies, where the user can reply to the comment
 * and delete their own comment or replies. The views are built in code.
 * <p>
 * Extras: "elsCourseCommentReply" (the comment), "position" (its row in the calling list) and the
 * course as "courseId" (from the comment list of the new detail screen) or "elsCourseInfo" (from
 * the discussion tab of the old one). Deleting the comment itself answers RESULT_OK with
 * "position", so the calling list drops that row; other changes answer RESULT_OK only to the
 * comment list, which reloads on it.
 */
public class ElsDiscussDetailActivity extends BaseMVPActivity<ElsDiscussDetailPresenter> implements ElsDiscussDetailView {

    public static final String EXTRA_COMMENT = "elsCourseCommentReply";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_COURSE_INFO = "elsCourseInfo";

    private ElsCourseCommentReply mCommentReply;
    private String mCourseId;
    private int mPosition;
    /** Opened from the comment list, which reloads on RESULT_OK. */
    private boolean mFromCommentList;

    private DiscussDetailRecyclerAdapter mAdapter;
    private EditText mReplyEditText;

    @Override
    protected ElsDiscussDetailPresenter initPresenter() {
        return new ElsDiscussDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCommentReply = (ElsCourseCommentReply) intent.getSerializableExtra(EXTRA_COMMENT);
        // Defaults to 0 when absent, so a missing position reads as the first row of the calling
        // list.
        mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        mCourseId = intent.getStringExtra(EXTRA_COURSE_ID);
        // Decided before the fallback below fills mCourseId, so only a caller that passed courseId
        // counts as the comment list.
        mFromCommentList = mCourseId != null;
        if (mCourseId == null) {
            ElsCourseInfo courseInfo = (ElsCourseInfo) intent.getSerializableExtra(EXTRA_COURSE_INFO);
            // Stays null when neither extra is given; addReplyCourse is then passed a null course
            // id.
            mCourseId = courseInfo != null ? courseInfo.getId() : null;
        }
        // Checked after the extras are read but before setContentView, since buildContentView and
        // the reply hint read the comment.
        if (mCommentReply == null) {
            finish();
            return;
        }
        setContentView(buildContentView());
    }

    private View buildContentView() {
        LinearLayout root = buildPage(getString(R.string.comment_area), getResources().getColor(R.color.white));

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DiscussDetailRecyclerAdapter(this, mPresenter, mPosition);
        List<ElsCourseCommentReply> datas = new ArrayList<>();
        // The list's only row is mCommentReply itself, so the reply and delete callbacks edit the
        // same object the adapter shows.
        datas.add(mCommentReply);
        mAdapter.setDatas(datas);
        recyclerView.setAdapter(mAdapter);
        // Height 0 with weight 1 lets the list take the space left above the reply bar, which
        // keeps its wrapped height.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        root.addView(buildReplyBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View buildReplyBar() {
        LinearLayout replyBar = new LinearLayout(this);
        replyBar.setOrientation(LinearLayout.HORIZONTAL);
        replyBar.setGravity(Gravity.CENTER_VERTICAL);
        replyBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        replyBar.setBackgroundColor(getResources().getColor(R.color.app_background_gray));

        mReplyEditText = new EditText(this);
        mReplyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mReplyEditText.setMaxLines(4);
        // Guards a comment without a creator; the hint is then built with an empty name.
        String commenter = mCommentReply.getCreator() != null ? mCommentReply.getCreator().getUserName() : "";
        mReplyEditText.setHint(getString(R.string.els_comment_et_reply_hints, commenter));
        // Width 0 with weight 1 gives the text field all the width the send button does not take.
        replyBar.addView(mReplyEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendBtn = new Button(this);
        sendBtn.setText(R.string.submit_comment);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        replyBar.addView(sendBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return replyBar;
    }

    /**
     * Replies to the comment: the server finds it by its id path.
     */
    private void sendReply() {
        // Trimmed first, so a reply of only spaces counts as empty and shows the toast instead of
        // being sent.
        String content = mReplyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ActivityUtils.showShortToast(this, R.string.comment_not_null);
            return;
        }
        CommentConfig commentConfig = new CommentConfig();
        commentConfig.messageId = mCommentReply.getIdPath();
        commentConfig.commentType = CommentConfig.Type.REPLY;
        // circlePosition carries mPosition, the comment's row in the calling list, along with the
        // request.
        commentConfig.circlePosition = mPosition;
        mPresenter.addReplyCourse(content, commentConfig, mCourseId);
    }

    @Override
    public void commentReplySuccess(ElsCourseCommentReply courseCommentReply, CommentConfig commentConfig) {
        // A null reply still clears the input and sets the result below; only the list is left as
        // it was.
        if (courseCommentReply != null) {
            List<ElsCourseCommentReply> replies = mCommentReply.getDiscussList();
            if (replies == null) {
                // The comment may have no discussion list yet; one is created and stored on it so
                // later replies and deletions use that same list.
                replies = new ArrayList<>();
                mCommentReply.setDiscussList(replies);
            }
            replies.add(courseCommentReply);
            mAdapter.notifyDataSetChanged();
        }
        // The input is cleared and the keyboard hidden after every success call, whether or not a
        // reply came back.
        mReplyEditText.setText("");
        hideSoftInput();
        answerChanged();
    }

    /**
     * position -1: the comment itself is gone (parentPosition is then its row in the calling
     * list); otherwise the reply at parentPosition inside the comment at position.
     */
    @Override
    public void deleteReplySuccess(int parentPosition, int position) {
        // For example, deleteReplySuccess(3, -1) answers RESULT_OK with position 3 and closes, so
        // the calling list drops its row 3.
        if (position == -1) {
            Intent data = new Intent();
            data.putExtra(EXTRA_POSITION, parentPosition);
            // Set whether or not the screen came from the comment list, unlike answerChanged.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        List<ElsCourseCommentReply> rows = mAdapter.getDatas();
        // Both indexes are range-checked, so an out-of-range pair is ignored; for example,
        // deleteReplySuccess(2, 0) removes the third reply of the comment in row 0.
        if (position >= 0 && position < rows.size()) {
            List<ElsCourseCommentReply> replies = rows.get(position).getDiscussList();
            if (replies != null && parentPosition >= 0 && parentPosition < replies.size()) {
                replies.remove(parentPosition);
                mAdapter.notifyDataSetChanged();
                answerChanged();
            }
        }
    }

    private void answerChanged() {
        // Only the comment list reloads on RESULT_OK, so other callers get no result from a reply
        // or a reply deletion.
        if (mFromCommentList) {
            Intent data = new Intent();
            data.putExtra(EXTRA_POSITION, mPosition);
            // setResult takes effect only when the screen finishes, and calling it again after
            // each change keeps the last result.
            setResult(RESULT_OK, data);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mReplyEditText.getWindowToken(), 0);
        }
    }
}
