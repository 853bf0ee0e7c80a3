package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;

/** 课程评论视图 */
public interface ElsDetailCommentView extends BaseMVPView {

	/**
	 * Adds a newly sent top-level comment; replies go through updateListAfterAddReply instead.
	 */
	void updateListAfterAddComment(ElsCourseCommentReply elsCourseCommentReply);

	/**
	 * circlePosition is the position of the comment the reply belongs to.
	 */
	void updateListAfterAddReply(ElsCourseCommentReply elsCourseCommentReply, int circlePosition);

	/**
	 * Removes the reply at position inside the comment at circlePosition.
	 */
	void updateListAfterRemoveReply(int position, int circlePosition);

	/**
	 * Clears and resets the comment input after a comment or reply was sent.
	 */
	void initCommentEtState();
}
