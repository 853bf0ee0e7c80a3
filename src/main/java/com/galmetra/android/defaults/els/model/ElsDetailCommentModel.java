/*
 * Sends course discussion actions for ElsDetailCommentPresenter: deleting a discussion item,
 * posting a top-level comment and replying to a comment. Comment and reply text passes through
 * DecodeUtils.encodeMessage before it goes to ElsService. Each result is routed to a presenter
 * callback. List positions given by the caller are never sent to the server; they are carried
 * unchanged into the success callbacks. Comment and reply share one failure callback.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDetailCommentPresenter;

import rx.Observable;
import rx.Observer;

/**
 * Module comment 评论网络请求实现
 */

public class ElsDetailCommentModel extends BaseMVPModel {

    private ElsDetailCommentPresenter mElsDetailCommentPresenter;
    public ElsDetailCommentModel(ElsDetailCommentPresenter elsDetailCommentPresenter){
        this.mElsDetailCommentPresenter=elsDetailCommentPresenter;
    }

    /**
     * Adds nothing beyond the base class's detach behaviour.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * position and circlePosition are only returned to deleteReplySuccess, so the presenter can
     * remove the matching entry.
     */
    public void deleteDiscuss(String discussId, final int position, final int circlePosition){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Void>> observable=elsService.deleteDiscuss(discussId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // Delete failures use deleteReplyFailed, distinct from the callback shared
                        // by comment and reply failures.
                        mElsDetailCommentPresenter.deleteReplyFailed(errorInfo);

                    }

                    @Override
                    public void onNext(Void aBoolean) {
                        mElsDetailCommentPresenter.deleteReplySuccess(position,circlePosition);
                    }
                });
    }

    public void commentCourse(String content,final String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseCommentReply>> observable=elsService.commentCourse(DecodeUtils.encodeMessage(content),courseId);
        // The subscription is kept in the inherited mSubscription field, replacing any earlier
        // one; deleteDiscuss does not store its subscription this way.
        mSubscription= observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mElsDetailCommentPresenter.addCommentAndReplyFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply elsCourseCommentReply) {
                        // A new top-level comment goes to addCommentSuccess with no position,
                        // unlike replies.
                        mElsDetailCommentPresenter.addCommentSuccess(elsCourseCommentReply);
                    }
                });
    }

    /**
     * This method takes courseId before commentId, but ElsService.replyCourse receives commentId
     * before courseId.
     */
    public void replyCourse(String content,String courseId,String commentId,final int circlePosition){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseCommentReply>> observable=elsService.replyCourse(DecodeUtils.encodeMessage(content),commentId,courseId);
        mSubscription= observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // Reply failures use the same callback as comment failures.
                        mElsDetailCommentPresenter.addCommentAndReplyFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply elsCourseCommentReply) {
                        // circlePosition travels back with the new reply, so the presenter can
                        // place it at the position the caller gave.
                        mElsDetailCommentPresenter.addReplySuccess(elsCourseCommentReply,circlePosition);
                    }
                });
    }
}
