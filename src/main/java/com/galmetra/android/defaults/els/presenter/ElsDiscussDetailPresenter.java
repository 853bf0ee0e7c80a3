/*
 * Relays reply posting and reply deletion from the discussion detail screen to
 * ElsDisCussDetailModel and passes the results back to the view. Each request starts the model
 * call and then shows progress. Each success callback updates the view before hiding progress.
 * None of the methods here check mView for null, so callbacks must arrive while the view is still
 * attached. The view is also kept in a separate field alongside mView.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.model.ElsDisCussDetailModel;
import com.galmetra.android.defaults.els.view.ElsDiscussDetailView;

/**
 * topic detail and detail comment reply
 */
public class ElsDiscussDetailPresenter extends BaseMVPPresenter<ElsDiscussDetailView, ElsDisCussDetailModel> {
    /**
     * Holds the same view object that the constructor passes to attachView.
     */
    private ElsDiscussDetailView elsDiscussDetailView;

    public ElsDiscussDetailPresenter(ElsDiscussDetailView elsDiscussDetailView) {
        attachView(elsDiscussDetailView);
        this.elsDiscussDetailView = elsDiscussDetailView;
    }

    @Override
    protected ElsDisCussDetailModel initModel() {
        return new ElsDisCussDetailModel(this);
    }

    public void addReplyCourse(String replyId, CommentConfig replyCommentConfig, String courseId) {
        mModel.replyCourse(replyId, replyCommentConfig, courseId);
        mView.showProgress();
    }

    /**
     * The reply and its comment config are handed to the view before the progress indicator is
     * hidden.
     */
    public void addReplyCourseSuccess(ElsCourseCommentReply courseCommentReply, CommentConfig mCommentConfig) {
        mView.commentReplySuccess(courseCommentReply, mCommentConfig);
        mView.hideProgress();
    }

    public void addReplyCourseFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * The two indices go to the model; deleteReplySuccess receives a parentPosition and position
     * pair and passes it straight to the view.
     */
    public void deleteReply(String replyId, int parentPosition, int position) {
        mModel.deleteDiscuss(replyId, parentPosition, position);
        mView.showProgress();
    }

    public void deleteReplySuccess(int parentPosition, int position) {
        mView.deleteReplySuccess(parentPosition, position);
        mView.hideProgress();
    }
}
