/*
 * Keeps one shared SQLite handle and wraps every read and write made against it: per-app,
 * per-Wi-Fi and hotspot traffic counters, Wi-Fi priorities, schedules, speed-test history, an
 * activity log and a list of open networks. getInstanse builds the single instance. Its
 * constructor copies the bundled "wifidb" asset into the files directory when no file opens there,
 * opens that copy read-write into db, and creates the five traffic tables if they are missing. All
 * later methods work on that one db handle with fixed table names, and readers map cursor columns
 * to attribute objects by position, so each table's column order is part of the contract. Counters
 * are kept per day (day, month and year columns) and per hour (timestamp column), and the weekly
 * and monthly views are built from the per-day rows.
 */
package mig.DbHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.checkSpeed.SpeedData;

/**
 * Extends SQLiteOpenHelper but leaves onCreate and onUpgrade empty. createDB uses the helper only
 * so that getReadableDatabase creates a database under the same name; every query goes through the
 * separately opened db field.
 */
public class DbHandler extends SQLiteOpenHelper {
	/**
	 * Single shared instance, created on the first getInstanse call and kept for the life of the
	 * process.
	 */
	private static DbHandler mInstance = null;

	/**
	 * Name of the bundled asset and of the working database file. copyDB reads the asset by this
	 * name, and both copyDB and openDB append it to DB_PATH.
	 */
	private static final String DB_NAME = "wifidb";
	
	/**
	 * The handle every method uses, set by openDB in the constructor. If the constructor's setup
	 * throws, it stays null; methods without a try block then throw NullPointerException, while
	 * those that catch Exception return their empty or null result.
	 */
	private SQLiteDatabase db;
	private Context context;

	private String DB_PATH;

	/**
	 * Schema for the per-day Wi-Fi counters. Readers fetch columns by index, so the order is
	 * fixed: 0 id, 1 wifiname, 2 wifibssid, 3 previous_send, 4 previous_received, 5 send_data, 6
	 * receive_data, 7 day, 8 month, 9 year, 10 timestamp. The counters and timestamp are text
	 * columns but are written with long values.
	 */
	private final String CREATE_TABLE_WIFIDATAUSAGE = "create table tbl_wifidatausage(id integer primary key autoincrement,wifiname text not null,wifibssid text,previous_send text not null,previous_received text not null,send_data text not null,receive_data text not null,day integer not null,month integer not null,year integer not null,timestamp text not null);";
	/**
	 * Hourly Wi-Fi counters with the same leading columns as the per-day table but no day, month
	 * or year, so timestamp sits at index 7. Rows are aged out by timestamp in
	 * deleteWifiDataUsageHourly.
	 */
	private final String CREATE_TABLE_WIFIDATAUSAGE_HOURLY = "create table tbl_wifidatausage_hourly(id integer primary key autoincrement,wifiname text not null,wifibssid text,previous_send text not null,previous_received text not null,send_data text not null,receive_data text not null,timestamp text not null);";
	/**
	 * Per-day hotspot counters keyed by macaddress instead of a Wi-Fi name and bssid. This shifts
	 * every later column down by one: macaddress is index 1 and timestamp is index 9.
	 */
	private final String CREATE_TABLE_HOTSPOT_WIFIDATAUSAGE = "create table tbl_hotspot_wifidatausage(id integer primary key autoincrement,macaddress text,previous_send text not null,previous_received text not null,send_data text not null,receive_data text not null,day integer not null,month integer not null,year integer not null,timestamp text not null);";
	/**
	 * Hourly hotspot counters. timestamp is index 6, the column getAllHotspotDataUsageHourly sorts
	 * on and deleteHotspotDataUsageHourly compares against.
	 */
	private final String CREATE_TABLE_HOTSPOT_WIFIDATAUSAGE_HOURLY = "create table tbl_hotspot_wifidatausage_hourly(id integer primary key autoincrement,macaddress text,previous_send text not null,previous_received text not null,send_data text not null,receive_data text not null,timestamp text not null);";
	/**
	 * Hourly per-app counters. Unlike the other hourly tables, this one keeps day, month and year
	 * as well as timestamp. app_icon is a blob at index 2, which gives the eleven-column layout
	 * (timestamp at 10) that the hourly per-app readers index into.
	 */
	private final String CREATE_TABLE_DATAUSAGE_HOURLY = "create table DATA_USAGE_TABLE_HOURLY(id integer primary key autoincrement,app_name text not null,app_icon blob,previous_send text not null,previous_received text not null,send_data text not null,receive_data text not null,day integer not null,month integer not null,year integer not null,timestamp text not null);";
	
