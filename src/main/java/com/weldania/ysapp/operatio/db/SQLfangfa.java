/*
 * Wraps consume.db access for Notice records through one static SQLiteDatabase handle that every
 * method shares. Each public method opens the handle with openconn, runs its query or write, then
 * closes it with closeconn, so one call's open also closes whatever another left open. insert acts
 * as an upsert keyed on message id, and reads turn cursor rows into Notice objects through C_List
 * and change. Most operations are scoped to a user id and do nothing when it is null or empty.
 */
package com.weldania.ysapp.operatio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldania.ysapp.operatio.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLfangfa {

	/**
	 * Shared by every method; it is null or closed between calls and is reopened by openconn.
	 */
	private static SQLiteDatabase db;

	/**
	 * 打开数据库
	 * @param context
	 */
	private static void openconn(Context context) {
		if (context != null) {
			// Any handle still open is closed first, so each call works on a fresh connection from
			// a new SQLManager.
			closeconn(context);
			if (db == null || !db.isOpen()) {
				try {
					SQLManager sqlManager = new SQLManager(context);
					// A failure here is swallowed and leaves db null for the caller that follows.
					db = sqlManager.getWritableDatabase();
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * 关闭数据库
	 * @param context
	 */
	private static void closeconn(Context context) {
		if (db != null) {
			try {
				// No method here begins a transaction, so endTransaction normally throws; the
				// exception is ignored so close still runs.
				db.endTransaction();
			} catch (Exception e) {

			}
			try {
				db.close();
				db = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 插入
	 * @param context
	 * @param info
	 * @param userId
	 * @return
	 */
	public static long insert(Context context, Notice info, String userId) {
		// Nothing is written when userId is empty or the notice has no title; the method returns 0
		// on every path.
		if(userId!=null&&!userId.equals("")&&!userId.equals(null)){
			if (info.getTitle() != null && !info.getTitle().equals("")) {
				openconn(context);
				ContentValues values;
				String sql = "select * from " + SQLManager.Table_name + " where "
						+ SQLManager.Column_msgId + "=?";
				// Looks up an existing row with the same message id to choose between update and
				// insert.
				Cursor c = db.rawQuery(sql, new String[]{info.getMsgId()});
				if (c.moveToFirst()) {
					values = new ContentValues();
					if(info.getTitle() != null){
						values.put(SQLManager.Column_title, info.getTitle());
						values.put(SQLManager.Column_time, info.getStrtime());
						values.put(SQLManager.Column_content, info.getContent());
					}
					values.put(SQLManager.Column_msgId, info.getMsgId());
					values.put(SQLManager.Column_UserId, userId);
					// The update leaves isread_db untouched, so a notice already marked read stays
					// read when it is stored again.
					db.update(SQLManager.Table_name, values, SQLManager.Column_msgId
							+ "=?", new String[]{info.getMsgId()});
				} else {
					values = new ContentValues();
					values.put(SQLManager.Column_title, info.getTitle());
					values.put(SQLManager.Column_time, info.getStrtime());
					values.put(SQLManager.Column_content, info.getContent());
					// New rows start unread.
					values.put(SQLManager.Column_isread, "0");
					values.put(SQLManager.Column_msgId, info.getMsgId());
					values.put(SQLManager.Column_UserId, userId);

					db.insert(SQLManager.Table_name, null, values);
				}
				c.close();
				closeconn(context);
			}
		}
		return 0;
	}

	/*
	 * 删除一条
	 */
	public static void deltetone(Context context, String id) {
		openconn(context);
		// Deletes by message id, whereas deltetListone deletes by the _id primary key.
		db.delete(SQLManager.Table_name, SQLManager.Column_msgId + "=?", new String[] { id });
		closeconn(context);
	}

	/*
	 * 获得未读条数
	 */
	public static int getUnReadCount(Context context,String userId) {
		int unReadCount = 0;
		if(userId!=null&&!userId.equals("")&&!userId.equals(null)){
			openconn(context);
			String sql = "select count(*)  from " + SQLManager.Table_name
					+ " where isread_db=null or isread_db=? and user_Id=? ";
			// Binds "0" and userId to the two placeholders in order; moveToNext then positions on
			// the single count row.
			Cursor c = db.rawQuery(sql, new String[] { "0" , userId});
			c.moveToNext();
			unReadCount = c.getInt(0);
			closeconn(context);
		}
		return unReadCount;

	}

	/*
	 * 删除一条
	 */
	public static void deltetListone(Context context, String id) {
		openconn(context);
		// Deletes by the autoincrement _id, not by message id.
		db.delete(SQLManager.Table_name, SQLManager.Column_id + "=?", new String[] { id });
		closeconn(context);
	}

	/*
	 * 全部删除
	 */
	public static void delteAll(Context context) {
		openconn(context);
		// A null where clause removes every row for all users.
		db.delete(SQLManager.Table_name, null, null);
		closeconn(context);
	}

	/*
	 * 设置已读
	 */
	public static void setIsReaded(Context context, String id) {
		ContentValues values = new ContentValues();
		values.put(SQLManager.Column_isread, "1");
		openconn(context);
		// Marks the row with this message id as read with "1"; the handle stays open until the
		// next openconn closes it.
		db.update(SQLManager.Table_name, values, SQLManager.Column_msgId + "=?",
				new String[] { id });
	}
	
	
	/*
	 * 查询所有
	 */
	public static void queryall(Context context, List<Notice> data ,String userId) {
		if(userId!=null&&!userId.equals("")&&!userId.equals(null)){
			openconn(context);
			// Rows come back in insertion order (ascending _id) and are appended to data without
			// clearing it, so callers must clear the list first to avoid duplicates.
			Cursor cursor = db.rawQuery("select  * from  "+SQLManager.Table_name+" where " + SQLManager.Column_UserId+" =? order by _id asc",new String[]{userId});
			data.addAll(C_List(cursor));
			cursor.close();
			closeconn(context);
		}
	}

	/*
	 * 查询一条
	 */
	public static Notice queryOne(Context context, String id) {
		// Returns the first matching notice, or null when none exists or its title is null.
		openconn(context);
		String sql = "select * from " + SQLManager.Table_name + " where " + SQLManager.Column_msgId + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		List<Notice> rs = C_List(cursor);
		Notice notice = null;
		if (!rs.isEmpty()) {
			notice = rs.get(0);
		}
		cursor.close();
		closeconn(context);
		return notice;

	}

	private static List<Notice> C_List(Cursor c) {
		// Each column is read as a string and keyed by its name, so change can copy whichever
		// columns the query returned.
		String[] keies = c.getColumnNames();
		List<Notice> rs = new ArrayList<Notice>();
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (String key : keies) {
				map.put(key, c.getString(c.getColumnIndex(key)));
			}
			Notice notice = change(map);
			// Rows with a null title are skipped, so queryall and queryOne never return such
			// notices.
			if(notice.getTitle()!=null){
				rs.add(notice);
			}

		}
		return rs;
	}

	/**
	 * Copies the known columns into a new Notice; user_Id is not carried over, and missing keys
	 * leave those Notice fields at their defaults.
	 */
	private static Notice change(Map<String, String> map) {
		Notice notice = new Notice();
		if (map.containsKey(SQLManager.Column_content)) {
			notice.setContent(map.get(SQLManager.Column_content));
		}
		if (map.containsKey(SQLManager.Column_isread)) {
			notice.setIsread(map.get(SQLManager.Column_isread));
		}
		if (map.containsKey(SQLManager.Column_id)) {
			notice.setId(map.get(SQLManager.Column_id));
		}
		if (map.containsKey(SQLManager.Column_msgId)) {
			notice.setMsgId(map.get(SQLManager.Column_msgId));
		}
		if (map.containsKey(SQLManager.Column_title)) {
			notice.setTitle(map.get(SQLManager.Column_title));
		}
		if (map.containsKey(SQLManager.Column_time)) {
			notice.setStrtime(map.get(SQLManager.Column_time));
		}
		return notice;
	}

}
