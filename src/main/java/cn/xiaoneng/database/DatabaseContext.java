/*
 * Gathers what DatabaseManager needs to open one user's database: an application-level context,
 * the user id that names the file, and the statements run when the file opens.
 */
package cn.xiaoneng.database;

import android.content.Context;

/**
 * 一个用户的数据库配置: 库名取自用户id, 打开时执行建表语句
 */
public class DatabaseContext {

	public final Context context;
	public final String userId;
	public final int envFlag;
	public final String[] createSql;
	public final String[] tableNames;

	public DatabaseContext(Context context, String userId, int envFlag, String[] createSql, String[] tableNames) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.userId = userId;
		this.envFlag = envFlag;
		this.createSql = createSql;
		this.tableNames = tableNames;
	}

	public static String databaseName(String userId) {
		// For user id "u1" this gives "xn_u1.db"; the id is used as is.
		return "xn_" + userId + ".db";
	}
}
