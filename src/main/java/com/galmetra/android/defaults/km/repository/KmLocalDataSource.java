package com.galmetra.android.defaults.km.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfoDao;

import java.util.List;

/**
 * Static greenDAO access to the KNOWLEDGE_INFO table of downloaded knowledge files. Status -3 is
 * completed; every other status (111 queued, 3 waiting, 4 downloading, -2 paused, -1 failed) is
 * uncompleted.
 */
public class KmLocalDataSource {

    private static final byte STATUS_COMPLETED = -3;

    public static void savaKm(KnowledgeInfo knowledgeInfo) {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        dao.insertOrReplace(knowledgeInfo);
    }

    /** Null when the item was never downloaded. */
    public static KnowledgeInfo getKm(String knowledgeId) {
        if (knowledgeId == null) {
            return null;
        }
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        return dao.load(knowledgeId);
    }

    /**
     * The updates go through the entity, so a record already loaded elsewhere sees the new value;
     * an id with no record is ignored.
     */
    public static void updateKmStatus(byte status, String knowledgeId) {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        KnowledgeInfo knowledgeInfo = getKm(knowledgeId);
        if (knowledgeInfo != null) {
            knowledgeInfo.setStatus(status);
            dao.update(knowledgeInfo);
        }
    }

    public static void updateKmFileSize(int fileSize, String knowledgeId) {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        KnowledgeInfo knowledgeInfo = getKm(knowledgeId);
        if (knowledgeInfo != null) {
            knowledgeInfo.setFileSize((long) fileSize);
            dao.update(knowledgeInfo);
        }
    }

    public static void updateKmFileDownloadSize(int downloadSize, String knowledgeId) {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        KnowledgeInfo knowledgeInfo = getKm(knowledgeId);
        if (knowledgeInfo != null) {
            knowledgeInfo.setFileDownloadSize((long) downloadSize);
            dao.update(knowledgeInfo);
        }
    }

    public static void deleteKmInfo(String knowledgeId) {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        dao.deleteByKey(knowledgeId);
    }

    /** Deletes the given records; a null or empty list does nothing. */
    public static void deleteDmScoList(List<KnowledgeInfo> knowledgeInfoList) {
        if (knowledgeInfoList == null || knowledgeInfoList.isEmpty()) {
            return;
        }
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        dao.deleteInTx(knowledgeInfoList);
    }

    public static List<KnowledgeInfo> getAllCompletedKmList() {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        return dao.queryBuilder().where(KnowledgeInfoDao.Properties.Status.eq(STATUS_COMPLETED)).list();
    }

    public static List<KnowledgeInfo> getAllUnCompletedKmList() {
        KnowledgeInfoDao dao = DaoUtil.getDao(KnowledgeInfo.class);
        return dao.queryBuilder().where(KnowledgeInfoDao.Properties.Status.notEq(STATUS_COMPLETED)).list();
    }
}
