/*
 * Runs the network requests for the VIP course detail screen and reports results to
 * VipCourseDetailPresenter. getGoodsInfo fetches the package details, and checkUserCanLoadCourse
 * asks whether the user may open a course. Both run on the schedulers and error handling that
 * RxJavaUtil applies, turn a null result into a failure callback, and add their subscriptions to
 * one CompositeSubscription. detachModel cancels them all.
 */
package com.galmetra.android.defaults.vip.detail;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VipCourseDetailModel extends BaseMVPModel {

    /**
     * Collects every request this model starts so detachModel can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private VipCourseDetailPresenter mPresenter;

    public VipCourseDetailModel(VipCourseDetailPresenter presenter) {
        mCompositeSubscription = new CompositeSubscription();
        mPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // After this, an RxJava 1 CompositeSubscription unsubscribes anything added to it right
        // away, so requests made after detach are cancelled immediately.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void getGoodsInfo(Map<String,String> map) {
        VipCourseService service = ServiceManager.getService(VipCourseService.class);
        // The map is passed to the service unchanged; the presenter builds it.
        Subscription subscription = service.getGoodsInfo(map)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Subscriber<VipCourseDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the error's cause text reaches the presenter, whereas
                        // checkUserCanLoadCourse passes on the whole AppErrorInfo.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getGoodsInfoFail(appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(VipCourseDetailInfo s) {
                        // A null result is reported as a data error instead of being passed on as
                        // success.
                        if (s != null){
                            mPresenter.getGoodsInfoSuccess(s);
                        }else {
                            mPresenter.getGoodsInfoFail("数据异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void checkUserCanLoadCourse(String courseId, Boolean checkUserCanLoadCourse) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        AppClientInfo clientInfo = new AppClientInfo();
        // The app's version name is sent with the check, read from the application instance.
        clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // The fixed flag "and" identifies the client's operating system to the server.
        clientInfo.setOsFlag("and");
        // The check flag is a nullable Boolean and is passed to the service as given.
        Observable<ResponseModel<ElsCourseVerification>> observable = elsService.checkUserCanLoadCourseForMobile(
                courseId, checkUserCanLoadCourse, clientInfo);
        // The response is unwrapped to ElsCourseVerification by the explicitly typed RxJavaUtil
        // transformer, so onNext receives the verification itself.
        Subscription subscription = observable.compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // A null result is reported as a failure so the view is not left waiting.
                        if (elsCourseVerification != null){
                            mPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        }else {
                            mPresenter.getcheckUserCanLoadCourseFailed(
                                    ThrowableUtil.throwableToAppErrorInfo(new Exception("数据异常")));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
