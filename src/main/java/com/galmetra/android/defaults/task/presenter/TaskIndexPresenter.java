/*
 * Loads the five task sections of the my-tasks screen: surveys, online activities, road maps,
 * courses and exams. Each load subscribes to the matching model Observable through
 * RxJavaUtil.applySchedulersAndHandleError, which turns the response into the plain list the
 * observer receives. A non-empty list is shown, the empty layout is hidden, and one completion
 * flag goes to the view before it re-checks the all-completed layout. An empty list hides the
 * section and lets the view re-check its empty layout, while a failed request shows the error and
 * reports false. The five loads are independent, and each keeps its subscription in its own slot
 * of mSubscription.
 */
package com.galmetra.android.defaults.task.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.oem.util.OemUtil;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.task.model.TaskIndexModel;
import com.galmetra.android.defaults.task.view.TaskIndexView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Description:我的任务
 */
public class TaskIndexPresenter extends BaseMVPPresenter<TaskIndexView, TaskIndexModel>{

    public TaskIndexPresenter(TaskIndexView taskIndexView) {
       attachView(taskIndexView);
    }

    @Override
    protected TaskIndexModel initModel() {
        // Passes this presenter to the model, which stores it.
        return new TaskIndexModel(this);
    }

    //问卷调查
    public void getSurveyTaskList(){
        Observable<ResponseModel<List<SurveyInfo>>> observable = mModel.getSurveyTaskList();
        // Slot 0 holds the survey subscription and the other loads use slots 1 to 4, so starting
        // the same load again overwrites only its own slot.
        mSubscription[0] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<SurveyInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        // An error reports the section as not completed, so the view receives
                        // false for it.
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<SurveyInfo> surveyInfos) {
                        if (ListUtil.isNotEmptyList(surveyInfos)) {
                            mView.showSurveyTask(surveyInfos);
                            mView.hideEmptyLayout();

                            // A flag is added only for a non-empty list; the empty branch below
                            // adds none for this section.
                            mView.addModelCompletedStatus(isSurveyAllCompleted(surveyInfos));
                            // The all-completed check runs after the flag is added, so it includes
                            // this section's result.
                            mView.checkAndShowAllCompletedLayout();

                        }else {
                            mView.hideSurveyTask();
                            // The empty-layout check is called after the section has been hidden.
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Uses the status string sent with each survey, not the time-based state the list adapter
     * derives. ACCOMPLISH and ABOLISH both count as done, and the first other value, null
     * included, stops the loop with false. For statuses ACCOMPLISH then ENTER, the second entry
     * returns false.
     */
    private boolean isSurveyAllCompleted(List<SurveyInfo> surveyInfos) {
        boolean result = true;
        // On an empty list the loop does not run and the result stays true, though callers only
        // pass non-empty lists.
        for (int i = 0; i < surveyInfos.size(); i++) {
            SurveyInfo surveyInfo  = surveyInfos.get(i);
            String status = surveyInfo.getStatus();
            if(!"ACCOMPLISH".equals(status) && !"ABOLISH".equals(status)) {
                result = false;
                break;
            }
        }
        return result;
    }

    //在线活动
    public void getOemTaskList() {
        Observable<ResponseModel<List<OemInfo>>> observable = mModel.getOemTaskList();
        mSubscription[1] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<OemInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<OemInfo> oemInfos) {
                        if (ListUtil.isNotEmptyList(oemInfos)) {
                            mView.showOemTask(oemInfos);
                            mView.hideEmptyLayout();

                            mView.addModelCompletedStatus(isOemAllCompleted(oemInfos));
                            mView.checkAndShowAllCompletedLayout();

                        } else {
                            mView.hideOemTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * The status comes from OemUtil and is compared ignoring case, so finished or Accomplish also
     * count as done.
     */
    private boolean isOemAllCompleted(List<OemInfo> oemInfos) {
        boolean result = true;
        for(int i = 0; i < oemInfos.size(); i++) {
            OemInfo oemInfo  = oemInfos.get(i);
            String status = OemUtil.getOemStatus(oemInfo);
            if(!"FINISHED".equalsIgnoreCase(status) && !"ACCOMPLISH".equalsIgnoreCase(status)) {
                result = false;
                break;
            }
        }
        return result;
    }

    //路漫漫
    public void getMapTaskList() {
        Observable<ResponseModel<List<RoadMapProjectInfo>>> observable = mModel.getMapTaskList();
        mSubscription[2] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RoadMapProjectInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<RoadMapProjectInfo> mapInfoList) {
                        if (ListUtil.isNotEmptyList(mapInfoList)) {
                            mView.showMapTask(mapInfoList);
                            mView.hideEmptyLayout();

                            mView.addModelCompletedStatus(isMapAllCompleted(mapInfoList));
                            mView.checkAndShowAllCompletedLayout();

                        } else {
                            mView.hideMapTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Completion must be exactly the text 100, so a value such as 99 or 100.0 counts as
     * unfinished.
     */
    private boolean isMapAllCompleted(List<RoadMapProjectInfo> mapInfos) {
        boolean result = true;
        for(int i = 0; i < mapInfos.size(); i++) {
            RoadMapProjectInfo mapInfo  = mapInfos.get(i);
            if(!mapInfo.getComplete().equals("100")) {
                result = false;
                break;
            }
        }
        return result;
    }

    //课程
    public void getCourseTaskList() {
        Observable<ResponseModel<List<MyCourseStudy>>> observable = mModel.getCourseTaskList();
        mSubscription[3] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<MyCourseStudy>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<MyCourseStudy> courseStudyRecordList) {
                        if (ListUtil.isNotEmptyList(courseStudyRecordList)) {
                            mView.showCourseTask(courseStudyRecordList);
                            mView.hideEmptyLayout();

                            mView.addModelCompletedStatus(isCourseAllCompleted(courseStudyRecordList));
                            mView.checkAndShowAllCompletedLayout();

                        } else {
                            mView.hideCourseTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * The double rate is compared by value with 100, widened to 100.0, so 99.5 or any other value
     * leaves the course unfinished and returns false.
     */
    private boolean isCourseAllCompleted(List<MyCourseStudy> myCourseInfos) {
        boolean result = true;
        for(int i = 0; i < myCourseInfos.size(); i++) {
            MyCourseStudy myCourseInfo = myCourseInfos.get(i);//当前步骤完成进度
            double currentStepRate = myCourseInfo.getCurrentStepRate();
            if(100 != currentStepRate) {
                result = false;
                break;
            }
        }
        return result;
    }

    //考试
    public void getExamTaskList() {
        Observable<ResponseModel<List<ExamInfo>>> observable = mModel.getExamTaskList();
        mSubscription[4] = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<ExamInfo> examInfoList) {
                        if (ListUtil.isNotEmptyList(examInfoList)) {
                            mView.showExamTask(examInfoList);
                            mView.hideEmptyLayout();

                            mView.addModelCompletedStatus(isExamAllCompleted(examInfoList));
                            mView.checkAndShowAllCompletedLayout();

                        } else {
                            mView.hideExamTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * PASS, END and JUDGING all count as done, so an exam still being graded does not keep the
     * section incomplete; any other status, null included, returns false.
     */
    private boolean isExamAllCompleted(List<ExamInfo> examInfos) {
        boolean result = true;
        for(int i = 0; i < examInfos.size(); i++) {
            ExamInfo examInfo = examInfos.get(i);
            String status = examInfo.getStatus();
            if(!"PASS".equals(status) && !"END".equals(status) &&
                    !"JUDGING".equals(status)) {
                result = false;
                break;
            }
        }
        return result;
    }
}
