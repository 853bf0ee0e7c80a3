/*
 * Gives each caller a set of thirteen DAOs bound to one database and one identity-cache policy.
 * The constructor copies each DAO's config out of the map that DaoMaster built and gives the copy
 * its own identity cache of the requested type. It then builds the DAO on that copy and registers
 * it under its entity class so the inherited generic methods can find it. The config fields are
 * kept so that clear can empty those caches later, and the getters return the same DAO instances
 * for the whole life of the session.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs owned by this session; their identity caches are separate from those of any
     * other session built from the same map.
     */
    private final DaoConfig mobileAppDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig cloudSettingDaoConfig;
    private final DaoConfig eimContactsDaoConfig;
    private final DaoConfig contactsLogDaoConfig;
    private final DaoConfig elsCourseInfoDaoConfig;
    private final DaoConfig elsScoInfoDaoConfig;
    private final DaoConfig elsScoStudyRecordDaoConfig;
    private final DaoConfig elsCourseStudyRecordDaoConfig;
    private final DaoConfig dmScoDaoConfig;
    private final DaoConfig dmCourseDaoConfig;
    private final DaoConfig knowledgeInfoDaoConfig;
    private final DaoConfig noviceTaskDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of the matching getter.
     */
    private final MobileAppDao mobileAppDao;
    private final UserInfoDao userInfoDao;
    private final CloudSettingDao cloudSettingDao;
    private final EimContactsDao eimContactsDao;
    private final ContactsLogDao contactsLogDao;
    private final ElsCourseInfoDao elsCourseInfoDao;
    private final ElsScoInfoDao elsScoInfoDao;
    private final ElsScoStudyRecordDao elsScoStudyRecordDao;
    private final ElsCourseStudyRecordDao elsCourseStudyRecordDao;
    private final DmScoDao dmScoDao;
    private final DmCourseDao dmCourseDao;
    private final KnowledgeInfoDao knowledgeInfoDao;
    private final NoviceTaskDao noviceTaskDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster's constructor
     * provides; a missing entry makes get return null and the clone call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache off the shared config in the map, so two
        // sessions never see each other's cached objects; initIdentityScope then creates the kind
        // of cache chosen by type.
        mobileAppDaoConfig = daoConfigMap.get(MobileAppDao.class).clone();
        mobileAppDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        cloudSettingDaoConfig = daoConfigMap.get(CloudSettingDao.class).clone();
        cloudSettingDaoConfig.initIdentityScope(type);

        eimContactsDaoConfig = daoConfigMap.get(EimContactsDao.class).clone();
        eimContactsDaoConfig.initIdentityScope(type);

        contactsLogDaoConfig = daoConfigMap.get(ContactsLogDao.class).clone();
        contactsLogDaoConfig.initIdentityScope(type);

        elsCourseInfoDaoConfig = daoConfigMap.get(ElsCourseInfoDao.class).clone();
        elsCourseInfoDaoConfig.initIdentityScope(type);

        elsScoInfoDaoConfig = daoConfigMap.get(ElsScoInfoDao.class).clone();
        elsScoInfoDaoConfig.initIdentityScope(type);

        elsScoStudyRecordDaoConfig = daoConfigMap.get(ElsScoStudyRecordDao.class).clone();
        elsScoStudyRecordDaoConfig.initIdentityScope(type);

        elsCourseStudyRecordDaoConfig = daoConfigMap.get(ElsCourseStudyRecordDao.class).clone();
        elsCourseStudyRecordDaoConfig.initIdentityScope(type);

        dmScoDaoConfig = daoConfigMap.get(DmScoDao.class).clone();
        dmScoDaoConfig.initIdentityScope(type);

        dmCourseDaoConfig = daoConfigMap.get(DmCourseDao.class).clone();
        dmCourseDaoConfig.initIdentityScope(type);

        knowledgeInfoDaoConfig = daoConfigMap.get(KnowledgeInfoDao.class).clone();
        knowledgeInfoDaoConfig.initIdentityScope(type);

        noviceTaskDaoConfig = daoConfigMap.get(NoviceTaskDao.class).clone();
        noviceTaskDaoConfig.initIdentityScope(type);

        // The configs must be cloned and initialised before this point, since each DAO takes its
        // table details and identity cache from the config handed to it; each DAO is also given
        // this session.
        mobileAppDao = new MobileAppDao(mobileAppDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        cloudSettingDao = new CloudSettingDao(cloudSettingDaoConfig, this);
        eimContactsDao = new EimContactsDao(eimContactsDaoConfig, this);
        contactsLogDao = new ContactsLogDao(contactsLogDaoConfig, this);
        elsCourseInfoDao = new ElsCourseInfoDao(elsCourseInfoDaoConfig, this);
        elsScoInfoDao = new ElsScoInfoDao(elsScoInfoDaoConfig, this);
        elsScoStudyRecordDao = new ElsScoStudyRecordDao(elsScoStudyRecordDaoConfig, this);
        elsCourseStudyRecordDao = new ElsCourseStudyRecordDao(elsCourseStudyRecordDaoConfig, this);
        dmScoDao = new DmScoDao(dmScoDaoConfig, this);
        dmCourseDao = new DmCourseDao(dmCourseDaoConfig, this);
        knowledgeInfoDao = new KnowledgeInfoDao(knowledgeInfoDaoConfig, this);
        noviceTaskDao = new NoviceTaskDao(noviceTaskDaoConfig, this);

        // Maps each entity class to its DAO, which is how the inherited insert, update, delete and
        // load calls that take an entity pick the right table; e.g. inserting a DmSco goes through
        // dmScoDao.
        registerDao(MobileApp.class, mobileAppDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CloudSetting.class, cloudSettingDao);
        registerDao(EimContacts.class, eimContactsDao);
        registerDao(ContactsLog.class, contactsLogDao);
        registerDao(ElsCourseInfo.class, elsCourseInfoDao);
        registerDao(ElsScoInfo.class, elsScoInfoDao);
        registerDao(ElsScoStudyRecord.class, elsScoStudyRecordDao);
        registerDao(ElsCourseStudyRecord.class, elsCourseStudyRecordDao);
        registerDao(DmSco.class, dmScoDao);
        registerDao(DmCourse.class, dmCourseDao);
        registerDao(KnowledgeInfo.class, knowledgeInfoDao);
        registerDao(NoviceTask.class, noviceTaskDao);
    }
    
    /**
     * Empties every DAO's identity cache without touching the database, so later loads build fresh
     * objects from the stored rows instead of returning cached ones.
     */
    public void clear() {
        mobileAppDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        cloudSettingDaoConfig.getIdentityScope().clear();
        eimContactsDaoConfig.getIdentityScope().clear();
        contactsLogDaoConfig.getIdentityScope().clear();
        elsCourseInfoDaoConfig.getIdentityScope().clear();
        elsScoInfoDaoConfig.getIdentityScope().clear();
        elsScoStudyRecordDaoConfig.getIdentityScope().clear();
        elsCourseStudyRecordDaoConfig.getIdentityScope().clear();
        dmScoDaoConfig.getIdentityScope().clear();
        dmCourseDaoConfig.getIdentityScope().clear();
        knowledgeInfoDaoConfig.getIdentityScope().clear();
        noviceTaskDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single instance made in the constructor, not a new DAO.
     */
    public MobileAppDao getMobileAppDao() {
        return mobileAppDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public CloudSettingDao getCloudSettingDao() {
        return cloudSettingDao;
    }

    public EimContactsDao getEimContactsDao() {
        return eimContactsDao;
    }

    public ContactsLogDao getContactsLogDao() {
        return contactsLogDao;
    }

    public ElsCourseInfoDao getElsCourseInfoDao() {
        return elsCourseInfoDao;
    }

    public ElsScoInfoDao getElsScoInfoDao() {
        return elsScoInfoDao;
    }

    public ElsScoStudyRecordDao getElsScoStudyRecordDao() {
        return elsScoStudyRecordDao;
    }

    public ElsCourseStudyRecordDao getElsCourseStudyRecordDao() {
        return elsCourseStudyRecordDao;
    }

    public DmScoDao getDmScoDao() {
        return dmScoDao;
    }

    public DmCourseDao getDmCourseDao() {
        return dmCourseDao;
    }

    public KnowledgeInfoDao getKnowledgeInfoDao() {
        return knowledgeInfoDao;
    }

    /**
     * Like the other getters, hands out this session's own DAO, whose cache clear() also empties.
     */
    public NoviceTaskDao getNoviceTaskDao() {
        return noviceTaskDao;
    }

}
