/*
 * greenDAO mapping between CloudSetting objects and the CLOUD_SETTING SQLite table, keyed by the
 * string settingId. Properties gives each persisted field an ordinal that is also its cursor
 * column offset, and createTable declares the columns in that same order. bindValues writes a
 * CloudSetting into a prepared statement at ordinal plus one, and the two readEntity methods read
 * the values back. Boolean switches are stored as INTEGER 1 or 0 and nulls as SQL NULL, so all
 * four places must keep identical column order.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CloudSettingDao extends AbstractDao<CloudSetting, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CLOUD_SETTING";

    /**
     * Properties of entity CloudSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column offset used by readEntity; only SettingId is flagged as
         * primary key, matching the TEXT PRIMARY KEY column.
         */
        public final static Property SettingId = new Property(0, String.class, "settingId", true, "SETTING_ID");
        public final static Property AutoCarousel = new Property(1, Boolean.class, "autoCarousel", false, "AUTO_CAROUSEL");
        public final static Property EnabledConcurrency = new Property(2, Boolean.class, "enabledConcurrency", false, "ENABLED_CONCURRENCY");
        public final static Property EnabledDown = new Property(3, Boolean.class, "enabledDown", false, "ENABLED_DOWN");
        public final static Property EnableChat = new Property(4, Boolean.class, "enableChat", false, "ENABLE_CHAT");
        public final static Property EnabledProjection = new Property(5, Boolean.class, "enabledProjection", false, "ENABLED_PROJECTION");
        public final static Property HelpUrl = new Property(6, String.class, "helpUrl", false, "HELP_URL");
        public final static Property LastModifyTime = new Property(7, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property Sign = new Property(8, Boolean.class, "sign", false, "SIGN");
        public final static Property EnableCreditLevel = new Property(9, Boolean.class, "enableCreditLevel", false, "ENABLE_CREDIT_LEVEL");
        public final static Property Uuid = new Property(10, String.class, "uuid", false, "UUID");
        public final static Property EnabledAR = new Property(11, Boolean.class, "enabledAR", false, "ENABLED_AR");
        public final static Property EnabledMicroListen = new Property(12, Boolean.class, "enabledMicroListen", false, "ENABLED_MICRO_LISTEN");
        public final static Property EnabledColleague = new Property(13, Boolean.class, "enabledColleague", false, "ENABLED_COLLEAGUE");
    }


    public CloudSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the one-argument form passes no session to the base class.
     */
    public CloudSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a table left by an earlier run is kept and no error is raised;
        // with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_SETTING\" (" + //
                "\"SETTING_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: settingId
                "\"AUTO_CAROUSEL\" INTEGER," + // 1: autoCarousel
                "\"ENABLED_CONCURRENCY\" INTEGER," + // 2: enabledConcurrency
                "\"ENABLED_DOWN\" INTEGER," + // 3: enabledDown
                "\"ENABLE_CHAT\" INTEGER," + // 4: enableChat
                "\"ENABLED_PROJECTION\" INTEGER," + // 5: enabledProjection
                "\"HELP_URL\" TEXT," + // 6: helpUrl
                "\"LAST_MODIFY_TIME\" TEXT," + // 7: lastModifyTime
                "\"SIGN\" INTEGER," + // 8: sign
                "\"ENABLE_CREDIT_LEVEL\" INTEGER," + // 9: enableCreditLevel
                "\"UUID\" TEXT," + // 10: uuid
                "\"ENABLED_AR\" INTEGER," + // 11: enabledAR
                "\"ENABLED_MICRO_LISTEN\" INTEGER," + // 12: enabledMicroListen
                "\"ENABLED_COLLEAGUE\" INTEGER);"); // 13: enabledColleague
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_SETTING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CloudSetting entity) {
        // The statement can be reused across entities, so clearing first makes every skipped null
        // field bind as NULL instead of keeping the previous entity's value. Example: if the last
        // entity had enabledAR true and this one has null, without clearing, column 12 would still
        // get 1.
        stmt.clearBindings();
 
        String settingId = entity.getSettingId();
        // A null settingId binds nothing, leaving NULL in the NOT NULL primary key, so SQLite
        // rejects the row.
        if (settingId != null) {
            stmt.bindString(1, settingId);
        }
 
        Boolean autoCarousel = entity.getAutoCarousel();
        if (autoCarousel != null) {
            // Bind indices are 1-based, so ordinal 1 goes to index 2; true is stored as 1 and
            // false as 0.
            stmt.bindLong(2, autoCarousel ? 1L: 0L);
        }
 
        Boolean enabledConcurrency = entity.getEnabledConcurrency();
        if (enabledConcurrency != null) {
            stmt.bindLong(3, enabledConcurrency ? 1L: 0L);
        }
 
        Boolean enabledDown = entity.getEnabledDown();
        if (enabledDown != null) {
            stmt.bindLong(4, enabledDown ? 1L: 0L);
        }
 
        Boolean enableChat = entity.getEnableChat();
        if (enableChat != null) {
            stmt.bindLong(5, enableChat ? 1L: 0L);
        }
 
        Boolean enabledProjection = entity.getEnabledProjection();
        if (enabledProjection != null) {
            stmt.bindLong(6, enabledProjection ? 1L: 0L);
        }
 
        String helpUrl = entity.getHelpUrl();
        if (helpUrl != null) {
            // Strings are bound unchanged, so an empty helpUrl is stored as an empty string, not
            // NULL.
            stmt.bindString(7, helpUrl);
        }
 
        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(8, lastModifyTime);
        }
 
        Boolean sign = entity.getSign();
        if (sign != null) {
            stmt.bindLong(9, sign ? 1L: 0L);
        }
 
        Boolean enableCreditLevel = entity.getEnableCreditLevel();
        if (enableCreditLevel != null) {
            stmt.bindLong(10, enableCreditLevel ? 1L: 0L);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
 
        Boolean enabledAR = entity.getEnabledAR();
        if (enabledAR != null) {
            stmt.bindLong(12, enabledAR ? 1L: 0L);
        }
 
        Boolean enabledMicroListen = entity.getEnabledMicroListen();
        if (enabledMicroListen != null) {
            stmt.bindLong(13, enabledMicroListen ? 1L: 0L);
        }
 
        Boolean enabledColleague = entity.getEnabledColleague();
        if (enabledColleague != null) {
            // Index 14 is the last column; enabledCustomRank, enabledCommunicate and
            // popularizeList are never bound.
            stmt.bindLong(14, enabledColleague ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which need not be 0 when the
        // query selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CloudSetting readEntity(Cursor cursor, int offset) {
        // Each Boolean column reads as null for SQL NULL and otherwise as true for any non-zero
        // value, so a stored 2 also reads as true; the arguments follow the long CloudSetting
        // constructor's parameter order.
        CloudSetting entity = new CloudSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // settingId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // autoCarousel
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabledConcurrency
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // enabledDown
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enableChat
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // enabledProjection
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // helpUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifyTime
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // sign
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // enableCreditLevel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uuid
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enabledAR
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // enabledMicroListen
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // enabledColleague
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudSetting entity, int offset) {
        // Overwrites every persisted field of an existing instance in place, including with null,
        // and leaves the unpersisted fields as they were.
        entity.setSettingId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAutoCarousel(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setEnabledConcurrency(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEnabledDown(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEnableChat(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEnabledProjection(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHelpUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifyTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEnableCreditLevel(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnabledAR(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setEnabledMicroListen(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setEnabledColleague(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CloudSetting entity, long rowId) {
        // The key is the entity's own settingId, so the SQLite rowId is ignored and the entity is
        // not changed.
        return entity.getSettingId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CloudSetting entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getSettingId();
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
