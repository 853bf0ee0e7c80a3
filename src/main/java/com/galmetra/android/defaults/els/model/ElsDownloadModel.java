/*
 * Downloads an online course's outline, its course record and its resource (SCO) list through
 * ElsService, merges them and reports the outcome to ElsDownloadPresenter. Each request passes
 * through RxJavaUtil.applySchedulersAndHandleError, which turns a ResponseModel stream into a
 * stream of its payload. Observable.zip then waits for one value from every request before
 * merging, so an error in any request goes to the presenter's failure callback. makeChapters
 * reshapes the outline by course standard. The four single-resource standards get one synthesized
 * resource under the first chapter, mobile micro-courses get one virtual top chapter, and the
 * remaining standards have each child item linked to the SCO with the matching id. Fetched SCO
 * lists and, in getCompleteChapterInfo, the course record are also stored through
 * ElsCourseLocalDataSource.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsChapterAndScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsDownloadPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 *
 * <p className="detail">
 * 功能：线上学习资源下载 Model
 * </p>
 *
 */
public class ElsDownloadModel extends BaseMVPModel {

    /**
     * Receives every result and failure of this model; set once in the constructor and read from
     * the subscribers' callbacks.
     */
    private ElsDownloadPresenter elsDownloadPresenter;

    public ElsDownloadModel(ElsDownloadPresenter elsDownloadPresenter) {

        this.elsDownloadPresenter = elsDownloadPresenter;

    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }


    /**
     * 获取课程章节目录信息
     */
    public void getCompleteChapterInfo(final String courseId) {
        // All three requests use the same courseId, and each composed stream emits the unwrapped
        // payload type that the Func3 parameters below expect.
        ElsService service = ServiceManager.getService(ElsService.class);

        Observable<ResponseModel<ElsCourseInfo>> elsCourseInfoObservable = service
                .getCourseByIdForApp(courseId);
        Observable<ElsCourseInfo> courseInfocompose = elsCourseInfoObservable
                .compose(RxJavaUtil.<ElsCourseInfo> applySchedulersAndHandleError());

        Observable<ResponseModel<List<ElsScoInfo>>> scoListObservable = service
                .getCourseScoList(courseId);
        Observable<List<ElsScoInfo>> scoListcompose = scoListObservable
                .compose(RxJavaUtil.<List<ElsScoInfo>> applySchedulersAndHandleError());

        // 线上课程章节目录
        Observable<ResponseModel<ElsCourseChapter>> stepAndChapterObservable = service
                .listCourseStepAndItems(courseId);
        Observable<ElsCourseChapter> chapterCompose = stepAndChapterObservable
                .compose(RxJavaUtil.<ElsCourseChapter> applySchedulersAndHandleError());

        // zip combines the first value of each stream, so the merge runs only after all three
        // requests have answered; if any one fails, the chain ends in onError and the others'
        // results are not merged.
        Observable
                .zip(courseInfocompose,
                        scoListcompose,
                        chapterCompose,
                        new Func3<ElsCourseInfo, List<ElsScoInfo>, ElsCourseChapter, ElsChapterAndScoInfo>() {
                            @Override
                            public ElsChapterAndScoInfo call(ElsCourseInfo elsCourseInfo,
                                    List<ElsScoInfo> elsScoInfos, ElsCourseChapter elsCourseChapter) {
                                // Only ONESCREEN is special-cased here; ONLINEPACKAGE, ONLINEDOC
                                // and OLINEURL courses keep the SCO list exactly as the server
                                // sent it, even if it is null.
                                String courseStandard = elsCourseInfo.getCourseStandard();
                                // 单页面课程：以课程信息生成唯一的资源信息
                                if ("ONESCREEN".equals(courseStandard)) {
                                    ElsScoInfo elsScoInfo = new ElsScoInfo();
                                    // 单页面的资源ID 就是课程id
                                    elsScoInfo.setCourseId(elsCourseInfo.getId());
                                    elsScoInfo.setScoId(elsCourseInfo.getId());
                                    elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                                    // The synthesized entry is a leaf (isChapter false) with a
                                    // fixed show order of "1.0", since no fetched SCO supplies
                                    // these values for it.
                                    elsScoInfo.setShowOrder("1.0");
                                    elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                                    elsScoInfo.setIsChapter(false);
                                    // Reassigning the parameter only changes which list goes into
                                    // the merged result and the local store; the fetched list
                                    // object itself is not modified.
                                    elsScoInfos = new ArrayList<ElsScoInfo>();
                                    elsScoInfos.add(elsScoInfo);
                                }
                                ElsChapterAndScoInfo elsChapterAndScoInfo = new ElsChapterAndScoInfo();
                                elsChapterAndScoInfo.setElsCourseChapter(elsCourseChapter);
                                elsChapterAndScoInfo.setElsCourseInfo(elsCourseInfo);
                                elsChapterAndScoInfo.setElsScoInfoList(elsScoInfos);
                                return elsChapterAndScoInfo;
                            };
                        })
                .flatMap(new Func1<ElsChapterAndScoInfo, Observable<ElsChapterAndScoInfo>>() {
                    // The saves run only once all three requests have succeeded, and the merged
                    // value is re-emitted unchanged; the chapter outline is not stored here.
                    @Override
                    public Observable<ElsChapterAndScoInfo> call(
                            ElsChapterAndScoInfo elsChapterAndScoInfo) {
                        // 保存课程、资源信息
                        ElsCourseLocalDataSource
                                .saveElsCourseInfo(elsChapterAndScoInfo.getElsCourseInfo());
                        ElsCourseLocalDataSource
                                .saveScoList(elsChapterAndScoInfo.getElsScoInfoList());

                        return Observable.just(elsChapterAndScoInfo);
                    }
                }).compose(RxJavaUtil.<ElsChapterAndScoInfo> applySchedulers())
                .subscribe(new Observer<ElsChapterAndScoInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures of any request, of the merge or of the local saves all arrive here,
                    // converted to AppErrorInfo for the presenter.
                    @Override
                    public void onError(Throwable e) {
                        elsDownloadPresenter.getCourseAndScoInfoFailed(ThrowableUtil
                                .throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsChapterAndScoInfo chapterAndScoInfo) {

                    }
                });
    }

