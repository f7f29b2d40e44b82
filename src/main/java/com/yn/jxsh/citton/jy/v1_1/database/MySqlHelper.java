/*
 * Creates and upgrades the app's SQLite database through one lazily built SQLiteOpenHelper whose
 * file name and version come from RLConfig. On first open, onCreate builds four tables named by
 * RLConfig constants. On a version increase, onUpgrade adds a phone column to the two VOIP tables,
 * using hasColumn to skip any table that already has one. Callers reach the helper only through
 * getInstance.
 */
package com.yn.jxsh.citton.jy.v1_1.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.yn.jxsh.citton.jy.wxapi.RLConfig;

public class MySqlHelper extends SQLiteOpenHelper {

	private static MySqlHelper helper = null;

	private MySqlHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * The first call builds the helper and later calls return that same instance, so any context
	 * passed after the first is ignored.
	 */
	public static MySqlHelper getInstance(Context context) {
		if (helper == null)
			helper = new MySqlHelper(context, RLConfig.dbName, RLConfig.version);
		return helper;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.v("ly", "onCreate version= " + db.getVersion());
		// Every column except the autoincrement id is text, and each not null column must be
		// supplied on insert or SQLite rejects the row.
		String sql = " create table  "
				+ RLConfig.tableName_IMMSG
				+ "  (id integer primary key autoincrement, uid text not null, buid text not null, msgid text ,  msgstatus text ,  mfrom text not null, mto text not null,  sessionid text ,avar text , name text , auth text , direction text , msgtime text  ,msgtype text not null ,message text ,fileext text  ,filename text ,lenghth text ,localurl text  ,remoteurl text ,thumbnaiurl text )";

		db.execSQL(sql);

		String sql_temp = " create table   "
				+ RLConfig.tableName_IMTEMPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, tag text not null, name text not null, time text not null, voip text not null, auth text, phone text , msg text , avar text,number text not null) ";
		db.execSQL(sql_temp);

		// The phone column is already part of this table and the next one, so a database created
		// fresh needs nothing from onUpgrade, which is why onUpgrade checks before altering.
		String sql_voipMeg = " create table    "
				+ RLConfig.tableName_VOIPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, buid text not null, tag text not null, voip text not null, name text not null, time text not null, avar text,phone text ,duration text , status text , msg text , net text )";

		db.execSQL(sql_voipMeg);

		// Same columns as the VOIP table above, minus buid, plus a required number column.
		String sql_voipTempMeg = " create table    "
				+ RLConfig.tableName_VOIPTEMPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, tag text not null, voip text not null, name text not null, time text not null, avar text ,phone text ,duration text , status text , msg text , net text , number text not null) ";

		db.execSQL(sql_voipTempMeg);

	}

	/**
	 * Both statements are considered on every version increase, whatever oldVersion is. Each runs
	 * only when its table has no phone column yet, because SQLite rejects adding a column that
	 * already exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.v("ly", "oldVersion=" + oldVersion);
		Log.v("ly", "newVersion=" + newVersion);
		String sql1 = "alter table  " + RLConfig.tableName_VOIPMEG
				+ "  add column phone text";
		String sql2 = "alter table  " + RLConfig.tableName_VOIPTEMPMEG
				+ "  add column phone text";
		if (!hasColumn(db, RLConfig.tableName_VOIPMEG, "phone"))
			db.execSQL(sql1);
		if (!hasColumn(db, RLConfig.tableName_VOIPTEMPMEG, "phone"))
			db.execSQL(sql2);
		Log.v("ly", "onUpgrade over");
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		// limit 0 returns no rows, but the cursor still carries the table's column names, so
		// getColumnIndex gives -1 only when the column is absent; finally closes the cursor even
		// if the lookup throws.
		Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
		try {
			return c.getColumnIndex(column) != -1;
		} finally {
			c.close();
		}
	}
}