	/**
	 * Lists owned by this instance and reused as return values. getLastHourUsageUpperApps,
	 * getLastHourDataUsageCurrent and getTodayDataUsage each clear and refill their own list on
	 * every call, so a list a caller kept from an earlier call changes under it on the next call.
	 */
	ArrayList<WiFiDataUsageAttribute> list_wifiupperapps = new ArrayList<WiFiDataUsageAttribute>();
	private ArrayList<WiFiDataUsageAttribute> list_lasthourcurrent =new ArrayList<WiFiDataUsageAttribute>();
	ArrayList<WiFiDataUsageAttribute> list_todaydatausage = new ArrayList<WiFiDataUsageAttribute>();
	
	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	private DbHandler(Context context) {
		// Version 1 with a null cursor factory. Because onUpgrade is empty, raising this number
		// would run no schema change.
		super(context, DB_NAME, null, 1);
		this.context = context;

		// The working copy lives in the files directory, not the helper's database directory.
		// Every path below is built as DB_PATH + DB_NAME.
		DB_PATH = this.context.getFilesDir().getAbsolutePath() ;
		
		try {
			// createDB must run before openDB. openDB opens with OPEN_READWRITE only, without the
			// create flag, so it throws when the file is not there yet.
			createDB();
			openDB();
			
			// Each check runs against the file just opened. Tables already shipped in the bundled
			// copy are kept as they are, only missing ones are created, and on a later start these
			// checks change nothing.
			if(!isTableExist("tbl_wifidatausage")){
				db.execSQL(CREATE_TABLE_WIFIDATAUSAGE);
				System.out.println("12345"+ "Table Created");
						
			}
			
			if(!isTableExist("tbl_hotspot_wifidatausage")){
				db.execSQL(CREATE_TABLE_HOTSPOT_WIFIDATAUSAGE);
				System.out.println("12345"+ "Table Created");
						
			}
			
			if(!isTableExist("tbl_wifidatausage_hourly")){
				db.execSQL(CREATE_TABLE_WIFIDATAUSAGE_HOURLY);
				System.out.println("12345"+ "Table Created CREATE_TABLE_WIFIDATAUSAGE_HOURLY");
						
			}
			
			if(!isTableExist("DATA_USAGE_TABLE_HOURLY")){
				db.execSQL(CREATE_TABLE_DATAUSAGE_HOURLY);
				System.out.println("12345"+ "Table Created CREATE_TABLE_DATAUSAGE_HOURLY");
			}
			
			if(!isTableExist("tbl_hotspot_wifidatausage_hourly")){
				db.execSQL(CREATE_TABLE_HOTSPOT_WIFIDATAUSAGE_HOURLY);
				System.out.println("12345"+ "Table Created CREATE_TABLE_DATAUSAGE_HOURLY");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether table can be queried on db. It returns true whenever the query yields a
	 * cursor, even for an empty table. It returns false on any exception, which covers a missing
	 * table as well as a null db.
	 */
	public boolean isTableExist(String table) {  

	      Cursor cur = null;

	      boolean isTableExits = false;

	      try{

	         // Selects all columns with no filter. For a table that does not exist, SQLite raises
	         // an error here and the catch below turns it into false. Example:
	         // isTableExist("tbl_wifidatausage") on a copy without that table goes to the catch
	         // and returns false.
	         cur = db.query(table, null, null, null, null, null, null);

	         if(cur!=null){

	        isTableExits= true;          

	         // The cursor serves only as a probe and is closed straight away.
	         cur.close(); 

	         }else{

	        	 cur.close();

	        	 isTableExits= false; 

	         }

	      }

	      catch(Exception e){

	         if(cur != null){

	            cur.close();

	         }

	         isTableExits = false; 

	      }

	      return isTableExits;

	   }

	/**
	 * Lazy singleton: the first caller's context builds the instance, and later calls ignore their
	 * argument and return the same object.
	 */
	public static DbHandler getInstanse(Context context) {
		if (mInstance == null) {
			// Only the application context is kept, so the long-lived instance does not hold on to
			// whichever component made the first call.
			mInstance = new DbHandler(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Check if the db does exist
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean DBExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening read-write without the create flag fails when the file is absent. Both catch
			// blocks swallow that failure, leaving checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}catch (Exception e) {
			// database doesn't exist yet.
		}
		// A successful open is closed at once because it is only a probe; the result is just
		// whether the open worked.
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Open the database, so we can query it
	 */
	public void openDB() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		// Replaces the shared handle with a read-write connection to the working copy.
		// openDatabase throws on failure, and the constructor catches that.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		if(db==null){
			System.out.println("Database could not be opened.........................");
		}
	}

	/**
	 * Copies the bundled database from the assets folder to DB_PATH by
	 * transferring the byte stream.
	 */
	private void copyDB() throws IOException {
		// Streams the asset into DB_PATH + DB_NAME, overwriting any file already there. An
		// IOException during the copy propagates through createDB to the constructor's catch.
		InputStream myInput = this.context.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1. Example: a 2500-byte asset is written
		// as 1024, 1024 and 452 bytes, then the loop ends.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Creates a empty database on the system and rewrites it with the
	 * bundled database.
	 * */
	private void createDB() throws IOException {
		// Runs the copy only when DBExists cannot open the working file. An existing copy,
		// together with any data written into it, is therefore never overwritten on later starts.
		boolean dbExist = DBExists();
		
		if (dbExist) {
			System.out.println("There is no need to copy the database as it already exits");
			// do nothing - database already exist
		} else {
			// Makes the helper create and open its own database named wifidb in the app's default
			// database location before the asset is copied to the files directory. The copy, not
			// this helper database, is what openDB later opens.
			this.getReadableDatabase();
		copyDB();			
		}
	}

	/**
	 * Left empty because tables come from the bundled copy and from the constructor's
	 * create-if-missing checks, not from the helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so a version change performs no migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/*** 
	 *===========
	 * Data operation on WIFI_PRIORITY_TABLE 
	 **** ========
	 */

	public void insertPriorityData(String location,String ssid,int priority){
		// Adds one row per call. Nothing here looks for an existing row with the same location and
		// ssid, so repeated calls give duplicates. insert reports failure by returning -1, which
		// this method and every insert method below ignore.
		ContentValues contentValues = new ContentValues();
		contentValues.put("location", location);
		contentValues.put("ssid",ssid);
		contentValues.put("priority",priority);
		db.insert("WIFI_PRIORITY_TABLE",null, contentValues);
	}
	/**
	 * Writes a new schedule with the values as given. repeat_day is the text the day lookups later
	 * match with LIKE '%day%', so it must contain each day's token in the form callers search for.
	 */
	public void insertScheduleData(String schedule_name,int on_time_hour,int on_time_minute,int off_time_hour,int off_time_minute,String repeat_day,String actual_repeat_day,String schedule_status)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_name", schedule_name);
		contentValues.put("on_time_hour",on_time_hour);
		contentValues.put("on_time_minute",on_time_minute);
		contentValues.put("off_time_hour", off_time_hour);
		contentValues.put("off_time_minute",off_time_minute);
		contentValues.put("repeat_day", repeat_day);
		contentValues.put("actual_repeat_day", actual_repeat_day);
		contentValues.put("schedule_status", schedule_status);
		db.insert("WIFI_SCHEDULER_TABLE",null, contentValues);
	}
	
	
	/**
	 * Stores one per-day counter row for an app in DATA_USAGE_TABLE. previous_send and
	 * previous_received sit beside send_data and receive_data, and updateSingleAppDataUsage later
	 * replaces all four together by row id.
	 */
	public void insertDataUsageData(String app_name,byte[] app_icon,long previous_send,long previous_received,long send_data,long receive_data,int day,int month,int year)
	{
		System.out.println("12345"+"wifi insert data data" + send_data+ "  " + receive_data+ "  pre send "+ previous_send+ "  pre recived = "+ previous_received);
		ContentValues contentValues = new ContentValues();
		contentValues.put("app_name" , app_name);
		contentValues.put("app_icon",app_icon);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("day", day);
		contentValues.put("month", month);
		contentValues.put("year", year);
		db.insert("DATA_USAGE_TABLE",null, contentValues);
	}
	/**
	 * Takes the same values as insertDataUsageData plus a timestamp, written to the hourly table.
	 * getLastHourDataUsage filters that table by the timestamp, and deleteDataUsageHourly ages
	 * rows out by it.
	 */
	public void insertDataUsageDataHourly(String app_name,byte[] app_icon,long previous_send,long previous_received,long send_data,long receive_data,int day,int month,int year,long timestamp)
	{
		System.out.println("1989"+"wifi update sinle hourly data " + send_data+ "  " + receive_data+ "  pre send "+ previous_send+ "  pre recived = "+ previous_received);
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("app_name" , app_name);
		contentValues.put("app_icon" , app_icon);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("day", day);
		contentValues.put("month", month);
		contentValues.put("year", year);
		contentValues.put("timestamp", timestamp);
		db.insert("DATA_USAGE_TABLE_HOURLY",null, contentValues);
	}
	
	/**
	 * Per-day Wi-Fi row. wifiid goes into wifibssid, the column getTodayWifiWiseDataUsage filters
	 * on. day, month and year are compared as exact values by the readers, so they must use the
	 * same month numbering the readers pass in.
	 */
	public void insertWifiDataUsage(String wifi_name,String wifiid,long previous_send,long previous_received,long send_data,long receive_data,int day,int month,int year,long timestamp)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("wifiname" , wifi_name);
		contentValues.put("wifibssid", wifiid);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("day", day);
		contentValues.put("month", month);
		contentValues.put("year", year);
		contentValues.put("timestamp", timestamp);
		db.insert("tbl_wifidatausage",null, contentValues);
	}
	
	/**
	 * Per-day hotspot row keyed by macaddress. The hotspot readers return that value in the
	 * wifi_bssid field.
	 */
	public void insertHotspotWifiDataUsage(String macaddress,long previous_send,long previous_received,long send_data,long receive_data,int day,int month,int year,long timestamp)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("macaddress" , macaddress);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("day", day);
		contentValues.put("month", month);
		contentValues.put("year", year);
		contentValues.put("timestamp", timestamp);
		db.insert("tbl_hotspot_wifidatausage",null, contentValues);
	}
	
	/**
	 * Hourly hotspot row placed in time only by its timestamp. deleteHotspotDataUsageHourly
	 * removes rows older than a given timestamp.
	 */
	public void insertHotspotWifiDataUsageHourly(String macaddress,long previous_send,long previous_received,long send_data,long receive_data,long timestamp)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("macaddress" , macaddress);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("timestamp", timestamp);
		db.insert("tbl_hotspot_wifidatausage_hourly",null, contentValues);
	}
	
	/**
	 * Hourly Wi-Fi row. Like the hotspot hourly table, it has no day, month or year columns.
	 */
	public void insertWifiDataUsageHourly(String wifi_name,String wifiid,long previous_send,long previous_received,long send_data,long receive_data,long timestamp)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("wifiname" , wifi_name);
		contentValues.put("wifibssid", wifiid);
		contentValues.put("previous_send" , previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data" , send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("timestamp", timestamp);
		db.insert("tbl_wifidatausage_hourly",null, contentValues);
	}

	/**
	 * Speed-test row in which all values are strings. getCheckSpeedHistory sorts on the date
	 * column as stored, so that order is textual.
	 */
	public void insertCheckSpeedHistory(String network_type, String  date, String ping, String download, String upload, String speedunit){
		ContentValues contentValues = new ContentValues();
		contentValues.put("network_type", network_type);
		contentValues.put("date", date);
		contentValues.put("ping", ping);
		contentValues.put("download", download);
		contentValues.put("upload", upload);
		contentValues.put("speed_unit", speedunit);
		db.insert("Check_Speed_history",null, contentValues);
	}
	/**
	 * One activity-log row in which every field is text except time_value. getWifiLogData sorts on
	 * time_value, newest first, and the Long overload of deleteDataUsageDataFromActivityLog
	 * matches it exactly.
	 */
	public void insertLogDatail(String auto_connect, String name,String previ_autoboost,
			String curr_autoboost,String previ_loaction_priority,String curr_loaction_priority,
			String priority_activate_deactivate, String check_speed_download, String check_speed_upload, 
			String check_speed_ping, String wifi_schdular_on_off,
			String power_saver_on_off, String data_uses,long time_value ){
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("auto_connect", auto_connect);
		contentValues.put("name", name);
		contentValues.put("previ_autoboost", previ_autoboost);
		contentValues.put("curr_autoboost", curr_autoboost);
		contentValues.put("previ_loaction_priority", previ_loaction_priority);
		contentValues.put("curr_loaction_priority", curr_loaction_priority);
		contentValues.put("priority_activate_deactivate", priority_activate_deactivate);
		contentValues.put("check_speed_download", check_speed_download);
		contentValues.put("check_speed_upload", check_speed_upload);
		contentValues.put("check_speed_ping", check_speed_ping);
		contentValues.put("wifi_schdular_on_off", wifi_schdular_on_off);
		contentValues.put("power_saver_on_off", power_saver_on_off);
		contentValues.put("data_uses",data_uses );
		contentValues.put("time_value", time_value );
		db.insert("Super_wifi_log",null, contentValues);
		
	}
	
