/*
 * Supplies a fixed list of twelve greenDAO AbstractDao subclasses, built anew on every call by a
 * single static method.
 */
package com.galmetra.android.defaults.app.core.db;

import com.galmetra.android.defaults.app.mapper.CloudSettingDao;
import com.galmetra.android.defaults.app.mapper.DmCourseDao;
import com.galmetra.android.defaults.app.mapper.DmScoDao;
import com.galmetra.android.defaults.app.mapper.EimContactsDao;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecordDao;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecordDao;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfoDao;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.app.mapper.NoviceTaskDao;
import com.galmetra.android.defaults.app.mapper.UserInfoDao;

import de.greenrobot.dao.AbstractDao;

/**
 * Package-private, so only classes in the core.db package can reach this list.
 */
class RegistereDomainDao {
    /**
     * Java cannot create a generic array, so a raw Class[] is returned under an unchecked cast;
     * each call returns a new array, so a caller changing it does not affect later callers.
     */
    @SuppressWarnings({"unchecked"})
    public static Class<? extends AbstractDao<?, ?>>[] getRegistereDomainDaoList() {
        return new Class[]{
                EimContactsDao.class, MobileAppDao.class, UserInfoDao.class, CloudSettingDao.class,
                ElsCourseInfoDao.class, ElsScoInfoDao.class, DmScoDao.class,
                ElsScoStudyRecordDao.class, ElsCourseStudyRecordDao.class,KnowledgeInfoDao.class,
                NoviceTaskDao.class,DmCourseDao.class
        };
    }
}
