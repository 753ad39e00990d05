package mig.app.inapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's small database: credits per campaign package (InAppUtility.setTileAdClick
 * records a tile click with 0 credits).
 */
public class SubsDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "inapp_subs.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_PACKAGE_COIN = "package_coin";

	private static SubsDB subsDB;

	private SubsDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized SubsDB getInstance(Context context) {
		if (subsDB == null)
			subsDB = new SubsDB(context.getApplicationContext());
		return subsDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PACKAGE_COIN
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
				+ " coin INTEGER, campid TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertPackageCoin(String packageName, int coin, String campid) {
		try {
			ContentValues values = new ContentValues();
			values.put("package_name", packageName);
			values.put("coin", coin);
			values.put("campid", campid);
			values.put("time", System.currentTimeMillis());
			getWritableDatabase().insert(TABLE_PACKAGE_COIN, null, values);
		} catch (Exception e) {
			System.out.println("Hello SubsDB.insertPackageCoin() " + e);
		}
	}

	public synchronized void closeDb() {
		try {
			close();
		} catch (Exception e) {
		}
	}
}
