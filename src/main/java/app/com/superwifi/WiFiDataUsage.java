/*
 * Shows per-app data usage for today, the past week or the current month, plus a graph of totals
 * by weekday or by month, all read from the DbHandler database. onCreate wires the views and loads
 * today's list. onTouch runs the range drop-down and rebuilds the list through addAppsView, which
 * also sums the download and upload totals and records the range in strGraphType for the row tap
 * handler that opens AppsUsageGraph. onClick switches between the summary and graph tabs, and
 * onStopTrackingTouch flips the graph between weekday and month views; both derive a y-axis step
 * from the largest total and hand the data to GraphView. Lifecycle methods report to Facebook app
 * events, Flurry and AddManager.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.slider.MainMenu;

/**
 * Acts as its own click, touch and seek-bar listener, so each handler branches on the id of the
 * view that fired it.
 */
public class WiFiDataUsage extends Activity implements View.OnClickListener,View.OnTouchListener,SeekBar.OnSeekBarChangeListener
{
	private Resources resources;
	
	private TextView txtViewForUsage,txtViewForDownloadedData,txtViewForUploadedData,txtViewForMonths, txtViewForDays, txtViewForRecentMonths, txtViewForRecentDays;
	private Button btnDataSummary,btnDataGraph,btnDropDown,btnToday,btnWeekly,btnMonthly;
	private SeekBar btnSwitchGraphMode;
	private RelativeLayout relativeLayoutForDataSummary,relativeLayoutForDataGraph;
	private LinearLayout linearLayoutForDropDownList,linearLayoutForApps;
	private GraphView graphView;
	
	/**
	 * Running totals in bytes while addAppsView loops over the rows, then divided down to
	 * kilobytes once for display.
	 */
	private long downloadedData,uploadedData;
	
	/**
	 * Last thumb position reported by onProgressChanged, read only when the drag ends.
	 */
	private int progress=0;
	
	/**
	 * True when the graph shows daily totals for the week, false for monthly totals of the year;
	 * the graph tab reads it and onStopTrackingTouch flips it.
	 */
	private boolean isGraphModeLeft=true;
	
	/**
	 * Holds the latest database result; every load replaces it, so the list rows and the graph
	 * data share this one field.
	 */
	private List<WiFiDataUsageAttribute> appList;
	
	private DecimalFormat decimalFormat;
	
	private DbHandler sqLiteDB;
	
	private Calendar calendar;
	
	/**
	 * Range label sent to AppsUsageGraph as graph_type; addAppsView sets it from the drop-down's
	 * current text and the row tap handler reads it.
	 */
	private String strGraphType;
	
