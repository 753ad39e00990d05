/*
 * Shows one app's data usage as a graph whose period (last hour, today, this week or this month)
 * comes from the "graph_type" extra. onCreate reads the extras, binds the views and dispatches to
 * one of four set...GraphData methods. Each pulls rows from the DbHandler singleton, picks a
 * y-axis step from the largest per-row total in MB, and passes the rows, step and labels to
 * GraphView before invalidating it. Hourly and today compare the chosen app with other apps and
 * build one scaled icon per row. Weekly and monthly chart only the chosen app and fill the header
 * with its icon and total usage.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.Engine.UpdateApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;

public class AppsUsageGraph extends Activity
{
	/**
	 * Axis labels for the weekly (seven days from Sunday) or monthly (twelve months) graph; they
	 * are built only in those two methods.
	 */
	private String[] strBottomEntry;
	private Display display;
	/**
	 * Screen height in pixels, used to size every row icon at 4% of it.
	 */
	private float height;

	private ImageView imgViewForAppsIcon,imageView_back;
	private TextView txtViewForAppsName, txtViewForAppsDataUsage, txtViewForGraphType,headername;
	private GraphView graphView;

	private DecimalFormat decimalFormat;
	private String app_name, strGraphType;
	/**
	 * Running total in bytes while summing, then whole kilobytes after the division that follows
	 * the sum.
	 */
	private long data_usage = 0;
	/**
	 * Shared by the today, weekly and monthly methods; weekly and monthly replace it outright,
	 * while the hourly method works on local lists of the same name.
	 */
	private List<WiFiDataUsageAttribute> appList = new ArrayList<WiFiDataUsageAttribute>();
	private Resources resources;

	private DbHandler sqLiteDB;
	/**
	 * Captured once here, so every date-based query uses the moment the screen was created.
	 */
	private Calendar calendar;
	private LinearLayout linearLayoutForMenu2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.apps_usage_graph);

		resources = getResources();
		display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();

		// The launching intent must carry both extras: getExtras() and strGraphType are
		// dereferenced without checks.
		app_name = getIntent().getExtras().getString("app_name");
		strGraphType = getIntent().getExtras().getString("graph_type");

		imgViewForAppsIcon = (ImageView) findViewById(R.id.imgViewForAppsIcon);
		txtViewForAppsName = (TextView) findViewById(R.id.txtViewForAppsName);
		txtViewForAppsDataUsage = (TextView) findViewById(R.id.txtViewForAppsDataUsage);
		txtViewForGraphType = (TextView) findViewById(R.id.txtViewForGraphType);
		graphView = (GraphView) findViewById(R.id.graphViewForAppsUsage);
		headername=(TextView)findViewById(R.id.txt_headername);
		linearLayoutForMenu2 = (LinearLayout) findViewById(R.id.linearLayoutForMenu2);
		// INVISIBLE hides the menu but keeps its layout space, unlike GONE.
		linearLayoutForMenu2.setVisibility(View.INVISIBLE);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		headername.setText(getResources().getString(R.string.strAppsUsage));
		sqLiteDB = DbHandler.getInstanse(this);
		calendar = Calendar.getInstance();
		decimalFormat = new DecimalFormat("##.##");
		txtViewForAppsName.setText(app_name);
		txtViewForGraphType.setText(strGraphType);

		// Matching is case-insensitive against the localized resource text, so the caller must
		// send that same text; a value matching none of the four branches leaves the graph
		// uninitialized.
		if (strGraphType.equalsIgnoreCase(resources.getString(R.string.strGraphLastHour)))
		{
			setHourlyGraphData();
		}
		else if (strGraphType.equalsIgnoreCase(resources.getString(R.string.strTodays)))
		{
			setTodaysGraphData();
		}
		else if (strGraphType.equalsIgnoreCase(resources.getString(R.string.strWeekly)))
		{
			setWeeklyGraphData();
		}
		else if (strGraphType.equalsIgnoreCase(resources.getString(R.string.strMonthly)))
		{
			setMonthlyGraphData();
		}

	}

	private void setHourlyGraphData()
	{
		// These locals shadow the appList field; appList holds the current per-app snapshot and
		// appList1 the rows whose totals are merged into it.
		List<WiFiDataUsageAttribute> appList=new ArrayList<WiFiDataUsageAttribute>();
		List<WiFiDataUsageAttribute> appList1=new ArrayList<WiFiDataUsageAttribute>();
		List<WiFiDataUsageAttribute> appListmain=new ArrayList<WiFiDataUsageAttribute>();
		
		try
		{
			appList.addAll(sqLiteDB.getLastHourDataUsageCurrent(System.currentTimeMillis()));
			appList1=sqLiteDB.getLastHourDataUsage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Merging needs both lists non-empty; otherwise appListmain stays empty and the graph
		// receives no rows.
		if(appList!=null && appList1!=null && appList1.size()>0 && appList.size()>0)
		{
			// Each current app's send and receive counts are overwritten with the sum of all
			// appList1 rows of the same name (ignoring case); an app with no matching row ends at
			// zero.
			for(int i=0;i<appList.size();i++)
			{
				long downloadedData1=0;
				long uploadedData1=0;
				for(int j=0;j<appList1.size();j++)
				{
					
					if(appList.get(i).app_name.equalsIgnoreCase(appList1.get(j).app_name))
					{
						downloadedData1=downloadedData1+appList1.get(j).receive_data;
						uploadedData1=uploadedData1+appList1.get(j).send_data;
					}
				}
				appList.get(i).send_data=uploadedData1;
				appList.get(i).receive_data=downloadedData1;
				appListmain.add(appList.get(i));
			}
			appList1.clear();
		}
		final ArrayList<WiFiDataUsageAttribute> todaysAppList = new ArrayList<WiFiDataUsageAttribute>();

		for (int i = 0; i < appListmain.size(); i++)
		{
			// The chosen app always goes to index 0. Others are appended while the list holds at
			// most 5 entries, and that count includes the chosen app if it was already inserted.
			// appList.get(i) is the same object as appListmain.get(i) because appListmain was
			// filled from appList in order.
			if (todaysAppList.size() <= 5 && ! app_name.equalsIgnoreCase(appListmain.get(i).app_name))
			{
				todaysAppList.add(appList.get(i));
			}
			if (app_name.equalsIgnoreCase(appListmain.get(i).app_name))
			{
				todaysAppList.add(0, appListmain.get(i));
			}
		}

		float data = 0, maxData = 0;
		int valueDiff = 10;

		for (int i = 0; i < todaysAppList.size(); i++)
		{
			// Bytes to MB, e.g. 83,886,080 bytes gives 80.0 MB, which keeps the step at 10 because
			// the first range needs more than 80.
			data = (float) ((todaysAppList.get(i).send_data + todaysAppList.get(i).receive_data) / 1024d / 1024d);
			if (data > maxData)
				maxData = data;
		}
		// Each range doubles both bounds and step; a 200 MB maximum falls in (160, 320] and gives
		// 40.
		if (maxData > 80 && maxData <= 160)
		{
			valueDiff = 20;
		}
		else if (maxData > 160 && maxData <= 320)
		{
			valueDiff = 40;
		}
		else if (maxData > 320 && maxData <= 640)
		{
			valueDiff = 80;
		}
		else if (maxData > 640 && maxData <= 1280)
		{
			valueDiff = 160;
		}
		else if (maxData > 1280 && maxData <= 2560)
		{
			valueDiff = 320;
		}
		else if (maxData > 2560 && maxData <= 5120)
		{
			valueDiff = 640;
		}

		Bitmap[] bitmapBottomEntry = new Bitmap[todaysAppList.size()];
		for (int i = 0; i < todaysAppList.size(); i++)
		{
			Bitmap bitmap = null,resizedBitmap;
			// A previously saved icon file for this app name is preferred over the bytes in the
			// row.
			File file = new File(Utility.getDefaultImagepath(todaysAppList.get(i).app_name));
			if (file.exists())
			{
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		        // A sample size of 2 decodes the file at half width and half height.
		        bmOptions.inSampleSize = 2;

				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
			}
			else
			{
				// Byte arrays of 10 bytes or fewer count as no icon. A decoded icon is saved so
				// later loads take the file branch.
				if (todaysAppList.get(i).app_icon != null && todaysAppList.get(i).app_icon.length > 10)
				{
					bitmap = BitmapFactory.decodeByteArray(todaysAppList.get(i).app_icon, 0, todaysAppList.get(i).app_icon.length);

					if (bitmap != null)
						Utility.saveImagetoSD(bitmap, todaysAppList.get(i).app_name);
				}
			}

			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}

			// Icons are square at 4% of screen height; a 1920 px display gives 76.8, truncated to
			// 76 px.
			resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((height) * 4) / 100), (int) (((height) * 4) / 100), true);
			bitmapBottomEntry[i] = resizedBitmap;

		}

		graphView.initializeTodaysData(todaysAppList, valueDiff, bitmapBottomEntry, resources.getString(R.string.strGraphLastHour));
		graphView.invalidate();

	}

	private void setTodaysGraphData()
	{
		try
		{
			if (appList != null)
			{
				appList.clear();
			}

			// Calendar.MONTH is zero-based, so January is passed as 0.
			appList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		final ArrayList<WiFiDataUsageAttribute> todaysAppList = new ArrayList<WiFiDataUsageAttribute>();

		// Every row of the chosen app is placed first, so it leads the list even if the query
		// returned it later.
		for (int i = 0; i < appList.size(); i++)
		{
			if (app_name.equalsIgnoreCase(appList.get(i).app_name))
			{
				todaysAppList.add(appList.get(i));
			}
		}
		
		for (int i = 0; i < appList.size(); i++)
		{	
			
			// Other apps are appended while the list holds at most 6 entries, so with one chosen
			// row the graph gets up to 7 rows.
			if (todaysAppList.size() <= 6 && ! app_name.equalsIgnoreCase(appList.get(i).app_name))
			{
				todaysAppList.add(appList.get(i));
			}
		}

		float data = 0, maxData = 0;
		int valueDiff = 10;

		for (int i = 0; i < todaysAppList.size(); i++)
		{
			data = (float) ((todaysAppList.get(i).send_data + todaysAppList.get(i).receive_data) / 1024d / 1024d);
			if (data > maxData)
				maxData = data;
		}
		if (maxData > 80 && maxData <= 160)
		{
			valueDiff = 20;
		}
		else if (maxData > 160 && maxData <= 320)
		{
			valueDiff = 40;
		}
		else if (maxData > 320 && maxData <= 640)
		{
			valueDiff = 80;
		}
		else if (maxData > 640 && maxData <= 1280)
		{
			valueDiff = 160;
		}
		else if (maxData > 1280 && maxData <= 2560)
		{
			valueDiff = 320;
		}
		else if (maxData > 2560 && maxData <= 5120)
		{
			valueDiff = 640;
		}

		Bitmap[] bitmapBottomEntry = new Bitmap[todaysAppList.size()];
		for (int i = 0; i < todaysAppList.size(); i++)
		{
			Bitmap bitmap = null, resizedBitmap;
			File file = new File(Utility.getDefaultImagepath(todaysAppList.get(i).app_name));
			if (file.exists())
			{
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		        bmOptions.inSampleSize = 2;

				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
			}
			else
			{
				if (todaysAppList.get(i).app_icon != null && todaysAppList.get(i).app_icon.length > 10)
				{
					bitmap = BitmapFactory.decodeByteArray(todaysAppList.get(i).app_icon, 0, todaysAppList.get(i).app_icon.length);

					if (bitmap != null)
						Utility.saveImagetoSD(bitmap, todaysAppList.get(i).app_name);
				}
			}

			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}

			resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((height) * 4) / 100), (int) (((height) * 4) / 100), true);
			bitmapBottomEntry[i] = resizedBitmap;

		}

		graphView.initializeTodaysData(todaysAppList, valueDiff, bitmapBottomEntry, resources.getString(R.string.strTodays));
		graphView.invalidate();
	}

	private void setWeeklyGraphData()
	{
		data_usage = 0;
		try
		{
			// If the query throws, appList keeps whatever it held before, initially an empty list.
			appList = sqLiteDB.getWeeklyDataUsageOfSingleApplication(app_name, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The header icon and name are set only when rows exist; the usage text below is still
		// written, showing 0 KB for no rows.
		if (!appList.isEmpty())
		{
		Bitmap bitmap = null;
		File file = new File(Utility.getDefaultImagepath(appList.get(0).app_name));
		if (file.exists())
		{
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	        bmOptions.inSampleSize = 2;

			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
		}
		else
		{
			if (appList.get(0).app_icon != null && appList.get(0).app_icon.length > 10)
			{
				bitmap = BitmapFactory.decodeByteArray(appList.get(0).app_icon, 0, appList.get(0).app_icon.length);

				if (bitmap != null)
					Utility.saveImagetoSD(bitmap, appList.get(0).app_name);
			}
		}

		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}

		imgViewForAppsIcon.setImageBitmap(bitmap);
		txtViewForAppsName.setText(appList.get(0).app_name);
		}
		txtViewForGraphType.setText(strGraphType);
		
		for (int i = 0; i < appList.size(); i++)
		{
			data_usage = data_usage + appList.get(i).send_data + appList.get(i).receive_data;
		}
		// Integer division truncates to whole KB before the unit choice.
		data_usage = (data_usage / 1024);

		// Totals under 1024 KB show as KB; otherwise, e.g. 3584 KB becomes 3.5 MB through the
		// "##.##" pattern.
		if (data_usage < 1024)
		{
			txtViewForAppsDataUsage.setText(data_usage + " KB");
		}
		else
		{
			float data = (float) (data_usage / 1024d);
			txtViewForAppsDataUsage.setText(decimalFormat.format(data) + " MB");
		}

		float data = 0, maxData = 0;
		// The weekly step starts at 20 and covers a maximum up to 160 MB before the first doubling
		// range applies.
		int valueDiff = 20;

		for (int i = 0; i < appList.size(); i++)
		{
			data = (float) ((appList.get(i).send_data + appList.get(i).receive_data) / 1024d / 1024d);
			if (data > maxData)
				maxData = data;
		}

		if (maxData > 160 && maxData <= 320)
		{
			valueDiff = 40;
		}
		else if (maxData > 320 && maxData <= 640)
		{
			valueDiff = 80;
		}
		else if (maxData > 640 && maxData <= 1280)
		{
			valueDiff = 160;
		}
		else if (maxData > 1280 && maxData <= 2560)
		{
			valueDiff = 320;
		}
		else if (maxData > 2560 && maxData <= 5120)
		{
			valueDiff = 640;
		}

		// Labels run from Sunday, matching Calendar's week order.
		strBottomEntry = new String[] { resources.getString(R.string.strSUN), resources.getString(R.string.strMON), resources.getString(R.string.strTUE), resources.getString(R.string.strWED), resources.getString(R.string.strTHU), resources.getString(R.string.strFRI), resources.getString(R.string.strSAT) };
		// Today's date is passed so GraphView can place the current week's rows.
		graphView.initializeWeeklyData(appList, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), valueDiff, strBottomEntry, resources.getString(R.string.strWeekly));
		graphView.invalidate();

	}

	private void setMonthlyGraphData()
	{
		data_usage = 0;
		try
		{
			// Only the year is passed, so the rows cover that calendar year of the chosen app.
			appList = sqLiteDB.getMonthlyDataUsageOfSingleApplication(app_name, calendar.get(Calendar.YEAR));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!appList.isEmpty())
		{
		Bitmap bitmap = null;
		File file = new File(Utility.getDefaultImagepath(appList.get(0).app_name));
		if (file.exists())
		{
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	        bmOptions.inSampleSize = 2;

			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
		}
		else
		{
			if (appList.get(0).app_icon != null && appList.get(0).app_icon.length > 10)
			{
				bitmap = BitmapFactory.decodeByteArray(appList.get(0).app_icon, 0, appList.get(0).app_icon.length);

				if (bitmap != null)
					Utility.saveImagetoSD(bitmap, appList.get(0).app_name);
			}
		}

		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}

		imgViewForAppsIcon.setImageBitmap(bitmap);
		txtViewForAppsName.setText(appList.get(0).app_name);
		}
		txtViewForGraphType.setText(strGraphType);
		for (int i = 0; i < appList.size(); i++)
		{
			data_usage = data_usage + appList.get(i).send_data + appList.get(i).receive_data;
		}
		data_usage = (data_usage / 1024);

		if (data_usage < 1024)
		{
			txtViewForAppsDataUsage.setText(data_usage + " KB");
		}
		else
		{
			float data = (float) (data_usage / 1024d);
			txtViewForAppsDataUsage.setText(decimalFormat.format(data) + " MB");
		}

		float data = 0, maxData = 0;
		// The monthly step starts at 100 MB: a 2000 MB maximum gives 400, and above 9600 MB each
		// further 1600 MB adds 200.
		int valueDiff = 100;

		for (int i = 0; i < appList.size(); i++)
		{
			data = (float) ((appList.get(i).send_data + appList.get(i).receive_data) / 1024d / 1024d);
			if (data > maxData)
				maxData = data;
		}

		if (maxData > 800 && maxData <= 1600)
		{
			valueDiff = 200;
		}
		else if (maxData > 1600 && maxData <= 3200)
		{
			valueDiff = 400;
		}
		else if (maxData > 3200 && maxData <= 4800)
		{
			valueDiff = 600;
		}
		else if (maxData > 4800 && maxData <= 6400)
		{
			valueDiff = 800;
		}
		else if (maxData > 6400 && maxData <= 8000)
		{
			valueDiff = 1000;
		}
		else if (maxData > 8000 && maxData <= 9600)
		{
			valueDiff = 1200;
		}
		else if (maxData > 9600)
		{
			// A 10,000 MB maximum gives ceil(6.25) = 7, so the step is 1400.
			valueDiff = (int) Math.ceil(maxData / 1600) * 200;
		}

		strBottomEntry = new String[] { resources.getString(R.string.strJAN), resources.getString(R.string.strFEB), resources.getString(R.string.strMAR), resources.getString(R.string.strAPR), resources.getString(R.string.strMAY), resources.getString(R.string.strJUN), resources.getString(R.string.strJUL), resources.getString(R.string.strAUG), resources.getString(R.string.strSEP), resources.getString(R.string.strOCT), resources.getString(R.string.strNOV), resources.getString(R.string.strDEC) };
		// The twelve month labels pair with the year passed alongside them.
		graphView.initializeMonthlyData(appList, calendar.get(Calendar.YEAR), valueDiff, strBottomEntry, resources.getString(R.string.strMonthly));
		graphView.invalidate();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A new event task is started on every resume, including the first one after onCreate.
		StartFacebookEventTask _task = new StartFacebookEventTask(this);
		_task.execute();

		// Static update flags close this screen on resume once an exit or an update install has
		// been requested.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
		{
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
