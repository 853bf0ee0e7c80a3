/*
 * Maps ElsCourseStudyRecord objects to rows of the ELS_COURSE_STUDY_RECORD SQLite table for
 * greenDAO's AbstractDao, which calls the bind and read methods here. bindValues turns the ten
 * persisted fields into statement parameters, and readKey and the two readEntity overloads read
 * them back from a cursor. Float values go in REAL columns and Long values in INTEGER columns. The
 * record's list of ElsScoStudyRecord is never bound or read. The column order in createTable, the
 * Property ordinals, the bind indices and the constructor parameter order must stay in step.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ELS_COURSE_STUDY_RECORD".
 * The course id is the primary key, so a course has at most one record.
*/
public class ElsCourseStudyRecordDao extends AbstractDao<ElsCourseStudyRecord, String> {

    /**
     * createTable and dropTable spell this name as a literal, so renaming the table means changing
     * all three places.
     */
    public static final String TABLENAME = "ELS_COURSE_STUDY_RECORD";

    /**
     * Properties of entity ElsCourseStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * courseId is the key at ordinal 0; each property's ordinal is its column position and one
         * less than its bind index.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Float properties use REAL columns: they are widened to double on write and read back
         * with getFloat.
         */
        public final static Property StudyRate = new Property(2, Float.class, "studyRate", false, "STUDY_RATE");
        /**
         * Long properties use INTEGER columns and are written and read with bindLong and getLong.
         */
        public final static Property StudyTime = new Property(3, Long.class, "studyTime", false, "STUDY_TIME");
        public final static Property MinStudyTime = new Property(4, Float.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property CurrentStep = new Property(5, String.class, "currentStep", false, "CURRENT_STEP");
        public final static Property LastStudyTime = new Property(6, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
        public final static Property Score = new Property(7, Double.class, "score", false, "SCORE");
        public final static Property TransAmount = new Property(8, Double.class, "transAmount", false, "TRANS_AMOUNT");
        public final static Property CoinAmount = new Property(9, Double.class, "coinAmount", false, "COIN_AMOUNT");
    };


    public ElsCourseStudyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ElsCourseStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "ELS_COURSE_STUDY_RECORD"
        // and does nothing on an existing table; with false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column n here is ordinal n, bound at index n + 1 and read from offset + n.
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_COURSE_STUDY_RECORD\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STUDY_RATE\" REAL," + // 2: studyRate
                "\"STUDY_TIME\" INTEGER," + // 3: studyTime
                "\"MIN_STUDY_TIME\" REAL," + // 4: minStudyTime
                "\"CURRENT_STEP\" TEXT," + // 5: currentStep
                "\"LAST_STUDY_TIME\" INTEGER," + // 6: lastStudyTime
                "\"SCORE\" REAL," + // 7: score
                "\"TRANS_AMOUNT\" REAL," + // 8: transAmount
                "\"COIN_AMOUNT\" REAL);"); // 9: coinAmount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_COURSE_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsCourseStudyRecord entity) {
        // If the statement is bound again for another entity, clearing it first makes each skipped
        // null field go in as SQL NULL rather than a leftover value.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            // A null courseId leaves the key parameter NULL, and the NOT NULL key column rejects
            // that.
            stmt.bindString(1, courseId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Float studyRate = entity.getStudyRate();
        if (studyRate != null) {
            // The Float unboxes and widens to double; for example, 37.5f is stored as 37.5 and
            // read back as 37.5f.
            stmt.bindDouble(3, studyRate);
        }
 
        Long studyTime = entity.getStudyTime();
        if (studyTime != null) {
            stmt.bindLong(4, studyTime);
        }
 
        Float minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindDouble(5, minStudyTime);
        }
 
        String currentStep = entity.getCurrentStep();
        if (currentStep != null) {
            stmt.bindString(6, currentStep);
        }
 
        Long lastStudyTime = entity.getLastStudyTime();
        if (lastStudyTime != null) {
            stmt.bindLong(7, lastStudyTime);
        }
 
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(8, score);
        }
 
        Double transAmount = entity.getTransAmount();
        if (transAmount != null) {
            stmt.bindDouble(9, transAmount);
        }
 
        Double coinAmount = entity.getCoinAmount();
        if (coinAmount != null) {
            stmt.bindDouble(10, coinAmount);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is ordinal 0, read from offset + 0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ElsCourseStudyRecord readEntity(Cursor cursor, int offset) {
        // The ten columns go by position to the ten-argument constructor; with offset 0, column 3
        // becomes studyTime.
        ElsCourseStudyRecord entity = new ElsCourseStudyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // studyRate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // studyTime
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // minStudyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currentStep
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastStudyTime
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // transAmount
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // coinAmount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElsCourseStudyRecord entity, int offset) {
        // The setter form of the read: it overwrites all ten persisted fields of an existing
        // record, including courseId, and leaves its list of ElsScoStudyRecord as it was.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudyRate(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        // null and a long mix to the type Long, so this calls setStudyTime(Long) rather than the
        // long overload, and a NULL column stores null.
        entity.setStudyTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMinStudyTime(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setCurrentStep(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastStudyTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTransAmount(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setCoinAmount(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ElsCourseStudyRecord entity, long rowId) {
        // The key is the entity's own courseId, so the SQLite row id is not used.
        return entity.getCourseId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ElsCourseStudyRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true matches the setter-based readEntity overload, which changes an existing
        // record in place.
        return true;
    }
    
}
