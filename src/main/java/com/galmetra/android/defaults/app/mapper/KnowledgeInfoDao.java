/*
 * Maps KnowledgeInfo objects to rows of the KNOWLEDGE_INFO SQLite table for the greenDAO base
 * class, which calls these hooks. Writing goes through bindValues, which copies the 21 fields into
 * a prepared statement by position. Reading goes through readKey and the two readEntity methods,
 * which pull the same 21 columns back from a cursor. The text column KNOWLEDGE_ID is the primary
 * key, and getKey and updateKeyAfterInsert both return it unchanged. The Properties ordinals, the
 * column order in createTable, the bind indices and the cursor offsets all encode one shared
 * column order, so a column can only be added or moved by changing all four together.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "KNOWLEDGE_INFO".
*/
public class KnowledgeInfoDao extends AbstractDao<KnowledgeInfo, String> {

    /**
     * Table name exposed to callers; createTable and dropTable spell the same name out in their
     * own quoted SQL, so a rename has to touch all three.
     */
    public static final String TABLENAME = "KNOWLEDGE_INFO";

    /**
     * Properties of entity KnowledgeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the field name, a primary-key flag and a
         * column name. The ordinal is the column's zero-based position, so KnowledgeId at 0 is
         * read at offset + 0 and bound at index 1. Only this property is flagged as the key.
         */
        public final static Property KnowledgeId = new Property(0, String.class, "knowledgeId", true, "KNOWLEDGE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DownloadId = new Property(2, Integer.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property KnowledgeCode = new Property(3, String.class, "knowledgeCode", false, "KNOWLEDGE_CODE");
        public final static Property KnowledgeName = new Property(4, String.class, "knowledgeName", false, "KNOWLEDGE_NAME");
        public final static Property CategoryName = new Property(5, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property KnowledgeType = new Property(6, String.class, "knowledgeType", false, "KNOWLEDGE_TYPE");
        public final static Property FileType = new Property(7, String.class, "fileType", false, "FILE_TYPE");
        public final static Property AvgPoint = new Property(8, Float.class, "avgPoint", false, "AVG_POINT");
        /**
         * Declared as Float and stored as REAL, so it is bound with bindDouble and read back with
         * getFloat like avgPoint.
         */
        public final static Property UserName = new Property(9, Float.class, "userName", false, "USER_NAME");
        public final static Property Collect = new Property(10, Boolean.class, "collect", false, "COLLECT");
        public final static Property FileUrl = new Property(11, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileLocalPath = new Property(12, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property FileSize = new Property(13, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DownloadSetting = new Property(14, String.class, "downloadSetting", false, "DOWNLOAD_SETTING");
        public final static Property FileDownloadSize = new Property(15, Long.class, "fileDownloadSize", false, "FILE_DOWNLOAD_SIZE");
        /**
         * The Date is kept in an INTEGER column as epoch milliseconds, the value Date.getTime
         * returns.
         */
        public final static Property DownloadTime = new Property(16, Date.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * The byte is widened to a long on write and narrowed back with a cast on read.
         */
        public final static Property Status = new Property(17, Byte.class, "status", false, "STATUS");
        public final static Property Auth = new Property(18, Boolean.class, "auth", false, "AUTH");
        public final static Property CoverPath = new Property(19, String.class, "coverPath", false, "COVER_PATH");
        public final static Property CreateTime = new Property(20, Long.class, "createTime", false, "CREATE_TIME");
    };


    /**
     * Used without a session; the second constructor also hands the DaoSession to the base class.
     */
    public KnowledgeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public KnowledgeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Booleans, the Byte and the Date
        // are stored as INTEGER and floats as REAL. Only KNOWLEDGE_ID is NOT NULL, so an entity
        // with a null knowledgeId cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE_INFO\" (" + //
                "\"KNOWLEDGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: knowledgeId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DOWNLOAD_ID\" INTEGER," + // 2: downloadId
                "\"KNOWLEDGE_CODE\" TEXT," + // 3: knowledgeCode
                "\"KNOWLEDGE_NAME\" TEXT," + // 4: knowledgeName
                "\"CATEGORY_NAME\" TEXT," + // 5: categoryName
                "\"KNOWLEDGE_TYPE\" TEXT," + // 6: knowledgeType
                "\"FILE_TYPE\" TEXT," + // 7: fileType
                "\"AVG_POINT\" REAL," + // 8: avgPoint
                "\"USER_NAME\" REAL," + // 9: userName
                "\"COLLECT\" INTEGER," + // 10: collect
                "\"FILE_URL\" TEXT," + // 11: fileUrl
                "\"FILE_LOCAL_PATH\" TEXT," + // 12: fileLocalPath
                "\"FILE_SIZE\" INTEGER," + // 13: fileSize
                "\"DOWNLOAD_SETTING\" TEXT," + // 14: downloadSetting
                "\"FILE_DOWNLOAD_SIZE\" INTEGER," + // 15: fileDownloadSize
                "\"DOWNLOAD_TIME\" INTEGER," + // 16: downloadTime
                "\"STATUS\" INTEGER," + // 17: status
                "\"AUTH\" INTEGER," + // 18: auth
                "\"COVER_PATH\" TEXT," + // 19: coverPath
                "\"CREATE_TIME\" INTEGER);"); // 20: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KNOWLEDGE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KnowledgeInfo entity) {
        // The statement is reused across entities, and null fields are skipped below rather than
        // bound. Clearing first is what makes a skipped parameter go in as NULL; without it a null
        // field would keep the previous entity's value.
        stmt.clearBindings();
 
        // SQLite parameter indices are one-based, so each field is bound at its Property ordinal
        // plus one: knowledgeId (ordinal 0) at 1, through createTime (ordinal 20) at 21.
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(1, knowledgeId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        // The Integer widens to long for bindLong; readEntity narrows it back with getInt.
        Integer downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(3, downloadId);
        }
 
        String knowledgeCode = entity.getKnowledgeCode();
        if (knowledgeCode != null) {
            stmt.bindString(4, knowledgeCode);
        }
 
        String knowledgeName = entity.getKnowledgeName();
        if (knowledgeName != null) {
            stmt.bindString(5, knowledgeName);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(6, categoryName);
        }
 
        String knowledgeType = entity.getKnowledgeType();
        if (knowledgeType != null) {
            stmt.bindString(7, knowledgeType);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        Float avgPoint = entity.getAvgPoint();
        if (avgPoint != null) {
            stmt.bindDouble(9, avgPoint);
        }
 
        Float userName = entity.getUserName();
        if (userName != null) {
            stmt.bindDouble(10, userName);
        }
 
        Boolean collect = entity.getCollect();
        if (collect != null) {
            // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
            stmt.bindLong(11, collect ? 1L: 0L);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(12, fileUrl);
        }
 
        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(13, fileLocalPath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(14, fileSize);
        }
 
        String downloadSetting = entity.getDownloadSetting();
        if (downloadSetting != null) {
            stmt.bindString(15, downloadSetting);
        }
 
        Long fileDownloadSize = entity.getFileDownloadSize();
        if (fileDownloadSize != null) {
            stmt.bindLong(16, fileDownloadSize);
        }
 
        Date downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            // Stored as milliseconds since the epoch; both readers rebuild the Date from that same
            // long.
            stmt.bindLong(17, downloadTime.getTime());
        }
 
        Byte status = entity.getStatus();
        if (status != null) {
            // The byte widens with its sign, so a status of -1 is stored as -1, not 255.
            stmt.bindLong(18, status);
        }
 
        Boolean auth = entity.getAuth();
        if (auth != null) {
            stmt.bindLong(19, auth ? 1L: 0L);
        }
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(20, coverPath);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(21, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at the offset itself; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KnowledgeInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the entity's columns may start at any position
        // in the cursor row. Each column is tested with isNull first, so a NULL becomes a null
        // field rather than whatever the typed getter returns for NULL.
        KnowledgeInfo entity = new KnowledgeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // knowledgeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // knowledgeCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // knowledgeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // categoryName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // knowledgeType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileType
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // avgPoint
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // userName
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // collect
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileLocalPath
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // fileSize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // downloadSetting
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // fileDownloadSize
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // downloadTime
            cursor.isNull(offset + 17) ? null : (byte) cursor.getShort(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // auth
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // coverPath
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KnowledgeInfo entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor path above. Every field, including the key, is overwritten from the row.
        entity.setKnowledgeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKnowledgeCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKnowledgeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKnowledgeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvgPoint(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setCollect(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFileUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileLocalPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileSize(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDownloadSetting(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileDownloadSize(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDownloadTime(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        // getShort returns the stored number and the cast keeps its low eight bits. A stored 5
        // reads as 5, while a stored 200 would read as -56.
        entity.setStatus(cursor.isNull(offset + 17) ? null : (byte) cursor.getShort(offset + 17));
        entity.setAuth(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setCoverPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KnowledgeInfo entity, long rowId) {
        // The key is the KNOWLEDGE_ID text set on the entity rather than the SQLite rowid, so
        // rowId is not used and the entity's own key is returned.
        return entity.getKnowledgeId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KnowledgeInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKnowledgeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that loaded KnowledgeInfo objects can be changed in place through
        // their setters, which is what the three-argument readEntity does.
        return true;
    }
    
}
