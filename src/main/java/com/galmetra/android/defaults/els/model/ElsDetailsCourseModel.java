/*
 * Sends course actions for a course-details screen to ElsService and reports each outcome to the
 * presenter given at construction. Each public action builds a request, composes it with an
 * RxJavaUtil transformer, and calls a matching success or failed presenter method.
 * getElsScoPlayerResult combines four requests into one ElsPlayerResult: course info, course study
 * record, sco info and sco study record. Along the way it saves server data into the local data
 * sources. The study-record requests first read local records, send them in a sync call, and then
 * store what the server returns. addCoinAmountInfo is static and reports to no presenter.
 */
package com.galmetra.android.defaults.els.model;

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
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsDetailsCoursePresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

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

public class ElsDetailsCourseModel extends BaseMVPModel {

    /**
     * Receives the callbacks of every instance method and is set once, in the constructor.
     */
    private ElsDetailsCoursePresenter elsDetailsCoursePresenter;

    public ElsDetailsCourseModel(ElsDetailsCoursePresenter elsDetailsCoursePresenter) {
        this.elsDetailsCoursePresenter = elsDetailsCoursePresenter;
    }

    /**
     * Selects the course with a study window from now to three calendar months later, both sent as
     * epoch milliseconds. Calendar.add clamps the day, so a start on day 31 of a month whose third
     * following month has 30 days ends on day 30.
     */
    public void selectCourse(String courseId) {
        Date startStudyTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);

