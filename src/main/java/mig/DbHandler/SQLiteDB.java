/*
 * Stores and reads the app's data in one private on-device SQLite database: Wi-Fi networks ranked
 * by location, on/off schedules, per-app daily traffic counters and speed-test history. The
 * constructor opens the database and creates any of its three defined tables that a probe query
 * cannot read. Writers build ContentValues or raw SQL. Most readers move a cursor to its first
 * row, copy each row by column position into an attribute object, and close the cursor in finally.
 * Most readers also print and swallow exceptions, returning what they have so far, an empty list
 * or null. The weekly reports all start from the Calendar returned by getStartEndOfWeek and step
 * it forward a day at a time, matching stored day, month and year against Calendar fields, where
 * January is month 0.
 */
package mig.DbHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.checkSpeed.SpeedData;

public class SQLiteDB 
{
	/**
	 * File name of the database opened in the constructor; changing it makes the app open a new,
	 * empty database.
	 */
	private String DB_NAME = "SUPER_WIFI_DB";
	/**
	 * Table names. They must stay declared above the create statements, because instance field
	 * initializers run in textual order; moved below, they would still be null when the statements
	 * are built, giving "create table null(...)".
	 */
	private String PRIORITY = "WIFI_PRIORITY_TABLE";
	private String SCHEDULER = "WIFI_SCHEDULER_TABLE";
	private String DATA_USAGE = "DATA_USAGE_TABLE";
	
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * The ssid column is unique across all locations. A second insert of the same ssid, even under
	 * another location, is rejected by insert(), which reports the conflict by returning -1
	 * instead of throwing.
	 */
	private String createPriorityTable = "create table "+PRIORITY+"(location text, ssid text unique, priority integer);";
	/**
	 * The readers below take columns 0 to 6 by position (id, name, on hour, on minute, off hour,
	 * off minute, repeat_day), so this column order must not change. No method here reads or
	 * writes actual_repeat_day.
	 */
	private String createSchedulerTable = "create table "+SCHEDULER+"(id integer primary key autoincrement, schedule_name text unique, on_time_hour integer, on_time_minute integer, off_time_hour integer, off_time_minute integer, repeat_day text, actual_repeat_day text, schedule_status text);";
	/**
	 * Readers take columns 0 to 9 by position in this order, and the report queries use the
	 * send_data and receive_data names. The counters are declared real but are written and read
	 * back as longs.
	 */
	private String createDataUsageTable = "create table "+DATA_USAGE+"(id integer primary key autoincrement, app_name text, app_icon blob, previous_send real, previous_received real, send_data real, receive_data real, day integer, month integer, year integer);";
	Context context;
	
	/**
	 * The database is opened before any table check, because isTableExist queries through
	 * sqLiteDatabase. Each missing table is created independently, so an existing database that
	 * lacks only one table gains just that table.
	 */
	public SQLiteDB(Context context)
	{
		this.context = context;
		
		sqLiteDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		
		if(!isTableExist(PRIORITY)){
			sqLiteDatabase.execSQL(createPriorityTable);
		}
		
		if(!isTableExist(SCHEDULER)){
			sqLiteDatabase.execSQL(createSchedulerTable);
		}
		
		if(!isTableExist(DATA_USAGE)){
			sqLiteDatabase.execSQL(createDataUsageTable);
		}
	}
	
	/**
	 * Returns true when a plain query on the table succeeds, even if the table has no rows. A
	 * missing table makes query() throw; the exception is printed and the method returns false.
	 */
	private boolean isTableExist(String tablename)
	{ 
		boolean isExist = false;
		
		Cursor cursor = null;
		try 
		{
			cursor = sqLiteDatabase.query(tablename, null, null, null, null, null, null);
			if (cursor != null) { isExist = true; }
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if(cursor != null){ cursor.close(); }
		}
		return isExist;
	}
	
	/**
	 * The insert result is ignored, so a row rejected for a duplicate ssid is dropped without
	 * notice to the caller.
	 */
	public void insertPriorityData(String location, String ssid, int priority)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("location", location);
		contentValues.put("ssid", ssid);
		contentValues.put("priority", priority);
		