    /**
     * 获取章节目录信息
     */
    public Observable<ElsCourseChapter> listStepAndItems(ElsCourseInfo courseInfo) {
        // Only courseInfo.getId() is used; the flatMap re-emits each chapter unchanged, so the
        // returned stream carries the same values as the composed request.
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseChapter>> observable = elsService
                .listCourseStepAndItems(courseInfo.getId());
        return observable.compose(RxJavaUtil.<ElsCourseChapter> applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseChapter, Observable<ElsCourseChapter>>() {
                    @Override
                    public Observable<ElsCourseChapter> call(ElsCourseChapter elsCourseChapter) {
                        return Observable.just(elsCourseChapter);
                    }
                });
    }

    /**
     * 获取课程的资源列表 课程资源
     */
    private Observable<List<ElsScoInfo>> getElsScoInfoObservable(String courseId) {
        // A non-null SCO list is saved locally as a side effect while it passes through, before
        // any zip receives it; a null list is passed on without saving.
        ElsService service = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<ElsScoInfo>>> scoListObservable = service
                .getCourseScoList(courseId);
        return scoListObservable.compose(RxJavaUtil.<List<ElsScoInfo>> applySchedulersAndHandleError())
                .flatMap(new Func1<List<ElsScoInfo>, Observable<List<ElsScoInfo>>>() {
                    @Override
                    public Observable<List<ElsScoInfo>> call(List<ElsScoInfo> elsScoInfos) {
                        if (elsScoInfos != null) {
                            ElsCourseLocalDataSource.saveScoList(elsScoInfos);
                        }
                        return Observable.just(elsScoInfos);
                    }
                });
    }

