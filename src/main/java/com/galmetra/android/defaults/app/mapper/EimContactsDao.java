/*
 * Maps EimContacts objects to rows of the EIM_CONTACTS SQLite table for greenDAO's AbstractDao,
 * which calls back into the methods here. Writes go through bindValues, which copies the four
 * string fields into a prepared statement. Reads go through readKey and the two readEntity
 * overloads, which take the same four columns from a cursor. Column order in createTable, the
 * Property ordinals, the bind indices and the cursor offsets follow one sequence, so adding or
 * moving a column means changing all four together.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EIM_CONTACTS".
 * The user id is the primary key.
*/
public class EimContactsDao extends AbstractDao<EimContacts, String> {

    /**
     * createTable and dropTable write this table name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "EIM_CONTACTS";

    /**
     * Properties of entity EimContacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the column's position counted from the entity's
         * offset in a cursor, and one less than its bind index. The true flag marks the key
         * column.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property FaceUrl = new Property(2, String.class, "faceUrl", false, "FACE_URL");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
    };


    public EimContactsDao(DaoConfig config) {
        super(config);
    }
    
    public EimContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "EIM_CONTACTS" and does
        // nothing if the table is already there; with false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EIM_CONTACTS\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"FACE_URL\" TEXT," + // 2: faceUrl
                "\"PINYIN\" TEXT);"); // 3: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EIM_CONTACTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EimContacts entity) {
        // If the statement is bound again for another entity, clearing it first makes each skipped
        // null field go in as SQL NULL rather than a value left over from the earlier bind.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indices are one-based, so ordinal 0 binds at 1. A null userId leaves this
            // parameter NULL, and the NOT NULL key column rejects that.
            stmt.bindString(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(3, faceUrl);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL key column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EimContacts readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 become userId, userName, faceUrl and pinyin, in that
        // order.
        EimContacts entity = new EimContacts( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // faceUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // pinyin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EimContacts entity, int offset) {
        // Overwrites every field of an existing instance, including the key, and a NULL column
        // sets its field to null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFaceUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EimContacts entity, long rowId) {
        // The key is the entity's own userId, so the SQLite row id is not used.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EimContacts entity) {
        // A null entity yields a null key instead of throwing.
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
