/*
 * Loads the data behind the course study screen from ElsService, saves parts of it to the local
 * data sources and passes results to the presenter. Each request goes through
 * RxJavaUtil.applySchedulersAndHandleError, which turns a ResponseModel stream into a stream of
 * its payload, and then usually through a flatMap that saves that payload locally. Public methods
 * either return such an Observable or subscribe on their own and report through the presenter's
 * success and failure callbacks. The chapter load and the player load join several requests with
 * zip. The presenter is then called once every part has arrived, and an error in any part goes to
 * the failure callback.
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
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.presenter.ElsDetailStudyPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * 学习详情页面Model
 */
public class ElsDetailStudyModel extends BaseMVPModel {

  /**
   * Receives every success and failure callback from this model. It is set only in the
   * constructor.
   */
  private ElsDetailStudyPresenter mElsDetailStudyPresenter;

  public ElsDetailStudyModel(ElsDetailStudyPresenter elsDetailStudyPresenter) {
    mElsDetailStudyPresenter = elsDetailStudyPresenter;
  }


  /**
   * Adds nothing to the base cleanup. The handle kept by getElsScoPlayerResult lives in the
   * inherited mSubscription field.
   */
  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * 获取课程信息
   *
   * @param courseId 课程id
   */
  public Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
    ElsService elsService = ServiceManager.getService(ElsService.class);
    Observable<ResponseModel<ElsCourseInfo>> observable = elsService.getCourseByIdForApp(courseId);

