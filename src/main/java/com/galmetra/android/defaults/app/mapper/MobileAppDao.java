/*
 * Maps MobileApp entities to rows of the MOBILE_APP table for greenDAO and back. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a prepared statement, and
 * the two readEntity methods build or refill an entity from a cursor row. All of them depend on
 * one shared column order, which is the ordinal of each Properties entry. Because the key is the
 * autoincrement _id, updateKeyAfterInsert copies the new row id back into the entity after an
 * insert.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOBILE_APP".
 * Rows get an autoincrement id, so several rows may share one app code.
*/
public class MobileAppDao extends AbstractDao<MobileApp, Long> {

    /**
     * Same table name that the SQL strings in createTable and dropTable spell out literally, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "MOBILE_APP";

    /**
     * Properties of entity MobileApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. bindValues binds it at that position
         * plus one, and the readers read it at offset plus that position, so a new column must
         * keep this numbering in step with createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property AppCode = new Property(2, String.class, "appCode", false, "APP_CODE");
        public final static Property AppName = new Property(3, String.class, "appName", false, "APP_NAME");
        public final static Property AppType = new Property(4, String.class, "appType", false, "APP_TYPE");
        public final static Property AppIcon = new Property(5, String.class, "appIcon", false, "APP_ICON");
        public final static Property ApkId = new Property(6, String.class, "apkId", false, "APK_ID");
        public final static Property ApkDownloadUrl = new Property(7, String.class, "apkDownloadUrl", false, "APK_DOWNLOAD_URL");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0, with SQL NULL left for a
         * null value.
         */
        public final static Property SingleSignOn = new Property(8, Boolean.class, "singleSignOn", false, "SINGLE_SIGN_ON");
        public final static Property SourceType = new Property(9, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property MaterialId = new Property(10, String.class, "materialId", false, "MATERIAL_ID");
    };


    public MobileAppDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also takes the DaoSession, so the DAO can belong to a session.
     */
    public MobileAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this becomes "CREATE TABLE IF NOT EXISTS ...", which makes a
        // repeated call a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes _id the SQLite row id and stops ids of
        // deleted rows from being given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_APP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"APP_CODE\" TEXT," + // 2: appCode
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"APP_TYPE\" TEXT," + // 4: appType
                "\"APP_ICON\" TEXT," + // 5: appIcon
                "\"APK_ID\" TEXT," + // 6: apkId
                "\"APK_DOWNLOAD_URL\" TEXT," + // 7: apkDownloadUrl
                "\"SINGLE_SIGN_ON\" INTEGER," + // 8: singleSignOn
                "\"SOURCE_TYPE\" TEXT," + // 9: sourceType
                "\"MATERIAL_ID\" TEXT);"); // 10: materialId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Builds "DROP TABLE IF EXISTS "MOBILE_APP"" when ifExists is true; without it, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_APP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MobileApp entity) {
        // Clearing first makes every field that is skipped below as null bind SQL NULL, instead of
        // a value left over from an earlier bind on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next autoincrement
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(3, appCode);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(5, appType);
        }
 
        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(6, appIcon);
        }
 
        String apkId = entity.getApkId();
        if (apkId != null) {
            stmt.bindString(7, apkId);
        }
 
        String apkDownloadUrl = entity.getApkDownloadUrl();
        if (apkDownloadUrl != null) {
            stmt.bindString(8, apkDownloadUrl);
        }
 
        Boolean singleSignOn = entity.getSingleSignOn();
        if (singleSignOn != null) {
            // Turns the flag into 1 for true and 0 for false, which matches the INTEGER column.
            stmt.bindLong(9, singleSignOn ? 1L: 0L);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(10, sourceType);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(11, materialId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns begin in
        // the cursor, so with offset 0 this reads column 0, _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MobileApp readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Each NULL column becomes a null field rather than 0 or an empty string.
        MobileApp entity = new MobileApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appIcon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // apkId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // apkDownloadUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // singleSignOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sourceType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // materialId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MobileApp entity, int offset) {
        // Same mapping as the constructing readEntity, but it overwrites every field of an
        // existing entity, including nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApkId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApkDownloadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSingleSignOn(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSourceType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaterialId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MobileApp entity, long rowId) {
        // The _id column is an alias for SQLite's row id, so the rowId returned by the insert is
        // the new primary key and is stored in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MobileApp entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows to be updated in place by key.
        return true;
    }
    
}
