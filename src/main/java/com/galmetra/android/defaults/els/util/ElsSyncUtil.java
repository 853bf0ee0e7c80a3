/*
 * Uploads local course study records, each with its sco records attached, through
 * ElsService.syncForApp, and writes the server's reply back to local storage. One method sends
 * every stored course; the other sends one course and may first add coins. In both, the compose
 * transformer turns the ResponseModel stream into the plain list that map receives. Map then keeps
 * local sco total times over the server's and saves the merged scos and courses. The subscriber
 * ignores every callback, so a failed sync only means no local write.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * els课程中心同步工具类
 *
 */
public class ElsSyncUtil {
    public static void syncAllCourseStudyRecord() {
        // Console trace of the sync run.
        System.out.println("-------------->Singlesync");
        List<ElsCourseStudyRecord> localCourseStudyRecords =
                ElsCourseStudyRecordLocalDataSource.getAllElsCourseStudyRecord();
        // With no stored course records no request is made.
        if(localCourseStudyRecords!=null&&localCourseStudyRecords.size()>=1){
            //----------------------合并sco的数据，获取完整的学习记录然后上传

            for(int i=0;i<localCourseStudyRecords.size();i++){
                ElsCourseStudyRecord elsCourseStudyRecord = localCourseStudyRecords.get(i);
                List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(elsCourseStudyRecord.getCourseId());
                // Each course carries its stored sco records, so one request uploads the full
                // progress.
                elsCourseStudyRecord.setScoStudyRecordList(list);
            }
            //---------------------同步
            ElsService elsService = ServiceManager.getService(ElsService.class);
            // The server reads the records under the key clientRecords.
            Map<String,List<ElsCourseStudyRecord>> recordsMap = new HashMap<>();
            recordsMap.put("clientRecords", localCourseStudyRecords);
            System.out.println("-------------->Allsync");
            // The three flags are passed as false, false, true here and as true, false, false in
            // the single-course sync. Their meaning belongs to ElsService.
            Observable<ResponseModel<List<ElsCourseStudyRecord>>> elsCourseStudyRecordsObservable =
                    elsService.syncForApp(recordsMap,false,false, true);
            elsCourseStudyRecordsObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                    .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
                        @Override
                        public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                            // Runs only on a successful reply; the server's records replace the
                            // local ones below.
                            for(int i=0;i<elsCourseStudyRecords.size();i++){
                                ElsCourseStudyRecord elsMobileCourseStudyRecord = elsCourseStudyRecords.get(i);
                                List<ElsScoStudyRecord> list = elsMobileCourseStudyRecord.getScoStudyRecordList();
                                //---------------合并sco总时长
                                for(int scoi=0;scoi<list.size();scoi++) {
                                    ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = list.get(scoi);
                                    // The local record is looked up by sco id to recover the
                                    // duration measured on this device.
                                    ElsScoStudyRecord localElsMobileCourseScoStudyRecord= ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
                                    if(localElsMobileCourseScoStudyRecord!=null){
                                        Integer duration =localElsMobileCourseScoStudyRecord.getTotalTime();
                                        // The server's total time is kept only when no local
                                        // record or no local total exists.
                                        if(duration!=null){
                                            serveElsMobileCourseScoStudyRecord.setTotalTime(duration);
                                        }
                                    }
                                }
                                // The sco records of each course are saved before the course
                                // records.
                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(list);
                            }
                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(elsCourseStudyRecords);
                            // The result is passed on, but the subscriber does nothing with it.
                            return elsCourseStudyRecords;
                        }
                    }).subscribe(new Observer<List<ElsCourseStudyRecord>>() {
                @Override
                public void onCompleted() {
                }

                // Errors are swallowed, and local records stay as they were because map never ran.
                @Override
                public void onError(Throwable e) {
                    //同步失败
                }

                @Override
                public void onNext(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                }
            });
        }
    }

    /**
     * The course record is read first; it is both checked for coins and uploaded.
     */
    public static void syncSingleCourseStudyRecord(Activity activity, String courseId,boolean iscomplete){
        System.out.println("-------------->singleSync");
        ElsCourseStudyRecord localCourseStudyRecord =ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // Coins are added only when the caller passes false and the stored rate is exactly 100.
        if(!iscomplete){
            if(localCourseStudyRecord!=null&&localCourseStudyRecord.getStudyRate()!=null&&localCourseStudyRecord.getStudyRate()==100){
                //增加金币

                ElsScoPlayerModel.addCoinAmountInfo(courseId);

            }
        }
        // The list always holds exactly one entry, which may be null. The loop below returns
        // before any request when that entry is null or has no course id.
        List<ElsCourseStudyRecord> localCourseStudyRecords=new ArrayList<>();
        localCourseStudyRecords.add(localCourseStudyRecord);
        if(localCourseStudyRecords.size()>=1){//至少有一条学习记录

            //----------------------合并sco的数据，获取完整的学习记录然后上传
            //查出此学习记录的sco学习记录
            for(int i=0;i<localCourseStudyRecords.size();i++){
                ElsCourseStudyRecord elsCourseStudyRecord = localCourseStudyRecords.get(i);
                // A missing record or course id stops the sync here, though any coins above were
                // already added.
                if(elsCourseStudyRecord==null||StringUtils.isEmpty(elsCourseStudyRecord.getCourseId())){
                    return;
                }
                // The stored sco records of the course are attached for upload.
                List<ElsScoStudyRecord> list = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(elsCourseStudyRecord.getCourseId());
                elsCourseStudyRecord.setScoStudyRecordList(list);
            }
            //---------------------同步

            ElsService elsService = ServiceManager.getService(ElsService.class);
            Map<String,List<ElsCourseStudyRecord>> recordsMap = new HashMap<>();
            recordsMap.put("clientRecords", localCourseStudyRecords);
            // Single-course call with flags true, false, false.
            Observable<ResponseModel<List<ElsCourseStudyRecord>>> elsCourseStudyRecordsObservable =
                    elsService.syncForApp(recordsMap,true,false,false);
            elsCourseStudyRecordsObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                    .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
                        @Override
                        public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                            for(int i=0;i<elsCourseStudyRecords.size();i++){
                                ElsCourseStudyRecord elsMobileCourseStudyRecord = elsCourseStudyRecords.get(i);
                                List<ElsScoStudyRecord> list = elsMobileCourseStudyRecord.getScoStudyRecordList();
                                //---------------合并sco总时长
                                for(int scoi=0;scoi<list.size();scoi++) {
                                    ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = list.get(scoi);
                                    // As in the full sync, the local total time overrides the
                                    // server's for any sco that has one.
                                    ElsScoStudyRecord localElsMobileCourseScoStudyRecord= ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
                                    if(localElsMobileCourseScoStudyRecord!=null){
                                        Integer duration =localElsMobileCourseScoStudyRecord.getTotalTime();
                                        if(duration!=null){
                                            serveElsMobileCourseScoStudyRecord.setTotalTime(duration);
                                        }
                                    }
                                }
                                // Merged sco records are saved for each returned course, then the
                                // course records.
                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(list);
                            }
                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(elsCourseStudyRecords);
                            return elsCourseStudyRecords;
                        }
                    }).subscribe(new Observer<List<ElsCourseStudyRecord>>() {
                @Override
                public void onCompleted() {
                }

                // Failures are ignored; nothing is written and nothing is retried here.
                @Override
                public void onError(Throwable e) {
                    //同步失败
                }

                @Override
                public void onNext(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
                }
            });
        }
    }
}