    /**
     * 获取章节目录信息和课程资源信息
     */
    public void getCompleteChapterAndScoInfo(final ElsCourseInfo elsCourseInfo) {
        // Takes an already loaded ElsCourseInfo, so only the outline and the SCO list are
        // requested and the course record is not saved again.
        Observable<ElsCourseChapter> stepAndItemsObservable = listStepAndItems(elsCourseInfo);
        Observable<List<ElsScoInfo>> elsScoInfoObservable = getElsScoInfoObservable(elsCourseInfo
                .getId());
        Observable
                .zip(stepAndItemsObservable,
                        elsScoInfoObservable,
                        new Func2<ElsCourseChapter, List<ElsScoInfo>, ElsCourseChapter>() {
                            @Override
                            public ElsCourseChapter call(ElsCourseChapter elsCourseChapter,
                                    List<ElsScoInfo> elsScoInfos) {
                                // makeChapters mutates and returns the fetched chapter object, so
                                // courseChapter and elsCourseChapter are the same instance.
                                ElsCourseChapter courseChapter = makeChapters(elsCourseChapter,
                                        elsCourseInfo,
                                        elsScoInfos);
                                String courseStandard = elsCourseInfo.getCourseStandard();
                                // For the four single-resource standards the presenter gets only
                                // the SCO synthesized by makeChapters, whose scoId is the course
                                // id, instead of the server's list; e.g. an ONLINEDOC course with
                                // two fetched SCOs still reports a one-element list.
                                if ("ONESCREEN"
                                        .equals(courseStandard)
                                        || "ONLINEPACKAGE"
                                                .equals(courseStandard)
                                        || "ONLINEDOC"
                                                .equals(courseStandard)
                                        || "OLINEURL"
                                                .equals(courseStandard)) {
                                    List<ElsScoInfo> scoInfoList = new ArrayList<ElsScoInfo>();
                                    // This reads getScoInfo() from the only child of the first
                                    // chapter item, which holds the SCO built by makeChapters.
                                    scoInfoList.add(courseChapter.getItems().get(0).getChildren()
                                            .get(0).getScoInfo());
                                    courseChapter.setElsScoInfos(scoInfoList);
                                } else {
                                    // All other standards report the fetched list as is, in server
                                    // order.
                                    courseChapter.setElsScoInfos(elsScoInfos);
                                }
                                return courseChapter;
                            }
                        })
                .compose(RxJavaUtil.<ElsCourseChapter> applySchedulers())
                .subscribe(new Observer<ElsCourseChapter>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures of either request arrive here, and so do exceptions thrown inside
                    // the zip function, such as an empty outline reaching get(0) in makeChapters.
                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDownloadPresenter.listCourseStepAndItemsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseChapter elsCourseChapter) {
                        // The presenter receives the reshaped top-level items together with the
                        // SCO list chosen in the zip function.
                        elsDownloadPresenter
                                .getChapterAndScoInfoSuccess(elsCourseChapter.getItems(),
                                        elsCourseChapter.getElsScoInfos());

                    }
                });

    }

    // region 生成目录数据和资源数据
    private ElsCourseChapter makeChapters(ElsCourseChapter elsCourseChapter,
            ElsCourseInfo courseInfo, List<ElsScoInfo> elsScoInfos) {
        // Reshapes the outline in place and returns the same object. The if/else chooses a layout
        // by course standard. The later block links SCOs for every standard other than the four
        // single-resource ones, which includes MOBILEMICROCOURSE and any standard that neither
        // branch matches.
        String courseStandard = courseInfo.getCourseStandard();
        // 单页面、在线包、在线文档、在线链接课程
        if ("ONESCREEN".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)) {
            // Requires at least one top-level item, and only the first is used. Its existing
            // children are replaced by one synthesized item, while any further top-level items
            // stay as fetched.
            ElsCourseChapterItem chapterItem = elsCourseChapter.getItems().get(0);
            List<ElsCourseChapterItem> childItems = new ArrayList<ElsCourseChapterItem>();
            ElsCourseChapterItem scoItem = new ElsCourseChapterItem();
            scoItem.setResourceTitle(chapterItem.getResourceTitle());
            ElsScoInfo scoInfo = new ElsScoInfo();
            // The synthesized SCO takes its course id, scoId and video URL from the course and its
            // name from the first item's title; e.g. course id c1 with item title Intro yields
            // scoId c1 and scoName Intro.
            scoInfo.setCourseId(courseInfo.getId());
            scoInfo.setVideoUrl(courseInfo.getVideoUrl());
            scoInfo.setScoId(courseInfo.getId());
            scoInfo.setScoName(chapterItem.getResourceTitle());
            scoItem.setScoInfo(scoInfo);
            childItems.add(scoItem);
            chapterItem.setChildren(childItems);
        }
        // 移动微课
        else if ("MOBILEMICROCOURSE".equals(courseStandard)) {
            // Flattens one level: each fetched top-level item becomes a child of a single virtual
            // chapter named after the course. E.g. items A, B and C become one chapter with
            // children A, B and C, and the linking loop below then visits A, B and C but not their
            // own children.
            List<ElsCourseChapterItem> chapterList = elsCourseChapter.getItems();
            // 生成的章节目录
            List<ElsCourseChapterItem> finalChapterList = new ArrayList<ElsCourseChapterItem>();
            ElsCourseChapterItem virtualChapter = new ElsCourseChapterItem();
            virtualChapter.setResourceTitle(courseInfo.getCourseTitle());
            List<ElsCourseChapterItem> childItems = new ArrayList<ElsCourseChapterItem>();
            for (int i = 0; i < chapterList.size(); i++) {
                ElsCourseChapterItem chapterItem = chapterList.get(i);
                // Only this branch copies the completion status into the finish-status field of
                // each moved item.
                chapterItem.setFinishStatus(chapterItem.getCompletedStatus());
                childItems.add(chapterItem);
            }
            virtualChapter.setChildren(childItems);
            finalChapterList.add(virtualChapter);
            // 要返回的章节列表
            elsCourseChapter.setItems(finalChapterList);
        }

        // region 关联资源信息(课程路径和时长等)
        if (!"ONESCREEN".equals(courseStandard)
                && !"ONLINEPACKAGE".equals(courseStandard)
                && !"ONLINEDOC".equals(courseStandard)
                && !"OLINEURL".equals(courseStandard)) {
            // 关联
            List<ElsCourseChapterItem> chapterList = elsCourseChapter.getItems();
            // Links by id: each child gets the SCO whose scoId equals its resourceId, e.g. a child
            // with resourceId s2 and SCOs s1 and s2 gets s2. If several SCOs match, the last in
            // elsScoInfos wins; a child with no match keeps its current scoInfo. Every children
            // list, elsScoInfos and each scoId must be non-null, or this loop throws.
            for (int i = 0; i < chapterList.size(); i++) {
                ElsCourseChapterItem chapterItem = chapterList.get(i);
                List<ElsCourseChapterItem> children = chapterItem.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    ElsCourseChapterItem scoItem = children.get(j);
                    for (int k = 0; k < elsScoInfos.size(); k++) {
                        ElsScoInfo scoInfo = elsScoInfos.get(k);
                        if (scoInfo.getScoId().equals(scoItem.getResourceId())) {
                            scoItem.setScoInfo(scoInfo);
                        }
                    }
                }
            }
        }
        // endregion

        return elsCourseChapter;
    }
}
