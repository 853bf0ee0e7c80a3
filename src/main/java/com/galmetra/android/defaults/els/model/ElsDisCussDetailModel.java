/*
 * Sends discussion actions to ElsService and reports them to an ElsDiscussDetailPresenter:
 * deleting a discussion and posting a reply to a course. Both calls run through RxJavaUtil's
 * transformer. Results return to the presenter together with values the caller passed in.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDiscussDetailPresenter;

import rx.Observable;
import rx.Observer;

public class ElsDisCussDetailModel extends BaseMVPModel {

    /**
     * Receives the results of both requests and is set once, in the constructor.
     */
    private ElsDiscussDetailPresenter mPresenter;

    public ElsDisCussDetailModel(ElsDiscussDetailPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * position and circlePosition are not sent to the server; they are handed back unchanged to
     * deleteReplySuccess. The onError body is empty, so a failed delete produces no presenter
     * call.
     */
    public void deleteDiscuss(String discussId, final int position, final int circlePosition) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Void>> observable = elsService.deleteDiscuss(discussId);
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aBoolean) {
                        mPresenter.deleteReplySuccess(position, circlePosition);
                    }
                });
    }

    /**
     * The content passes through DecodeUtils.encodeMessage before it is sent, and config.messageId
     * is sent with it, so config must not be null. On success the same config object is returned
     * with the reply, and the subscription is kept in mSubscription.
     */
    public void replyCourse(String content, final CommentConfig config, String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseCommentReply>> observable = elsService.replyCourse(DecodeUtils.encodeMessage(content), config.messageId, courseId);
        mSubscription = observable.compose(RxJavaUtil.<ElsCourseCommentReply>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.addReplyCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply elsCourseCommentReply) {
                        mPresenter.addReplyCourseSuccess(elsCourseCommentReply, config);
                    }
                });
    }
}
