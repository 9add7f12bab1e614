/*
 * Keeps one process-wide database helper for the current user. init closes any earlier helper and
 * builds a new one from a DatabaseContext, and getInstance returns it, or null before the first
 * init. The helper opens the file named by DatabaseContext.databaseName and runs the config's
 * create statements on every writable open, so those statements must be safe to repeat, for
 * example CREATE TABLE IF NOT EXISTS.
 */
package cn.xiaoneng.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 当前用户的数据库; init时按DatabaseContext打开(没有的表会建出来)
 */
public class DatabaseManager {

	private static DatabaseManager instance = null;

	private final Helper helper;

	private DatabaseManager(DatabaseContext config) {
		helper = new Helper(config);
	}

	public static synchronized void init(DatabaseContext config) {
		if (instance != null) {
			// The previous user's connection is closed before the instance is replaced, so
			// switching users leaves no handle open.
			instance.closeDatabase();
		}
		instance = new DatabaseManager(config);
	}

	public static synchronized DatabaseManager getInstance() {
		return instance;
	}

	/** 该用户的数据库文件是否已经存在 */
	public static boolean isReady(Context context, String userId) {
		return context.getDatabasePath(DatabaseContext.databaseName(userId)).exists();
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	public void closeDatabase() {
		helper.close();
	}

	public static synchronized void closeAll() {
		if (instance != null) {
			instance.closeDatabase();
		}
	}

	private static class Helper extends SQLiteOpenHelper {
		private final DatabaseContext config;

		Helper(DatabaseContext config) {
			super(config.context, DatabaseContext.databaseName(config.userId), null, 1);
			this.config = config;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A new file runs the statements here, and SQLiteOpenHelper then calls onOpen as well,
			// so they run twice on the first open.
			onOpen(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			if (!db.isReadOnly() && config.createSql != null) {
				for (String sql : config.createSql) {
					db.execSQL(sql);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
