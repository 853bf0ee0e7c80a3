package com.galmetra.android.defaults.app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.DaoMaster;
import com.galmetra.android.defaults.app.mapper.DaoSession;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the app's one greenDAO session over the local database and hands out the DAO of an
 * entity class. The database is opened on first use with the application context. When the
 * schema version changes, the rows of the tables listed in RegistereDomainDao are kept (copied
 * into the rebuilt tables, column by column where the names still match); other tables start
 * empty.
 */
public class DaoUtil {

	/** 数据库文件名 */
	private static final String DB_NAME = "galmetra_defaults.db";

	private static final String TAG = "DaoUtil";

	private static final String TEMP_SUFFIX = "_TEMP";

	private static DaoSession sDaoSession;

	private DaoUtil() {
	}

	/**
	 * 获取DaoSession，首次调用时打开数据库
	 */
	private static synchronized DaoSession getDaoSession() {
		// The first call opens the database, and any schema upgrade runs on the calling thread.
		// MainApplication.getContext() must already return a context by then.
		if (sDaoSession == null) {
			Context context = MainApplication.getContext();
			UpgradeOpenHelper openHelper = new UpgradeOpenHelper(context, DB_NAME);
			SQLiteDatabase db = openHelper.getWritableDatabase();
			// No identity scope: the repositories also update rows by raw SQL (e.g. a download's status and
			// sizes), which a cached entity would not see.
			sDaoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
		}
		return sDaoSession;
	}

	/**
	 * 获取实体类对应的Dao
	 *
	 * @param entityClass 实体类，如 ElsCourseInfo.class
	 * @param <D>         the DAO type the caller assigns it to, e.g. ElsCourseInfoDao
	 * @return 该实体的Dao；实体未在DaoSession注册时抛出 DaoException
	 */
	@SuppressWarnings("unchecked")
	public static <D extends AbstractDao<?, ?>> D getDao(Class<?> entityClass) {
		// The cast is unchecked. Assigning the result to the wrong DAO type fails with a
		// ClassCastException at the caller.
		return (D) getDaoSession().getDao(entityClass);
	}

	/**
	 * Open helper that rebuilds the schema on upgrade but keeps the registered tables' rows.
	 */
	private static class UpgradeOpenHelper extends DaoMaster.OpenHelper {

		UpgradeOpenHelper(Context context, String name) {
			super(context, name, null);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.debug(TAG, "upgrade database " + oldVersion + " -> " + newVersion);
			Class<? extends AbstractDao<?, ?>>[] daoClasses = RegistereDomainDao.getRegistereDomainDaoList();
			// The whole rebuild runs in one transaction. If any step throws, the old tables and
			// rows stay, the version is not raised, and the upgrade runs again at the next open.
			db.beginTransaction();
			try {
				for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
					String table = new DaoConfig(db, daoClass).tablename;
					if (tableExists(db, table)) {
						// Any temp table left from an earlier run is removed before the copy.
						db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
						// CREATE TABLE AS SELECT copies rows and column names only, without keys
						// or constraints. That is enough for a holding table.
						db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
					}
				}
				DaoMaster.dropAllTables(db, true);
				// Tables are created without IF NOT EXISTS, which works only because every table
				// was dropped just before.
				DaoMaster.createAllTables(db, false);
				for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
					DaoConfig config = new DaoConfig(db, daoClass);
					String tempTable = config.tablename + TEMP_SUFFIX;
					// A table with no temp copy did not exist before, so it starts empty.
					if (!tableExists(db, tempTable)) {
						continue;
					}
					List<String> columns = new ArrayList<>(Arrays.asList(config.allColumns));
					// Only columns present in both the new schema and the old table are copied.
					// For example, old (_id, NAME, SIZE) and new (_id, NAME, STATUS) copy _id and
					// NAME. STATUS gets its default or NULL, and SIZE is lost.
					columns.retainAll(getColumns(db, tempTable));
					// With no common column nothing is copied, but the temp table is still
					// dropped.
					if (!columns.isEmpty()) {
						String columnList = "\"" + join(columns, "\",\"") + "\"";
						// A copied row that breaks a new constraint, such as a new NOT NULL column
						// without a default, throws and rolls back the whole upgrade.
						db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columnList + ") SELECT "
								+ columnList + " FROM \"" + tempTable + "\"");
					}
					db.execSQL("DROP TABLE \"" + tempTable + "\"");
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		private static boolean tableExists(SQLiteDatabase db, String table) {
			Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
					new String[]{table});
			try {
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}

		private static List<String> getColumns(SQLiteDatabase db, String table) {
			// LIMIT 0 reads only the column names, not any rows.
			Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
			try {
				return Arrays.asList(cursor.getColumnNames());
			} finally {
				cursor.close();
			}
		}

		private static String join(List<String> parts, String separator) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < parts.size(); i++) {
				if (i > 0) {
					builder.append(separator);
				}
				builder.append(parts.get(i));
			}
			return builder.toString();
		}
	}
}
