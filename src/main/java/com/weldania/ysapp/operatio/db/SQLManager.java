/*
 * Defines the SQLite schema for a local notice store. The consume table holds one notice per row,
 * keyed by an autoincrement _id, with title, time, content, read flag, message id and user id
 * stored as text. A users_table holds user ids. The helper opens consume.db at schema version 4,
 * onCreate builds both tables, and any version change rebuilds them from scratch.
 */
package com.weldania.ysapp.operatio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLManager extends SQLiteOpenHelper {
	private static final String DBname = "consume.db";
	public static final String Table_name = "consume";
	public static final String Column_id = "_id";
	public static final String Column_title = "title_db";
	public static final String Column_time = "main_time_db";
	public static final String Column_content = "content_db";
	public static final String Column_isread = "isread_db";
	public static final String Column_msgId = "isread_msgId";
	public static final String Column_UserId = "user_Id";
	/**
	 * Every column besides _id is text, so the read flag is stored by SQLfangfa as the strings "0"
	 * or "1".
	 */
	public static final String Create_Table_SQL = "Create table " + Table_name
			+ "(" + Column_id + " integer primary key autoincrement,"
			+ Column_title + " text," + Column_time + " text," + Column_content
			+ " text," + Column_isread + " text," + Column_msgId + " text,"
			+ Column_UserId + " text)";

	// 用户表
	public static final String Table_User_Name = "users_table";
	public static final String User_Column_Id = "_id";
	public static final String User_Column_User_Id = "user_id";

	public static final String Create_Table_User_SQL = "Create table " + Table_User_Name
			+ "(" + User_Column_Id + " integer primary key autoincrement,"
			+ User_Column_User_Id + " text)";

	public SQLManager(Context context) {
		// Version 4; raising it triggers onUpgrade, which discards every stored row in both
		// tables.
		super(context, DBname, null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Create_Table_SQL);
		db.execSQL(Create_Table_User_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE "+Table_name+"");
		db.execSQL(Create_Table_SQL);

		// Dropping a table that does not exist throws, so this try lets the user table be
		// recreated when the existing database lacks it.
		try {
			db.execSQL("DROP TABLE "+Table_User_Name+"");
		}catch (Exception e){}
		db.execSQL(Create_Table_User_SQL);
	}

}
