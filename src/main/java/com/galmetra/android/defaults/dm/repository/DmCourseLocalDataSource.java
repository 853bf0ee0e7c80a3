/*
 * Static helpers over the DmSco and DmCourse DAOs obtained from DaoUtil, with no state of their
 * own. SCO rows are saved, updated one column at a time with raw SQL keyed by DOWNLOAD_ID or
 * SCO_ID, queried by course and status, and deleted; course rows are saved, loaded, listed and
 * deleted. A SCO status of -3 splits the queries: the methods named completed select rows equal to
 * it, and the uncompleted ones select rows not equal to it. getAllValidDmCourse joins the two
 * tables in memory, and deleteDmScoSumByCourseId also clears the course's cache directory.
 */
package com.galmetra.android.defaults.dm.repository;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmCourseDao;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.DmScoDao;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DmCourseLocalDataSource {

    public static void saveDmSco(DmSco dmSco){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.insertOrReplace(dmSco);
    }

    /**
     * Both overloads set STATUS through bound arguments. This one unboxes the Byte into an int for
     * the Integer array, so status must not be null here.
     */
    public static void updateDmScoStatus(Byte status,int downloadId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET STATUS=? WHERE DOWNLOAD_ID=?", new Integer[]{(int) status,downloadId});
    }

    /**
     * Here the Byte is bound as is, in an Object array alongside the String SCO id.
     */
    public static void updateDmScoStatus(Byte status,String scoId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET STATUS=? WHERE SCO_ID=?", new Object[]{status,scoId});
    }

    /**
     * TOTAL and SO_FAR are updated the same way, each by download id or by SCO id.
     */
    public static void updateDmScoTotalBytes(int totalBytes,int downloadId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET TOTAL=? WHERE DOWNLOAD_ID=?", new Integer[]{totalBytes,downloadId});
    }

    public static void updateDmScoTotalBytes(int totalBytes,String scoId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET TOTAL=? WHERE SCO_ID=?", new Object[]{totalBytes,scoId});
    }

    public static void updateDmScoSoFarBytes(int soFarBytes,int downloadId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET SO_FAR=? WHERE DOWNLOAD_ID=?", new Integer[]{soFarBytes, downloadId});
    }

    public static void updateDmScoSoFarBytes(int soFarBytes,String scoId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.getDatabase().execSQL("UPDATE DM_SCO SET SO_FAR=? WHERE SCO_ID=?", new Object[]{soFarBytes,scoId});
    }

    /**
     * Deletes by primary key, the same key that getDmSco loads by.
     */
    public static void deleteDmSco(String scoId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.deleteByKey(scoId);
    }

    /**
     * All given rows are deleted in a single transaction.
     */
    public static void deleteDmScoList(List<DmSco> dmScos){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        dao.deleteInTx(dmScos);
    }

    public static DmSco getDmSco(String scoId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        return dao.load(scoId);
    }

    public static List<DmSco> getDmScoSumByCourseId(String courseId) {
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        List<DmSco> results = dao.queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId)).list();
        return results;
    }

    /**
     * This is the complement of getCompletedScoList within one course. getUnCompletedTaskListSize
     * applies the same filter as a count query instead of loading the rows.
     */
    public static List<DmSco> getUnCompletedTaskList(String courseId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        List<DmSco> results = dao.queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId), DmScoDao.Properties.Status.notEq((byte) -3)).list();
        return results;
    }

    public static long getUnCompletedTaskListSize(String courseId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        long count = dao.queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId), DmScoDao.Properties.Status.notEq((byte) -3)).count();
        return count;
    }

    public static List<DmSco> getCompletedScoList(String courseId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        List<DmSco> results = dao.queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId), DmScoDao.Properties.Status.eq((byte) -3)).list();
        return results;
    }

    /**
     * Does nothing when the course has no SCO rows. Otherwise it deletes those rows in one
     * transaction and then clears the course cache directory.
     */
    public static void deleteDmScoSumByCourseId(String courseId) {
        List<DmSco> list = getDmScoSumByCourseId(courseId);
        if(ListUtil.isNotEmptyList(list)){
            DmScoDao dao = DaoUtil.getDao(DmSco.class);
            dao.deleteInTx(list);
            File file = AppPathUtil.getCourseCacheDir(MainApplication.getInstance(), courseId);
            // Entries are deleted before the directory because File.delete fails on a non-empty
            // directory, and only direct entries are removed. listFiles returns null when the path
            // is not a readable directory, hence the check.
            File[] files = file.listFiles();
            if (files != null) {
                for (File mFile : files) {
                    mFile.delete();
                }
            }
            file.delete();
        }
    }

    public static long getCompletedDmScoSumByCourseId(String courseId){
        DmScoDao dao = DaoUtil.getDao(DmSco.class);
        long count = dao.queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId), DmScoDao.Properties.Status.eq((byte) -3)).count();
        return count;
    }

    /**
     * Sums TOTAL over the course's status -3 SCOs, skipping null rows and null totals. Totals of
     * 100, null and 250 give 350, and a course with no such rows gives 0.
     */
    public static long getCompletedDmScoSizeByCourseId(String courseId){
        long totalDownloadedScoSize = 0;
        List<DmSco> completedScoList = getCompletedScoList(courseId);
        if(completedScoList != null){
            for(int i = 0;i < completedScoList.size(); i++){
                DmSco dmSco = completedScoList.get(i);
                if(dmSco != null && dmSco.getTotal() != null){
                    totalDownloadedScoSize += dmSco.getTotal();
                }
            }
        }
        return totalDownloadedScoSize;
    }
    // -------------------------------------------------------- DmCourse

    public static void saveDmCourse(DmCourse dmCourse){
        DmCourseDao dao = DaoUtil.getDao(DmCourse.class);
        dao.insertOrReplace(dmCourse);
    }

    public static DmCourse getDmCourse(String courseId){
        DmCourseDao dao = DaoUtil.getDao(DmCourse.class);
        return dao.load(courseId);
    }

    public static void deleteDmCourse(String courseId){
        DmCourseDao dao = DaoUtil.getDao(DmCourse.class);
        dao.deleteByKey(courseId);
    }

    public static List<DmCourse> getAllDmCourse(){
        DmCourseDao dao = DaoUtil.getDao(DmCourse.class);
        return dao.loadAll();
    }

    /**
     * Loads all courses and keeps only those with at least one status -3 SCO, overwriting each
     * kept course's scoSize and scoList with just those SCOs. For example, a course with 5 SCOs of
     * which 2 are at -3 comes back with scoSize 2. The returned list is never null.
     */
    public static List<DmCourse> getAllValidDmCourse(){
        DmCourseDao dao = DaoUtil.getDao(DmCourse.class);
        List<DmCourse> dmCourseList = dao.loadAll();
        List<DmCourse> validCourseList = new ArrayList<>();
        if(ListUtil.isNotEmptyList(dmCourseList)){
            for(int i = 0;i < dmCourseList.size(); i++){
                DmCourse dmCourse = dmCourseList.get(i);
                List<DmSco> completedScoList = getCompletedScoList(dmCourse.getCourseId());
                if(ListUtil.isNotEmptyList(completedScoList)){
                    dmCourse.setScoSize(completedScoList.size());
                    dmCourse.setScoList(completedScoList);
                    validCourseList.add(dmCourse);
                }
            }
        }
        return validCourseList;
    }

    /**
     * Unlike getUnCompletedTaskList, this query spans all courses.
     */
    public static List<DmSco> getAllUnCompletedScoList(){
        DmScoDao dmScoDao = DaoUtil.getDao(DmSco.class);
        List<DmSco> dmScoList = dmScoDao.queryBuilder().where(DmScoDao.Properties.Status.notEq((byte) -3)).list();
        return dmScoList;
    }

}
