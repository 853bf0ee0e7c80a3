/*
 * Maps NoviceTask objects to the NOVICE_TASK table for the greenDAO base class, storing three
 * columns: the task name as primary key, the status flag and the description. bindValues writes
 * them by position, and the readEntity methods read them back in the same order. For that reason
 * the Properties ordinals, the CREATE TABLE columns, the bind indices and the cursor offsets must
 * change together. No other NoviceTask field is saved, and each comes back null after a load.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOVICE_TASK".
*/
public class NoviceTaskDao extends AbstractDao<NoviceTask, String> {

    public static final String TABLENAME = "NOVICE_TASK";

    /**
     * Properties of entity NoviceTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The name is the key, which matches NoviceTask.equals, so two tasks with the same name
         * share one row.
         */
        public final static Property CoinTaskName = new Property(0, String.class, "coinTaskName", true, "COIN_TASK_NAME");
        public final static Property AccountTaskStatus = new Property(1, Boolean.class, "accountTaskStatus", false, "ACCOUNT_TASK_STATUS");
        public final static Property TaskDescription = new Property(2, String.class, "taskDescription", false, "TASK_DESCRIPTION");
    };


    public NoviceTaskDao(DaoConfig config) {
        super(config);
    }
    
    public NoviceTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COIN_TASK_NAME is TEXT PRIMARY KEY NOT NULL, so inserting a task with a null name fails,
        // and a second task with the same name conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"NOVICE_TASK\" (" + //
                "\"COIN_TASK_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: coinTaskName
                "\"ACCOUNT_TASK_STATUS\" INTEGER," + // 1: accountTaskStatus
                "\"TASK_DESCRIPTION\" TEXT);"); // 2: taskDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVICE_TASK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoviceTask entity) {
        // Cleared first so that a null field, which is skipped below, binds as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        String coinTaskName = entity.getCoinTaskName();
        if (coinTaskName != null) {
            stmt.bindString(1, coinTaskName);
        }
 
        Boolean accountTaskStatus = entity.getAccountTaskStatus();
        if (accountTaskStatus != null) {
            // Stored as 1 or 0; the readers map any nonzero value back to true, so a stored 2
            // reads as true.
            stmt.bindLong(2, accountTaskStatus ? 1L: 0L);
        }
 
        String taskDescription = entity.getTaskDescription();
        if (taskDescription != null) {
            stmt.bindString(3, taskDescription);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoviceTask readEntity(Cursor cursor, int offset) {
        // Built through the three-argument constructor, so fields outside these columns keep their
        // null defaults.
        NoviceTask entity = new NoviceTask( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // coinTaskName
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // accountTaskStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // taskDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoviceTask entity, int offset) {
        entity.setCoinTaskName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountTaskStatus(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTaskDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NoviceTask entity, long rowId) {
        // The key is the task name, not the SQLite rowid, so rowId is not used.
        return entity.getCoinTaskName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NoviceTask entity) {
        if(entity != null) {
            return entity.getCoinTaskName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
