/*
 * Backs a course detail screen by turning user actions and screen loads into ElsService requests,
 * then reporting each outcome to the ElsCourseDetailPresenter given at construction, mostly
 * through a paired success and failure callback. Each public method gets the service from
 * ServiceManager and uses RxJavaUtil to unwrap the ResponseModel payload, then subscribes at once,
 * so the work starts as soon as the method is called. Study records move both ways: the local
 * records are read and sent to syncForApp, and the server's reply is saved back to the local data
 * sources. The player load zips course info, course study record, sco info and sco study record
 * into a single ElsPlayerResult.
 */
package com.galmetra.android.defaults.els.model;

import android.app.Activity;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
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

/**
 * Sits between the presenter and the network and local stores. The mSubscription it assigns in
 * some methods is inherited from BaseMVPModel, because this class declares no such field.
 */
public class ElsCourseDetailModel extends BaseMVPModel {

    /**
     * This is the only receiver of results. It is set once in the constructor and never
     * null-checked, so it must be non-null by the time any request delivers a callback.
     */
    private ElsCourseDetailPresenter elsCourseDetailPresenter;

    public ElsCourseDetailModel(ElsCourseDetailPresenter elsCourseDetailPresenter) {
        this.elsCourseDetailPresenter = elsCourseDetailPresenter;
    }