    return observable
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
          @Override
          public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {

            // A null payload is passed on without being saved, so subscribers must accept a null
            // course.
            if (elsCourseInfo != null) {
              ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
            }
            return Observable.just(elsCourseInfo);
          }
        });
  }

  /**
   * 获取课程的步骤和条目列表
   *
   * @param courseInfo 课程信息
   */
  public Observable<ElsCourseChapter> listStepAndItems(ElsCourseInfo courseInfo) {
    // courseInfo must be non-null, because its id is read as soon as the method is called.
    ElsService elsService = ServiceManager.getService(ElsService.class);
    Observable<ResponseModel<ElsCourseChapter>> observable = elsService
        .listCourseStepAndItems(courseInfo.getId());

    return observable.compose(RxJavaUtil.applySchedulersAndHandleError())
        .flatMap(new Func1<ElsCourseChapter, Observable<ElsCourseChapter>>() {
          @Override
          public Observable<ElsCourseChapter> call(ElsCourseChapter elsCourseChapter) {
            // Passes each chapter on unchanged. Unlike course info and the SCO list, chapters are
            // not cached locally.
            return Observable.just(elsCourseChapter);
          }
        });
  }


  /**
   * 获取sco列表的Observable
   *
   * @param courseId 课程ID
   * @return Observable
   */
  private Observable<List<ElsScoInfo>> getElsScoInfoObservable(String courseId) {
    ElsService elsService = ServiceManager.getService(ElsService.class);
    Observable<ResponseModel<List<ElsScoInfo>>> obReLiScoIn = elsService
        .getCourseScoList(courseId);

    return obReLiScoIn.compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
        new Func1<List<ElsScoInfo>, Observable<List<ElsScoInfo>>>() {
          @Override
          public Observable<List<ElsScoInfo>> call(List<ElsScoInfo> elsScoInfos) {
            // The SCO list is saved to ElsCourseLocalDataSource before it is emitted, the same way
            // loadCourseScoList saves it.
            if (elsScoInfos != null) {
              ElsCourseLocalDataSource.saveScoList(elsScoInfos);
            }
            return Observable.just(elsScoInfos);
          }
        });
  }

  /**
   * 获取完整的目录和SCO信息
   *
   * @param elsCourseInfo 课程信息
   * @param isDirectStart 是否直接开始学习第一个可以学习的SCO
   */
  public void getCompleteChapterAndScoInfo(final ElsCourseInfo elsCourseInfo,
      final boolean isDirectStart) {
    //获取步骤和条目列表
    Observable<ElsCourseChapter> stepAndItemsObservable = listStepAndItems(elsCourseInfo);

    //sco列表
    Observable<List<ElsScoInfo>> elsScoInfoObservable = getElsScoInfoObservable
        (elsCourseInfo.getId());

    //将操作转为一个Observable
    Observable<ElsCourseChapter> zip = Observable.zip(stepAndItemsObservable, elsScoInfoObservable,
        new Func2<ElsCourseChapter, List<ElsScoInfo>, ElsCourseChapter>() {
          @Override
          public ElsCourseChapter call(ElsCourseChapter chapter, List<ElsScoInfo> elsScoInfoList) {
            // zip pairs the chapter with the SCO list, and makeChapters builds the emitted chapter
            // from both plus the course info captured from the outer call.
            return ElsMobileUtil.makeChapters(chapter, elsCourseInfo, elsScoInfoList);
          }
        });

    Observer<ElsCourseChapter> observer = new Observer<ElsCourseChapter>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        mElsDetailStudyPresenter.listCourseStepAndItemsFailed(appErrorInfo);
      }

      @Override
      public void onNext(ElsCourseChapter elsCourseChapter) {
        System.out.println("==1ElsDetailStudyModel.onNext");
        mElsDetailStudyPresenter.listCourseStepAndItemsSuccess(elsCourseChapter, isDirectStart);
      }
    };

    // Subscribing here starts both requests. An error in either one reaches onError instead of
    // onNext, and the presenter gets listCourseStepAndItemsFailed.
    zip.compose(RxJavaUtil.applySchedulers())
        .subscribe(observer);

  }

  /**
   * 加载课前考试试卷
   */
  public void loadBeforeData(String courseOpenIn) {
    ElsService elsService = ServiceManager.getService(ElsService.class);
    Observable<ResponseModel<OpenCoursePaper>> openCourseExamObservable = elsService
        .loadPretestPaper(courseOpenIn);

    // The pretest paper is not cached locally. It goes straight to loadBeforeDataSuccess, and any
    // failure goes to loadBeforeDataFailed.
    openCourseExamObservable
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<OpenCoursePaper>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mElsDetailStudyPresenter.loadBeforeDataFailed(appErrorInfo);
          }

          @Override
          public void onNext(OpenCoursePaper openCoursePaper) {
            mElsDetailStudyPresenter.loadBeforeDataSuccess(openCoursePaper);
          }
        });
  }

  /**
   * Loads the exam paper for the course, passing the fixed string "examine_paper" with the id.
   * Success reaches loadDataSuccess, failure reaches loadDataAfterFailed, and nothing is stored
   * locally.
   */
  public void loadDataAfter(String courseId) {

    Observable<ResponseModel<OpenCoursePaper>> observable = ServiceManager
        .getService(ElsService.class).loadExamPaper(courseId, "examine_paper");
    observable.compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<OpenCoursePaper>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mElsDetailStudyPresenter.loadDataAfterFailed(appErrorInfo);
          }

          @Override
          public void onNext(OpenCoursePaper openCoursePaper) {
            mElsDetailStudyPresenter.loadDataSuccess(openCoursePaper);
          }
        });
  }


  /**
   * 获取课程下所有 sco
   *
   * @param courseId 课程id
   */
  public void loadCourseScoList(String courseId) {
    ElsService elsService = ServiceManager.getService(ElsService.class);
    Observable<ResponseModel<List<ElsScoInfo>>> observable = elsService
        .getCourseScoList(courseId);

    // The chain is subscribed below so the request is sent and the SCO list is saved.
    observable.compose(RxJavaUtil.applySchedulersAndHandleError())
        .flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
          @Override
          public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfos) {
            if (elsScoInfos != null) {
              // 保存 ELS 课程 SCO
              ElsCourseLocalDataSource.saveScoList(elsScoInfos);
            }

            // Emits a single null after saving, and no observer below reads the value.
            return Observable.just(null);
          }
        })
        .subscribe(new Observer<ElsScoInfo>() {
          @Override
          public void onCompleted() {
          }

          // Errors end here with no callback. The presenter is never told, and any SCO list saved
          // earlier stays as it was.
          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(ElsScoInfo elsScoInfo) {
          }
        });
  }

  /**
   * 获取课程学习记录并保存
   *
   * @param courseId 课程ID
   * @param scoId 课程scoID
   */
  private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(final String courseId,
      final String scoId) {

    // The local record is read when this method is called, not when the returned Observable is
    // subscribed. The upload therefore carries the state as it was at call time.
    List<ElsCourseStudyRecord> clientRecords = new ArrayList<>();//客户端未上传的课程学习记录
    ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource
        .getElsCourseStudyRecordByCourseId(courseId);

    // With no stored record, a fresh one is sent for the current user, with zero rate, zero time
    // and no SCO records. The server still receives an entry for this course.
    if (elsCourseStudyRecord == null) {
      elsCourseStudyRecord = new ElsCourseStudyRecord();
      elsCourseStudyRecord.setCourseId(courseId);
      elsCourseStudyRecord.setUserId(MainApplication.getUserId_2());
      elsCourseStudyRecord.setScoStudyRecordList(null);
      elsCourseStudyRecord.setStudyRate(0.0f);
      elsCourseStudyRecord.setStudyTime(0l);
    } else {
      // An existing record is sent together with all SCO study records stored locally for the same
      // course.
      List<ElsScoStudyRecord> scoStudyRecordList =
          ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
      elsCourseStudyRecord.setScoStudyRecordList(scoStudyRecordList);
    }

    clientRecords.add(elsCourseStudyRecord);
    ElsService elsService = ServiceManager.getService(ElsService.class);

    // The upload is a map that holds the single-element record list under the key clientRecords.
    Map<String, List<ElsCourseStudyRecord>> clientRecordsMap = new HashMap<>();
    clientRecordsMap.put("clientRecords", clientRecords);

    Observable<ResponseModel<List<ElsCourseStudyRecord>>> serverRecords = elsService
        .syncForApp(clientRecordsMap, true, false, false);
    return serverRecords.compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
        new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
          @Override
          public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
            // Only the first returned record whose course id matches is saved and emitted, and
            // records for other courses are ignored. If the list is null or nothing matches, a
            // single null is emitted instead.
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
   * 获取课程sco的学习记录
   *
   * @param courseId 课程ID
   * @param scoId 课程scoID
   */
  private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId,
      final String scoId) {

    // Builds a fresh course-record chain. getElsScoPlayerResult also builds one directly, so
    // syncForApp is invoked twice for each player load.
    return getElsCourseStudyRecordObservable(courseId, scoId)
        .flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
          @Override
          public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
            ElsScoStudyRecord elsScoStudyRecordResult = null;
            if (elsCourseStudyRecord != null) {
              List<ElsScoStudyRecord> elsScoStudyRecordList = elsCourseStudyRecord
                  .getScoStudyRecordList();
              if (elsScoStudyRecordList != null) {
                // The whole SCO record list from the server is saved locally before the search,
                // not just the requested SCO.
                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(elsScoStudyRecordList);

                // The loop has no break, so when several entries share scoId the last one wins.
                // For example, with entries A then B both matching, B is returned.
                for (int i = 0; i < elsScoStudyRecordList.size(); i++) {
                  ElsScoStudyRecord elsScoStudyRecord = elsScoStudyRecordList.get(i);
                  if (scoId.equals(elsScoStudyRecord.getScoId())) {
                    elsScoStudyRecordResult = elsScoStudyRecord;
                  }
                }
              }
            }

            // If the server gave no course record, no SCO list or no match, this falls back to the
            // locally stored record for scoId. Whatever that lookup returns is emitted as it is.
            if (elsScoStudyRecordResult == null) {
              elsScoStudyRecordResult = ElsScoStudyRecordLocalDataSource
                  .getElsScoStudyRecordById(scoId);
            }
            return Observable.just(elsScoStudyRecordResult);
          }
        });
  }


  /**
   * 获取播放器需要的数据
   *
   * @param courseId 课程ID
   * @param scoId 课程scoID
   */
  public void getElsScoPlayerResult(String courseId, String scoId) {

    Observable<ElsCourseInfo> elsCourseInfo = getCourseInfoObservable(courseId);
    Observable<ElsCourseStudyRecord> elsCourseStudyRecord = getElsCourseStudyRecordObservable(
        courseId, scoId);
    Observable<ElsScoStudyRecord> elsScoStudyRecord = getElsScoStudyRecordObservable(courseId,
        scoId);

    // zip waits for all three sources, so the player result is built only after the course info,
    // course record and SCO record have each emitted. Along the way the course info is also saved
    // locally by getCourseInfoObservable.
    Observable<ElsPlayerResult> observable = Observable.zip(elsCourseInfo, elsCourseStudyRecord,
        elsScoStudyRecord,
        new Func3<ElsCourseInfo, ElsCourseStudyRecord, ElsScoStudyRecord, ElsPlayerResult>() {
          @Override
          public ElsPlayerResult call(ElsCourseInfo elsCourseInfo,
              ElsCourseStudyRecord elsCourseStudyRecord,
              ElsScoStudyRecord elsScoStudyRecord) {

            ElsPlayerResult playerResult = new ElsPlayerResult();
            playerResult.setElsCourseInfo(elsCourseInfo);
            playerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
            playerResult.setElsScoStudyRecord(elsScoStudyRecord);
            return playerResult;
          }
        });

    // Only this load keeps its subscription, stored in the inherited mSubscription field. The
    // other subscriptions in this class are not kept.
    mSubscription = observable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<ElsPlayerResult>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mElsDetailStudyPresenter.getElsPlayerResultFailed(appErrorInfo);
          }

          @Override
          public void onNext(ElsPlayerResult elsPlayerResult) {
            mElsDetailStudyPresenter.getElsPlayerResultSuccess(elsPlayerResult);
          }
        });
  }

}
