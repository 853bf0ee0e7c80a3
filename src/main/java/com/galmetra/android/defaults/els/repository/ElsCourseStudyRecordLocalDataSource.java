/*
 * Static helpers that store, load and delete per-course study records keyed by course id, each
 * call getting its DAO from DaoUtil. Saving a record whose course id already exists replaces it.
 * ElsCourseLocalDataSource.deleteElsCourseInfo calls deleteElsCourseStudyRecord to remove the
 * record together with its course.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecordDao;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ElsCourseStudyRecordLocalDataSource {

    public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {

        ElsCourseStudyRecordDao elsCourseStudyRecordDao = (ElsCourseStudyRecordDao) DaoUtil
                .getDao(ElsCourseStudyRecord.class);

        // The course id is the primary key, so there is at most one record per course; null comes
        // back when none is stored.
        return elsCourseStudyRecordDao.load(courseId);

    }

    public static void deleteElsCourseStudyRecord(String courseId) {
        ElsCourseStudyRecordDao elsCourseStudyRecordDao = (ElsCourseStudyRecordDao) DaoUtil
                .getDao(ElsCourseStudyRecord.class);
        elsCourseStudyRecordDao.deleteByKey(courseId);
    }

    public static void saveElsCourseStudyRecord(ElsCourseStudyRecord elsCourseStudyRecord) {
        ElsCourseStudyRecordDao elsCourseStudyRecordDao = (ElsCourseStudyRecordDao) DaoUtil
                .getDao(ElsCourseStudyRecord.class);
        elsCourseStudyRecordDao.insertOrReplace(elsCourseStudyRecord);
    }

    public static void saveElsCourseStudyRecordList(List<ElsCourseStudyRecord> mElsCourseStudyRecordList) {
        if (ListUtil.isNotEmptyList(mElsCourseStudyRecordList)) {
            ElsCourseStudyRecordDao elsCourseStudyRecordDao = (ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class);
            // Every record is inserted or replaced inside one transaction.
            elsCourseStudyRecordDao.insertOrReplaceInTx(mElsCourseStudyRecordList);
        }

    }

    public static List<ElsCourseStudyRecord>  getAllElsCourseStudyRecord() {
        ElsCourseStudyRecordDao elsCourseStudyRecordDao =  (ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class);
        return elsCourseStudyRecordDao.loadAll();

    }

}