	AddManager addManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.data_usage);
		
		addManager = new AddManager(this);
		
		resources=getResources();
	       
		txtViewForUsage=(TextView)findViewById(R.id.txtViewForUsage);
		
		txtViewForDownloadedData=(TextView)findViewById(R.id.txtViewForDownloadedData);
		
		txtViewForUploadedData=(TextView)findViewById(R.id.txtViewForUploadedData);
		
		txtViewForRecentDays=(TextView)findViewById(R.id.txtViewForRecentDays);
		
		txtViewForDays=(TextView)findViewById(R.id.txtViewForDays);
		
		txtViewForRecentMonths=(TextView)findViewById(R.id.txtViewForRecentMonths);
		
		txtViewForMonths=(TextView)findViewById(R.id.txtViewForMonths);
		
		btnDataSummary=(Button)findViewById(R.id.btnDataSummary);
		
		btnDataGraph=(Button)findViewById(R.id.btnDataGraph);
		
		btnDropDown=(Button)findViewById(R.id.btnDropDown);
		
		btnToday=(Button)findViewById(R.id.btnToday);
		
		btnWeekly=(Button)findViewById(R.id.btnWeekly);
		
		btnMonthly=(Button)findViewById(R.id.btnMonthly);
		
		btnSwitchGraphMode=(SeekBar)findViewById(R.id.btnSwitchGraphMode);
		
		relativeLayoutForDataSummary=(RelativeLayout)findViewById(R.id.relativeLayoutForDataSummary);
		
		relativeLayoutForDataGraph=(RelativeLayout)findViewById(R.id.relativeLayoutForDataGraph);
		
		linearLayoutForDropDownList=(LinearLayout)findViewById(R.id.linearLayoutForDropDownList);
		
		linearLayoutForApps=(LinearLayout)findViewById(R.id.linearLayoutForApps);
		
		graphView=(GraphView)findViewById(R.id.graphView);
		
		//setListeners
		btnDataSummary.setOnClickListener(this);
		
		btnDataGraph.setOnClickListener(this);
		
		// The drop-down and its three options use touch listeners, not click listeners, so all
		// their behaviour lives in onTouch.
		btnDropDown.setOnTouchListener(this);
		
		btnToday.setOnTouchListener(this);
		
		btnWeekly.setOnTouchListener(this);
		
		btnMonthly.setOnTouchListener(this);
		
		btnSwitchGraphMode.setOnSeekBarChangeListener(this);
		
		linearLayoutForApps.setOnClickListener(this);
		
		// Prints at most two decimals and drops trailing zeros, so 1.5 shows as 1.5 and 2.0 as 2;
		// used only for MB figures.
		decimalFormat=new DecimalFormat("##.##");
		
		sqLiteDB=DbHandler.getInstanse(this);
		
		// Read again on each range choice, graph tab tap and graph mode switch. Calendar.MONTH is
		// zero-based (January is 0) and is passed to the database unchanged.
		calendar=Calendar.getInstance(); 
		
		try
		{
			// Today's per-app rows, where 10240 KB fills a row's bar. Any exception from the query
			// or from building rows is only printed, and the screen keeps whatever rows were added
			// before it.
			appList=sqLiteDB.getTodayDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
			
			addAppsView(appList, 10240);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the app list with one inflated row per entry and fills the download and upload
	 * totals. maxData is the kilobyte amount that fills a row's bar: a row of 5120 KB with maxData
	 * 10240 gets 100*5120/10240 = 50. A null or empty list removes all rows and blanks both
	 * totals.
	 */
	private void addAppsView(List<WiFiDataUsageAttribute> appList,int maxData)
	{
		//remove all view from parent view
		linearLayoutForApps.removeAllViews();
		
		//set 0 value to dataUsage variables
		downloadedData=0;
		
		uploadedData=0;
		
		if(appList!=null && appList.size()>0)
		{
			for(int i=0;i<appList.size();i++)
			{
				View view=LayoutInflater.from(this).inflate(R.layout.app_usage, null);
				
				LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.linearLayout1);
				
				ImageView imgViewForAppIcon=(ImageView)view.findViewById(R.id.imgViewForAppIcon);
				
				TextView txtViewForAppName=(TextView)view.findViewById(R.id.txtViewForAppName);
				
				TextView txtViewForDataUsage=(TextView)view.findViewById(R.id.txtViewForDataUsage);
				
				ProgressBar progressBarForDataUsage=(ProgressBar)view.findViewById(R.id.progressBarForDataUsage);
				
				// Sent plus received bytes become whole kilobytes by long division, so any row
				// under 1024 bytes shows as 0 KB.
				long progressData=((appList.get(i).send_data+appList.get(i).receive_data)/1024);
				
				long dataUsage=progressData;
				
				downloadedData+=appList.get(i).receive_data;
				
				uploadedData+=appList.get(i).send_data;
				
				Bitmap bitmap=BitmapFactory.decodeByteArray(appList.get(i).app_icon, 0, appList.get(i).app_icon.length);
				
				imgViewForAppIcon.setImageBitmap(bitmap);
				
				txtViewForAppName.setText(appList.get(i).app_name);
				
				// Below 1024 KB the row shows whole kilobytes; otherwise megabytes, e.g. 1536 KB
				// gives 1536/1024.0 = 1.5 MB.
				if(dataUsage<1024)
				{
					txtViewForDataUsage.setText(dataUsage+" KB");
				}
				else
				{
					float data=(float)(dataUsage/1024.0);
					
					txtViewForDataUsage.setText(decimalFormat.format(data)+" MB");
				}
				
				// Computed in long before the int cast; a row bigger than maxData yields more than
				// 100, which ProgressBar holds at its maximum.
				progressBarForDataUsage.setProgress((int)(100*progressData/maxData));
				
				// The entry's id becomes the row's view id so the row tap handler can look the app
				// up from the tapped view alone.
				linearLayout.setId(appList.get(i).id);
				
				// Relies on onTouch setting btnDropDown's text to the chosen option before calling
				// here. If the text matches no option, the row gets no tap handler and
				// strGraphType keeps its previous value.
				if(btnDropDown.getText().toString().equalsIgnoreCase(btnToday.getText().toString()))
				{
					// The today case sends this fixed string instead of the button text, unlike
					// the weekly and monthly cases below.
					strGraphType="Todays";
					
					linearLayout.setOnClickListener(onClickListener);
				}
				else if(btnDropDown.getText().toString().equalsIgnoreCase(btnWeekly.getText().toString()))
				{
					strGraphType=btnWeekly.getText().toString();
					
					linearLayout.setOnClickListener(onClickListener);
				}
				else if(btnDropDown.getText().toString().equalsIgnoreCase(btnMonthly.getText().toString()))
				{
					strGraphType=btnMonthly.getText().toString();
					
					linearLayout.setOnClickListener(onClickListener);
				}
									
				linearLayoutForApps.addView(view);
			}
			
			// Totals are summed in bytes and converted once here, so truncation happens on the sum
			// rather than losing a fraction on every row.
			downloadedData/=1024;
			
			uploadedData/=1024;
			
			if(downloadedData<1024)
			{
				txtViewForDownloadedData.setText(downloadedData+" KB");
			}
			else
			{
				float downData=(float)(downloadedData/1024.0);
				
				txtViewForDownloadedData.setText(decimalFormat.format(downData)+" MB");
			}
			
			if(uploadedData<1024)
			{
				txtViewForUploadedData.setText(uploadedData+" KB");
			}
			else
			{
				float upData=(float)(uploadedData/1024.0);
				
				txtViewForUploadedData.setText(decimalFormat.format(upData)+" MB");
			}
		}
		else
		{
			// With no data both totals show as empty text rather than 0 KB.
			txtViewForDownloadedData.setText("");
			
			txtViewForUploadedData.setText("");
		}
	}
	/**
	 * Handles the summary and graph tabs: the chosen tab gets the selected background and green
	 * text, the other the unselected style. Opening the graph tab reloads the data for the current
	 * mode every time. Taps on linearLayoutForApps also arrive here and match neither branch, so
	 * they do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		// A fresh date on every click means a screen left open past midnight queries the new day.
		calendar=Calendar.getInstance();
		if(v.getId()==btnDataSummary.getId())
		{
			relativeLayoutForDataSummary.setVisibility(View.VISIBLE); 
			
			relativeLayoutForDataGraph.setVisibility(View.GONE);
			
			btnDataSummary.setBackgroundResource(R.drawable.selected_data_usage_tap);
			
			btnDataGraph.setBackgroundResource(R.drawable.unselected_data_usage_tap);
			
			btnDataSummary.setTextColor(this.resources.getColor(R.color.green));
			
			btnDataGraph.setTextColor(this.resources.getColor(R.color.light_black));
		}
		else if(v.getId()==btnDataGraph.getId())
		{
			relativeLayoutForDataSummary.setVisibility(View.GONE);
			
			relativeLayoutForDataGraph.setVisibility(View.VISIBLE);
			
			btnDataSummary.setBackgroundResource(R.drawable.unselected_data_usage_tap);
			
			btnDataGraph.setBackgroundResource(R.drawable.selected_data_usage_tap);
			
			btnDataSummary.setTextColor(this.resources.getColor(R.color.light_black));
			
			btnDataGraph.setTextColor(this.resources.getColor(R.color.green));
			
			if(isGraphModeLeft)
			{					
				try
				{
					// Daily totals for the week around today's date; the same date is passed to
					// GraphView with the data.
					appList=sqLiteDB.getDayWiseWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					int valueDiff=50;
					
					// Largest single total in MB; an empty list leaves it at 0 and the step at its
					// default, while a null list throws and the catch leaves the graph as it was.
					float maxData = 0;
					
					for (int i=0;i<appList.size();i++)
					{
						float data =(float)((appList.get(i).send_data + appList.get(i).receive_data)/1024.0/1024.0);
						
						if(data > maxData)
						{
							maxData=data;
						}
					}

					// Up to 400 MB keeps the step of 50, and each higher band widens it, e.g. a
					// 1000 MB peak falls in the 800 to 1600 band and gets 200.
					if(maxData > 400 && maxData <= 800)
						valueDiff = 100;
					else if(maxData > 800 && maxData <= 1600)
						valueDiff = 200;
					else if(maxData > 1600 && maxData <= 3200)
						valueDiff = 400;
					else if(maxData > 3200 && maxData <= 4800)
						valueDiff = 600;
					else if(maxData > 4800 && maxData <= 6400)
						valueDiff = 800;
					else if(maxData > 6400 && maxData <= 8000)
						valueDiff = 1000;
					
					// Sunday-first labels passed along with the data; how entries are placed under
					// them is up to GraphView.
					String bottomEntry[] = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT", };
					
					graphView.initializeWeeklyData(appList, calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR),valueDiff,bottomEntry,"Weekly");
					
					// Requests a redraw so GraphView paints the newly set data.
					graphView.invalidate();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try 
				{
					// Month totals for the current year only.
					appList=sqLiteDB.getMonthWiseTotalDataUsage(calendar.get(calendar.YEAR));
					
					int valueDiff=100;
					
					float maxData = 0;
					
					for (int i=0;i<appList.size();i++)
					{
						float data =(float)((appList.get(i).send_data + appList.get(i).receive_data)/1024.0/1024.0);
						
						if(data > maxData)
						{
							maxData=data;
						}
					}
					
					// The monthly default step is 100 and covers up to 800 MB. Above 12800 MB each
					// further 1600 MB adds 200.
					if(maxData > 800 && maxData <= 1600)
						valueDiff = 200;
					else if(maxData > 1600 && maxData <= 3200)	
						valueDiff = 400;
					else if(maxData > 3200 && maxData <= 4800)
						valueDiff = 600;
					else if(maxData > 4800 && maxData <= 6400)
						valueDiff = 800;
					else if(maxData > 6400 && maxData <= 8000)
						valueDiff = 1000;
					else if(maxData > 8000 && maxData <= 9600)
						valueDiff = 1200;
					else if(maxData > 9600 && maxData <= 11200)
						valueDiff = 1400;
					else if(maxData > 11200 && maxData <= 12800)
						valueDiff = 1600;
					else if(maxData > 12800)
						valueDiff = (int) Math.ceil(maxData / 1600) * 200;
							
					String bottomEntry[] = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
					
					graphView.initializeMonthlyData(appList, calendar.get(calendar.YEAR),valueDiff,bottomEntry,"Monthly");
					
					graphView.invalidate();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Row tap handler: maps the tapped row's view id back to the app name and opens AppsUsageGraph
	 * with that name and the current strGraphType. If the lookup throws, the error is printed and
	 * nothing opens.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				WiFiDataUsageAttribute wiFiDataUsageAttribute=sqLiteDB.getApplicationName(v.getId());
				
				Intent intent=new Intent(WiFiDataUsage.this, AppsUsageGraph.class);
				
				intent.putExtra("app_name",wiFiDataUsageAttribute.app_name.toString());
				
				intent.putExtra("graph_type",strGraphType);
				
				startActivity(intent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Drives the drop-down by hand: ACTION_DOWN only highlights the pressed control, while
	 * ACTION_UP and ACTION_CANCEL do the real work of toggling the list or choosing a range and
	 * reloading the rows. Choosing a range closes the list, restores the option's normal style and
	 * sets the heading text.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		calendar=Calendar.getInstance();
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(v.getId()==btnDropDown.getId())
			{
				btnDropDown.setBackgroundResource(R.drawable.selected_drop_down);
			}
			else if(v.getId()==btnToday.getId())
			{
				btnToday.setTextColor(this.resources.getColor(R.color.deep_white));
				
				btnToday.setBackgroundResource(R.drawable.selected_drop_down_menu);
			}
			else if(v.getId()==btnWeekly.getId())
			{
				btnWeekly.setTextColor(this.resources.getColor(R.color.deep_white));
				
				btnWeekly.setBackgroundResource(R.drawable.selected_drop_down_menu);
			}
			else if(v.getId()==btnMonthly.getId())
			{
				btnMonthly.setTextColor(this.resources.getColor(R.color.deep_white));
				
				btnMonthly.setBackgroundResource(R.drawable.selected_drop_down_menu);
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if(v.getId()==btnDropDown.getId())
			{
				btnDropDown.setBackgroundResource(R.drawable.unselected_drop_down);
				
				if(linearLayoutForDropDownList.getVisibility()==View.GONE)
				{
					linearLayoutForDropDownList.setVisibility(View.VISIBLE);
				}
				else
				{
					linearLayoutForDropDownList.setVisibility(View.GONE);
				}
			}
			else if(v.getId()==btnToday.getId())
			{				
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				// Must come before addAppsView, which reads this text to pick strGraphType.
				btnDropDown.setText(btnToday.getText());
				
				btnToday.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnToday.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strTodayUsage);
				
				try
				{
					appList=sqLiteDB.getTodayDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					addAppsView(appList, 10240);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(v.getId()==btnWeekly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				btnDropDown.setText(btnWeekly.getText());
				
				btnWeekly.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnWeekly.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strWeeklyUsage);
				
				try
				{					
					// Per-app weekly totals; when there are none, falls back to getWeeklyDataUsage
					// for the same date. 71768 KB fills a row's bar.
					appList=sqLiteDB.getAppWiseWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					if (appList==null || appList.size()==0)
					{
						appList=sqLiteDB.getWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					}
					
					addAppsView(appList, 71768);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			else if(v.getId()==btnMonthly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				btnDropDown.setText(btnMonthly.getText());
				
				btnMonthly.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnMonthly.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strMonthlyUsage);
				
				try 
				{					
					// The monthly query takes only month and year; 10240 * 30 = 307200 KB fills a
					// row's bar.
					appList=sqLiteDB.getMonthlyDataUsage(calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					addAppsView(appList, 10240 * 30);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}				
			}
		}
		else if(event.getAction()== MotionEvent.ACTION_CANCEL)
		{
			// A cancelled touch is handled exactly like a release, so a cancelled press still
			// toggles the list or selects the range.
			if(v.getId()==btnDropDown.getId())
			{
				btnDropDown.setBackgroundResource(R.drawable.unselected_drop_down);
				
				if(linearLayoutForDropDownList.getVisibility()==View.GONE)
				{
					linearLayoutForDropDownList.setVisibility(View.VISIBLE);
				}
				else
				{
					linearLayoutForDropDownList.setVisibility(View.GONE);
				}
			}
			else if(v.getId()==btnToday.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				btnDropDown.setText(btnToday.getText());
				
				btnToday.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnToday.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strTodayUsage);
				
				try 
				{
					appList=sqLiteDB.getTodayDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					addAppsView(appList, 10240);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(v.getId()==btnWeekly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				btnDropDown.setText(btnWeekly.getText());
				
				btnWeekly.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnWeekly.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strWeeklyUsage);
				
				try
				{					
					appList=sqLiteDB.getAppWiseWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					if (appList==null || appList.size()==0)
					{
						appList=sqLiteDB.getWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					}
					
					addAppsView(appList, 71768);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if(v.getId()==btnMonthly.getId())
			{
				linearLayoutForDropDownList.setVisibility(View.GONE);
				
				btnDropDown.setText(btnMonthly.getText());
				
				btnMonthly.setTextColor(this.resources.getColor(R.color.light_black));
				
				btnMonthly.setBackgroundResource(R.drawable.unselected_drop_down_menu);
				
				txtViewForUsage.setText(LanguageDB.strMonthlyUsage);
				
				try 
				{					
					appList=sqLiteDB.getMonthlyDataUsage(calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
					
					addAppsView(appList, 10240 * 30);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}		
		// Consumes every action, including moves, so the buttons' own touch handling never runs
		// and no click fires from them.
		return true;
	}
	/**
	 * On every resume it activates Facebook app event logging, marks AddManager as resumed and
	 * closes the screen when UpdateApplication asks to exit or install an update. finish() only
	 * queues the close, so addManager.init still runs in that case.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		AppEventsLogger.activateApp(this, resources.getString(R.string.app_id));
		
		AddManager.activityState="Resumed";
		
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		
		addManager.init(18);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// activityState is static, so it holds whatever the last activity to write it set.
		AddManager.activityState="Paused";
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
		//start FlurryAgent
	    FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);
	    
	    // The event name has to match the one ended in onStop.
	    FlurryAgent.logEvent("WiFi Data Usage");
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		
		//stop FlurryAgent
		FlurryAgent.onEndSession(this);
		
		FlurryAgent.endTimedEvent("WiFi Data Usage");
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only records the position; switching modes waits for the release in onStopTrackingTouch.
		this.progress=progress;
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		/*before seek value changed (user starts dragging seek bar)*/
	}
	/**
	 * Runs when the thumb is released. It snaps the thumb to an end, then flips the graph mode
	 * whatever the final position, colours the active pair of labels blue and the other pair light
	 * black, and reloads the graph with the same step rules as the graph tab. The setProgress
	 * inside each branch decides where the thumb ends up.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		calendar=Calendar.getInstance();
		/*after seek value changed (user stoped dragging seek bar)*/
		
		if(progress<=50)
		{
			btnSwitchGraphMode.setProgress(0);
		}
		else
		{
			btnSwitchGraphMode.setProgress(100);
		}
				
		if(isGraphModeLeft)
		{
			isGraphModeLeft=false;
			
			btnSwitchGraphMode.setProgress(100);
			
			txtViewForRecentDays.setTextColor(this.resources.getColor(R.color.light_black));
			
			txtViewForDays.setTextColor(this.resources.getColor(R.color.light_black));
			
			txtViewForRecentMonths.setTextColor(this.resources.getColor(R.color.blue));
			
			txtViewForMonths.setTextColor(this.resources.getColor(R.color.blue));
			
			try
			{
				// Now showing months: totals for the current year.
				appList=sqLiteDB.getMonthWiseTotalDataUsage(calendar.get(calendar.YEAR));
				
				int valueDiff=100;
				
				float maxData = 0;
				
				for (int i=0;i<appList.size();i++)
				{
					float data =(float)((appList.get(i).send_data + appList.get(i).receive_data)/1024.0/1024.0);
					
					if(data > maxData)
					{
						maxData=data;
					}
				}
				
				// Past the bands the step grows with the peak, e.g. a 14000 MB peak gives
				// ceil(14000/1600) = 9, so 9 * 200 = 1800.
				if(maxData > 800 && maxData <= 1600)
					valueDiff = 200;
				else if(maxData > 1600 && maxData <= 3200)	
					valueDiff = 400;
				else if(maxData > 3200 && maxData <= 4800)
					valueDiff = 600;
				else if(maxData > 4800 && maxData <= 6400)
					valueDiff = 800;
				else if(maxData > 6400 && maxData <= 8000)
					valueDiff = 1000;
				else if(maxData > 8000 && maxData <= 9600)
					valueDiff = 1200;
				else if(maxData > 9600 && maxData <= 11200)
					valueDiff = 1400;
				else if(maxData > 11200 && maxData <= 12800)
					valueDiff = 1600;
				else if(maxData > 12800)
					valueDiff = (int) Math.ceil(maxData / 1600) * 200;
						
				String bottomEntry[] = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
				
				graphView.initializeMonthlyData(appList, calendar.get(calendar.YEAR),valueDiff,bottomEntry,"Monthly");
				
				graphView.invalidate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{			
			isGraphModeLeft=true;
			
			btnSwitchGraphMode.setProgress(0);
			
			txtViewForRecentDays.setTextColor(this.resources.getColor(R.color.blue));
			
			txtViewForDays.setTextColor(this.resources.getColor(R.color.blue));

			txtViewForRecentMonths.setTextColor(this.resources.getColor(R.color.light_black));
			
			txtViewForMonths.setTextColor(this.resources.getColor(R.color.light_black));
			
			try
			{
				// Back to daily totals for the week around today.
				appList=sqLiteDB.getDayWiseWeeklyDataUsage(calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR));
				
				int valueDiff=50;
				
				float maxData = 0;
				
				for (int i=0;i<appList.size();i++)
				{
					float data =(float)((appList.get(i).send_data + appList.get(i).receive_data)/1024.0/1024.0);
					if(data > maxData)
					{
						maxData=data;
					}
				}

				// Same weekly bands as the graph tab; a 300 MB peak keeps the default step of 50.
				if(maxData > 400 && maxData <= 800)
					valueDiff = 100;
				else if(maxData > 800 && maxData <= 1600)
					valueDiff = 200;
				else if(maxData > 1600 && maxData <= 3200)
					valueDiff = 400;
				else if(maxData > 3200 && maxData <= 4800)
					valueDiff = 600;
				else if(maxData > 4800 && maxData <= 6400)
					valueDiff = 800;
				else if(maxData > 6400 && maxData <= 8000)
					valueDiff = 1000;
				
				String bottomEntry[] = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT", };
				
				graphView.initializeWeeklyData(appList, calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.MONTH), calendar.get(calendar.YEAR),valueDiff,bottomEntry,"Weekly");
				
				graphView.invalidate();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
