/*
 * Persists ElsScoStudyRecord objects in the ELS_SCO_STUDY_RECORD table through greenDAO's
 * AbstractDao. The static createTable and dropTable manage the schema. bindValues turns an entity
 * into statement parameters, and readEntity turns a cursor row back into an entity; both follow
 * the ordinals in Properties. Because SCO_ID is the primary key, two records with the same scoId
 * cannot exist as separate rows, and the key kept after an insert is that scoId, not the SQLite
 * row id.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ELS_SCO_STUDY_RECORD".
 * The sco id is the primary key; rows of a course are found by COURSE_ID.
*/
public class ElsScoStudyRecordDao extends AbstractDao<ElsScoStudyRecord, String> {

    public static final String TABLENAME = "ELS_SCO_STUDY_RECORD";

    /**
     * Properties of entity ElsScoStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position: column i is bound at index i + 1
         * and read at offset + i, so StudyComplete, at ordinal 5, is bound at 6.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CurrentPosition = new Property(3, Integer.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property TotalTime = new Property(4, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property StudyComplete = new Property(5, Boolean.class, "studyComplete", false, "STUDY_COMPLETE");
    };


    public ElsScoStudyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ElsScoStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing false gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_STUDY_RECORD\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CURRENT_POSITION\" INTEGER," + // 3: currentPosition
                "\"TOTAL_TIME\" INTEGER," + // 4: totalTime
                "\"STUDY_COMPLETE\" INTEGER);"); // 5: studyComplete
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsScoStudyRecord entity) {
        // Clears parameters left from an earlier use of the same statement, so each unbound null
        // field is written as NULL.
        stmt.clearBindings();
 
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Integer currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            // Integer values widen to long for bindLong, and readEntity narrows them back with
            // getInt.
            stmt.bindLong(4, currentPosition);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(5, totalTime);
        }
 
        Boolean studyComplete = entity.getStudyComplete();
        if (studyComplete != null) {
            // true is written as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, studyComplete ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ElsScoStudyRecord readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, so a NULL position or total becomes
        // null rather than a number.
        ElsScoStudyRecord entity = new ElsScoStudyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // currentPosition
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // studyComplete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElsScoStudyRecord entity, int offset) {
        // Refreshes an existing object in place, replacing all six fields with the row's values,
        // key included.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStudyComplete(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ElsScoStudyRecord entity, long rowId) {
        // The key is the entity's own scoId, so the SQLite row id is not used.
        return entity.getScoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ElsScoStudyRecord entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getScoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks these entities as changeable in place, which matches the setters
        // used by the three-argument readEntity.
        return true;
    }
    
}
