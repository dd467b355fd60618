/*
 * Stores string settings in an SQLite table of (dd, key, value) rows and keeps a map cache of them
 * keyed "dd|key". Each save or remove updates the cache at once and queues the matching database
 * change on YsApplication.dbQueue. Reads use only the cache, which is loaded from the table on
 * first use. Typed save and get methods convert to and from strings, and the variants without an
 * id use dd "000".
 */
package com.dalterix.areadao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldania.ysapp.application.YsApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存系统设置信息
 */
public class Setting extends SQLiteOpenHelper {

	private static String table = "setting";
	private static final int DATABASE_LIVE = 3;
	private static final String DBNAME = "db_hyd_set.db";
	/**
	 * Operation codes for getDatabase; any other value also opens the database writable.
	 */
	public static final int WRITEABEL = 1;
	public static final int READONLY = 3;
	private static Setting INSTANCE;

	/**
	 *  系统设置的读缓存
	 */
	private static Map<String, String> settings;

	/**
	 * 获取 当前对服务的实例引用
	 */
	public static Setting getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new Setting(context, DBNAME, null, DATABASE_LIVE);
		}
		return INSTANCE;
	}

	/**
	 * 获取 一个已经打开的数据库对象
	 * @return SQLiteDatabase
	 */
	@SuppressLint("NewApi")
	public static SQLiteDatabase getDatabase(Context ct, int operation) {
		// Reopens the database every 50 ms until its integrity check passes. In the writable
		// branch an interrupt ends the wait and returns the last database opened, checked or not.
		Setting sd = getInstance(ct);
		SQLiteDatabase db = null;
		if (operation == WRITEABEL) {
			try {
				db = sd.getWritableDatabase();
				while (!db.isDatabaseIntegrityOk()) {
					Thread.sleep(50);
					db = sd.getWritableDatabase();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (operation == READONLY) {
			try {
				db = sd.getReadableDatabase();
				while (!db.isDatabaseIntegrityOk()) {
					Thread.sleep(50);
					db = sd.getReadableDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			db = sd.getWritableDatabase();
			while (!db.isDatabaseIntegrityOk()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				db = sd.getWritableDatabase();
			}
		}
		return db;
	}

	/**
	 * 构造方法
	 */
	private Setting(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase mydb) {
		// The table has no unique key; saveString4Id keeps one row per dd and key by deleting
		// before it inserts.
		String cstr = "CREATE TABLE  setting(dd text,key text, value text)";
		mydb.execSQL(cstr);
	}

	/**
	 * Does nothing, so a version change keeps the existing table and its rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * All the static methods synchronize on the Setting class, so cache updates and enqueues
	 * happen one call at a time, while the queued writes lock writeDb instead.
	 */
	public static synchronized void saveString4Id(String ddArg, final Context ct, final String key, String valueArg) {
		// A null dd maps to "000" and a null value to "", which getStringById later treats as
		// absent.
		if (ddArg == null) {
			ddArg = "000";
		}
		if (valueArg == null) {
			valueArg = "";
		}
		final String dd = ddArg;
		final String value = valueArg;
		// settings is null until initSettings has run, so a save before any read or remove loads it first.
		if (settings == null) {
			initSettings(getDatabase(ct, READONLY));
		}
		synchronized (settings) {
			settings.put(dd + "|" + key,value);
		}
		// The database write runs later on the queue, so a read right after a save already sees
		// the value through the cache, even before the row exists.
		YsApplication.dbQueue.enQueue(new Runnable() {
			@Override
			public void run() {
				try {
				if (writeDb == null) {
					writeDb = getDatabase(ct, WRITEABEL);
				}
				synchronized (writeDb) {
					if (settings == null) {
						initSettings(writeDb);
					}
					String sql = "select * from setting where dd=? and key=?";
					Cursor c = null;
					try {
						c = writeDb.rawQuery(sql, new String[]{dd, key});
						// Any existing rows for this dd and key are deleted and one new row is
						// inserted, so saving twice leaves a single row with the later value.
						if (c.moveToNext()) {
							writeDb.delete(table, "dd=? and key=?", new String[]{dd, key});
						}
						ContentValues cv = new ContentValues();
						cv.put("dd", dd);
						cv.put("key", key);
						cv.put("value", value);
						writeDb.insert(table, "key", cv);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			} catch (Exception e) {
				}
			}
		});
	}
	public static synchronized void saveString(Context ct, String key, String str) {
		Setting.saveString4Id("000", ct, key, str);
	}
	public static synchronized void saveBoolean4Id(String dd, Context ct, String key, boolean b) {
		if (b) {
			Setting.saveString4Id(dd, ct, key, "true");
		} else {
			Setting.saveString4Id(dd, ct, key, "false");
		}
	}
	public static synchronized void saveBoolean(Context ct, String key, boolean b) {
		Setting.saveBoolean4Id("000", ct, key, b);
	}
	public static synchronized void saveLongById(String dd, Context ct, String key, long l) {
		Setting.saveString4Id(dd, ct, key, l + "");
	}
	public static synchronized void saveLong(Context ct, String key, long l) {
		Setting.saveString4Id("000", ct, key, l + "");
	}
	public static synchronized void saveIntById(String dd, Context ct, String key, int i) {
		Setting.saveString4Id(dd, ct, key, i + "");
	}
	public static synchronized void saveInt(Context ct, String key, int i) {
		saveString4Id("000", ct, key, i + "");
	}
	public static synchronized void saveFloatById(String dd, Context ct, String key, float f) {
		Setting.saveString4Id(dd, ct, key, f + "");
	}
	public static synchronized void saveFloat(Context ct, String key, float f) {
		saveString4Id("000", ct, key, f + "");
	}
	public static synchronized void saveDoubleById(String dd, Context ct, String key, double d) {
		Setting.saveString4Id(dd, ct, key, d + "");
	}
	public static synchronized void saveDouble(Context ct, String key, double d) {
		Setting.saveString4Id("000", ct, key, d + "");
	}
	/**
	 * Both handles are opened lazily and reused: readDb by getStringById, writeDb by the queued
	 * writes.
	 */
	private static SQLiteDatabase readDb;
	private static SQLiteDatabase writeDb;

	public static synchronized String getStringById(Context ct, String dd, String key, String def) {
		String rs = def;
		try {
			// The read handle is opened once and the cache is loaded under its lock; later calls
			// go straight to the map.
			if (readDb == null) {
				readDb = getDatabase(ct, READONLY);
				synchronized (readDb) {
					if (settings == null) {
						initSettings(readDb);
					}
				}
			}
			synchronized (settings) {
				if (settings.containsKey(dd + "|" + key)) {
					String val = settings.get(dd + "|" + key);
					// An empty stored value counts as unset: after saveString(ct, "k", null)
					// stores "", getString(ct, "k", "x") returns "x".
					if (val.length() != 0) {
						rs = val;
					}
				}
			}
		} catch(Exception ex){
			// Any failure in the lookup is printed and the default is returned.
			System.out.println(ex);
		}
		return rs;
	}
	public static synchronized String getString(Context ct, String key, String def) {
		return Setting.getStringById(ct, "000", key, def);
	}
	public static synchronized boolean getBooleanById(Context ct, String dd, String key, boolean def) {
		boolean br = def;
		String bstr = Setting.getStringById(ct, dd, key, null);
		if (bstr != null) {
			// Only the exact text "true" reads as true; "TRUE" or "1" give false, and only a
			// missing or empty value gives the default.
			br = "true".equals(bstr);
		}
		return br;
	}
	public static synchronized boolean getBoolean(Context ct, String key, boolean def) {
		return Setting.getBooleanById(ct, "000", key, def);
	}
	public static synchronized long getLongById(String dd, Context ct, String key, long def) {
		long l = def;
		String longStr = Setting.getStringById(ct, dd, key, null);
		if (longStr != null) {
			try {
				// Unparsable text falls back to the default: "12.5" stored by saveDouble makes
				// getLong return def.
				l = Long.parseLong(longStr);
			} catch (Exception e) {}
		}
		return l;
	}
	public static synchronized long getLong(Context ct, String key, long def) {
		return Setting.getLongById("000", ct, key, def);
	}
	public static synchronized int getIntById(String dd, Context ct, String key, int def) {
		int i = def;
		String intstr = Setting.getStringById(ct, dd, key, null);
		if (intstr != null) {
			try {
				// Integer.parseInt rejects values beyond int range, so a long saved as 3000000000
				// reads back as def here.
				i = Integer.parseInt(intstr);

			} catch (Exception e) {}
		}
		return i;
	}
	public static synchronized int getInt(Context ct, String key, int def) {
		return Setting.getIntById("000", ct, key, def);
	}
	public static synchronized float getFloatById(String dd, Context ct, String key, float def) {
		float rf = def;
		String intstr = Setting.getStringById(ct, dd, key, null);
		if (intstr != null) {
			try {
				rf = Float.parseFloat(intstr);
			} catch (Exception e) {}
		}
		return rf;
	}
	public static synchronized float getFloat(Context ct, String key, float def) {
		return getFloatById("000", ct, key, def);
	}
	public static synchronized double getDouble(Context ct, String key, double def) {
		return getDoubleById("000", ct, key, def);
	}
	public static synchronized double getDoubleById(String dd, Context ct, String key, double def) {
		double rd = def;
		String intstr = Setting.getStringById(ct, dd, key, null);
		if (intstr != null) {
			try {
				rd = Double.parseDouble(intstr);
			} catch (Exception e) {}
		}
		return rd;
	}
	/**
	 * Overload taking a double default; it reads the same way as getDouble.
	 */
	public static synchronized double getFloat(Context ct, String key, double def) {
		return getDoubleById("000", ct, key, def);
	}

	/**
	 * 删除一条配置信息
	 */
	public static synchronized void remove(final Context ct, final String key, final String dd) {
		// Also loads the cache if no read or save has done so yet.
		if (settings == null) {
			initSettings(getDatabase(ct, READONLY));
		}
		synchronized (settings) {
			settings.remove(dd + "|" + key);
		}
		// The delete is queued like save's write, so a save still waiting there cannot bring the value back.
		// The cache is updated here, at the call, and not again by the queued writes, which run later.
		YsApplication.dbQueue.enQueue(new Runnable() {
			@Override
			public void run() {
				if (writeDb == null) {
					writeDb = Setting.getDatabase(ct, Setting.WRITEABEL);
				}
				synchronized (writeDb) {
					if (settings == null) {
						initSettings(writeDb);
					}
					// Deletes every row for this dd and key.
					writeDb.delete(table, "dd=? and key=?", new String[]{dd, key});
				}
			}
		});
	}
	/**
	 * In the three-argument form key comes before dd, unlike the getters.
	 */
	public static synchronized void remove(Context ct, String key) {
		Setting.remove(ct, key, "000");
	}

	/**
	 * 加载系统配置 到内存
	 */
	private static void initSettings(SQLiteDatabase db) {
		String sql = "select * from " + table;
		// The map is replaced before the query, so a failed load leaves an empty or partly filled
		// cache rather than null.
		settings = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[]{});
			String dd;
			String key;
			String value;
			while (c.moveToNext()) {
				dd = c.getString(c.getColumnIndex("dd"));
				key = c.getString(c.getColumnIndex("key"));
				value = c.getString(c.getColumnIndex("value"));
				// If the table holds several rows for one dd and key, the row read last wins.
				settings.put(dd + "|" + key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
