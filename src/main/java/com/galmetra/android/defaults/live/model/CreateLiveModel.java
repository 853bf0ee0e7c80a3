/*
 * Runs the network steps behind creating a live activity and reports the outcome to a
 * CreateLivePresenter. The full path uploads a local cover image, stores the returned file id as
 * the activity's poster and creates the activity. It also fetches an access token and hands both
 * results to the presenter as one CreateActivityInfo. A single-room variant only returns the
 * service call for the caller to run.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.CreateLivePresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 创建直播Model
 */
public class CreateLiveModel extends BaseMVPModel {
	
	/**
	 * Receives every success and failure callback from createLiveActivity.
	 */
	private CreateLivePresenter mCreateLivePresenter;
	
	public CreateLiveModel(CreateLivePresenter createLivePresenter) {
		this.mCreateLivePresenter = createLivePresenter;
	}
	
	@Override
	protected void detachModel() {
		super.detachModel();
	}
	
	/**
	 * @Description 创建直播活动
	 * @param coverLocalPath 直播间封面
	 * @param userId 创建人id
	 * @param corpCode 企业code
	 * @param openPelvaDorActivity 创建直播实体
	 * @param appKey KEY
	 * @param secretKey 密钥
	 */
	public void createLiveActivity(String coverLocalPath, final String userId, final String corpCode, final PelvaDorActivityInfo openPelvaDorActivity, final String appKey, final String secretKey){

		// The upload has to emit first, because flatMap below uses its stored file id as the
		// poster value sent with the create request.
		Observable<FileUploadResult> upload = FileUploadUtil.upLoadSignGetFileResult(coverLocalPath);

		Observable<ResponseModel<PelvaDorActivityInfo>> pelvaDorActivityInfo = upload.flatMap(new Func1<FileUploadResult, Observable<ResponseModel<PelvaDorActivityInfo>>>() {
			@Override
			public Observable<ResponseModel<PelvaDorActivityInfo>> call(FileUploadResult fileUploadResult) {
				String storedFileId = fileUploadResult.getStoredFileId();
				// Mutates the caller's activity object, so the passed instance keeps this file id
				// in posterUrl afterwards.
				openPelvaDorActivity.setPosterUrl(storedFileId);
				PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
				return service.createActivity(openPelvaDorActivity,userId,corpCode);
			}
		});

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		// This request does not depend on the upload; zip below subscribes to both chains.
		Observable<ResponseModel<String>> accessTokenStr = service.getAccessTokenStr(corpCode, appKey, secretKey);

		// Each source is first unwrapped from ResponseModel by applySchedulersAndHandleError, so
		// the zipper receives the bare activity and token string. zip emits once both sources have
		// emitted, and an error from either one ends the whole stream in onError.
		Observable.zip(pelvaDorActivityInfo.compose(RxJavaUtil.applySchedulersAndHandleError()),
				accessTokenStr.compose(RxJavaUtil.applySchedulersAndHandleError()), new Func2<PelvaDorActivityInfo, String, CreateActivityInfo>() {
				@Override
				public CreateActivityInfo call(PelvaDorActivityInfo pelvaDorActivityInfo, String accessToken) {
					CreateActivityInfo createActivityInfo = new CreateActivityInfo();
					createActivityInfo.setAccessToken(accessToken);
					createActivityInfo.setvHallActivityInfo(pelvaDorActivityInfo);
					return createActivityInfo;
				}
		}).flatMap(new Func1<CreateActivityInfo, Observable<CreateActivityInfo>>() {
			@Override
			public Observable<CreateActivityInfo> call(CreateActivityInfo createActivityInfo) {
				return Observable.just(createActivityInfo);
			}
		}).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<CreateActivityInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A failure from the upload, the create request or the token fetch lands here,
				// converted into one AppErrorInfo for the presenter.
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mCreateLivePresenter.createLiveActivityFailed(appErrorInfo);
			}

			@Override
			public void onNext(CreateActivityInfo createActivityInfo) {
				mCreateLivePresenter.createLiveActivitySuccess(createActivityInfo);
			}
		});
	}

	/**
	 * @Description 创建直播间
	 */
	public Observable<ResponseModel<PelvaDorActivityInfo>>  createSingleActivity(String userId, String corpCode,
																			  final PelvaDorActivityInfo openPelvaDorActivity) {
		// Returns the raw service Observable without schedulers or ResponseModel unwrapping; the
		// caller must apply both and subscribe.
		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		return service.createSingleActivity( openPelvaDorActivity,userId,corpCode);
	}
	
}
