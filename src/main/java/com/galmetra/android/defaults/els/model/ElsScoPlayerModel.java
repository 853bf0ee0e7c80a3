/*
 * Loads what the SCO player needs for one course and one SCO by zipping four requests into one
 * ElsPlayerResult for the presenter: the course info, the synced course study record, the SCO
 * entry from the course's SCO list and the SCO's study record. Each request also writes what it
 * receives into the local data sources. The course study record is synced by uploading the stored
 * record, or a blank one, and taking the course's record from the reply. The SCO record chain runs
 * that same sync again and picks the SCO's entry from it. A separate static call reports a
 * finished course to the coin service.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func4;

/**
 * SCO播放Model: 用RxJava的zip操作符将课程、课程学习记录、SCO、SCO学习记录的请求合并为一个结果。
 */
public class ElsScoPlayerModel extends BaseMVPModel {
	/**
	 * Receives either the combined result or the converted error; set once in the constructor.
	 */
	private ElsScoPlayerPresenter mElsScoPlayerPresenter;
	
	public ElsScoPlayerModel(ElsScoPlayerPresenter elsScoPlayerPresenter) {
		mElsScoPlayerPresenter = elsScoPlayerPresenter;
	}

	/**
	 * The local reads in getElsCourseStudyRecordObservable run here while the observables are
	 * built, and they run twice because the SCO record chain builds its own copy of that sync.
	 */
	public void getElsScoPlayerResult(String courseId, String scoId){

		Observable<ElsCourseInfo> courseInfoObservable = getCourseInfoObservable(courseId);
		Observable<ElsCourseStudyRecord> elsCourseStudyRecordObservable = getElsCourseStudyRecordObservable(courseId, scoId);
		Observable<ElsScoInfo> elsScoInfoObservable = getElsScoInfoObservable(courseId, scoId);
		Observable<ElsScoStudyRecord> elsScoStudyRecordObservable = getElsScoStudyRecordObservable(courseId, scoId);

		// zip pairs one item from each source in order, and each source emits one item, so one
		// ElsPlayerResult results. If any source fails, zip ends in onError, so the presenter gets
		// either the result or an error. Null items are copied into the result unchanged.
		mSubscription = Observable.zip(courseInfoObservable, elsCourseStudyRecordObservable, elsScoInfoObservable, elsScoStudyRecordObservable,
				new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {
		            @Override
		            public ElsPlayerResult call(ElsCourseInfo elsCourseInfo,
								 ElsCourseStudyRecord elsCourseStudyRecord,
								 ElsScoInfo elsScoInfo,
								 ElsScoStudyRecord elsScoStudyRecord) {

						ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
						elsPlayerResult.setElsCourseInfo(elsCourseInfo);
						elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
						elsPlayerResult.setElsScoInfo(elsScoInfo);
						elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
						return elsPlayerResult;
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsPlayerResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mElsScoPlayerPresenter.getElsPlayerResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        mElsScoPlayerPresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });

	}

	/**
	 * The compose step unwraps the ResponseModel into its ElsCourseInfo payload. A non-null course
	 * is cached locally before being passed on, and a null payload goes on as null without
	 * caching.
	 */
	private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {

		ElsService service = ServiceManager.getService(ElsService.class);
		Observable<ResponseModel<ElsCourseInfo>> elsCourseInfoObservable = service.getCourseByIdForApp(courseId);
		return elsCourseInfoObservable.compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
				.flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
					@Override
					public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
						if (elsCourseInfo != null) {
							ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
						}
						return Observable.just(elsCourseInfo);
					}
				});
	}

	/**
	 * Fetches the course's whole SCO list and caches all of it, then emits only the entry matching
	 * scoId. scoId must not be null, because equals is called on it.
	 */
	private Observable<ElsScoInfo> getElsScoInfoObservable(final String courseId, final String scoId) {

		ElsService service = ServiceManager.getService(ElsService.class);
		Observable<ResponseModel<List<ElsScoInfo>>> scoListObservable = service.getCourseScoList(courseId);
		return scoListObservable.compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
				.flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
					@Override
					public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfos) {
						if (elsScoInfos != null) {
							ElsCourseLocalDataSource.saveScoList(elsScoInfos);
							for (int i = 0; i < elsScoInfos.size(); i++) {
								ElsScoInfo elsScoInfo = elsScoInfos.get(i);
								// The first match wins: with SCO ids "a", "b" and scoId "b", the
								// second entry is returned without looking further.
								if (scoId.equals(elsScoInfo.getScoId())) {
									return Observable.just(elsScoInfo);
								}
							}
						}
						// A null list or no match emits null instead of failing, so the zip still
						// completes with a null ElsScoInfo.
						return Observable.just(null);
					}
				});
	}

	private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, final String scoId) {
		List<ElsCourseStudyRecord> records = new ArrayList<>();
		// 获取本地存储的课程学习记录
		ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		// With no stored record, a blank one for the current user with zero rate and time is sent
		// instead, so the request always carries exactly one record.
		if (courseStudyRecord == null) {
			// 如果为空, 构建一个新的课程学习记录
			courseStudyRecord = new ElsCourseStudyRecord();
			courseStudyRecord.setCourseId(courseId);
			courseStudyRecord.setUserId(MainApplication.getUserId_2());
			courseStudyRecord.setScoStudyRecordList(null);
			courseStudyRecord.setStudyRate(0.0f);
			courseStudyRecord.setStudyTime(0);
		} else {
			// 如果不为空, 需要设置sco学习记录
			List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
			// Attaches every stored SCO record of the course, so the sync sends them with the
			// course record.
			courseStudyRecord.setScoStudyRecordList(list);
		}
		records.add(courseStudyRecord);
		ElsService elsService = ServiceManager.getService(ElsService.class);
		Map<String,List<ElsCourseStudyRecord>> map = new HashMap<String, List<ElsCourseStudyRecord>>();
		// The request body is a map with the single key "clientRecords" holding the one-element
		// list.
		map.put("clientRecords",records);
		Observable<ResponseModel<List<ElsCourseStudyRecord>>> result = elsService.syncForApp(map,true,false,false);
		return result.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
				.flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
					@Override
					public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
						if (elsCourseStudyRecords != null) {
							for (int i = 0; i < elsCourseStudyRecords.size(); i++) {
								ElsCourseStudyRecord elsCourseStudyRecord = elsCourseStudyRecords.get(i);
								// Only the record whose courseId matches is saved and emitted;
								// other records in the reply are ignored.
								if (courseId.equals(elsCourseStudyRecord.getCourseId())) {
									// 更新课程学习记录本地数据
									ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(elsCourseStudyRecord);
									return Observable.just(elsCourseStudyRecord);
								}
							}
						}
						// A null list or no matching course emits null, which the SCO record chain
						// treats as having no server record.
						return Observable.just(null);
					}
				});
	}

	/**
	 * Runs its own course record sync, saves that record's full SCO list locally, then searches
	 * the list for scoId.
	 */
	private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {
		return getElsCourseStudyRecordObservable(courseId, scoId)
				.flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
					@Override
					public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
						ElsScoStudyRecord result = null;
						if (elsCourseStudyRecord != null) {
							List<ElsScoStudyRecord> scoStudyRecordList = elsCourseStudyRecord.getScoStudyRecordList();
							if (scoStudyRecordList != null) {
								// 更新SCO学习记录数据
								ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoStudyRecordList);
								for (int i = 0; i < scoStudyRecordList.size(); i++) {
									ElsScoStudyRecord elsScoStudyRecord = scoStudyRecordList.get(i);
									// The loop has no break, so among entries sharing scoId the
									// last one is kept: for "x", "y", "x" the third is the result.
									if (scoId.equals(elsScoStudyRecord.getScoId())) {
										result = elsScoStudyRecord;
									}
								}
							}
						}
						// Falls back to the locally stored record when the course record was null,
						// had no SCO list or had no match. The result can still be null.
						if (result == null) {
							result = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
						}
						return Observable.just(result);
					}
				});
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * Static and tied to no presenter: it sends a coin request for the current user with a fixed
	 * app code and rule type, and subscribes once. onError does nothing and onNext only prints the
	 * Boolean, so the caller learns nothing of the outcome.
	 */
	public static void addCoinAmountInfo(String courseId){
		AddCoinAmount addCoinAmount = new  AddCoinAmount();
		addCoinAmount.setAccountId(MainApplication.getUserId_2());
		addCoinAmount.setAppCode("cloudstudy");
		addCoinAmount.setReferld(courseId);
		addCoinAmount.setRuleType("APP_COMPLETE_COURSE");
		ElsService elsService = ServiceManager.getService(ElsService.class);
		Observable<ResponseModel<Boolean>> observable = elsService.updateCoinAmount(addCoinAmount);
		observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Boolean aBoolean) {
				System.out.println(aBoolean);
			}
		});

	}

}
