/*
 * Maps ContactsLog to the CONTACTS_LOG table for the AbstractDao base class. Properties fixes each
 * field's column position and name, createTable and dropTable manage the schema, bindValues writes
 * an entity into a statement, and readKey and both readEntity methods read it back from a cursor.
 * All of them must agree on one column order, userId at 0 and lastUpdateTime at 1, and the key is
 * the userId string itself.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS_LOG".
 * One row per user id.
*/
public class ContactsLogDao extends AbstractDao<ContactsLog, String> {

    public static final String TABLENAME = "CONTACTS_LOG";

    /**
     * Properties of entity ContactsLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in createTable and in the cursor, and true marks
         * USER_ID as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property LastUpdateTime = new Property(1, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    };


    public ContactsLogDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_LOG\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"LAST_UPDATE_TIME\" INTEGER);"); // 1: lastUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactsLog entity) {
        // Clearing first matters because a null field is skipped below, so its parameter reads as
        // SQL NULL and not as a value bound for an earlier entity; a null userId therefore hits
        // the NOT NULL key and the insert fails.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Statement parameters count from 1, so ordinal 0 binds to parameter 1.
            stmt.bindString(1, userId);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(2, lastUpdateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0 the key is
        // column 0 and lastUpdateTime is column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsLog readEntity(Cursor cursor, int offset) {
        ContactsLog entity = new ContactsLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // lastUpdateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsLog entity, int offset) {
        // Overwrites both fields of an existing instance in place, setting them to null when the
        // columns are NULL.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactsLog entity, long rowId) {
        // The key is the entity's own userId, so the SQLite row id is not used.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactsLog entity) {
        if(entity != null) {
            return entity.getUserId();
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
