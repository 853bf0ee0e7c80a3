/*
 * Maps DmCourse to the DM_COURSE table, keyed by the courseId string. Properties, createTable,
 * bindValues and both readEntity methods share one column order, from COURSE_ID at 0 to
 * CREATE_TIME at 4, and every field beyond the key may be NULL. scoList and downloadTotalSize have
 * no column, so this DAO never reads or writes them.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DM_COURSE".
 * The course id is the primary key.
*/
public class DmCourseDao extends AbstractDao<DmCourse, String> {

    public static final String TABLENAME = "DM_COURSE";

    /**
     * Properties of entity DmCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and the cursor, and true marks
         * COURSE_ID as the primary key.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property CourseName = new Property(1, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CoverImgUrl = new Property(2, String.class, "coverImgUrl", false, "COVER_IMG_URL");
        /**
         * An Integer field kept in an INTEGER column: bindValues widens it with bindLong and
         * readEntity narrows it back with getInt.
         */
        public final static Property ScoSize = new Property(3, Integer.class, "scoSize", false, "SCO_SIZE");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
    };


    public DmCourseDao(DaoConfig config) {
        super(config);
    }
    
    public DmCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DM_COURSE\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"COURSE_NAME\" TEXT," + // 1: courseName
                "\"COVER_IMG_URL\" TEXT," + // 2: coverImgUrl
                "\"SCO_SIZE\" INTEGER," + // 3: scoSize
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DM_COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DmCourse entity) {
        // Clearing first means a skipped null field leaves its parameter as SQL NULL and not the
        // value bound for the previous entity; a null courseId then breaks the NOT NULL key and
        // the write fails.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(2, courseName);
        }
 
        String coverImgUrl = entity.getCoverImgUrl();
        if (coverImgUrl != null) {
            stmt.bindString(3, coverImgUrl);
        }
 
        Integer scoSize = entity.getScoSize();
        if (scoSize != null) {
            // Parameter indexes run one ahead of the Properties ordinals: SCO_SIZE is ordinal 3
            // and parameter 4.
            stmt.bindLong(4, scoSize);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DmCourse readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 5, as when this entity's
        // columns follow five others in a joined row, courseName comes from column 6.
        DmCourse entity = new DmCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverImgUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // scoSize
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DmCourse entity, int offset) {
        // Refreshes an existing instance: only the five column fields are overwritten, so scoList
        // and downloadTotalSize keep their current values.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScoSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DmCourse entity, long rowId) {
        // The key is the entity's own courseId, so the SQLite row id is not used.
        return entity.getCourseId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DmCourse entity) {
        if(entity != null) {
            return entity.getCourseId();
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