    /**
     * Adds nothing to the base behaviour. Any teardown of mSubscription on detach is left to
     * BaseMVPModel.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * handleType is not read here beyond the request. It is passed back to the presenter with the
     * server's Boolean, so the presenter can tell which of the two actions finished. The
     * subscription is not kept in mSubscription.
     */
    public void collectionOrCancelCourse(String courseId, final String handleType){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.collectionOrCancelCourse(courseId, handleType);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.collectionOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsCourseDetailPresenter.collectionOrCancelCourseSuccess(aBoolean,handleType);
                    }
                });
    }

    public void commentCourse(String content, String courseId, final CommentConfig config){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The content is encoded before sending. The presenter is told on a non-null reply and on
        // a failure.
        Observable<ResponseModel<ElsCourseCommentReply>> observable = elsService.commentCourse(DecodeUtils.encodeMessage(content),courseId);
        // Assigning to the inherited mSubscription replaces whatever an earlier call stored there.
        // The same holds for replyCourse and getElsScoPlayerResult.
        mSubscription= observable.compose(RxJavaUtil.<ElsCourseCommentReply>applySchedulersAndHandleError()).
                subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        elsCourseDetailPresenter.addCommentOrReplyFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply elsCourseCommentReply) {
                        if (elsCourseCommentReply != null) {
                            elsCourseDetailPresenter.addCourseCommentSuccess(elsCourseCommentReply,config);
                        }
                    }
                });
    }

    /**
     * The reply is addressed by config.messageId, so config must be non-null before the request is
     * built. The same config object is handed back to the presenter on success, so it can place
     * the new reply.
     */
    public void replyCourse(String content,
                             final CommentConfig config,String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseCommentReply>> observable = elsService.replyCourse(DecodeUtils.encodeMessage(content),
                config.messageId,
                courseId);
        mSubscription= observable.compose(RxJavaUtil.<ElsCourseCommentReply>applySchedulersAndHandleError()).
                subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        elsCourseDetailPresenter.addCommentOrReplyFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply elsCourseCommentReply) {
                        if(elsCourseCommentReply != null) {
                            elsCourseDetailPresenter.addReplyCourseSuccess(elsCourseCommentReply,config);
                        }
                    }
                });
    }

    /**
     * Removes the course selection on the server. If the server reports success, the course is
     * fetched again, which also refreshes its local copy, and the result is shown to the presenter
     * as unchecked.
     */
    public void  removeSelectedCourse(final String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.removeSelectedCourse(courseId);
        observable
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .flatMap(new Func1<Boolean, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(Boolean isSuccess) {
                        // Only a true result chains into getCourseInfoObservable, which fetches
                        // the course and saves it locally.
                        return isSuccess ? getCourseInfoObservable(courseId) : null;
                    }
                })
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);

                        elsCourseDetailPresenter.removeSelectedCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        if (elsCourseInfo != null){
                            // The status is set to "UNCHECKED" before the presenter sees the
                            // course. This lets removal reuse the selectCourseSuccess path that
                            // selectCourse uses, but with the unselected state. A null course info
                            // produces no callback at all.
                            elsCourseInfo.setCourseStatus("UNCHECKED");
                            elsCourseDetailPresenter.selectCourseSuccess(elsCourseInfo);
                        }
                    }
                });

    }

    /**
     * Builds four separate streams for the player screen. Both study-record streams start from
     * getElsCourseStudyRecordObservable, so one call here sends two syncForApp requests that carry
     * the same client record.
     */
    public void getElsScoPlayerResult(String courseId,final String scoId){
        Observable<ElsCourseInfo> elsCourseInfoObservable = getCourseInfoObservable(courseId);
        Observable<ElsCourseStudyRecord> elsCourseStudyRecordObservable = getElsCourseStudyRecordObservable(courseId,scoId);
        Observable<ElsScoInfo> elsScoInfoObservable = getElsScoInfoObservable(courseId,scoId);
        Observable<ElsScoStudyRecord> elsScoStudyRecordObservable = getElsScoStudyRecordObservable(courseId,scoId);

        // zip emits once, after each of the four sources has emitted one item. A null emitted
        // through Observable.just(null) still counts as an item, so a missing sco or record yields
        // an ElsPlayerResult with a null field rather than no result. An error in any source ends
        // the stream in getElsPlayerResultFailed.
        mSubscription = Observable.zip(elsCourseInfoObservable,
                elsCourseStudyRecordObservable,
                elsScoInfoObservable,
                elsScoStudyRecordObservable,
                new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {
                    @Override
                    public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoInfo elsScoInfo, ElsScoStudyRecord elsScoStudyRecord) {
                        ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                        elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                        elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
                        elsPlayerResult.setElsScoInfo(elsScoInfo);
                        elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
                        return elsPlayerResult;
                    }
                })
                .compose(RxJavaUtil.<ElsPlayerResult>applySchedulers())
                .subscribe(new Observer<ElsPlayerResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        elsCourseDetailPresenter.getElsPlayerResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        elsCourseDetailPresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });


    }

    /**
     * Fetches one course by id. A non-null result is saved to ElsCourseLocalDataSource before it
     * is passed downstream, and a null result is passed on unchanged without being saved. The
     * request is made only when a caller subscribes to the returned stream.
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId){
        ElsService service = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> elsCourseInfoObservable = service.getCourseByIdForApp(courseId);
        return elsCourseInfoObservable
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        if(elsCourseInfo != null){
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        }
                        return Observable.just(elsCourseInfo);
                    }
                });
    }

    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId, final String scoId){
        //1.获取
        List<ElsCourseStudyRecord> records = new ArrayList<ElsCourseStudyRecord>();
        // When no local record exists, a fresh one is built for the current user with rate 0, time
        // 0 and no sco list. This way the server still receives an entry for this course.
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (courseStudyRecord == null){
            courseStudyRecord = new ElsCourseStudyRecord();
            courseStudyRecord.setCourseId(courseId);
            courseStudyRecord.setUserId(MainApplication.getUserId_2());
            courseStudyRecord.setScoStudyRecordList(null);
            courseStudyRecord.setStudyRate(0F);
            courseStudyRecord.setStudyTime(0L);
        }else {
            // An existing local record is sent with its locally stored sco records attached, so
            // the server gets the sco-level detail as well as the course totals.
            List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
            courseStudyRecord.setScoStudyRecordList(list);
        }
        records.add(courseStudyRecord);
        //2.服务器同步并更新本地
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Map<String, List<ElsCourseStudyRecord>> map = new HashMap<>();
        // The sync body is a map with a single key, "clientRecords", that holds a one-element
        // list.
        map.put("clientRecords", records);
        Observable<ResponseModel<List<ElsCourseStudyRecord>>> result = elsService.syncForApp(map,
                true,
                false,
                false);
        return result
                .compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
                    @Override
                    public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                        // Emits the first returned record whose course id equals courseId, after
                        // saving it locally. A null list, or a list with no match, emits null.
                        // courseId must be non-null because equals is called on it.
                        if (elsCourseStudyRecords != null){
                            for (int i = 0; i < elsCourseStudyRecords.size(); i ++){
                                ElsCourseStudyRecord elsCourseStudyRecord = elsCourseStudyRecords.get(i);
                                if(courseId.equals(elsCourseStudyRecord.getCourseId())){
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
     * Fetches the whole sco list of the course. A non-null list is saved locally before the
     * search, so the local copy is refreshed even when scoId is not in it.
     */
    private Observable<ElsScoInfo> getElsScoInfoObservable(final String courseId, final String scoId){
        ElsService service = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<ElsScoInfo>>> scoListObservable = service.getCourseScoList(courseId);
        return scoListObservable
                .compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
                    @Override
                    public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfos) {
                        if (elsScoInfos != null){
                            ElsCourseLocalDataSource.saveScoList(elsScoInfos);
                            for (int i = 0; i < elsScoInfos.size(); i ++ ){
                                ElsScoInfo elsScoInfo = elsScoInfos.get(i);
                                // The first sco with a matching id is emitted, and the loop ends
                                // there. scoId must be non-null because equals is called on it.
                                // With no match, null is emitted.
                                if (scoId.equals(elsScoInfo.getScoId())){
                                    return Observable.just(elsScoInfo);
                                }
                            }
                        }
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Takes the synced course record and pulls the sco record for scoId out of its list. It saves
     * the server's whole sco list along the way.
     */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(String courseId, final String scoId){
        return getElsCourseStudyRecordObservable(courseId,scoId)
                .flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
                    @Override
                    public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                        ElsScoStudyRecord scoStudyRecord = null;
                        if(elsCourseStudyRecord != null){
                            List<ElsScoStudyRecord> scoStudyRecordList = elsCourseStudyRecord.getScoStudyRecordList();
                            if(scoStudyRecordList != null){
                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoStudyRecordList);//保存sco学习记录
                                // The loop does not stop at a match, so the last record with a
                                // matching id wins. For example, with sco ids A, B, A in the list,
                                // the record at index 2 is chosen.
                                for(int i=0; i<scoStudyRecordList.size(); i++ ){
                                    ElsScoStudyRecord elsScoStudyRecord = scoStudyRecordList.get(i);
                                    if (scoId.equals(elsScoStudyRecord.getScoId())){
                                        scoStudyRecord = elsScoStudyRecord;
                                    }
                                }
                            }

                        }
                        // Falls back to the locally stored record for scoId when the course record
                        // was null, had no sco list, or held no match. That local lookup may also
                        // return null, which is emitted as is.
                        if(scoStudyRecord == null){
                            scoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                        }
                        return Observable.just(scoStudyRecord);
                    }
                });
    }

    /**
     * 申请报名
     * @param courseId 课程ID
     */
    public void applyCourse(final String courseId){
        Date startStudyTime = new Date();


        // The study window starts now and ends three calendar months later. Calendar.add clamps
        // the day of the month when the target month is shorter, so day 31 moves to day 30 in a
        // 30-day month three months ahead. Both bounds are sent as epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);
        Date endStudyTime = calendar.getTime();


        ElsService elsService = ServiceManager.getService(ElsService.class);
        getCourseInfoObservable(courseId);

        Observable<ResponseModel<Void>> observable = elsService.applyCourse(
                courseId,
                "noLimit",
                startStudyTime.getTime(),
                endStudyTime.getTime());
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).
                subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.applyCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        elsCourseDetailPresenter.applyCourseSuccess();
                    }
                });
    }

    /**
     * 选课
     * @param courseId 课程ID
     */
    public void  selectCourse(final String courseId){
        Date startStudyTime = new Date();


        // Uses the same three-month window as applyCourse, computed from the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);
        Date endStudyTime = calendar.getTime();


        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenPhoneCourseStudyRecord>> observable = elsService.selectCourse(courseId,startStudyTime.getTime(),endStudyTime.getTime());
        observable
                .compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {
                    // The study record returned by the selection is ignored. Once the selection
                    // succeeds, the course is fetched again, and saved locally, so the presenter
                    // receives current course info.
                    @Override
                    public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord elsCourseCategoryInfo) {
                        return getCourseInfoObservable(courseId);
                    }
                })
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        elsCourseDetailPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        // Unlike the removal path, the course is passed on without a null check
                        // and without changing its status.
                        elsCourseDetailPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }

    public void checkUserCanLoadCourse(String courseId, boolean checkUserCanLoadCourse) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The client info sent with the check carries the app's version name from AppInfoUtil and
        // the OS flag "and". courseId and the boolean argument are passed through unchanged.
        AppClientInfo clientInfo = new AppClientInfo();
        clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        clientInfo.setOsFlag("and");
        Observable<ResponseModel<ElsCourseVerification>> observable = elsService.checkUserCanLoadCourseForMobile(courseId,
                checkUserCanLoadCourse,clientInfo);
        observable.compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError()).
                subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        elsCourseDetailPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                    }
                });
    }

    /**
     * position and circlePosition are not sent to the server. They are only handed back on
     * success, so the presenter can find the item to remove. Only success reaches the presenter
     * from this request.
     */
    public void deleteDiscuss(String discussId, final int position, final int circlePosition) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Void>> observable = elsService.deleteDiscuss(discussId);
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).
                subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        elsCourseDetailPresenter.deleteReplySuccess(position,circlePosition);
                    }
                });
    }

    /**
     * Uses the same endpoint as getCourseInfoObservable but does not save the result locally. A
     * null course is passed to the presenter as is.
     */
    public void getCourseDetailsById(String courseId){
        ElsService elsService= ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> observable=elsService.getCourseByIdForApp(courseId);
        observable.compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.getCourseInfoFailed(appErrorInfo);
                    }
                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseDetailPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }

                });
    }

    /**
     * 同步课程
     */
    public  void syncSingleCourseStudyRecord(final int updateCount, final Activity activity, String courseId, final boolean complete, final boolean isFinish){
        //1.获取
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // Runs only when complete is false and the stored rate is exactly 100. getStudyRate
        // returns a boxed Float that is compared with the int 100, so a rate of 99.9 does not
        // qualify. The null check on the rate prevents an unboxing failure.
        if(!complete && courseStudyRecord != null && courseStudyRecord.getStudyRate()!= null && courseStudyRecord.getStudyRate() == 100){
            ElsScoPlayerModel.addCoinAmountInfo(courseId);
        }
        List<ElsCourseStudyRecord> records = new ArrayList<ElsCourseStudyRecord>();
        // The record is added even when it is null. The loop below then returns before any request
        // is sent, so a course with no local record, or with an empty course id, is not synced and
        // the presenter gets no callback.
        records.add(courseStudyRecord);

        //2.同步并更新本地
        if(records.size() >= 1){
            for(int i=0; i<records.size(); i ++){
                ElsCourseStudyRecord elsCourseStudyRecord = records.get(i);
                if (elsCourseStudyRecord == null || StringUtils.isEmpty(elsCourseStudyRecord.getCourseId())){
                    return;//如果course 记录或者courseId为null 不做同步直接返回
                }else {
                    // Attaches the locally stored sco records so the server receives the sco
                    // detail along with the course totals. This list replaces whatever list the
                    // record held before.
                    List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(elsCourseStudyRecord.getCourseId());
                    elsCourseStudyRecord.setScoStudyRecordList(list);
                }
            }
            ElsService elsService = ServiceManager.getService(ElsService.class);
            Map<String, List<ElsCourseStudyRecord>> map = new HashMap<>();
            map.put("clientRecords", records);
            // Uses the same sync call and the same three flags as
            // getElsCourseStudyRecordObservable.
            Observable<ResponseModel<List<ElsCourseStudyRecord>>> result = elsService.syncForApp(map, true, false, false);
            result.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                    .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
                        @Override
                        public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> courseStudyRecords) {
                            // This loop assumes the server returns a list. A null list throws
                            // here, inside map, and ends in onError.
                            for (int i = 0; i < courseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord elsMobileCourseStudyRecord = courseStudyRecords.get(i);
                                List<ElsScoStudyRecord> list = elsMobileCourseStudyRecord.getScoStudyRecordList();
                                if (list != null) {
                                    for (int j = 0; j < list.size(); j++) {
                                        ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = list.get(j);
                                        ElsScoStudyRecord localElsMobileCourseScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
                                        // A local total time takes priority over the server's
                                        // value when the local record has one. For example, a
                                        // local 300 and a server 120 give a saved value of 300.
                                        // When there is no local record or its time is null, the
                                        // server's value is kept.
                                        if (localElsMobileCourseScoStudyRecord != null) {
                                            Integer totalTime = localElsMobileCourseScoStudyRecord.getTotalTime();
                                            if (totalTime != null) {
                                                serveElsMobileCourseScoStudyRecord.setTotalTime(totalTime);
                                            }
                                        }
                                    }
                                    // The sco list is saved after the merge, so the merged total
                                    // times are what end up stored.
                                    ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(list);
                                }
                            }
                            // Every returned course record is saved, not only the one requested,
                            // and the same list is passed on to onNext.
                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(courseStudyRecords);
                            return courseStudyRecords;
                        }
                    })

                    .compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulers())
                    .subscribe(new Observer<List<ElsCourseStudyRecord>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            elsCourseDetailPresenter.changeChapterViewFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                        }

                        @Override
                        public void onNext(List<ElsCourseStudyRecord> records) {
                            // The success dialog needs all of the following: this is the first
                            // update (updateCount is 1), complete is true, the first returned
                            // record has a score, and activity is non-null. The next check adds
                            // two more conditions on the course.
                            if(updateCount == 1 && complete ){
                                if(ListUtil.isNotEmptyList(records) && records.get(0).getScore() != null && activity != null){
                                    // The cast requires activity to be an ElsDetailActivity
                                    // whenever the conditions above hold. Its mElsCourseInfo
                                    // decides whether the score step is "COURSE_COURSE_STUDY".
                                    ElsDetailActivity detailActivity = (ElsDetailActivity)activity;
                                    if(detailActivity.mElsCourseInfo != null &&  !StringUtils.isEmpty(detailActivity.mElsCourseInfo.getStepToGetScore()) && detailActivity.mElsCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")){
                                        // The dialog shows the first record's score, trans amount
                                        // and coin amount, with the "i know that" string as its
                                        // button label.
                                        final ElsSuccessDialog successDialog = new ElsSuccessDialog(activity,records.get(0).getScore(),records.get(0).getTransAmount(),records.get(0).getCoinAmount(),ResourcesUtils.getString(com.galmetra.android.defaults.R.string.i_know_that));
                                        successDialog.show();
                                        // The dialog's deleteTv only dismisses the dialog. Showing
                                        // it does not delay the presenter call below.
                                        successDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                successDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                            // This call runs on every successful sync, whether or not the dialog
                            // was shown. complete and isFinish are passed through unchanged.
                            elsCourseDetailPresenter.changeChapterViewSuccess(complete,isFinish);
                        }
                    });

        }
    }


    /**
     * 点赞取消点赞
     */
    public void praiseOrCancelCourse(String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.praiseOrCancelCourse(courseId);
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.praisedOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        elsCourseDetailPresenter.praisedOrCancelCourseSuccess(aBoolean);
                    }
                });
    }

    public void getProcessInstance(String lcms_course_manage, String lcms_course_apply, String id){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The three strings are passed to the service in the order given, and a non-null reply
        // reaches getProcessInstanceSuccess unchanged.
        Observable<ResponseModel<OpenProcessInstance>> observable = elsService.getProcessInstance(lcms_course_manage,lcms_course_apply,id);
        observable.compose(RxJavaUtil.<OpenProcessInstance>applySchedulersAndHandleError()).
                subscribe(new Observer<OpenProcessInstance>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseDetailPresenter.praisedOrCancelCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(OpenProcessInstance openProcessInstance) {
                        elsCourseDetailPresenter.getProcessInstanceSuccess(openProcessInstance);
                    }
                });
    }
}
