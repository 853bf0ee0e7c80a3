/*
 * Talks to the remote course service for a course detail presenter. Each public method builds an
 * RxJava request through ServiceManager and unwraps the ResponseModel with RxJavaUtil. It then
 * reports the outcome by calling the matching success or failure method on the presenter given to
 * the constructor. Several chains write what they fetch into local data sources, so course info,
 * SCO lists and study records are cached as a side effect. getElsScoPlayerResult zips four
 * requests into one ElsPlayerResult. syncSingleCourseStudyRecord sends locally stored course and
 * SCO records to the server and saves the reply, keeping local total times.
 */
package com.galmetra.android.defaults.els.model;

import android.app.Activity;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func4;

public class ElsDetailNewModel extends BaseMVPModel {

    /**
     * Every callback goes to this presenter and nothing here checks it for null, so it must be set
     * for as long as any request can still deliver a result.
     */
    private ElsDetailNewPresenter mElsDetailNewPresenter;

    public ElsDetailNewModel(ElsDetailNewPresenter elsDetailNewPresenter) {
        mElsDetailNewPresenter = elsDetailNewPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 根据云课堂id获取谘询课程详情
     */
    public void getCourseInfoById(String courseId) {

        // Unlike getCourseInfoObservable, this path does not write the fetched course into
        // ElsCourseLocalDataSource; the presenter gets the server value only.
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> observable = elsService.getCourseByIdForApp(courseId);
        observable.compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, whether from the network or from the response handling in
                        // RxJavaUtil, is converted to AppErrorInfo before it reaches the
                        // presenter.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailNewPresenter.getCourseInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        mElsDetailNewPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }
                });

    }

    /**
     * 报读课程
     */
    public void selectCourse(final String courseId) {
        // The study window runs from now to three calendar months later, and both ends are sent as
        // epoch milliseconds. For example, a start on 30 November ends on 28 or 29 February,
        // because Calendar.add clamps the day to the shorter month.
        Date startStudyTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);
        Date endStudyTime = calendar.getTime();

        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenPhoneCourseStudyRecord>> observable = elsService.selectCourse(courseId, startStudyTime.getTime(), endStudyTime.getTime());
        // A failure in either the enrolment request or the follow-up course fetch ends in
        // selectCourseFailed.
        observable.compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {

                    @Override
                    public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
                        // The enrolment record returned by the server is ignored. A successful
                        // enrolment triggers a fresh course fetch, which also refreshes the local
                        // course cache, and that course info is what the presenter receives.
                        return getCourseInfoObservable(courseId);
                    }
                }).compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mElsDetailNewPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        mElsDetailNewPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }

    /**
     * 取消已报读课程
     */
    public void removeSelectedCourse(final String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.removeSelectedCourse(courseId);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .flatMap(new Func1<Boolean, Observable< ElsCourseInfo >>() {
                    @Override
                    public Observable<ElsCourseInfo> call(Boolean openPhoneCourseStudyRecords) {
                        // When the server reports that the course was removed, the course is
                        // fetched again so the presenter receives current details.
                        return openPhoneCourseStudyRecords.booleanValue() ? getCourseInfoObservable(courseId) : null;
                    }
                }).compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailNewPresenter.removeSelectedCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        // The status is set to UNCHECKED on the fetched object before it is handed
                        // over, so the presenter sees the course as not enrolled whatever status
                        // the refetch carried.
                        if (elsCourseInfo != null) {
                            elsCourseInfo.setCourseStatus("UNCHECKED");
                            mElsDetailNewPresenter.removeSelectedCourseSuccess(elsCourseInfo);
                        }
                    }
                });
    }

    /**
     * 收藏课程或收藏取消
     */
    public void collectionOrCancelCourse(String courseId,final String handleType){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.collectionOrCancelCourse(courseId,handleType);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailNewPresenter.collectionOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // handleType is passed back unchanged so the presenter can tell a collect
                        // from a cancel; the Boolean is the server's own result.
                        mElsDetailNewPresenter.collectionOrCancelCourseSuccess(aBoolean,handleType);
                    }
                });
    }

    /**
     * 赞扬课程或取消赞扬
     */
    public void praiseOrCancelCourse(String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.praiseOrCancelCourse(courseId);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailNewPresenter.praisedOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only the server's Boolean is forwarded; the presenter receives no course
                        // id or previous praise state.
                        mElsDetailNewPresenter.praisedOrCancelCourseSuccess(aBoolean);
                    }
                });
    }

    /**
     * 获取ELS播放器数据信息
     *
     */
    public void getElsScoPlayerResult(final String courseId, final String scoId) {

        // Building these observables reads local study records at once, on the calling thread,
        // because getElsCourseStudyRecordObservable does that lookup before it returns.
        Observable<ElsCourseInfo> elsCourseInfoObservable = getCourseInfoObservable(courseId);
        // This observable and the one built on the SCO study record below each call
        // getElsCourseStudyRecordObservable. Each call issues its own syncForApp request, so one
        // player load sends the sync twice.
        Observable<ElsCourseStudyRecord> elsCourseStudyRecordObservable = getElsCourseStudyRecordObservable(courseId, scoId);
        Observable<ElsScoInfo> elsScoInfoObservable = getElsScoInfoObservable(courseId, scoId);
        Observable<ElsScoStudyRecord> elsScoStudyRecordObservable = getElsScoStudyRecordObservable(courseId, scoId);

        // zip emits a result only after each of the four sources has emitted, and an error from
        // any one of them goes to getElsPlayerResultFailed. The subscription is kept in the
        // inherited mSubscription, so a second call replaces the stored reference.
        mSubscription = Observable.zip(elsCourseInfoObservable, elsCourseStudyRecordObservable, elsScoInfoObservable, elsScoStudyRecordObservable, new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {

            @Override
            public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoInfo elsScoInfo, ElsScoStudyRecord elsScoStudyRecord) {
                // Any of the four parts may be null here, because the record and SCO lookups emit
                // null when nothing matches.
                ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
                elsPlayerResult.setElsScoInfo(elsScoInfo);
                elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);

                return elsPlayerResult;
            }
        }).compose(RxJavaUtil.<ElsPlayerResult>applySchedulers())
                .subscribe(new Observer<ElsPlayerResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mElsDetailNewPresenter.getElsPlayerResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        mElsDetailNewPresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });
    }

    /**
     * 根据云课堂id获取云课堂信息
     *
     * @param courseId 云课堂id
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> elsCourseInfoObservable = elsService.getCourseByIdForApp(courseId);

        // The fetched course is written to the local cache before it is passed on, so later local
        // reads see the latest server copy.
        return elsCourseInfoObservable.compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError()).flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {

            @Override
            public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                if (elsCourseInfo != null) {
                    ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                }
                // A null course is still emitted and is not cached, so a null body passes through
                // to the caller.
                return Observable.just(elsCourseInfo);
            }
        });
    }

    /**
     * Builds a one-entry sync payload from the local copy of the course's study record and returns
     * the server's record for the same course. The server's record is also saved locally. scoId is
     * not used in this method.
     */
    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, String scoId) {
        List<ElsCourseStudyRecord> clientRecords = new ArrayList<>();

        // 得到当前课程的学习信息
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (null == elsCourseStudyRecord) {
            // With no local record, a blank one for the current user with zero rate and zero time
            // is sent, so the server still receives an entry for this course.
            elsCourseStudyRecord = new ElsCourseStudyRecord();
            elsCourseStudyRecord.setCourseId(courseId);
            elsCourseStudyRecord.setUserId(MainApplication.getUserId_2());
            elsCourseStudyRecord.setScoStudyRecordList(null);
            elsCourseStudyRecord.setStudyRate(0.0f);
            elsCourseStudyRecord.setStudyTime(0L);
        } else {
            // 查询出该课程下所有Sco的学习信息
            List<ElsScoStudyRecord> serveElsScoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
            // A local course record is sent together with all locally stored SCO records of that
            // course.
            elsCourseStudyRecord.setScoStudyRecordList(serveElsScoStudyRecords);
        }
        // 待同步服务端的学习信息
        clientRecords.add(elsCourseStudyRecord);

        // 获取服务单的学习信息
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Map<String, List<ElsCourseStudyRecord>> clientRecordMap = new HashMap<>();
        // The request body is a map with a single "clientRecords" key holding the list; syncForApp
        // is called with the same flags as in syncSingleCourseStudyRecord.
        clientRecordMap.put("clientRecords", clientRecords);

        Observable<ResponseModel<List<ElsCourseStudyRecord>>> elsCourseStudyRecordListObservable = elsService.syncForApp(clientRecordMap, true, false, false);
        return elsCourseStudyRecordListObservable.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError()).flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
            @Override
            public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                if (elsCourseStudyRecords != null) {
                    for (int i = 0; i < elsCourseStudyRecords.size(); i++) {
                        ElsCourseStudyRecord elsCourseStudyRecord = elsCourseStudyRecords.get(i);
                        // courseId must be non-null here, or equals throws. The first server
                        // record with a matching course id is saved and emitted.
                        if (courseId.equals(elsCourseStudyRecord.getCourseId())) {
                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(elsCourseStudyRecord);

                            return Observable.just(elsCourseStudyRecord);
                        }
                    }
                }
                // Emitted when the server list is null or has no record for this course; zip then
                // places null in the player result.
                return Observable.just(null);
            }
        });
    }

    private Observable<ElsScoInfo> getElsScoInfoObservable(final String courseId, final String scoId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<ElsScoInfo>>> scoListObservable = elsService.getCourseScoList(courseId);
        return scoListObservable.compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError()).flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
            @Override
            public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfos) {
                if (elsScoInfos != null) {
                    // The whole SCO list is cached before the search, even when no entry matches
                    // scoId.
                    ElsCourseLocalDataSource.saveScoList(elsScoInfos);
                    for (int i = 0; i < elsScoInfos.size(); i++) {
                        ElsScoInfo elsScoInfo = elsScoInfos.get(i);
                        // scoId must be non-null, or equals throws inside the chain and the error
                        // reaches the subscriber.
                        if (scoId.equals(elsScoInfo.getScoId())) {
                            return Observable.just(elsScoInfo);
                        }
                    }
                }
                return Observable.just(null);
            }
        });
    }

    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(String courseId, final String scoId) {
        // Derives the SCO record from the server's course record. The loop does not stop at a
        // match, so if several entries share scoId the last one wins.
        return getElsCourseStudyRecordObservable(courseId, scoId).flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
            @Override
            public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                ElsScoStudyRecord elsScoStudyRecord = null;
                if (elsCourseStudyRecord != null) {
                    List<ElsScoStudyRecord> scoStudyRecordList = elsCourseStudyRecord.getScoStudyRecordList();
                    if (scoStudyRecordList != null) {
                        // The server's SCO list is saved locally before the search, so the
                        // fallback lookup below reads the freshly saved data.
                        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoStudyRecordList);
                        for (int i = 0; i < scoStudyRecordList.size(); i++) {
                            ElsScoStudyRecord current = scoStudyRecordList.get(i);
                            if (scoId.equals(current.getScoId())) {
                                elsScoStudyRecord = current;
                            }
                        }
                    }
                }
                if (elsScoStudyRecord == null) {
                    // When the server record holds no matching SCO, or no record came back, the
                    // locally stored SCO record is used, and it may also be null.
                    elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                }
                return Observable.just(elsScoStudyRecord);
            }
        });
    }

    /**
     * 同步单门课程学习记录
     */
    public void syncSingleCourseStudyRecord(final int updateCount, final Activity activity, final String courseId, final boolean complete, final boolean isFinish, final ElsCourseInfo courseInfo) {
        ElsCourseStudyRecord serveElsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // getStudyRate() is unboxed and compared with the int 100, so a stored rate of 100.0f
        // triggers the coin info call and 99.9f does not. This runs only when complete is false.
        if (!complete && serveElsCourseStudyRecord != null && serveElsCourseStudyRecord.getStudyRate() != null && serveElsCourseStudyRecord.getStudyRate() == 100) {
            ElsScoPlayerModel.addCoinAmountInfo(courseId);
        }
        List<ElsCourseStudyRecord> clientRecords = new ArrayList<>();
        // The list always holds exactly one entry, which may be null.
        clientRecords.add(serveElsCourseStudyRecord);
        if (clientRecords.size() < 1) return;
        for (int i = 0; i < clientRecords.size(); i++) {
            ElsCourseStudyRecord elsCourseStudyRecord = clientRecords.get(i);
            // A missing local record or an empty course id ends the method with no request sent
            // and no presenter callback.
            if (elsCourseStudyRecord == null || StringUtils.isEmpty(elsCourseStudyRecord.getCourseId())) {
                return;
            }
            List<ElsScoStudyRecord> serveElsMobileCourseScoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(elsCourseStudyRecord.getCourseId());
            // The local SCO records are attached so the server receives per-SCO progress along
            // with the course record.
            elsCourseStudyRecord.setScoStudyRecordList(serveElsMobileCourseScoStudyRecords);
        }
        final ElsService elsService = ServiceManager.getService(ElsService.class);

        // 获取服务单的学习信息
        Map<String, List<ElsCourseStudyRecord>> clientRecordMap = new HashMap<>();
        clientRecordMap.put("clientRecords", clientRecords);
        // This is the same sync call used when loading the player, with the same flags.
        Observable<ResponseModel<List<ElsCourseStudyRecord>>> observable = elsService.syncForApp(clientRecordMap, true, false, false);
        observable.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {

                    @Override
                    public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> clientRecords) {
                        // For each SCO the server returned, a non-null total time stored locally
                        // replaces the server's value before saving. For example, with 120 from
                        // the server and 300 locally, 300 is saved and emitted; with no local
                        // record or a null local time, 120 stays.
                        for (int i = 0; i < clientRecords.size(); i++) {
                            ElsCourseStudyRecord elsMobileCourseStudyRecord = clientRecords.get(i);
                            List<ElsScoStudyRecord> elsMobileCourseScoStudyRecords = elsMobileCourseStudyRecord.getScoStudyRecordList();
                            if (elsMobileCourseScoStudyRecords != null) {
                                for (int j = 0; j < elsMobileCourseScoStudyRecords.size(); j++) {
                                    ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = elsMobileCourseScoStudyRecords.get(j);
                                    ElsScoStudyRecord localElsMobileCourseScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
                                    if (localElsMobileCourseScoStudyRecord != null) {
                                        Integer totalTime = localElsMobileCourseScoStudyRecord.getTotalTime();
                                        if (totalTime != null) {
                                            serveElsMobileCourseScoStudyRecord.setTotalTime(totalTime);
                                        }
                                    }
                                }
                                // Each course's merged SCO list is saved before the course records
                                // themselves.
                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(elsMobileCourseScoStudyRecords);
                            }
                        }

                        // The course records are saved after all SCO lists, and the same list is
                        // then emitted to the subscriber.
                        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(clientRecords);
                        return clientRecords;
                    }
                }).compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulers())
                .subscribe(new Observer<List<ElsCourseStudyRecord>>() {

                    @Override
                    public void onCompleted() {}

                    // A sync failure is passed to the presenter; changeChapterViewSuccess runs only
                    // after a successful sync.
                    @Override
                    public void onError(Throwable e) {
                        mElsDetailNewPresenter.changeChapterViewFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<ElsCourseStudyRecord> clientRecords) {
                        // The reward dialog appears only on the first update of a completed
                        // course. The first returned record must carry a score, activity and
                        // courseInfo must be present, and the course's scoring step must be
                        // COURSE_COURSE_STUDY.
                        if (updateCount == 1 && complete && ListUtil.isNotEmptyList(clientRecords) && clientRecords.get(0).getScore() != null &&
                            activity != null && courseInfo != null && StringUtils.isNotEmpty(courseInfo.getStepToGetScore()) &&
                            courseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")) {

                            final ElsSuccessDialog elsSuccessDialog = new ElsSuccessDialog(activity,
                                    clientRecords.get(0).getScore(), clientRecords.get(0).getTransAmount(), clientRecords.get(0).getCoinAmount(), ResourcesUtils.getString(com.galmetra.android.defaults.R.string.i_know_that));
                            elsSuccessDialog.show();
                            // The dialog's delete control only dismisses it; no presenter method
                            // is called from the dialog.
                            elsSuccessDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    elsSuccessDialog.dismiss();
                                }
                            });
                        }
                        // Called after every successful sync, whether or not the dialog was shown,
                        // with the complete and isFinish flags exactly as passed in.
                        mElsDetailNewPresenter.changeChapterViewSuccess(complete, isFinish);
                    }
                });
    }

    public void checkCourseIfLimited(final String courseId) {

        AppClientInfo clientInfo = new AppClientInfo();
        // The client description sent with the check is the app's version name and the fixed OS
        // flag "and".
        clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        clientInfo.setOsFlag("and");

        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseVerification>> observable = elsService.checkUserCanLoadCourseForMobile(courseId, false,clientInfo);
        observable.compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDetailNewPresenter.checkCourseIfLimitedFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // The returned ElsCourseVerification is not inspected; success means only
                        // that the request finished without an error, and the presenter gets back
                        // just the course id.
                        mElsDetailNewPresenter.checkCourseIfLimitedSuccess(courseId);
                    }
                });
    }

}