        Date endStudyTime = calendar.getTime();
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenPhoneCourseStudyRecord>> observable = elsService.selectCourse(courseId, startStudyTime.getTime(), endStudyTime.getTime());
        // The transformer turns the ResponseModel stream into a stream of the bare payload, so
        // onNext receives the OpenPhoneCourseStudyRecord itself. onCompleted is empty, so the
        // presenter hears only of the item or of the error.
        observable.compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure is converted to AppErrorInfo before it reaches the
                        // presenter, as in the other requests that report errors.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.selectCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
                        elsDetailsCoursePresenter.selectCourseSuccess(openPhoneCourseStudyRecord);
                    }
                });
    }

    /**
     * Removes the course from the selection and hands the server's Boolean to the presenter as
     * received.
     */
    public void removeSelectedCourse(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.removeSelectedCourse(courseId);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.removeSelectedCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsDetailsCoursePresenter.removeSelectedCourseSuccess(aBoolean);
                    }
                });
    }

    /**
     * Uses the same three-month window as selectCourse, computed afresh at call time, plus the
     * fixed "noLimit" argument. The Void payload carries no data, and applyCourseSuccess is called
     * from onNext, so it runs only if an item is emitted.
     */
    public void applyCourse(String courseId) {
        Date startStudyTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);

        Date endStudyTime = calendar.getTime();
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Void>> observable = elsService.applyCourse(courseId, "noLimit", startStudyTime.getTime(), endStudyTime.getTime());
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.applyCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        elsDetailsCoursePresenter.applyCourseSuccess();
                    }
                });
    }

    /**
     * Builds the data the player needs for one sco of a course. The four observables are only
     * assembled here and run when zip subscribes to them. Zip emits once every source has emitted
     * one item, and it goes to onError as soon as any source fails. The course study record
     * observable is built twice, once here and once inside getElsScoStudyRecordObservable, so two
     * sync requests are sent.
     */
    public void getElsScoPlayerResult(final String courseId, final String scoId) {
        Observable<ElsCourseInfo> elsCourseInfoObservable = getCourseInfoObservable(courseId);

        Observable<ElsCourseStudyRecord> elsCourseStudyRecordObservable = getElsCourseStudyRecordObservable(courseId, scoId);

        Observable<ElsScoInfo> elsScoInfoObservable = getElsScoInfoObservable(courseId, scoId);

        Observable<ElsScoStudyRecord> elsScoStudyRecordObservable = getElsScoStudyRecordObservable(courseId, scoId);

        // The subscription is kept in the inherited mSubscription field.
        mSubscription =
                Observable.zip(elsCourseInfoObservable, elsCourseStudyRecordObservable, elsScoInfoObservable, elsScoStudyRecordObservable, new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {
                    @Override
                    public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoInfo elsScoInfo, ElsScoStudyRecord elsScoStudyRecord) {
                        ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                        elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                        elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
                        elsPlayerResult.setElsScoInfo(elsScoInfo);
                        elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
                        return elsPlayerResult;
                    }
                }).compose(RxJavaUtil.<ElsPlayerResult>applySchedulers()).subscribe(new Observer<ElsPlayerResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        elsDetailsCoursePresenter.getElsPlayerResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        elsDetailsCoursePresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });
    }

    /**
     * Fetches course info and saves it through ElsCourseLocalDataSource when it is non-null. A
     * null payload is passed on unsaved as a null item.
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(final String courseId) {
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
     * Fetches the course's whole sco list, stores it locally, and emits the first entry whose
     * scoId equals the requested one. If the list is null or has no match, it emits null instead
     * of failing, so zip can still combine. scoId must be non-null, because equals is called on
     * it.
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
                                if (scoId.equals(elsScoInfo.getScoId())) {
                                    return Observable.just(elsScoInfo);
                                }
                            }
                        }

                        return Observable.just(null);
                    }
                });
    }

    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, final String scoId) {
        List<ElsCourseStudyRecord> records = new ArrayList<>();
        // With no local record, a blank one is built for the current user with zero study rate and
        // time and no sco list. Otherwise the locally stored sco records of the course are
        // attached to it before sending. In both cases exactly one record goes into the request.
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);

        if (courseStudyRecord == null) {
            courseStudyRecord = new ElsCourseStudyRecord();
            courseStudyRecord.setCourseId(courseId);
            courseStudyRecord.setUserId(MainApplication.getUserId_2());
            courseStudyRecord.setScoStudyRecordList(null);
            courseStudyRecord.setStudyRate(Float.valueOf(0));
            courseStudyRecord.setStudyTime(0L);
        } else {
            List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);

            courseStudyRecord.setScoStudyRecordList(list);
        }
        records.add(courseStudyRecord);
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The request body is a map with the single key "clientRecords", holding the one-record
        // list.
        Map<String, List<ElsCourseStudyRecord>> map = new HashMap<>();
        map.put("clientRecords", records);
        Observable<ResponseModel<List<ElsCourseStudyRecord>>> result = elsService.syncForApp(map, true, false, false);

        return result.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
                    @Override
                    public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                        // The first returned record with the same courseId is saved locally and
                        // emitted, and any later matches are ignored. A null list or no match
                        // emits null, and nothing is saved.
                        if (elsCourseStudyRecords != null) {
                            for (int i = 0; i < elsCourseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord elsCourseStudyRecord = elsCourseStudyRecords.get(i);
                                if (courseId.equals(elsCourseStudyRecord.getCourseId())) {
                                    ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(elsCourseStudyRecord);
                                    return Observable.just(elsCourseStudyRecord);
                                }
                            }
                        }

                        return Observable.just(null);
                    }
                });
    }

    /**
     * Derives the sco study record from its own course-record sync rather than from the stream
     * used in getElsScoPlayerResult, so it makes a separate network call.
     */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {
        return getElsCourseStudyRecordObservable(courseId, scoId)
                .flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
                    @Override
                    public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                        ElsScoStudyRecord result = null;
                        if (elsCourseStudyRecord != null) {
                            // The server's sco record list is saved locally as a whole before it
                            // is searched. The loop has no break, so when several entries share
                            // the scoId the last one wins.
                            List<ElsScoStudyRecord> scoStudyRecordList = elsCourseStudyRecord.getScoStudyRecordList();
                            if (scoStudyRecordList != null) {
                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoStudyRecordList);
                                for (int i = 0; i < scoStudyRecordList.size(); i++) {
                                    ElsScoStudyRecord elsScoStudyRecord = scoStudyRecordList.get(i);
                                    if (scoId.equals(elsScoStudyRecord.getScoId())) {
                                        result = elsScoStudyRecord;
                                    }
                                }
                            }
                        }

                        // Falls back to the local record looked up by scoId in three cases: the
                        // course record is null, it has no sco list, or the list lacks the sco.
                        // Whatever that lookup returns is emitted.
                        if (result == null) {
                            result = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                        }

                        return Observable.just(result);
                    }
                });
    }

    /**
     * Being static, this needs no model instance. It posts a coin request for the current user
     * tagged "els" and "APP_COMPLETE_COURSE", with courseId passed to setReferld. The observer
     * does nothing with the Boolean result or with an error, so callers get no feedback.
     */
    public static void addCoinAmountInfo(String courseId) {
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(MainApplication.getUserId_2());
        addCoinAmount.setAppCode("els");
        addCoinAmount.setReferld(courseId);
        addCoinAmount.setRuleType("APP_COMPLETE_COURSE");
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.updateCoinAmount(addCoinAmount);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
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
     * Passes courseId and handleType through unchanged. The server's Boolean goes to
     * collectionOrCancelCourseSuccess, and any failure goes to collectionOrCancelCourseFailed.
     */
    public void collectionOrCancelCourse(String courseId, String handleType) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.collectionOrCancelCourse(courseId, handleType);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.collectionOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsDetailsCoursePresenter.collectionOrCancelCourseSuccess(aBoolean);
                    }
                });
    }

    /**
     * Shares the course with the given text, with the client type fixed to "ANDROID_PHONE". The
     * Boolean result and any error reach the matching presenter methods.
     */
    public void shareCourseToWb(String courseId, String shareContent) {
        String clientType = "ANDROID_PHONE";
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.shareCourseToWb(courseId, shareContent, clientType);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.shareCourseToWbFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsDetailsCoursePresenter.shareCourseToWbSuccess(aBoolean);
                    }
                });
    }

    /**
     * Adds nothing to BaseMVPModel's detachModel.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
