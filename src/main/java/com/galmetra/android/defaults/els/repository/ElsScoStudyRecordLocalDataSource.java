/*
 * Static helpers for SCO study records: single and batch insert-or-replace, lookup by SCO session
 * id, listing by course, and two raw SQL deletes that ElsCourseLocalDataSource runs when a course
 * is removed. The deletes go through the DAO session's database instead of entity calls, so each
 * removes every matching row in one statement without loading the rows first.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecordDao;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ElsScoStudyRecordLocalDataSource {

    public static ElsScoStudyRecord getElsScoStudyRecordById(String scoSessionId) {

        ElsScoStudyRecordDao elsScoStudyRecordDao = (ElsScoStudyRecordDao) DaoUtil
                .getDao(ElsScoStudyRecord.class);

        // Keyed by the SCO session id, not the SCO id or course id; returns null if no record has
        // that key.
        return elsScoStudyRecordDao.load(scoSessionId);

    }

    public static void saveElsScoStudyRecord(ElsScoStudyRecord elsScoStudyRecord) {
        ElsScoStudyRecordDao elsScoStudyRecordDao = (ElsScoStudyRecordDao) DaoUtil
                .getDao(ElsScoStudyRecord.class);
        elsScoStudyRecordDao.insertOrReplace(elsScoStudyRecord);
    }

    public static void saveElsScoStudyRecordList(List<ElsScoStudyRecord> mElsScoStudyRecordList) {
        if (ListUtil.isNotEmptyList(mElsScoStudyRecordList)) {
            ElsScoStudyRecordDao elsScoStudyRecordDao = (ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class);
            elsScoStudyRecordDao.insertOrReplaceInTx(mElsScoStudyRecordList);
        }
    }

    /**
     * 删除课程时 删除ElsScoStudyRecord表中关于这堂课的所有记录
     * @param courseId 当前课程ID
     */
    public static void delElsScoStudyRecordsByCourseId(String courseId) {
        ElsScoStudyRecordDao elsScoStudyRecordDao = (ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class);
        String sql = "delete from ELS_SCO_STUDY_RECORD where COURSE_ID = ? ";
        String[] bindArgs = {courseId};
        // The course id is passed as a bound argument and not concatenated into the SQL text, so
        // characters in the id cannot alter the statement.
        elsScoStudyRecordDao.getSession().getDatabase().execSQL(sql, bindArgs);
    }

    /**
     * 删除课程时 删除ElsScoInfo表中关于这堂课的所有记录
     * @param courseId 当前课程ID
     */
    public static void delElsScoInfoByCourseId(String courseId) {
        // Only the session's database is needed here, so the study-record DAO is enough to reach
        // ELS_SCO_INFO, a table it does not map.
        ElsScoStudyRecordDao elsScoStudyRecordDao =  (ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class);
        String sql = "delete from ELS_SCO_INFO where COURSE_ID = ? ";
        String[] bindArgs = {courseId};
        elsScoStudyRecordDao.getSession().getDatabase().execSQL(sql, bindArgs);
    }

    public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
        ElsScoStudyRecordDao elsScoStudyRecordDao =  (ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class);
        List<ElsScoStudyRecord> list = elsScoStudyRecordDao.queryBuilder().where(ElsScoStudyRecordDao.Properties.CourseId.eq(courseId)).list();
        return list;
    }
}
