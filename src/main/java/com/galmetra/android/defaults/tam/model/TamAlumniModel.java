/*
 * Loads the ids of users attending an activity and reports them to the presenter given in the
 * constructor. getUserIdListByActivityId gets TamService from ServiceManager and unwraps the
 * ResponseModel through RxJavaUtil's transformer. It stores the subscription in the inherited
 * mSubscription, which detachModel cancels.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamAlumniPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TamAlumniModel extends BaseMVPModel {

    private TamAlumniPresenter mTamAlumniPresenter;

    public TamAlumniModel(TamAlumniPresenter tamAlumniPresenter) {
        this.mTamAlumniPresenter = tamAlumniPresenter;
    }

    /**
     * 获得校友录数据
     *
     * @param activityId 活动id
     */
    public void getUserIdListByActivityId(String activityId) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<List<String>>> observable = tamService.listAttendUserIdByActivtityId(activityId);
        // A later call overwrites mSubscription, so detach cancels only the most recent request.
        mSubscription = observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTamAlumniPresenter.getUserIdListByActivityIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<String> userIdList) {
                        // The list is forwarded as received, with no empty or null check here, so
                        // the presenter has to handle both.
                        mTamAlumniPresenter.getUserIdListByActivityIdSuccess(userIdList);
                    }
                });
    }

    @Override
    protected void detachModel() {
        // Unsubscribes only when a request has been started and is still live, so detaching before
        // any load does nothing.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
