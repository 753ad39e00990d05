/*
 * Shows per-app Wi-Fi data usage for one of four periods: the last hour, today, this week or this
 * month. Each period's records are read from DbHandler, sorted by total bytes with the largest
 * first, and drawn as one row per app. Each row has an icon, a name, a KB or MB figure, and a
 * progress bar showing that app's share of the total. Download and upload totals appear above the
 * list. Touch handling on the period buttons decides which builder runs, either addAppsViewHourly
 * or addAppsView. The builder also sets strGraphType, which the shared row click listener later
 * reads to open AppsUsageGraph.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;

public class DataUsageAppListFragment extends Fragment implements View.OnTouchListener
{
	private	Context	context;
	/**
	 * Replaced on every touch event so that the today, weekly and monthly queries get the date
	 * fields of the moment the button was pressed.
	 */
	private	Calendar calendar;
	private Resources resources;
	private LinearLayout linearLayoutForApps,linearLayoutForDropDownList;
	private TextView txtViewForUsage,txtViewForDownloadedData,txtViewForUploadedData;
	private Button btnDropDown,btnHourly,btnToday,btnWeekly,btnMonthly;
	/**
	 * Rows for today, weekly and monthly. Today clears and refills this list in place, while
	 * weekly and monthly replace the reference with the list DbHandler returns. The hourly builder
	 * uses its own local lists instead.
	 */
	private List<WiFiDataUsageAttribute> appList = new ArrayList<WiFiDataUsageAttribute>();
	private DbHandler sqLiteDB;
	private DecimalFormat decimalFormat;
	/**
	 * Label of the period whose rows were built last. onClickListener reads it to choose the
	 * database lookup and passes it on as the graph_type extra. It stays unset until a build
	 * creates rows.
	 */
	private	 String strGraphType;
	/**
	 * Byte sums that the builders turn into whole KB in place. They are reset at the start of each
	 * build.
	 */
	private long downloadedData,uploadedData;
	/**
	 * Reused for every row to check whether that app's icon file exists.
	 */
	private File file;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Context, resources, formatter, database handle and calendar must all be ready before
		// init runs, because init builds the hourly list straight away.
		context = getActivity();
		View	view = inflater.inflate(R.layout.fragment_data_usg_applist, container, false);
		resources = getResources();
		// Prints at most two fraction digits and drops trailing zeros, so 1.5f gives "1.5" and
		// 2.0f gives "2".
		decimalFormat = new DecimalFormat("##.##");
		sqLiteDB = DbHandler.getInstanse(getActivity());
		calendar = Calendar.getInstance();
		init(view );
		return view;
	}
	
	/**
	 * Looks up the views and labels the screen as last-hour usage. It registers this fragment as
	 * the touch listener of all five buttons, then builds the hourly list so the first screen
	 * matches the drop-down label. A failure in the build is only printed, so the view is still
	 * returned.
	 */
	private void init(View view)
	{
		txtViewForUsage = (TextView) view.findViewById(R.id.txtViewForUsage);
		txtViewForDownloadedData = (TextView) view.findViewById(R.id.txtViewForDownloadedData);
		txtViewForUploadedData = (TextView) view.findViewById(R.id.txtViewForUploadedData);
		btnDropDown = (Button) view.findViewById(R.id.btnDropDown);
		btnHourly = (Button) view.findViewById(R.id.btnHourly);
		btnToday = (Button) view.findViewById(R.id.btnToday);
		btnWeekly = (Button) view.findViewById(R.id.btnWeekly);
		btnMonthly = (Button) view.findViewById(R.id.btnMonthly);
		linearLayoutForApps = (LinearLayout) view.findViewById(R.id.linearLayoutForApps);
		// addAppsView later compares this drop-down text with the period buttons' text to decide
		// which graph type its rows open.
		btnDropDown.setText(resources.getString(R.string.strGraphLastHour));
		linearLayoutForDropDownList = (LinearLayout) view.findViewById(R.id.linearLayoutForDropDownList);
		txtViewForUsage.setText(LanguageDB.strLastHourUsage);
			
		btnDropDown.setOnTouchListener(this);
		btnHourly.setOnTouchListener(this);
		btnToday.setOnTouchListener(this);
		btnWeekly.setOnTouchListener(this);
		btnMonthly.setOnTouchListener(this);
	
		try
		{
			addAppsViewHourly(10 * 1024);
			
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	
	/**
	 * Draws the rows for an already loaded period list: sorts it, totals it, inflates one row per
	 * entry and fills in the download and upload figures. A null or empty list leaves no rows and
	 * blanks both totals.
	 */
	private void addAppsView(List<WiFiDataUsageAttribute> appList,int limit)
	{
		// Clearing first means a new period replaces the old rows instead of adding to them.
		linearLayoutForApps.removeAllViews();
		downloadedData = 0;
		uploadedData = 0;
		if(appList!=null && appList.size()>0)
		{
			// Largest total usage first
			Collections.sort(appList, new Comparator<WiFiDataUsageAttribute>() {

				@Override
				public int compare(WiFiDataUsageAttribute lhs, WiFiDataUsageAttribute rhs) 
				{
					long lhsTotal = lhs.send_data + lhs.receive_data;
					long rhsTotal = rhs.send_data + rhs.receive_data;
					// Returns the sign of rhsTotal minus lhsTotal. For lhs 100 and rhs 300 the
					// result is 1, so rhs sorts ahead.
					return rhsTotal > lhsTotal ? 1 : (rhsTotal < lhsTotal ? -1 : 0);
				}

		    });
			for (int i = 0; i < appList.size(); i++)
			{
				downloadedData = downloadedData + appList.get(i).receive_data;
				uploadedData = uploadedData + appList.get(i).send_data;
			}
			
			// Integer division truncates, so 2047 bytes become 1 KB and anything under 1024 bytes
			// becomes 0.
			downloadedData = downloadedData/1024;
			uploadedData = uploadedData/1024;
			// The KB sum of both directions is the denominator for every row's progress share.
			int totoalData = (int) (downloadedData + uploadedData);
			
			for (int i = 0; i < appList.size(); i++)
			{
				// Inflated without a parent; the row is attached to linearLayoutForApps at the end
				// of this loop pass.
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.app_usage, null);
				
				LinearLayout linearLayout	=	(LinearLayout) view.findViewById(R.id.linearLayout1);
				ImageView imgViewForAppIcon = (ImageView) view.findViewById(R.id.imgViewForAppIcon);
				TextView txtViewForAppName = (TextView) view.findViewById(R.id.txtViewForAppName);
				TextView txtViewForDataUsage = (TextView) view.findViewById(R.id.txtViewForDataUsage);
				ProgressBar progressBarForDataUsage = (ProgressBar) view.findViewById(R.id.progressBarForDataUsage);
				// Both values are this app's send plus receive bytes in whole KB. One drives the
				// bar, the other the label.
				long progreesData = (appList.get(i).send_data + appList.get(i).receive_data)/1024;
				long dataUsage = (appList.get(i).send_data + appList.get(i).receive_data)/1024;
				String appname=appList.get(i).app_name;
				Bitmap bitmap = null;
				// A file at the app's default image path takes priority. inSampleSize 2 decodes it
				// at half width and half height.
				file = new File(Utility.getDefaultImagepath(appname));
				if(file.exists())
				{
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
				}
				else
				{
					// Stored icon bytes are used only when there are more than 10 of them. A
					// successful decode is saved through Utility, so the next build takes the file
					// branch.
					if(appList.get(i).app_icon !=null && appList.get(i).app_icon.length >10)
					{
						bitmap =BitmapFactory.decodeByteArray(appList.get(i).app_icon, 0, appList.get(i).app_icon.length);
						if(bitmap!=null)
						{
						Utility.saveImagetoSD(bitmap,appname);
						}
					}
				}
				
				// Falls back to the launcher icon when there is no file, no usable bytes, or when
				// decoding returned null.
				if(bitmap==null)
				{
					bitmap=	BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				}
				
				imgViewForAppIcon.setImageBitmap(bitmap);
				txtViewForAppName.setText(appname);
				// Under 1024 KB the value is shown in KB; otherwise it is shown in MB, so 1536 KB
				// reads "1.5 MB".
				if(dataUsage<1024)
				{
					txtViewForDataUsage.setText(""+dataUsage+" KB");
					
				}
				else
				{
					float m=dataUsage/1024.0f;
					txtViewForDataUsage.setText(decimalFormat.format(m)+" MB");
				}
				
				// Percent of the period total. For example, 8 KB of 32 KB gives 25. A zero total,
				// when every app is under 1 KB, gives 0 instead of a division by zero.
				progressBarForDataUsage.setProgress(totoalData > 0 ? (int)(progreesData*100/totoalData) : 0);
				
				// The record id becomes the row's view id, and onClickListener passes it to the
				// database lookup.
				linearLayout.setId(appList.get(i).id);
				// Today maps to the strTodays string rather than the button text. If the drop-down
				// text matches no period, the row gets no click listener.
				if(btnDropDown.getText().toString().equalsIgnoreCase(btnToday.getText().toString()))
				{
					strGraphType = resources.getString(R.string.strTodays);
					linearLayout.setOnClickListener(onClickListener);
				}
				else if(btnDropDown.getText().toString().equalsIgnoreCase(btnWeekly.getText().toString()))
				{
					strGraphType = btnWeekly.getText().toString();
					linearLayout.setOnClickListener(onClickListener);
				}
				else if(btnDropDown.getText().toString().equalsIgnoreCase(btnMonthly.getText().toString()))
				{
					strGraphType = btnMonthly.getText().toString();
					linearLayout.setOnClickListener(onClickListener);
				}
				linearLayoutForApps.addView(view);
				
			}
			
			// The totals use the same 1024 KB threshold as the row labels.
			if(downloadedData < 1024)
			{
				txtViewForDownloadedData.setText(""+downloadedData+" KB");
				
			}
			else
			{
				float m = (float) (downloadedData/1024.0);
				txtViewForDownloadedData.setText(decimalFormat.format(m)+" MB");
			}
			
			if(uploadedData < 1024)
			{
				txtViewForUploadedData.setText(""+uploadedData+" KB");
			}
			else
			{
				float m = (float) (uploadedData/1024.0);
				txtViewForUploadedData.setText(decimalFormat.format(m)+" MB");
			}
		}
		else 
		{
			// Only the totals are blanked; the usage heading keeps its period text.
			txtViewForDownloadedData.setText("");
			txtViewForUploadedData.setText("");
		}
	}
	
	/**
	 * Builds the last-hour view. It prunes through deleteDataUsageHourly, loads the current app
	 * list and the last hour's records, and sums those records per app by case-insensitive name.
	 * It writes the sums into the app entries, then draws them like addAppsView, except that every
	 * row is clickable and opens the hourly graph.
	 */
	private void addAppsViewHourly(int limit)
	{
		linearLayoutForApps.removeAllViews();
		downloadedData = 0;
		uploadedData = 0;
		
		List<WiFiDataUsageAttribute> appListlasthour = new ArrayList<WiFiDataUsageAttribute>();
		List<WiFiDataUsageAttribute> appListmain = new ArrayList<WiFiDataUsageAttribute>();
		List<WiFiDataUsageAttribute> appList = new ArrayList<WiFiDataUsageAttribute>();
		try
		
		{
			// Runs before both reads, so they see the table after this delete.
			sqLiteDB.deleteDataUsageHourly(System.currentTimeMillis());
			// If a read throws, the lists that follow stay empty or only partly filled, and the
			// check below then produces no rows.
			appList.addAll(sqLiteDB.getLastHourDataUsageCurrent(System.currentTimeMillis()));
			appListlasthour = sqLiteDB.getLastHourDataUsage();
		}
		 catch (Exception e)
		 {
			 e.printStackTrace();
		}
		
		// Both lists must be non-empty. Otherwise appListmain stays empty and the else branch
		// blanks the totals.
		if(appList!=null && appListlasthour!=null &&  appListlasthour.size() >0 && appList.size()>0)
		{
			
			// Sum the last hour's records per app
			for (int i = 0; i < appList.size(); i++)
			{
				long receiveData = 0;
				long sendData=0;
				
				for(int  j=0;j<appListlasthour.size();j++)
				{
					// For example, records named "Mail" and "mail" with receive 1000 and 500 and
					// send 2000 and 0 give receive 1500 and send 2000. An app with no matching
					// record gets 0 and is still listed.
					if(appList.get(i).app_name.equalsIgnoreCase(appListlasthour.get(j).app_name))
					{
						receiveData=receiveData + appListlasthour.get(j).receive_data;
						sendData=sendData+ appListlasthour.get(j).send_data;
					}
				}
				
				// The fetched entry itself is overwritten, so its original send and receive values
				// are lost. Two entries with the same name would each get the same sums and both
				// be counted in the totals.
				appList.get(i).send_data=sendData;
				appList.get(i).receive_data=receiveData;
				downloadedData = downloadedData + appList.get(i).receive_data;
				uploadedData = uploadedData + appList.get(i).send_data;
				appListmain.add(appList.get(i));
			}
			
			// Both lists are emptied after their entries have been moved into appListmain.
			appList.clear();
			appListlasthour.clear();
		}
		
		Collections.sort(appListmain, new Comparator<WiFiDataUsageAttribute>() {

		@Override
		public int compare(WiFiDataUsageAttribute lhs, WiFiDataUsageAttribute rhs) 
		{
			// Subtracts lhs from rhs, so larger totals come first. For lhs 100 and rhs 300 the
			// result is 200.
			return (int)((rhs.send_data + rhs.receive_data) - (lhs.send_data + lhs.receive_data));
		}

	 });
		
	if(appListmain.size()>0)
	{
		// Same truncation to whole KB as in addAppsView.
		downloadedData = downloadedData/1024;
		uploadedData = uploadedData/1024;
		
		int totoalData =(int) (downloadedData + uploadedData);
	for(WiFiDataUsageAttribute app_data:appListmain)
			{
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.app_usage, null);
				
				LinearLayout linearLayout	=	(LinearLayout) view.findViewById(R.id.linearLayout1);
				
				ImageView imgViewForAppIcon = (ImageView) view.findViewById(R.id.imgViewForAppIcon);
				TextView txtViewForAppName = (TextView) view.findViewById(R.id.txtViewForAppName);
				TextView txtViewForDataUsage = (TextView) view.findViewById(R.id.txtViewForDataUsage);
				ProgressBar progressBarForDataUsage = (ProgressBar) view.findViewById(R.id.progressBarForDataUsage);
				long progreesData = (app_data.send_data + app_data.receive_data)/1024;
				long dataUsage = (app_data.send_data + app_data.receive_data)/1024;
				String appname=app_data.app_name;
				
				Bitmap bitmap = null;
				file = new File(Utility.getDefaultImagepath(appname));
				if(file.exists())
				{
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					
					bmOptions.inSampleSize = 2;
				
					 bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
				}
				else
				{
					if(app_data.app_icon !=null && app_data.app_icon.length >10)
					{
						bitmap =BitmapFactory.decodeByteArray(app_data.app_icon, 0, app_data.app_icon.length);
						if(bitmap!=null)
						{
						Utility.saveImagetoSD(bitmap,appname);
						}
					}
				}
				
				if(bitmap==null)
				{
					bitmap=	BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				}
				
				imgViewForAppIcon.setImageBitmap(bitmap);
				
				txtViewForAppName.setText(appname);
				
				if(dataUsage<1024)
				{
					txtViewForDataUsage.setText(""+dataUsage+" KB");
					
				}
				else
				{
					float m = dataUsage/1024.0f ;
					txtViewForDataUsage.setText(decimalFormat.format(m)+" MB");
				}
				progressBarForDataUsage.setProgress(totoalData > 0 ? (int)(progreesData*100/totoalData) : 0);
				linearLayout.setId(app_data.id);
				// The hourly label makes onClickListener use the last-hour lookup for these rows.
				strGraphType = btnHourly.getText().toString();
				
				linearLayout.setOnClickListener(onClickListener);
					
				linearLayoutForApps.addView(view);
				
			}
			
			if(downloadedData < 1024)
			{
				txtViewForDownloadedData.setText(""+downloadedData+" KB");
				
			}
			else
			{
				float m = (float) (downloadedData/1024.0);
				txtViewForDownloadedData.setText(decimalFormat.format(m)+" MB");
			}
			
			if(uploadedData < 1024)
			{
				txtViewForUploadedData.setText(""+uploadedData+" KB");
				
			}
			else
			{
				float m = (float) (uploadedData/1024.0);
				txtViewForUploadedData.setText(decimalFormat.format(m)+" MB");
			}
		 }
		else 
		{
			txtViewForDownloadedData.setText("");
			txtViewForUploadedData.setText("");
		}
        }
	
    
   
    /**
     * Shared by every clickable row. It fetches the record for the row's id, from the last-hour
     * data if strGraphType equals the hourly button text and from the general data otherwise. It
     * then starts AppsUsageGraph with the app name and the graph type. Any exception is printed
     * and no screen opens.
     */
    android.view.View.OnClickListener onClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			try 
			{
				WiFiDataUsageAttribute app_id;
				if(strGraphType.equalsIgnoreCase(btnHourly.getText().toString()))
				 {
				 app_id = sqLiteDB.getApplicationNameLastHour(v.getId());
				 }else
				 {
				 app_id = sqLiteDB.getApplicationName(v.getId());
				 }
				 Intent intent = new Intent(getActivity(),AppsUsageGraph.class);
				 intent.putExtra("app_name", app_id.app_name.toString());
				 intent.putExtra("graph_type", strGraphType);
				 startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
    };
	
	
	/**
	 * ACTION_DOWN only highlights the pressed period button. ACTION_UP and ACTION_CANCEL both
	 * carry out the selection: they hide the drop-down, copy the button's label into it, reset the
	 * button colours, set the usage heading and reload the period's data. The drop-down button
	 * itself only toggles the list's visibility.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		calendar = Calendar.getInstance();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Pressing the drop-down button does nothing until the touch ends.
			if(v.getId() == btnDropDown.getId())
			{
				
			}

			else
				if(v.getId() == btnHourly.getId())
				{
			btnHourly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg_sel));
			}
			else if(v.getId() == btnToday.getId())
			{
				btnToday.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg_sel));
			}
			else if(v.getId() == btnWeekly.getId())
			{
				btnWeekly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg_sel));
			}
			else if(v.getId() == btnMonthly.getId())
			{
				btnMonthly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg_sel));
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(v.getId() == btnDropDown.getId())
			{
				if(linearLayoutForDropDownList.getVisibility() == View.GONE)
				{
					linearLayoutForDropDownList.setVisibility(View.VISIBLE);
				}
				else
				{
					linearLayoutForDropDownList.setVisibility(View.GONE);
				}
			}
			else if(v.getId() == btnHourly.getId())
			{
				
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnHourly.getText());
				btnHourly.setTextColor(resources.getColor(R.color.light_black));
				btnHourly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
			    txtViewForUsage.setText(LanguageDB.strLastHourUsage);
				try 
				{
					addAppsViewHourly(10 * 1024);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			else if(v.getId() == btnToday.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnToday.getText());
				btnToday.setTextColor(resources.getColor(R.color.light_black));
				btnToday.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strTodayUsage);
				// Clearing in place makes today's records replace the previous contents instead of
				// being appended.
				if(appList != null)
				{
					appList.clear();
				}
				try 
				{
					// The calendar is refreshed on each touch, so its date fields match the
					// current day.
					appList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
					addAppsView(appList,10 * 1024);
				}catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if(v.getId() == btnWeekly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnWeekly.getText());
				btnWeekly.setTextColor(resources.getColor(R.color.light_black));
				btnWeekly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strWeeklyUsage);
				try 
				{
					// The field now refers to the database's list, which addAppsView then sorts in
					// place.
					appList = sqLiteDB.getWeeklyDataUsage(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
					addAppsView(appList,71768);
				}catch (Exception e)
				{
					e.printStackTrace();
				}	
			}
			else if(v.getId() == btnMonthly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnMonthly.getText());
				btnMonthly.setTextColor(resources.getColor(R.color.light_black));
				btnMonthly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strMonthlyUsage);
				
				try 
				{
					// Only month and year are passed. Calendar.MONTH is zero-based, so March
					// arrives as 2.
					appList = sqLiteDB.getMonthlyDataUsage(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
					addAppsView(appList,300 * 1024);
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if(v.getId() == btnDropDown.getId())
			{
				if(linearLayoutForDropDownList.getVisibility() == View.GONE)
				{
					linearLayoutForDropDownList.setVisibility(View.VISIBLE);
				}
				else
				{
					linearLayoutForDropDownList.setVisibility(View.GONE);
				}
			}
			else if(v.getId() == btnHourly.getId())
			{
				
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnHourly.getText());
				btnHourly.setTextColor(resources.getColor(R.color.light_black));
				btnHourly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strLastHourUsage);
				try 
				{
					addAppsViewHourly(10 * 1024);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				
			}
			else if(v.getId() == btnToday.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnToday.getText());
				btnToday.setTextColor(resources.getColor(R.color.light_black));
				btnToday.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strTodayUsage);
				if(appList != null)
				{
					appList.clear();
				}
				try 
				{
					appList.addAll(sqLiteDB.getTodayDataUsage(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
					addAppsView(appList,10 * 1024);
				}catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			else if(v.getId() == btnWeekly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnWeekly.getText());
				btnWeekly.setTextColor(resources.getColor(R.color.light_black));
				btnWeekly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strWeeklyUsage);
				try 
				{
					appList = sqLiteDB.getWeeklyDataUsage(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
					addAppsView(appList,71768);
				}catch (Exception e)
				{
					e.printStackTrace();
				}	
				
			
			}
			else if(v.getId() == btnMonthly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				btnDropDown.setText(btnMonthly.getText());
				btnMonthly.setTextColor(resources.getColor(R.color.light_black));
				btnMonthly.setBackgroundColor(getActivity().getResources().getColor(R.color.manager_grid_bg));
				txtViewForUsage.setText(LanguageDB.strMonthlyUsage);
				
				try 
				{
					appList = sqLiteDB.getMonthlyDataUsage(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
					addAppsView(appList,300 * 1024);
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}
		// Returning true consumes every touch event on these buttons.
		return true;
	}
	
}
