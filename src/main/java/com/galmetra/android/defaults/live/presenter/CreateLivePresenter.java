/*
 * Runs the create-live screen. Each flow first shows the view's progress indicator, then ends by
 * hiding it and passing either a created activity or an AppErrorInfo to the view.
 * createLiveActivity hands the cover path, ids and keys to the model, and
 * createLiveActivitySuccess and createLiveActivityFailed deliver the outcome. createSingleActivity
 * builds its own Rx chain: it uploads the cover, then asks the model to create the activity. Every
 * view call is guarded by a null check on mView, so results that arrive after the view is gone are
 * dropped.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.model.CreateLiveModel;
import com.galmetra.android.defaults.live.view.CreateLiveView;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CreateLivePresenter extends BaseMVPPresenter<CreateLiveView, CreateLiveModel> {

    public CreateLivePresenter(CreateLiveView view) {
        attachView(view);
    }

    @Override
    protected CreateLiveModel initModel() {
        return new CreateLiveModel(this);
    }

    public void createLiveActivity(String coverLocalPath, final String userId,
            final String corpCode, final PelvaDorActivityInfo openPelvaDorActivity,String appKey,String secretKey) {
        // The progress indicator stays up until one of the two callbacks below hides it, because
        // this method never hides it itself.
        if (null != mView) {
            mView.showProgress();
        }

        // Arguments go to the model unchanged; this method returns no result.
        mModel.createLiveActivity(coverLocalPath,userId,corpCode,openPelvaDorActivity,appKey,secretKey);


    }

    public void createLiveActivitySuccess(CreateActivityInfo openPelvaDorActivity) {
        if (null != mView) {
            mView.hideProgress();
            mView.startLive(openPelvaDorActivity);
        }

    }

    public void createLiveActivityFailed(AppErrorInfo appErrorInfo){
        if (null != mView) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }

    }


    /**
     * Upload and creation run in sequence: the upload result must exist before the activity can
     * get its poster, so an upload failure skips creation and goes straight to onError.
     */
    public void createSingleActivity(String coverLocalPath, String userId, String corpCode,
                                     PelvaDorActivityInfo openPelvaDorActivity) {
        if(null != mView) {
            mView.showProgress();
        }
        Observable<FileUploadResult> fileUploadResultObservable =
                FileUploadUtil.upLoadSignGetFileResult(coverLocalPath);
        Observable<PelvaDorActivityInfo> observable = fileUploadResultObservable
                .flatMap(new Func1<FileUploadResult, Observable<PelvaDorActivityInfo>>() {
            @Override
            public Observable<PelvaDorActivityInfo> call(FileUploadResult fileUploadResult) {
                String storedFileId = fileUploadResult.getStoredFileId();
                // This changes the caller's own activity object: after the upload its poster URL
                // holds the stored file id.
                openPelvaDorActivity.setPosterUrl(storedFileId);


                Observable<ResponseModel<PelvaDorActivityInfo>> modelObservable =
                        mModel.createSingleActivity(userId, corpCode, openPelvaDorActivity);

                // The composer turns Observable<ResponseModel<PelvaDorActivityInfo>> into
                // Observable<PelvaDorActivityInfo>, so whatever reaches onNext is the unwrapped
                // activity.
                return modelObservable.compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulersAndHandleError());
            }
        });

        // The subscription goes into slot 0 of the shared mSubscription array, so calling this
        // again replaces the previous handle.
        mSubscription[0] = observable.compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulers())
                .subscribe(new Observer<PelvaDorActivityInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the upload and from the create request both arrive here and are
                // turned into one AppErrorInfo for the view.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);

                if (null != mView) {
                    mView.hideProgress();
                    mView.showErrorMessage(appErrorInfo);
                }
            }

            @Override
            public void onNext(PelvaDorActivityInfo pelvaDorActivityInfo) {
                if (null != mView) {
                    mView.hideProgress();
                    mView.createLiveSuccess(pelvaDorActivityInfo);
                }
            }
        });

    }
}
