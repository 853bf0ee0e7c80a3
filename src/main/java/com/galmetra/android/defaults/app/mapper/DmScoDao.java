/*
 * Maps DmSco to the DM_SCO table, ten columns keyed by the scoId string. courseId is a plain TEXT
 * column with no uniqueness or foreign key, so many rows may carry the same course id. Properties,
 * createTable, bindValues and both readEntity methods share one column order, from SCO_ID at 0 to
 * SCO_NAME at 9, and any change to a column's position or name has to be made in all of them at
 * once.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DM_SCO".
 * Column names match the raw updates in DmCourseLocalDataSource (STATUS, TOTAL, SO_FAR,
 * DOWNLOAD_ID, SCO_ID).
*/
public class DmScoDao extends AbstractDao<DmSco, String> {

    public static final String TABLENAME = "DM_SCO";

    /**
     * Properties of entity DmSco.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and the cursor, and true marks SCO_ID
         * as the primary key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property DownloadId = new Property(2, Integer.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * status is a Byte in the entity but an INTEGER column; bindLong widens it with its sign,
         * so a status of -1 is stored as -1.
         */
        public final static Property Status = new Property(5, Byte.class, "status", false, "STATUS");
        public final static Property SoFar = new Property(6, Long.class, "soFar", false, "SO_FAR");
        public final static Property Total = new Property(7, Long.class, "total", false, "TOTAL");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ScoName = new Property(9, String.class, "scoName", false, "SCO_NAME");
    };


    public DmScoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form passes daoSession on to the base class; the config-only form passes none.
     */
    public DmScoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the call does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DM_SCO\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"DOWNLOAD_ID\" INTEGER," + // 2: downloadId
                "\"URL\" TEXT," + // 3: url
                "\"PATH\" TEXT," + // 4: path
                "\"STATUS\" INTEGER," + // 5: status
                "\"SO_FAR\" INTEGER," + // 6: soFar
                "\"TOTAL\" INTEGER," + // 7: total
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"SCO_NAME\" TEXT);"); // 9: scoName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DM_SCO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DmSco entity) {
        // Clearing first means each skipped null field binds as SQL NULL rather than keeping the
        // value from the previous entity on this statement; a null scoId then violates the NOT
        // NULL key and the write fails.
        stmt.clearBindings();
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        Integer downloadId = entity.getDownloadId();
        if (downloadId != null) {
            // The Integer downloadId is widened to a long for binding and read back with getInt.
            stmt.bindLong(3, downloadId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        Byte status = entity.getStatus();
        if (status != null) {
            // Parameter 6 carries Properties ordinal 5, and every index here is the ordinal plus
            // one.
            stmt.bindLong(6, status);
        }
 
        Long soFar = entity.getSoFar();
        if (soFar != null) {
            stmt.bindLong(7, soFar);
        }
 
        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(8, total);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
 
        String scoName = entity.getScoName();
        if (scoName != null) {
            // scoName is the last column, ordinal 9, so it takes the last parameter, 10.
            stmt.bindString(10, scoName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the key is
        // column 0 and scoName is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DmSco readEntity(Cursor cursor, int offset) {
        // The arguments follow the DmSco constructor's order, which has to match the column order.
        // status is read as a short and cast to byte, so only -128 to 127 survive the trip; a
        // stored 300 would come back as 44.
        DmSco entity = new DmSco( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : (byte) cursor.getShort(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // soFar
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // total
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // scoName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DmSco entity, int offset) {
        // Refreshes an existing instance in place, setting a field to null wherever its column is
        // NULL.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The same short-to-byte narrowing as in the constructor read applies here.
        entity.setStatus(cursor.isNull(offset + 5) ? null : (byte) cursor.getShort(offset + 5));
        entity.setSoFar(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTotal(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setScoName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DmSco entity, long rowId) {
        // The key is the entity's own scoId, so the SQLite row id is not used.
        return entity.getScoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DmSco entity) {
        if(entity != null) {
            return entity.getScoId();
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
