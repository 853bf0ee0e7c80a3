/*
 * Fetches an online course's outline and SCO list, shapes them with ElsMobileUtil.makeChapters,
 * marks each child item with its local download status and then hands the result to
 * ElsDownloadNewPresenter. The two requests are joined with Observable.zip, so a failure in either
 * goes to the presenter's failure callback. On success the chapter goes to
 * GetDownoadScosAsyncTask, which reads the course's DmSco records through DmCourseLocalDataSource
 * in the background. Its onPostExecute copies each record's status onto the child item with the
 * same id and then calls the presenter's success callback. A non-null fetched SCO list is also
 * saved through ElsCourseLocalDataSource.
 */
package com.galmetra.android.defaults.els.model;

import android.os.AsyncTask;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsDownloadNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 *
 * <p className="detail">
 * 功能：线上学习资源下载 Model
 * </p>
 *
 */
public class ElsDownloadNewModel extends BaseMVPModel {

    /**
     * Target of every callback; read both by the Rx subscriber and by the AsyncTask, which reaches
     * it through the enclosing instance.
     */
    private ElsDownloadNewPresenter mElsDownloadNewPresenter;

    public ElsDownloadNewModel(ElsDownloadNewPresenter elsDownloadNewPresenter) {

        this.mElsDownloadNewPresenter = elsDownloadNewPresenter;

    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 获取章节目录信息
     */
    public Observable<ElsCourseChapter> listStepAndItems(ElsCourseInfo courseInfo) {
        // The flatMap re-emits each chapter unchanged, so this stream carries the same values as
        // the composed request.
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
        // A non-null SCO list is saved locally as it passes through; a null one is passed on
        // unsaved.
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
        // Captured as final so that the subscriber can hand it to the download-status lookup.
        final String courseId = elsCourseInfo.getId();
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
                                // 生成章节信息
                                ElsCourseChapter courseChapter = ElsMobileUtil.makeChapters(elsCourseChapter,
                                        elsCourseInfo,elsScoInfos);
                                String courseStandard = elsCourseInfo.getCourseStandard();
                                // For the four single-resource standards the presenter gets a
                                // one-element list holding the first top-level item's scoInfo, as
                                // left by ElsMobileUtil.makeChapters, in place of the fetched
                                // list.
                                if ("ONESCREEN"
                                        .equals(courseStandard)
                                        || "ONLINEPACKAGE"
                                        .equals(courseStandard)
                                        || "ONLINEDOC"
                                        .equals(courseStandard)
                                        || "OLINEURL"
                                        .equals(courseStandard)) {
                                    List<ElsScoInfo> scoInfoList = new ArrayList<ElsScoInfo>();
                                    scoInfoList.add(courseChapter.getItems().get(0).getScoInfo());
                                    courseChapter.setElsScoInfos(scoInfoList);
                                } else {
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

                    @Override
                    public void onError(Throwable e) {

                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mElsDownloadNewPresenter.listCourseStepAndItemsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseChapter elsCourseChapter) {
                        // A null chapter or null item list ends the flow here, and neither
                        // presenter callback is called.
                        if (elsCourseChapter != null && elsCourseChapter.getItems() != null) {
                            getElsChapterWithDownLoadStatus(elsCourseChapter,courseId);
                        }
                    }
                });

    }

    /**
     * 加载线上课程资源，获取课程资源的下载状态
     * @param elsCourseChapter 章节信息
     * @param courseId 课程id
     */
    private void getElsChapterWithDownLoadStatus( ElsCourseChapter elsCourseChapter, String courseId ) {
    	// Each call starts a new task: the chapter goes to the constructor, and the course id
    	// becomes params[0] in doInBackground.
    	new GetDownoadScosAsyncTask( elsCourseChapter ).execute(courseId);
    } 
    
    /**
     * A non-static inner class, so it holds the enclosing model and uses its presenter field;
     * onPostExecute modifies the received chapter object in place.
     */
    public class GetDownoadScosAsyncTask extends AsyncTask<String, Void, List<DmSco>> {

        private ElsCourseChapter elsCourseChapter;
        
		public GetDownoadScosAsyncTask( ElsCourseChapter elsCourseChapter) {
			this.elsCourseChapter = elsCourseChapter;
		}
        
		@Override
		protected List<DmSco> doInBackground(String... params) {
			String courseId = params[0];
			// Runs on AsyncTask's background thread, so the local store is not read on the main
			// thread.
			List<DmSco> dmScoList = DmCourseLocalDataSource.getDmScoSumByCourseId( courseId);
			return dmScoList;
		}
		
		@Override
		protected void onPostExecute(List<DmSco> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread; with a null result the chapter is left
			// unmarked and the presenter is not called.
			if( result != null ) {
	    		// 对比setDownloadStatus下载状态
	        	List<ElsCourseChapterItem> items = elsCourseChapter.getItems();
	    		for( int i=0; i< items.size(); i++ ) {
	    			ElsCourseChapterItem chapterItem = items.get(i);
	    			List<ElsCourseChapterItem> scoList = chapterItem.getChildren();
		    		for( int i1=0; i1< scoList.size(); i1++ ) {
		    			ElsCourseChapterItem scoItem = scoList.get(i1);
			    		// A child takes the status of the DmSco whose scoId equals its resourceId,
			    		// and the last match wins; unmatched children keep their current status.
			    		// Only children of top-level items are checked, and each children list
			    		// must be non-null. E.g. records for s1 and s3 mark children s1 and s3 and
			    		// leave s2 as it was.
			    		for( int j=0; j< result.size(); j++ ) {
			    			DmSco dmSco = result.get(j);
			    			if( dmSco.getScoId().equals(scoItem.getResourceId()) ) {
			    				scoItem.setDownloadStatus(dmSco.getStatus());
			    			}
			    		}  
		    		}
	    		}
	    		if( mElsDownloadNewPresenter != null ) {
	    			mElsDownloadNewPresenter.getChapterAndScoInfoSuccess( elsCourseChapter.getItems(),elsCourseChapter.getElsScoInfos() );
	    		}	        	
			}
		}
    }
}
