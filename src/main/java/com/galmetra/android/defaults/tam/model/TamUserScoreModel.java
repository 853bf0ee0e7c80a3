/*
 * Fetches one user's score info for an activity through TamService and reports the outcome to a
 * presenter. getUserScoreInfo subscribes through the shared scheduler and error transformer and
 * keeps the subscription. Each emitted UserScoreInfo goes to getUserScoreInfoSuccess, and an error
 * is converted to app error info and sent to getUserScoreInfoFailure. close cancels the stored
 * subscription so its callbacks stop reaching the presenter.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.presenter.ITamUserScorePresenter;
import com.galmetra.android.defaults.tam.presenter.TamUserScorePresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamUserScoreModel {
  private ITamUserScorePresenter mITamUserScorePresenter;

  private Subscription mSubscription;

  public TamUserScoreModel(TamUserScorePresenter tamUserScorePresenter) {
    mITamUserScorePresenter = tamUserScorePresenter;
  }

  public void getUserScoreInfo(String activityId, String userId) {
    TamService service = ServiceManager.getService(TamService.class);
    Observable<ResponseModel<UserScoreInfo>> observable = service.loadUserScoreInfoByIds(activityId, userId);
    // The transformer turns the ResponseModel stream into plain UserScoreInfo items. Only the
    // latest subscription is kept: a second call overwrites the field, so close then cancels only
    // that newest request.
    mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).
        subscribe(new Observer<UserScoreInfo>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            mITamUserScorePresenter.getUserScoreInfoFailure(ThrowableUtil.throwableToAppErrorInfo(e));
          }

          @Override
          public void onNext(UserScoreInfo userScoreInfo) {
            mITamUserScorePresenter.getUserScoreInfoSuccess(userScoreInfo);
          }
        });
  }

  public void close() {
    // The null check covers close being called before any request was made.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

}