		sqLiteDatabase.insert(PRIORITY, null, contentValues);
	}
	
	/**
	 * The id comes from autoincrement and actual_repeat_day is left null. The schedule readers
	 * later match repeat_day with a LIKE pattern around a day string, so it holds day names as
	 * text that can contain several days.
	 */
	public void insertScheduleData(String schedule_name, int on_time_hour, int on_time_minute, int off_time_hour, int off_time_minute, String repeat_day, String schedule_status)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_name", schedule_name);
		contentValues.put("on_time_hour", on_time_hour);
		contentValues.put("on_time_minute", on_time_minute);
		contentValues.put("off_time_hour", off_time_hour);
		contentValues.put("off_time_minute", off_time_minute);
		contentValues.put("repeat_day", repeat_day);
		contentValues.put("schedule_status", schedule_status);
		
		sqLiteDatabase.insert(SCHEDULER, null, contentValues);
	}
	
	/**
	 * Stores one counter row for an app on one calendar day. The day, month and year are stored as
	 * given. The weekly readers compare them with Calendar fields, so month must use the same
	 * zero-based numbering for those queries to match.
	 */
	public void insertDataUsageData(String app_name, byte[] app_icon, long previous_send, long previous_received, long send_data, long receive_data, int day, int month, int year)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("app_name", app_name);
		contentValues.put("app_icon", app_icon);
		contentValues.put("previous_send", previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data", send_data);
		contentValues.put("receive_data", receive_data);
		contentValues.put("day", day);
		contentValues.put("month", month);
		contentValues.put("year", year);
		
		sqLiteDatabase.insert(DATA_USAGE, null, contentValues);
	}
	
	/**
	 * Writes into the Check_Speed_history table with the six text columns that
	 * getCheckSpeedHistory reads back by position. The insert result is ignored.
	 */
	public void insertCheckSpeedHistory1(String network_type , String date, String ping, String download, String upload, String speedunit)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("network_type", network_type);
		contentValues.put("date", date);
		contentValues.put("ping", ping);
		contentValues.put("download", download);
		contentValues.put("upload", upload);
		contentValues.put("speed_unit", speedunit);
		sqLiteDatabase.insert("Check_Speed_history", null, contentValues);
	}
	
	public void deletePriorityData(String location)
	{
		// Removes every row for the location. String.valueOf turns a null location into the text
		// "null", which then matches only rows whose location is that text.
		sqLiteDatabase.delete(PRIORITY, "location= ?", new String[]{String.valueOf(location)});
	}
	
	public void deleteScheduleData(int id)
	{
		// The id is an int, so concatenating it puts only digits into the where clause.
		sqLiteDatabase.delete(SCHEDULER, "id= "+id, null);
	}
	
	public void deleteDataUsageData(int id)
	{
		sqLiteDatabase.delete(DATA_USAGE, "id= "+id, null);
	}
	
	public void deletePriorityTable()
	{
		// Empties the table but keeps it, so the constructor's existence check still finds it
		// afterwards.
		sqLiteDatabase.execSQL("delete from " + PRIORITY);
	}
	
	public void deleteSchdualTable()
	{
		sqLiteDatabase.execSQL("delete from " + SCHEDULER);
	}
	
	public void deleteDataUses()
	{
		sqLiteDatabase.execSQL("delete from " + DATA_USAGE);
	}
	
	public void clearHistory()
	{
		// Empties the speed history table without dropping it.
		sqLiteDatabase.execSQL("delete from Check_Speed_history");
	}
	
	/**
	 * Returns every priority row in SQLite's default order, because there is no ORDER BY.
	 * Exceptions are caught inside, so the declared throws never fires from the query and the
	 * caller gets the rows read before any failure.
	 */
	public List<WiFiPriorityAttribute> getAllPriorityData() throws Exception
	{	
		 List<WiFiPriorityAttribute> wiFidata = new ArrayList<WiFiPriorityAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(PRIORITY, null, null, null, null, null, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 // Pattern shared by the readers: the cursor is placed on the first row once,
					 // then advanced once per iteration, so the loop reads exactly getCount()
					 // rows.
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiPriorityAttribute wiFiPriorityAttribute=new WiFiPriorityAttribute();
						 wiFiPriorityAttribute.location=cursor.getString(0);
						 wiFiPriorityAttribute.ssid=cursor.getString(1);
						 // The returned priority is the stored value plus one. For example, a row
						 // stored with priority 0 comes back as 1, so callers that write a
						 // priority back must subtract one to keep it unchanged.
						 wiFiPriorityAttribute.priority=cursor.getInt(2)+1;
						 
						 wiFidata.add(wiFiPriorityAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Column 0 (id) is not copied here, so the returned objects carry no row id;
	 * updateSingleAppDataUsage needs one from getTodayDataUsage instead.
	 */
	public List<WiFiDataUsageAttribute> getAllDataUses() throws Exception
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(DATA_USAGE, null, null, null, null, null, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.app_name=cursor.getString(1);
						 wiFiDataUsageAttribute.app_icon=cursor.getBlob(2);
						 wiFiDataUsageAttribute.previous_send=cursor.getLong(3);
						 wiFiDataUsageAttribute.previous_received=cursor.getLong(4);
						 wiFiDataUsageAttribute.send_data=cursor.getLong(5);
						 wiFiDataUsageAttribute.receive_data=cursor.getLong(6);
						 wiFiDataUsageAttribute.day=cursor.getInt(7);
						 wiFiDataUsageAttribute.month=cursor.getInt(8);
						 wiFiDataUsageAttribute.year=cursor.getInt(9);
						 
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * All schedules in table order. schedule_status is looked up by name while the other fields
	 * use fixed positions 0 to 6.
	 */
	public List<WiFiSchedulerAttribute> getAllScheduleData() throws Exception
	{	
		 List<WiFiSchedulerAttribute> wiFidata = new ArrayList<WiFiSchedulerAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(SCHEDULER, null, null, null, null, null, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiSchedulerAttribute wiFiSchedulerAttribute=new WiFiSchedulerAttribute();
						 wiFiSchedulerAttribute.id=cursor.getInt(0);
						 wiFiSchedulerAttribute.schedule_name=cursor.getString(1);
						 wiFiSchedulerAttribute.on_time_hour=cursor.getInt(2);
						 wiFiSchedulerAttribute.on_time_minute=cursor.getInt(3);
						 wiFiSchedulerAttribute.off_time_hour=cursor.getInt(4);
						 wiFiSchedulerAttribute.off_time_minute=cursor.getInt(5);
						 wiFiSchedulerAttribute.repeat_day=cursor.getString(6);
						 wiFiSchedulerAttribute.schedule_status=cursor.getString(cursor.getColumnIndex("schedule_status"));
						 
						 wiFidata.add(wiFiSchedulerAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Returns the first schedule whose on time equals the given hour and minute and whose
	 * repeat_day contains day as a substring, or null if none match. For day "Mon", the pattern
	 * "%Mon%" matches a repeat_day of "Mon,Wed". An empty column array makes the query select
	 * every column, which the positional reads rely on.
	 */
	public WiFiSchedulerAttribute getOnScheduleData(int on_time_hour, int on_time_minute, String day)
	{
		WiFiSchedulerAttribute wiFiSchedulerAttribute = null;
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(SCHEDULER, new String[]{}, "on_time_hour = "+on_time_hour+" AND on_time_minute = "+on_time_minute+" AND repeat_day LIKE ?", new String[]{"%"+day+"%"}, null, null, null);
			 cursor.moveToFirst();
			 if(cursor != null && cursor.getCount() > 0)
			 {
				 wiFiSchedulerAttribute = new WiFiSchedulerAttribute();
				 wiFiSchedulerAttribute.id=cursor.getInt(0);
				 wiFiSchedulerAttribute.schedule_name=cursor.getString(1);
				 wiFiSchedulerAttribute.on_time_hour=cursor.getInt(2);
				 wiFiSchedulerAttribute.on_time_minute=cursor.getInt(3);
				 wiFiSchedulerAttribute.off_time_hour=cursor.getInt(4);
				 wiFiSchedulerAttribute.off_time_minute=cursor.getInt(5);
				 wiFiSchedulerAttribute.repeat_day=cursor.getString(6);
				 wiFiSchedulerAttribute.schedule_status=cursor.getString(cursor.getColumnIndex("schedule_status"));
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFiSchedulerAttribute;
	}
	
	/**
	 * Same lookup as getOnScheduleData, but it matches the off time. It returns only the first
	 * match, or null.
	 */
	public WiFiSchedulerAttribute getOffScheduleData(int off_time_hour, int off_time_minute, String day)
	{
		WiFiSchedulerAttribute wiFiSchedulerAttribute = null;
		 Cursor cursor = null;
		 try
		 {
			 
			 cursor = sqLiteDatabase.query(SCHEDULER, new String[]{}, "off_time_hour = "+off_time_hour+" AND off_time_minute = "+off_time_minute+" AND repeat_day LIKE ?", new String[]{"%"+day+"%"}, null, null, null);
			 cursor.moveToFirst();
			 if(cursor != null && cursor.getCount() > 0)
			 {
				 wiFiSchedulerAttribute = new WiFiSchedulerAttribute();
				 wiFiSchedulerAttribute.id=cursor.getInt(0);
				 wiFiSchedulerAttribute.schedule_name=cursor.getString(1);
				 wiFiSchedulerAttribute.on_time_hour=cursor.getInt(2);
				 wiFiSchedulerAttribute.on_time_minute=cursor.getInt(3);
				 wiFiSchedulerAttribute.off_time_hour=cursor.getInt(4);
				 wiFiSchedulerAttribute.off_time_minute=cursor.getInt(5);
				 wiFiSchedulerAttribute.repeat_day=cursor.getString(6);
				 wiFiSchedulerAttribute.schedule_status=cursor.getString(cursor.getColumnIndex("schedule_status"));
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFiSchedulerAttribute;
	}
	
	/**
	 * Loads one schedule by primary key for editing. It returns null when no row has that id or
	 * the query fails.
	 */
	public WiFiSchedulerAttribute getEditScheduleData(int id)
	{
		WiFiSchedulerAttribute wiFiSchedulerAttribute = null;
		 Cursor cursor = null;
		 try
		 {
			 
			 cursor = sqLiteDatabase.query(SCHEDULER, new String[]{}, "id="+id, null, null, null, null);
			 cursor.moveToFirst();
			 if(cursor != null && cursor.getCount() > 0)
			 {
				 wiFiSchedulerAttribute = new WiFiSchedulerAttribute();
				 wiFiSchedulerAttribute.id=cursor.getInt(0);
				 wiFiSchedulerAttribute.schedule_name=cursor.getString(1);
				 wiFiSchedulerAttribute.on_time_hour=cursor.getInt(2);
				 wiFiSchedulerAttribute.on_time_minute=cursor.getInt(3);
				 wiFiSchedulerAttribute.off_time_hour=cursor.getInt(4);
				 wiFiSchedulerAttribute.off_time_minute=cursor.getInt(5);
				 wiFiSchedulerAttribute.repeat_day=cursor.getString(6);
				 wiFiSchedulerAttribute.schedule_status=cursor.getString(cursor.getColumnIndex("schedule_status"));
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFiSchedulerAttribute;
	}
	
	/**
	 * Every schedule whose repeat_day contains day as a substring, in table order. An empty list
	 * means none matched or the query failed.
	 */
	public List<WiFiSchedulerAttribute> getAllScheduleDataByDay(String day)
	{	
		 List<WiFiSchedulerAttribute> wiFidata = new ArrayList<WiFiSchedulerAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(SCHEDULER, new String[]{}, "repeat_day LIKE ?", new String[]{"%"+day+"%"}, null, null, null);
			 cursor.moveToFirst();
			 if(cursor != null && cursor.getCount() > 0)
			 {
				for(int i=0; i<cursor.getCount(); i++)
				{
					 WiFiSchedulerAttribute wiFiSchedulerAttribute=new WiFiSchedulerAttribute();
					 wiFiSchedulerAttribute.id=cursor.getInt(0);
					 wiFiSchedulerAttribute.schedule_name=cursor.getString(1);
					 wiFiSchedulerAttribute.on_time_hour=cursor.getInt(2);
					 wiFiSchedulerAttribute.on_time_minute=cursor.getInt(3);
					 wiFiSchedulerAttribute.off_time_hour=cursor.getInt(4);
					 wiFiSchedulerAttribute.off_time_minute=cursor.getInt(5);
					 wiFiSchedulerAttribute.repeat_day=cursor.getString(6);
					 wiFiSchedulerAttribute.schedule_status=cursor.getString(cursor.getColumnIndex("schedule_status"));
					 
					 wiFidata.add(wiFiSchedulerAttribute);
					 cursor.moveToNext();	
				}
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Networks saved for one location, with the same plus-one priority as getAllPriorityData. If
	 * reading fails, the catch returns the partial list; the finally block still closes the cursor
	 * before that return takes effect.
	 */
	public List<WiFiPriorityAttribute> getCurrentWiFiData(String location)
	{	
		 List<WiFiPriorityAttribute> wiFidata = new ArrayList<WiFiPriorityAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 String selectQuery = "SELECT * FROM " + PRIORITY + " WHERE location = ?" ;
			 cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(location)});
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiPriorityAttribute wiFiPriorityAttribute=new WiFiPriorityAttribute();
						 wiFiPriorityAttribute.location=cursor.getString(0);
						 wiFiPriorityAttribute.ssid=cursor.getString(1);
						 wiFiPriorityAttribute.priority=cursor.getInt(2)+1;
						 
						 wiFidata.add(wiFiPriorityAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 return wiFidata;
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * One row per distinct location. The ssid and priority columns are not aggregated, so for a
	 * location with several networks they come from a single row of that group, and which row is
	 * not specified.
	 */
	public List<WiFiPriorityAttribute> getAllLocation()
	{	
		 List<WiFiPriorityAttribute> wiFidata = new ArrayList<WiFiPriorityAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(true, PRIORITY, new String[]{"location","ssid", "priority"}, null, null, "location", null, null, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiPriorityAttribute wiFiPriorityAttribute=new WiFiPriorityAttribute();
						 wiFiPriorityAttribute.location=cursor.getString(0);
						 wiFiPriorityAttribute.ssid=cursor.getString(1);
						 wiFiPriorityAttribute.priority=cursor.getInt(2)+1;
						 
						 wiFidata.add(wiFiPriorityAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Rows for one exact date, with the app of largest send_data + receive_data first. The
	 * computed total_data column sits after the ten table columns and is used only for ordering,
	 * never read.
	 */
	public List<WiFiDataUsageAttribute> getTodayDataUsage(int day, int month, int year) throws Exception
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 String selectQuery = "SELECT *, (send_data+receive_data) AS total_data from " + DATA_USAGE + " WHERE day = " + day + " AND month = "+ month + " AND year = " + year + " ORDER BY total_data DESC";
			 cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.id=cursor.getInt(0);
						 wiFiDataUsageAttribute.app_name=cursor.getString(1);
						 wiFiDataUsageAttribute.app_icon=cursor.getBlob(2);
						 wiFiDataUsageAttribute.previous_send=cursor.getLong(3);
						 wiFiDataUsageAttribute.previous_received=cursor.getLong(4);
						 wiFiDataUsageAttribute.send_data=cursor.getLong(5);
						 wiFiDataUsageAttribute.receive_data=cursor.getLong(6);
						 wiFiDataUsageAttribute.day=cursor.getInt(7);
						 wiFiDataUsageAttribute.month=cursor.getInt(8);
						 wiFiDataUsageAttribute.year=cursor.getInt(9);
						 
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * One object per distinct app_name, with only app_name filled in. Name matching here is
	 * SQLite's default comparison, which is case-sensitive.
	 */
	public List<WiFiDataUsageAttribute> getAllUniqueApplication()
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 cursor = sqLiteDatabase.query(true, DATA_USAGE, new String[]{"app_name"}, null, null, "app_name", null, null, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.app_name=cursor.getString(0);
						 
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Builds one entry per app that has ever been recorded, then walks the seven days starting at
	 * the week's first day. Each day's rows are added into the matching entry, so an app with 10
	 * sent on the first day and 5 on the second ends with send_data 15. Apps with no rows in the
	 * week stay in the list unchanged. If an app has several rows on one day, only the first is
	 * added, because of the break. id and app_icon are overwritten by the last day that had a row.
	 */
	public List<WiFiDataUsageAttribute> getWeeklyDataUsage(int day, int month, int year)
	{	
		Calendar cal = getStartEndOfWeek(day, month, year);
		
		List<WiFiDataUsageAttribute> wiFidata = getAllUniqueApplication();
		
		for(int i=0; i < 7; i++)
		{
			int start_day = cal.get(Calendar.DAY_OF_MONTH);
			int start_month = cal.get(Calendar.MONTH);	
			int start_year = cal.get(Calendar.YEAR);
			
			// Day, month and year come from the Calendar, so the month compared here is
			// zero-based.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT id, app_name, app_icon, send_data, receive_data FROM " + DATA_USAGE + " where day=" + start_day + " AND month = " + start_month + " AND year = " + start_year, null);
			
			int cursor_size = 0;
			// moveToFirst returns false on an empty result, leaving cursor_size at 0 so the
			// matching loop is skipped.
			if(cursor.moveToFirst())
			{
				cursor_size = cursor.getCount();
			}
			
			if(cursor_size > 0)
			{
				for(int j=0; j<wiFidata.size(); j++)
				{
					// The cursor is reset for every app, because the inner scan leaves it on the
					// last row it examined.
					cursor.moveToFirst();
					for(int c=0; c<cursor.getCount(); c++)
					{
						// Names are compared ignoring case here, while getAllUniqueApplication
						// groups them case-sensitively. Two spellings that differ only in case can
						// both pick up the same day's first matching row.
						if(cursor.getString(1).equalsIgnoreCase(wiFidata.get(j).app_name))
						{
							wiFidata.get(j).id = cursor.getInt(0);
							wiFidata.get(j).app_name = cursor.getString(1);
							wiFidata.get(j).app_icon = cursor.getBlob(2);
							wiFidata.get(j).send_data = wiFidata.get(j).send_data + cursor.getLong(3);
							wiFidata.get(j).receive_data = wiFidata.get(j).receive_data + cursor.getLong(4);
							break;
						}
						else
						{
							cursor.moveToNext();
						}
					}
				}
			}
			
			// Calendar.add rolls over month and year. Adding one day to the last day of a month
			// moves to day 1 of the next month, so the next query uses the new month and year.
			cal.add(Calendar.DAY_OF_MONTH,  1);
			
			cursor.close();
		}
		return wiFidata;
	}
	
	/**
	 * Per-app totals for the seven-day range starting at the week's first day, with the largest
	 * combined traffic first. Only id, name, icon and the two sums are filled.
	 */
	public List<WiFiDataUsageAttribute> getAppWiseWeeklyDataUsage(int day, int month, int year)
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 
		 Calendar cal = getStartEndOfWeek(day, month, year);
		 
		 int start_day = cal.get(Calendar.DAY_OF_MONTH);
		 int start_month = cal.get(Calendar.MONTH);
		 int start_year = cal.get(Calendar.YEAR);
		 
		 // Adding 6 reaches the last of the seven days, carrying into the next month or year when
		 // needed, so the end date can lie in a different month than the start.
		 cal.add(Calendar.DAY_OF_MONTH, 6);
		 
		 int end_day = cal.get(Calendar.DAY_OF_MONTH);
		 int end_month = cal.get(Calendar.MONTH);
		 int end_year = cal.get(Calendar.YEAR);
		
		 try
		 {
			 // id and app_icon are not aggregated, so SQLite takes them from one row of each app's
			 // group without saying which. The stored date is compared as a whole against the
			 // week's first and last date. Ordering by total_data puts the app with the most
			 // combined traffic first.
			 String selectQuery = "SELECT id, app_name, app_icon, SUM(send_data), SUM(receive_data), (SUM(send_data)+SUM(receive_data)) AS total_data from " + DATA_USAGE + " WHERE (year*10000 + month*100 + day) BETWEEN " + (start_year*10000 + start_month*100 + start_day) + " AND " + (end_year*10000 + end_month*100 + end_day) +" GROUP BY app_name ORDER BY total_data DESC";
			 cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			 
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.id=cursor.getInt(0);
						 wiFiDataUsageAttribute.app_name=cursor.getString(1);
						 wiFiDataUsageAttribute.app_icon=cursor.getBlob(2);
						 wiFiDataUsageAttribute.send_data=cursor.getLong(3);
						 wiFiDataUsageAttribute.receive_data=cursor.getLong(4);
						
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Per-app totals for one month of one year, with the largest combined traffic first. id and
	 * app_icon are taken from an unspecified row of each app's group.
	 */
	public List<WiFiDataUsageAttribute> getMonthlyDataUsage(int month, int year)
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 String selectQuery = "SELECT id, app_name, app_icon, SUM(send_data), SUM(receive_data), (SUM(send_data)+SUM(receive_data)) AS total_data from " + DATA_USAGE + " WHERE month = "+ month + " AND year = " + year + " GROUP BY app_name ORDER BY total_data DESC";
			 cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			 
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.id=cursor.getInt(0);
						 wiFiDataUsageAttribute.app_name=cursor.getString(1);
						 wiFiDataUsageAttribute.app_icon=cursor.getBlob(2);
						 wiFiDataUsageAttribute.send_data=cursor.getLong(3);
						 wiFiDataUsageAttribute.receive_data=cursor.getLong(4);
						
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * An aggregate query without GROUP BY always returns exactly one row, even for a day with no
	 * data. Its SUM and bare columns are then NULL, which getLong and getInt read as 0. The list
	 * therefore gets seven entries, one per day, and an empty day has all fields 0, including day,
	 * month and year.
	 */
	public List<WiFiDataUsageAttribute> getDayWiseWeeklyDataUsage(int day, int month, int year)
	{	
		Calendar cal = getStartEndOfWeek(day, month, year);
		
		List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		
		for(int i=0; i<7; i++)
		{
			int start_day = cal.get(Calendar.DAY_OF_MONTH);
			int start_month = cal.get(Calendar.MONTH);	
			int start_year = cal.get(Calendar.YEAR);
			
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT SUM(send_data), SUM(receive_data), day, month, year FROM " + DATA_USAGE + " where day=" + start_day + " AND month = " + start_month + " AND year = " + start_year, null);
			
			if(cursor!=null)
			{
				cursor.moveToFirst();
				if(cursor.getCount() > 0)
				{
					WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
					wiFiDataUsageAttribute.send_data = cursor.getLong(0);
					wiFiDataUsageAttribute.receive_data = cursor.getLong(1);
					wiFiDataUsageAttribute.day = cursor.getInt(2);
					wiFiDataUsageAttribute.month = cursor.getInt(3);
					wiFiDataUsageAttribute.year = cursor.getInt(4);
					
					wiFidata.add(wiFiDataUsageAttribute);
				}
			}
			
			cal.add(Calendar.DAY_OF_MONTH,  1);
			
			// Closed after the Calendar step, so each day's cursor is released before the next
			// query opens a new one.
			cursor.close();
		}
		
		return wiFidata;
	}
	
	/**
	 * One entry per month of the year that has rows, with the summed traffic. Months with no rows
	 * are absent, and with no ORDER BY the order of months is whatever SQLite produces.
	 */
	public List<WiFiDataUsageAttribute> getMonthWiseTotalDataUsage(int year)
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 
		 try
		 {
			 String selectQuery = "SELECT SUM(send_data), SUM(receive_data), month, year from " + DATA_USAGE + " WHERE year = " + year + " GROUP BY month";
			 cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			 
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.send_data=cursor.getLong(0);
						 wiFiDataUsageAttribute.receive_data=cursor.getLong(1);
						 wiFiDataUsageAttribute.month=cursor.getInt(2);
						 wiFiDataUsageAttribute.year=cursor.getInt(3);
						
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}
	
	/**
	 * Returns an object holding only app_name for the row with this id, or null when there is no
	 * such row. id is the primary key, so at most one row can match.
	 */
	public WiFiDataUsageAttribute getApplicationName(int id)
	{	
		 WiFiDataUsageAttribute wiFiDataUsageAttribute = null;
		 Cursor cursor = null;
		 try
		 {
			 String selectQuery = "SELECT app_name from " + DATA_USAGE + " WHERE id= " + id ;
			 cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.app_name=cursor.getString(0);
					}
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFiDataUsageAttribute;
	}
	
	/**
	 * Reads the given app's row for each of the seven days of the week. A day with no row adds
	 * nothing, so the list can hold fewer than seven entries. The entries carry their own day,
	 * month and year so callers can tell which days they are. Only the first row of a day is used.
	 */
	public List<WiFiDataUsageAttribute> getWeeklyDataUsageOfSingleApplication(String app_name, int day, int month, int year)
	{	
		Calendar cal = getStartEndOfWeek(day, month, year);
		
		List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		
		for(int i=0; i < 7; i++)
		{
			int start_day = cal.get(Calendar.DAY_OF_MONTH);
			int start_month = cal.get(Calendar.MONTH);	
			int start_year = cal.get(Calendar.YEAR);
			
			// app_name is bound as a parameter while the date numbers are concatenated. A null
			// app_name becomes the text "null" through String.valueOf.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT app_name, app_icon, send_data, receive_data, day, month, year FROM " + DATA_USAGE + " where app_name= ? AND day=" + start_day + " AND month = " + start_month + " AND year = " + start_year, new String[]{String.valueOf(app_name)});
			
			if(cursor != null)
			{
				cursor.moveToFirst();
				if(cursor.getCount() > 0)
				{
					WiFiDataUsageAttribute wiFiDataUsageAttribute = new WiFiDataUsageAttribute();
					wiFiDataUsageAttribute.app_name = cursor.getString(0);
					wiFiDataUsageAttribute.app_icon = cursor.getBlob(1);
					wiFiDataUsageAttribute.send_data = cursor.getLong(2);
					wiFiDataUsageAttribute.receive_data = cursor.getLong(3);
					wiFiDataUsageAttribute.day = cursor.getInt(4);
					wiFiDataUsageAttribute.month = cursor.getInt(5);
					wiFiDataUsageAttribute.year = cursor.getInt(6);
					
					wiFidata.add(wiFiDataUsageAttribute);
				}
			}
			
			cal.add(Calendar.DAY_OF_MONTH,  1);
			
			cursor.close();
		}
		
		return wiFidata;
	}
	
	/**
	 * The given app's totals per month of one year, one entry per month that has rows. The name
	 * and icon are taken from an unspecified row of each month's group.
	 */
	public List<WiFiDataUsageAttribute> getMonthlyDataUsageOfSingleApplication(String app_name, int year)
	{	
		 List<WiFiDataUsageAttribute> wiFidata = new ArrayList<WiFiDataUsageAttribute>();
		 Cursor cursor = null;
		 try
		 {
			 String selectQuery = "SELECT app_name, app_icon, SUM(send_data), SUM(receive_data), month, year from " + DATA_USAGE + " WHERE app_name= ? AND year = " + year + " GROUP BY month";
			 cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(app_name)});
			 
			 if(cursor!=null)
			 {
				 cursor.moveToFirst();
				 if(cursor.getCount() > 0)
				 {
					 for(int i=0; i < cursor.getCount(); i++)
					 {
						 WiFiDataUsageAttribute wiFiDataUsageAttribute=new WiFiDataUsageAttribute();
						 wiFiDataUsageAttribute.app_name = cursor.getString(0);
						 wiFiDataUsageAttribute.app_icon = cursor.getBlob(1);
						 wiFiDataUsageAttribute.send_data = cursor.getLong(2);
						 wiFiDataUsageAttribute.receive_data = cursor.getLong(3);
						 wiFiDataUsageAttribute.month = cursor.getInt(4);
						 wiFiDataUsageAttribute.year = cursor.getInt(5);
						
						 wiFidata.add(wiFiDataUsageAttribute);
						 cursor.moveToNext();
					 }
				 }
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(cursor!=null)  { cursor.close(); }
		 }
		 return wiFidata;
	}

	public List<SpeedData> getCheckSpeedHistory()
	{
		List<SpeedData> wiFidata = new ArrayList<SpeedData>();
		Cursor cursor = null;
		try
		{
			// The column list comes from DBConstent.CHECK_SPEED_PROJECTION, and columns 0 to 5
			// below are read as network type, date, ping, download, upload and unit. That
			// projection's order must match this mapping. Any failure, including a failed query,
			// yields an empty list.
			cursor = sqLiteDatabase.query("Check_Speed_history", DBConstent.CHECK_SPEED_PROJECTION, null, null, null, null, null);

			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++)
				{
					SpeedData sp=new SpeedData();
					sp.setNetwork_type(cursor.getString(0));
					sp.setDate(cursor.getString(1));
					sp.setPing(cursor.getString(2));
					sp.setDownload(cursor.getString(3));
					sp.setUpload(cursor.getString(4));
					sp.setSpeed_unit(cursor.getString(5));
					wiFidata.add(sp);
					cursor.moveToNext();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor!= null)  { cursor.close(); }
		}
		return wiFidata;
	}
	
	/**
	 * Changes only the status and matches the schedule by name. schedule_name is unique, so at
	 * most one row changes; an unknown name changes nothing.
	 */
	public void updateSchedule(String schedule_name, String schedule_status)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_status", schedule_status);
		sqLiteDatabase.update(SCHEDULER, contentValues, "schedule_name=?", new String[]{String.valueOf(schedule_name)});
	}
	
	/**
	 * Rewrites a schedule's name, times and days by id but leaves schedule_status as it was. A new
	 * name that another row already uses violates the unique constraint, so that row is not
	 * updated.
	 */
	public void updateEditSchedule(int id, String schedule_name, int on_time_hour, int on_time_minute, int off_time_hour, int off_time_minute, String repeat_day)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("schedule_name", schedule_name);
		contentValues.put("on_time_hour", on_time_hour);
		contentValues.put("on_time_minute", on_time_minute);
		contentValues.put("off_time_hour", off_time_hour);
		contentValues.put("off_time_minute", off_time_minute);
		contentValues.put("repeat_day", repeat_day);
		sqLiteDatabase.update(SCHEDULER, contentValues, "id="+id, null);
	}
	
	/**
	 * Overwrites both the previous counters and the accumulated send and receive values of one row
	 * by id. Callers get the id from getTodayDataUsage, which is the reader that fills it.
	 */
	public void updateSingleAppDataUsage(int id, long previous_send, long previous_received, long send_data, long receive_data)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("previous_send", previous_send);
		contentValues.put("previous_received", previous_received);
		contentValues.put("send_data", send_data);
		contentValues.put("receive_data", receive_data);
		sqLiteDatabase.update(DATA_USAGE, contentValues, "id="+id, null);
	}
	
	/**
	 * Returns a new Calendar set to the first day of the week that contains the given date. Its
	 * week numbering and first weekday follow the default locale, because both calendars come from
	 * Calendar.getInstance(). A new object is returned on every call, so callers can advance it
	 * with add() freely.
	 */
	private Calendar getStartEndOfWeek(final int day, final int month, final int year)
    {
		// SET DAY OF MONTH
		Calendar cal = Calendar.getInstance();
		// month is zero-based, as Calendar expects. Only WEEK_OF_YEAR is read from this calendar,
		// so the current time of day it keeps does not matter.
		cal.set(year, month, day);
		
		int week_no = cal.get(Calendar.WEEK_OF_YEAR);
		int week_year = year;
		
		// early January dates that fall into the previous year's last week belong to that year
		if(month == 0 && week_no >= 52)
		{
			// Example: a date of January 1 that the locale puts in week 52 gets week_year one
			// less, so the result resolves to that week's start in late December of the previous
			// year rather than the end of the current year.
			week_year = year - 1;
		}
		
		// late December dates that fall into week 1 are treated as the last week of the year
		if(month == 11)
		{
			if(week_no == 1)
			{
				// A late-December date in week 1 would otherwise resolve, with this same year,
				// back to the first week of January. Using 53 keeps the week at the end of the
				// given year.
				week_no = 53;
			}
		}
		
		// Only WEEK_OF_YEAR and YEAR are set after clear(), so the calendar resolves to the
		// locale's first weekday of that week at midnight.
		Calendar calendar = Calendar.getInstance();
		
		// clear calendar object
		calendar.clear();
		
		// set week of year
		calendar.set(Calendar.WEEK_OF_YEAR, week_no);
		
		// set year
		calendar.set(Calendar.YEAR, week_year);
		
		return calendar;
    }
}
