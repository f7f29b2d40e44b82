package com.yn.jxsh.citton.jy.v1_1.database;

import android.content.Context;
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
	 * The first call fixes the Context. Later calls return that same helper and ignore their
	 * argument.
	 */
	public static MySqlHelper getInstance(Context context) {
		if (helper == null)
			helper = new MySqlHelper(context, RLConfig.dbName, RLConfig.version);
		return helper;

	}

	/**
	 * Runs only when no database file exists yet. Upgrades go through onUpgrade instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.v("ly", "onCreate version= " + db.getVersion());
		String sql = " create table  "
				+ RLConfig.tableName_IMMSG
				+ "  (id integer primary key autoincrement, uid text not null, buid text not null, msgid text ,  msgstatus text ,  mfrom text not null, mto text not null,  sessionid text ,avar text , name text , auth text , direction text , msgtime text  ,msgtype text not null ,message text ,fileext text  ,filename text ,lenghth text ,localurl text  ,remoteurl text ,thumbnaiurl text )";

		db.execSQL(sql);

		String sql_temp = " create table   "
				+ RLConfig.tableName_IMTEMPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, tag text not null, name text not null, time text not null, voip text not null, auth text, phone text , msg text , avar text,number text not null) ";
		db.execSQL(sql_temp);

		String sql_voipMeg = " create table    "
				+ RLConfig.tableName_VOIPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, buid text not null, tag text not null, voip text not null, name text not null, time text not null, avar text,phone text ,duration text , status text , msg text , net text )";

		db.execSQL(sql_voipMeg);

		String sql_voipTempMeg = " create table    "
				+ RLConfig.tableName_VOIPTEMPMEG
				+ "  (id integer primary key autoincrement, mfrom text not null, mto text not null, uid text not null, tag text not null, voip text not null, name text not null, time text not null, avar text ,phone text ,duration text , status text , msg text , net text , number text not null) ";

		db.execSQL(sql_voipTempMeg);

	}

	/**
	 * Both statements run on every version increase, whatever oldVersion is. They expect neither
	 * table to have a phone column yet, because SQLite rejects adding a column that already
	 * exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.v("ly", "oldVersion=" + oldVersion);
		Log.v("ly", "newVersion=" + newVersion);
		String sql1 = "alter table  " + RLConfig.tableName_VOIPMEG
				+ "  add column phone text";
		String sql2 = "alter table  " + RLConfig.tableName_VOIPTEMPMEG
				+ "  add column phone text";
		db.execSQL(sql1);
		db.execSQL(sql2);
		Log.v("ly", "onUpgrade over");
	}
}
