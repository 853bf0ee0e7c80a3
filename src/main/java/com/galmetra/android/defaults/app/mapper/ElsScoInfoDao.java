/*
 * Maps ElsScoInfo objects to and from rows of the ELS_SCO_INFO table for the greenDAO AbstractDao
 * this class extends. createTable and dropTable build and remove the schema. bindValues writes an
 * entity's fields into a prepared statement, and the two readEntity methods read a cursor row
 * back, either into a new object or over an existing one. All of them share one column order, the
 * ordinals in Properties: column i is bind index i + 1 and cursor column offset + i. The key is
 * the text scoId, taken from the entity rather than generated by SQLite.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ELS_SCO_INFO".
 * The sco id is the primary key; rows of a course are found by COURSE_ID.
*/
public class ElsScoInfoDao extends AbstractDao<ElsScoInfo, String> {

    public static final String TABLENAME = "ELS_SCO_INFO";

    /**
     * Properties of entity ElsScoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay in step with createTable, bindValues and readEntity; for example
         * IsChapter has ordinal 7, is bound at index 8 and is read at offset + 7. The true flag
         * marks ScoId as the primary key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        public final static Property VideoUrl = new Property(3, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property LectureUrl = new Property(4, String.class, "lectureUrl", false, "LECTURE_URL");
        public final static Property MinStudyTime = new Property(5, Long.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property ShowOrder = new Property(6, String.class, "showOrder", false, "SHOW_ORDER");
        public final static Property IsChapter = new Property(7, Boolean.class, "isChapter", false, "IS_CHAPTER");
    };


    public ElsScoInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ElsScoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_INFO\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SCO_NAME\" TEXT," + // 2: scoName
                "\"VIDEO_URL\" TEXT," + // 3: videoUrl
                "\"LECTURE_URL\" TEXT," + // 4: lectureUrl
                "\"MIN_STUDY_TIME\" INTEGER," + // 5: minStudyTime
                "\"SHOW_ORDER\" TEXT," + // 6: showOrder
                "\"IS_CHAPTER\" INTEGER);"); // 7: isChapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsScoInfo entity) {
        // A compiled statement keeps its bindings between executions; clearing them first resets
        // every parameter to NULL, so a null field here is stored as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null scoId stays unbound and so NULL, which the NOT NULL primary key on SCO_ID
        // rejects, so scoId must be set before an entity is written.
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String scoName = entity.getScoName();
        if (scoName != null) {
            stmt.bindString(3, scoName);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
 
        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(5, lectureUrl);
        }
 
        Long minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindLong(6, minStudyTime);
        }
 
        String showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindString(7, showOrder);
        }
 
        Boolean isChapter = entity.getIsChapter();
        if (isChapter != null) {
            // Booleans are stored as INTEGER 1 or 0; a null flag leaves the column NULL.
            stmt.bindLong(8, isChapter ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ElsScoInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, so a missing value becomes a null
        // field rather than a number or false; the chapter flag is true for any nonzero stored
        // value, for example 2, and false only for 0.
        ElsScoInfo entity = new ElsScoInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lectureUrl
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // minStudyTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showOrder
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isChapter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElsScoInfo entity, int offset) {
        // Overwrites every field of the given object, the key included, so nothing from its
        // earlier state survives; columns that are NULL become null fields.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLectureUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMinStudyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setShowOrder(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsChapter(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ElsScoInfo entity, long rowId) {
        // The key is the entity's own scoId, so the SQLite row id is not used.
        return entity.getScoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ElsScoInfo entity) {
        // A null entity yields a null key instead of throwing.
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
