/*
 * Static helpers that read, write and delete downloaded course rows and their SCO rows in the
 * local database, each call fetching its DAO from DaoUtil by entity class. Saves use
 * insert-or-replace keyed on the primary key, so saving an existing id overwrites that row instead
 * of adding a second one. Deleting a course also clears its course study record, SCO rows and SCO
 * study records through the two sibling data sources.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ElsCourseLocalDataSource {

    public static void saveElsCourseInfoList(List<ElsCourseInfo> elsCourseInfoList) {
        // A list that ListUtil.isNotEmptyList rejects is skipped, so no DAO is fetched and nothing
        // is written; otherwise all rows are written in one transaction.
        if (ListUtil.isNotEmptyList(elsCourseInfoList)) {
            ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
            elsCourseInfoDao.insertOrReplaceInTx(elsCourseInfoList);
        }
    }

    public static void saveElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
        elsCourseInfoDao.insertOrReplace(elsCourseInfo);
    }

    public static List<ElsCourseInfo> getAllDownloadCourse() {

        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);

        return elsCourseInfoDao.loadAll();
    }

    public static void deleteElsCourseInfo(String courseId) {

        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
        // The course row goes first, then its dependents keyed by the same course id; each step is
        // a separate write, so an exception partway leaves the later tables as they were.
        elsCourseInfoDao.deleteByKey(courseId);
        ElsCourseStudyRecordLocalDataSource.deleteElsCourseStudyRecord(courseId);
        ElsScoStudyRecordLocalDataSource.delElsScoInfoByCourseId(courseId);
        ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(courseId);
    }

    public static ElsCourseInfo getElsCourseInfoById(String courseId) {

        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);

        // Returns null when no course with this id is stored.
        return elsCourseInfoDao.load(courseId);
    }

    public static ElsScoInfo getElsScoInfoById(String scoId) {

        ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);

        return elsScoInfoDao.load(scoId);
    }

    public static List<ElsScoInfo> getScoListByCourseId(String courseId) {

        ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
        // Matches on the CourseId column only; an id with no SCO rows yields an empty list.
        List<ElsScoInfo> scoList = elsScoInfoDao.queryBuilder()
                .where(ElsScoInfoDao.Properties.CourseId.eq(courseId)).list();

        return scoList;
    }

    public static void saveScoList(List<ElsScoInfo> elsScoInfoList) {

        if (ListUtil.isNotEmptyList(elsScoInfoList)) {
            ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
            elsScoInfoDao.insertOrReplaceInTx(elsScoInfoList);
        }
    }
}
