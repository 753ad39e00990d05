/*
 * Lists installed apps with a Wi-Fi box and a mobile-data box per row, plus two select-all boxes
 * above the list. onCreate builds the views and starts FetchApps, which loads the apps off the
 * main thread, drops this app's own package, sorts by name, hands the list to DataFireWallAdaptor
 * and counts selected rows; a Timer animates a loader image in the meantime. The static
 * wifiAppsCount and threegAppsCount are shared with the adapter, which lowers them when a row is
 * unchecked. Leaving through the back key or the header back image saves and applies the rules on
 * a worker thread and finishes the activity.
 */
package mig.datafirewall;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.UpdateApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class DataFireWall extends Activity implements View.OnClickListener{
	private ListView listView;
	private LinearLayout linearLayoutForMenu2;
	/**
	 * Null until FetchApps finishes; onClick and saveBlockedState check for that.
	 */
	DataFireWallAdaptor adaptor;
	private ArrayList<DataFireWallApp> fireWallApps;
	
	public static boolean isTrialExpired=false;

	/*check box for getting the state of the select all wifi and select all data applications*/
	private CheckBox selectallWifi,selectallthreeg;
	private Animation fade_in;
	/**
	 * Number of rows with Wi-Fi or data selected. They are recomputed in onPostExecute and lowered
	 * by the adapter's uncheck listeners, and are static so the adapter can reach them.
	 */
	public static int wifiAppsCount=0;
	public static int threegAppsCount=0;
	private ImageView imageView_back;
	private TextView headername;
	public static boolean isFirstTime;
	private LinearLayout linear_loader;
	private RelativeLayout lay_loading;
	private ImageView img_loader;
	/**
	 * Index into LanguageDB.loaderImageIds for the next loader frame; it wraps to 0.
	 */
	private int imgprog=0;
	private Timer timer=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.data_firewall);
		// Read from Api before any view setup; saveBlockedState later stores false.
		isFirstTime=Api.getisFirstTime(DataFireWall.this);
		headername = (TextView) findViewById(R.id.txt_headername);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		linear_loader=(LinearLayout)findViewById(R.id.linear_loader);
		img_loader=(ImageView)findViewById(R.id.img_loader);

		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back image takes the same path as the back key: rules are saved and the
				// activity finishes.
				saveBlockedState();
			}
		});
		headername.setText(getResources().getString(R.string.strDataFirewall));
		this.initRootView();
		
		// The listener closes this screen when the in-app status check reports true.
		EventIDs.getInAppStatus(this, "Data5948", new InAppListener() {
			
			@Override
			public void finish(boolean finish) {
				if(finish)
				{
					DataFireWall.this.finish();
				}
				
			}
		});
	}
	@Override
    public void onResume(){
          super.onResume();
          new  StartFacebookEventTask(this).execute( new Void[0]);
          // Closes this screen when UpdateApplication has flagged an exit or an update install.
          if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			finish();
		}
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	public void initRootView() {

		this.fireWallApps = new ArrayList<DataFireWallApp>();
		selectallWifi = (CheckBox) findViewById(R.id.checkBoxForSelectAllWiFi);
		selectallthreeg = (CheckBox) findViewById(R.id.checkBoxForSelectAllData);
		this.listView = (ListView) findViewById(R.id.firewall_list);
		fade_in = AnimationUtils.loadAnimation(this, R.anim.semi_fade_in);
		/*
		 * Fetching the installed applications on the device
		 */

		new FetchApps().execute();
		// Listeners are attached at once, but onClick ignores clicks until the adapter exists.
		this.selectallthreeg.setOnClickListener(this);
		this.selectallWifi.setOnClickListener(this);
		System.out.println("wifi count is " + fireWallApps.size());

	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Before FetchApps has built the adapter there is nothing to select, so a click only
		// toggles the box itself.
		if (adaptor == null) {
			return;
		}
			switch(id)
			{
			case R.id.checkBoxForSelectAllWiFi:
				adaptor.SelectAllWifiCheckbox(selectallWifi.isChecked());
				break;
			case R.id.checkBoxForSelectAllData:
				adaptor.SelectAll3gCheckbox(selectallthreeg.isChecked());
				break;
			}
			
		}
        /*if every application has wifi selected, the select all wifi box is checked*/
		/*if every application has data selected, the select all data box is checked*/
	public void updateSelectAll() {
		
			// Only ever checks the boxes. With an empty list both counts are 0, so both boxes end
			// up checked.
			if (wifiAppsCount >= fireWallApps.size()) {
				selectallWifi.setChecked(true);
			}
			if (threegAppsCount >= fireWallApps.size()) {
				selectallthreeg.setChecked(true);
			}
		}

	@Override
	public void onBackPressed() {
		saveBlockedState();
		super.onBackPressed();
	}
	
	/*apply rules*/
	public void saveBlockedState() {

					// Rule saving and applying run off the main thread. finish() below does not
					// wait for this thread, so the rules are applied after the screen closes.
					new Thread(new Runnable() {
						public void run() {
							Api.setisFirstTime(DataFireWall.this,false);		
							if (adaptor != null) {
								adaptor.applyRules();
							}
							
						}
					}).start();
                 finish();	
	}

	/**
	 * Applying the fade in animation to the display of list of application on this activity..
	 */

	public void setListViewFade() {
		// The fade plays only when isTrialExpired is set.
		if (isTrialExpired) {
			this.listView.startAnimation(fade_in);
		}
	}

	/**
	 *  Sets the checked state of the select all wifi check box.
	 *  
	 */
	public void setWifiSelectAllvisiblity(boolean isVisible) {
		if(isVisible){
			this.selectallWifi.setChecked(true);
		}else{
			this.selectallWifi.setChecked(false);
		}
	}
     /**
      * Sets the checked state of the select all 3g check box.
      */
	
	public void setThreegSelectAllvisiblity(boolean isVisible) {
		
		if(isVisible){
			this.selectallthreeg.setChecked(true);
		}else{
			this.selectallthreeg.setChecked(false);
		}
	}

	/**
	 * Fetching application and setting them for displays.
	 *
	 */
	class FetchApps extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before loading. It shows the loader, hides the list and,
			// unless a timer is already running, starts frames every 80 ms after a 10 ms delay.
			linear_loader.setVisibility(View.VISIBLE);
			if(timer==null)
			{
				timer = new Timer();
				timer.schedule(new MyTimer(), 10, 80);
			}
			listView.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs on a background thread and replaces the field with the list returned by Api.
			DataFireWall.this.fireWallApps = Api.getApps(DataFireWall.this);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the main thread. A null result leaves the loader showing and its timer
			// running.
			if (fireWallApps!= null) {
				for (int i=0;i<fireWallApps.size();i++) {
					// Removes the entry for the app.com.superwifi package from the list.
					if(fireWallApps.get(i).ApplicationInfo.packageName.equalsIgnoreCase("app.com.superwifi")){
						fireWallApps.remove(i);
						
					}
				}
				// The list is sorted case-insensitively by display name before it reaches the
				// adapter.
				Collections.sort(fireWallApps, new Comparator<DataFireWallApp>() {
				   public int compare(DataFireWallApp emp1, DataFireWallApp emp2) {
				         return emp1.appName.toString().compareToIgnoreCase(emp2.appName.toString());                             
				   }
				});
				adaptor = new DataFireWallAdaptor(DataFireWall.this,fireWallApps, DataFireWall.this);
				listView.setAdapter(adaptor);
				// The loader timer is stopped and cleared so a later FetchApps can start a fresh
				// one.
				if(timer!=null)
				{
					timer.cancel();
					timer=null;
				}
				linear_loader.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The counters are reset and rebuilt from the loaded flags. updateSelectAll then
				// checks a select-all box when every row has that flag.
				threegAppsCount=0;
				wifiAppsCount=0;
				for(int i=0;i<fireWallApps.size();i++)
				{
					if(fireWallApps.get(i).selected_3g)
						threegAppsCount++;
					if(fireWallApps.get(i).selected_wifi)
						wifiAppsCount++;
				}
				updateSelectAll();
			}
		}
	}
	//timer task for loading image
		class MyTimer extends TimerTask {
			/**
			 * Runs on the Timer thread, so it only posts a message. The Handler, created with the
			 * activity on the main thread, swaps the image there.
			 */
			public void run() 
			{
				handler.sendEmptyMessage(0);
			}
		}
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 0) 
				{
					// Shows the current frame and advances; with 8 frames, for example, the index
					// runs 0 to 7 and then returns to 0.
					img_loader.setImageResource(LanguageDB.loaderImageIds[imgprog]);
					imgprog++;
					if(imgprog>=LanguageDB.loaderImageIds.length)
						imgprog=0;
				}
			}
		};
}
