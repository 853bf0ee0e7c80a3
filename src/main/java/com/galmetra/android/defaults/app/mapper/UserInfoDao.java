/*
 * Maps UserInfo entities to rows of the USER_INFO table for greenDAO and back. The primary key is
 * the text userId, not a generated number, so it must be set before insert and
 * updateKeyAfterInsert just returns it. bindValues, readKey and both readEntity methods rely on
 * one column order, the Properties ordinals, which createTable must list in the same sequence.
 * Boolean and Long fields map to INTEGER columns, and a null field maps to SQL NULL in both
 * directions.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 * The user id is the primary key, so saving the same user again replaces its row.
*/
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable, which repeat it literally.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: userId is the table key, read by readKey at
         * offset plus 0 and bound at parameter 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property CorpCode = new Property(1, String.class, "corpCode", false, "CORP_CODE");
        public final static Property LoginName = new Property(2, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property FaceUrl = new Property(6, String.class, "faceUrl", false, "FACE_URL");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property OrganizeName = new Property(9, String.class, "organizeName", false, "ORGANIZE_NAME");
        /**
         * Boolean in an INTEGER column, 1 for true and 0 for false, with NULL when the flag is
         * unknown.
         */
        public final static Property AdminRole = new Property(10, Boolean.class, "adminRole", false, "ADMIN_ROLE");
        public final static Property CustomClgBgUrl = new Property(11, String.class, "customClgBgUrl", false, "CUSTOM_CLG_BG_URL");
        public final static Property LocalCustomBgPath = new Property(12, String.class, "localCustomBgPath", false, "LOCAL_CUSTOM_BG_PATH");
        /**
         * Long holding milliseconds in an INTEGER column; SQLite integers are 64-bit, so any long
         * value fits.
         */
        public final static Property LastLoginTime = new Property(13, Long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
    };


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to a DaoSession.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix means a second createTable call on an existing table fails, while "IF
        // NOT EXISTS " makes it a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias for the row id, so SQLite keeps a separate row id.
        // NOT NULL makes an insert with a null USER_ID fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"CORP_CODE\" TEXT," + // 1: corpCode
                "\"LOGIN_NAME\" TEXT," + // 2: loginName
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"PASSWORD\" TEXT," + // 5: password
                "\"FACE_URL\" TEXT," + // 6: faceUrl
                "\"EMAIL\" TEXT," + // 7: email
                "\"MOBILE\" TEXT," + // 8: mobile
                "\"ORGANIZE_NAME\" TEXT," + // 9: organizeName
                "\"ADMIN_ROLE\" INTEGER," + // 10: adminRole
                "\"CUSTOM_CLG_BG_URL\" TEXT," + // 11: customClgBgUrl
                "\"LOCAL_CUSTOM_BG_PATH\" TEXT," + // 12: localCustomBgPath
                "\"LAST_LOGIN_TIME\" INTEGER);"); // 13: lastLoginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds "IF EXISTS " so that dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Parameters skipped below because their field is null must bind SQL NULL, not a value
        // from an earlier use of the statement, so all bindings are reset first.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // If userId is null, parameter 1 stays NULL and the NOT NULL primary key rejects the
        // insert.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String corpCode = entity.getCorpCode();
        if (corpCode != null) {
            stmt.bindString(2, corpCode);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(3, loginName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            // The password string is stored exactly as the entity holds it, with no transformation
            // in this DAO.
            stmt.bindString(6, password);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String organizeName = entity.getOrganizeName();
        if (organizeName != null) {
            stmt.bindString(10, organizeName);
        }
 
        Boolean adminRole = entity.getAdminRole();
        if (adminRole != null) {
            // true binds 1 and false binds 0, which readEntity turns back by testing for non-zero.
            stmt.bindLong(11, adminRole ? 1L: 0L);
        }
 
        String customClgBgUrl = entity.getCustomClgBgUrl();
        if (customClgBgUrl != null) {
            stmt.bindString(12, customClgBgUrl);
        }
 
        String localCustomBgPath = entity.getLocalCustomBgPath();
        if (localCustomBgPath != null) {
            stmt.bindString(13, localCustomBgPath);
        }
 
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            // Raw millisecond value; null leaves the column NULL, not 0.
            stmt.bindLong(14, lastLoginTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so the key is at offset plus 0;
        // a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity through the 14-argument constructor, whose parameter order must match
        // the column order. A NULL column gives null rather than a default such as 0 or false.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // corpCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // organizeName
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // adminRole
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customClgBgUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localCustomBgPath
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // lastLoginTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites all fields of the given entity from the row, so fields that are NULL in the
        // row become null even if the entity had values.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCorpCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrganizeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true, 0 as false and NULL as null, so isAdminRole
        // later treats NULL as false.
        entity.setAdminRole(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCustomClgBgUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalCustomBgPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // NULL stays null instead of becoming 0, so callers can tell a user with no recorded login
        // time.
        entity.setLastLoginTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the entity's own userId, so the SQLite row id is not used.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets rows be updated by their userId key.
        return true;
    }
    
}