	/**
	 * Records an open network by name with a date value. getOpenWIfiData reads rows back with the
	 * key at column 0, and deleteOpenNetUsedWifi removes them through the _id column.
	 */
	public void insertOpenNetData(String name, long date){
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("date", date);
		db.insert("Used_Open_net",null, contentValues);
	}
	

	/**
	 * Removes every priority row for that location, whatever its ssid.
	 */
	public void deletePriorityData(String location){
		db.delete("WIFI_PRIORITY_TABLE", "location=?", new String[]{location});
	}
	/**
	 * Deletes the schedule row with this id; an id that is not present deletes nothing.
	 */
	public void deleteScheduleData(int id) {
		db.delete("WIFI_SCHEDULER_TABLE","id= "+id,null);
	}
	public void deleteDataUsageData(int id) {
		db.delete("DATA_USAGE_TABLE","id= "+id,null);
	}
	/**
	 * id is the primary key of tbl_wifidatausage and of tbl_hotspot_wifidatausage below, so each
	 * of these deletes removes at most one row.
	 */
	public void deleteWifiDataUsageData(int id) {
		db.delete("tbl_wifidatausage","id= "+id,null);
	}
	public void deleteHotspotWifiDataUsageData(int id) {
		db.delete("tbl_hotspot_wifidatausage","id= "+id,null);
	}
	/**
	 * Removes hotspot hourly rows strictly older than the given cutoff. Unlike
	 * deleteDataUsageHourly, the caller supplies the cutoff itself.
	 */
	public void deleteHotspotDataUsageHourly(long timestamp)
	{
		db.delete("tbl_hotspot_wifidatausage_hourly","timestamp < "+timestamp,null);
	}
	/**
	 * Applies the same cutoff rule to the Wi-Fi hourly table: a row stamped exactly at timestamp
	 * survives.
	 */
	public void deleteWifiDataUsageHourly(long timestamp)
	{
		db.delete("tbl_wifidatausage_hourly","timestamp < "+timestamp,null);
	}
	/**
	 * Keeps one hour before the given time by deleting rows at or before timestamp − 3,600,000 ms.
	 * Example: timestamp 10,000,000 gives a cutoff of 6,400,000, so a row stamped 6,400,000 is
	 * deleted and one stamped 6,400,001 stays.
	 */
	public void deleteDataUsageHourly(long timestamp)
	{
		db.delete("DATA_USAGE_TABLE_HOURLY","timestamp <= ?",new String[]{""+(timestamp-3600000L)});
	}
	/**
	 * Deletes every log row with this name.
	 */
	public void deleteDataUsageDataFromActivityLog(String name){
		db.delete("Super_wifi_log","name=?",new String[]{name});
		System.out.println("444 the data is deleted"+name);
		
	}
	/**
	 * Deletes log rows whose time_value equals millis. The value is bound as its decimal string,
	 * so 1500 matches a row stored as 1500.
	 */
	public void deleteDataUsageDataFromActivityLog(Long millis){
		db.delete("Super_wifi_log","time_value=?",new String[]{""+millis});
		System.out.println("444 the data is deleted"+millis);
		
	}
	
	/**
	 * Removes the open-network row whose _id equals id.
	 */
	public void deleteOpenNetUsedWifi(String id){
		db.delete("Used_Open_net","_id=?",new String[]{id});
		System.out.println("444 the data is deleted"+id);
		
	}
	
	/**
	 * Empties the speed-test history but keeps the table, so later inserts still work. clearlog
	 * and clearOpenNet do the same for their tables.
	 */
	public void clearHistory(){
		db.execSQL("delete from Check_Speed_history");
	}
	public void clearlog(){
		db.execSQL("delete from Super_wifi_log");
	}
	public void clearOpenNet(){
		db.execSQL("delete from Used_Open_net");
	}

