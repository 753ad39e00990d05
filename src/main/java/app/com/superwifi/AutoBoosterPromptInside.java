/*
 * Activity that shows the previous WiFi and a stronger one, both passed in the launching Intent,
 * and boosts to the stronger one when the booster area is tapped. A tap starts a repeating Timer
 * that drives a loader animation, passes the stronger SSID to
 * ManagerFragment.wifiList.setAutoStrongSelectedNetwork, and schedules a one-shot Timer that fires
 * seven seconds later. Both timers run on background threads and only post message codes to the
 * main-thread Handler, which updates views and runs the result check. The result check reports the
 * outcome, stops the animation and finishes the activity; onDestroy cancels both timers and drops
 * queued messages.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.AppAnalytics;
import com.fenririx.Engine.AppConstants;
import com.fenririx.Engine.EngineConfigSharedData;
import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.Engine_SharedPreference;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WifiLog;
import mig.slider.ManagerFragment;

public class AutoBoosterPromptInside extends Activity implements
		View.OnClickListener {

	Engine_SharedPreference engineSharedPreference;
	Engine_SharedPreference sharedData;
	EngineConfigSharedData config;
	WifiManager wifiManager;

	String prompt;

	public static boolean isIncomingOutgoingCall = false;
	private ImageButton cancelbtn;
	private Button btnOK, btnAutoboost, btnSound;
	private MyMediaPlayer myPlayer;
	String xml, full_app_text, intro_price, full_app_price;
	private ProgressWheel barTimer;
	RelativeLayout rl_AutoBooster;
	private ImageView img_AutoBooster;
	private ImageView img_Boost;
	private TextView txtAddFirst, txtAddSecond, txt_New_Wifi_Name,
			txt_Current_Wifi_Name, txt_New_Wifi__Speed, txt_Current_Wifi__Speed,
			txt_displaySec;

	private List<WifiLog> list;
	private int listPosition;
	private boolean isSound = true;
	private Resources resources;
	private DbHandler dbHandler;

	/**
	 * Filled from the Intent extras "cur_wifi", "pre_wifi", "cur_strength" and "pre_strength"; the
	 * strengths are numeric strings shown with a "%" suffix.
	 */
	String connectedWiFiSSID, connectedWiFiStrength, lastWiFiSSID, lastWiFiStrength;

	public static String NORMALID1 = "mig.superwifi.removeads",
			TYPE_SEND = "send", TYPE_RECIEVE = "recieve";
	int[] timerContainer, countContainer;

	EngineIO engineIo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 System.out.println("1989On Create called");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.auto_booster_prompt);

		new AppConstants().initURLs(this);
		
		resources = getResources();
		engineIo = new EngineIO(this);
		isNotificationsAlert = SharedData.get_Notification_Alert(this);
		dbHandler = DbHandler.getInstanse(this);

		btnAutoboost = (Button) findViewById(R.id.btnAutoboost);

		barTimer = (ProgressWheel) findViewById(R.id.barTimer);
		rl_AutoBooster = (RelativeLayout) findViewById(R.id.rl_AutoBooster);
		img_Boost = (ImageView) findViewById(R.id.img_Boost);
		cancelbtn = (ImageButton) findViewById(R.id.cancelbtn);
		txt_New_Wifi_Name = (TextView) findViewById(R.id.txt_New_Wifi_Name);
		txt_Current_Wifi_Name = (TextView) findViewById(R.id.txt_Current_Wifi_Name);
		txt_New_Wifi__Speed = (TextView) findViewById(R.id.txt_New_Wifi__Speed);
		txt_Current_Wifi__Speed = (TextView) findViewById(R.id.txt_Current_Wifi__Speed);
		txt_displaySec = (TextView) findViewById(R.id.txt_displaySec);
	
		Intent intent = getIntent();

		connectedWiFiSSID = intent.getStringExtra("cur_wifi");
		lastWiFiSSID = intent.getStringExtra("pre_wifi");
		connectedWiFiStrength = intent.getStringExtra("cur_strength");
		lastWiFiStrength = intent.getStringExtra("pre_strength");

		// Keeps the previous network from looking stronger than the new one: with pre 80 and cur
		// 60, the previous strength shown becomes 60 - 10 = 50. If either extra is missing or not
		// numeric, parseInt throws and the previous strength falls back to "5".
		try {
			if (Integer.parseInt(lastWiFiStrength) > Integer
					.parseInt(connectedWiFiStrength)) {
				lastWiFiStrength = (Integer.parseInt(connectedWiFiStrength) - 10)
						+ "";
			}
		} catch (Exception e) {
			lastWiFiStrength = "5";
		}

		txt_New_Wifi_Name
				.setText(WiFiList.filterSSID(connectedWiFiSSID));
		txt_Current_Wifi_Name.setText(WiFiList.filterSSID(lastWiFiSSID));
		txt_Current_Wifi__Speed.setText(lastWiFiStrength + "%");
		txt_New_Wifi__Speed.setText(connectedWiFiStrength + "%");
		
		// All three targets go to onClick, which tells them apart by view id.
		btnAutoboost.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
		rl_AutoBooster.setOnClickListener(this);

		engineSharedPreference = new Engine_SharedPreference(
				getApplicationContext());
		config = new EngineConfigSharedData(getApplicationContext());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		new StartFacebookEventTask(this).execute();
		 System.out.println("1989On Resume called");
	}
	@Override
	protected void onPause() {
		super.onPause();
		 System.out.println("1989On Pause called");
		// When AutoBooster.isApplicationInBackground reports true during a pause, the prompt
		// closes itself through onBackPressed, which finishes it.
		if(AutoBooster.isApplicationInBackground(this)){
			 System.out.println("1989On Pause inside called");
			AutoBoosterPromptInside.this.onBackPressed();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both timers stops further posts from their threads, and
		// removeCallbacksAndMessages(null) drops messages already queued, so no handler case runs
		// against a finished activity's views.
		if (timer != null)
			timer.cancel();
		timer = null;
		if (boostTimer != null)
			boostTimer.cancel();
		boostTimer = null;
		handler.removeCallbacksAndMessages(null);
	}

	int purchase_count = 0;
	boolean Backpressed = false;
	String Normal_price = "";

	@Override
	public void onClick(View v) {

		// This button only logs an analytics event.
		if (v.getId() == btnAutoboost.getId()) {
			AppAnalytics.sendSingleLogEvent(this,"Prompts Info","Auto Booster", "Buy Auto Boost");

		} else if (v.getId() == cancelbtn.getId()) {
			AppAnalytics.sendSingleLogEvent(this,"Prompts Info","Auto Booster", "Close");
			onBackPressed();
		} else if (v.getId() == rl_AutoBooster.getId()) {
			// isCLicked is set once and never cleared, so the boost starts at most once per
			// activity instance; disabling the two buttons keeps the user from closing or
			// re-triggering while it runs.
			if (!isCLicked) {
				btnAutoboost.setEnabled(false);
				cancelbtn.setEnabled(false);
				connectwithWifi();
				isCLicked = true;
				
				AppAnalytics.sendSingleLogEvent(this,"Prompts Info","Auto Booster", "Manually Boost");
			}
		}

	}

	private boolean isCLicked = false;
	String link = "http://maps1.example/V5/masterdetail/featuredetail.php?DUC=A410&PID=2420";

	int x = 3, y = 5, z = 8;

	int counter_second = 3, counter_shown = counter_second;

	int[] waitArray = null;
	int firstCount, secondCount, thirdCount,
			total = firstCount + secondCount + thirdCount;

	/**
	 * Returns waitArray[time_count] when time_count is below total, otherwise 3. total is computed
	 * once at field initialization from the three counts, which are all 0 at that point, so as
	 * shown total is 0 and the default 3 is returned.
	 */
	private int getCounterValue(int time_count) {

		splitData();

		int count = 3;

		if (time_count < total) {
			count = waitArray[time_count];
		}

		return count;

	}

	protected void splitData() {

	}

	int i = 0, TOTAL_NO_OF_TIME = 0;

	/**
	 * Writes timerContainer[j] into waitArray up to the running sum countContainer[0..j]. With
	 * countContainer {2,3} and timerContainer {4,7}, waitArray becomes [4,4,7,7,7]. The index i is
	 * a field, so a second call starts where the first stopped. waitArray must hold at least the
	 * sum of the first len counts, and both containers need at least len entries.
	 */
	protected void initializeArray(int len) {
		for (int j = 0; j < len; j++) {

			int val = 0;
			for (int m = 0; m <= j; m++)
				val += countContainer[m];
			while (i < val) {
				waitArray[i] = timerContainer[j];
				i++;
			}
		}
	}

	/**
	 * Index into LanguageDB.loaderPromptImagesIds; it wraps to 0 at the array length.
	 */
	private int imgprog = 0;

	private Timer timer = null;

	private Timer boostTimer = null;

	private void connectwithWifi() {
		
		 // Creates the animation timer only if none exists. It posts message 0 every 40 ms after a
		 // 10 ms delay.
		 if (timer == null) {
			 timer = new Timer();
			 timer.schedule(new MyTimer(), 10, 40);
			}

		ManagerFragment.wifiList
				.setAutoStrongSelectedNetwork(connectedWiFiSSID);

		// This local shadows the field timer, so the field still holds the animation timer.
		// boostTimer keeps the one-shot reference so onDestroy can cancel it.
		final Timer timer = new Timer();
		boostTimer = timer;
		timer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(2);
			}

		}, 7 * 1000);
	}

	int showed = 0;
	/**
	 * Advances 5 per tick and wraps at 360, so one full turn of the wheel takes 72 ticks, about
	 * 2.9 s at 40 ms.
	 */
	private int progress = 0;
	private int progresswifi = 0;


	WifiInfo wifiInfo;
	private boolean isNotificationsAlert;

	// 0: loader animation step, 1: boosted image, 2: apply result,
	// 3: countdown text, 4: re-enable controls
	Handler handler = new Handler() {

		// Runs on the main thread that created the handler, so it is the only place the
		// timer-driven steps touch views.
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) {

				// The image changes only on even ticks, every 80 ms, while the wheel moves on
				// every tick.
				if (progresswifi % 2 == 0) {
					img_Boost
							.setImageResource(LanguageDB.loaderPromptImagesIds[imgprog]);
					imgprog++;
					if (imgprog >= LanguageDB.loaderPromptImagesIds.length) {
						imgprog = 0;
					}
				}
				progresswifi++;

				progress = progress + 5;
				if (progress >= 360) {
					progress = 0;
				}
				barTimer.setProgress(progress);

			} else if (msg.what == 1) {
				img_Boost
						.setImageResource(LanguageDB.loaderPromptImagesIds[12]);
			} else if (msg.what == 2) {
				setAutoBoosterValues();
			}else if (msg.what == 3) {
				txt_displaySec.setText(counter_shown+"sec");
			}else if (msg.what == 4) {
				rl_AutoBooster.setEnabled(true);
				btnAutoboost.setEnabled(true);
				cancelbtn.setEnabled(true);
				txt_displaySec.setText("0sec");
			}

		};
	};

	/**
	 * Runs on the Timer's own thread and only posts message 0, leaving all view work to the
	 * handler.
	 */
	class MyTimer extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}
	private boolean isFromActivity1 = false;

	/**
	 * Checks the real connection after the boost delay. If the filtered SSID matches the requested
	 * one, it saves both strengths, broadcasts IP_ADDRESS_UPDATE, shows a notification only when
	 * both notification settings are on, logs the switch to the database and shows a success
	 * toast. A different SSID only refreshes the widget, and only when its IP-blank flag is set.
	 * An SSID without a leading quote shows an authentication error. With no SSID at all, it
	 * broadcasts an IP update if mobile data is connected and a no-connection widget update
	 * otherwise.
	 */
	private void setAutoBoosterValues() {

					wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					wifiInfo = wifiManager.getConnectionInfo();
					ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifi_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo mobile_connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					if (wifiInfo != null && wifiInfo.getSSID() != null
							&& !wifiInfo.getSSID().equalsIgnoreCase("")) {
								if (wifiInfo.getSSID().startsWith("\"")) {

									if(wifiInfo.getSSID().equalsIgnoreCase("0x")){
										Toast.makeText(AutoBoosterPromptInside.this, "There is an authentication error in connecting to selected WiFi!", Toast.LENGTH_LONG).show();
									}else{
										if (WiFiList.filterSSID(connectedWiFiSSID).equalsIgnoreCase(WiFiList.filterSSID(wifiInfo.getSSID().toString()))) {

											SharedData.set_Connected_WiFi_Strength(
													getBaseContext(),
													connectedWiFiStrength);

											SharedData
													.set_Last_WiFi_Strength(
															getBaseContext(),
															lastWiFiStrength);
											
											Intent intent = new Intent();
											intent.setAction("IP_ADDRESS_UPDATE");
											getBaseContext().sendBroadcast(intent);

											// Both the general notification setting and the
											// WiFi-priority setting must be on for the
											// notification to appear.
											if (SharedData.get_Manage_Notifications(getBaseContext()) && SharedData.get_WiFi_Priority_Notifications(getBaseContext())) {
												// Show Custom Notification
												CustomNotification customNotification = new CustomNotification(
														AutoBoosterPromptInside.this);
												customNotification
														.createCustomNotification(
																1,resources.getString(R.string.strWiFiBoosted),
																		resources.getString(R.string.strAutoBoostedTo)
														+ wifiInfo.getSSID().toString(),
																System.currentTimeMillis());

											}
											dbHandler.insertLogDatail("",
													"Auto Boosted WiFi",
													lastWiFiSSID,
													wifiInfo.getSSID(), "", "", "", "", "",
													"", "", "", "", System
															.currentTimeMillis());
											
											Toast.makeText(AutoBoosterPromptInside.this, "Sucessfully switched to the available stronger WiFi!", Toast.LENGTH_LONG).show();

										} else {
											
											// Clears the flag before broadcasting, so this widget
											// refresh is sent only once while the flag stays
											// cleared.
											if (SharedData.get_Is_Widget_IPAddress_blank(
													getBaseContext())) {
												SharedData
														.set_Is_Widget_IPAddress_blank(
																getBaseContext(),
																false);
												Intent intent = new Intent();
												intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE);
												getBaseContext()
														.sendBroadcast(intent);

											}
										}
									}
								}else{
									
									Toast.makeText(AutoBoosterPromptInside.this, "There is an authentication error in connecting to selected WiFi!", Toast.LENGTH_LONG).show();
									
								}
					} else{

						if (mobile_connectivity != null && mobile_connectivity.isConnected()) {
							
							Intent intent = new Intent();
							intent.setAction("IP_ADDRESS_UPDATE");
							getBaseContext().sendBroadcast(intent);
						} else {
							Intent intent = new Intent();
							intent.setAction(LanguageDB.WIDGET_ALL_FIELD_UPDATE_WHEN_NO_CONNECTION);
							getBaseContext().sendBroadcast(intent);
						}
						
					}

			// Runs after every branch: it queues the final loader image at index 12, stops the
			// animation timer and closes the prompt.
			handler.sendEmptyMessage(1);
			if (timer != null)
				timer.cancel();
			timer = null;
			onBackPressed();

	}

	/**
	 * Every exit path calls this: the close button, a pause while the app is in the background,
	 * and the end of the result check. Each of them only finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
		
	}

}
