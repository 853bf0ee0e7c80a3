/*
 * Handles adding comments, adding replies and deleting replies in a course comment list, with an
 * ElsDetailCommentModel built around this presenter doing the work. Each request shows progress
 * before the model call, and each callback hides it before updating the list or showing the error.
 * Positions sent with a request, pos and subPos for a delete and circlePosition for a reply, are
 * given to the model. The success callbacks receive positions that go straight into the view's
 * list update.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.model.ElsDetailCommentModel;
import com.galmetra.android.defaults.els.view.ElsDetailCommentView;

public class ElsDetailCommentPresenter extends BaseMVPPresenter<ElsDetailCommentView, ElsDetailCommentModel> {

    public ElsDetailCommentPresenter(ElsDetailCommentView view) {
        attachView(view);
    }

    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    protected ElsDetailCommentModel initModel() {
        ElsDetailCommentModel model = new ElsDetailCommentModel(this);
        return model;
    }

    public void deleteReply(String commentId, int pos,int subPos) {
        mView.showProgress();
        mModel.deleteDiscuss(commentId, pos, subPos);
    }

    public void deleteReplySuccess(int pos, int subPos) {
        mView.hideProgress();
        mView.updateListAfterRemoveReply(pos, subPos);
    }

    public void deleteReplyFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void addComment(String content, String id) {
        mView.showProgress();
        mModel.commentCourse(content, id);
    }

    /**
     * Both success paths reset the comment input state after the list is updated, and failures for
     * comments and replies share addCommentAndReplyFailed.
     */
    public void addCommentSuccess(ElsCourseCommentReply courseCommentReply) {
        mView.hideProgress();
        mView.updateListAfterAddComment(courseCommentReply);
        mView.initCommentEtState();
    }

    public void addReply(String replyContent, String courseId, String commentId,int circlePosition) {
        mView.showProgress();
        mModel.replyCourse(replyContent, courseId, commentId, circlePosition);
    }

    public void addReplySuccess(ElsCourseCommentReply courseCommentReply, int circlePosition) {
        mView.hideProgress();
        mView.updateListAfterAddReply(courseCommentReply, circlePosition);
        mView.initCommentEtState();
    }

    public void addCommentAndReplyFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