	/**
	 * Returns every priority row as stored, skipping column 0 and reading columns 1 to 3 as
	 * location, ssid and priority. Although the signature declares Exception, any failure is
	 * caught and printed, and the method returns whatever rows were collected so far.
	 */
	public List<WiFiPriorityAttribute> getAllPriorityData() throws Exception {
		List<WiFiPriorityAttribute> priorityList = new ArrayList<WiFiPriorityAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_PRIORITY_TABLE", null, null, null,
					null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						// The loop is bounded by getCount and advances with moveToNext, so each
						// row is read once.
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiPriorityAttribute priorityData=new WiFiPriorityAttribute();
							priorityData.location = cursor.getString(1);
							priorityData.ssid = cursor.getString(2);
							priorityData.priority = cursor.getInt(3);
							priorityList.add(priorityData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return priorityList;
	}
	/**
	 * Priority rows for one location, which is bound as a parameter and compared exactly.
	 */
	public List<WiFiPriorityAttribute> getCurrentWiFiData(String location){
		List<WiFiPriorityAttribute> priorityList = new ArrayList<WiFiPriorityAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_PRIORITY_TABLE",null,"location =?",new String[]{location},null,null,null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiPriorityAttribute priorityData=new WiFiPriorityAttribute();
							priorityData.location = cursor.getString(1);
							priorityData.ssid = cursor.getString(2);
							// The returned priority is one higher than the stored value, unlike
							// getAllPriorityData: a stored 0 comes back as 1. Any code writing the
							// value back has to subtract that one.
							priorityData.priority = cursor.getInt(3)+1;
							priorityList.add(priorityData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return priorityList;
	}
	/**
	 * Returns one row per location using distinct plus GROUP BY location. It reads
	 * DBConstent.PRIORITY_PROJECTION by position (0 location, 1 ssid, 2 priority), so that
	 * projection's order must match. The ssid and priority come from one row of each location's
	 * group.
	 */
	public List<WiFiPriorityAttribute> getAllLocation(){
		List<WiFiPriorityAttribute> priorityList = new ArrayList<WiFiPriorityAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query(true,"WIFI_PRIORITY_TABLE",DBConstent.PRIORITY_PROJECTION,null,null,"location",null,null,null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiPriorityAttribute priorityData=new WiFiPriorityAttribute();
							priorityData.location = cursor.getString(0);
							priorityData.ssid = cursor.getString(1);
							// Applies the same +1 offset as getCurrentWiFiData.
							priorityData.priority = cursor.getInt(2)+1;
							priorityList.add(priorityData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return priorityList;
	}
	
	/**
	 * All schedules, reading columns 0 to 8 as id, name, on hour and minute, off hour and minute,
	 * repeat_day, actual_repeat_day and schedule_status.
	 */
	public ArrayList<WiFiSchedulerAttribute> getAllScheduleData() throws Exception {
		ArrayList<WiFiSchedulerAttribute> ScheduleList = new ArrayList<WiFiSchedulerAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_SCHEDULER_TABLE", null, null, null,
					null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiSchedulerAttribute scheduleData=new WiFiSchedulerAttribute();
							scheduleData.id = cursor.getInt(0);
							scheduleData.schedule_name = cursor.getString(1);
							scheduleData.on_time_hour = cursor.getInt(2);
							scheduleData.on_time_minute = cursor.getInt(3);
							scheduleData.off_time_hour = cursor.getInt(4);
							scheduleData.off_time_minute = cursor.getInt(5);
							scheduleData.repeat_day = cursor.getString(6);
							scheduleData.actual_repeat_day = cursor.getString(7);
							scheduleData.schedule_status = cursor.getString(8);
							ScheduleList.add(scheduleData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ScheduleList;
	}
	/**
	 * Finds a schedule starting at the given hour and minute on the given day. The empty column
	 * array makes the query select all columns, which is why positions 0 to 8 can be read. Only
	 * the first matching row is returned, and the result is null when none matches or the query
	 * fails.
	 */
	public WiFiSchedulerAttribute getOnScheduleData(int on_time_hour, int on_time_minute,String day){
		WiFiSchedulerAttribute scheduleData=null;
		Cursor cursor =null;
		try{
			// Hour and minute are compared as exact integers, and day is a substring match.
			// Example: hour 7, minute 30 and day "Mon" match a row with 7 and 30 whose repeat_day
			// contains "Mon". SQLite's LIKE ignores case for ASCII letters.
			cursor = db.query("WIFI_SCHEDULER_TABLE", new String[]{}, "on_time_hour = "+on_time_hour +" AND on_time_minute = "+on_time_minute+" AND repeat_day LIKE ?",new String[]{"%"+day+"%"},	null, null, null);
			cursor.moveToFirst();
				if (cursor != null&&cursor.getCount() > 0) {
							scheduleData=new WiFiSchedulerAttribute();
							scheduleData.id = cursor.getInt(0);
							scheduleData.schedule_name = cursor.getString(1);
							scheduleData.on_time_hour = cursor.getInt(2);
							scheduleData.on_time_minute = cursor.getInt(3);
							scheduleData.off_time_hour = cursor.getInt(4);
							scheduleData.off_time_minute = cursor.getInt(5);
							scheduleData.repeat_day = cursor.getString(6);
							scheduleData.actual_repeat_day = cursor.getString(7);
							scheduleData.schedule_status = cursor.getString(8);
					}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleData;
	}
	/**
	 * Mirrors getOnScheduleData but keys on the off time, with the same first-row-or-null result.
	 */
	public WiFiSchedulerAttribute getOffScheduleData(int off_time_hour, int off_time_minute,String day){
		WiFiSchedulerAttribute scheduleData=null;
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_SCHEDULER_TABLE", new String[]{}, "off_time_hour = "+off_time_hour +" AND off_time_minute = "+off_time_minute+" AND repeat_day LIKE ?",new String[]{"%"+day+"%"},	null, null, null);
			cursor.moveToFirst();
				if (cursor != null&&cursor.getCount() > 0) {
							scheduleData=new WiFiSchedulerAttribute();
							scheduleData.id = cursor.getInt(0);
							scheduleData.schedule_name = cursor.getString(1);
							scheduleData.on_time_hour = cursor.getInt(2);
							scheduleData.on_time_minute = cursor.getInt(3);
							scheduleData.off_time_hour = cursor.getInt(4);
							scheduleData.off_time_minute = cursor.getInt(5);
							scheduleData.repeat_day = cursor.getString(6);
							scheduleData.actual_repeat_day = cursor.getString(7);
							scheduleData.schedule_status = cursor.getString(8);
					}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleData;
	}
	/**
	 * Loads one schedule by id for editing, or returns null if no row has that id.
	 */
	public WiFiSchedulerAttribute getEditScheduleData(int id){
		WiFiSchedulerAttribute scheduleData=null;
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_SCHEDULER_TABLE", new String[]{}, "id="+id,null, null, null, null);
			cursor.moveToFirst();
				if (cursor != null&&cursor.getCount() > 0) {
					scheduleData=new WiFiSchedulerAttribute();
							scheduleData.id = cursor.getInt(0);
							scheduleData.schedule_name = cursor.getString(1);
							scheduleData.on_time_hour = cursor.getInt(2);
							scheduleData.on_time_minute = cursor.getInt(3);
							scheduleData.off_time_hour = cursor.getInt(4);
							scheduleData.off_time_minute = cursor.getInt(5);
							scheduleData.repeat_day = cursor.getString(6);
							scheduleData.actual_repeat_day = cursor.getString(7);
							scheduleData.schedule_status = cursor.getString(8);
					}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleData;
	}
	/**
	 * Returns all schedules whose repeat_day contains day as a substring, in table order. Because
	 * the match is a substring, a day token that is part of another token matches both.
	 */
	public List<WiFiSchedulerAttribute> getAllScheduleDataByDay(String day) {
		List<WiFiSchedulerAttribute> scheduleList = new ArrayList<WiFiSchedulerAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("WIFI_SCHEDULER_TABLE", new String[]{}, "repeat_day LIKE ?", new String[]{"%"+day+"%"}, null, null, null);
			cursor.moveToFirst();
				if (cursor != null&&cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiSchedulerAttribute scheduleData=new WiFiSchedulerAttribute();
							scheduleData.id = cursor.getInt(0);
							scheduleData.schedule_name = cursor.getString(1);
							scheduleData.on_time_hour = cursor.getInt(2);
							scheduleData.on_time_minute = cursor.getInt(3);
							scheduleData.off_time_hour = cursor.getInt(4);
							scheduleData.off_time_minute = cursor.getInt(5);
							scheduleData.repeat_day = cursor.getString(6);
							scheduleData.actual_repeat_day = cursor.getString(7);
							scheduleData.schedule_status = cursor.getString(8);
							scheduleList.add(scheduleData);
							cursor.moveToNext();
						}
					}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleList;
	}

	/**
	 * Writes each row of the per-day Wi-Fi table to standard output and returns nothing. The
	 * printed indexes follow the schema order above.
	 */
	public void getAllWifiDataUsage() throws Exception {
		Cursor cursor = null;

		try {
			cursor = db.query("tbl_wifidatausage", null, null,
					null, null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();

				if (cursor.getCount() > 0) {
					for (int index = 0; index < cursor.getCount(); index++) {
						System.out.println("1234"+"Wifi id = " + cursor.getInt(0));
						System.out.println("1234"+"Wifi name = " + cursor.getString(1));
						System.out.println("1234"+"Wifi ssid = " + cursor.getString(2));
						System.out.println("1234"+"Wifi previous_send = " + cursor.getLong(3));
						System.out.println("1234"+"Wifi previous_received = " + cursor.getLong(4));
						System.out.println("1234"+"Wifi send_data = " + cursor.getLong(5));
						System.out.println("1234"+"Wifi receive_data = " + cursor.getLong(6));
						System.out.println("1234"+"Wifi day = " + cursor.getInt(7));
						System.out.println("1234"+"Wifi month = " + cursor.getInt(8));
						System.out.println("1234"+"Wifi year = " + cursor.getInt(9));
						System.out.println("1234"+"Wifi timestamp = " + cursor.getLong(10));
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes the same dump for the hourly Wi-Fi table, where timestamp is column 7.
	 */
	public void getAllWifiDataUsageHourly() throws Exception {
		Cursor cursor = null;

		try {
			cursor = db.query("tbl_wifidatausage_hourly", null, null,
					null, null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();

				if (cursor.getCount() > 0) {
					for (int index = 0; index < cursor.getCount(); index++) {
						System.out.println("1234"+"Wifi hourly id = " + cursor.getInt(0));
						System.out.println("1234"+"Wifi hourly name = " + cursor.getString(1));
						System.out.println("1234"+"Wifi hourly ssid = " + cursor.getString(2));
						System.out.println("1234"+"Wifi hourly previous_send = " + cursor.getLong(3));
						System.out.println("1234"+"Wifi hourly previous_received = " + cursor.getLong(4));
						System.out.println("1234"+"Wifi hourly send_data = " + cursor.getLong(5));
						System.out.println("1234"+"Wifi hourly receive_data = " + cursor.getLong(6));
						System.out.println("1234"+"Wifi hourly timestamp = " + cursor.getLong(7));
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns all hotspot hourly rows, newest timestamp first. macaddress from column 1 is
	 * returned in the wifi_bssid field, and day, month and year are not set because this table has
	 * none.
	 */
	public ArrayList<WiFiDataUsageAttribute> getAllHotspotDataUsageHourly() throws Exception {
		ArrayList<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("tbl_hotspot_wifidatausage_hourly", null, null, null,
					null, null, "timestamp DESC");
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.wifi_bssid = cursor.getString(1);
							dataUsageData.previous_send = cursor.getLong(2);
							dataUsageData.previous_received = cursor.getLong(3);
							dataUsageData.send_data = cursor.getLong(4);
							dataUsageData.receive_data = cursor.getLong(5);
							dataUsageData.timestamp = cursor.getLong(6);
							dataUsageList.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataUsageList;
	}
	
	/**
	 * Hotspot rows for one date. The integers are bound as strings, but the day, month and year
	 * columns have integer affinity, so SQLite converts "5" to 5 before comparing and the match is
	 * numeric.
	 */
	public List<WiFiDataUsageAttribute> getTodayHotspotWifiWiseDataUsage(int day,int month,int year) throws Exception {
		List<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query("tbl_hotspot_wifidatausage", null, "day=? AND month=? AND year=?", new String[]{day+"",month+"",year+""},null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.wifi_bssid = cursor.getString(1);
							dataUsageData.previous_send = cursor.getLong(2);
							dataUsageData.previous_received = cursor.getLong(3);
							dataUsageData.send_data = cursor.getLong(4);
							dataUsageData.receive_data = cursor.getLong(5);
							dataUsageData.day = cursor.getInt(6);
							dataUsageData.month = cursor.getInt(7);
							dataUsageData.year = cursor.getInt(8);
							dataUsageData.timestamp = cursor.getLong(9);
							dataUsageList.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataUsageList;
	}
	
	/**
	 * Per-day Wi-Fi rows for one date and one bssid. wifiname is compared against the wifibssid
	 * column, so callers pass the bssid in this argument.
	 */
	public List<WiFiDataUsageAttribute> getTodayWifiWiseDataUsage(int day,int month,int year,String wifiname) throws Exception {
		List<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor =null;
		try{
			String query = "SELECT * from tbl_wifidatausage WHERE day = "+day+" AND month = "+month+" AND year = "+year + " AND wifibssid = "+wifiname+" ORDER BY total_data DESC";
			// All four values are bound as parameters, so a bssid containing colons or quotes
			// needs no escaping.
			cursor = db.query("tbl_wifidatausage", null, "day=? AND month=? AND year=? AND wifibssid=?", new String[]{day+"",month+"",year+"",wifiname},null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.wifi_name = cursor.getString(1);
							dataUsageData.wifi_bssid = cursor.getString(2);
							dataUsageData.previous_send = cursor.getLong(3);
							dataUsageData.previous_received = cursor.getLong(4);
							dataUsageData.send_data = cursor.getLong(5);
							dataUsageData.receive_data = cursor.getLong(6);
							dataUsageData.day = cursor.getInt(7);
							dataUsageData.month = cursor.getInt(8);
							dataUsageData.year = cursor.getInt(9);
							dataUsageData.timestamp = cursor.getLong(10);
							dataUsageList.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataUsageList;
	}
	
	/**
	 * Reads every row of the hourly app table, newest timestamp first, into the shared
	 * list_wifiupperapps; app_icon at column 2 is not read. The list is cleared first, so repeated
	 * calls do not accumulate rows.
	 */
	public List<WiFiDataUsageAttribute> getLastHourUsageUpperApps(long currentimemilli) throws Exception{
		Cursor cursor = null;
		if(list_wifiupperapps==null){
			list_wifiupperapps = new ArrayList<WiFiDataUsageAttribute>();
		}else{
			list_wifiupperapps.clear();
		}
		try{
			cursor = db.query(false,"DATA_USAGE_TABLE_HOURLY", null, null, null, null, null, "timestamp DESC", null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.app_name = cursor.getString(1);
							dataUsageData.previous_send = cursor.getLong(3);
							dataUsageData.previous_received = cursor.getLong(4);
							dataUsageData.send_data = cursor.getLong(5);
							dataUsageData.receive_data = cursor.getLong(6);
							dataUsageData.day = cursor.getInt(7);
							dataUsageData.month = cursor.getInt(8);
							dataUsageData.year = cursor.getInt(9);
							dataUsageData.timestamp = cursor.getLong(10);
							list_wifiupperapps.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list_wifiupperapps;
	}
	
	/**
	 * Puts one entry per app_name from the hourly app table, including the icon blob, into the
	 * shared list_lasthourcurrent. With GROUP BY, each entry's id, counters and timestamp come
	 * from a single row of that app's group, not from a sum.
	 */
	public List<WiFiDataUsageAttribute> getLastHourDataUsageCurrent(long currentimemilli) throws Exception{
		Cursor cursor = null;
		if(list_lasthourcurrent==null){
			list_lasthourcurrent =new ArrayList<WiFiDataUsageAttribute>();
		}else{
			list_lasthourcurrent.clear();
		}
		try{
			cursor = db.query(true,"DATA_USAGE_TABLE_HOURLY", null, null, null, "app_name", null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.app_name = cursor.getString(1);
							dataUsageData.app_icon = cursor.getBlob(2);
							dataUsageData.previous_send = cursor.getLong(3);
							dataUsageData.previous_received = cursor.getLong(4);
							dataUsageData.send_data = cursor.getLong(5);
							dataUsageData.receive_data = cursor.getLong(6);
							dataUsageData.day = cursor.getInt(7);
							dataUsageData.month = cursor.getInt(8);
							dataUsageData.year = cursor.getInt(9);
							dataUsageData.timestamp = cursor.getLong(10);
							list_lasthourcurrent.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list_lasthourcurrent;
	}
	
	/**
	 * Returns hourly app rows from the last hour relative to now, each as its own entry, so an app
	 * appears once per stored row. Example: at now = 10,000,000 ms, the filter is timestamp >=
	 * 6,400,000.
	 */
	public List<WiFiDataUsageAttribute> getLastHourDataUsage() throws Exception {
		List<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor =null;
		try{
			String query = "SELECT * from DATA_USAGE_TABLE_HOURLY WHERE timestamp >= "+(System.currentTimeMillis()-3600000L);
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.app_name = cursor.getString(1);
							dataUsageData.app_icon = cursor.getBlob(2);
							dataUsageData.previous_send = cursor.getLong(3);
							dataUsageData.previous_received = cursor.getLong(4);
							dataUsageData.send_data = cursor.getLong(5);
							dataUsageData.receive_data = cursor.getLong(6);
							dataUsageData.day = cursor.getInt(7);
							dataUsageData.month = cursor.getInt(8);
							dataUsageData.year = cursor.getInt(9);
							dataUsageData.timestamp = cursor.getLong(10);
							dataUsageList.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataUsageList;
	}
	
	/**
	 * Returns all per-app rows for one date, largest send_data + receive_data first, into the
	 * shared list_todaydatausage. The extra total_data column follows the table's columns and is
	 * used only in ORDER BY. Only columns 0 to 9 are read.
	 */
	public List<WiFiDataUsageAttribute> getTodayDataUsage(int day,int month,int year) {
		Cursor cursor = null;
		if(list_todaydatausage==null){
			list_todaydatausage = new ArrayList<WiFiDataUsageAttribute>();
		}else{
			list_todaydatausage.clear();
		}
		try {
			// Example: send 300 and receive 700 give total_data 1000, which sorts ahead of a row
			// with 600 and 200 (800).
			String query = "SELECT *, (send_data+receive_data) AS total_data from DATA_USAGE_TABLE WHERE day = "+day+" AND month = "+month+" AND year = "+year + " ORDER BY total_data DESC";
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					for (int index = 0; index < (cursor.getCount()); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.app_name = cursor.getString(1);
							dataUsageData.app_icon = cursor.getBlob(2);
							dataUsageData.previous_send = cursor.getLong(3);
							dataUsageData.previous_received = cursor.getLong(4);
							dataUsageData.send_data = cursor.getLong(5);
							dataUsageData.receive_data = cursor.getLong(6);
							dataUsageData.day = cursor.getInt(7);
							dataUsageData.month = cursor.getInt(8);
							dataUsageData.year = cursor.getInt(9);
							list_todaydatausage.add(dataUsageData);
							cursor.moveToNext();
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
		}
		return list_todaydatausage;
	}
	
	/**
	 * Distinct app names from the per-day table, one entry each with only app_name filled.
	 */
	public List<WiFiDataUsageAttribute> getAllUniqueApplication() {
		List<WiFiDataUsageAttribute> uniqueAppList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor =null;
		try{
			cursor = db.query(true, "DATA_USAGE_TABLE", new String[]{"app_name"}, null, null, "app_name", null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute appData=new WiFiDataUsageAttribute();
							appData.app_name = cursor.getString(0);
							uniqueAppList.add(appData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uniqueAppList;
	}


	/**
	 * Computes per-app totals for the seven days ending today, taken from the current date through
	 * Calendar.getInstance(). Each day is queried on its own, and rows are folded into the list by
	 * app_name in Java, so apps keep the order in which they first appear.
	 */
	public List<WiFiDataUsageAttribute> getWeeklyDataUsage(int day,int month,int year) {
		Calendar calendar = Calendar.getInstance ();

		// Starts six days back so the seven loop passes cover that day through today. add() rolls
		// over month and year ends; for example, 3 March in a non-leap year starts on 25 February.
		calendar.add (Calendar.DATE, -6); 

		List<WiFiDataUsageAttribute> weeklyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		
		for (int counter = 0; counter < 7; counter++) {
			int rdate = calendar.get (Calendar.DAY_OF_MONTH);
			int rmonth = calendar.get (Calendar.MONTH);
			int ryear = calendar.get (Calendar.YEAR);
			
			// Calendar.MONTH is zero-based (January is 0) and is compared directly with the month
			// column, so rows must be stored with the same numbering.
			Cursor cursor = db.query("DATA_USAGE_TABLE",new String[]{"id","app_name","app_icon","send_data","receive_data"}, "day=? AND month=? AND year=?", new String[]{rdate+"",rmonth+"",ryear+""}, null, null, null);

		// moveToFirst returns false on an empty result, so days with no rows are skipped.
		if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				cursor.getCount();
				System.out.println("123456787"+ " Cursor = " + cursor.getCount());
			
				for (int index = 0; index < cursor.getCount(); index++) {
					boolean isEntryAvailable = true;
					
					// Adds this row to an app already in the list, if there is one
					for (int i = 0; i < weeklyDataUsageList.size(); i++) {
						if(cursor.getString(1).equals(weeklyDataUsageList.get(i).app_name)){
							// For a repeat app, id and icon are taken from the latest row seen and
							// the counters are added. Example: an app with 100 sent and 50
							// received on one day and 20 and 10 on a later day ends as one entry
							// with 120 and 60.
							weeklyDataUsageList.get(i).id = cursor.getInt(0);
							weeklyDataUsageList.get(i).app_name = cursor.getString(1);
							weeklyDataUsageList.get(i).app_icon = cursor.getBlob(2);
							weeklyDataUsageList.get(i).send_data = weeklyDataUsageList.get(i).send_data+cursor.getLong(3);
							weeklyDataUsageList.get(i).receive_data = weeklyDataUsageList.get(i).receive_data+cursor.getLong(4);
							isEntryAvailable = false;
							break;
						}
					}

					// The first row for an app in the window starts a new entry with that row's
					// counters.
					if(isEntryAvailable){
						WiFiDataUsageAttribute weeklyDataUsageData = new WiFiDataUsageAttribute();
						weeklyDataUsageData.id = cursor.getInt(0);
						weeklyDataUsageData.app_name = cursor.getString(1);
						weeklyDataUsageData.app_icon = cursor.getBlob(2);
						weeklyDataUsageData.send_data = cursor.getLong(3);
						weeklyDataUsageData.receive_data = cursor.getLong(4);
						weeklyDataUsageList.add(weeklyDataUsageData);
					}
					cursor.moveToNext();
				}
			}
		// Advances one day for the next pass; this day's cursor is then closed.
		calendar.add (Calendar.DATE, 1);
		cursor.close();
	}
		return weeklyDataUsageList;
	}
	/**
	 * Per-app totals for the calendar week (from getStartEndOfWeek) that holds the given date, most
	 * traffic first. month is zero-based, as Calendar.MONTH. day, month and year are each bounded
	 * on their own, so a week that runs over a month or year end matches no row and the list comes
	 * back empty; the callers then fall back to getWeeklyDataUsage.
	 */
	public List<WiFiDataUsageAttribute> getAppWiseWeeklyDataUsage(int day,int month,int year) {
		List<WiFiDataUsageAttribute> weeklyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor = null;
		
		// getStartEndOfWeek leaves the day of week unset, so the calendar resolves to the first
		// day of that week; adding six days gives the last day.
		Calendar calendar = getStartEndOfWeek(day, month, year);
		
		int start_day = calendar.get(Calendar.DAY_OF_MONTH);
		int start_month = calendar.get(Calendar.MONTH);
		int start_year = calendar.get(Calendar.YEAR);
		
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		
		// Example: a week from 9 to 15 June gives day BETWEEN 9 AND 15, month BETWEEN 5 AND 5
		// (June is 5 when zero-based) and a year range of that same year twice.
		int end_day = calendar.get(Calendar.DAY_OF_MONTH);
		int end_month = calendar.get(Calendar.MONTH);
		int end_year = calendar.get(Calendar.YEAR);
		
		try{
			// id and app_icon are not aggregated, so SQLite takes them from one row of each app's
			// group. total_data is used just for ordering and is not read.
			String query = "SELECT id, app_name, app_icon, SUM(send_data), SUM(receive_data), (SUM(send_data)+SUM(receive_data)) AS total_data from DATA_USAGE_TABLE WHERE day BETWEEN "+start_day+" AND "+end_day+" AND month BETWEEN "+start_month+" AND "+end_month+" AND year BETWEEN "+start_year+" AND "+end_year+" GROUP BY app_name ORDER BY total_data DESC";
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute weeklyDataUsageData = new WiFiDataUsageAttribute();
							weeklyDataUsageData.id = cursor.getInt(0);
							weeklyDataUsageData.app_name = cursor.getString(1);
							weeklyDataUsageData.app_icon = cursor.getBlob(2);
							weeklyDataUsageData.send_data = cursor.getLong(3);
							weeklyDataUsageData.receive_data = cursor.getLong(4);
							weeklyDataUsageList.add(weeklyDataUsageData);
							cursor.moveToNext();
						}
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return weeklyDataUsageList;
	}
	
	/**
	 * Returns hotspot rows for the seven days ending today, one query per day, appended oldest day
	 * first with no merging. A device with rows on several days therefore appears several times.
	 */
	public List<WiFiDataUsageAttribute> getWeeklyHotspotWifiWiseDataUsage(int day,int month,int year) throws Exception {
		Cursor cursor =null;
		List<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Calendar calendar = Calendar.getInstance ();
		calendar.add (Calendar.DATE, -6);
		for(int counter=0;counter<7;counter++){
			int rdate = calendar.get (Calendar.DAY_OF_MONTH);
			int rmonth = calendar.get (Calendar.MONTH);
			int ryear = calendar.get (Calendar.YEAR);
			// Each day has its own try block, so a failing day is printed and skipped while the
			// remaining days are still read. The finally closes that day's cursor.
			try{
				cursor = db.query("tbl_hotspot_wifidatausage", null, "day=? AND month=? AND year=?", new String[]{rdate+"",rmonth+"",ryear+""},null, null, null);
				if (cursor != null) {
						cursor.moveToFirst();
					if (cursor.getCount() > 0) {
							for (int index = 0; index < cursor.getCount(); index++) {
								WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
								dataUsageData.id = cursor.getInt(0);
								dataUsageData.wifi_bssid = cursor.getString(1);
								dataUsageData.previous_send = cursor.getLong(2);
								dataUsageData.previous_received = cursor.getLong(3);
								dataUsageData.send_data = cursor.getLong(4);
								dataUsageData.receive_data = cursor.getLong(5);
								dataUsageData.day = cursor.getInt(6);
								dataUsageData.month = cursor.getInt(7);
								dataUsageData.year = cursor.getInt(8);
								dataUsageData.timestamp = cursor.getLong(9);
								dataUsageList.add(dataUsageData);
								cursor.moveToNext();
							}
						}
					}
			}catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			calendar.add (Calendar.DATE, 1);
		}
		return dataUsageList;
	}
	
	/**
	 * Per-app totals for one month and year, one row per app_name, largest total first. month must
	 * use the same numbering the per-day rows were stored with.
	 */
	public List<WiFiDataUsageAttribute> getMonthlyDataUsage(int month,int year) {
		List<WiFiDataUsageAttribute> monthlyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor = null; 
		try{
			String query = "SELECT id, app_name, app_icon, SUM(send_data), SUM(receive_data), (SUM(send_data)+SUM(receive_data)) AS total_data from DATA_USAGE_TABLE WHERE month = "+month+" AND year = "+year+" GROUP BY app_name ORDER BY total_data DESC";
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute monthlyDataUsageData = new WiFiDataUsageAttribute();
							monthlyDataUsageData.id = cursor.getInt(0);
							monthlyDataUsageData.app_name = cursor.getString(1);
							monthlyDataUsageData.app_icon = cursor.getBlob(2);
							monthlyDataUsageData.send_data = cursor.getLong(3);
							monthlyDataUsageData.receive_data = cursor.getLong(4);
							monthlyDataUsageList.add(monthlyDataUsageData);
							cursor.moveToNext();
						}
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
		}
		return monthlyDataUsageList;
	}
	/**
	 * Returns all hotspot rows of one month and year, unaggregated and in table order, so callers
	 * get one entry per stored day and device.
	 */
	public List<WiFiDataUsageAttribute> getMonthlyHotspotWifiWiseDataUsage(int month,int year) throws Exception {
		Cursor cursor =null;
		List<WiFiDataUsageAttribute> dataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		try{
			cursor = db.query("tbl_hotspot_wifidatausage", null, "month=? AND year=?", new String[]{month+"",year+""},null, null, null);
			if (cursor != null) {
					cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute dataUsageData=new WiFiDataUsageAttribute();
							dataUsageData.id = cursor.getInt(0);
							dataUsageData.wifi_bssid = cursor.getString(1);
							dataUsageData.previous_send = cursor.getLong(2);
							dataUsageData.previous_received = cursor.getLong(3);
							dataUsageData.send_data = cursor.getLong(4);
							dataUsageData.receive_data = cursor.getLong(5);
							dataUsageData.day = cursor.getInt(6);
							dataUsageData.month = cursor.getInt(7);
							dataUsageData.year = cursor.getInt(8);
							dataUsageData.timestamp = cursor.getLong(9);
							dataUsageList.add(dataUsageData);
							cursor.moveToNext();
						}
					}
				}
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataUsageList;
	}
	
	/**
	 * Returns seven daily totals across all apps, oldest first, for the week ending today, taken
	 * from the current date.
	 */
	public List<WiFiDataUsageAttribute> getDayWiseWeeklyDataUsage(int day,int month,int year) {
		Calendar calendar = Calendar.getInstance ();

		calendar.add (Calendar.DATE, -6); 

		List<WiFiDataUsageAttribute> weeklyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		
		for (int index = 0; index < 7; index++) {
			int rdate = calendar.get (Calendar.DAY_OF_MONTH);
			int rmonth = calendar.get (Calendar.MONTH);
			int ryear = calendar.get (Calendar.YEAR);
			
			// SUM without GROUP BY always yields exactly one row, even when no row matches that
			// day; the sums then come back NULL (read as 0) and the entry keeps its own date, so
			// each of the seven days adds one entry.
			String query = "SELECT SUM(send_data), SUM(receive_data), day, month, year FROM DATA_USAGE_TABLE where day="+rdate+" AND month = "+rmonth+" AND year = "+ryear; 
			Cursor cursor = db.rawQuery(query, null);
		
			if (cursor != null) {
				cursor.moveToFirst();
				
				if (cursor.getCount() > 0) {
					WiFiDataUsageAttribute weeklyDataUsageData = new WiFiDataUsageAttribute();
					weeklyDataUsageData.send_data = cursor.getLong(0);
					weeklyDataUsageData.receive_data = cursor.getLong(1);
					weeklyDataUsageData.day = rdate;
					weeklyDataUsageData.month = rmonth;
					weeklyDataUsageData.year = ryear;
					weeklyDataUsageList.add(weeklyDataUsageData);
				}	
			}
		// Advances to the next day; this pass's cursor is then closed.
		calendar.add (Calendar.DATE, 1);
		cursor.close();
	}
		return weeklyDataUsageList;
	}
	
	/**
	 * Totals per month for one year across all apps. Months with no rows produce no entry, so the
	 * list can hold fewer than twelve items. There is no ORDER BY, so the order is whatever SQLite
	 * yields for the grouping.
	 */
	public List<WiFiDataUsageAttribute> getMonthWiseTotalDataUsage(int year) {
		List<WiFiDataUsageAttribute> monthlyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor = null; 
		try{
			String query = "SELECT SUM(send_data), SUM(receive_data), month, year from DATA_USAGE_TABLE WHERE year = "+year+" GROUP BY month";
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute monthlyDataUsageData = new WiFiDataUsageAttribute();
							monthlyDataUsageData.send_data = cursor.getLong(0);
							monthlyDataUsageData.receive_data = cursor.getLong(1);
							monthlyDataUsageData.month = cursor.getInt(2);
							monthlyDataUsageData.year = cursor.getInt(3);
							monthlyDataUsageList.add(monthlyDataUsageData);
							cursor.moveToNext();
						}
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
		}
		
		
		return monthlyDataUsageList;
	}
	
	/**
	 * Looks up the app name for one hourly row id and returns null when the id is absent. Only
	 * app_name is filled.
	 */
	public WiFiDataUsageAttribute getApplicationNameLastHour(int id) {
		WiFiDataUsageAttribute weeklyDataUsageData = null;
		Cursor cursor = null;
		
		try {
			String query = "SELECT app_name from DATA_USAGE_TABLE_HOURLY WHERE id= "+id;
			
			cursor = db.rawQuery(query, null);
			
			if(cursor!=null){
				cursor.moveToFirst();
					if(cursor.getCount()>0){
						// id is the primary key of the hourly table, so at most one row comes back
						// and this loop runs at most once.
						for(int index=0;index<cursor.getCount();index++){
							weeklyDataUsageData = new WiFiDataUsageAttribute();
							weeklyDataUsageData.app_name = cursor.getString(0);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return weeklyDataUsageData;
	}
	
	/**
	 * Runs the same name lookup against the per-day app table, returning null when no row matches.
	 */
	public WiFiDataUsageAttribute getApplicationName(int id) {
		WiFiDataUsageAttribute weeklyDataUsageData = null;
		Cursor cursor = null;
		
		try {
			String query = "SELECT app_name from DATA_USAGE_TABLE WHERE id= "+id;
			
			cursor = db.rawQuery(query, null);
			
			if(cursor!=null){
				cursor.moveToFirst();
					if(cursor.getCount()>0){
						for(int index=0;index<cursor.getCount();index++){
							weeklyDataUsageData = new WiFiDataUsageAttribute();
							weeklyDataUsageData.app_name = cursor.getString(0);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return weeklyDataUsageData;
	}
	
	/**
	 * Returns seven entries for one app over the week ending today, one per day. A day with rows
	 * contributes only its first row. A day with none contributes a placeholder with an empty
	 * name, zero counters and that day's date.
	 */
	public List<WiFiDataUsageAttribute> getWeeklyDataUsageOfSingleApplication(String app_name,int day,int month,int year) {
		Calendar calendar = Calendar.getInstance ();

		calendar.add (Calendar.DATE, -6); 

		List<WiFiDataUsageAttribute> weeklyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		
		for (int index = 0; index < 7; index++) {
			int rdate = calendar.get (Calendar.DAY_OF_MONTH);
			int rmonth = calendar.get (Calendar.MONTH);
			int ryear = calendar.get (Calendar.YEAR);
			
			String query = "SELECT app_name, app_icon, send_data, receive_data, day, month, year FROM DATA_USAGE_TABLE where app_name= ? AND day="+rdate+" AND month = "+rmonth+" AND year = "+ryear; 
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(app_name)});
		
			if (cursor != null) {
				cursor.moveToFirst();
				
				if (cursor.getCount() > 0) {
					WiFiDataUsageAttribute weeklyDataUsageData = new WiFiDataUsageAttribute();
					weeklyDataUsageData.app_name = cursor.getString(0);
					weeklyDataUsageData.app_icon = cursor.getBlob(1);
					weeklyDataUsageData.send_data = cursor.getLong(2);
					weeklyDataUsageData.receive_data = cursor.getLong(3);
					weeklyDataUsageData.day = cursor.getInt(4);
					weeklyDataUsageData.month = cursor.getInt(5);
					weeklyDataUsageData.year = cursor.getInt(6);
					// Days with data go to the front, latest first, while empty days are appended
					// in date order. Example: data only on days 2 and 5 gives the order 5, 2, 1,
					// 3, 4, 6, 7.
					weeklyDataUsageList.add(0, weeklyDataUsageData);
				} else {
					WiFiDataUsageAttribute weeklyDataUsageData = new WiFiDataUsageAttribute();
					weeklyDataUsageData.app_name = "";
					weeklyDataUsageData.send_data = 0;
					weeklyDataUsageData.receive_data = 0;
					weeklyDataUsageData.day = rdate;
					weeklyDataUsageData.month = rmonth;
					weeklyDataUsageData.year = ryear;
					
					weeklyDataUsageList.add(weeklyDataUsageData);
				}
			}
		calendar.add (Calendar.DATE, 1);
		cursor.close();
	}
		return weeklyDataUsageList;
	}
	
	/**
	 * Monthly totals for one app within one year, one entry per month that has rows. app_name is
	 * bound as a parameter and year is concatenated.
	 */
	public List<WiFiDataUsageAttribute> getMonthlyDataUsageOfSingleApplication(String app_name,int year) {
		List<WiFiDataUsageAttribute> monthlyDataUsageList = new ArrayList<WiFiDataUsageAttribute>();
		Cursor cursor = null; 
		try{
			String query = "SELECT app_name, app_icon, SUM(send_data), SUM(receive_data), month, year from DATA_USAGE_TABLE WHERE app_name= ? AND year = "+year+" GROUP BY month";
			cursor = db.rawQuery(query, new String[]{String.valueOf(app_name)});
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
						for (int index = 0; index < cursor.getCount(); index++) {
							WiFiDataUsageAttribute monthlyDataUsageData = new WiFiDataUsageAttribute();
							monthlyDataUsageData.app_name = cursor.getString(0);
							monthlyDataUsageData.app_icon = cursor.getBlob(1);
							monthlyDataUsageData.send_data = cursor.getLong(2);
							monthlyDataUsageData.receive_data = cursor.getLong(3);
							monthlyDataUsageData.month = cursor.getInt(4);
							monthlyDataUsageData.year = cursor.getInt(5);
							monthlyDataUsageList.add(monthlyDataUsageData);
							cursor.moveToNext();
						}
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
		}
		
		
		return monthlyDataUsageList;
	}
	
	/**
	 * Speed-test history, newest first by the text order of the stored date strings. Columns are
	 * read by position from DBConstent.CHECK_SPEED_PROJECTION into SpeedData.
	 */
	public List<SpeedData> getCheckSpeedHistory() {
		List<SpeedData> history = new ArrayList<SpeedData>();
		Cursor cursor= null;
		
		try{
			cursor = db.query("Check_Speed_history", DBConstent.CHECK_SPEED_PROJECTION, null, null, null, null, "date DESC");
			
			// An empty table skips the loop and the method returns an empty list.
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++){
					SpeedData sp = new SpeedData();
					sp.setNetwork_type(cursor.getString(0));
					sp.setDate(cursor.getString(1));
					sp.setPing(cursor.getString(2));
					sp.setDownload(cursor.getString(3));
					sp.setUpload(cursor.getString(4));
					sp.setSpeed_unit(cursor.getString(5));
					history.add(sp);
					cursor.moveToNext();
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		
		return history;
	}

	/**
	 * Activity-log rows, newest time_value first. Column 0 is skipped and columns 1 to 14 are read
	 * in the order insertLogDatail writes its fields, so the table's column order must match that
	 * order.
	 */
	public List<WifiLog> getWifiLogData() {
		List<WifiLog> data = new ArrayList<WifiLog>();
		Cursor cursor = null;
		try{
			cursor = db.query("Super_wifi_log", null, null, null, null, null, "time_value DESC");
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++){
					WifiLog log = new WifiLog();
					log.auto_connect = cursor.getString(1);
					log.name = cursor.getString(2);
					log.previ_autoboost = cursor.getString(3);
					log.curr_autoboost = cursor.getString(4);
					log.previ_loaction_priority = cursor.getString(5);
					log.curr_loaction_priority = cursor.getString(6);
					log.priority_activate_deactivate = cursor.getString(7);
					log.check_speed_download = cursor.getString(8);
					log.check_speed_upload = cursor.getString(9);
					log.check_speed_ping = cursor.getString(10);
					log.wifi_schdular_on_off = cursor.getString(11);
					log.power_saver_on_off = cursor.getString(12);
					log.data_uses = cursor.getString(13);
					log.time_value = cursor.getLong(14);
					data.add(log);
					cursor.moveToNext();
					
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return data;
		
	}
	
	/**
	 * Open-network rows in table order, reading id, name and date from columns 0 to 2.
	 */
	public List<OpenNetData> getOpenWIfiData() {
		List<OpenNetData> listdata = new ArrayList<OpenNetData>();
		Cursor cursor=null;
		try{
			cursor = db.query("Used_Open_net", null, null, null, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++){
					OpenNetData data = new OpenNetData();
					data.id = cursor.getInt(0);
					data.name = cursor.getString(1);
					data.date = cursor.getLong(2);
					listdata.add(data);
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		return listdata;
	}
	
	/**
	 * Sets the status of every schedule row with this name.
	 */
	public void updateSchedule(String schedule_name,String schedule_status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_status", schedule_status);
		db.update("WIFI_SCHEDULER_TABLE", contentValues, "schedule_name=?",new String[]{schedule_name});
	}
	
	/**
	 * Rewrites a schedule's name, times and both day strings by id, leaving schedule_status
	 * unchanged.
	 */
	public void updateEditSchedule(int id,String schedule_name,int on_time_hour,int on_time_minute,int off_time_hour,int off_time_minute,String repeat_day,String actual_repeat_day) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_name",schedule_name);
		contentValues.put("on_time_hour",on_time_hour);
		contentValues.put("on_time_minute",on_time_minute);
		contentValues.put("off_time_hour",off_time_hour);
		contentValues.put("off_time_minute",off_time_minute);
		contentValues.put("repeat_day",repeat_day);
		contentValues.put("actual_repeat_day",actual_repeat_day);
		db.update("WIFI_SCHEDULER_TABLE", contentValues, "id="+id,null);
	}
	
	/**
	 * Replaces all four counters of one per-day app row rather than adding to them, so the caller
	 * passes the already accumulated totals.
	 */
	public void updateSingleAppDataUsage(int id,long previous_send,long previous_received,long send_data,long receive_data){
		ContentValues contentValues = new ContentValues();
		contentValues.put("previous_send",previous_send);
		contentValues.put("previous_received",previous_received);
		contentValues.put("send_data",send_data);
		contentValues.put("receive_data",receive_data);
		db.update("DATA_USAGE_TABLE", contentValues, "id="+id, null);
	}
	
	/**
	 * Renames an app in every per-day row. Weekly and monthly totals group by app_name, so
	 * afterwards rows under the old and new names merge into one entry.
	 * updateAppNameHourlyDataUsage does the same for the hourly table.
	 */
	public void updateAppNameDataUsage(String appname,String appnewname){
		System.out.println("12345"+"wifi update sinle data" + appnewname);
		ContentValues contentValues = new ContentValues();
		contentValues.put("app_name",appnewname);
		db.update("DATA_USAGE_TABLE", contentValues, "app_name = ?", new String[]{appname});
	}

	public void updateAppNameHourlyDataUsage(String appname,String appnewname){
		System.out.println("12345"+"wifi update sinle data" + appnewname);
		ContentValues contentValues = new ContentValues();
		contentValues.put("app_name",appnewname);
		db.update("DATA_USAGE_TABLE_HOURLY", contentValues, "app_name = ?", new String[]{appname});
	}
	
	/**
	 * Overwrites the four counters of one hotspot per-day row by id. updateSingleWifiDataUsage
	 * does the same for the Wi-Fi table.
	 */
	public void updateSingleHotspotDataUsage(int id,long previous_send,long previous_received,long send_data,long receive_data){
		ContentValues contentValues = new ContentValues();
		contentValues.put("previous_send",previous_send);
		contentValues.put("previous_received",previous_received);
		contentValues.put("send_data",send_data);
		contentValues.put("receive_data",receive_data);
		db.update("tbl_hotspot_wifidatausage", contentValues, "id="+id, null);
	}
	
	public void updateSingleWifiDataUsage(int id,long previous_send,long previous_received,long send_data,long receive_data){
		ContentValues contentValues = new ContentValues();
		contentValues.put("previous_send",previous_send);
		contentValues.put("previous_received",previous_received);
		contentValues.put("send_data",send_data);
		contentValues.put("receive_data",receive_data);
		db.update("tbl_wifidatausage", contentValues, "id="+id, null);
	}
	
	/**
	 * Replaces repeat_day for every schedule with this name; that string is what the LIKE-based
	 * day lookups match.
	 */
	public void upDateRepeatDay( String currentScheduleName,String temp) {
        ContentValues cv = new ContentValues();
        cv.put("repeat_day", temp);
        db.update("WIFI_SCHEDULER_TABLE", cv, "schedule_name= ?", new String[] { currentScheduleName });

    }
	
	/**
	 * Returns a calendar set to the week of year that contains the given
	 * date, in the given year.
	 * 
	 * @param day
	 * @param month
	 * @param year
	 */
	private Calendar getStartEndOfWeek(int day, int month, int year) {
		Calendar cal = Calendar.getInstance();
		// month is zero-based here, as Calendar.set expects. cal keeps the current time of day,
		// which does not matter because only its week number is used.
		cal.set(year, month, day);
		int weekNo = cal.get(Calendar.WEEK_OF_YEAR);

		// A December date whose week is counted as week 1 of the
		// next year is moved to week 53, so it stays in the given year. Example: 31 December
		// falling in week 1 becomes week 53.
		if (month == Calendar.DECEMBER && weekNo == 1)
			weekNo = 53;

		// A second calendar is cleared so that only WEEK_OF_YEAR and YEAR are set. With no day of
		// week given, it resolves to the first day of that week under the default locale's week
		// rules.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.WEEK_OF_YEAR, weekNo);
		calendar.set(Calendar.YEAR, year);

		return calendar;
	}
}
