package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;

/** 评论详情视图 */
public interface ElsDiscussDetailView extends BaseMVPView {

	/**
	 * A reply was added; commentConfig is the one the reply was written with.
	 */
	void commentReplySuccess(ElsCourseCommentReply courseCommentReply, CommentConfig commentConfig);

	/**
	 * The reply at position under the comment at parentPosition was deleted.
	 */
	void deleteReplySuccess(int parentPosition, int position);
}
