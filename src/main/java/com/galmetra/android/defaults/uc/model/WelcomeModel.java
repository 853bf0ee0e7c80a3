/*
 * Runs the welcome screen's login and startup loading as RxJava chains and reports each outcome to
 * the IWelcomePresenter. Both login paths resolve a host from the corp code, open a session, fetch
 * user info, store it in MainApplication and local storage, turn on auto-login, and then register
 * the device. loadNecessaryData saves the startup-page ad, downloads its image on a separate
 * thread, then fetches and saves the cloud setting; only a non-null setting counts as success.
 * loadUnnecessaryData starts three independent requests whose failures all go to
 * loadUnnecessaryDataFailed. close() cancels only the login, app-list and snapshot subscriptions
 * held in fields.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.SsoSessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppBaseInfo;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class WelcomeModel {
	/**
	 * Set by loadNecessaryData to the first startup-page entry's image path plus "/" plus its sub
	 * file name, or to "" when that list is null or empty.
	 */
	public static String AD_IMG_URL = "";
	private IWelcomePresenter mIWelcomePresenter;
	/**
	 * Static, so all instances share one login subscription: each getUserInfo or getSsoUserInfo
	 * call overwrites it, and close() on any instance cancels the latest one.
	 */
	private static Subscription mSubscription;
	private Subscription mMobileAppSubscription;
	private Subscription mSnapShotSubscription;
	private String tokenFlag;

	public WelcomeModel(IWelcomePresenter welcomePresenter) {
		this.mIWelcomePresenter = welcomePresenter;
	}

	/**
	 * Unsubscribes each stored subscription that is non-null and still active, so a second call
	 * does nothing more; requests not kept in fields keep running.
	 */
	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		if (mMobileAppSubscription != null && !mMobileAppSubscription.isUnsubscribed()) {
			mMobileAppSubscription.unsubscribe();
		}
		if (mSnapShotSubscription != null && !mSnapShotSubscription.isUnsubscribed()) {
			mSnapShotSubscription.unsubscribe();
		}
	}

	/**
	 * 根据企业码获取主机，登录后获取用户信息
	 * 
	 * @param corpCode
	 *            企业码
	 * @param loginName
	 *            用户名
	 * @param passWord
	 *            密码
	 */
	public void getUserInfo(final String corpCode, final String loginName, final String passWord) {
		// The host name emitted here is never read below; this step only makes the session request
		// wait for it, and a failure here goes straight to onError.
		Observable<String> observable = NetUtil.getHostNameByCorpcode(corpCode);
		mSubscription = observable.compose(RxJavaUtil.<String>applySchedulers())
				.flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						// The session id is also discarded; the user-info request starts once this
						// emits.
						return SessionUtil.getSessionId(corpCode, loginName, passWord);
					}
				})
				.flatMap(new Func1<String, Observable<UserInfo>>() {
					@Override
					public Observable<UserInfo> call(String s) {
						UcService service = ServiceManager.getService(UcService.class);
						Observable<ResponseModel<UserInfo>> observable = service.getUserInfo();
						// Unwraps ResponseModel so only the UserInfo payload flows on to onNext.
						return observable.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError());
					}
				})
				.compose(RxJavaUtil.<UserInfo>applySchedulers())
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // The error code is compared as the string "20001"; on a match the
                        // credentials go to needModifyPwd instead of loginFailure.
                        if (String.valueOf(20001).equals(appErrorInfo.getErrorCode())) {
                            mIWelcomePresenter.needModifyPwd(corpCode,loginName,passWord);
                        } else {
                            String aesCode = "";
                            String data = appErrorInfo.getCause();
                            // The cause is AES-decoded only when it is non-empty, hex and longer
                            // than 4 characters; a 4-character hex cause such as "0a1b" leaves
                            // data as "".
                            if (StringUtils.isNotEmpty(data) && StringUtils.isHexString(data) && data.length() > 4) {
                                aesCode = AESUtil.decode(data);
                            }
                            appErrorInfo.setData(aesCode);
                            mIWelcomePresenter.loginFailure(appErrorInfo);
                        }
					}

					@Override
					public void onNext(UserInfo userInfo) {
						// The stored password is the DES-encrypted form made with a fixed key; the
						// SSO path has no password and never sets it.
						String desPassword= DesEncrypt.encrypt(passWord,"tbc");
						userInfo.setPassword(desPassword);
						userInfo.setLastLoginTime(new Date().getTime());
						//保存用户信息
						MainApplication.setUserInfo(userInfo);
						LoginLocalDataSource.saveUserInfo(userInfo);

						//更改自动登录标志
						LoginLocalDataSource.updateAutoLoginSp(true);
						// Success is reported before device registration starts, and the
						// registration result never reaches the presenter.
						mIWelcomePresenter.loginSuccess();
						//注册deviceToken
						registerMobileAppRel(setMobileInfo());
					}
				});

	}

	/**
	 * Same chain as getUserInfo but with a signed SSO session; every error goes to loginFailure
	 * without the 20001 check or the cause decoding.
	 */
	public void getSsoUserInfo(String corpCode, String loginName, String sign,Long timestamp) {
		Observable<String> observable = NetUtil.getHostNameByCorpcode(corpCode);
		mSubscription = observable.compose(RxJavaUtil.<String>applySchedulers())
				.flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						return SsoSessionUtil.getSessionId(corpCode, loginName, sign,timestamp);
					}
				})
				.flatMap(new Func1<String, Observable<UserInfo>>() {
					@Override
					public Observable<UserInfo> call(String s) {
						UcService service = ServiceManager.getService(UcService.class);
						Observable<ResponseModel<UserInfo>> observable = service.getUserInfo();
						return observable.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError());
					}
				})
				.compose(RxJavaUtil.<UserInfo>applySchedulers())
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mIWelcomePresenter.loginFailure(appErrorInfo);
					}

					@Override
					public void onNext(UserInfo userInfo) {
						userInfo.setLastLoginTime(new Date().getTime());
						//保存用户信息
						MainApplication.setUserInfo(userInfo);
						LoginLocalDataSource.saveUserInfo(userInfo);

						//更改自动登录标志
						LoginLocalDataSource.updateAutoLoginSp(true);
						mIWelcomePresenter.loginSuccess();
						//注册deviceToken
						registerMobileAppRel(setMobileInfo());
					}
				});

	}



	/**
	 * 注册移动端ID服务
	 */
	public void registerMobileAppRel(MobileAppRel mobileAppRel) {
		// The subscription is not stored, so close() cannot cancel it, and all three callbacks are
		// empty, so a failed registration goes unreported.
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<ResponseModel<Boolean>> observable = ucService.registerMobileAppRel(mobileAppRel);
		observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Boolean aBoolean) {

			}
		});
	}

	/**
	 * Reads MainApplication state at call time; both login paths call it only after
	 * MainApplication.setUserInfo, so the user id comes after the new user has been set.
	 */
	private MobileAppRel setMobileInfo() {
		tokenFlag = "umeng";

		MobileAppRel mobileAppRel = new MobileAppRel();
		mobileAppRel.setAppId("pengxin");
		mobileAppRel.setUserId(MainApplication.getUserId_2());
		mobileAppRel.setOsFlag("and");
		mobileAppRel.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
		mobileAppRel.setToken(MainApplication.device_token);
		mobileAppRel.setCorpCode(MainApplication.getCorpCode());
		return mobileAppRel;
	}

	/**
	 * 登录成功之后获取菜单配置信息
	 */
	public void getMobileAppList() {

		// Asks for the app list of the "ANDROID" platform.
		Observable<ResponseModel<List<MobileApp>>> observable = ServiceManager.getService(SquareService.class).listMobileApp("ANDROID");
		Observable<List<MobileApp>> listObservable = observable.compose(RxJavaUtil.<List<MobileApp>>applySchedulersAndHandleError());

		// The list is saved before the observer sees it, so an empty list is also written to local
		// storage before onNext reports it.
		mMobileAppSubscription = listObservable.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
			@Override
			public Observable<List<MobileApp>> call(List<MobileApp> mobileAppList) {
				//保存应用列表数据
				MobileAppUtil.saveMaterialInfo(mobileAppList);
				MobileAppLocalDataSource.saveMobileAppList(mobileAppList);

				return Observable.just(mobileAppList);
			}
		}).compose(RxJavaUtil.<List<MobileApp>>applySchedulers()).subscribe(new Observer<List<MobileApp>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<MobileApp> mobileAppList) {
						// An empty list is not an Rx error, but it is reported through the same
						// failure callback with a made-up error code.
						if (ListUtil.isEmptyList(mobileAppList)) {
							AppErrorInfo appErrorInfo = new AppErrorInfo();
							appErrorInfo.setErrorCode("data is null");
							appErrorInfo.setCause("应用列表数据为空");
							mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
						}

					}
				});

	}

	//加载快照信息
	private void loadInfoAfterLogin() {

		// The request body is a map with one key, "appCodes", holding the notice app codes.
		Map<String, List<String>> appCodesMap = new HashMap<String, List<String>>();

		appCodesMap.put("appCodes", NcUtil.getNoticeAppCodes());

		String accountId = MainApplication.getUserId_2();
		String platform = "PELVADOR";

		UcService service = ServiceManager.getService(UcService.class);
		Observable<ResponseModel<AppBaseInfo>> observable = service.loadInfoAfterLogin(platform, accountId, appCodesMap);

		mSnapShotSubscription = observable.compose(RxJavaUtil.<AppBaseInfo>applySchedulersAndHandleError())
				.subscribe(new Observer<AppBaseInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The flag is cleared before the failure is reported.
						MainApplication.setIsshowFuLiShe(false);
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
					}

					@Override
					public void onNext(AppBaseInfo appBaseInfo) {
						//h5域名信息
						if (appBaseInfo != null) {
							// The H5 protocol and snapshot flags are stored only when a non-null
							// AppBaseInfo arrives; a null result changes nothing and reports
							// nothing.
							MainApplication.setLinkHttps(appBaseInfo.getH5Protocol());

							//快照信息
							Map<String, Boolean> snapshotForbidMap = appBaseInfo.getSnapshotForbidMap();
							if (snapshotForbidMap != null) {
								for (Map.Entry<String, Boolean> entry : snapshotForbidMap.entrySet()) {
									// Each snapshot entry is saved under the key the server sent,
									// exactly as given.
									TbcSharedpreferences.save(entry.getKey(), entry.getValue());
								}
							}
						}
					}
				});
	}

	/**
	 * 登录成功获取功能设置
	 */
	private void loadFunctionSettings() {
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<ResponseModel<FunctionSetting>> observable = ucService.loadFunctionSetting();
		observable.compose(RxJavaUtil.<FunctionSetting>applySchedulersAndHandleError()).subscribe(new Observer<FunctionSetting>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Ranking is turned off on failure; a null setting in onNext leaves the previous
				// value unchanged.
				MainApplication.setIsShowRanking(false);
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
			}

			@Override
			public void onNext(FunctionSetting functionSetting) {
				if (functionSetting != null) {
					MainApplication.setIsShowRanking(functionSetting.isEnableAppRank());
				}
			}
		});
	}

	/**
	 * Chains three steps: startup-page ads, then the cloud setting for this app version, then
	 * saving that setting. An error at any step skips the rest and calls loadNecessaryDataFailed.
	 */
	public void loadNecessaryData() {
		UcService ucService = ServiceManager.getService(UcService.class);

		// 获取启动页的信息
		Observable<ResponseModel<List<PopularizeInfo>>> observable = ucService.listEnabledInfoByType("STARTUP_PAGE");
		Observable<List<PopularizeInfo>> listObservable = observable.compose(RxJavaUtil.<List<PopularizeInfo>>applySchedulersAndHandleError());
		// Maps to a null Void only to order the steps, so the ad handling runs purely for its side
		// effects. An empty list clears AD_IMG_URL but leaves the AD_* preferences from earlier
		// runs in place.
		listObservable.map(new Func1<List<PopularizeInfo>, Void>() {
			@Override
			public Void call(List<PopularizeInfo> popularizeInfolist) {
				if (popularizeInfolist != null && popularizeInfolist.size() > 0) {
					final PopularizeInfo info = popularizeInfolist.get(0);

					final String imgUrlStr = info.getImagePath() + "/" + info.getSubFileName2();
					AD_IMG_URL = imgUrlStr;
					TbcSharedpreferences.save("AD_IMG_URL", imgUrlStr);
					TbcSharedpreferences.save("AD_CONTENT_URL", info.getLinkUrl());
					TbcSharedpreferences.save("AD_CONTENT_TITLE", info.getLinkTitle());
					// The download runs on its own thread, so the chain goes on to the cloud
					// setting without waiting; MainApplication.isAdFileDownloadFinished shows
					// whether the download has ended.
					new Thread() {
						@Override
						public void run() {
							downloadStartUpImage(imgUrlStr);
						}
					}.start();
				} else {
					AD_IMG_URL = "";
				}
				return null;
			}
		}).flatMap(new Func1<Void, Observable<CloudSetting>>() {
			@Override
			public Observable<CloudSetting> call(Void aVoid) {

				UcService ucService = ServiceManager.getService(UcService.class);
				Observable<ResponseModel<CloudSetting>> observable = ucService.loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");
				return observable.compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError());
			}
		}).flatMap(new Func1<CloudSetting, Observable<CloudSetting>>() {
			@Override
			public Observable<CloudSetting> call(CloudSetting cloudSetting) {
				// A missing settingId is filled with the current user id. A null setting skips
				// this and is still passed to saveCloudSetting and on to the observer.
				if (cloudSetting != null && cloudSetting.getSettingId() == null) {
					cloudSetting.setSettingId(MainApplication.getUserId_2());
				}
				WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
				return Observable.just(cloudSetting);
			}
		}).compose(RxJavaUtil.<CloudSetting>applySchedulers()).subscribe(new Observer<CloudSetting>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mIWelcomePresenter.loadNecessaryDataFailed(appErrorInfo);
			}

			@Override
			public void onNext(CloudSetting cloudSetting) {
				// A null setting reports neither success nor failure, so the presenter hears
				// nothing.
				if (cloudSetting != null) {
					mIWelcomePresenter.loadNecessaryDataSuccess();
				}
			}
		});
	}

	/**
	 * Sets the finished flag to false while working. It becomes true again either after readAsFile
	 * finishes copying or in the catch, which also handles the non-200 case through the thrown
	 * RuntimeException.
	 */
	private void downloadStartUpImage(String imgUrl) {
		try {
			MainApplication.isAdFileDownloadFinished = false;
			URL url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, at 6000 ms.
			conn.setConnectTimeout(6 * 1000);
			if (conn.getResponseCode() == 200) {
				InputStream inSream = conn.getInputStream();
				// Always writes to the same welcome.jpg in the image cache directory, replacing
				// the previous image.
				File imageFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), "welcome.jpg");
				readAsFile(inSream, imageFile);
			} else {
				throw new RuntimeException("请求url失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			MainApplication.isAdFileDownloadFinished = true;
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, and only
	 * then marks the download finished.
	 */
	private void readAsFile(InputStream inSream, File file) throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
		MainApplication.isAdFileDownloadFinished = true;
	}

	/**
	 * Starts the three requests together with no order between them. Each reports its own failure,
	 * so loadUnnecessaryDataFailed may be called up to three times in one run.
	 */
	public void loadUnnecessaryData() {
		getMobileAppList();
		loadInfoAfterLogin();
		loadFunctionSettings();

	}
}
