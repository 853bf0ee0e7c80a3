/*
 * Sends meeting membership calls for the video screen: leaving and joining a meeting, binding a
 * user to a link number, and looking up who attends under a number. Each method gets LinkService
 * from ServiceManager, unwraps the ResponseModel payload through RxJavaUtil and subscribes; only
 * onNext reaches the LinkVideoPresenter, while onError converts the throwable to AppErrorInfo and
 * drops the result, so the presenter gets no failure callback. Three of the four requests keep
 * their handle in a field of their own that detachModel cancels; attendMeeting uses the inherited
 * mSubscription.
 */
package com.galmetra.android.defaults.link.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.presenter.LinkVideoPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * openlink业务处理类
 */
public class LinkVideoModel extends BaseMVPModel {

    /**
     * Target of the success callbacks; set once in the constructor and never replaced.
     */
    private LinkVideoPresenter linkVideoPresenter;
    /**
     * One handle per request type, so a later call of the same method replaces only its own handle
     * and detachModel can cancel each still-running request.
     */
    private Subscription mLogoutMeetingSubscription;
    private Subscription mBindUserLinkSubscription;
    private Subscription mAttendUserIdSubscription;

    public LinkVideoModel(LinkVideoPresenter linkVideoPresenter) {
        this.linkVideoPresenter = linkVideoPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // Each check skips a request never started or already finished, so detach works however
        // many of the calls were made.
        if (mLogoutMeetingSubscription != null && !mLogoutMeetingSubscription.isUnsubscribed()) {
            mLogoutMeetingSubscription.unsubscribe();
        }
        if (mBindUserLinkSubscription != null && !mBindUserLinkSubscription.isUnsubscribed()) {
            mBindUserLinkSubscription.unsubscribe();
        }
        if (mAttendUserIdSubscription != null && !mAttendUserIdSubscription.isUnsubscribed()) {
            mAttendUserIdSubscription.unsubscribe();
        }
    }

    /**
     * 注销接口
     */
    public void logoutMeeting(String referId, String referType, String meetingId) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        // referId, referType and meetingId go to the server unchanged; the Void payload only
        // signals success, which the presenter receives as logoutMeetingSuccess.
        Observable<ResponseModel<Void>> observable = linkService.logoutMeeting(referId, referType, meetingId);
        mLogoutMeetingSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        linkVideoPresenter.logoutMeetingSuccess();
                    }
                });
    }

    /**
     * 加入会议接口
     */
    public void attendMeeting(String referId, String referType, String meetingId) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<Void>> observable = linkService.attendMeeting(referId, referType, meetingId);
        // Kept in the inherited mSubscription rather than a field of its own, so it is not among
        // the three handles this class's detachModel cancels itself.
        mSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        linkVideoPresenter.attendMeetingSuccess();
                    }
                });
    }

    public void bindUserLink(String userId, String myNumber, String number) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<String>> observable = linkService.bindUserLink(userId, myNumber, number);
        mBindUserLinkSubscription = observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(String aVoid) {
                        // A successful bind, whatever String the server returns, is reported
                        // through attendMeetingSuccess, the same callback attendMeeting uses.
                        linkVideoPresenter.attendMeetingSuccess();
                    }
                });
    }

    public void getAttendUserId(String number) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<List<String>>> observable = linkService.getAttendUserId(number);
        mAttendUserIdSubscription = observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(List<String> aVoidList) {
                        // The list of attendee ids for the given number is passed on as received;
                        // an empty list still counts as success.
                        linkVideoPresenter.getAttendUserIdSuccess(aVoidList);
                    }
                });
    }
}
