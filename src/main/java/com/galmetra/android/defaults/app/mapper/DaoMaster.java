/*
 * Sets up the schema of thirteen DAO tables over one SQLite database and hands out sessions on it.
 * The static create and drop methods run each DAO's table statement on a given database.
 * OpenHelper calls the create path when Android builds a new database file, and DevOpenHelper runs
 * drop then create when the stored version is below SCHEMA_VERSION. The constructor records a
 * config for each DAO class in the inherited daoConfigMap, and each newSession call passes that
 * map and the stored database to a fresh DaoSession.
 */
package com.galmetra.android.defaults.app.mapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version, so Android calls onUpgrade when a stored
     * file has a lower version, e.g. a file at version 7 opened with 8.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its create statement fail;
        // true lets the call run on a database that already holds some of these tables.
        MobileAppDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        CloudSettingDao.createTable(db, ifNotExists);
        EimContactsDao.createTable(db, ifNotExists);
        ContactsLogDao.createTable(db, ifNotExists);
        ElsCourseInfoDao.createTable(db, ifNotExists);
        ElsScoInfoDao.createTable(db, ifNotExists);
        ElsScoStudyRecordDao.createTable(db, ifNotExists);
        ElsCourseStudyRecordDao.createTable(db, ifNotExists);
        DmScoDao.createTable(db, ifNotExists);
        DmCourseDao.createTable(db, ifNotExists);
        KnowledgeInfoDao.createTable(db, ifNotExists);
        NoviceTaskDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists true lets the drop run even when some of these tables were never created.
        MobileAppDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        CloudSettingDao.dropTable(db, ifExists);
        EimContactsDao.dropTable(db, ifExists);
        ContactsLogDao.dropTable(db, ifExists);
        ElsCourseInfoDao.dropTable(db, ifExists);
        ElsScoInfoDao.dropTable(db, ifExists);
        ElsScoStudyRecordDao.dropTable(db, ifExists);
        ElsCourseStudyRecordDao.dropTable(db, ifExists);
        DmScoDao.dropTable(db, ifExists);
        DmCourseDao.dropTable(db, ifExists);
        KnowledgeInfoDao.dropTable(db, ifExists);
        NoviceTaskDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper's onUpgrade has no body here, so a subclass has to
     * decide how stored data moves between versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called for a new database file and, in DevOpenHelper, right after every table is
            // dropped, so no table remains and false is passed.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost, because the tables are dropped and rebuilt empty
            // rather than migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registration builds a config for one DAO class and stores it in daoConfigMap.
     * DaoSession looks up all thirteen by class, so a DAO left out here makes session creation
     * fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MobileAppDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(CloudSettingDao.class);
        registerDaoClass(EimContactsDao.class);
        registerDaoClass(ContactsLogDao.class);
        registerDaoClass(ElsCourseInfoDao.class);
        registerDaoClass(ElsScoInfoDao.class);
        registerDaoClass(ElsScoStudyRecordDao.class);
        registerDaoClass(ElsCourseStudyRecordDao.class);
        registerDaoClass(DmScoDao.class);
        registerDaoClass(DmCourseDao.class);
        registerDaoClass(KnowledgeInfoDao.class);
        registerDaoClass(NoviceTaskDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope keeps one cached object per key within this session, so two loads of the
        // same row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
