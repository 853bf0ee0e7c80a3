/*
 * Callbacks a presenter uses after course comment actions succeed: posting a comment, posting a
 * reply, and deleting a reply.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;

/** 课程详情视图类*/
public interface ElsDiscussView extends BaseMVPView {

	/* 评论   回复 */
    void commentCourseSuccess(ElsCourseCommentReply courseCommentReply, CommentConfig commentConfig);
    /**
     * Both positions are passed back so the view can locate the entry to remove.
     */
    void deleteReplySuccess(int deletePosition, int replyPosition);
    void commentReplySuccess(ElsCourseCommentReply courseCommentReply, CommentConfig commentConfig);
}
