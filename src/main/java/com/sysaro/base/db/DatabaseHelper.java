/*
 * Process-wide ORMLite SQLite helper: getHelper builds a single instance on its first call and
 * returns that same instance afterwards. onCreate creates the UserBean and UserLink tables, and
 * onUpgrade only runs onCreate again, which adds any missing table but leaves existing tables as
 * they are.
 */
package com.sysaro.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.p2p.jojojr.bean.UserBean;
import com.p2p.jojojr.bean.UserLink;
import com.sysaro.base.utils.LogUtil;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite），表：UserBean、UserLink。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String dbName = "jojojr.db";
    private static final int dbVersion = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * synchronized so that two threads cannot both build an instance; only the application context
     * is kept, so the singleton does not hold on to an Activity.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTable(connectionSource, UserBean.class);
        createTable(connectionSource, UserLink.class);
    }

    private static void createTable(ConnectionSource connectionSource, Class<?> type) {
        try {
            // createTableIfNotExists makes repeat calls harmless, which is what lets onUpgrade
            // reuse onCreate. A failure is only logged, so the second table is still attempted.
            TableUtils.createTableIfNotExists(connectionSource, type);
        } catch (SQLException e) {
            LogUtil.debug("create table " + type.getSimpleName() + ": " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
