/*
 * Lists the saved Wi-Fi schedules or, when there are none, shows a single first-add button; both
 * add buttons open AddSchedule_new and close this screen. Rows come from the DbHandler singleton
 * in onCreate and are read again in onResume. Each read recomputes isSchedulerList, which is true
 * when any row's schedule_status equals "true" in any letter case, and onPause stores that flag
 * through SharedData. A static helper restarts the schedule alarm by replacing the shared
 * receiver.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.engine.AddManager;
import com.fenririx.Engine.UpdateApplication;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiSchedulerAttribute;
import mig.slider.MainMenu;

public class WiFiScheduler extends Activity implements OnClickListener
{
	private Button btnFirstAddSchedule, btnAddSchedule;
	private DbHandler sqLiteDB;
	private List<WiFiSchedulerAttribute> list;
	private ListView listView;
	private AddScheduleListAdapter addScheduleListAdapter;
	/**
	 * Static, so it is shared by every instance; onPause saves whatever value was computed last.
	 */
	private static boolean isSchedulerList ;
	public static WiFiScheduleReceiver wiFiScheduleReceiver;
	AddManager addManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.wifi_scheduler);
		addManager=new AddManager(this);
		sqLiteDB = DbHandler.getInstanse(this);
		try
		{
			// If this read fails, list stays null and the screen is shown as empty.
			list = sqLiteDB.getAllScheduleData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		btnFirstAddSchedule = (Button) findViewById(R.id.btnFirstAddSchedule);
		btnAddSchedule = (Button) findViewById(R.id.btnAddSchedule);
		listView = (ListView) findViewById(R.id.listViewForWiFiScheduler);
		if (list != null && list.size() > 0)
		{
			// With saved rows, the first-add button is swapped for the regular one and the list is
			// shown.
			btnFirstAddSchedule.setVisibility(View.INVISIBLE);
			btnAddSchedule.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			addScheduleListAdapter = new AddScheduleListAdapter(this, list,
					sqLiteDB);
			listView.setAdapter(addScheduleListAdapter);
			
			for (int i = 0; i < list.size(); i++)
			{
				WiFiSchedulerAttribute attribute = list.get(i);
				// The else branch resets the flag on each pass until a match is found, so it ends
				// false only when no row is active.
				if (attribute.schedule_status.equalsIgnoreCase("true"))
				{
					isSchedulerList = true;
					break;
				}
				else
					isSchedulerList = false;
			}
		}
		else
			isSchedulerList = false;

		btnFirstAddSchedule.setOnClickListener(this);
		btnAddSchedule.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == btnFirstAddSchedule.getId())
		{
			Intent intent = new Intent(this, AddSchedule_new.class);
			intent.putExtra("isCalledFromMain", true);
			startActivity(intent);
			finish();
		}
		else if (v.getId() == btnAddSchedule.getId())
		{
			Intent intent = new Intent(this, AddSchedule_new.class);
			intent.putExtra("isCalledFromMain", true);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * unregisterReceiver throws when the receiver was never registered or was already removed;
	 * catching it lets the alarm restart go ahead. The new receiver is only used to call
	 * startAlarm and is not registered here.
	 */
	public static void UnregisterWIfischeduleReciever(Context context)
	{
		// unregister the schedule receiver and start the alarm again
		try
		{
			context.unregisterReceiver(wiFiScheduleReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		wiFiScheduleReceiver=new WiFiScheduleReceiver();
		if(wiFiScheduleReceiver != null)
		wiFiScheduleReceiver.startAlarm(context);

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));	
		AddManager.activityState="Resumed";
		
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			this.finish();
		// EditSchedule returns here without restarting this screen, so the rows are read again.
		if(addScheduleListAdapter != null)
		{
			try
			{
				list = sqLiteDB.getAllScheduleData();
				addScheduleListAdapter.setList(list);
				addScheduleListAdapter.notifyDataSetChanged();
				// Reset before the scan, so deleting or disabling the last active schedule clears
				// the flag.
				isSchedulerList = false;
				for (int i = 0; list != null && i < list.size(); i++)
				{
					if (list.get(i).schedule_status.equalsIgnoreCase("true"))
					{
						isSchedulerList = true;
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		addManager.init(4);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AddManager.activityState="Paused";
		// Saved on each pause, so SharedData holds the flag from the most recent read.
		SharedData.set_Is_Schedule_List(this, isSchedulerList);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, MainMenu.FLURY_ID);

		FlurryAgent.logEvent("WiFi Scheduler");

	}
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.endTimedEvent("WiFi Scheduler");
	}
}
